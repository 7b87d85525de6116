// A plain stand-in for the modified GPUImage library (jp.co.cyberagent.android.gpuimage), whose renderer needs OpenGL, which does not run in the host.
package jp.co.cyberagent.android.gpuimage.filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A filter: its shaders, the fork's serial number (the sort key of a filter chain, 0 unless set)
 * and the uniform values set on it. There is no GL: the program is 0, onInit and onInitialized do
 * nothing (nothing calls them here), and each setFloat/setInteger/setFloatVec4/setUniformMatrix4f
 * is recorded, in order, as {location, value}.
 */
public class GPUImageFilter {

    public static final String NO_FILTER_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    public static final String NO_FILTER_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    private final String vertexShader;
    private final String fragmentShader;
    private int serialNumber;
    private final List<Object[]> uniformHistory = Collections.synchronizedList(new ArrayList<>());

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public void onInit() {
    }

    public void onInitialized() {
    }

    public int getProgram() {
        return 0;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    protected void setInteger(int location, int intValue) {
        uniformHistory.add(new Object[]{location, intValue});
    }

    protected void setFloat(int location, float floatValue) {
        uniformHistory.add(new Object[]{location, floatValue});
    }

    protected void setFloatVec4(int location, float[] arrayValue) {
        uniformHistory.add(new Object[]{location, arrayValue.clone()});
    }

    protected void setUniformMatrix4f(int location, float[] matrix) {
        uniformHistory.add(new Object[]{location, matrix.clone()});
    }

    /** The uniform values set so far, oldest first, each {location, value}. */
    public List<Object[]> getUniformHistory() {
        return new ArrayList<>(uniformHistory);
    }
}
