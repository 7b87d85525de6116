package com.wg.vaxisVision.connector.functions

/**
 * percentage is the luma threshold (0..1) above which the zebra stripes show.
 */
data class ZebraPayload(var percentage: Float) : DeviceFunctionPayload()
