/*
 * Keeps the diagram's figures in two maps keyed by FID, one for area figures and one for link
 * figures, and mirrors every add, rename and removal into the draw board and list bar. Mouse input
 * arrives through inner handlers: add attaches move, resize and bind handlers to each figure, and
 * the constructor gives the board and list bar their own. Every handler acts only while status is
 * SELECT, except the board handler, which also creates figures under CREATE. Focus lives in
 * focusFigureMap, and the edit and tip bars show a figure only when exactly one is focused. Copy,
 * cut and paste pass the focused figures through an XML document held as the clipboard.
 */
package com.pelmetor.control.figure;

import com.pelmetor.config.AppConfig;
import com.pelmetor.converter.XMLConverter;
import com.pelmetor.util.RandomUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javafx.scene.input.MouseEvent;

import org.w3c.dom.Document;

/**
 * Figure管理器，用于管理Figure
 */
public class FigureManager {
    /**
     * Area figures keyed by FID. add and changeFID keep keys unique within this map, and
     * createNewFID avoids keys used in either map.
     */
    private Map<String, AreaFigure> areaFigureMap;
    private Map<String, LinkFigure> linkFigureMap;

    private FigureMoveEventHandler figureMoveEventHandler;      //移动事件
    private FigureResizeEventHandler figureResizeEventHandler;  //调整大小事件
    private FigureBindEventHandler figureBindEventHandler;      //绑定事件
    private FigureDrawBoardEventHandler figureDrawBoardEventHandler;    //绘画区事件
    private FigureFocusEventHandler figureFocusEventHandler;    //聚焦事件

    private FigureToolBar toolBar;
    private FigureDrawBoard drawBoard;
    private FigureListBar listBar;
    private FigureEditBar editBar;
    private FigureTipBar tipBar;

    /**
     * Focused figures keyed by FID, filled from the two figure maps; its size decides whether the
     * edit and tip bars show a figure.
     */
    private Map<String, Figure> focusFigureMap;
    /**
     * Mode that gates every handler; only SELECT and CREATE are tested here, and it starts as
     * SELECT.
     */
    private FigureEventType status;
    /**
     * Whether Ctrl is held, set from outside. When true, a click toggles one figure's focus
     * instead of replacing the whole focus.
     */
    private boolean controlKeyStatus;
    // 剪切板：复制或剪切时焦点图形转换成的文档
    private Document clipboard;

    /**
     * Only the board and list bar get handlers here; per-figure handlers are attached in add, so a
     * figure must go through add to react to the mouse.
     */
    public FigureManager(FigureToolBar toolBar, FigureDrawBoard drawBoard, FigureListBar listBar, FigureEditBar editBar, FigureTipBar tipBar) {
        this.toolBar = toolBar;
        this.drawBoard = drawBoard;
        this.listBar = listBar;
        this.editBar = editBar;
        this.tipBar = tipBar;

        areaFigureMap = new HashMap<>();
        linkFigureMap = new HashMap<>();
        focusFigureMap = new HashMap<>();
        status = FigureEventType.SELECT; //复位
        controlKeyStatus = false;   //复位

        figureMoveEventHandler = new FigureMoveEventHandler();
        figureResizeEventHandler = new FigureResizeEventHandler();
        figureBindEventHandler = new FigureBindEventHandler();
        figureDrawBoardEventHandler = new FigureDrawBoardEventHandler();
        figureFocusEventHandler = new FigureFocusEventHandler();

        drawBoard.setEventHandler(figureDrawBoardEventHandler);
        listBar.setFocusEventHandler(figureFocusEventHandler);
    }

    public Map<String, AreaFigure> getAreaFigureMap() {
        return areaFigureMap;
    }

    public Map<String, LinkFigure> getLinkFigureMap() {
        return linkFigureMap;
    }

    public Map<String, Figure> getFocusFigureMap() {
        return focusFigureMap;
    }

