package com.wg.vaxisVision.connector.utils

object ByteUtils {
    /**
     * 传进字节数组 返回十六进制字符串, two lower-case digits a byte, no separators ("" for null).
     */
    @JvmStatic
    fun bytesToHexString(bytes: ByteArray?): String {
        if (bytes == null) return ""
        val builder = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            builder.append(String.format("%02x", b.toInt() and 0xff))
        }
        return builder.toString()
    }
}
