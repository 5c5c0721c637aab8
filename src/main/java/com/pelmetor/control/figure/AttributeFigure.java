/*
 * Defines the attribute figure of the diagram by filling in BaseAreaFigure's protected factory
 * methods. It supplies an ellipse outline, a field text labelled "属性", and nine circular handle
 * points. The center handle uses the default cursor, and each edge and corner handle uses the
 * resize cursor for its compass direction. The constructor also sets a dashed text border and the
 * ATTRIBUTE figure type. The class also carries a free-form data type string.
 */
package com.pelmetor.control.figure;

import com.pelmetor.config.AppConfig;
import com.pelmetor.control.figure.pattern.AreaPattern;
import com.pelmetor.control.figure.pattern.EllipsePattern;
import com.pelmetor.control.figure.point.CirclePoint;
import com.pelmetor.control.figure.point.Point;
import com.pelmetor.control.figure.text.FieldText;
import com.pelmetor.control.figure.text.Text;

import javafx.scene.Cursor;

/**
 * 浅ChenER图模型属性图像多边形
 */
public class AttributeFigure extends BaseAreaFigure {

    // 数据类型
    private String dataType;

    /**
     * 创建属性图像
     */
    public AttributeFigure() {
        // The default position is the top-left corner, not the center point.
        this(
                AppConfig.AREA_FIGURE_DEFAULT_X,
                AppConfig.AREA_FIGURE_DEFAULT_Y,
                AppConfig.AREA_FIGURE_DEFAULT_WIDTH,
                AppConfig.AREA_FIGURE_DEFAULT_HEIGHT
        );
    }

    /**
     * 创建属性图像
     * @param x 左上角X坐标
     * @param y 左上角Y坐标
     * @param width 宽度
     * @param height 高度
     */
    public AttributeFigure(double x, double y, double width, double height) {
        // The border style and type are set after the base constructor has finished.
        super(x, y, width, height);
        setTextBorderStyle(BorderStyle.DASHED);
        setType(FigureType.ATTRIBUTE);
    }

    @Override
    protected AreaPattern createAreaPattern() {
        return new EllipsePattern();
    }

    @Override
    protected Text createText(double width) {
        // The text starts as "属性" and gets the figure's width, 100.0 in the default constructor.
        return new FieldText("属性", width);
    }

    @Override
    protected Point createCenterPoint() {
        // All nine handles share the 5.0 radius from AppConfig; only the cursor differs. The
        // center handle has no resize direction, so it keeps the default cursor.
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

    /**
     * 获取数据类型
     * @return 数据类型
     */
    public String getDataType() {
        // Null until setDataType is called; nothing here supplies a default.
        return dataType;
    }

    /**
     * 设置数据类型
     * @param dataType 数据类型
     */
    public void setDataType(String dataType) {
        // Stored as given, with no check, so null or any text is accepted.
        this.dataType = dataType;
    }
}
