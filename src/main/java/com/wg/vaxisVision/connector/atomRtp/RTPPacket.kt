/*
 * Splits raw RTP data into a parsed 12-byte header and rtpBody; data must hold at least 12 bytes
 * or slicing throws.
 */
package com.wg.vaxisVision.connector.atomRtp

open class RTPPacket(data: ByteArray?) {
    private val TAG = "com.wg.wgsocket.RTPVideoPack"
    var rtpPacketHeader = RTPPacketHeader()
    var rtpBody: ByteArray = ByteArray(0)

    init {
        data?.let {
            var rtpPackHeader = data.sliceArray(0..RTP_HEADER_LEN-1)
            rtpPacketHeader.parse(rtpPackHeader)
            rtpBody = data.sliceArray(RTP_HEADER_LEN..data.size-1)
        }
    }
}
