// A plain stand-in for the modified GPUImage library (jp.co.cyberagent.android.gpuimage), whose renderer needs OpenGL, which does not run in the host.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

/**
 * Shows the last preview frame as a Bitmap that fills the view (an ImageView child, FIT_XY). A
 * frame (NV21) is converted to ARGB with {@link GPUImageNativeLibrary#YUVtoARBG}, turned by the
 * rotation, then mirrored as {@link #setReversal} says (left-right and top-bottom of the shown
 * picture); the renderer hands it back while reading (see {@link GPUImageRenderer}). The filter
 * is only held (no GL), so the picture is shown unfiltered. Frames may come from any thread; the
 * Bitmap is put on the view on the main thread.
 */
public class GPUImageView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GPUImage gpuImage;
    private final ImageView imageView;
    private GPUImageFilter filter;
    private int renderMode = 1; // continuously
    private Rotation rotation = Rotation.NORMAL;
    private boolean flipHorizontal, flipVertical;
    private int[] frame;            // the last frame, ARGB, as it came
    private int frameWidth, frameHeight;
    private int[] shown;            // the frame as shown: rotated and mirrored
    private int shownWidth, shownHeight;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gpuImage = new GPUImage(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setRotation(Rotation rotation) {
        synchronized (this) {
            this.rotation = rotation;
        }
        redraw();
    }

    public void updatePreviewFrame(byte[] data, int width, int height) {
        updatePreviewFrame(data, width, height, false);
    }

    /** The last argument is the fork's; this stand-in shows every frame the same way. */
    public void updatePreviewFrame(byte[] data, int width, int height, boolean flag) {
        int[] argb = new int[width * height];
        GPUImageNativeLibrary.YUVtoARBG(data, width, height, argb);
        synchronized (this) {
            frame = argb;
            frameWidth = width;
            frameHeight = height;
        }
        redraw();
    }

    /** Mirrors the shown picture: left-right when horizontal, top-bottom when vertical (null = off); isLand is not needed here. */
    public void setReversal(Boolean horizontal, Boolean vertical, boolean isLand) {
        synchronized (this) {
            flipHorizontal = Boolean.TRUE.equals(horizontal);
            flipVertical = Boolean.TRUE.equals(vertical);
        }
        redraw();
    }

    public void resetReversal() {
        setReversal(false, false, false);
    }

    /** The ARGB colour shown at (x, y) in this view's coordinates; 0 before the first frame. */
    public synchronized int getColor(float x, float y) {
        if (shown == null || getWidth() <= 0 || getHeight() <= 0) return 0;
        int px = Math.max(0, Math.min(shownWidth - 1, (int) (x * shownWidth / getWidth())));
        int py = Math.max(0, Math.min(shownHeight - 1, (int) (y * shownHeight / getHeight())));
        return shown[py * shownWidth + px];
    }

    /**
     * Saves the shown picture as a JPEG to Pictures/folderName/fileName (public storage), asks the
     * media scanner to add it, and tells the listener on the main thread with the file's Uri (null
     * if it could not be written).
     */
    public void saveToPictures(String folderName, String fileName, OnPictureSavedListener listener) {
        final Bitmap bitmap;
        synchronized (this) {
            bitmap = shown != null
                    ? Bitmap.createBitmap(shown, shownWidth, shownHeight, Bitmap.Config.ARGB_8888)
                    : Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        }
        new Thread(() -> {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    folderName + "/" + fileName);
            Uri uri = null;
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) uri = Uri.fromFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (uri != null) MediaScannerConnection.scanFile(getContext(), new String[]{file.toString()}, null, null);
            final Uri saved = uri;
            mainHandler.post(() -> {
                if (listener != null) listener.onPictureSaved(saved);
            });
        }, "GPUImageView-save").start();
    }

    private void redraw() {
        final int[] picture;
        final int w, h;
        synchronized (this) {
            if (frame == null) return;
            boolean turned = rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270;
            w = turned ? frameHeight : frameWidth;
            h = turned ? frameWidth : frameHeight;
            picture = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int sx, sy;
                    switch (rotation) {
                        case ROTATION_90: sx = y; sy = frameHeight - 1 - x; break;
                        case ROTATION_180: sx = frameWidth - 1 - x; sy = frameHeight - 1 - y; break;
                        case ROTATION_270: sx = frameWidth - 1 - y; sy = x; break;
                        default: sx = x; sy = y;
                    }
                    int dx = flipHorizontal ? w - 1 - x : x;
                    int dy = flipVertical ? h - 1 - y : y;
                    picture[dy * w + dx] = frame[sy * frameWidth + sx];
                }
            }
            shown = picture;
            shownWidth = w;
            shownHeight = h;
        }
        gpuImage.getRenderer().onFrameDrawn(picture, w, h);
        Bitmap bitmap = Bitmap.createBitmap(picture, w, h, Bitmap.Config.ARGB_8888);
        mainHandler.post(() -> imageView.setImageBitmap(bitmap));
    }

    public interface OnPictureSavedListener {
        void onPictureSaved(Uri uri);
    }
}
