/*
 * Describes one named constraint over a list of column names, plus a referenced table and column
 * for foreign keys. It renders in two forms: toTableSQL gives a CONSTRAINT clause for the table
 * body, and toColumnSQL gives just the type's text for a column definition. Table keys table-level
 * constraints by name, and Column keys column-level ones by type text, so the two forms need
 * different fields to be set.
 */
package com.pelmetor.db;

import java.util.ArrayList;
import java.util.List;

public class Constraint {

	private String constraintName;
	private ConstraintType constraintType;
	private List<String> constraintColumnList;
	private String referenceTable;
	private String referenceColumn;

	public Constraint() {
		this.constraintColumnList = new ArrayList<String>();
	}

	public String getConstraintName() {
		return constraintName;
	}

	public void setConstraintName(String constraintName) {
		this.constraintName = constraintName;
	}

	public ConstraintType getConstraintType() {
		return constraintType;
	}

	public void setConstraintType(ConstraintType constraintType) {
		this.constraintType = constraintType;
	}

	public List<String> getConstraintColumnList() {
		return constraintColumnList;
	}

	public void setConstraintColumnList(List<String> constraintColumnList) {
		this.constraintColumnList = constraintColumnList;
	}

	public String getReferenceTable() {
		return referenceTable;
	}

	public void setReferenceTable(String referenceTable) {
		this.referenceTable = referenceTable;
	}

	public String getReferenceColumn() {
		return referenceColumn;
	}

	public void setReferenceColumn(String referenceColumn) {
		this.referenceColumn = referenceColumn;
	}

	public void addConstraintColumn(String constraintColumn) {
		constraintColumnList.add(constraintColumn);
	}

	public void removeConstraintColumn(String constraintColumn) {
		constraintColumnList.remove(constraintColumn);
	}

	/**
	 * Example: name Enrol_primary_key, type PRIMARY_KEY and columns Student_id, Course_id give "
	 * CONSTRAINT `Enrol_primary_key` PRIMARY KEY(`Student_id`, `Course_id`)".
	 */
	private String tableLevelConstraintTemplate = "   CONSTRAINT `@constraint_name` @constraint_type(@constraint_column_list)";
	private static String constraintColumnsSpacer = ", ";
	
	public String toTableSQL() {
		String tableLevelConstraintSQL = tableLevelConstraintTemplate;
		// Name and type must be set, since a null replacement or a null type throws.
		tableLevelConstraintSQL = tableLevelConstraintSQL.replace("@constraint_name", getConstraintName());
		tableLevelConstraintSQL = tableLevelConstraintSQL.replace("@constraint_type", getConstraintType().toString());
		tableLevelConstraintSQL = tableLevelConstraintSQL.replace("@constraint_column_list", constraintColumnListToSQL());
		// Only foreign keys get the REFERENCES tail. It names a single referenced column, matching
		// the one-column foreign keys that DBConverter builds.
		if (getConstraintType() == ConstraintType.FOREIGN_KEY) {
			tableLevelConstraintSQL += constraintReferenceToSQL();
		}
		return tableLevelConstraintSQL;
	}

	/**
	 * Each name is backquoted and the names are joined by ", " in list order. An empty list gives
	 * "", which renders as "()".
	 */
	private String constraintColumnListToSQL() {
		StringBuffer sql = new StringBuffer();
		boolean notFirst = false;
		for (String string : getConstraintColumnList()) {
			if (notFirst) {
				sql.append(constraintColumnsSpacer);
			} else {
				notFirst = true;
			}
			sql.append("`")
			   .append(string)
			   .append("`");
		}
		return sql.toString();
	}
	
	private String constraintReferenceTemplate = " REFERENCES `@reference_table_name`(`@reference_column_name`)";
	
	private String constraintReferenceToSQL() {
		String constraintReferenceSQL = constraintReferenceTemplate;
		constraintReferenceSQL = constraintReferenceSQL.replace("@reference_table_name", getReferenceTable());
		constraintReferenceSQL = constraintReferenceSQL.replace("@reference_column_name", getReferenceColumn());
		return constraintReferenceSQL;
	}

	/**
	 * Needs only the type; the name, columns and reference are not used in this form.
	 */
	public String toColumnSQL() {
		return getConstraintType().toString();
	}
}
