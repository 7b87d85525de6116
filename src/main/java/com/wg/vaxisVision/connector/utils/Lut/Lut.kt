/*
 * Holds a LUT: its size, a min/max RGB domain, and samples kept both as RGB triples and as a flat
 * list of doubles; toString prints the size, domain, sample count and samples, but not the file
 * name or flat list.
 */
package com.wg.vaxisVision.connector.utils.Lut

class Lut(
    val lutFileName: String,
    internal val lutSize: Int,
    internal val domain: LutDomain,
    internal val dataPoints: ArrayList<LutRgbData>,
    internal val dataPointsLinearArray: ArrayList<Double>
) {
    /**
     * Bounds of the LUT's input range, given as one RGB triple for each end.
     */
    class LutDomain(
        internal val min: LutRgbData,
        internal val max: LutRgbData
    ) {
        override fun toString(): String {
            return "{\n" +
                    "min: ${min.r}, ${min.g}, ${min.b}\n" +
                    "max: ${max.r}, ${max.g}, ${max.b}\n" +
                    "}"
        }
    }

    override fun toString(): String {
        return "\n" +
                "lutSize: $lutSize\n" +
                "domain: $domain\n" +
                "dataPointsSize: ${dataPoints.size}\n" +
                "dataPoints: $dataPoints"
    }
}
