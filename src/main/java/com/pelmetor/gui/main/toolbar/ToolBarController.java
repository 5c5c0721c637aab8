/*
 * Tool bar in which the user picks which kind of figure the drawing board creates next. Pressing a
 * label calls setCreateFigureType, which stores the kind, highlights that label and tells
 * MainController whether the figure manager should select or create. Other code reads the chosen
 * kind back through getCreateFigureType and keeps a serial-create flag here through its setter and
 * getter. The bar starts hidden with the select label highlighted, and Project shows or hides it
 * as a project opens or closes.
 */
package com.pelmetor.gui.main.toolbar;

import com.pelmetor.config.AppConfig;
import com.pelmetor.control.figure.FigureEventType;
import com.pelmetor.control.figure.FigureToolBar;
import com.pelmetor.gui.main.MainController;

import java.io.IOException;
import java.net.URL;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToolBar;
import javafx.scene.image.ImageView;

/**
 * 图形创建工具栏，负责选择创建什么样的图形
 */
public class ToolBarController implements FigureToolBar {


    private MainController mainController;
    @FXML
    private ToolBar root;

    @FXML
    private Label selectLabel;
    @FXML
    private ImageView select;

    @FXML
    private Label createEntityLabel;
    @FXML
    private ImageView createEntity;

    @FXML
    private Label createAttributeLabel;
    @FXML
    private ImageView createAttribute;

    @FXML
    private Label createKeyAttributeLabel;
    @FXML
    private ImageView createKeyAttribute;

    @FXML
    private Label createRequiredAttributeLabel;
    @FXML
    private ImageView createRequiredAttribute;

    @FXML
    private Label createRelationshipLabel;
    @FXML
    private ImageView createRelationship;

    @FXML
    private Label createWireLabel;
    @FXML
    private ImageView createWire;

    /**
     * The single highlighted label; setFocusNode un-highlights the previous one before replacing
     * it.
     */
    private Node focusNode;
    /**
     * Stays null until the first label press, even though init already highlights the select
     * label.
     */
    private FigureEventType createFigureType;
    /**
     * Only stored and returned here; init resets it to false.
     */
    private boolean serialCreate;

    /**
     * Same loading pattern as the other bar controllers: register this object as the controller,
     * load the FXML, then run init on the injected fields.
     */
    public ToolBarController(MainController mainController) {
        this.mainController = mainController;
        FXMLLoader loader = new FXMLLoader();
        URL fxmlURL = ToolBarController.class.getResource("ToolBarView.fxml");
        loader.setController(this);
        loader.setLocation(fxmlURL);
        try {
            loader.load();
            init();
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs each icon with its label and hooks the label's mouse-press handler; the handler sits
     * on the label, not on the image view.
     */
    private void init() {
        serialCreate = false;

        select.setImage(AppConfig.MOUSE_ICON);
        selectLabel.setOnMousePressed(event -> setCreateFigureType(FigureEventType.SELECT));

        createEntity.setImage(AppConfig.ENTITY_ICON);
        createEntityLabel.setOnMousePressed(event -> setCreateFigureType(FigureEventType.CREATE_ENTITY));

        createAttribute.setImage(AppConfig.ATTRIBUTE_ICON);
        createAttributeLabel.setOnMousePressed(event -> setCreateFigureType(FigureEventType.CREATE_ATTRIBUTE));

        createKeyAttribute.setImage(AppConfig.KEY_ATTRIBUTE_ICON);
        createKeyAttributeLabel.setOnMousePressed(event -> setCreateFigureType(FigureEventType.CREATE_KEY_ATTRIBUTE));

        createRequiredAttribute.setImage(AppConfig.REQUIRED_ATTRIBUTE_ICON);
        createRequiredAttributeLabel.setOnMousePressed(event -> setCreateFigureType(FigureEventType.CREATE_REQUIRED_ATTRIBUTE));

        createRelationship.setImage(AppConfig.RELATIONSHIP_ICON);
        createRelationshipLabel.setOnMousePressed(event -> setCreateFigureType(FigureEventType.CREATE_RELATIONSHIP));

        createWire.setImage(AppConfig.WIRE_ICON);
        createWireLabel.setOnMousePressed(event -> setCreateFigureType(FigureEventType.CREATE_WIRE));

        // Highlights the select label directly, without calling setCreateFigureType, so
        // MainController's status is not changed at start-up.
        setFocusNode(selectLabel);

        // Hidden until Project.open or Project.create calls show.
        hide();
    }

    /**
     * Passing null only clears the old highlight. setStyle replaces the node's whole inline style,
     * so any other inline style on these labels is lost.
     */
    private void setFocusNode(Node node) {
        if (null != focusNode) {
            // 取消之前获得焦点标签的背景色
            focusNode.setStyle("-fx-background-color: #ffffff00;");
        }
        focusNode = node;
        if (null != focusNode) {
            // 给当前操作获得焦点的标签设置背景色
            focusNode.setStyle("-fx-background-color: #a8afff;");
        }
    }

    private Node getFocusNode() {
        return focusNode;
    }

    public Node getFXNode() {
        return root;
    }

    @Override
    public FigureEventType getCreateFigureType() {
        return createFigureType;
    }

    @Override
    public void setCreateFigureType(FigureEventType createFigureType) {
        // The kind is stored before the switch, so a value that falls to default is still kept and
        // returned by getCreateFigureType. A null argument throws NullPointerException at the
        // switch after being stored.
        this.createFigureType = createFigureType;
        // SELECT maps to SELECT status; every CREATE_* kind maps to the one generic CREATE status,
        // and the specific kind is read back from createFigureType.
        switch (createFigureType) {
            case SELECT: {
                setFocusNode(selectLabel);
                mainController.setFigureManagerStatus(FigureEventType.SELECT);
                break;
            }
            case CREATE_ENTITY: {
                setFocusNode(createEntityLabel);
                mainController.setFigureManagerStatus(FigureEventType.CREATE);
                break;
            }
            case CREATE_ATTRIBUTE: {
                setFocusNode(createAttributeLabel);
                mainController.setFigureManagerStatus(FigureEventType.CREATE);
                break;
            }
            case CREATE_KEY_ATTRIBUTE: {
                setFocusNode(createKeyAttributeLabel);
                mainController.setFigureManagerStatus(FigureEventType.CREATE);
                break;
            }
            case CREATE_REQUIRED_ATTRIBUTE: {
                setFocusNode(createRequiredAttributeLabel);
                mainController.setFigureManagerStatus(FigureEventType.CREATE);
                break;
            }
            case CREATE_RELATIONSHIP: {
                setFocusNode(createRelationshipLabel);
                mainController.setFigureManagerStatus(FigureEventType.CREATE);
                break;
            }
            case CREATE_WIRE: {
                setFocusNode(createWireLabel);
                mainController.setFigureManagerStatus(FigureEventType.CREATE);
                break;
            }
            // Any other constant, such as CREATE itself, changes neither the highlight nor the
            // figure manager status.
            default:
                break;
        }
    }

    @Override
    public void setSerialCreate(boolean serialCreate) {
        this.serialCreate = serialCreate;
    }

    @Override
    public boolean isSerialCreate() {
        return serialCreate;
    }

    /**
     * Only toggles visibility; JavaFX still reserves layout space for an invisible node unless it
     * is also unmanaged.
     */
    public void show() {
        root.setVisible(true);
    }

    public void hide() {
        root.setVisible(false);
    }



}
