/*
 * Names NAL header type values 24 to 29, used for aggregation and fragmentation; ofRaw returns
 * null for any other value.
 */
package com.wg.vaxisVision.connector.atomRtp

enum class NALURTPType(val rawValue: UByte) {
    stap_A(24u),
    stap_B(25u),
    mtap16(26u),
    mtap24(27u),
    fu_A(28u),
    fu_B(29u);

    companion object {
        fun ofRaw(rawValue: UByte): NALURTPType? {
            return NALURTPType.values().firstOrNull { it.rawValue == rawValue }
        }
    }
}
