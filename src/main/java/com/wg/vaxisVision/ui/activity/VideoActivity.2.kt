package com.wg.vaxisVision.ui.activity

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.wg.vaxisVision.R
import com.wg.vaxisVision.adapter.LoadLutAdapter
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.connector.AtomDeviceConnectorListener
import com.wg.vaxisVision.connector.SocketStateListener
import com.wg.vaxisVision.connector.listener.OnMuxVideoListener
import com.wg.vaxisVision.database.LutDBManager
import com.wg.vaxisVision.databinding.ActivityVideoBinding
import com.wg.vaxisVision.entity.LoadLutBean
import com.wg.vaxisVision.entity.TabBean
import com.wg.vaxisVision.listener.SelectColorListener
import com.wg.vaxisVision.view.ColorPickerView
import com.wg.vaxisVision.view.SelectColorView
import com.wg.vaxisVision.view.ZoomView
import jp.co.cyberagent.android.gpuimage.GPUImageView

/**
 * 视频相关的
 */
class VideoActivity : BaseActivity<ActivityVideoBinding, BaseViewModel>(),
    View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    OnItemLongClickListener, OnItemClickListener, OnItemChildClickListener,
    AtomDeviceConnectorListener, SelectColorListener,
    OnMuxVideoListener, SocketStateListener {

    // 洋葱皮
    private var onionPicBt: View? = null
    /**
     * All view fields start null and are filled by initView. Any field stays null if its panel or
     * id is missing.
     */
    private var onionPicSwitch: Switch? = null
    private var onionTransBt: View? = null
    private var onionScaleBt: View? = null
    private var onionScaleSwitch: Switch? = null
    private var onionPicLy: View? = null
    private var onionTransLy: View? = null
    private var onionScaleLy: View? = null
    private var onionPicTag: View? = null
    private var onionTransTag: View? = null
    private var onionScaleTag: View? = null
    private var onionPicChoseLy: View? = null
    private var onionPicImg: ImageView?=null
    private var onionTransSeek: SeekBar? = null
    private var onionTransProgress: TextView? = null

    // 剥色
    private var peelEraseBt: View? = null
    private var peelEraseSwitch: Switch? = null
    private var peelEraseLy: View? = null
    private var peelToleranceBt: View? = null
    private var peelToleranceLy: View? = null
    private var peelToleranceSeek: SeekBar? = null
    private var peelToleranceProgress: TextView? = null
    private var peelPureBt: View? = null
    private var peelPureSwitch: Switch? = null
    private var peelPureLy: View? = null
    private var peelPicBt: View? = null
    private var peelPicSwitch: Switch? = null
    private var peelPicLy: View? = null
    private var peelEraseColorLy: View? = null
    private var peelEraseColorView: View? = null
    private var peelPureColorLy: View? = null
    private var peelPureColorView: View? = null
    private var peelPicColorLy: View? = null
    private var peelPicColorView: ImageView?=null
    private var peelEraseTag: View? = null
    private var peelToleranceTag: View? = null
    private var peelPureTag: View? = null
    private var peelPicTag: View? = null

    // 调色板
    private var colorPaletteColor: View? = null
    private var colorPalette: ColorPickerView? = null
    private var colorPaletteBack: View? = null
    private var colorPaletteReal: View? = null

    // 标记
    private var markCenterBt: View? = null
    private var markTransBt: View? = null
    private var markShadeBt: View? = null
    private var markBaseLineBt: View? = null
    private var markSafeBt: View? = null
    private var markCenterLy: View? = null
    private var markTransLy: View? = null
    private var markShadeLy: View? = null
    private var markBaseLineLy: View? = null
    private var markSafeLy: View? = null
    private var markCenterSwitch: Switch? = null
    private var markCenterTag: View? = null
    private var markTransTag: View? = null
    private var markShadeTag: View? = null
    private var markBaseLineTag: View? = null
    private var markSafeTag: View? = null
    private var markTransScroll: HorizontalScrollView? = null
    private var markShadeScroll: HorizontalScrollView? = null
    private var markTransTabView: CommonTabLayout? = null
    private var markShadeTabView: CommonTabLayout? = null
    private var markBaseLineTabView: CommonTabLayout? = null
    private var markSafeTabView: CommonTabLayout? = null
    private var markCenterColorView: View? = null
    private var markBaseLineColorView: View? = null
    private var markTransTx: TextView? = null

    // 拍摄辅助
    private var shootMonochromeBt: View? = null
    private var shootSharpenBt: View? = null
    private var shootEnlargeBt: View? = null
    private var shootFocusBt: View? = null
    private var shootSingleBt: View? = null
    private var shootZebraBt: View? = null
    private var shootPseudoBt: View? = null
    private var shootMonochromeSwitch: Switch? = null
    private var shootSharpenSwitch: Switch? = null
    private var shootEnlargeSwitch: Switch? = null
    private var shootFocusSwitch: Switch? = null
    private var shootZebraSwitch: Switch? = null
    private var shootPseudoSwitch: Switch? = null
    private var shootMonochromeTag: View? = null
    private var shootSharpenTag: View? = null
    private var shootEnlargeTag: View? = null
    private var shootFocusTag: View? = null
    private var shootSingleTag: View? = null
    private var shootZebraTag: View? = null
    private var shootPseudoTag: View? = null
    private var shootMonochromeLy: View? = null
    private var shootSharpenLy: View? = null
    private var shootEnlargeLy: View? = null
    private var shootFocusLy: View? = null
    private var shootSingleLy: View? = null
    private var shootZebraLy: View? = null
    private var shootPseudoLy: View? = null
    private var shootMonochromeColorView: View? = null
    private var shootFocusColorView: View? = null
    private var shootFocusSeekBar: SeekBar? = null
    private var shootZebraSeekBar: SeekBar? = null
    private var shootZebraProgressTx: TextView? = null
    private var shootLeftSwitch: Switch? = null
    private var shootTopSwitch: Switch? = null
    private var sharpenSeek: SeekBar? = null
    private var sharpenProgress: TextView? = null

    // lut
    private var lutCollectBt: View? = null
    private var lutAddBt: View? = null
    private var lutDefaultBt: View? = null
    private var lutRecycler: RecyclerView? = null
    private var lutNoView: View? = null
    private var lutCollectAdapter: LoadLutAdapter?=null
    private var lutAddAdapter: LoadLutAdapter?=null
    private var lutDefaultAdapter: LoadLutAdapter?=null

    /**
     * Tab data for the four mark rows, filled in initView with the close entry first.
     */
    private var markTransTabList = ArrayList<CustomTabEntity>()
    private var markShadeTabList = ArrayList<CustomTabEntity>()
    private var markBaseLineTabList = ArrayList<CustomTabEntity>()
    private var markSafeTabList = ArrayList<CustomTabEntity>()

    /**
     * Backing lists for the three LUT adapters. Only lutCollectList is filled in initView, from
     * LutDBManager.
     */
    private var lutCollectList = arrayListOf<LoadLutBean>()
    private var lutAddList = arrayListOf<LoadLutBean>()
    private var lutDefaultList = arrayListOf<LoadLutBean>()

    //页面边框
    private var shadeTopView: View? = null
    private var shadeLeftView: View? = null
    private var shadeRightView: View? = null
    private var shadeBottomView: View? = null

    /**
     * These selectors are created with the activity but initialised in initView only when the
     * matching colour view exists.
     */
    private val selectCenterView=SelectColorView()
    private val selectBaseLineView=SelectColorView()

    private val selectFocusView= SelectColorView()

    private val selectMonochromeView=SelectColorView()

    private var histogram: ImageView? = null

    private var mGPUImageView: GPUImageView? = null

    /**
     * Looks up every control in the panel layouts and wires its listeners. Panel roots from the
     * binding may be null, and findViewById returns null for an id a panel lacks. For that reason
     * each field is nullable and used through ?., and a missing view leaves that control unwired.
     */
    private fun initView() {
        (getBinding() as ActivityVideoBinding).apply {

            //洋葱皮图层
            var onionTransDisLy: View? = null
            var onionScaleDisLy: View? = null
            var onionScaleNum: TextView? = null
            var onionScaleMoveNum: TextView? = null
            videoOnionSkinLy?.apply {
                onionPicBt = findViewById(R.id.onionskin_pic_bt)
                onionPicSwitch = findViewById(R.id.onionskin_pic_switch)
                onionTransBt = findViewById(R.id.onionskin_trans_bt)
                onionScaleBt = findViewById(R.id.onionskin_scale_bt)
                onionScaleSwitch = findViewById(R.id.onionskin_scale_switch)
                onionTransDisLy = findViewById<View>(R.id.onionskin_trans_dis_ly)
                onionScaleDisLy = findViewById<View>(R.id.onionskin_scale_dis_ly)
                onionPicLy = findViewById(R.id.onionskin_pic_ly)
                onionTransLy = findViewById(R.id.onionskin_trans_ly)
                onionScaleLy = findViewById(R.id.onionskin_scale_ly)
                onionPicTag = findViewById(R.id.onionskin_pic_tag)
                onionTransTag = findViewById(R.id.onionskin_trans_tag)
                onionScaleTag = findViewById(R.id.onionskin_scale_tag)
                onionPicChoseLy = findViewById(R.id.onionskin_pic_color_ly)
                onionPicImg = findViewById(R.id.onionskin_pic_color)
                onionTransSeek = findViewById(R.id.onionskin_trans_seek)
                onionTransProgress = findViewById(R.id.onionskin_trans_progress)
                // The activity is the shared seek listener for onion transparency, sharpen, peel
                // tolerance, focus and zebra. Its callback has to tell them apart by the SeekBar
                // it receives.
                onionTransSeek?.setOnSeekBarChangeListener(this@VideoActivity)
                onionScaleNum = findViewById<TextView>(R.id.onionskin_scale_num)
                onionScaleMoveNum = findViewById<TextView>(R.id.onionskin_scale_move_num)
            }

            // onionScaleMoveNum and onionScaleNum are read here, after the panel lookup above. If
            // videoOnionSkinLy is null, both stay null and the listener receives nulls.
            videoOnionZoom?.setStateListener(OnionZoomStateListener(onionScaleMoveNum,onionScaleNum))

            // onionTransDisLy shows while the picture switch is off. onionScaleDisLy shows only
            // while both the picture and scale switches are on. Turning the picture off also
            // resets the scale readouts to "0" and "X:0,Y:0".
            onionPicSwitch?.setOnCheckedChangeListener { _, isChecked ->
                sendMsg(TYPE_MSG_ONION_SKIN_OPEN, isChecked)
                if (isChecked) {
                    if (onionScaleSwitch?.isChecked == true) {
                        onionTransDisLy?.visibility = View.GONE
                        onionScaleDisLy?.visibility = View.VISIBLE
                    } else {
                        onionTransDisLy?.visibility = View.GONE
                        onionScaleDisLy?.visibility = View.GONE
                    }
                } else {
                    onionTransDisLy?.visibility = View.VISIBLE
                    onionScaleDisLy?.visibility = View.GONE
                    onionScaleNum?.text="0"
                    onionScaleMoveNum?.text="X:0,Y:0"
                }
            }
            // setCameraCurrentValue runs on every toggle in either direction, before the message
            // is sent. The readouts are reset here only while the picture switch is on, because
            // turning the picture off resets them in its own listener.
            onionScaleSwitch?.setOnCheckedChangeListener { _, isChecked ->
                (getBinding() as ActivityVideoBinding).surfaceZoomView.setCameraCurrentValue()
                sendMsg(TYPE_MSG_ONION_SKIN_SCALE, isChecked)
                if (onionPicSwitch?.isChecked == true) {
                    if (!isChecked) {
                        onionScaleNum?.text="0"
                        onionScaleMoveNum?.text="X:0,Y:0"
                    }
                }
            }

            //  剥色图层
            videoPeelLy?.apply {
                peelEraseBt = findViewById(R.id.peel_erase_bt)
                peelEraseSwitch = findViewById(R.id.peel_erase_switch)
                peelEraseLy = findViewById(R.id.peel_erase_ly)
                peelToleranceBt = findViewById(R.id.peel_tolerance_bt)
                peelToleranceLy = findViewById(R.id.peel_tolerance_ly)
                peelToleranceSeek = findViewById(R.id.peel_tolerance_seek)
                peelToleranceProgress = findViewById(R.id.peel_tolerance_progress)
                peelPureBt = findViewById(R.id.peel_pure_bt)
                peelPureSwitch = findViewById(R.id.peel_pure_switch)
                peelPureLy = findViewById(R.id.peel_pure_ly)
                peelPicBt = findViewById(R.id.peel_pic_bt)
                peelPicSwitch = findViewById(R.id.peel_pic_switch)
                peelPicLy = findViewById(R.id.peel_pic_ly)
                peelEraseColorLy = findViewById(R.id.peel_erase_color_ly)
                peelEraseColorView = findViewById(R.id.peel_erase_color)
                peelPureColorLy = findViewById(R.id.peel_pure_color_ly)
                peelPureColorView = findViewById(R.id.peel_pure_color)
                peelPicColorLy = findViewById(R.id.peel_pic_color_ly)
                peelPicColorView = findViewById(R.id.peel_pic_color)
                peelEraseTag = findViewById(R.id.peel_erase_tag)
                peelToleranceTag = findViewById(R.id.peel_tolerance_tag)
                peelPureTag = findViewById(R.id.peel_pure_tag)
                peelPicTag = findViewById(R.id.peel_pic_tag)
                val peelPicDisLy = findViewById<View>(R.id.peel_pic_dis_ly)
                val peelPureDisLy = findViewById<View>(R.id.peel_pure_dis_ly)
                val peelToleranceDisLy = findViewById<View>(R.id.peel_tolerance_dis_ly)
                // The three peel switches are mutually exclusive. Setting isChecked to false fires
                // the other switch's listener only if that switch was checked, so turning erase on
                // can also send TYPE_MSG_PEEL_PURE_OPEN or TYPE_MSG_PEEL_PIC_OPEN with false.
                // Those messages go out after this switch's own message.
                peelEraseSwitch?.setOnCheckedChangeListener { _, isChecked ->
                    sendMsg(TYPE_MSG_PEEL_ERASE_OPEN, isChecked)
                    // With erase on, peelPicDisLy and peelPureDisLy show and peelToleranceDisLy
                    // hides. With erase off, this is reversed.
                    if (isChecked) {
                        peelPureSwitch?.isChecked = false
                        peelPicSwitch?.isChecked = false
                        peelPicDisLy?.visibility = View.VISIBLE
                        peelPureDisLy?.visibility = View.VISIBLE
                        peelToleranceDisLy?.visibility = View.GONE
                        peelPicLy?.visibility = View.GONE
                        peelPureLy?.visibility = View.GONE
                    } else {
                        peelPicDisLy?.visibility = View.GONE
                        peelPureDisLy?.visibility = View.GONE
                        peelToleranceDisLy?.visibility = View.VISIBLE
                    }
                }
                // Turning pure on unchecks erase, which runs erase's off branch and shows
                // peelToleranceDisLy again. The pure message is sent before erase's false message.
                peelPureSwitch?.setOnCheckedChangeListener { _, isChecked ->
                    sendMsg(TYPE_MSG_PEEL_PURE_OPEN, isChecked)
                    if (isChecked) {
                        peelEraseSwitch?.isChecked = false
                        peelPicSwitch?.isChecked = false
                        peelEraseLy?.visibility = View.GONE
                        peelPicLy?.visibility = View.GONE
                    }
                }
                // Same chain as pure: turning the picture on can make erase's listener run and
                // send its false message second.
                peelPicSwitch?.setOnCheckedChangeListener { _, isChecked ->
                    sendMsg(TYPE_MSG_PEEL_PIC_OPEN, isChecked)
                    if (isChecked) {
                        peelEraseSwitch?.isChecked = false
                        peelPureSwitch?.isChecked = false
                        peelEraseLy?.visibility = View.GONE
                        peelPureLy?.visibility = View.GONE
                    }
                }
            }

            // 标记图层
            videoMarkLy?.apply {
                markCenterBt = findViewById(R.id.mark_center_bt)
                markCenterTag = findViewById(R.id.mark_center_tag)
                markTransBt = findViewById(R.id.mark_trans_bt)
                markTransTx = findViewById(R.id.mark_trans_tx)
                markTransTag = findViewById(R.id.mark_trans_tag)
                markShadeBt = findViewById(R.id.mark_shade_bt)
                markShadeTag = findViewById(R.id.mark_shade_tag)
                markBaseLineBt = findViewById(R.id.mark_base_line_bt)
                markBaseLineTag = findViewById(R.id.mark_base_line_tag)
                markSafeBt = findViewById(R.id.mark_safe_bt)
                markSafeTag = findViewById(R.id.mark_safe_tag)
                markCenterLy = findViewById(R.id.mark_center_ly)
                markTransLy = findViewById(R.id.mark_trans_ly)
                markShadeLy = findViewById(R.id.mark_shade_ly)
                markBaseLineLy = findViewById(R.id.mark_base_line_ly)
                markSafeLy = findViewById(R.id.mark_safe_ly)
                markCenterSwitch = findViewById(R.id.mark_center_switch)
                markCenterSwitch?.setOnCheckedChangeListener { _, isChecked ->
                    sendMsg(TYPE_MSG_MARK_CENTER_OPEN, isChecked)
                }
                // This switch is not stored in a field, so its state can't be read or set through
                // one elsewhere.
                findViewById<Switch>(R.id.mark_shade_switch)?.setOnCheckedChangeListener { _, isChecked ->
                    sendMsg(TYPE_MSG_MARK_SHADE_OPEN, isChecked)
                }
            }

            // 拍摄辅助图层
            videoShootLy?.apply {
                shootMonochromeBt = findViewById(R.id.shoot_monochrome_bt)
                shootMonochromeTag = findViewById(R.id.shoot_monochrome_tag)
                shootMonochromeSwitch = findViewById(R.id.shoot_monochrome_switch)

                shootSharpenBt = findViewById(R.id.shoot_sharpen_bt)
                shootSharpenTag = findViewById(R.id.shoot_sharpen_tag)
                shootSharpenSwitch = findViewById(R.id.shoot_sharpen_switch)

                shootEnlargeBt = findViewById(R.id.shoot_enlarge_bt)
                shootEnlargeTag = findViewById(R.id.shoot_enlarge_tag)
                shootEnlargeSwitch = findViewById(R.id.shoot_enlarge_switch)

                shootMonochromeLy = findViewById(R.id.shoot_monochrome_ly)
                shootSharpenLy = findViewById(R.id.shoot_sharpen_ly)
                shootEnlargeLy = findViewById(R.id.shoot_enlarge_ly)

                shootMonochromeColorView = findViewById(R.id.shoot_monochrome_color)
                // The monochrome colour selector is initialised only when the panel has this view.
                // The !! is needed because a mutable property cannot be smart-cast after the null
                // check.
                if (shootMonochromeColorView != null) {
                    selectMonochromeView.init(shootMonochromeColorView!!, this@VideoActivity)
                    selectMonochromeView.setSelectListener(this@VideoActivity)
                }

                sharpenSeek = findViewById(R.id.shoot_sharpen_seek)
                sharpenProgress = findViewById(R.id.shoot_sharpen_progress)
                sharpenSeek?.setOnSeekBarChangeListener(this@VideoActivity)
                shootMonochromeSwitch?.setOnCheckedChangeListener { _, isChecked ->
                    sendMsg(TYPE_MSG_SHOOT_MONOCHROME_OPEN, isChecked)
                }
                shootSharpenSwitch?.setOnCheckedChangeListener { _, isChecked ->
                    sendMsg(TYPE_MSG_SHOOT_SHARPEN_OPEN, isChecked)
                }
                shootEnlargeSwitch?.setOnCheckedChangeListener { _, isChecked ->
                    sendMsg(TYPE_MSG_SHOOT_ENLARGE_OPEN, isChecked)
                }

                shootFocusBt = findViewById(R.id.shoot_focus_bt)
                shootFocusTag = findViewById(R.id.shoot_focus_tag)
                shootSingleBt = findViewById(R.id.shoot_single_bt)
                shootSingleTag = findViewById(R.id.shoot_single_tag)
                shootZebraBt = findViewById(R.id.shoot_zebra_bt)
                shootZebraTag = findViewById(R.id.shoot_zebra_tag)
                shootPseudoBt = findViewById(R.id.shoot_pseudo_bt)
                shootPseudoTag = findViewById(R.id.shoot_pseudo_tag)

                shootFocusLy = findViewById(R.id.shoot_focus_ly)
                shootSingleLy = findViewById(R.id.shoot_single_ly)
                shootZebraLy = findViewById(R.id.shoot_zebra_ly)
                shootPseudoLy = findViewById(R.id.shoot_pseudo_ly)
            }

            //调色板图层
            videoColorPalette?.apply {
                colorPaletteColor = findViewById(R.id.color_palette_color)
                colorPalette = findViewById(R.id.color_palette_view)
                colorPaletteBack = findViewById(R.id.color_palette_back)
                colorPaletteReal = findViewById(R.id.color_palette_get_real)
                // Every palette change is sent as it happens, with the values the picker passes.
                colorPalette?.setOnColorChangedListener { values ->
                    sendMsg(TYPE_MSG_SELECT_COLOR_CHANGE, values)
                }
            }

            // Inside apply, histogram names the binding's view, so the field has to be qualified
            // with this@VideoActivity.
            mGPUImageView = surfaceView
            this@VideoActivity.histogram = histogram

            // Every button wired below shares the activity's onClick, which must tell them apart
            // by the View it receives.
            markCenterBt?.setOnClickListener(this@VideoActivity)
            markTransBt?.setOnClickListener(this@VideoActivity)
            markShadeBt?.setOnClickListener(this@VideoActivity)
            markBaseLineBt?.setOnClickListener(this@VideoActivity)
            markSafeBt?.setOnClickListener(this@VideoActivity)

            shootMonochromeBt?.setOnClickListener(this@VideoActivity)
            shootSharpenBt?.setOnClickListener(this@VideoActivity)
            shootEnlargeBt?.setOnClickListener(this@VideoActivity)

            peelEraseBt?.setOnClickListener(this@VideoActivity)
            peelToleranceBt?.setOnClickListener(this@VideoActivity)
            peelPureBt?.setOnClickListener(this@VideoActivity)
            peelPicBt?.setOnClickListener(this@VideoActivity)
            peelEraseColorLy?.setOnClickListener(this@VideoActivity)
            peelPureColorLy?.setOnClickListener(this@VideoActivity)
            peelPicColorLy?.setOnClickListener(this@VideoActivity)

            colorPaletteBack?.setOnClickListener(this@VideoActivity)
            colorPaletteReal?.setOnClickListener(this@VideoActivity)

            onionPicBt?.setOnClickListener(this@VideoActivity)
            onionTransBt?.setOnClickListener(this@VideoActivity)
            onionScaleBt?.setOnClickListener(this@VideoActivity)
            onionPicChoseLy?.setOnClickListener(this@VideoActivity)

            shootFocusBt?.setOnClickListener(this@VideoActivity)
            shootSingleBt?.setOnClickListener(this@VideoActivity)
            shootZebraBt?.setOnClickListener(this@VideoActivity)
            shootPseudoBt?.setOnClickListener(this@VideoActivity)

            peelToleranceSeek?.setOnSeekBarChangeListener(this@VideoActivity)

            // Releasing either zoom view hides every tool panel and shows the top control bar
            // again. viewDown does nothing.
            surfaceZoomView.setActionListener(object : ZoomView.ZoomViewActionListener {
                override fun viewUp() {
                    videoMarkLy?.visibility = View.GONE
                    videoShootLy?.visibility = View.GONE
                    videoLutLy?.visibility  = View.GONE
                    videoPeelLy?.visibility = View.GONE
                    videoOnionSkinLy?.visibility = View.GONE
                    videoTopControlLy.visibility = View.VISIBLE

                }

                override fun viewDown() {

                }
            })

            // Same handling as surfaceZoomView, so the onion zoom release also closes all panels.
            videoOnionZoom.setActionListener(object : ZoomView.ZoomViewActionListener {
                override fun viewUp() {
                    videoMarkLy?.visibility = View.GONE
                    videoShootLy?.visibility = View.GONE
                    videoLutLy?.visibility  = View.GONE
                    videoPeelLy?.visibility = View.GONE
                    videoOnionSkinLy?.visibility = View.GONE
                    videoTopControlLy.visibility = View.VISIBLE
                }

                override fun viewDown() {

                }

            })

            //拍摄辅助
            shootFocusColorView = videoShootLy?.findViewById(R.id.shoot_focus_color)
            // Same pattern as the monochrome selector: init only when the view exists, with !!
            // because the property is mutable.
            if (shootFocusColorView != null) {
                selectFocusView.init(shootFocusColorView!!, this@VideoActivity)
                selectFocusView?.setSelectListener(this@VideoActivity)
            }
            shootLeftSwitch = videoShootLy?.findViewById<Switch>(R.id.shoot_single_left_switch)
            shootTopSwitch = videoShootLy?.findViewById<Switch>(R.id.shoot_single_top_switch)
            // The left switch sends the horizontal flip and the top switch sends the vertical one.
            shootLeftSwitch?.setOnCheckedChangeListener { _, isChecked ->
                sendMsg(TYPE_MSG_SHOOT_FLIP_HORIZONTAL_OPEN, isChecked)
            }
            shootTopSwitch?.setOnCheckedChangeListener { _, isChecked ->
                sendMsg(TYPE_MSG_SHOOT_FLIP_VERTICAL_OPEN, isChecked)
            }


            shootFocusSeekBar = videoShootLy?.findViewById(R.id.shoot_focus_seek)
            shootFocusSeekBar?.setOnSeekBarChangeListener(this@VideoActivity)
            shootFocusSwitch = videoShootLy?.findViewById<Switch>(R.id.shoot_focus_switch)
            shootFocusSwitch?.setOnCheckedChangeListener { _, isChecked ->
                sendMsg(TYPE_MSG_SHOOT_FOCUS_OPEN, isChecked)
            }
            shootZebraSwitch = videoShootLy?.findViewById<Switch>(R.id.shoot_zebra_switch)
            shootZebraSwitch?.setOnCheckedChangeListener { _, isChecked ->
                sendMsg(TYPE_MSG_SHOOT_ZEBRA_OPEN, isChecked)
            }
            shootPseudoSwitch = videoShootLy?.findViewById<Switch>(R.id.shoot_pseudo_switch)
            shootPseudoSwitch?.setOnCheckedChangeListener { _, isChecked ->
                sendMsg(TYPE_MSG_SHOOT_PSEUDO_OPEN, isChecked)
            }

            //标记图层
            markTransTabList.add(
                TabBean(
                    getString(
                        R.string.close
                    )
                )
            )
            // The close entry added just above is position 0, and these ratios follow at positions
            // 1 to 6 in this order, with 2.0x at 6. This list is a field that is only appended to,
            // so running initView twice would duplicate every tab.
            markTransTabList.add(TabBean("1.25x"))
            markTransTabList.add(TabBean("1.33x"))
            markTransTabList.add(TabBean("1.5x"))
            markTransTabList.add(TabBean("1.6x"))
            markTransTabList.add(TabBean("1.8x"))
            markTransTabList.add(TabBean("2.0x"))
            // Only the trans and shade rows get HorizontalScrollView fields; the base-line and
            // safe rows have none.
            markTransTabView = videoMarkLy?.findViewById(R.id.mark_trans_tab)
            markShadeScroll = videoMarkLy?.findViewById(R.id.mark_shade_scroll)
            markTransScroll = videoMarkLy?.findViewById(R.id.mark_trans_scroll)
            markTransTabView?.setTabData(markTransTabList)
            // Each tab row has last and next arrows, and all of them are routed to the activity's
            // onClick.
            videoMarkLy?.findViewById<View>(R.id.mark_trans_last)
                ?.setOnClickListener(this@VideoActivity)
            videoMarkLy?.findViewById<View>(R.id.mark_trans_next)
                ?.setOnClickListener(this@VideoActivity)

            markShadeTabList.add(
                TabBean(
                    getString(
                        R.string.close
                    )
                )
            )
            // After close at 0, 2.2:1 is position 1 and 1:1 is position 8.
            markShadeTabList.add(TabBean("2.2:1"))
            markShadeTabList.add(TabBean("2.35:1"))
            markShadeTabList.add(TabBean("2.39:1"))
            markShadeTabList.add(TabBean("1.85:1"))
            markShadeTabList.add(TabBean("1.37:1"))
            markShadeTabList.add(TabBean("16:9"))
            markShadeTabList.add(TabBean("4:3"))
            markShadeTabList.add(TabBean("1:1"))
            markShadeTabView = videoMarkLy?.findViewById(R.id.mark_shade_tab)
            markShadeTabView?.setTabData(markShadeTabList)
            videoMarkLy?.findViewById<View>(R.id.mark_shade_last)
                ?.setOnClickListener(this@VideoActivity)
            videoMarkLy?.findViewById<View>(R.id.mark_shade_next)
                ?.setOnClickListener(this@VideoActivity)

            markBaseLineTabList.add(
                TabBean(
                    getString(
                        R.string.close
                    )
                )
            )
            // After close at 0, golden section is position 1 and trisection is position 2.
            markBaseLineTabList.add(
                TabBean(
                    getString(
                        R.string.golden_section
                    )
                )
            )
            markBaseLineTabList.add(
                TabBean(
                    getString(
                        R.string.trisection
                    )
                )
            )
            markBaseLineTabView = videoMarkLy?.findViewById(R.id.mark_base_line_tab)
            markBaseLineTabView?.setTabData(markBaseLineTabList)
            videoMarkLy?.findViewById<View>(R.id.mark_base_line_last)
                ?.setOnClickListener(this@VideoActivity)
            videoMarkLy?.findViewById<View>(R.id.mark_base_line_next)
                ?.setOnClickListener(this@VideoActivity)

            markSafeTabList.add(
                TabBean(
                    getString(
                        R.string.close
                    )
                )
            )
            // After close at 0, 80% is position 1 and 95% is position 4.
            markSafeTabList.add(TabBean("80%"))
            markSafeTabList.add(TabBean("85%"))
            markSafeTabList.add(TabBean("90%"))
            markSafeTabList.add(TabBean("95%"))
            markSafeTabView = videoMarkLy?.findViewById(R.id.mark_safe_tab)
            markSafeTabView?.setTabData(markSafeTabList)
            videoMarkLy?.findViewById<View>(R.id.mark_safe_last)
                ?.setOnClickListener(this@VideoActivity)
            videoMarkLy?.findViewById<View>(R.id.mark_safe_next)
                ?.setOnClickListener(this@VideoActivity)

            // lut图层
            lutCollectBt = videoLutLy?.findViewById(R.id.lut_collect_bt)
            lutAddBt = videoLutLy?.findViewById(R.id.lut_add_bt)
            lutDefaultBt = videoLutLy?.findViewById(R.id.lut_default_bt)
            lutCollectBt?.setOnClickListener(this@VideoActivity)
            lutAddBt?.setOnClickListener(this@VideoActivity)
            lutDefaultBt?.setOnClickListener(this@VideoActivity)


            // videoShadeView is used without ?., unlike the panel roots. The four views around the
            // picture are looked up from it.
            videoShadeView.apply {
                shadeTopView = findViewById(R.id.video_shade_top)
                shadeLeftView = findViewById(R.id.video_shade_left)
                shadeRightView = findViewById(R.id.video_shade_right)
                shadeBottomView = findViewById(R.id.video_shade_bottom)

            }
            markCenterColorView = videoMarkLy?.findViewById(R.id.mark_center_color)
            // The centre selector is initialised only if its colour view exists, and it is then
            // also tied to videoCenterView.
            if (markCenterColorView != null) {
                selectCenterView.init(markCenterColorView!!, this@VideoActivity)
                selectCenterView?.setSelectListener(this@VideoActivity)
                selectCenterView?.initCenter(videoCenterView,
                    this@VideoActivity
                )
            }
            markBaseLineColorView = videoMarkLy?.findViewById(R.id.mark_base_line_color)
            if (markBaseLineColorView != null) {
                selectBaseLineView.init(markBaseLineColorView!!, this@VideoActivity)
                selectBaseLineView?.setSelectListener(this@VideoActivity)
                // The same selector is initialised with both the golden-section view and the
                // trisection view.
                selectBaseLineView?.initBaseLine(videoGoldenSectionView,
                    this@VideoActivity
                )
                selectBaseLineView?.initBaseLine(videoTrisectionView,
                    this@VideoActivity
                )
            }

            //斑马纹
            shootZebraSeekBar = videoShootLy?.findViewById(R.id.shoot_zebra_seek)
            shootZebraSeekBar?.setOnSeekBarChangeListener(this@VideoActivity)
            shootZebraProgressTx = videoShootLy?.findViewById<TextView>(R.id.shoot_zebra_progress)

            //Collect
            val list = LutDBManager.getInstance().list
            if (list != null) {
                for (bean in list) {
                    lutCollectList.add(0, bean)
                }
            }


            // The adapters are built after the collect list is filled. The add and default lists
            // are still empty at this point.
            lutCollectAdapter = LoadLutAdapter(lutCollectList)
            lutAddAdapter = LoadLutAdapter(lutAddList)
            lutDefaultAdapter = LoadLutAdapter(lutDefaultList)

            lutRecycler = videoLutLy?.findViewById<RecyclerView>(R.id.lut_recycler)
            lutNoView = videoLutLy?.findViewById<View>(R.id.lut_no_lut)
            // The recycler starts on the collect adapter.
            lutRecycler?.adapter = lutCollectAdapter

            lutRecycler?.layoutManager = LinearLayoutManager(
                this@VideoActivity,
                LinearLayoutManager.HORIZONTAL, false
            )

            // Runs last, once the recycler, its layout manager and lutNoView have been looked up.
            refreshLutData(0)
        }
    }
}
