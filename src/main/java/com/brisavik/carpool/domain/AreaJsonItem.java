/*
 * Models a two-level area tree: each AreaItem in the Common list has a name and a sub list of
 * CityItem entries that carry only a name.
 */
package com.brisavik.carpool.domain;

import java.util.ArrayList;

/**
 * 地区JSON实体类
 *
 */
public class AreaJsonItem extends Common<AreaJsonItem.AreaItem> {
	public class AreaItem {
		public String name;
		public ArrayList<CityItem> sub;
		
		@Override
		public String toString() {
			return name + sub;
		}

		public class CityItem {
			public String name;

			@Override
			public String toString() {
				return name;
			}
		}
	}
}
