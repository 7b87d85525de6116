// A plain stand-in for the modified GPUImage library (jp.co.cyberagent.android.gpuimage), whose renderer needs OpenGL, which does not run in the host.
package jp.co.cyberagent.android.gpuimage;

/**
 * The library's YUV conversions, in Java. Input: an NV21 frame (width*height luma bytes, then
 * interleaved V,U bytes for each 2x2 block), BT.601 limited range. Output: one int a pixel, row by
 * row.
 */
public class GPUImageNativeLibrary {

    /** NV21 to ARGB ints (0xAARRGGBB, as android.graphics.Color), alpha 255. */
    public static void YUVtoARBG(byte[] yuv, int width, int height, int[] out) {
        convert(yuv, width, height, out, false);
    }

    /** NV21 to ints 0xAABBGGRR, that is R,G,B,A bytes in little-endian memory (a GL RGBA texture). */
    public static void YUVtoRBGA(byte[] yuv, int width, int height, int[] out) {
        convert(yuv, width, height, out, true);
    }

    private static void convert(byte[] yuv, int width, int height, int[] out, boolean rgbaOrder) {
        int frameSize = width * height;
        int chromaStride = (width + 1) / 2 * 2;
        for (int j = 0; j < height; j++) {
            int uvRow = frameSize + (j >> 1) * chromaStride;
            for (int i = 0; i < width; i++) {
                int c = (yuv[j * width + i] & 0xFF) - 16;
                int uv = uvRow + (i >> 1) * 2;
                int e = (yuv[uv] & 0xFF) - 128;     // V (Cr)
                int d = (yuv[uv + 1] & 0xFF) - 128; // U (Cb)
                int r = clamp((298 * c + 409 * e + 128) >> 8);
                int g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
                int b = clamp((298 * c + 516 * d + 128) >> 8);
                out[j * width + i] = rgbaOrder
                        ? 0xFF000000 | (b << 16) | (g << 8) | r
                        : 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }
}
