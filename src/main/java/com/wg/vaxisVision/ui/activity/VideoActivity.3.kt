package com.wg.vaxisVision.ui.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.connector.AtomDeviceConnector
import com.wg.vaxisVision.connector.AtomDeviceConnectorListener
import com.wg.vaxisVision.connector.SocketStateListener
import com.wg.vaxisVision.connector.functions.KeyValue
import com.wg.vaxisVision.connector.functions.KeyValuePayload
import com.wg.vaxisVision.connector.functions.Monochrome
import com.wg.vaxisVision.connector.functions.MonochromePayload
import com.wg.vaxisVision.connector.functions.MoveColorSelector
import com.wg.vaxisVision.connector.functions.MoveColorSelectorPayload
import com.wg.vaxisVision.connector.functions.PeakingColor
import com.wg.vaxisVision.connector.functions.PeakingPayload
import com.wg.vaxisVision.connector.functions.Sharpen
import com.wg.vaxisVision.connector.functions.SharpenPayload
import com.wg.vaxisVision.connector.listener.OnMuxVideoListener
import com.wg.vaxisVision.databinding.ActivityVideoBinding
import com.wg.vaxisVision.listener.SelectColorListener
import com.wg.vaxisVision.utils.Utils
import com.wg.vaxisVision.view.SelectColorView
import jp.co.cyberagent.android.gpuimage.GPUImageView

