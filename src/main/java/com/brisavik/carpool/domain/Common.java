package com.brisavik.carpool.domain;

import java.util.ArrayList;

/**
 * 通用列表JSON实体类
 *
 * @param <T> 列表元素类型
 */
public class Common<T>{
	public String result;
	/**
	 * num stays a string, and list stays null until it is filled.
	 */
	public String num;
	public ArrayList<T> list;
}
