/*
 * Serves as the home screen, leading to settings, QR scanning, device connection, the tutorial,
 * the FAQ and the two agreement pages. Until the accProtocol preference is true, the connect, scan
 * and settings buttons cannot be clicked and an agreement dialog is shown. Accepting in that
 * dialog stores the flag and ticks the checkbox, and the checkbox listener then makes the buttons
 * clickable again. initData also starts the FileUploadManager task. A WifiBroadcastReceiver is
 * registered on the first onResume and unregistered in onDestroy.
 */
package com.wg.vaxisVision.ui.activity

import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import com.google.zxing.integration.android.IntentIntegrator
import com.wg.vaxisVision.R
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.databinding.ActivityMainBinding
import com.wg.vaxisVision.receiver.WifiBroadcastReceiver
import com.wg.vaxisVision.utils.SharedPreHelper
import com.wg.vaxisVision.utils.Utils
import com.wg.vaxisVision.view.CommonDialog
import com.wg.vaxisVision.work.FileUploadManager

class MainActivity : BaseActivity<ActivityMainBinding, BaseViewModel>(), View.OnClickListener {
    /**
     * This stays null until the first onResume. After that it is non-null, which stops the
     * receiver from being registered again on later resumes.
     */
    private var wifiReceiver: WifiBroadcastReceiver? = null
    /**
     * The dialog is kept so it is built only once, and its onDismiss callback clears the field.
     * The next showServiceProtocol call then builds a fresh dialog.
     */
    private var serviceProtocolDialog: CommonDialog? = null

