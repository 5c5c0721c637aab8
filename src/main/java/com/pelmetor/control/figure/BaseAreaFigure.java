/*
 * Builds a rectangular figure from separately tiered nodes: a shape pattern, a text label, eight
 * resize handles on the corners and edge midpoints, and a center point. All of them are added to
 * the base class's tier node list. The shape pattern holds the x, y, width and height that the
 * getters return. Every geometry setter repositions the handles, text and center from those values
 * and moves the bound end of each attached link figure to the new center. Mouse presses, drags and
 * releases on the shape or text go to the move handler. Those on each handle go to the resize
 * handler, tagged with that handle's direction. Subclasses supply every part through the create
 * methods, which the constructor calls before any geometry is set.
 */
package com.pelmetor.control.figure;

import com.pelmetor.control.figure.pattern.AreaPattern;
import com.pelmetor.control.figure.point.Point;
import com.pelmetor.control.figure.text.Text;

import java.util.ArrayList;
import java.util.List;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;

/**
 * 面类型图元基类
 */
public abstract class BaseAreaFigure extends BaseFigure implements AreaFigure {

    /**
     * The shape node; getX, getY, getWidth and getHeight read from it, so every other part is
     * positioned relative to it.
     */
    private AreaPattern areaPattern;
    /**
     * Text node kept horizontally and vertically centered on the shape; its width follows the
     * shape width.
     */
    private Text text;
    /**
     * Center point; it is visible only while the figure is bindable and is activated when a link
     * is bound.
     */
    private Point centerPoint;
    /**
     * The eight handles are named by compass direction: n and s sit at the horizontal center of
     * the top and bottom edges, w and e at the vertical center of the left and right edges, and
     * the four corner handles at the corners.
     */
    private Point nPoint;
    private Point sPoint;
    private Point wPoint;
    private Point ePoint;
    private Point nwPoint;
    private Point nePoint;
    private Point swPoint;
    private Point sePoint;
    /**
     * Read by the mouse lambdas at event time; it stays null until setMoveHandler is called.
     */
    private FigureEventHandler<FigureEvent<Figure>> moveEventHandler;
    private FigureEventHandler<FigureEvent<AreaFigure>> resizeEventHandler;
    /**
     * Mirrors the center point's visibility, since setBindable sets both together.
     */
    private boolean bindable = false;
    private boolean focus = false;

    /**
     * Links whose start is bound here; addBindSource keeps null and duplicates out, and every
     * geometry setter moves each link's start to this figure's center.
     */
    private List<LinkFigure> startBindSourceList = new ArrayList<>();
    /**
     * Links whose end is bound here, kept the same way and moved to the center on every geometry
     * change.
     */
    private List<LinkFigure> endBindSourceList = new ArrayList<>();

    /**
     * 构造函数
     *
     * @param x      面图元的左上角的坐标值X
     * @param y      面图元的左上角的坐标值Y
     * @param width  面图元的长度
     * @param height 面图元的高度
     */
    public BaseAreaFigure(double x, double y, double width, double height) {
        //创建面图元
        this.areaPattern = createAreaPattern();
        // Tier numbers: shape 21, text 22, every resize handle 23, center point 32; the link
        // figure's parts use 11, 12 and 31.
        this.areaPattern.setTier(21);
        this.areaPattern.getFXNode().setCursor(Cursor.HAND);
        addTierFXNode(this.areaPattern);
        //创建面图元上的文本
        this.text = createText(width);
        this.text.setTier(22);
        this.text.getFXNode().setCursor(Cursor.HAND);
        addTierFXNode(this.text);
        //创建面图元的北方向调整点
        this.nPoint = createNPoint();
        this.nPoint.setTier(23);
        addTierFXNode(this.nPoint);
        //创建面图元的南方向调整点
        this.sPoint = createSPoint();
        this.sPoint.setTier(23);
        addTierFXNode(this.sPoint);
        //创建面图元的西方向调整点
        this.wPoint = createWPoint();
        this.wPoint.setTier(23);
        addTierFXNode(this.wPoint);
        //创建面图元的东方向调整点
        this.ePoint = createEPoint();
        this.ePoint.setTier(23);
        addTierFXNode(this.ePoint);
        //创建面图元的西北方向调整点
        this.nwPoint = createNWPoint();
        this.nwPoint.setTier(23);
        addTierFXNode(this.nwPoint);
        //创建面图元的东北方向调整点
        this.nePoint = createNEPoint();
        this.nePoint.setTier(23);
        addTierFXNode(this.nePoint);
        //创建面图元的西南方向调整点
        this.swPoint = createSWPoint();
        this.swPoint.setTier(23);
        addTierFXNode(this.swPoint);
        //创建面图元的东南方向调整点
        this.sePoint = createSEPoint();
        this.sePoint.setTier(23);
        addTierFXNode(this.sePoint);
        //创建面图元的中心点
        this.centerPoint = createCenterPoint();
        this.centerPoint.setTier(32);
        addTierFXNode(this.centerPoint);
        //设置默认属性值
        setWidth(width);
        setHeight(height);
        setX(x);
        setY(y);
    }

