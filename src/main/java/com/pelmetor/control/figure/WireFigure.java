/*
 * Defines a link figure drawn as a straight line between two points, with a text label and a
 * circular handle at each end. The line pattern receives the configured transparent stroke width,
 * and both end handles show the hand cursor rather than a resize cursor.
 */
package com.pelmetor.control.figure;

import com.pelmetor.config.AppConfig;
import com.pelmetor.control.figure.pattern.LinePattern;
import com.pelmetor.control.figure.pattern.LinkPattern;
import com.pelmetor.control.figure.point.CirclePoint;
import com.pelmetor.control.figure.point.Point;
import com.pelmetor.control.figure.text.FieldText;
import com.pelmetor.control.figure.text.Text;

import javafx.scene.Cursor;

public class WireFigure extends BaseLinkFigure {

    /**
     * Falls back to the default link start and end coordinates in AppConfig.
     */
    public WireFigure() {
        this(
                AppConfig.LINK_FIGURE_DEFAULT_START_X,
                AppConfig.LINK_FIGURE_DEFAULT_START_Y,
                AppConfig.LINK_FIGURE_DEFAULT_END_X,
                AppConfig.LINK_FIGURE_DEFAULT_END_Y
        );
    }

    public WireFigure(double startX, double startY, double endX, double endY) {
        super(startX, startY, endX, endY);
        setType(FigureType.WIRE);
    }

    @Override
    protected LinkPattern createLinkPattern() {
        // The configured width goes to the invisible companion line, not the visible one, which
        // stays one unit wide.
        return new LinePattern(AppConfig.LIMPID_LINE_STROKE_WIDTH);
    }

    @Override
    protected Text createText(double width) {
        return new FieldText("线", width);
    }

    @Override
    protected Point createStartPoint() {
        return new CirclePoint(AppConfig.CIRCLE_POINT_REDIUS, Cursor.HAND);
    }

    @Override
    protected Point createEndPoint() {
        return new CirclePoint(AppConfig.CIRCLE_POINT_REDIUS, Cursor.HAND);
    }
}
