/*
 * One car model entry with a menu id, a menu name and a path, listed by CarJsonItem.
 */
package com.brisavik.carpool.domain;

/**
 * 车型实体类
 *
 */
public class CarItem {
	public String menu_id;
	public String menu_name;
	public String path;
}
