/*
 * Drives VideoActivity's controls in portrait and landscape: panels, UI lock, brightness and
 * navigation. It also checks the state kept across a rotation and the double back press while
 * recording. setUp runs before each test; each test builds the activity through a controller and
 * tears it down with pause, stop and destroy at the end. bindingClass reads BaseActivity's private
 * binding field by reflection to tell which layout variant was inflated.
 */
package com.wg.vaxisVision.ui

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.wg.vaxisVision.R
import com.wg.vaxisVision.StandIns
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.databinding.ActivityVideoBindingImpl
import com.wg.vaxisVision.databinding.ActivityVideoBindingLandImpl
import com.wg.vaxisVision.ui.activity.SettingActivity
import com.wg.vaxisVision.ui.activity.VideoActivity
import com.wg.vaxisVision.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoActivityTest {

    @Before
    fun setUp() {
        // No stand-in device is started: the connect fails, which these tests don't need.
        StandIns.pointAtThisMachine()
    }

    /**
     * Returns the controller rather than the activity, so tests can recreate or destroy it.
     */
    private fun open() = Robolectric.buildActivity(VideoActivity::class.java).setup()

    private fun VideoActivity.view(id: Int): View = findViewById(id)
    /**
     * performClick returns true only when a click listener ran, so a control with no listener
     * fails here.
     */
    private fun VideoActivity.click(id: Int) = assertTrue(view(id).performClick())
    private fun VideoActivity.shown(id: Int) = view(id).visibility
    private fun toastText(): String =
        ((ShadowToast.getLatestToast().view as LinearLayout).getChildAt(0) as TextView).text.toString()
    private fun VideoActivity.bindingClass() =
        BaseActivity::class.java.getDeclaredField("binding").apply { isAccessible = true }.get(this)!!.javaClass

    @Test
    fun controlsActAsTheCodeSaysInBothOrientations() {
        for ((qualifiers, bindingClass) in listOf("port" to ActivityVideoBindingImpl::class.java,
                "land" to ActivityVideoBindingLandImpl::class.java)) {
            // The qualifiers are set before open, so the activity is built with that orientation
            // and the matching generated binding class.
            RuntimeEnvironment.setQualifiers(qualifiers)
            val controller = open()
            val a = controller.get()
            assertEquals(bindingClass, a.bindingClass())
            // A loading dialog shows as soon as the screen starts.
            assertTrue(ShadowDialog.getLatestDialog().isShowing) // loading until the device answers
            a.showLoading() // asked again while it shows: still the one dialog, which dismissLoading closes
            a.dismissLoading()
            // No shown dialog is still open, so the second showLoading did not leave a second
            // dialog behind.
            assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
            // A new size builds the level bars again, in place of the old ones.
            val meter = a.view(R.id.video_volume) as ViewGroup
            // Lays the meter out 8 pixels wider so its size changes.
            meter.layout(meter.left, meter.top, meter.right + 8, meter.bottom)
            // Still 3 bars after the rebuild: the old bars were replaced, not added to.
            assertEquals(3, meter.childCount)

            val menus = listOf(R.id.video_mark_menu to R.id.video_mark_ly, R.id.video_photo_menu to R.id.video_shoot_ly,
                R.id.video_lut_menu to R.id.video_lut_ly, R.id.video_remove_peel to R.id.video_peel_Ly,
                R.id.video_onion_skin to R.id.video_onion_skin_ly)
            // Each menu shows its panel and hides the top bar, and a tap on the video undoes both.
            for ((menu, panel) in menus) {
                a.click(menu)
                assertEquals(View.VISIBLE, a.shown(panel))
                assertEquals(View.GONE, a.shown(R.id.video_top_control_ly))
                a.click(R.id.video_content_ly)
                assertEquals(View.GONE, a.shown(panel))
                assertEquals(View.VISIBLE, a.shown(R.id.video_top_control_ly))
            }
            // A tap on the video closes one panel at a time, mark first.
            a.click(R.id.video_mark_menu)
            a.click(R.id.video_photo_menu)
            a.click(R.id.video_content_ly)
            assertEquals(View.GONE, a.shown(R.id.video_mark_ly))
            assertEquals(View.VISIBLE, a.shown(R.id.video_shoot_ly))
            a.click(R.id.video_content_ly)
            assertEquals(View.GONE, a.shown(R.id.video_shoot_ly))

            // UI lock hides the panels and overlays; a second press brings the overlays back.
            a.click(R.id.video_lut_menu)
            a.click(R.id.video_ui_lock_bt)
            // The lock hides the panels and the top bar (GONE), while histogram, scale table and
            // volume become INVISIBLE.
            for (id in listOf(R.id.video_lut_ly, R.id.video_top_control_ly)) assertEquals(View.GONE, a.shown(id))
            for (id in listOf(R.id.video_histogram_ly, R.id.video_scale_table_ly, R.id.video_volume))
                assertEquals(View.INVISIBLE, a.shown(id))
            // Only the overlays are checked here; the LUT panel is not reopened by this press.
            a.click(R.id.video_ui_lock_bt)
            for (id in listOf(R.id.video_top_control_ly, R.id.video_histogram_ly, R.id.video_scale_table_ly))
                assertEquals(View.VISIBLE, a.shown(id))

            // Brightness toggles between a full override and no override, with a toast each way.
            a.click(R.id.video_screen_bright)
            assertEquals(a.getString(R.string.brightness_max), toastText())
            assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, a.window.attributes.screenBrightness)
            a.click(R.id.video_screen_bright)
            assertEquals(a.getString(R.string.brightness_normal), toastText())
            assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, a.window.attributes.screenBrightness)

            // The face menu only shows the not_open toast.
            a.click(R.id.video_face_menu)
            assertEquals(a.getString(R.string.not_open), toastText())

            a.click(R.id.video_setting)
            assertEquals(SettingActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)

            a.click(R.id.video_back)
            assertTrue(a.isFinishing)
            // Destroyed before the next loop pass builds an activity under the other qualifiers.
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun rotatingSwitchesTheLayoutAndKeepsTheMonochromeAndKeyColours() {
        RuntimeEnvironment.setQualifiers("port")
        val controller = open()
        val a = controller.get()
        // Picks red in the monochrome panel, which must still be selected after the rotation.
        a.view(R.id.shoot_monochrome_color).findViewById<View>(R.id.color_red).performClick()
        // Key colour from the palette: erase on, open the palette, touch the picker at its right edge.
        a.findViewById<Switch>(R.id.peel_erase_switch).isChecked = true
        a.click(R.id.peel_erase_color_ly)
        assertEquals(View.VISIBLE, a.shown(R.id.video_color_palette))
        // Idles so the palette is laid out and has a size before it is touched.
        shadowOf(Looper.getMainLooper()).idle()
        val picker = a.view(R.id.color_palette_view)
        val now = SystemClock.uptimeMillis()
        // Touches the bottom-right corner of the picker. The expected colour is hue 359.9 at full
        // saturation and value.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, picker.width.toFloat(),
            picker.height.toFloat(), 0))
        val picked = Color.HSVToColor(floatArrayOf(359.9f, 1f, 1f))
        // Keeps the background object so that after recreate it can be checked to be the same
        // instance.
        val keySwatch = a.view(R.id.peel_erase_color).background

        a.click(R.id.video_screen_switch)
        // Robolectric does not apply a requested orientation, so the test sets "+land", which adds
        // to the current qualifiers, and recreates.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.requestedOrientation)
        RuntimeEnvironment.setQualifiers("+land")
        val b = controller.recreate().get()
        assertEquals(ActivityVideoBindingLandImpl::class.java, b.bindingClass())
        assertTrue(Utils.isCurOriLand(b))
        // The selected swatch is the large one (40dp); the key swatch has the picked colour.
        val red = b.view(R.id.shoot_monochrome_color).findViewById<View>(R.id.color_red)
        // 40dp converted with the recreated activity's density.
        assertEquals(Utils.dp2px(b, 40f), red.layoutParams.width)
        // The same drawable object carries over; a new drawable of the same colour would fail
        // assertSame.
        assertSame(keySwatch, b.view(R.id.peel_erase_color).background)
        // GradientDrawable.color is a ColorStateList, so its default colour is compared.
        assertEquals(picked, (keySwatch as GradientDrawable).color!!.defaultColor)

        b.click(R.id.video_screen_switch)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, b.requestedOrientation)
        controller.pause().stop().destroy()
    }

    @Test
    fun backWhileRecordingFinishesOnlyOnASecondPressWithinTwoSeconds() {
        val controller = open()
        val a = controller.get()
        StandIns.actAsPhone() // a phone's DCIM folder
        // Starting a recording shows the recording indicator.
        a.click(R.id.video_record_bt)
        assertEquals(View.VISIBLE, a.shown(R.id.video_record_open))

        // The first back press only warns with a toast.
        a.onBackPressed()
        assertEquals(a.getString(R.string.exit_video), toastText())
        assertFalse(a.isFinishing)
        // More than 2 s later (on whichever clock the app reads) the press only warns again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        Thread.sleep(2100)
        // Outside the window this press counts as a first press again.
        a.onBackPressed()
        assertFalse(a.isFinishing)
        // A second press straight after finishes the screen.
        a.onBackPressed()
        assertTrue(a.isFinishing)
        controller.pause().stop().destroy()
    }
}
