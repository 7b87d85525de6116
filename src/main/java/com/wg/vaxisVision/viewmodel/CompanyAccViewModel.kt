/*
 * Sends team-switch and company-switch requests through the AppApi service from RetrofitManager
 * and publishes each result in its own live-data field. Both methods return as soon as the call is
 * enqueued. The callback later stores the response body, or null when the request fails.
 */
package com.wg.vaxisVision.viewmodel

import android.app.Application

import com.uxinyue.nbox.net.SingleLiveEvent
import com.wg.vaxisVision.api.AppApi
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.entity.BaseResponse
import com.wg.vaxisVision.entity.CompanyAccBean
import com.wg.vaxisVision.entity.TeamAccBean
import com.wg.vaxisVision.net.BaseCallBack
import com.wg.vaxisVision.net.RetrofitManager
import com.wg.vaxisVision.utils.Constant
import com.wg.vaxisVision.utils.MD5

import retrofit2.Call
import retrofit2.Response

class CompanyAccViewModel(application: Application) : BaseViewModel(application) {

    var mSwitchTeamLiveData: SingleLiveEvent<BaseResponse<TeamAccBean>> = SingleLiveEvent()
    var mSwitchCompanyLiveData: SingleLiveEvent<BaseResponse<CompanyAccBean>> = SingleLiveEvent()

    fun switchTeam(companyName: String, teamId: String) {
        RetrofitManager.instance?.retrofit?.create(AppApi::class.java)?.switchTeam("", teamId)?.enqueue(object :
            BaseCallBack<BaseResponse<TeamAccBean>>() {
            override fun onResponse(call: Call<BaseResponse<TeamAccBean>>, res: Response<BaseResponse<TeamAccBean>>) {
                super.onResponse(call, res)
                // Retrofit gives a null body for unsuccessful HTTP codes, so null here can mean a
                // server error as well as a failure.
                mSwitchTeamLiveData.value = res.body()
            }

            override fun onFailure(call: Call<BaseResponse<TeamAccBean>>, t: Throwable) {
                super.onFailure(call, t)
                mSwitchTeamLiveData.value = null
            }
        })
    }

    fun switchCompany(companyId: String, companyName: String) {
        // String.plus appends the 4 as text, so token "T" and companyId "12" hash the input
        // "T412". The same 4 is sent as the second request argument.
        val md5 = MD5.getMD5Code(Constant.getAppSerectToken().plus(4).plus(companyId))
        // If RetrofitManager.instance or its retrofit is null, the safe calls skip the request and
        // no field is updated.
        RetrofitManager.instance?.retrofit?.create(AppApi::class.java)?.switchCompany("", 4, companyId, md5)?.enqueue(object :
            BaseCallBack<BaseResponse<CompanyAccBean>>() {
            override fun onResponse(
                call: Call<BaseResponse<CompanyAccBean>>,
                res: Response<BaseResponse<CompanyAccBean>>
            ) {
                super.onResponse(call, res)
                mSwitchCompanyLiveData.value = res.body()
            }

            override fun onFailure(call: Call<BaseResponse<CompanyAccBean>>, t: Throwable) {
                super.onFailure(call, t)
                mSwitchCompanyLiveData.value = null
            }
        })
    }

}
