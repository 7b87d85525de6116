/*
 * Screen where a user enters a phone number or email to request a login verification code. The
 * login button checks the input and asks the view model for a code, putting the account in the
 * email or the phone slot. When the response arrives with code 1000, the screen shows a success
 * toast and opens VerifyCodeActivity with that account. The two underlined links open the privacy
 * and user protocol pages, and onResume closes the screen once a token is stored.
 */
package com.wg.vaxisVision.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View

import com.wg.vaxisVision.R
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.databinding.ActivityCodeLoginBinding
import com.wg.vaxisVision.utils.SharedPreHelper
import com.wg.vaxisVision.utils.Utils
import com.wg.vaxisVision.viewmodel.LoginViewModel

class CodeLoginActivity : BaseActivity<ActivityCodeLoginBinding, LoginViewModel>(), View.OnClickListener {
    /**
     * Saved at click time so the observer forwards the same account to the verification screen.
     */
    private var account:String = ""
    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_code_login
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initListener() {
        binding.loginBack.setOnClickListener(this)
        binding.loginPrivyTx.setOnClickListener(this)
        binding.loginUserTx.setOnClickListener(this)
        binding.loginBt.setOnClickListener(this)
        viewModel.getCodeLiveData.mObserve(this) {
            it?.let {
                if (it.code == 1000) {
                    Utils.showCenterToast(this, getString(R.string.code_send_success))
                    val intent = Intent(this, VerifyCodeActivity::class.java)
                    intent.putExtra("account", account)
                    startActivity(intent)
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // Renders the protocol label underlined and in blue through HTML markup.
        binding.loginUserTx.text = Html.fromHtml("<u><font color=#0A84FF>" + getString(R.string.yueliu_user_protocol) + "</font></u>")
        binding.loginPrivyTx.text = Html.fromHtml("<u><font color=#0A84FF>" + getString(R.string.yueliu_privy_protocol) + "</font></u>")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.login_back -> {
                finishAfterTransition()
            }
            R.id.login_bt -> {
                account = binding.loginEdit.text.toString()
                if(account == ""){
                    Utils.showCenterToast(this, getString(R.string.phone_email_null))
                }else{
                    // Input that matches neither the email nor the mobile pattern sends no request
                    // and shows no message.
                    when {
                        Utils.isEmail(account) -> {
                            viewModel.getCode("", account)
                        }
                        Utils.isMobileNO(account) -> {
                            viewModel.getCode(account, "")
                        }
                    }
                }
            }
            R.id.login_privy_tx -> {
                val intent = Intent(this, ProtocolActivity::class.java)
                intent.putExtra("protocolType", "protocolYLPrivy")
                startActivity(intent)
            }
            R.id.login_user_tx -> {
                val intent = Intent(this, ProtocolActivity::class.java)
                intent.putExtra("protocolType", "protocolYLUser")
                startActivity(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A non-empty stored token closes this screen whenever it resumes, including on return
        // from screens it started.
        if (SharedPreHelper().token != "") {
            finishAfterTransition()
        }
    }
}
