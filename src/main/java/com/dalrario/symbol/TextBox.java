/*
 * Rectangle in unscaled coordinates; LabelLayer scales it into a TextView's screen bounds.
 */
package com.dalrario.symbol;

final class TextBox {
    public float x;
    public float y;
    public float width;
    public float height;
}
