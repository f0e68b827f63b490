/*
 * Mutable int holder, default 0, letting a called method hand back a changed value.
 */
package com.dratetia.tools.common;

public class ChangeableInteger
{
	private int value;


	public ChangeableInteger()
	{
		this(0) ;
	}

	public ChangeableInteger(int _value)
	{
		set(_value);
	}

	public void set(int _value)
	{
		this.value = _value;
	}

	public int get()
	{
		return this.value;
	}
}
