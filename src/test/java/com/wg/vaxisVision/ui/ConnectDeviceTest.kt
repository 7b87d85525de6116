/*
 * Drives the two ways of joining a transmitter's Wi-Fi against Robolectric's WifiManager shadow:
 * typing a name and password on ConnectDeviceActivity, or decoding a code on ScanDeviceActivity.
 * Each test acts on a screen, then reads which network configuration was enabled. It fakes the
 * system's answer with a supplicant broadcast and checks the next started activity, the stored
 * credentials or the toast. The main looper is idled after each broadcast and decode so that
 * posted work has run before the assertions.
 */
package com.wg.vaxisVision.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.wg.vaxisVision.R
import com.wg.vaxisVision.ui.activity.ConnectDeviceActivity
import com.wg.vaxisVision.ui.activity.ScanDeviceActivity
import com.wg.vaxisVision.ui.activity.VideoActivity
import com.wg.vaxisVision.ui.fragment.ScanDeviceFragment
import com.wg.vaxisVision.utils.Constant
import com.wg.vaxisVision.utils.SharedPreHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

/**
 * The phone's Wi-Fi is Robolectric's WifiManager shadow: the transmitter's network is in its scan
 * results, and the system's "joined" or "wrong password" report is the supplicant broadcast.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectDeviceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager

    @Before
    fun transmitterInRange() {
        // Grants every permission listed in Constant.connectWifiPermission before any activity is
        // built.
        shadowOf(app).grantPermissions(*Constant.connectWifiPermission.toTypedArray())
        // VX_0001, secured with WPA2-PSK, is the only network in the scan results.
        shadowOf(wifi).setScanResults(listOf(
            ShadowScanResult.newInstance("VX_0001", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -40, 2437)))
    }

    // The SSID of the network Utils.connect asked the system to join.
    private fun enabledSsid(): String =
        wifi.configuredNetworks.first { it.networkId == shadowOf(wifi).lastEnabledNetwork.first }.SSID

    /**
     * The failure case adds EXTRA_SUPPLICANT_ERROR. The success case sends the state alone.
     */
    private fun supplicant(state: SupplicantState, error: Int? = null) {
        val intent = Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_STATE, state as Parcelable)
        if (error != null) intent.putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, error)
        app.sendBroadcast(intent)
        // Broadcast receivers run on the main looper, so nothing they do is visible until it is
        // idled.
        ShadowLooper.idleMainLooper()
    }

    /**
     * The connection info is set to ssid before COMPLETED is sent, so anything reading it on that
     * broadcast sees the joined network.
     */
    private fun joined(ssid: String) {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid)
        shadowOf(wifi).setConnectionInfo(info)
        supplicant(SupplicantState.COMPLETED)
        // Advances the main looper clock by one second, so posts delayed up to then also run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /**
     * nextStartedActivity removes the intent it returns from the shadow's queue, so a second call
     * sees only later starts. It returns null when nothing was started.
     */
    private fun nextStarted(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    /**
     * Assumes the toast carries a custom LinearLayout view whose first child is a TextView. Any
     * other toast view makes the cast throw.
     */
    private fun toastText(): String =
        ((ShadowToast.getLatestToast().view as LinearLayout).getChildAt(0) as TextView).text.toString()

    // Hands a decoded text to the scanner view the way zxing's decoder thread does.
    private fun decode(activity: ScanDeviceActivity, text: String) {
        // Takes the first fragment as the scanner fragment.
        val fragment = activity.supportFragmentManager.fragments.first() as ScanDeviceFragment
        // Reads the zxing BarcodeView's private field by its name, so a library that renames
        // resultHandler breaks this helper.
        val handler = ReflectionHelpers.getField<Handler>(fragment.NBZxingView!!.barcodeView, "resultHandler")
        // The message id and BarcodeResult match what the decoder thread posts. The image and raw
        // bytes are left null.
        Message.obtain(handler, R.id.zxing_decode_succeeded,
            BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun typedNameAndPasswordJoinTheWifiAndOpenTheVideoScreen() {
        // Stored credentials are written before the activity starts, so the screen can be checked
        // for filling its fields from them.
        SharedPreHelper().apply { lastSSID = "VX_OLD"; lastSSIDPwd = "oldpass" }
        val activity = Robolectric.buildActivity(ConnectDeviceActivity::class.java).setup().get()
        val name = activity.findViewById<EditText>(R.id.connect_device_name_et)
        val pwd = activity.findViewById<EditText>(R.id.connect_device_pwd_et)
        assertEquals("VX_OLD", name.text.toString())
        assertEquals("oldpass", pwd.text.toString())

        // The clear buttons empty both fields, so the appended text is all they hold.
        activity.findViewById<android.view.View>(R.id.connect_device_name_clear).performClick()
        activity.findViewById<android.view.View>(R.id.connect_device_pwd_clear).performClick()
        name.append("VX_0001")
        pwd.append("12345678")
        activity.findViewById<android.view.View>(R.id.connect_device_bt).performClick()
        // WifiConfiguration stores an SSID wrapped in double quotes, hence the escaped quotes.
        assertEquals("\"VX_0001\"", enabledSsid())

        joined("VX_0001")
        // After the COMPLETED broadcast the video screen opens, and the typed pair replaces the
        // old stored pair.
        assertEquals(VideoActivity::class.java.name, nextStarted(activity))
        assertEquals("VX_0001", SharedPreHelper().lastSSID)
        assertEquals("12345678", SharedPreHelper().lastSSIDPwd)
    }

    @Test
    fun emptyFieldsAndAWrongPasswordAreRefused() {
        val activity = Robolectric.buildActivity(ConnectDeviceActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.connect_device_name_et).append("VX_0001")
        activity.findViewById<android.view.View>(R.id.connect_device_bt).performClick()
        // A blank password is refused with a toast before any network is enabled.
        assertEquals(app.getString(R.string.ssid_pwd_null), toastText())
        assertNull(shadowOf(wifi).lastEnabledNetwork)

        activity.findViewById<EditText>(R.id.connect_device_pwd_et).append("wrong")
        activity.findViewById<android.view.View>(R.id.connect_device_bt).performClick()
        // DISCONNECTED together with ERROR_AUTHENTICATING is the system's wrong-password report.
        supplicant(SupplicantState.DISCONNECTED, WifiManager.ERROR_AUTHENTICATING)
        assertEquals(app.getString(R.string.wifi_pwd_error), toastText())
        // No activity is started after the refusal.
        assertNull(nextStarted(activity))
    }

    @Test
    fun scannedTransmitterCodeJoinsTheWifiAndOpensTheVideoScreen() {
        val activity = Robolectric.buildActivity(ScanDeviceActivity::class.java).setup().get()
        // The code text holds the SSID and password separated by one space.
        decode(activity, "VX_0001 12345678")
        assertEquals("\"VX_0001\"", enabledSsid())

        joined("VX_0001")
        assertEquals(VideoActivity::class.java.name, nextStarted(activity))
        assertEquals("12345678", SharedPreHelper().lastSSIDPwd)
        // The scan screen finishes once it has handed over to the video screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anotherCodeIsRefused() {
        val activity = Robolectric.buildActivity(ScanDeviceActivity::class.java).setup().get()
        // A text not in the name-and-password form is refused with a toast, the screen finishes
        // and no network is enabled.
        decode(activity, "https://example.com/VX_0001")
        assertEquals(app.getString(R.string.code_ssid_err), toastText())
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(wifi).lastEnabledNetwork)
    }
}
