/*
 * Holds the state every figure shares: an ID, a type, a name string and the list of tiered nodes
 * that make up the figure. Subclasses register their parts through addTierFXNode in their
 * constructors. getAllTierFXNode returns that same list object, so changes made through it affect
 * the figure.
 */
package com.pelmetor.control.figure;

import java.util.ArrayList;
import java.util.List;

/**
 * 图元基类
 */
public abstract class BaseFigure implements Figure {

    private String fid;
    //图元的层级图形Node列表
    private List<TierFXNode> tierFXNodeList = new ArrayList<>();
    private FigureType type;
    private String enName;

    //获取图元ID
    @Override
    public String getFID() {
        return this.fid;
    }

    //设置图元ID
    @Override
    public void setFID(String fid) {
        this.fid = fid;
    }

    //获取图元层级图形Node列表
    @Override
    public List<TierFXNode> getAllTierFXNode() {
        return this.tierFXNodeList;
    }

    //增加图元层级图形Node
    protected void addTierFXNode(TierFXNode tierFXNode) {
        // Duplicates are not checked, and insertion order is kept.
        this.tierFXNodeList.add(tierFXNode);
    }

    //移除图元层级图形Node
    protected void removeTierFXNode(TierFXNode tierFXNode) {
        this.tierFXNodeList.remove(tierFXNode);
    }

    //设置图元类型
    @Override
    public void setType(FigureType type) {
        this.type = type;
    }

    //获取图元类型
    @Override
    public FigureType getType() {
        return this.type;
    }

    //设置英文名
    @Override
    public void setENName(String enName) {
        this.enName = enName;
    }

    @Override
    public String getENName() {
        return this.enName;
    }
}
