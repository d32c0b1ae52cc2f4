/*
 * Detail response: a BaseBean envelope around one PositionInfo. When its data is null, the detail
 * screen shows the envelope's message instead of a list.
 */
package com.jalmetor.dev.xhnlp;

import com.jalmetor.dev.bean.BaseBean;

public class PositionDetailModel extends BaseBean {
    private PositionInfo data;

    public PositionInfo getData() {
        return data;
    }

    public void setData(PositionInfo data) {
        this.data = data;
    }
}
