/*
 * Drives the database window end to end. One test builds a diagram on the board and opens the
 * window with F5 to check the generated SQL and the object list; the other loads a prepared model,
 * connects with the environment credentials, synchronises, and then reads the server's catalogue
 * back over JDBC. Each test starts its own Ui and closes it afterwards. The helpers look fields
 * and buttons up by CSS id in the database window, so a renamed id fails there with a
 * ClassCastException or NullPointerException.
 */
package com.pelmetor;

import static com.pelmetor.MainWindowTest.entityWiredTo;
import static com.pelmetor.Ui.all;
import static com.pelmetor.Ui.click;
import static com.pelmetor.Ui.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmetor.config.AppConfig;
import com.pelmetor.converter.DBConverterTest;
import com.pelmetor.control.figure.pattern.EllipsePattern;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Generate SQL into the database window, and the window's connect bar against the local MariaDB
 * server.
 */
class DatabaseWindowTest {

    /**
     * DB_USER and DB_PASSWORD override the defaults when set, so a server with other accounts can
     * be used without editing the test; the window and the direct JDBC check both use this same
     * pair.
     */
    static final String USER = System.getenv().getOrDefault("DB_USER", "pelmetor");
    static final String PASSWORD = System.getenv().getOrDefault("DB_PASSWORD", "pelmetor");

    private Ui ui;

    @BeforeEach
    void start() {
        ui = Ui.start();
    }

    @AfterEach
    void close() {
        ui.close();
    }

    /**
     * The titles of every TitledPane, one per listed table, are sorted so that the order on screen
     * does not matter.
     */
    private List<String> objectList() {
        return fx(() -> all(ui.db(), TitledPane.class).stream().map(TitledPane::getText).sorted().collect(Collectors.toList()));
    }

    private void fill(String id, String text) {
        fx(() -> ((TextField) ui.db().lookup("#" + id)).setText(text));
    }

    private void press(String id) {
        // fire() runs the button's action handler directly, without the button having to be laid
        // out or hit by the mouse.
        fx(() -> ((Button) ui.db().lookup("#" + id)).fire());
    }

    @Test
    void f5ShowsTheDiagramsSqlAndTablesInTheDatabaseWindow() {
        ui.menu("newMenuItem");
        // A key attribute wired to an entity and then named gives a table student whose id column
        // is the primary key.
        entityWiredTo(ui, "createKeyAttributeLabel");
        click(MainWindowTest.entityAt(ui, 200, 200), 200, 200);
        ui.type("figureENName", "student");
        click(ui.onBoard(EllipsePattern.class).get(0), 500, 200);
        ui.type("figureENName", "id");
        ui.type("attributeFigureDataType", "int");

        // F5 without Ctrl generates SQL; with Ctrl it writes a PNG instead, as MainWindowTest
        // checks.
        ui.key(KeyCode.F5, false);
        assertTrue(ui.app.getStage("dbStage").isShowing());
        String sql = fx(() -> all(ui.db(), TextArea.class).get(0).getText());
        assertTrue(sql.contains("CREATE DATABASE IF NOT EXISTS `untitled`;"), sql);
        assertTrue(sql.contains("`id` int PRIMARY KEY COMMENT \"主键属性\""), sql);
        assertEquals(List.of("student"), objectList());
    }

    @Test
    void synchronizationCreatesTheTablesOnTheServerAndFindListsThem() throws Exception {
        fx(() -> {
            ui.app.showAndFocusStage("dbStage");
            // Setting the model directly skips the board, so the expected tables come only from
            // DBConverterTest.school().
            ui.app.getDBController().setDB(DBConverterTest.school());
        });
        fill("userName", USER);
        fill("pswd", PASSWORD);
        press("connect");
        // Synchronisation is checked over a separate JDBC connection, not through the window, so
        // it proves the tables really exist on the server.
        press("synchronization");

        Set<String> tables = new HashSet<>();
        try (Connection connection = DriverManager.getConnection(AppConfig.DB_SERVER_URL, USER, PASSWORD);
             ResultSet rs = connection.getMetaData().getTables("school", null, "%", null)) {
            while (rs.next()) {
                tables.add(rs.getString("TABLE_NAME"));
            }
        }
        assertEquals(Set.of("student", "course", "teacher", "enroll"), tables);

        // The list is cleared first so that only Find, not the earlier synchronisation, can fill
        // it again.
        fx(() -> ui.app.getDBController().getObjectListBarController().clear());
        fill("databaseName", "school");
        press("find");
        assertEquals(List.of("course", "enroll", "student", "teacher"), objectList());
        // Column labels read "name TYPE", so this checks that the enroll table's columns and types
        // survive the round trip through the server.
        List<String> enrollColumns = fx(() -> all(ui.db(), TitledPane.class).stream().filter(t -> "enroll".equals(t.getText()))
                .flatMap(t -> all((Parent) t.getContent(), Label.class).stream()).map(Label::getText).sorted()
                .collect(Collectors.toList()));
        assertEquals(List.of("course_cid INT", "score INT", "student_id INT"), enrollColumns);

        // after Disconnect, Synchronization and Find fail without stopping the program
        press("disconnect");
        press("synchronization");
        press("find");
        fill("pswd", "wrong");
        press("connect");
        press("find");
        // Find after the failed calls leaves the four earlier panes in place, so the errors
        // neither closed the window nor cleared the list.
        assertTrue(ui.app.getStage("dbStage").isShowing());
        assertEquals(4, objectList().size());
    }
}
