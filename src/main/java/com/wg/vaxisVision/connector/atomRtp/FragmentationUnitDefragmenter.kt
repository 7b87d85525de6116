/*
 * Rebuilds one H.264 NAL unit from its RTP fragmentation units. Each unit is passed to
 * processFragmentationUnit in arrival order, and the shared fragmentationUnits list carries the
 * partial unit across calls. A start fragment resets the list, a section fragment appends to it,
 * and an end fragment appends, assembles and clears it. Assembly sorts the fragments by sequence
 * number, writes a NAL header built from the first fragment and appends each fragment body in
 * order.
 */
package com.wg.vaxisVision.connector.atomRtp

import android.util.Log

class FragmentationUnitDefragmenter {
    private val TAG = "com.wg.wgsocket.FragmentationUnitDefragmenter"
    private var fragmentationUnits = ArrayList<H264NALUFragmentationUnit>()

    internal fun processFragmentationUnit(fragmentationUnit:H264NALUFragmentationUnit): H264NALUPacket? {
        return when (fragmentationUnit.position) {
            H264NALUFragmentationUnit.FragmentationPosition.start -> {
                fragmentationUnits = arrayListOf(fragmentationUnit)
                null
            }
            // Without the start fragment (lost, or the unit already emitted) nothing is joined.
            H264NALUFragmentationUnit.FragmentationPosition.section -> {
                if (fragmentationUnits.isNotEmpty()) fragmentationUnits.add(fragmentationUnit)
                null
            }
            H264NALUFragmentationUnit.FragmentationPosition.end -> if (fragmentationUnits.isEmpty()) null else {
                fragmentationUnits.add(fragmentationUnit)
                // The list is cleared after assembly, so a stray end fragment that arrives later
                // without a new start returns null.
                processFragmentationUnits(fragmentationUnits).also { fragmentationUnits = ArrayList() }
            }
        }
    }

    private fun processFragmentationUnits(units:ArrayList<H264NALUFragmentationUnit>): H264NALUPacket? {
        val fragmentationUnits = reorderSequence(units)
        // After sorting, the start fragment has key 0 and stays first, so its FU header supplies
        // the NAL type.
        val fU = fragmentationUnits.first()
        if (fU.naluType == null) {
            Log.i(TAG, "------------> naluType is null")
            return null
        }
        // The fragments' own headers are the FU indicator and FU header, so a single NAL header is
        // rebuilt from the indicator's nal_ref_idc and the original type.
        var body = H264NALUPacket.H264NALUPacketHeader.generateNalUnitHeader(
            fU.naluHeader.nal_ref_idc, fU.naluType!!.rawValue
        )

        for (unit in fragmentationUnits) {
            body += unit.body
        }

        return H264NALUPacket().initNoRtpHeader(body)
    }
    private fun reorderSequence(units:ArrayList<H264NALUFragmentationUnit>): ArrayList<H264NALUFragmentationUnit> {
        if (units.size <= 1) {
            return units
        } else {
            // counted from the start fragment (first in the list), so a wrap from 65535 to 0 keeps the order
            val start = units.first().sequenceNumber
            // For example, sequence numbers 65534 (start), 0 and 65535 give keys 0, 2 and 1, which
            // sorts them to 65534, 65535, 0.
            units.sortBy { (it.sequenceNumber - start).toUShort() }
            return units
        }
    }
}
