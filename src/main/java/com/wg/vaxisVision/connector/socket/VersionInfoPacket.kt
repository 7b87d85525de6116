/*
 * Builds a version query frame with two length bytes and four data bytes, then assembles fullData
 * during construction.
 */
package com.wg.vaxisVision.connector.socket

internal class VersionInfoPacket(ip: String) : WGPacket(ip) {

    /// 初始化
    ///
    /// - Parameters:
    ///   - ip: 当前手机IP
    init {
        commandType = WGCommandType.type2
        command = WGCommand.versionQuery
        dataLength = arrayListOf(0x00u, 0x00u)
        data = arrayListOf(0x00u, 0x00u, 0x00u, 0x00u)
        parse()
    }
}
