/*
 * Holds a request's result code, message and two button values; CONNECT_RESULT numbers its codes
 * by chaining, giving 0, 1 and 2.
 */
package com.dratetia.orientfree;

public class RequestResult {
	
	/* 결과 정보 */
	public int result;
	
	/* 메시지 */
	public String message;
	
	// button
	public int leftButton;
	public int rightButton;
	
	public RequestResult(int _result) {
		result = _result;
	}
	
	/* 결과 코드 */
	public static class CONNECT_RESULT {
		public static int SUCCESS = 0;
		public static int VERSION_FAIL = SUCCESS + 1;
		public static int CONNECT_FAIL = VERSION_FAIL + 1;
	}
}
