package com.wg.vaxisVision.ui.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Switch
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.wg.vaxisVision.R
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.connector.AtomDeviceConnector
import com.wg.vaxisVision.connector.AtomDeviceConnectorListener
import com.wg.vaxisVision.connector.SocketStateListener
import com.wg.vaxisVision.connector.listener.OnMuxVideoListener
import com.wg.vaxisVision.databinding.ActivityVideoBinding
import com.wg.vaxisVision.entity.MonochromeState
import com.wg.vaxisVision.entity.OnionPeelState
import com.wg.vaxisVision.entity.RecordStatusBean
import com.wg.vaxisVision.entity.VideoStateManager
import com.wg.vaxisVision.listener.SelectColorListener
import com.wg.vaxisVision.utils.BrightnessUtil
import com.wg.vaxisVision.utils.SharedPreHelper
import com.wg.vaxisVision.utils.Sound
import com.wg.vaxisVision.utils.Utils
import com.wg.vaxisVision.view.ColorPickerView
import com.wg.vaxisVision.view.SelectColorView
import java.util.Timer
import java.util.TimerTask
import jp.co.cyberagent.android.gpuimage.GPUImageView

class VideoActivity : BaseActivity<ActivityVideoBinding, BaseViewModel>(),View.OnClickListener, SeekBar.OnSeekBarChangeListener
, OnItemLongClickListener, OnItemClickListener, OnItemChildClickListener, AtomDeviceConnectorListener, SelectColorListener
, OnMuxVideoListener,SocketStateListener {

    private var atomDeviceConnector: AtomDeviceConnector? = null
    private var isRecordIng = false
    private var isBright = false
    private var isUiLock = false
    private var recordTime: Long = 0L

    //TODO:是否打开录音提示
    private var startSound: Sound? = null
    private var stopSound: Sound? = null

    //TODO:滤镜状态
    private val selectFocusView = SelectColorView()
    private var shootFocusSwitch: Switch? = null
    private var shootFocusSeekBar: SeekBar? = null
    private var shootMonochromeSwitch: Switch? = null
    private var shootZebraSwitch: Switch? = null
    private var shootZebraSeekBar: SeekBar? = null
    private val selectMonochromeView = SelectColorView()

    //vTODO:录制计时
    private var mRecTimer: Timer? = null
    private var mRecTimerTask: TimerTask? = null
    private var handler = Handler()

    //TODO:录制计时
    private fun startRec() {
        // A second call while the timer exists does nothing, so audio capture and the start sound
        // are never triggered twice.
        if (mRecTimer == null) {
            mRecTimer = Timer()
            // TimerTask runs off the main thread, so the label update and counter are posted
            // through the handler to the thread it was created on.
            mRecTimerTask = object : TimerTask() {
                override fun run() {
                    handler.post {
                        if (isRecordIng) {
                            binding?.videoRecordTime?.apply {
                                // The value is shown before it is incremented, so the first tick
                                // displays 0.
                                text = Utils.getRecTimeStr(recordTime)
                                setTextColor(Color.parseColor("#E23331"))
                            }
                            // One step per 10 ms tick, and only while isRecordIng is set, so the
                            // timer can run without advancing the count.
                            recordTime += 1
                        }
                    }
                }
            }
            mRecTimer?.schedule(mRecTimerTask, 0, 10)
            atomDeviceConnector?.startVideoAudio()
            // A null preference counts as off.
            if (SharedPreHelper().recHint == true){
                startSound?.play()
            }
        }
    }

    private fun stopRec() {
        atomDeviceConnector?.stopVideoAudio()
        mRecTimer?.cancel()
        mRecTimerTask?.cancel()
        // A cancelled Timer cannot be scheduled again, so both are cleared for startRec to build
        // new ones.
        mRecTimer = null
        mRecTimerTask = null

        // The counter resets to 0 on every stop, so the next recording starts from zero.
        recordTime = 0L
        binding?.videoRecordTime?.apply {
            text = Utils.getRecTimeStr(recordTime)
            setTextColor(Color.parseColor("#FFFFFF"))
        }
        if (SharedPreHelper().recHint == true){
            stopSound?.play()
        }
    }

    private fun recordStatus() {
        // Views that are not bound yet fall back to false or 0, so the snapshot can still be
        // built.
        val isOnionVisibility = binding?.videoShootLy?.visibility == View.VISIBLE
        val isPeelVisibility = binding?.videoMarkLy?.visibility == View.VISIBLE
        val isLutVisibility = binding?.videoLutLy?.visibility == View.VISIBLE
        val rotation = binding?.videoScaleTable?.rotation ?: 0f
        val shootFocusChecked = shootFocusSwitch?.isChecked ?: false
        val shootZebraChecked = shootZebraSwitch?.isChecked ?: false
        val focusSelectIndex = selectFocusView.getCurPosition()
        val shootFocukSeekBar = shootFocusSeekBar?.progress ?: 0
        val shootZebraSeekBar = shootZebraSeekBar?.progress ?: 0
        Utils.setRecordStatus(RecordStatusBean(isOnionVisibility, isPeelVisibility, isLutVisibility, isUiLock, isBright, rotation,
            isRecordIng, recordTime,shootFocusChecked,shootZebraChecked, focusSelectIndex, shootFocukSeekBar, shootZebraSeekBar))
    }

    private fun saveState() {
        VideoStateManager.getInstance()?.apply {
            //TODO:保存单色状态
            val monochromeState = MonochromeState(shootMonochromeSwitch?.isChecked ?: false
                , selectMonochromeView.getCurPosition())
            this.setMonochromeFilterState(monochromeState)
            //TODO:保存黑白/彩色追踪状态
            val onionPeelState = OnionPeelState(peelPic, onionPic, peelColor, peelPureColor, peelEraseColorView?.background, peelPureColorView?.background)
            this.onionPeelState = onionPeelState
        }
    }

    private fun syncStatus() {
        val instance = VideoStateManager.getInstance()
        //TODO:同步单色状态
        val monochromeState = instance?.monochromeState
        monochromeState?.apply {
            selectMonochromeView.refreshView(this.colorIndex)
        }
        val onionPeelState = instance?.onionPeelState
        //TODO:同步洋葱皮
        onionPeelState?.apply {
            // Each part is restored only if it was saved; a null bitmap or color leaves the
            // current view as it is.
            onionBitmap?.apply {
                onionPic = this
                onionPicImg?.setImageBitmap(this)
                binding?.videoOnionZoom?.visibility = View.VISIBLE
                onionPicImg?.visibility = View.VISIBLE
                binding?.videoOnionImg?.setImageBitmap(this)
            }
            //TODO:同步黑白/彩色追踪
            peelBitmap?.apply {
                peelPic = this
                peelPicColorView?.visibility = View.VISIBLE
                peelPicColorView?.setImageBitmap(this)
                if (peelPicSwitch?.isChecked == true) {
                    setCheckPeel(false)
                }
            }
            //TODO:同步擦除彩色
            peelColor?.apply {
                // Inside this apply, an unqualified peelColor would refer to the saved state's own
                // property, so the activity field has to be named explicitly.
                this@VideoActivity.peelColor = this
                peelEraseColorView?.setBackground(peelDrawable)
                setPeel()
            }
            //TODO:同步彩色追踪
            pureColor?.apply {
                peelPureColor = this
                peelPureColorView?.setBackground(pureDrawable)
                if (peelPureSwitch?.isChecked == true) {
                    setCheckPeel(true)
                }
            }

        }
    }

    //TODO:画面放大缩小
    private var mGPUImageView: GPUImageView? = null

    // Zoom follows the dial rotation: 0 gives 1x, -60 gives 1 + 0.5 * 3 = 2.5x, -120 gives 4x, and
    // 360 or more gives 3x. Any other angle, including anything between 0 and 360 or below -120,
    // falls back to 1x.
    private fun scaleUI(rotation: Float) {
        binding?.videoScaleTable?.rotation = rotation
        var scale = 1f
        if (rotation >= 360) {
            scale = 3f
        } else if (-120 <= rotation && rotation <= 0) {
            scale = (1 + rotation / (-120) * 3)
        }
        mGPUImageView?.scaleX = scale
        mGPUImageView?.scaleY = scale
    }


    //TODO:打开彩色追踪窗口
    private var onionPic: Bitmap? = null
    private var peelPic: Bitmap? = null
    private var onionPicImg: ImageView? = null
    private var peelPicColorView: ImageView? = null
    private var peelPicSwitch: Switch? = null
    private var peelPureSwitch: Switch? = null
    private var colorPalette: ColorPickerView? = null
    private var colorPaletteColor: View? = null
    private var peelEraseColorView: View? = null
    private var peelPureColorView: View? = null
    private var isOpenColorPalette = false
    private var peelColor = floatArrayOf(55f, 255f, 49f, 1.0f)
    private var peelPureColor = floatArrayOf(0f, 173f, 187f, 1.0f)
    private var isEraseColor = true //TODO:默认选中擦除彩色
    private fun openColorPalette() {
        isOpenColorPalette = true
        binding?.videoRecordBt?.visibility = View.GONE
        binding?.videoScreenShot?.visibility = View.GONE
        binding?.videoRecordTime?.visibility = View.GONE
        binding?.videoTopControlLy?.visibility = View.GONE
        binding?.videoMarkLy?.visibility = View.GONE
        binding?.videoShootLy?.visibility = View.GONE
        binding?.videoLutLy?.visibility = View.GONE
        binding?.videoVolume?.setVisibility(View.INVISIBLE)
        binding?.videoHistogramLy?.setVisibility(View.INVISIBLE)
        binding?.videoDeviceInfoLy?.setVisibility(View.INVISIBLE)
        binding?.videoInfoLy?.setVisibility(View.INVISIBLE)
        binding?.videoBrightTableSwitch?.visibility = View.INVISIBLE
        binding?.videoScaleTableLy?.setVisibility(View.INVISIBLE)

        binding?.videoColorPalette?.visibility = View.VISIBLE
        binding?.videoPeelLy?.visibility = View.GONE
        // The preview copies whichever swatch is being edited: the erase color by default, or the
        // pure color when isEraseColor is false.
        if (isEraseColor) {
            colorPaletteColor?.setBackground(peelEraseColorView?.background)
        } else {
            colorPaletteColor?.setBackground(peelPureColorView?.background)
        }
        colorPalette?.resetPoint()
    }

    private fun closeColorPalette() {
        // Only the record controls and info overlays are shown again; the top controls, volume,
        // scale dial and side panels keep the state that openColorPalette gave them.
        isOpenColorPalette = false
        binding?.videoRecordBt?.visibility = View.VISIBLE
        binding?.videoRecordTime?.visibility = View.VISIBLE
        binding?.videoScreenShot?.visibility = View.VISIBLE
        binding?.videoHistogramLy?.setVisibility(View.VISIBLE)
        binding?.videoDeviceInfoLy?.setVisibility(View.VISIBLE)
        binding?.videoInfoLy?.setVisibility(View.VISIBLE)
        binding?.videoBrightTableSwitch?.visibility = View.VISIBLE
    }

    //TODO:打开页面锁定
    private fun uiLock(isUiLock: Boolean) {
        // The argument is the current lock state and the method flips it, so true unlocks and
        // false locks. Either way the mark, shoot, LUT, peel and onion-skin panels end up hidden.
        if (isUiLock) {
            this.isUiLock = false
            binding?.videoUiLockBt?.setImageResource(R.mipmap.screen_lock_close)
            binding?.videoTopControlLy?.visibility = View.VISIBLE
            binding?.videoMarkLy?.visibility = View.GONE
            binding?.videoShootLy?.visibility = View.GONE
            binding?.videoLutLy?.visibility = View.GONE
            binding?.videoVolume?.setVisibility(View.VISIBLE)
            binding?.videoHistogramLy?.setVisibility(View.VISIBLE)
            binding?.videoDeviceInfoLy?.setVisibility(View.VISIBLE)
            binding?.videoInfoLy?.setVisibility(View.VISIBLE)
            binding?.videoBrightTableSwitch?.visibility = View.VISIBLE
            binding?.videoScaleTableLy?.setVisibility(View.VISIBLE)
            binding?.videoPeelLy?.visibility = View.GONE
            binding?.videoOnionSkinLy?.visibility = View.GONE
        } else {
            this.isUiLock = true
            binding?.videoUiLockBt?.setImageResource(R.mipmap.screen_lock_open)
            binding?.videoTopControlLy?.visibility = View.GONE
            binding?.videoMarkLy?.visibility = View.GONE
            binding?.videoShootLy?.visibility = View.GONE
            binding?.videoLutLy?.visibility = View.GONE
            binding?.videoVolume?.setVisibility(View.INVISIBLE)
            binding?.videoHistogramLy?.setVisibility(View.INVISIBLE)
            binding?.videoDeviceInfoLy?.setVisibility(View.INVISIBLE)
            binding?.videoInfoLy?.setVisibility(View.INVISIBLE)
            binding?.videoBrightTableSwitch?.visibility = View.INVISIBLE
            binding?.videoScaleTableLy?.setVisibility(View.INVISIBLE)
            binding?.videoPeelLy?.visibility = View.GONE
            binding?.videoOnionSkinLy?.visibility = View.GONE
        }
    }

    //TODO:屏幕亮度
    private fun openBright(isBright: Boolean) {
        // Works like uiLock: the argument is the current brightness state, and the method switches
        // to the other one.
        if (isBright) {
            this.isBright = false
            binding?.videoScreenBright?.setImageResource(R.mipmap.screen_bright_close)
            BrightnessUtil.SetSystemLight(2, this)
            Utils.showCenterToast(this,getString(R.string.brightness_normal))
        } else {
            this.isBright = true
            binding?.videoScreenBright?.setImageResource(R.mipmap.screen_bright_open)
            BrightnessUtil.SetSystemLight(1, this)
            Utils.showCenterToast(this,getString(R.string.brightness_max))
        }
    }
}
