/*
 * Holds registUserID, rewardPoint and the remainCount and totalCount arrays as public fields.
 */
package com.dratetia.orientfree;

public class RecommendResult
{
	public String registUserID;
	public int rewardPoint;
	public int[] remainCount;
	public int[] totalCount;
}
