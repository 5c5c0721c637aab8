/*
 * One SQL table: columns keyed by name, table-level constraints keyed by constraint name, and a
 * list of primary-key columns kept in step as columns and PRIMARY KEY constraints are added.
 * DBConverter reads that list to find the single key column other tables reference. toSQL renders
 * a DROP and a CREATE statement with the columns and constraints inside.
 */
package com.pelmetor.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Table {

	private String tableName;
	private String tableNameNote;
	private Map<String, Column> columnMap;
	private Map<String, Constraint> tableConstraintMap;
	private List<Column> primaryKeyColumnList;

	public Table() {
		this.columnMap = new HashMap<String, Column>();
		this.tableConstraintMap = new HashMap<String, Constraint>();
		this.primaryKeyColumnList = new ArrayList<Column>();
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableNameNote() {
		return tableNameNote;
	}

	public void setTableNameNote(String tableNameNote) {
		this.tableNameNote = tableNameNote;
	}

	public Map<String, Column> getColumnMap() {
		return columnMap;
	}

	public void setColumnMap(Map<String, Column> columnMap) {
		this.columnMap = columnMap;
	}

	public Map<String, Constraint> getTableConstraintMap() {
		return tableConstraintMap;
	}

	public void setTableConstraintMap(
			Map<String, Constraint> tableConstraintMap) {
		this.tableConstraintMap = tableConstraintMap;
	}

	/**
	 * A column whose constraints include PRIMARY KEY is also recorded in the key list.
	 */
	public void addColumn(Column column) {
		columnMap.put(column.getColumnName(), column);
		if (column.getColumnConstraintMap().containsKey(ConstraintType.PRIMARY_KEY.toString())) {
			addPrimaryKeyColumn(column);
		}
	}

	public void removeColumn(Column column) {
		columnMap.remove(column.getColumnName());
	}

	/**
	 * For a PRIMARY KEY constraint, each listed column name is looked up in the column map, so
	 * those columns must be added first.
	 */
	public void addTableConstraint(Constraint constraint) {
		tableConstraintMap.put(constraint.getConstraintName(), constraint);
		if (constraint.getConstraintType() == ConstraintType.PRIMARY_KEY) {
			for (String constraintColumnName : constraint.getConstraintColumnList()) {
				addPrimaryKeyColumn(columnMap.get(constraintColumnName));
			}
		}
	}

	public void removeTableConstraint(Constraint constraint) {
		tableConstraintMap.remove(constraint.getConstraintName());
	}

	public List<Column> getPrimaryKeyColumnList() {
		return primaryKeyColumnList;
	}

	public void setPrimaryKeyColumnList(List<Column> primaryKeyColumnList) {
		this.primaryKeyColumnList = primaryKeyColumnList;
	}
	
	/**
	 * Duplicates are skipped by equals, which for Column is object identity.
	 */
	public void addPrimaryKeyColumn(Column column) {
		if (primaryKeyColumnList.indexOf(column) < 0) {
			primaryKeyColumnList.add(column);
		}
	}

	private static String tableTemplate = "/* @table_name_note */\nDROP TABLE IF EXISTS `@table_name`;\nCREATE TABLE IF NOT EXISTS `@table_name` (\n@column_define_list@table_level_constraint_define_list\n) ENGINE=InnoDB DEFAULT CHARSET=utf8 ROW_FORMAT=COMPACT;\n";
	private static String columnDefineListSpacer = ",\n";
	private static String tableLevelConstraintDefineListSpacer = ",\n";

	public String toSQL() {
		String tableSQL = tableTemplate;
		
		tableSQL = tableSQL.replace("@table_name_note", getTableNameNote());
		// The note is replaced first because "@table_name" is a prefix of "@table_name_note". Both
		// must be set.
		tableSQL = tableSQL.replace("@table_name", getTableName());
		tableSQL = tableSQL.replace("@column_define_list", columnDefineListToSQL());
		tableSQL = tableSQL.replace("@table_level_constraint_define_list", tableLevelConstraintDefineListToSQL());
		
		return tableSQL;
	}

	/**
	 * Columns are joined by ",\n" in HashMap order, with no trailing separator.
	 */
	private String columnDefineListToSQL() {
		StringBuffer sql = new StringBuffer();
		boolean notFirst = false;
		for (Column column : getColumnMap().values()) {
			if (notFirst) {
				sql.append(columnDefineListSpacer);
			} else {
				notFirst = true;
			}
			sql.append(column.toSQL());
		}
		return sql.toString();
	}

	/**
	 * Each constraint is prefixed by ",\n", including the first, because it follows the last
	 * column line. Example: one primary key adds ",\n   CONSTRAINT ..." after the columns.
	 */
	private String tableLevelConstraintDefineListToSQL() {
		StringBuffer sql = new StringBuffer();
		for (Constraint tableLevelConstraint : getTableConstraintMap().values()) {
			sql.append(tableLevelConstraintDefineListSpacer);
			sql.append(tableLevelConstraint.toTableSQL());
		}
		return sql.toString();
	}

}
