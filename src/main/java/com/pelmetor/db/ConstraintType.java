/*
 * Constraint kinds, each carrying the SQL keywords that toString returns; those keywords serve
 * both as map keys and as SQL text.
 */
package com.pelmetor.db;

public enum ConstraintType {

	PRIMARY_KEY("PRIMARY KEY"), 
	FOREIGN_KEY("FOREIGN KEY"), 
	NOT_NULL("NOT NULL"), 
	NULL("NULL"), 
	UNIQUE("UNIQUE");

	private String string;

	ConstraintType(String string) {
		this.string = string;
	}

	@Override
	public String toString() {
		return string;
	}
}
