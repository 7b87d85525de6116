// A small working replacement for the libyuv JNI wrapper (com.libyuv.util.YuvUtil), which is not served: only what the connector calls.
package com.libyuv.util;

/** Colour conversions of the libyuv wrapper, in Java. */
public class YuvUtil {

    /**
     * libyuv's ARGBToNV21: ARGB as libyuv means it (0xAARRGGBB little-endian, so the bytes of a
     * pixel are B,G,R,A), row by row, to NV21: width*height luma bytes, then V,U for each 2x2
     * block (their average), BT.601 limited range.
     */
    public static byte[] ARGBToNV21(byte[] argb, int width, int height) {
        int frameSize = width * height;
        int chromaWidth = (width + 1) / 2, chromaHeight = (height + 1) / 2;
        byte[] nv21 = new byte[frameSize + chromaWidth * chromaHeight * 2];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int p = 4 * (j * width + i);
                int b = argb[p] & 0xFF, g = argb[p + 1] & 0xFF, r = argb[p + 2] & 0xFF;
                nv21[j * width + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
            }
        }
        for (int cj = 0; cj < chromaHeight; cj++) {
            for (int ci = 0; ci < chromaWidth; ci++) {
                int r = 0, g = 0, b = 0, n = 0;
                for (int j = 2 * cj; j < Math.min(height, 2 * cj + 2); j++) {
                    for (int i = 2 * ci; i < Math.min(width, 2 * ci + 2); i++) {
                        int p = 4 * (j * width + i);
                        b += argb[p] & 0xFF;
                        g += argb[p + 1] & 0xFF;
                        r += argb[p + 2] & 0xFF;
                        n++;
                    }
                }
                r /= n;
                g /= n;
                b /= n;
                int o = frameSize + 2 * (cj * chromaWidth + ci);
                nv21[o] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                nv21[o + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
            }
        }
        return nv21;
    }
}
