package com.wg.vaxisVision.connector.atomRtp

import com.wg.vaxisVision.connector.utils.BitArray

// RTP Header
//0               1               2               3
//0 1 2 3 4 5 6 7 0 1 2 3 4 5 6 7 0 1 2 3 4 5 6 7 0 1 2 3 4 5 6 7 |
//+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
//|V|P|X|  CC   |M|     PT      |       sequence number         |
//+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
//|                           timestamp                           |
//+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
//|           Synchronization source (SSRC) identifier            |
//+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
//|             Contributing source (CSRC) identifiers             |
//|                             ....                              |
//+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=
class RTPPacketHeader {
    /// version (V): 2 bits   版本号
    var version: UByte = 0u
    ///padding (P): 1 bit   填充标志
    var paddingFlag: Boolean = false
    ///extension (X): 1 bit  扩展标志
    var extensionFlag: Boolean = false
    ///CSRC count (CC): 4 bits  CSRC计数器
    var csrcCount: UByte = 0u
    ///marker (M): 1 bit   标记位
    var markerFlag: Boolean = false
    ///payload type (PT): 7 bits
    var payloadType: UByte = 0u
    /// sequence number: 16 bits
    var sequenceNumber: UShort = 0u
    ///timestamp: 32 bits
    var timestamp: UInt = 0u
    ///SSRC: 32 bits
    var crc32Identifier: UInt = 0u
    /**
     * Reads only the first 32 bits. timestamp and crc32Identifier are left unchanged, so they stay
     * 0 unless assigned elsewhere.
     */
    internal fun parse(header: ByteArray) {
        var bitReader = BitArray()
        val bitarray = bitReader.valueOf(header)
        //RTP协议的版本号。RTP的版本号为2，该字段占2Bit
        version = bitarray.bitRange(0, 1).toUByte()
        //填充标志（FP）：占1Bit。如果P=1，则在该报文的尾部填充一个或多个额外的八位组，它们不是有效载荷的一部 分。
        paddingFlag = bitarray.bitRange(2) == 1L
        //扩展位标识。如果X=1，则在RTP报头后跟有一个扩展报头。该字段占1Bit
        extensionFlag = bitarray.bitRange(3) == 1L
        //CSRC计数器（CC）。该字段占4Bit，包含固定报头后面的CSRC个数
        csrcCount = bitarray.bitRange(4, 7).toUByte()
        //marker (M): 1 bit   标记位
        markerFlag = bitarray.bitRange(8) == 1L
        //payload type (PT): 7 bits
        payloadType = bitarray.bitRange(9, 15).toUByte()
        // sequence number: 16 bits
        sequenceNumber = bitarray.bitRange(16, 31).toUShort()
    }


    /**
     * Output ends with a trailing ", ". timestamp and crc32Identifier print their assigned values,
     * since parse never fills them.
     */
    override fun toString(): String {
        val strbuilder = StringBuilder()
        strbuilder.append(
            "version: $version, "
                    + "paddingFlag: $paddingFlag, "
                    + "extensionFlag: $extensionFlag, "
                    + "csrcCount: $csrcCount, "
                    + "markerFlag: $markerFlag, "
                    + "payloadType: $payloadType, "
                    + "sequenceNumber: $sequenceNumber, "
                    + "timestamp: $timestamp, "
                    + "crc32Identifier: $crc32Identifier, ")
        return strbuilder.toString()
    }
}
