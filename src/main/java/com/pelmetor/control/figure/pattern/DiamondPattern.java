/*
 * Draws a diamond as a four-vertex JavaFX polygon inscribed in a bounding box. The box's left
 * edge, top edge and half-sizes are kept in fields, and the polygon's flat coordinate list is
 * rewritten whenever one of them changes. Border style switches the stroke dash array, and the
 * tier is only stored.
 */
package com.pelmetor.control.figure.pattern;

import com.pelmetor.control.figure.BorderStyle;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.StrokeType;

public class DiamondPattern extends Polygon implements AreaPattern {
    private BorderStyle borderStyle;

    private double x = 0;
    private double y = 0;
    private double halfWidth = 0;
    private double halfHeight = 0;

    /**
     * The polygon's live point list, laid out as x,y pairs for the top, right, bottom and left
     * vertices. Even indices hold x values and odd indices hold y values. The constructor fills
     * all eight entries before any setter indexes into them.
     */
    private ObservableList<Double> list = super.getPoints();

    private int tier;

    public DiamondPattern() {
        this.list.addAll(new Double[]{x + halfWidth, y});
        this.list.addAll(new Double[]{x + 2 * halfWidth, y + halfHeight});
        this.list.addAll(new Double[]{x + halfWidth, y + 2 * halfHeight});
        this.list.addAll(new Double[]{x, y + halfHeight});

        super.setFill(Paint.valueOf("#ffffff"));
        super.setStroke(Paint.valueOf("#000000"));
        super.setStrokeWidth(1);
        super.setStrokeType(StrokeType.CENTERED);
    }

    public void setX(double x) {
        this.x = x;
        // Only the four x entries move. For example, with width 40 (halfWidth 20), setX(10) gives
        // x values 30, 50, 30, 10.
        this.list.set(0, x + halfWidth);
        this.list.set(2, x + 2 * halfWidth);
        this.list.set(4, x + halfWidth);
        this.list.set(6, x);
    }

    public double getX() {
        return x;
    }

    public void setY(double y) {
        this.y = y;
        this.list.set(1, y);
        this.list.set(3, y + halfHeight);
        this.list.set(5, y + 2 * halfHeight);
        this.list.set(7, y + halfHeight);
    }

    public double getY() {
        return y;
    }

    public void setWidth(double width) {
        this.halfWidth = width / 2;
        this.list.set(0, x + halfWidth);
        // Here x + width equals x + 2 * halfWidth. The left vertex at index 6 does not depend on
        // width, so it is left alone.
        this.list.set(2, x + width);
        this.list.set(4, x + halfWidth);
    }

    public double getWidth() {
        return 2 * halfWidth;
    }

    public void setHeight(double height) {
        this.halfHeight = height / 2;
        this.list.set(3, y + halfHeight);
        this.list.set(5, y + height);
        this.list.set(7, y + halfHeight);
    }

    public double getHeight() {
        return 2 * halfHeight;
    }

    @Override
    public void setBorderStyle(BorderStyle borderStyle) {
        this.borderStyle = borderStyle;
        // Solid clears the dash array and dashed adds an 8-on, 8-off pattern. Other styles leave
        // the stroke as it is, and a null style makes the switch throw NullPointerException.
        switch (borderStyle) {
            case SOLID:
                getStrokeDashArray().clear();
                break;
            case DASHED:
                getStrokeDashArray().addAll(8d, 8d);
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
