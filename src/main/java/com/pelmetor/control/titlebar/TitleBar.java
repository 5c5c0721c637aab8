/*
 * A custom window title bar in an HBox: an icon label, a title label that drags the stage, and
 * iconify, maximize/restore and close buttons, in that order. Each button calls a replaceable
 * handler field. The constructor installs defaults that act on the stage, and the public setters
 * let callers swap them. The title label's width follows the bar's width minus a fixed amount kept
 * for the other children, and drag moves are limited vertically so the window stays reachable.
 */
package com.pelmetor.control.titlebar;

import com.pelmetor.config.AppConfig;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.stage.Screen;
import javafx.stage.Stage;

public class TitleBar extends HBox {
    /**
     * Width kept for the non-title children when sizing the title label; for example, an 800-wide
     * bar gives a 660-wide title.
     */
    private static final double TITLE_OTHER_WIDTH = 140;

    private Stage stage;

    private Label titleLabel;

    private ImageView mainImageView;

    private EventHandler<ActionEvent> iconifiedAction;

    private EventHandler<ActionEvent> maximizedAction;

    private EventHandler<ActionEvent> unMaximizedAction;

    private EventHandler<ActionEvent> closeAction;

    /**
     * Offset from the pressed screen point to the stage's top-left corner, recorded on press and
     * reused for every drag event.
     */
    private double pressX;

    private double pressY;

