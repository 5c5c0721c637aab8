/*
 * Root of the model: a name, a note, and tables keyed by name, rendered as one SQL script. toSQL
 * writes a fixed prefix that sets utf8mb4 names and turns foreign key checks off, then the CREATE
 * DATABASE and USE statements, each table's script, and a suffix that turns checks back on. This
 * lets tables be created in any order even when they reference each other.
 */
package com.pelmetor.db;

import java.util.HashMap;
import java.util.Map;

public class DataBase {

	private String nameNote;
	private String name;
	private Map<String, Table> tableMap;

	public DataBase() {
		tableMap = new HashMap<String, Table>();
	}
	
	public String getNameNote() {
		return nameNote;
	}

	public void setNameNote(String nameNote) {
		this.nameNote = nameNote;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Map<String, Table> getTableMap() {
		return tableMap;
	}

	public void setTableMap(Map<String, Table> tableMap) {
		this.tableMap = tableMap;
	}
	
	/**
	 * Keyed by table name, so adding a table with an existing name replaces the old one.
	 */
	public void addTable(Table table) {
		tableMap.put(table.getTableName(), table);
	}
	
	public void removeTable(Table table) {
		tableMap.remove(table.getTableName());
	}
	
	private static String prefixTemplate = "/* --开始-- */\n\n/* 编码方式 */\nSET NAMES utf8mb4;\n\n/* 关闭外键检测 */\nSET FOREIGN_KEY_CHECKS = 0;\n\n";
	private static String databaseTemplate = "/* @database_name_note */\nCREATE DATABASE IF NOT EXISTS `@database_name`;\nUSE `@database_name`;\n";
	private static String suffixTemplate = "\n/* 开启外键检测 */\nSET FOREIGN_KEY_CHECKS = 1;\n\n/* --结束-- */";
	
	public String toSQL() {
		StringBuffer sql = new StringBuffer();
		
		sql.append(prefixTemplate);
		
		String databaseSQL = databaseTemplate;
		// The note must be replaced first: "@database_name" is a prefix of "@database_name_note",
		// so replacing the name first would leave "<name>_note" in the comment. Name and note must
		// not be null.
		databaseSQL = databaseSQL.replace("@database_name_note", getNameNote());
		databaseSQL = databaseSQL.replace("@database_name", getName());
		sql.append(databaseSQL);
		
		// Tables are written in HashMap order, which the disabled foreign key checks make
		// harmless.
		for (Table table : getTableMap().values()) {
			sql.append(table.toSQL());
		}
		
		sql.append(suffixTemplate);
		
		return sql.toString();
	}
	
}
