package com.wg.vaxisVision.ui.activity

import com.wg.vaxisVision.connector.functions.DeviceFunctionCallback1

/**
 * Callback whose result is ignored; accepts null without error.
 */
internal object ItemChildClickNoOp1 : Function1<DeviceFunctionCallback1?, Unit> {
    override fun invoke(callback: DeviceFunctionCallback1?) {
    }
}
