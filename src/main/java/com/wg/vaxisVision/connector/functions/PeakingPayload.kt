/*
 * Holds the percentage and integer color that PeakingColor on and set commands carry.
 */
package com.wg.vaxisVision.connector.functions

data class PeakingPayload(
    val percentage: Float,
    val color: Int
) : DeviceFunctionPayload()
