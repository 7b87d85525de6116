package com.wg.vaxisVision.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.wg.vaxisVision.databinding.FragmentTutorialImgBinding

/**
 * One page of the tutorial: a full-screen image.
 */
class TutorialImgFragment(private val imgResId: Int) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentTutorialImgBinding.inflate(inflater, container, false)
        binding.tutorialImg.setImageResource(imgResId)
        return binding.root
    }
}
