/*
 * Static, process-wide slots for home data; HomePresenter stores each loaded HomeWrap in homeWrap.
 */
package com.jalmetor.dev.home.datacache;

import com.jalmetor.dev.home.model.HomeWrap;
import com.jalmetor.dev.home.model.TabModel;

public class HomeDataCache {

    public static HomeWrap homeWrap;

    public static TabModel tabModel;
}
