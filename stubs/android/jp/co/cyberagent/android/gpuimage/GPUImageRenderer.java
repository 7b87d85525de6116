// A plain stand-in for the modified GPUImage library (jp.co.cyberagent.android.gpuimage), whose renderer needs OpenGL, which does not run in the host.
package jp.co.cyberagent.android.gpuimage;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * The fork's frame read-back: while {@link #setIsBeginRead(boolean)} is on, every frame the view
 * shows is handed to the frame-processing callback as RGBA bytes (4 a pixel, row by row, top row
 * first), with its width and height, on the thread that showed it. Filters are not applied here.
 */
public class GPUImageRenderer {

    private volatile Function3<byte[], Integer, Integer, Unit> frameProcessing;
    private volatile boolean isBeginRead;

    public void setFrameProcessing(Function3<byte[], Integer, Integer, Unit> frameProcessing) {
        this.frameProcessing = frameProcessing;
    }

    public void setIsBeginRead(boolean isBeginRead) {
        this.isBeginRead = isBeginRead;
    }

    /** Called by the view for each shown frame (ARGB ints). */
    void onFrameDrawn(int[] argb, int width, int height) {
        Function3<byte[], Integer, Integer, Unit> callback = frameProcessing;
        if (!isBeginRead || callback == null) return;
        byte[] rgba = new byte[argb.length * 4];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            rgba[4 * i] = (byte) (c >> 16);
            rgba[4 * i + 1] = (byte) (c >> 8);
            rgba[4 * i + 2] = (byte) c;
            rgba[4 * i + 3] = (byte) (c >>> 24);
        }
        callback.invoke(rgba, width, height);
    }
}
