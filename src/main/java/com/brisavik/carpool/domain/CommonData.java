package com.brisavik.carpool.domain;

import java.util.ArrayList;

/**
 * 通用数据JSON实体类
 *
 * @param <T> 数据元素类型
 */
public class CommonData<T>{
	public String result;
	/**
	 * Same shape as Common, but the entries sit under data instead of list.
	 */
	public ArrayList<T> data;
}
