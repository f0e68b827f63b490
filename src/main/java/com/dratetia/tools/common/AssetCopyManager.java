/*
 * Copies an asset to a file path and skips the copy when a file of the same size already exists.
 * An asset may be stored whole or as numbered pieces named assetName plus "." and
 * Utility.fillString(i, 3). Both the copy and getAssetSize try the whole name first. If that
 * fails, they read pieces from index 0 upward and stop at the first piece that can't be opened, so
 * the size check and the copy see the same pieces.
 */
package com.dratetia.tools.common;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ¾ÈµåÀÌµå ¾ÖÀÇ assetÆú´õ¿¡ ÀÖ´Â ÆÄÀÏÀ» ´Ù¸¥ °æ·Î·Î º¹»çÇÕ´Ï´Ù.
 *
 */
public class AssetCopyManager
{
	/**
	 * assetÆú´õ ¾È¿¡ ÀÖ´Â ÆÄÀÏ¸íÀ» assetNameÀ¸·Î Àü´ÞÇÏ°í, copyPath·Î ÀúÀåÇÕ´Ï´Ù.
	 * ÀÌ¹Ì ÀÖ´Â ÆÄÀÏÀÌ¶ó¸é »ó°ü ¾ø½À´Ï´Ù.
	 *
	 */
	public static void copyAssetToFile(String assetName, String copyPath, Context context) throws Exception
	{
		if(isNeedCopy(assetName, copyPath, context) == false)
			return;

		File file = new File(copyPath);
		if(file.exists())
			file.delete();

		OutputStream os = new BufferedOutputStream(Utility.getFileOutputStream(copyPath, false));
		boolean opened = false;

		try
		{
			InputStream is = new BufferedInputStream(context.getResources().getAssets().open(assetName, AssetManager.ACCESS_BUFFER));
			opened = true;

			int length;
			byte[] buffer = new byte[1024 * 10];

			while((length = is.read(buffer)) != -1)
			{
				os.write(buffer, 0, length);
			}

			is.close();
			os.close();
		}
		catch(Exception error)
		{
			// If opened is true, the whole asset was found and the failure came during copying, so
			// the partial file is removed and the error rethrown. If it is false, the whole asset
			// could not be opened and the numbered pieces are tried instead.
			if(opened)
			{
				try { os.close(); } catch(Exception closeError) { }
				file.delete();
				throw error;
			}

			int i;
			for(i = 0; i < 1024 * 10; i++)
			{
				try
				{
					InputStream is = new BufferedInputStream(context.getResources().getAssets().open(assetName + "." + Utility.fillString(i, 3), AssetManager.ACCESS_BUFFER));
					opened = true;

					int length;
					byte[] buffer = new byte[1024 * 10];

					while((length = is.read(buffer)) != -1)
					{
						os.write(buffer, 0, length);
					}

					is.close();
					// Reset so that failing to open the next piece ends the loop through break
					// instead of being treated as a copy error.
					opened = false;
				}
				catch(Exception error2)
				{
					if(opened)
					{
						try { os.close(); } catch(Exception closeError) { }
						file.delete();
						throw error2;
					}
					break;
				}
			}

			// If not even piece 0 exists, this leaves an empty file at copyPath.
			os.close();
		}
	}

	/**
	 * ¾È¿¡ ÀÖ´Â ÆÄÀÏÀ» ÀúÀåÇØ¾ß ÇÏ´ÂÁö ÆÇ´ÜÇÕ´Ï´Ù.
	 *
	 */
	public static boolean isNeedCopy(String assetFileName, String copyFileName, Context context)
	{
		File copyFile = new File(copyFileName);
		
		// e.g. pieces of 1048576 and 300 bytes give a size of 1048876; an existing file of exactly
		// that length is not copied again.
		if(copyFile.exists() == false || copyFile.length() != getAssetSize(assetFileName, context))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * ¾ÈµåÀÌµå ¾Ö¼ÂÀÇ ÆÄÀÏ Å©±â¸¦ ±¸ÇÕ´Ï´Ù.
	 *
	 */
	public static int getAssetSize(String assetName, Context context)
	{
		int totalSize = 0;
		int i;
		
		try
		{
			InputStream is = context.getResources().getAssets().open(assetName, AssetManager.ACCESS_BUFFER);
			// The size comes from available() on the opened stream; with neither a whole asset nor
			// pieces the result is 0.
			totalSize = is.available();
			is.close();
			
			return totalSize;
		}
		catch(Exception error)
		{
			for(i = 0; i < 1024 * 10; i++)
			{
				try
				{
					InputStream is = context.getResources().getAssets().open(assetName + "." + Utility.fillString(i, 3), AssetManager.ACCESS_BUFFER);
					totalSize = totalSize + is.available();
					is.close();
					
					continue;
				}
				catch(Exception error2)
				{
				}
				break;
			}
		}
		
		return totalSize;
	}
}
