/*
 * Holds one submenu entry: its id, name and path as strings.
 */
package com.brisavik.carpool.domain;

public class MenuChildItem {

	public String menu_id;
	public String menu_name;
	public String path;		
}
