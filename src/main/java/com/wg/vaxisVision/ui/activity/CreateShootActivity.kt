/*
 * Builds a shoot and its first placement from two text fields. Every edit in either field runs
 * refreshView, which shows or hides each field's clear button and restyles the submit button.
 * Submitting sends only the shoot name. The placement request is sent from the createShootLiveData
 * observer once that response arrives, and the screen closes only when the placement response also
 * reports code 1000. The two LiveData observers therefore chain the two requests in a fixed order.
 */
package com.wg.vaxisVision.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.wg.vaxisVision.R
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.databinding.ActivityCreateShootBinding
import com.wg.vaxisVision.viewmodel.CreateShootViewModel

class CreateShootActivity: BaseActivity<ActivityCreateShootBinding,CreateShootViewModel>(), View.OnClickListener {
    override fun initVariableId(): Int {
        return 0
    }


    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_create_shoot
    }

    override fun initListener() {
        binding.createShootBack.setOnClickListener(this)
        binding.createShootPlacementClear.setOnClickListener(this)
        binding.createShootClear.setOnClickListener(this)
        binding.createShootBt.setOnClickListener(this)

        // Both watchers act only in afterTextChanged. refreshView reads both fields, so an edit in
        // one field also updates the controls that belong to the other.
        binding.createShootEt.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                refreshView()
            }
        })

        binding.createShootPlacementEt.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                refreshView()
            }
        })

        // Once the shoot exists, create its placement with the entered name
        viewModel.createShootLiveData.mObserve(this, {
            if(it?.code == 1000){
                // The placement name is read when the shoot response arrives, not when the button
                // was tapped, so edits made in between are used. Only a response with code 1000
                // continues.
                viewModel.createPlacement(it.data.shootId, binding.createShootPlacementEt.text.toString())
            }
        })

        // A null response or any code other than 1000 leaves the screen open, and nothing here
        // reports the failure.
        viewModel.createPlacementLiveData.mObserve(this,{
            if(it?.code == 1000){
                finishAfterTransition()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.create_shoot_back -> {
                finishAfterTransition()
            }

            R.id.create_shoot_clear -> {
                binding.createShootEt.setText("")
            }

            R.id.create_shoot_placement_clear -> {
                binding.createShootPlacementEt.setText("")
            }

            R.id.create_shoot_bt -> {
                createShoot()
            }
        }
    }

    /**
     * The shoot name is sent only when both fields are filled. The placement name is not sent here
     * and is read again when the shoot response arrives.
     */
    private fun createShoot() {
        val etStr = binding.createShootEt.text.toString()
        val placementStr = binding.createShootPlacementEt.text.toString()
        // Only the empty string is rejected, so a field that holds just spaces passes. refreshView
        // restyles the button but leaves it clickable, which makes this check the only guard
        // against empty input.
        if(etStr == "" || placementStr == ""){
            return
        }

        viewModel.createShoot(etStr)
    }


    private fun refreshView(){
        val str = binding.createShootEt.text.toString()
        val placementStr = binding.createShootPlacementEt.text.toString()
        // A clear button shows only while its field has focus and holds text. Moving focus alone
        // does not update this, because refreshView runs only on text changes.
        if(binding.createShootEt.hasFocus() && str != ""){
            binding.createShootClear.visibility = View.VISIBLE
        }else{
            binding.createShootClear.visibility = View.GONE
        }

        if(binding.createShootPlacementEt.hasFocus() && placementStr != ""){
            binding.createShootPlacementClear.visibility = View.VISIBLE
        }else{
            binding.createShootPlacementClear.visibility = View.GONE
        }

        // This matches the guard in createShoot, so the enabled look appears exactly when a tap
        // will send a request. The disabled text colour is white at about half opacity.
        if(str != "" && placementStr != ""){
            binding.createShootBt.setBackgroundResource(R.drawable.create_placement_bt_enable_bg)
            binding.createShootBt.setTextColor(Color.parseColor("#FFFFFF"))
        }else{
            binding.createShootBt.setBackgroundResource(R.drawable.create_placement_bt_disable_bg)
            binding.createShootBt.setTextColor(Color.parseColor("#80FFFFFF"))
        }
    }
}
