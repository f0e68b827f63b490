/*
 * Builds a share message line by line: an optional "[appName]" header from a static name shared by
 * all instances, then each stored line, joined by newlines. addTail appends a blank line, the
 * user's referral code and a promo line. A null line is stored as an empty one.
 */
package com.dratetia.orientfree;

import java.util.Vector;

public class SNSShareData {
	
	private static String appName;
	
	private Vector<String> contentsVector = new Vector<String>();
	
	public static void setAppName(String _appName) {
		appName = _appName;
	}
	
	public void addLine() {
		addContents(null);
	}
	
	public void addContents(String contents) {
		if (contents == null) {
			contents = "";
		}
		contentsVector.add(contents);
	}
	
	public String getMessage(boolean isExceptAppName) {
		StringBuffer sb = new StringBuffer();
		if (!isExceptAppName && appName != null && appName.length() > 0) {
			sb.append("[" + appName + "]\n");
		}
		for (String contents : contentsVector) {
			 sb.append(contents + "\n");
		}
		// 내용이 없으면 잘라낼 마지막 줄바꿈도 없다
		if (sb.length() == 0) {
			return "";
		}
		// Removes only the final newline, e.g. lines "a" and "b" give "a\nb".
		return sb.substring(0, sb.length() - 1);
	}
	
	public void addTail() {
		addLine();
		addContents("●추천코드 : " + Env.USER_ID);
		addContents("더욱상세한 내용과 다양한 무료운세 및 프리미엄컨텐츠를 앱에서 확인하세요. "
			+ "추천코드를 등록하시면 포인트를 드립니다.");
	}
}
