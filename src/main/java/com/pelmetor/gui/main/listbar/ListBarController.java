/*
 * Builds a sidebar from an FXML view that lists the drawn figures as labels, sorted into entity,
 * relationship, attribute and wire sections. Each added figure gets one Label, stored in
 * figureItemMap under the figure's FID. Pressing a label sends a FOCUS FigureEvent to the handler
 * given through setFocusEventHandler, and setFocusFigure later finds the label by FID to recolor
 * it. changeFID moves a label to a new key so that later remove and focus calls still find it. The
 * handler is read when a label is pressed, so it may be set after figures are added but must be
 * set before the first press.
 */
package com.pelmetor.gui.main.listbar;

import com.pelmetor.config.AppConfig;
import com.pelmetor.control.figure.AttributeFigure;
import com.pelmetor.control.figure.EntityFigure;
import com.pelmetor.control.figure.Figure;
import com.pelmetor.control.figure.FigureEvent;
import com.pelmetor.control.figure.FigureEventHandler;
import com.pelmetor.control.figure.FigureEventType;
import com.pelmetor.control.figure.FigureListBar;
import com.pelmetor.control.figure.KeyAttributeFigure;
import com.pelmetor.control.figure.RelationshipFigure;
import com.pelmetor.control.figure.RequiredAttributeFigure;
import com.pelmetor.control.figure.WireFigure;
import com.pelmetor.gui.main.MainController;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TitledPane;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;

/**
 * 绘图面板左部列表栏控制类
 * 
 */
public class ListBarController implements FigureListBar {

    /**
     * 主控器对象，实现消息的传递
     */
    private MainController mainController;

    @FXML
    private ScrollPane root;

    @FXML
    private VBox figureVBox;

    @FXML
    private Label titleLabel;

    @FXML
    private TitledPane entityTitledPane;

    @FXML
    private TitledPane relationshipTitledPane;

    @FXML
    private TitledPane attributeTitledPane;

    @FXML
    private TitledPane wireTitledPane;

    @FXML
    private VBox entityList;

    @FXML
    private VBox relationshipList;

    @FXML
    private VBox attributeList;

    @FXML
    private VBox wireList;

    /**
     * 控件对应与管理的图形控件
     */
    private Map<String, Label> figureItemMap;

    /**
     * 当前选中图形的FID
     */
    private String focusFigure;

    /**
     * 控件对应的选中事件响应器
     */
    private FigureEventHandler<FigureEvent<Figure>> figureFocusEventHandler;

