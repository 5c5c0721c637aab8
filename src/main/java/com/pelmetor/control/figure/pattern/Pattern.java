/*
 * Base shape contract: a tiered JavaFX node whose border style can be set and read.
 */
package com.pelmetor.control.figure.pattern;

import com.pelmetor.control.figure.BorderStyle;
import com.pelmetor.control.figure.TierFXNode;

public interface Pattern extends TierFXNode {

    void setBorderStyle(BorderStyle borderStyle);

    BorderStyle getBorderStyle();
}
