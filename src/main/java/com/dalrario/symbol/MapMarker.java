package com.dalrario.symbol;

/**
 * A picked or located place on the map: its position in map units, its name and district code.
 */
public final class MapMarker
{
    private final Point position;
    private final String name;
    private final String code;

    public MapMarker(Point position, String name, String code)
    {
        this.position = position;
        this.name = name;
        this.code = code;
    }

    public final Point getPosition()
    {
        return position;
    }

    public final String getCode()
    {
        return code;
    }
}
