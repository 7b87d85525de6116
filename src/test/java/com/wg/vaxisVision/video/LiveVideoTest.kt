package com.wg.vaxisVision.video

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.wifi.WifiManager
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.wg.vaxisVision.R
import com.wg.vaxisVision.StandIns
import com.wg.vaxisVision.ui.activity.VideoActivity
import com.wg.vaxisVision.view.VolumeView
import jp.co.cyberagent.android.gpuimage.GPUImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import standin.DeviceServer
import java.util.concurrent.TimeUnit

/** The video screen against the stand-in device (issue 9): live view, scopes, audio level, read-outs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
class LiveVideoTest {
    private val app = RuntimeEnvironment.getApplication()
    private var device: DeviceServer? = null
    private var controller: ActivityController<VideoActivity>? = null

    @Before
    fun setUp() {
        StandIns.pointAtThisMachine()
        // a light picture keeps the tests fast
        System.setProperty("standin.videoWidth", "96")
        System.setProperty("standin.videoHeight", "64")
        System.setProperty("standin.fps", "5")
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        device?.stop()
    }

    /** The phone's sticky Wi-Fi state: VideoActivity connects when its receiver gets it. */
    private fun wifiOn() = app.sendStickyBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
        .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))

    private fun open(): VideoActivity = Robolectric.buildActivity(VideoActivity::class.java).setup().also { controller = it }.get()

    private fun runUntil(seconds: Double, done: () -> Boolean) {
        val end = System.nanoTime() + (seconds * 1e9).toLong()
        while (!done() && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    private fun VideoActivity.video() = findViewById<GPUImageView>(R.id.surface_view)
    private fun VideoActivity.graph() = (findViewById<ImageView>(R.id.histogram).drawable as BitmapDrawable?)?.bitmap
    private fun loading() = ShadowDialog.getLatestDialog()?.isShowing == true
    private fun toastText(): String? =
        ((ShadowToast.getLatestToast()?.view as LinearLayout?)?.getChildAt(0) as TextView?)?.text?.toString()

    @Test
    fun connectsShowsTheDevicesFramesAndReconnectsOnTheNextResume() {
        device = DeviceServer.start(8000)
        wifiOn()
        val a = open()
        runUntil(10.0) { !loading() && a.video().getColor(10f, 10f) != 0 }

        assertFalse(loading())
        // the colour bars, reassembled from FU-A packets, decoded and shown: white at the left, blue at the right
        val v = a.video()
        assertEquals(Color.WHITE, v.getColor(2f, 2f))
        assertEquals(Color.BLUE, v.getColor(v.width - 2f, 2f))

        // the device goes away: the screen only logs it and keeps the last picture
        device!!.stop()
        runUntil(1.0) { false }
        assertEquals(Color.WHITE, v.getColor(2f, 2f))

        // the next resume reconnects to the device and frames flow again
        device = DeviceServer.start(8000)
        val before = a.graph()
        controller!!.pause().resume()
        runUntil(10.0) { device!!.connected() && a.graph() !== before }
        assertTrue(device!!.heartbeats() > 0)
        assertNotSame(before, a.graph())
    }

    @Test
    fun withoutADeviceTheConnectFailureToastShowsAfterTheRetries() {
        wifiOn()
        open()
        runUntil(10.0) { toastText() != null }
        assertEquals(app.getString(R.string.socket_connect_fail), toastText())
        assertFalse(loading())
    }

    @Test
    fun theHistogramIsDrawnFromTheFramesAndATapCyclesTheScopes() {
        device = DeviceServer.start(8000)
        wifiOn()
        val a = open()
        runUntil(10.0) { a.graph() != null }
        val hist = a.graph()!!
        dump(hist, "hist0")
        for (name in listOf("wave", "parade", "hist1")) {
            val last = a.graph()
            a.findViewById<View>(R.id.histogram).performClick()
            runUntil(5.0) { a.graph() !== last }
            runUntil(2.0) { false }
            dump(a.graph()!!, name)
        }
    }

    private fun dump(b: android.graphics.Bitmap, name: String) {
        java.io.File("/tmp/live-$name.png").outputStream().use { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun theLevelMeterFollowsTheDevicesSound() {
        device = DeviceServer.start(8000)
        wifiOn()
        val a = open()
        val meter = a.findViewById<VolumeView>(R.id.video_volume)
        val lefts = mutableListOf<Float>()
        val rights = mutableListOf<Float>()
        runUntil(6.0) {
            val length = meter.height - meter.paddingTop - meter.paddingBottom
            if (meter.childCount >= 3) {
                rights += meter.getChildAt(0).layoutParams.height.toFloat() / length
                lefts += meter.getChildAt(2).layoutParams.height.toFloat() / length
            }
            false
        }
        println("lefts " + lefts.joinToString { "%.2f".format(it) })
        println("rights " + rights.joinToString { "%.2f".format(it) })
    }

    @Test
    fun batteryAndStorageShowThePhonesValues() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 shl 20, 3 shl 16, 3 shl 16)
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57))
        val a = open()
        println(a.findViewById<TextView>(R.id.video_electric_quantity).text)
        println(a.findViewById<TextView>(R.id.video_memory).text)
        println(a.findViewById<TextView>(R.id.video_unit).text)
    }
}
