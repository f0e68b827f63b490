/*
 * Holds one period purchase option: getTitle appends the day count to the title, and getSubtitle
 * puts the caption in colored HTML above the point cost.
 */
package com.dratetia.orientfree;

public class PeriodItem {
	public int day;
	public int point;
	public String subtitle;
	private String title;
	
	public PeriodItem(int _day, int _point, String _title, String _subtitle) {
		day = _day;
		point = _point;
		title = _title;
		subtitle = _subtitle;
		// A null subtitle becomes empty, so getSubtitle never prints the word null.
		if(subtitle == null) subtitle = "";
	}
	
	public String getTitle() { return title + " " + day + "일"; }
	public String getSubtitle() { return "<font color=#e8c51c>" + subtitle + "</font><br>" + point + "p차감";  }
}
