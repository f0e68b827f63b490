/*
 * Holds one dream record in public fields filled by the database layer. toString joins every field
 * with single spaces, and getMessageForSNS builds a short text with a bracketed heading, the
 * title, another heading and the interpretation.
 */
package com.dratetia.orientfree;

public class DreamDBContentsItem 
{
	public int id;
	public String keyword;
	public String ctgKeyword;
	public String title;
	public String contents;
	public int good;
	public int interpersonal;
	public int money;
	public int health;
	public int hitcount;
	
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder("");
		
		builder.append(id);
		builder.append(" ");
		builder.append(keyword);
		builder.append(" ");
		builder.append(ctgKeyword);
		builder.append(" ");
		builder.append(title);
		builder.append(" ");
		builder.append(contents);
		builder.append(" ");
		builder.append(good);
		builder.append(" ");
		builder.append(interpersonal);
		builder.append(" ");
		builder.append(money);
		builder.append(" ");
		builder.append(health);
		builder.append(" ");
		builder.append(hitcount);
		
		return builder.toString();
	}
	
	/**
	 * A null title or contents shows up as the text "null", since StringBuilder.append writes that
	 * for a null String.
	 */
	public String getMessageForSNS()
	{
		StringBuilder snsMessage = new StringBuilder("");
		
		snsMessage.append("[꿈내용]");
		snsMessage.append("\n");
		
		snsMessage.append(title);
		snsMessage.append("\n");
		
		snsMessage.append("[해몽풀이]");
		snsMessage.append("\n");
		
		snsMessage.append(contents);
		
		return snsMessage.toString();
	}
}
