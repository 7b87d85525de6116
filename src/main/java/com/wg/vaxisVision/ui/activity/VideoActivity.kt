/*
 * Runs the live video monitor screen for a connected device, turning switches, seek bars, tab rows
 * and list taps into filter or action commands sent through AtomDeviceConnector. initData builds
 * every panel in initView before the connector exists, then syncStatus writes back the keying,
 * onion and monochrome state that saveState stored in VideoStateManager. Shared fields tie the
 * panels together: percentage links digital zoom to the shade, safe-frame and guide-line sizes,
 * and the three LUT lists back three adapters that share one selection by name. Some filter
 * commands return a set of closed filters that syncShootSwitch uses to uncheck the matching
 * switches, and isRecordIng plus a 10 ms timer drive the recording display.
 */
package com.wg.vaxisVision.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.wg.vaxisVision.R
import com.wg.vaxisVision.adapter.LoadLutAdapter
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.connector.AtomDeviceConnector
import com.wg.vaxisVision.connector.AtomDeviceConnectorListener
import com.wg.vaxisVision.connector.SocketStateListener
import com.wg.vaxisVision.connector.functions.FilterType
import com.wg.vaxisVision.connector.functions.Histogram
import com.wg.vaxisVision.connector.functions.HistogramPayload
import com.wg.vaxisVision.connector.functions.KeyValue
import com.wg.vaxisVision.connector.functions.KeyValuePayload
import com.wg.vaxisVision.connector.functions.LutColor
import com.wg.vaxisVision.connector.functions.Monochrome
import com.wg.vaxisVision.connector.functions.MonochromePayload
import com.wg.vaxisVision.connector.functions.PeakingColor
import com.wg.vaxisVision.connector.functions.PeakingPayload
import com.wg.vaxisVision.connector.functions.PseudoColor
import com.wg.vaxisVision.connector.functions.Sharpen
import com.wg.vaxisVision.connector.functions.SharpenPayload
import com.wg.vaxisVision.connector.functions.Transform
import com.wg.vaxisVision.connector.functions.TransformPayload
import com.wg.vaxisVision.connector.functions.ZebraColor
import com.wg.vaxisVision.connector.functions.ZebraPayload
import com.wg.vaxisVision.connector.listener.OnMuxVideoListener
import com.wg.vaxisVision.connector.utils.HistogramType
import com.wg.vaxisVision.connector.utils.Lut.LoadLutDataPayload
import com.wg.vaxisVision.connector.utils.Util
import com.wg.vaxisVision.database.LocalFileDBManager
import com.wg.vaxisVision.database.LutDBManager
import com.wg.vaxisVision.databinding.ActivityVideoBinding
import com.wg.vaxisVision.entity.LoadLutBean
import com.wg.vaxisVision.entity.LocalFileBean
import com.wg.vaxisVision.entity.MonochromeState
import com.wg.vaxisVision.entity.OnionPeelState
import com.wg.vaxisVision.entity.RecordStatusBean
import com.wg.vaxisVision.entity.TabBean
import com.wg.vaxisVision.entity.VideoStateManager
import com.wg.vaxisVision.listener.SelectColorListener
import com.wg.vaxisVision.utils.AppManager
import com.wg.vaxisVision.utils.BrightnessUtil
import com.wg.vaxisVision.utils.SharedPreHelper
import com.wg.vaxisVision.utils.Sound
import com.wg.vaxisVision.utils.Utils
import com.wg.vaxisVision.view.ColorPickerView
import com.wg.vaxisVision.view.CommonDialog
import com.wg.vaxisVision.view.SelectColorView
import com.wg.vaxisVision.view.ZoomView
import java.io.File
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import jp.co.cyberagent.android.gpuimage.GPUImageView
import jp.co.cyberagent.android.gpuimage.util.Rotation

