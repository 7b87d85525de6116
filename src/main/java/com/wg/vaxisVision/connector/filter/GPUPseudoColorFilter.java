/*
 * Colours a frame by exposure band in a single fragment pass, with the library's pass-through
 * vertex shader. The filter declares no uniforms of its own, so nothing needs setting after
 * construction.
 */
package com.wg.vaxisVision.connector.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * False colour (伪彩) for judging exposure: by BT.601 luma, under 2% purple, under 10% blue,
 * 38–48% green (middle grey), 52–58% pink (skin), 90–98% yellow, above 98% red; everything else
 * the luma as grey. Alpha is kept.
 */
public class GPUPseudoColorFilter extends GPUImageFilter {

    /**
     * The branches are tested in order and the first match wins. Lumas in the gaps (10–38%,
     * 48–52%, 58–90%) keep the grey set before the chain. Example: pure white has luma 0.299 +
     * 0.587 + 0.114 = 1.0, misses every earlier band and shows red.
     */
    public static final String PSEUDO_COLOR_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp float luminance = dot(textureColor.rgb, vec3(0.299, 0.587, 0.114));\n" +
            "    lowp vec3 color = vec3(luminance);\n" +
            "    if (luminance < 0.02) {\n" +
            "        color = vec3(0.5, 0.0, 0.5);\n" +
            "    } else if (luminance < 0.10) {\n" +
            "        color = vec3(0.0, 0.0, 1.0);\n" +
            "    } else if (luminance >= 0.38 && luminance < 0.48) {\n" +
            "        color = vec3(0.0, 0.8, 0.0);\n" +
            "    } else if (luminance >= 0.52 && luminance < 0.58) {\n" +
            "        color = vec3(1.0, 0.5, 0.7);\n" +
            "    } else if (luminance >= 0.90 && luminance < 0.98) {\n" +
            "        color = vec3(1.0, 1.0, 0.0);\n" +
            "    } else if (luminance >= 0.98) {\n" +
            "        color = vec3(1.0, 0.0, 0.0);\n" +
            "    }\n" +
            "    gl_FragColor = vec4(color, textureColor.a);\n" +
            " }";

    public GPUPseudoColorFilter() {
        super(NO_FILTER_VERTEX_SHADER, PSEUDO_COLOR_FRAGMENT_SHADER);
    }
}
