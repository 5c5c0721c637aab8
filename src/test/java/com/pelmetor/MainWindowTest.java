/*
 * Drives the main window as a user would and checks the results on the board, in the side lists
 * and in the edit and tip bars. The static helpers find figures by exact centre or handle
 * coordinates and read list sizes and item styles; EditMenuTest, ProjectTest and
 * DatabaseWindowTest reuse them, so changing their geometry or the numbers they expect affects
 * those tests too. Each test gets its own Ui from start and closes it in close.
 */
package com.pelmetor;

import static com.pelmetor.Ui.all;
import static com.pelmetor.Ui.click;
import static com.pelmetor.Ui.drag;
import static com.pelmetor.Ui.fx;
import static com.pelmetor.Ui.mouse;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmetor.config.AppConfig;
import com.pelmetor.control.figure.pattern.DiamondPattern;
import com.pelmetor.control.figure.pattern.EllipsePattern;
import com.pelmetor.control.figure.pattern.LinePattern;
import com.pelmetor.control.figure.pattern.RectanglePattern;
import com.pelmetor.control.figure.point.CirclePoint;
import com.pelmetor.control.figure.text.FieldText;
import com.pelmetor.control.titlebar.TitleBar;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Cursor;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main window's jobs, run through AppStartup and MainController as a user runs them.
 */
class MainWindowTest {

    private Ui ui;

    @BeforeEach
    void start() {
        ui = Ui.start();
    }

    @AfterEach
    void close() {
        ui.close();
    }

