package com.pelmetor.control.figure;

import java.util.List;

/**
 * 图例：定义基础图例
 */
public interface Figure {
    /**
     * figure id
     * @return
     */
    String getFID();
    /**
     * The id links a figure to its entry in FigureListBar.setFocusFigure, so it should be unique
     * on a board.
     */
    void setFID(String value);

    /**
     * 获取所有分层的节点
     * @return
     */
    List<TierFXNode> getAllTierFXNode();

    /**
     * 设置显示的值
     * @param value
     */
    void setValue(String value);
    /**
     * The value is the displayed text, while ENName is a separate English name.
     */
    String getValue();

    /**
     * 设置显示的英文名
     * @param enName
     */
    void setENName(String enName);
    String getENName();

    /**
     * 图形在画板的中心位置
     * @param centerX
     */
    void setCenterX(double centerX);
    double getCenterX();
    /**
     * Centre coordinates are in draw board space, not offsets from the figure's own bounds.
     */
    void setCenterY(double centerY);
    double getCenterY();

    /**
     * 设置焦点
     * @param foucus
     */
    void setFocus(boolean foucus);
    boolean isFocus();

    /**
     * 设置移动事件
     * @param eventHandler
     */
    void setMoveHandler(FigureEventHandler<FigureEvent<Figure>> eventHandler);
    /**
     * Only one move handler is kept; setting a new one replaces the old.
     */
    FigureEventHandler<FigureEvent<Figure>> getMoveHandler();

    /**
     * 图例类型
     * @param type
     */
    void setType(FigureType type);
    FigureType getType();
}
