/*
 * Mutable float x and y pair used for positions, origins and control points.
 */
package com.dalrario.symbol;

public final class Point {
    public float x;
    public float y;

    public Point(float xV, float yV)
    {
        x = xV;
        y = yV;
    }
}
