/*
 * Contract for a text figure placed by its center, with a width, a string value, a border style,
 * an editable mode and one mouse handler for press and drag, plus tier and FX node access from
 * TierFXNode.
 */
package com.pelmetor.control.figure.text;

import com.pelmetor.control.figure.BorderStyle;
import com.pelmetor.control.figure.TierFXNode;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

public interface Text extends TierFXNode {
    void setCenterX(double centerX);

    double getCenterX();

    void setCenterY(double centerY);

    double getCenterY();

    void setWidth(double width);

    double getWidth();

    void setValue(String value);

    String getValue();

    void setBorderStyle(BorderStyle borderStyle);

    BorderStyle getBorderStyle();

    void setEditable(boolean editable);

    boolean isEditable();

    void setMouseEventHandler(EventHandler<MouseEvent> mouseEventHandler);
}
