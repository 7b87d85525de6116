package com.wg.vaxisVision.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager

/**
 * Reads the Wi-Fi network the phone is on.
 */
class WifiUtils(context: Context) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: WifiUtils? = null

        fun getInstance(context: Context): WifiUtils {
            if (instance == null) {
                instance = WifiUtils(context)
            }
            return instance!!
        }
    }

    /**
     * The SSID of the current network without the quotes the system puts around it, or "" with
     * no connection info (reading it needs the location permission).
     */
    fun getWifiName(context: Context): String {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val ssid = wifiManager.connectionInfo?.ssid ?: return ""
        return ssid.replace("\"", "")
    }
}
