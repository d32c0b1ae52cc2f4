/*
 * A dialog that asks for a name and phone number and hands them to a Click callback. The
 * constructor inflates the form, wires the close and commit buttons to onClick and sizes the
 * window to 80% of the screen width. Commit is forwarded only when both fields pass Tool.isEmpty
 * as non-empty; otherwise a short toast is shown. Neither path dismisses the dialog here, so the
 * callback decides.
 */
package com.jalmetor.dev.views;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;

public class WenXiuDialog extends Dialog implements View.OnClickListener{

	private Click click;

	private Context context ;

	private EditText et_name ;

	private EditText et_phone ;
	
	private TextView tv_close ;
	
	private TextView tv_commit ;
	
	public WenXiuDialog(Context context, Click click) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.click = click;
		init();
	}

	public void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_wenxiu, null);

		setContentView(view);
        
        //初始化控件
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        tv_close = (TextView) view.findViewById(R.id.tv_close);
        tv_commit = (TextView) view.findViewById(R.id.tv_commit);
        
        tv_close.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        
        /************ 以下属性设置对话框的宽度 *************/
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // A 1080 px wide screen gives 864 px; the int cast truncates any fraction.
        lp.width = (int) (d.widthPixels * 0.8);     // 宽度为屏幕宽度的80%
        // 应用到Window窗口中
        dialogWindow.setAttributes(lp);
	}

	public interface Click{
		void commit(String name, String phone);
		
		void close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			// Both fields are read fresh at click time, so any edit made before tapping commit is
			// included.
			if (Tool.isEmpty(et_name.getText().toString()) ||
					Tool.isEmpty(et_phone.getText().toString())) {
				ToastUtil.showShortToast("请填写完整信息");
			} else {
				click.commit(et_name.getText().toString(), et_phone.getText().toString());
			}
			break;
		case R.id.tv_close:
			// Close only forwards to the callback and leaves any dismissal to the Click
			// implementation.
			click.close();
			break;
		default:
			break;
		}
	}
}
