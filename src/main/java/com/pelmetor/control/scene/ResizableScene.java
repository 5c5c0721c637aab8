/*
 * A Scene that, once built over the given root, hands itself, the stage and the edge size to
 * ResizableSceneUtil.
 */
package com.pelmetor.control.scene;

import com.pelmetor.util.ResizableSceneUtil;

import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class ResizableScene extends Scene {
    public ResizableScene(Parent root, Stage stage, double edgeSize){
        super(root);
        new ResizableSceneUtil(this,stage,edgeSize);
    }
}
