/*
 * Keeps one diagram project through create, open, save and close, and also exports a PNG and
 * builds a database model. Three fields carry the state: the close flag, the file the project is
 * tied to, and the XML document last saved or opened. Unsaved changes are found by converting the
 * current figures to XML and comparing with that document. open and create first close any open
 * project and go on only if closing succeeded, since the user may decline to save and so leave it
 * open. Closing clears the figures, hides the tool bar and drawing board and sets menu status 0;
 * open and create show them and set 1.
 */
package com.pelmetor.project;

import com.pelmetor.AppStartup;
import com.pelmetor.control.figure.AreaFigure;
import com.pelmetor.control.figure.Figure;
import com.pelmetor.control.figure.FigureManager;
import com.pelmetor.control.figure.LinkFigure;
import com.pelmetor.converter.DBConverter;
import com.pelmetor.converter.XMLConverter;
import com.pelmetor.db.DataBase;
import com.pelmetor.gui.main.drawboard.DrawBoardController;
import com.pelmetor.gui.main.menubar.MenuBarController;
import com.pelmetor.gui.main.toolbar.ToolBarController;
import com.pelmetor.util.XMLFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.stage.FileChooser;

import org.w3c.dom.Document;

public class Project {
    // 项目数据
    private String name;
    // 项目备注
    private String nameNote;

    // 项目相关资源
    private File resourceFile;

    // 项目状态
    private boolean open;
    private boolean close;
    // 最近一次保存或打开时的图形文档，与当前图形比较即知项目是否有修改
    private Document saveDocument;


    // 项目资源保存创建
    private FileChooser fileChooser;
    // 提示
    private Alert askAlert;
    private Alert aboutAlert;
    // 项目管理图形等
    private FigureManager figureManager;
    private MenuBarController menuBarController;
    private DrawBoardController drawBoardController;
    private ToolBarController toolBarController;
    // 程序启动器
    private AppStartup appStartup;

    // 文件过滤器
    private FileChooser.ExtensionFilter pelmetorFilter;
    private FileChooser.ExtensionFilter pngFilter;

    /**
     * Starts closed. One FileChooser serves every dialog, so each caller replaces its extension
     * filters before showing it.
     */
    public Project(
            AppStartup appStartup,
            FigureManager figureManager,
            MenuBarController menuBarController,
            DrawBoardController drawBoardController,
            ToolBarController toolBarController
    ) {
        this.appStartup = appStartup;

        this.figureManager = figureManager;
        this.menuBarController = menuBarController;
        this.drawBoardController = drawBoardController;
        this.toolBarController = toolBarController;

        close = true;

        this.fileChooser = new FileChooser();
        this.askAlert = new Alert(Alert.AlertType.CONFIRMATION);
        this.askAlert.setHeaderText("提示");

        this.aboutAlert = new Alert(Alert.AlertType.INFORMATION);
        this.aboutAlert.setHeaderText("《PelmeTor》工具");
        this.aboutAlert.setContentText("本项目由DevUser开发，如有疑问或Bug，可在Gitee咨询反馈作者\n" +
                "https://repo.example/devuser/project");

        pelmetorFilter = new FileChooser.ExtensionFilter("PelmeTor 绘图项目", "*.pelmetor");
        pngFilter = new FileChooser.ExtensionFilter("图片", "*.png");
    }

    // 保存
    public void save() {
        // A closed project or one with no changes writes nothing.
        if (isSave()) {
            return;
        }
        // The path is asked only once; later saves overwrite the same file until close clears it.
        if (null == resourceFile) {
            // 通过对话框获取要保存的文件的路径和类型
            fileChooser.setTitle("项目保存位置");
            fileChooser.getExtensionFilters().clear();
            fileChooser.getExtensionFilters().add(pelmetorFilter);
            resourceFile = fileChooser.showSaveDialog(appStartup.getStage("mainStage"));
        }
        // Cancelling the dialog leaves resourceFile null and nothing written, so the project stays
        // unsaved.
        if (null != resourceFile) {
            Document document = XMLConverter.convert(getFigureList());
            XMLFileUtil.write(resourceFile.getAbsolutePath(), document);
            // Keeping the document just written means isSave is true right after a save.
            saveDocument = document;
            setNameByFile();
        }
    }

    /**
     * A closed project counts as saved; an open one is saved while its figures still convert to
     * the document last saved or opened, so every change to the diagram marks it unsaved.
     */
    public boolean isSave() {
        // A new project has no saveDocument, so it counts as unsaved even with no figures, which
        // makes its first save ask for a file.
        return isClose() || (null != saveDocument && saveDocument.isEqualNode(XMLConverter.convert(getFigureList())));
    }

