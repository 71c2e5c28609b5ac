/*
 * Holds one menu with its submenus in list and a separate pathaddress string.
 */
package com.brisavik.carpool.domain;

import java.util.ArrayList;

public class MenuItem {
	public String menu_id;
	public String menu_name;
	public String path;
	public ArrayList<MenuChildItem> list;
	public String pathaddress;
}
