/*
 * Contract for a point node with center coordinates, an active flag and visibility, added to the
 * tier and FX node access from TierFXNode.
 */
package com.pelmetor.control.figure.point;

import com.pelmetor.control.figure.TierFXNode;

public interface Point extends TierFXNode {
    void setCenterX(double centerX);

    double getCenterX();

    void setCenterY(double centerY);

    double getCenterY();

    void setActive(boolean active);

    boolean isActive();

    void setVisible(boolean visible);

    boolean isVisible();
}
