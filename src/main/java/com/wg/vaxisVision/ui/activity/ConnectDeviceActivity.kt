/*
 * Reads the typed name and password, asks for the Wi-Fi permission when it is missing, and goes on
 * at once if the phone is already on that network; otherwise it starts a join and waits for
 * supplicant broadcasts. isConnectIng ties connect() to mWifiReceiver, so only a join started here
 * is acted on, and one authentication error or one matching completion ends the wait. connected()
 * is the single way on to the video screen and the only place the network is saved.
 */
package com.wg.vaxisVision.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import com.google.zxing.integration.android.IntentIntegrator
import com.wg.vaxisVision.R
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.databinding.ActivityConnectDeviceBinding
import com.wg.vaxisVision.utils.Constant
import com.wg.vaxisVision.utils.SharedPreHelper
import com.wg.vaxisVision.utils.Utils
import com.wg.vaxisVision.utils.WifiUtils

/**
 * Joins the transmitter's Wi-Fi from its typed name and password, then opens VideoActivity, the
 * way ScanDeviceActivity does with a scanned code. The fields start with the last joined network.
 */
class ConnectDeviceActivity : BaseActivity<ActivityConnectDeviceBinding, BaseViewModel>(),
    View.OnClickListener {
    /**
     * Set from the fields at each connect press; the receiver matches against SSIDStr and
     * connected() saves both.
     */
    private var SSIDStr: String = ""
    private var pwd: String = ""
    /**
     * True from the start of a join until its first authentication error or matching completion;
     * while false the receiver ignores every broadcast.
     */
    private var isConnectIng: Boolean = false

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_connect_device
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initData() {
        super.initData()
        val shPre = SharedPreHelper()
        // Fills in what connected() last saved, so a join that never completed leaves the earlier
        // network here.
        binding.connectDeviceNameEt.setText(shPre.lastSSID)
        binding.connectDevicePwdEt.setText(shPre.lastSSIDPwd)
    }

    override fun initListener() {
        binding.connectDeviceBack.setOnClickListener(this)
        binding.connectDeviceNameClear.setOnClickListener(this)
        binding.connectDevicePwdClear.setOnClickListener(this)
        binding.connectDeviceBt.setOnClickListener(this)
        binding.connectDeviceScanBt.setOnClickListener(this)
        binding.connectDeviceQuestion.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.connect_device_back -> finishAfterTransition()
            R.id.connect_device_name_clear -> binding.connectDeviceNameEt.setText("")
            R.id.connect_device_pwd_clear -> binding.connectDevicePwdEt.setText("")
            R.id.connect_device_bt -> connect()
            R.id.connect_device_scan_bt -> {
                // The same scan as the entry screen's scan button.
                val intentIntegrator = IntentIntegrator(this)
                intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                intentIntegrator.setCameraId(0)
                intentIntegrator.setBeepEnabled(false)
                intentIntegrator.setCaptureActivity(ScanDeviceActivity::class.java)
                intentIntegrator.initiateScan()
            }
            R.id.connect_device_question -> startActivity(NormalQuestionActivity::class.java)
        }
    }

    private fun connect() {
        SSIDStr = binding.connectDeviceNameEt.text.toString()
        pwd = binding.connectDevicePwdEt.text.toString()
        // Both fields must be non-empty and nothing is trimmed, so a single space passes this
        // check.
        if (SSIDStr == "" || pwd == "") {
            Utils.showCenterToast(this, getString(R.string.ssid_pwd_null))
            return
        }
        if (Utils.checkPermission(Constant.connectWifiPermission, this)) {
            // An exact match with the current network skips the join entirely.
            if (WifiUtils.getInstance(this).getWifiName(this) == SSIDStr) {
                connected()
            } else {
                // Set before the join starts so its first broadcasts are not dropped.
                isConnectIng = true
                Utils.connect(this, SSIDStr, pwd)
            }
        } else {
            Utils.toGetPermission(Constant.connectWifiPermission, this, 101)
        }
    }

    // Keeps the network for the next time and opens the video screen.
    private fun connected() {
        val shPre = SharedPreHelper()
        shPre.lastSSID = SSIDStr
        shPre.lastSSIDPwd = pwd
        startActivity(VideoActivity::class.java)
        finishAfterTransition()
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        // Listening lasts only from onResume to onPause, so broadcasts while the screen is paused
        // are missed.
        registerReceiver(mWifiReceiver, filter)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(mWifiReceiver)
    }

    private val mWifiReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isConnectIng || WifiManager.SUPPLICANT_STATE_CHANGED_ACTION != intent.action) return
            val info = intent.getParcelableExtra<SupplicantState>(WifiManager.EXTRA_NEW_STATE)
            // An authentication error always ends the wait, but the toast only appears when the
            // new state maps to DISCONNECTED.
            if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1) == WifiManager.ERROR_AUTHENTICATING) {
                isConnectIng = false
                if (WifiInfo.getDetailedStateOf(info) == NetworkInfo.DetailedState.DISCONNECTED) {
                    Utils.showCenterToast(context, getString(R.string.wifi_pwd_error))
                }
            } else if (info == SupplicantState.COMPLETED &&
                WifiUtils(context).getWifiName(context).contains(SSIDStr)
            ) {
                // Completion counts only if the current name contains SSIDStr, a looser test than
                // the equality in connect(); e.g. typed Cam1 also matches Cam10.
                isConnectIng = false
                // The button's handler runs connected() one second later on the main thread.
                binding.connectDeviceBt.postDelayed({ connected() }, 1000)
            }
        }
    }
}
