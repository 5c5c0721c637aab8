/*
 * Selects which end of a link figure an area binding applies to.
 */
package com.pelmetor.control.figure;

/**
 * 绑定类型
 */
public enum BindType {
    START, END
}
