/*
 * Holds the mutable percentage that Sharpen set and on commands carry.
 */
package com.wg.vaxisVision.connector.functions

data class SharpenPayload(var percentage: Float) : DeviceFunctionPayload()
