/*
 * Parses an SVG path string once, in the constructor, into an android Path, and hands it out as a
 * filled, anti-aliased single-colour ShapeDrawable. parse() walks the tokens of a Matcher it
 * shares with number(). number() consumes the current token, advances, and updates the more flag
 * that ends parse()'s loop, so the two methods must share tokens and more. Numbers that follow a
 * command without a new letter repeat that command.
 */
package com.zalranex.tv.utils;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把SVG路径数据（M L H V C S Z，大小写）画成单色图形
 */
public class Svg {
    /** 一个命令字母或一个数字："1.5.5"读作1.5和.5，"-"也是分隔 */
    private static final Pattern TOKEN = Pattern.compile("[A-Za-z]|[-+]?(\\d+\\.?\\d*|\\.\\d+)");
    private final int color;
    private final float viewportWidth;
    private final float viewportHeight;
    private final Path path = new Path();
    private Matcher tokens;
    private boolean more;

    public Svg(int color, String path, float viewportWidth, float viewportHeight) {
        this.color = color;
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        parse(path);
    }

    /**
     * 按视口缩放到w x h的Drawable
     */
    public Drawable toDrawable(int w, int h) {
        // PathShape scales the path from the viewport to the drawable's bounds, so a 24 x 24
        // viewport drawn in 48 x 48 bounds doubles every coordinate. w and h only set the
        // intrinsic size.
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, viewportWidth, viewportHeight));
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        drawable.getPaint().setAntiAlias(true);
        drawable.setIntrinsicWidth(w);
        drawable.setIntrinsicHeight(h);
        return drawable;
    }

    private void parse(String data) {
        tokens = TOKEN.matcher(data);
        // 当前点、子路径起点、上一段三次曲线的第二控制点
        float cx = 0, cy = 0, sx = 0, sy = 0, lx = 0, ly = 0;
        char cmd = 0;
        // Empty data finds no token, so the path stays empty. find() skips characters that match
        // neither alternative, such as spaces and commas.
        more = tokens.find();
        while (more) {
            // A number here instead of a letter repeats cmd with the next coordinates. If no
            // command has come yet, cmd is 0 and the default branch throws.
            if (Character.isLetter(tokens.group().charAt(0))) {
                cmd = tokens.group().charAt(0);
                more = tokens.find();
            }
            // Lower-case commands add the current point and upper-case commands add 0. The offset
            // is fixed before any coordinate is read, so every point of one relative C or S is
            // measured from the segment's start point.
            float ox = Character.isLowerCase(cmd) ? cx : 0, oy = Character.isLowerCase(cmd) ? cy : 0;
            // Reflects the previous second control point about the current point: with the current
            // point at (10,10) and lx,ly at (8,6), this gives (12,14). After any segment other
            // than a cubic curve, lx,ly equals the current point, so the reflection is the current
            // point itself.
            float x1 = 2 * cx - lx, y1 = 2 * cy - ly;
            switch (Character.toUpperCase(cmd)) {
                case 'M':
                    // Java evaluates arguments left to right, so the x token is consumed before
                    // the y token.
                    path.moveTo(sx = cx = ox + number(), sy = cy = oy + number());
                    // 后续的坐标对按lineTo处理
                    cmd = Character.isLowerCase(cmd) ? 'l' : 'L';
                    break;
                case 'L':
                    path.lineTo(cx = ox + number(), cy = oy + number());
                    break;
                case 'H':
                    path.lineTo(cx = ox + number(), cy);
                    break;
                case 'V':
                    path.lineTo(cx, cy = oy + number());
                    break;
                case 'C':
                    x1 = ox + number();
                    y1 = oy + number();
                    // fall through: S的第一控制点是上一段第二控制点关于当前点的对称点
                case 'S':
                    // continue skips the reset below, so lx,ly keep this curve's second control
                    // point for a following S.
                    path.cubicTo(x1, y1, lx = ox + number(), ly = oy + number(), cx = ox + number(), cy = oy + number());
                    continue;
                case 'Z':
                    path.close();
                    cx = sx;
                    cy = sy;
                    // Z没有参数，之后必须是新命令
                    cmd = 0;
                    break;
                default:
                    // A letter always starts a new command. An exponent such as 1e-5 splits into
                    // 1, e and -5, and ends in an exception either here or in number().
                    throw new IllegalArgumentException("svg path: unsupported command " + cmd);
            }
            lx = cx;
            ly = cy;
        }
    }

    private float number() {
        // If the data ends where a coordinate is expected, group() throws IllegalStateException. A
        // letter in that place makes parseFloat throw NumberFormatException.
        float value = Float.parseFloat(tokens.group());
        more = tokens.find();
        return value;
    }
}
