/*
 * Chooses a title string and an HTML asset by the protocolType extra and shows them; the back
 * button only closes the screen.
 */
package com.wg.vaxisVision.ui.activity

import android.os.Bundle
import android.view.View
import com.wg.vaxisVision.R
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.databinding.ActivityProtocolBinding

/**
 * Shows one agreement, named by the extra protocolType: protocolWgUser, protocolWgPrivy (the
 * app's user agreement and privacy policy), protocolYLUser or protocolYLPrivy (the cloud
 * account's). The documents ship in assets/protocol.
 */
class ProtocolActivity : BaseActivity<ActivityProtocolBinding, BaseViewModel>(), View.OnClickListener {

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_protocol
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initListener() {
        binding.protocolBack.setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        // A missing or unknown extra matches no branch, so the title and web view keep what the
        // layout gives them.
        when (intent.getStringExtra("protocolType")) {
            "protocolWgUser" -> showProtocol(R.string.user_protocol, "wg_user.html")
            "protocolWgPrivy" -> showProtocol(R.string.privy_protocol, "wg_privy.html")
            "protocolYLUser" -> showProtocol(R.string.yueliu_user_protocol, "yl_user.html")
            "protocolYLPrivy" -> showProtocol(R.string.yueliu_privy_protocol, "yl_privy.html")
        }
    }

    private fun showProtocol(titleId: Int, fileName: String) {
        // getString resolves the title in the current locale.
        binding.protocolTitleTx.text = getString(titleId)
        binding.protocolWebView.loadUrl("file:///android_asset/protocol/$fileName")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.protocol_back -> {
                finishAfterTransition()
            }
        }
    }
}
