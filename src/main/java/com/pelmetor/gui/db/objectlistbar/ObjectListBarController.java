package com.pelmetor.gui.db.objectlistbar;

import com.pelmetor.db.DataBase;
import com.pelmetor.gui.db.DBController;

import java.io.IOException;
import java.net.URL;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.VBox;

/**
 * Scrollable list of database objects, loaded from ObjectListBarView.fxml.
 */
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
        // On a failed load the error is only printed and root stays null.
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
     * Has no effect on the list yet; the object list stays as loaded.
     */
    public void setDB(DataBase db){

    }

    public void clear(){

    }

}
