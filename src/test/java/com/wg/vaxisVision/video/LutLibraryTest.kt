/*
 * Drives VideoActivity's LUT panel under Robolectric and checks what it shows against
 * LutDBManager: built-ins come from getList(2), imported LUTs from getList(1) and starred ones
 * from getCollectList(). Each test opens the panel on one tab, then reads names from the
 * recycler's adapter and the applied LUT from the lookup filter on the GPUImage view. Imports
 * write a .cube file under Download, answer the document picker with a storage-provider URI and
 * poll until one of three result toasts appears. Glide and the import finish off the main thread,
 * so the helpers idle the main looper and poll with deadlines.
 */
package com.wg.vaxisVision.video

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import android.provider.DocumentsContract
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wg.vaxisVision.R
import com.wg.vaxisVision.StandIns
import com.wg.vaxisVision.adapter.LoadLutAdapter
import com.wg.vaxisVision.connector.utils.Constant
import com.wg.vaxisVision.database.LutDBManager
import com.wg.vaxisVision.ui.activity.VideoActivity
import jp.co.cyberagent.android.gpuimage.GPUImageView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.math.abs

/** The LUT panel's built-in, imported and collected LUTs. Real pixels (native graphics) for the LUT images. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LutLibraryTest {

    /**
     * A getter, so each use takes the shadow of the main looper current at that moment.
     */
    private val main get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        // Imported LUTs are deleted here because the database object outlives a single test;
        // built-ins are left alone.
        StandIns.pointAtThisMachine() // no stand-in device: the connect fails, which these tests don't need
        StandIns.actAsPhone() // a phone's DCIM folder
        // Robolectric keeps the app's database object from one test to the next: start with no imported LUT.
        LutDBManager.getInstance().run { getList(1)?.forEach { delLut(it.name) } }
    }

    /**
     * setup() takes the activity through create, start and resume. The tab argument is the id of a
     * tab button: lut_default_bt, lut_add_bt or lut_collect_bt.
     */
    private fun openLuts(tab: Int): VideoActivity {
        val a = Robolectric.buildActivity(VideoActivity::class.java).setup().get()
        a.findViewById<View>(R.id.video_lut_menu).performClick()
        a.findViewById<View>(tab).performClick()
        return a
    }

    /**
     * In the imported tab, position 0 is the "+" tile, whose name is "". That is why names there
     * start with "".
     */
    private fun VideoActivity.names(): List<String> =
        (findViewById<RecyclerView>(R.id.lut_recycler).adapter as LoadLutAdapter).data.map { it.name }
    /**
     * Idles first so that the recycler has laid out and bound its holders. The !! fails the test
     * if the position is not bound.
     */
    private fun VideoActivity.item(position: Int): View {
        main.idle()
        return findViewById<RecyclerView>(R.id.lut_recycler).findViewHolderForAdapterPosition(position)!!.itemView
    }
    private fun VideoActivity.shown(position: Int, id: Int) = item(position).findViewById<View>(id).visibility
    /**
     * Gives null only when the view's filter is not a GPUImageFilterGroup. single() fails the test
     * if a group holds no lookup filter or more than one.
     */
    private fun VideoActivity.lut(): Bitmap? =
        ((findViewById<GPUImageView>(R.id.surface_view).filter as? GPUImageFilterGroup)?.filters
            ?.filterIsInstance<GPUImageLookupFilter>()?.single())?.bitmap
    /**
     * The latest toast carries a custom LinearLayout whose first child is the TextView. The chain
     * of casts throws if no toast has been shown.
     */
    private fun toastText() =
        ((ShadowToast.getLatestToast().view as LinearLayout).getChildAt(0) as TextView).text.toString()
    /**
     * Returns null until some popup has been shown. Later checks use assertSame to prove the hint
     * is the same object.
     */
    private fun hint() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    /**
     * Compares red, green and blue each to within 8 and ignores alpha. For example, 0x808080
     * against 0x878787 differs by 7 per channel, so it passes.
     */
    private fun close(expected: Int, actual: Int) =
        assertTrue("${Integer.toHexString(expected)} vs ${Integer.toHexString(actual)}",
            listOf(Color::red, Color::green, Color::blue).all { abs(it(expected) - it(actual)) <= 8 })
    private fun Bitmap.centre() = getPixel(width / 2, height / 2)

    /** Waits until Glide has put the item's cover, of the given colour, in its image view. */
    private fun VideoActivity.coverShows(position: Int, colour: Int) {
        // Polls for up to 20 s. Each round's item() call idles the main looper, so results that
        // Glide posts there reach the view.
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            val shown = (item(position).findViewById<ImageView>(R.id.adapter_lut_collect_img).drawable as? BitmapDrawable)?.bitmap?.centre()
            if (shown != null && (listOf(Color::red, Color::green, Color::blue).all { abs(it(colour) - it(shown)) <= 8 })) return
            // Throws with the last centre colour in hex, or null if no bitmap has arrived yet.
            check(System.currentTimeMillis() < deadline) { "cover not shown: ${shown?.let(Integer::toHexString)}" }
            Thread.sleep(50)
        }
    }

    /** A .cube file: rows red fastest, each channel through f. */
    private fun cube(size: Int, f: (Double) -> Double) = buildString {
        // The header gives a 3D size and a 0..1 domain. The loops then write size³ rows with b
        // outermost and r innermost. Each channel is index/(size-1): size 2 gives 0.0 and 1.0, and
        // size 17 gives steps of 1/16.
        append("# made for the test\nTITLE \"test\"\nLUT_3D_SIZE $size\nDOMAIN_MIN 0.0 0.0 0.0\nDOMAIN_MAX 1.0 1.0 1.0\n")
        for (b in 0 until size) for (g in 0 until size) for (r in 0 until size)
            append("${f(r / (size - 1.0))} ${f(g / (size - 1.0))} ${f(b / (size - 1.0))}\n")
    }

    /** Writes [text] to Download/[name], taps "+" and answers the system document picker with it; gives the toast. */
    private fun VideoActivity.import(name: String, text: String): String {
        // Position 0 is the "+" tile, and tapping it starts the document picker.
        File(Environment.getExternalStorageDirectory(), "Download/$name").apply { parentFile!!.mkdirs(); writeText(text) }
        assertTrue(item(0).performClick())
        // The recorded request is kept so that receiveResult can send the answer back with its
        // request code.
        val picker = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // Document id "primary:Download/<name>" under the external storage documents authority, as
        // that provider names the file.
        val uri = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Download/$name")
        // The count taken before the result keeps an earlier toast with the same text from passing
        // as the answer.
        val before = ShadowToast.shownToastCount()
        shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        val results = listOf(R.string.lut_add_success, R.string.lut_exists, R.string.lut_add_fail).map(::getString)
        // Polls for up to 60 s, idling the main looper between sleeps.
        val deadline = System.currentTimeMillis() + 60_000
        while (!(ShadowToast.shownToastCount() > before && toastText() in results)) {
            check(System.currentTimeMillis() < deadline) { "no answer to the import" }
            Thread.sleep(50)
            main.idle()
        }
        return toastText()
    }

    /**
     * A 512×512 LUT image (8×8 tiles of 64×64, blue picks the tile) gives [expected] for the colour (r, g, b) on 0..63.
     * The host's bitmaps read copyPixelsFromBuffer's bytes as blue-green-red where a phone reads red-green-blue, so the
     * colours checked have equal red and blue.
     */
    private fun Bitmap.maps(r: Int, g: Int, b: Int, expected: Int) = close(expected, getPixel(b % 8 * 64 + r, b / 8 * 64 + g))

    @Test
    fun builtInLutsShowTheirCoversAndTurnOnAndOff() {
        val a = openLuts(R.id.lut_default_bt)
        // Built-ins come in the adapter's order.
        val builtIns = LutDBManager.getInstance().getList(2)!!
        assertEquals(14, builtIns.size)
        assertEquals(builtIns.map { it.name }, a.names())
        val first = builtIns[0]
        // For a built-in, coverBitmapPath holds a drawable resource id as text. The resource is
        // decoded so its centre pixel can be compared with the cover.
        a.coverShows(0, BitmapFactory.decodeResource(a.resources, first.coverBitmapPath!!.toInt()).centre())

        assertTrue(a.item(0).performClick())
        val lut = a.lut()!!
        assertEquals(512 to 512, lut.width to lut.height)
        // sameAs compares every pixel with the built-in's LUT resource.
        assertTrue(lut.sameAs(BitmapFactory.decodeResource(a.resources, first.lutBitmapPath!!.toInt())))
        assertEquals(View.VISIBLE, a.shown(0, R.id.adapter_lut_select))

        assertTrue(a.item(0).performClick()) // tapped again: off
        assertNull(a.lut())
        assertEquals(View.GONE, a.shown(0, R.id.adapter_lut_select))
    }

    @Test
    fun importedCubeFilesAreListedWithTheirCoversAndApply() {
        val a = openLuts(R.id.lut_add_bt)
        assertEquals(listOf(""), a.names()) // only "+"
        assertNull(hint())

        // A size-2 identity cube has 8 rows.
        assertEquals(a.getString(R.string.lut_add_success), a.import("identity2.cube", cube(2) { it }))
        assertEquals(listOf("", "identity2"), a.names())
        val saved = LutDBManager.getInstance().getList(1)!!.single()
        // Stored paths are derived from the file name without ".cube": identity2.cube becomes
        // Lut_identity2_filter.jpg and Lut_identity2_filterCover.jpg.
        assertEquals(Constant.filtersPath + "Lut_identity2_filter.jpg", saved.lutBitmapPath)
        assertEquals(Constant.filtersPath + "Lut_identity2_filterCover.jpg", saved.coverBitmapPath)
        val hint = hint()!! // the first time the imported tab has items
        assertTrue(hint.isShowing)
        assertEquals(a.getString(R.string.video_lut_long_click_des), (hint.contentView as TextView).text.toString())
        hint.dismiss()
        a.coverShows(1, Color.rgb(140, 140, 140)) // the default cover, through the identity

        assertTrue(a.item(1).performClick())
        a.lut()!!.apply {
            assertEquals(512 to 512, width to height)
            maps(63, 63, 63, Color.WHITE); maps(0, 0, 0, Color.BLACK)
            // maps(48, 16, 48) reads the tile 48/8 = 6 rows down, at x = 48 and y = 6*64+16 = 400.
            // Under the identity, 48/63*255 ≈ 194 and 16/63*255 ≈ 65.
            maps(48, 16, 48, Color.rgb(194, 65, 194)); maps(32, 32, 32, Color.rgb(130, 130, 130))
        }

        assertEquals(a.getString(R.string.lut_add_success), a.import("invert17.cube", cube(17) { 1 - it }))
        assertEquals(listOf("", "identity2", "invert17"), a.names())
        assertSame(hint, hint()) // shown once only
        // 255 - 140 = 115: the inverted default cover.
        a.coverShows(2, Color.rgb(115, 115, 115))
        assertTrue(a.item(2).performClick())
        a.lut()!!.apply {
            maps(63, 63, 63, Color.BLACK); maps(0, 0, 0, Color.WHITE)
            // Inversion gives 255-194 = 61 and 255-65 = 190. The mid grey goes from 130 to 125.
            maps(48, 16, 48, Color.rgb(61, 190, 61)); maps(32, 32, 32, Color.rgb(125, 125, 125))
        }

        // The same name a second time is refused, and the list stays unchanged.
        assertEquals(a.getString(R.string.lut_exists), a.import("identity2.cube", cube(2) { it }))
        assertEquals(listOf("", "identity2", "invert17"), a.names())

        // Graded files overshoot 0..1 a little: the ends stay black and white.
        assertEquals(a.getString(R.string.lut_add_success), a.import("overshoot2.cube", cube(2) { it * 1.02 - 0.01 }))
        // Position 3 is overshoot2. Its rows run from -0.01 to 1.01, so the checks show the ends
        // clamped to black and white.
        assertTrue(a.item(3).performClick())
        a.lut()!!.apply { maps(63, 63, 63, Color.WHITE); maps(0, 0, 0, Color.BLACK) }
    }

    @Test
    fun theStarTogglesALutInTheCollectedTab() {
        val a = openLuts(R.id.lut_collect_bt)
        // With nothing collected, the empty-state view replaces the recycler.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.lut_no_lut).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.lut_recycler).visibility)

        a.findViewById<View>(R.id.lut_default_bt).performClick()
        // Position 1 is the second built-in, since the default tab has no "+" tile.
        val name = a.names()[1]
        assertTrue(a.item(1).findViewById<View>(R.id.adapter_lut_collect_state).performClick())
        val star = a.item(1).findViewById<ImageView>(R.id.adapter_lut_collect_state)
        // The star's drawable switches to the collected mipmap.
        assertEquals(R.mipmap.collected, shadowOf(star.drawable).createdFromResId)

        a.findViewById<View>(R.id.lut_collect_bt).performClick()
        assertEquals(listOf(name), a.names())
        assertEquals(View.GONE, a.findViewById<View>(R.id.lut_no_lut).visibility)
        assertEquals(listOf(name), LutDBManager.getInstance().getCollectList()!!.map { it.name })

        assertTrue(a.item(0).findViewById<View>(R.id.adapter_lut_collect_state).performClick()) // un-collect
        assertEquals(emptyList<String>(), a.names())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.lut_no_lut).visibility)
        assertEquals(emptyList<String>(), LutDBManager.getInstance().getCollectList()!!.map { it.name })
    }

    @Test
    fun aLongPressOffersToDeleteAnImportedLutAndCancelWithdrawsIt() {
        val a = openLuts(R.id.lut_add_bt)
        a.import("first.cube", cube(2) { it })
        hint()?.dismiss()
        a.import("second.cube", cube(2) { it })
        assertTrue(a.item(1).performClick()) // "first" is on
        assertTrue(a.lut() != null)

        // A long press on "second" shows its delete control. Cancel then brings the star back.
        a.item(2).performLongClick()
        assertEquals(View.VISIBLE, a.shown(2, R.id.adapter_lut_collect_del))
        assertTrue(a.item(2).findViewById<View>(R.id.adapter_lut_del_cancel).performClick())
        assertEquals(View.GONE, a.shown(2, R.id.adapter_lut_collect_del))
        assertEquals(View.VISIBLE, a.shown(2, R.id.adapter_lut_collect_state))

        // Deleting "first", the LUT that is on, removes it from both the adapter and the database.
        a.item(1).performLongClick()
        assertTrue(a.item(1).findViewById<View>(R.id.adapter_lut_collect_del).performClick())
        assertEquals(a.getString(R.string.del_lut), toastText())
        assertEquals(listOf("", "second"), a.names())
        assertEquals(listOf("second"), LutDBManager.getInstance().getList(1)!!.map { it.name })
        assertNull(a.lut()) // it was on: the filter is off
    }

    @Test
    fun aBrokenCubeFileIsRefused() {
        val a = openLuts(R.id.lut_add_bt)
        val fail = a.getString(R.string.lut_add_fail)
        // The identity's last row "1.0 1.0 1.0" becomes "1.0 one 1.0", which is a row that cannot
        // be parsed.
        assertEquals(fail, a.import("unreadable.cube", cube(2) { it }.replace("\n1.0 1.0 1.0\n", "\n1.0 one 1.0\n")))
        // The text ends with "\n", so lines() yields a trailing "". Dropping 3 leaves 6 of the 8
        // rows.
        assertEquals(fail, a.import("short.cube", cube(2) { it }.lines().dropLast(3).joinToString("\n")))
        // After both refusals, only "+" remains and the database holds no imported LUT.
        assertEquals(listOf(""), a.names())
        assertEquals(emptyList<String>(), LutDBManager.getInstance().getList(1)!!.map { it.name })
    }
}
