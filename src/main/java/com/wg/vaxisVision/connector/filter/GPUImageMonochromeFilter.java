package com.wg.vaxisVision.connector.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Monochrome: each pixel becomes its BT.601 luma times one colour of the picker (SelectColorView):
 * 0 gray #E8E8E8, 1 red #FF2E2E, 2 green #66FF52, 3 blue #3261FF. Alpha is kept.
 */
public class GPUImageMonochromeFilter extends GPUImageFilter {
    private int uniformFilterColorLocation;
    private int colorIndex;

    /** The picker's colours, r g b a on 0–1. */
    private static final float[][] COLORS = {
            {0xE8 / 255f, 0xE8 / 255f, 0xE8 / 255f, 1f},
            {0xFF / 255f, 0x2E / 255f, 0x2E / 255f, 1f},
            {0x66 / 255f, 0xFF / 255f, 0x52 / 255f, 1f},
            {0x32 / 255f, 0x61 / 255f, 0xFF / 255f, 1f}
    };

    public static final String MONOCHROME_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform lowp vec4 filterColor;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp float luminance = dot(textureColor.rgb, vec3(0.299, 0.587, 0.114));\n" +
            "    gl_FragColor = vec4(luminance * filterColor.rgb, textureColor.a);\n" +
            " }";

    public GPUImageMonochromeFilter() {
        super(NO_FILTER_VERTEX_SHADER, MONOCHROME_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        uniformFilterColorLocation = GLES20.glGetUniformLocation(getProgram(), "filterColor");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setColorIndex(colorIndex);
    }

    /**
     * @param colorIndex 颜色序号 0–3; another value is taken as 0
     */
    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex >= 0 && colorIndex < COLORS.length ? colorIndex : 0;
        setFloatVec4(uniformFilterColorLocation, COLORS[this.colorIndex]);
    }
}
