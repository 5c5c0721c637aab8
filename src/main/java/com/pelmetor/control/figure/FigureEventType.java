package com.pelmetor.control.figure;

/**
 * 图例事件类型：移动、重画
 */
public enum FigureEventType {
    MOVE ,// 移动
    RESIZE,// size
    SELECT,// 选择、释放选择器区域
    /**
     * CREATE_* values map to figure classes in FigureFactory; other values create nothing.
     */
    CREATE,
    N_RESIZE,
    S_RESIZE,
    W_RESIZE,
    E_RESIZE,
    NW_RESIZE,
    NE_RESIZE,
    SW_RESIZE,
    SE_RESIZE,
    START_BIND,// 开始绑定线
    END_BIND,// 结束绑定线
    CREATE_ENTITY,// 创建实体
    CREATE_ATTRIBUTE,// 创建属性
    CREATE_KEY_ATTRIBUTE,// 创建键值属性
    CREATE_REQUIRED_ATTRIBUTE,// 创建必须属性
    CREATE_RELATIONSHIP,// 创建关系
    CREATE_WIRE,// 创建线
    DRAW_BOARD, // 画板事件
    FOCUS,
    EDIT
}
