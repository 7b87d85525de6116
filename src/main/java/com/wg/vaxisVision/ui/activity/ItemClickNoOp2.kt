package com.wg.vaxisVision.ui.activity

import com.wg.vaxisVision.connector.functions.DeviceFunctionCallback1

/**
 * Ignores the callback value; shared single instance holds no state.
 */
internal object ItemClickNoOp2 : Function1<DeviceFunctionCallback1?, Unit> {
    override fun invoke(callback: DeviceFunctionCallback1?) {
    }
}