    public void add(Figure figure) {
        if (figure instanceof AreaFigure) {
            AreaFigure areaFigure = (AreaFigure)figure;
            // A null FID, or one already used by another area figure, is replaced, so the put
            // below never overwrites an existing figure. Pasted figures rely on this by arriving
            // with a null FID.
            if (null == areaFigure.getFID() || areaFigureMap.containsKey(areaFigure.getFID())) {
                areaFigure.setFID(createNewFID());
            }
            areaFigureMap.put(areaFigure.getFID(), areaFigure);
            areaFigure.setResizeHandler(figureResizeEventHandler);
        } else if (figure instanceof LinkFigure) {
            LinkFigure linkFigure = (LinkFigure)figure;
            if (null == linkFigure.getFID() || linkFigureMap.containsKey(linkFigure.getFID())) {
                linkFigure.setFID(createNewFID());
            }
            linkFigureMap.put(linkFigure.getFID(), linkFigure);
            linkFigure.setBindHandler(figureBindEventHandler);
        }
        // Every figure gets the move handler. A figure that is neither an area nor a link figure
        // enters neither map but still reaches the board and list bar.
        figure.setMoveHandler(figureMoveEventHandler);

        drawBoard.add(figure);
        listBar.add(figure);
    }

    /**
     * 编辑栏修改了图形的FID：各表和列表栏改用新FID，新FID为空或已被同类图形使用时同add一样重新生成
     */
    public void changeFID(Figure figure, String fid) {
        String oldFID = figure.getFID();
        // The two-argument remove deletes the entry only if it maps to this very figure, so the
        // figure's type need not be known and another figure under the same key is left alone.
        areaFigureMap.remove(oldFID, figure);
        linkFigureMap.remove(oldFID, figure);
        // Focus is remembered so the figure can be put back under its final FID below.
        boolean focus = focusFigureMap.remove(oldFID, figure);
        figure.setFID(fid);
        if (figure instanceof AreaFigure) {
            // As in add, a null or taken FID is replaced by a generated one, so the figure may end
            // up with a different FID than requested. The list bar is told the final one.
            if (null == fid || areaFigureMap.containsKey(fid)) {
                figure.setFID(createNewFID());
            }
            areaFigureMap.put(figure.getFID(), (AreaFigure)figure);
        } else if (figure instanceof LinkFigure) {
            if (null == fid || linkFigureMap.containsKey(fid)) {
                figure.setFID(createNewFID());
            }
            linkFigureMap.put(figure.getFID(), (LinkFigure)figure);
        }
        if (focus) {
            focusFigureMap.put(figure.getFID(), figure);
        }
        listBar.changeFID(oldFID, figure.getFID());
    }

    //移除所有焦点图形
    public void removeAllFocus() {
        // remove touches only the figure maps, board and list bar, not focusFigureMap, so
        // iterating it here is not disturbed; the map is cleared afterwards.
        for (Figure figure : focusFigureMap.values()) {
            remove(figure.getFID());
        }
        focusFigureMap.clear();
        editBar.clear();
        tipBar.clear();
    }

    /**
     * Looks the figure up by FID across both maps; when nothing matches, null is passed on to the
     * board and list bar.
     */
    private void remove(String fid) {
        Figure figure = get(fid);
        if (figure instanceof AreaFigure) {
            AreaFigure areaFigure = (AreaFigure)figure;
            if (null != areaFigure.getFID()) {
                areaFigureMap.remove(areaFigure.getFID());
            }
        } else if (figure instanceof LinkFigure) {
            LinkFigure linkFigure = (LinkFigure)figure;
            if (null != linkFigure.getFID()) {
                linkFigureMap.remove(linkFigure.getFID());
            }
        }
        drawBoard.remove(figure);
        listBar.remove(figure);
    }

    //移除所有图形
    public void removeAll() {
        // Focused figures go first, which also clears the edit and tip bars. The remaining figures
        // are then taken off the board and list bar before each map is cleared.
        removeAllFocus();
        for (AreaFigure areaFigure : areaFigureMap.values()) {
            drawBoard.remove(areaFigure);
            listBar.remove(areaFigure);
        }
        areaFigureMap.clear();

        for (LinkFigure linkFigure : linkFigureMap.values()) {
            drawBoard.remove(linkFigure);
            listBar.remove(linkFigure);
        }
        linkFigureMap.clear();
    }

    public void cutAllFocus() {
        // Copy must run first, because removeAllFocus empties the focus map that copyAllFocus
        // reads.
        copyAllFocus();
        removeAllFocus();
    }

