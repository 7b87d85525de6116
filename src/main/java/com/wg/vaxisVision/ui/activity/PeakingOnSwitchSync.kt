/*
 * Passes the callback's didCloseFilters to syncShootSwitch on the VideoActivity given at
 * construction, which it holds for its lifetime.
 */
package com.wg.vaxisVision.ui.activity

import com.wg.vaxisVision.connector.functions.FilterFunctionCallback

/**
 * Forwards didCloseFilters; a null callback passes null.
 */
internal class PeakingOnSwitchSync(private val videoActivity: VideoActivity) : Function1<FilterFunctionCallback?, Unit> {
    override fun invoke(callback: FilterFunctionCallback?) {
        videoActivity.syncShootSwitch(callback?.didCloseFilters)
    }
}
