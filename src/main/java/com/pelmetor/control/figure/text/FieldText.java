/*
 * A centered text figure that stacks a transparent Label for display over a transparent TextField
 * for editing, showing only one of them at a time. Both children always get the same width and
 * translate offsets, so each setter updates both and each getter reads the TextField alone.
 * Clicking the label twice in quick succession turns editing on, and turning editing off copies
 * the field's text into the label. Mouse press and drag handlers are set on the label only, so
 * they fire in display mode.
 */
package com.pelmetor.control.figure.text;

import com.pelmetor.control.figure.BorderStyle;

import java.util.Date;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;

public class FieldText extends Group implements Text{
    private BorderStyle borderStyle;

    private TextField textField;

    private Label label;

    private boolean editable;

    private int tier;

    /**
     * Time in milliseconds of the previous unpaired click on the label; 0 means no click is
     * waiting for a partner.
     */
    private long lastClickTime = 0;

    /**
     * Largest gap in milliseconds between two clicks that still counts as a double click.
     */
    private long timeInterval = 500;

    public FieldText(String value,double width){
        textField = new TextField(value);
        textField.setPrefWidth(width);
        textField.setStyle("-fx-background-color: #FFFFFF00;" +
                "-fx-border-color: #ffffff00;");
        textField.setAlignment(Pos.CENTER);
        // The height is twice the font size, and setCenterY halves this same preferred height to
        // center the field vertically.
        textField.setPrefHeight(2*textField.getFont().getSize());
        getChildren().add(textField);

        label = new Label(value);
        label.setPrefWidth(width);
        label.setStyle("-fx-background-color: #FFFFFF00;" +
                "-fx-border-color: #ffffff00;");
        label.setAlignment(Pos.CENTER);
        label.setPrefHeight(2*label.getFont().getSize());
        // a second click within timeInterval switches to edit mode
        label.setOnMouseClicked(event -> {
            long curTime = new Date().getTime();
            // Example: clicks at t and t+300 ms turn editing on and reset the time to 0, so a
            // third click starts a new pair; a gap of 600 ms only records the newer click time.
            if (0L != lastClickTime && (curTime - lastClickTime) <= timeInterval) {
                setEditable(true);
                lastClickTime = 0L;
            }
            else {
                lastClickTime = curTime;
            }
        });
        getChildren().add(label);

      // Starts in display mode, which hides the field and syncs the label text.
      setEditable(false);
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
    public void setCenterX(double centerX) {
        // Translate sets the left edge, so a center of 100 with width 80 gives translateX 60, a
        // box from 60 to 140, for both children.
        double translateX = centerX - textField.getPrefWidth() / 2;
        textField.setTranslateX(translateX);
        label.setTranslateX(translateX);
    }

    @Override
    public double getCenterX() {
        // Reading only the field is enough because both children always share the same translate
        // and width.
        return textField.getTranslateX() + textField.getPrefWidth() / 2;
    }

    @Override
    public void setCenterY(double centerY) {
        double translateY = centerY - textField.getPrefHeight() / 2;
        textField.setTranslateY(translateY);
        label.setTranslateY(translateY);
    }

    @Override
    public double getCenterY() {
        return textField.getTranslateY() + textField.getPrefHeight() / 2;
    }

    @Override
    public void setWidth(double width) {
        // Translate is not adjusted, so a width change keeps the left edge fixed and moves the
        // center that getCenterX reports.
        textField.setPrefWidth(width);
        label.setPrefWidth(width);
    }

    @Override
    public double getWidth() {
        return textField.getPrefWidth();
    }

    @Override
    public void setValue(String value) {
        textField.setText(value);
        label.setText(value);
    }

    @Override
    public String getValue() {
        // The field holds typed edits at once, while the label only catches up when editing is
        // turned off.
        return textField.getText();
    }

    @Override
    public void setBorderStyle(BorderStyle borderStyle) {
        this.borderStyle = borderStyle;
        switch(borderStyle){
            default:
                return;
        }
    }

    @Override
    public BorderStyle getBorderStyle() {
        return borderStyle;
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;

        if(editable){
            textField.setVisible(true);
            label.setVisible(false);
        }else{
            textField.setVisible(false);
            // Copying here makes the label show whatever was typed while the field was visible.
            label.setText(textField.getText());
            label.setVisible(true);
        }
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    @Override
    public void setMouseEventHandler(EventHandler<MouseEvent> mouseEventHandler) {
        // Pressed and dragged share one handler; onMouseClicked is left alone, so double-click
        // detection keeps working.
        label.setOnMousePressed(mouseEventHandler);
        label.setOnMouseDragged(mouseEventHandler);
    }
}
