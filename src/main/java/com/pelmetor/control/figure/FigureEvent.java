/*
 * Carries one event: its source object of type T, the JavaFX MouseEvent that caused it, and a
 * FigureEventType. The fields are set only in the constructor and have no setters.
 */
package com.pelmetor.control.figure;

import javafx.scene.input.MouseEvent;

/**
 * 图例事件：事件产生源（<T>）、鼠标事件
 * @param <T>
 */
public class FigureEvent<T> {
    private T figure;
    private MouseEvent mouseEvent;
    private FigureEventType type;
    public FigureEvent(T figure, MouseEvent mouseEvent,FigureEventType type) {
        this.figure = figure;
        this.mouseEvent = mouseEvent;
        this.type = type;
    }
    public T getFigure() {
        return figure;
    }
    public MouseEvent getMouseEvent() {
        return mouseEvent;
    }
    public FigureEventType getType() {
        return type;
    }
}
