/*
 * Base class for the main tab fragments. It holds the root view that subclasses inflate and the
 * attached context, and it can show a cancellable loading spinner.
 */
package com.jalmetor.dev.ui.fragments.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalmetor.dev.R;

/**
 * 首页各标签页的基类
 */
public class BaseFragment extends Fragment {

    /**
     * 子类在onCreateView里填充的根布局
     */
    protected View layout_view;

    /** 所在的Activity, onAttach时设置 */
    protected Context ctx;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // ctx is set when the fragment attaches, so it is null before onAttach.
        ctx = context;
    }

    /**
     * 显示"正在加载"对话框
     */
    protected ProgressDialog showSpinnerDialog() {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(true);
        dialog.setMessage(getString(R.string.chat_utils_hardLoading));
        // The dialog is shown only while the activity is not finishing, so no window is attached
        // to a closing activity. It is returned either way, so the caller can dismiss it.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
