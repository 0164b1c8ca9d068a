package com.example.utilities;

import android.graphics.Path;
import android.graphics.RectF;

/** The shapes a brush draws, added to a Path. */
public class BrushTypes {

    public static final int[] RAINBOW = {0xFFFF0000, 0xFFFF7F00, 0xFFFFFF00, 0xFF00FF00, 0xFF0000FF, 0xFF4B0082, 0xFF9400D3};

    /** Adds shape typepos (1-7) of brush size size centred on (x, y). */
    public void addShape(Path path, int typepos, float size, float x, float y) {
        switch (typepos) {
            case 1: addtype1(path, x, y, size, 3f); break;
            case 2: addtype2(path, x - size, y - size, x + size, y + size); break;
            case 3: addtype3(path, x - size, y - size, x + size, y + size); break;
            case 4: addtype4(size, path, x, y); break;
            case 5: addtype5(size / 5, path, x, y); break;
            case 6: addtype6(size, path, x, y); break;
            case 7: addtype7(size / 4, path, x, y); break;
        }
    }

    /** A wave of the given number of waves, from halfLength left of (x, y) to halfLength right of it. */
    public void addtype1(Path path, float x, float y, float halfLength, float waves) {
        float step = halfLength / waves;
        path.moveTo(x - halfLength, y);
        for (int i = 0; i < Math.round(2 * waves); i++) {
            float left = x - halfLength + i * step;
            path.quadTo(left + step / 2, i % 2 == 0 ? y - step : y + step, left + step, y);
        }
    }

    /** A rectangle. */
    public void addtype2(Path path, float left, float top, float right, float bottom) {
        path.addRect(left, top, right, bottom, Path.Direction.CW);
    }

    /** An oval. */
    public void addtype3(Path path, float left, float top, float right, float bottom) {
        path.addOval(new RectF(left, top, right, bottom), Path.Direction.CW);
    }

    /** A heart, as wide as 64 + size, its notch on (x, y). */
    public void addtype4(float size, Path path, float x, float y) {
        float w = (64 + size) / 2, h = (44 + size) / 2, tip = (70 + size) / 2;
        path.moveTo(x, y);
        path.cubicTo(x, y - h, x - tip, y - h, x - w, y);
        path.cubicTo(x - w, y, x - w, y + h, x, y + tip);
        path.cubicTo(x, y + tip, x + w, y + h, x + w, y);
        path.cubicTo(x + tip, y - h, x, y - h, x, y);
    }

    /** A five-pointed star of radius 5 * scale. */
    public void addtype5(float scale, Path path, float x, float y) {
        for (int i = 0; i < 10; i++) {
            double r = (i % 2 == 0 ? 5 : 2) * scale, a = Math.PI * i / 5 - Math.PI / 2;
            float px = x + (float) (r * Math.cos(a)), py = y + (float) (r * Math.sin(a));
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        path.close();
    }

    /** A drop, its point up. */
    public void addtype6(float size, Path path, float x, float y) {
        float r = (15 + size) / 2, top = y - (45 + size) / 2;
        path.moveTo(x, top);
        path.cubicTo(x, top, x - r, y - r, x - r, y);
        path.cubicTo(x - r, y, x - r, y + r, x, y + r);
        path.cubicTo(x, y + r, x + r, y + r, x + r, y);
        path.cubicTo(x + r, y, x + r, y - r, x, top);
    }

    /** A triangle of radius 4 * scale, its point up. */
    public void addtype7(float scale, Path path, float x, float y) {
        float r = 4 * scale;
        path.moveTo(x, y - r);
        path.lineTo(x + 0.866f * r, y + r / 2);
        path.lineTo(x - 0.866f * r, y + r / 2);
        path.close();
    }
}
