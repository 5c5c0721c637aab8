package com.pelmetor.util;

import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

/**
 * 无边框窗口的尺寸调整：鼠标在场景边缘edgeSize范围内时显示对应方向的调整光标，
 * 按下拖动即调整窗口大小，宽高不小于Stage的最小宽高
 */
public class ResizableSceneUtil {

    private Scene scene;

    private Stage stage;

    private double edgeSize;

    // 当前的调整方向，DEFAULT表示鼠标不在边缘
    private Cursor cursor = Cursor.DEFAULT;

    public ResizableSceneUtil(Scene scene, Stage stage, double edgeSize) {
        this.scene = scene;
        this.stage = stage;
        this.edgeSize = edgeSize;

        // 移动时判断鼠标所在的边缘并切换光标
        scene.addEventFilter(MouseEvent.MOUSE_MOVED, event -> {
            cursor = getEdgeCursor(event.getSceneX(), event.getSceneY());
            scene.setCursor(cursor);
        });
        // 在边缘按下、拖动时调整窗口，事件不再传给场景内的节点
        scene.addEventFilter(MouseEvent.MOUSE_PRESSED, event -> {
            if (Cursor.DEFAULT != cursor) {
                event.consume();
            }
        });
        scene.addEventFilter(MouseEvent.MOUSE_DRAGGED, event -> {
            if (Cursor.DEFAULT != cursor) {
                event.consume();
                resize(event.getScreenX(), event.getScreenY());
            }
        });
    }

    /**
     * 根据场景内的坐标得到调整光标
     */
    private Cursor getEdgeCursor(double x, double y) {
        boolean west = x < edgeSize;
        boolean east = x > scene.getWidth() - edgeSize;
        boolean north = y < edgeSize;
        boolean south = y > scene.getHeight() - edgeSize;
        if (north && west) return Cursor.NW_RESIZE;
        if (north && east) return Cursor.NE_RESIZE;
        if (south && west) return Cursor.SW_RESIZE;
        if (south && east) return Cursor.SE_RESIZE;
        if (north) return Cursor.N_RESIZE;
        if (south) return Cursor.S_RESIZE;
        if (west) return Cursor.W_RESIZE;
        if (east) return Cursor.E_RESIZE;
        return Cursor.DEFAULT;
    }

    /**
     * 按屏幕坐标调整窗口的边
     */
    private void resize(double screenX, double screenY) {
        if (Cursor.W_RESIZE == cursor || Cursor.NW_RESIZE == cursor || Cursor.SW_RESIZE == cursor) {
            double width = stage.getX() + stage.getWidth() - screenX;
            if (width >= stage.getMinWidth()) {
                stage.setX(screenX);
                stage.setWidth(width);
            }
        }
        if (Cursor.E_RESIZE == cursor || Cursor.NE_RESIZE == cursor || Cursor.SE_RESIZE == cursor) {
            double width = screenX - stage.getX();
            if (width >= stage.getMinWidth()) {
                stage.setWidth(width);
            }
        }
        if (Cursor.N_RESIZE == cursor || Cursor.NW_RESIZE == cursor || Cursor.NE_RESIZE == cursor) {
            double height = stage.getY() + stage.getHeight() - screenY;
            if (height >= stage.getMinHeight()) {
                stage.setY(screenY);
                stage.setHeight(height);
            }
        }
        if (Cursor.S_RESIZE == cursor || Cursor.SW_RESIZE == cursor || Cursor.SE_RESIZE == cursor) {
            double height = screenY - stage.getY();
            if (height >= stage.getMinHeight()) {
                stage.setHeight(height);
            }
        }
    }
}
