/*
 * Shows and edits the properties of one focused figure. focus fills the text fields from the
 * figure and attaches the sections that match its type: a common section for any figure, an area
 * section for AreaFigure (plus an attribute section for AttributeFigure) and a link section for
 * LinkFigure. For area and link figures it detaches the sections of the other kinds, and
 * focus(null) detaches all of them. Listeners installed in init write each edit straight back to
 * the focused figure and restore the previous text when a number does not parse. They also keep
 * the centre fields and the coordinate fields in step with each other.
 */
package com.pelmetor.gui.main.editbar;

import com.pelmetor.control.figure.AreaFigure;
import com.pelmetor.control.figure.AttributeFigure;
import com.pelmetor.control.figure.Figure;
import com.pelmetor.control.figure.FigureEditBar;
import com.pelmetor.control.figure.LinkFigure;
import com.pelmetor.gui.main.MainController;

import java.io.IOException;
import java.net.URL;

import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

/**
 * implements editbar
 */
public class EditBarController implements FigureEditBar {
  private MainController mainController;
  /**
   * The figure every field edit is written to; null means nothing is selected, and each listener
   * then returns before touching anything.
   */
  private Figure         focusFigure;
  @FXML
  private ScrollPane     root;
  @FXML
  private VBox           editVBox;
  @FXML
  private Label          editTitleLabel;

  @FXML
  private Label      figureLabel;
  @FXML
  private GridPane   figureGridPane;
  @FXML
  private TextField  figureID;
  @FXML
  private TextField  figureValue;
  @FXML
  private TextField  figureENName;
  @FXML
  private TextField  figureCenterX;
  @FXML
  private TextField  figureCenterY;
  @FXML
  private Label      areaFigureLabel;
  @FXML
  private GridPane   areaFigureGridPane;
  @FXML
  private TextField  areaFigureX;
  @FXML
  private TextField  areaFigureY;
  @FXML
  private TextField  areaFigureWidth;
  @FXML
  private TextField  areaFigureHeight;
  @FXML
  private Label      linkFigureLabel;
  @FXML
  private GridPane   linkFigureGridPane;
  @FXML
  private TextField  linkFigureStartX;
  @FXML
  private TextField  linkFigureStartY;
  @FXML
  private TextField  linkFigureEndX;
  @FXML
  private TextField  linkFigureEndY;
  @FXML
  private Label      attributeFigureLabel;
  @FXML
  private GridPane   attributeFigureGridPane;
  @FXML
  private TextField  attributeFigureDataType;

  /**
   * Live child list of editVBox; sections are attached and detached through it, so the bar shows
   * exactly what this list holds.
   */
  private ObservableList<Node> editVBoxList;