    public void copyAllFocus() {
        // The clipboard holds a converted document rather than the figures. It is replaced even
        // when nothing is focused.
        clipboard = XMLConverter.convert(new ArrayList<>(focusFigureMap.values()));
    }

    /**
     * 每次粘贴都从剪切板重建一份新图形，FID重新生成，连线绑定到复制出的图形上
     */
    public void pasteAllFocus() {
        // Nothing has been copied or cut yet.
        if (null == clipboard) {
            return;
        }
        for (Figure figure : XMLConverter.convert(clipboard)) {
            // Clearing the FID makes add generate a fresh one, so pasting the same clipboard twice
            // gives two separate sets of figures.
            figure.setFID(null);
            add(figure);
        }
    }

    public void savePng(File file) {
        drawBoard.savePng(file);
    }

    /**
     * 生成唯一的FID
     */
    private String createNewFID() {
        // Draws random FIDs until one is unused in both maps. It gives up with a RuntimeException
        // only when all 100 draws collide, which is when count reaches 101.
        int count = 0;
        String fid;
        do {
            count++;
            if (count > 100) {
                throw new RuntimeException("唯一fid生成失败");
            }
            fid = RandomUtil.next();
        } while (areaFigureMap.containsKey(fid) || linkFigureMap.containsKey(fid));
        return fid;
    }

    /**
     * Area figures win if both maps hold the same key; an unknown FID gives null.
     */
    private Figure get(String fid) {
        if (areaFigureMap.containsKey(fid)) {
            return areaFigureMap.get(fid);
        } else {
            return linkFigureMap.getOrDefault(fid, null);
        }
    }

    private AreaFigure getAreaFigure(String fid) {
        return areaFigureMap.getOrDefault(fid, null);
    }

    private LinkFigure getLinkFigure(String fid) {
        return linkFigureMap.getOrDefault(fid, null);
    }

    /**
     * 设置Figure是否为焦点状态
     */
    private void setFocus(String fid, boolean focus) {
        // An unknown FID changes no figure, but the edit and tip bars are still refreshed from the
        // current focus map below.
        Figure figure = get(fid);
        if (null != figure) {
            figure.setFocus(focus);
            listBar.setFocusFigure(fid, focus);

            if (focus) {
                focusFigureMap.put(fid, figure);
            } else {
                focusFigureMap.remove(fid);
            }
        }
        //focus只有一个时在编辑栏显示属性
        if (focusFigureMap.size() == 1) {
            Iterator<Figure> iterator = focusFigureMap.values().iterator();
            if (iterator.hasNext()) {
                Figure f = iterator.next();
                editBar.focus(f);
                tipBar.tip(f);
            }
        } else {
            // With zero or several focused figures, both the edit bar and the tip bar are cleared.
            editBar.clear();
            tipBar.clear();
        }
    }

    private void setFocus(double startX, double startY, double endX, double endY) {
        // Corners are normalized so that a drag in any direction works: a drag from (200, 150) to
        // (50, 30) becomes start (50, 30) and end (200, 150).
        if (startX > endX) {
            double temp = startX;
            startX = endX;
            endX = temp;
        }

        if (startY > endY) {
            double temp = startY;
            startY = endY;
            endY = temp;
        }

        // A figure is selected when its center lies in the rectangle, with x tested half-open and
        // y closed. A click without a drag makes startX equal endX, so no figure matches. Focus is
        // only added here; the board press has already cleared it.
        for (AreaFigure areaFigure : areaFigureMap.values()) {
            double x = areaFigure.getCenterX();
            double y = areaFigure.getCenterY();
            if (x >= startX && x < endX && y >= startY && y <= endY) {
                areaFigure.setFocus(true);
                listBar.setFocusFigure(areaFigure.getFID(), true);
                focusFigureMap.put(areaFigure.getFID(), areaFigure);
            }
        }

        for (LinkFigure linkFigure : linkFigureMap.values()) {
            double x = linkFigure.getCenterX();
            double y = linkFigure.getCenterY();
            if (x >= startX && x < endX && y >= startY && y <= endY) {
                linkFigure.setFocus(true);
                listBar.setFocusFigure(linkFigure.getFID(), true);
                focusFigureMap.put(linkFigure.getFID(), linkFigure);
            }
        }
        //focus只有一个时在编辑栏显示属性
        if (focusFigureMap.size() == 1) {
            Iterator<Figure> iterator = focusFigureMap.values().iterator();
            if (iterator.hasNext()) {
                Figure figure = iterator.next();
                editBar.focus(figure);
                tipBar.tip(figure);
            }
        } else {
            editBar.clear();
            tipBar.clear();
        }
    }