class VideoActivity : BaseActivity<ActivityVideoBinding, BaseViewModel>(),
    View.OnClickListener,
    SeekBar.OnSeekBarChangeListener,
    OnItemLongClickListener,
    OnItemClickListener,
    OnItemChildClickListener,
    AtomDeviceConnectorListener,
    SelectColorListener,
    OnMuxVideoListener,
    SocketStateListener {
    /**
     * Both dialogs are built lazily on first show and set back to null in their onDismiss
     * callbacks, so every show after a dismiss builds a fresh dialog with a fresh cancel listener.
     */
    private var openLiveDialog : CommonDialog? = null //开启直播
    private var livePushDialog : CommonDialog? = null //暂后关播

    /**
     * Raw screen Y of the last touch on the scale dial; each ACTION_MOVE measures its drag from
     * here and then moves this value to the new position.
     */
    private var scaleY = 0f;

    /**
     * Created in initData after initView, and rebuilt only when the activity is set up again.
     * Every command goes through a safe call, so anything sent while it is null is simply dropped.
     */
    private var atomDeviceConnector : AtomDeviceConnector? = null;

    private var startSound : Sound? = null; //开始录制提示音
    private var stopSound : Sound? = null; //结束录制提示音
    //录制时间
    private var recordTime = 0L;
    /**
     * Set to binding.surfaceView in initView. The shade, safe-frame and guide-line maths read its
     * size, and willShowVideoOnView hands it out with !!, so initView must run before anything
     * calls that method.
     */
    private var mGPUImageView: GPUImageView? = null
    private var mGPUImageView1: SurfaceView? = null
    /**
     * Both are non-null only between startRec and stopRec; startRec uses mRecTimer == null as its
     * guard, so a second start while the timer runs does nothing.
     */
    private var mRecTimer: Timer? = null
    private var mRecTimerTask: TimerTask? = null
    /**
     * Callers pass this value to recordUi, where true means stop and false means start, so passing
     * the current value always toggles recording.
     */
    private var isRecordIng = false;
    /**
     * Time of the last exit warning; back() finishes a recording screen only when it is pressed
     * again within 2000 ms of this.
     */
    private var exitTime: Long = 0L

    private var histogram : ImageView? = null

    private var isBright = false; //是否开启亮度图

    /**
     * In the histogram click handler this value only picks the next HistogramType to send: 0 sends
     * the oscilloscope, 1 the RGB view, 2 the histogram, and each click moves it on by one,
     * wrapping from 2 to 0.
     */
    private var isHis = 0; // 0为正常显示，1只显示直方图，2只显示斑马

    /**
     * uiLock receives the current value and flips it, and scaleTableCheckedChanged keeps the scale
     * dial hidden while it is true.
     */
    private var isUiLock = false; //ui锁定 为false时正常点击，true时无法点击

    /**
     * 标记
     */
    //标记->遮幅->tab
    private var markTransTabView : CommonTabLayout? = null
    //标记->遮幅->滚动条布局
    private var markTransScroll: HorizontalScrollView? = null
    //标记->遮幅->滚动条标题
    private var markTransTx: TextView? = null
    //标记->遮幅->上遮挡块
    private var shadeTopView : View? = null
    //标记->遮幅->左遮挡块
    private var shadeLeftView : View? = null
    //标记->遮幅->右遮挡块
    private var shadeRightView : View? = null
    //标记->遮幅->下遮挡块
    private var shadeBottomView : View? = null

    //标记->遮幅固定尺寸->tab
    private var markShadeTabView : CommonTabLayout? = null
    //标记->基准线->tab
    private var markBaseLineTabView : CommonTabLayout? = null
    //标记->安全框->tab
    private var markSafeTabView : CommonTabLayout? = null
    /**
     * Decides where a colour pick lands: true writes the palette or surface colour into peelColor
     * and the erase swatch, false into peelPureColor and the pure swatch. The two colour rows set
     * it in onClick before opening the palette.
     */
    private var isEraseColor = true; //是否开启了取色

    //LUT
    private var lutTabView : CommonTabLayout? = null
    private var lutRecycler : RecyclerView? = null
    private var lutAddBt : View? = null
    private var lutCollectBt : View? = null
    private var lutDefaultBt : View? = null
    private var lutNoView : View? = null

    /**
     * Tab data for the four mark rows, filled in initView with the close entry first.
     */
    //遮幅 tab列表 布局滚动
    private var markTransTabList: ArrayList<CustomTabEntity> = ArrayList()
    //遮幅 tab列表 固定尺寸
    private var markShadeTabList: ArrayList<CustomTabEntity> = ArrayList()
    //基准线 tab列表
    private var markBaseLineTabList: ArrayList<CustomTabEntity> = ArrayList()
    //安全框 tab列表 固定尺寸
    private var markSafeTabList: ArrayList<CustomTabEntity> = ArrayList()
    //遮幅滚动条
    private var markShadeScroll: HorizontalScrollView? = null




    /**
     * 工具
     */
    //中心点跟随
    private var markCenterBt: View? = null
    private var markCenterTag: View? = null
    private var markCenterLy: View? = null //布局
    private var markCenterSwitch: Switch? = null
    private var markCenterColorView: View? = null

    //遮幅
    private var markTransBt: View? = null
    private var markTransTag: View? = null
    private var markTransLy: View? = null

    //遮幅固定尺寸
    private var markShadeBt: View? = null
    private var markShadeTag: View? = null
    private var markShadeLy: View? = null

    //基准线
    private var markBaseLineBt: View? = null
    private var markBaseLineTag: View? = null
    private var markBaseLineLy: View? = null
    private var markBaseLineColorView : View? = null

    //安全框
    private var markSafeBt: View? = null
    private var markSafeTag: View? = null
    private var markSafeLy: View? = null

    private var isOpenColorPalette = false //是否调出悬浮色盘 默认为不调出

    private var colorPaletteBack : View? = null //色盘背景
    private var colorPalette : ColorPickerView? = null //调色盘
    private var colorPaletteReal : View? = null //显示的颜色
    private var colorPaletteColor : View? = null //色盘颜色代码
    /**
     * Filled by refreshLutData from LutDBManager.getList(2); loadLut treats these type 2 entries
     * as built-in drawables.
     */
    private var lutDefaultList : ArrayList<LoadLutBean> = ArrayList() //默认列表
    private var lutDefaultAdapter : LoadLutAdapter? = null

    /**
     * These selectors are created with the activity but initialised in initView only when the
     * matching colour view exists.
     */
    //选择颜色
    private val selectCenterView = SelectColorView()
    private val selectBaseLineView = SelectColorView()
    private val selectFocusView = SelectColorView()
    private val selectSingleView = SelectColorView()
    private val selectMonochromeView = SelectColorView()

    private var lutCollectAdapter : LoadLutAdapter? = null
    /**
     * Backing lists for the three LUT adapters. Only lutCollectList is filled in initView, from
     * LutDBManager.
     * Click callbacks index these lists by adapter position, so each list must keep the same order
     * as its adapter's data.
     */
    private var lutCollectList : ArrayList<LoadLutBean> = ArrayList()
    /**
     * Index 0 always holds the placeholder bean with type 0 that refreshLutData inserts; tapping
     * it opens the file picker and long-pressing it is ignored, so real imported LUTs start at
     * index 1.
     */
    private var lutAddAdapter : LoadLutAdapter? = null
    private var lutAddList : ArrayList<LoadLutBean> = ArrayList()

    //拍摄功能 对焦
    private var shootFocusBt: View? = null
    private var shootFocusTag: View? = null
    private var shootFocusLy: View? = null
    private var shootFocusSeekBar : SeekBar? = null
    private var shootFocusSwitch: Switch? = null
    private var shootFocusColorView: View? = null

    //拍摄功能 单面
    private var shootSingleBt: View? = null
    private var shootSingleTag: View? = null
    private var shootSingleLy: View? = null
    private var shootSingleColorView: View? = null

    //拍摄功能 黑白
    private var shootMonochromeBt: View? = null
    private var shootMonochromeTag: View? = null
    private var shootMonochromeLy: View? = null
    private var shootMonochromeSwitch: Switch? = null
    private var shootMonochromeColorView: View? = null

    //拍摄功能 放大
    private var shootEnlargeBt: View? = null
    private var shootEnlargeTag: View? = null
    private var shootEnlargeLy: View? = null
    private var shootEnlargeSwitch: Switch? = null

    //拍摄功能 伪色
    private var shootPseudoBt: View? = null
    private var shootPseudoTag: View? = null
    private var shootPseudoLy: View? = null
    private var shootPseudoSwitch: Switch? = null

    //拍摄功能 锐化
    private var shootSharpenBt: View? = null
    private var shootSharpenTag: View? = null
    private var shootSharpenLy: View? = null
    private var shootSharpenSwitch: Switch? = null

    //拍摄功能 斑马纹
    private var shootZebraBt: View? = null
    private var shootZebraTag: View? = null
    private var shootZebraLy: View? = null
    private var shootZebraSeekBar : SeekBar? = null
    private var shootZebraSwitch: Switch? = null
    private var shootZebraProgressTx: TextView? = null

    private var shootLeftSwitch: Switch? = null
    private var shootTopSwitch: Switch? = null

    //洋葱皮 图片
    private var onionPic: Bitmap? = null
    private var onionPicBt: View? = null
    private var onionPicTag: View? = null
    private var onionPicLy: View? = null
    private var onionPicChoseLy: View? = null
    private var onionPicImg: ImageView? = null
    private var onionPicSwitch: Switch? = null

    //洋葱皮 缩放
    private var onionScaleBt: View? = null
    private var onionScaleTag: View? = null
    private var onionScaleLy: View? = null
    private var onionScaleSwitch: Switch? = null

    //洋葱皮 透明度
    private var onionTransBt: View? = null
    private var onionTransTag: View? = null
    private var onionTransLy: View? = null
    private var onionTransSeek: SeekBar? = null
    private var onionTransProgress: TextView? = null

    //抠像 取色
    private var peelEraseBt: View? = null
    private var peelEraseTag: View? = null
    private var peelEraseLy: View? = null
    private var peelEraseSwitch: Switch? = null
    private var peelEraseColorLy: View? = null
    private var peelEraseColorView: View? = null

    //抠像 背景图片
    private var peelPic: Bitmap? = null
    private var peelPicBt: View? = null
    private var peelPicTag: View? = null
    private var peelPicLy: View? = null
    private var peelPicSwitch: Switch? = null
    private var peelPicColorLy: View? = null
    private var peelPicColorView: ImageView? = null

    //抠像 纯色背景
    private var peelPureBt: View? = null
    private var peelPureTag: View? = null
    private var peelPureLy: View? = null
    private var peelPureSwitch: Switch? = null
    private var peelPureColorLy: View? = null
    private var peelPureColorView: View? = null

    //抠像 容差
    private var peelToleranceBt: View? = null
    private var peelToleranceTag: View? = null
    private var peelToleranceLy: View? = null
    private var peelToleranceSeek: SeekBar? = null
    private var peelToleranceProgress: TextView? = null

    //显示遮幅或边线或安全区
    private var videoXY = 16 * 1.0 / 9

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * it runs posted work on the main looper; the timer task, the wifi receiver and the mux
     * callbacks all post UI work through it.
     */
    private var handler: Handler = Handler()

    /**
     * RGBA with color channels in 0..255 and alpha in 0..1. The default key color is (55, 255, 49)
     * at full opacity.
     * RGB on a 0..255 scale plus a fourth component, replaced by picks from the video surface.
     */
    private var peelColor = floatArrayOf(55f, 255f, 49f, 1f) //抠背景色数值

    /**
     * Same four-part layout as peelColor, holding the solid background colour sent when the pure
     * switch is on. Picks from the palette or the video surface replace it with a fourth component
     * of 0 instead of the default 1.
     */
    private var peelPureColor = floatArrayOf(0f, 173f, 187f, 1f) // 扣色

    private var sharpenSeek : SeekBar? = null
    private var sharpenProgress: TextView? = null

    /**
     * 监听电量和wifi
     */
    private var broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Shows the raw level extra followed by %, falling back to 100 when the extra is
            // missing.
            if (intent?.action == "android.intent.action.BATTERY_CHANGED"){
                binding.videoElectricQuantity.text = intent?.getIntExtra("level",100).toString() + "%"
            }
            else if (intent?.action == "android.net.wifi.WIFI_STATE_CHANGED"){
                handler.post {
                    atomDeviceConnector?.connectSocket()
                }
            }
        }

    }

    /**
     * Digital zoom factor set by videoTrans, from 1 up to 2. videoShade, videoSafe and
     * videoBaseLine divide the preview height by it, for example 1080 / 1.5 gives a usable frame
     * height of 720.
     */
    private var percentage = 1f;

    /**
     * Order matters: window flags and fonts first, then initView so every view, selector and
     * adapter exists, then the connector, then syncStatus, which writes restored state into those
     * views and may send keying commands through the new connector.
     */
    override fun initData() {
        super.initData()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        Utils.setFullscreen(true, true, window)
        Utils.hideStatusBar(this)

        //录制时间字体
        val typeface = Typeface.createFromAsset(assets, "digital_mono.ttf")
        binding.videoRecordTime.typeface = typeface

        //存储空间
        val storage = Utils.getUnit(Utils.queryStorage().toFloat())
        val storageArr = storage.split(" ")
        if(storageArr.size == 2) {
            binding.videoMemory.text = storageArr[0]
            binding.videoUnit.text = storageArr[1]
        }

        // Must come before the connector is created, because the connector gets this activity as
        // its listener and willShowVideoOnView returns mGPUImageView, which initView assigns.
        initView()
        // Closed by onSuccess or onFail once the connector reports its socket result.
        showLoading()
        atomDeviceConnector = AtomDeviceConnector(this,Util.getIPAddress(this),this)
        syncStatus()
        //防止ui颠倒
        if(!Utils.isCurOriLand(this)){
            mGPUImageView?.setRotation(Rotation.ROTATION_90)
        }

        // Each sound is built once here, played by startRec and stopRec only when the recHint
        // setting is on, and released in onDestroy.
        startSound = Sound(this)
        startSound?.build()?.setSoundResource(R.raw.start_rec)
        stopSound = Sound(this)
        stopSound?.build()?.setSoundResource(R.raw.end_rec)

        // Hidden here as well as in the layout so the face menu stays out of view even if a layout
        // variant shows it.
        binding.videoFaceMenu.visibility = View.GONE //确保默认不会出现
    }

    /**
     * Looks up every panel's child views by id, wires switches, seek bars and click targets back
     * to this activity, builds the four mark tab rows and the three LUT adapters, and ends by
     * opening the collected LUT tab. Panels a layout variant leaves out stay null, and every later
     * use goes through a safe call.
     */
    private fun initView() {
        binding.apply {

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
                onionTransSeek?.setOnSeekBarChangeListener(this@VideoActivity)
                onionScaleNum = findViewById<TextView>(R.id.onionskin_scale_num)
                onionScaleMoveNum = findViewById<TextView>(R.id.onionskin_scale_move_num)
            }

            // Gets the same two text views that the onion switch handlers reset to "(0,0)" and
            // "100%".
            videoOnionZoom?.setStateListener(VideoZoomStateListener(
                onionScaleMoveNum,
                onionScaleNum))

            // Turning the onion picture on or off is what shows or hides the onion zoom layer; the
            // scale switch only decides whether that layer accepts touches.
            onionPicSwitch?.setOnCheckedChangeListener { button, isChecked ->
                onionSkinCheckedChanged(onionScaleDisLy, onionTransDisLy, onionScaleMoveNum, onionScaleNum, button, isChecked)
            }
            // setCameraCurrentValue runs on every toggle in either direction, before the handler.
            onionScaleSwitch?.setOnCheckedChangeListener { button, isChecked ->
                binding.surfaceZoomView.setCameraCurrentValue()
                onionScaleCheckedChanged(onionScaleMoveNum, onionScaleNum, button, isChecked)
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
                // Erase is the master switch: it turns keying on and off and hides or shows the
                // three dis overlays. Pure and picture only exclude each other (setCheckPeel).
                peelEraseSwitch?.setOnCheckedChangeListener { button, isChecked ->
                    peelCheckedChanged(peelPicDisLy, peelPureDisLy, peelToleranceDisLy, button, isChecked)
                }
                peelPureSwitch?.setOnCheckedChangeListener { button, isChecked ->
                    peelEnableCheckedChanged(button, isChecked)
                }
                peelPicSwitch?.setOnCheckedChangeListener { button, isChecked ->
                    peelDisableCheckedChanged(button, isChecked)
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
                markCenterSwitch?.setOnCheckedChangeListener { button, isChecked ->
                    centerMarkCheckedChanged(button, isChecked)
                }
                findViewById<Switch>(R.id.mark_shade_switch)?.setOnCheckedChangeListener { button, isChecked ->
                    shadeCheckedChanged(button, isChecked)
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

                // The monochrome selector is set up only when the layout has its colour view;
                // onSelected later matches the selector by that view's id.
                shootMonochromeColorView = findViewById(R.id.shoot_monochrome_color)
                if (shootMonochromeColorView != null) {
                    selectMonochromeView.init(shootMonochromeColorView!!, this@VideoActivity)
                    selectMonochromeView.setSelectListener(this@VideoActivity)
                }

                sharpenSeek = findViewById(R.id.shoot_sharpen_seek)
                sharpenProgress = findViewById(R.id.shoot_sharpen_progress)
                sharpenSeek?.setOnSeekBarChangeListener(this@VideoActivity)
                shootMonochromeSwitch?.setOnCheckedChangeListener { button, isChecked ->
                    monochromeCheckedChanged(button, isChecked)
                }
                shootSharpenSwitch?.setOnCheckedChangeListener { button, isChecked ->
                    sharpenCheckedChanged(button, isChecked)
                }
                shootEnlargeSwitch?.setOnCheckedChangeListener { button, isChecked ->
                    scaleTableCheckedChanged(button, isChecked)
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
                colorPalette?.setOnColorChangedListener { values ->
                    colorPaletteChanged(values)
                }
            }

            // The preview view and histogram image are copied into fields here so code outside the
            // binding block, and the connector callbacks, can reach them.
            mGPUImageView = surfaceView
            this@VideoActivity.histogram = histogram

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

            // Lifting a finger on the zoomed preview closes every panel and brings back the top
            // controls; viewDown is left empty, so pressing changes nothing.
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

            // Same close-everything behaviour as the preview zoom view, so a tap on the onion
            // layer also dismisses open panels.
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
            if (shootFocusColorView != null) {
                selectFocusView.init(shootFocusColorView!!, this@VideoActivity)
                selectFocusView?.setSelectListener(this@VideoActivity)
            }
            shootLeftSwitch = videoShootLy?.findViewById<Switch>(R.id.shoot_single_left_switch)
            shootTopSwitch = videoShootLy?.findViewById<Switch>(R.id.shoot_single_top_switch)
            // The left switch sends the horizontal flip and the top switch sends the vertical one.
            // mirrorTopCheckedChanged takes isChecked as the horizontal flag, so the names are swapped.
            shootLeftSwitch?.setOnCheckedChangeListener { button, isChecked ->
                mirrorTopCheckedChanged(button, isChecked)
            }
            shootTopSwitch?.setOnCheckedChangeListener { button, isChecked ->
                mirrorLeftCheckedChanged(button, isChecked)
            }


            shootFocusSeekBar = videoShootLy?.findViewById(R.id.shoot_focus_seek)
            shootFocusSeekBar?.setOnSeekBarChangeListener(this@VideoActivity)
            shootFocusSwitch = videoShootLy?.findViewById<Switch>(R.id.shoot_focus_switch)
            shootFocusSwitch?.setOnCheckedChangeListener { button, isChecked ->
                focusPeakingCheckedChanged(button, isChecked)
            }
            shootZebraSwitch = videoShootLy?.findViewById<Switch>(R.id.shoot_zebra_switch)
            shootZebraSwitch?.setOnCheckedChangeListener { button, isChecked ->
                onZebraSwitchChanged(button, isChecked)
            }
            shootPseudoSwitch = videoShootLy?.findViewById<Switch>(R.id.shoot_pseudo_switch)
            shootPseudoSwitch?.setOnCheckedChangeListener { button, isChecked ->
                onPseudoSwitchChanged(button, isChecked)
            }

            //标记图层
            markTransTabList.add(
                TabBean(
                    getString(
                        R.string.close
                    )
                )
            )
            // Tab positions 1 to 6 map, in this order, to the factors in videoTrans; position 0 is
            // the close entry that switches the transform off.
            markTransTabList.add(TabBean("1.25x"))
            markTransTabList.add(TabBean("1.33x"))
            markTransTabList.add(TabBean("1.5x"))
            markTransTabList.add(TabBean("1.6x"))
            markTransTabList.add(TabBean("1.8x"))
            markTransTabList.add(TabBean("2.0x"))
            markTransTabView = videoMarkLy?.findViewById(R.id.mark_trans_tab)
            markShadeScroll = videoMarkLy?.findViewById(R.id.mark_shade_scroll)
            markTransScroll = videoMarkLy?.findViewById(R.id.mark_trans_scroll)
            markTransTabView?.setTabData(markTransTabList)
            // The last and next buttons step currentTab by one within 0 and the list size, then
            // apply the new tab exactly as a tab tap would.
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
            // Positions 1 to 8 match, in this order, the ratio cases in videoShade; position 0
            // removes every shade bar.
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

            // Position 1 shows the golden section view and position 2 the trisection view in
            // videoBaseLine.
            markBaseLineTabList.add(
                TabBean(
                    getString(
                        R.string.close
                    )
                )
            )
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

            // Positions 1 to 4 give the 0.8, 0.85, 0.9 and 0.95 size factors used by videoSafe.
            markSafeTabList.add(
                TabBean(
                    getString(
                        R.string.close
                    )
                )
            )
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


            videoShadeView.apply {
                shadeTopView = findViewById(R.id.video_shade_top)
                shadeLeftView = findViewById(R.id.video_shade_left)
                shadeRightView = findViewById(R.id.video_shade_right)
                shadeBottomView = findViewById(R.id.video_shade_bottom)

            }
            // The centre selector is tied both to its colour swatch and to the centre mark view it
            // recolours.
            markCenterColorView = videoMarkLy?.findViewById(R.id.mark_center_color)
            if (markCenterColorView != null) {
                selectCenterView.init(markCenterColorView!!, this@VideoActivity)
                selectCenterView?.setSelectListener(this@VideoActivity)
                selectCenterView?.initCenter(videoCenterView,
                    this@VideoActivity
                )
            }
            // One base-line selector drives both guide views, so a colour pick recolours the
            // golden and trisection lines together.
            markBaseLineColorView = videoMarkLy?.findViewById(R.id.mark_base_line_color)
            if (markBaseLineColorView != null) {
                selectBaseLineView.init(markBaseLineColorView!!, this@VideoActivity)
                selectBaseLineView?.setSelectListener(this@VideoActivity)
                selectBaseLineView?.initBaseLine(videoGoldenSectionView,
                    this@VideoActivity
                )
                selectBaseLineView?.initBaseLine(videoTrisectionView,
                    this@VideoActivity
                )
            }

            //斑马纹
            shootZebraSeekBar = videoShootLy?.findViewById(R.id.shoot_zebra_seek)
            // Zebra changes reach the device through onProgressChanged, and the switch reads the
            // current progress when it turns zebra on.
            shootZebraSeekBar?.setOnSeekBarChangeListener(this@VideoActivity)
            shootZebraProgressTx = videoShootLy?.findViewById<TextView>(R.id.shoot_zebra_progress)

            //Collect
            val list = LutDBManager.getInstance().getList()
            // Each bean is inserted at index 0, which reverses the database order. The
            // refreshLutData(0) call at the end of this block clears the list and reloads it from
            // getCollectList.
            if (list != null) {
                for (bean in list) {
                    lutCollectList.add(0, bean)
                }
            }


            // Each adapter is built over one of the activity's list fields, and refreshLutData
            // later clears and refills those same lists before notifying the adapter.
            lutCollectAdapter = LoadLutAdapter(lutCollectList)
            lutAddAdapter = LoadLutAdapter(lutAddList)
            lutDefaultAdapter = LoadLutAdapter(lutDefaultList)

            lutRecycler = videoLutLy?.findViewById<RecyclerView>(R.id.lut_recycler)
            lutNoView = videoLutLy?.findViewById<View>(R.id.lut_no_lut)
            lutRecycler?.adapter = lutCollectAdapter

            // LUT rows scroll sideways; all three adapters share this one RecyclerView, and
            // refreshLutData swaps which adapter it shows.
            lutRecycler?.layoutManager = LinearLayoutManager(
                this@VideoActivity,
                LinearLayoutManager.HORIZONTAL, false
            )

            // Shows the collected tab first and fills all three lists from the database.
            refreshLutData(0)
        }
    }

    /**
     * Handles the onion picture switch. Turning it on shows the stored picture on the zoom layer
     * at the seek bar's opacity; turning it off clears both pictures, unchecks the scale switch
     * and puts opacity back to 50%. Both branches end by resetting pan and zoom and their
     * readouts.
     */
    private fun onionSkinCheckedChanged(
        onionScaleDis: View?,
        onionTransDis: View?,
        moveTx: TextView?,
        scaleTx: TextView?,
        button: CompoundButton,
        isChecked: Boolean
    ) {
        // Runs first, so the panel tags reflect the new switch state before any nested listener
        // fires.
        refreshOnionSkinState()
        if (isChecked) {
            if (onionPic != null) {
                binding!!.videoOnionImg.setImageBitmap(onionPic)
            }
            binding!!.videoOnionZoom.visibility = View.VISIBLE
            // The layer accepts pan and zoom touches only while the scale switch is also on.
            binding!!.videoOnionZoom.isClickable =
                if (onionScaleSwitch != null && onionScaleSwitch!!.isChecked()) true else false
            // Opacity comes from the seek bar's 0..100 progress, for example 40 gives alpha 0.4;
            // with no seek bar it is 0.
            binding!!.videoOnionImg.alpha =
                (if (onionTransSeek == null) 0 else onionTransSeek!!.getProgress()).toFloat() / 100
            if (onionScaleDis != null) onionScaleDis.visibility = View.GONE
            if (onionTransDis != null) onionTransDis.visibility = View.GONE
        } else {
            binding!!.videoOnionZoom.visibility = View.GONE
            if (onionPicImg != null) {
                onionPicImg!!.setImageResource(0)
            }
            onionPic = null
            binding!!.videoOnionImg.setImageResource(0)
            if (onionPicImg != null) onionPicImg!!.visibility = View.GONE
            // If the scale switch was on, unchecking it fires its own listener, which calls
            // setCameraCurrentValue and onionScaleCheckedChanged in the middle of this method.
            if (onionScaleSwitch != null) onionScaleSwitch!!.isChecked = false
            if (onionScaleDis != null) onionScaleDis.visibility = View.VISIBLE
            if (onionTransDis != null) onionTransDis.visibility = View.VISIBLE
            // setProgress fires onProgressChanged when the value changes, which also rewrites the
            // percent text and the layer alpha.
            if (onionTransSeek != null) onionTransSeek!!.setProgress(50)
            if (onionTransProgress != null) onionTransProgress!!.text = "50%"
        }
        // Pan and zoom go back to neutral on every toggle, matching the "(0,0)" and "100%"
        // readouts written just below.
        binding!!.videoOnionZoom.reset()
        if (moveTx != null) moveTx.text = "(0,0)"
        if (scaleTx != null) scaleTx.text = "100%"
    }

    /**
     * Each toggle of the scale switch clears the current pan and zoom and resets the readouts,
     * then lets the onion layer take touches only while the switch is on.
     */
    private fun onionScaleCheckedChanged(
        moveTx: TextView?,
        scaleTx: TextView?,
        button: CompoundButton,
        isChecked: Boolean
    ) {
        refreshOnionSkinState()
        binding!!.videoOnionZoom.reset()
        if (moveTx != null) moveTx.text = "(0,0)"
        if (scaleTx != null) scaleTx.text = "100%"
        // isClickable decides whether the zoom layer receives touches at all, so with the switch
        // off the picture cannot be moved.
        binding!!.videoOnionZoom.isClickable = isChecked
    }

    /**
     * Master keying switch. Turning it on sends KeyValue.on with every current setting; turning it
     * off sends KeyValue.off, shows the three disabling overlays and returns the picture, pure
     * colour and tolerance controls to their defaults.
     */
    private fun peelCheckedChanged(
        peelPicDis: View?,
        peelPureDis: View?,
        peelToleranceDis: View?,
        button: CompoundButton,
        isChecked: Boolean
    ) {
        // Reads the switches before the off branch unchecks pure and picture; those unchecks call
        // refreshPeelState again through their own listeners.
        refreshPeelState()
        if (isChecked) {
            if (atomDeviceConnector != null) {
                // Tolerance goes through Utils.progress2KeyValue, and the pure and picture flags
                // come from their switches, counting a missing switch as off.
                atomDeviceConnector!!.performFilterFunction(
                    KeyValue.on(
                        KeyValuePayload(
                            peelColor,
                            Utils.progress2KeyValue(peelToleranceSeek?.getProgress()),
                            if (peelPureSwitch?.isChecked() ?: false) true else false,
                            peelPureColor,
                            if (peelPicSwitch?.isChecked() ?: false) true else false,
                            peelPic
                        )
                    )
                )
            }
            if (peelPicDis != null) peelPicDis.visibility = View.GONE
            if (peelPureDis != null) peelPureDis.visibility = View.GONE
            if (peelToleranceDis != null) peelToleranceDis.visibility = View.GONE
        } else {
            if (atomDeviceConnector != null) {
                // The off command is sent before the resets below; each reset fires a listener
                // that ends in setPeel, so KeyValue.set commands can follow this off.
                atomDeviceConnector!!.performFilterFunction(KeyValue.off)
            }
            if (peelPicDis != null) peelPicDis.visibility = View.VISIBLE
            if (peelPureDis != null) peelPureDis.visibility = View.VISIBLE
            if (peelToleranceDis != null) peelToleranceDis.visibility = View.VISIBLE
            // Unchecking fires peelDisableCheckedChanged and peelEnableCheckedChanged when the
            // switches were on, and each of those calls setCheckPeel and then setPeel.
            peelPicSwitch?.setChecked(false)
            peelPureSwitch?.setChecked(false)
            peelPic = null
            peelPicColorView?.setImageResource(0)
            peelPicColorView?.setVisibility(View.GONE)
            // Tolerance resets to 3; setProgress triggers onProgressChanged when the value
            // changes, which rewrites the label and calls setPeel.
            peelToleranceSeek?.setProgress(3)
            peelToleranceProgress?.text = "3%"
        }
    }

    /**
     * Listener for the pure colour switch; true tells setCheckPeel that pure wins if the picture
     * switch is also on.
     */
    private fun peelEnableCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        refreshPeelState()
        setCheckPeel(true)
    }

    /**
     * Listener for the picture switch; false tells setCheckPeel that the picture wins if pure is
     * also on.
     */
    private fun peelDisableCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        refreshPeelState()
        setCheckPeel(false)
    }

    /**
     * Shows or hides the centre mark and updates the mark tags; the colour is handled separately
     * by selectCenterView.
     */
    private fun centerMarkCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        refreshMarkState()
        if (isChecked) {
            binding!!.videoCenterView.visibility = View.VISIBLE
        } else {
            binding!!.videoCenterView.visibility = View.GONE
        }
    }

    /**
     * Only recolours the four shade bars; their sizes come from videoShade. The mark tags are not
     * refreshed here, so this switch never lights the mark menu tag.
     */
    private fun shadeCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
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

    /**
     * The colour sent is the selector's current position, and onSelected sends Monochrome.set when
     * it changes while the filter is on.
     */
    private fun monochromeCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        refreshShootState()
        if (isChecked) {
            if (atomDeviceConnector != null) {
                atomDeviceConnector!!.performFilterFunction(
                    Monochrome.on(
                        MonochromePayload(
                            selectMonochromeView.curPosition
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

    /**
     * Sharpen strength is read from the seek bar at switch-on time and converted by
     * Utils.progress2sharpen; later moves of the bar arrive through onProgressChanged.
     */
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

    /**
     * With the enlarge switch on the scale dial is hidden. Turning it off makes the content area
     * clickable again, shows the dial unless the UI is locked, and resets the preview zoom.
     */
    private fun scaleTableCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        refreshShootState()
        if (isChecked) {
            binding!!.videoScaleTableLy.visibility = View.GONE
        } else {
            binding!!.videoContentLy.isClickable = true
            if (!isUiLock) binding!!.videoScaleTableLy.visibility = View.VISIBLE
            binding!!.surfaceZoomView.reset()
        }
    }

    /**
     * Palette callback with an HSV triple. It paints the palette's own swatch and the erase or
     * pure swatch chosen by isEraseColor, and only while keying is on does it also update the
     * matching colour array and push it with setPeel. Both swatches need GradientDrawable
     * backgrounds for the casts to work.
     */
    private fun colorPaletteChanged(hsv: FloatArray) {
        (colorPaletteColor!!.background as GradientDrawable).setColor(Color.HSVToColor(hsv))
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
        // With keying off only the swatches change; the colour arrays keep their old values until
        // the next pick made while keying is on.
        if (peelEraseSwitch?.isChecked == true) {
            val colorT = Color.HSVToColor(hsv)
            // The pick is stored as 0..255 channels with 0 as the fourth component, for example
            // pure red becomes (255, 0, 0, 0).
            if (isEraseColor) peelColor = floatArrayOf(
                Color.red(colorT).toFloat(),
                Color.green(colorT).toFloat(),
                Color.blue(colorT).toFloat(),
                0f
            )
            else peelPureColor = (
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

    /**
     * Each mirror handler sends both flips together, taking its own new value plus the other
     * switch's current state, so the last call always carries the full pair; a missing other
     * switch is passed as null.
     */
    private fun mirrorTopCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        refreshShootState()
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
     * Peaking uses the focus seek bar level converted by Utils.progress2focus and the focus
     * selector's colour index; the second argument lets the device's reply change other switches.
     */
    private fun focusPeakingCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        refreshShootState()
        if (isChecked) {
            if (atomDeviceConnector != null) {
                // Filters the device closes to make room for peaking are switched off in the UI.
                atomDeviceConnector!!.performFilterFunction(
                    PeakingColor.on(
                        PeakingPayload(
                            Utils.progress2focus(shootFocusSeekBar?.getProgress()),
                            selectFocusView.curPosition
                        )
                    ),
                    PeakingOnSwitchSync(this)
                )
            }
        } else {
            if (atomDeviceConnector != null) {
                atomDeviceConnector!!.performFilterFunction(PeakingColor.off)
            }
        }
    }

    // Maps a touch x position to the 0..1000 range across the preview view.
    private fun normalX(ex: Float): Int {
        // Example: a view at x = 100 with width 800 maps a touch at 500 to (400 * 1000 / 800) =
        // 500. Touches outside the view give values below 0 or above 1000.
        return ((ex - mGPUImageView!!.getX()) * 1000f / mGPUImageView!!.getWidth()).toInt()
    }

    // Maps a touch y position to the 0..1000 range across the preview view.
    private fun normalY(ey: Float): Int {
        return ((ey - mGPUImageView!!.getY()) * 1000f / mGPUImageView!!.getHeight()).toInt()
    }

    /**
     * Zebra on and off go straight to the connector; the zebra tag is refreshed first from the
     * switch's new state.
     */
    private fun onZebraSwitchChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        refreshShootState()
        if (isChecked) {
            // The zebra level is read from the seek bar at the moment of switching on, so a later
            // seek bar change is not applied by this method. Only the on command gets a
            // ZebraOnSwitchSync; off is sent without a callback.
            atomDeviceConnector?.performFilterFunction(ZebraColor.on(ZebraPayload(Utils.progress2zebra(shootZebraSeekBar?.progress))), ZebraOnSwitchSync(this))
        } else {
            atomDeviceConnector?.performFilterFunction(ZebraColor.off)
        }
    }

    /**
     * Pseudo colour carries no payload, so on and off are bare commands; only the on command has a
     * sync callback.
     */
    private fun onPseudoSwitchChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        refreshShootState()
        if (isChecked) {
            atomDeviceConnector?.performFilterFunction(PseudoColor.on, PseudoOnSwitchSync(this))
        } else {
            atomDeviceConnector?.performFilterFunction(PseudoColor.off)
        }
    }

    /**
     * Lights each keying tag for its checked switch and lights the keying menu tag when at least
     * one of the three is on.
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
     * Same tag rule for the onion panel: the menu tag shows while the picture or the scale switch
     * is on.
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
     * Recomputes every shooting-aid tag from the switches themselves, so it can run after any
     * single change and still give the right parent tag.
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
        // The single-side tag stands for both mirror switches and lights when either one is on.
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
     * The centre switch and the four tab rows each light their own tag; the menu tag shows when
     * any of them is not at its close entry. The shade colour switch plays no part.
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
     * Called with the set of filters the device closed when another filter turned on. Unchecking a
     * switch fires its listener, which sends the matching off command and refreshes the tags; for
     * a LUT every adapter's selection is cleared. A null set changes nothing.
     */
    fun syncShootSwitch(data: Set<FilterType?>?) {
        if (data == null) {
            return
        }
        // Null entries and filter types without a case fall to the empty else branch.
        for (filterType in data) {
            when (filterType) {
                FilterType.Pseudo -> {
                    shootPseudoSwitch?.isChecked = false
                }

                FilterType.Zebra -> {
                    shootZebraSwitch?.isChecked = false
                }

                FilterType.Peak -> {
                    shootFocusSwitch?.isChecked = false
                }

                FilterType.Lut -> {
                    lutAddAdapter?.setSelect("")
                    lutDefaultAdapter?.setSelect("")
                    lutCollectAdapter?.setSelect("")
                }

                else -> {}
            }
        }
    }

    /**
     * Routes every top-level button and panel to onClick, wires the LUT adapters, the colour-pick
     * touch, the mark tab rows and the scale dial drag.
     */
    override fun initListener() {
        binding.videoRemovePeel.setOnClickListener(this)
        binding.videoOnionSkin.setOnClickListener(this)
        binding.videoPeelLy?.setOnClickListener(this)
        binding.videoColorPalette?.setOnClickListener(this)
        binding.videoOnionSkinLy?.setOnClickListener(this)
        binding.videoScreenSwitch?.setOnClickListener(this)
        binding.videoBack.setOnClickListener(this)
        binding.videoMarkMenu.setOnClickListener(this)
        binding.videoLivePushBt?.setOnClickListener(this)
        binding.videoUiLockBt?.setOnClickListener(this)
        binding.videoRecordBt.setOnClickListener(this)
        binding.videoPhotoMenu.setOnClickListener(this)
        binding.videoScreenBright?.setOnClickListener(this)
        binding.videoSetting.setOnClickListener(this)
        binding.videoLutMenu.setOnClickListener(this)
        binding.videoContentLy.setOnClickListener(this)
        binding.videoShootLy?.setOnClickListener(this)
        binding.videoMarkLy?.setOnClickListener(this)
        binding.videoLutLy?.setOnClickListener(this)
        binding.videoScreenShot.setOnClickListener(this)
        binding.histogram.setOnClickListener(this)
        binding.videoFaceMenu.setOnClickListener(this)

        // These calls only take effect if initView has already built the adapters; with null
        // adapters the safe calls attach nothing.
        lutCollectAdapter?.setOnItemLongClickListener(this)
        lutCollectAdapter?.setOnItemChildClickListener(this)
        lutCollectAdapter?.setOnItemClickListener(this)

        lutAddAdapter?.setOnItemLongClickListener(this)
        lutAddAdapter?.setOnItemChildClickListener(this)
        lutAddAdapter?.setOnItemClickListener(this)

        lutDefaultAdapter?.setOnItemLongClickListener(this)
        lutDefaultAdapter?.setOnItemChildClickListener(this)
        lutDefaultAdapter?.setOnItemClickListener(this)

        // Gives the connector this activity for muxSuccess and muxFail after a recording is
        // written.
        atomDeviceConnector?.setMuxListener(this)

        // Picks a colour from the video surface when the colour picker is shown
        binding.videoContentLy.setOnTouchListener { _, event ->
            when (event.action) {
                // Only ACTION_UP picks; every event returns false, so the content area's click
                // still runs afterwards and, with the picker visible, that click hides it and
                // reopens the keying panel.
                MotionEvent.ACTION_UP -> {
                    if (binding.videoGetColor.visibility == View.VISIBLE) {
                        // A touch left of the content area cannot map onto the surface, so it is
                        // passed on without a pick.
                        if (event.x < 0) {
                            return@setOnTouchListener false
                        }
                        // The content layout's coordinates go to the surface unchanged; the colour
                        // becomes a 0..255 triple with 0 as the fourth component, goes to the
                        // erase or pure swatch per isEraseColor, and is pushed with setPeel.
                        binding.surfaceView.getColor(event.x, event.y).let {
                            val color = floatArrayOf(Color.red(it).toFloat(), Color.green(it).toFloat(), Color.blue(it).toFloat(), 0f)
                            if (this.isEraseColor) {
                                (peelEraseColorView?.background as GradientDrawable).setColor(it)
                                peelColor = color
                            } else {
                                (peelPureColorView?.background as GradientDrawable).setColor(it)
                                peelPureColor = color
                            }
                            setPeel()
                        }
                    }
                }
                else -> {
                }
            }
            return@setOnTouchListener false
        }

        // Selecting a LUT tab reloads the lists and switches the shown adapter, the same as the
        // three tab buttons.
        lutTabView?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                refreshLutData(position)
            }

            override fun onTabReselect(position: Int) {
            }

        })
        // Each mark tab row refreshes the tags before applying its choice; reselecting a tab does
        // nothing.
        markTransTabView?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                refreshMarkState()
                videoTrans(position)
            }

            override fun onTabReselect(position: Int) {

            }

        })
        markSafeTabView?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                refreshMarkState()
                videoSafe(position)
            }

            override fun onTabReselect(position: Int) {

            }

        })
        markBaseLineTabView?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                refreshMarkState()
                videoBaseLine(position)
            }

            override fun onTabReselect(position: Int) {

            }

        })
        // The shade row always passes false as the first argument; videoShade sizes the bars from
        // the chosen position alone.
        markShadeTabView?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                refreshMarkState()
                videoShade(false, position)
            }

            override fun onTabReselect(position: Int) {

            }

        })
        // Vertical drags turn the scale dial, kept within -120..0 degrees
        binding.videoScaleTable.setOnTouchListener { _, event ->
            when {
                // Only down and move are handled; the listener returns true for every event, so
                // the dial consumes its whole gesture.
                event.action == MotionEvent.ACTION_DOWN -> {
                    scaleY = event.rawY
                }
                event.action == MotionEvent.ACTION_MOVE -> {
                    // Dragging down turns the dial toward -120. Example: rotation -10 and a 30 px
                    // drag give -40, and scaleUI then sets the zoom to 1 + (-40 / -120) * 3 = 2.
                    val deltaY = event.rawY - scaleY

                    val newRotation = binding.videoScaleTable.rotation - deltaY

                    // Strict bounds, so the exact limits -120 and 0 are reached through the clamp
                    // branch below.
                    if (newRotation > -120f && newRotation < 0f) {
                        binding.videoScaleTable.rotation = newRotation
                        scaleUI(binding.videoScaleTable.rotation)
                        scaleY = event.rawY
                    } else {
                        // An overshoot snaps to the nearest limit; a result of exactly -120 or 0
                        // keeps the current rotation.
                        if (newRotation < -120f) {
                            binding.videoScaleTable.rotation = -120f
                        } else if (newRotation > 0f) {
                            binding.videoScaleTable.rotation = 0f
                        }
                        scaleUI(binding.videoScaleTable.rotation)
                        scaleY = event.rawY
                    }
                }
            }
            // Consuming every event keeps the drag from reaching views underneath.
            return@setOnTouchListener true
        }
    }

    /**
     * Opens the system document picker for images; onActivityResult treats request 2 as the keying
     * picture and 3 as the onion picture.
     */
    private fun getPic(type: Int) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "image/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(intent, type)
    }

    // Click handling for the video screen's controls: overlays, tabs, modes and the histogram.
    override fun onClick(v: View?) {
        // A null view or an unknown id falls to the empty else branch.
        when (v?.id) {
            // Keying tab positions: 0 erase, 1 tolerance, 2 pure colour, 3 picture.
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

            // The colour rows open the palette only while keying is on, and isEraseColor is set
            // first so openColorPalette copies the right swatch into the palette.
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

            R.id.video_remove_peel -> {
                binding.videoPeelLy?.visibility = View.VISIBLE
                binding.videoTopControlLy.visibility = View.GONE
            }

            R.id.peel_pic_color_ly -> {
                // The picked picture becomes the keying background in onActivityResult, which
                // sends it with setPeel.
                getPic(2)
            }

            R.id.video_onion_skin -> {
                binding.videoOnionSkinLy?.visibility = View.VISIBLE
                binding.videoTopControlLy.visibility = View.GONE
            }

            // The face menu only shows a toast.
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

            // Each click sends the next display type and moves isHis on by one, wrapping from 2
            // back to 0.
            R.id.histogram -> {
                // Cycles the display: oscilloscope -> RGB -> histogram
                when (isHis) {
                    0 -> {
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

            // openColorPalette hides the controls and shows the palette, and the next steps swap
            // the palette for the picker overlay; the next tap on the preview then picks a colour
            // through the touch listener and closes the picker through the click below.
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

            // A tap on the preview closes one layer at a time: first the colour picker, then the
            // palette with its hidden controls restored, then the first visible panel, whose close
            // brings the top controls back.
            R.id.video_content_ly -> {

                if (binding.videoGetColor.visibility == View.VISIBLE) {
                    binding.videoGetColor.visibility = View.GONE
                    binding.videoPeelLy?.visibility = View.VISIBLE
                    closeColorPalette()
                    return
                }

                // Brings back every control openColorPalette hid, including the volume meter and
                // the scale dial.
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

                // With enlarge on, the preview stops taking clicks after closing a panel;
                // scaleTableCheckedChanged makes it clickable again when enlarge turns off.
                if (shootEnlargeSwitch?.isChecked == true) {
                    binding.videoContentLy.isClickable = false
                }


            }

            // State is stored in VideoStateManager and the connector is shut down before the
            // orientation request, so syncStatus can restore the keying, onion and monochrome
            // settings when the screen is set up again.
            R.id.video_screen_switch -> {
                saveState()
                atomDeviceConnector?.onDestroy()
                requestedOrientation = if (Utils.isCurOriLand(this)) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            // Clears the stored record status and sets the record lock before back(), which may
            // finish the screen or only warn.
            R.id.video_back -> {
                Utils.recordStatus = null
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

            // uiLock receives the current flag and flips it, so each press toggles the lock.
            R.id.video_ui_lock_bt -> {
                uiLock(isUiLock)
            }

            // Passing the current flag toggles recording, and false for isSync makes the stop path
            // also stop the real recording.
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


            // Shooting aids and settings cannot be opened while recording.
            R.id.video_photo_menu -> {
                if (!isRecordIng) {
                    binding.videoShootLy?.visibility = View.VISIBLE
                    binding.videoTopControlLy.visibility = View.GONE
                }
            }

            R.id.video_screen_bright -> {
                openBright(isBright)
            }

            // Settings open only while not recording.
            R.id.video_setting -> {
                if (!isRecordIng) {
                    startActivity(Intent(this, SettingActivity::class.java))
                }
            }

            R.id.video_lut_menu -> {
                binding.videoLutLy?.visibility = View.VISIBLE
                binding.videoTopControlLy.visibility = View.GONE
            }

            // The previous and next arrows step one tab and scroll the row by 80 dp per step, so
            // the chosen tab stays in view.
            R.id.mark_trans_last -> {
                markTransTabView?.apply {
                    if (currentTab != 0) {
                        currentTab -= 1
                        videoTrans(currentTab)
                        markTransScroll?.scrollX -= Utils.dp2px(this@VideoActivity, 80f)
                    }
                }

            }

            R.id.mark_trans_next -> {
                markTransTabView?.apply {
                    // The upper bound is the tab list size, so next stops at the last entry.
                    if (currentTab + 1 != markTransTabList.size) {
                        currentTab += 1
                        videoTrans(currentTab)
                        markTransScroll?.scrollX += Utils.dp2px(this@VideoActivity, 80f)
                    }
                }

            }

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

            // The base-line and safe rows have no scroll view, so their arrows only change the
            // tab.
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

    // Saves the current frame to DCIM and toasts the saved path, or a failure message
    private fun getVideoBitmap(){
        // The frame is saved asynchronously into a folder named DCIM with a millisecond timestamp
        // as the file name, and the callback toasts the resolved path, falling back to a failure
        // message when the URI gives no path.
        mGPUImageView?.saveToPictures("DCIM", System.currentTimeMillis().toString()+".jpg",
            GPUImageView.OnPictureSavedListener { uri ->
                Utils.showCenterToast(this,
                    Utils.getRealFilePathFromUri(this,uri) ?: "截图失败"
                )
            })

        // The white flash runs at once and does not wait for the save callback.
        splashScreen()
    }

    /**
     * Radio-style tab switch for the keying panel: every button goes transparent and every page
     * hides, then only the chosen one is shown and highlighted. An unknown position leaves all
     * four hidden.
     */
    private fun refreshPeel(pos: Int) {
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

    /**
     * Same radio pattern for the onion panel: 0 picture, 1 opacity, 2 scale.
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

    /**
     * Same radio pattern for the mark panel: 0 centre, 1 transform, 2 shade, 3 base line, 4 safe
     * frame.
     */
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

    /**
     * Same radio pattern for the shooting aids; the positions follow the when below, not the order
     * the buttons are declared in.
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
        // Positions: 0 focus, 1 single side, 2 zebra, 3 pseudo colour, 4 monochrome, 5 sharpen, 6
        // enlarge.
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

    /**
     * Switches the live icon on while the dialog is shown; dismissing the dialog switches it back
     * and drops the dialog so the next call builds a new one.
     */
    private fun showLivePush(){
        binding.videoLiveImg?.setImageResource(R.mipmap.live_open)
        // The dialog and its cancel listener are built only when none exists, so repeat calls
        // while it is open reuse it.
        if (livePushDialog == null){
            livePushDialog = CommonDialog(R.layout.dialog_live_push,this,Gravity.CENTER,object :
                CommonDialog.CommonDialogListener {
                override fun onDismiss() {
                    binding.videoLiveImg?.setImageResource(R.mipmap.live_close)
                    livePushDialog = null
                }

            })
            livePushDialog?.getChildView<View>(R.id.dialog_live_push_cancel)?.setOnClickListener {
                livePushDialog?.dismiss()
            }
        }
        livePushDialog?.show()
    }

    /**
     * Only the mark, shoot and LUT panels are closed by back; in every other state, including an
     * open keying or onion panel, the record status is cleared and back() decides whether to
     * leave.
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
                Utils.recordStatus = null
                Utils.setRecordLock(true)
                back()
            }
        }
    }

    /**
     * With recording by the volume keys switched on in the settings, either volume key acts as the
     * record button and is consumed; otherwise the volume keys are reported as not handled, so they
     * change the volume. Every other key goes to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        when(keyCode){
            KeyEvent.KEYCODE_VOLUME_UP,
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (SharedPreHelper().volumeKeyRec == true) {
                    // A held key repeats: only its first press taps the button.
                    if (event?.repeatCount == 0) recordUi(isRecordIng, false)
                    return true
                }
                return false

            }else-> {
                return super.onKeyDown(keyCode, event)
            }

        }

    }

    /**
     * Registration comes before super.onResume and is undone in onPause, keeping the receiver
     * registered exactly while the activity is resumed.
     */
    override fun onResume() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        registerReceiver(broadcastReceiver, filter)
        super.onResume()
        atomDeviceConnector?.onResume()

        // Runs on every resume, so the stored keying, onion and monochrome state is applied again;
        // on first start this repeats the call made in initData.
        syncStatus()
    }

    override fun onPause() {
        // Unregisters the receiver registered in onResume before the connector is paused.
        unregisterReceiver(broadcastReceiver)
        atomDeviceConnector?.onPause()
        super.onPause()
    }

    /**
     * Shuts the connector, clears the mirror state on the preview, stores a snapshot in
     * Utils.recordStatus, stops the record timer and frees both sounds.
     */
    override fun onDestroy() {
        super.onDestroy()
        atomDeviceConnector?.onDestroy()
        mGPUImageView?.resetReversal()

        recordStatus()

        mRecTimer?.cancel()
        mRecTimerTask?.cancel()
        mRecTimer = null
        mRecTimerTask = null

        startSound?.release()
        stopSound?.release()

    }

    /**
     * Runs for user drags and for setProgress calls alike, since fromUser is ignored, so resetting
     * a seek bar in code also sends its command.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (seekBar) {
            shootZebraSeekBar -> {
                // Zebra level is converted by Utils.progress2zebra and sent whether or not the
                // zebra switch is on; the label shows the raw progress with a percent sign.
                atomDeviceConnector?.performFilterFunction(ZebraColor.set(ZebraPayload(Utils.progress2zebra(progress))))
                shootZebraProgressTx?.text = "${progress}%"
            }
            shootFocusSeekBar -> {
                atomDeviceConnector?.performFilterFunction(
                    PeakingColor.set(
                        PeakingPayload(
                            Utils.progress2focus(progress),
                            selectFocusView.curPosition
                        )
                    )
                )
            }
            sharpenSeek -> {
                // Sharpen strength goes out on every move, even with the sharpen switch off.
                atomDeviceConnector?.performFilterFunction(Sharpen.set(SharpenPayload(Utils.progress2sharpen(sharpenSeek?.progress))))
                sharpenProgress?.text = "${sharpenSeek?.progress}%"
            }
            // Tolerance changes always reach the device through setPeel, even with keying off.
            peelToleranceSeek -> {
                peelToleranceProgress?.text = "${peelToleranceSeek?.progress}%"
                setPeel()
            }
            // Opacity follows progress / 100, for example 75 gives 0.75, and a missing seek bar
            // gives 0.
            onionTransSeek -> {
                onionTransProgress?.text = "${onionTransSeek?.progress}%"
                binding.videoOnionImg?.alpha = (onionTransSeek?.progress ?: 0).toFloat() / 100

            }
        }
    }

    /**
     * Sends the whole keying state as one KeyValue.set: key colour, tolerance from
     * Utils.progress2KeyValue, the pure flag and colour, and the picture flag and bitmap. Every
     * colour, tolerance or switch change goes through here.
     */
    private fun setPeel() {
        atomDeviceConnector?.performFilterFunction(
            KeyValue.set(
                KeyValuePayload(
                    peelColor,
                    Utils.progress2KeyValue(peelToleranceSeek?.progress),
                    peelPureSwitch?.isChecked ?: false,
                    peelPureColor,
                    peelPicSwitch?.isChecked ?: false, peelPic
                )
            )
        )

    }

    /**
     * Keeps pure colour and picture from both being on. When both are checked, true unchecks the
     * picture and false unchecks pure. The uncheck fires that switch's listener, which runs this
     * method again, finds only one on and calls setPeel, so setPeel runs twice in that case.
     */
    private fun setCheckPeel(isFirst: Boolean) {
        if (isFirst) {
            if (peelPureSwitch?.isChecked == true) {
                if (peelPicSwitch?.isChecked == true) {
                    peelPicSwitch?.isChecked = false
                }
            }
        } else {
            if (peelPureSwitch?.isChecked == true) {
                if (peelPicSwitch?.isChecked == true) {
                    peelPureSwitch?.isChecked = false
                }
            }
        }

        // Runs even when nothing was unchecked, so any pure or picture toggle sends the current
        // state.
        setPeel()
    }

    /**
     * A long press marks the row for deletion by name through setDel; the add tab's placeholder at
     * type 0 cannot be marked. Returning false leaves the event unconsumed.
     */
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        if (adapter == lutCollectAdapter) {
            lutCollectAdapter?.setDel(lutCollectList[position].name)
        } else if (adapter == lutAddAdapter && lutAddList[position].type != 0) {
            lutAddAdapter?.setDel(lutAddList[position].name)
        } else if (adapter == lutDefaultAdapter) {
            lutDefaultAdapter?.setDel(lutDefaultList[position].name)
        }
        // An out-of-range position throws from the list index, so each list must match its
        // adapter's rows one to one.
        return false
    }

    /**
     * Selection is kept by name and mirrored across adapters. Tapping the selected row clears
     * selection everywhere and sends LutColor.off; tapping another loads it and marks the name in
     * the tab that shows it and in the collected tab.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter == lutCollectAdapter) {
            // Matching is by name only, so two rows with the same name in one list count as the
            // same selection.
            if (lutCollectList[position].name == lutCollectAdapter?.getSelect()) {
                lutCollectAdapter?.setSelect("")
                lutAddAdapter?.setSelect("")
                lutDefaultAdapter?.setSelect("")
                atomDeviceConnector?.performFilterFunction(LutColor.off, CollectLutDeselectOff)
            } else {
                loadLut(lutCollectList[position])
                lutCollectAdapter?.setSelect(lutCollectList[position].name)
                lutAddAdapter?.setSelect(lutCollectList[position].name)
                lutDefaultAdapter?.setSelect(lutCollectList[position].name)
            }

        } else if (adapter == lutAddAdapter) {
            // The type 0 placeholder in the add list opens the file picker instead of loading a
            // LUT.
            if (lutAddList[position].type == 0) {
                openDir()
            } else {
                if (lutAddList[position].name == lutAddAdapter?.getSelect()) {
                    lutCollectAdapter?.setSelect("")
                    lutAddAdapter?.setSelect("")
                    lutDefaultAdapter?.setSelect("")
                    atomDeviceConnector?.performFilterFunction(LutColor.off, AddedLutDeselectOff)
                } else {
                    loadLut(lutAddList[position])
                    lutAddAdapter?.setSelect(lutAddList[position].name)
                    lutCollectAdapter?.setSelect(lutAddList[position].name)
                    // An added LUT clears the default tab's selection, and a default LUT clears
                    // the added tab's, so only the tab that holds the name shows it.
                    lutDefaultAdapter?.setSelect("")
                }
            }

        } else if (adapter == lutDefaultAdapter) {
            if (lutDefaultList[position].name == lutDefaultAdapter?.getSelect()) {
                lutCollectAdapter?.setSelect("")
                lutAddAdapter?.setSelect("")
                lutDefaultAdapter?.setSelect("")
                atomDeviceConnector?.performFilterFunction(LutColor.off, DefaultLutDeselectOff)
            } else {
                loadLut(lutDefaultList[position])
                lutDefaultAdapter?.setSelect(lutDefaultList[position].name)
                lutCollectAdapter?.setSelect(lutDefaultList[position].name)
                lutAddAdapter?.setSelect("")
            }
        }

    }

    /**
     * Builds the LUT payload by type. Type 1 decodes the cover and LUT images from their file
     * paths; type 2 decodes both images from the drawable resource id held in lutBitmapPath. The
     * callback passes the filters the device closed to syncShootSwitch.
     */
    private fun loadLut(lutBean: LoadLutBean) {

        var loadLutData: LoadLutDataPayload?

        if (lutBean.type == 1) {
            // BitmapFactory.decodeFile returns null for a missing or unreadable file, and that
            // null goes into the payload as it is.
            loadLutData = LoadLutDataPayload(
                lutBean.name,
                0,
                BitmapFactory.decodeFile(lutBean.coverBitmapPath),
                lutBean.coverBitmapPath,
                BitmapFactory.decodeFile(lutBean.lutBitmapPath),
                lutBean.lutBitmapPath
            )
        } else if (lutBean.type == 2) {
            // Built-in LUTs store a drawable resource id in lutBitmapPath
            loadLutData = LoadLutDataPayload(
                lutBean.name,
                0,
                BitmapFactory.decodeResource(resources, lutBean.lutBitmapPath!!.toInt()),
                lutBean.coverBitmapPath,
                BitmapFactory.decodeResource(resources, lutBean.lutBitmapPath!!.toInt()),
                lutBean.lutBitmapPath
            )
        } else {
            loadLutData = null
        }
        // The reply's didCloseFilters set can uncheck pseudo, zebra and peaking switches through
        // syncShootSwitch.
        atomDeviceConnector?.performFilterFunction(LutColor.on(loadLutData!!)) { data ->
            syncShootSwitch(data?.didCloseFilters)
        }

    }

    // 本地导入Lut滤色
    private fun openDir() {
        // Request code 1 takes any file type; onActivityResult accepts only paths that contain
        // ".cube".
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(intent, 1)
    }

    /**
     * Results with RESULT_OK are handled by request code; cancelled pickers fall through with
     * nothing done.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is a LUT file, 2 is the peel picture and 3 is the onion
        // picture.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            val realPath = Utils.getRealPath(data?.data, this)
            // A substring check, so any path containing ".cube" anywhere passes, for example
            // "/lut/a.cube".
            if (!realPath.contains(".cube")) {
                Utils.showCenterToast(this, getString(R.string.lut_add_fail))
                return
            }
            // The connector turns the file into a LUT and calls one of two lambdas: success builds
            // a type 1 bean for the database, failure shows the add-failed toast.
            atomDeviceConnector?.importNewLutForLutFilePath(realPath, { loadLutData ->
                val lutBean = LoadLutBean(
                    loadLutData.name,
                    false,
                    1,
                    loadLutData.coverBitmapPath,
                    loadLutData.lutBitmapPath
                )
                // Duplicates are found by name through LutDBManager.isAdd; a new LUT is saved,
                // appended and the lists reloaded on the added tab, while an existing name only
                // shows a toast.
                if (!LutDBManager.getInstance().isAdd(loadLutData.name)) {
                    LutDBManager.getInstance().addLut(lutBean)
                    lutAddList.add(lutAddList.size, lutBean)
                    lutAddAdapter?.notifyItemChanged(lutAddList.size - 1)

                    Utils.showCenterToast(this, getString(R.string.lut_add_success))
                    refreshLutData(1)
                } else
                    Utils.showCenterToast(this, getString(R.string.lut_exists))
            }, {
                Utils.showCenterToast(this, getString(R.string.lut_add_fail))
            })

        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            Utils.getRealPath(data?.data, this)
            // Glide shows the chosen image as the keying thumbnail, and MediaStore decodes a full
            // bitmap that setPeel sends to the device.
            peelPicColorView?.let {
                Glide.with(this)
                    .load(data?.data)
                    .into(it)
            }
            peelPicColorView?.visibility = View.VISIBLE
            peelPic = MediaStore.Images.Media.getBitmap(contentResolver, data?.data)
            setPeel()

        } else if (requestCode == 3 && resultCode == RESULT_OK && data?.data != null) {
            // Only request 3 checks for a null URI; the onion picture is shown in the panel
            // thumbnail and on the onion layer, and kept in onionPic for the switch handler and
            // saveState.
            onionPicImg?.let {

                Glide.with(this)
                    .load(data.data)
                    .into(it)
            }

            onionPicImg?.visibility = View.VISIBLE
            // Storing the bitmap lets onionSkinCheckedChanged show it again when the onion switch
            // turns on.
            onionPic = MediaStore.Images.Media.getBitmap(contentResolver, data?.data)

            binding.videoOnionImg?.let {
                Glide.with(this)
                    .load(data.data)
                    .into(it)
            }

        }
    }

    // Lut收藏、删除点击处理
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // Each row has three child targets: the collect toggle, the delete button and a cancel for
        // a pending delete.
        if (adapter == lutCollectAdapter) {
            // updateCollect may remove the row from this same list when it unfavourites from the
            // collected tab.
            if (view.id == R.id.adapter_lut_collect_state) {
                updateCollect(lutCollectList[position], adapter, position)
            } else if (view.id == R.id.adapter_lut_collect_del) {

                // The row leaves the database first; if it was the active LUT the device is told
                // to switch the LUT off and the selection is cleared.
                LutDBManager.getInstance().delLut(lutCollectList[position].name)

                // 删除选中项
                if (lutCollectAdapter?.getSelect() == lutCollectList[position].name) {
                    atomDeviceConnector?.performFilterFunction(LutColor.off, CollectLutDeleteOff)
                    lutCollectAdapter?.setSelect("")
                }

                // The row leaves the adapter only when the tapped delete control is visible.
                if (view.visibility == View.VISIBLE) {
                    lutCollectAdapter?.setDel("")
                    lutCollectAdapter?.remove(lutCollectList[position])
                }

                // 删除lut后集合为空
                if (lutCollectList.size == 0) refreshLutData(0)

                Utils.showCenterToast(this, getString(R.string.del_lut))
            } else if (view.id == R.id.adapter_lut_del_cancel)
                lutCollectAdapter?.setDel("")

        } else if (adapter == lutAddAdapter) {
            if (view.id == R.id.adapter_lut_collect_state) {
                updateCollect(lutAddList[position], adapter, position)
                // Other tabs keep the row after a collect toggle, so only that row is redrawn to
                // show its new favourite state.
                lutAddAdapter?.notifyItemChanged(position)
            } else if (view.id == R.id.adapter_lut_collect_del) {

                LutDBManager.getInstance().delLut(lutAddList[position].name)

                // 删除选中项
                if (lutAddAdapter?.getSelect() == lutAddList[position].name) {
                    atomDeviceConnector?.performFilterFunction(LutColor.off, AddedLutDeleteOff)
                    lutAddAdapter?.setSelect("")
                }

                if (view.visibility == View.VISIBLE) {
                    lutAddAdapter?.setDel("")
                    lutAddAdapter?.remove(lutAddList[position])
                }
                Utils.showCenterToast(this, getString(R.string.del_lut))
            } else if (view.id == R.id.adapter_lut_del_cancel)
                lutAddAdapter?.setDel("")

        } else if (adapter == lutDefaultAdapter) {
            if (view.id == R.id.adapter_lut_collect_state) {
                updateCollect(lutDefaultList[position], adapter, position)
                lutDefaultAdapter?.notifyItemChanged(position)
            } else if (view.id == R.id.adapter_lut_collect_del) {

                LutDBManager.getInstance().delLut(lutDefaultList[position].name)

                // 删除选中项
                if (lutDefaultAdapter?.getSelect() == lutDefaultList[position].name) {
                    atomDeviceConnector?.performFilterFunction(LutColor.off, DefaultLutDeleteOff)
                    lutDefaultAdapter?.setSelect("")
                }

                if (view.visibility == View.VISIBLE) {
                    lutDefaultAdapter?.setDel("")
                    lutDefaultAdapter?.remove(lutDefaultList[position])
                }
                Utils.showCenterToast(this, getString(R.string.del_lut))
            } else if (view.id == R.id.adapter_lut_del_cancel)
                lutDefaultAdapter?.setDel("")
        }
    }

    /**
     * Hands the connector the preview view to draw into; it throws if initView has not yet
     * assigned it.
     */
    override fun willShowVideoOnView(): View {
        return mGPUImageView!!
    }

    /**
     * Flips the favourite flag and stores it. Unfavouriting in the collected tab removes the row,
     * clears a matching selection and shows the empty state if the list is now empty; favouriting
     * from another tab appends to the collected list and selects it there; unfavouriting from
     * another tab only clears a matching collected selection.
     */
    private fun updateCollect(
        lutBean: LoadLutBean,
        adapter: BaseQuickAdapter<*, *>,
        position: Int?
    ) {
        // The bean is changed in place, so every list holding the same object sees the new flag.
        lutBean.isCollect = !lutBean.isCollect
        LutDBManager.getInstance().updateIsCollect(lutBean.name, lutBean.isCollect)
        if (!lutBean.isCollect && adapter == lutCollectAdapter) {
            lutCollectAdapter?.remove(lutBean)
            if (lutCollectAdapter?.getSelect() == lutBean.name) lutCollectAdapter?.setSelect("")
            if (lutCollectList.size == 0) refreshLutData(0)
        } else if (adapter != lutCollectAdapter && lutBean.isCollect) {
            // The appended row is not followed by an adapter notify here; the collected tab shows
            // it after the next refreshLutData.
            lutCollectList.add(lutBean)
            lutCollectAdapter?.setSelect(lutBean.name)
        } else if (adapter != lutCollectAdapter && !lutBean.isCollect) {
            if (lutCollectAdapter?.getSelect() == lutBean.name) lutCollectAdapter?.setSelect("")
        }
    }

    /**
     * Disconnects and connect failures are only logged; reconnects come from the wifi receiver.
     */
    override fun onDeviceDisconnect() {
        Log.e("wgsocket", "断开连接!!!!")
    }

    override fun onDeviceConnectFailure(e: Exception) {
        Log.e("wgsocket", "连接报错!!!!")
    }

    /**
     * The connector draws its histogram into this image view.
     */
    override fun onShowGraphView(): ImageView {
        return binding.histogram
    }

    /**
     * Left and right audio levels from the device go straight to the volume meter.
     */
    override fun onVoltageLevelChange(left: Float, right: Float) {
        binding.videoVolume.setLeftRightValue(left, right)
    }

    /**
     * Maps a transform tab to a zoom factor: 1.25, 1.33, 1.5, 1.6, 1.8 and 2 for positions 1 to 6.
     * Position 0 sends Transform.off with factor 1; every other position, including null or
     * unknown values, sends Transform.on with its factor.
     */
    private fun videoTrans(position: Int?) {
        val times = when (position) {
            1 -> {
                1.25f
            }
            2 -> {
                1.33f
            }
            3 -> {
                1.5f
            }
            4 -> {
                1.6f
            }
            5 -> {
                1.8f
            }
            6 -> { // 2x数码变焦
                2f
            }
            // Off still yields factor 1 so percentage and the shade sizes go back to the unzoomed
            // frame.
            0 -> {
                atomDeviceConnector?.performFilterFunction(Transform.off)
                1f
            }
            else -> {
                1f
            }
        }
        // Unknown positions fall into this branch too and send Transform.on with factor 1.
        if (0 != position) {
            atomDeviceConnector?.performFilterFunction(
                Transform.on(TransformPayload(times))
            )
        }
        // Storing the factor before videoShade makes the shade bars and, after its delayed post,
        // the safe frame and guide lines use the zoomed frame height.
        percentage = times
        videoShade(false, markShadeTabView?.currentTab)
    }

    /**
     * Sizes the safe frame from the area left inside the shade bars. Height is the smaller of the
     * unshaded height and preview height / percentage, width is the unshaded width, and the chosen
     * factor scales both.
     */
    private fun videoSafe(position: Int?) {
        val layoutParams = binding.videoSafeView.layoutParams
        // Reads the laid-out sizes of the shade bars, which is why videoShade calls this after a
        // short delay instead of at once.
        val viewWidth = (mGPUImageView?.width ?: 0) - shadeLeftView!!.width * 2
        val viewHeight =
            (mGPUImageView?.height ?: 0) - (shadeTopView!!.height) * 2
        // Example: a 1920 x 1080 preview, no shading and percentage 1.5 give mHeight 720, so the
        // frame height is min(1080, 720) = 720.
        val mHeight = ((mGPUImageView?.height ?: 0) / this@VideoActivity.percentage).toInt()
        // Continuing the example at 90%, the frame becomes 648 high and 1728 wide.
        val currentHeight = if (viewHeight < mHeight) viewHeight else mHeight
        // Position 0 hides the frame; an unknown position leaves its size and visibility
        // unchanged.
        when (position) {
            0 -> {
                binding.videoSafeView.visibility = View.GONE
            }
            1 -> { // 区间80%
                layoutParams?.height = (currentHeight * 0.8).toInt()
                layoutParams?.width = (viewWidth * 0.8).toInt()
                binding.videoSafeView.visibility = View.VISIBLE
            }
            2 -> { // 区间85%
                layoutParams?.height = (currentHeight * 0.85).toInt()
                layoutParams?.width = (viewWidth * 0.85).toInt()
                binding.videoSafeView.visibility = View.VISIBLE
            }
            3 -> { // 区间90%
                layoutParams?.height = (currentHeight * 0.9).toInt()
                layoutParams?.width = (viewWidth * 0.9).toInt()
                binding.videoSafeView.visibility = View.VISIBLE
            }
            4 -> { // 区间95%
                layoutParams?.height = (currentHeight * 0.95).toInt()
                layoutParams?.width = (viewWidth * 0.95).toInt()
                binding.videoSafeView.visibility = View.VISIBLE
            }
            else -> {
            }
        }
        // Layout params are written back in every case so a new size takes effect.
        binding.videoSafeView.layoutParams = layoutParams
    }

    /**
     * Sizes both guide views to the same frame as the safe view: width inside the side bars,
     * height limited by both the top and bottom bars and the zoom factor, then shows the chosen
     * one.
     */
    private fun videoBaseLine(position: Int?) {
        val golden = binding.videoGoldenSectionView.layoutParams //黄金分割线
        val trisection = binding.videoTrisectionView.layoutParams //三分线
        val viewHeight = (shadeTopView!!.height) * 2
        val viewWidth = shadeLeftView!!.width * 2
        val mHeight = (mGPUImageView?.height ?: 0) - viewHeight
        // Example: a 1080-high preview at factor 2 gives maxHeight 540; with 100 px bars top and
        // bottom mHeight is 880, so the guides are 540 high.
        val maxHeight = ((mGPUImageView?.height ?: 0) / this@VideoActivity.percentage).toInt()
        // The smaller of the two heights wins, so the guides never extend over shaded or
        // zoomed-out parts of the frame.
        if (mHeight >= maxHeight) {
            golden.height = maxHeight
            trisection.height = maxHeight
        } else {
            golden.height = mHeight
            trisection.height = mHeight
        }
        golden.width = (mGPUImageView?.width ?: 0) - viewWidth
        trisection.width = (mGPUImageView?.width ?: 0) - viewWidth
        // Only positions 0 to 2 exist; any other value updates the stored sizes but leaves
        // visibility and params as they were.
        when (position) {
            0 -> { // 关闭辅助线
                binding.videoGoldenSectionView.visibility = View.GONE
                binding.videoTrisectionView.visibility = View.GONE
            }
            1 -> { // 黄金分割线
                binding.videoGoldenSectionView.visibility = View.VISIBLE
                binding.videoTrisectionView.visibility = View.GONE
                binding.videoGoldenSectionView.layoutParams = golden
            }
            2 -> { // 三分线
                binding.videoTrisectionView.visibility = View.VISIBLE
                binding.videoGoldenSectionView.visibility = View.GONE
                binding.videoTrisectionView.layoutParams = trisection
            }
        }
    }

    /**
     * Shades the preview to an aspect ratio. Every bar starts at zero; for ratio r the frame is
     * pillarboxed when mHeight, the preview height divided by percentage, is less than viewWidth /
     * r, and letterboxed otherwise. Then the guides and safe frame are resized after a short
     * delay.
     */
    private fun videoShade(isOpen: Boolean, position: Int?) {
        val lyWidth = binding.videoLy.width
        val lyHeight = binding.videoLy.height
        val viewWidth = mGPUImageView?.width ?: 0
        // mHeight shrinks with zoom, for example 1080 at factor 1.25 gives 864, so more zoom
        // pushes the ratios toward pillarboxing.
        val mHeight = ((mGPUImageView?.height ?: 0) / this@VideoActivity.percentage).toInt()
        var width = 0
        var height = 0
        val top = shadeTopView?.layoutParams
        val left = shadeLeftView?.layoutParams
        val right = shadeRightView?.layoutParams
        val bottom = shadeBottomView?.layoutParams
        // The shade container is always made visible; position 0 hides the shading by leaving
        // every bar at zero size.
        binding.videoShadeView.visibility = View.VISIBLE
        // Resetting all four bars first means switching ratios never leaves bars from the previous
        // choice.
        top?.height = 0
        left?.width = 0
        right?.width = 0
        bottom?.height = 0
        // Null or unknown positions leave every bar at zero, the same as position 0.
        when (position) {
            0 -> { // 关闭遮罩
            }
            1 -> { // 2.2:1
                // Example for 2.2:1 with a 1920 x 1080 preview and layout at factor 1: 1920 / 2.2
                // is about 873, not larger than 1080, so top and bottom each get (1080 - 873) / 2,
                // about 103 px.
                if (mHeight - viewWidth / 2.2 < 0) {
                    height = ((lyWidth - (mHeight * 2.2)) / 2).toInt()
                    right?.width = height
                    left?.width = height
                } else {
                    width = ((lyHeight - viewWidth / 2.2) / 2).toInt()
                    top?.height = width
                    bottom?.height = width
                }
            }
            2 -> { // 2.35:1
                if (mHeight - viewWidth / 2.35 < 0) {
                    height = ((lyWidth - (mHeight * 2.35)) / 2).toInt()
                    right?.width = height
                    left?.width = height
                } else {
                    width = ((lyHeight - viewWidth / 2.35) / 2).toInt()
                    top?.height = width
                    bottom?.height = width
                }
            }
            3 -> { // 2.39:1
                if (mHeight - viewWidth / 2.39 < 0) {
                    height = ((lyWidth - (mHeight * 2.39)) / 2).toInt()
                    right?.width = height
                    left?.width = height
                } else {
                    width = ((lyHeight - viewWidth / 2.39) / 2).toInt()
                    top?.height = width
                    bottom?.height = width
                }
            }

            4 -> { // 1.85:1
                if (mHeight - viewWidth / 1.85 < 0) {
                    height = ((lyWidth - (mHeight * 1.85)) / 2).toInt()
                    right?.width = height
                    left?.width = height
                } else {
                    width = ((lyHeight - viewWidth / 1.85) / 2).toInt()
                    top?.height = width
                    bottom?.height = width
                }
            }

            5 -> { // 1.37:1
                if (mHeight - viewWidth / 1.37 < 0) {
                    height = ((lyWidth - (mHeight * 1.37)) / 2).toInt()
                    right?.width = height
                    left?.width = height
                } else {
                    width = ((lyHeight - viewWidth / 1.37) / 2).toInt()
                    top?.height = width
                    bottom?.height = width
                }
            }
            6 -> { // 16:9
                // Integer maths here. With 1920 x 1080, 1920 / 16 * 9 = 1080 is not above mHeight
                // 1080, so the letterbox branch runs and each bar is (1080 - 1080) / 2 = 0.
                if (mHeight - viewWidth / 16 * 9 < 0) {
                    height = (lyWidth - (mHeight * 16 / 9)) / 2
                    right?.width = height
                    left?.width = height
                } else {
                    width = (lyHeight - viewWidth * 9 / 16) / 2
                    top?.height = width
                    bottom?.height = width
                }
            }
            7 -> { // 4:3
                // Example with 1920 x 1080 at factor 1: 1080 * 4 / 3 = 1440 is narrower than 1920,
                // so each side bar is (1920 - 1440) / 2 = 240 px.
                if (viewWidth - mHeight * 4 / 3 > 0) {
                    height = (lyWidth - (mHeight / 3 * 4)) / 2
                    right?.width = height
                    left?.width = height
                } else {
                    width = (lyHeight - (viewWidth / 4 * 3)) / 2
                    top?.height = width
                    bottom?.height = width
                }
            }
            8 -> { // 1:1
                // Example with 1920 x 1080 at factor 1: the side bars are (1920 - 1080) / 2 = 420
                // px each; a preview taller than it is wide gets top and bottom bars instead.
                if (viewWidth - mHeight > 0) {
                    height = (lyWidth - mHeight) / 2
                    right?.width = height
                    left?.width = height
                } else {
                    width = (lyHeight - viewWidth) / 2
                    top?.height = width
                    bottom?.height = width
                }
            }
        }
        // Reassigning the params is what makes the new sizes apply at the next layout pass.
        shadeTopView?.layoutParams = top
        shadeLeftView?.layoutParams = left
        shadeRightView?.layoutParams = right
        shadeBottomView?.layoutParams = bottom

        // Runs 30 ms later so videoBaseLine and videoSafe read the shade bars after the new sizes
        // are laid out.
        mGPUImageView?.postDelayed({
            videoBaseLine(markBaseLineTabView?.currentTab)
            videoSafe(markSafeTabView?.currentTab)
        }, 30)
    }

    /**
     * Colour selector callback, matched by the selector's view id. The monochrome case sends the
     * selector's curPosition rather than pos; the centre and base-line cases only recolour local
     * views; the focus case sends pos with the current focus level.
     */
    override fun onSelected(pos: Int, viewId: Int?) {
        when (viewId) {
            // Sends Monochrome.set even while the monochrome switch is off.
            shootMonochromeColorView?.id -> {
                atomDeviceConnector?.performFilterFunction(
                    Monochrome.set(
                        MonochromePayload(
                            color = selectMonochromeView.curPosition
                        )
                    )
                )
            }
            markCenterColorView?.id -> {
                selectCenterView.selectCenterPos(pos)
            }
            markBaseLineColorView?.id -> {
                selectBaseLineView.selectBaseLinePos(pos)
            }
            // Peaking colour changes are sent with the current focus level and no sync callback.
            shootFocusColorView?.id -> {
                atomDeviceConnector?.performFilterFunction(
                    PeakingColor.set(
                        PeakingPayload(
                            Utils.progress2focus(shootFocusSeekBar?.progress),
                            pos
                        )
                    ), null
                )
            }
            shootSingleColorView?.id -> {

            }
            else -> {

            }
        }
    }

    //TODO:录制计时
    private fun startRec() {
        // The guard keeps a second start from adding another timer. The task fires at once and
        // then every 10 ms, posts to the main handler, and shows and advances recordTime only
        // while isRecordIng is true.
        if (mRecTimer == null) {
            mRecTimer = Timer()
            mRecTimerTask = object : TimerTask() {
                override fun run() {
                    handler.post {
                        if (isRecordIng) {
                            binding?.videoRecordTime?.apply {
                                text = Utils.getRecTimeStr(recordTime)
                                setTextColor(Color.parseColor("#E23331"))
                            }
                            recordTime += 1
                        }
                    }
                }
            }
            // The schedule starts the display ticking before the connector begins capture on the
            // next line.
            mRecTimer?.schedule(mRecTimerTask, 0, 10)
            // The connector's capture starts only when a new timer was created, so a repeated
            // start never asks for capture twice.
            atomDeviceConnector?.startVideoAudio()
            if (SharedPreHelper().recHint == true){
                startSound?.play()
            }
        }
    }

    /**
     * Stops capture first, then cancels and drops the timer so a later startRec can create a new
     * one, and resets the label to the zero time in the idle colour.
     */
    private fun stopRec() {
        atomDeviceConnector?.stopVideoAudio()
        mRecTimer?.cancel()
        mRecTimerTask?.cancel()
        mRecTimer = null
        mRecTimerTask = null

        // The counter goes back to 0 before the label is redrawn, so the label shows the zero
        // time.
        recordTime = 0L
        binding?.videoRecordTime?.apply {
            text = Utils.getRecTimeStr(recordTime)
            setTextColor(Color.parseColor("#FFFFFF"))
        }
        if (SharedPreHelper().recHint == true){
            stopSound?.play()
        }
    }

    /**
     * Snapshot for Utils.recordStatus: which panels are open, the lock and brightness flags, the
     * scale dial rotation, the recording state and tick count, and the focus and zebra switches,
     * colour index and levels. Missing views count as false, 0 or 0f.
     */
    private fun recordStatus() {
        val isShootVisibility = binding?.videoShootLy?.visibility == View.VISIBLE
        val isMarkVisibility = binding?.videoMarkLy?.visibility == View.VISIBLE
        val isLutVisibility = binding?.videoLutLy?.visibility == View.VISIBLE
        val rotation = binding?.videoScaleTable?.rotation ?: 0f
        val shootFocusChecked = shootFocusSwitch?.isChecked ?: false
        val shootZebraChecked = shootZebraSwitch?.isChecked ?: false
        val focusSelectIndex = selectFocusView.curPosition
        val focusProgress = shootFocusSeekBar?.progress ?: 0
        val zebraProgress = shootZebraSeekBar?.progress ?: 0
        // Constructor order matters; the values are passed by position into RecordStatusBean.
        Utils.recordStatus = (RecordStatusBean(isShootVisibility, isMarkVisibility, isLutVisibility, isUiLock, isBright, rotation,
            isRecordIng, recordTime,shootFocusChecked,shootZebraChecked, focusSelectIndex, focusProgress, zebraProgress))
    }

    /**
     * Writes the monochrome state and the keying and onion state to VideoStateManager; syncStatus
     * reads them back. Nothing happens if getInstance returns null.
     */
    private fun saveState() {
        // The swatch drawables are stored as objects, and syncStatus later sets those same
        // drawables back as backgrounds.
        VideoStateManager.getInstance()?.apply {
            //TODO:保存单色状态
            val monochromeState = MonochromeState(shootMonochromeSwitch?.isChecked ?: false
                , selectMonochromeView.curPosition)
            this.setMonochromeFilterState(monochromeState)
            //TODO:保存黑白/彩色追踪状态
            val onionPeelState = OnionPeelState(peelPic, onionPic, peelColor, peelPureColor, peelEraseColorView?.background, peelPureColorView?.background)
            this.setOnionPeelState(onionPeelState)
        }
    }

    /**
     * Reads the stored state back into the views. The monochrome switch itself is not restored,
     * only its colour index; a stored onion picture is shown straight away; keying colours are
     * reapplied and pushed with setPeel.
     */
    private fun syncStatus() {
        // With no stored state every block below is skipped and the views keep their current
        // values.
        val instance = VideoStateManager.getInstance()
        //TODO:同步单色状态
        val monochromeState = instance?.getMonochromeState()
        // Only the selector's colour index is refreshed; no monochrome command is sent here.
        monochromeState?.apply {
            selectMonochromeView.refreshView(this.colorIndex)
        }
        val onionPeelState = instance?.getOnionPeelState()
        //TODO:同步洋葱皮
        onionPeelState?.apply {
            // A stored onion picture makes the zoom layer visible even if the onion switch is off.
            onionBitmap?.apply {
                onionPic = this
                onionPicImg?.setImageBitmap(this)
                binding?.videoOnionZoom?.visibility = View.VISIBLE
                onionPicImg?.visibility = View.VISIBLE
                binding?.videoOnionImg?.setImageBitmap(this)
            }
            //TODO:同步黑白/彩色追踪
            peelBitmap?.apply {
                // The picture is restored into peelPic; setCheckPeel runs only if the picture
                // switch is already on.
                peelPic = this
                peelPicColorView?.visibility = View.VISIBLE
                peelPicColorView?.setImageBitmap(this)
                // setCheckPeel(false) keeps the picture over pure colour and sends the full keying
                // state.
                if (peelPicSwitch?.isChecked == true) {
                    setCheckPeel(false)
                }
            }
            //TODO:同步擦除彩色
            peelColor?.apply {
                // The explicit this@VideoActivity sends the assignment to the activity field, not
                // to a peelColor of the restored state receiver; setPeel then pushes the restored
                // colour even with keying off.
                this@VideoActivity.peelColor = this
                peelEraseColorView?.setBackground(peelDrawable)
                setPeel()
            }
            //TODO:同步彩色追踪
            pureColor?.apply {
                // The stored pure colour replaces the field, and setCheckPeel(true) runs only if
                // the pure switch is on.
                peelPureColor = this
                peelPureColorView?.setBackground(pureDrawable)
                if (peelPureSwitch?.isChecked == true) {
                    setCheckPeel(true)
                }
            }

        }
    }

    //TODO:画面放大缩小
    // Zoom follows the dial rotation: 0 gives 1x, -60 gives 1 + 0.5 * 3 = 2.5x, -120 gives 4x, and
    // 360 or more gives 3x. Any other angle, including anything between 0 and 360 or below -120,
    // falls back to 1x.
    private fun scaleUI(rotation: Float) {
        // Writes the rotation back so a direct call also moves the dial to the angle that sets the
        // zoom.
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
    private fun openColorPalette() {
        // Enters palette mode: recording controls, panels and the top bar go GONE, while the
        // meters, info areas and dial go INVISIBLE so they keep their space. The palette swatch
        // then takes the current erase or pure background and the palette cursor resets.
        isOpenColorPalette = true
        binding?.videoRecordBt?.visibility = View.GONE
        binding?.videoScreenShot?.visibility = View.GONE
        binding?.videoRecordTime?.visibility = View.GONE
        binding?.videoTopControlLy?.visibility = View.GONE
        binding?.videoMarkLy?.visibility = View.GONE
        binding?.videoShootLy?.visibility = View.GONE
        binding?.videoLutLy?.visibility = View.GONE
        // INVISIBLE rather than GONE keeps the surrounding layout from shifting while the palette
        // is open.
        binding?.videoVolume?.setVisibility(View.INVISIBLE)
        binding?.videoHistogramLy?.setVisibility(View.INVISIBLE)
        binding?.videoDeviceInfoLy?.setVisibility(View.INVISIBLE)
        binding?.videoInfoLy?.setVisibility(View.INVISIBLE)
        binding?.videoBrightTableSwitch?.visibility = View.INVISIBLE
        binding?.videoScaleTableLy?.setVisibility(View.INVISIBLE)

        binding?.videoColorPalette?.visibility = View.VISIBLE
        binding?.videoPeelLy?.visibility = View.GONE
        // isEraseColor must be set before this call, which both colour rows in onClick do.
        if (isEraseColor) {
            colorPaletteColor?.setBackground(peelEraseColorView?.background)
        } else {
            colorPaletteColor?.setBackground(peelPureColorView?.background)
        }
        colorPalette?.resetPoint()
    }

    /**
     * Restores the record button, timer, screenshot, histogram, device and info areas and
     * brightness switch; the volume meter, scale dial and top controls are left as they are.
     */
    private fun closeColorPalette() {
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
        // The argument is the current lock state: true unlocks and false locks. Both branches
        // close every panel; locking also hides the top controls, meters, info areas and dial, and
        // unlocking shows them again.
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
        // Flips isBright, swaps the icon and passes a level to BrightnessUtil.SetSystemLight; the
        // toast names the level chosen.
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

    /**
     * isOpen is the current recording state: true stops, false starts. isSync true changes only
     * the UI without stopping capture, and every caller shown passes false.
     */
    private fun recordUi(isOpen: Boolean,isSync: Boolean=false) {
        if (isOpen) {
            isRecordIng = false
            binding.videoContentLy.background = null
            binding.videoRecordClose.visibility = View.VISIBLE
            binding.videoRecordOpen.visibility = View.GONE
            markTransBt?.isClickable = true
            markTransTx?.setTextColor(Color.parseColor("#FFFFFF"))
            binding.videoScreenSwitch?.isClickable = true
            binding.videoLivePushBt?.isClickable = true
            binding.videoLutMenu.isClickable=true
            binding.videoPhotoMenu.isClickable=true

            // Only a non-sync stop halts the timer and device capture.
            if(!isSync){
                stopRec()
            }

        } else {
            // Starting hides the shoot and LUT panels, shows the top controls unless the mark
            // panel is open, and disables the transform mark, screen switch, live, LUT and shoot
            // buttons until recording stops.
            isRecordIng = true
            binding.videoContentLy.setBackgroundResource(R.drawable.record_ing_bg)
            binding.videoRecordOpen.visibility = View.VISIBLE
            binding.videoRecordClose.visibility = View.GONE
            binding.videoShootLy?.visibility = View.GONE
            binding.videoLutLy?.visibility = View.GONE
            // The mark panel may stay open while recording, but its transform button is disabled
            // below.
            if(binding.videoMarkLy?.visibility == View.GONE){
                binding.videoTopControlLy.visibility=View.VISIBLE
            }
            markTransBt?.isClickable = false
            markTransTx?.setTextColor(Color.parseColor("#33FFFFFF"))
            binding.videoScreenSwitch?.isClickable = false
            binding.videoLivePushBt?.isClickable = false
            binding.videoLutMenu.isClickable=false
            binding.videoPhotoMenu.isClickable=false

            startRec()
        }
    }

    override fun onDeviceConnectSuccess() {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Called when the connector finishes a recording file. A missing file is ignored; otherwise
     * the file may be logged to LocalFileDBManager and its path is shown.
     */
    override fun muxSuccess(path: String) {
        if(!File(path).exists()){
            return
        }
        val sharedPreHelper= SharedPreHelper()
        // The file is logged only when a shoot id is stored and auto-add is on; it is recorded
        // with the stored shoot and placement names and ids and a file type of 1.
        if(sharedPreHelper.getShootId()!="" && sharedPreHelper.getAutoAdd()==true){
            val file=File(path)
            val fileBean=LocalFileBean(file.name,path,Utils.getFileSizeLong(file),1,sharedPreHelper.getShootName(),
                sharedPreHelper.getShootId(),sharedPreHelper.getPlacementName(),sharedPreHelper.getPlacementId())
            LocalFileDBManager.getInstance().addFile(fileBean)
        }
        // The toast goes through the main handler so it runs on the main looper whatever thread
        // reports the result.
        handler.post{
            Utils.showCenterToast(this, path)
        }
    }

    /**
     * A failed write shows its toast through the main handler as well.
     */
    override fun muxFail() {
        Log.d("----", "muxFail: ")
        handler.post{
            Utils.showCenterToast(this, "录制失败")
        }
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_video
    }

    /**
     * Returning 0 gives the base class no variable id to bind.
     */
    override fun initVariableId(): Int {
        return 0
    }

    /**
     * Reloads all three LUT lists from the database on every call, then highlights the chosen tab
     * and points the shared RecyclerView at its adapter. A null type returns before any reload.
     */
    private fun refreshLutData(type: Int?){
        // Elvis return: a null type leaves lists and tabs untouched.
        type?: return
        // Default LUTs come from getList(2), added ones from getList(1) and favourites from
        // getCollectList.
        val mList= LutDBManager.getInstance().getList(2)
        val aList= LutDBManager.getInstance().getList(1)
        val cList=LutDBManager.getInstance().getCollectList()
        lutDefaultList.clear()
        if(mList!=null){
            lutDefaultList.addAll(mList)
            lutDefaultAdapter?.notifyDataSetChanged()
        }
        lutAddList.clear()
        if(aList!=null) {
            // The placeholder goes in only when the database returns a list, so an added tab can
            // be completely empty when getList(1) is null.
            lutAddList.add(0, LoadLutBean("", false, 0, "", ""))
            lutAddList.addAll(aList)
            lutAddAdapter?.notifyDataSetChanged()
        }
        lutCollectList.clear()
        if(cList!=null){
            lutCollectList.addAll(cList)
            lutCollectAdapter?.notifyDataSetChanged()
        }
        // Clearing all three backgrounds before highlighting one keeps exactly one tab marked.
        lutCollectBt?.background=null
        lutAddBt?.background=null
        lutDefaultBt?.background=null
        when (type) {
            0 -> {
                lutCollectBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
                lutRecycler?.adapter=lutCollectAdapter
                // An empty collected list shows the empty view, but a non-empty one does not reset
                // visibility here; the added and default tabs do that.
                if(lutCollectList.size==0){
                    lutNoView?.visibility=View.VISIBLE
                    lutRecycler?.visibility=View.GONE
                }
            }
            1 -> {
                lutAddBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
                lutRecycler?.adapter=lutAddAdapter
                lutNoView?.visibility=View.GONE
                lutRecycler?.visibility=View.VISIBLE

                //首次显示长按提示
                val sp=SharedPreHelper()
                // More than one row means at least one real LUT beside the placeholder; the
                // long-press hint shows once, then the stored flag turns it off.
                if(lutAddList.size>1 && sp.getFirstLut()==true){
                    showLongClickDes(lutRecycler)
                    sp.setFirstLut(false)
                }
            }
            2 -> {
                lutDefaultBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
                lutRecycler?.adapter=lutDefaultAdapter
                lutNoView?.visibility=View.GONE
                lutRecycler?.visibility=View.VISIBLE
            }
        }

    }

    /**
     * Leaving while recording needs two presses: one more than 2000 ms after the last warning only
     * toasts and records the time, and one within 2000 ms finishes. When not recording it finishes
     * at once.
     */
    fun back(){
        if(System.currentTimeMillis()-exitTime>2000 && isRecordIng){
            Utils.showCenterToast(this,getString(R.string.exit_video))
            exitTime=System.currentTimeMillis()
        }else {
            finishAfterTransition()
        }
        // Called on every press, whether the screen finishes or only warns.
        AppManager.isHasVideo()
    }

    /**
     * Shows the flash overlay and hides it 200 ms later through the main handler.
     */
    private fun splashScreen(){
        binding.videoSplash?.visibility=View.VISIBLE
        handler.postDelayed({
            binding.videoSplash?.visibility=View.GONE
        }, 200)
    }

    /**
     * Shows the one-time long-press hint beside the LUT row; a null anchor shows nothing.
     */
    private fun showLongClickDes(anchor: View?){
        anchor?:return
        val popupWindowView= layoutInflater.inflate(R.layout.lut_long_click_des, null, false)
        val popupWindow = PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // The popup sits 166 dp right of and 15 dp above the anchor's drop-down position, and
        // outside touches dismiss it.
        popupWindow.showAsDropDown(anchor, Utils.dp2px(this,166f),-Utils.dp2px(this,15f))
        popupWindow.isOutsideTouchable=true
    }

    /**
     * Built on first use and dropped on dismiss, like the live push dialog, so each later show
     * builds a fresh one.
     */
    private fun showOpenLive(){
        if(openLiveDialog==null){
            openLiveDialog= CommonDialog(R.layout.dialog_open_live,this, Gravity.CENTER,object : CommonDialog.CommonDialogListener {
                override fun onDismiss() {
                    openLiveDialog=null
                }
            })
            openLiveDialog?.getChildView<View>(R.id.dialog_open_live_cancel)?.setOnClickListener{
                openLiveDialog?.dismiss()
            }
        }
        openLiveDialog?.show()
    }

    /**
     * Socket success only closes the loading shown in initData.
     */
    override fun onSuccess() {
        dismissLoading()
    }

    /**
     * Socket failure closes the loading and shows a connection-failed toast; reconnects come from
     * the wifi receiver.
     */
    override fun onFail() {
        dismissLoading()
        Utils.showCenterToast(this,getString(R.string.socket_connect_fail))
    }
}
