/*
 * Holds app-wide values in public static fields: the page addresses, a loading message, the tab
 * titles, and current url, extraUrl and which, which start as empty strings and R.id.more.
 */
package com.lordeto.exhibition.util;

import com.lordeto.exhibition.R;

public class NetTools {
	/**
	 * The last entry ends with an empty query parameter value.
	 */
	public static String[] URL = new String[] {
			"http://wap.fairsite.example/wap/index.do",
			"http://wap.fairsite.example/wap/corp/getBrandIndex.do",
			"http://wap.fairsite.example/wap/info/infoMain.do",
			"http://wap.fairsite.example/wap/marketbis/getMarketIndex.do",
			"http://wap.fairsite.example/wap/index/aboutmobile.do",
			"http://wap.fairsite.example/wap/searchcorp.do?invalue=" };
	public static CharSequence WAIT = "页面加载中,请稍后...";
	public static String[] TITLE = new String[] { "看展会", "找品牌", "读资讯", "搜卖场", "更多" };
	public static String url = "";
	public static String extraUrl = "";
	public static int which = R.id.more;
}
