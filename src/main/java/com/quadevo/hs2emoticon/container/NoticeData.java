/*
 * Holds a notice's title, URL, date and type; NoticeListView shows type 0 with the notice icon and
 * any other value with the event icon.
 */
package com.quadevo.hs2emoticon.container;

public class NoticeData {
	public NoticeData(){}

	public String title = "";
	public String url = "";
	public String date = "";
	public int type = 0;	// 0 : 공지, 1 : 이벤트 
}
