/*
 * Object list panel of the database window. setDB clears the VBox, then adds one TitledPane for
 * each table of the given DataBase, holding one label per column in the form "name type". Tables
 * and columns appear in the iteration order of their maps.
 */
package com.pelmetor.gui.db.objectlistbar;

import com.pelmetor.db.Column;
import com.pelmetor.db.DataBase;
import com.pelmetor.db.Table;
import com.pelmetor.gui.db.DBController;

import java.io.IOException;
import java.net.URL;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.VBox;

public class ObjectListBarController {

    private DBController dbController;

    @FXML
    private ScrollPane root;

    @FXML
    private VBox objectVBox;

    public ObjectListBarController(DBController dbController){
        this.dbController = dbController;
        FXMLLoader loader = new FXMLLoader();
        URL fxmlURL = ObjectListBarController.class.getResource("ObjectListBarView.fxml");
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

    }

    public Node getFXNode(){
        return root;
    }

    /**
     * 列出数据库的表，每个表下列出其字段名和类型
     */
    public void setDB(DataBase db){
        // Clearing first makes each call replace the list instead of appending, so calling setDB
        // twice with the same database shows it once.
        clear();
        for (Table table : db.getTableMap().values()) {
            VBox columnList = new VBox();
            for (Column column : table.getColumnMap().values()) {
                columnList.getChildren().add(new Label(column.getColumnName() + " " + column.getColumnType()));
            }
            TitledPane tablePane = new TitledPane(table.getTableName(), columnList);
            // Binding to the scroll pane's width keeps every table pane as wide as the visible
            // area when the window is resized.
            tablePane.prefWidthProperty().bind(root.widthProperty());
            objectVBox.getChildren().add(tablePane);
        }
    }

    public void clear(){
        objectVBox.getChildren().clear();
    }

}
