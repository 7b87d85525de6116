/*
 * Robolectric tests that drive VideoActivity against a DeviceServer on port 8000, set through
 * system properties to send 96×64 video at 5 fps. Each test opens the screen with openLive, which
 * waits for a non-zero pixel in the GPUImageView. It then clicks views or sends key events and
 * pumps the main looper with runUntil while background work goes on. Results are read from the
 * latest toast (which carries the saved file's path or the failure text), from view visibility,
 * from the activity's Sound fields through reflection, and from LocalFileDBManager rows. tearDown
 * closes the activity before stopping the device.
 */
package com.wg.vaxisVision.video

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.SoundPool
import android.net.wifi.WifiManager
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.wg.vaxisVision.R
import com.wg.vaxisVision.StandIns
import com.wg.vaxisVision.connector.utils.Constant
import com.wg.vaxisVision.database.LocalFileDBManager
import com.wg.vaxisVision.ui.activity.VideoActivity
import com.wg.vaxisVision.utils.SharedPreHelper
import com.wg.vaxisVision.utils.Sound
import jp.co.cyberagent.android.gpuimage.GPUImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.DeviceServer
import java.io.File
import java.util.concurrent.TimeUnit

/** Recording the stand-in device's video to MP4 and taking a snapshot. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
class RecordTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var device: DeviceServer
    /**
     * Null until openLive sets it, so the ?. chain in tearDown skips the lifecycle calls if no
     * activity was built.
     */
    private var controller: ActivityController<VideoActivity>? = null

    @Before
    fun setUp() {
        StandIns.pointAtThisMachine()
        // aSnapshotSavesTheShownFrameAsJpeg expects this width of 96 in the saved JPEG.
        System.setProperty("standin.videoWidth", "96")
        System.setProperty("standin.videoHeight", "64")
        System.setProperty("standin.fps", "5")
        device = DeviceServer.start(8000)
        // the phone's sticky Wi-Fi state starts the connection
        app.sendStickyBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
            .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        device.stop()
    }

    /**
     * Checks done() before each wait, so it returns at once if the condition already holds. At the
     * deadline it returns without failing, so callers assert afterwards; with { false } it simply
     * waits the full time, e.g. 3.0 gives 3,000,000,000 ns.
     */
    private fun runUntil(seconds: Double, done: () -> Boolean) {
        val end = System.nanoTime() + (seconds * 1e9).toLong()
        while (!done() && System.nanoTime() < end) {
            // Runs main-looper tasks due within 50 ms of looper time; the real sleep gives
            // background threads time to deliver frames.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** Opens the screen and waits for the device's picture. */
    private fun openLive(): VideoActivity {
        val a = Robolectric.buildActivity(VideoActivity::class.java).setup().also { controller = it }.get()
        // Returns after 10 s even if the pixel at (2, 2) is still 0.
        runUntil(10.0) { a.findViewById<GPUImageView>(R.id.surface_view).getColor(2f, 2f) != 0 }
        return a
    }

    /**
     * performClick returns true only when a click listener handled the click.
     */
    private fun VideoActivity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())
    private fun VideoActivity.shown(id: Int) = findViewById<View>(id).visibility
    /**
     * Gives null when no toast was shown; a toast view that is not a LinearLayout, or whose first
     * child is not a TextView, throws ClassCastException.
     */
    private fun toastText(): String? =
        ((ShadowToast.getLatestToast()?.view as LinearLayout?)?.getChildAt(0) as TextView?)?.text?.toString()

    /**
     * Reads the activity's private Sound field by name, then that Sound's private soundPool, and
     * asks Robolectric's SoundPool shadow whether the raw resource was played.
     */
    private fun VideoActivity.played(field: String, sound: Int): Boolean {
        val s = VideoActivity::class.java.getDeclaredField(field).apply { isAccessible = true }.get(this) as Sound
        val pool = Sound::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(s) as SoundPool
        return shadowOf(pool).wasResourcePlayed(sound)
    }

    @Test
    fun recordingWritesAnMp4AndQueuesItForTheBoundShoot() {
        StandIns.actAsPhone() // a phone's DCIM folder
        // The row assertions at the end expect shootId "7" and placementId 3 from these settings.
        SharedPreHelper().apply {
            recHint = true
            shootId = "7"
            shootName = "Shoot 7"
            placementId = 3
            placementName = "Cam A"
            autoAdd = true
        }
        val a = openLive()

        a.click(R.id.video_record_bt)
        assertEquals(View.VISIBLE, a.shown(R.id.video_record_open))
        assertFalse(a.findViewById<View>(R.id.video_lut_menu).isClickable)
        assertTrue(a.played("startSound", R.raw.start_rec))
        runUntil(3.0) { false }
        // The comparison is on strings, which works for zero-padded fixed-width times: "00:00:02"
        // > "00:00:01", but "00:00:01" is not.
        assertTrue(a.findViewById<TextView>(R.id.video_record_time).text.toString() > "00:00:01")

        a.click(R.id.video_record_bt)
        runUntil(2.0) { toastText() != null }
        val file = File(toastText()!!) // the path is shown
        assertEquals(File(Constant.videoFilePath), file.parentFile)
        assertTrue(file.name.endsWith(".mp4") && file.length() > 0)
        assertEquals(View.VISIBLE, a.shown(R.id.video_record_close))
        assertTrue(a.findViewById<View>(R.id.video_lut_menu).isClickable)
        assertTrue(a.played("stopSound", R.raw.end_rec))
        // The !! fails the test if no row is stored under the file's name.
        val row = LocalFileDBManager.getInstance().getFile(file.name)!!
        assertEquals(file.path, row.path)
        assertEquals(1, row.uploadState) // waiting: the upload queue takes it
        assertEquals("7", row.shootId)
        assertEquals(3, row.placementId)
    }

    @Test
    fun theVolumeKeysRecordOnlyWhenSwitchedOnInTheSettings() {
        StandIns.actAsPhone()
        SharedPreHelper().volumeKeyRec = false
        val a = openLive()
        // Sends only ACTION_DOWN and returns whether the view tree consumed the key.
        val press = { key: Int -> a.window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key)) }
        press(KeyEvent.KEYCODE_VOLUME_DOWN) // changes the volume only
        // The close indicator still showing means no recording started.
        assertEquals(View.VISIBLE, a.shown(R.id.video_record_close))

        // Set after the screen opened, so the test expects the setting to take effect without
        // reopening.
        SharedPreHelper().volumeKeyRec = true
        assertTrue(press(KeyEvent.KEYCODE_VOLUME_DOWN))
        assertEquals(View.VISIBLE, a.shown(R.id.video_record_open))
        assertTrue(a.played("startSound", R.raw.start_rec))
        runUntil(1.0) { false }
        // VOLUME_UP stops the recording, just as VOLUME_DOWN started it.
        assertTrue(press(KeyEvent.KEYCODE_VOLUME_UP))
        assertEquals(View.VISIBLE, a.shown(R.id.video_record_close))
    }

    @Test
    fun aSnapshotSavesTheShownFrameAsJpeg() {
        val a = openLive()
        a.click(R.id.video_screen_shot)
        assertEquals(View.VISIBLE, a.shown(R.id.video_splash))
        runUntil(5.0) { toastText() != null }
        val file = File(toastText()!!)
        assertTrue(file.path, file.exists())
        // the shown frame: the colour bars, white at the left, blue at the right
        val jpeg = BitmapFactory.decodeByteArray(file.readBytes(), 0, file.length().toInt())
        // Matches the 96-pixel video width set in setUp.
        assertEquals(96, jpeg.width)
        // Sampled 2 pixels in from each edge and compared with near, because JPEG is lossy.
        assertTrue(near(Color.WHITE, jpeg.getPixel(2, 2)))
        assertTrue(near(Color.BLUE, jpeg.getPixel(jpeg.width - 3, 2)))
        runUntil(1.0) { a.shown(R.id.video_splash) == View.GONE }
        assertEquals(View.GONE, a.shown(R.id.video_splash)) // the flash ends
    }

    @Test
    fun aRecordingThatCantBeWrittenShowsTheFailure() {
        // a file stands where the videos folder goes, so the recording can't be written
        val folder = File(Constant.videoFilePath).apply { parentFile!!.mkdirs(); deleteRecursively(); createNewFile() }
        SharedPreHelper().apply { shootId = "7"; autoAdd = true }
        // The row count before recording; the last assertion checks that the failed recording
        // added no row.
        val rows = LocalFileDBManager.getInstance().getFileList()!!.size
        val a = openLive()
        a.click(R.id.video_record_bt)
        runUntil(1.0) { false }
        a.click(R.id.video_record_bt)
        runUntil(2.0) { toastText() != null }
        // Removed before the assertions, so the file is gone even when one of them fails.
        folder.delete()
        assertEquals("录制失败", toastText())
        assertEquals(rows, LocalFileDBManager.getInstance().getFileList()!!.size)
    }

    /**
     * Compares the red, green and blue bytes (shifts 16, 8, 0) and ignores alpha; each must differ
     * by less than 40. For example, WHITE against 0xFFE0F0FF differs by 31, 15 and 0, which
     * passes.
     */
    private fun near(expected: Int, actual: Int) =
        listOf(16, 8, 0).all { Math.abs((expected shr it and 255) - (actual shr it and 255)) < 40 }
}
