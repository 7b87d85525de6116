/*
 * Reacts to connectivity broadcasts by reporting a description of the current network to an
 * optional callback and by driving the shared upload queue and HTTP client. When there is no
 * network at all, it clears every queued upload. On Wi-Fi it rebuilds the Retrofit client and
 * starts uploads only if the active network reports internet capability, and clears them
 * otherwise. On mobile data it rebuilds and starts uploads without that check. The callback is set
 * through setCallBackNetWork and may be null.
 */
package com.wg.vaxisVision.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log

import com.wg.vaxisVision.net.RetrofitManager
import com.wg.vaxisVision.work.FileUploadManager

class WifiBroadcastReceiver : BroadcastReceiver() {
    private var callBackNetWork:CallBackNetWork?= null
    private val TAG = "NetworkChangeReceiver"
    private var typeName = ""
    /**
     * Returns true only when the active network exists and declares NET_CAPABILITY_INTERNET. Any
     * exception is printed and yields false.
     */
    fun isNetworkOnline(context:Context):Boolean {
        var status = false
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network: Network? = cm.getActiveNetwork()
            val capabilities = cm.getNetworkCapabilities(network)
            if (capabilities != null) {
                val hasInternetCapability =
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                if (hasInternetCapability) {
                    status = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return status
    }

    override fun onReceive(context: Context, intent: Intent) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        Log.d(TAG, "onReceive: ${intent.action}")
        if(intent.action == ConnectivityManager.CONNECTIVITY_ACTION){
            val networkInfo = connectivityManager.activeNetworkInfo
            if(networkInfo == null){
                //无网络连接
                typeName = "当前无网络连接"
                callBackNetWork?.callBack(typeName)
                Log.d(TAG, "onReceive: $typeName")
                FileUploadManager.instance.removeAll()
                // Returning here skips the shared callback at the end, since the callback was
                // already invoked just above.
                return
            }else{
                if(networkInfo.type == ConnectivityManager.TYPE_WIFI){
                    typeName = "当前正在使用WIFI"
                    Log.d(TAG, "onReceive: $typeName")
                    RetrofitManager.getInstance()?.reBuild()
                    if(isNetworkOnline(context)){
                        FileUploadManager.instance.startTask()
                    }else{
                        FileUploadManager.instance.removeAll()
                    }
                }else if(networkInfo.type == ConnectivityManager.TYPE_MOBILE){
                    typeName = "当前正在使用数据"
                    RetrofitManager.getInstance()?.reBuild()
                    Log.d(TAG, "onReceive: $typeName")
                    FileUploadManager.instance.startTask()
                }
            }
            // A connection that is neither Wi-Fi nor mobile leaves typeName unchanged, so the
            // previous description is reported again.
            callBackNetWork?.callBack(typeName)
        }
    }

    fun setCallBackNetWork(callBackNetWork: CallBackNetWork?) {
        this.callBackNetWork = callBackNetWork
    }

    interface CallBackNetWork{
        fun callBack(typeName:String)
    }
}
