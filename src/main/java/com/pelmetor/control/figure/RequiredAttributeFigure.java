/*
 * An attribute figure variant that replaces the label value and figure type after the parent
 * constructor runs; the positioned constructor also drops the text border.
 */
package com.pelmetor.control.figure;

/**
 * 必须属性
 */
public class RequiredAttributeFigure extends AttributeFigure {
    public RequiredAttributeFigure() {
        setValue("必须属性");
        setType(FigureType.REQUIRED_ATTRIBUTE);
    }

    public RequiredAttributeFigure(double x, double y, double width, double height) {
        super(x, y, width, height);
        setTextBorderStyle(BorderStyle.NONE); // REQUIRED_ATTRIBUTE text not with border
        setValue("必须属性");
        setType(FigureType.REQUIRED_ATTRIBUTE);
    }
}
