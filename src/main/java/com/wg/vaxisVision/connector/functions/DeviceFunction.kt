package com.wg.vaxisVision.connector.functions

/**
 * Device Function
 * <p>Device Function</p>
 */
interface DeviceFunction {
    /**
     * Function
     * @var function _DeviceFunction
     */
    var function: _DeviceFunction
    /**
     * Function Payload
     * @var payload DeviceFunctionPayload
     */
    var payload: DeviceFunctionPayload
}
