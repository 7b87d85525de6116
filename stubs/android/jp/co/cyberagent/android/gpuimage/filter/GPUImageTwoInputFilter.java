// A plain stand-in for the modified GPUImage library (jp.co.cyberagent.android.gpuimage), whose renderer needs OpenGL, which does not run in the host.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

/** A filter with a second input picture, the bitmap. */
public class GPUImageTwoInputFilter extends GPUImageFilter {

    public static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "attribute vec4 inputTextureCoordinate2;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "    textureCoordinate2 = inputTextureCoordinate2.xy;\n"
            + "}";

    private Bitmap bitmap;

    public GPUImageTwoInputFilter(String fragmentShader) {
        this(VERTEX_SHADER, fragmentShader);
    }

    public GPUImageTwoInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null && bitmap.isRecycled()) return;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
