package com.wg.vaxisVision.connector.functions

/**
 * Filter Type
 * <p>Filter Type</p>
 */
enum class FilterType {
    /**伪彩*/
    Pseudo,
    /**斑马纹*/
    Zebra,
    /**LUT*/
    Lut,
    /**峰值*/
    Peak,
    /**画面变换*/
    Transform,
    /**单色*/
    Monochrome,
    /**锐化*/
    Sharpen,
    /**键值*/
    KeyValue
}