  public EditBarController(MainController mainController) {
    this.mainController = mainController;

    // Loading with this object as controller injects the @FXML fields first. init depends on them
    // and runs only after a successful load; otherwise the printed exception leaves the bar
    // unwired.
    FXMLLoader loader = new FXMLLoader();
    URL fxmlURL = EditBarController.class.getResource("EditBarView.fxml");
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
    //预编辑条中可能会出现的所有节点存放至此,便于添加和删除
    editVBoxList = editVBox.getChildren();

    //设置面板大小
    editVBox.prefWidthProperty().bind(root.widthProperty());

    // Binding each section's preferred width to the scroll pane width makes the column stretch
    // with the bar. Detached sections keep their binding, so they fit again when focus re-adds
    // them.
    editTitleLabel.prefWidthProperty().bind(root.widthProperty());

    figureLabel.prefWidthProperty().bind(root.widthProperty());
    figureGridPane.prefWidthProperty().bind(root.widthProperty());

    areaFigureLabel.prefWidthProperty().bind(root.widthProperty());
    areaFigureGridPane.prefWidthProperty().bind(root.widthProperty());

    linkFigureLabel.prefWidthProperty().bind(root.widthProperty());
    linkFigureGridPane.prefWidthProperty().bind(root.widthProperty());

    attributeFigureLabel.prefWidthProperty().bind(root.widthProperty());
    attributeFigureGridPane.prefWidthProperty().bind(root.widthProperty());

    //编辑图形的属性修改
    figureID.textProperty().addListener((observable, oldValue, newValue) -> {
      if(null == focusFigure) return;
      // The identifier change goes through the main controller rather than to the figure directly,
      // and any text is passed on, an empty one included.
      mainController.changeFigureFID(focusFigure, newValue);
    });
    figureValue.textProperty().addListener((observable, oldValue, newValue) -> {
      if(null == focusFigure) return;
      focusFigure.setValue(newValue);
    });
    figureENName.textProperty().addListener((observable, oldValue, newValue) -> {
      if(null == focusFigure) return;
      focusFigure.setENName(newValue);
    });
    // Moving the centre shifts the figure, so after setCenterX the area X field or both link X
    // fields are refreshed from what the figure reports. Text that does not parse is put back; for
    // example, typing "12a" after "12" restores "12".
    figureCenterX.textProperty().addListener((observable, oldValue, newValue) -> {
      if(null == focusFigure) return;
      Double d = parse(newValue);
      if(null != d) {
        focusFigure.setCenterX(d);
        if(focusFigure instanceof AreaFigure) {
          AreaFigure areaFigure = (AreaFigure)focusFigure;
          areaFigureX.setText(String.valueOf(areaFigure.getX()));
        } else if(focusFigure instanceof LinkFigure) {
          LinkFigure linkFigure = (LinkFigure)focusFigure;
          linkFigureStartX.setText(String.valueOf(linkFigure.getStartX()));
          linkFigureEndX.setText(String.valueOf(linkFigure.getEndX()));
        }
      } else figureCenterX.setText(oldValue);
    });
    // Same as the centre X listener, for the vertical coordinates.
    figureCenterY.textProperty().addListener((observable, oldValue, newValue) -> {
      if(null == focusFigure) return;
      Double d = parse(newValue);
      if(null != d) {
        focusFigure.setCenterY(d);
        if(focusFigure instanceof AreaFigure) {
          AreaFigure areaFigure = (AreaFigure)focusFigure;
          areaFigureY.setText(String.valueOf(areaFigure.getY()));
        } else if(focusFigure instanceof LinkFigure) {
          LinkFigure linkFigure = (LinkFigure)focusFigure;
          linkFigureStartY.setText(String.valueOf(linkFigure.getStartY()));
          linkFigureEndY.setText(String.valueOf(linkFigure.getEndY()));
        }
      } else figureCenterY.setText(oldValue);
    });
    //矩形图形的属性的修改
    areaFigureX.textProperty().addListener((observable, oldValue, newValue) -> {
      // The cast assumes an AreaFigure is focused, since focus and the centre listeners fill these
      // fields only for area figures. Changing X moves the centre, and rewriting the centre field
      // runs the centre listener. The two listeners settle because a change listener fires only
      // when the new string differs from the old one.
      if(null == focusFigure) return;
      Double d = parse(newValue);
      if(null != d) {
        ((AreaFigure)focusFigure).setX(d);
        figureCenterX.setText(String.valueOf(focusFigure.getCenterX()));
      }
      else areaFigureX.setText(oldValue);
    });
    areaFigureY.textProperty().addListener((observable, oldValue, newValue) -> {
      if(null == focusFigure) return;
      Double d = parse(newValue);
      if(null != d) {
        ((AreaFigure)focusFigure).setY(d);
        figureCenterY.setText(String.valueOf(focusFigure.getCenterY()));
      }
      else areaFigureY.setText(oldValue);
    });
    // Any value that parse accepts is passed to the figure; only unparsable text is rejected.
    areaFigureWidth.textProperty().addListener((observable, oldValue, newValue) -> {
      if(null == focusFigure) return;
      Double d = parse(newValue);
      if(null != d) ((AreaFigure)focusFigure).setWidth(d);
      else areaFigureWidth.setText(oldValue);
    });
    areaFigureHeight.textProperty().addListener((observable, oldValue, newValue) -> {
      if(null == focusFigure) return;
      Double d = parse(newValue);
      if(null != d) ((AreaFigure)focusFigure).setHeight(d);
      else areaFigureHeight.setText(oldValue);
    });
    //属性图形的属性的修改
    attributeFigureDataType.textProperty().addListener((observable, oldValue, newValue) -> {
      // Free text with no parsing, so every change, an empty one included, goes to setDataType.
      if(null == focusFigure) return;
      ((AttributeFigure)focusFigure).setDataType(newValue);
    });
    //线图形的属性的修改
    linkFigureStartX.textProperty().addListener((observable, oldValue, newValue) -> {
      // Each endpoint edit moves the line's centre, so the matching centre field is refreshed
      // after it.
      if(null == focusFigure) return;
      Double d = parse(newValue);
      if(null != d) {
        ((LinkFigure)focusFigure).setStartX(d);
        figureCenterX.setText(String.valueOf(focusFigure.getCenterX()));
      }
      else linkFigureStartX.setText(oldValue);
    });
    linkFigureStartY.textProperty().addListener((observable, oldValue, newValue) -> {
      if(null == focusFigure) return;
      Double d = parse(newValue);
      if(null != d) {
        ((LinkFigure)focusFigure).setStartY(d);
        figureCenterY.setText(String.valueOf(focusFigure.getCenterY()));
      }
      else linkFigureStartY.setText(oldValue);
    });
    linkFigureEndX.textProperty().addListener((observable, oldValue, newValue) -> {
      if(null == focusFigure) return;
      Double d = parse(newValue);
      if(null != d) {
        ((LinkFigure)focusFigure).setEndX(d);
        figureCenterX.setText(String.valueOf(focusFigure.getCenterX()));
      }
      else linkFigureEndX.setText(oldValue);
    });
    linkFigureEndY.textProperty().addListener((observable, oldValue, newValue) -> {
      if(null == focusFigure) return;
      Double d = parse(newValue);
      if(null != d) {
        ((LinkFigure)focusFigure).setEndY(d);
        figureCenterY.setText(String.valueOf(focusFigure.getCenterY()));
      }
      else linkFigureEndY.setText(oldValue);
    });

    // Starts with no figure, so the bar is empty until focus receives one.
    focus(null);
  }

