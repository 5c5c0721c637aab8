/*
 * Presents a JavaFX ellipse through the bounding-box contract without storing a box of its own: x,
 * y, width and height are all derived from the centre and radii. It has a white fill and a
 * one-unit centred black stroke, and border style and tier behave as in the other patterns.
 */
package com.pelmetor.control.figure.pattern;

import com.pelmetor.control.figure.BorderStyle;

import javafx.scene.Node;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Ellipse;
import javafx.scene.shape.StrokeType;

public class EllipsePattern extends Ellipse implements AreaPattern {
    private BorderStyle borderStyle;
    private int tier;

    public EllipsePattern() {
        super.setFill(Paint.valueOf("#ffffff"));
        super.setStroke(Paint.valueOf("#000000"));
        super.setStrokeWidth(1);
        super.setStrokeType(StrokeType.CENTERED);
    }

    public void setX(double x) {
        // Moving the box shifts the centre by the same amount, while the radius, and so the width,
        // stays put.
        super.setCenterX(x + getWidth() / 2);
    }

    public double getX() {
        return super.getCenterX() - getWidth() / 2;
    }

    public void setY(double y) {
        super.setCenterY(y + getHeight() / 2);
    }

    public double getY() {
        return super.getCenterY() - getHeight() / 2;
    }

    public void setWidth(double width) {
        // getX() is read before the radius changes, so the left edge stays fixed. For example,
        // centre 50 and radiusX 10 give x 40, and setWidth(40) moves the centre to 60 with radiusX
        // 20, leaving x at 40.
        super.setCenterX(getX() + width / 2);
        super.setRadiusX(width / 2);
    }

    public double getWidth() {
        return 2 * super.getRadiusX();
    }

    public void setHeight(double height) {
        super.setCenterY(getY() + height / 2);
        super.setRadiusY(height / 2);
    }

    public double getHeight() {
        return 2 * super.getRadiusY();
    }

    @Override
    public void setBorderStyle(BorderStyle borderStyle) {
        this.borderStyle = borderStyle;
        switch (borderStyle) {
            case SOLID:
                super.getStrokeDashArray().clear();
                break;
            case DASHED:
                super.getStrokeDashArray().addAll(8d, 8d);
                break;
            default:
                break;
        }
    }

    @Override
    public BorderStyle getBorderStyle() {
        return borderStyle;
    }

    @Override
    public Node getFXNode() {
        return this;
    }

    @Override
    public void setTier(int tier) {
        this.tier = tier;
    }

    @Override
    public int getTier() {
        return tier;
    }
}
