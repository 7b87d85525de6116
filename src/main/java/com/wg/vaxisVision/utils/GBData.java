package com.wg.vaxisVision.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * Reads back what a view shows.
 */
public class GBData {
    private static boolean drawing = false;

    /**
     * The colour the view draws at (x, y), clamped into the view. A call made while the view is
     * being drawn for this (from its own onDraw) gives transparent, so the read does not recurse.
     */
    public static int getColor(int x, int y, View view) {
        if (drawing || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return Color.TRANSPARENT;
        }
        drawing = true;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            view.draw(new Canvas(bitmap));
            return bitmap.getPixel(Math.min(Math.max(x, 0), view.getWidth() - 1),
                    Math.min(Math.max(y, 0), view.getHeight() - 1));
        } finally {
            bitmap.recycle();
            drawing = false;
        }
    }
}
