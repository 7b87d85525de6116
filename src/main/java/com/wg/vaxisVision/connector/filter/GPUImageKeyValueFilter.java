/*
 * Chroma-keys a two-input GPUImage pass. Each pixel of the first texture is converted to YUV, and
 * its U/V distance from the key colour, multiplied by 255, is compared with threshold. A pixel
 * closer than that is replaced by the background colour, by the matching pixel of the second
 * texture, or by a grey-and-white checkerboard, in that order of priority. onInit fetches the
 * uniform locations after the program is linked, onInitialized pushes the stored field values, and
 * the setters keep the fields and uniforms in step.
 */
package com.wg.vaxisVision.connector.filter;

import android.opengl.GLES20;
import android.util.Log;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

public class GPUImageKeyValueFilter extends GPUImageTwoInputFilter {
    private static final String TAG = "aaa";
    private int uniformIsCloseLocation;
    private int uniformIsPicCloseLocation;
    private int uniformIsColorCloseLocation;
    private int uniformThresholdLocation;
    private int uniformColorValueLocation;
    private int uniformBgColorValueLocation;
    private Boolean isClose = true;
    private Boolean isPicClose = true;
    private Boolean isColorClose = true;
    /**
     * Starts at 0, and the shader keys a pixel only when distance < threshold, so nothing is
     * replaced until a positive threshold is set.
     */
    private float threshold = 0;
    /**
     * Key and background colours on the 0–255 scale. The setters divide each component by 255
     * before uploading.
     */
    private float[] colorValue = new float[4];
    private float[] bgColorValue = new float[4];
    public static final String KEY_VALUE_FRAGMENT_SHADER = "varying lowp vec4 verpos;\n" +
            " \n" +
            " precision lowp float;\n" +
            " varying lowp vec2 textureCoordinate;\n" +
            " varying lowp vec2 textureCoordinate2;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " uniform lowp vec4 colorValue;\n" +
            " uniform lowp vec4 bgColorValue;\n" +
            " lowp float redValue;\n" +
            " lowp float greenValue;\n" +
            " lowp float blueValue;\n" +
            " uniform lowp int isClose;\n" +
            " uniform lowp int isPicClose;\n" +
            " uniform lowp int isColorClose;\n" +
            " uniform mediump float threshold;\n" +
            " \n" +
            " \n" +
            " vec3 rgbToYuv( vec3 c){\n" +
            "    lowp float Y = 0.299 * c.r + 0.587 * c.g + 0.114 * c.b;\n" +
            "    lowp float U = 0.492 * (c.b - Y);\n" +
            "    lowp float V = 0.877 * (c.r - Y);\n" +
            "    return vec3(Y,U,V);\n" +
            "}\n" +
            " \n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "    \n" +
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec4 textureColor1 = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "    redValue = textureColor.r ;\n" +
            "    blueValue = textureColor.b ;\n" +
            "    greenValue = textureColor.g;\n" +
            "    lowp float r = float(colorValue.r);\n" +
            "    lowp float g = float(colorValue.g);\n" +
            "    lowp float b = float(colorValue.b);\n" +
            "    \n" +
            "    vec3 yuv1 = rgbToYuv(vec3(textureColor.r,textureColor.g,textureColor.b));\n" +
            "    vec3 yuv2 = rgbToYuv(vec3(colorValue.r,colorValue.g,colorValue.b));\n" +
            "    mediump float distance = distance(yuv1.yz,yuv2.yz)  * 255.0;\n" +
            "    if (distance < threshold){\n" +
            "        if(isColorClose == 1){\n" +
            "            redValue = bgColorValue.r;\n" +
            "            blueValue = bgColorValue.b;\n" +
            "            greenValue = bgColorValue.g;\n" +
            "        }else if (isPicClose == 1){\n" +
            "            redValue = textureColor1.r;\n" +
            "            blueValue = textureColor1.b;\n" +
            "            greenValue = textureColor1.g;\n" +
            "        }else{\n" +
            "            if (mod(gl_FragCoord.x , 40.0)  > 20.0 && mod(gl_FragCoord.y , 40.0)  < 20.0){\n" +
            "                \n" +
            "                redValue = 0.5;\n" +
            "                blueValue = 0.5;\n" +
            "                greenValue = 0.5;\n" +
            "            }else{\n" +
            "                \n" +
            "                if (mod(gl_FragCoord.y , 40.0)  > 20.0 && mod(gl_FragCoord.x , 40.0)  < 20.0){\n" +
            "                    redValue = 0.5;\n" +
            "                    blueValue = 0.5;\n" +
            "                    greenValue = 0.5;\n" +
            "                }else{\n" +
            "                    redValue = 1.0;\n" +
            "                    blueValue = 1.0;\n" +
            "                    greenValue = 1.0;\n" +
            "                }\n" +
            "            }\n" +
            "        }\n" +
            "        \n" +
            "    }\n" +
            "    \n" +
            "    gl_FragColor = vec4(redValue, greenValue, blueValue, textureColor.a);\n" +
            "    \n" +
            "}";


