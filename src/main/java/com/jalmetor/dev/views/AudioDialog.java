/*
 * Shows the audio_dialog layout in a dialog themed by MyDialogStyleBottom2, with the window sized
 * in onCreate to wrap its content in both directions.
 */
package com.jalmetor.dev.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.jalmetor.dev.R;

public class AudioDialog extends Dialog{
	public AudioDialog(Context context) {
		super(context, R.style.MyDialogStyleBottom2);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.audio_dialog);
		Window window =  this.getWindow();  
		// Both dimensions wrap, so the window is only as large as the inflated layout needs.
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);  
	}
}
