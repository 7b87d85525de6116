/*
 * Parses an RTP payload holding one H.264 NAL unit. After RTPPacket strips the 12-byte header into
 * rtpBody, the first payload byte is decoded as the NAL header and the rest is kept as body.
 * h264data becomes the 0,0,0,1 start code plus the whole payload. initNoRtpHeader fills the same
 * fields from a payload that has no RTP header.
 */
package com.wg.vaxisVision.connector.atomRtp

import com.wg.vaxisVision.connector.utils.BitArray
import com.wg.vaxisVision.connector.utils.ByteUtils

val RTP_HEADER_LEN = 12
val NALU_STARTER_CODE = byteArrayOf(0, 0, 0, 1)

///A H264NALUPacket is a packet contain one 264 NALU Unit.
class H264NALUPacket(data: ByteArray? = null) : RTPPacket(data) {
    // Must stay above the init block, since property initializers and init blocks run in source
    // order.
    val naluHeader = H264NALUPacketHeader()
    var body: ByteArray = ByteArray(0)

    val naluType: H264NaluType?
        get() {
            return H264NaluType.ofRaw(naluHeader.rawType)
        }
    var h264data: ByteArray = ByteArray(0)

    // Runs after RTPPacket's init has set rtpBody, which needs at least one byte; a one-byte
    // payload leaves body empty.
    init {
        data?.let {
            naluHeader.parse(rtpBody.sliceArray(0..0))
            body = rtpBody.sliceArray(1..rtpBody.size - 1)
            h264data  =  NALU_STARTER_CODE + rtpBody
        }

    }
    internal fun initNoRtpHeader(noRtpHeaderData: ByteArray): H264NALUPacket {
        rtpBody  =  noRtpHeaderData
        naluHeader.parse(rtpBody.sliceArray(0..0))
        body = rtpBody.sliceArray(1..rtpBody.size - 1)
        h264data  = NALU_STARTER_CODE + rtpBody
        return this
    }

    // Counts the 4-byte start code as well as the NAL header byte and body.
    fun getSize(): Int = h264data.size

    //NAL unit header
//    0 1 2 3 4 5 6 7
//    +-+-+-+-+-+-+-+-+
//    |F|NRI| Type|
//    +-+-+-+-+-+-+-+-+
    class H264NALUPacketHeader {
        var forbidden_zero_bit: Boolean = false//F    :1
        var nal_ref_idc: UByte = 0u//NRI  :2
        var rawType: UByte = 0u //Type   :5
        fun parse(header: ByteArray) {
            var bitReader = BitArray()
            val bitarray = bitReader.valueOf(header)
            // Example: header 0x65 = 01100101 gives F false, NRI 3 and type 5, which maps to
            // sliceIDR.
            forbidden_zero_bit = bitarray.bitRange(0) == 1L
            nal_ref_idc = bitarray.bitRange(1, 2).toUByte()
            rawType = bitarray.bitRange(3, 7).toUByte()
        }

        companion object {
            /**
             * F is fixed at 0, NRI is padded to two binary digits and type to five; NRI 3 with
             * type 7 gives 01100111, i.e. 0x67.
             */
            fun generateNalUnitHeader(nal_ref_idc: UByte, naluTypeRawValue: UByte): ByteArray {
                var nri = nal_ref_idc.toString(2)
                if (nri.length < 2) {
                    nri = "0" + nri
                }
                var type = naluTypeRawValue.toString(2)
                (5 - type.length).let {
                    for (i in 0 until it) {
                        type = "0" + type
                    }
                }
                return byteArrayOf(("0" + nri + type).toInt(2).toByte())
            }
        }

    }
    override fun toString(): String {
        var raw = ""
        for (b in h264data) {
            raw += "$b,"
        }
        val strbuilder = StringBuilder()

        strbuilder.append(
            "\n{\n"
                    + "length: " + "${body.size}"
                    + "\nnaluType: " + "${naluType?.rawValue}"
                    + "\ndataHex: [" + "${ByteUtils.bytesToHexString(h264data).take(302)}]"
                    + "\ndataRaw: [" + "${raw.take(301)}]"
                    + "\n}"
        )
        return strbuilder.toString()
    }
}
