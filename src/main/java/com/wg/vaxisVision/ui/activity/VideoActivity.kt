package com.wg.vaxisVision.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Handler
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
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
import com.wg.vaxisVision.connector.AtomDeviceConnector
import com.wg.vaxisVision.connector.AtomDeviceConnectorListener
import com.wg.vaxisVision.connector.SocketStateListener
import com.wg.vaxisVision.connector.listener.OnMuxVideoListener
import com.wg.vaxisVision.connector.utils.Util
import com.wg.vaxisVision.databinding.ActivityVideoBinding
import com.wg.vaxisVision.entity.LoadLutBean
import com.wg.vaxisVision.listener.SelectColorListener
import com.wg.vaxisVision.utils.Sound
import com.wg.vaxisVision.utils.Utils
import com.wg.vaxisVision.view.ColorPickerView
import com.wg.vaxisVision.view.CommonDialog
import com.wg.vaxisVision.view.SelectColorView
import java.util.Timer
import java.util.TimerTask
import jp.co.cyberagent.android.gpuimage.GPUImageView
import jp.co.cyberagent.android.gpuimage.util.Rotation

/**
 * Main video screen. The activity is its own click, seek bar, list item, device connector, color,
 * mux video and socket listener, so all of those callbacks arrive on this class.
 */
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
    private var openLiveDialog : CommonDialog? = null //开启直播
    private var livePushDialog : CommonDialog? = null //暂后关播

    private var scaleY = 0f;

    private var atomDeviceConnector : AtomDeviceConnector? = null;

    private var startSound : Sound? = null; //开始录制提示音
    private var stopSound : Sound? = null; //结束录制提示音
    //录制时间
    private var recordTime = 0L;
    private var mGPUImageView: GPUImageView? = null
    private var mGPUImageView1: SurfaceView? = null
    private var mRecTimer: Timer? = null
    private var mRecTimerTask: TimerTask? = null
    private var isRecordIng = false;
    private var exitTime: Long = 0L

    private var histogram : ImageView? = null

    private var isBright = false; //是否开启亮度图

    private var isHis = 0; // 0为正常显示，1只显示直方图，2只显示斑马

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
    private var isEraseColor = true; //是否开启了取色

    //LUT
    private var lutTabView : CommonTabLayout? = null
    private var lutRecycler : RecyclerView? = null
    private var lutAddBt : View? = null
    private var lutCollectBt : View? = null
    private var lutDefaultBt : View? = null
    private var lutNoView : View? = null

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
    private var lutDefaultList : ArrayList<LoadLutBean> = ArrayList() //默认列表
    private var lutDefaultAdapter : LoadLutAdapter? = null

    //选择颜色
    private val selectCenterView = SelectColorView()
    private val selectBaseLineView = SelectColorView()
    private val selectFocusView = SelectColorView()
    private val selectSingleView = SelectColorView()
    private val selectMonochromeView = SelectColorView()

    private var lutCollectAdapter : LoadLutAdapter? = null
    private var lutCollectList : ArrayList<LoadLutBean> = ArrayList()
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
     * A no-argument Handler binds to the looper of the thread building the activity, the main
     * thread, so posted work runs on the UI thread.
     */
    private var handler: Handler = Handler()

    /**
     * RGBA with color channels in 0..255 and alpha in 0..1. The default key color is (55, 255, 49)
     * at full opacity.
     */
    private var peelColor = floatArrayOf(55f, 255f, 49f, 1f) //抠背景色数值

    /**
     * Same layout as peelColor: 0..255 color channels, then alpha 1.
     */
    private var peelPureColor = floatArrayOf(0f, 173f, 187f, 1f) // 扣色

    private var sharpenSeek : SeekBar? = null
    private var sharpenProgress: TextView? = null

    /**
     * 监听电量和wifi
     */
    private var broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // These strings equal the framework broadcast action names for battery and Wi-Fi state
            // changes.
            if (intent?.action == "android.intent.action.BATTERY_CHANGED"){
                // If the broadcast carries no "level" extra, this shows "100%".
                binding.videoElectricQuantity.text = intent?.getIntExtra("level",100).toString() + "%"
            }
            else if (intent?.action == "android.net.wifi.WIFI_STATE_CHANGED"){
                // Reconnecting is posted rather than called here, so it runs after onReceive
                // returns. It uses the same handler as other UI work.
                handler.post {
                    atomDeviceConnector?.connectSocket()
                }
            }
        }

    }

    private var percentage = 1f;

    override fun initData() {
        super.initData()
        // The flag keeps the display on while this activity is in front, so a long preview or
        // recording is not cut off by screen timeout.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        Utils.setFullscreen(true, true, window)
        Utils.hideStatusBar(this)

        //录制时间字体
        val typeface = Typeface.createFromAsset(assets, "digital_mono.ttf")
        binding.videoRecordTime.typeface = typeface

        //存储空间
        val storage = Utils.getUnit(Utils.queryStorage())
        val storageArr = storage.split(" ")
        // Only a value that splits into exactly two parts, such as "12.5 GB" into "12.5" and "GB",
        // fills the two labels. Any other shape leaves both labels unchanged.
        if(storageArr.size == 2) {
            binding.videoMemory.text = storageArr[0]
            binding.videoUnit.text = storageArr[1]
        }

        // Views are set up before loading is shown and before the connector is created. Later
        // steps then find the preview views already in place.
        initView()
        showLoading()
        // The connector is given the device IP from Util.getIPAddress and this activity as its
        // listener. Its callbacks arrive on the overridden listener methods of this class.
        atomDeviceConnector = AtomDeviceConnector(this,Util.getIPAddress(this),this)
        syncStatus()
        //防止ui颠倒
        if(!Utils.isCurOriLand(this)){
            // If mGPUImageView is still null, the safe call skips the rotation without an error.
            mGPUImageView?.setRotation(Rotation.ROTATION_90)
        }

        startSound = Sound(this)
        // Each safe call stops the chain if the previous step returned null, and then no sound
        // resource is set.
        startSound?.build()?.setSoundResource(R.raw.start_rec)
        stopSound = Sound(this)
        stopSound?.build()?.setSoundResource(R.raw.end_rec)

        binding.videoFaceMenu.visibility = View.GONE //确保默认不会出现
    }
}
