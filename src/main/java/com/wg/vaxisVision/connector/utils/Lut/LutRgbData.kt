package com.wg.vaxisVision.connector.utils.Lut

/**
 * 每个点坐标对应的rgb数据
 *
 */
data class LutRgbData(val r: Float, val g: Float, val b: Float)
