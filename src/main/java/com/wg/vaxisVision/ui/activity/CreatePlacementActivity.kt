/*
 * Keeps the clear icon and the create button's look in step with the text after every edit, and
 * sends the text with shootId when the button is pressed. The screen closes only when the view
 * model's live data brings code 1000; any other code, or null, leaves it open.
 */
package com.wg.vaxisVision.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.wg.vaxisVision.R
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.databinding.ActivityCreatePlacementBinding
import com.wg.vaxisVision.viewmodel.CreatePlacementViewModel

/**
 * Adds a placement to the shoot given as extra "shootId"; closes once the server has created it,
 * and the shoot list reloads on return.
 */
class CreatePlacementActivity : BaseActivity<ActivityCreatePlacementBinding, CreatePlacementViewModel>(),
    View.OnClickListener {
    private var shootId = ""

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_create_placement
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initData() {
        super.initData()
        // A missing extra leaves shootId empty, and it is sent that way.
        shootId = intent.getStringExtra("shootId") ?: ""
    }

    override fun initListener() {
        binding.createPlacementBack.setOnClickListener(this)
        binding.createPlacementClear.setOnClickListener(this)
        binding.createPlacementBt.setOnClickListener(this)

        binding.createPlacementEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // refreshView runs only on text edits, not on focus changes.
                refreshView()
            }
        })

        viewModel.createPlacementLiveData.mObserve(this) {
            if (it?.code == 1000) {
                finishAfterTransition()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.create_placement_back -> {
                finishAfterTransition()
            }

            R.id.create_placement_clear -> {
                binding.createPlacementEt.setText("")
            }

            R.id.create_placement_bt -> {
                createPlacement()
            }
        }
    }

    private fun createPlacement() {
        val placementStr = binding.createPlacementEt.text.toString()
        // Only the exact empty string is refused; "  " is sent as typed. The disabled look does
        // not stop clicks, so this check is what blocks empty input.
        if (placementStr == "") {
            return
        }
        // The server call goes through the view model; its answer arrives later through
        // createPlacementLiveData.
        viewModel.createPlacement(shootId, placementStr)
    }

    private fun refreshView() {
        val placementStr = binding.createPlacementEt.text.toString()
        // The clear icon needs focus and text together.
        if (binding.createPlacementEt.hasFocus() && placementStr != "") {
            binding.createPlacementClear.visibility = View.VISIBLE
        } else {
            binding.createPlacementClear.visibility = View.GONE
        }

        if (placementStr != "") {
            binding.createPlacementBt.setBackgroundResource(R.drawable.create_placement_bt_enable_bg)
            // Opaque white when there is text; the disabled branch uses the same white at alpha
            // 0x80.
            binding.createPlacementBt.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            binding.createPlacementBt.setBackgroundResource(R.drawable.create_placement_bt_disable_bg)
            binding.createPlacementBt.setTextColor(Color.parseColor("#80FFFFFF"))
        }
    }
}
