/*
 * Builds a heartbeat frame by setting its type, command and eight-byte payload during
 * construction.
 */
package com.wg.vaxisVision.connector.socket

internal class HeartbeatPacket(ip: String) : WGPacket(ip) {

    /// 初始化
    ///
    /// - Parameters:
    ///   - ip: 当前手机IP
    init {
        commandType = WGCommandType.type1
        command = WGCommand.heartbeat
        dataLength = arrayListOf(8u)
        data = arrayListOf(0x00u, 0x22u, 0x00u, 0x00u, 0x00u, 0x00u, 0x00u, 0x10u)
        // parse runs last so it sees these values instead of the WGPacket defaults, and fullData
        // is ready as soon as the object exists.
        parse()
    }
}
