/*
 * Wraps a single JavaFX rectangle in a group, so the bounding-box contract maps one-to-one onto
 * the rectangle's own x, y, width and height. It starts with a white fill and a one-unit centred
 * black stroke, switches dashes by border style, and stores the tier.
 */
package com.pelmetor.control.figure.pattern;

import com.pelmetor.control.figure.BorderStyle;

import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.StrokeType;

public class RectanglePattern extends Group implements AreaPattern {

    /**
     * Every setter forwards to this child, so it alone carries position, size and paint.
     */
    private Rectangle rectangle = new Rectangle();

    private BorderStyle borderStyle;

    private int tier;

    public RectanglePattern() {
        rectangle.setFill(Paint.valueOf("#ffffff"));
        rectangle.setStroke(Paint.valueOf("#000000"));
        rectangle.setStrokeWidth(1);
        rectangle.setStrokeType(StrokeType.CENTERED);
        getChildren().add(rectangle);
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

    @Override
    public void setBorderStyle(BorderStyle borderStyle) {
        this.borderStyle = borderStyle;
        // As in the other patterns, solid clears the dash array and dashed adds an 8-on, 8-off
        // pattern. Other styles change nothing, and a null style makes the switch throw.
        switch (borderStyle) {
            case SOLID:
                rectangle.getStrokeDashArray().clear();
                break;
            case DASHED:
                rectangle.getStrokeDashArray().addAll(8d, 8d);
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
    public void setX(double x) {
        rectangle.setX(x);
    }

    @Override
    public double getX() {
        return rectangle.getX();
    }

    @Override
    public void setY(double y) {
        rectangle.setY(y);
    }

    @Override
    public double getY() {
        return rectangle.getY();
    }

    @Override
    public void setWidth(double width) {
        rectangle.setWidth(width);
    }

    @Override
    public double getWidth() {
        return rectangle.getWidth();
    }

    @Override
    public void setHeight(double height) {
        rectangle.setHeight(height);
    }

    @Override
    public double getHeight() {
        return rectangle.getHeight();
    }

    /**
     * Group has no fill or stroke of its own, so these are new methods rather than overrides. They
     * let callers recolour the inner rectangle, replacing its default white fill and black stroke.
     */
    public void setFill(Paint paint) {
        rectangle.setFill(paint);
    }

    public void setStroke(Paint paint) {
        rectangle.setStroke(paint);
    }
}
