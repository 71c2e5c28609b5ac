/*
 * Pairs a flag string with a type string.
 */
package com.brisavik.carpool.domain;

/**
 * 标记实体类
 *
 */
public class Flagtem {
	public String flag;
	public String type;
}
