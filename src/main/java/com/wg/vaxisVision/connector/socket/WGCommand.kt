/*
 * Second-level command codes; only the low byte of each value is written into a frame.
 */
package com.wg.vaxisVision.connector.socket

internal enum class WGCommand(val rawValue: UShort) {
    heartbeat (0x0003u),    // 心跳包
    versionQuery(0x0001u)   // 版本查询
}
