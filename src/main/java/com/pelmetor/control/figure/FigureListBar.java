/*
 * Contract for a bar that lists figures by FID. It can rekey an entry when a figure's FID changes
 * and set an entry's checked state by FID, and it reports focus changes through a settable
 * handler.
 */
package com.pelmetor.control.figure;

public interface FigureListBar {
    /**
     * 添加图例到工具栏（绑定事件，实现勾选取消）
     * @param figure
     */
    void add(Figure figure);
    void remove(Figure figure);
    /**
     * 图形的FID修改后，其图例改由新FID对应
     */
    void changeFID(String oldFID, String newFID);

    void setFocusEventHandler(FigureEventHandler<FigureEvent<Figure>> eventHandler);
    FigureEventHandler<FigureEvent<Figure>> getFocusEventHandler();

    /**
     * 配置造作按钮的勾选状态
     * @param fid
     * @param focus
     */
    void setFocusFigure(String fid, boolean focus);
}
