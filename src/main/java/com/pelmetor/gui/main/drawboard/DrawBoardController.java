/*
 * Hosts the drawing surface: the constructor loads the FXML view with this object as controller,
 * then init forwards each press, drag and release on the pane to the registered FigureEventHandler
 * as DRAW_BOARD events. Figures put their tier nodes into the pane's child list, which add keeps
 * ordered by tier. A dashed blue rectangle serves as the selection box, and callers set its bounds
 * from two drag corners. The board starts hidden until show is called.
 */
package com.pelmetor.gui.main.drawboard;

import com.pelmetor.control.figure.BorderStyle;
import com.pelmetor.control.figure.Figure;
import com.pelmetor.control.figure.FigureDrawBoard;
import com.pelmetor.control.figure.FigureEvent;
import com.pelmetor.control.figure.FigureEventHandler;
import com.pelmetor.control.figure.FigureEventType;
import com.pelmetor.control.figure.TierFXNode;
import com.pelmetor.control.figure.pattern.RectanglePattern;
import com.pelmetor.gui.main.MainController;

import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Comparator;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.WritableImage;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Paint;

import javax.imageio.ImageIO;

/**
 * drawboard controller
 */
public class DrawBoardController implements FigureDrawBoard {
  private MainController mainController;
  @FXML
  private ScrollPane root;
  @FXML
  private Pane       drawBoardPane;
  /**
   * Receives every mouse event from the pane; it must be set through setEventHandler before the
   * user works on the board, because the wrapper in init calls it without a check.
   */
  private FigureEventHandler<FigureEvent<FigureDrawBoard>> eventHandler;
  /**
   * Live child list of drawBoardPane, so adding or removing here changes what is drawn.
   */
  private ObservableList<Node>                             nodes;
  /**
   * Selection box, added once in init and kept in the pane for the board's lifetime; only its
   * bounds and visibility change afterwards.
   */
  private RectanglePattern                                 selecter;

  public DrawBoardController(MainController mainController) {
    this.mainController = mainController;

    // Setting this object as controller before load lets FXMLLoader inject root and drawBoardPane.
    // init relies on those fields, so it runs only after a successful load. If loading throws, the
    // error is printed and the board stays unwired.
    FXMLLoader loader = new FXMLLoader();
    URL fxmlURL = DrawBoardController.class.getResource("DrawBoardView.fxml");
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
    //初始化成员变量
    nodes = drawBoardPane.getChildren();
    //将DrawBoard事件封装成FigureEvent
    EventHandler<MouseEvent> tempEventHandler = event -> {
      // Events from the bare pane go out with a null first argument and type DRAW_BOARD.
      eventHandler.handle(new FigureEvent<>(null, event, FigureEventType.DRAW_BOARD));
    };
    //为面板添加相应事件
    drawBoardPane.setOnMousePressed(tempEventHandler);
    drawBoardPane.setOnMouseDragged(tempEventHandler);
    drawBoardPane.setOnMouseReleased(tempEventHandler);

    selecter = new RectanglePattern();
    // Tier 41 sets where the box falls among figure nodes when add orders the children by tier.
    selecter.setTier(41);
    // Translucent blue fill with a solid dashed outline, so figures under the box stay visible.
    selecter.setFill(Paint.valueOf("#0000ff40"));
    selecter.setStroke(Paint.valueOf("#0000ff"));
    selecter.setBorderStyle(BorderStyle.DASHED);
    nodes.add(selecter.getFXNode());

    // Starts hidden; show makes the scroll pane visible.
    hide();
  }

  public Node getFXNode() {
    return root;
  }

  /**
   * Appends every tier node of the figure, then re-sorts all children by tier so higher tiers come
   * later in the list and paint on top; for example, children with tiers [1, 41] plus a figure
   * with tiers 5 and 2 end up as [1, 2, 5, 41].
   */
  @Override
  public void add(Figure figure) {
    //得到待添加图形的所有层次节点
    List<TierFXNode> tierFXNodeList = figure.getAllTierFXNode();
    for(TierFXNode tierFXNode : tierFXNodeList) {
      //添加所有节点
      nodes.add(tierFXNode.getFXNode());
    }
    //对所有节点进行排序
    FXCollections.sort(nodes, Comparator.comparingInt(node -> ((TierFXNode)node).getTier()));
  }

  /**
   * Removing nodes leaves the rest in tier order, so no re-sort is needed.
   */
  @Override
  public void remove(Figure figure) {
    List<TierFXNode> tierFXNodeList = figure.getAllTierFXNode();
    for(TierFXNode tierFXNode : tierFXNodeList) {
      nodes.remove(tierFXNode.getFXNode());
    }
  }

  @Override
  public void setEventHandler(FigureEventHandler<FigureEvent<FigureDrawBoard>> eventHandler) {
    this.eventHandler = eventHandler;
  }

  @Override
  public FigureEventHandler<FigureEvent<FigureDrawBoard>> getEventHandler() {
    return this.eventHandler;
  }

  @Override
  public double getWidth() {
    // Size of the drawing pane itself, not of the scroll pane around it.
    return drawBoardPane.getWidth();
  }

  @Override
  public double getHeight() {
    return drawBoardPane.getHeight();
  }

  /**
   * Turns two corners given in any order into a top-left origin and a positive size; for example,
   * (30, 50) and (10, 20) give x 10, y 20, width 20 and height 30.
   */
  @Override
  public void setSelecter(double x0, double y0, double x1, double y1) {
    selecter.setWidth(Math.abs(x0 - x1));
    selecter.setHeight(Math.abs(y0 - y1));
    selecter.setX(Math.min(x0, x1));
    selecter.setY(Math.min(y0, y1));
  }

  @Override
  public void setSelecterVisible(boolean visible) {
    // Only visibility changes; the box keeps its last bounds.
    selecter.getFXNode().setVisible(visible);
  }

  @Override
  public boolean isSelecterVisible() {
    return selecter.getFXNode().isVisible();
  }

  public void show() {
    root.setVisible(true);
  }
  public void hide() {
    root.setVisible(false);
  }

  /**
   * A missing file is created empty first so that the isFile check below can pass.
   */
  @Override
  public void savePng(File file) {
    if(null == file) return;
    if(!file.exists()) try {
      file.createNewFile();
    } catch (IOException e) {
      e.printStackTrace();
    }
    // A directory, or a file that could not be created, is skipped. Create and write errors are
    // printed to the console.
    if(file.isFile()) {
      // Snapshots drawBoardPane rather than the scrolling root. ImageIO needs an AWT image, which
      // is why SwingFXUtils converts it.
      WritableImage writableImage = drawBoardPane.snapshot(new SnapshotParameters(), null);
      try {
        RenderedImage renderedImage = SwingFXUtils.fromFXImage(writableImage, null);
        ImageIO.write(renderedImage, "png", file);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
