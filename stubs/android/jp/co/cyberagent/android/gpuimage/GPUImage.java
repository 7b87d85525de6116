// A plain stand-in for the modified GPUImage library (jp.co.cyberagent.android.gpuimage), whose renderer needs OpenGL, which does not run in the host.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

/** Holds the renderer; there is no GL thread here, so {@link #runOnGLThread} runs the task at once on the calling thread. */
public class GPUImage {

    private final GPUImageRenderer renderer = new GPUImageRenderer();

    public GPUImage(Context context) {
    }

    public GPUImageRenderer getRenderer() {
        return renderer;
    }

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
