/*
 * Tutorial pager that shows seven full-screen images. It picks the Chinese set when Utils.isZh is
 * true and the English set otherwise. initData fills the fragment list, hands it to a
 * FragmentPagerAdapter and attaches this activity as the page listener. The listener writes the
 * page number into a label drawn with a font loaded from assets. Skip closes the tutorial, and the
 * question button opens the common-questions screen.
 */
package com.wg.vaxisVision.ui.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.wg.vaxisVision.R
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.databinding.ActivityTutorialBinding
import com.wg.vaxisVision.ui.fragment.TutorialImgFragment
import com.wg.vaxisVision.utils.Utils

import java.util.ArrayList

class TutorialActivity : BaseActivity<ActivityTutorialBinding, BaseViewModel>(),
    View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Page fragments in display order. The adapter reads this list directly, so the list must be
     * filled before the adapter is set.
     */
    private val fragments = ArrayList<TutorialImgFragment>()

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_tutorial
    }

    override fun initVariableId(): Int {
        return 0;
    }

    override fun initListener() {
        binding.tutorialSkip.setOnClickListener(this)
        binding.tutorialQuestion.setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        if (Utils.isZh(this)) {
            fragments.add(TutorialImgFragment(R.mipmap.tutorial0))
            fragments.add(TutorialImgFragment(R.mipmap.tutorial1))
            fragments.add(TutorialImgFragment(R.mipmap.tutorial2))
            fragments.add(TutorialImgFragment(R.mipmap.tutorial3))
            fragments.add(TutorialImgFragment(R.mipmap.tutorial4))
            fragments.add(TutorialImgFragment(R.mipmap.tutorial5))
            fragments.add(TutorialImgFragment(R.mipmap.tutorial6))
        } else {
            fragments.add(TutorialImgFragment(R.mipmap.tutorial0_en))
            fragments.add(TutorialImgFragment(R.mipmap.tutorial1_en))
            fragments.add(TutorialImgFragment(R.mipmap.tutorial2_en))
            fragments.add(TutorialImgFragment(R.mipmap.tutorial3_en))
            fragments.add(TutorialImgFragment(R.mipmap.tutorial4_en))
            fragments.add(TutorialImgFragment(R.mipmap.tutorial5_en))
            fragments.add(TutorialImgFragment(R.mipmap.tutorial6_en))
        }
        // getItem returns the prebuilt instances rather than creating new ones, and getCount
        // follows the list size. Adding a page therefore means adding it to both locale branches.
        binding.tutorialViewPager.adapter =
            object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getCount(): Int {
                    return fragments.size
                }
            }
        // ViewPager does not report the first page through onPageSelected, so the label keeps its
        // layout text until the first page change.
        binding.tutorialViewPager.addOnPageChangeListener(this)
        // The font file must exist in the app's assets, because createFromAsset throws when it
        // cannot load the font.
        val typeface = Typeface.createFromAsset(assets, "record_time.ttf");
        binding.tutorialPage.typeface = typeface
    }

    /**
     * Only page selection matters here. The other listener callbacks are required by the interface
     * and left empty.
     */
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        // The first page shows no page number
        if (position == 0) {
            binding.tutorialPage.text = ""
        } else {
            binding.tutorialPage.text = position.toString()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tutorial_skip -> {
                finishAfterTransition()
            }
            R.id.tutorial_question -> {
                startActivity(NormalQuestionActivity::class.java)
            }
        }
    }
}
