/*
 * Stores one rate record in the insu_info table, keyed by insu_rate_level, so each level maps to
 * one row. The fields are public yet also have getters and setters, and the rate stays a string.
 */
package com.brisavik.carpool.domain;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "insu_info")
public class InsuInfo {
	@Id
	public String insu_rate_level;
	public String insu_rate_remark;
	public String insu_rate;

	public String getInsu_rate() {
		return insu_rate;
	}

	public String getInsu_rate_level() {
		return insu_rate_level;
	}

	public String getInsu_rate_remark() {
		return insu_rate_remark;
	}

	public void setInsu_rate(String insu_rate) {
		this.insu_rate = insu_rate;
	}

	public void setInsu_rate_level(String insu_rate_level) {
		this.insu_rate_level = insu_rate_level;
	}

	public void setInsu_rate_remark(String insu_rate_remark) {
		this.insu_rate_remark = insu_rate_remark;
	}
}