    // 项目以文件命名（去掉.pelmetor后缀）
    private void setNameByFile() {
        // The pattern is anchored to the end, so "erd.pelmetor" becomes "erd" while
        // "erd.pelmetor.bak" stays as it is.
        name = resourceFile.getName().replaceAll("\\.pelmetor$", "");
        nameNote = name;
    }

    // 关闭
    public void close() {
        if (isClose()) {
            return;
        }
        if (!isSave()) {
            // 项目未保存再次询问
            askAlert.setContentText("未保存当前项目，是否保存？");
            // Any answer other than OK, including closing the dialog, skips saving; the project
            // then stays open because it is still unsaved.
            Optional<ButtonType> buttonType = askAlert.showAndWait();
            if (buttonType.isPresent()) {
                ButtonBar.ButtonData buttonData = buttonType.get().getButtonData();
                if (buttonData == ButtonBar.ButtonData.OK_DONE) {
                    save();
                }
            }
        }
        // Checked again because the user may have refused, or cancelled the save dialog; in those
        // cases nothing is torn down and close stays false.
        if (isSave()) {
            figureManager.removeAll();

            toolBarController.hide();
            drawBoardController.hide();
            menuBarController.setProjectStatus(0);

            // Dropping the file makes the next save ask for a path. saveDocument is left as is;
            // the close flag already makes isSave true.
            resourceFile = null;
            name = null;
            nameNote = null;

            close = true;
        }
    }

    public boolean isClose() {
        return this.close;
    }

    // 打开
    public void open() {
        if (!isClose()) {
            close();
        }
        // False only when the close above was refused, and then the current project stays open.
        if (isClose()) {
            // 通过对话框获取要打开的文件
            fileChooser.getExtensionFilters().clear();
            fileChooser.getExtensionFilters().add(pelmetorFilter);
            // No title is set here, so the dialog keeps whichever title the last save or savePng
            // set.
            resourceFile = fileChooser.showOpenDialog(appStartup.getStage("mainStage"));
            // Cancelling leaves the project closed with nothing loaded.
            if (null != resourceFile) {
                Document document = XMLFileUtil.read(resourceFile.getAbsolutePath());
                List<Figure> figureList = XMLConverter.convert(document);

                for (Figure figure : figureList) {
                    figureManager.add(figure);
                }

                // Rebuilt from the figure manager instead of reusing the file's document, so it
                // goes through the same conversion as isSave and a freshly opened project counts
                // as saved.
                saveDocument = XMLConverter.convert(getFigureList());
                setNameByFile();
                close = false;

                toolBarController.show();
                drawBoardController.show();
                menuBarController.setProjectStatus(1);
            }
        }
    }

    // 新建
    public void create() {
        if (!isClose()) {
            close();
        }
        // A new project has no file and a null saveDocument, so it stays unsaved until saved.
        if (isClose()) {
            // 新建项目未保存，使用默认名称
            saveDocument = null;
            name = "untitled";
            nameNote = name;
            close = false;

            toolBarController.show();
            drawBoardController.show();
            menuBarController.setProjectStatus(1);
        }
    }

    // 保存图片
    public void savePng() {
        // 通过对话框获取要保存的文件的路径和类型
        fileChooser.setTitle("图片保存位置");
        fileChooser.getExtensionFilters().clear();
        fileChooser.getExtensionFilters().add(pngFilter);
        // A cancelled dialog gives null, which is passed on to savePng unchanged.
        File file = fileChooser.showSaveDialog(appStartup.getStage("mainStage"));

        figureManager.savePng(file);
    }

    // 关于
    public void showAbout() {
        aboutAlert.showAndWait();
    }

    /**
     * Converts the current figures into a database model named after the project and hands it to
     * the database window.
     */
    public void buildSQL() {
        DataBase db = DBConverter.convert(getFigureList());
        db.setName(name);
        db.setNameNote(nameNote);
        appStartup.getDBController().setDB(db);
    }

    /**
     * Area figures come before link figures; order within each group follows the maps' iteration
     * order.
     */
    private List<Figure> getFigureList() {
        List<Figure> figureList = new ArrayList<>();
        for (AreaFigure areaFigure : figureManager.getAreaFigureMap().values()) {
            figureList.add(areaFigure);
        }
        for (LinkFigure linkFigure : figureManager.getLinkFigureMap().values()) {
            figureList.add(linkFigure);
        }
        return figureList;
    }
}
