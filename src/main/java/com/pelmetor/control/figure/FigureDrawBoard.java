package com.pelmetor.control.figure;

import java.io.File;

/**
 * 图例画板： 相对可随机拖拽的画板区域（添加/移除）
 */
public interface FigureDrawBoard {
    /**
     * 添加图例到画板
     * @param figure
     */
    void add(Figure figure);

    /**
     * 从画板移除
     * @param figure
     */
    void remove(Figure figure);

    /**
     * 画板事件
     * @param eventHandler
     */
    void setEventHandler(FigureEventHandler<FigureEvent<FigureDrawBoard>> eventHandler);
    /**
     * Board events carry the board itself as the event source.
     */
    FigureEventHandler<FigureEvent<FigureDrawBoard>> getEventHandler();

    /**
     * 画板属性
     * @return
     */
    double getWidth();
    double getHeight();

    /**
     * 选择器显示起始位置
     * @param startX
     * @param startY
     * @param endX
     * @param endY
     */
    void setSelecter(double startX,double startY,double endX,double endY);
    /**
     * The selecter is the drag rectangle; start and end may come in any corner order as the mouse
     * moves.
     */
    void setSelecterVisible(boolean visible);
    boolean isSelecterVisible();

    /**
     * 保存为 png 图片
     * @param file
     */
    void savePng( File file);
}
