// A plain stand-in for the modified GPUImage library (jp.co.cyberagent.android.gpuimage), whose renderer needs OpenGL, which does not run in the host.
package jp.co.cyberagent.android.gpuimage.filter;

/** Colour lookup through a 512x512 LUT picture (8x8 tiles of 64x64), the bitmap. */
public class GPUImageLookupFilter extends GPUImageTwoInputFilter {

    public static final String LOOKUP_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main() {\n"
            + "    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp float blue = color.b * 63.0;\n"
            + "    highp vec2 q1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));\n"
            + "    highp vec2 q2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));\n"
            + "    highp vec2 inTile = 0.5 / 512.0 + (63.0 / 512.0) * color.rg;\n"
            + "    lowp vec4 c1 = texture2D(inputImageTexture2, q1 * 0.125 + inTile);\n"
            + "    lowp vec4 c2 = texture2D(inputImageTexture2, q2 * 0.125 + inTile);\n"
            + "    gl_FragColor = vec4(mix(c1, c2, fract(blue)).rgb, color.a);\n"
            + "}";

    public GPUImageLookupFilter() {
        super(LOOKUP_FRAGMENT_SHADER);
    }
}
