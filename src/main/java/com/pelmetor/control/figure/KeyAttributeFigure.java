/*
 * An attribute figure preset to the key-attribute type with a default label; the sized constructor
 * also gives its text a solid border, which the no-argument one does not.
 */
package com.pelmetor.control.figure;

public class KeyAttributeFigure extends AttributeFigure {

    public KeyAttributeFigure() {
        setValue("主键属性");
        setType(FigureType.KEY_ATTRIBUTE);
    }

    public KeyAttributeFigure(double x, double y, double width, double height) {
        super(x, y, width, height);
        setTextBorderStyle(BorderStyle.SOLID);
        setValue("主键属性");
        setType(FigureType.KEY_ATTRIBUTE);
    }
}
