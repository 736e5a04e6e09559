/*
 * Holds a float x and y point that PinView converts from source image to view coordinates.
 */
package com.calvodex.wifimonitor.drawing;

public class MECoordinates {

    float x;
    float y;

    public MECoordinates(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getCoordinateX() {
        return x;
    }

    public float getCoordinateY() {
        return y;
    }
}
