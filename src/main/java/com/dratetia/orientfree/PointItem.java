/*
 * Holds one point-pack purchase option: a price, the points it grants, and a title, with a
 * subtitle that shows the colored caption above the tax-included price.
 */
package com.dratetia.orientfree;

public class PointItem {
	public int price;
	public int point;
	public String subtitle;
	private String title;
	
	public PointItem(int _price, int _point, String _title, String _subtitle) {
		price = _price;
		point = _point;
		title = _title;
		subtitle = _subtitle;
		if(subtitle == null) subtitle = "";
	}
	
	public String getTitle() { return title; }
	public String getPriceIncludeTax() {
		// The tax is added by VersionControl.SERVICE before formatting.
		String priceStr = String.valueOf(VersionControl.SERVICE.getIncludeTax(price));
		// Puts one comma before the last three digits, so 11000 becomes "11,000". The value needs
		// at least three digits, or the substring index goes negative and throws.
		return priceStr.substring(0, priceStr.length() - 3) + "," + priceStr.substring(priceStr.length() - 3);
	}
	public String getSubtitle() { return "<font color=#e8c51c>" + subtitle + "</font><br>" + getPriceIncludeTax() + "원";  }
}
