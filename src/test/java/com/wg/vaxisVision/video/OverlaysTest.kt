package com.wg.vaxisVision.video

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import com.flyco.tablayout.CommonTabLayout
import com.wg.vaxisVision.R
import com.wg.vaxisVision.StandIns
import com.wg.vaxisVision.connector.filter.GPUImageKeyValueFilter
import com.wg.vaxisVision.ui.activity.VideoActivity
import jp.co.cyberagent.android.gpuimage.GPUImageView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import org.robolectric.util.reflector.Static
import java.io.File
import java.time.Duration
import kotlin.math.abs

/** The View overlays over the video (marks, zoom, onion skin) and the chroma key, driven from their controls. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [OverlaysTest.FrameworkMediaBitmaps::class])
class OverlaysTest {

    /** Robolectric's MediaStore shadow hands back a blank 100×100 bitmap; this lets Android's own getBitmap decode the picked file. */
    @Implements(MediaStore.Images.Media::class)
    class FrameworkMediaBitmaps {
        companion object {
            @JvmStatic
            @Implementation
            fun getBitmap(cr: ContentResolver, url: Uri): Bitmap = reflector(Media::class.java).getBitmap(cr, url)
        }

        @ForType(MediaStore.Images.Media::class)
        interface Media {
            @Static
            @Direct
            fun getBitmap(cr: ContentResolver, url: Uri): Bitmap
        }
    }

    private val main get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        StandIns.pointAtThisMachine() // no stand-in device: the connect fails, which the overlays don't need
    }

    private fun open(): VideoActivity = Robolectric.buildActivity(VideoActivity::class.java).setup().get()

    private fun VideoActivity.v(id: Int): View = findViewById(id)
    private fun VideoActivity.click(id: Int) = assertTrue(v(id).performClick())
    private fun VideoActivity.flip(id: Int) = findViewById<Switch>(id).performClick() // a Switch has no click listener
    private fun VideoActivity.tab(id: Int, position: Int) =
        assertTrue(((v(id) as CommonTabLayout).getChildAt(0) as ViewGroup).getChildAt(position).performClick())
    private fun VideoActivity.swatch(panel: Int, colour: Int) = assertTrue(v(panel).findViewById<View>(colour).performClick())
    private fun VideoActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun VideoActivity.video() = findViewById<GPUImageView>(R.id.surface_view)
    private fun View.colour() = (background as ColorDrawable).color

    /** A gesture through the window, as fingers give it: each step lists the pointers' positions. */
    private fun VideoActivity.gesture(vararg steps: List<Pair<Float, Float>>) {
        val t = SystemClock.uptimeMillis()
        fun event(action: Int, pts: List<Pair<Float, Float>>): MotionEvent {
            val props = Array(pts.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            val coords = Array(pts.size) { MotionEvent.PointerCoords().apply { x = pts[it].first; y = pts[it].second } }
            return MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, pts.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        }
        val root = window.decorView
        val first = steps.first()
        root.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, first.take(1)))
        if (first.size > 1) root.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl 8), first))
        steps.drop(1).forEach { root.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, it)) }
        val last = steps.last()
        if (last.size > 1) root.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl 8), last))
        root.dispatchTouchEvent(event(MotionEvent.ACTION_UP, last.take(1)))
        main.idle()
    }

    /** The centre of a view in window coordinates. */
    private fun View.centre(): Pair<Float, Float> {
        val at = IntArray(2).also { getLocationInWindow(it) }
        return at[0] + width / 2f to at[1] + height / 2f
    }

    /** Runs frames and background work (Glide) until [done]. */
    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "$what did not happen" }
            Thread.sleep(20)
            main.idleFor(Duration.ofMillis(20))
        }
    }

    /**
     * Answers the system picture picker that the last tap opened with a small PNG of one colour in Pictures/, as the
     * storage documents provider names and serves it, and waits for the picture's preview.
     */
    private fun VideoActivity.pickPicture(colour: Int, name: String, preview: Int) {
        val picker = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        assertEquals("image/*", picker.intent.type)
        val file = File(Environment.getExternalStorageDirectory(), "Pictures/$name").apply { parentFile!!.mkdirs() }
        file.outputStream().use { Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
            .compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Pictures/$name")
        shadowOf(contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        waitFor("the preview") { findViewById<ImageView>(preview).drawable != null }
    }

    private fun near(expected: Int, actual: Int, tolerance: Int = 3) =
        assertTrue("${Integer.toHexString(expected)} vs ${Integer.toHexString(actual)}",
            listOf(Color::red, Color::green, Color::blue).all { abs(it(expected) - it(actual)) <= tolerance })

    @Test
    @Config(qualifiers = "land")
    fun marksSizeTheShadeGuidesSafeAreaAndCentreFromTheVideoView() {
        val a = open()
        a.click(R.id.video_mark_menu)
        a.click(R.id.mark_shade_bt)
        val video = a.video()
        val w = video.width
        val h = video.height
        val top = a.v(R.id.video_shade_top)
        val left = a.v(R.id.video_shade_left)
        val right = a.v(R.id.video_shade_right)
        val bottom = a.v(R.id.video_shade_bottom)

        // 2.2:1 on a 3:2 picture: bars above and below leave a 2.2:1 window.
        a.tab(R.id.mark_shade_tab, 1)
        assertEquals(View.VISIBLE, a.v(R.id.video_shade_view).visibility)
        assertEquals(View.VISIBLE, a.v(R.id.video_mark_menu_tag).visibility)
        main.idleFor(Duration.ofMillis(50))
        val bar = ((h - w / 2.2) / 2).toInt()
        assertEquals(bar, top.height)
        assertEquals(bar, bottom.height)
        assertEquals(0, left.width)
        assertEquals(2.2, w.toDouble() / (h - 2 * bar), 0.02)
        // The arrows step through the ratios, to 1:1 at the end: bars left and right.
        repeat(9) { a.click(R.id.mark_shade_next) }
        assertEquals(8, (a.v(R.id.mark_shade_tab) as CommonTabLayout).currentTab)
        main.idleFor(Duration.ofMillis(50))
        val side = (w - h) / 2
        assertEquals(listOf(0, side, side, 0), listOf(top.height, left.width, right.width, bottom.height))
        // Solid bars, or translucent while the switch is on.
        assertEquals(Color.BLACK, top.colour())
        a.flip(R.id.mark_shade_switch)
        for (id in listOf(R.id.video_shade_top, R.id.video_shade_left, R.id.video_shade_right, R.id.video_shade_bottom))
            assertEquals(0x4D000000, a.v(id).colour())
        a.flip(R.id.mark_shade_switch)
        assertEquals(Color.BLACK, left.colour())

        // Guides and safe area fill the window the bars leave (the 1:1 square).
        a.click(R.id.mark_base_line_bt)
        a.tab(R.id.mark_base_line_tab, 1)
        main.idleFor(Duration.ofMillis(50))
        val golden = a.v(R.id.video_golden_section_view)
        assertEquals(View.VISIBLE, golden.visibility)
        assertEquals(w - 2 * side to h, golden.width to golden.height)
        a.click(R.id.mark_base_line_next)
        main.idleFor(Duration.ofMillis(50))
        val thirds = a.v(R.id.video_trisection_view)
        assertEquals(View.GONE, golden.visibility)
        assertEquals(View.VISIBLE, thirds.visibility)
        assertEquals(w - 2 * side to h, thirds.width to thirds.height)
        a.swatch(R.id.mark_base_line_color, R.id.color_red)
        for (id in listOf(R.id.view1, R.id.view5, R.id.view8)) {
            assertEquals(Color.parseColor("#FF2E2E"), thirds.findViewById<View>(id).colour())
            assertEquals(Color.parseColor("#FF2E2E"), golden.findViewById<View>(id).colour())
        }

        a.click(R.id.mark_safe_bt)
        a.tab(R.id.mark_safe_tab, 1)
        main.idleFor(Duration.ofMillis(50))
        val safe = a.v(R.id.video_safe_view)
        assertEquals(View.VISIBLE, safe.visibility)
        assertEquals(((w - 2 * side) * 0.8).toInt() to (h * 0.8).toInt(), safe.width to safe.height)
        a.click(R.id.mark_safe_next)
        a.click(R.id.mark_safe_next)
        main.idleFor(Duration.ofMillis(50))
        assertEquals((h * 0.9).toInt(), safe.height)

        // Centre mark with its colour.
        a.click(R.id.mark_center_bt)
        a.flip(R.id.mark_center_switch)
        val centre = a.v(R.id.video_center_view)
        assertEquals(View.VISIBLE, centre.visibility)
        a.swatch(R.id.mark_center_color, R.id.color_green)
        assertEquals(Color.parseColor("#66FF52"), centre.findViewById<View>(R.id.view1).colour())
        assertEquals(Color.parseColor("#66FF52"), centre.findViewById<View>(R.id.view2).colour())
        a.flip(R.id.mark_center_switch)
        assertEquals(View.GONE, centre.visibility)

        // Closing the shade removes the bars; the guides and safe area then fill the picture.
        a.tab(R.id.mark_shade_tab, 0)
        main.idleFor(Duration.ofMillis(50))
        assertEquals(0, left.width)
        assertEquals(w to h, thirds.width to thirds.height)
        assertEquals((w * 0.9).toInt() to (h * 0.9).toInt(), safe.width to safe.height)
    }

    @Test
    fun fourByThreeMaskOnASqueezedPortraitPictureGoesAboveAndBelow() {
        val a = open()
        a.click(R.id.video_mark_menu)
        a.click(R.id.mark_trans_bt)
        a.tab(R.id.mark_trans_tab, 1) // 1.25x: the squeezed picture is still taller than 4:3 of its width
        a.click(R.id.mark_shade_bt)
        a.tab(R.id.mark_shade_tab, 7) // 4:3
        main.idleFor(Duration.ofMillis(50))
        val w = a.video().width
        val h = a.video().height
        assertEquals((h - w / 4 * 3) / 2, a.v(R.id.video_shade_top).height)
        assertEquals(0, a.v(R.id.video_shade_left).width)
    }

    @Test
    fun dialScalesTheVideoAndTheEnlargeSwitchHandsPinchAndPanToTheZoomView() {
        val a = open()
        val video = a.video()
        val dial = a.v(R.id.video_scale_table)
        fun drag(vararg ys: Float) {
            val t = SystemClock.uptimeMillis()
            dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, ys[0], 0))
            ys.drop(1).forEach { dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5f, it, 0)) }
            dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5f, ys.last(), 0))
        }
        drag(100f, 160f) // 60 px down: -60 degrees, 2.5x
        assertEquals(-60f, dial.rotation)
        assertEquals(2.5f, video.scaleX, 1e-6f)
        assertEquals(2.5f, video.scaleY, 1e-6f)
        drag(100f, 300f) // past the end: held at -120, 4x
        assertEquals(4f, video.scaleX, 1e-6f)
        drag(300f, 0f) // back past the start: 1x
        assertEquals(1f, video.scaleX, 1e-6f)

        // Enlarge on: the dial goes; after a tap on the video, pinch and pan reach the video's zoom view.
        a.click(R.id.video_photo_menu)
        a.click(R.id.shoot_enlarge_bt)
        a.flip(R.id.shoot_enlarge_switch)
        assertEquals(View.GONE, a.v(R.id.video_scale_table_ly).visibility)
        assertEquals(View.VISIBLE, a.v(R.id.video_mark_photo_tag).visibility)
        a.click(R.id.video_content_ly)
        assertEquals(View.GONE, a.v(R.id.video_shoot_ly).visibility)
        val (cx, cy) = video.centre()
        a.gesture(listOf(cx to cy - 90, cx to cy + 90), listOf(cx to cy - 110, cx to cy + 110),
            listOf(cx to cy - 220, cx to cy + 220)) // fingers 220 px apart, then 440
        assertEquals(2f, video.scaleX, 1e-3f)
        assertEquals(video.scaleX, video.scaleY, 1e-6f)
        a.gesture(listOf(cx to cy), listOf(cx + 20 to cy + 10), listOf(cx + 30 to cy + 40))
        assertEquals(30f, video.translationX, 1e-3f)
        assertEquals(40f, video.translationY, 1e-3f)

        // Enlarge off: the zoom is undone, the dial is back and the video takes taps again.
        a.click(R.id.video_photo_menu)
        a.flip(R.id.shoot_enlarge_switch)
        assertEquals(1f, video.scaleX, 1e-6f)
        assertEquals(0f, video.translationX, 1e-6f)
        assertEquals(View.VISIBLE, a.v(R.id.video_scale_table_ly).visibility)
        assertTrue(a.v(R.id.video_content_ly).isClickable)
    }

    @Test
    fun onionSkinShowsThePickedPictureWithItsTransparencyAndZoom() {
        val a = open()
        a.click(R.id.video_onion_skin)
        a.click(R.id.onionskin_pic_bt)
        assertEquals(View.VISIBLE, a.v(R.id.onionskin_pic_ly).visibility)
        a.click(R.id.onionskin_pic_color_ly)
        val blue = Color.rgb(20, 60, 230)
        val chosen = a.findViewById<ImageView>(R.id.onionskin_pic_color)
        val img = a.findViewById<ImageView>(R.id.video_onion_img)
        a.pickPicture(blue, "onion.png", R.id.onionskin_pic_color)
        assertEquals(View.VISIBLE, chosen.visibility)

        a.flip(R.id.onionskin_pic_switch)
        val zoom = a.v(R.id.video_onion_zoom)
        assertEquals(View.VISIBLE, zoom.visibility)
        assertEquals(View.VISIBLE, a.v(R.id.video_onion_skin_tag).visibility)
        // Glide, started by the pick, draws the picture at the overlay's width once the overlay is laid out.
        waitFor("the overlay picture") { (img.drawable as BitmapDrawable).bitmap.width == img.width }
        val shown = (img.drawable as BitmapDrawable).bitmap
        near(blue, shown.getPixel(shown.width / 2, shown.height / 2))
        assertEquals(0.5f, img.alpha, 1e-6f)
        a.click(R.id.onionskin_trans_bt)
        a.findViewById<SeekBar>(R.id.onionskin_trans_seek).progress = 80
        assertEquals(0.8f, img.alpha, 1e-6f)
        assertEquals("80%", a.text(R.id.onionskin_trans_progress))

        // Scale on: the picture moves and scales under the fingers, with the read-outs.
        a.click(R.id.onionskin_scale_bt)
        a.flip(R.id.onionskin_scale_switch)
        a.click(R.id.video_content_ly) // close the panel
        assertEquals(View.GONE, a.v(R.id.video_onion_skin_ly).visibility)
        val (cx, cy) = zoom.centre()
        a.gesture(listOf(cx to cy), listOf(cx - 20 to cy + 5), listOf(cx - 25 to cy + 15))
        assertEquals(-25f to 15f, img.translationX to img.translationY)
        assertEquals("(-25,15)", a.text(R.id.onionskin_scale_move_num))
        a.gesture(listOf(cx to cy - 90, cx to cy + 90), listOf(cx to cy - 110, cx to cy + 110),
            listOf(cx to cy - 165, cx to cy + 165)) // fingers 220 px apart, then 330
        assertEquals(1.5f, img.scaleX, 1e-3f)
        assertEquals("150%", a.text(R.id.onionskin_scale_num))

        // Off clears the picture and puts the settings back.
        a.click(R.id.video_onion_skin)
        a.flip(R.id.onionskin_pic_switch)
        assertEquals(View.GONE, zoom.visibility)
        assertNull(img.drawable)
        assertEquals(View.GONE, chosen.visibility)
        assertFalse(a.findViewById<Switch>(R.id.onionskin_scale_switch).isChecked)
        assertEquals(1f to 0f, img.scaleX to img.translationX)
        assertEquals("(0,0)" to "100%", a.text(R.id.onionskin_scale_move_num) to a.text(R.id.onionskin_scale_num))
        assertEquals("50%", a.text(R.id.onionskin_trans_progress))
        assertEquals(View.GONE, a.v(R.id.video_onion_skin_tag).visibility)
    }

    @Test
    fun chromaKeyBuildsTheKeyFilterFromTheSwitchesPaletteEyedropperAndPicture() {
        val a = open()
        fun key() = ((a.video().filter as? GPUImageFilterGroup)?.filters ?: emptyList()).filterIsInstance<GPUImageKeyValueFilter>()
        // The key filter's uniforms as last sent: colour, threshold, background colour and isColorClose (sent in
        // this order each time, the threshold being the only float), and isPicClose, sent first on a change, last on creation.
        fun GPUImageKeyValueFilter.last(n: Int): Any {
            val u = uniformHistory.map { it[1] }
            val t = u.indexOfLast { it is Float }
            return if (n < 4) u[t - 1 + n] else u[if (t + 3 < u.size) t + 3 else t - 2]
        }
        fun rgb(c: Int) = floatArrayOf(Color.red(c) / 255f, Color.green(c) / 255f, Color.blue(c) / 255f)
        fun FloatArray.rgbPart() = copyOf(3)

        a.click(R.id.video_remove_peel)
        a.click(R.id.peel_erase_bt)
        a.flip(R.id.peel_erase_switch)
        val filter = key().single()
        assertArrayEquals(floatArrayOf(55 / 255f, 1f, 49 / 255f), (filter.last(0) as FloatArray).rgbPart(), 1e-6f)
        assertEquals(3f, filter.last(1))
        assertEquals(0 to 0, filter.last(3) to filter.last(4))
        assertEquals(View.VISIBLE, a.v(R.id.video_remove_peel_tag).visibility)

        // Tolerance and a pure replacement colour from the palette.
        a.click(R.id.peel_tolerance_bt)
        a.findViewById<SeekBar>(R.id.peel_tolerance_seek).progress = 20
        assertEquals("20%", a.text(R.id.peel_tolerance_progress))
        assertEquals(20f, filter.last(1))
        a.click(R.id.peel_pure_bt)
        a.flip(R.id.peel_pure_switch)
        assertEquals(1, filter.last(3))
        a.click(R.id.peel_pure_color_ly)
        assertEquals(View.VISIBLE, a.v(R.id.video_color_palette).visibility)
        main.idle()
        val picker = a.v(R.id.color_palette_view)
        val t = SystemClock.uptimeMillis()
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, picker.width / 3f, picker.height.toFloat(), 0))
        val green = Color.HSVToColor(floatArrayOf(120f, 1f, 1f))
        assertArrayEquals(rgb(green), (filter.last(2) as FloatArray).rgbPart(), 0.01f)
        assertEquals(Color.HSVToColor(floatArrayOf(120f, 1f, 1f)),
            (a.v(R.id.peel_pure_color).background as GradientDrawable).color!!.defaultColor)
        a.click(R.id.color_palette_back)

        // Eyedropper for the key colour: a tap on the video takes the colour shown there.
        val video = a.video()
        val w = 16
        val h = 16
        // An NV21 frame (Y plane, then V,U for each 2×2 block): left half red, right half blue.
        val frame = ByteArray(w * h * 3 / 2)
        for (y in 0 until h) for (x in 0 until w) frame[y * w + x] = (if (x < w / 2) 82 else 41).toByte()
        for (y in 0 until h / 2) for (x in 0 until w / 2) {
            val o = w * h + y * w + x * 2
            frame[o] = (if (x < w / 4) 240 else 110).toByte()
            frame[o + 1] = (if (x < w / 4) 90 else 240).toByte()
        }
        video.updatePreviewFrame(frame, w, h)
        main.idle()
        a.click(R.id.peel_erase_color_ly)
        a.click(R.id.color_palette_get_real)
        assertEquals(View.VISIBLE, a.v(R.id.video_get_color).visibility)
        // Portrait turns the frame a quarter: its left half shows in the upper half of the view.
        val red = video.getColor(video.width / 2f, video.height / 4f)
        near(Color.RED, red)
        val (cx, cy) = video.centre()
        a.gesture(listOf(cx to cy - video.height / 4f))
        assertEquals(View.GONE, a.v(R.id.video_get_color).visibility)
        assertEquals(View.VISIBLE, a.v(R.id.video_peel_Ly).visibility)
        assertArrayEquals(rgb(red), (filter.last(0) as FloatArray).rgbPart(), 1e-6f)
        assertEquals(red, (a.v(R.id.peel_erase_color).background as GradientDrawable).color!!.defaultColor)

        // A picked picture fills the keyed area; picture and pure colour exclude each other.
        a.click(R.id.peel_pic_bt)
        a.click(R.id.peel_pic_color_ly)
        a.pickPicture(Color.MAGENTA, "peel.png", R.id.peel_pic_color)
        assertEquals(View.VISIBLE, a.v(R.id.peel_pic_color).visibility)
        a.flip(R.id.peel_pic_switch)
        assertFalse(a.findViewById<Switch>(R.id.peel_pure_switch).isChecked)
        assertEquals(0 to 1, filter.last(3) to filter.last(4))
        val pic = filter.bitmap
        near(Color.MAGENTA, pic.getPixel(pic.width / 2, pic.height / 2))

        // Erase off: the key filter leaves the chain and the settings go back.
        a.flip(R.id.peel_erase_switch)
        assertTrue(key().isEmpty())
        assertFalse(a.findViewById<Switch>(R.id.peel_pic_switch).isChecked)
        assertEquals("3%", a.text(R.id.peel_tolerance_progress))
        assertEquals(View.GONE, a.v(R.id.video_remove_peel_tag).visibility)
    }
}
