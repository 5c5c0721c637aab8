package com.pelmetor.build.sql;

/**
 * 将绘图数据转为SQL语句
 */
public class SQLBuilder {
}
