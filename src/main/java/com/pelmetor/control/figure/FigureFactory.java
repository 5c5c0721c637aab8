/*
 * Builds figures either from a creation event type or from a class's simple name. The event
 * overload maps each CREATE_* constant to a name. The name overload looks that name up in a static
 * registry filled once at class load and instantiates the class by reflection. Both paths return
 * null instead of throwing when nothing matches or construction fails.
 */
package com.pelmetor.control.figure;

import java.util.HashMap;
import java.util.Map;

/**
 * 图例工厂
 */
public class FigureFactory {

    /**
     * Each key equals the class's simple name, and a figure class missing here cannot be built by
     * either overload.
     */
    private static Map<String, Class> figureClassMap;
    static {
        figureClassMap = new HashMap<>();
        figureClassMap.put("EntityFigure",EntityFigure.class);
        figureClassMap.put("AttributeFigure",AttributeFigure.class);
        figureClassMap.put("KeyAttributeFigure",KeyAttributeFigure.class);
        figureClassMap.put("RequiredAttributeFigure",RequiredAttributeFigure.class);
        figureClassMap.put("RelationshipFigure",RelationshipFigure.class);
        figureClassMap.put("WireFigure",WireFigure.class);
    }
    /**
     * 定义 图形类型对应的图例类，通过图形类型，创建图例实体
     * @param eventType
     * @return
     */
    public static Figure createFigure(FigureEventType eventType){
        Figure figure = null;
        // Constants such as MOVE or FOCUS match no case and yield null, while a null eventType
        // throws NullPointerException at the switch.
        switch (eventType){
            case CREATE_ENTITY:
                figure = createFigure("EntityFigure");
                break;
            case CREATE_ATTRIBUTE:
                figure = createFigure("AttributeFigure");
                break;
            case CREATE_KEY_ATTRIBUTE:
                figure = createFigure("KeyAttributeFigure");
                break;
            case CREATE_REQUIRED_ATTRIBUTE:
                figure = createFigure("RequiredAttributeFigure");
                break;
            case CREATE_RELATIONSHIP:
                figure = createFigure("RelationshipFigure");
                break;
            case CREATE_WIRE:
                figure = createFigure("WireFigure");
                break;
        }
        return figure;
    }

    /**
     * 创建对应名称的图形实体
     * @param figureName
     * @return
     */
    public static Figure createFigure(String figureName) {
        Class aClass = figureClassMap.getOrDefault(figureName, null);
        Figure figure = null;
        if (null != aClass) {
            try {
                // Needs an accessible no-arg constructor; any exception is printed and swallowed,
                // which leaves null.
                figure = (Figure) aClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return figure;
    }
}
