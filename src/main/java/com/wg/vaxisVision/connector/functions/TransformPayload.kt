package com.wg.vaxisVision.connector.functions

/**
 * percentage is the de-squeeze factor; Transform.on turns it into the vertical scale 1/percentage.
 */
data class TransformPayload(var percentage: Float) : DeviceFunctionPayload()
