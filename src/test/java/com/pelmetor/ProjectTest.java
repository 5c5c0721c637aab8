/*
 * Checks a project's life cycle at two levels. The first test builds figures, writes them through
 * XMLConverter and XMLFileUtil, reads them back and checks text, geometry, data type and wire
 * bindings. The second drives the menus of a Ui it starts itself: Close and Exit ask only while
 * there are unsaved changes, Save asks for a file only the first time, and Open restores figures
 * whose wires still follow their entities. That test has no close step because its Exit closes the
 * window.
 */
package com.pelmetor;

import static com.pelmetor.MainWindowTest.entities;
import static com.pelmetor.MainWindowTest.entityAt;
import static com.pelmetor.MainWindowTest.listed;
import static com.pelmetor.MainWindowTest.entityWiredTo;
import static com.pelmetor.MainWindowTest.shown;
import static com.pelmetor.Ui.drag;
import static com.pelmetor.Ui.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmetor.control.figure.AreaFigure;
import com.pelmetor.control.figure.AttributeFigure;
import com.pelmetor.control.figure.BindType;
import com.pelmetor.control.figure.Figure;
import com.pelmetor.control.figure.FigureFactory;
import com.pelmetor.control.figure.KeyAttributeFigure;
import com.pelmetor.control.figure.LinkFigure;
import com.pelmetor.control.figure.pattern.LinePattern;
import com.pelmetor.converter.XMLConverter;
import com.pelmetor.util.XMLFileUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * New, save, close, open and exit of a project.
 */
class ProjectTest {

    @Test
    void savedFiguresOpenAgainWithTextGeometryDataTypeAndBindings(@TempDir File dir) {
        // The figures are built in one block through fx and are returned as a list for the
        // converter.
        List<Figure> figures = fx(() -> {
            AreaFigure entity = (AreaFigure) FigureFactory.createFigure("EntityFigure");
            AttributeFigure key = (AttributeFigure) FigureFactory.createFigure("KeyAttributeFigure");
            LinkFigure wire = (LinkFigure) FigureFactory.createFigure("WireFigure");
            entity.setFID("e1");
            entity.setValue("学生");
            entity.setENName("student");
            entity.setWidth(140);
            entity.setX(10);
            entity.setY(20);
            key.setFID("a1");
            key.setENName("id");
            key.setDataType("int");
            key.setCenterX(300);
            wire.setFID("w1");
            wire.setValue("1");
            wire.setStartX(80);
            wire.setEndY(90);
            wire.bind(entity, BindType.START);
            wire.bind(key, BindType.END);
            return List.of(entity, key, wire);
        });
        String path = new File(dir, "p.pelmetor").getPath();
        XMLFileUtil.write(path, XMLConverter.convert(figures));
        List<Figure> opened = fx(() -> XMLConverter.convert(XMLFileUtil.read(path)));

        AreaFigure entity = (AreaFigure) opened.get(0);
        assertEquals(List.of("e1", "学生", "student"), List.of(entity.getFID(), entity.getValue(), entity.getENName()));
        // The height was never set, so 75 is the entity's default and is written and read back
        // like the other values.
        assertEquals(List.of(10.0, 20.0, 140.0, 75.0), List.of(entity.getX(), entity.getY(), entity.getWidth(), entity.getHeight()));
        KeyAttributeFigure key = (KeyAttributeFigure) opened.get(1);
        // The value was never set, so the key attribute keeps its default text through the round
        // trip.
        assertEquals(List.of("主键属性", "id", "int", 300.0), List.of(key.getValue(), key.getENName(), key.getDataType(), key.getCenterX()));
        LinkFigure wire = (LinkFigure) opened.get(2);
        assertEquals(List.of("1", 80.0, 90.0), List.of(wire.getValue(), wire.getStartX(), wire.getEndY()));
        // assertSame proves the loaded wire is bound to the loaded entity and key objects, not to
        // copies.
        assertSame(entity, wire.getStartBindAreaFigure());
        assertSame(key, wire.getEndBindAreaFigure());
        // Moving the loaded entity's centre to 500 moves the bound wire start with it, so the
        // binding is live again after loading.
        fx(() -> entity.setCenterX(500));
        assertEquals(500, wire.getStartX());
    }

    @Test
    void newSaveCloseOpenChangeSaveAndExitFollowTheProjectState(@TempDir File dir) throws Exception {
        Ui ui = Ui.start();
        ui.menu("newMenuItem");
        entityWiredTo(ui, "createAttributeLabel");

        // unsaved: Close asks, and Cancel keeps the project open
        ui.menuLater("closeMenuItem");
        DialogPane ask = Ui.dialog();
        assertEquals("未保存当前项目，是否保存？", ask.getContentText());
        Ui.answer(ask, ButtonType.CANCEL);
        // Cancel leaves the board shown with its one entity.
        assertTrue(fx(() -> shown(ui.board)) && 1 == entities(ui).size());

        File file = new File(dir, "school.pelmetor");
        // The first Save has no file yet, so it opens the chooser that this answers.
        Ui.answerFileDialog(file);
        ui.menuLater("saveMenuItem");
        Ui.waitForFile(file);

        // saved: Close asks nothing and empties board and list
        ui.menu("closeMenuItem");
        assertFalse(fx(() -> shown(ui.board) || shown(ui.main().lookup("#selectLabel"))));
        // One child besides the figures stays on the board, so minus one counts the figures left.
        assertEquals(0, fx(() -> ui.board.getChildren().size() - 1));
        assertEquals(0, listed(ui, "entityList") + listed(ui, "attributeList") + listed(ui, "wireList"));

        Ui.answerFileDialog(file);
        ui.menuLater("openMenuItem");
        Ui.waitFor(() -> shown(ui.board));
        assertEquals(List.of(1, 1, 1), List.of(listed(ui, "entityList"), listed(ui, "attributeList"), listed(ui, "wireList")));
        LinePattern wire = ui.onBoard(LinePattern.class).get(0);
        // The wire start follows the dragged entity to (200, 600), so its binding survived Save
        // and Open through the menus.
        drag(entityAt(ui, 200, 200), 200, 200, 200, 600);
        assertEquals(List.of(200.0, 600.0), List.of(wire.getStartX(), wire.getStartY()));

        // changed after opening: Save writes again without asking for the file
        ui.menu("saveMenuItem");
        // The entity's centre at 600 minus half its default height of 75 gives y 562.5, found in
        // the file without any dialog.
        assertTrue(Files.readString(file.toPath()).contains("y=\"562.5\""));

        // Exit asks for unsaved changes; Cancel stays, OK saves and quits
        drag(entityAt(ui, 200, 600), 200, 600, 200, 700);
        ui.menuLater("exitMenuItem");
        Ui.answer(Ui.dialog(), ButtonType.CANCEL);
        assertTrue(ui.mainStage.isShowing());
        ui.menuLater("exitMenuItem");
        Ui.answer(Ui.dialog(), ButtonType.OK);
        Ui.waitFor(() -> !ui.mainStage.isShowing());
        // The file holds y 700 - 37.5 = 662.5, so OK saved the project before the window closed.
        assertTrue(Files.readString(file.toPath()).contains("y=\"662.5\""));
    }
}
