/*
 * Command-line tool that splits the file named by the first argument into consecutive 1 MiB
 * pieces. The pieces are written beside it as name.000, name.001 and so on, with toString building
 * the index. Joining the pieces in index order gives back the original file.
 */
package com.dratetia.tools.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 파일 자르기 프로그램
 *
 */
public class FileCutter
{
	public static void main(String[] args)
	{
		try
		{
			if(args.length < 1)
			{
				System.out.println("FileCutter [filename]");
				System.exit(0);
			}
			
			File inFile = new File(args[0]);
			if(inFile.exists() == false)
			{
				System.out.println(args[0] + " is Not Exist");
				System.exit(0);
			}
			if(inFile.isFile() == false)
			{
				System.out.println(args[0] + " is Not File");
				System.exit(0);
			}
			
			InputStream is = new BufferedInputStream(new FileInputStream(inFile));
			byte[] buffer = new byte[1024*1024];
			int nowFile = 0;
			while(true)
			{
				int readLength = is.read(buffer);
				if(readLength == -1)
				{
					break;
				}
				
				// A piece shorter than the buffer still gets written, after a warning is printed.
				if(readLength != buffer.length)
				{
					System.out.println(args[0] + "." + toString(nowFile, 3) + " is Not Fill");
				}
				
				OutputStream os = new BufferedOutputStream(new FileOutputStream(args[0] + "." + toString(nowFile, 3)));
				os.write(buffer, 0, readLength);
				os.close();
				
				nowFile++;
			}
			
			is.close();
		}
		catch(Exception error)
		{
			error.printStackTrace();
		}
	}
	
	/**
	 * Pads with leading zeros to at least digits characters: (7, 3) gives "007", while (1234, 3)
	 * stays "1234".
	 */
	public static String toString(int number, int digits)
	{
		String result = String.valueOf(number);
		
		while(result.length() < digits)
			result = "0" + result;
		
		return result;
	}
}
