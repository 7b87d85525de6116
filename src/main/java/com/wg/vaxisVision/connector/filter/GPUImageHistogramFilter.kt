/*
 * GPUImageHistogramFilter draws each input vertex as a one-pixel point on a single row, with its x
 * position set by the vertex's weighted luminance. Each point's colour is 1/256 of full white. The
 * onInitialized override only delegates to super.
 */
package com.wg.vaxisVision.connector.filter

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

class GPUImageHistogramFilter : GPUImageFilter(LUMINANCE_HISTOGRAM_VERTEX_SHADER, LUMINANCE_HISTOGRAM_FRAGMENT_SHADER) {

    override fun onInitialized() {
        super.onInitialized()
    }

    companion object {
        /**
         * position.xyz is read as a colour in the 0..255 range, and 0.0078125 is 1/128. So a
         * luminance of 0 lands at x = -1.0, and a luminance of 128 lands at x = -1 + 1.0 = 0.0.
         */
        val LUMINANCE_HISTOGRAM_VERTEX_SHADER = " attribute vec4 position;\n" +
                "\n" +
                " varying vec3 colorFactor;\n" +
                "\n" +
                " const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "\n" +
                " void main()\n" +
                " {\n" +
                "   float luminance = dot(position.xyz, W);\n" +
                "\n" +
                "     colorFactor = vec3(1.0, 1.0, 1.0);\n" +
                "     gl_Position = vec4(-1.0 + (luminance * 0.0078125), 0.0, 0.0, 1.0);\n" +
                "     gl_PointSize = 1.0;\n" +
                " }\n"

        val LUMINANCE_HISTOGRAM_FRAGMENT_SHADER = " const lowp float scalingFactor = 1.0 / 256.0;\n" +
                "\n" +
                " varying lowp vec3 colorFactor;\n" +
                "\n" +
                " void main()\n" +
                " {\n" +
                "     gl_FragColor = vec4(colorFactor * scalingFactor , 1.0);\n" +
                " }"

    }
}
