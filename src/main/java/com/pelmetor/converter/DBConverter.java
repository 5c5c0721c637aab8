/*
 * Turns a list of diagram figures into a DataBase model of tables, columns and constraints.
 * Figures are first sorted by class into maps keyed by FID. Each entity then becomes a table keyed
 * by its ENName, and each relationship becomes a Relation record. Wires are read next: they attach
 * attribute columns to entity tables, note attribute FIDs on relations, and record which entities
 * each relation links, split by the wire's value. A last pass over the relations either builds a
 * join table with a composite primary key or folds the relation's columns and foreign keys into
 * one linked entity table, so entity tables and their key columns must exist before it runs.
 */
package com.pelmetor.converter;

import com.pelmetor.control.figure.AreaFigure;
import com.pelmetor.control.figure.AttributeFigure;
import com.pelmetor.control.figure.EntityFigure;
import com.pelmetor.control.figure.Figure;
import com.pelmetor.control.figure.FigureType;
import com.pelmetor.control.figure.RelationshipFigure;
import com.pelmetor.control.figure.WireFigure;
import com.pelmetor.db.Column;
import com.pelmetor.db.Constraint;
import com.pelmetor.db.ConstraintType;
import com.pelmetor.db.DataBase;
import com.pelmetor.db.Table;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBConverter {

	/**
	 * Works in four passes, in this order: group figures, create tables and relations, apply
	 * wires, then resolve relations. Figures of any other class are ignored, and a later figure
	 * with the same FID replaces an earlier one in its map.
	 */
	public static DataBase convert(List<Figure> figureList) {
		Map<String, EntityFigure> entityFigureMap = new HashMap<String, EntityFigure>();
		Map<String, RelationshipFigure> relationshipFigureMap = new HashMap<String, RelationshipFigure>();
		Map<String, AttributeFigure> attributeFigureMap = new HashMap<String, AttributeFigure>();
		Map<String, WireFigure> wireFigureMap = new HashMap<String, WireFigure>();

		for (Figure figure : figureList) {
			if (figure instanceof EntityFigure) {
				entityFigureMap.put(figure.getFID(), (EntityFigure) figure);
			} else if (figure instanceof RelationshipFigure) {
				relationshipFigureMap.put(figure.getFID(),
						(RelationshipFigure) figure);
			} else if (figure instanceof AttributeFigure) {
				attributeFigureMap
						.put(figure.getFID(), (AttributeFigure) figure);
			} else if (figure instanceof WireFigure) {
				wireFigureMap.put(figure.getFID(), (WireFigure) figure);
			}
		}

		DataBase db = new DataBase();
		// This is the database's own map, so every table put here is held by the returned
		// DataBase.
		Map<String, Table> tableMap = db.getTableMap();
		Map<String, Relation> relationMap = new HashMap<String, Relation>();

		// Tables are keyed by ENName, not FID, so two entities with the same ENName leave only the
		// last one written.
		for (EntityFigure entityFigure : entityFigureMap.values()) {
			Table table = new Table();
			table.setTableName(entityFigure.getENName());
			table.setTableNameNote(entityFigure.getValue());
			tableMap.put(entityFigure.getENName(), table);
		}

		for (RelationshipFigure relationshipFigure : relationshipFigureMap
				.values()) {
			// Relations are keyed by ENName too, and wires find them by the ENName of the figure
			// they are bound to.
			Relation relation = new Relation();
			relation.setRelationshipName(relationshipFigure.getENName());
			relation.setRelationshipNameNote(relationshipFigure.getValue());
			relationMap.put(relationshipFigure.getENName(), relation);
		}

		// Each wire is classified by the categories of its two bound figures, in either direction;
		// other pairings, such as entity to entity, are skipped. Both ends must be bound, since
		// getType is called on each.
		for (WireFigure wireFigure : wireFigureMap.values()) {
			AreaFigure startFigure = wireFigure.getStartBindAreaFigure();
			AreaFigure endFigure = wireFigure.getEndBindAreaFigure();

			FigureType startFigureType = startFigure.getType();
			FigureType endFigureType = endFigure.getType();

			// figure category: 1 = entity, 2 = attribute, 3 = relationship
			if (startFigureType.getCategory() == 1 && endFigureType.getCategory() == 2) {

				// The cast relies on category 2 always being an AttributeFigure.
				AttributeFigure attributeFigure = (AttributeFigure) endFigure;
				// The column goes into the entity's table at once, so a primary-key attribute is
				// already recorded in the table's key list when relations are resolved.
				tableMap.get(startFigure.getENName()).addColumn(
						createColumn(attributeFigure));

			} else if (startFigureType.getCategory() == 2 && endFigureType.getCategory() == 1) {

				AttributeFigure attributeFigure = (AttributeFigure) startFigure;
				tableMap.get(endFigure.getENName()).addColumn(
						createColumn(attributeFigure));

			} else if (startFigureType.getCategory() == 3 && endFigureType.getCategory() == 2) {

				AttributeFigure attributeFigure = (AttributeFigure) endFigure;
				// Only the attribute's FID is kept here; the column is built later from
				// attributeFigureMap, which is why that map is filled.
				relationMap.get(startFigure.getENName()).addColumn(
						attributeFigure.getFID());

			} else if (startFigureType.getCategory() == 2 && endFigureType.getCategory() == 3) {

				AttributeFigure attributeFigure = (AttributeFigure) startFigure;
				relationMap.get(endFigure.getENName()).addColumn(
						attributeFigure.getFID());

			} else if (startFigureType.getCategory() == 1 && endFigureType.getCategory() == 3) {

				// The wire's value picks the entity's side, as Relation.addEntity shows: "1" puts
				// it on the one side, anything else on the other. Example: a wire valued "n" from
				// entity Student to relationship Enrol adds Student to Enrol's unOne list.
				relationMap.get(endFigure.getENName()).addEntity(
						wireFigure.getValue(), startFigure.getENName());

			} else if (startFigureType.getCategory() == 3 && endFigureType.getCategory() == 1) {

				relationMap.get(startFigure.getENName()).addEntity(
						wireFigure.getValue(), endFigure.getENName());

			}

		}

		// Relationships are turned into tables or host-table columns once every wire is known.
		for (Relation relation : relationMap.values()) {
			// The table is built even when the relationship is later merged; in that case its
			// columns only serve as a holding area for the fold-in.
			Table relationshipTable = new Table();

			String relationshipName = relation.getRelationshipName();
			relationshipTable.setTableName(relationshipName);

			String relationshipNameNote = relation
					.getRelationshipNameNote();
			relationshipTable.setTableNameNote(relationshipNameNote);

			List<String> oneEntityList = relation.getOneEntityList();
			List<String> unOneEntityList = relation.getUnOneEntityList();
			List<String> columnList = relation.getColumnList();

			// Each column is rebuilt from its attribute FID. An attribute linked by two wires
			// yields the same column name twice, and the column map keeps one.
			for (String columnId : columnList) {
				AttributeFigure attributeFigure = attributeFigureMap
						.get(columnId);
				relationshipTable.addColumn(createColumn(attributeFigure));
			}

			// Two or more entities on the non-"1" side produce a join table. Example: Student (n)
			// and Course (m) on Enrol, each keyed by one column id, give columns Student_id and
			// Course_id, a foreign key for each, and Enrol_primary_key over both.
			if (unOneEntityList.size() >= 2) {

				Constraint primaryKeyConstraint = new Constraint();
				primaryKeyConstraint.setConstraintName(relationshipName
						+ "_primary_key");
				primaryKeyConstraint.setConstraintType(ConstraintType.PRIMARY_KEY);

				for (String referenceTableName : unOneEntityList) {
					Table referenceTable = tableMap.get(referenceTableName);
					List<Column> referenceColumnList = referenceTable
							.getPrimaryKeyColumnList();
					// An entity with no key column, or with a composite key, gets no column or
					// foreign key here and is left out of the composite key.
					if (referenceColumnList.size() == 1) {
						Column referenceColumn = referenceColumnList.get(0);
						Column constraintColumn = new Column();
						constraintColumn.setColumnName(referenceTableName
								+ "_" + referenceColumn.getColumnName());
						constraintColumn.setColumnType(referenceColumn.getColumnType());
						constraintColumn.setColumnComment(referenceColumn.getColumnComment());
						relationshipTable.addColumn(constraintColumn);

						Constraint constraint = new Constraint();
						constraint.setConstraintName(relationshipName
								+ "_"
								+ constraintColumn.getColumnName()
								+ "_foreign_key");
						constraint.setConstraintType(ConstraintType.FOREIGN_KEY);
						constraint.addConstraintColumn(constraintColumn
								.getColumnName());
						constraint.setReferenceTable(referenceTableName);
						constraint.setReferenceColumn(referenceColumn
								.getColumnName());
						relationshipTable.addTableConstraint(constraint);

						// Only entities on the non-"1" side feed the composite key; the "1" side
						// below gets foreign keys only.
						primaryKeyConstraint.addConstraintColumn(constraintColumn.getColumnName());
					}
				}

				for (String referenceTableName : oneEntityList) {
					Table referenceTable = tableMap.get(referenceTableName);
					List<Column> referenceColumnList = referenceTable
							.getPrimaryKeyColumnList();
					if (referenceColumnList.size() == 1) {
						Column referenceColumn = referenceColumnList.get(0);
						Column constraintColumn = new Column();
						constraintColumn.setColumnName(referenceTableName
								+ "_" + referenceColumn.getColumnName());
						constraintColumn.setColumnType(referenceColumn.getColumnType());
						constraintColumn.setColumnComment(referenceColumn.getColumnComment());
						relationshipTable.addColumn(constraintColumn);

						Constraint constraint = new Constraint();
						constraint.setConstraintName(relationshipName
								+ "_"
								+ constraintColumn.getColumnName()
								+ "_foreign_key");
						constraint.setConstraintType(ConstraintType.FOREIGN_KEY);
						constraint.addConstraintColumn(constraintColumn
								.getColumnName());
						constraint.setReferenceTable(referenceTableName);
						constraint.setReferenceColumn(referenceColumn
								.getColumnName());
						relationshipTable.addTableConstraint(constraint);
					}
				}

				// Added after its columns are in the table, because addTableConstraint looks up
				// each key column by name to record it as primary.
				relationshipTable.addTableConstraint(primaryKeyConstraint);
				// Stored under the relationship name, so a table of that name from an entity is
				// replaced.
				tableMap.put(relationshipName, relationshipTable);
			}

			// A relationship linked to no entity has no table to go into and is left out.
			else if (!oneEntityList.isEmpty() || !unOneEntityList.isEmpty()) {
				// relationship columns and foreign keys go into one of the linked entity tables
				String constraintTableName = oneEntityList.isEmpty() ? null : oneEntityList.get(0);
				if (unOneEntityList.size() == 1) {
					constraintTableName = unOneEntityList.get(0);
				}
				Table constraintTable = tableMap.get(constraintTableName);
				
				// Each relationship column is renamed with the relationship name as a prefix
				// before it goes into the host, e.g. since on WorksIn becomes WorksIn_since.
				for (Column column : relationshipTable.getColumnMap().values()) {
					column.setColumnName(relationshipName + "_" + column.getColumnName());
					constraintTable.addColumn(column);
				}

				// Every other one-side entity gets a foreign key column in the host. The host
				// itself is skipped so it does not reference itself.
				for (String referenceTableName : oneEntityList) {
					if (referenceTableName.equals(constraintTableName)) {
						continue;
					}

					Table referenceTable = tableMap.get(referenceTableName);
					List<Column> referenceColumnList = referenceTable
							.getPrimaryKeyColumnList();
					if (referenceColumnList.size() == 1) {
						Column referenceColumn = referenceColumnList.get(0);
						Column constraintColumn = new Column();
						constraintColumn.setColumnName(referenceTableName
								+ "_" + referenceColumn.getColumnName());
						constraintColumn.setColumnType(referenceColumn.getColumnType());
						constraintColumn.setColumnComment(referenceColumn.getColumnComment());
						constraintTable.addColumn(constraintColumn);

						Constraint constraint = new Constraint();
						// Here the constraint is named after the host table, not the relationship.
						constraint.setConstraintName(constraintTableName
								+ "_"
								+ constraintColumn.getColumnName()
								+ "_foreign_key");
						constraint.setConstraintType(ConstraintType.FOREIGN_KEY);
						constraint.addConstraintColumn(constraintColumn
								.getColumnName());
						constraint.setReferenceTable(referenceTableName);
						constraint.setReferenceColumn(referenceColumn
								.getColumnName());
						constraintTable.addTableConstraint(constraint);
					}
				}
			}
		}

		return db;
	}

	/**
	 * The level of the attribute's type picks the single column constraint: 1 NULL, 2 PRIMARY KEY,
	 * 3 NOT NULL.
	 */
	private static Column createColumn(AttributeFigure attributeFigure) {
		// The ENName becomes the column name, the figure's value the comment, and its data type
		// the column type. The constraint is stored in the column under its SQL text, e.g.
		// "PRIMARY KEY", which Table.addColumn checks to record key columns.
		Column column = new Column();
		column.setColumnName(attributeFigure.getENName());
		column.setColumnComment(attributeFigure.getValue());
		column.setColumnType(attributeFigure.getDataType());

		Constraint constraint = new Constraint();
		if (attributeFigure.getType().getLevel() == 1) {
			constraint.setConstraintType(ConstraintType.NULL);
		} else if (attributeFigure.getType().getLevel() == 2) {
			constraint.setConstraintType(ConstraintType.PRIMARY_KEY);
		} else if (attributeFigure.getType().getLevel() == 3) {
			constraint.setConstraintType(ConstraintType.NOT_NULL);
		}
		// For any other level the constraint has a null type, and addColumnConstraint then throws
		// on getConstraintType().toString().
		column.addColumnConstraint(constraint);

		return column;
	}
}
