/*
 * Marks sharp edges by running a fragment shader over GPUImage's 3x3 neighbour sampling. Pixels
 * whose red-channel gradient, scaled by edgeStrength, reaches threshold are painted a solid colour
 * chosen by colorIndex, and all other pixels keep their colour. onInit looks up the uniform
 * locations once the program is linked, and onInitialized then pushes the starting values. Each
 * setter stores its argument and forwards it to the matching uniform, so the uniforms follow the
 * most recent setter call.
 */
package com.wg.vaxisVision.connector.filter;

import android.opengl.GLES20;
import android.util.Log;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter;

public class GPUImageFocusPeakFilter extends GPUImage3x3TextureSamplingFilter {
    private static final String TAG = "SharpenFilter";
    private int uniformIsCloseLocation;
    private int uniformThresholdLocation;
    private float threshold;
    private int isClose;
    private int uniformColorIndexLocation;
    private int uniformEdgeStrengthLocation;
    private float edgeStrength;
    /**
     * Palette index for the peak colour: 0 is white, 1 red, 2 green and 3 blue, and any other
     * value leaves peaking pixels with their original colour. It is held from the constructor
     * until onInitialized can send it.
     */
    private int colorIndex;

    /**
     * 对原图进行边缘检测的着色器
     */
    public static final String SOBEL_EDGE_DETECTION = "precision highp float;\n" +
            " \n" +
            " varying vec2 textureCoordinate;\n" +
            " varying vec2 leftTextureCoordinate;\n" +
            " varying vec2 rightTextureCoordinate;\n" +
            " \n" +
            " varying vec2 topTextureCoordinate;\n" +
            " varying vec2 topLeftTextureCoordinate;\n" +
            " varying vec2 topRightTextureCoordinate;\n" +
            " \n" +
            " varying vec2 bottomTextureCoordinate;\n" +
            " varying vec2 bottomLeftTextureCoordinate;\n" +
            " varying vec2 bottomRightTextureCoordinate;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform lowp float threshold;\n" +
            " \n" +
            " uniform float edgeStrength;\n" +
            " \n" +
            " lowp float redValue;\n" +
            " lowp float greenValue;\n" +
            " lowp float blueValue;\n" +
            " lowp float alphaValue;\n" +
            " \n" +
            " uniform lowp int isClose;\n" +
            " uniform lowp int colorIndex;\n" +
            " void main()\n" +
            " {\n" +
            "    if (isClose == 1){\n" +
            "        lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "        gl_FragColor = textureColor;\n" +
            "    }else{\n" +
            "        lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "        float leftIntensity = texture2D(inputImageTexture, leftTextureCoordinate).r;\n" +
            "        float rightIntensity = texture2D(inputImageTexture, rightTextureCoordinate).r;\n" +
            "        float bottomIntensity = texture2D(inputImageTexture, bottomTextureCoordinate).r;\n" +
            "        float topIntensity = texture2D(inputImageTexture, topTextureCoordinate).r;\n" +
            "        float centerIntensity = texture2D(inputImageTexture, textureCoordinate).r;\n" +
            "        \n" +
            "        float h = (centerIntensity - topIntensity) + (bottomIntensity - centerIntensity);\n" +
            "        float v = (centerIntensity - leftIntensity) + (rightIntensity - centerIntensity);\n" +
            "        \n" +
            "        float mag = length(vec2(h, v)) * edgeStrength;\n" +
            "        redValue = textureColor.r;\n" +
            "        greenValue = textureColor.g;\n" +
            "        blueValue = textureColor.b;\n" +
            "        alphaValue = textureColor.a;\n" +
            "        \n" +
            "        if (mag < threshold){\n" +
            "            \n" +
            "        } else {\n" +
            "            if (colorIndex == 0){\n" +
            "                redValue = 1.0;\n" +
            "                greenValue = 1.0;\n" +
            "                blueValue = 1.0;\n" +
            "                alphaValue = 1.0;\n" +
            "            }else if (colorIndex == 1){\n" +
            "                redValue = 1.0;\n" +
            "                greenValue = 0.0;\n" +
            "                blueValue = 0.0;\n" +
            "                alphaValue = 1.0;\n" +
            "            }else if (colorIndex == 2){\n" +
            "                redValue = 0.0;\n" +
            "                greenValue = 1.0;\n" +
            "                blueValue = 0.0;\n" +
            "                alphaValue = 1.0;\n" +
            "            }else if (colorIndex == 3){\n" +
            "                redValue = 0.0;\n" +
            "                greenValue = 0.0;\n" +
            "                blueValue = 1.0;\n" +
            "                alphaValue = 1.0;\n" +
            "            }\n" +
            "          \n" +
            "        }\n" +
            "        gl_FragColor = vec4(redValue, greenValue, blueValue, alphaValue);\n" +
            "    }\n" +
            "}";

    public GPUImageFocusPeakFilter(int colorIndex) {
        // The shader reads only the red channel of the four direct neighbours. The centre terms
        // cancel, so h works out to bottom minus top and v to right minus left, and their vector
        // length is the edge magnitude.
        super(SOBEL_EDGE_DETECTION);
        this.colorIndex = colorIndex;
    }

    @Override
    public void onInit() {
        super.onInit();
        // This is valid only after super.onInit has linked the program. The names must match the
        // uniforms in SOBEL_EDGE_DETECTION, because glGetUniformLocation returns -1 for a name the
        // shader lacks.
        uniformThresholdLocation = GLES20.glGetUniformLocation(getProgram(), "threshold");
        uniformIsCloseLocation = GLES20.glGetUniformLocation(getProgram(), "isClose");
        uniformColorIndexLocation = GLES20.glGetUniformLocation(getProgram(), "colorIndex");
        uniformEdgeStrengthLocation = GLES20.glGetUniformLocation(getProgram(), "edgeStrength");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // With threshold 0.5 and edgeStrength 2.0, a pixel is marked once its gradient length
        // reaches 0.25. For example, top 0.2, bottom 0.6 and equal left and right give h 0.4 and
        // mag 0.8, so the pixel is painted.
        setThreshold(0.5f);
        // An isClose of 0 keeps peaking on, and 1 makes the shader return the input pixel
        // untouched.
        setIsClose(0);
        setEdgeStrength(2.0f);
        // Sends the index given to the constructor, now that its uniform location is known.
        setColorIndex(colorIndex);
    }


    /**
     * 边缘强度不低于此值的像素会被标记为峰值颜色
     *
     * @param threshold 阈值
     */
    public void setThreshold(float threshold) {
        // The shader compares mag with this value using "less than" to leave a pixel alone, so a
        // pixel exactly at the threshold is marked.
        this.threshold = threshold;
        setFloat(uniformThresholdLocation, threshold);
    }

    /**
     * @param close 是否关闭
     */
    public void setIsClose(int close) {
        this.isClose = close;
        setInteger(uniformIsCloseLocation, close);
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
        setInteger(uniformColorIndexLocation, colorIndex);
        Log.d(TAG, "setColorIndex: ");
    }

    /**
     * Scales the gradient before the threshold test, so doubling it halves the gradient needed to
     * mark a pixel.
     */
    public void setEdgeStrength(float edgeStrength) {
        this.edgeStrength = edgeStrength;
        setFloat(uniformEdgeStrengthLocation, edgeStrength);
    }
}