    /**
     * Both branches clear the tip and edit bars, even when selecting all leaves exactly one figure
     * focused.
     */
    private void setAllFocus(boolean focus) {
        if (focus) {
            for (AreaFigure areaFigure : areaFigureMap.values()) {
                areaFigure.setFocus(true);
                listBar.setFocusFigure(areaFigure.getFID(), true);
                focusFigureMap.put(areaFigure.getFID(), areaFigure);
            }

            for (LinkFigure linkFigure : linkFigureMap.values()) {
                linkFigure.setFocus(true);
                listBar.setFocusFigure(linkFigure.getFID(), true);
                focusFigureMap.put(linkFigure.getFID(), linkFigure);
            }
        } else {
            for (Figure figure : focusFigureMap.values()) {
                figure.setFocus(false);
                listBar.setFocusFigure(figure.getFID(), false);
            }
            focusFigureMap.clear();
        }

        tipBar.clear();
        editBar.clear();
    }

    private boolean isFocus(String fid) {
        Figure figure = get(fid);
        if (null != figure) {
            return figure.isFocus();
        }
        return false;
    }

    private void setBindable(String fid, boolean bindable) {
        AreaFigure areaFigure = getAreaFigure(fid);
        if (null != areaFigure) {
            areaFigure.setBindable(bindable);
        }
    }

    /**
     * Bindable is toggled only on area figures. The bind handler turns it on for all of them at
     * press and off again at release.
     */
    private void setAllBindable(boolean bindable) {
        for (AreaFigure areaFigure : areaFigureMap.values()) {
            areaFigure.setBindable(bindable);
        }
    }

    private boolean isBindable(String fid) {
        AreaFigure areaFigure = getAreaFigure(fid);
        if (null != areaFigure) {
            return areaFigure.isBindable();
        }
        return false;
    }


    /**
     * Returns the first area figure whose center is within BINDABLE_DISTANCE of the point on both
     * axes, which makes a square zone rather than a circle. With several in range, the winner
     * follows HashMap iteration order. Returns null when none is near.
     */
    public AreaFigure getBindableAreaFigure(double x, double y) {
        //暴力匹配
        for (AreaFigure af : areaFigureMap.values()) {
            if (Math.abs(af.getCenterX() - x) <= AppConfig.BINDABLE_DISTANCE && Math.abs(af.getCenterY() - y) <= AppConfig.BINDABLE_DISTANCE) {
                return af;
            }
        }
        return null;
    }

    public FigureEventType getStatus() {
        return status;
    }

    public void setStatus(FigureEventType status) {
        this.status = status;
    }

    public double getDrawBoardWidth() {
        return drawBoard.getWidth();
    }

    public double getDrawBoardHeight() {
        return drawBoard.getHeight();
    }

    public boolean isControlKeyStatus() {
        return controlKeyStatus;
    }

    public void setControlKeyStatus(boolean controlKeyStatus) {
        this.controlKeyStatus = controlKeyStatus;
    }

    /**
     * 移动事件处理器实现
     */
    class FigureMoveEventHandler implements FigureEventHandler<FigureEvent<Figure>> {
        /**
         * Pointer and figure center captured at press. Each drag moves the figure by the total
         * offset from this point, not step by step, so successive drag events do not pile up
         * error.
         */
        private double pressMouseX;
        private double pressMouseY;
        private double pressFigureCenterX;
        private double pressFigureCenterY;

