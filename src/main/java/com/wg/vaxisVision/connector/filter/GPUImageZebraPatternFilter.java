/*
 * Draws zebra stripes over bright areas. When isClose is 1, any pixel whose BT.601 luma exceeds
 * threshold is replaced by diagonal black and white bands, and every other pixel keeps its colour.
 * A custom vertex shader also forwards the vertex position as verpos. onInit looks up the two
 * uniform locations, and onInitialized then pushes the threshold and turns the stripes on.
 */
package com.wg.vaxisVision.connector.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageZebraPatternFilter extends GPUImageFilter {
    private int uniformThresholdLocation;
    private float threshold;
    private int isClose;
    private int uniformIsCloseLocation;

    /**
     * 顶点着色器，额外输出 verpos
     */
    public static final String NO_FILTER_VERTEX_SHADER = " varying highp vec4 verpos;\n" +
            " attribute vec4 position;\n" +
            " attribute vec4 inputTextureCoordinate;\n" +
            " varying vec2 textureCoordinate;\n" +
            " void main(){\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    verpos = position;\n" +
            "}";

    public static final String ZEBRA_FRAGMENT_SHADER = "varying highp vec4 verpos;\n" +
            " \n" +
            " varying highp vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform lowp float threshold;\n" +
            " lowp float redValue;\n" +
            " lowp float greenValue;\n" +
            " lowp float blueValue;\n" +
            " lowp float brightnessValue;\n" +
            " \n" +
            " uniform lowp int isClose;\n" +
            " void main()\n" +
            " {\n" +
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    redValue = textureColor.r;\n" +
            "    blueValue = textureColor.b;\n" +
            "    greenValue = textureColor.g;\n" +
            "    if (isClose == 1){\n" +
            "        brightnessValue = (0.299*textureColor.r)+(0.587*textureColor.g)+(0.114*textureColor.b);\n" +
            "        if (brightnessValue > threshold){\n" +
            "            if (mod(gl_FragCoord.x + gl_FragCoord.y , 20.0)  < 10.0){\n" +
            "                redValue = 0.0;\n" +
            "                blueValue = 0.0;\n" +
            "                greenValue = 0.0;\n" +
            "            }else{\n" +
            "                redValue = 1.0;\n" +
            "                blueValue = 1.0;\n" +
            "                greenValue = 1.0;\n" +
            "            }\n" +
            "        }else{\n" +
            "            redValue = textureColor.r;\n" +
            "            blueValue = textureColor.b;\n" +
            "            greenValue = textureColor.g;\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = vec4(redValue, greenValue, blueValue, textureColor.a);\n" +
            " }";

    public GPUImageZebraPatternFilter(float threshold, int isClose) {
        // Both shaders are replaced, so the vertex shader must still declare the position and
        // inputTextureCoordinate attributes, which the base filter looks up by name.
        super(NO_FILTER_VERTEX_SHADER, ZEBRA_FRAGMENT_SHADER);
        this.threshold = threshold;
        this.isClose = isClose;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // With the default 0.4, mid grey (0.5, 0.5, 0.5) has luma 0.5 and is striped, while grey
        // 0.3 stays untouched. A luma exactly equal to threshold is not striped.
        setThreshold(this.threshold);
        // An isClose of 1 is what enables the stripes in ZEBRA_FRAGMENT_SHADER.
        setIsClose(1);
    }

    public GPUImageZebraPatternFilter() {
        this(0.4f, 1);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Runs after super.onInit so that getProgram is valid. The names must match
        // ZEBRA_FRAGMENT_SHADER.
        uniformThresholdLocation = GLES20.glGetUniformLocation(getProgram(), "threshold");
        // This runs after super.onInit has linked the program, and the names must match
        // ZEBRA_FRAGMENT_SHADER.
        uniformIsCloseLocation = GLES20.glGetUniformLocation(getProgram(), "isClose");

    }

    /**
     * @param close 是否关闭
     */
    public void setIsClose(int close) {
        // Any value other than 1 disables the stripes, since the shader tests isClose == 1.
        this.isClose = close;
        setInteger(uniformIsCloseLocation, close);

    }

    /**
     * @param threshold 黑白分界线
     */
    public void setThreshold(float threshold) {
        // Pixels brighter than this value are striped by mod(x + y, 20): below 10 is black and the
        // rest is white. So fragment (3.5, 4.5), with sum 8, is black, and (7.5, 7.5), with sum
        // 15, is white, which forms 10-pixel diagonal bands.
        this.threshold = threshold;
        setFloat(uniformThresholdLocation, threshold);
    }
}
