package com.wg.vaxisVision.connector.utils

/**
 * Declaration order fixes ordinals; reordering changes each constant's ordinal value.
 */
enum class HistogramType {
    none, // 隐藏
    luminance_histogram, // 信号直方图
    luminance_oscilloscope, // 示波器
    luminance_rgb // RGB示波器
}
