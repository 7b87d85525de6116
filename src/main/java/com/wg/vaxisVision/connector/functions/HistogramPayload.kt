/*
 * HistogramPayload wraps the HistogramType that set_histogram applies.
 */
package com.wg.vaxisVision.connector.functions

import com.wg.vaxisVision.connector.utils.HistogramType

data class HistogramPayload(var type: HistogramType) : DeviceFunctionPayload()
