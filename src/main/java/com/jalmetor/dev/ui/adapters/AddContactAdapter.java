/*
 * Binds each ContactBean to one item_add_contact row, showing its display name and phone number;
 * row reuse and view lookup come from CommonAdapter and ViewHolder.
 */
package com.jalmetor.dev.ui.adapters;

import android.content.Context;

import com.jalmetor.dev.R;
import com.jalmetor.dev.model.ContactBean;

import java.util.List;

/**
 * 手机通讯录联系人列表: 姓名和号码
 */
public class AddContactAdapter extends CommonAdapter<ContactBean> {

    public AddContactAdapter(Context context, List<ContactBean> datas) {
        super(context, R.layout.item_add_contact, datas);
    }

    @Override
    public void convert(ViewHolder viewHolder, ContactBean item) {
        viewHolder.setText(R.id.contact_display_name, item.getDisplayName());
        viewHolder.setText(R.id.contact_phone, item.getPhoneNum());
    }
}
