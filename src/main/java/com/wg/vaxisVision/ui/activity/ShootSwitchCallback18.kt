package com.wg.vaxisVision.ui.activity

import com.wg.vaxisVision.connector.functions.DeviceFunctionCallback1

/**
 * Forwards didCloseFilters; a null callback passes null.
 */
internal class ShootSwitchCallback18(private val videoActivity: VideoActivity) : Function1<DeviceFunctionCallback1?, Unit> {
    override fun invoke(callback: DeviceFunctionCallback1?) {
        videoActivity.syncShootSwitch(callback?.didCloseFilters)
    }
}
