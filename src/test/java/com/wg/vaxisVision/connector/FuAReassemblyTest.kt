/*
 * Checks that FragmentationUnitDefragmenter rebuilds one H.264 NAL unit from FU-A RTP fragments.
 * fragment builds each raw datagram by hand. Each test wraps every datagram in H264NALUPacket and
 * H264NALUFragmentationUnit and feeds it to a single defragmenter, whose state carries from call
 * to call. It then compares the last result with a start code followed by the original NAL unit.
 */
package com.wg.vaxisVision.connector

import com.wg.vaxisVision.connector.atomRtp.FragmentationUnitDefragmenter
import com.wg.vaxisVision.connector.atomRtp.H264NALUFragmentationUnit
import com.wg.vaxisVision.connector.atomRtp.H264NALUPacket
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** FU-A (RFC 6184 type 28) fragments are joined into one Annex-B NAL unit in RTP sequence order. */
class FuAReassemblyTest {
    // one RTP datagram: 12-byte header (V=2, PT 96, seq) + FU indicator + FU header + data
    private fun fragment(seq: Int, start: Boolean, end: Boolean, nal: ByteArray, data: ByteArray): ByteArray {
        // 0x80 is RTP version 2 with no padding, extension or CSRCs, and 96 is the payload type
        // with the marker bit clear. seq goes big-endian into bytes 2 and 3, so 300 becomes 0x01,
        // 0x2C. The timestamp is zero and the SSRC is 1.
        val header = byteArrayOf(0x80.toByte(), 96, (seq shr 8).toByte(), seq.toByte(), 0, 0, 0, 0, 0, 0, 0, 1)
        // Keeps the F and NRI bits of the NAL header and sets type 28: 0x65 and 0xE0 gives 0x60,
        // and or 28 gives 0x7C.
        val indicator = ((nal[0].toInt() and 0xE0) or 28).toByte()
        // S bit 0x80 on the first fragment, E bit 0x40 on the last, and the NAL type in the low
        // five bits. For 0x65 the start fragment gets 0x85.
        val fuHeader = ((if (start) 0x80 else 0) or (if (end) 0x40 else 0) or (nal[0].toInt() and 0x1F)).toByte()
        // The NAL header byte itself is never sent, which is why the callers slice data from index
        // 1.
        return header + indicator + fuHeader + data
    }

    @Test
    fun joinsFragmentsInSequenceOrderWhateverTheyArriveIn() {
        val nal = byteArrayOf(0x65, 1, 2, 3, 4, 5, 6, 7, 8, 9) // IDR slice, nal_ref_idc 3
        val first = fragment(300, true, false, nal, nal.copyOfRange(1, 4))
        val second = fragment(301, false, false, nal, nal.copyOfRange(4, 7))
        val third = fragment(302, false, false, nal, nal.copyOfRange(7, 9))
        val last = fragment(303, false, true, nal, nal.copyOfRange(9, 10))
        val defragmenter = FragmentationUnitDefragmenter()

        // Fed in the order 300, 302, 301, 303, so the middle pair arrives swapped and the result
        // depends on sequence numbers, not arrival order.
        val results = listOf(first, third, second, last).map {
            defragmenter.processFragmentationUnit(H264NALUFragmentationUnit(H264NALUPacket(it)))
        }

        // Every call before the end fragment returns null, the out-of-order ones included.
        results.dropLast(1).forEach { assertNull(it) }
        // The expected bytes begin with the four-byte Annex-B start code, and byte 0x65 must have
        // been rebuilt from the indicator and FU header.
        assertArrayEquals(byteArrayOf(0, 0, 0, 1) + nal, results.last()!!.h264data)
    }

    @Test
    fun joinsFragmentsAcrossTheSequenceNumberWrap() {
        val nal = byteArrayOf(0x41, 1, 2, 3, 4, 5, 6) // non-IDR slice, nal_ref_idc 2
        val defragmenter = FragmentationUnitDefragmenter()
        // 65534, 65535, 0: the 16-bit sequence wraps, so a plain numeric sort would put the end
        // fragment first.
        val results = listOf(fragment(65534, true, false, nal, nal.copyOfRange(1, 3)),
            fragment(65535, false, false, nal, nal.copyOfRange(3, 5)),
            fragment(0, false, true, nal, nal.copyOfRange(5, 7))).map {
            defragmenter.processFragmentationUnit(H264NALUFragmentationUnit(H264NALUPacket(it)))
        }

        assertArrayEquals(byteArrayOf(0, 0, 0, 1) + nal, results.last()!!.h264data)
    }
}
