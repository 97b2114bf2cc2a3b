/*
 * Turns a text of dp numbers into four pixel sides, following CSS shorthand. The constructor
 * parses the text into floats, spreads them over top, right, bottom and left by how many there
 * are, and converts each one with MeasuresUtils.DpToPx. Despite their names, the getters return
 * these pixel values.
 */
package com.alsadex.utils;

import android.text.TextUtils;

/**
 * Reads side values given in dp the CSS way, from a text such as "4", "4,8" (vertical,
 * horizontal) or "1,2,3,4" (top, right, bottom, left), and gives them in pixels.
 */
public class MarginBorderUtils {

    private int mTop;
    private int mRight;
    private int mBottom;
    private int mLeft;

    public MarginBorderUtils(String values, String separator) {
        float[] v = parse(values, separator);
        switch (v.length) {
            // Empty or null text leaves every side at 0.
            case 0:
                break;
            case 1:
                mTop = mRight = mBottom = mLeft = MeasuresUtils.DpToPx(v[0]);
                break;
            case 2:
            // Three values follow CSS: the third overrides the bottom, so "1,2,3" gives top 1,
            // left and right 2 and bottom 3 (in dp, before conversion).
            case 3:
                mTop = mBottom = MeasuresUtils.DpToPx(v[0]);
                mRight = mLeft = MeasuresUtils.DpToPx(v[1]);
                if (v.length == 3) {
                    mBottom = MeasuresUtils.DpToPx(v[2]);
                }
                break;
            // With more than four values, anything after the fourth is ignored.
            default:
                mTop = MeasuresUtils.DpToPx(v[0]);
                mRight = MeasuresUtils.DpToPx(v[1]);
                mBottom = MeasuresUtils.DpToPx(v[2]);
                mLeft = MeasuresUtils.DpToPx(v[3]);
                break;
        }
    }

    private static float[] parse(String values, String separator) {
        if (TextUtils.isEmpty(values)) {
            return new float[0];
        }
        String[] parts = StringUtils.split(values, separator);
        float[] result = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                result[i] = Float.parseFloat(parts[i].trim());
            } catch (NumberFormatException e) {
                result[i] = 0f;
            }
        }
        return result;
    }

    public int getDpTopValue() {
        return mTop;
    }

    public int getDpRightValue() {
        return mRight;
    }

    public int getDpBottomValue() {
        return mBottom;
    }

    public int getDpLeftValue() {
        return mLeft;
    }
}