    public TitleBar(Stage stage){
        this.stage = stage;
        setHeight(AppConfig.TITLE_BAR_HEIGHT);

        Label mainLabel = new Label();
        mainLabel.setPrefWidth(AppConfig.TITLE_BAR_MAIN_ICON_WIDTH);
        mainLabel.setPrefHeight(AppConfig.TITLE_BAR_HEIGHT);
        mainImageView = new ImageView();
        mainLabel.setGraphic(mainImageView);
        getChildren().add(mainLabel);

        titleLabel = new Label();
        // The listener fires on each width change, so the title keeps filling the space between
        // the main icon and the buttons as the window resizes.
        widthProperty().addListener((observable, oldValue, newValue) -> titleLabel.setPrefWidth(newValue.doubleValue()-TITLE_OTHER_WIDTH));
        titleLabel.setPrefHeight(AppConfig.TITLE_BAR_HEIGHT);
        // dragging the title moves the window
        titleLabel.setOnMousePressed(event -> {
            // Storing stage position minus pointer position keeps the grab point fixed: a press at
            // screen X 300 with stage X 100 gives -200, so a drag to 350 puts the stage at 150.
            pressX = this.stage.getX()-event.getScreenX();
            pressY = this.stage.getY()-event.getScreenY();
        });
        titleLabel.setOnMouseDragged(event -> {
            double newX=event.getScreenX() + pressX;
            double newY = event.getScreenY() +pressY;

            this.stage.setX(newX);

            // X is always applied, but Y only when the top stays between 0 and the primary
            // screen's visual height minus the bar height, so the bar cannot be pulled above the
            // top or below the bottom edge.
            if(newY >= 0 && newY <= Screen.getPrimary().getVisualBounds().getHeight() - AppConfig.TITLE_BAR_HEIGHT){
                this.stage.setY(newY);
            }
        });
        getChildren().add(titleLabel);

        Button iconifiedButton = new Button();
        iconifiedButton.setPrefWidth(AppConfig.TITLE_BAR_ICONIFIED_ICON_WIDTH);
        iconifiedButton.setPrefHeight(AppConfig.TITLE_BAR_HEIGHT);
        iconifiedButton.setStyle("-fx-background-color: #ffffff00;");
        ImageView iconifiedImageView = new ImageView();
        iconifiedImageView.setImage(AppConfig.TITLE_BAR_ICONIFIED_ICON);
        iconifiedButton.setGraphic(iconifiedImageView);
        // The lambda reads the field at click time, so a handler set later through
        // setIconifiedAction takes effect without rebuilding the button.
        iconifiedButton.setOnAction(event -> iconifiedAction.handle(event));
        iconifiedButton.setOnMouseEntered(event -> iconifiedButton.setStyle("-fx-background-color: #c6c6c6;"));
        iconifiedButton.setOnMouseExited(event -> iconifiedButton.setStyle("-fx-background-color: #ffffff00;"));
        getChildren().add(iconifiedButton);


        Button maximizedButton = new Button();
        maximizedButton.setPrefWidth(AppConfig.TITLE_BAR_MAXIMIZED_ICON_WIDTH);
        maximizedButton.setPrefHeight(AppConfig.TITLE_BAR_HEIGHT);
        maximizedButton.setStyle("-fx-background-color: #ffffff00;");
        ImageView maximizedImageView = new ImageView();
        maximizedImageView.setImage(AppConfig.TITLE_BAR_MAXIMIED_ICON);
        maximizedButton.setGraphic(maximizedImageView);
        maximizedButton.setOnAction(event -> {
            // The icon is chosen from the stage state before the handler runs: maximizing shows
            // the restore icon, and restoring shows the maximize icon again.
            if(this.stage.isMaximized()){
                maximizedImageView.setImage(AppConfig.TITLE_BAR_MAXIMIED_ICON);
                unMaximizedAction.handle(event);
            }else{
                maximizedImageView.setImage(AppConfig.TITLE_BAR_UN_MAXIMIZED_ICON);
                maximizedAction.handle(event);
            }
        });
        maximizedButton.setOnMouseEntered(event -> maximizedButton.setStyle("-fx-background-color: #c6c6c6;"));
        maximizedButton.setOnMouseExited(event -> maximizedButton.setStyle("-fx-background-color: #ffffff00;"));
        getChildren().add(maximizedButton);


        Button closeButton = new Button();
        closeButton.setPrefWidth(AppConfig.TITLE_BAR_CLOSE_ICON_WIDTH);
        closeButton.setPrefHeight(AppConfig.TITLE_BAR_HEIGHT);
        closeButton.setStyle("-fx-background-color: #ffffff00;");
        ImageView closeImageVIew = new ImageView();
        closeImageVIew.setImage(AppConfig.TITLE_BAR_CLOSE_ICON);
        closeButton.setGraphic(closeImageVIew);
        closeButton.setOnAction(event -> closeAction.handle(event));
        // The close button alone also swaps its image on hover, and mouse exit restores the normal
        // image.
        closeButton.setOnMouseEntered(event -> {
            closeButton.setStyle("-fx-background-color: #ff0000;");
            closeImageVIew.setImage(AppConfig.TITLE_BAR_CLOSE_HOVER_ICON);
        });
        closeButton.setOnMouseExited(event -> {
            closeButton.setStyle("-fx-background-color: #ffffff00;");
            closeImageVIew.setImage(AppConfig.TITLE_BAR_CLOSE_ICON);
        });
        getChildren().add(closeButton);

        // The defaults are installed last; this is fine because the button lambdas read these
        // fields only when clicked, never during construction.
        setIconifiedAction(event -> this.stage.setIconified(true));
        setMaximizedAction(event -> this.stage.setMaximized(true));
        setUnMaximizedAction(event -> this.stage.setMaximized(false));
        setCloseAction(event -> this.stage.close());
    }

    public void setIcon(Image icon){
        mainImageView.setImage(AppConfig.TITLE_BAR_MAIN_ICON);
    }

    public void setTitle(String title){
        titleLabel.setText(title);
    }

    public void setIconifiedAction(EventHandler<ActionEvent> iconifiedAction){
        this.iconifiedAction = iconifiedAction;
    }

    public void setMaximizedAction(EventHandler<ActionEvent> maximizedAction){
        this.maximizedAction = maximizedAction;
    }

    public void setUnMaximizedAction(EventHandler<ActionEvent> unMaximizedAction){
        this.unMaximizedAction = unMaximizedAction;
    }

    public void setCloseAction(EventHandler<ActionEvent> closeAction){
        this.closeAction = closeAction;
    }
}
