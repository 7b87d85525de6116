package com.wg.vaxisVision.utils

import android.app.Activity
import android.view.WindowManager

object BrightnessUtil {
    /**
     * Sets this screen's brightness through its window: mode 1 full brightness, mode 2 back to the
     * system's brightness.
     */
    @JvmStatic
    fun SetSystemLight(mode: Int, activity: Activity) {
        val window = activity.window
        val params = window.attributes
        params.screenBrightness = if (mode == 1) {
            WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
        } else {
            WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        }
        window.attributes = params
    }
}