        @Override
        public void handle(FigureEvent<Figure> figureEvent) {
            MouseEvent event = figureEvent.getMouseEvent();
            // Consumed before the status check, so the event stops here even outside SELECT mode.
            event.consume();    //消费掉鼠标事件

            Figure figure = figureEvent.getFigure();
            if (getStatus() == FigureEventType.SELECT) {
                if (event.getEventType() == MouseEvent.MOUSE_PRESSED) {
                    pressMouseX = event.getX();
                    pressMouseY = event.getY();
                    pressFigureCenterX = figure.getCenterX();
                    pressFigureCenterY = figure.getCenterY();

                    //未按住Ctrl时，先将所有图形的焦点清除
                    if (!isControlKeyStatus()) {
                        setAllFocus(false);
                    }

                    // After a plain click has cleared all focus, this always focuses the figure.
                    // With Ctrl held it toggles, so a Ctrl-click on a focused figure unfocuses it.
                    if (isFocus(figure.getFID())) {
                        setFocus(figure.getFID(), false);
                    } else {
                        setFocus(figure.getFID(), true);
                    }
                } else if (event.getEventType() == MouseEvent.MOUSE_DRAGGED) {
                    double dx = event.getX() - pressMouseX;
                    double dy = event.getY() - pressMouseY;
                    move(figure, dx, dy);
                }
            }
        }

        /**
         * Each axis is checked on its own. With a board 800 wide, a press center x of 780 and a dx
         * of 30, x would be 810, so x keeps its last value while y may still move.
         */
        private void move(Figure figure, double dx, double dy) {
            //限制figure不要移出画图板
            double x = pressFigureCenterX + dx;
            double y = pressFigureCenterY + dy;
            if (x >= 0 && x <= getDrawBoardWidth()) {
                figure.setCenterX(x);
            }
            if (y >= 0 && y <= getDrawBoardHeight()) {
                figure.setCenterY(y);
            }
        }
    }

    /**
     * 调整大小事件处理器实现
     */
    class FigureResizeEventHandler implements FigureEventHandler<FigureEvent<AreaFigure>> {
        /**
         * Pointer and bounds captured at press. Every drag recomputes the size from these, so the
         * edges named by the event type follow the pointer.
         */
        private double pressMouseX;
        private double pressMouseY;
        private double pressAreaFigureX;
        private double pressAreaFigureY;
        private double pressAreaFigureWidth;
        private double pressAreaFigureHeight;

        @Override
        public void handle(FigureEvent<AreaFigure> figureEvent) {
            MouseEvent event = figureEvent.getMouseEvent();
            event.consume();    //消费掉鼠标事件

            AreaFigure areaFigure = figureEvent.getFigure();
            if (getStatus() == FigureEventType.SELECT) {
                if (event.getEventType() == MouseEvent.MOUSE_PRESSED) {
                    pressMouseX = event.getX();
                    pressMouseY = event.getY();
                    pressAreaFigureX = areaFigure.getX();
                    pressAreaFigureY = areaFigure.getY();
                    pressAreaFigureWidth = areaFigure.getWidth();
                    pressAreaFigureHeight = areaFigure.getHeight();
                } else if (event.getEventType() == MouseEvent.MOUSE_DRAGGED) {
                    double dx = event.getX() - pressMouseX;
                    double dy = event.getY() - pressMouseY;
                    // Corner types combine one vertical and one horizontal edge resize, using the
                    // same offsets.
                    switch (figureEvent.getType()) {
                        case N_RESIZE:
                            nResize(areaFigure, dy);
                            break;
                        case S_RESIZE:
                            sResize(areaFigure, dy);
                            break;
                        case W_RESIZE:
                            wResize(areaFigure, dx);
                            break;
                        case E_RESIZE:
                            eResize(areaFigure, dx);
                            break;
                        case NW_RESIZE:
                            nResize(areaFigure, dy);
                            wResize(areaFigure, dx);
                            break;
                        case NE_RESIZE:
                            nResize(areaFigure, dy);
                            eResize(areaFigure, dx);
                            break;
                        case SW_RESIZE:
                            sResize(areaFigure, dy);
                            wResize(areaFigure, dx);
                            break;
                        case SE_RESIZE:
                            sResize(areaFigure, dy);
                            eResize(areaFigure, dx);
                            break;
                        default:break;
                    }
                }
            }
        }

        /**
         * Moving the top edge changes y and height together, so the bottom stays put. For example,
         * height 60 at y 100 dragged up by 20 gives height 80 at y 80. The step is refused if y
         * would go negative.
         */
        private void nResize(AreaFigure areaFigure, double dy) {
            //限制最小的高为30
            double height = pressAreaFigureHeight - dy;
            double y = pressAreaFigureY + dy;
            if (height >= 30 && y >= 0) {
                areaFigure.setHeight(height);
                areaFigure.setY(y);
            }
        }

