package com.wg.vaxisVision.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.wg.vaxisVision.databinding.FragmentTutorialImgBinding

/**
 * One page of the tutorial: a full-screen image. The image is kept in the arguments, so the
 * page the system recreates (after a rotation) shows it again.
 */
class TutorialImgFragment() : Fragment() {

    constructor(imgResId: Int) : this() {
        arguments = Bundle().apply { putInt("imgResId", imgResId) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentTutorialImgBinding.inflate(inflater, container, false)
        binding.tutorialImg.setImageResource(requireArguments().getInt("imgResId"))
        return binding.root
    }
}
