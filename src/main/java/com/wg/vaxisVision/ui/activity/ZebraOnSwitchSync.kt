/*
 * Holds the VideoActivity it was built with and, on each device callback, calls its
 * syncShootSwitch with didCloseFilters or null.
 */
package com.wg.vaxisVision.ui.activity

import com.wg.vaxisVision.connector.functions.FilterFunctionCallback

/**
 * Forwards didCloseFilters to syncShootSwitch; null callbacks pass null.
 */
internal class ZebraOnSwitchSync(private val videoActivity: VideoActivity) : Function1<FilterFunctionCallback?, Unit> {
    override fun invoke(callback: FilterFunctionCallback?) {
        videoActivity.syncShootSwitch(callback?.didCloseFilters)
    }
}
