/*
 * Checks the Edit menu on a fresh project that start creates. Copy, cut and paste are measured
 * through the sizes of the side lists, and the Align items through the entity rectangles' geometry
 * and a bound wire's end. Both tests first select by dragging a rectangle over the empty board, so
 * each menu item acts on whatever that rectangle covered.
 */
package com.pelmetor;

import static com.pelmetor.MainWindowTest.entities;
import static com.pelmetor.MainWindowTest.entityAt;
import static com.pelmetor.MainWindowTest.listed;
import static com.pelmetor.MainWindowTest.entityWiredTo;
import static com.pelmetor.MainWindowTest.pointAt;
import static com.pelmetor.Ui.click;
import static com.pelmetor.Ui.drag;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelmetor.control.figure.pattern.LinePattern;
import com.pelmetor.control.figure.pattern.RectanglePattern;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Cut, copy, paste and the Align menu.
 */
class EditMenuTest {

    private Ui ui;

    @BeforeEach
    void start() {
        ui = Ui.start();
        ui.menu("newMenuItem");
    }

    @AfterEach
    void close() {
        ui.close();
    }

    /**
     * Entity, attribute and wire list sizes, in that order, so one assertion can check all three.
     */
    private List<Integer> counts() {
        return List.of(listed(ui, "entityList"), listed(ui, "attributeList"), listed(ui, "wireList"));
    }

    /**
     * Distinct values of one measure across the entities: a one-element list means every entity
     * shares it.
     */
    private static List<Double> distinct(List<RectanglePattern> entities, Function<RectanglePattern, Double> value) {
        return entities.stream().map(value).distinct().collect(Collectors.toList());
    }

    @Test
    void pastedCopiesKeepTheirWireBoundAndCutRemovesUntilPasted() {
        entityWiredTo(ui, "createAttributeLabel");
        drag(ui.board, 100, 100, 600, 500);

        ui.menu("copyMenuItem");
        ui.menu("pasteMenuItem");
        // The selection held one entity, one attribute and one wire, so pasting doubles each
        // count.
        assertEquals(List.of(2, 2, 2), counts());
        // the copy lies on the original; moving the copied entity drags only the copied wire
        List<RectanglePattern> rectangles = entities(ui);
        drag(rectangles.get(1), 200, 200, 200, 600);
        // Only the copied wire's start moves, to 600; the other stays at 200, which proves the
        // copy is bound to the copied entity and not to the original.
        assertEquals(List.of(200.0, 600.0), ui.onBoard(LinePattern.class).stream().map(LinePattern::getStartY).sorted()
                .collect(Collectors.toList()));
        // Ctrl+V pastes the same clipboard again and adds a third set.
        ui.key(KeyCode.V, true);
        assertEquals(List.of(3, 3, 3), counts());

        // the drag left the copied entity alone in focus: Cut takes it, Paste brings it back
        ui.menu("cutMenuItem");
        // Only the entity count drops, so the cut took the focused copy alone and left its wire on
        // the board.
        assertEquals(List.of(2, 3, 3), counts());
        ui.key(KeyCode.V, true);
        assertEquals(List.of(3, 3, 3), counts());
    }

    @Test
    void alignLinesUpEdgesAndCentresOfTheFocusedFiguresAndTheirWires() {
        ui.create("createEntityLabel", 200, 200);
        ui.create("createEntityLabel", 400, 300);
        ui.create("createEntityLabel", 600, 260);
        click(entityAt(ui, 600, 260), 600, 260);
        // Widened to 160 from x 550 and heightened to 100 from y 222.5, this entity spans 550 to
        // 710 across and later gives the right and bottom edges.
        ui.type("areaFigureWidth", "160");
        ui.type("areaFigureHeight", "100");
        ui.create("createWireLabel", 350, 500);
        // The wire's start handle is dropped on the second entity's centre at (400, 300), binding
        // it there.
        drag(pointAt(ui, 300, 462.5), 300, 462.5, 400, 300);
        // This rectangle covers all three entities and the wire, so the Align items act on them
        // together.
        drag(ui.board, 100, 100, 700, 400);
        List<RectanglePattern> entities = entities(ui);
        LinePattern wire = ui.onBoard(LinePattern.class).get(0);

        // Every top moves to the highest one, 162.5 (centre 200, height 75), so the wired entity's
        // centre lands at 162.5 + 37.5 = 200 and the wire start follows it.
        ui.menu("topHorizontalMenuItem");
        assertEquals(List.of(162.5), distinct(entities, r -> r.getY()));
        assertEquals(200, wire.getStartY());
        // After top alignment the 100-high entity reaches lowest, at 162.5 + 100 = 262.5, which
        // becomes the common bottom.
        ui.menu("bottomHorizontalMenuItem");
        assertEquals(List.of(262.5), distinct(entities, r -> r.getY() + r.getHeight()));
        ui.menu("rightVerticalMenuItem");
        assertEquals(List.of(710.0), distinct(entities, r -> r.getX() + r.getWidth()));
        // After right alignment the left edges are 610 and 550, so left alignment takes 550.
        ui.menu("leftVerticalMenuItem");
        assertEquals(List.of(550.0), distinct(entities, r -> r.getX()));
        // centres go to the middle of the joint extent: 550 to 710 across, 162.5 to 262.5 down
        ui.menu("centerVerticalMenuItem");
        assertEquals(List.of(630.0), distinct(entities, r -> r.getX() + r.getWidth() / 2));
        assertEquals(630, wire.getStartX());
        ui.menu("centerHorizontalMenuItem");
        assertEquals(List.of(212.5), distinct(entities, r -> r.getY() + r.getHeight() / 2));
    }
}
