/*
 * Shares a text through four channels, with an invite link appended after a blank line. The two
 * messenger methods check the installed-apps table for their package and show a not-installed
 * toast if it is missing. Otherwise they build a plain-text ACTION_SEND intent in a new task and
 * start it through the activity's forwardStartActivity. Email and MMS hand the text to SNSShare
 * and then play the forward activity animation. The messenger methods catch and discard every
 * exception, so a failure there shows nothing.
 */
package com.dratetia.orientfree;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.SNSShare;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;

import java.util.Hashtable;
import java.util.List;

public class OrientSNSShare 
{
	public static void kakaoTalkShare(String text, ExtActivity activity) 
	{
		try 
		{
			String appLink = "http://app.example/dn/orfree.jsp?referrer=invite";
			String contents = text + "\n\n" + appLink;
			
			String packageName = "com.kakao.talk";
			String displayName = "카카오톡";
			
			Hashtable<String, String> installedList = Utility.getInstalledApps(activity);
			
			// Only the package key is checked; the table's values are not used.
			if (installedList.containsKey(packageName)) 
			{
				Intent share = new Intent(android.content.Intent.ACTION_SEND);  
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, contents);			
				share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				List<ResolveInfo> resInfo = null;
	            PackageManager packageManager = activity.getPackageManager();

				resInfo = packageManager.queryIntentActivities(share, 0);
				
	            // Picks the first matching activity in the package whose class name lacks
	            // "MemoChat". If none matches, the intent keeps no explicit class and the system
	            // resolves it among all text handlers.
	            for (ResolveInfo info : resInfo) 
	            {
	               if (info.activityInfo.packageName.equals(packageName)) 
	               {
	                    if (!info.activityInfo.name.contains("MemoChat")) 
	                    {
	                    	share.setClassName(info.activityInfo.packageName, info.activityInfo.name);
	                        break;
	                    }
	               }
	            }
	            
				activity.forwardStartActivity(share);
			} 
			else 
			{
				Utility.toast(displayName + " 앱이 설치되어있지 않습니다.", true, activity);
			}
		} 
		catch (Exception e) {}
	}

	public static void kakaoStoryShare(String text, ExtActivity activity) 
	{
		try 
		{
			String appLink = "http://app.example/dn/orfree.jsp?referrer=invite";
			String contents = text + "\n\n" + appLink;
			
			String packageName = "com.kakao.story";
			String displayName = "카카오스토리";
			
			Hashtable<String, String> installedList = Utility.getInstalledApps(activity);
			
			if (installedList.containsKey(packageName)) 
			{
				Intent share = new Intent(android.content.Intent.ACTION_SEND);  
				share.setType("text/plain");
				share.putExtra(android.content.Intent.EXTRA_TEXT, contents);			
				// Here the package alone restricts the target, leaving the choice of activity
				// within it to the system.
				share.setPackage("com.kakao.story");
				share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				activity.forwardStartActivity(share);
			} 
			else 
			{
				Utility.toast(displayName + " 앱이 설치되어있지 않습니다.", true, activity);
			}
		} 
		catch (Exception e) {}
	}
	
	public static void emailShare(String text, ExtActivity activity) 
	{
		String appLink = "http://app.example/dn/orfree.jsp?referrer=invite";
		String contents = text + "\n\n" + appLink;
		
		SNSShare.emailShare(activity, Env.APP_NAME, contents);
		// Unlike the messenger methods, these two run the animation themselves and catch no
		// exceptions.
		AnimateTool.forwardActivityAnimate(activity);
	}
	
	public static void mmsShare(String text, ExtActivity activity) 
	{
		String appLink = "http://app.example/dn/orfree.jsp?referrer=invite";
		String contents = text + "\n\n" + appLink;
		
		SNSShare.mmsShare(contents, activity);
		AnimateTool.forwardActivityAnimate(activity);
	}
}
