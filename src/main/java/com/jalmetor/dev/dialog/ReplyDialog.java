/*
 * Shows a bottom-anchored dialog where a user writes a comment on a shop and picks a one-to-five
 * star rating, then sends both through PhotoEService.addComment. getInstance packs shopId,
 * parentId and pageSize into the arguments, and onCreate reads them back. onViewCreated wires the
 * text field, the five star views and the send button to this fragment's click handler. A
 * successful reply closes the dialog and passes the returned comment data on as a
 * CommentResultEvent. A failure shows a network toast and leaves the dialog open, so the text can
 * be sent again.
 */
package com.jalmetor.dev.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.eventbus.CommentResultEvent;
import com.jalmetor.dev.eventbus.Events;
import com.jalmetor.dev.photoelectricCop.mvp.AllCommentModel;
import com.jalmetor.dev.photoelectricCop.service.PhotoEService;
import com.jalmetor.dev.retrofit.RetrofitServiceManager;
import com.jalmetor.dev.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ReplyDialog extends RedDialogFragment implements View.OnClickListener {
    /**
     * These request parameters are set only from the argument bundle and are forwarded unchanged
     * to addComment on each submit.
     */
    private int shopId;
    private int parentId;
    private int pageSize;
    private TextView mSendTV;
    private TextView mCountTV;
    private EditText mContentTV;
    private TextView mStarOneTV;
    private TextView mStarTwoTV;
    private TextView mStarThreeTV;
    private TextView mStarFourTV;
    private TextView mStarFiveTV;
    /**
     * Holds the rating sent with the comment. It starts at 5 in onViewCreated and afterwards
     * changes only through doStarUI, so it holds 1 to 5 once the view exists.
     */
    private int mStarCount;

    /**
     * Use this factory instead of the constructor. The values travel in the argument bundle, so
     * they are still there if the system recreates the fragment, and onCreate reads them back.
     */
    public static ReplyDialog getInstance( int shopId , int parentId , int pageSize ) {
        ReplyDialog replyDialog = new ReplyDialog();
        Bundle bundle = new Bundle();
        bundle.putInt( "shopId", shopId );
        bundle.putInt( "parentId", parentId );
        bundle.putInt( "pageSize", pageSize );
        replyDialog.setArguments( bundle );
        return replyDialog;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Sets adjust-pan on the host activity's window, not on the dialog's, so the keyboard pans
        // that window instead of resizing it.
        getActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );
        // setStyle has to run here, before onCreateDialog builds the dialog, for the frameless
        // bottom theme to take effect.
        setStyle( STYLE_NO_FRAME , R.style.Theme_Dialog_Bottom );
        Bundle bundle = getArguments();
        // Without arguments, as when the constructor is called directly, all three ids stay 0.
        if ( bundle != null ) {
            shopId = bundle.getInt( "shopId" );
            parentId = bundle.getInt( "parentId" );
            pageSize = bundle.getInt( "pageSize" );
        }

    }

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater , @Nullable ViewGroup container , @Nullable Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.reply_dialog , container , false );
    }

    @Override
    public void onViewCreated( @NonNull View view , @Nullable Bundle savedInstanceState ) {
        super.onViewCreated( view , savedInstanceState );
        // These lookups assume reply_dialog contains every one of these ids. A missing one would
        // return null and make the following listener call throw.
        mSendTV = (TextView) view.findViewById( R.id.send_tv );
        mSendTV.setOnClickListener( this );
        mCountTV = (TextView) view.findViewById( R.id.count_tv );
        mContentTV = (EditText) view.findViewById( R.id.content_tv );
        mContentTV.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence charSequence , int start , int count , int after ) {

            }

            @Override
            public void onTextChanged( CharSequence s , int start , int before , int count ) {

            }

            @Override
            public void afterTextChanged( Editable editable ) {
                // Runs after every edit. For example, typing "abc" gives len 3, which enables send
                // and formats 3 into the count string, and clearing the field disables send again.
                int len = editable.length();
                mSendTV.setEnabled( len > 0 );
                mCountTV.setText( getString( R.string.count , len ) );
            }
        } );
        mStarFiveTV = (TextView) view.findViewById( R.id.star_five_tv );
        mStarFourTV = (TextView) view.findViewById( R.id.star_four_tv );
        mStarThreeTV = (TextView) view.findViewById( R.id.star_three_tv );
        mStarTwoTV = (TextView) view.findViewById( R.id.star_two_tv );
        mStarOneTV = (TextView) view.findViewById( R.id.star_one_tv );
        mStarFiveTV.setOnClickListener( this );
        mStarFourTV.setOnClickListener( this );
        mStarThreeTV.setOnClickListener( this );
        mStarTwoTV.setOnClickListener( this );
        mStarOneTV.setOnClickListener( this );
        // The default rating is set without calling doStarUI, so the stars first look the way the
        // layout inflated them.
        mStarCount = 5;

    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is shown as an embedded view instead of a dialog,
        // and the resize is skipped in that case.
        Dialog dialog = getDialog();
        if ( dialog != null ) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics( dm );
            // Runs on each start, after the dialog and its window exist. It sets the width to the
            // full display width in pixels and lets the height wrap the content.
            dialog.getWindow().setLayout( dm.widthPixels , ViewGroup.LayoutParams.WRAP_CONTENT );

        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {
        // The base dialog is built first, then its window attributes are changed to pin it to the
        // bottom edge. Touching outside it dismisses it.
        Dialog dialog = super.onCreateDialog( savedInstanceState );
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged( lp );
        dialog.setCanceledOnTouchOutside( true );

        return dialog;
    }

    @Override
    public void onClick( View v ) {
        // One listener serves six views and dispatches on the view id. Any other id is ignored.
        int id = v.getId();
        if ( id == R.id.send_tv ) {
            submit();
        } else if ( id == R.id.star_one_tv ) {
            doStarUI( 1 );
        } else if ( id == R.id.star_two_tv ) {
            doStarUI( 2 );
        } else if ( id == R.id.star_three_tv ) {
            doStarUI( 3 );
        } else if ( id == R.id.star_four_tv ) {
            doStarUI( 4 );
        } else if ( id == R.id.star_five_tv ) {
            doStarUI( 5 );
        }
    }

    /**
     * Stores the chosen rating and repaints all five star views. The first starCount views get the
     * filled star text in the highlight colour, and the rest get the empty star in grey. For
     * example, starCount 3 fills stars one to three and empties four and five. A value outside 1
     * to 5 would change mStarCount but leave the stars untouched.
     */
    private void doStarUI( int starCount ) {
        mStarCount = starCount;
        if ( starCount == 1 ) {
            mStarOneTV.setText( R.string.star_one );
            mStarOneTV.setTextColor( getResources().getColor( R.color._E50113 ) );
            mStarTwoTV.setText( R.string.star_empty );
            mStarTwoTV.setTextColor( getResources().getColor( R.color._979797 ) );
            mStarThreeTV.setText( R.string.star_empty );
            mStarThreeTV.setTextColor( getResources().getColor( R.color._979797 ) );
            mStarFourTV.setText( R.string.star_empty );
            mStarFourTV.setTextColor( getResources().getColor( R.color._979797 ) );
            mStarFiveTV.setText( R.string.star_empty );
            mStarFiveTV.setTextColor( getResources().getColor( R.color._979797 ) );
        }else if ( starCount == 2 ){
            mStarOneTV.setText( R.string.star_one );
            mStarOneTV.setTextColor( getResources().getColor( R.color._E50113 ) );
            mStarTwoTV.setText( R.string.star_one );
            mStarTwoTV.setTextColor( getResources().getColor( R.color._E50113 ) );
            mStarThreeTV.setText( R.string.star_empty );
            mStarThreeTV.setTextColor( getResources().getColor( R.color._979797 ) );
            mStarFourTV.setText( R.string.star_empty );
            mStarFourTV.setTextColor( getResources().getColor( R.color._979797 ) );
            mStarFiveTV.setText( R.string.star_empty );
            mStarFiveTV.setTextColor( getResources().getColor( R.color._979797 ) );
        }else if ( starCount == 3 ){
            mStarOneTV.setText( R.string.star_one );
            mStarOneTV.setTextColor( getResources().getColor( R.color._E50113 ) );
            mStarTwoTV.setText( R.string.star_one );
            mStarTwoTV.setTextColor( getResources().getColor( R.color._E50113 ) );
            mStarThreeTV.setText( R.string.star_one );
            mStarThreeTV.setTextColor( getResources().getColor( R.color._E50113 ) );
            mStarFourTV.setText( R.string.star_empty );
            mStarFourTV.setTextColor( getResources().getColor( R.color._979797 ) );
            mStarFiveTV.setText( R.string.star_empty );
            mStarFiveTV.setTextColor( getResources().getColor( R.color._979797 ) );
        }else if ( starCount == 4 ){
            mStarOneTV.setText( R.string.star_one );
            mStarOneTV.setTextColor( getResources().getColor( R.color._E50113 ) );
            mStarTwoTV.setText( R.string.star_one );
            mStarTwoTV.setTextColor( getResources().getColor( R.color._E50113 ) );
            mStarThreeTV.setText( R.string.star_one );
            mStarThreeTV.setTextColor( getResources().getColor( R.color._E50113 ) );
            mStarFourTV.setText( R.string.star_one );
            mStarFourTV.setTextColor( getResources().getColor( R.color._E50113 ) );
            mStarFiveTV.setText( R.string.star_empty );
            mStarFiveTV.setTextColor( getResources().getColor( R.color._979797 ) );
        }else if ( starCount == 5 ){
            mStarOneTV.setText( R.string.star_one );
            mStarOneTV.setTextColor( getResources().getColor( R.color._E50113 ) );
            mStarTwoTV.setText( R.string.star_one );
            mStarTwoTV.setTextColor( getResources().getColor( R.color._E50113 ) );
            mStarThreeTV.setText( R.string.star_one );
            mStarThreeTV.setTextColor( getResources().getColor( R.color._E50113 ) );
            mStarFourTV.setText( R.string.star_one );
            mStarFourTV.setTextColor( getResources().getColor( R.color._E50113 ) );
            mStarFiveTV.setText( R.string.star_one );
            mStarFiveTV.setTextColor( getResources().getColor( R.color._E50113 ) );
        }
    }

    private void submit() {
        // Sends the signed-in user's id, the shop id, the trimmed text, the current rating,
        // parentId, a fixed 1 and pageSize.
        RetrofitServiceManager.getInstance()
                .create( PhotoEService.class )
                .addComment( AppContext.getInstance().getUserInfo().getUserId() ,
                        shopId ,
                        mContentTV.getText().toString().trim() ,
                        mStarCount ,
                        parentId ,
                        1 ,
                        pageSize )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Consumer<AllCommentModel>() {
                    @Override
                    public void accept( AllCommentModel allCommentModel ) throws Exception {
                        // dismissAllowingStateLoss is used because the response can arrive after
                        // the activity has saved its state, when a plain dismiss would throw an
                        // IllegalStateException.
                        dismissAllowingStateLoss();
                        // After the dialog is dismissed, the server's AllCommentModel is wrapped
                        // in a CommentResultEvent and handed to Events.post.
                        Events.post( new CommentResultEvent( allCommentModel ) );
                    }
                } , new Consumer<Throwable>() {
                    @Override
                    public void accept( Throwable throwable ) throws Exception {
                        // isAdded guards getString, which needs the fragment to be attached to an
                        // activity. If the dialog was closed before the error arrives, no toast is
                        // shown.
                        if ( isAdded() ) {
                            ToastUtil.showShortToast( getString( R.string.net_exception ) );
                        }
                    }
                } );

    }
}
