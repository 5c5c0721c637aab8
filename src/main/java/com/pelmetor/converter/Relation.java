/*
 * Collects, while wires are read, what one relationship figure links: entity names split by wire
 * value, and the FIDs of its attribute figures, along with its name and note. DBConverter reads
 * the lists afterwards to choose between a join table and a merge.
 */
package com.pelmetor.converter;

import java.util.ArrayList;
import java.util.List;

public class Relation {

	private String relationshipName;
	
	private List<String> oneEntityList;
	private List<String> unOneEntityList;
	private List<String> columnList;
	private String relationshipNameNote;
	
	public Relation() {
		oneEntityList = new ArrayList<String>();
		unOneEntityList = new ArrayList<String>();
		columnList = new ArrayList<String>();
	}
	
	public void setRelationshipName(String relationshipName) {
		this.relationshipName = relationshipName;
	}
	
	/**
	 * Only the exact string "1" counts as the one side; null, "n" or any other value goes to the
	 * other list. Duplicate names are kept.
	 */
	public void addEntity(String linkValue, String entityName) {
		if (!"1".equals(linkValue)) {
			unOneEntityList.add(entityName);
		} else {
			oneEntityList.add(entityName);
		}
	}
	
	public void addColumn(String column) {
		columnList.add(column);
	}

	public String getRelationshipName() {
		return relationshipName;
	}

	public List<String> getOneEntityList() {
		return oneEntityList;
	}

	public List<String> getUnOneEntityList() {
		return unOneEntityList;
	}

	public List<String> getColumnList() {
		return columnList;
	}

	public String getRelationshipNameNote() {
		return relationshipNameNote;
	}

	public void setRelationshipNameNote(String relationshipNameNote) {
		this.relationshipNameNote = relationshipNameNote;
	}
}
