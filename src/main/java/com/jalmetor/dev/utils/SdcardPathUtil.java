/*
 * Gives the external storage directory path, returning filepath, captured at class load, when the
 * directory's File length reads as zero.
 */
package com.jalmetor.dev.utils;

import android.os.Environment;

import java.io.File;

public class SdcardPathUtil {
public static String filepath= Environment.getExternalStorageDirectory().getPath();
	
	public static String getExternalSDRoot(){
		System.getenv();
        	return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	public static String getPath(){
		if(getExternalSDRoot()!=null){
			File file = new File(getExternalSDRoot());
			if(file.length()!=0){
				return getExternalSDRoot();
			}
		}
		return filepath;
	}
}
