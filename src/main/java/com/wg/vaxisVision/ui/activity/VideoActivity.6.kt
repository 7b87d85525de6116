package com.wg.vaxisVision.ui.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.SeekBar
import android.widget.Switch
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.wg.vaxisVision.R
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.connector.AtomDeviceConnector
import com.wg.vaxisVision.connector.AtomDeviceConnectorListener
import com.wg.vaxisVision.connector.SocketStateListener
import com.wg.vaxisVision.connector.functions.Histogram
import com.wg.vaxisVision.connector.functions.HistogramPayload
import com.wg.vaxisVision.connector.listener.OnMuxVideoListener
import com.wg.vaxisVision.connector.utils.HistogramType
import com.wg.vaxisVision.databinding.ActivityVideoBinding
import com.wg.vaxisVision.listener.SelectColorListener
import com.wg.vaxisVision.utils.Utils
import java.util.ArrayList

class VideoActivity : BaseActivity<ActivityVideoBinding, BaseViewModel>(), View.OnClickListener,
    SeekBar.OnSeekBarChangeListener, OnItemLongClickListener, OnItemClickListener,
    OnItemChildClickListener, AtomDeviceConnectorListener, SelectColorListener, OnMuxVideoListener,
    SocketStateListener {

    private var atomDeviceConnector: AtomDeviceConnector? = null

    private var isBright: Boolean = false
    private var isHis = 0
    private var isRecordIng = false
    private var isUiLock = false

    private var markBaseLineTabView: CommonTabLayout? = null
    private var markSafeTabView: CommonTabLayout? = null
    private var markShadeScroll: HorizontalScrollView? = null
    private var markShadeTabView: CommonTabLayout? = null
    private var markTransScroll: HorizontalScrollView? = null
    private var markTransTabView: CommonTabLayout? = null
    private var peelEraseSwitch: Switch? = null
    private var shootEnlargeSwitch: Switch? = null

    private var isEraseColor = true

    private var markTransTabList: ArrayList<CustomTabEntity> = ArrayList()
    private var markShadeTabList: ArrayList<CustomTabEntity> = ArrayList()
    private var markBaseLineTabList: ArrayList<CustomTabEntity> = ArrayList()
    private var markSafeTabList: ArrayList<CustomTabEntity> = ArrayList()

    // Click handling for the video screen's controls: overlays, tabs, modes and the histogram.
    override fun onClick(v: View?) {
        // A null view falls through to the empty else branch and does nothing.
        when (v?.id) {
            R.id.peel_erase_bt -> {
                refreshPeel(0)
            }

            R.id.peel_tolerance_bt -> {
                refreshPeel(1)
            }

            R.id.peel_pure_bt -> {
                refreshPeel(2)
            }

            R.id.peel_pic_bt -> {
                refreshPeel(3)
            }

            // The palette only opens while the erase switch is on. isEraseColor records which
            // target gets the picked colour: false for pure colour, true for erase colour.
            R.id.peel_pure_color_ly -> {
                if (peelEraseSwitch?.isChecked == true) {
                    isEraseColor = false
                    openColorPalette()
                }
            }

            R.id.peel_erase_color_ly -> {
                if (peelEraseSwitch?.isChecked == true) {
                    isEraseColor = true
                    openColorPalette()
                }
            }

            // Opening any feature panel hides the top control bar, and closing the panel from the
            // video area shows the bar again.
            R.id.video_remove_peel -> {
                binding.videoPeelLy?.visibility = View.VISIBLE
                binding.videoTopControlLy.visibility = View.GONE
            }

            R.id.peel_pic_color_ly -> {
                getPic(2)
            }

            R.id.video_onion_skin -> {
                binding.videoOnionSkinLy?.visibility = View.VISIBLE
                binding.videoTopControlLy.visibility = View.GONE
            }

            // This menu only shows a toast and opens nothing.
            R.id.video_face_menu -> {
                Utils.showCenterToast(this, getString(R.string.not_open))
            }

            R.id.onionskin_pic_bt -> {
                refreshOnionSkin(0)
            }

            R.id.onionskin_trans_bt -> {
                refreshOnionSkin(1)
            }

            R.id.onionskin_scale_bt -> {
                refreshOnionSkin(2)
            }

            R.id.onionskin_pic_color_ly -> {
                getPic(3)
            }

            R.id.lut_collect_bt -> {
                refreshLutData(0)
            }

            R.id.lut_add_bt -> {
                refreshLutData(1)
            }

            R.id.lut_default_bt -> {
                refreshLutData(2)
            }

            R.id.histogram -> {
                // Cycles the display: oscilloscope -> RGB -> histogram
                when (isHis) {
                    0 -> {
                        // isHis holds the mode the next tap will send, not the one on screen, so
                        // the first tap after start sends the oscilloscope. Any value outside 0..2
                        // makes the tap do nothing.
                        atomDeviceConnector?.performActionFunction(Histogram.set(HistogramPayload(
                            HistogramType.luminance_oscilloscope)))
                        isHis = 1
                    }
                    1 -> {
                        atomDeviceConnector?.performActionFunction(Histogram.set(HistogramPayload(
                            HistogramType.luminance_rgb)))
                        isHis = 2
                    }
                    2 -> {
                        atomDeviceConnector?.performActionFunction(Histogram.set(HistogramPayload(
                            HistogramType.luminance_histogram)))
                        isHis = 0
                    }
                    else -> {}
                }
            }

            R.id.video_screen_shot -> {
                getVideoBitmap()
            }

            // Shows the colour picker overlay over the video with the peel and palette views
            // hidden. A tap on the video area closes it and calls closeColorPalette.
            R.id.color_palette_get_real -> {
                openColorPalette()
                binding.videoPeelLy?.visibility = View.GONE
                binding.videoColorPalette?.visibility = View.GONE
                binding.videoGetColor.visibility = View.VISIBLE
            }


            R.id.color_palette_back -> {
                binding.videoColorPalette?.visibility = View.GONE
                binding.videoPeelLy?.visibility = View.VISIBLE
            }

            // A tap on the video area acts as a step back. Checks run in order: the colour picker
            // overlay, then the palette, then the first open panel among mark, shoot, LUT, peel
            // and onion skin. Each tap closes at most one of these panels.
            R.id.video_content_ly -> {

                // Returns early because the peel panel shown here would otherwise be hidden
                // straight away by the peel check further down.
                if (binding.videoGetColor.visibility == View.VISIBLE) {
                    binding.videoGetColor.visibility = View.GONE
                    binding.videoPeelLy?.visibility = View.VISIBLE
                    closeColorPalette()
                    return
                }

                // Brings back the peel panel and the recording, histogram and info controls.
                // Returns early for the same reason as above: falling through would close the peel
                // panel just reopened.
                if (binding.videoColorPalette != null && binding.videoColorPalette?.visibility == View.VISIBLE) {
                    binding.videoColorPalette?.visibility = View.GONE
                    binding.videoPeelLy?.visibility =
                        View.VISIBLE
                    binding.videoRecordBt.visibility = View.VISIBLE
                    binding.videoScreenShot.visibility = View.VISIBLE
                    binding.videoRecordTime.visibility = View.VISIBLE
                    binding.videoVolume.visibility = View.VISIBLE
                    binding.videoHistogramLy.visibility = View.VISIBLE
                    binding.videoDeviceInfoLy.visibility = View.VISIBLE
                    binding.videoBrightTableSwitch?.visibility =
                        View.VISIBLE
                    binding.videoScaleTableLy.visibility =
                        View.VISIBLE
                    return
                }

                if (binding.videoMarkLy != null && binding.videoMarkLy?.visibility == View.VISIBLE) {
                    binding.videoMarkLy?.visibility = View.GONE
                    binding.videoTopControlLy.visibility = View.VISIBLE
                } else if (binding.videoShootLy != null && binding.videoShootLy?.visibility == View.VISIBLE) {
                    binding.videoShootLy?.visibility = View.GONE
                    binding.videoTopControlLy.visibility = View.VISIBLE
                } else if (binding.videoLutLy != null && binding.videoLutLy?.visibility == View.VISIBLE) {
                    binding.videoLutLy?.visibility = View.GONE
                    binding.videoTopControlLy.visibility = View.VISIBLE
                } else if (binding.videoPeelLy != null && binding.videoPeelLy?.visibility == View.VISIBLE) {
                    binding.videoPeelLy?.visibility = View.GONE
                    binding.videoTopControlLy.visibility = View.VISIBLE
                } else if (binding.videoOnionSkinLy != null && binding.videoOnionSkinLy?.visibility == View.VISIBLE) {
                    binding.videoOnionSkinLy?.visibility = View.GONE
                    binding.videoTopControlLy.visibility = View.VISIBLE
                }

                // With the enlarge switch on, the video area stops taking clicks after this tap,
                // so later taps no longer close panels.
                if (shootEnlargeSwitch?.isChecked == true) {
                    binding.videoContentLy.isClickable = false
                }


            }

            // State is saved and the connector torn down before the new orientation is requested.
            // The request is always the opposite of the current orientation.
            R.id.video_screen_switch -> {
                saveState()
                atomDeviceConnector?.onDestroy()
                requestedOrientation = if (Utils.isCurOriLand(this)) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            // Clears the record status and sets the record lock before leaving the screen.
            R.id.video_back -> {
                Utils.setRecordStatus(null)
                Utils.setRecordLock(true)
                back()
            }

            R.id.video_mark_menu -> {
                binding.videoMarkLy?.visibility = View.VISIBLE
                binding.videoTopControlLy.visibility = View.GONE
            }

            R.id.video_live_push_bt -> {
                showOpenLive()
            }

            R.id.mark_center_bt -> {
                refreshMark(0)
            }

            R.id.mark_trans_bt -> {
                refreshMark(1)
            }

            R.id.mark_shade_bt -> {
                refreshMark(2)
            }

            R.id.mark_base_line_bt -> {
                refreshMark(3)
            }

            R.id.mark_safe_bt -> {
                refreshMark(4)
            }

            R.id.video_ui_lock_bt -> {
                uiLock(isUiLock)
            }

            R.id.video_record_bt -> {
                recordUi(isRecordIng, false)
            }

            R.id.shoot_monochrome_bt -> {
                refreshShoot(4)
            }

            R.id.shoot_sharpen_bt -> {
                refreshShoot(5)
            }

            R.id.shoot_enlarge_bt -> {
                refreshShoot(6)
            }

            R.id.shoot_focus_bt -> {
                refreshShoot(0)
            }

            R.id.shoot_single_bt -> {
                refreshShoot(1)
            }
            R.id.shoot_zebra_bt -> {
                refreshShoot(2)
            }

            R.id.shoot_pseudo_bt -> {
                refreshShoot(3)
            }


            // The shoot panel cannot be opened while recording.
            R.id.video_photo_menu -> {
                if (!isRecordIng) {
                    binding.videoShootLy?.visibility = View.VISIBLE
                    binding.videoTopControlLy.visibility = View.GONE
                }
            }

            R.id.video_screen_bright -> {
                openBright(isBright)
            }

            // Settings cannot be opened while recording.
            R.id.video_setting -> {
                if (!isRecordIng) {
                    startActivity(Intent(this, SettingActivity::class.java))
                }
            }

            R.id.video_lut_menu -> {
                binding.videoLutLy?.visibility = View.VISIBLE
                binding.videoTopControlLy.visibility = View.GONE
            }

            // Steps back one tab and stops at tab 0. The strip scrolls left by 80dp (through
            // Utils.dp2px) to keep pace with the tab.
            R.id.mark_trans_last -> {
                markTransTabView?.apply {
                    if (currentTab != 0) {
                        currentTab -= 1
                        videoTrans(currentTab)
                        markTransScroll?.scrollX -= Utils.dp2px(this@VideoActivity, 80f)
                    }
                }

            }

            // Stops at the last tab: with 5 entries, tab 4 is the limit because 4 + 1 == 5. The
            // strip scrolls right by 80dp per step.
            R.id.mark_trans_next -> {
                markTransTabView?.apply {
                    if (currentTab + 1 != markTransTabList.size) {
                        currentTab += 1
                        videoTrans(currentTab)
                        markTransScroll?.scrollX += Utils.dp2px(this@VideoActivity, 80f)
                    }
                }

            }

            // Same stepping and 80dp scroll as the transparency tabs, applied to the shade tabs
            // through videoShade(false, ...).
            R.id.mark_shade_last -> {
                markShadeTabView?.apply {
                    if (currentTab != 0) {
                        currentTab -= 1
                        videoShade(false, currentTab)
                        markShadeScroll?.scrollX -= Utils.dp2px(this@VideoActivity, 80f)
                    }
                }
            }

            R.id.mark_shade_next -> {
                markShadeTabView?.apply {
                    if (currentTab + 1 != markShadeTabList.size) {
                        currentTab += 1
                        videoShade(false, currentTab)
                        markShadeScroll?.scrollX += Utils.dp2px(this@VideoActivity, 80f)
                    }
                }
            }

            // The base line tabs step the same way but do not scroll their strip.
            R.id.mark_base_line_last -> {
                markBaseLineTabView?.apply {
                    if (currentTab != 0) {
                        currentTab -= 1
                        videoBaseLine(currentTab)
                    }
                }

            }

            R.id.mark_base_line_next -> {
                markBaseLineTabView?.apply {
                    if (currentTab + 1 != markBaseLineTabList.size) {
                        currentTab += 1
                        videoBaseLine(currentTab)
                    }
                }
            }

            // The safe area tabs step the same way, with no scrolling either.
            R.id.mark_safe_last -> {
                markSafeTabView?.apply {
                    if (currentTab != 0) {
                        currentTab -= 1
                        videoSafe(currentTab)
                    }
                }
            }

            R.id.mark_safe_next -> {
                markSafeTabView?.apply {
                    if (currentTab + 1 != markSafeTabList.size) {
                        currentTab += 1
                        videoSafe(currentTab)
                    }
                }
            }

            else -> {}
        }
    }

}
