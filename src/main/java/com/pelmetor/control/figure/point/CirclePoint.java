/*
 * A JavaFX Circle that serves as its own Point node; it starts hidden and inactive, and its inline
 * style gives it a different fill when active and when inactive, with the same stroke in both.
 */
package com.pelmetor.control.figure.point;

import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.shape.Circle;

public class CirclePoint extends Circle implements Point{
    private Cursor cursor;

    private boolean active;

    private int tier;

    public CirclePoint(double radius,Cursor cursor){
        this.cursor = cursor;
        setCursor(cursor);
        setRadius(radius);
        setVisible(false);
        // Calling setActive(false) here applies the inactive style at once, so a new point is
        // drawn with that look before any state change.
        setActive(false);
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
    public void setActive(boolean active) {
        this.active = active;
        if(active){
            // setStyle replaces the whole inline style, so each branch repeats the stroke settings
            // and the branches differ only in fill.
            setStyle("-fx-fill: #ff8c8c;" +
                    "-fx-stroke: #00caff;" +
                    "-fx-stroke-type: centered;" +
                    "-fx-stroke-width: 1;");
        }else{
            setStyle("-fx-fill: #ffffff;" +
                    "-fx-stroke: #00caff;" +
                    "-fx-stroke-type: centered;" +
                    "-fx-stroke-width: 1;");
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }
}
