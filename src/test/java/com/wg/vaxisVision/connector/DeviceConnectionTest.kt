/*
 * Tests AtomDeviceConnector against a local DeviceServer on TCP port 8000. One listener object
 * implements both callback interfaces. It hands the connector a laid-out GPUImageView for video
 * and an ImageView for the graph, and it counts connects, connect failures and fail reports and
 * records left levels. runUntil steps the main looper, because the callbacks arrive there. After
 * each test, onDestroy and stopping the device free the port for the next test.
 */
package com.wg.vaxisVision.connector

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.wg.vaxisVision.StandIns
import jp.co.cyberagent.android.gpuimage.GPUImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.DeviceServer
import java.util.concurrent.TimeUnit

/** The connector against the stand-in device on this machine (TCP 8000, UDP 8004 video, UDP 8002 audio). */
@RunWith(RobolectricTestRunner::class)
class DeviceConnectionTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Laid out at 320 by 240, so getColor can sample pixels at those coordinates.
     */
    private val video = GPUImageView(context).apply { layout(0, 0, 320, 240) }
    private val graph = ImageView(context).apply { layout(0, 0, 64, 32) }
    private var connected = 0
    private var failures = 0
    private var failed = 0
    private val levels = mutableListOf<Float>()

    private val listener = object : AtomDeviceConnectorListener, SocketStateListener {
        override fun onDeviceConnectSuccess() { connected++ }
        override fun onDeviceConnectFailure(e: Exception) { failures++ }
        override fun onDeviceDisconnect() {}
        override fun willShowVideoOnView(): View = video
        override fun onShowGraphView(): ImageView = graph
        override fun onVoltageLevelChange(left: Float, right: Float) { levels += left }
        override fun onSuccess() {}
        override fun onFail() { failed++ }
    }
    private lateinit var connector: AtomDeviceConnector
    private var device: DeviceServer? = null

    @Before
    fun start() {
        StandIns.pointAtThisMachine()
        // The same object is passed as both listeners.
        connector = AtomDeviceConnector(listener, "127.0.0.1", listener)
    }

    @After
    fun stop() {
        connector.onDestroy()
        device?.stop()
    }

    private fun runUntil(seconds: Double, done: () -> Boolean) {
        // The deadline is in nanoseconds; for example, 10.0 seconds gives 1e10.
        val end = System.nanoTime() + (seconds * 1e9).toLong()
        // runUntil returns quietly on timeout; the assertions after it report what did not happen.
        while (!done() && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    @Test
    fun showsTheDevicesPictureGraphAndSoundLevel() {
        // Also stored in the field, so stop() shuts the device down.
        val device = DeviceServer.start(8000).also { device = it }
        connector.connectSocket()
        // Waits for a picture, the graph, a non-zero level and more than three heartbeats received
        // by the device.
        runUntil(10.0) { video.getColor(10f, 10f) != 0 && graph.drawable != null && levels.any { it > 0f } && device.heartbeats() > 3 }

        assertEquals(1, connected)
        // the device's colour bars, decoded and shown: white at the left, blue at the right
        assertEquals(Color.WHITE, video.getColor(10f, 10f))
        assertEquals(Color.BLUE, video.getColor(310f, 10f))
        assertTrue(graph.drawable != null)
        assertTrue(levels.any { it > 0f })
    }

    @Test
    fun reportsFailAfterSixRefusedConnectsAndStillDrawsTheGraphOnceConnected() {
        connector.connectSocket() // nothing listens on 8000 yet
        runUntil(10.0) { failed > 0 }
        // Runs the looper another half second with no exit condition, to let any extra callbacks
        // arrive before counting.
        runUntil(0.5) { false }
        // Six refused connects produce one fail report.
        assertEquals(6, failures)
        assertEquals(1, failed)

        device = DeviceServer.start(8000)
        connector.connectSocket() // as the next resume does
        runUntil(10.0) { video.getColor(10f, 10f) != 0 && graph.drawable != null }

        // Only this successful connect counts; the refused attempts never raised the counter.
        assertEquals(1, connected)
        assertTrue(graph.drawable != null)
    }
}
