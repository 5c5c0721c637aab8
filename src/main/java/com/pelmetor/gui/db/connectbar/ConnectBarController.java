package com.pelmetor.gui.db.connectbar;

import com.pelmetor.gui.db.DBController;

import java.io.IOException;
import java.net.URL;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

/**
 * Connection bar of the database window, loaded from ConnectBarView.fxml with this instance as its
 * controller.
 */
public class ConnectBarController {

    private DBController dbController;

    @FXML
    private VBox root;

    @FXML
    private GridPane dataGridPane;

    @FXML
    private TextField databaseName;

    @FXML
    private TextField userName;

    @FXML
    private TextField pswd;

    @FXML
    private Button connect;

    @FXML
    private Button disconnect;

    @FXML
    private Button synchronization;

    @FXML
    private Button find;

    public ConnectBarController(DBController dbController){
        this.dbController = dbController;
        FXMLLoader loader = new FXMLLoader();
        URL fxmlURL = ConnectBarController.class.getResource("ConnectBarView.fxml");
        loader.setController(this);
        loader.setLocation(fxmlURL);
        // A load failure is only printed, so getFXNode() then returns null and the caller adds
        // null to its host.
        try {
            loader.load();
            init();
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
        }
    }

    private void init(){

    }

    /**
     * Returns the injected root; it is null until FXML loading succeeds.
     */
    public Node getFXNode(){
        return root;
    }

}
