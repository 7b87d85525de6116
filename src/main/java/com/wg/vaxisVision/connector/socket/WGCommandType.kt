package com.wg.vaxisVision.connector.socket

/// 一级指令
internal enum class WGCommandType(val rawValue: UShort) {
    /**
     * Replies are matched on this byte at offset 16: type3 is read as version data, type1 is
     * skipped.
     */
    type1(0x01u),    /// 心跳包
    type2(0x86u),    /// 版本查询
    type3(0x06u)     /// 版本返回
}
