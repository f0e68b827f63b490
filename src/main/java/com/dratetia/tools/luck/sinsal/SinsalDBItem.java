/*
 * Holds one text record keyed by num, plus a static table of hanja names indexed by the same
 * number. toString joins the six fields with tabs in declaration order.
 */
package com.dratetia.tools.luck.sinsal;

public class SinsalDBItem {

	public int num;
	public String title;
	public String contents;
	public String joo_contents;
	public String joo_guide;
	public String joo_guide_point;
	
	/**
	 * Looks num up in HANJA; slots the static block never assigns (such as 12 to 19) give null,
	 * and num outside 0–89 throws ArrayIndexOutOfBoundsException.
	 */
	public String getHanja() {
		return HANJA[num];
	}

	@Override
	public String toString() {
		return num + "\t" + title + "\t" + contents + "\t" + joo_contents + "\t"
				+ joo_guide + "\t" + joo_guide_point;
	}

	/**
	 * Ninety slots, filled sparsely in runs starting at 0, 20, 40, 60, 70 and 80.
	 */
	public final static String[] HANJA = new String[90];
	static {
		HANJA[ 0] = "驛馬煞";

		HANJA[ 1] = "\uf9d1害殺";
		HANJA[ 2] = "華蓋煞";
		HANJA[ 3] = "劫殺";
		HANJA[ 4] = "災殺";
		HANJA[ 5] = "天煞";
		HANJA[ 6] = "地煞";
		HANJA[ 7] = "年殺";
		HANJA[ 8] = "月殺";
		HANJA[ 9] = "亡身殺";
		HANJA[10] = "將星煞";
		HANJA[11] = "攀鞍煞";

		HANJA[20] = "太極貴人";
		HANJA[21] = "天乙貴人";
		HANJA[22] = "福星貴人";
		HANJA[23] = "天廚貴人";
		HANJA[24] = "文昌貴人";
		HANJA[25] = "正祿";
		HANJA[26] = "暗祿";
		HANJA[27] = "金與祿";
		HANJA[28] = "紅艶殺";
		HANJA[29] = "官貴學館";
		HANJA[30] = "文曲貴人";
		HANJA[31] = "學堂貴人";
		HANJA[32] = "\uf918井關殺";
		HANJA[33] = "梟神殺";
		HANJA[34] = "陰陽差錯殺";
		HANJA[35] = "羊刃殺";

		HANJA[40] = "天德貴人";
		HANJA[41] = "月德貴人";
		HANJA[42] = "天赦星";
		HANJA[43] = "急脚殺";
		HANJA[44] = "天轉殺";
		HANJA[45] = "地轉殺";
		HANJA[46] = "斧劈殺";
		HANJA[47] = "進神";
		HANJA[48] = "皇恩大赦";
		HANJA[49] = "紅鸞星";

		HANJA[60] = "喪門煞";
		HANJA[61] = "五鬼殺";

		HANJA[70] = "鬼門關殺";
		HANJA[80] = "白虎大殺";
		HANJA[81] = "魁岡殺";
	}
}
