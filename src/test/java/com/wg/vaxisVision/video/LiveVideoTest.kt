package com.wg.vaxisVision.video

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.wifi.WifiManager
import android.os.Environment
import android.os.Looper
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import standin.DeviceServer
import java.util.concurrent.TimeUnit

/** The video screen against the stand-in device: live view, scopes, audio level, read-outs. */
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

        // the device goes away: the screen only logs it (no message) and keeps the last picture
        device!!.stop()
        runUntil(1.0) { false }
        assertNull(toastText())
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
        val opaque = { b: Bitmap, x: Int, y: Int -> Color.alpha(b.getPixel(x, y)) > 200 }
        // histogram: filled bars standing on the bottom row, one per luma level of the bars
        val histogram = { b: Bitmap -> (0 until b.width).count { opaque(b, it, b.height - 1) } >= 3 && !opaque(b, 2, 0) }
        // waveform: the white bar (left) is a line at the top, the dark blue bar (right) low down. The blue bar is
        // read where the picture-number band below it shows bit 2, which changes from one drawn graph to the next
        // (the graph is drawn every 4th picture), since a white band cell there puts a dot at the top too.
        val waveform = { b: Bitmap -> b.getPixel(2, 0) == Color.WHITE && !opaque(b, b.width * 55 / 64, 0) }
        // RGB parade: red, green and blue thirds; the cyan bar has no red, so its red dot is on the bottom row
        val parade = { b: Bitmap -> IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
            .let { it.contains(Color.RED) && it.contains(Color.GREEN) && it.contains(Color.BLUE) } &&
            b.getPixel(b.width / 9, b.height - 1) == Color.RED && b.getPixel(b.width / 9, 0) != Color.RED }
        val scopes = listOf(histogram, waveform, parade, histogram)
        for ((i, scope) in scopes.withIndex()) {
            if (i > 0) a.findViewById<View>(R.id.histogram).performClick()
            runUntil(5.0) { a.graph()?.let(scope) == true }
            assertTrue("scope $i", scope(a.graph()!!))
        }
    }

    @Test
    fun theLevelMeterFollowsTheDevicesSound() {
        device = DeviceServer.start(8000)
        wifiOn()
        val a = open()
        val meter = a.findViewById<VolumeView>(R.id.video_volume)
        val left = mutableListOf<Float>()
        val right = mutableListOf<Float>()
        // The device's sound swells from 0 to 80 % of full scale and back in 4 s; each level comes
        // to the screen as its own main-thread task, so the bars are read after every task (the
        // quiet point lasts some 50 ms). They are built at the meter's full height, which no level
        // reaches: only the heights the app has set count. Both channels, until each has been loud
        // and quiet, over at most two and a half swells.
        val main = shadowOf(Looper.getMainLooper())
        val heard = { c: List<Float> -> c.isNotEmpty() && c.max() >= 0.85f && c.min() < 0.2f }
        val end = System.nanoTime() + 10_000_000_000L
        while (!(heard(left) && heard(right)) && System.nanoTime() < end) {
            if (main.isIdle) {
                ShadowSystemClock.advanceBy(5, TimeUnit.MILLISECONDS)
                Thread.sleep(5)
                continue
            }
            main.runOneTask()
            val length = (meter.height - meter.paddingTop - meter.paddingBottom).toFloat()
            if (meter.childCount < 3) continue
            for ((channel, bar) in listOf(left to 2, right to 0)) {
                val height = meter.getChildAt(bar).layoutParams.height
                if (height < meter.height) channel += height / length
            }
        }
        for (channel in listOf(left, right)) {
            // a sine at 80 % is -12 dB on the meter's -93..0 dB scale (0.87), silence is 0
            assertEquals(0.87f, channel.max(), 0.02f)
            assertTrue(channel.min() < 0.2f)
        }
    }

    @Test
    fun batteryAndStorageShowThePhonesValues() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 shl 20, 3 shl 16, 3 shl 16) // 768 MB free
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57))
        val a = open()
        assertEquals("57%", a.findViewById<TextView>(R.id.video_electric_quantity).text.toString())
        assertEquals("768.0", a.findViewById<TextView>(R.id.video_memory).text.toString())
        assertEquals("MB", a.findViewById<TextView>(R.id.video_unit).text.toString())
    }
}
