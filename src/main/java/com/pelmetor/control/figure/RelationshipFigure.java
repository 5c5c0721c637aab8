/*
 * Defines the diagram figure drawn as a diamond with a text label and nine circular handles, built
 * on the area-figure base class. Position and size go to the base constructor, and then the type
 * is marked as a relationship. The protected factory methods supply the diamond pattern, the
 * label, and one circular handle for the centre and for each compass point, each handle carrying
 * the resize cursor of its direction.
 */
package com.pelmetor.control.figure;

import com.pelmetor.config.AppConfig;
import com.pelmetor.control.figure.pattern.AreaPattern;
import com.pelmetor.control.figure.pattern.DiamondPattern;
import com.pelmetor.control.figure.point.CirclePoint;
import com.pelmetor.control.figure.point.Point;
import com.pelmetor.control.figure.text.FieldText;
import com.pelmetor.control.figure.text.Text;

import javafx.scene.Cursor;

public class RelationshipFigure extends BaseAreaFigure {

    /**
     * Uses the shared area-figure defaults from AppConfig, so every relationship made without
     * coordinates starts at the same place and size.
     */
    public RelationshipFigure() {
        this(
                AppConfig.AREA_FIGURE_DEFAULT_X,
                AppConfig.AREA_FIGURE_DEFAULT_Y,
                AppConfig.AREA_FIGURE_DEFAULT_WIDTH,
                AppConfig.AREA_FIGURE_DEFAULT_HEIGHT
        );
    }

    public RelationshipFigure(double x, double y, double width, double height) {
        super(x, y, width, height);
        // The type is assigned only after the base constructor has finished.
        setType(FigureType.RELATIONSHIP);
    }

    @Override
    protected AreaPattern createAreaPattern() {
        return new DiamondPattern();
    }

    @Override
    protected Text createText(double width) {
        // The label starts with fixed text, and its width comes from the caller.
        return new FieldText("关系", width);
    }

    @Override
    protected Point createCenterPoint() {
        // The centre handle uses the default cursor, unlike the eight edge and corner handles,
        // which each show the resize cursor of their own direction.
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