    /**
     * 设置面图元的文本值
     *
     * @param value 文本值
     */
    @Override
    public void setValue(String value) {
        this.text.setValue(value);
    }

    /**
     * 获取面图元的文本值
     *
     * @return 面图元的文本值
     */
    @Override
    public String getValue() {
        return this.text.getValue();
    }

    /**
     * 设置面图元左上角的坐标值X
     *
     * @param x X的新值
     */
    @Override
    public void setX(double x) {
        // Both derived values use the current width; with x = 10 and width = 100, rightX = 110 and
        // centerX = 60, so the west column goes to 10, the n and s handles, text and center to 60,
        // and the east column to 110.
        final double rightX = x + getWidth();
        final double centerX = (x + rightX) / 2;
        this.areaPattern.setX(x);
        this.nwPoint.setCenterX(x);
        this.wPoint.setCenterX(x);
        this.swPoint.setCenterX(x);
        this.text.setCenterX(centerX);
        this.centerPoint.setCenterX(centerX);
        this.nPoint.setCenterX(centerX);
        this.sPoint.setCenterX(centerX);
        //同步绑定在面图元上的线图元
        for (LinkFigure linkFigure : this.startBindSourceList) {
            linkFigure.setStartX(centerX);
        }
        for (LinkFigure linkFigure : this.endBindSourceList) {
            linkFigure.setEndX(centerX);
        }
        this.nePoint.setCenterX(rightX);
        this.ePoint.setCenterX(rightX);
        this.sePoint.setCenterX(rightX);
    }

    /**
     * 获取面图元左上角的坐标值X
     *
     * @return 面图元左上角的坐标值X
     */
    @Override
    public double getX() {
        return this.areaPattern.getX();
    }

    /**
     * 设置面图元左上角的坐标值Y
     *
     * @param y Y的新值
     */
    @Override
    public void setY(double y) {
        // With y = 20 and height = 40, bottomY = 60 and centerY = 40: the top row goes to 20, the
        // middle row, text and center to 40, and the bottom row to 60.
        final double bottomY = y + getHeight();
        final double centerY = (y + bottomY) / 2;
        this.areaPattern.setY(y);
        this.nwPoint.setCenterY(y);
        this.nPoint.setCenterY(y);
        this.nePoint.setCenterY(y);
        this.text.setCenterY(centerY);
        this.centerPoint.setCenterY(centerY);
        this.wPoint.setCenterY(centerY);
        this.ePoint.setCenterY(centerY);
        //同步绑定在面图元上的线图元
        for (LinkFigure linkFigure : this.startBindSourceList) {
            linkFigure.setStartY(centerY);
        }
        for (LinkFigure linkFigure : this.endBindSourceList) {
            linkFigure.setEndY(centerY);
        }
        this.swPoint.setCenterY(bottomY);
        this.sPoint.setCenterY(bottomY);
        this.sePoint.setCenterY(bottomY);
    }

    /**
     * 获取面图元左上角的坐标值Y
     *
     * @return 面图元左上角的坐标值Y
     */
    @Override
    public double getY() {
        return this.areaPattern.getY();
    }

    /**
     * 设置面图元的尺寸宽度
     *
     * @param width 面图元的尺寸宽度
     */
    @Override
    public void setWidth(double width) {
        // The left edge stays fixed, so only the middle and east columns move; with x = 10 and
        // width = 50, the n and s handles, center and links go to 35 and the east column to 60.
        final double rightX = getX() + width;
        final double centerX = (getX() + rightX) / 2;
        this.areaPattern.setWidth(width);
        this.text.setWidth(width);
        this.centerPoint.setCenterX(centerX);
        this.nPoint.setCenterX(centerX);
        this.sPoint.setCenterX(centerX);
        //同步绑定在面图元上的线图元
        for (LinkFigure linkFigure : this.startBindSourceList) {
            linkFigure.setStartX(centerX);
        }
        for (LinkFigure linkFigure : this.endBindSourceList) {
            linkFigure.setEndX(centerX);
        }
        this.nePoint.setCenterX(rightX);
        this.ePoint.setCenterX(rightX);
        this.sePoint.setCenterX(rightX);
    }

