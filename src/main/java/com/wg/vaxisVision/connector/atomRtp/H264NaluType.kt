package com.wg.vaxisVision.connector.atomRtp

///NAL  (Network Abstraction Layer) 网络提取层
///NALU (NAL Unit) NAL 单元
///
/// NALU = NALU_HEADER（1 Byte） + RBSP(Raw Byte Sequence Payload  原始字节序列载荷)
/// NALU_HEADER ：IDR帧的0x65(0B01100101)、非IDR帧的0x41(0B01000001)、SPS的0x67(0B01100111)、PPS的0x68(0B01101000)
enum class H264NaluType(val rawValue: UByte) {
    sliceNonIDR(1u),
    sliceIDR(5u),
    _06x(0x6u),
    sps(0x7u),
    pps(0x8u);

    companion object {
        /**
         * Returns null for any type not listed here, including the NALURTPType values 24 to 29.
         */
        fun ofRaw(rawValue: UByte): H264NaluType? {
            return values().firstOrNull { it.rawValue == rawValue }
        }
    }
}
