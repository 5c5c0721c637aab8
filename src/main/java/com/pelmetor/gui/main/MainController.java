/*
 * Controller of the main window: loads MainView.fxml, builds a title bar, six sub-controllers, a
 * FigureManager wired to five of them and a Project wired to the manager, then puts each node into
 * its host pane. Its public methods are entry points for sub-controllers and keyboard shortcuts.
 * They forward to Project for new, open, save, close and SQL or image export, and to FigureManager
 * for clipboard, delete and status changes. The alignment methods compute shared edges over the
 * focused area figures. A Ctrl flag, copied into the FigureManager, decides which shortcuts fire.
 */
package com.pelmetor.gui.main;

import com.pelmetor.AppStartup;
import com.pelmetor.config.AppConfig;
import com.pelmetor.control.figure.AreaFigure;
import com.pelmetor.control.figure.Figure;
import com.pelmetor.control.figure.FigureEventType;
import com.pelmetor.control.figure.FigureFactory;
import com.pelmetor.control.figure.FigureManager;
import com.pelmetor.control.titlebar.TitleBar;
import com.pelmetor.gui.main.drawboard.DrawBoardController;
import com.pelmetor.gui.main.editbar.EditBarController;
import com.pelmetor.gui.main.listbar.ListBarController;
import com.pelmetor.gui.main.menubar.MenuBarController;
import com.pelmetor.gui.main.tipbar.TipBarController;
import com.pelmetor.gui.main.toolbar.ToolBarController;
import com.pelmetor.project.Project;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.SplitPane;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class MainController {

    /**
     * A root height of 700 leaves a preferred height of 560 for the split pane holding the drawing
     * board.
     */
    private static final double DRAW_BOARD_OTHER_HEIGHT = 140.0;

    @FXML
    private VBox root;

    @FXML
    private SplitPane splitPane;

    @FXML
    private StackPane titleBarHost;

    @FXML
    private StackPane menuBarHost;

    @FXML
    private StackPane toolBarHost;

    @FXML
    private StackPane listBarHost;

    @FXML
    private StackPane drawBoardHost;

    @FXML
    private StackPane editBarHost;

    @FXML
    private StackPane tipBarHost;

    private FigureManager figureManager;

    private MenuBarController menuBarController;

    private ToolBarController toolBarController;

    private ListBarController listBarController;

    private DrawBoardController drawBoardController;

    private EditBarController editBarController;

    private TipBarController tipBarController;

    private AppStartup appStartup;

    private Project project;

    /**
     * True while Ctrl is held. It is set on press and cleared on release or when the main stage
     * loses focus.
     */
    private boolean controlKeyStatus;

    public MainController(AppStartup appStartup){
        this.appStartup = appStartup;
        FXMLLoader loader = new FXMLLoader();
        URL fxmlURL = MainController.class.getResource("MainView.fxml");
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
     * The sub-controllers must exist before FigureManager and Project, because both take them as
     * constructor arguments.
     */
    private void init(){
        controlKeyStatus = false;

        TitleBar titleBar = new TitleBar(appStartup.getStage("mainStage"));
        titleBar.setTitle(AppConfig.MAIN_STAGE_BASE_TITLE);
        titleBar.setIcon(AppConfig.TITLE_BAR_MAIN_ICON);

        menuBarController = new MenuBarController(this);
        toolBarController = new ToolBarController(this);
        listBarController = new ListBarController(this);
        drawBoardController = new DrawBoardController(this);
        editBarController = new EditBarController(this);
        tipBarController = new TipBarController(this);

        figureManager = new FigureManager(toolBarController, drawBoardController, listBarController, editBarController, tipBarController);

        project = new Project(appStartup, figureManager, menuBarController, drawBoardController, toolBarController);

        titleBarHost.getChildren().add(titleBar);
        menuBarHost.getChildren().add(menuBarController.getFXNode());
        toolBarHost.getChildren().add(toolBarController.getFXNode());
        listBarHost.getChildren().add(listBarController.getFXNode());
        drawBoardHost.getChildren().add(drawBoardController.getFXNode());
        editBarHost.getChildren().add(editBarController.getFXNode());
        tipBarHost.getChildren().add(tipBarController.getFXNode());

        root.heightProperty().addListener((observable, oldValue, newValue) -> {
            splitPane.setPrefHeight(newValue.doubleValue() - DRAW_BOARD_OTHER_HEIGHT);
        });

        // Delete removes the focused figures whether or not Ctrl is held. F5 acts in both cases,
        // giving an image with Ctrl and SQL without it. N, O, S, C, X and V act only while the
        // Ctrl flag is true.
        root.setOnKeyPressed(event -> {
            if(event.getCode() == KeyCode.DELETE){
                deleteFocusFigures();
            }else if(event.getCode() == KeyCode.CONTROL){
                // The manager keeps its own copy of the Ctrl state, so every place that changes
                // the flag updates both.
                figureManager.setControlKeyStatus(true);
                controlKeyStatus = true;
            }else if(event.getCode() == KeyCode.F5){
                if(controlKeyStatus) generatePhotoFile();
                else generateSQLFile();
            }else if(event.getCode() == KeyCode.N){
                if(controlKeyStatus) createNewProject();
            }else if(event.getCode() == KeyCode.O){
                if(controlKeyStatus) openNewProject();
            }else if(event.getCode() == KeyCode.S){
                if(controlKeyStatus) saveCurrentProject();
            }else if(event.getCode() == KeyCode.C){
                if(controlKeyStatus) copyFocusFigures();
            }else if(event.getCode() == KeyCode.X){
                if(controlKeyStatus) cutFocusFigures();
            }else if(event.getCode() == KeyCode.V && controlKeyStatus){
                pasteFigures(0, 0);
            }
        });

        // Clears the Ctrl state. A release while another window, such as a dialog, has the focus
        // never reaches root, so the main window losing the focus clears it too.
        root.setOnKeyReleased(event -> {
            if(event.getCode() == KeyCode.CONTROL){
                figureManager.setControlKeyStatus(false);
                controlKeyStatus = false;
            }
        });
        appStartup.getStage("mainStage").focusedProperty().addListener((observable, oldValue, newValue) -> {
            if(!newValue){
                figureManager.setControlKeyStatus(false);
                controlKeyStatus = false;
            }
        });
    }

    public Parent getFXRoot(){
        return root;
    }

    public void createNewProject(){
        project.create();
    }

    public void openNewProject(){
        project.open();
    }

    public void saveCurrentProject(){
        project.save();
    }

    public void closeCurrentProject(){
        project.close();
    }

    public void cutFocusFigures(){
        figureManager.cutAllFocus();
    }

    public void copyFocusFigures(){
        figureManager.copyAllFocus();
    }

    public void pasteFigures(double x, double y){
        figureManager.pasteAllFocus();
    }

    public void deleteFocusFigures(){
        figureManager.removeAllFocus();
    }

    // 顶边对齐到最上方的顶边
    public void topHorizontalFocusFigures(){
        // Every figure gets the smallest y; tops at 10, 40 and 25 all become 10. With no area
        // figures in focus, orElse(0) is used but the loop has nothing to move.
        List<AreaFigure> areaFigureList = getFocusAreaFigureList();
        double top = areaFigureList.stream().mapToDouble(AreaFigure::getY).min().orElse(0);
        for (AreaFigure areaFigure : areaFigureList) {
            areaFigure.setY(top);
        }
    }

    // 中心对齐到整体上下范围中间的水平线
    public void centerHorizontalFocusFigures(){
        List<AreaFigure> areaFigureList = getFocusAreaFigureList();
        // The top is the smallest y and the bottom the largest y + height; A (y 0, h 20) and B (y
        // 50, h 30) give 0 and 80, so both centres move to 40.
        double top = areaFigureList.stream().mapToDouble(AreaFigure::getY).min().orElse(0);
        double bottom = areaFigureList.stream().mapToDouble(f -> f.getY() + f.getHeight()).max().orElse(0);
        for (AreaFigure areaFigure : areaFigureList) {
            areaFigure.setCenterY((top + bottom) / 2);
        }
    }

    // 底边对齐到最下方的底边
    public void bottomHorizontalFocusFigures(){
        List<AreaFigure> areaFigureList = getFocusAreaFigureList();
        // Each figure's y becomes the shared bottom minus its own height; with A (0, 20) and B
        // (50, 30) the bottom is 80, so A moves to 60 and B stays at 50.
        double bottom = areaFigureList.stream().mapToDouble(f -> f.getY() + f.getHeight()).max().orElse(0);
        for (AreaFigure areaFigure : areaFigureList) {
            areaFigure.setY(bottom - areaFigure.getHeight());
        }
    }

    // 左边对齐到最左方的左边
    public void leftVerticalFocusFigures(){
        List<AreaFigure> areaFigureList = getFocusAreaFigureList();
        // Same as top alignment, but along x: every figure gets the smallest x.
        double left = areaFigureList.stream().mapToDouble(AreaFigure::getX).min().orElse(0);
        for (AreaFigure areaFigure : areaFigureList) {
            areaFigure.setX(left);
        }
    }

    // 中心对齐到整体左右范围中间的垂直线
    public void centerVerticalFocusFigures(){
        List<AreaFigure> areaFigureList = getFocusAreaFigureList();
        double left = areaFigureList.stream().mapToDouble(AreaFigure::getX).min().orElse(0);
        // Computed like vertical centring, from the smallest x and the largest x + width; the
        // midpoint becomes every figure's centre x.
        double right = areaFigureList.stream().mapToDouble(f -> f.getX() + f.getWidth()).max().orElse(0);
        for (AreaFigure areaFigure : areaFigureList) {
            areaFigure.setCenterX((left + right) / 2);
        }
    }

    // 右边对齐到最右方的右边
    public void rightVerticalFocusFigures(){
        List<AreaFigure> areaFigureList = getFocusAreaFigureList();
        // With A (x 0, w 20) and B (x 50, w 30) the right edge is 80, so A moves to 60 and B stays
        // at 50.
        double right = areaFigureList.stream().mapToDouble(f -> f.getX() + f.getWidth()).max().orElse(0);
        for (AreaFigure areaFigure : areaFigureList) {
            areaFigure.setX(right - areaFigure.getWidth());
        }
    }

    // 获取焦点图形中的面图形，对齐只作用于面图形
    private List<AreaFigure> getFocusAreaFigureList(){
        // A new list is built on each call. Focused figures that are not AreaFigure are skipped,
        // so if only such figures are focused, every alignment method leaves the drawing
        // unchanged.
        List<AreaFigure> areaFigureList = new ArrayList<>();
        for (Figure figure : figureManager.getFocusFigureMap().values()) {
            if (figure instanceof AreaFigure) {
                areaFigureList.add((AreaFigure) figure);
            }
        }
        return areaFigureList;
    }

    public void createNewFigure(String figureName, double x, double y){
        // The new figure is centred on (x, y) before FigureManager.add sees it.
        Figure figure = FigureFactory.createFigure(figureName);
        figure.setCenterX(x);
        figure.setCenterY(y);
        figureManager.add(figure);
    }

    public void changeFigureFID(Figure figure, String fid){
        figureManager.changeFID(figure, fid);
    }

    public void setFigureManagerStatus(FigureEventType figureManagerStatus){
        figureManager.setStatus(figureManagerStatus);
    }

    public FigureEventType getFigureManagerStatus(){
        return figureManager.getStatus();
    }

    public void generateSQLFile(){
        appStartup.showAndFocusStage("dbStage");
        project.buildSQL();
    }

    public void generatePhotoFile(){
        project.savePng();
    }

    public void showAbout(){
        project.showAbout();
    }

    public void closeApp() {
        // close() may leave the project open, so all windows are closed only when isClose() then
        // reports true.
        project.close();
        if(project.isClose()){
            appStartup.closeAll();
        }
    }

}
