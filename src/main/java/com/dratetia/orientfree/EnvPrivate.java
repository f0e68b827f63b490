/*
 * Holds two fixed values: the main title bar height and an app download address.
 */
package com.dratetia.orientfree;

public class EnvPrivate {

	public final static int MAIN_TITLEBAR_HEIGHT = 150;
	
	//-----
	//
	// 기본 클라이언트 환경관련
	//
	//-----
	
	// 다운로드 URL
	public final static String DOWNLOAD_URL =
		"http://app.vendor.example/dn/orfree.jsp?referrer=invite";
}