    override fun initListener() {
        binding.mainSetting.setOnClickListener(this)
        binding.mainScan.setOnClickListener(this)
        binding.mainConnectBt.setOnClickListener(this)
        binding.mainTutorial.setOnClickListener(this)
        binding.mainQuestion.setOnClickListener(this)
        binding.mainProtocolUser.setOnClickListener(this)
        binding.mainProtocolPrivate.setOnClickListener(this)
        // Ticking or unticking changes only clickability and styling and never writes accProtocol.
        // An untick therefore lasts only until initData restores the state from the stored flag.
        binding.mainProtocolCheck.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.mainConnectBt.isClickable = true
                binding.mainScan.isClickable = true
                binding.mainSetting.isClickable = true
                binding.mainConnectBt.setTextColor(Color.parseColor("#FFFFFF"))
                binding.mainConnectBt.setBackgroundResource(R.drawable.main_connect_bt)
            } else {
                binding.mainConnectBt.isClickable = false
                binding.mainScan.isClickable = false
                binding.mainSetting.isClickable = false
                binding.mainConnectBt.setTextColor(Color.parseColor("#80FFFFFF"))
                binding.mainConnectBt.setBackgroundResource(R.drawable.main_connect_disable_bt)
            }
        }
    }

    override fun initData() {
        super.initData()
        // The string resource is wrapped in underline and blue font tags so it looks like a link.
        binding.mainTutorial.text =
            Html.fromHtml("<u><font color=#0A84FF>" + getString(R.string.main_tutorial) + "</font></u>")
        binding.mainQuestion.text =
            Html.fromHtml("<u><font color=#0A84FF>" + getString(R.string.main_question) + "</font></u>")

        FileUploadManager.getInstance().startTask()

        // The comparison is with != true, so both a null preference and a false one count as not
        // accepted and open the dialog.
        if (SharedPreHelper().accProtocol != true) {
            binding.mainProtocolCheck.isChecked = false
            binding.mainConnectBt.isClickable = false
            binding.mainScan.isClickable = false
            binding.mainSetting.isClickable = false
            binding.mainConnectBt.setTextColor(Color.parseColor("#80FFFFFF"))
            binding.mainConnectBt.setBackgroundResource(R.drawable.main_connect_disable_bt)
            showServiceProtocol()
        } else {
            binding.mainConnectBt.isClickable = true
            binding.mainScan.isClickable = true
            binding.mainSetting.isClickable = true
            binding.mainProtocolCheck.isChecked = true
            binding.mainConnectBt.setTextColor(Color.parseColor("#FFFFFF"))
            binding.mainConnectBt.setBackgroundResource(R.drawable.main_connect_bt)
        }
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_main
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.main_protocol_user -> {
                toUser()
            }
            R.id.main_protocol_private -> {
                toPrivate()
            }
            R.id.main_setting -> {
                startActivity(SettingActivity::class.java)
            }
            R.id.main_scan -> {
                // The zxing IntentIntegrator scans every barcode format with camera 0 and no beep.
                // It uses ScanDeviceActivity as the capture screen instead of the library's own.
                val intentIntegrator: IntentIntegrator = IntentIntegrator(this)
                intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                intentIntegrator.setCameraId(0)
                intentIntegrator.setBeepEnabled(false)
                intentIntegrator.setCaptureActivity(ScanDeviceActivity::class.java)
                intentIntegrator.initiateScan()
            }
            R.id.main_connect_bt -> {
                startActivity(ConnectDeviceActivity::class.java)
            }
            R.id.main_tutorial -> {
                startActivity(Intent(this, TutorialActivity::class.java))
            }
            R.id.main_question -> {
                startActivity(Intent(this, NormalQuestionActivity::class.java))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to this screen, so the null check keeps the registration
        // to one.
        if (wifiReceiver == null) {
            registerWifiReceiver()
        }
    }

    private fun registerWifiReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)

        wifiReceiver = WifiBroadcastReceiver()
        registerReceiver(wifiReceiver, intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(wifiReceiver)
    }


    private fun showServiceProtocol() {
        // The click handlers are attached only when a new dialog is built. A dialog that already
        // exists is just shown again.
        if (serviceProtocolDialog == null) {
            serviceProtocolDialog = CommonDialog(R.layout.dialog_service_protocol, this,
                Gravity.CENTER, object : CommonDialog.CommonDialogListener {
                    override fun onDismiss() {
                        serviceProtocolDialog = null
                    }
                })
            serviceProtocolDialog?.getChildView<View>(R.id.dialog_service_protocol_user1)
                ?.setOnClickListener { toUser() }
            serviceProtocolDialog?.getChildView<View>(R.id.dialog_service_protocol_user2)
                ?.setOnClickListener { toUser() }

            // Only one of the two agreement rows is shown, depending on the language
            val ly1 = serviceProtocolDialog?.getChildView<View>(R.id.dialog_service_protocol_user1_ly)
            val ly2 = serviceProtocolDialog?.getChildView<View>(R.id.dialog_service_protocol_user2_ly)
            if(Utils.isZh(this)){
                ly1?.visibility = View.VISIBLE
                ly2?.visibility = View.GONE
            }else{
                ly1?.visibility = View.GONE
                ly2?.visibility = View.VISIBLE
            }

            serviceProtocolDialog?.getChildView<View>(R.id.dialog_service_protocol_private)
                ?.setOnClickListener { toPrivate() }
            // Accepting dismisses the dialog first, which clears the field through onDismiss. It
            // then saves the flag and ticks the checkbox, whose listener re-enables the three
            // buttons.
            serviceProtocolDialog?.getChildView<View>(R.id.dialog_service_protocol_acc)
                ?.setOnClickListener {
                    serviceProtocolDialog?.dismiss()
                    SharedPreHelper().accProtocol = true
                    binding.mainProtocolCheck.isChecked = true
                }
            // Cancelling closes the whole activity, so the home screen cannot be used without
            // accepting.
            serviceProtocolDialog?.getChildView<View>(R.id.dialog_service_protocol_cancel)
                ?.setOnClickListener { finish() }
        }
        serviceProtocolDialog?.setOutSideNoCancel()
        serviceProtocolDialog?.show()
    }

    /**
     * Both agreement links open ProtocolActivity, and only the protocolType extra tells it which
     * text to load.
     */
    private fun toUser() {
        val intent: Intent = Intent(this, ProtocolActivity::class.java)
        intent.putExtra("protocolType", "protocolWgUser")
        startActivity(intent)
    }

    private fun toPrivate() {
        val intent: Intent = Intent(this, ProtocolActivity::class.java)
        intent.putExtra("protocolType", "protocolWgPrivy")
        startActivity(intent)
    }
}
