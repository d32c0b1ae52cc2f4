/*
 * Reads typed values out of an org.json JSONObject. When the object is null, the key is absent or
 * JSON null, or the value can't be read as the type, it returns a fallback: null, false, 0, 0.0 or
 * a caller default. validStringIsNull also runs text through decodeURL, which unescapes HTML twice
 * and then URL-decodes. The remaining helpers wrap URLEncoder and URLDecoder with UTF-8 and
 * swallow the encoding exception.
 */
package com.jalmetor.dev.utils;

import android.text.Html;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/** 
     * 读取字符串字段，不含http://的值做URL解码
     */  
    public static String validStringIsNull(JSONObject obj, String soString) throws JSONException {  
        String str = null; 
        if (null != obj && !obj.isNull(soString)) {  
            str = obj.getString(soString);  
            if(str!=null&&!str.contains("http://")){
            	return decodeURL(str);  
            }
        } 
        return str;  
    }  
      
    
    public static String validStringIsNullNoDecode(JSONObject obj, String soString) throws JSONException {  
        String str = null; 
        if (null != obj && !obj.isNull(soString)) {  
            str = obj.getString(soString);  
        } 
        return str;  
    }  
    
    public static boolean validBooleanIsNull(JSONObject obj, String soString) {  
        boolean boo = false;  
        if (null != obj && !obj.isNull(soString)) {  
            try {  
                boo = obj.getBoolean(soString);  
            } catch (JSONException e) {  
                boo = false;  
            }  
        }  
        return boo;  
    }  
    
    public static double validDoubleIsNull(JSONObject obj, String soString) {  
        double doub = 0.0;  
        if (null != obj && !obj.isNull(soString)) {  
            try {  
                doub = obj.getDouble(soString);  
            } catch (JSONException e) {  
                doub = 0.0;  
            }  
        }  
        return doub;  
    }  
      
    /**
     * A value that is present but not an int, e.g. "abc", ends up 0 through the caught
     * JSONException, the same as a missing key.
     */
    public static int validIntIsNull(JSONObject obj, String soString) {  
        int num = 0;  
        if (null != obj && !obj.isNull(soString)) {  
            try {  
                num = obj.getInt(soString);  
            } catch (JSONException e) {  
                num = 0;  
            }  
        }  
        return num;  
    }  
    
    /**
     * Same as the two-argument form, but optDefault replaces 0 for missing, JSON null or
     * unreadable values.
     */
    public static int validIntIsNull(JSONObject obj, String soString,int optDefault) {  
        int num = optDefault;  
        if (null != obj && !obj.isNull(soString)) {  
            try {  
                num = obj.getInt(soString);  
            } catch (JSONException e) {  
                num = optDefault;  
            }  
        }  
        return num;  
    }  
      
    /**
     * True only for non-null text that isn't blank after trimming and isn't exactly "null"; "  "
     * and "null" both give false.
     */
    public static boolean checkStringIsNull(String str){  
        return str != null && !"".equals(str.trim())&&!"null".equals(str);  
    }
    
	public static String decodeURL(String str){  
        String returnStr = "";  
        try {  
        	// Unescapes HTML entities twice so that doubly escaped text such as "&amp;lt;" ends up
        	// as "<".
        	returnStr = Html.fromHtml(Html.fromHtml(str).toString()).toString();
                
            // Each '%' becomes '%25' first, so the decoder turns it back into a literal '%'
            // instead of reading an escape; e.g. "a%41+b" becomes "a%2541+b" and then "a%41 b", so
            // in effect only '+' turns into a space.
            returnStr = URLDecoder.decode(returnStr.replaceAll("%", URLEncoder.encode("%")), "UTF-8");  
              
        } catch (UnsupportedEncodingException e) {  
            e.printStackTrace();  
        } 
          
        return returnStr;  
    }  
    
    public static String decode(String str){  
        String returnStr = "";  
        try {  
             
            returnStr = URLDecoder.decode(str, "UTF-8");  
              
        } catch (UnsupportedEncodingException e) {  
            e.printStackTrace();  
        }  
          
        return returnStr;  
    }  
      
   public static String encodeURL(String str){  
        String returnStr = "";  
        try {  
            returnStr = URLEncoder.encode(str,"UTF-8");
        } catch (UnsupportedEncodingException e) {  
            e.printStackTrace();  
        }  
          
        return returnStr;  
    }  
   
   /**
	 * 编码URL
	 * 
	 * @param str 待编码字符串
	 */  
	public static String encode(String str ){
		if(str!=null)
		   try {
		   	  str=URLEncoder.encode(str,"utf-8");
		   } catch (UnsupportedEncodingException e) {
				
		   }
		// Null comes back as null; if the charset were rejected, the input would be returned
		// unencoded.
		return str;
	}
}
