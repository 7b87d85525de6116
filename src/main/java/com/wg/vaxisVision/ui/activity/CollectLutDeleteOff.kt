/*
 * A singleton callback on one nullable FilterFunctionCallback whose invoke ignores its argument
 * and does nothing.
 */
package com.wg.vaxisVision.ui.activity

import com.wg.vaxisVision.connector.functions.FilterFunctionCallback

internal object CollectLutDeleteOff : Function1<FilterFunctionCallback?, Unit> {
    override fun invoke(callback: FilterFunctionCallback?) {
    }
}
