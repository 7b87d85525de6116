/*
 * Fetches the shoot list through AppApi and publishes the reply body, or null on failure, in
 * getShootListLiveData. Each getShootList call starts a new request.
 */
package com.wg.vaxisVision.viewmodel

import android.app.Application

import com.uxinyue.nbox.net.SingleLiveEvent
import com.wg.vaxisVision.api.AppApi
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.entity.BaseResponse
import com.wg.vaxisVision.entity.ShootListBean
import com.wg.vaxisVision.net.BaseCallBack
import com.wg.vaxisVision.net.RetrofitManager
import com.wg.vaxisVision.utils.Constant
import com.wg.vaxisVision.utils.MD5

import retrofit2.Call
import retrofit2.Response

class SelectShootViewModel(application: Application) : BaseViewModel(application) {

    var getShootListLiveData: SingleLiveEvent<BaseResponse<ShootListBean>> = SingleLiveEvent()

    fun getShootList() {
        // No request parameter is included, so the hash depends on the app token alone and is the
        // same on every call while the token stays unchanged.
        val md5 = MD5.getMD5Code(Constant.getAppSerectToken())
        // If RetrofitManager.instance or retrofit is null, no request is made and the field keeps
        // its previous value.
        RetrofitManager.instance?.retrofit?.create(AppApi::class.java)?.getShootList(md5!!)
            ?.enqueue(object : BaseCallBack<BaseResponse<ShootListBean>>() {
                override fun onResponse(
                    call: Call<BaseResponse<ShootListBean>>,
                    res: Response<BaseResponse<ShootListBean>>,
                ) {
                    super.onResponse(call, res)
                    getShootListLiveData.value = res.body()
                }

                override fun onFailure(call: Call<BaseResponse<ShootListBean>>, t: Throwable) {
                    super.onFailure(call, t)
                    getShootListLiveData.value = null
                }
            })
    }

}
