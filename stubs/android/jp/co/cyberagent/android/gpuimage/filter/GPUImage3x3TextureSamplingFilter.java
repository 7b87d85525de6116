// A plain stand-in for the modified GPUImage library (jp.co.cyberagent.android.gpuimage), whose renderer needs OpenGL, which does not run in the host.
package jp.co.cyberagent.android.gpuimage.filter;

/** A filter whose fragment shader reads the 3x3 neighbourhood of each pixel (the coordinates come from this vertex shader). */
public class GPUImage3x3TextureSamplingFilter extends GPUImageFilter {

    public static final String THREE_X_THREE_TEXTURE_SAMPLING_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform highp float texelWidth;\n"
            + "uniform highp float texelHeight;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 leftTextureCoordinate;\n"
            + "varying vec2 rightTextureCoordinate;\n"
            + "varying vec2 topTextureCoordinate;\n"
            + "varying vec2 topLeftTextureCoordinate;\n"
            + "varying vec2 topRightTextureCoordinate;\n"
            + "varying vec2 bottomTextureCoordinate;\n"
            + "varying vec2 bottomLeftTextureCoordinate;\n"
            + "varying vec2 bottomRightTextureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    vec2 dx = vec2(texelWidth, 0.0);\n"
            + "    vec2 dy = vec2(0.0, texelHeight);\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "    leftTextureCoordinate = textureCoordinate - dx;\n"
            + "    rightTextureCoordinate = textureCoordinate + dx;\n"
            + "    topTextureCoordinate = textureCoordinate - dy;\n"
            + "    topLeftTextureCoordinate = textureCoordinate - dx - dy;\n"
            + "    topRightTextureCoordinate = textureCoordinate + dx - dy;\n"
            + "    bottomTextureCoordinate = textureCoordinate + dy;\n"
            + "    bottomLeftTextureCoordinate = textureCoordinate - dx + dy;\n"
            + "    bottomRightTextureCoordinate = textureCoordinate + dx + dy;\n"
            + "}";

    /**
     * This stub never sets texelWidth or texelHeight. GPUImage's own class sets them to lineSize
     * divided by the output width and height (1/width and 1/height by default) when the output
     * size changes.
     */
    public GPUImage3x3TextureSamplingFilter(String fragmentShader) {
        super(THREE_X_THREE_TEXTURE_SAMPLING_VERTEX_SHADER, fragmentShader);
    }
}
