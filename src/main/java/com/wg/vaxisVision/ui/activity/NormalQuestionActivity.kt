/*
 * Shows a static list of frequently asked questions, with a back button that closes the screen
 * using its transition. On setup it loads the record_time.ttf font from the app's assets. It then
 * applies that font to ten question titles and their ten answer views, so the list shares one
 * custom typeface.
 */
package com.wg.vaxisVision.ui.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import com.wg.vaxisVision.R
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.databinding.ActivityNormalQuestionBinding

class NormalQuestionActivity: BaseActivity<ActivityNormalQuestionBinding, BaseViewModel>(),View.OnClickListener {
    override fun initVariableId(): Int {
        return 0
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_normal_question
    }

    override fun initListener() {
        binding.questionBack.setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        // Typeface.createFromAsset throws if the asset is missing. The font is loaded once here
        // and the same instance is shared by all twenty views.
        val typeface:Typeface = Typeface.createFromAsset(assets, "record_time.ttf")
        // The first answer view is named titleA, while the later ones follow the titleNA pattern
        // from title2A to title10A.
        binding.title1.typeface = typeface
        binding.titleA.typeface = typeface
        binding.title2.typeface = typeface
        binding.title2A.typeface = typeface
        binding.title3.typeface = typeface
        binding.title3A.typeface = typeface
        binding.title4.typeface = typeface
        binding.title4A.typeface = typeface
        binding.title5.typeface = typeface
        binding.title5A.typeface = typeface
        binding.title6.typeface = typeface
        binding.title6A.typeface = typeface
        binding.title7.typeface = typeface
        binding.title7A.typeface = typeface
        binding.title8.typeface = typeface
        binding.title8A.typeface = typeface
        binding.title9.typeface = typeface
        binding.title9A.typeface = typeface
        binding.title10.typeface = typeface
        binding.title10A.typeface = typeface
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.question_back ->{
                finishAfterTransition()
            }
        }
    }
}
