package com.zalranex.tv.utils;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

/**
 * 把SVG路径数据（M L H V C S Z，大小写）画成单色图形
 */
public class Svg {
    private final int color;
    private final float viewportWidth;
    private final float viewportHeight;
    private final Path path;

    /** 解析中的路径数据和位置 */
    private String data;
    private int pos;

    public Svg(int color, String path, float viewportWidth, float viewportHeight) {
        this.color = color;
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        this.path = parse(path == null ? "" : path);
    }

    /**
     * 按视口缩放到w x h的Drawable
     */
    public Drawable toDrawable(int w, int h) {
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, viewportWidth, viewportHeight));
        Paint paint = drawable.getPaint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        drawable.setIntrinsicWidth(w);
        drawable.setIntrinsicHeight(h);
        return drawable;
    }

    private Path parse(String d) {
        data = d;
        pos = 0;
        Path p = new Path();
        char cmd = 0;
        // 当前点、子路径起点、上一个三次曲线的第二控制点
        float cx = 0, cy = 0, sx = 0, sy = 0, lx = 0, ly = 0;
        while (true) {
            skipSeparators();
            if (pos >= data.length()) {
                break;
            }
            char c = data.charAt(pos);
            if (Character.isLetter(c)) {
                cmd = c;
                pos++;
            } else if (cmd == 0) {
                throw new IllegalArgumentException("svg path: number without command at " + pos);
            }
            boolean rel = Character.isLowerCase(cmd);
            float ox = rel ? cx : 0, oy = rel ? cy : 0;
            switch (Character.toUpperCase(cmd)) {
                case 'M':
                    cx = ox + number();
                    cy = oy + number();
                    p.moveTo(cx, cy);
                    sx = cx;
                    sy = cy;
                    // 后续的坐标对按lineTo处理
                    cmd = rel ? 'l' : 'L';
                    break;
                case 'L':
                    cx = ox + number();
                    cy = oy + number();
                    p.lineTo(cx, cy);
                    break;
                case 'H':
                    cx = ox + number();
                    p.lineTo(cx, cy);
                    break;
                case 'V':
                    cy = oy + number();
                    p.lineTo(cx, cy);
                    break;
                case 'C': {
                    float x1 = ox + number(), y1 = oy + number();
                    lx = ox + number();
                    ly = oy + number();
                    cx = ox + number();
                    cy = oy + number();
                    p.cubicTo(x1, y1, lx, ly, cx, cy);
                    continue;
                }
                case 'S': {
                    // 第一控制点是上一段第二控制点关于当前点的对称点
                    float x1 = 2 * cx - lx, y1 = 2 * cy - ly;
                    lx = ox + number();
                    ly = oy + number();
                    cx = ox + number();
                    cy = oy + number();
                    p.cubicTo(x1, y1, lx, ly, cx, cy);
                    continue;
                }
                case 'Z':
                    p.close();
                    cx = sx;
                    cy = sy;
                    // Z没有参数，之后必须是新命令
                    cmd = 0;
                    break;
                default:
                    throw new IllegalArgumentException("svg path: unsupported command " + cmd);
            }
            // 非曲线命令后，S的对称点就是当前点
            lx = cx;
            ly = cy;
        }
        data = null;
        return p;
    }

    private void skipSeparators() {
        while (pos < data.length()) {
            char c = data.charAt(pos);
            if (c != ',' && !Character.isWhitespace(c)) {
                break;
            }
            pos++;
        }
    }

    /**
     * 读一个数字，"1.5.5"读作1.5和.5，"-"也是分隔
     */
    private float number() {
        skipSeparators();
        int start = pos, n = data.length();
        if (pos < n && (data.charAt(pos) == '-' || data.charAt(pos) == '+')) {
            pos++;
        }
        boolean dot = false, digits = false;
        while (pos < n) {
            char c = data.charAt(pos);
            if (c >= '0' && c <= '9') {
                digits = true;
            } else if (c == '.' && !dot) {
                dot = true;
            } else {
                break;
            }
            pos++;
        }
        if (digits && pos < n && (data.charAt(pos) == 'e' || data.charAt(pos) == 'E')) {
            int mark = pos++;
            if (pos < n && (data.charAt(pos) == '-' || data.charAt(pos) == '+')) {
                pos++;
            }
            int expStart = pos;
            while (pos < n && Character.isDigit(data.charAt(pos))) {
                pos++;
            }
            if (pos == expStart) {
                pos = mark;
            }
        }
        if (!digits) {
            throw new IllegalArgumentException("svg path: number expected at " + start);
        }
        return Float.parseFloat(data.substring(start, pos));
    }
}
