/*
 * Common wrapper whose list holds CountryItem groups, each with id, name, brief, join conditions,
 * path, status and type.
 */
package com.brisavik.carpool.domain;

/**
 * 微乡JSON实体类[所有的微乡]
 * 
 */
public class CountryJsonItem extends Common<CountryJsonItem.CountryItem> {

	public class CountryItem{
		public String fellow_id;
		public String join_conditions;
		public String fellow_brief;
		public String fellow_name;
		public String path;
		public String status;
		public String type;
	}

}
