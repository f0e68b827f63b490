/*
 * Keeps a shared set of banner ids to display and maps each known banner id to its drawable.
 * Callers clear the set, add the ids to show, then ask isShow and getBannerImage.
 */
package com.dratetia.orientfree;

import java.util.Hashtable;

public class BannerItem {

	public static int BANNER_RECOMMEND = 1;
	public static int BANNER_FREE_CHARGE = 2;
	public static int BANNER_LOVE_TAROT = 3;
	public static int BANNER_DREAM_FREE = 4;
	public static int BANNER_REVIEW = 5;
	public static int BANNER_EVENT_BITHUMB = 6;

	/**
	 * Used as a set: each id is both key and value, so adding a duplicate changes nothing.
	 */
	public static Hashtable<Integer, Integer> bannerHash = new Hashtable<Integer, Integer>();

	public static void clearBannerInfo() {
		bannerHash.clear();
	}

	public static void addBannerInfo(int id) {
		bannerHash.put(id, id);
	}

	public static boolean isShow(int id) {
		return bannerHash.containsKey(id);
	}

	public static int getBannerImage(int id) {

		if (id == BANNER_REVIEW) {
			return R.drawable.banner_review;
		} else if (id == BANNER_FREE_CHARGE) {
			return R.drawable.banner_free_charge;
		} else if (id == BANNER_RECOMMEND) {
			return R.drawable.banner_recommend;
		} else if (id == BANNER_LOVE_TAROT) {
			return R.drawable.banner_love_tarot;
		} else if (id == BANNER_DREAM_FREE) {
			return R.drawable.banner_dream_free;
		} else if (id == BANNER_EVENT_BITHUMB) {
			return R.drawable.banner_event_bithumb;
		} else {
			// Any id outside the six constants yields -1 rather than a resource id.
			return -1;
		}
	}

}
