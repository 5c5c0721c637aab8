/*
 * Shape contract for figures described by a bounding box: top-left corner, width and height.
 */
package com.pelmetor.control.figure.pattern;

public interface AreaPattern extends Pattern {
    void setX(double x);

    double getX();

    void setY(double y);

    double getY();

    void setWidth(double width);

    double getWidth();

    void setHeight(double height);

    double getHeight();
}
