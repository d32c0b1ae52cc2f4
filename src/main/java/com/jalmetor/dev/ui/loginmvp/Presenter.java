/*
 * Runs login requests from LoginService and hands the results to the attached View on the main
 * thread. Each public method creates a service from RetrofitServiceManager and passes the call's
 * Observable to call. That method subscribes on the io scheduler and observes on the main thread.
 * Both the result path and the error path check view first, so nothing reaches the screen before
 * attach, and anything still in flight after detach is silenced.
 */
package com.jalmetor.dev.ui.loginmvp;

import com.jalmetor.dev.bean.BaseBean;
import com.jalmetor.dev.retrofit.RetrofitServiceManager;
import com.jalmetor.dev.ui.loginService.LoginService;
import com.jalmetor.dev.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录页的请求 (LoginService): 在 io 线程请求, 主线程交给页面; detach 之后到达的结果丢弃
 */
public class Presenter {

	private View view;

	public void attach(View view) {
		this.view = view;
	}

	public void detach() {
		view = null;
	}

	private LoginService service() {
		return RetrofitServiceManager.getInstance().create(LoginService.class);
	}

	/**
	 * Only status 0 reaches the View; any other status shows the server message as a toast, and
	 * the View hears nothing.
	 */
	public void getValiCode(String phone) {
		call(service().getValiCode(phone), new Consumer<BaseBean>() {
			@Override
			public void accept(BaseBean bean) {
				if (bean.getStatus() == 0) {
					view.getValiCode(bean);
				} else {
					ToastUtil.showShortToast(bean.getMessage());
				}
			}
		});
	}

	/**
	 * Unlike getValiCode, the three login calls pass every reply to the View whatever its status,
	 * leaving the status check to the View.
	 */
	public void doPhoneLogin(String phone, String validateCode, String longitude, String latitude) {
		call(service().onPhoneLogin(phone, validateCode, longitude, latitude), new Consumer<UserModel>() {
			@Override
			public void accept(UserModel model) {
				view.doPhoneSuccess(model);
			}
		});
	}

	public void doQQLogin(String openId, String longitude, String latitude, String sex, String nickName, String picUrl) {
		call(service().onQQLogin(openId, longitude, latitude, sex, nickName, picUrl), new Consumer<UserModel>() {
			@Override
			public void accept(UserModel model) {
				view.doQQSuccess(model);
			}
		});
	}

	public void doWeChatLogin(String openId, String longitude, String latitude, String sex, String nickName,
			String picUrl, String unionid) {
		call(service().onWeChatLogin(openId, longitude, latitude, sex, nickName, picUrl, unionid), new Consumer<UserModel>() {
			@Override
			public void accept(UserModel model) {
				view.doWeChatSuccess(model);
			}
		});
	}

	/**
	 * Both consumers read view at delivery time on the main thread, so a reply that arrives after
	 * detach is dropped without calling onResult or doOnFail.
	 */
	private <T> void call(Observable<T> observable, final Consumer<T> onResult) {
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<T>() {
					@Override
					public void accept(T result) throws Exception {
						if (view != null) {
							onResult.accept(result);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						if (view != null) {
							view.doOnFail();
						}
					}
				});
	}
}
