/*
 * Holds a parsed account response: the bal and nickname fields sit beside the result, num and list
 * fields inherited from Common, and that list holds AccountItem entries.
 */
package com.brisavik.carpool.domain;

public class AccountJsonItem extends Common<AccountJsonItem.AccountItem>{
	
	public String bal;
	public String nickname;
	
	public class AccountItem{
		public String list_type;
		public String type;
		public String result;
		public String list_id;
		public String acc_time;
		public String acc;
		public String  disc_bal;
		public String  money_num;
		public String  remark;
		public String  create_time;
		public String  sremark;
		public String  insu_flag;
		public String  serial_number_id;
		public String  nickname;
		public String  list_no;
	}
}
