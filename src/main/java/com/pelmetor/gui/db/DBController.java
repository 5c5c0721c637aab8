/*
 * Builds the database window by loading DBView.fxml with itself as controller, then creating a
 * title bar for the "dbStage" stage and three sub-controllers: connect bar, SQL text bar and
 * object list. Each sub-controller loads its own FXML and gets this instance back, so it can reach
 * the others through the getters. setDB sends one database both to the text bar as SQL and to the
 * object list as tables. A height listener keeps the split pane sized to the root minus a fixed
 * allowance.
 */
package com.pelmetor.gui.db;

import com.pelmetor.AppStartup;
import com.pelmetor.config.AppConfig;
import com.pelmetor.control.titlebar.TitleBar;
import com.pelmetor.db.DataBase;
import com.pelmetor.gui.db.connectbar.ConnectBarController;
import com.pelmetor.gui.db.objectlistbar.ObjectListBarController;
import com.pelmetor.gui.db.textbar.TextBarController;

import java.io.IOException;
import java.net.URL;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class DBController {

    /**
     * Space kept for the parts outside the split pane; a root height of 800 gives the split pane a
     * preferred height of 520.
     */
    private static final double SPLIT_PANE_OTHER_HEIGHT = 280.0;

    @FXML
    private VBox root;

    @FXML
    private SplitPane splitPane;

    @FXML
    private StackPane titleBarHost;

    @FXML
    private StackPane connectBarHost;

    @FXML
    private StackPane textBarHost;

    @FXML
    private StackPane objectBarHost;

    private ConnectBarController connectBarController;

    private TextBarController textBarController;

    private ObjectListBarController objectListBarController;

    private AppStartup appStartup;

    public DBController(AppStartup appStartup){
        this.appStartup = appStartup;
        FXMLLoader loader = new FXMLLoader();
        URL fxmlURL = DBController.class.getResource("DBView.fxml");
        loader.setController(this);
        loader.setLocation(fxmlURL);
        try {
            loader.load();
            init();
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
        }
    }

    private void init(){
        // The stage is looked up by the key "dbStage", so AppStartup must have registered it
        // before this controller is built.
        TitleBar titleBar = new TitleBar(appStartup.getStage("dbStage"));
        titleBar.setTitle(AppConfig.DB_STAGE_BASE_TITLE);
        titleBar.setIcon(AppConfig.TITLE_BAR_MAIN_ICON);

        // The connect bar's handlers later call getTextBarController and
        // getObjectListBarController, which return null until these assignments have run.
        connectBarController = new ConnectBarController(this);

        textBarController = new TextBarController(this);

        objectListBarController = new ObjectListBarController(this);

        titleBarHost.getChildren().add(titleBar);
        connectBarHost.getChildren().add(connectBarController.getFXNode());
        textBarHost.getChildren().add(textBarController.getFXNode());
        objectBarHost.getChildren().add(objectListBarController.getFXNode());

        // The listener runs only when the height changes, so the split pane gets no preferred
        // height here until the root is first laid out or resized.
        root.heightProperty().addListener((observable, oldValue, newValue) -> {
            splitPane.setPrefHeight(newValue.doubleValue() - SPLIT_PANE_OTHER_HEIGHT);
        });

    }

    public Parent getFXRoot(){
        return root;
    }

    /**
     * 显示数据库的SQL和对象列表
     */
    public void setDB(DataBase db){
        // The text bar is filled from db.toSQL(), and the object list rebuilds its panes from the
        // same db's table map.
        textBarController.setText(db.toSQL());
        objectListBarController.setDB(db);
    }

    public TextBarController getTextBarController(){
        return textBarController;
    }

    public ObjectListBarController getObjectListBarController(){
        return objectListBarController;
    }

}
