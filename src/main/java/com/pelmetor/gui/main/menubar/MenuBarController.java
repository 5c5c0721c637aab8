/*
 * Loads the application's menu bar from FXML with itself as the controller and wires each menu
 * item to a single MainController call, so the menu keeps no project or figure state of its own.
 * The figure-creation items pass a type name string and a fixed position, while paste passes fixed
 * values of its own. setProjectStatus enables or disables the new, open, save and close items for
 * one of three numeric states. init ends by applying state 0, so save and close start out disabled
 * until the main controller sets another state.
 */
package com.pelmetor.gui.main.menubar;

import com.pelmetor.gui.main.MainController;

import java.io.IOException;
import java.net.URL;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;

public class MenuBarController {

    private MainController mainController;

    @FXML
    private MenuBar root;

    @FXML
    private MenuItem newMenuItem;

    @FXML
    private MenuItem openMenuItem;

    @FXML
    private MenuItem saveMenuItem;

    @FXML
    private MenuItem closeMenuItem;

    @FXML
    private MenuItem exitMenuItem;

    @FXML
    private MenuItem cutMenuItem;

    @FXML
    private MenuItem copyMenuItem;

    @FXML
    private MenuItem pasteMenuItem;

    @FXML
    private MenuItem deleteMenuItem;

    @FXML
    private MenuItem topHorizontalMenuItem;

    @FXML
    private MenuItem centerHorizontalMenuItem;

    @FXML
    private MenuItem bottomHorizontalMenuItem;

    @FXML
    private MenuItem leftVerticalMenuItem;

    @FXML
    private MenuItem centerVerticalMenuItem;

    @FXML
    private MenuItem rightVerticalMenuItem;

    @FXML
    private MenuItem newStrongEntityMenuItem;

    @FXML
    private MenuItem newStrongRelationshipMenuItem;

    @FXML
    private MenuItem newOptionalAttributeMenuItem;

    @FXML
    private MenuItem newKeyAttributeMenuItem;

    @FXML
    private MenuItem newRequiredAttributeMenuItem;

    @FXML
    private MenuItem newStrongWireMenuItem;

    @FXML
    private MenuItem generateSQLMenuItem;

    @FXML
    private MenuItem generatePhotoMenuItem;

    @FXML
    private MenuItem aboutMenuItem;

    /**
     * A failure while loading or wiring the view is printed and swallowed, so the object is still
     * returned, with the injected fields that were not set left null.
     */
    public MenuBarController(MainController mainController) {
        this.mainController = mainController;
        FXMLLoader fxmlLoader = new FXMLLoader();
        URL fxmlFile = MenuBarController.class.getResource("MenuBarView.fxml");
        fxmlLoader.setController(this);
        fxmlLoader.setLocation(fxmlFile);
        try {
            // init must follow load because it dereferences the injected menu items.
            fxmlLoader.load();
            init();
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        // 绑定视图事件
        newMenuItem.setOnAction(event -> {
            mainController.createNewProject();
        });
        openMenuItem.setOnAction(event -> {
            mainController.openNewProject();
        });
        saveMenuItem.setOnAction(event -> {
            mainController.saveCurrentProject();
        });
        closeMenuItem.setOnAction(event -> {
            mainController.closeCurrentProject();
        });
        exitMenuItem.setOnAction(event -> {
            mainController.closeApp();
        });
        cutMenuItem.setOnAction(event -> {
            mainController.cutFocusFigures();
        });
        copyMenuItem.setOnAction(event -> {
            mainController.copyFocusFigures();
        });
        pasteMenuItem.setOnAction(event -> {
            // The paste position is fixed at (25, 25) and is not taken from the action event.
            mainController.pasteFigures(25.0, 25.0);
        });
        deleteMenuItem.setOnAction(event -> {
            mainController.deleteFocusFigures();
        });
        topHorizontalMenuItem.setOnAction(event -> {
            mainController.topHorizontalFocusFigures();
        });
        centerHorizontalMenuItem.setOnAction(event -> {
            mainController.centerHorizontalFocusFigures();
        });
        bottomHorizontalMenuItem.setOnAction(event -> {
            mainController.bottomHorizontalFocusFigures();
        });
        leftVerticalMenuItem.setOnAction(event -> {
            mainController.leftVerticalFocusFigures();
        });
        centerVerticalMenuItem.setOnAction(event -> {
            mainController.centerVerticalFocusFigures();
        });
        rightVerticalMenuItem.setOnAction(event -> {
            mainController.rightVerticalFocusFigures();
        });
        newStrongEntityMenuItem.setOnAction(event -> {
            // Each figure type is named by a string literal matching the class's simple name;
            // renaming a figure class does not update these strings.
            mainController.createNewFigure("EntityFigure", 100.0, 100.0);
        });
        newStrongRelationshipMenuItem.setOnAction(event -> {
            mainController.createNewFigure("RelationshipFigure", 100.0, 100.0);
        });
        newOptionalAttributeMenuItem.setOnAction(event -> {
            mainController.createNewFigure("AttributeFigure", 100.0, 100.0);
        });
        newKeyAttributeMenuItem.setOnAction(event -> {
            mainController.createNewFigure("KeyAttributeFigure", 100.0, 100.0);
        });
        newRequiredAttributeMenuItem.setOnAction(event -> {
            mainController.createNewFigure("RequiredAttributeFigure", 100.0, 100.0);
        });
        newStrongWireMenuItem.setOnAction(event -> {
            mainController.createNewFigure("WireFigure", 100.0, 100.0);
        });
        generateSQLMenuItem.setOnAction(event -> {
            mainController.generateSQLFile();
        });

        // Like the other items, this only delegates to MainController; whether it does anything
        // without an open project is decided there.
        generatePhotoMenuItem.setOnAction(event -> {
            mainController.generatePhotoFile();
        });

        aboutMenuItem.setOnAction(event -> {
            mainController.showAbout();
        });

        // 初始化显示内容和状态
        setProjectStatus(0);
    }

    /**
     * 需要加载到视图的节点图
     */
    public Node getFXNode() {
        return root;
    }

    /**
     * 设置系统各个菜单项的显示状态：
     * 包括按钮的失效设置和按钮内容的显示：
     * 状态0：新建新工程、打开已存在工程
     * 状态1：保存当前工程、关闭并销毁当前工程
     * 状态2：关闭并销毁当前工程
     * @param status 工程的管理状态
     */
    public void setProjectStatus(int status) {
        // Only these four items are touched. For example, state 1 enables all four, and state 2
        // differs from it only in disabling save. Any other value, such as 3, reaches default and
        // leaves the previous state in place.
        switch (status) {
            case 0:
                // 完全初始状态，没有存在的工程，
                newMenuItem.setDisable(false);
                openMenuItem.setDisable(false);
                saveMenuItem.setDisable(true);
                closeMenuItem.setDisable(true);
                break;
            case 1:
                // 可保存工程，可关闭工程
                newMenuItem.setDisable(false);
                openMenuItem.setDisable(false);
                saveMenuItem.setDisable(false);
                closeMenuItem.setDisable(false);
                break;
            case 2:
                // 不可保存工程，可关闭工程
                newMenuItem.setDisable(false);
                openMenuItem.setDisable(false);
                saveMenuItem.setDisable(true);
                closeMenuItem.setDisable(false);
                break;
            default:

                break;
        }
    }
}
