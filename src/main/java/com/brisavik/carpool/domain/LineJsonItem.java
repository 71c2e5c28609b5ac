/*
 * Combines a user's identity and car details with the list of that user's LineItem routes. count
 * is a separate string and is not derived here from the list's size.
 */
package com.brisavik.carpool.domain;

import java.util.ArrayList;

public class LineJsonItem {
	
	public String result;                        // 操作结果
	public String user_id;                       // 用户ID
	public String username;                      // 系统用户名
	public String license_plate_number;          // 车牌号码
	public String car_color;                     // 车辆颜色
	public String car_id;                        // 车型ID
	public String nickname;                      // 昵称
	public String path;                          // 头像
	public String count;                         // 线路总数
	
	// 用户线路列表
	public ArrayList<LineItem> list;
}
