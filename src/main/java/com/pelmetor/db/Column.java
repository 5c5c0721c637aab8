/*
 * Holds one SQL column: its name, type, comment and column-level constraints keyed by their SQL
 * text. It renders as one line of a CREATE TABLE body. Because the key is the type's text, a
 * column holds at most one constraint of each type, and a later one of the same type replaces the
 * earlier. Table reads the map to find primary-key columns.
 */
package com.pelmetor.db;

import java.util.HashMap;
import java.util.Map;

public class Column {

	private String columnName;
	private String columnType;
	private Map<String, Constraint> columnConstraintMap;
	private String columnComment;

	public Column() {
		columnConstraintMap = new HashMap<String, Constraint>();
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public Map<String, Constraint> getColumnConstraintMap() {
		return columnConstraintMap;
	}

	public void setColumnConstraintMap(
			Map<String, Constraint> columnConstraintMap) {
		this.columnConstraintMap = columnConstraintMap;
	}

	public String getColumnComment() {
		return columnComment;
	}

	public void setColumnComment(String columnComment) {
		this.columnComment = columnComment;
	}

	public void addColumnConstraint(Constraint columnConstraint) {
		// A null constraint is ignored. A constraint whose type is null throws on toString.
		if (columnConstraint != null && columnConstraintMap != null) {
			columnConstraintMap.put(columnConstraint.getConstraintType().toString(),
					columnConstraint);
		}
	}

	public void removeColumnConstraint(Constraint columnConstraint) {
		columnConstraintMap.remove(columnConstraint.getConstraintType().toString());
	}
	
	/**
	 * Example: name id, type INT and a PRIMARY KEY constraint give "  `id` INT PRIMARY KEY COMMENT
	 * "...".
	 */
	private static String columnTemplate = "  `@column_name` @column_type @column_level_constraint_define_list COMMENT \"@comment\"";
	private String columnLevelConstraintDefineListSpacer = " ";
	
	public String toSQL() {
		String columnSQL = columnTemplate;
		// String.replace throws on a null replacement, so name, type and comment must be set
		// before rendering.
		columnSQL = columnSQL.replace("@column_name", getColumnName());
		columnSQL = columnSQL.replace("@column_type", getColumnType());
		columnSQL = columnSQL.replace("@column_level_constraint_define_list", columnLevelConstraintDefineListToSQL());
		columnSQL = columnSQL.replace("@comment", getColumnComment());
		return columnSQL;
	}
	
	/**
	 * Constraint texts are joined by single spaces in HashMap order. An empty map gives an empty
	 * string, which leaves two spaces between the type and COMMENT.
	 */
	private String columnLevelConstraintDefineListToSQL() {
		StringBuffer sql = new StringBuffer();
		boolean notFirst = false;
		for (Constraint constraint : getColumnConstraintMap().values()) {
			if (notFirst) {
				sql.append(columnLevelConstraintDefineListSpacer);
			} else {
				notFirst = true;
			}
			sql.append(constraint.toColumnSQL());
		}
		return sql.toString();
	}
}
