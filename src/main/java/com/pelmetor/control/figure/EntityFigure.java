/*
 * Defines the entity shape of the diagram: a BaseAreaFigure subclass whose overrides supply a
 * rectangle outline, an editable field label and nine circular handles, and which tags itself with
 * FigureType.ENTITY. The no-arg constructor takes its position and size from AppConfig, which is
 * what lets FigureFactory build it by reflection.
 */
package com.pelmetor.control.figure;

import com.pelmetor.config.AppConfig;
import com.pelmetor.control.figure.pattern.AreaPattern;
import com.pelmetor.control.figure.pattern.RectanglePattern;
import com.pelmetor.control.figure.point.CirclePoint;
import com.pelmetor.control.figure.point.Point;
import com.pelmetor.control.figure.text.FieldText;
import com.pelmetor.control.figure.text.Text;

import javafx.scene.Cursor;

/**
 * 实体图形，具体展现使用具体的矩形图形，文本使用指定输入框
 */
public class EntityFigure extends BaseAreaFigure{
    /**
     * Default entity is 100 by 75 with its top-left corner at (25,25).
     */
    public EntityFigure() {
        // Delegates to the four-argument constructor so default and explicit entities go through
        // the same type setup.
        this(
                AppConfig.AREA_FIGURE_DEFAULT_X,
                AppConfig.AREA_FIGURE_DEFAULT_Y,
                AppConfig.AREA_FIGURE_DEFAULT_WIDTH,
                AppConfig.AREA_FIGURE_DEFAULT_HEIGHT
        );
    }
    public EntityFigure(double x, double y, double width, double height) {
        // The type is assigned only after the base constructor has returned.
        super(x, y, width, height);
        // 设置类型
        setType(FigureType.ENTITY);
    }

    @Override
    protected AreaPattern createAreaPattern() {
        return new RectanglePattern();
    }

    /**
     * Default label is the text shown; width is passed through as the text's width.
     */
    @Override
    protected Text createText(double width) {
        return new FieldText("实体", width);
    }

    @Override
    protected Point createCenterPoint() {
        // All handles share the AppConfig radius, but only the center handle uses Cursor.DEFAULT;
        // each of the eight others carries the resize cursor of its own side or corner, e.g.
        // createNEPoint uses NE_RESIZE.
        return new CirclePoint(AppConfig.CIRCLE_POINT_REDIUS, Cursor.DEFAULT);
    }

    @Override
    protected Point createNPoint() {
        return new CirclePoint(AppConfig.CIRCLE_POINT_REDIUS, Cursor.N_RESIZE);
    }

    @Override
    protected Point createSPoint() {
        return new CirclePoint(AppConfig.CIRCLE_POINT_REDIUS, Cursor.S_RESIZE);
    }

    @Override
    protected Point createWPoint() {
        return new CirclePoint(AppConfig.CIRCLE_POINT_REDIUS, Cursor.W_RESIZE);
    }

    @Override
    protected Point createEPoint() {
        return new CirclePoint(AppConfig.CIRCLE_POINT_REDIUS, Cursor.E_RESIZE);
    }

    @Override
    protected Point createNWPoint() {
        return new CirclePoint(AppConfig.CIRCLE_POINT_REDIUS, Cursor.NW_RESIZE);
    }

    @Override
    protected Point createNEPoint() {
        return new CirclePoint(AppConfig.CIRCLE_POINT_REDIUS, Cursor.NE_RESIZE);
    }

    @Override
    protected Point createSWPoint() {
        return new CirclePoint(AppConfig.CIRCLE_POINT_REDIUS, Cursor.SW_RESIZE);
    }

    @Override
    protected Point createSEPoint() {
        return new CirclePoint(AppConfig.CIRCLE_POINT_REDIUS, Cursor.SE_RESIZE);
    }
}
