/*
 * Contract for the tool bar: which figure type a board press creates, and whether creation
 * continues after each figure.
 */
package com.pelmetor.control.figure;

/**
 * 用于显示可创建Figure的工具栏
 *
 */
public interface FigureToolBar {

    public void setCreateFigureType(FigureEventType status);

    public FigureEventType getCreateFigureType();

    public void setSerialCreate(boolean serialCreate);

    public boolean isSerialCreate();
}
