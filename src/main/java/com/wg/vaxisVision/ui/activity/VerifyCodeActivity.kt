/*
 * Checks a six-digit code for the account passed in the intent and, on success, gathers the teams
 * and companies the user can pick from. A successful verifyCode (result code 1000) stores the
 * token and uId, then calls getTeamList. Its observer fills accList and calls getCompanies. That
 * observer appends the companies, opens CompanyAccActivity when accList is not empty, and
 * finishes. A 60-second countdown keeps the retry button disabled between code requests; a Timer
 * drives it and posts each tick to the main thread.
 */
package com.wg.vaxisVision.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.wg.vaxisVision.R
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.databinding.ActivityVerifyCodeBinding
import com.wg.vaxisVision.entity.BaseResponse
import com.wg.vaxisVision.entity.CompanyInfoBean
import com.wg.vaxisVision.utils.SharedPreHelper
import com.wg.vaxisVision.utils.Utils
import com.wg.vaxisVision.viewmodel.VerifyCodeViewModel
import com.wynsbin.vciv.VerificationCodeInputView
import java.util.Timer
import java.util.TimerTask

class VerifyCodeActivity : BaseActivity<ActivityVerifyCodeBinding, VerifyCodeViewModel>(),
    View.OnClickListener, VerificationCodeInputView.OnInputListener {
    private var codeStr = ""

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_verify_code
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initListener() {
        binding.verifyCodeBack.setOnClickListener(this)
        binding.verifyCodeEt.setOnInputListener(this)
        binding.verifyCodeBt.setOnClickListener(this)
        binding.verifyCodeRetry.setOnClickListener(this)
        // Replaces accList with the teams and drops entries whose team_id is 0; a null team_id is
        // kept.
        viewModel.mGetTeamListLiveData.mObserve(this) { result: BaseResponse<List<CompanyInfoBean>>? ->
            if (result?.code == 1000) {
                accList.clear()
                accList.addAll(result.data)
                // The loop walks result.data, not accList, so removing from accList inside it does
                // not disturb the iteration.
                for (companyInfoBean in result.data) {
                    if (companyInfoBean.team_id != null && companyInfoBean.team_id == 0) {
                        accList.remove(companyInfoBean)
                    }
                }
                viewModel.getCompanies()
            }
        }
        viewModel.mGetCompaniesLiveData.mObserve(this) { result ->
            if (result?.code == 1000) {
                // Companies are appended after the filtered teams, so accList holds both.
                accList.addAll(result.data)
                if (accList.size > 0) {
                    startActivity(Intent(this, CompanyAccActivity::class.java).apply {
                        putParcelableArrayListExtra("companies", accList)
                    })
                }
                // Finishes on any successful response, even when there is nothing to choose from.
                finishAfterTransition()
            }
        }
        viewModel.verifyCodeLiveData.mObserve(this) { result ->
            if (result?.code == 1000) {
                // Only non-null values overwrite the stored token and uId.
                result.data.token?.let { SharedPreHelper().token = it }
                result.data.uId?.let { SharedPreHelper().uId = it }
                viewModel.getTeamList()
            }
        }
        viewModel.getCodeLiveData.mObserve(this) { result ->
            if (result?.code == 1000) {
                Utils.showCenterToast(this, getString(R.string.code_send_success))
            }
        }
    }

    private var account = ""
    private val accList = ArrayList<CompanyInfoBean>()
    override fun initData() {
        super.initData()
        account = intent.getStringExtra("account") ?: ""
        binding.verifyCodeTx.text = account
        countDown()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.verify_code_back -> {
                finishAfterTransition()
            }

            R.id.verify_code_bt -> {
                // A code shorter than six digits is ignored, and an account that is neither an
                // email nor a mobile number sends nothing.
                if (codeStr.length == 6) {
                    if (Utils.isEmail(account)) {
                        // The account goes in the email slot or the phone slot, and the other slot
                        // is left empty.
                        viewModel.verifyCode("", account, codeStr)
                    } else if (Utils.isMobileNO(account)) {
                        viewModel.verifyCode(account, "", codeStr)
                    }
                }
            }

            R.id.verify_code_retry -> {
                // Restarts the countdown, which also clears any entered code, before asking for a
                // new code.
                countDown()
                if (Utils.isEmail(account)) {
                    viewModel.getCode("", account)
                } else if (Utils.isMobileNO(account)) {
                    viewModel.getCode(account, "")
                }
            }
        }
    }

    override fun onInput() {
    }

    override fun onComplete(code: String?) {
        // A null code becomes empty, so the six-digit check fails.
        codeStr = code ?: ""
    }

    private var countTimer: Timer? = null
    private var countTask: TimerTask? = null
    /**
     * Created on the main thread while the activity is built, so the posted ticks update views on
     * that thread.
     */
    private val handler = Handler()
    private var count = 60
    /**
     * Cancels any running timer first, so repeated retries never leave two timers ticking.
     */
    private fun countDown() {
        cancelCount()
        binding.verifyCodeRetry.isClickable = false
        binding.verifyCodeEt.clearCode()
        countTimer = Timer()
        count = 60
        val task = object : TimerTask() {
            override fun run() {
                handler.post {
                    count--
                    if (count == 0) {
                        cancelCount()
                        binding.verifyCodeRetry.text = getString(R.string.retry)
                        binding.verifyCodeRetry.isClickable = true
                    } else {
                        binding.verifyCodeRetry.text = getString(R.string.retry) + count + "s"
                    }
                }
            }
        }
        countTask = task
        // The first tick runs at once, so the label shows 59s right away. On the tick 59 seconds
        // later, count reaches 0, the timer stops and retry becomes clickable again.
        countTimer?.schedule(task, 0, 1000)
    }

    override fun onDestroy() {
        // Stops the timer before teardown so no more ticks are scheduled.
        cancelCount()
        super.onDestroy()
    }

    private fun cancelCount() {
        // Setting both to null after cancelling makes repeated calls do nothing.
        countTimer?.cancel()
        countTask?.cancel()
        countTimer = null
        countTask = null
    }
}
