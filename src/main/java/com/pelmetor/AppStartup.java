/*
 * Runs the JavaFX application: the startup image stage is shown first, then, in a task queued on
 * the FX thread, the primary stage is set up as the main window and a separate database stage is
 * built. Every stage is registered by name in one map, and the public helpers act on a stage by
 * that name. The main and database controllers receive this object so they can call those helpers.
 * Names that are not in the map are ignored, and getStage returns null for them.
 */
package com.pelmetor;

import com.pelmetor.config.AppConfig;
import com.pelmetor.control.scene.ResizableScene;
import com.pelmetor.gui.db.DBController;
import com.pelmetor.gui.main.MainController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.Group;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Application Main
 */
public class AppStartup extends Application {

    public static void main(String[] args) {
        // launch starts the JavaFX runtime, which calls start with the primary stage.
        launch(args);
    }

    /**
     * Keys used here are "startupStage", "mainStage" and "dbStage". An entry exists only between
     * its init method and its removal by closeAndRemoveStage.
     */
    private Map<String, Stage> stageMap = new HashMap<>();

    // 数据库客户端界面控制器，生成的SQL交给它显示
    private DBController dbController;

    @Override
    public void start(Stage stage) {
        initStartupStage();
        showAndFocusStage("startupStage");

        // The rest of the setup is queued with runLater, so it runs on the FX thread only after
        // start has returned.
        Platform.runLater(() -> {
            // The primary stage becomes "mainStage". The database stage is created and registered
            // here but not shown; callers show it later by name.
            initMainStage(stage);
            initDBStage();

            try {
                // Both pauses block the FX thread for one second each. An interrupted sleep is
                // printed and the sequence goes on.
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The startup stage is gone before the main stage appears, and
            // getStage("startupStage") returns null from here on.
            closeAndRemoveStage("startupStage");
            stageMap.remove("startupStage");

            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            showAndFocusStage("mainStage");
        });
    }

    /**
     * 创建、配置启动界面
     */
    private void initStartupStage() {
        Stage stage = new Stage();
        stageMap.put("startupStage", stage);
        stage.setWidth(AppConfig.STARTUP_STAGE_DEFAULT_WIDTH);
        stage.setHeight(AppConfig.STARTUP_STAGE_DEFAULT_HEIGHT);

        // The minimum equals the default size, so the stage cannot be shrunk below 480 x 270.
        stage.setMinWidth(AppConfig.STARTUP_STAGE_DEFAULT_WIDTH);
        stage.setMinHeight(AppConfig.STARTUP_STAGE_DEFAULT_HEIGHT);

        stage.setTitle(AppConfig.MAIN_STAGE_BASE_TITLE);
        stage.getIcons().add(AppConfig.TITLE_BAR_MAIN_ICON);

        // JavaFX allows initStyle only before a stage is first shown, so it must stay ahead of any
        // show call.
        stage.initStyle(StageStyle.UNDECORATED);

        Group root = new Group();
        ImageView imageView = new ImageView();
        imageView.setImage(AppConfig.STARTUP_STAGE_IMAGE);
        root.getChildren().add(imageView);

        Scene scene = new Scene(root);

        stage.setScene(scene);
    }

    /**
     * 创建、配置主界面
     * @param stage 主界面Stage
     */
    private void initMainStage(Stage stage) {
        // The stage is registered before the controller is built, so lookups of "mainStage"
        // through this object already work while the controller runs its constructor.
        stageMap.put("mainStage", stage);
        stage.setWidth(AppConfig.MAIN_STAGE_DEFAULT_WIDTH);
        stage.setHeight(AppConfig.MAIN_STAGE_DEFAULT_HEIGHT);

        stage.setMinWidth(AppConfig.MAIN_STAGE_DEFAULT_WIDTH);
        stage.setMinHeight(AppConfig.MAIN_STAGE_DEFAULT_HEIGHT);

        stage.setTitle(AppConfig.MAIN_STAGE_BASE_TITLE);

        // The primary stage has not been shown yet, so the undecorated style can still be set
        // here.
        stage.initStyle(StageStyle.UNDECORATED);
        stage.getIcons().add(AppConfig.TITLE_BAR_MAIN_ICON);

        MainController mainController = new MainController(this);
        Parent root = mainController.getFXRoot();

        Scene scene = new ResizableScene(root, stage, AppConfig.RESIZE_SCENE_EDGE_SIZE);

        stage.setScene(scene);
    }

    /**
     * 创建、配置数据库控制应用界面
     */
    private void initDBStage() {
        Stage stage = new Stage();
        stageMap.put("dbStage", stage);
        stage.setWidth(AppConfig.DB_STAGE_DEFAULT_WIDTH);
        stage.setHeight(AppConfig.DB_STAGE_DEFAULT_HEIGHT);

        stage.setMinWidth(AppConfig.DB_STAGE_DEFAULT_WIDTH);
        stage.setMinHeight(AppConfig.DB_STAGE_DEFAULT_HEIGHT);

        stage.setTitle(AppConfig.DB_STAGE_BASE_TITLE);

        stage.initStyle(StageStyle.UNDECORATED);
        stage.getIcons().add(AppConfig.TITLE_BAR_MAIN_ICON);

        // The field is set only here, so getDBController returns null until the queued setup task
        // has run.
        dbController = new DBController(this);
        Parent root = dbController.getFXRoot();

        Scene scene = new ResizableScene(root, stage, AppConfig.RESIZE_SCENE_EDGE_SIZE);

        stage.setScene(scene);
    }

    public DBController getDBController() {
        return dbController;
    }

    /**
     * 按Key获取StageMap中的Stage
     * @param name StageMap中Key
     */
    public Stage getStage(String name) {
        return stageMap.getOrDefault(name, null);
    }

    /**
     * 激活Stage
     * @param name StageMap中Key
     */
    public void showAndFocusStage(String name) {
        // A name that was never registered, or was already removed, does nothing.
        if (stageMap.containsKey(name)) {
            Stage stage = stageMap.get(name);
            stage.show();
            stage.requestFocus();
        }
    }

    /**
     * 关闭Stage并从StageMap中删除
     * @param name StageMap中Key
     */
    public void closeAndRemoveStage(String name) {
        if (stageMap.containsKey(name)) {
            Stage stage = stageMap.get(name);
            stage.close();
            // After removal, any later show, iconify or maximize call with this name is ignored.
            stageMap.remove(name);
        }
    }

    /**
     * 最小化/取消最小化指定Stage
     * @param name StageMap中Key
     */
    public void setIconifiedStage(String name, boolean iconified) {
        if (stageMap.containsKey(name)) {
            stageMap.get(name).setIconified(iconified);
        }
    }

    /**
     * 最大化/取消最大化指定Stage
     * @param name StageMap中Key
     */
    public void setMaximizedStage(String name, boolean maximized) {
        if (stageMap.containsKey(name)) {
            stageMap.get(name).setMaximized(maximized);
        }
    }

    /**
     * 关闭所有Stage
     */
    public void closeAll() {
        // Stages are closed but stay in the map, so showAndFocusStage can open them again by name.
        for (Stage stage: stageMap.values()) {
            stage.close();
        }
    }
}