        /**
         * The bottom edge changes only the height. The new bottom, the current y plus the new
         * height, must stay within the board height.
         */
        private void sResize(AreaFigure areaFigure, double dy) {
            double height = pressAreaFigureHeight + dy;
            if (height >= 30 && areaFigure.getY() <= getDrawBoardHeight() - height) {
                areaFigure.setHeight(height);
            }
        }

        /**
         * Mirrors nResize sideways: x and width change together so the right edge stays fixed, and
         * the step is refused if x would go negative.
         */
        private void wResize(AreaFigure areaFigure, double dx) {
            //限制最小的宽为50
            double width = pressAreaFigureWidth - dx;
            double x = pressAreaFigureX + dx;
            if (width >= 50 && x >= 0) {
                areaFigure.setWidth(width);
                areaFigure.setX(x);
            }
        }

        /**
         * The right edge grows the width by dx, as long as x plus the width stays within the board
         * width.
         */
        private void eResize(AreaFigure areaFigure, double dx) {
            double width = pressAreaFigureWidth + dx;
            if (width >= 50 && areaFigure.getX() <= getDrawBoardWidth() - width) {
                areaFigure.setWidth(width);
            }
        }
    }

    /**
     * 绑定事件处理器实现
     */
    class FigureBindEventHandler implements FigureEventHandler<FigureEvent<LinkFigure>> {
        /**
         * Pointer and both endpoints captured at press; drags offset from these, as in the move
         * handler.
         */
        private double pressMouseX;
        private double pressMouseY;
        private double pressLinkAreaStartX;
        private double pressLinkAreaStartY;
        private double pressLinkAreaEndX;
        private double pressLinkAreaEndY;

        @Override
        public void handle(FigureEvent<LinkFigure> figureEvent) {
            MouseEvent event = figureEvent.getMouseEvent();
            event.consume();    //消费掉鼠标事件

            LinkFigure linkFigure = figureEvent.getFigure();
            if (getStatus() == FigureEventType.SELECT) {
                if (event.getEventType() == MouseEvent.MOUSE_PRESSED) {
                    pressMouseX = event.getX();
                    pressMouseY = event.getY();
                    pressLinkAreaStartX = linkFigure.getStartX();
                    pressLinkAreaStartY = linkFigure.getStartY();
                    pressLinkAreaEndX = linkFigure.getEndX();
                    pressLinkAreaEndY = linkFigure.getEndY();

                    // Area figures are bindable only while an endpoint is being dragged; release
                    // turns this off again.
                    setAllBindable(true);
                } else if (event.getEventType() == MouseEvent.MOUSE_DRAGGED) {
                    double dx = event.getX() - pressMouseX;
                    double dy = event.getY() - pressMouseY;
                    switch (figureEvent.getType()) {
                        case START_BIND:
                            startBind(linkFigure, dx, dy);
                            break;
                        case END_BIND:
                            endBind(linkFigure, dx, dy);
                            break;
                        default:break;
                    }
                }
                else if (event.getEventType() == MouseEvent.MOUSE_RELEASED) {
                    setAllBindable(false);
                }
            }
        }

        /**
         * The lookup uses the endpoint after clamping, so an axis that went out of range keeps its
         * old value. Each drag event binds the start to the first area figure in range, or unbinds
         * it when none is.
         */
        private void startBind(LinkFigure linkFigure, double dx, double dy) {
            //限制startX和startY不要越过画图板
            double x = pressLinkAreaStartX + dx;
            double y = pressLinkAreaStartY + dy;
            if (x >= 0 && x <= getDrawBoardWidth()) {
                linkFigure.setStartX(x);
            }
            if (y >= 0 && y <= getDrawBoardHeight()) {
                linkFigure.setStartY(y);
            }

            AreaFigure areaFigure = getBindableAreaFigure(linkFigure.getStartX(), linkFigure.getStartY());
            if (null != areaFigure) {
                linkFigure.bind(areaFigure, BindType.START);
            } else {
                linkFigure.unbind(BindType.START);
            }
        }

