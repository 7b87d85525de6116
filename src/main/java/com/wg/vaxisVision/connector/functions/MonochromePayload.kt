/*
 * Holds the single integer color that Monochrome set and on commands carry.
 */
package com.wg.vaxisVision.connector.functions

data class MonochromePayload(var color: Int) : DeviceFunctionPayload()
