/*
 * Wraps the SQL text area, which is itself the root node. DBController.setDB fills it, and the
 * connect bar's synchronization button reads it back and runs it.
 */
package com.pelmetor.gui.db.textbar;

import com.pelmetor.gui.db.DBController;

import java.io.IOException;
import java.net.URL;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.TextArea;

public class TextBarController {

    private DBController dbController;

    @FXML
    private TextArea root;

    public TextBarController(DBController dbController){
        this.dbController = dbController;
        FXMLLoader loader = new FXMLLoader();
        URL fxmlURL = TextBarController.class.getResource("TextBarView.fxml");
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

    public void setText(String text){
        // Replaces the whole content, so any text the user typed is lost.
        root.setText(text);
    }

    public String getText(){
        return root.getText();
    }

}