class VideoActivity : BaseActivity<ActivityVideoBinding?, BaseViewModel?>(), View.OnClickListener,
    SeekBar.OnSeekBarChangeListener, OnItemLongClickListener, OnItemClickListener,
    OnItemChildClickListener,
    AtomDeviceConnectorListener, SelectColorListener, OnMuxVideoListener, SocketStateListener {
    private var mGPUImageView: GPUImageView? = null
    /**
     * While set, turning the scale table switch off leaves the table hidden.
     */
    private var isUiLock = false

    /*
     * 录像设置：橄榄
     * */
    private var onionScaleSwitch: Switch? = null
    private var onionTransSeek: SeekBar? = null
    private var onionTransProgress: TextView? = null
    private var onionPicImg: ImageView? = null
    private var onionPic: Bitmap? = null

    /*
     * 视频设置：剔除
     * */
    private var peelEraseSwitch: Switch? = null
    private var peelEraseColorView: View? = null
    private var peelPureSwitch: Switch? = null
    private var peelPureColorView: View? = null
    private var peelPicSwitch: Switch? = null
    private var peelPicColorView: ImageView? = null
    private var peelToleranceSeek: SeekBar? = null
    private var peelToleranceProgress: TextView? = null
    /**
     * True while the palette targets the erase colour, false while it targets the pure colour.
     */
    private var isEraseColor = true
    private var colorPaletteColor // 调色板的色板
            : View? = null
    private var peelPic: Bitmap? = null

    /*
     * 视频设置：遮罩
     * */
    private var shadeLeftView: View? = null
    private var shadeRightView: View? = null
    private var shadeTopView: View? = null
    private var shadeBottomView: View? = null

    /*
     * 摄影参数：对焦、锐化、黑白、镜像
     * */
    private var shootFocusSeekBar: SeekBar? = null
    private val selectFocusView = SelectColorView()
    private val selectMonochromeView = SelectColorView()
    private var sharpenSeek: SeekBar? = null
    private var shootTopSwitch: Switch? = null
    private var shootLeftSwitch: Switch? = null

    /*
     * 记录录像剔除时颜色
     * */
    private var peelColor = floatArrayOf(0x37.toFloat(), 0xff.toFloat(), 0x31.toFloat(), 0x1.toFloat()) // 默认绿

    private var atomDeviceConnector: AtomDeviceConnector? = null

    private fun onionSkinCheckedChanged(
        onionScaleDis: View?,
        onionTransDis: View?,
        moveTx: TextView?,
        scaleTx: TextView?,
        button: CompoundButton,
        isChecked: Boolean
    ) {
        refreshOnionSkinState()
        if (isChecked) {
            if (getOnionPic() != null) {
                binding!!.videoOnionImg.setImageBitmap(getOnionPic())
            }
            binding!!.videoOnionZoom.visibility = View.VISIBLE
            // Pan and zoom on the overlay are only touchable when the scale switch is on.
            binding!!.videoOnionZoom.isClickable =
                if (onionScaleSwitch != null && onionScaleSwitch!!.isChecked()) true else false
            // Overlay alpha is the seek progress over 100, so 50 gives 0.5. A missing seek bar
            // gives 0, which makes the overlay fully transparent.
            binding!!.videoOnionImg.alpha =
                (if (onionTransSeek == null) 0 else onionTransSeek!!.getProgress()).toFloat() / 100
            if (onionScaleDis != null) onionScaleDis.visibility = View.GONE
            if (onionTransDis != null) onionTransDis.visibility = View.GONE
        } else {
            // Turning the overlay off clears the picture and restores the defaults: scale off,
            // transparency 50%, and the option rows shown again.
            binding!!.videoOnionZoom.visibility = View.GONE
            if (onionPicImg != null) {
                onionPicImg!!.setImageResource(0)
            }
            onionPic = null
            binding!!.videoOnionImg.setImageResource(0)
            if (onionPicImg != null) onionPicImg!!.visibility = View.GONE
            if (onionScaleSwitch != null) onionScaleSwitch!!.isChecked = false
            if (onionScaleDis != null) onionScaleDis.visibility = View.VISIBLE
            if (onionTransDis != null) onionTransDis.visibility = View.VISIBLE
            if (onionTransSeek != null) onionTransSeek!!.setProgress(50)
            if (onionTransProgress != null) onionTransProgress!!.text = "50%"
        }
        // Pan and zoom are reset on every toggle. The labels are rewritten to match the reset
        // state.
        binding!!.videoOnionZoom.reset()
        if (moveTx != null) moveTx.text = "(0,0)"
        if (scaleTx != null) scaleTx.text = "100%"
    }

    private fun onionScaleCheckedChanged(
        moveTx: TextView?,
        scaleTx: TextView?,
        button: CompoundButton,
        isChecked: Boolean
    ) {
        refreshOnionSkinState()
        // Any toggle of the scale switch resets pan and zoom, so an offset never survives a change
        // of mode.
        binding!!.videoOnionZoom.reset()
        if (moveTx != null) moveTx.text = "(0,0)"
        if (scaleTx != null) scaleTx.text = "100%"
        binding!!.videoOnionZoom.isClickable = isChecked
    }

    private fun peelCheckedChanged(
        peelRL: View?,
        peelRL2: View?,
        peelRL3: View?,
        button: CompoundButton,
        isChecked: Boolean
    ) {
        refreshPeelState()
        if (isChecked) {
            if (atomDeviceConnector != null) {
                // Sends the current colour, tolerance, pure-colour and picture settings together,
                // so the device gets the whole keying state at once.
                atomDeviceConnector!!.performFilterFunction(
                    KeyValue.on(
                        KeyValuePayload(
                            getPeelColor(),
                            Utils.progress2KeyValue(peelToleranceSeek?.getProgress()),
                            if (peelPureSwitch?.isChecked() ?: false) true else false,
                            getPeelPureColor(),
                            if (peelPicSwitch?.isChecked() ?: false) true else false,
                            getPeelPic()
                        )
                    )
                )
            }
            // The three rows passed in are hidden while keying is on and shown again when it is
            // off.
            if (peelRL != null) peelRL.visibility = View.GONE
            if (peelRL2 != null) peelRL2.visibility = View.GONE
            if (peelRL3 != null) peelRL3.visibility = View.GONE
        } else {
            if (atomDeviceConnector != null) {
                atomDeviceConnector!!.performFilterFunction(KeyValue.off)
            }
            if (peelRL != null) peelRL.visibility = View.VISIBLE
            if (peelRL2 != null) peelRL2.visibility = View.VISIBLE
            if (peelRL3 != null) peelRL3.visibility = View.VISIBLE
            // Switching keying off restores the defaults. The tolerance bar and its label are both
            // set to 3 and must stay in step.
            peelPicSwitch?.setChecked(false)
            peelPureSwitch?.setChecked(false)
            peelPic = null
            peelPicColorView?.setImageResource(0)
            peelPicColorView?.setVisibility(View.GONE)
            peelToleranceSeek?.setProgress(3)
            peelToleranceProgress?.text = "3%"
        }
    }

    /**
     * Runs the same way whether the switch turned on or off.
     */
    private fun peelEnableCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        refreshPeelState()
        setCheckPeel(true)
    }

    /**
     * Runs the same way whether the switch turned on or off.
     */
    private fun peelDisableCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        refreshPeelState()
        setCheckPeel(false)
    }

    private fun centerMarkCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        refreshMarkState()
        if (isChecked) {
            binding!!.videoCenterView.visibility = View.VISIBLE
        } else {
            binding!!.videoCenterView.visibility = View.GONE
        }
    }

    private fun shadeCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // 0x4D is 77 of 255, roughly 30% opaque black. Turning shading off makes the four bars
            // opaque black.
            shadeLeftView?.setBackgroundColor(Color.parseColor("#4D000000"))
            shadeRightView?.setBackgroundColor(Color.parseColor("#4D000000"))
            shadeTopView?.setBackgroundColor(Color.parseColor("#4D000000"))
            shadeBottomView?.setBackgroundColor(Color.parseColor("#4D000000"))
        } else {
            shadeLeftView?.setBackgroundColor(Color.parseColor("#000000"))
            shadeRightView?.setBackgroundColor(Color.parseColor("#000000"))
            shadeTopView?.setBackgroundColor(Color.parseColor("#000000"))
            shadeBottomView?.setBackgroundColor(Color.parseColor("#000000"))
        }
    }

    private fun monochromeCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        refreshShootState()
        if (isChecked) {
            if (atomDeviceConnector != null) {
                // The payload carries the selector's current position, so the chosen tint applies
                // as soon as the filter is enabled.
                atomDeviceConnector!!.performFilterFunction(
                    Monochrome.on(
                        MonochromePayload(
                            selectMonochromeView.getCurPosition()
                        )
                    )
                )
            }
        } else {
            if (atomDeviceConnector != null) {
                atomDeviceConnector!!.performFilterFunction(Monochrome.off)
            }
        }
    }

    private fun sharpenCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        refreshShootState()
        if (isChecked) {
            if (atomDeviceConnector != null) {
                atomDeviceConnector!!.performFilterFunction(
                    Sharpen.on(SharpenPayload(Utils.progress2sharpen(sharpenSeek?.getProgress())))
                )
            }
        } else {
            if (atomDeviceConnector != null) {
                atomDeviceConnector!!.performFilterFunction(Sharpen.off)
            }
        }
    }

    private fun scaleTableCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        refreshShootState()
        if (isChecked) {
            // Turning the switch off shows the table again unless the UI is locked. It also makes
            // the content clickable and resets the preview zoom.
            binding!!.videoScaleTableLy.visibility = View.GONE
        } else {
            binding!!.videoContentLy.isClickable = true
            if (!isUiLock) binding!!.videoScaleTableLy.visibility = View.VISIBLE
            binding!!.surfaceZoomView.reset()
        }
    }

    /**
     * The palette and swatch views must have a GradientDrawable background, or these casts throw.
     */
    private fun colorPaletteChanged(hsv: FloatArray) {
        (colorPaletteColor!!.background as GradientDrawable).setColor(Color.HSVToColor(hsv))
        // isEraseColor picks which swatch, and which stored colour, the palette edits: the erase
        // colour or the pure replacement colour.
        if (isEraseColor) {
            (peelEraseColorView!!.background as GradientDrawable).setColor(
                Color.HSVToColor(
                    hsv
                )
            )
        } else {
            (peelPureColorView!!.background as GradientDrawable).setColor(
                Color.HSVToColor(
                    hsv
                )
            )
        }
        // Colour is sent to the device only while erase is on. Otherwise only the swatches
        // repaint. Channels are stored as 0..255 floats, so pure red becomes [255, 0, 0, 0].
        if (peelEraseSwitch?.isChecked == true) {
            val colorT = Color.HSVToColor(hsv)
            if (isEraseColor) peelColor = floatArrayOf(
                Color.red(colorT).toFloat(),
                Color.green(colorT).toFloat(),
                Color.blue(colorT).toFloat(),
                0f
            )
            else setPeelPureColor(
                floatArrayOf(
                    Color.red(colorT).toFloat(),
                    Color.green(colorT).toFloat(),
                    Color.blue(colorT).toFloat(),
                    0f
                )
            )
            setPeel()
        }
    }

    private fun mirrorTopCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        refreshShootState()
        // Orientation is read again on every toggle, so the flip follows the current layout.
        mGPUImageView?.setReversal(
            isChecked,
            shootTopSwitch?.isChecked(),
            Utils.isCurOriLand(this@VideoActivity)
        )
    }

    private fun mirrorLeftCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        refreshShootState()
        mGPUImageView?.setReversal(
            shootLeftSwitch?.isChecked(),
            isChecked,
            Utils.isCurOriLand(this@VideoActivity)
        )
    }

    /**
     * Peaking strength comes from the focus seek bar mapped through Utils.progress2focus, and the
     * colour from the selector's current position.
     */
    private fun focusPeakingCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        refreshShootState()
        if (isChecked) {
            if (atomDeviceConnector != null) {
                // The callback acts only when the device reports 1 and the centre peaking control
                // is visible. It then installs a touch listener on the preview that takes a single
                // tap to move the colour selector.
                atomDeviceConnector!!.performFilterFunction(
                    PeakingColor.on(
                        PeakingPayload(
                            Utils.progress2focus(shootFocusSeekBar?.getProgress()),
                            selectFocusView.getCurPosition()
                        )
                    )
                ) { result ->
                    if (result == 1 && binding!!.centerFocusPeaking.visibility == View.VISIBLE) mGPUImageView!!.setOnTouchListener(
                        object : View.OnTouchListener {
                            @SuppressLint("ClickableViewAccessibility")
                            override fun onTouch(v: View, event: MotionEvent): Boolean {
                                when (event.action) {
                                    // The touch point is sent in the 0..1000 range relative to the
                                    // preview, with 1 as the first payload field.
                                    MotionEvent.ACTION_DOWN ->
                                        atomDeviceConnector!!.performFilterFunction(
                                            MoveColorSelector.on(
                                                MoveColorSelectorPayload(
                                                    1,
                                                    normalX(event.x),
                                                    normalY(event.y)
                                                )
                                            )
                                        )

                                    // Removing the listener on release means each successful
                                    // enable accepts only one tap. Later taps reach the preview as
                                    // usual.
                                    MotionEvent.ACTION_UP -> mGPUImageView!!.setOnTouchListener(
                                        null
                                    )
                                }
                                // Returning true consumes every event while this listener is
                                // installed, including moves, so the preview sees none of them.
                                return true
                            }
                        })
                }
            }
        } else {
            if (atomDeviceConnector != null) {
                atomDeviceConnector!!.performFilterFunction(PeakingColor.off)
            }
        }
    }

    // Maps a touch x position to the 0..1000 range across the preview view.
    private fun normalX(ex: Float): Int {
        // Subtracts the view's offset and scales by its width, then truncates toward zero. For
        // example, ex = 300, x = 100 and width = 400 give 200 * 1000 / 400 = 500. A zero width
        // makes the division infinite or NaN, and toInt then gives Int.MAX_VALUE or 0.
        return ((ex - mGPUImageView!!.getX()) * 1000f / mGPUImageView!!.getWidth()).toInt()
    }

    // Maps a touch y position to the 0..1000 range across the preview view.
    private fun normalY(ey: Float): Int {
        // Same mapping as normalX on the vertical axis. For example, ey = 150, y = 50 and height =
        // 200 give 500.
        return ((ey - mGPUImageView!!.getY()) * 1000f / mGPUImageView!!.getHeight()).toInt()
    }

}
