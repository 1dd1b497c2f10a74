package com.dalrario.symbol;

/**
 * One piece of a Polyline. Its start point is read only for the first segment.
 */
public final class PathSegment {
    public int type = 0;			// 0 is a line segement, 1 is a Bezier curve

    public Point start = null;
    public Point end = null;
    public Point control1 = null;
    public Point control2 = null;



    public PathSegment(Point s, Point e)
    {
        type = 0;		// 0 is a line segement
        start = s;
        end = e;
    }

    /**
     * Cubic curve from start to end, pulled toward control1 and then control2.
     */
    public PathSegment(Point s, Point e, Point c1, Point c2)
    {
        type = 1;		// 1 is a bezier segement.

        start = s;
        end = e;
        control1 = c1;
        control2 = c2;
    }
}
