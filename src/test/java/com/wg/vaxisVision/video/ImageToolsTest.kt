/*
 * Checks that each image tool in VideoActivity leaves the GPUImageView on R.id.surface_view with
 * the expected filter chain and uniform values. chain reads the view's filter as a group, and the
 * value helpers read index 1 of each uniformHistory entry, so a test sees the last value a control
 * pushed. Most tests switch a tool on, find its single filter and check serialNumber, move its
 * slider or swatch, then switch it off and expect an empty chain. The mirror test reads drawn
 * pixels instead.
 */
package com.wg.vaxisVision.video

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.wg.vaxisVision.R
import com.wg.vaxisVision.StandIns
import com.wg.vaxisVision.connector.filter.GPUImageFocusPeakFilter
import com.wg.vaxisVision.connector.filter.GPUImageMonochromeFilter
import com.wg.vaxisVision.connector.filter.GPUImageSharpenFilter
import com.wg.vaxisVision.connector.filter.GPUImageTransformFilterCopy
import com.wg.vaxisVision.connector.filter.GPUImageZebraPatternFilter
import com.wg.vaxisVision.connector.filter.GPUPseudoColorFilter
import com.wg.vaxisVision.ui.activity.VideoActivity
import jp.co.cyberagent.android.gpuimage.GPUImageView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each image tool, switched from its control, leaves the video view with the right filter chain. */
@RunWith(RobolectricTestRunner::class)
class ImageToolsTest {

    @Before
    fun setUp() {
        // No stand-in device: the connect fails, which the filter chain doesn't need.
        StandIns.pointAtThisMachine()
    }

    /**
     * Returns only the activity, as these tests neither recreate nor destroy it.
     */
    private fun open(): VideoActivity = Robolectric.buildActivity(VideoActivity::class.java).setup().get()

