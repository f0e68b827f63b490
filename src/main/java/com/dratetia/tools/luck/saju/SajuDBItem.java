/*
 * Holds one saju text keyed by the oneLife and longLife pair.
 */
package com.dratetia.tools.luck.saju;

public class SajuDBItem {
	public int oneLife;
	public int longLife;
	public String contents;
	
	
	public String toString(){
		return oneLife
				+"\t"+longLife
				+"\t"+contents;
	}
}
