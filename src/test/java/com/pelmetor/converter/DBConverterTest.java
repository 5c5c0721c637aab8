/*
 * Builds entity-relationship diagrams from figures made by FigureFactory, joins them with wire
 * figures bound at start and end, runs DBConverter over the figure list and checks the tables,
 * columns, keys and SQL text it produces. Figures are created and converted inside fx, so all of
 * that work runs on the FX thread. Tests bound to one instance share its figure list, while school
 * builds a separate instance so the same database can be reused elsewhere.
 */
package com.pelmetor.converter;

import static com.pelmetor.Ui.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmetor.control.figure.AreaFigure;
import com.pelmetor.control.figure.AttributeFigure;
import com.pelmetor.control.figure.BindType;
import com.pelmetor.control.figure.Figure;
import com.pelmetor.control.figure.FigureFactory;
import com.pelmetor.control.figure.LinkFigure;
import com.pelmetor.db.DataBase;
import com.pelmetor.db.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Diagrams turned into SQL, with the figures bound as the program binds them.
 */
public class DBConverterTest {

    /**
     * Holds areas and wires in creation order; its size gives each new figure its FID, so the
     * first is f0 and a wire made after two areas is f2.
     */
    private final List<Figure> figures = new ArrayList<>();

    /**
     * The note, the name followed by 说明, is what the SQL COMMENT text later shows. Pass a data
     * type only for attribute figures; entities and relationships get null, so the cast to
     * AttributeFigure is skipped.
     */
    private AreaFigure area(String figureClass, String enName, String dataType) {
        AreaFigure figure = (AreaFigure) FigureFactory.createFigure(figureClass);
        figure.setFID("f" + figures.size());
        figure.setENName(enName);
        figure.setValue(enName + "说明");
        if (null != dataType) {
            ((AttributeFigure) figure).setDataType(dataType);
        }
        figures.add(figure);
        return figure;
    }

    /**
     * The value is the cardinality, "1" or "n", on entity-relationship wires, and empty on
     * attribute wires.
     */
    private void wire(AreaFigure start, AreaFigure end, String value) {
        LinkFigure wire = (LinkFigure) FigureFactory.createFigure("WireFigure");
        wire.setFID("f" + figures.size());
        wire.setValue(value);
        wire.bind(start, BindType.START);
        wire.bind(end, BindType.END);
        figures.add(wire);
    }

    /**
     * Name and note are set after conversion; the name feeds the CREATE DATABASE line.
     */
    private DataBase convert(String name) {
        DataBase db = DBConverter.convert(figures);
        db.setName(name);
        db.setNameNote(name + "说明");
        return db;
    }

    /**
     * Students enrol in courses (n:m, with a score), a teacher teaches courses (1:n).
     */
    public static DataBase school() {
        return fx(() -> {
            DBConverterTest d = new DBConverterTest();
            AreaFigure student = d.area("EntityFigure", "student", null);
            d.wire(student, d.area("KeyAttributeFigure", "id", "int"), "");
            // Wired attribute first, unlike id, so the name column is found whichever end the
            // entity is bound to.
            d.wire(d.area("AttributeFigure", "name", "varchar(20)"), student, "");
            AreaFigure course = d.area("EntityFigure", "course", null);
            d.wire(course, d.area("KeyAttributeFigure", "cid", "int"), "");
            // A required attribute yields NOT NULL, where a plain attribute such as name yields
            // NULL.
            d.wire(course, d.area("RequiredAttributeFigure", "title", "varchar(50)"), "");
            AreaFigure teacher = d.area("EntityFigure", "teacher", null);
            d.wire(teacher, d.area("KeyAttributeFigure", "tid", "int"), "");
            AreaFigure enroll = d.area("RelationshipFigure", "enroll", null);
            d.wire(student, enroll, "n");
            d.wire(enroll, course, "n");
            // An attribute of an n:m relationship becomes a column of its link table.
            d.wire(enroll, d.area("AttributeFigure", "score", "int"), "");
            AreaFigure teach = d.area("RelationshipFigure", "teach", null);
            // Teacher 1 to course n, so course gets a teacher_tid foreign key and teach gets no
            // table.
            d.wire(teacher, teach, "1");
            d.wire(teach, course, "n");
            return d.convert("school");
        });
    }

