/*
 * Contract for anything that exposes a JavaFX node and stores an integer tier.
 */
package com.pelmetor.control.figure;

import javafx.scene.Node;

public interface TierFXNode {
    Node getFXNode();

    void setTier(int tier);

    int getTier();
}
