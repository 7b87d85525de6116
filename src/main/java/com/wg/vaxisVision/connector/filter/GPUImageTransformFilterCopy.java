package com.wg.vaxisVision.connector.filter;

import android.opengl.GLES20;

import com.wg.vaxisVision.connector.utils.YLTransform3D;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Moves the picture's vertices through a 3D transform (YLTransform3D, laid out like CATransform3D:
 * m41..m43 translate), so a scale of y 0.5 shows the picture at half height, centred. Starts as
 * the identity.
 */
public class GPUImageTransformFilterCopy extends GPUImageFilter {
    private int uniformTransformMatrixLocation;
    private float[] transform3D = {1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f};

    public static final String TRANSFORM_VERTEX_SHADER = " attribute vec4 position;\n" +
            " attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            " uniform mat4 transformMatrix;\n" +
            " \n" +
            " varying vec2 textureCoordinate;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            " }";

    public GPUImageTransformFilterCopy() {
        super(TRANSFORM_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        uniformTransformMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "transformMatrix");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setUniformMatrix4f(uniformTransformMatrixLocation, transform3D);
    }

    public void setTransform3D(YLTransform3D t) {
        // Row by row, which is OpenGL's column-major order for this layout.
        transform3D = new float[]{
                t.getM11(), t.getM12(), t.getM13(), t.getM14(),
                t.getM21(), t.getM22(), t.getM23(), t.getM24(),
                t.getM31(), t.getM32(), t.getM33(), t.getM34(),
                t.getM41(), t.getM42(), t.getM43(), t.getM44()};
        setUniformMatrix4f(uniformTransformMatrixLocation, transform3D);
    }
}