    @Test
    void oneToManyAddsAForeignKeyAndManyToManyALinkTable() {
        DataBase db = school();
        String sql = db.toSQL();
        // Only enroll, the n:m relationship, becomes a table of its own.
        assertEquals(Set.of("student", "course", "teacher", "enroll"), db.getTableMap().keySet());
        for (String line : List.of(
                "CREATE DATABASE IF NOT EXISTS `school`;",
                "`id` int PRIMARY KEY COMMENT \"id说明\"",
                "`name` varchar(20) NULL COMMENT \"name说明\"",
                "`title` varchar(50) NOT NULL",
                "`teacher_tid` int  COMMENT \"tid说明\"",
                "CONSTRAINT `course_teacher_tid_foreign_key` FOREIGN KEY(`teacher_tid`) REFERENCES `teacher`(`tid`)",
                "`student_id` int ",
                "`course_cid` int ",
                "`score` int NULL",
                "CONSTRAINT `enroll_student_id_foreign_key` FOREIGN KEY(`student_id`) REFERENCES `student`(`id`)",
                "CONSTRAINT `enroll_course_cid_foreign_key` FOREIGN KEY(`course_cid`) REFERENCES `course`(`cid`)")) {
            assertTrue(sql.contains(line), line);
        }
        Table enroll = db.getTableMap().get("enroll");
        // The link table's primary key is made of both foreign columns; Set.copyOf makes the check
        // ignore their order.
        assertEquals(Set.of("student_id", "course_cid"),
                Set.copyOf(enroll.getTableConstraintMap().get("enroll_primary_key").getConstraintColumnList()));
        // Foreign columns are named entity_key, so tid of teacher becomes teacher_tid.
        assertEquals(Set.of("cid", "title", "teacher_tid"), db.getTableMap().get("course").getColumnMap().keySet());
    }

    @Test
    void oneToOnePutsTheRelationshipColumnsAndTheForeignKeyIntoOneEntity() {
        DataBase db = fx(() -> {
            AreaFigure person = area("EntityFigure", "person", null);
            wire(area("KeyAttributeFigure", "pid", "int"), person, "");
            AreaFigure passport = area("EntityFigure", "passport", null);
            wire(passport, area("KeyAttributeFigure", "no", "int"), "");
            AreaFigure has = area("RelationshipFigure", "has", null);
            wire(has, area("AttributeFigure", "since", "date"), "");
            wire(area("AttributeFigure", "place", "varchar(10)"), has, "");
            wire(person, has, "1");
            wire(has, passport, "1");
            return convert("id");
        });
        // A 1:1 relationship gets no table of its own.
        assertEquals(Set.of("person", "passport"), db.getTableMap().keySet());
        Set<String> person = db.getTableMap().get("person").getColumnMap().keySet();
        Set<String> passport = db.getTableMap().get("passport").getColumnMap().keySet();
        // the first one-side entity hosts them; the other keeps only its own columns
        assertTrue(person.equals(Set.of("pid", "has_since", "has_place", "passport_no")) && passport.equals(Set.of("no"))
                || passport.equals(Set.of("no", "has_since", "has_place", "person_pid")) && person.equals(Set.of("pid")),
                person + " " + passport);
        // The relationship attribute keeps its date type and stays nullable after moving into the
        // entity.
        assertTrue(db.toSQL().contains("`has_since` date NULL"));
    }

    @Test
    void aRelationshipWithOneManySideEntityGoesIntoItAndOneWithNoEntityIsLeftOut() {
        DataBase db = fx(() -> {
            AreaFigure person = area("EntityFigure", "person", null);
            wire(person, area("KeyAttributeFigure", "pid", "int"), "");
            AreaFigure visit = area("RelationshipFigure", "visit", null);
            wire(visit, area("AttributeFigure", "times", "int"), "");
            wire(person, visit, "n");
            // With no wires there is no entity to host it, so no table or column comes from it.
            area("RelationshipFigure", "unwired", null);
            return convert("visits");
        });
        assertEquals(Set.of("person"), db.getTableMap().keySet());
        // The relationship's attribute moves into its single n-side entity, prefixed with the
        // relationship name.
        assertEquals(Set.of("pid", "visit_times"), db.getTableMap().get("person").getColumnMap().keySet());
    }
}
