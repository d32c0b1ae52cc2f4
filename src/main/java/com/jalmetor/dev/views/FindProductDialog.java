/*
 * Modal dialog that collects a name and a phone number and hands them to a Click callback, which
 * also handles the close button; the dialog does not dismiss itself, so the callback decides when
 * it goes away.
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

public class FindProductDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private EditText et_name,et_phone;
    private TextView tv_close,tv_commit;
    private Click click;

    public FindProductDialog(Context context,Click click) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.click = click;
        init();
    }

    /**
     * Called from the constructor after the callback is stored. It also sets the window width to
     * 80% of the screen, truncated to int, e.g. 864 px on a 1080 px wide display.
     */
    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_findproduct, null);
        setContentView(view);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        tv_close = (TextView) view.findViewById(R.id.tv_close);
        tv_commit = (TextView) view.findViewById(R.id.tv_commit);
        tv_close.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕分辨率
        lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_close:
                click.close();
                break;
            case R.id.tv_commit:
                // If either field is empty, as judged by Tool.isEmpty, a short toast is shown and
                // the method returns without calling commit.
                if(Tool.isEmpty(et_name.getText().toString()) || Tool.isEmpty(et_phone.getText().toString())){
                    ToastUtil.showShortToast("请填写完整信息");
                    return;
                }
                // Both texts are read again at submit time and passed as typed, without trimming.
                click.commit(et_name.getText().toString(),et_phone.getText().toString());
                break;
        }
    }

    public interface Click{
        void commit(String name,String phone);
        void close();
    }
}