    /**
     * 获取面图元的尺寸宽度
     *
     * @return 面图元的尺寸宽度
     */
    @Override
    public double getWidth() {
        return this.areaPattern.getWidth();
    }

    /**
     * 设置面图元的尺寸高度
     *
     * @param height 面图元的尺寸高度
     */
    @Override
    public void setHeight(double height) {
        // The top edge stays fixed, so only the middle and bottom rows move; the text's height is
        // not changed, only its vertical center.
        final double bottomY = getY() + height;
        final double centerY = (getY() + bottomY) / 2;
        this.areaPattern.setHeight(height);
        this.text.setCenterY(centerY);
        this.centerPoint.setCenterY(centerY);
        this.wPoint.setCenterY(centerY);
        this.ePoint.setCenterY(centerY);
        //同步绑定在面图元上的线图元
        for (LinkFigure linkFigure : this.startBindSourceList) {
            linkFigure.setStartY(centerY);
        }
        for (LinkFigure linkFigure : this.endBindSourceList) {
            linkFigure.setEndY(centerY);
        }
        this.swPoint.setCenterY(bottomY);
        this.sPoint.setCenterY(bottomY);
        this.sePoint.setCenterY(bottomY);
    }

    /**
     * 获取面图元的尺寸高度
     *
     * @return 面图元的尺寸高度
     */
    @Override
    public double getHeight() {
        return this.areaPattern.getHeight();
    }

    /**
     * 增加绑定来源
     *
     * @param linkFigure 来源线图元
     * @param bindType   绑定类型
     */
    @Override
    public void addBindSource(LinkFigure linkFigure, BindType bindType) {
        // A null link or one already in the chosen list is ignored; the same link may sit in both
        // lists. Each accepted add activates the center point.
        switch (bindType) {
            case START:
                if (null != linkFigure && !this.startBindSourceList.contains(linkFigure)) {
                    this.startBindSourceList.add(linkFigure);
                    //激活中心点，作为绑定点
                    this.centerPoint.setActive(true);
                }
                break;
            case END:
                if (null != linkFigure && !this.endBindSourceList.contains(linkFigure)) {
                    this.endBindSourceList.add(linkFigure);
                    //激活中心点，作为绑定点
                    this.centerPoint.setActive(true);
                }
                break;
        }
    }

    /**
     * 移除绑定来源
     *
     * @param linkFigure 来源线图元
     * @param bindType   绑定类型
     */
    @Override
    public void removeBindSource(LinkFigure linkFigure, BindType bindType) {
        // Any non-null link is removed from the chosen list if present, and the center point is
        // deactivated.
        switch (bindType) {
            case START:
                if (null != linkFigure) {
                    this.startBindSourceList.remove(linkFigure);
                    //取消中心点的激活状态
                    this.centerPoint.setActive(false);
                }
                break;
            case END:
                if (null != linkFigure) {
                    this.endBindSourceList.remove(linkFigure);
                    //取消中心点的激活状态
                    this.centerPoint.setActive(false);
                }
                break;
        }
    }

    /**
     * 设置是否可以绑定
     *
     * @param bindable 是否可以绑定，true：可以，false：不可以
     */
    @Override
    public void setBindable(boolean bindable) {
        // The center point is shown only while the figure is bindable.
        this.bindable = bindable;
        this.centerPoint.setVisible(bindable);
    }

    /**
     * 面图元是否可以绑定
     *
     * @return true：可以，false：不可以
     */
    @Override
    public boolean isBindable() {
        return this.bindable;
    }

