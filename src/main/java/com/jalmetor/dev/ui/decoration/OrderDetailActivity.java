/*
 * Loads and shows one order. initView prints the number from the orderGroupNumber extra. initValue
 * posts request 22006 to apiPay.action with that number, and onSuccess parses the returned data
 * into OrderModel.OrderInfo and fills in the name, status, amount, date and item lines. Request
 * code 100 is the only one sent, so neither callback branches on the code.
 */
package com.jalmetor.dev.ui.decoration;

import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.ReqBase;
import com.jalmetor.dev.bean.ReqHead;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.ui.newmine.mvp.OrderModel;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情: 按订单号 (orderGroupNumber) 向服务器取订单 (apiPay.action 22006), 显示名称、状态、金额和各项内容
 */
public class OrderDetailActivity extends BaseActivity {

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_order_detail;
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_order_number)).setText(getString(R.string.order_no, getIntent().getStringExtra("orderGroupNumber")));
	}

	@Override
	public void initValue() {
		// The body is a JSON object holding only orderGroupNumber, wrapped with a header that
		// carries transaction code 22006.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("orderGroupNumber", getIntent().getStringExtra("orderGroupNumber"));
		ReqBase req = new ReqBase();
		req.setHeader(new ReqHead("22006"));
		req.setBody(JsonUtil.Map2JsonObj(map));
		httpPost(100, "apiPay.action", req, true);
	}

	@Override
	public void bindListener() {
	}

	@Override
	public <T> void onSuccess(int requestCode, T result) {
		// The body's data field is turned back into text and parsed with JsonUtil; "%%" in the
		// order name becomes a line break, so "A%%B" shows on two lines.
		OrderModel.OrderInfo order = JsonUtil.fromJson(((ReqBase) result).getBody().get("data").toString(), OrderModel.OrderInfo.class);
		((TextView) findViewById(R.id.tv_order_name)).setText(order.getOrderName().replaceAll("%%", "\n"));
		((TextView) findViewById(R.id.tv_order_status)).setText(order.getOrderStatusName());
		((TextView) findViewById(R.id.tv_order_amount)).setText(getString(R.string.price, order.getOrderAllAmount()));
		((TextView) findViewById(R.id.tv_order_date)).setText(order.getCreateDate());
		// Each entry becomes one line "content  xN", and "%%" inside the content becomes a space:
		// content "Tile%%White" with number 3 gives "Tile White  x3". The final trim drops the
		// last newline.
		StringBuilder items = new StringBuilder();
		for (OrderModel.OrderInfo.PayOrderEntity entity : order.getPayOrderEntityList()) {
			items.append(entity.getOrderContent().replaceAll("%%", " ")).append("  x").append(entity.getNumber()).append('\n');
		}
		((TextView) findViewById(R.id.tv_order_items)).setText(items.toString().trim());
	}

	@Override
	public <T> void onFailed(int requestCode, T result) {
		// When the result is a ReqBase, its header's retMessage is shown; any other result type
		// shows the net_exception text.
		ToastUtil.showShortToast(result instanceof ReqBase ? ((ReqBase) result).getHeader().getRetMessage() : getString(R.string.net_exception));
	}
}
