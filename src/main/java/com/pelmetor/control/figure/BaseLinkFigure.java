/*
 * Draws a straight connector from a line pattern, a text label and two endpoint handles, each on
 * its own tier. The line pattern holds the endpoint coordinates, and each endpoint setter moves
 * the matching handle and recenters the text between the ends. Either end can be bound to an area
 * figure. bind registers this link with that area, which then sets the endpoint to its center
 * whenever it moves or resizes, and unbind reverses this. Mouse events on the line or text go to
 * the move handler, and those on the handles go to the bind handler tagged START_BIND or END_BIND.
 */
package com.pelmetor.control.figure;

import com.pelmetor.control.figure.pattern.LinkPattern;
import com.pelmetor.control.figure.point.Point;
import com.pelmetor.control.figure.text.Text;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;

/**
 * 线类型图元基类
 */
public abstract class BaseLinkFigure extends BaseFigure implements LinkFigure {

    private LinkPattern linkPattern;
    private Text text;
    private Point startPoint;
    private Point endPoint;
    /**
     * Read by the mouse lambdas at event time; it stays null until setMoveHandler is called.
     */
    private FigureEventHandler<FigureEvent<Figure>> moveEventHandler;
    private FigureEventHandler<FigureEvent<LinkFigure>> bindEventHandler;
    /**
     * Defaults to false, matching handles that are hidden until setFocus(true).
     */
    private boolean focus;
    /**
     * The area each end is bound to, or null when free; bind never lets both fields refer to the
     * same area.
     */
    private AreaFigure startBindAreaFigure;
    private AreaFigure endBindAreaFigure;

    /**
     * 构造函数
     *
     * @param startX 线图元起点的X坐标值
     * @param startY 线图元起点的Y坐标值
     * @param endX   线图元终点的X坐标值
     * @param endY   线图元终点的Y坐标值
     */
    public BaseLinkFigure(double startX, double startY, double endX, double endY) {
        //创建线图元
        this.linkPattern = createLinkPattern();
        this.linkPattern.setTier(11);
        this.linkPattern.getFXNode().setCursor(Cursor.HAND);
        addTierFXNode(this.linkPattern);
        //创建线图元上的文本
        this.text = createText(Math.abs(startX - endX));
        this.text.setTier(12);
        this.text.getFXNode().setCursor(Cursor.HAND);
        addTierFXNode(this.text);
        //创建线图元起点的调整点
        this.startPoint = createStartPoint();
        this.startPoint.setTier(31);
        addTierFXNode(this.startPoint);
        //创建线图元终点的调整点
        this.endPoint = createEndPoint();
        this.endPoint.setTier(31);
        addTierFXNode(this.endPoint);
        //设置默认属性值
        setStartX(startX);
        setStartY(startY);
        setEndX(endX);
        setEndY(endY);
    }

    /**
     * 设置线图元的文本值
     *
     * @param value 文本值
     */
    @Override
    public void setValue(String value) {
        this.text.setValue(value);
    }

    /**
     * 获取线图元的文本值
     *
     * @return 线图元的文本值
     */
    @Override
    public String getValue() {
        return this.text.getValue();
    }

    /**
     * 设置线图元的中心点的坐标值X
     *
     * @param centerX 线图元的中心点的坐标值X
     */
    @Override
    public void setCenterX(double centerX) {
        // The signed offset keeps the line's direction; start 0, end 100 and center 200 give
        // halfWidth 50, so start = 150 and end = 250.
        double halfWidth = (getEndX() - getStartX()) / 2;
        setStartX(centerX - halfWidth);
        setEndX(centerX + halfWidth);
    }

    /**
     * 获取线图元的中心点的坐标值X
     *
     * @return 线图元的中心点的坐标值X
     */
    @Override
    public double getCenterX() {
        return (getStartX() + getEndX()) / 2;
    }

    /**
     * 设置线图元的中心点的坐标值Y
     *
     * @param centerY 线图元的中心点的坐标值Y
     */
    @Override
    public void setCenterY(double centerY) {
        double halfHeight = (getEndY() - getStartY()) / 2;
        setStartY(centerY - halfHeight);
        setEndY(centerY + halfHeight);
    }

    /**
     * 获取线图元的中心点的坐标值Y
     *
     * @return 线图元的中心点的坐标值Y
     */
    @Override
    public double getCenterY() {
        return (getStartY() + getEndY()) / 2;
    }

    /**
     * 设置线图元的焦点状态
     *
     * @param focus true：获得焦点，false：失去焦点
     */
    @Override
    public void setFocus(boolean focus) {
        this.focus = focus;
        //设置起始点和终点的显示状态
        this.startPoint.setVisible(focus);
        this.endPoint.setVisible(focus);
        //失去焦点时关闭文本编辑
        if (!focus) {
            this.text.setEditable(focus);
        }
    }

