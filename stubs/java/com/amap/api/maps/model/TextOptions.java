/* Stand-in for AMap 3D map SDK (not served): a text label placed at a map position. */
package com.amap.api.maps.model;

import android.graphics.Typeface;

/**
 * Builder for a map text label's settings: each setter stores its value and returns this for
 * chaining. The alignment given to align() is kept but cannot be read back, unlike AMap's class,
 * which offers getAlignX and getAlignY.
 */
public final class TextOptions {
    private LatLng position;
    private String text;
    private int fontColor = 0xff000000;
    private int backgroundColor = 0;
    private int fontSize = 20;
    private float rotate;
    private int alignX, alignY;
    private float zIndex;
    private Typeface typeface = Typeface.DEFAULT;

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions fontColor(int color) {
        fontColor = color;
        return this;
    }

    public TextOptions backgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public TextOptions fontSize(int size) {
        fontSize = size;
        return this;
    }

    public TextOptions rotate(float degrees) {
        rotate = degrees;
        return this;
    }

    public TextOptions align(int x, int y) {
        alignX = x;
        alignY = y;
        return this;
    }

    public TextOptions zIndex(float z) {
        zIndex = z;
        return this;
    }

    public TextOptions typeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public float getRotate() {
        return rotate;
    }

    public float getZIndex() {
        return zIndex;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