    static boolean shown(Node node) {
        // isVisible covers only the node's own flag, so this walks up through every parent; any
        // hidden ancestor makes the node count as hidden.
        for (Node n = node; null != n; n = n.getParent()) {
            if (!n.isVisible()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Entity rectangles on the board, without the selection rectangle.
     */
    static List<RectanglePattern> entities(Ui ui) {
        return ui.onBoard(RectanglePattern.class).stream().filter(r -> 41 != r.getTier()).collect(Collectors.toList());
    }

    static RectanglePattern entityAt(Ui ui, double centerX, double centerY) {
        // Centres are compared with exact double equality, and findFirst().get() throws
        // NoSuchElementException when nothing matches, so a bare call works as an assertion that
        // an entity is there.
        return entities(ui).stream().filter(r -> r.getX() + r.getWidth() / 2 == centerX && r.getY() + r.getHeight() / 2 == centerY)
                .findFirst().get();
    }

    static CirclePoint pointAt(Ui ui, double x, double y) {
        // Finds a handle by its exact centre, like entityAt; it throws when no handle lies there.
        return ui.onBoard(CirclePoint.class).stream().filter(p -> p.getCenterX() == x && p.getCenterY() == y).findFirst().get();
    }

    /**
     * An entity at (200, 200) and a figure of the given tool at (500, 200), with a wire whose ends
     * are dragged onto their centres.
     */
    static void entityWiredTo(Ui ui, String toolLabelId) {
        // A new wire centred at (350, 400) has its ends 50 across and 37.5 down from the centre,
        // at (300, 362.5) and (400, 437.5), which are the handles dragged next.
        ui.create("createEntityLabel", 200, 200);
        ui.create(toolLabelId, 500, 200);
        ui.create("createWireLabel", 350, 400);
        drag(pointAt(ui, 300, 362.5), 300, 362.5, 200, 200);
        drag(pointAt(ui, 400, 437.5), 400, 437.5, 500, 200);
    }

    static int listed(Ui ui, String listId) {
        // Counts the rows in a side list by the children of its VBox.
        return fx(() -> ((VBox) ui.main().lookup("#" + listId)).getChildren().size());
    }

    static String highlight(Ui ui, String listId, int index) {
        // The style string of one row, which carries the highlight colour while that figure is
        // focused.
        return fx(() -> ((VBox) ui.main().lookup("#" + listId)).getChildren().get(index).getStyle());
    }

    @Test
    void startShowsTheSplashThenTheMainWindowWithItsBars() {
        // splashShown is set before the main window appears, and the startup stage is gone from
        // the app's registry afterwards.
        assertTrue(ui.splashShown);
        fx(() -> {
            assertNull(ui.app.getStage("startupStage"));
            TitleBar titleBar = all(ui.main(), TitleBar.class).get(0);
            assertTrue(all(titleBar, Label.class).stream().anyMatch(l -> "ChenER建模工具 - 绘图".equals(l.getText())));
            assertEquals(6, all(ui.main(), MenuBar.class).get(0).getMenus().size());
            assertTrue(shown(ui.main().lookup("#entityTitledPane")));
            assertTrue(shown(ui.main().lookup("#editTitleLabel")));
            assertTrue(shown(ui.main().lookup("#figureIDLabel")));
            // The tool bar and the board stay hidden until a project exists.
            assertFalse(shown(ui.main().lookup("#selectLabel")));
            assertFalse(shown(ui.board));
        });
    }

    @Test
    void newByMenuOrCtrlNShowsTheToolBarAndTheBoard() {
        ui.menu("newMenuItem");
        assertTrue(fx(() -> shown(ui.main().lookup("#selectLabel")) && shown(ui.board)));

        // A second Ui checks Ctrl+N on an app that has no project yet.
        Ui other = Ui.start();
        other.key(KeyCode.N, true);
        assertTrue(fx(() -> shown(other.main().lookup("#selectLabel")) && shown(other.board)));
        other.close();
    }

    @Test
    void eachToolAndEachInsertItemCreatesItsFigure() {
        ui.menu("newMenuItem");
        ui.create("createEntityLabel", 200, 200);
        ui.create("createAttributeLabel", 400, 200);
        ui.create("createKeyAttributeLabel", 600, 200);
        ui.create("createRequiredAttributeLabel", 800, 200);
        ui.create("createRelationshipLabel", 1000, 200);
        ui.create("createWireLabel", 1200, 200);
        // the tool fell back to select: another click creates nothing
        click(ui.board, 1400, 600);

        assertEquals(1, entities(ui).size());
        entityAt(ui, 200, 200);
        List<EllipsePattern> attributes = ui.onBoard(EllipsePattern.class);
        // All three attribute kinds are drawn as ellipses, each centred where it was clicked.
        assertEquals(List.of(400.0, 600.0, 800.0), attributes.stream().map(EllipsePattern::getCenterX).sorted().collect(Collectors.toList()));
        // The diamond's x plus 50 is its centre, 1000.
        assertEquals(1000, ui.onBoard(DiamondPattern.class).get(0).getX() + 50);
        LinePattern wire = ui.onBoard(LinePattern.class).get(0);
        // The wire's midpoint is the click point, 1200.
        assertEquals(1200, (wire.getStartX() + wire.getEndX()) / 2);
        assertEquals(1, listed(ui, "entityList"));
        assertEquals(3, listed(ui, "attributeList"));
        assertEquals(1, listed(ui, "relationshipList"));
        assertEquals(1, listed(ui, "wireList"));

        // The Insert items create one figure of each kind; the entity lands centred at (100, 100).
        for (String item : List.of("newStrongEntityMenuItem", "newStrongRelationshipMenuItem", "newOptionalAttributeMenuItem",
                "newKeyAttributeMenuItem", "newRequiredAttributeMenuItem", "newStrongWireMenuItem")) {
            ui.menu(item);
        }
        entityAt(ui, 100, 100);
        assertEquals(2, listed(ui, "entityList"));
        assertEquals(6, listed(ui, "attributeList"));
        assertEquals(2, listed(ui, "relationshipList"));
        assertEquals(2, listed(ui, "wireList"));
    }

    @Test
    void clickListItemCtrlClickAndRectangleFocusFigures() {
        ui.menu("newMenuItem");
        ui.create("createEntityLabel", 200, 200);
        ui.create("createRelationshipLabel", 500, 200);
        DiamondPattern relationship = ui.onBoard(DiamondPattern.class).get(0);

        click(entityAt(ui, 200, 200), 200, 200);
        assertTrue(highlight(ui, "entityList", 0).contains("#b0e8ff"));
        // The tip bar's ID label and the edit bar's ID field show the same FID.
        assertEquals(ui.text("figureIDLabel"), ui.text("figureID"));
        assertEquals("实体Entity", ui.text("figureTypeLabel"));
        assertEquals("实体", ui.text("figureValue"));

        // Ctrl+click adds to the focus; with two focused the edit and tip bars clear
        ui.keyDown(KeyCode.CONTROL);
        click(relationship, 500, 200);
        ui.keyUp(KeyCode.CONTROL);
        assertTrue(highlight(ui, "entityList", 0).contains("#b0e8ff"));
        assertTrue(highlight(ui, "relationshipList", 0).contains("#b0e8ff"));
        // With two figures focused, the ID field is taken out of the scene, so lookup finds
        // nothing.
        assertNull(fx(() -> ui.main().lookup("#figureID")));
        assertEquals("", ui.text("figureIDLabel"));

        // a click on a list item focuses that figure alone
        fx(() -> mouse(((VBox) ui.main().lookup("#relationshipList")).getChildren().get(0), MouseEvent.MOUSE_PRESSED, 1, 1, 1));
        assertFalse(highlight(ui, "entityList", 0).contains("#b0e8ff"));
        assertEquals("关系Relationship", ui.text("figureTypeLabel"));

        // a drag on the empty board focuses what its rectangle holds
        drag(ui.board, 100, 100, 600, 300);
        assertTrue(highlight(ui, "entityList", 0).contains("#b0e8ff"));
        assertTrue(highlight(ui, "relationshipList", 0).contains("#b0e8ff"));
    }

    @Test
    void dragMovesHandlesResizeDoubleClickEditsTextAndEditBarFieldsChangeTheFigure(@TempDir File dir) {
        ui.menu("newMenuItem");
        ui.create("createEntityLabel", 300, 300);
        RectanglePattern entity = entityAt(ui, 300, 300);
        // The entity moves by the drag offset, (50, 20), to centre (350, 320).
        drag(entity, 300, 300, 350, 320);
        entityAt(ui, 350, 320);

        // south-east handle at the bottom right corner
        drag(pointAt(ui, 400, 357.5), 400, 357.5, 440, 377.5);
        assertEquals(List.of(300.0, 282.5, 140.0, 95.0), List.of(entity.getX(), entity.getY(), entity.getWidth(), entity.getHeight()));

        FieldText text = ui.onBoard(FieldText.class).get(0);
        Label label = all(text, Label.class).get(0);
        fx(() -> {
            // A click with count 1 and then one with count 2 make up the double click that swaps
            // the label for a text field.
            mouse(label, MouseEvent.MOUSE_CLICKED, 1, 1, 1);
            mouse(label, MouseEvent.MOUSE_CLICKED, 1, 1, 2);
        });
        assertTrue(fx(() -> all(text, TextField.class).get(0).isVisible() && !label.isVisible()));

        click(entity, 370, 330);
        ui.type("figureValue", "学生");
        ui.type("figureENName", "student");
        ui.type("figureCenterX", "500");
        ui.type("figureCenterY", "400");
        assertEquals("学生", text.getValue());
        // Centre (500, 400) with size 140 by 95 gives x 500 - 70 = 430 and y 400 - 47.5 = 352.5.
        assertEquals(List.of(430.0, 352.5), List.of(entity.getX(), entity.getY()));
        ui.type("areaFigureX", "100");
        ui.type("areaFigureY", "120");
        ui.type("areaFigureWidth", "200");
        ui.type("areaFigureHeight", "80");
        assertEquals(List.of(100.0, 120.0, 200.0, 80.0), List.of(entity.getX(), entity.getY(), entity.getWidth(), entity.getHeight()));
        // an invalid number is refused and the field keeps its value
        ui.type("areaFigureX", "x");
        assertEquals("100.0", ui.text("areaFigureX"));

        ui.create("createWireLabel", 800, 500);
        ui.create("createAttributeLabel", 800, 200);
        // The wire was created centred at (800, 500), so this click hits its middle.
        click(ui.onBoard(LinePattern.class).get(0), 800, 500);
        ui.type("linkFigureStartX", "700");
        ui.type("linkFigureStartY", "450");
        ui.type("linkFigureEndX", "900");
        ui.type("linkFigureEndY", "550");
        LinePattern wire = ui.onBoard(LinePattern.class).get(0);
        assertEquals(List.of(700.0, 450.0, 900.0, 550.0), List.of(wire.getStartX(), wire.getStartY(), wire.getEndX(), wire.getEndY()));
        click(ui.onBoard(EllipsePattern.class).get(0), 800, 200);
        ui.type("attributeFigureDataType", "int");

        // focusing them again reads the values back from the figures
        click(entity, 200, 160);
        assertEquals("student", ui.text("figureENName"));
        ui.type("figureID", "e1");
        // A click on an empty spot clears the focus, and the drag around the entity alone focuses
        // it again under its new FID.
        click(ui.board, 1000, 1000);
        drag(ui.board, 90, 110, 310, 210);
        assertEquals("e1", ui.text("figureID"));
        click(ui.onBoard(EllipsePattern.class).get(0), 800, 200);
        assertEquals("int", ui.text("attributeFigureDataType"));

        // under its new FID its list item and a click on it focus the entity, Save writes the
        // FID, Open brings the entity back under it and Delete removes it
        fx(() -> mouse(((VBox) ui.main().lookup("#entityList")).getChildren().get(0), MouseEvent.MOUSE_PRESSED, 1, 1, 1));
        assertEquals("e1", ui.text("figureID"));
        click(ui.board, 1000, 1000);
        click(entity, 200, 160);
        assertEquals("e1", ui.text("figureID"));
        File file = new File(dir, "renamed.pelmetor");
        // The answer is set before the menu item runs, and menuLater leaves the test thread free
        // to wait for the file.
        Ui.answerFileDialog(file);
        ui.menuLater("saveMenuItem");
        Ui.waitForFile(file);
        Ui.answerFileDialog(file);
        ui.menuLater("openMenuItem");
        // The one entity must be a new object, which proves the board was rebuilt from the file
        // and is not the old figure.
        Ui.waitFor(() -> 1 == entities(ui).size() && entity != entities(ui).get(0));
        click(entityAt(ui, 200, 160), 200, 160);
        assertEquals("e1", ui.text("figureID"));
        ui.key(KeyCode.DELETE, false);
        assertEquals(0, entities(ui).size());
        assertEquals(0, listed(ui, "entityList"));
    }

    @Test
    void wireEndDraggedOntoAFigureCentreBindsAndThenFollowsIt() {
        ui.menu("newMenuItem");
        ui.create("createEntityLabel", 200, 200);
        ui.create("createRelationshipLabel", 600, 200);
        ui.create("createWireLabel", 400, 400);
        LinePattern wire = ui.onBoard(LinePattern.class).get(0);
        // The end is dropped at (205, 195), near but not on the centre; it binds yet stays at the
        // drop point until the entity moves.
        drag(pointAt(ui, 350, 362.5), 350, 362.5, 205, 195);
        drag(pointAt(ui, 450, 437.5), 450, 437.5, 600, 200);
        assertEquals(List.of(205.0, 195.0, 600.0, 200.0), List.of(wire.getStartX(), wire.getStartY(), wire.getEndX(), wire.getEndY()));

        // Moving the entity puts the bound start on its new centre, (300, 250), while the other
        // end stays on the diamond.
        drag(entityAt(ui, 200, 200), 200, 200, 300, 250);
        assertEquals(List.of(300.0, 250.0, 600.0, 200.0), List.of(wire.getStartX(), wire.getStartY(), wire.getEndX(), wire.getEndY()));

        // dragged off the centre again, the end is free and stays when the figure moves
        drag(pointAt(ui, 600, 200), 600, 200, 700, 400);
        drag(ui.onBoard(DiamondPattern.class).get(0), 600, 200, 600, 100);
        assertEquals(List.of(700.0, 400.0), List.of(wire.getEndX(), wire.getEndY()));
    }

    @Test
    void deleteKeyAndMenuRemoveTheFocusedFigures() {
        ui.menu("newMenuItem");
        ui.create("createEntityLabel", 200, 200);
        ui.create("createRelationshipLabel", 500, 200);
        click(entityAt(ui, 200, 200), 200, 200);
        ui.key(KeyCode.DELETE, false);
        assertEquals(0, entities(ui).size());
        assertEquals(0, listed(ui, "entityList"));

        click(ui.onBoard(DiamondPattern.class).get(0), 500, 200);
        ui.menu("deleteMenuItem");
        assertEquals(0, ui.onBoard(DiamondPattern.class).size());
        assertEquals(0, listed(ui, "relationshipList"));
    }

    @Test
    void pngItemAndCtrlF5WriteTheBoardAndAboutShowsItsDialog(@TempDir File dir) throws Exception {
        ui.menu("newMenuItem");
        ui.create("createEntityLabel", 200, 200);
        File png = new File(dir, "board.png");
        Ui.answerFileDialog(png);
        // The file answer is set first, and the item runs later so the test thread can wait for
        // the PNG.
        ui.menuLater("generatePhotoMenuItem");
        Ui.waitForFile(png);
        // the entity's left edge at x 150 is drawn dark
        BufferedImage image = ImageIO.read(png);
        assertTrue(image.getWidth() >= 3000);
        // The low byte of getRGB is the blue channel; a value under 200 near x 150 shows the drawn
        // edge within a few pixels of tolerance.
        assertTrue(IntStream.rangeClosed(148, 153).anyMatch(x -> (image.getRGB(x, 200) & 0xff) < 200));

        File second = new File(dir, "second.png");
        Ui.answerFileDialog(second);
        // The key is sent through runLater for the same reason as menuLater: the handler waits on
        // the file chooser while the test waits for the file.
        Platform.runLater(() -> ui.key(KeyCode.F5, true));
        Ui.waitForFile(second);
        assertTrue(ImageIO.read(second).getHeight() >= 2000);

        ui.menuLater("aboutMenuItem");
        // The About dialog is read and answered while the menu action waits for it.
        DialogPane about = Ui.dialog();
        assertEquals("《PelmeTor》工具", about.getHeaderText());
        Ui.answer(about, ButtonType.OK);
    }

    @Test
    void ctrlReleasedWhileTheSaveDialogHasTheFocusIsNotHeldAfterwards(@TempDir File dir) {
        ui.menu("newMenuItem");
        ui.create("createEntityLabel", 200, 200);
        ui.create("createAttributeLabel", 500, 200);
        click(entityAt(ui, 200, 200), 200, 200);
        ui.type("figureENName", "student");
        // Ctrl+S opens the save dialog; Ctrl is released there and the main window never hears it
        File file = new File(dir, "ctrl.pelmetor");
        Ui.answerFileDialog(file);
        // Ctrl goes down in the main window and is never released there; the S press comes later
        // and opens the save dialog.
        ui.keyDown(KeyCode.CONTROL);
        Platform.runLater(() -> ui.keyDown(KeyCode.S));
        Ui.waitForFile(file);

        // F5 now generates SQL instead of writing a PNG, and the next click focuses the attribute
        // alone, so Ctrl is not held any more.
        ui.key(KeyCode.F5, false);
        assertTrue(ui.app.getStage("dbStage").isShowing());
        assertTrue(fx(() -> all(ui.db(), TextArea.class).get(0).getText()).contains("CREATE DATABASE"));
        click(ui.onBoard(EllipsePattern.class).get(0), 500, 200);
        assertFalse(highlight(ui, "entityList", 0).contains("#b0e8ff"));
        assertTrue(highlight(ui, "attributeList", 0).contains("#b0e8ff"));
    }

    @Test
    void titleBarMovesResizesMinimisesMaximisesRestoresAndCloses() {
        Stage stage = ui.mainStage;
        // Child 1 is dragged to move the window, 2 minimises, 3 toggles maximise and 4 closes.
        List<Node> bar = fx(() -> all(ui.main(), TitleBar.class).get(0).getChildrenUnmodifiable());
        // the right edge resizes the window the display shows, never below the minimum width;
        // the display reports each change later, so every step waits for it
        double width = stage.getWidth();
        // Two pixels from the right edge lies in the resize band, so the cursor turns to E_RESIZE.
        fx(() -> mouse(ui.main(), MouseEvent.MOUSE_MOVED, width - 2, 300, 0));
        assertEquals(Cursor.E_RESIZE, stage.getScene().getCursor());
        // Dragging to width + 98 in scene coordinates widens the window by 98, measured from its
        // left edge.
        fx(() -> mouse(ui.main(), MouseEvent.MOUSE_DRAGGED, width + 98, 300, 1));
        Ui.waitFor(() -> width + 98 == Ui.shownWidth());
        // A width of 100 would be below the minimum, so the drag is ignored; the sleep gives a
        // late change time to show before the check.
        fx(() -> mouse(ui.main(), MouseEvent.MOUSE_DRAGGED, 100, 300, 1));
        Ui.sleep(1000);
        assertEquals(width + 98, Ui.shownWidth());
        fx(() -> mouse(ui.main(), MouseEvent.MOUSE_MOVED, 400, 300, 0));
        assertEquals(Cursor.DEFAULT, stage.getScene().getCursor());

        // Dragging child 1 by (50, 30) must move the window by the same amount.
        double x = stage.getX();
        double y = stage.getY();
        drag(bar.get(1), 100, 10, 150, 40);
        Ui.waitFor(() -> x + 50 == stage.getX() && y + 30 == stage.getY());

        // Without a window manager the display may keep a window maximised, so the restore is
        // read from the branch the button took: its icon turns back to "maximise".
        ImageView maximize = (ImageView) ((Button) bar.get(3)).getGraphic();
        fx(() -> ((Button) bar.get(3)).fire());
        // The first fire maximises and swaps in the restore icon; the second takes the other
        // branch and puts the maximise icon back.
        assertTrue(stage.isMaximized());
        assertSame(AppConfig.TITLE_BAR_UN_MAXIMIZED_ICON, maximize.getImage());
        fx(() -> ((Button) bar.get(3)).fire());
        assertSame(AppConfig.TITLE_BAR_MAXIMIED_ICON, maximize.getImage());
        fx(() -> ((Button) bar.get(2)).fire());
        assertTrue(stage.isIconified());
        // The close button hides the main stage.
        fx(() -> ((Button) bar.get(4)).fire());
        assertFalse(stage.isShowing());
    }
}
