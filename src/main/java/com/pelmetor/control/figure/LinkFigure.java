/*
 * A line-like figure whose two endpoints can each be bound to an area figure. While an endpoint is
 * dragged, FigureManager moves it with the start or end setters, then calls bind with BindType
 * START or END if an area figure is near, or unbind if none is. The handler set through
 * setBindHandler receives those drag events.
 */
package com.pelmetor.control.figure;

/**
 * 像线一样可以链接图形的Figure
 *
 */
public interface LinkFigure extends Figure {
    /**
     * 设置开始位置x
     */
    public void setStartX(double startX);

    /**
     * 获取开始位置x
     */
    public double getStartX();

    /**
     * 设置开始位置y
     */
    public void setStartY(double startY);

    /**
     * 获取开始位置y
     */
    public double getStartY();

    /**
     * 设置结束位置x
     */
    public void setEndX(double endX);

    /**
     * 获取结束位置x
     */
    public double getEndX();

    /**
     * 设置结束位置y
     */
    public void setEndY(double endY);

    /**
     * 获取结束位置y
     */
    public double getEndY();

    /**
     * 根据绑定类型绑定图形
     */
    public void bind(AreaFigure areaFigure, BindType bindType);

    /**
     * 解绑指定绑定类型的图形
     */
    public void unbind(BindType bindType);

    /**
     * 设置绑定事件处理器
     */
    public void setBindHandler(FigureEventHandler<FigureEvent<LinkFigure>> bindHandler);

    /**
     * 获取绑定事件处理器
     */
    public FigureEventHandler<FigureEvent<LinkFigure>> getBindHandler();

    /**
     * Report the area figures bound to each endpoint through bind.
     */
    public AreaFigure getStartBindAreaFigure();

    public AreaFigure getEndBindAreaFigure();
}
