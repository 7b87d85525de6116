/*
 * Drives the cloud-account binding screens end to end under Robolectric, against a local AppServer
 * that is started before each test and stopped after it. Each test builds an activity directly
 * from the intent the previous screen started, then clicks its views. waitFor runs the main looper
 * until network answers arrive. Results are checked on the server side (issued codes, token
 * scopes, user ids) and in SharedPreHelper, where the login and the team or company switch store
 * the token, user id and team fields. Tests that need the company list reach it through
 * loginToCompanyList, so they also depend on the code-request and verify steps working.
 */
package com.wg.vaxisVision

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wg.vaxisVision.CloudTestSupport.clickRow
import com.wg.vaxisVision.CloudTestSupport.loginToCompanyList
import com.wg.vaxisVision.CloudTestSupport.requestCode
import com.wg.vaxisVision.CloudTestSupport.toastText
import com.wg.vaxisVision.CloudTestSupport.waitFor
import com.wg.vaxisVision.api.AppApi
import com.wg.vaxisVision.entity.CompanyInfoBean
import com.wg.vaxisVision.net.RetrofitManager
import com.wg.vaxisVision.ui.activity.CodeLoginActivity
import com.wg.vaxisVision.ui.activity.CompanyAccActivity
import com.wg.vaxisVision.ui.activity.SettingActivity
import com.wg.vaxisVision.ui.activity.VerifyCodeActivity
import com.wg.vaxisVision.utils.SharedPreHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import okio.Buffer
import standin.AppServer

/** Bind the cloud account with a code, then choose a company or team. */
@RunWith(RobolectricTestRunner::class)
class CloudAccountTest {
    /**
     * Set in setUp, so each test gets its own server on its own free port.
     */
    private lateinit var server: AppServer

    @Before
    fun setUp() {
        // startAppServer also rebuilds RetrofitManager, so the app's requests reach this server's
        // port rather than the previous test's.
        server = CloudTestSupport.startAppServer()
    }

    @After
    fun tearDown() {
        // Stopping here frees the port; the next setUp starts a new server and points Retrofit at
        // it again.
        server.stop()
    }

    @Test
    fun sendCodeOpensVerifyScreen() {
        val login = Robolectric.buildActivity(CodeLoginActivity::class.java).setup().get()
        // With the account field still empty, the click shows the empty-input toast and requests
        // no code.
        login.findViewById<View>(R.id.login_bt).performClick()
        assertEquals(login.getString(R.string.phone_email_null), toastText())

        // requestCode opens the login screen from Settings' bind entry, types the account and
        // waits for the verify screen's intent.
        val intent = requestCode("ann@example.com")
        assertEquals(VerifyCodeActivity::class.java.name, intent.component?.className)
        assertEquals("ann@example.com", intent.getStringExtra("account"))
        // The server remembers the last code it issued per account; a length of 6 shows one was
        // generated for this account.
        assertEquals(6, server.lastCode("ann@example.com")?.length)
    }

    @Test
    fun codeLogsInAndOpensCompanyList() {
        val verify = Robolectric.buildActivity(VerifyCodeActivity::class.java, requestCode("13800000001")).setup().get()
        // Picks a code that cannot match: if the server happened to issue "000000", the test
        // enters "111111" instead.
        val wrong = if (server.lastCode("13800000001") == "000000") "111111" else "000000"
        verify.findViewById<TextView>(R.id.verify_code_et).text = wrong
        verify.findViewById<View>(R.id.verify_code_bt).performClick()
        // The toast carries the server's own error text, and the check below shows that a rejected
        // code stores no token.
        waitFor("the server's message") { toastText() == "wrong or expired code" }
        assertEquals("", SharedPreHelper().token)

        verify.findViewById<TextView>(R.id.verify_code_et).text = server.lastCode("13800000001")
        verify.findViewById<View>(R.id.verify_code_bt).performClick()
        var next: Intent? = null
        // nextStartedActivity is read inside the loop and kept in next, because the shadow returns
        // each started intent only once.
        waitFor("the company list") { next = shadowOf(verify).nextStartedActivity; next != null }
        assertEquals(CompanyAccActivity::class.java.name, next!!.component?.className)
        // The token the app stored is looked up on the server, which reports the scope it was
        // issued with.
        assertEquals("personal", server.tokenScope(SharedPreHelper().token))
        assertEquals(server.userId("13800000001"), SharedPreHelper().uId)
        // The team list's personal entry (team_id 0) is dropped; the team comes first, then the company.
        assertEquals(listOf(1, null), next!!.getParcelableArrayListExtra<CompanyInfoBean>("companies")!!.map { it.team_id })
        // The verify screen finishes itself after it starts the company list.
        assertTrue(verify.isFinishing)
        // The code (and a password) goes in the request's form body, not in its URL.
        val login = RetrofitManager.getInstance()!!.retrofit!!.create(AppApi::class.java)
            .accountLogin("", "ann@example.com", "123456", 4, "secret", "", "", "v").request()
        // request() builds the OkHttp request without sending it, so its URL and body can be
        // inspected offline.
        assertEquals(listOf<String>(), login.url.queryParameterNames.toList())
        // The form body is written into an okio Buffer to read it as text; the three fields appear
        // in this order, joined by '&'.
        assertTrue(Buffer().also { login.body!!.writeTo(it) }.readUtf8().contains("code=123456&platform=4&password=secret"))
    }

    @Test
    fun companyListSwitchesToTeam() {
        val intent = loginToCompanyList(server, "ben@example.com")
        val company = Robolectric.buildActivity(CompanyAccActivity::class.java, intent).setup().get()
        val rows = company.findViewById<RecyclerView>(R.id.company_acc_recycle)
        // Three rows. The clicks in these tests show that position 1 switches to team 1 and
        // position 2 to company 1.
        assertEquals(3, rows.adapter!!.itemCount)
        clickRow(rows, 1)
        // The list finishes only after the switch's answer is handled, so isFinishing marks that
        // the new token has been stored.
        waitFor("the team switch") { company.isFinishing }
        assertEquals("team:1", server.tokenScope(SharedPreHelper().token))
        // The team token is compared against the text "null", so this asserts that the stored
        // string is not that text.
        assertNotEquals("null", SharedPreHelper().teamToken)
        assertEquals(1, SharedPreHelper().teamId)

        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Settings reads the stored binding and labels the bind entry as bound.
        assertEquals(setting.getString(R.string.bound), setting.findViewById<TextView>(R.id.setting_bind_yueliu).text.toString())
    }

    @Test
    fun companyListSwitchesToCompanyAndBackUnbinds() {
        val intent = loginToCompanyList(server, "cat@example.com")
        val company = Robolectric.buildActivity(CompanyAccActivity::class.java, intent).setup().get()
        clickRow(company.findViewById(R.id.company_acc_recycle), 2)
        waitFor("the company switch") { company.isFinishing }
        assertEquals("company:1", server.tokenScope(SharedPreHelper().token))

        // A second company list is opened from the same intent, this time to test its back button.
        val again = Robolectric.buildActivity(CompanyAccActivity::class.java, intent).setup().get()
        // Going back from the list clears the stored token at once (no waiting is needed) and
        // closes the screen.
        again.findViewById<View>(R.id.company_acc_back).performClick()
        assertEquals("", SharedPreHelper().token)
        assertTrue(again.isFinishing)
    }
}
