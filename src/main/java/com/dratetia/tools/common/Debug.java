/*
 * Debug logging in which every print overload turns its value into text and ends in print(Object,
 * Context). That method writes the text to the Android log at debug level under tag, prefixed with
 * a running line number. When a context is given, it also shows the text as a toast. getTrace does
 * the conversion and renders throwables as their full stack trace.
 */
package com.dratetia.tools.common;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

/**
 * 테스트 단계에서 쓰이는 로그 메시지 출력기능입니다.
 *
 */
public class Debug
{
	/**
	 * 안드로이드 안의 LOG 클래스에서 쓰이는 태그 입니다.
	 *
	 */
	public static String tag = "DRATETIA";

	/**
	 * Next line number for the log prefix; it starts at 1 and is shared by every caller.
	 */
	private static int index = 1;

	/**
	 * int값을 출력합니다.
	 *
	 */
	public static void print(int traceValue)
	{
		print(String.valueOf(traceValue), null);
	}

	public static void print(int traceValue, Context context)
	{
		print(String.valueOf(traceValue), context);
	}

	/**
	 * long값을 출력합니다.
	 *
	 */
	public static void print(long traceValue)
	{
		print(String.valueOf(traceValue), null);
	}

	public static void print(long traceValue, Context context)
	{
		print(String.valueOf(traceValue), context);
	}

	/**
	 * float값을 출력합니다.
	 *
	 */
	public static void print(float traceValue)
	{
		print(String.valueOf(traceValue), null);
	}

	public static void print(float traceValue, Context context)
	{
		print(String.valueOf(traceValue), context);
	}

	/**
	 * double값을 출력합니다.
	 *
	 */
	public static void print(double traceValue)
	{
		print(String.valueOf(traceValue), null);
	}

	public static void print(double traceValue, Context context)
	{
		print(String.valueOf(traceValue), context);
	}

	/**
	 * boolean값을 출력합니다.
	 *
	 */
	public static void print(boolean traceValue)
	{
		print(String.valueOf(traceValue), null);
	}

	public static void print(boolean traceValue, Context context)
	{
		print(String.valueOf(traceValue), context);
	}

	/**
	 * Object를 출력합니다.
	 *
	 */
	public static void print(Object traceValue)
	{
		print(traceValue, null);
	}

	public static void print(Object traceValue, Context context)
	{
		String result = getTrace(traceValue);

		// Only the log line carries the number; the toast shows the bare text.
		Log.d(Debug.tag, getIndex() + result);

		if(context != null)
			Utility.toast(result, context);
	}

	/**
	 * 앞에 붙이는 <오더>를 리턴합니다.
	 *
	 */
	private static String getIndex()
	{
		// The current value is used first and then incremented, so the first line logged is
		// numbered 1.
		return Utility.fillString(index++, 4, ' ') + " : ";
	}

	/**
	 * Object를 문자열로 리턴합니다.
	 *
	 */
	public static String getTrace(Object traceValue)
	{
		if(traceValue == null)
		{
			return "null";
		}
		if(traceValue instanceof Throwable)
		{
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			PrintWriter writer = new PrintWriter(outStream);

			((Throwable)traceValue).printStackTrace(writer);
			// Closing the writer flushes the stack trace into outStream before its bytes are read;
			// without this the text could be cut short or empty.
			writer.close();

			return new String(outStream.toByteArray());
		}

		return traceValue.toString();
	}
}
