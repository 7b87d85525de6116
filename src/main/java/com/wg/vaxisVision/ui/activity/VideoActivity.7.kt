package com.wg.vaxisVision.ui.activity

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.SeekBar
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.wg.vaxisVision.R
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.connector.AtomDeviceConnectorListener
import com.wg.vaxisVision.connector.SocketStateListener
import com.wg.vaxisVision.connector.listener.OnMuxVideoListener
import com.wg.vaxisVision.databinding.ActivityVideoBinding
import com.wg.vaxisVision.listener.SelectColorListener
import com.wg.vaxisVision.utils.Utils
import com.wg.vaxisVision.view.CommonDialog
import jp.co.cyberagent.android.gpuimage.GPUImageView

class VideoActivity : BaseActivity<ActivityVideoBinding, BaseViewModel>(),
    View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnItemLongClickListener,
    OnItemClickListener, OnItemChildClickListener, AtomDeviceConnectorListener,
    SelectColorListener, OnMuxVideoListener, SocketStateListener{
    /**
     * This is non-null only while a dialog exists. onDismiss sets it back to null, so the next
     * showLivePush builds a fresh dialog.
     */
    private var livePushDialog: CommonDialog? = null

    // Saves the current frame to DCIM and toasts the saved path, or a failure message
    private fun getVideoBitmap(){
        // The file name is the current time in milliseconds, so separate captures get distinct
        // names. When no real path can be resolved from the returned uri, the fallback message is
        // shown instead.
        mGPUImageView?.saveToPictures("DCIM", System.currentTimeMillis().toString()+".jpg",
            GPUImageView.OnPictureSavedListener { uri ->
                Utils.showCenterToast(this,
                    Utils.getRealFilePathFromUri(this,uri) ?: "截图失败"
                )
            })

        // This is called right after the save is started, without waiting for the save callback.
        splashScreen()
    }

    private var mGPUImageView : GPUImageView? = null
    /**
     * Every tab is first cleared and its panel hidden, then only the tab at pos is highlighted and
     * shown. A pos outside 0..3 leaves all tabs cleared and all panels hidden.
     */
    private fun refreshPeel(pos: Int) {
        // "#00FFFFFF" has alpha 00, so it gives a fully transparent background. "#00ADBB" has only
        // six digits, so it parses as an opaque colour.
        peelEraseBt?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        peelToleranceBt?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        peelPureBt?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        peelPicBt?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        peelEraseLy?.visibility = View.GONE
        peelToleranceLy?.visibility = View.GONE
        peelPureLy?.visibility = View.GONE
        peelPicLy?.visibility = View.GONE
        when (pos) {
            0 -> {
                peelEraseLy?.visibility = View.VISIBLE
                peelEraseBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
            }
            1 -> {
                peelToleranceLy?.visibility = View.VISIBLE
                peelToleranceBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
            }
            2 -> {
                peelPureLy?.visibility = View.VISIBLE
                peelPureBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
            }
            3 -> {
                peelPicLy?.visibility = View.VISIBLE
                peelPicBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
            }
            else -> {}
        }
    }

    private var peelEraseBt: View? = null
    private var peelToleranceBt: View? = null
    private var peelPureBt: View? = null
    private var peelPicBt: View? = null
    private var peelEraseLy: View? = null
    private var peelToleranceLy: View? = null
    private var peelPureLy: View? = null
    private var peelPicLy: View? = null

    private var onionPicBt: View? = null
    private var onionTransBt: View? = null
    private var onionScaleBt: View? = null
    private var onionPicLy: View? = null
    private var onionTransLy: View? = null
    private var onionScaleLy: View? = null

    /**
     * This follows the same reset-then-select rule as refreshPeel, for positions 0..2. Any other
     * value hides every panel.
     */
    private fun refreshOnionSkin(pos: Int) {
        onionPicBt?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        onionTransBt?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        onionScaleBt?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        onionPicLy?.visibility = View.GONE
        onionTransLy?.visibility = View.GONE
        onionScaleLy?.visibility = View.GONE
        when (pos) {
            0 -> {
                onionPicLy?.visibility = View.VISIBLE
                onionPicBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
            }
            1 -> {
                onionTransLy?.visibility = View.VISIBLE
                onionTransBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
            }
            2 -> {
                onionScaleLy?.visibility = View.VISIBLE
                onionScaleBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
            }
            else -> {}
        }
    }

    private var markCenterBt: View? = null
    private var markTransBt: View? = null
    private var markBaseLineBt: View? = null
    private var markShadeBt: View? = null
    private var markSafeBt: View? = null
    private var markCenterLy: View? = null
    private var markTransLy: View? = null
    private var markBaseLineLy: View? = null
    private var markShadeLy: View? = null
    private var markSafeLy: View? = null

    private fun refreshMark(pos: Int) {
        markCenterBt?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        markTransBt?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        markBaseLineBt?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        markShadeBt?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        markSafeBt?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        markCenterLy?.visibility = View.GONE
        markTransLy?.visibility = View.GONE
        markBaseLineLy?.visibility = View.GONE
        markShadeLy?.visibility = View.GONE
        markSafeLy?.visibility = View.GONE
        // Positions 2 and 3 select shade and baseline, which is not the order the fields are
        // declared in.
        when (pos) {
            0 -> {
                markCenterLy?.visibility = View.VISIBLE
                markCenterBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
            }
            1 -> {
                markTransLy?.visibility = View.VISIBLE
                markTransBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
            }
            2 -> {
                markShadeLy?.visibility = View.VISIBLE
                markShadeBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
            }
            3 -> {
                markBaseLineLy?.visibility = View.VISIBLE
                markBaseLineBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
            }
            4 -> {
                markSafeLy?.visibility = View.VISIBLE
                markSafeBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
            }
            else -> {}
        }
    }

    private var shootMonochromeBt: View? = null
    private var shootSharpenBt: View? = null
    private var shootEnlargeBt: View? = null
    private var shootFocusBt: View? = null
    private var shootSingleBt: View? = null
    private var shootZebraBt: View? = null
    private var shootPseudoBt: View? = null
    private var shootMonochromeLy: View? = null
    private var shootSharpenLy: View? = null
    private var shootEnlargeLy: View? = null
    private var shootFocusLy: View? = null
    private var shootSingleLy: View? = null
    private var shootZebraLy: View? = null
    private var shootPseudoLy: View? = null

    /**
     * This follows the same reset-then-select rule, for positions 0..6.
     */
    private fun refreshShoot(pos: Int) {
        shootMonochromeBt?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        shootSharpenBt?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        shootEnlargeBt?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        shootFocusBt?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        shootSingleBt?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        shootZebraBt?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        shootPseudoBt?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        shootMonochromeLy?.visibility = View.GONE
        shootSharpenLy?.visibility = View.GONE
        shootEnlargeLy?.visibility = View.GONE
        shootFocusLy?.visibility = View.GONE
        shootSingleLy?.visibility = View.GONE
        shootZebraLy?.visibility = View.GONE
        shootPseudoLy?.visibility = View.GONE
        // The index order here differs from the field order. 0 is focus, 1 single, 2 zebra, 3
        // pseudo, 4 monochrome, 5 sharpen and 6 enlarge, so callers must pass positions in this
        // order.
        when (pos) {
            0 -> {
                shootFocusLy?.visibility = View.VISIBLE
                shootFocusBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
            }
            1 -> {
                shootSingleLy?.visibility = View.VISIBLE
                shootSingleBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
            }
            2 -> {
                shootZebraLy?.visibility = View.VISIBLE
                shootZebraBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
            }
            3 -> {
                shootPseudoLy?.visibility = View.VISIBLE
                shootPseudoBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
            }
            4 -> {
                shootMonochromeLy?.visibility = View.VISIBLE
                shootMonochromeBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
            }
            5 -> {
                shootSharpenLy?.visibility = View.VISIBLE
                shootSharpenBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
            }
            6 -> {
                shootEnlargeLy?.visibility = View.VISIBLE
                shootEnlargeBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
            }
            else -> {}
        }
    }

    private fun showLivePush(){
        // The icon switches to the open state before the dialog shows, and onDismiss switches it
        // back to the closed state.
        binding.videoLiveImg?.setImageResource(R.mipmap.live_open)
        if (livePushDialog == null){
            livePushDialog = CommonDialog(R.layout.dialog_live_push,this,Gravity.CENTER,object :
                CommonDialog.CommonDialogListener {
                override fun onDismiss() {
                    binding.videoLiveImg?.setImageResource(R.mipmap.live_close)
                    livePushDialog = null
                }

            })
            // The cancel listener is attached only when the dialog is created, so a reused dialog
            // keeps its existing listener.
            livePushDialog?.getChildView(R.id.dialog_live_push_cancel)?.setOnClickListener {
                livePushDialog?.dismiss()
            }
        }
        // show() runs on every call, whether the dialog was just built or already existed.
        livePushDialog?.show()
    }

    /**
     * Back closes only the first visible panel, checked in the order mark, shoot, lut, and brings
     * back the top control bar. The activity is left only when none of these panels is visible.
     */
    override fun onBackPressed() {
        when {
            binding.videoMarkLy?.visibility == View.VISIBLE -> {
                binding.videoMarkLy?.visibility = View.GONE
                binding.videoTopControlLy.visibility = View.VISIBLE
            }
            binding.videoShootLy?.visibility == View.VISIBLE -> {
                binding.videoShootLy?.visibility = View.GONE
                binding.videoTopControlLy.visibility = View.VISIBLE
            }
            binding.videoLutLy?.visibility == View.VISIBLE -> {
                binding.videoLutLy?.visibility = View.GONE
                binding.videoTopControlLy.visibility = View.VISIBLE
            }
            else -> {//其他情况直接弹出
                // The record status is cleared and the record lock is set before back() is called.
                Utils.setRecordStatus(null)
                Utils.setRecordLock(true)
                back()
            }
        }
    }
}
