/*
 * Response bean whose data field is a string-to-string ArrayMap, null until set;
 * Presenter.getDemand hands the whole bean to a DemandView.
 */
package com.jalmetor.dev.ui.newmine.mvp;

import android.util.ArrayMap;

import com.jalmetor.dev.bean.BaseBean;

public class DemandModel extends BaseBean {


    private ArrayMap<String, String> data;

    public ArrayMap<String, String> getData() {
        return data;
    }

    public void setData(ArrayMap<String, String> data) {
        this.data = data;
    }
}
