/*
 * Binds Common to the inner Insu, which carries InsuInfo's three rate fields and is Serializable.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

public class InsuItem extends Common<InsuItem.Insu>{

	public class Insu implements Serializable{
		
		public String insu_rate;
		
		public String insu_rate_level;
		
		public String insu_rate_remark;
		
	}

}
