/*
 * Runs a QR-code scan screen that reads Wi-Fi credentials and joins that network before opening
 * VideoActivity. A ScanDeviceFragment does the scanning and reports the decoded text through a
 * ScanDeviceListener. That text is split into an SSID and a password. If the phone is already on
 * that SSID, the credentials are saved and VideoActivity starts at once. Otherwise a connection is
 * started, and a Wi-Fi broadcast receiver finishes the flow when the supplicant reports COMPLETED
 * for a matching network. The receiver is registered in onResume and unregistered in onPause, and
 * it shares the isConnectIng flag and the SSIDStr/pwd fields with the scan callback.
 */
package com.wg.vaxisVision.ui.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Parcelable
import android.os.PersistableBundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.wg.vaxisVision.R
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.databinding.ActivityScanDeviceBinding
import com.wg.vaxisVision.listener.ScanDeviceListener
import com.wg.vaxisVision.ui.fragment.ScanDeviceFragment
import com.wg.vaxisVision.utils.Constant
import com.wg.vaxisVision.utils.SharedPreHelper
import com.wg.vaxisVision.utils.Utils
import com.wg.vaxisVision.utils.WifiUtils

class ScanDeviceActivity : BaseActivity<ActivityScanDeviceBinding, BaseViewModel>(), DecoratedBarcodeView.TorchListener,
    View.OnClickListener {
    /**
     * Holds the savedInstanceState passed to initContentView.
     */
    private var bundle: Bundle? = null
    private var SSIDStr: String = ""
    private var pwd: String = ""
    /**
     * Set to true only after a connect attempt starts. The receiver acts on supplicant events only
     * while it is true. It is cleared on resume, on an authentication error, and once a matching
     * COMPLETED event arrives.
     */
    private var isConnectIng: Boolean = false
    private var captureManager: CaptureManager? = null
    private var isFlashOpen = false
    private var fragment: ScanDeviceFragment? = null
    private var flashImg: ImageView? = null

    override fun initData() {
        super.initData()
        fragment = ScanDeviceFragment()
        fragment!!.setResultListener(object : ScanDeviceListener {
            override fun onSuccess(result: String) {
                Log.d(TAG, "onSuccess: $result")
                // 二维码内容格式：SSID 密码，且需包含 VX_
                val arrays = result.split(" ")
                if (!result.contains("VX_") || arrays.size != 2) {
                    Utils.showCenterToast(this@ScanDeviceActivity, getString(R.string.code_ssid_err))
                    finishAfterTransition()
                    return
                }
                SSIDStr = arrays[0]
                pwd = arrays[1]
                // Without the Wi-Fi permissions, a request with code 101 is made and no connection
                // is tried.
                if (Utils.checkPermission(Constant.connectWifiPermission, this@ScanDeviceActivity)) {
                    // An exact match with the current Wi-Fi name skips connecting. Any other case
                    // sets the flag first, so the receiver can finish the flow once the connection
                    // completes.
                    if (WifiUtils.getInstance(this@ScanDeviceActivity).getWifiName(this@ScanDeviceActivity) == SSIDStr) {
                        val shPre = SharedPreHelper()
                        shPre.lastSSID = SSIDStr
                        shPre.lastSSIDPwd = pwd
                        startActivity(VideoActivity::class.java)
                        finishAfterTransition()
                    } else {
                        isConnectIng = true
                        Utils.connect(this@ScanDeviceActivity, SSIDStr, pwd)
                    }
                } else {
                    Utils.toGetPermission(Constant.connectWifiPermission, this@ScanDeviceActivity, 101)
                }
            }
        })
        requestPermissionRW()
        // Places the scanner fragment in the scan_device_parent container.
        supportFragmentManager.beginTransaction().replace(R.id.scan_device_parent, fragment!!).commit()
        binding.scanDeviceBack.setOnClickListener(View.OnClickListener { finishAfterTransition() })
        // light_bt is looked up inside the fragment's NBZxingView only after 2000 ms. Until then,
        // or if the view is still null at that moment, the flash button has no click listener.
        binding.scanDeviceScanView.postDelayed(Runnable {
            flashImg = fragment?.NBZxingView?.findViewById(R.id.light_bt)
            flashImg?.setOnClickListener(this@ScanDeviceActivity)
        }, 2000)
    }

    override fun onResume() {
        // Clears the flag before the receiver is registered again, so events from an attempt begun
        // before the pause are ignored.
        isConnectIng = false
        registerWifiReceiver()
        super.onResume()
        if (captureManager != null) {
            captureManager!!.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with registerWifiReceiver in onResume, so the receiver is registered only while
        // the activity is resumed.
        unregisterReceiver(mWifiReceiver)
        if (captureManager != null) {
            captureManager!!.onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (captureManager != null) {
            captureManager!!.onDestroy()
        }
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        if (captureManager != null) {
            captureManager!!.onSaveInstanceState(outState)
        }
    }

    /**
     * Key events go to the scan view first. super handles them only when the scan view does not
     * consume them.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (binding.scanDeviceScanView == null) {
            super.onKeyDown(keyCode, event)
        } else binding.scanDeviceScanView.onKeyDown(
            keyCode,
            event
        ) || super.onKeyDown(keyCode, event)
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        bundle = savedInstanceState
        return R.layout.activity_scan_device
    }

    override fun onTorchOn() {}

    override fun onTorchOff() {}

    override fun initListener() {}

    /**
     * Only the flash button is handled. Any other id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.light_bt -> switchFlash()
        }
    }

    /**
     * Does nothing on devices without a camera flash. Otherwise it flips isFlashOpen, the button
     * icon and the scanner lamp together, so the three stay in step.
     */
    private fun switchFlash() {
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) return
        if (isFlashOpen) {
            isFlashOpen = false
            flashImg?.setImageResource(R.mipmap.light_close)
            fragment?.NBZxingView?.lightOperator(false)
        } else {
            isFlashOpen = true
            flashImg?.setImageResource(R.mipmap.light_open)
            fragment?.NBZxingView?.lightOperator(true)
        }
    }

    /**
     * Asks for storage, camera and fine-location permissions with request code 200 each time
     * initData runs.
     */
    private fun requestPermissionRW() {
        val permissions = arrayOf(//申请的权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        requestPermissions(permissions, 200)//请求码自定义
    }

    /**
     * Passes every result straight to super, with no handling per request code.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Called from onResume, so each resume registers mWifiReceiver once.
     */
    private fun registerWifiReceiver() {
        val filter = IntentFilter()
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION)
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.EXTRA_SUPPLICANT_ERROR)
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(mWifiReceiver, filter)
    }

    private val mWifiReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Only supplicant state changes drive the connect flow. A Wi-Fi state change resumes
        // captureManager when it is set.
        override fun onReceive(context: Context, intent: Intent) {
            Log.d(TAG, "onReceive: " + intent.action + " -- " + intent.getParcelableExtra<Parcelable>(WifiManager.EXTRA_NEW_STATE))
            val action = intent.action
            if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION == action) {
                val info = intent.getParcelableExtra<SupplicantState>(WifiManager.EXTRA_NEW_STATE)
                val wifiName = WifiUtils(context).getWifiName(context)
                if (isConnectIng) {
                    // Returns -1 when the intent carries no error extra, so only an explicit
                    // ERROR_AUTHENTICATING takes the failure branch.
                    val error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1)
                    if (error == WifiManager.ERROR_AUTHENTICATING) {
                        isConnectIng = false
                        // Maps the supplicant state to a DetailedState. The wrong-password toast
                        // shows only when that state is DISCONNECTED, though the flag is cleared
                        // either way.
                        val detailedState: NetworkInfo.DetailedState = WifiInfo.getDetailedStateOf(info)
                        if (detailedState == NetworkInfo.DetailedState.DISCONNECTED) {
                            Utils.showCenterToast(context, getString(R.string.wifi_pwd_error))
                        }
                    } else if (info == SupplicantState.COMPLETED) {
                        // Uses a substring match, so a reported name that wraps SSIDStr, for
                        // example in quotes, also counts as the target network.
                        if (wifiName.contains(SSIDStr)) {
                            isConnectIng = false
                            val shPre = SharedPreHelper()
                            shPre.lastSSID = SSIDStr
                            shPre.lastSSIDPwd = pwd
                            // Saves the credentials, then opens VideoActivity and finishes this
                            // screen 1000 ms later.
                            binding.scanDeviceParent.postDelayed({
                                startActivity(VideoActivity::class.java)
                                finishAfterTransition()
                            }, 1000)
                        }
                    }
                }
            } else if (action != null && action == WifiManager.WIFI_STATE_CHANGED_ACTION && captureManager != null) {
                captureManager!!.onResume()
            }
        }
    }

    companion object {
        /**
         * Log tag used by the scan callback and the receiver.
         */
        private const val TAG = "ScanDeviceActivity"
    }
}
