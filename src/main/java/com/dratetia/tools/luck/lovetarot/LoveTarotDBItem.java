/*
 * Holds one tarot row: a category, a number, a question and 22 answer texts, with a random pick
 * that skips blank answers and a tab-separated dump of the whole row.
 */
package com.dratetia.tools.luck.lovetarot;

import com.dratetia.tools.common.Utility;

public class LoveTarotDBItem {
	public int category;
	public int num;
	public String question;
	public String[] contents;
	
	
	
	public LoveTarotDBItem(int _category, int _num, String _question, String[] _contents){
		category = _category;
		num = _num;
		question = _question;
		contents = _contents;
	}
	
	public int getRandomIndex(){
		int idx = 0;
		while(true){
			// Redraws until the chosen slot is non-null and not just whitespace, so the returned
			// index always points at usable text.
			idx = Utility.getRandomInt(22);
			if( contents[idx] != null && contents[idx].trim().length() > 0){
				break;
			}
		}
		return idx;
	}
	
	public String toString(){
		return category
		+"\t"+num
		+"\t"+question
		+"\t"+contents[0]
		+"\t"+contents[1]
		+"\t"+contents[2]
		+"\t"+contents[3]
		+"\t"+contents[4]
		+"\t"+contents[5]
		+"\t"+contents[6]
		+"\t"+contents[7]
		+"\t"+contents[8]
		+"\t"+contents[9]
		+"\t"+contents[10]
		+"\t"+contents[11]
		+"\t"+contents[12]
		+"\t"+contents[13]
		+"\t"+contents[14]
		+"\t"+contents[15]
		+"\t"+contents[16]
		+"\t"+contents[17]
		+"\t"+contents[18]
		+"\t"+contents[19]
		+"\t"+contents[20]
		+"\t"+contents[21];
	}
}
