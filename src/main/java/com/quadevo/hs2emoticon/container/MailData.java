/*
 * Holds one mail's title, body, received date, read flag and id; read_flag starts at 0, which
 * MailListView shows as unread, and mail_id starts at -1.
 */
package com.quadevo.hs2emoticon.container;

public class MailData {

	public String mail_title = "";
	public String mail_contents = "";
	public String received_date = "";
	public int read_flag = 0;
	public int mail_id = -1;
	
	public MailData(){}
}
