/*
 * Pays an order group with Alipay in three steps. initView reads the serialized order from the
 * MkPayOrders extra and shows its name and total, the Alipay button posts a 22000 request to
 * apiPay.action, and onSuccess hands the returned data string to PayTask on a worker thread. The
 * result comes back on the main looper: status "9000" shows a toast, sets RESULT_OK and closes,
 * and anything else keeps the screen open with a not-done message.
 */
package com.jalmetor.dev.ui.product;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.PayOrderGroupEntity;
import com.jalmetor.dev.bean.PayResult;
import com.jalmetor.dev.bean.ReqBase;
import com.jalmetor.dev.bean.ReqHead;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付方式: 显示待付订单 (MkPayOrders), 选支付宝后向服务器取支付参数 (apiPay.action 22000) 交给支付宝付款;
 * 付款成功返回 RESULT_OK
 */
public class PayStyleActivity extends BaseActivity {

	private PayOrderGroupEntity mOrder;
	private TextView tv_pay_result;

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_pay_style;
	}

	@Override
	public void initView() {
		// The extra must be present; the next lines dereference mOrder and its order name, and
		// "%%" in the name is shown as a line break.
		mOrder = (PayOrderGroupEntity) getIntent().getSerializableExtra("MkPayOrders");
		((TextView) findViewById(R.id.tv_pay_name)).setText(mOrder.getOrderName().replaceAll("%%", "\n"));
		((TextView) findViewById(R.id.tv_pay_amount)).setText(getString(R.string.price, String.valueOf(mOrder.getOrderAllAmount())));
		tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);
	}

	@Override
	public void initValue() {
	}

	@Override
	public void bindListener() {
		findViewById(R.id.tv_pay_alipay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The body carries the user id, order group number and total (as a string);
				// payType 1 and clientType 0 are sent as given.
				Map<String, Object> record = new HashMap<String, Object>();
				record.put("userId", AppContext.getInstance().getUserInfo().getUserId());
				record.put("orderGroupNumber", mOrder.getOrderGroupNumber());
				record.put("payType", 1);
				record.put("clientType", 0);
				record.put("orderAmount", String.valueOf(mOrder.getOrderAllAmount()));
				ReqBase req = new ReqBase();
				req.setHeader(new ReqHead("22000"));
				req.setBody(JsonUtil.Map2JsonObj(record));
				// Request code 100 is not checked in onSuccess, so any success result there is
				// treated as this pay response.
				httpPost(100, "apiPay.action", req);
			}
		});
	}

	@Override
	public <T> void onSuccess(int requestCode, T result) {
		// Expects body.data to hold the order string for PayTask; pay() runs synchronously, so it
		// is called on a new thread rather than the main one.
		final String orderInfo = ((ReqBase) result).getBody().get("data").getAsString();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String answer = new PayTask(PayStyleActivity.this).pay(orderInfo, true);
				// Posting back keeps the view update, setResult and finish on the main thread.
				main.post(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.equals(new PayResult(answer).getResultStatus(), "9000")) {
							ToastUtil.showShortToast("支付成功");
							setResult(RESULT_OK);
							finish();
						} else {
							tv_pay_result.setText(R.string.pay_not_done);
						}
					}
				});
			}
		}).start();
	}

	@Override
	public <T> void onFailed(int requestCode, T result) {
		// Server errors arrive as ReqBase and show the header message; any other failure shows the
		// generic network text.
		ToastUtil.showShortToast(result instanceof ReqBase ? ((ReqBase) result).getHeader().getRetMessage() : getString(R.string.net_exception));
	}
}