    public GPUImageKeyValueFilter() {
        // The two-input base pairs this fragment shader with its own vertex shader, which supplies
        // textureCoordinate2 for the second image.
        super(KEY_VALUE_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Read after super.onInit, when getProgram is valid. The names must match the uniforms in
        // KEY_VALUE_FRAGMENT_SHADER.
        uniformThresholdLocation = GLES20.glGetUniformLocation(getProgram(), "threshold");
        uniformIsCloseLocation = GLES20.glGetUniformLocation(getProgram(), "isClose");
        uniformIsPicCloseLocation = GLES20.glGetUniformLocation(getProgram(), "isPicClose");
        uniformIsColorCloseLocation = GLES20.glGetUniformLocation(getProgram(), "isColorClose");
        uniformColorValueLocation = GLES20.glGetUniformLocation(getProgram(), "colorValue");
        uniformBgColorValueLocation = GLES20.glGetUniformLocation(getProgram(), "bgColorValue");

    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Pushes the current field values, including any stored by setters before initialisation,
        // now that the uniform locations exist.
        setIsClose(isClose);
        setIsColorClose(isColorClose);
        setIsPicClose(isPicClose);
        setThreshold(threshold);
        setColorValue(colorValue);
        setBgColorValue(bgColorValue);
        Log.d(TAG, "onInitialized: ");
    }

    /**
     * @param close 是否关闭
     */
    public void setIsClose(Boolean close) {
        this.isClose = close;
        // The flag is a boxed Boolean, so passing null throws NullPointerException when this if
        // unboxes it.
        if (close){
            setInteger(uniformIsCloseLocation, 1);

        }else {
            setInteger(uniformIsCloseLocation, 0);
        }
    }
    public void setIsPicClose(Boolean isPicClose) {
        // Used only when isColorClose is 0. With both flags at 1, the background colour wins.
        this.isPicClose = isPicClose;
        Log.d(TAG, "setIsPicClose: "+isPicClose);
        if (isPicClose){
            setInteger(uniformIsPicCloseLocation, 1);

        }else {
            setInteger(uniformIsPicCloseLocation, 0);
        }
    }
    public void setIsColorClose(Boolean isColorClose) {
        this.isColorClose = isColorClose;
        // Takes priority in the shader: when it is 1, keyed pixels become bgColorValue whatever
        // isPicClose holds.
        if (isColorClose){
            setInteger(uniformIsColorCloseLocation, 1);

        }else {
            // When this flag and isPicClose are both 0, keyed pixels show a checkerboard of
            // 20-pixel cells. Window position (25,5) falls in a grey 0.5 cell, while (5,5) and
            // (25,25) fall in white ones.
            setInteger(uniformIsColorCloseLocation, 0);
        }
    }

    /**
     * @param threshold 范围
     */
    public void setThreshold(float threshold) {
        // Compared against the U/V distance times 255, with Y computed but left out. For example,
        // key (0,255,0) gives U about -0.289 and V about -0.515. A white pixel has U and V of 0,
        // so its distance is about 0.590 × 255 ≈ 150, and a threshold above that would key white
        // as well.
        this.threshold = threshold;
        Log.d(TAG, "setThreshold: "+threshold);

        setFloat(uniformThresholdLocation, threshold);
    }

    public void setColorValue(float[] floats) {
        // The array needs at least four entries, or this throws ArrayIndexOutOfBoundsException.
        // The components are copied, so later changes to the caller's array do not reach the
        // filter.
        this.colorValue[0] = floats[0];
        this.colorValue[1] = floats[1];
        this.colorValue[2] = floats[2];
        this.colorValue[3] = floats[3];
        // For example, 255 becomes 1.0 and 128 about 0.502. Only r, g and b take part in the key
        // test, and the fourth component is uploaded but not read.
        float[] colorValues = {colorValue[0]/255.f, colorValue[1]/255.f, colorValue[2]/255.f, colorValue[3]/255.f};

        setFloatVec4(uniformColorValueLocation, colorValues);
    }
    public void setBgColorValue(float[] floats) {
        this.bgColorValue[0] = floats[0];
        this.bgColorValue[1] = floats[1];
        this.bgColorValue[2] = floats[2];
        this.bgColorValue[3] = floats[3];
        // Output alpha always comes from the first texture, so the fourth background component
        // does not change the pixel.
        float[] floatVec4s = {
                bgColorValue[0]/255.f,
                bgColorValue[1]/255.f,
                bgColorValue[2]/255.f,
                bgColorValue[3]/255.f};

        setFloatVec4(uniformBgColorValueLocation, floatVec4s);
    }
}
