/*
 * Shows the contacts fragment in user-selection mode inside the content container of its layout. A
 * new fragment is added on each creation, and the activity reads no intent extras and returns no
 * result.
 */
package com.jalmetor.dev.ui.activitys.contacts;

import android.os.Bundle;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseFragmentActivity;
import com.jalmetor.dev.ui.fragments.contacts.FragmentContacts;

public class ContactsActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_main_layout);
		FragmentContacts contacts = new FragmentContacts();
		contacts.isSelectUser=true;
		getSupportFragmentManager().beginTransaction().add(R.id.content, contacts).commit();
	}
}
