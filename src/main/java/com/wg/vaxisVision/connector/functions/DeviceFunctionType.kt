package com.wg.vaxisVision.connector.functions

/**
 * Device Function type
 * <p>What a DeviceFunction asks the connector to do; performFilterFunction and
 * performActionFunction switch on it.</p>
 */
enum class DeviceFunctionType {
    open_pseudo_color,
    close_pseudo_color,
    open_zebra,
    close_zebra,
    set_zebra,
    open_peak,
    close_peak,
    set_peak,
    open_lut,
    close_lut,
    open_transform,
    close_transform,
    open_monochrome,
    set_monochrome,
    close_monochrome,
    open_sharpen,
    set_sharpen,
    close_sharpen,
    open_keyValue,
    set_keyValue,
    close_keyValue,
    set_histogram,
    open_record,
    close_record,
    move_color_selector
}
