package com.wg.vaxisVision.ui.activity

import com.wg.vaxisVision.connector.functions.DeviceFunctionCallback1

/**
 * Device callback result is accepted and deliberately unused here.
 */
internal object ItemClickNoOp3 : Function1<DeviceFunctionCallback1?, Unit> {
    override fun invoke(callback: DeviceFunctionCallback1?) {
    }
}
