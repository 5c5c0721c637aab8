/*
 * Callback with one abstract method, so a lambda can implement it.
 */
package com.pelmetor.control.figure;

public interface FigureEventHandler<T extends FigureEvent> {
    /**
     * 事件处理
     * @param figureEvent
     */
    void handle(T figureEvent);
}
