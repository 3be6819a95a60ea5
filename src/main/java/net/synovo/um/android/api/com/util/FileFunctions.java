package net.synovo.um.android.api.com.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class is to process some common file functions.<br> You can use these methods to
 * move, copy or delete your target file.
 */


public class FileFunctions
{
  
   /**
    * To move the source file to the target. In this process, the source
    * file will be removed.<br>If the sSaveToDirectory doesn't exist, then it will be created.
    * @param sLoadFromDirectory where to load the source file.
    * @param sSourceFileName the source file's name.
    * @param sSaveToDirectory the directory to save.
    * @param sSaveAsFileName the target file name to save as.
    */
   public static void moveFile(String sLoadFromDirectory, String sSourceFileName, String sSaveToDirectory, String sSaveAsFileName)
   {
	   try
		{
			File dirShare = new File(sSaveToDirectory);
			// Creates the whole target directory chain.
			if (!dirShare.exists()) dirShare.mkdirs();
			
			// Paths are plain concatenations, so each directory string must end with a separator.
			InputStream in = new FileInputStream(sLoadFromDirectory + sSourceFileName);
			try
			{
	    	// FileOutputStream replaces an existing target file.
	    	OutputStream out = new FileOutputStream(sSaveToDirectory + sSaveAsFileName);
			try
			{
	 
	    	byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1)
			{
	    		out.write(buf, 0, len);
	    	}
			
			in.close();
			out.flush();
			out.close();
			
			}
			finally
			{
				out.close();
			}
			}
			finally
			{
				in.close();
			}
			
			// The source is deleted only after the copy has finished and both streams are closed;
			// any earlier exception leaves it in place.
			File file = new File(sLoadFromDirectory + sSourceFileName);
			file.delete();
			
		}
		catch(FileNotFoundException nf)
		{
			Logger.log("FileFunctions:moveFile:FileNotFoundException:" + nf.toString(), 1);
		}
		catch(Exception ex)
		{
			Logger.log("FileFunctions:moveFile:Exception:" + ex.toString(), 1);
		}	   
   }
  
   /**
    * Delete an existing file from the directory.
    * @param sDirectory the directory which contain the file to delete.
    * @param sFileName the target file to delete.
    */
   public static void deleteFile(String sDirectory, String sFileName)
   {
	   try
	   {
		   File objFile = new File(sDirectory + sFileName);
		   // A missing file makes delete return false rather than throw, so nothing is logged.
		   objFile.delete();
	   }
	   catch(Exception ex)
	   {
		   Logger.log("FileFunctions:deleteFile:Exception:" + ex.toString(), 1);
	   }
   }
   


	/**
	 * Copy a file to another directory
	 * 
	 * @param sLoadFileDirectory the directory to load the file.
	 * @param sFileName the file name to copy.
	 * @param sSaveFileDirectory the directory to save the file in.
	 */
	public static void copyFile(String sLoadFileDirectory, String sFileName, String sSaveFileDirectory)
	{		
		try
		{
			File dirShare = new File(sSaveFileDirectory);
			if (!dirShare.exists()) dirShare.mkdirs();
			
			InputStream in = new FileInputStream(sLoadFileDirectory + sFileName);
			try
			{
	    	// The copy keeps the source file name and overwrites a file of that name in the target
	    	// directory.
	    	OutputStream out = new FileOutputStream(sSaveFileDirectory + sFileName);
			try
			{
	 
	    	byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1)
			{
	    		out.write(buf, 0, len);
	    	}
			
			in.close();
			out.flush();
			out.close();
			
			}
			finally
			{
				out.close();
			}
			}
			finally
			{
				in.close();
			}
		}
		catch(FileNotFoundException nf)
		{
			Logger.log("FileFunctions:copyFile:FileNotFoundException:" + nf.toString(), 1);
		}
		catch(Exception ex)
		{
			Logger.log("FileFunctions:copyFile:Exception:" + ex.toString(), 1);
		}
	}
}
