/*
 * Splits an RTP H.264 fragmentation unit into its parts. It takes the RTP and NAL headers from the
 * wrapped packet and parses the first body byte as the FU header. The remaining bytes become the
 * body. The S and E bits set the position, and FragmentationUnitDefragmenter uses it to start,
 * extend or finish a unit.
 */
package com.wg.vaxisVision.connector.atomRtp

import com.wg.vaxisVision.connector.utils.BitArray

class H264NALUFragmentationUnit(nalu:H264NALUPacket) {
    var rtpPacketHeader= RTPPacketHeader()
    var naluHeader= H264NALUPacket.H264NALUPacketHeader()
    val unitHeader= H264NALUFragmentationUnitHeader()
    val body:ByteArray

    enum class FragmentationPosition {
        start, section, end
    }
    class H264NALUFragmentationUnitHeader {
        var S         :UByte = 0u
        var E         :UByte = 0u
        var reserved  :UByte = 0u
        var rawType    :UByte = 0u
        var position = FragmentationPosition.section
        fun parse(header:ByteArray) {
            val bitArray = BitArray().valueOf(header)
            S         = bitArray.bitRange(0   ).toUByte()
            E         = bitArray.bitRange(1   ).toUByte()
            reserved  = bitArray.bitRange(2   ).toUByte()
            rawType   = bitArray.bitRange(3,7 ).toUByte()
            // S is checked first, so a byte with both S and E set counts as a start.
            position = when(S.toInt() and 0xff) {
                1 -> FragmentationPosition.start
                else -> if ((E.toInt() and 0xff) == 1) {
                        FragmentationPosition.end
                    } else {
                        FragmentationPosition.section
                    }
            }
        }
    }

    /**
     * This can be null for an unrecognised type, and the defragmenter then drops the whole unit.
     */
    val naluType get() = H264NaluType.ofRaw(unitHeader.rawType)
    val position get() = unitHeader.position
    val sequenceNumber get() = rtpPacketHeader.sequenceNumber

    init {
        rtpPacketHeader= nalu.rtpPacketHeader

        naluHeader= nalu.naluHeader
        // The packet body must hold at least one byte, because an empty body makes the index
        // lookup throw.
        unitHeader.parse(byteArrayOf(nalu.body[0]))
        // The FU header byte is left out, so concatenating bodies yields only the NAL payload.
        body = nalu.body.sliceArray(1..nalu.body.size-1)
    }
}
