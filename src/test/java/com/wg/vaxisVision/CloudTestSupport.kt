package com.wg.vaxisVision

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wg.vaxisVision.net.RetrofitManager
import com.wg.vaxisVision.ui.activity.CodeLoginActivity
import com.wg.vaxisVision.ui.activity.SettingActivity
import com.wg.vaxisVision.ui.activity.VerifyCodeActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AppServer

/** Shared steps of the cloud tests: the stand-in server, waiting on the main looper, the code login. */
object CloudTestSupport {

    /**
     * Starts the app server's stand-in on a free port and points the app at it (the vaxis.apiBaseUrl
     * setting, then RetrofitManager.reBuild as the network receiver does).
     */
    fun startAppServer(): AppServer {
        StandIns.pointAtThisMachine()
        val server = AppServer.start(0)
        System.setProperty("vaxis.apiBaseUrl", "http://127.0.0.1:${server.port()}/")
        RetrofitManager.getInstance()?.reBuild()
        return server
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    fun waitFor(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** The text of the last centre toast (Utils.showCenterToast puts a TextView in a LinearLayout). */
    fun toastText(): String? {
        val view = ShadowToast.getLatestToast()?.view as? LinearLayout ?: return null
        return (view.getChildAt(0) as TextView).text.toString()
    }

    /** Lays a RecyclerView out, so its rows are bound to the adapter's current data. */
    fun layOut(recycler: RecyclerView) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
    }

    /** Clicks the row at position of a RecyclerView (or a view of it), after laying it out. */
    fun clickRow(recycler: RecyclerView, position: Int, childId: Int = 0) {
        layOut(recycler)
        val row = recycler.findViewHolderForAdapterPosition(position)?.itemView
        assertNotNull("row $position is shown", row)
        (if (childId == 0) row!! else row!!.findViewById<View>(childId)).performClick()
    }

    /** Opens Settings and taps the view: returns the intent of the screen it starts. */
    fun fromSettings(viewId: Int): Intent {
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        setting.findViewById<View>(viewId).performClick()
        return shadowOf(setting).nextStartedActivity
    }

    /** Settings → bind: asks for a code on the code login screen; returns the intent it starts. */
    fun requestCode(account: String): Intent {
        val login = Robolectric.buildActivity(CodeLoginActivity::class.java, fromSettings(R.id.setting_bind_yueliu))
            .setup().get()
        login.findViewById<TextView>(R.id.login_edit).text = account
        login.findViewById<View>(R.id.login_bt).performClick()
        var next: Intent? = null
        waitFor("the verify screen") { next = shadowOf(login).nextStartedActivity; next != null }
        return next!!
    }

    /** Code login up to the company list: returns the started CompanyAccActivity intent. */
    fun loginToCompanyList(server: AppServer, account: String): Intent {
        val verify = Robolectric.buildActivity(VerifyCodeActivity::class.java, requestCode(account)).setup().get()
        verify.findViewById<TextView>(R.id.verify_code_et).text = server.lastCode(account)
        verify.findViewById<View>(R.id.verify_code_bt).performClick()
        var next: Intent? = null
        waitFor("the company list") { next = shadowOf(verify).nextStartedActivity; next != null }
        return next!!
    }
}
