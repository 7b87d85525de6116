package com.wg.vaxisVision.ui.activity

import com.wg.vaxisVision.connector.functions.DeviceFunctionCallback1

/**
 * Passes didCloseFilters on; a missing callback sends null.
 */
internal class ShootSwitchCallback20(private val videoActivity: VideoActivity) : Function1<DeviceFunctionCallback1?, Unit> {
    override fun invoke(callback: DeviceFunctionCallback1?) {
        videoActivity.syncShootSwitch(callback?.didCloseFilters)
    }
}