    public ListBarController(MainController mainController){
        this.mainController = mainController;
        FXMLLoader fxmlLoader = new FXMLLoader();
        URL fxmlFile = ListBarController.class.getResource("ListBarView.fxml");
        fxmlLoader.setController(this);
        fxmlLoader.setLocation(fxmlFile);
        try {
            // init must run after load because every line of it dereferences injected fields.
            fxmlLoader.load();
            init();
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 完成控制器创建之后，对控制器内的控件进行初始化操作
     */
    private void init() {
        // 资源初始化
        figureItemMap = new HashMap<>();

        // 绑定主VBox的宽度
        figureVBox.prefWidthProperty().bind(root.widthProperty());
        // 绑定主标题的宽度
        titleLabel.prefWidthProperty().bind(root.widthProperty());

        // 绑定实体类型标题栏
        entityTitledPane.prefWidthProperty().bind(root.widthProperty());
        // 加载图标为实体图标
        entityTitledPane.setGraphic(new ImageView(AppConfig.ENTITY_ICON));
        // Each section list, like its titled pane, follows the scroll pane's width, so rows
        // stretch as the sidebar is resized.
        entityList.prefWidthProperty().bind(root.widthProperty());

        // 绑定联系类型标题栏
        relationshipTitledPane.prefWidthProperty().bind(root.widthProperty());
        // 加载图标成联系图标
        relationshipTitledPane.setGraphic(new ImageView(AppConfig.RELATIONSHIP_ICON));
        relationshipList.prefWidthProperty().bind(root.widthProperty());

        // 绑定属性类型标题栏
        attributeTitledPane.prefWidthProperty().bind(root.widthProperty());
        // 加载图标成属性图标
        attributeTitledPane.setGraphic(new ImageView(AppConfig.ATTRIBUTE_ICON));
        attributeList.prefWidthProperty().bind(root.widthProperty());

        // 绑定连线类型标题栏
        wireTitledPane.prefWidthProperty().bind(root.widthProperty());
        // 加载图标成连线图标
        wireTitledPane.setGraphic(new ImageView(AppConfig.WIRE_ICON));
        wireList.prefWidthProperty().bind(root.widthProperty());
    }

    /**
     * 需要加载到视图的节点图
     */
    public Node getFXNode() {
        return root;
    }

    /**
     * 添加图形
     * @param figure 被添加图形
     */
    @Override
    public void add(Figure figure) {
        Label figureItem = new Label();
        // Adding a second figure with the same FID replaces the map entry; the earlier label stays
        // in its list but can no longer be reached by FID.
        figureItemMap.put(figure.getFID(), figureItem);
        figureItem.prefWidthProperty().bind(root.widthProperty());
        figureItem.setText(figure.getValue());
        // The lambda captures the figure object itself, so the focus event carries that figure
        // even after its FID has been changed through changeFID.
        figureItem.setOnMousePressed(event -> {
            // 构建获取聚焦图形事件，并交由使能处理
            figureFocusEventHandler.handle(new FigureEvent<Figure>(figure, event, FigureEventType.FOCUS));
        });
        // Only the first matching type decides the section; a figure matching none of the four is
        // still mapped and clickable but appears in no list.
        if(figure instanceof EntityFigure) {
            figureItem.setGraphic(new ImageView(AppConfig.ENTITY_ICON));
            entityList.getChildren().add(figureItem);
        } else if(figure instanceof AttributeFigure) {
            // The key and required icons are checked only for figures that are already
            // AttributeFigure instances; other attributes get the plain attribute icon.
            if(figure instanceof KeyAttributeFigure) {
                figureItem.setGraphic(new ImageView(AppConfig.KEY_ATTRIBUTE_ICON));
            } else if (figure instanceof RequiredAttributeFigure) {
                figureItem.setGraphic(new ImageView(AppConfig.REQUIRED_ATTRIBUTE_ICON));
            } else {
                figureItem.setGraphic(new ImageView(AppConfig.ATTRIBUTE_ICON));
            }
            attributeList.getChildren().add(figureItem);
        } else if(figure instanceof RelationshipFigure) {
            figureItem.setGraphic(new ImageView(AppConfig.RELATIONSHIP_ICON));
            relationshipList.getChildren().add(figureItem);
        } else if(figure instanceof WireFigure) {
            figureItem.setGraphic(new ImageView(AppConfig.WIRE_ICON));
            wireList.getChildren().add(figureItem);
        }
    }

    /**
     * 移除图形
     * @param figure 被移除图形
     */
    @Override
    public void remove(Figure figure) {
        // For an FID that was never added, figureItem is null, and removing null from a child list
        // changes nothing. A removed item leaves the map and lets go of the scroll pane width.
        Label figureItem = figureItemMap.remove(figure.getFID());
        if(null != figureItem) {
            figureItem.prefWidthProperty().unbind();
        }
        // The section is chosen from the figure's type again rather than from the label's parent,
        // so a figure must be removed as the same type it was added as.
        if(figure instanceof EntityFigure) {
            entityList.getChildren().remove(figureItem);
        } else if(figure instanceof RelationshipFigure) {
            relationshipList.getChildren().remove(figureItem);
        } else if(figure instanceof AttributeFigure) {
            attributeList.getChildren().remove(figureItem);
        } else if(figure instanceof WireFigure) {
            wireList.getChildren().remove(figureItem);
        }
    }

    /**
     * 图形的FID修改后，其控件改由新FID对应
     * @param oldFID 原FID
     * @param newFID 新FID
     */
    @Override
    public void changeFID(String oldFID, String newFID) {
        // If oldFID is absent, remove returns null and newFID is mapped to null; setFocusFigure
        // then finds no label and does nothing. Any entry already under newFID is overwritten.
        figureItemMap.put(newFID, figureItemMap.remove(oldFID));
    }

    /**
     * 设置控件对应的选中事件响应器
     * @param eventHandler 选中事件响应器
     */
    @Override
    public void setFocusEventHandler(FigureEventHandler<FigureEvent<Figure>> eventHandler) {
        figureFocusEventHandler = eventHandler;
    }

    /**
     * 获取控件对应的选中事件响应器
     * @return 选中事件响应器
     */
    @Override
    public FigureEventHandler<FigureEvent<Figure>> getFocusEventHandler() {
        return figureFocusEventHandler;
    }

    /**
     * 设置被聚焦图形，显示其聚集状态
     * @param fid 图形的FID
     * @param focus 是否聚焦
     */
    @Override
    public void setFocusFigure(String fid, boolean focus) {
        // The FID is recorded even when focus is false or no label exists; only this one label's
        // style changes, so the caller must clear the previously focused label itself.
        focusFigure = fid;
        Label figureItem = figureItemMap.get(fid);
        if(null != figureItem) {
            if(focus) {
                figureItem.setStyle("-fx-background-color: #b0e8ff;");
            } else {
                // The last two hex digits are the alpha channel, so 00 makes the background fully
                // transparent instead of white.
                figureItem.setStyle("-fx-background-color: #ffffff00;");
            }
        }
    }
}
