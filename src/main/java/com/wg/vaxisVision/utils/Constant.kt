package com.wg.vaxisVision.utils

import android.Manifest

class Constant {
    companion object {
        /**
         * Permissions needed to read the current Wi-Fi name and join the device's Wi-Fi.
         */
        val connectWifiPermission = arrayListOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE
        )

        /**
         * The app secret that starts every verify md5. System property vaxis.appSecret overrides
         * it (the stand-in server reads the same property).
         */
        fun getAppSerectToken(): String {
            return System.getProperty("vaxis.appSecret", "vaxisVisionSecret")
        }
    }
}
