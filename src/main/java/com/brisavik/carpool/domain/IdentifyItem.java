/*
 * Carries two certification flags and a result, all as strings.
 */
package com.brisavik.carpool.domain;

public class IdentifyItem {
	public String driver_certification_flag;
	public String passengers_certification_flag;

	public String result;                              // 操作结果
}
