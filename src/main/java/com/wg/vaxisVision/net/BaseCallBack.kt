/*
 * Retrofit Callback base class that logs every response body and turns common failures into
 * centred toasts. Subclasses override onResponse to use the body. onFailure maps unknown-host
 * errors to a no-network message and timeouts to a request-timeout message. It ignores JSON parse
 * errors and any other throwable.
 */
package com.wg.vaxisVision.net

import android.util.Log

import com.google.gson.JsonParseException
import com.wg.vaxisVision.application.VarlensApplication
import com.wg.vaxisVision.entity.DataResultException
import com.wg.vaxisVision.utils.Utils

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class BaseCallBack<T> : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        Log.d(TAG, "onResponse: ${response.body()}")
    }

    override fun onFailure(call: Call<T>, throwable: Throwable) {
        Log.d(TAG, "onFailure: ${throwable.message}")
        val context = VarlensApplication.context!!
        if(throwable is UnknownHostException ){
            Utils.showCenterToast(context,"当前无网络")
        }else if(throwable is JsonParseException){

        }else if(throwable is SocketTimeoutException){
            Utils.showCenterToast(context,"请求超时")
        }else if(throwable is DataResultException){
            // A DataResultException with code 1000 shows nothing, and any other code shows the
            // server's message.
            if(throwable.code != 1000){
                Utils.showCenterToast(context,throwable.msg)
            }
        }
    }

    companion object {
        private const val TAG = "BaseCallBack"
    }
}