    /**
     * 线图元是否获得焦点
     *
     * @return true：获得焦点，false：未获得焦点
     */
    @Override
    public boolean isFocus() {
        return this.focus;
    }

    /**
     * 设置移动事件处理器
     *
     * @param eventHandler 移动事件处理器
     */
    @Override
    public void setMoveHandler(FigureEventHandler<FigureEvent<Figure>> eventHandler) {
        this.moveEventHandler = eventHandler;
        // Unlike the area figure, this does not consume the event, so it keeps propagating; one
        // lambda serves press, drag and release.
        EventHandler<MouseEvent> tempEventHandler = event -> {
            this.moveEventHandler.handle(new FigureEvent<Figure>(this, event, FigureEventType.MOVE));
        };
        this.linkPattern.getFXNode().setOnMousePressed(tempEventHandler);
        this.linkPattern.getFXNode().setOnMouseDragged(tempEventHandler);
        this.linkPattern.getFXNode().setOnMouseReleased(tempEventHandler);
        this.text.getFXNode().setOnMousePressed(tempEventHandler);
        this.text.getFXNode().setOnMouseDragged(tempEventHandler);
        this.text.getFXNode().setOnMouseReleased(tempEventHandler);
    }

    /**
     * 获取移动事件处理器
     *
     * @return 移动事件处理器
     */
    @Override
    public FigureEventHandler<FigureEvent<Figure>> getMoveHandler() {
        return this.moveEventHandler;
    }

    /**
     * 设置线图元起点的坐标值X
     *
     * @param startX 线图元起点的坐标值X
     */
    @Override
    public void setStartX(double startX) {
        this.linkPattern.setStartX(startX);
        this.startPoint.setCenterX(startX);
        // The text stays horizontally centered between start and the current end.
        this.text.setCenterX((startX + getEndX()) / 2);
        //线宽不小于50时文本宽度才随之调整
        double width = Math.abs(startX - getEndX());
        if (width >= 50) {
            this.text.setWidth(width);
        }
    }

    /**
     * 获取线图元起点的坐标值X
     *
     * @return 线图元起点的坐标值X
     */
    @Override
    public double getStartX() {
        return this.linkPattern.getStartX();
    }

    /**
     * 设置线图元起点的坐标值Y
     *
     * @param startY 线图元起点的坐标值Y
     */
    @Override
    public void setStartY(double startY) {
        this.linkPattern.setStartY(startY);
        this.startPoint.setCenterY(startY);
        //文本垂直居中于起点和终点之间
        this.text.setCenterY((startY + getEndY()) / 2);
    }

    /**
     * 获取线图元起点的坐标值Y
     *
     * @return 线图元起点的坐标值Y
     */
    @Override
    public double getStartY() {
        return this.linkPattern.getStartY();
    }

    /**
     * 设置线图元终点的坐标值X
     *
     * @param endX 线图元终点的坐标值X
     */
    @Override
    public void setEndX(double endX) {
        this.linkPattern.setEndX(endX);
        this.endPoint.setCenterX(endX);
        this.text.setCenterX((getStartX() + endX) / 2);
        //线宽不小于50时文本宽度才随之调整
        double width = Math.abs(getStartX() - endX);
        if (width >= 50) {
            this.text.setWidth(width);
        }
    }

    /**
     * 获取线图元终点的坐标值X
     *
     * @return 线图元终点的坐标值X
     */
    @Override
    public double getEndX() {
        return this.linkPattern.getEndX();
    }

    /**
     * 设置线图元终点的坐标值Y
     *
     * @param endY 线图元终点的坐标值Y
     */
    @Override
    public void setEndY(double endY) {
        this.linkPattern.setEndY(endY);
        this.endPoint.setCenterY(endY);
        //文本垂直居中于起点和终点之间
        this.text.setCenterY((getStartY() + endY) / 2);
    }

    /**
     * 获取线图元终点的坐标值Y
     *
     * @return 线图元终点的坐标值Y
     */
    @Override
    public double getEndY() {
        return this.linkPattern.getEndY();
    }

