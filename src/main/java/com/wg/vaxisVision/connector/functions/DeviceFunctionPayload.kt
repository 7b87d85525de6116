package com.wg.vaxisVision.connector.functions

/**
 * Function Payload
 * <p>Function Payload</p>
 */
open class DeviceFunctionPayload
