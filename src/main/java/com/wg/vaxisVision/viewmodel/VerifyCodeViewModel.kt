/*
 * Sends the requests for the verification-code screen and publishes each outcome to its own
 * observable field. Every method follows the same path. It builds an AppApi through
 * RetrofitManager, signs the parameters with an MD5 of the app secret token plus the values, and
 * enqueues the call. It then writes the response body on success or null on failure. Callers
 * observe the matching field and must treat a null value as a failed request.
 */
package com.wg.vaxisVision.viewmodel

import android.app.Application
import com.uxinyue.nbox.net.SingleLiveEvent
import com.wg.vaxisVision.api.AppApi
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.entity.AccountLoginBean
import com.wg.vaxisVision.entity.BaseResponse
import com.wg.vaxisVision.entity.CompanyInfoBean
import com.wg.vaxisVision.net.BaseCallBack
import com.wg.vaxisVision.net.RetrofitManager
import com.wg.vaxisVision.utils.Constant
import com.wg.vaxisVision.utils.MD5
import retrofit2.Call
import retrofit2.Response

class VerifyCodeViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Holds the result of verifyCode; null means the request failed or the server returned no
     * body.
     */
    var verifyCodeLiveData: SingleLiveEvent<BaseResponse<AccountLoginBean>> = SingleLiveEvent()
    var getCodeLiveData: SingleLiveEvent<BaseResponse<Any>> = SingleLiveEvent()
    /**
     * Team and company lists are kept in separate fields, so observers of one list are not
     * triggered by a result for the other.
     */
    var mGetTeamListLiveData: SingleLiveEvent<BaseResponse<List<CompanyInfoBean>>> = SingleLiveEvent()
    var mGetCompaniesLiveData: SingleLiveEvent<BaseResponse<List<CompanyInfoBean>>> = SingleLiveEvent()

    /**
     * 校验验证码
     */
    fun verifyCode(phone: String, email: String, code: String) {
        // If RetrofitManager has no instance or no retrofit, appApi and call stay null and nothing
        // is enqueued, so verifyCodeLiveData is never updated.
        var appApi = RetrofitManager.getInstance()?.retrofit?.create(AppApi::class.java)
        // The signature is the MD5 of the token followed by phone, email and code in that order,
        // for example token + "p" + "e" + "c"; the same values concatenated in a different order
        // give a different signature.
        var signature: String = MD5.getMD5Code(Constant.getAppSerectToken() + phone + email + code)
        var call: Call<BaseResponse<AccountLoginBean>>? = appApi?.accountLogin(phone, email, code,
            4, "", "", "",
            signature)

        call?.enqueue(object : BaseCallBack<BaseResponse<AccountLoginBean>>() {
            override fun onResponse(call: Call<BaseResponse<AccountLoginBean>>,
                                    response: Response<BaseResponse<AccountLoginBean>>) {
                super.onResponse(call, response)
                // For a non-2xx response Retrofit leaves body() null, so observers see the same
                // null as on a network failure.
                verifyCodeLiveData.value = response.body()
            }

            override fun onFailure(call: Call<BaseResponse<AccountLoginBean>>, throwable: Throwable) {
                super.onFailure(call, throwable)
                verifyCodeLiveData.value = null
            }
        })
    }

    /**
     * 获取验证码
     */
    fun getCode(phone: String, email: String) {
        var appApi = RetrofitManager.getInstance()?.retrofit?.create(AppApi::class.java)

        // Signed like verifyCode but without a code: MD5 of token + phone + email.
        var signature: String = MD5.getMD5Code(Constant.getAppSerectToken() + phone + email)
        var call: Call<BaseResponse<Any>>? = appApi?.getPhoneCode(phone, email, signature)
        call?.enqueue(object : BaseCallBack<BaseResponse<Any>>() {
            override fun onResponse(call: Call<BaseResponse<Any>>, response: Response<BaseResponse<Any>>) {
                super.onResponse(call, response)
                getCodeLiveData.value = response.body()
            }

            override fun onFailure(call: Call<BaseResponse<Any>>, t: Throwable) {
                super.onFailure(call, t)
                getCodeLiveData.value = null
            }
        })
    }

    /*获取团队列表*/
    fun getTeamList() {
        var appApi = RetrofitManager.getInstance()?.retrofit?.create(AppApi::class.java)
        // The only request in this class that is sent without a signature.
        var call: Call<BaseResponse<List<CompanyInfoBean>>>? = appApi?.getTeamList()
        call?.enqueue(object : BaseCallBack<BaseResponse<List<CompanyInfoBean>>>() {
            override fun onResponse(call: Call<BaseResponse<List<CompanyInfoBean>>>,
                                    response: Response<BaseResponse<List<CompanyInfoBean>>>) {
                super.onResponse(call, response)
                mGetTeamListLiveData.value = response.body()
            }

            override fun onFailure(call: Call<BaseResponse<List<CompanyInfoBean>>>, t: Throwable) {
                super.onFailure(call, t)
                mGetTeamListLiveData.value = null
            }
        })
    }

    //    获取所有的公司名称
    fun getCompanies() {
        var appApi = RetrofitManager.getInstance()?.retrofit?.create(AppApi::class.java)
        // With no user parameters, the signature is the MD5 of the token alone.
        val plusSolutions = MD5.getMD5Code(Constant.getAppSerectToken())
        val call: Call<BaseResponse<List<CompanyInfoBean>>>? = appApi?.getCompanies(plusSolutions)
        call?.enqueue(object : BaseCallBack<BaseResponse<List<CompanyInfoBean>>?>() {
            override fun onResponse(call: Call<BaseResponse<List<CompanyInfoBean>>?>,
                                    response: Response<BaseResponse<List<CompanyInfoBean>>?>) {
                super.onResponse(call, response)
                mGetCompaniesLiveData.value = response.body()
            }

            override fun onFailure(call: Call<BaseResponse<List<CompanyInfoBean>>?>, t: Throwable) {
                super.onFailure(call, t)
                mGetCompaniesLiveData.value = null
            }

        })
    }

}
