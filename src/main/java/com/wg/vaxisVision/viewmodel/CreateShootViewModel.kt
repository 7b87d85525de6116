/*
 * Creates a shoot by name and creates placements under a shoot, sending each through AppApi and
 * publishing the reply body, or null on failure, in its own live-data field. The two methods share
 * no state. createPlacement takes its shootId from the caller, so any link to a newly created
 * shoot is up to whoever observes createShootLiveData.
 */
package com.wg.vaxisVision.viewmodel

import android.app.Application

import com.uxinyue.nbox.net.SingleLiveEvent
import com.wg.vaxisVision.api.AppApi
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.entity.BaseResponse
import com.wg.vaxisVision.entity.ResultShootBean
import com.wg.vaxisVision.net.BaseCallBack
import com.wg.vaxisVision.net.RetrofitManager
import com.wg.vaxisVision.utils.Constant
import com.wg.vaxisVision.utils.MD5

import retrofit2.Call
import retrofit2.Response

class CreateShootViewModel(application: Application) : BaseViewModel(application) {

    var createShootLiveData: SingleLiveEvent<BaseResponse<ResultShootBean>> = SingleLiveEvent()
    var createPlacementLiveData: SingleLiveEvent<BaseResponse<Any>> = SingleLiveEvent()

    fun createShoot(name: String) {
        // Only the name follows the app token, so token "T" and name "A" hash "TA". The hash goes
        // first in createProject's arguments and the name second.
        val md5 = MD5.getMD5Code(Constant.getAppSerectToken().plus(name))
        RetrofitManager.instance?.retrofit?.create(AppApi::class.java)
            ?.createProject(md5!!, name)
            ?.enqueue(object : BaseCallBack<BaseResponse<ResultShootBean>>() {
                override fun onResponse(
                    call: Call<BaseResponse<ResultShootBean>>,
                    res: Response<BaseResponse<ResultShootBean>>
                ) {
                    // Null is also stored when Retrofit parses no body, as for unsuccessful HTTP
                    // codes, so observers see a server error and a network failure alike.
                    super.onResponse(call, res)
                    createShootLiveData.value = res.body()
                }

                override fun onFailure(call: Call<BaseResponse<ResultShootBean>>, t: Throwable) {
                    super.onFailure(call, t)
                    createShootLiveData.value = null
                }
            })
    }

    fun createPlacement(shootId: String, placementName: String,) {
        // The request is built the same way as in CreatePlacementViewModel.createPlacement. The
        // hash covers the token and shootId only, not placementName.
        val md5 = MD5.getMD5Code(Constant.getAppSerectToken().plus(shootId))
        RetrofitManager.instance?.retrofit?.create(AppApi::class.java)?.createPlacement(
            shootId,
            "0",
            placementName,
            md5!!
        )
            ?.enqueue(object : BaseCallBack<BaseResponse<Any>>() {
                override fun onResponse(
                    call: Call<BaseResponse<Any>>,
                    res: Response<BaseResponse<Any>>
                ) {
                    super.onResponse(call, res)
                    createPlacementLiveData.value = res.body()
                }

                override fun onFailure(call: Call<BaseResponse<Any>>, t: Throwable) {
                    super.onFailure(call, t)
                    createPlacementLiveData.value = null
                }
            })
    }

}