    /**
     * performClick returns true only when a click listener ran.
     */
    private fun VideoActivity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())
    private fun VideoActivity.switch(id: Int) = findViewById<Switch>(id)
    /**
     * Setting progress in code still calls the SeekBar's change listener (fromUser false), so the
     * screen reacts as it would to a drag.
     */
    private fun VideoActivity.seek(id: Int, progress: Int) { findViewById<SeekBar>(id).progress = progress }
    /**
     * Swatch ids such as color_red repeat in several panels, so the colour is looked up inside the
     * given panel.
     */
    private fun VideoActivity.swatch(panel: Int, colour: Int) =
        assertTrue(findViewById<View>(panel).findViewById<View>(colour).performClick())

    /** The filters the video view draws, in order (none when it holds the plain pass-through filter). */
    private fun VideoActivity.chain(): List<GPUImageFilter> =
        (findViewById<GPUImageView>(R.id.surface_view).filter as? GPUImageFilterGroup)?.filters ?: emptyList()
    /**
     * Class lists compare the chain in order.
     */
    private fun VideoActivity.chainTypes() = chain().map { it.javaClass }
    /**
     * single() throws when the chain holds none, or more than one, filter of type F.
     */
    private inline fun <reified F> VideoActivity.only(): F = chain().filterIsInstance<F>().single()

    private fun GPUImageFilter.values() = uniformHistory.map { it[1] }
    /**
     * Filtering by type separates a filter's float uniforms from its int ones, so lastFloat and
     * lastInt each read their own last value.
     */
    private fun GPUImageFilter.lastFloat() = values().filterIsInstance<Float>().last()
    private fun GPUImageFilter.lastInt() = values().filterIsInstance<Int>().last()

    @Test
    fun focusPeakingFollowsItsSwitchSliderAndColour() {
        val a = open()
        a.click(R.id.video_photo_menu)
        a.click(R.id.shoot_focus_bt)
        // Slider and colour are set before the switch, so the new filter must start with them.
        a.seek(R.id.shoot_focus_seek, 30)
        a.swatch(R.id.shoot_focus_color, R.id.color_green)

        a.switch(R.id.shoot_focus_switch).performClick()
        val peak = a.only<GPUImageFocusPeakFilter>()
        // serialNumber sets the filter's place in the chain; peaking has 4.
        assertEquals(4, peak.serialNumber)
        assertEquals(0.7f, peak.lastFloat(), 1e-6f) // threshold = 1 - progress/100
        // The colour goes over as an int index: green gives 2, blue gives 3.
        assertEquals(2, peak.lastInt())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.shoot_focus_tag).visibility)

        a.seek(R.id.shoot_focus_seek, 80)
        // 80 gives 1 - 0.8 = 0.2, pushed to the same filter object while it stays in the chain.
        assertEquals(0.2f, peak.lastFloat(), 1e-6f)
        a.swatch(R.id.shoot_focus_color, R.id.color_blue)
        assertEquals(3, peak.lastInt())

        a.switch(R.id.shoot_focus_switch).performClick()
        // Switching off leaves the view with no filter group.
        assertEquals(emptyList<Any>(), a.chain())
    }

    @Test
    fun zebraAndFalseColourFollowTheirSwitchesAndZebraLevel() {
        val a = open()
        a.click(R.id.video_photo_menu)
        a.click(R.id.shoot_zebra_bt)
        a.switch(R.id.shoot_zebra_switch).performClick()
        val zebra = a.only<GPUImageZebraPatternFilter>()
        assertEquals(10, zebra.serialNumber)
        assertEquals(0.5f, zebra.lastFloat(), 1e-6f) // the slider starts at 50 %
        a.seek(R.id.shoot_zebra_seek, 70)
        // 70 gives 1 - 0.7 = 0.3, while the label shows the slider value, 70%.
        assertEquals(0.3f, zebra.lastFloat(), 1e-6f)
        assertEquals("70%", a.findViewById<TextView>(R.id.shoot_zebra_progress).text.toString())

        a.click(R.id.shoot_pseudo_bt)
        a.switch(R.id.shoot_pseudo_switch).performClick()
        // False colour (serial 1) draws before zebra (serial 10).
        assertEquals(listOf(GPUPseudoColorFilter::class.java, GPUImageZebraPatternFilter::class.java), a.chainTypes())
        assertEquals(1, a.chain()[0].serialNumber)

        // Turning zebra off leaves false colour alone in the chain.
        a.switch(R.id.shoot_zebra_switch).performClick()
        assertEquals(listOf(GPUPseudoColorFilter::class.java), a.chainTypes())
        a.switch(R.id.shoot_pseudo_switch).performClick()
        assertEquals(emptyList<Any>(), a.chain())
    }

    @Test
    fun monochromeAndSharpenFollowTheirSwitchesColourAndAmount() {
        val a = open()
        a.click(R.id.video_photo_menu)
        a.click(R.id.shoot_monochrome_bt)
        a.swatch(R.id.shoot_monochrome_color, R.id.color_red)
        a.switch(R.id.shoot_monochrome_switch).performClick()
        val mono = a.only<GPUImageMonochromeFilter>()
        // The red swatch's channels divided by 255, alpha 1, pushed as one float array.
        val red = floatArrayOf(1f, 0x2E / 255f, 0x2E / 255f, 1f)
        assertArrayEquals(red, mono.values().last() as FloatArray, 1e-6f)
        a.swatch(R.id.shoot_monochrome_color, R.id.color_blue)
        // Blue replaces the colour on the same filter.
        assertArrayEquals(floatArrayOf(0x32 / 255f, 0x61 / 255f, 1f, 1f), mono.values().last() as FloatArray, 1e-6f)

        a.click(R.id.shoot_sharpen_bt)
        a.switch(R.id.shoot_sharpen_switch).performClick()
        val sharpen = a.only<GPUImageSharpenFilter>()
        assertEquals(2f, sharpen.lastFloat(), 1e-6f) // 50 % of the 0..4 range
        a.seek(R.id.shoot_sharpen_seek, 100)
        // 100 % gives the top of the range, 4.
        assertEquals(4f, sharpen.lastFloat(), 1e-6f)
        assertEquals("100%", a.findViewById<TextView>(R.id.shoot_sharpen_progress).text.toString())
        // Both tools are active at once; their order is not checked.
        assertEquals(2, a.chain().size)

        a.switch(R.id.shoot_monochrome_switch).performClick()
        assertEquals(listOf(GPUImageSharpenFilter::class.java), a.chainTypes())
        a.switch(R.id.shoot_sharpen_switch).performClick()
        assertEquals(emptyList<Any>(), a.chain())
    }

    @Test
    fun mirrorSwitchesFlipThePictureLeftRightAndTopBottom() {
        val a = open()
        val video = a.findViewById<GPUImageView>(R.id.surface_view)
        // A 2×2 NV21 frame, as the decoder hands it over: one bright pixel, the rest dark.
        video.updatePreviewFrame(byteArrayOf(-21, 16, 16, 16, -128, -128), 2, 2)
        // Idles so the frame is drawn before any pixel is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Samples the centre of each quarter of the view and keeps the cell whose low colour byte,
        // the blue channel, is above 128. single() fails unless exactly one cell is bright.
        fun bright() = listOf(0, 1).flatMap { y -> listOf(0, 1).map { x -> x to y } }.single { (x, y) ->
            (video.getColor(video.width * (x + 0.5f) / 2, video.height * (y + 0.5f) / 2) and 0xFF) > 128
        }
        // The starting position is recorded, not assumed, and each flip is checked against it.
        val (x, y) = bright()
        a.click(R.id.video_photo_menu)
        a.click(R.id.shoot_single_bt)
        a.switch(R.id.shoot_single_left_switch).performClick()
        // The left switch mirrors x and the top switch mirrors y. Turning left off again leaves
        // only the vertical flip.
        assertEquals(1 - x to y, bright())
        a.switch(R.id.shoot_single_top_switch).performClick()
        assertEquals(1 - x to 1 - y, bright())
        a.switch(R.id.shoot_single_left_switch).performClick()
        assertEquals(x to 1 - y, bright())
        assertEquals(emptyList<Any>(), a.chain()) // no filter involved
    }

    @Test
    fun anamorphicTabsAndArrowsSqueezeThePictureAndAreBlockedWhileRecording() {
        val a = open()
        a.click(R.id.video_mark_menu)
        a.click(R.id.mark_trans_bt)
        // CommonTabLayout's first child holds the tab views.
        val tabs = (a.findViewById<CommonTabLayout>(R.id.mark_trans_tab).getChildAt(0) as ViewGroup)
        // Element 5 of the 4x4 transform matrix is the y scale.
        fun scaleY() = (a.only<GPUImageTransformFilterCopy>().values().last() as FloatArray)[5]

        assertTrue(tabs.getChildAt(3).performClick()) // 1.5x
        assertEquals(15, a.only<GPUImageTransformFilterCopy>().serialNumber)
        // 1.5x squeezes the picture to 1/1.5 in height.
        assertEquals(1 / 1.5f, scaleY(), 1e-6f)
        a.click(R.id.mark_trans_next)
        // The arrows step through the tabs: tab 4 is 1.6x, tab 5 1.8x, tab 6 2.0x. From 1.6, three
        // presses go 1.8, 2.0 and then stay at 2.0.
        assertEquals(1 / 1.6f, scaleY(), 1e-6f)
        repeat(3) { a.click(R.id.mark_trans_next) } // stops at 2.0x
        assertEquals(0.5f, scaleY(), 1e-6f)
        assertEquals(6, a.findViewById<CommonTabLayout>(R.id.mark_trans_tab).currentTab)
        a.click(R.id.mark_trans_last)
        assertEquals(1 / 1.8f, scaleY(), 1e-6f)
        assertTrue(tabs.getChildAt(0).performClick()) // off: the transform stays, back to scale 1
        assertEquals(1f, scaleY(), 1e-6f)

        // While recording a tap on the de-squeeze button does nothing; once stopped it opens its row.
        fun tapTheButton() {
            val now = SystemClock.uptimeMillis()
            // DOWN then UP go through dispatchTouchEvent, so the tap passes through the view's
            // touch handling, not only its click listener.
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                a.findViewById<View>(R.id.mark_trans_bt).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1f, 1f, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        StandIns.actAsPhone() // a phone's DCIM folder
        a.click(R.id.mark_center_bt)
        a.click(R.id.video_record_bt)
        tapTheButton()
        // While recording the de-squeeze row stays GONE. The second record press stops the
        // recording.
        assertEquals(View.GONE, a.findViewById<View>(R.id.mark_trans_ly).visibility)
        a.click(R.id.video_record_bt)
        tapTheButton()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.mark_trans_ly).visibility)
    }

    @Test
    fun lutZebraAndFalseColourExcludeEachOtherAndTheClosedSwitchesTurnOff() {
        val a = open()
        val focus = a.switch(R.id.shoot_focus_switch)
        val zebra = a.switch(R.id.shoot_zebra_switch)
        val pseudo = a.switch(R.id.shoot_pseudo_switch)
        a.click(R.id.video_photo_menu)
        focus.performClick()
        // Switching false colour on turns peaking off and leaves only the false-colour filter.
        pseudo.performClick() // false colour closes peaking
        assertFalse(focus.isChecked)
        assertEquals(listOf(GPUPseudoColorFilter::class.java), a.chainTypes())
        zebra.performClick()
        // Zebra and false colour can be on together.
        assertTrue(pseudo.isChecked && zebra.isChecked)

        // A built-in LUT closes false colour and zebra.
        a.click(R.id.video_content_ly)
        a.click(R.id.video_lut_menu)
        a.click(R.id.lut_default_bt)
        // Idles so the recycler lays out its items. Otherwise findViewHolderForAdapterPosition
        // returns null.
        shadowOf(Looper.getMainLooper()).idle()
        val recycler = a.findViewById<RecyclerView>(R.id.lut_recycler)
        assertTrue(recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick())
        assertFalse(pseudo.isChecked || zebra.isChecked)
        // The LUT is drawn by a lookup filter alone.
        assertEquals(listOf(GPUImageLookupFilter::class.java), a.chainTypes())

        // Zebra closes the LUT, whose selection mark goes away.
        zebra.performClick()
        // Idles so the adapter's update rebinds the item before its selection mark is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(GPUImageZebraPatternFilter::class.java), a.chainTypes())
        assertEquals(View.GONE, recycler.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.adapter_lut_select).visibility)
    }
}
