/*
 * Shows every position name in a four-column grid and opens the detail screen for the one tapped.
 * onCreate attaches itself to an XhnPresenter and requests the list. The presenter answers with
 * showData or onFaild on the main thread, and a non-empty list goes to ItemAdapter. Each cell
 * passes its position's id and displayed name to XhnPDetailActivity.
 */
package com.jalmetor.dev.xhnlp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.base.RedBaseActivity;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.InviteFriendDialog;

import java.util.List;

public class XhnPNamelistActivity extends RedBaseActivity implements View.OnClickListener, XhnPNameListView {
    private RecyclerView mRecyclerview;
    private XhnPresenter mPresenter;

    /**
     * Plain launch that puts a new list screen on top of the task.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, XhnPNamelistActivity.class);
        context.startActivity(intent);
    }

    /**
     * Launch used from the detail screen. FLAG_ACTIVITY_CLEAR_TOP closes the activities above an
     * existing list screen in the task instead of stacking another copy.
     */
    public static void startNewActivity(Context context) {
        Intent intent = new Intent(context, XhnPNamelistActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_detail_xhnlp);
        findViewById(R.id.back_tv).setOnClickListener(this);
        findViewById(R.id.share_iv).setOnClickListener(this);
        mRecyclerview = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerview.setLayoutManager(new GridLayoutManager(this, 4));
        // Draws 2 px gaps between cells: every cell gets 2 px below, and 2 px on its left unless
        // it is in the first column. Only the first row gets 10 px on top. For example, position 4
        // starts row two and gets left 0 and top 0, while position 5 gets left 2.
        mRecyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 2;
                outRect.left = 2;
                int posi = parent.getChildLayoutPosition(view);
                if (posi % 4 == 0)
                    outRect.left = 0;
                if (posi < 4) {
                    outRect.top = 10;
                } else {
                    outRect.top = 0;
                }

            }
        });
        // Tells the RecyclerView that adapter changes do not change its own size.
        mRecyclerview.setHasFixedSize(true);
        mPresenter = new XhnPresenter();
        mPresenter.attach(this);
        // The request goes out after attaching so the reply can reach this view. showData or
        // onFaild hides the spinner again.
        mPresenter.getPNameList();
        showLoadingProgress();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.share_iv:
                InviteFriendDialog dialog = new InviteFriendDialog(this, "https://h5.app.example/view/xhn/main.html"
                        , getString(R.string.xhnlp_share_title), getString(R.string.xhnlp_share_subtitle)
                        , "https://img.app.example/share-icon", "", 26);
                dialog.show();
                break;
            case R.id.back_tv:
                finish();
                break;
        }
    }

    @Override
    public void onFaild() {
        hideLoadingProgress();
        ToastUtil.showShortToast(getString(R.string.net_exception));
    }

    @Override
    public void showData(PositionNameModel positionNameModel) {
        hideLoadingProgress();
        // A null or empty list counts as no data, and the server's message is shown instead.
        if (positionNameModel.getData() != null && positionNameModel.getData().size() > 0) {
            mRecyclerview.setAdapter(new ItemAdapter(positionNameModel.getData(), this));
        } else {
            ToastUtil.showShortToast(positionNameModel.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching makes the presenter drop a reply that arrives after this screen is gone.
        if (mPresenter != null) mPresenter.detach();
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<PositionInfo> mPNames;
        private Context mContext;
        private int mHeight;

        public ItemAdapter(List<PositionInfo> pNames, Context context) {
            mPNames = pNames;
            mContext = context;
            // Cell height is a quarter of the screen width, so 1080 px gives 270 px and the cells
            // come out about as tall as a column is wide.
            mHeight = ScreenUtil.SCREEN_WIDTH / 4;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VHItme(LayoutInflater.from(mContext).inflate(R.layout.position_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof VHItme) {
                PositionInfo positionInfo = mPNames.get(position);
                // The name already carries the break before "(" from getPositionName, so the
                // bracketed part shows on its own line. The same text goes to the detail screen,
                // which removes the break again.
                final String positionN = positionInfo.getPositionName();
                ((VHItme) holder).mNameTV.setText(positionN);
                final int id = positionInfo.getId();
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XhnPDetailActivity.startActivity(mContext, id, positionN);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mPNames == null ? 0 : mPNames.size();
        }

        class VHItme extends RecyclerView.ViewHolder {
            private TextView mNameTV;

            public VHItme(View itemView) {
                super(itemView);
                mNameTV = (TextView) itemView.findViewById(R.id.name_tv);
                // Setting the height on the inflated layout params before the first layout makes
                // every cell mHeight tall, whatever the layout file says.
                mNameTV.getLayoutParams().height = mHeight;
            }
        }
    }


}
