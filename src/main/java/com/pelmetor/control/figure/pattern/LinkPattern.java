/*
 * Shape contract for figures defined by a start point and an end point.
 */
package com.pelmetor.control.figure.pattern;

public interface LinkPattern extends Pattern {

    void setStartX(double startX);

    double getStartX();

    void setStartY(double startY);

    double getStartY();

    void setEndX(double endX);

    double getEndX();

    void setEndY(double endY);

    double getEndY();
}
