/*
 * Draws a link as a JavaFX group of two lines that share the same endpoints: a visible one-unit
 * black line and a transparent companion whose stroke width comes from the constructor. Each
 * coordinate setter writes both lines and each getter reads the visible one, so the pair stays
 * aligned as long as changes go through these setters. Border style dashes only the visible line.
 */
package com.pelmetor.control.figure.pattern;

import com.pelmetor.control.figure.BorderStyle;

import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Line;
import javafx.scene.shape.StrokeLineCap;
import javafx.scene.shape.StrokeType;

public class LinePattern extends Group implements LinkPattern{

    private BorderStyle borderStyle;

    private Line line = new Line();

    // transparent, wider copy of the line that widens the area reacting to the mouse
    private Line limpidLine;

    private int tier;

    public LinePattern(double limpidLineStrokeWidth) {
        line.setFill(Paint.valueOf("#ffffff00"));
        line.setStroke(Paint.valueOf("#000000"));
        line.setStrokeWidth(1);
        line.setStrokeType(StrokeType.CENTERED);
        getChildren().add(line);

        limpidLine = new Line();
        limpidLine.setFill(Paint.valueOf("#ffffff00"));
        limpidLine.setStroke(Paint.valueOf("#00000000"));
        limpidLine.setStrokeWidth(limpidLineStrokeWidth);
        limpidLine.setStrokeType(StrokeType.CENTERED);
        // Round caps extend the transparent stroke by half its width past each end, so the
        // reactive area also reaches beyond the endpoints.
        limpidLine.setStrokeLineCap(StrokeLineCap.ROUND);
        // Added after the visible line, so it is the upper child of the group and covers it.
        getChildren().add(limpidLine);
    }

    @Override
    public void setStartX(double startX) {
        this.line.setStartX(startX);
        this.limpidLine.setStartX(startX);
    }

    @Override
    public double getStartX() {
        return this.line.getStartX();
    }

    @Override
    public void setStartY(double startY) {
        this.line.setStartY(startY);
        this.limpidLine.setStartY(startY);
    }

    @Override
    public double getStartY() {
        return this.line.getStartY();
    }

    @Override
    public void setEndX(double endX) {
        this.line.setEndX(endX);
        this.limpidLine.setEndX(endX);
    }

    @Override
    public double getEndX() {
        return this.line.getEndX();
    }

    @Override
    public void setEndY(double endY) {
        this.line.setEndY(endY);
        this.limpidLine.setEndY(endY);
    }

    @Override
    public double getEndY() {
        return this.line.getEndY();
    }

    @Override
    public void setBorderStyle(BorderStyle borderStyle) {
        this.borderStyle = borderStyle;
        // Solid clears the visible line's dash array and dashed adds an 8-on, 8-off pattern. The
        // transparent line is never dashed, and a null style makes the switch throw
        // NullPointerException.
        switch (borderStyle) {
            case SOLID:
                this.line.getStrokeDashArray().clear();
                break;
            case DASHED:
                this.line.getStrokeDashArray().addAll(8d, 8d);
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
