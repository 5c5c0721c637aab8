package com.pelmetor.control.figure;

/**
 *  编辑展示栏
 */
public interface FigureEditBar {
    /**
     * 聚焦
     * @param figure
     */
    void focus(Figure figure);

    /**
     * 取消聚焦
     */
    void clear();
}
