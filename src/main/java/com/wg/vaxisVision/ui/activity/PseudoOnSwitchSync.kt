/*
 * Passes the callback's didCloseFilters value to the held VideoActivity's syncShootSwitch, and
 * passes null when the callback itself is null.
 */
package com.wg.vaxisVision.ui.activity

import com.wg.vaxisVision.connector.functions.FilterFunctionCallback

internal class PseudoOnSwitchSync(private val videoActivity: VideoActivity) : Function1<FilterFunctionCallback?, Unit> {
    override fun invoke(callback: FilterFunctionCallback?) {
        videoActivity.syncShootSwitch(callback?.didCloseFilters)
    }
}
