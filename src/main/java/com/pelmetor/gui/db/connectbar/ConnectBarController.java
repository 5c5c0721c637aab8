/*
 * Connect bar of the database window: four buttons work on one shared Connection field. Connect
 * opens it from the configured server URL and the typed user name and password. Disconnect closes
 * and clears it. Synchronization runs the text bar's whole content as one statement, and find
 * reads column metadata for the typed database name and groups it into tables for the object list.
 * Synchronization and find need a successful connect first; without one, the NullPointerException
 * they raise is caught and printed like any SQL error.
 */
package com.pelmetor.gui.db.connectbar;

import com.pelmetor.config.AppConfig;
import com.pelmetor.db.Column;
import com.pelmetor.db.DataBase;
import com.pelmetor.db.Table;
import com.pelmetor.gui.db.DBController;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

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

    // 当前的数据库连接，未连接时为null
    private Connection connection;

    /**
     * The same load-then-init order as the other controllers applies, because init attaches
     * handlers to the injected buttons.
     */
    public ConnectBarController(DBController dbController){
        this.dbController = dbController;
        FXMLLoader loader = new FXMLLoader();
        URL fxmlURL = ConnectBarController.class.getResource("ConnectBarView.fxml");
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
     * 按钮事件：连接、断开、同步（执行文本栏中的SQL）、查找（列出数据库的表）；失败时只打印异常
     */
    private void init(){
        connect.setOnAction(event -> {
            try {
                // The field is assigned only if getConnection returns, so a failed attempt leaves
                // the previous value in place.
                connection = DriverManager.getConnection(AppConfig.DB_SERVER_URL, userName.getText(), pswd.getText());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
        disconnect.setOnAction(event -> {
            try {
                connection.close();
                // The field is cleared only after close succeeds; if close throws, the old
                // connection stays in the field.
                connection = null;
            } catch (SQLException | RuntimeException e) {
                e.printStackTrace();
            }
        });
        synchronization.setOnAction(event -> {
            // 连接允许多语句，整个SQL脚本一次执行
            try (Statement statement = connection.createStatement()) {
                // The text is read when the button is pressed, so any edits made in the text bar
                // after setDB are what gets run.
                statement.execute(dbController.getTextBarController().getText());
            } catch (SQLException | RuntimeException e) {
                e.printStackTrace();
            }
        });
        find.setOnAction(event -> {
            // 数据库名作为参数交给DatabaseMetaData，按字段所属的表组成数据库对象
            DataBase db = new DataBase();
            // The typed name is passed as the catalog, the schema pattern is null so it does not
            // narrow the search, and "%" matches every table and column; each result row describes
            // one column.
            try (ResultSet columns = connection.getMetaData().getColumns(databaseName.getText(), null, "%", "%")) {
                while (columns.next()) {
                    String tableName = columns.getString("TABLE_NAME");
                    // The first row for a table creates its Table and later rows reuse it through
                    // the map, so rows (users,id), (users,name), (orders,id) give two tables, with
                    // users holding two columns.
                    if (!db.getTableMap().containsKey(tableName)) {
                        Table table = new Table();
                        table.setTableName(tableName);
                        db.addTable(table);
                    }
                    Column column = new Column();
                    column.setColumnName(columns.getString("COLUMN_NAME"));
                    column.setColumnType(columns.getString("TYPE_NAME"));
                    db.getTableMap().get(tableName).addColumn(column);
                }
                // The object list changes only after every row has been read, so an exception
                // partway through leaves the old list shown.
                dbController.getObjectListBarController().setDB(db);
            } catch (SQLException | RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

    public Node getFXNode(){
        return root;
    }

}
