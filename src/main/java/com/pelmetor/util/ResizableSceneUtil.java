/*
 * Turns edge drags on a borderless window's scene into resizes through three event filters that
 * share the cursor field. The move filter classifies the pointer with getEdgeCursor and stores the
 * result, so the last MOUSE_MOVED decides which edges a later press and drag act on. The drag
 * filter hands screen coordinates to resize, which recomputes the stage bounds edge by edge from
 * the stage's current values. Filters run before any node's handlers, so edge gestures are taken
 * out of the scene first.
 */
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
            // The field is recomputed on every move, so it returns to DEFAULT once the pointer
            // leaves the bands, and presses reach the nodes again.
            cursor = getEdgeCursor(event.getSceneX(), event.getSceneY());
            scene.setCursor(cursor);
        });
        // 在边缘按下、拖动时调整窗口，事件不再传给场景内的节点
        scene.addEventFilter(MouseEvent.MOUSE_PRESSED, event -> {
            // MOUSE_MOVED does not fire while a button is held, so the edge chosen before the
            // press stays fixed for the whole drag.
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
        // Corners are tested first, so with edgeSize 5 a point at (2, 2) lies in both the north
        // and west bands and yields NW_RESIZE, not N_RESIZE.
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
     * 按屏幕坐标调整窗口的边；GTK下单独设置宽或高时窗口大小不变，所以每次都一起设置位置和宽高
     */
    private void resize(double screenX, double screenY) {
        double x = stage.getX();
        double y = stage.getY();
        double width = stage.getWidth();
        double height = stage.getHeight();
        if (Cursor.W_RESIZE == cursor || Cursor.NW_RESIZE == cursor || Cursor.SW_RESIZE == cursor) {
            // The east edge stays put: with x 100, width 400 and the pointer at 150, width becomes
            // 350 and x becomes 150. A move that would go below the minimum width is dropped
            // whole, leaving both x and width unchanged.
            if (x + width - screenX >= stage.getMinWidth()) {
                width = x + width - screenX;
                x = screenX;
            }
        }
        if (Cursor.E_RESIZE == cursor || Cursor.NE_RESIZE == cursor || Cursor.SE_RESIZE == cursor) {
            // East and south drags change only the size, measured from the current origin: x 100
            // and the pointer at 600 give width 500.
            if (screenX - x >= stage.getMinWidth()) {
                width = screenX - x;
            }
        }
        if (Cursor.N_RESIZE == cursor || Cursor.NW_RESIZE == cursor || Cursor.NE_RESIZE == cursor) {
            if (y + height - screenY >= stage.getMinHeight()) {
                height = y + height - screenY;
                y = screenY;
            }
        }
        if (Cursor.S_RESIZE == cursor || Cursor.SW_RESIZE == cursor || Cursor.SE_RESIZE == cursor) {
            if (screenY - y >= stage.getMinHeight()) {
                height = screenY - y;
            }
        }
        stage.setX(x);
        stage.setY(y);
        stage.setWidth(width);
        stage.setHeight(height);
    }
}
