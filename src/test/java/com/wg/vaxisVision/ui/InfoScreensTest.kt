/*
 * Checks the information screens: ProtocolActivity for each agreement type, TutorialActivity's
 * seven-page pager with its locale images and rotation, and the ten-question FAQ. Each test builds
 * an activity with setup(), reads views by id and learns of started or finishing activities from
 * the activity itself or its shadow. shownImage finds the visible page through the tag a
 * FragmentPagerAdapter gives its page fragments, then reads which resource its drawable was made
 * from.
 */
package com.wg.vaxisVision.ui

import android.content.Intent
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.wg.vaxisVision.R
import com.wg.vaxisVision.ui.activity.NormalQuestionActivity
import com.wg.vaxisVision.ui.activity.ProtocolActivity
import com.wg.vaxisVision.ui.activity.TutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class InfoScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun eachAgreementTypeShowsItsTitleAndDocumentAndBackCloses() {
        // Each Triple holds the protocolType extra, the expected title string and the asset file
        // name.
        val types = listOf(
            Triple("protocolWgUser", R.string.user_protocol, "wg_user.html"),
            Triple("protocolWgPrivy", R.string.privy_protocol, "wg_privy.html"),
            Triple("protocolYLUser", R.string.yueliu_user_protocol, "yl_user.html"),
            Triple("protocolYLPrivy", R.string.yueliu_privy_protocol, "yl_privy.html"))
        for ((type, title, file) in types) {
            val intent = Intent(app, ProtocolActivity::class.java).putExtra("protocolType", type)
            val activity = Robolectric.buildActivity(ProtocolActivity::class.java, intent).setup().get()
            assertEquals(app.getString(title), activity.findViewById<TextView>(R.id.protocol_title_tx).text)
            // The WebView shadow records the last URL loaded, here an android_asset file URL
            // rather than a network address.
            val url = shadowOf(activity.findViewById<WebView>(R.id.protocol_web_view)).lastLoadedUrl
            assertEquals("file:///android_asset/protocol/$file", url)
            // Also opens the asset itself, so a missing or renamed file fails here and not only
            // the URL comparison.
            assertTrue(app.assets.open("protocol/$file").bufferedReader().readText().contains("<body>"))
            activity.findViewById<android.view.View>(R.id.protocol_back).performClick()
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun tutorialPagesThroughSevenImagesAndSkipCloses() {
        val activity = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.tutorial_view_pager)
        assertEquals(7, pager.adapter!!.count)
        // The default locale gets the images with the _en suffix.
        assertEquals(R.mipmap.tutorial0_en, shownImage(activity))

        pager.currentItem = 1
        // Idles so the page change and its fragment are processed before the image is read.
        ShadowLooper.idleMainLooper()
        assertEquals(R.mipmap.tutorial1_en, shownImage(activity))
        // The page text shows "1" when item 1 is the current item.
        assertEquals("1", activity.findViewById<TextView>(R.id.tutorial_page).text.toString())

        activity.findViewById<TextView>(R.id.tutorial_question).performClick()
        // The question link starts the FAQ screen.
        assertEquals(NormalQuestionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<TextView>(R.id.tutorial_skip).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tutorialSurvivesARotation() {
        val controller = Robolectric.buildActivity(TutorialActivity::class.java).setup()
        // The pager moves to page 2 before recreate, the same path as a configuration change such
        // as a rotation, and page 2 must still show afterwards.
        controller.get().findViewById<ViewPager>(R.id.tutorial_view_pager).currentItem = 2
        controller.recreate()
        assertEquals(R.mipmap.tutorial2_en, shownImage(controller.get()))
    }

    /**
     * The zh-rCN qualifier applies to this test only and selects the images without the _en
     * suffix.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    fun chineseLocaleGetsTheChineseImages() {
        val activity = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        assertEquals(R.mipmap.tutorial0, shownImage(activity))
    }

    @Test
    fun faqShowsTenQuestionsWithAnswersAndBackCloses() {
        val activity = Robolectric.buildActivity(NormalQuestionActivity::class.java).setup().get()
        for (i in 1..10) {
            // Ids and strings are looked up by name. getIdentifier returns 0 for an unknown name,
            // and the later text lookup then fails.
            val q = app.resources.getIdentifier("title$i", "id", app.packageName)
            // The first answer id is title_a, not title1_a. The others follow title{i}_a.
            val a = app.resources.getIdentifier(if (i == 1) "title_a" else "title${i}_a", "id", app.packageName)
            val question = app.resources.getIdentifier("question$i", "string", app.packageName)
            val answer = app.resources.getIdentifier("answer$i", "string", app.packageName)
            assertEquals(app.getString(question), activity.findViewById<TextView>(q).text.toString())
            assertEquals(app.getString(answer), activity.findViewById<TextView>(a).text.toString())
        }
        activity.findViewById<android.view.View>(R.id.question_back).performClick()
        assertTrue(activity.isFinishing)
    }

    // The image on the page the pager shows.
    private fun shownImage(activity: TutorialActivity): Int {
        val pager = activity.findViewById<ViewPager>(R.id.tutorial_view_pager)
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each page
        // fragment. The !! fails when no fragment carries it.
        val page = activity.supportFragmentManager.findFragmentByTag("android:switcher:${pager.id}:${pager.currentItem}")!!
        val drawable = page.requireView().findViewById<ImageView>(R.id.tutorial_img).drawable
        // The drawable shadow reports the resource id the drawable was loaded from.
        return shadowOf(drawable).createdFromResId
    }
}
