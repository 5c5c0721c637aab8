package com.pelmetor.build.png;

/**
 * 将绘图数据转为PNG图像
 */
public class PNGBuilder {
}
