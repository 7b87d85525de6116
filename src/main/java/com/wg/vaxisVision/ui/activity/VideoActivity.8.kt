package com.wg.vaxisVision.ui.activity

import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.wg.vaxisVision.adapter.LoadLutAdapter
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.connector.AtomDeviceConnector
import com.wg.vaxisVision.connector.AtomDeviceConnectorListener
import com.wg.vaxisVision.connector.SocketStateListener
import com.wg.vaxisVision.connector.functions.KeyValue
import com.wg.vaxisVision.connector.functions.KeyValuePayload
import com.wg.vaxisVision.connector.functions.LutColor
import com.wg.vaxisVision.connector.functions.PeakingColor
import com.wg.vaxisVision.connector.functions.PeakingPayload
import com.wg.vaxisVision.connector.functions.Sharpen
import com.wg.vaxisVision.connector.functions.SharpenPayload
import com.wg.vaxisVision.connector.functions.ZebraColor
import com.wg.vaxisVision.connector.functions.ZebraPayload
import com.wg.vaxisVision.connector.listener.OnMuxVideoListener
import com.wg.vaxisVision.databinding.ActivityVideoBinding
import com.wg.vaxisVision.entity.LoadLutBean
import com.wg.vaxisVision.listener.SelectColorListener
import com.wg.vaxisVision.utils.Sound
import com.wg.vaxisVision.utils.Utils
import com.wg.vaxisVision.view.SelectColorView
import jp.co.cyberagent.android.gpuimage.GPUImageView
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class VideoActivity :
    BaseActivity<ActivityVideoBinding, BaseViewModel>(),
    View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnItemLongClickListener,
    OnItemClickListener, OnItemChildClickListener, AtomDeviceConnectorListener, SelectColorListener,
    OnMuxVideoListener, SocketStateListener {

    private var shootZebraSeekBar: SeekBar? = null
    private var shootFocusSeekBar: SeekBar? = null
    private var shootZebraProgressTx: TextView? = null
    private var sharpenSeek: SeekBar? = null
    private var sharpenProgress: TextView? = null
    private var onionTransProgress: TextView? = null
    private var onionTransSeek: SeekBar? = null
    private var peelToleranceProgress: TextView? = null
    private var peelToleranceSeek: SeekBar? = null
    private var peelPureSwitch: Switch? = null
    private var peelPicSwitch: Switch? = null
    private var lutCollectAdapter: LoadLutAdapter? = null
    private var lutAddAdapter: LoadLutAdapter? = null
    private var lutDefaultAdapter: LoadLutAdapter? = null
    private var lutCollectList: ArrayList<LoadLutBean> = ArrayList()
    private var lutAddList: ArrayList<LoadLutBean> = ArrayList()
    private var lutDefaultList: ArrayList<LoadLutBean> = ArrayList()

    private var mGPUImageView: GPUImageView? = null

    private val selectFocusView = SelectColorView()

    private var mRecTimer: Timer? = null
    private var mRecTimerTask: TimerTask? = null


    private var atomDeviceConnector: AtomDeviceConnector? = null


    private var startSound: Sound? = null
    private var stopSound: Sound? = null


    /**
     * Volume keys are reported as not handled here and skip the base class handling; every other
     * key goes to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        when(keyCode){
            KeyEvent.KEYCODE_VOLUME_UP,
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                return false

            }else-> {
                return super.onKeyDown(keyCode, event)
            }

        }

    }
    override fun onResume() {
        // The receiver registered here is unregistered in onPause, so the two calls must stay
        // paired or unregisterReceiver will throw.
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        registerReceiver(broadcastReceiver, filter)
        super.onResume()
        atomDeviceConnector?.onResume()

        // Refreshes the shown status each time the screen returns to the foreground.
        syncStatus()
    }

    override fun onPause() {
        unregisterReceiver(broadcastReceiver)
        atomDeviceConnector?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        atomDeviceConnector?.onDestroy()
        mGPUImageView?.resetReversal()

        // Runs after the connector is destroyed, so it must not rely on the connector still being
        // usable.
        recordStatus()

        // Both the timer and its task are cancelled and dropped so no scheduled tick runs after
        // destruction.
        mRecTimer?.cancel()
        mRecTimerTask?.cancel()
        mRecTimer = null
        mRecTimerTask = null

        // Sound objects hold resources and are released once the screen is gone.
        startSound?.release()
        stopSound?.release()

    }


    /**
     * fromUser is not checked, so setting a bar's progress from code also sends the value to the
     * device.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (seekBar) {
            shootZebraSeekBar -> {
                // The device gets the converted value while the label shows the raw progress.
                atomDeviceConnector?.performFilterFunction(ZebraColor.set(ZebraPayload(Utils.progress2zebra(progress))))
                shootZebraProgressTx?.text = "${progress}%"
            }
            shootFocusSeekBar -> {
                // The peaking level is sent together with the colour currently picked in
                // selectFocusView.
                atomDeviceConnector?.performFilterFunction(
                    PeakingColor.set(
                        PeakingPayload(
                            Utils.progress2focus(progress),
                            selectFocusView.getCurPosition()
                        )
                    )
                )
            }
            sharpenSeek -> {
                // A missing bar's null progress is passed straight to the converter.
                atomDeviceConnector?.performFilterFunction(Sharpen.set(SharpenPayload(Utils.progress2sharpen(sharpenSeek?.progress))))
                sharpenProgress?.text = "${sharpenSeek?.progress}%"
            }
            peelToleranceSeek -> {
                peelToleranceProgress?.text = "${peelToleranceSeek?.progress}%"
                setPeel()
            }
            onionTransSeek -> {
                onionTransProgress?.text = "${onionTransSeek?.progress}%"
                // Progress maps to alpha as a fraction of 100, e.g. 50 gives 0.5f; a missing bar
                // gives 0.
                binding.videoOnionImg?.alpha = (onionTransSeek?.progress ?: 0).toFloat() / 100

            }
        }
    }

    /**
     * Always sends the full key state, with unchecked or missing switches treated as false.
     */
    private fun setPeel() {
        atomDeviceConnector?.performFilterFunction(
            KeyValue.set(
                KeyValuePayload(
                    getPeelColor(),
                    Utils.progress2KeyValue(peelToleranceSeek?.progress),
                    peelPureSwitch?.isChecked ?: false,
                    getPeelPureColor(),
                    peelPicSwitch?.isChecked ?: false, getPeelPic()
                )
            )
        )

    }

    /**
     * The pure-colour and picture switches are kept mutually exclusive. When isFirst is true, the
     * picture switch is cleared; otherwise the pure switch is cleared.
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

        setPeel()
    }


    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        if (adapter == lutCollectAdapter) {
            lutCollectAdapter?.setDel(lutCollectList[position].name)
        } else if (adapter == lutAddAdapter && lutAddList[position].type != 0) {
            lutAddAdapter?.setDel(lutAddList[position].name)
        } else if (adapter == lutDefaultAdapter) {
            lutDefaultAdapter?.setDel(lutDefaultList[position].name)
        }
        return false
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter == lutCollectAdapter) {
            // Clicking the already selected LUT turns the LUT off and clears the selection in all
            // three lists.
            if (lutCollectList[position].name == lutCollectAdapter?.getSelect()) {
                lutCollectAdapter?.setSelect("")
                lutAddAdapter?.setSelect("")
                lutDefaultAdapter?.setSelect("")
                atomDeviceConnector?.performFilterFunction(LutColor.off){

                }
            } else {
                loadLut(lutCollectList[position])
                // Selection is by name, so the same LUT shows as selected in every list that holds
                // that name.
                lutCollectAdapter?.setSelect(lutCollectList[position].name)
                lutAddAdapter?.setSelect(lutCollectList[position].name)
                lutDefaultAdapter?.setSelect(lutCollectList[position].name)
            }

        } else if (adapter == lutAddAdapter) {
            if (lutAddList[position].type == 0) {
                openDir()
            } else {
                if (lutAddList[position].name == lutAddAdapter?.getSelect()) {
                    lutCollectAdapter?.setSelect("")
                    lutAddAdapter?.setSelect("")
                    lutDefaultAdapter?.setSelect("")
                    atomDeviceConnector?.performFilterFunction(LutColor.off){
                    }
                } else {
                    loadLut(lutAddList[position])
                    lutAddAdapter?.setSelect(lutAddList[position].name)
                    lutCollectAdapter?.setSelect(lutAddList[position].name)
                    // Picking from the add list clears the default list's selection but keeps the
                    // collect list in step.
                    lutDefaultAdapter?.setSelect("")
                }
            }

        } else if (adapter == lutDefaultAdapter) {
            if (lutDefaultList[position].name == lutDefaultAdapter?.getSelect()) {
                lutCollectAdapter?.setSelect("")
                lutAddAdapter?.setSelect("")
                lutDefaultAdapter?.setSelect("")
                atomDeviceConnector?.performFilterFunction(LutColor.off){
                }
            } else {
                loadLut(lutDefaultList[position])
                lutDefaultAdapter?.setSelect(lutDefaultList[position].name)
                lutCollectAdapter?.setSelect(lutDefaultList[position].name)
                // Picking from the default list clears the add list's selection but keeps the
                // collect list in step.
                lutAddAdapter?.setSelect("")
            }
        }

    }

}
