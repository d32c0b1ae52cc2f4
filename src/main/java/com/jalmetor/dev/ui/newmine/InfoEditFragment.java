/*
 * Edits the current user's nickname and introduction. The fields start from the UserInfo held in
 * AppContext. Save sends the id, nickname and introduction through MineService.updateUserInfo on
 * the io scheduler and handles the reply on the main thread. On status 0 the same UserInfo object
 * is updated and saved locally, an UploadOkEvent is posted, and the fragment dismisses itself;
 * that event is what EditPersonalInfoActivity waits for before closing with RESULT_OK.
 */
package com.jalmetor.dev.ui.newmine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.UserInfoEditResult;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.eventbus.Events;
import com.jalmetor.dev.eventbus.UploadOkEvent;
import com.jalmetor.dev.retrofit.RetrofitServiceManager;
import com.jalmetor.dev.ui.loginmvp.UserModel;
import com.jalmetor.dev.ui.newmine.service.MineService;
import com.jalmetor.dev.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 编辑资料: 改昵称和个人简介, 保存到服务器 (updateUserInfo) 后更新本地资料并让个人信息页重新加载
 */
public class InfoEditFragment extends DialogFragment {

	private EditText et_nickname, et_introduce;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_info_edit, container, false);
		// Captured once per view; the save handler changes this object in place before passing it
		// to setLocalUser.
		final UserModel.UserInfo user = AppContext.getInstance().getUserInfo();
		et_nickname = (EditText) view.findViewById(R.id.et_edit_nickname);
		et_introduce = (EditText) view.findViewById(R.id.et_edit_introduce);
		et_nickname.setText(user.getNickName());
		et_introduce.setText(user.getIntroduce());
		view.findViewById(R.id.tv_edit_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String nickName = et_nickname.getText().toString().trim();
				// Only the nickname is required; an empty introduction is still sent, as an empty
				// string.
				if (nickName.length() == 0) {
					ToastUtil.showShortToast("请填写昵称");
					return;
				}
				ArrayMap<String, String> map = new ArrayMap<String, String>();
				map.put("id", String.valueOf(user.getId()));
				map.put("nickName", nickName);
				final String introduce = et_introduce.getText().toString().trim();
				map.put("introduce", introduce);
				RetrofitServiceManager.getInstance().create(MineService.class).updateUserInfo(map)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<UserInfoEditResult>() {
							@Override
							public void accept(UserInfoEditResult result) throws Exception {
								ToastUtil.showShortToast(result.getMessage());
								if (result.getStatus() == 0) {
									user.setNickName(nickName);
									user.setIntroduce(introduce);
									AppContext.getInstance().setLocalUser(user);
									UploadOkEvent event = new UploadOkEvent();
									// The event is flagged as a profile update and posted only
									// after the local copy has been saved.
									event.setUpdateUserAvantar(true);
									Events.post(event);
									// Allows state loss because the reply can arrive after the
									// host has saved its state, where plain dismiss would throw.
									dismissAllowingStateLoss();
								}
							}
						}, new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) throws Exception {
								ToastUtil.showShortToast(getString(R.string.net_exception));
							}
						});
			}
		});
		return view;
	}
}
