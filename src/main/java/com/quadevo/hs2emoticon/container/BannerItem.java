/*
 * Pairs two URL strings, banner_url and banner_move_url, which the constructor sets together.
 */
package com.quadevo.hs2emoticon.container;

public class BannerItem {
	public String banner_url;
	public String banner_move_url;
	
	public BannerItem(String url, String move_url)
	{
		this.banner_url = url;
		this.banner_move_url = move_url;
	}
}
