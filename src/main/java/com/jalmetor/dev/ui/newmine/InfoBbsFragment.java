/*
 * Shows another user's forum posts in a RecyclerView. The user id comes from the fragment
 * arguments in onCreate, the list and adapter are built in onViewCreated, and the Presenter
 * request started there answers through showData or faild. The Presenter is attached in onCreate
 * and detached in onDestroy.
 */
package com.jalmetor.dev.ui.newmine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.newmine.adapter.BbsAdapter;
import com.jalmetor.dev.ui.newmine.mvp.BbsView;
import com.jalmetor.dev.ui.newmine.mvp.Presenter;
import com.jalmetor.dev.ui.newmine.mvp.UserBbsModel;
import com.jalmetor.dev.utils.ToastUtil;

public class InfoBbsFragment extends Fragment implements BbsView{
    private Presenter mPresenter;
    private BbsAdapter mBbsAdapter;

    /**
     * Id of the user whose posts are listed, read from the "otherId" argument; getArguments() must
     * be set before onCreate runs.
     */
    private int otherId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter =new Presenter();
        mPresenter.attach(this);
        otherId = getArguments().getInt("otherId");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info_bbs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        RecyclerView mRecycleView = (RecyclerView) view.findViewById(R.id.recycle_view);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mBbsAdapter = new BbsAdapter(getContext(), otherId);
        mRecycleView.setAdapter(mBbsAdapter);

        getData();
    }

    private void getData() {
        // Called from onViewCreated after the adapter exists, because showData writes into it.
        mPresenter.getData(otherId, 5, 1, 0);
    }

    @Override
    public void showData(UserBbsModel userBbsModel) {
        // Status 0 with non-null data fills the adapter; any other reply shows the server's
        // message instead.
        if (userBbsModel.getStatus() == 0 && userBbsModel.getData() != null) {
            mBbsAdapter.setData(userBbsModel.getData());
        } else {
            ToastUtil.showShortToast(userBbsModel.getMessage());
        }
    }

    @Override
    public void faild() {
        // Network failures show a fixed string resource rather than a server message.
        ToastUtil.showShortToast(getString(R.string.net_exception));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detach();
    }
}
