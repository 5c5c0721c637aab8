package com.pelmetor.control.figure;

/**
 * 浅绘图面积型图像多边形接口
 */
public interface AreaFigure extends Figure {
    /**
     * 设置左上角X坐标
     * @param x 左上角X坐标
     */
    void setX(double x);

    /**
     * 获取左上角X坐标
     * @return 左上角X坐标
     */
    double getX();

    /**
     * 设置左上角Y坐标
     * @param y 左上角Y坐标
     */
    void setY(double y);

    /**
     * 获取左上角Y坐标
     * @return 左上角Y坐标
     */
    double getY();

    /**
     * 设置宽度
     * @param width 宽度
     */
    void setWidth(double width);

    /**
     * 获取宽度
     * @return 宽度
     */
    double getWidth();

    /**
     * 设置高度
     * @param height 高度
     */
    void setHeight(double height);

    /**
     * 获取高度
     * @return 高度
     */
    double getHeight();

    /**
     * 添加边绑定源
     * @param source 绑定源
     * @param bindType 绑定端点类型
     */
    void addBindSource(LinkFigure source, BindType bindType);

    /**
     * 删除边帮定源
     * @param source 绑定源
     * @param bondType 绑定端点类型
     */
    void removeBindSource(LinkFigure source, BindType bondType);

    /**
     * 设置是否可绑定
     * @param bindable 是否可绑定
     */
    void setBindable(boolean bindable);

    /**
     * 获取是否可绑定
     * @return 是否可绑定
     */
    boolean isBindable();

    /**
     * 设置图像框大小调整事件处理器
     * @param resizeHandler 大小调整事件处理器
     */
    void setResizeHandler(FigureEventHandler<FigureEvent<AreaFigure>> resizeHandler);

    /**
     * 获取图像框大小调整事件处理器
     * @return 图像框大小调整事件处理器
     */
    FigureEventHandler<FigureEvent<AreaFigure>> getResizeHandler();
}
