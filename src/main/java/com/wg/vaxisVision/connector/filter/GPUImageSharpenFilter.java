/*
 * Sharpens each frame on the GPU, with the 3x3 sampling base class supplying the four neighbour
 * coordinates the shader reads. The strength is kept in the sharpness field and reaches the
 * shader's uniform two ways: setSharpness pushes it at once, and onInitialized pushes the stored
 * value again once the program exists. A value set before the filter is initialised is therefore
 * kept.
 */
package com.wg.vaxisVision.connector.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter;

/**
 * Sharpen: each pixel plus sharpness times its difference from the four direct neighbours
 * (centre * (1 + 4s) - (left + right + top + bottom) * s). setSharpness takes the slider's
 * 0–100 and maps it to s = 0–4; 0 leaves the picture as it is.
 */
public class GPUImageSharpenFilter extends GPUImage3x3TextureSamplingFilter {
    private int uniformSharpnessLocation;
    private float sharpness;

    /**
     * The result is clamped because a strong s on an edge leaves the 0–1 range: with s = 2, a
     * centre of 0.8 and neighbours summing to 1.0, the result is 0.8 * 9 - 1.0 * 2 = 5.2, shown as
     * 1.
     */
    public static final String SHARPEN_FRAGMENT_SHADER = "precision highp float;\n" +
            " \n" +
            " varying vec2 textureCoordinate;\n" +
            " varying vec2 leftTextureCoordinate;\n" +
            " varying vec2 rightTextureCoordinate;\n" +
            " varying vec2 topTextureCoordinate;\n" +
            " varying vec2 bottomTextureCoordinate;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float sharpness;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "    vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 neighbours = texture2D(inputImageTexture, leftTextureCoordinate).rgb +\n" +
            "            texture2D(inputImageTexture, rightTextureCoordinate).rgb +\n" +
            "            texture2D(inputImageTexture, topTextureCoordinate).rgb +\n" +
            "            texture2D(inputImageTexture, bottomTextureCoordinate).rgb;\n" +
            "    vec3 sharpened = textureColor.rgb * (1.0 + 4.0 * sharpness) - neighbours * sharpness;\n" +
            "    gl_FragColor = vec4(clamp(sharpened, 0.0, 1.0), textureColor.a);\n" +
            " }";

    public GPUImageSharpenFilter() {
        super(SHARPEN_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up only after super.onInit has built the program; onInitialized then re-sends any
        // value stored before this point.
        uniformSharpnessLocation = GLES20.glGetUniformLocation(getProgram(), "sharpness");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(uniformSharpnessLocation, sharpness);
    }

    /**
     * @param percentage 锐化程度 0–100
     */
    public void setSharpness(float percentage) {
        // Linear map with no clamping: 50 gives 2.0, 100 gives 4.0, and 150 would give 6.0.
        this.sharpness = percentage / 100f * 4f;
        setFloat(uniformSharpnessLocation, sharpness);
    }
}