  public Node getFXNode() {
    return root;
  }

  @Override
  public void focus(Figure figure) {
    // focusFigure is assigned before the fields are filled. Each setText below that changes a
    // field's text therefore also runs its listener and writes the value back into this figure,
    // including a changeFigureFID call with its current identifier.
    this.focusFigure = figure;
    if(null != figure) {
      //需要显示编辑条
      //向其中更新图形值并且更新各类型窗口图形的值
      figureID.setText(focusFigure.getFID());
      figureValue.setText(focusFigure.getValue());
      figureENName.setText(figure.getENName());
      figureCenterX.setText(String.valueOf(focusFigure.getCenterX()));
      figureCenterY.setText(String.valueOf(focusFigure.getCenterY()));
      // The contains checks are needed because a JavaFX parent throws on a duplicate child.
      // Missing sections are appended, so their order in the VBox follows the order they were
      // added.
      if(!editVBoxList.contains(figureLabel)) editVBoxList.add(figureLabel);
      if(!editVBoxList.contains(figureGridPane)) editVBoxList.add(figureGridPane);
      if(figure instanceof AreaFigure) {
        //选中图形为矩形图形
        AreaFigure areaFigure = (AreaFigure)figure;
        areaFigureX.setText(String.valueOf(areaFigure.getX()));
        areaFigureY.setText(String.valueOf(areaFigure.getY()));
        areaFigureWidth.setText(String.valueOf(areaFigure.getWidth()));
        areaFigureHeight.setText(String.valueOf(areaFigure.getHeight()));
        if(!editVBoxList.contains(areaFigureLabel)) editVBoxList.add(areaFigureLabel);
        if(!editVBoxList.contains(areaFigureGridPane)) editVBoxList.add(areaFigureGridPane);
        //一定不可能是线图形
        editVBoxList.remove(linkFigureLabel);
        editVBoxList.remove(linkFigureGridPane);
        // AttributeFigure is handled as a kind of AreaFigure, so its section appears in addition
        // to the area section.
        if(areaFigure instanceof AttributeFigure) {
          //选中图形为属性图形
          AttributeFigure attributeFigure = (AttributeFigure)areaFigure;
          attributeFigureDataType.setText(attributeFigure.getDataType());
          if(!editVBoxList.contains(attributeFigureLabel)) editVBoxList.add(attributeFigureLabel);
          if(!editVBoxList.contains(attributeFigureGridPane)) editVBoxList.add(attributeFigureGridPane);
        } else {
          //选中图形不可能是属性图形
          editVBoxList.remove(attributeFigureLabel);
          editVBoxList.remove(attributeFigureGridPane);
        }
      } else if(figure instanceof LinkFigure) {
        // Line figures show only the common and link sections.
        LinkFigure linkFigure = (LinkFigure)figure;
        linkFigureStartX.setText(String.valueOf(linkFigure.getStartX()));
        linkFigureStartY.setText(String.valueOf(linkFigure.getStartY()));
        linkFigureEndX.setText(String.valueOf(linkFigure.getEndX()));
        linkFigureEndY.setText(String.valueOf(linkFigure.getEndY()));
        if(!editVBoxList.contains(linkFigureLabel)) editVBoxList.add(linkFigureLabel);
        if(!editVBoxList.contains(linkFigureGridPane)) editVBoxList.add(linkFigureGridPane);
        //一定不可能是矩形图形
        editVBoxList.remove(areaFigureLabel);
        editVBoxList.remove(areaFigureGridPane);
        //一定不可能是属性图形
        editVBoxList.remove(attributeFigureLabel);
        editVBoxList.remove(attributeFigureGridPane);
      }
    } else {
      // All eight section nodes are detached. Field texts stay as they were, but the listeners
      // ignore edits while focusFigure is null.
      editVBoxList.remove(figureLabel);
      editVBoxList.remove(figureGridPane);
      editVBoxList.remove(areaFigureLabel);
      editVBoxList.remove(areaFigureGridPane);
      editVBoxList.remove(linkFigureLabel);
      editVBoxList.remove(linkFigureGridPane);
      editVBoxList.remove(attributeFigureLabel);
      editVBoxList.remove(attributeFigureGridPane);
    }
  }

  /**
   * Returns null instead of throwing when Double.valueOf rejects the text, such as an empty field
   * or "1.2.3"; forms like "1e3", "NaN" and "Infinity" are accepted. An emptied numeric field
   * therefore springs back to its previous text.
   */
  private Double parse(String s) {
    Double d = null;
    try {
      d = Double.valueOf(s);
    } catch (NumberFormatException e) {

    }
    return d;
  }

  /**
   * Same as focusing nothing.
   */
  @Override
  public void clear() {
    focus(null);
  }
}
