package com.wg.vaxisVision.connector.functions

/**
 * Device Function
 * <p>Device Function</p>
 */
interface DeviceFunction {
    /**
     * Function
     * @var function DeviceFunctionType
     */
    var function: DeviceFunctionType
    /**
     * Function Payload
     * @var payload DeviceFunctionPayload
     */
    var payload: DeviceFunctionPayload
}
