/*
 * Contract for the bar showing one figure's details; the manager calls tip when exactly one figure
 * is focused, and clear otherwise.
 */
package com.pelmetor.control.figure;

/**
 * 提示Figure详细信息的工具栏
 *
 */
public interface FigureTipBar {

    public void tip(Figure figure);

    public void clear();

}
