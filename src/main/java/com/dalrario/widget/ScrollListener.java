/*
 * Empty interface; PicScrollView holds a field of this type.
 */
package com.dalrario.widget;

public interface ScrollListener {
}