        /**
         * Same as startBind, but for the end point, binding or unbinding BindType.END.
         */
        private void endBind(LinkFigure linkFigure, double dx, double dy) {
            //限制endX和endY不要越过画图板
            double x = pressLinkAreaEndX + dx;
            double y = pressLinkAreaEndY + dy;
            if (x >= 0 && x <= getDrawBoardWidth()) {
                linkFigure.setEndX(x);
            }
            if (y >= 0 && y <= getDrawBoardHeight()) {
                linkFigure.setEndY(y);
            }

            AreaFigure areaFigure = getBindableAreaFigure(linkFigure.getEndX(), linkFigure.getEndY());
            if (null != areaFigure) {
                linkFigure.bind(areaFigure, BindType.END);
            } else {
                linkFigure.unbind(BindType.END);
            }
        }
    }

    /**
     * 编辑事件处理器实现
     */
    class FigureEditEventHandler implements FigureEventHandler<FigureEvent<Figure>> {
        @Override
        public void handle(FigureEvent<Figure> event) {

        }
    }

    /**
     * 绘图板事件处理器实现
     */
    class FigureDrawBoardEventHandler implements FigureEventHandler<FigureEvent<FigureDrawBoard>> {
        /**
         * Press point of the rubber-band selection, kept until release.
         */
        private double pressMouseX;
        private double pressMouseY;

        @Override
        public void handle(FigureEvent<FigureDrawBoard> figureEvent) {
            MouseEvent event = figureEvent.getMouseEvent();
            event.consume();    //消费掉鼠标事件

            if (getStatus() == FigureEventType.SELECT) {
                if (event.getEventType() == MouseEvent.MOUSE_PRESSED) {
                    pressMouseX = event.getX();
                    pressMouseY = event.getY();
                    setAllFocus(false); //清空所有焦点
                    drawBoard.setSelecterVisible(true);
                } else if (event.getEventType() == MouseEvent.MOUSE_DRAGGED) {
                    drawBoard.setSelecter(pressMouseX, pressMouseY, event.getX(), event.getY());
                } else if (event.getEventType() == MouseEvent.MOUSE_RELEASED) {
                    drawBoard.setSelecterVisible(false);
                    // The selecter is hidden and reset to zero size. The selection then uses the
                    // press and release points, not the drawn rectangle.
                    drawBoard.setSelecter(0, 0, 0, 0);
                    setFocus(pressMouseX, pressMouseY, event.getX(), event.getY());
                }
            } else if (getStatus() == FigureEventType.CREATE) {
                if (event.getEventType() == MouseEvent.MOUSE_PRESSED) {
                    // The factory gets the tool bar's create type, and a null result adds nothing.
                    // The new figure is centered on the click and goes through the outer add, so
                    // it gets an FID and its handlers.
                    Figure figure = FigureFactory.createFigure(toolBar.getCreateFigureType());
                    if (null != figure) {
                        figure.setCenterX(event.getX());
                        figure.setCenterY(event.getY());
                        FigureManager.this.add(figure);
                    }
                } else if (event.getEventType() == MouseEvent.MOUSE_RELEASED) {
                    // Without serial creation, the tool bar switches back to SELECT after one
                    // figure. This sets only the tool bar's type; status itself changes only
                    // through setStatus.
                    if (!toolBar.isSerialCreate()) {
                        toolBar.setCreateFigureType(FigureEventType.SELECT);
                    }
                }
            }
        }
    }

    /**
     * 聚焦事件处理器实现
     */
    class FigureFocusEventHandler implements FigureEventHandler<FigureEvent<Figure>> {
        private double pressMouseX;
        private double pressMouseY;

        @Override
        public void handle(FigureEvent<Figure> figureEvent) {
            // Handles presses from the list bar with the same focus rules as a click on a figure
            // on the board, but never moves anything.
            MouseEvent event = figureEvent.getMouseEvent();
            event.consume();    //消费掉鼠标事件

            Figure figure = figureEvent.getFigure();
            if (getStatus() == FigureEventType.SELECT) {
                if (event.getEventType() == MouseEvent.MOUSE_PRESSED) {
                    //未按住Ctrl时，先将所有图形的焦点清除
                    if (!isControlKeyStatus()) {
                        setAllFocus(false);
                    }

                    if (isFocus(figure.getFID())) {
                        setFocus(figure.getFID(), false);
                    } else {
                        setFocus(figure.getFID(), true);
                    }
                }
            }
        }

    }
}
