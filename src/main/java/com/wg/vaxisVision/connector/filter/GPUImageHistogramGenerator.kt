/*
 * GPUImageHistogramGenerator draws histogram bars from an input texture. For each output pixel it
 * samples the middle row of the texture at the pixel's x coordinate. It then compares each colour
 * channel with the pixel's height from the bottom. Pixels with no channel reaching that height get
 * the background colour uniform. The uniform location is looked up in onInit, so the background
 * colour can only be set after that has run.
 */
package com.wg.vaxisVision.connector.filter

import android.opengl.GLES20

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

class GPUImageHistogramGenerator : GPUImageFilter(HISTOGRAM_GENERATOR_VERTEX_SHADER, HISTOGRAM_GENERATOR_FRAGMENT_SHADER) {

    /**
     * Location of the backgroundColor uniform; it stays 0 until onInit has run.
     */
    private var backgroundColorUniform = 0

    override fun onInit() {
        super.onInit()
        backgroundColorUniform = GLES20.glGetUniformLocation(getProgram(), "backgroundColor")

        // Defaults the bar background to transparent black once the uniform location is known.
        setBackgroundCorlor(0f,0f,0f,0f)
    }

    /**
     * Packs the four components into a vec4 and hands it to GPUImageFilter.setFloatVec4 for the
     * backgroundColor uniform.
     */
    fun setBackgroundCorlor(red: Float, green: Float, blue: Float, alpha: Float) {

        val backgroundColor = floatArrayOf(red, green, blue, alpha)
        setFloatVec4(backgroundColorUniform, backgroundColor)
    }

    companion object {

        /**
         * The y texture coordinate is fixed at 0.5, so only one row is sampled, and height is
         * flipped so that 0 is the bottom.
         */
        val HISTOGRAM_GENERATOR_VERTEX_SHADER =
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "varying float height;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "   gl_Position = position;\n" +
                        "   textureCoordinate = vec2(inputTextureCoordinate.x, 0.5);\n" +
                        "   height = 1.0 - inputTextureCoordinate.y;\n" +
                        "}"

        /**
         * step gives 1 for each channel at or above the height. For example, at height 0.3 with
         * rgb (0.5, 0.2, 0.1) the test is (1, 0, 0) and the mix factor is 1, so the pixel is red.
         */
        val HISTOGRAM_GENERATOR_FRAGMENT_SHADER =
                "varying highp vec2 textureCoordinate;\n" +
                        "varying highp float height;\n" +
                        "\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform lowp vec4 backgroundColor;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "   lowp vec3 colorChannels = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
                        "   lowp vec4 heightTest = vec4(step(height, colorChannels), 1.0);\n" +
                        "   gl_FragColor = mix(backgroundColor, heightTest, heightTest.r + heightTest.g + heightTest.b);\n" +
                        "}"
    }
}
