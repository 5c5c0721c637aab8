/*
 * Enumerates the figure kinds. Each kind has a display label returned by toString, a category
 * number that groups related kinds, and a level within that category; the three attribute kinds
 * share category 2, with levels 1 to 3.
 */
package com.pelmetor.control.figure;

public enum FigureType {
    ENTITY("实体Entity", 1, 1),
    ATTRIBUTE("属性Attribute", 2, 1),
    KEY_ATTRIBUTE("主键属性KeyAttribute", 2, 2),
    REQUIRED_ATTRIBUTE("必须属性RequiredAttribute", 2, 3),
    RELATIONSHIP("关系Relationship", 3, 1),
    WIRE("线Wire", 4, 1),;
    private String string;
    private int category;
    private int level;

    FigureType(String string, int category, int level) {
        this.string = string;
        this.category = category;
        this.level = level;
    }

    public int getCategory() {
        return category;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return string;
    }
}