    /**
     * 绑定到面图元
     *
     * @param areaFigure 面图元
     * @param bindType   绑定类型
     */
    @Override
    public void bind(AreaFigure areaFigure, BindType bindType) {
        switch (bindType) {
            case START:
                // A null area is ignored and leaves the existing binding as it is.
                if (null != areaFigure) {
                    // The current start binding is always released first, even when the new area
                    // is refused just below.
                    unbind(BindType.START);
                    // Both ends may not share one area; with the end bound to A, bind(A, START)
                    // leaves the start unbound. The endpoint is not moved here, only on the area's
                    // next geometry change, and the hidden handle marks the end as area-driven.
                    if (this.endBindAreaFigure != areaFigure) {
                        this.startBindAreaFigure = areaFigure;
                        this.startBindAreaFigure.addBindSource(this, BindType.START);
                        this.startPoint.setVisible(false);
                    }
                }
                break;
            case END:
                if (null != areaFigure) {
                    unbind(BindType.END);
                    if (this.startBindAreaFigure != areaFigure) {
                        this.endBindAreaFigure = areaFigure;
                        this.endBindAreaFigure.addBindSource(this, BindType.END);
                        this.endPoint.setVisible(false);
                    }
                }
                break;
        }
    }

    /**
     * 取消绑定
     *
     * @param bindType 绑定类型
     */
    @Override
    public void unbind(BindType bindType) {
        switch (bindType) {
            case START:
                // Does nothing when the end is free. Otherwise the area drops this link, so it
                // stops driving the end, and the handle is shown again.
                if (null != this.startBindAreaFigure) {
                    this.startBindAreaFigure.removeBindSource(this, BindType.START);
                    this.startBindAreaFigure = null;
                    this.startPoint.setVisible(true);
                }
                break;
            case END:
                if (null != this.endBindAreaFigure) {
                    this.endBindAreaFigure.removeBindSource(this, BindType.END);
                    this.endBindAreaFigure = null;
                    this.endPoint.setVisible(true);
                }
                break;
        }
    }

    /**
     * 设置调整绑定事件处理函数
     *
     * @param eventHandler 调整绑定事件处理函数
     */
    @Override
    public void setBindHandler(FigureEventHandler<FigureEvent<LinkFigure>> eventHandler) {
        this.bindEventHandler = eventHandler;
        //设置起点的调整绑定事件处理函数
        EventHandler<MouseEvent> startEventHandler = event -> {
            this.bindEventHandler.handle(new FigureEvent<LinkFigure>(this, event, FigureEventType.START_BIND));
        };
        this.startPoint.getFXNode().setOnMousePressed(startEventHandler);
        this.startPoint.getFXNode().setOnMouseDragged(startEventHandler);
        this.startPoint.getFXNode().setOnMouseReleased(startEventHandler);
        //设置终点的调整绑定事件处理函数
        EventHandler<MouseEvent> endEventHandler = event -> {
            this.bindEventHandler.handle(new FigureEvent<LinkFigure>(this, event, FigureEventType.END_BIND));
        };
        this.endPoint.getFXNode().setOnMousePressed(endEventHandler);
        this.endPoint.getFXNode().setOnMouseDragged(endEventHandler);
        this.endPoint.getFXNode().setOnMouseReleased(endEventHandler);
    }

    /**
     * 获取调整绑定事件处理函数
     *
     * @return 调整绑定事件处理函数
     */
    @Override
    public FigureEventHandler<FigureEvent<LinkFigure>> getBindHandler() {
        return this.bindEventHandler;
    }

    /**
     * 获取绑定在起点上的面图元
     *
     * @return 绑定在起点上的面图元，未绑定返回null
     */
    @Override
    public AreaFigure getStartBindAreaFigure() {
        return this.startBindAreaFigure;
    }

    /**
     * 获取绑定在终点上的面图元
     *
     * @return 绑定在终点上的面图元，未绑定返回null
     */
    @Override
    public AreaFigure getEndBindAreaFigure() {
        return this.endBindAreaFigure;
    }

    /**
     * 设置线图元的边线样式
     *
     * @param borderStyle 线图元的边线样式
     */
    public void setPatternBorderStyle(BorderStyle borderStyle) {
        // Border styles go straight to the line or text node, and the figure keeps no copy of its
        // own.
        this.linkPattern.setBorderStyle(borderStyle);
    }

    /**
     * 获取线图元的边线样式
     *
     * @return 线图元的边线样式
     */
    public BorderStyle getPatternBorderStyle() {
        return this.linkPattern.getBorderStyle();
    }

    /**
     * 设置线图元的文本边框样式
     *
     * @param borderStyle 线图元的文本边框样式
     */
    public void setTextBorderStyle(BorderStyle borderStyle) {
        this.text.setBorderStyle(borderStyle);
    }

    /**
     * 获取线图元的文本边框样式
     *
     * @return 线图元的文本边框样式
     */
    public BorderStyle getTextBorderStyle() {
        return this.text.getBorderStyle();
    }

    //创建线
    protected abstract LinkPattern createLinkPattern();

    //创建文本，参数为文本的行宽
    protected abstract Text createText(double width);

    //创建起点
    protected abstract Point createStartPoint();

    //创建终点
    protected abstract Point createEndPoint();

}
