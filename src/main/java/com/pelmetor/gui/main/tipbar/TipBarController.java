/*
 * Shows a figure's ID, type and value in the bottom status bar through the FigureTipBar interface,
 * and blanks them again on clear. The constructor loads TipBarView.fxml with this object as its
 * controller so the @FXML fields are injected, then init sizes the labels from AppConfig and makes
 * the value label track the bar width. tip and clear only set label text. If loading fails, the
 * exception is printed and init is skipped.
 */
package com.pelmetor.gui.main.tipbar;

import com.pelmetor.config.AppConfig;
import com.pelmetor.control.figure.Figure;
import com.pelmetor.control.figure.FigureTipBar;
import com.pelmetor.gui.main.MainController;

import java.io.IOException;
import java.net.URL;

import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

/**
 * 鼠标移动到图形上面时，在底部状态栏显示图形简单信息
 */
public class TipBarController implements FigureTipBar {

    /**
     * Width taken from the bar for everything except the value label: a bar 1000 wide gives the
     * value label a preferred width of 560.
     */
    private static final double TIP_OTHER_WIDTH = 440.0;
    private MainController mainController;

    @FXML
    private HBox root;
    @FXML
    private Label figureIDLabel;
    @FXML
    private Label figureTypeLabel;
    @FXML
    private Label figureValueLabel;

    /**
     * setController must come before load so the loader injects this instance's fields, and init
     * must come after load because it reads those fields.
     */
    public TipBarController(MainController mainController) {
        this.mainController = mainController;
        FXMLLoader loader = new FXMLLoader();
        URL fxmlURL = TipBarController.class.getResource("TipBarView.fxml");
        loader.setController(this);
        loader.setLocation(fxmlURL);
        try {
            loader.load();
            init();
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        // bar初始化
        root.setPrefHeight(AppConfig.TIP_BAR_HEIGHT);
        figureIDLabel.setPrefWidth(AppConfig.TIP_BAR_FID_WIDTH);
        figureIDLabel.setPrefHeight(AppConfig.TIP_BAR_HEIGHT);
        figureTypeLabel.setPrefWidth(AppConfig.TIP_BAR_FT_WIDTH);
        figureTypeLabel.setPrefHeight(AppConfig.TIP_BAR_HEIGHT);
        // 画图面板普通状态的tip条目标签宽度会随着窗口变化而变化
        root.widthProperty().addListener((ObservableValue<? extends Number> observable, Number oldValue, Number newValue) -> {
            // Runs on every width change of the bar, so resizing the window from 1200 to 900 moves
            // the value label's preferred width from 760 to 460.
            figureValueLabel.setPrefWidth(newValue.doubleValue() - TIP_OTHER_WIDTH);
        });
        figureValueLabel.setPrefHeight(AppConfig.TIP_BAR_HEIGHT);
    }

    public Node getFXNode() {
        return root;
    }

    @Override
    public void tip(Figure figure) {
        // The type column shows the type's toString text.
        figureIDLabel.setText(figure.getFID());
        figureTypeLabel.setText(figure.getType().toString());
        figureValueLabel.setText(figure.getValue());
    }

    @Override
    public void clear() {
        // Empty strings rather than null keep the labels blank but still sized by their preferred
        // widths.
        figureIDLabel.setText("");
        figureTypeLabel.setText("");
        figureValueLabel.setText("");
    }
}
