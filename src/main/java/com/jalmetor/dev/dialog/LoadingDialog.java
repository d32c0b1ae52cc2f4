/*
 * Builds an indeterminate ProgressDialog with the base loading text as this fragment's dialog. The
 * back key can cancel it, while touches outside its window are ignored.
 */
package com.jalmetor.dev.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.jalmetor.dev.R;

public class LoadingDialog extends RedDialogFragment {

    @Override
    @NonNull
    public Dialog onCreateDialog( Bundle savedInstanceState ) {
        ProgressDialog progressDialog = new ProgressDialog( getActivity() );
        progressDialog.setMessage( getString( R.string.base_loading ) );
        progressDialog.setIndeterminate( true );
        progressDialog.setCancelable( true );
        progressDialog.setCanceledOnTouchOutside( false );

        return progressDialog;
    }
}
