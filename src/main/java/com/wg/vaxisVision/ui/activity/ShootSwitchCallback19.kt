package com.wg.vaxisVision.ui.activity

import com.wg.vaxisVision.connector.functions.DeviceFunctionCallback1

/**
 * Forwards didCloseFilters to syncShootSwitch; null callbacks pass null.
 */
internal class ShootSwitchCallback19(private val videoActivity: VideoActivity) : Function1<DeviceFunctionCallback1?, Unit> {
    override fun invoke(callback: DeviceFunctionCallback1?) {
        videoActivity.syncShootSwitch(callback?.didCloseFilters)
    }
}
