package com.pelmetor.control.figure;

/**
 * 边线样式
 */
public enum BorderStyle {
    /**
     * Applied to both pattern outlines and text borders.
     */
    SOLID,  //实线
    DASHED, //虚线
    NONE    //无边线
}