    /**
     * 设置移动事件处理器
     *
     * @param eventHandler 移动事件处理器
     */
    @Override
    public void setMoveHandler(FigureEventHandler<FigureEvent<Figure>> eventHandler) {
        this.moveEventHandler = eventHandler;
        // One lambda serves press, drag and release on both shape and text, so the handler must
        // tell the phases apart from the MouseEvent type. Consuming the event stops it propagating
        // further through the JavaFX scene graph.
        EventHandler<MouseEvent> tempEventHandler = event -> {
            event.consume();
            this.moveEventHandler.handle(new FigureEvent<Figure>(this, event, FigureEventType.MOVE));
        };
        this.areaPattern.getFXNode().setOnMousePressed(tempEventHandler);
        this.areaPattern.getFXNode().setOnMouseDragged(tempEventHandler);
        this.areaPattern.getFXNode().setOnMouseReleased(tempEventHandler);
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
     * 设置调整大小事件处理器
     *
     * @param eventHandler 调整大小事件处理器
     */
    @Override
    public void setResizeHandler(FigureEventHandler<FigureEvent<AreaFigure>> eventHandler) {
        // The figure changes no geometry here; each handle's lambda only reports its direction, so
        // dragging the north-west handle yields NW_RESIZE events for press, drag and release, and
        // the sizing itself is left to the handler. These events are not consumed.
        this.resizeEventHandler = eventHandler;
        //设置北方向调整事件处理函数
        EventHandler<MouseEvent> nEventHandler = event -> {
            this.resizeEventHandler.handle(new FigureEvent<AreaFigure>(this, event, FigureEventType.N_RESIZE));
        };
        this.nPoint.getFXNode().setOnMousePressed(nEventHandler);
        this.nPoint.getFXNode().setOnMouseDragged(nEventHandler);
        this.nPoint.getFXNode().setOnMouseReleased(nEventHandler);
        //设置南方向调整事件处理函数
        EventHandler<MouseEvent> sEventHandler = event -> {
            this.resizeEventHandler.handle(new FigureEvent<AreaFigure>(this, event, FigureEventType.S_RESIZE));
        };
        this.sPoint.getFXNode().setOnMousePressed(sEventHandler);
        this.sPoint.getFXNode().setOnMouseDragged(sEventHandler);
        this.sPoint.getFXNode().setOnMouseReleased(sEventHandler);
        //设置西方向调整事件处理函数
        EventHandler<MouseEvent> wEventHandler = event -> {
            this.resizeEventHandler.handle(new FigureEvent<AreaFigure>(this, event, FigureEventType.W_RESIZE));
        };
        this.wPoint.getFXNode().setOnMousePressed(wEventHandler);
        this.wPoint.getFXNode().setOnMouseDragged(wEventHandler);
        this.wPoint.getFXNode().setOnMouseReleased(wEventHandler);
        //设置东方向调整事件处理函数
        EventHandler<MouseEvent> eEventHandler = event -> {
            this.resizeEventHandler.handle(new FigureEvent<AreaFigure>(this, event, FigureEventType.E_RESIZE));
        };
        this.ePoint.getFXNode().setOnMousePressed(eEventHandler);
        this.ePoint.getFXNode().setOnMouseDragged(eEventHandler);
        this.ePoint.getFXNode().setOnMouseReleased(eEventHandler);
        //设置西北方向调整事件处理函数
        EventHandler<MouseEvent> nwEventHandler = event -> {
            this.resizeEventHandler.handle(new FigureEvent<AreaFigure>(this, event, FigureEventType.NW_RESIZE));
        };
        this.nwPoint.getFXNode().setOnMousePressed(nwEventHandler);
        this.nwPoint.getFXNode().setOnMouseDragged(nwEventHandler);
        this.nwPoint.getFXNode().setOnMouseReleased(nwEventHandler);
        //设置东北方向调整事件处理函数
        EventHandler<MouseEvent> neEventHandler = event -> {
            this.resizeEventHandler.handle(new FigureEvent<AreaFigure>(this, event, FigureEventType.NE_RESIZE));
        };
        this.nePoint.getFXNode().setOnMousePressed(neEventHandler);
        this.nePoint.getFXNode().setOnMouseDragged(neEventHandler);
        this.nePoint.getFXNode().setOnMouseReleased(neEventHandler);
        //设置西南方向调整事件处理函数
        EventHandler<MouseEvent> swEventHandler = event -> {
            this.resizeEventHandler.handle(new FigureEvent<AreaFigure>(this, event, FigureEventType.SW_RESIZE));
        };
        this.swPoint.getFXNode().setOnMousePressed(swEventHandler);
        this.swPoint.getFXNode().setOnMouseDragged(swEventHandler);
        this.swPoint.getFXNode().setOnMouseReleased(swEventHandler);
        //设置东南方向调整事件处理函数
        EventHandler<MouseEvent> seEventHandler = event -> {
            this.resizeEventHandler.handle(new FigureEvent<AreaFigure>(this, event, FigureEventType.SE_RESIZE));
        };
        this.sePoint.getFXNode().setOnMousePressed(seEventHandler);
        this.sePoint.getFXNode().setOnMouseDragged(seEventHandler);
        this.sePoint.getFXNode().setOnMouseReleased(seEventHandler);
    }

    /**
     * 获取调整大小事件处理器
     *
     * @return 调整大小事件处理器
     */
    @Override
    public FigureEventHandler<FigureEvent<AreaFigure>> getResizeHandler() {
        return this.resizeEventHandler;
    }

    /**
     * 设置面图元的中心点的坐标值X
     *
     * @param centerX 面图元的中心点的坐标值X
     */
    @Override
    public void setCenterX(double centerX) {
        // Converts the center to a left edge with the width unchanged; a center of 60 and a width
        // of 100 give x = 10, and setX then repositions every part and bound link.
        setX(centerX - getWidth() / 2);
    }

    /**
     * 获取面图元的中心点的坐标值X
     *
     * @return 面图元的中心点的坐标值X
     */
    @Override
    public double getCenterX() {
        // For x = 10 and width = 100 this returns 60, the same value setX gives the center point.
        return getX() + getWidth() / 2;
    }

    /**
     * 设置面图元的中心点的坐标值Y
     *
     * @param centerY 面图元的中心点的坐标值Y
     */
    @Override
    public void setCenterY(double centerY) {
        setY(centerY - getHeight() / 2);
    }

    /**
     * 获取面图元的中心点的坐标值Y
     *
     * @return 面图元的中心点的坐标值Y
     */
    @Override
    public double getCenterY() {
        return getY() + getHeight() / 2;
    }

    /**
     * 设置面图元的焦点状态
     *
     * @param focus true：获得焦点，false：失去焦点
     */
    @Override
    public void setFocus(boolean focus) {
        // Only the eight resize handles follow focus; the center point's visibility stays under
        // setBindable.
        this.focus = focus;
        //设置调整点的显示状态
        this.nPoint.setVisible(focus);
        this.sPoint.setVisible(focus);
        this.wPoint.setVisible(focus);
        this.ePoint.setVisible(focus);
        this.nwPoint.setVisible(focus);
        this.nePoint.setVisible(focus);
        this.swPoint.setVisible(focus);
        this.sePoint.setVisible(focus);
        //失去焦点时关闭文本编辑
        if (!focus) {
            this.text.setEditable(focus);
        }
    }

    /**
     * 面图元是否获得焦点
     *
     * @return true：获得焦点，false：未获得焦点
     */
    @Override
    public boolean isFocus() {
        return this.focus;
    }

    /**
     * 设置面图元的边线样式
     *
     * @param borderStyle 面图元的边线样式
     */
    public void setPatternBorderStyle(BorderStyle borderStyle) {
        // Border styles go straight to the shape or text node, and the figure keeps no copy of its
        // own.
        this.areaPattern.setBorderStyle(borderStyle);
    }

    /**
     * 获取面图元的边线样式
     *
     * @return 面图元的边线样式
     */
    public BorderStyle getPatternBorderStyle() {
        return this.areaPattern.getBorderStyle();
    }

    /**
     * 设置面图元的文本边框样式
     *
     * @param borderStyle 面图元的文本边框样式
     */
    public void setTextBorderStyle(BorderStyle borderStyle) {
        this.text.setBorderStyle(borderStyle);
    }

    /**
     * 获取面图元的文本边框样式
     *
     * @return 面图元的文本边框样式
     */
    public BorderStyle getTextBorderStyle() {
        return this.text.getBorderStyle();
    }

    //创建面图元
    protected abstract AreaPattern createAreaPattern();

    //创建文本，参数为文本的行宽
    protected abstract Text createText(double width);

    //创建中心点
    protected abstract Point createCenterPoint();

    //创建北方向调整点
    protected abstract Point createNPoint();

    //创建南方向调整点
    protected abstract Point createSPoint();

    //创建西方向调整点
    protected abstract Point createWPoint();

    //创建东方向调整点
    protected abstract Point createEPoint();

    //创建西北方向调整点
    protected abstract Point createNWPoint();

    //创建东北方向调整点
    protected abstract Point createNEPoint();

    //创建西南方向调整点
    protected abstract Point createSWPoint();

    //创建东南方向调整点
    protected abstract Point createSEPoint();
}
