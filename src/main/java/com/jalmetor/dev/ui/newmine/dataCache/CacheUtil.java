/*
 * Holds one public static person-info value that any code can replace; it is null until assigned.
 */
package com.jalmetor.dev.ui.newmine.dataCache;

import com.jalmetor.dev.ui.newmine.mvp.UserInfo;

public class CacheUtil {

   public static UserInfo.PersonInfo personInfo;
}
