package com.wg.vaxisVision.ui.activity

import android.graphics.Bitmap
import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.Switch
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.flyco.tablayout.CommonTabLayout
import com.wg.vaxisVision.adapter.LoadLutAdapter
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.connector.AtomDeviceConnector
import com.wg.vaxisVision.connector.AtomDeviceConnectorListener
import com.wg.vaxisVision.connector.SocketStateListener
import com.wg.vaxisVision.connector.functions.FilterType
import com.wg.vaxisVision.connector.functions.PseudoColor
import com.wg.vaxisVision.connector.functions.ZebraColor
import com.wg.vaxisVision.connector.functions.ZebraPayload
import com.wg.vaxisVision.connector.listener.OnMuxVideoListener
import com.wg.vaxisVision.databinding.ActivityVideoBinding
import com.wg.vaxisVision.listener.SelectColorListener
import com.wg.vaxisVision.utils.Utils

class VideoActivity : BaseActivity<ActivityVideoBinding, BaseViewModel>(), View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnItemLongClickListener, OnItemClickListener, OnItemChildClickListener, AtomDeviceConnectorListener, SelectColorListener, OnMuxVideoListener, SocketStateListener {
    private var atomDeviceConnector: AtomDeviceConnector? = null
    private var lutDefaultAdapter: LoadLutAdapter? = null
    private var lutAddAdapter: LoadLutAdapter? = null
    private var lutCollectAdapter: LoadLutAdapter? = null
    private var peelEraseTag: View? = null
    private var peelColor = floatArrayOf(55f, 255f, 49f, 1f)
    private var peelPureTag: View? = null
    private var peelPureColor = floatArrayOf(0f, 173f, 187f, 1f)
    private var peelPicTag: View? = null
    private var peelPic: Bitmap? = null
    private var onionPicTag: View? = null
    private var onionPic: Bitmap? = null
    private var onionScaleTag: View? = null
    private var shootLeftSwitch: Switch? = null
    private var shootTopSwitch: Switch? = null
    private var shootSingleTag: View? = null
    private var shootMonochromeSwitch: Switch? = null
    private var shootMonochromeTag: View? = null
    private var shootSharpenSwitch: Switch? = null
    private var shootSharpenTag: View? = null
    private var shootZebraSwitch: Switch? = null
    private var shootZebraTag: View? = null
    private var shootZebraSeekBar: SeekBar? = null
    private var shootPseudoSwitch: Switch? = null
    private var shootPseudoTag: View? = null
    private var shootEnlargeSwitch: Switch? = null
    private var shootEnlargeTag: View? = null
    private var shootFocusSwitch: Switch? = null
    private var shootFocusTag: View? = null
    private var peelEraseSwitch: Switch? = null
    private var peelPureSwitch: Switch? = null
    private var peelPicSwitch: Switch? = null
    private var onionPicSwitch: Switch? = null
    private var onionScaleSwitch: Switch? = null
    private var markCenterSwitch: Switch? = null
    private var markCenterTag: View? = null
    private var markTransTabView: CommonTabLayout? = null
    private var markTransTag: View? = null
    private var markShadeTabView: CommonTabLayout? = null
    private var markShadeTag: View? = null
    private var markBaseLineTabView: CommonTabLayout? = null
    private var markBaseLineTag: View? = null
    private var markSafeTabView: CommonTabLayout? = null
    private var markSafeTag: View? = null
    /**
     * The tag state is refreshed before the device call, so the on-screen tag follows the switch
     * even when there is no connector.
     */
    private fun onZebraSwitchChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        refreshShootState()
        if (isChecked) {
            // The zebra level is read from the seek bar at the moment of switching on, so a later
            // seek bar change is not applied by this method. Only the on command gets a
            // ZebraFilterCallback; off is sent without a callback.
            atomDeviceConnector?.performFilterFunction(ZebraColor.on(ZebraPayload(Utils.progress2zebra(shootZebraSeekBar?.progress))), ZebraFilterCallback(this))
        } else {
            atomDeviceConnector?.performFilterFunction(ZebraColor.off)
        }
    }

    private fun onPseudoSwitchChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        refreshShootState()
        if (isChecked) {
            // As with zebra, only the on command gets a callback.
            atomDeviceConnector?.performFilterFunction(PseudoColor.on, PseudoFilterCallback(this))
        } else {
            atomDeviceConnector?.performFilterFunction(PseudoColor.off)
        }
    }

    /**
     * Each switch shows or hides its own tag. The section tag is shown when at least one of them
     * is on. A switch that has not been set yet reads as off because of the == true check.
     */
    private fun refreshPeelState() {
        var isCheck = false
        if (peelEraseSwitch?.isChecked == true) {
            peelEraseTag?.visibility = View.VISIBLE
            isCheck = true
        } else {
            peelEraseTag?.visibility = View.GONE
        }
        if (peelPureSwitch?.isChecked == true) {
            peelPureTag?.visibility = View.VISIBLE
            isCheck = true
        } else {
            peelPureTag?.visibility = View.GONE
        }
        if (peelPicSwitch?.isChecked == true) {
            peelPicTag?.visibility = View.VISIBLE
            isCheck = true
        } else {
            peelPicTag?.visibility = View.GONE
        }
        if (isCheck) {
            binding.videoRemovePeelTag.visibility = View.VISIBLE
        } else {
            binding.videoRemovePeelTag.visibility = View.GONE
        }
    }

    /**
     * This follows the same rule as the peel section: it has one tag per switch and a section tag
     * that shows if any switch is on.
     */
    private fun refreshOnionSkinState() {
        var isCheck = false
        if (onionPicSwitch?.isChecked == true) {
            onionPicTag?.visibility = View.VISIBLE
            isCheck = true
        } else {
            onionPicTag?.visibility = View.GONE
        }
        if (onionScaleSwitch?.isChecked == true) {
            onionScaleTag?.visibility = View.VISIBLE
            isCheck = true
        } else {
            onionScaleTag?.visibility = View.GONE
        }
        if (isCheck) {
            binding.videoOnionSkinTag.visibility = View.VISIBLE
        } else {
            binding.videoOnionSkinTag.visibility = View.GONE
        }
    }

    /**
     * Each checked shoot option sets its own tag, and videoMarkPhotoTag shows if any of them is
     * on.
     */
    private fun refreshShootState() {
        var isCheck = false
        if (shootMonochromeSwitch?.isChecked == true) {
            shootMonochromeTag?.visibility = View.VISIBLE
            isCheck = true
        } else {
            shootMonochromeTag?.visibility = View.GONE
        }
        if (shootSharpenSwitch?.isChecked == true) {
            shootSharpenTag?.visibility = View.VISIBLE
            isCheck = true
        } else {
            shootSharpenTag?.visibility = View.GONE
        }
        if (shootEnlargeSwitch?.isChecked == true) {
            shootEnlargeTag?.visibility = View.VISIBLE
            isCheck = true
        } else {
            shootEnlargeTag?.visibility = View.GONE
        }
        if (shootFocusSwitch?.isChecked == true) {
            shootFocusTag?.visibility = View.VISIBLE
            isCheck = true
        } else {
            shootFocusTag?.visibility = View.GONE
        }
        // The left and top switches share one tag, so it shows while either of them is checked.
        if (shootLeftSwitch?.isChecked == true || shootTopSwitch?.isChecked == true) {
            shootSingleTag?.visibility = View.VISIBLE
            isCheck = true
        } else {
            shootSingleTag?.visibility = View.GONE
        }
        if (shootZebraSwitch?.isChecked == true) {
            shootZebraTag?.visibility = View.VISIBLE
            isCheck = true
        } else {
            shootZebraTag?.visibility = View.GONE
        }
        if (shootPseudoSwitch?.isChecked == true) {
            shootPseudoTag?.visibility = View.VISIBLE
            isCheck = true
        } else {
            shootPseudoTag?.visibility = View.GONE
        }
        if (isCheck) {
            binding.videoMarkPhotoTag.visibility = View.VISIBLE
        } else {
            binding.videoMarkPhotoTag.visibility = View.GONE
        }
    }

    /**
     * Unlike the switches, a tab counts as active whenever it is not on its first entry, and a
     * missing tab view counts as active too. So the menu tag shows unless every tab view exists
     * and sits on tab 0 and the center switch is off.
     */
    private fun refreshMarkState() {
        var isCheck = false
        if (markCenterSwitch?.isChecked == true) {
            markCenterTag?.visibility = View.VISIBLE
            isCheck = true
        } else {
            markCenterTag?.visibility = View.GONE
        }
        // A missing tab view counts as a non-default selection
        if (markTransTabView?.currentTab != 0) {
            markTransTag?.visibility = View.VISIBLE
            isCheck = true
        } else {
            markTransTag?.visibility = View.GONE
        }
        if (markShadeTabView?.currentTab != 0) {
            markShadeTag?.visibility = View.VISIBLE
            isCheck = true
        } else {
            markShadeTag?.visibility = View.GONE
        }
        if (markBaseLineTabView?.currentTab != 0) {
            markBaseLineTag?.visibility = View.VISIBLE
            isCheck = true
        } else {
            markBaseLineTag?.visibility = View.GONE
        }
        if (markSafeTabView?.currentTab != 0) {
            markSafeTag?.visibility = View.VISIBLE
            isCheck = true
        } else {
            markSafeTag?.visibility = View.GONE
        }
        if (isCheck) {
            binding.videoMarkMenuTag.visibility = View.VISIBLE
        } else {
            binding.videoMarkMenuTag.visibility = View.GONE
        }
    }

    /**
     * Only switches for the filter types in data are changed, and only to unchecked; nothing is
     * ever switched on here. A null set is ignored, and null entries or unlisted types fall
     * through to the empty branch.
     */
    fun syncShootSwitch(data: Set<FilterType?>?) {
        if (data == null) {
            return
        }
        for (filterType in data) {
            when (filterType) {
                FilterType.Pseudo -> {
                    // Unchecking mirrors a device-side change, so the UI matches filters that are
                    // no longer active.
                    shootPseudoSwitch?.isChecked = false
                }

                FilterType.Zebra -> {
                    shootZebraSwitch?.isChecked = false
                }

                FilterType.Peak -> {
                    shootFocusSwitch?.isChecked = false
                }

                // The same selection value goes to all three LUT adapters, so the default, added
                // and collected lists stay in step.
                FilterType.Lut -> {
                    lutAddAdapter?.select = ""
                    lutDefaultAdapter?.select = ""
                    lutCollectAdapter?.select = ""
                }

                else -> {}
            }
        }
    }

}
