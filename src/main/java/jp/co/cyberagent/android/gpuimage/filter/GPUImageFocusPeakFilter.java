/*
 * Highlights in-focus edges by painting pixels whose local brightness change is strong enough with
 * a solid marker colour and leaving the rest of the image unchanged. All the work is done by one
 * GLSL source string, which the constructor hands to the two-pass base filter for both passes. The
 * behaviour is set by four shader uniforms: a bypass flag, an edge gain, a threshold and a colour
 * index.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFocusPeakFilter extends GPUImageTwoPassFilter {

    /**
     * The gradient uses only the red channel of the four direct neighbours, and the centre sample
     * cancels out, so h is bottom minus top and v is right minus left. Example: top 0.2, bottom
     * 0.6, left and right 0.5 give h 0.4, v 0 and mag 0.4 times edgeStrength; with gain 1 and
     * threshold 0.3 the pixel is recoloured. isClose equal to 1 skips all of this and outputs the
     * sampled colour. A colorIndex outside 0 to 3 leaves edge pixels in their original colour, and
     * below-threshold pixels always keep it.
     */
    public static final String SOBEL_EDGE_DETECTION = "" +
            "precision highp float;\n" +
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

    public GPUImageFocusPeakFilter() {
        // The same source string fills every shader argument of the base constructor, so the first
        // and second pass run the identical edge-marking program.
        super(SOBEL_EDGE_DETECTION, SOBEL_EDGE_DETECTION, SOBEL_EDGE_DETECTION, SOBEL_EDGE_DETECTION);
    }
}
