/*
 * Shows a group-buy event of up to three products with a live countdown, and sends the user on to
 * checkout. initValue requests the event data as code 100. onSuccess stores it in fightGroupsBean,
 * starts two one-second timers and fills the product rows. Each timer posts to its own Handler on
 * the main thread: handler counts startTime down to the start, handler1 counts endTime down to the
 * end, and both write the same hour, minute and second views. The buy-button text doubles as the
 * event state; a purchase either opens a web checkout or first fetches a shop user ID (codes 200,
 * 300, 400) and then opens FightOrderActivity.
 */
package com.jalmetor.dev.ui.mall;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.FightGroupsBean;
import com.jalmetor.dev.bean.FightGroupsProductBean;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.ui.login.NewShopActivity;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 拼团活动
 */

public class FightGroupsActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout mMain;
	private TextView tv_reduce1;
	private TextView tv_reduce2;
	private TextView tv_reduce3;
	private TextView tv_add1;
	private TextView tv_add2;
	private TextView tv_add3;
	private EditText et_content1;
	private EditText et_content2;
	private EditText et_content3;
	private ImageView img_product1;
	private ImageView img_product2;
	private ImageView img_product3;
	private TextView tv_hour;
	private TextView tv_minute;
	private TextView tv_second;
	private TextView tv_enter1;
	private TextView tv_enter2;
	private TextView tv_enter3;
	private TextView tv_productname1;
	private TextView tv_productname2;
	private TextView tv_productname3;
	private TextView tv_price1;
	private TextView tv_price2;
	private TextView tv_price3;
	private TextView tv_eventcontent;
	private ImageView img_shouqing;
	private LinearLayout lin_alllin;
	
	/**
	 * Quantities for products 1 to 3. They start at 1, the minus buttons never take them below 1,
	 * and only the plus and minus buttons change them, so text typed into the et_content boxes is
	 * not read back.
	 */
	private int number1 = 1;
	private int number2 = 1;
	private int number3 = 1;
	
	private String android_extra;
	private ImageView img_fanhui;
	
	/**
	 * Separate timers drive the start and end countdowns. Each is set back to null after cancel,
	 * so a later setTimer call builds a new one, since a cancelled java.util.Timer rejects new
	 * tasks.
	 */
	private Timer timer = null;
	private Timer timer1 = null;
	
	/**
	 * Remaining seconds until the start and the end, read from the event data. The handlers
	 * subtract 1 per tick, and the code treats 0 or less as already reached.
	 */
	private long startTime;
	private long endTime;
	/**
	 * Null until response 100 is parsed; the purchase paths read its product list by index.
	 */
	private FightGroupsBean fightGroupsBean;
	
	/**
	 * Filled from the "msg" field of the 200, 300 or 400 response and passed on to
	 * FightOrderActivity.
	 */
	private String shopuserId;//商城用户ID
	
	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_fightgroup;
	}

	@Override
	public void initView() {
		
		mMain = (LinearLayout) findViewById(R.id.mMain);
		tv_reduce1 = (TextView) findViewById(R.id.tv_reduce1);
		tv_reduce2 = (TextView) findViewById(R.id.tv_reduce2);
		tv_reduce3 = (TextView) findViewById(R.id.tv_reduce3);
		tv_add1 = (TextView) findViewById(R.id.tv_add1);
		tv_add2 = (TextView) findViewById(R.id.tv_add2);
		tv_add3 = (TextView) findViewById(R.id.tv_add3);
		et_content1 = (EditText) findViewById(R.id.et_content1);
		et_content2 = (EditText) findViewById(R.id.et_content2);
		et_content3 = (EditText) findViewById(R.id.et_content3);
		tv_hour = (TextView) findViewById(R.id.tv_hour);
		tv_minute = (TextView) findViewById(R.id.tv_minute);
		tv_second = (TextView) findViewById(R.id.tv_second);
		img_product1 = (ImageView) findViewById(R.id.img_product1);
		img_product2 = (ImageView) findViewById(R.id.img_product2);
		img_product3 = (ImageView) findViewById(R.id.img_product3);
		tv_enter1 = (TextView) findViewById(R.id.tv_enter1);
		tv_enter2 = (TextView) findViewById(R.id.tv_enter2);
		tv_enter3 = (TextView) findViewById(R.id.tv_enter3);
		tv_productname1 = (TextView) findViewById(R.id.tv_productname1);
		tv_productname2 = (TextView) findViewById(R.id.tv_productname2);
		tv_productname3 = (TextView) findViewById(R.id.tv_productname3);
		tv_price1 = (TextView) findViewById(R.id.tv_price1);
		tv_price2 = (TextView) findViewById(R.id.tv_price2);
		tv_price3 = (TextView) findViewById(R.id.tv_price3);
		tv_eventcontent = (TextView) findViewById(R.id.tv_eventcontent);
		img_shouqing = (ImageView) findViewById(R.id.img_shouqing);
		lin_alllin = (LinearLayout) findViewById(R.id.lin_alllin);
		img_fanhui = (ImageView) findViewById(R.id.img_fanhui);
		
		// The product area starts visible and the img_shouqing image hidden; handler1 swaps them
		// once endTime runs out.
		lin_alllin.setVisibility(View.VISIBLE);
		img_shouqing.setVisibility(View.GONE);
	}

	@Override
	public void initValue() {
		//请求数据
		httpGetWithUrltest(100,"https://shop.example/oss/21group.php", false, "");
		
		// The boxes show the starting count of 1 while the event data loads.
		et_content1.setText(number1 + "");
		et_content2.setText(number2 + "");
		et_content3.setText(number3 + "");
	}

	@Override
	public void bindListener() {
		// The activity is the one listener for all ten clickable views and tells them apart by
		// view id in onClick.
		tv_reduce1.setOnClickListener(this);
		tv_reduce2.setOnClickListener(this);
		tv_reduce3.setOnClickListener(this);
		tv_add1.setOnClickListener(this);
		tv_add2.setOnClickListener(this);
		tv_add3.setOnClickListener(this);
		tv_enter1.setOnClickListener(this);
		tv_enter2.setOnClickListener(this);
		tv_enter3.setOnClickListener(this);
		img_fanhui.setOnClickListener(this);
	}

	@Override
	public <T> void onSuccess(int requestCode, T arg0) {
		
		// Request codes: 100 is the event data; 200, 300 and 400 are the shop user ID lookups for
		// products 1, 2 and 3.
		switch (requestCode) {
		case 100:
			Log.e("26262626", arg0.toString());
			// JsonUtil maps the response body to the bean. The timers start only after startTime
			// and endTime are read, since both handlers work from these fields.
			fightGroupsBean = (FightGroupsBean) JsonUtil.jsonToObj(FightGroupsBean.class, arg0.toString());
			startTime = fightGroupsBean.getStart_time();
			endTime = fightGroupsBean.getEnd_time();
			// Both countdowns start together: handler shows the start countdown while startTime >
			// 0, and handler1 takes over the display once startTime reaches 0.
			setTimer();
			setTimer1();
			
			// The code below reads indices 0, 1 and 2; products 2 and 3 are shown only when the
			// list holds them.
			if(fightGroupsBean.getProducts() != null && fightGroupsBean.getProducts().size() != 0){
				
				//产品1
				ImageLoaderUtils.displayRound(FightGroupsActivity.this,img_product1,fightGroupsBean.getProducts().get(0).getImg());
				//产品2
				if (fightGroupsBean.getProducts().size() > 1) ImageLoaderUtils.displayRound(FightGroupsActivity.this,img_product2,fightGroupsBean.getProducts().get(1).getImg());
				//产品3
				if (fightGroupsBean.getProducts().size() > 2) ImageLoaderUtils.displayRound(FightGroupsActivity.this,img_product3,fightGroupsBean.getProducts().get(2).getImg());
				//产品名1
				tv_productname1.setText(fightGroupsBean.getProducts().get(0).getTitle());
				//产品名2
				if (fightGroupsBean.getProducts().size() > 1) tv_productname2.setText(fightGroupsBean.getProducts().get(1).getTitle());
				//产品名3
				if (fightGroupsBean.getProducts().size() > 2) tv_productname3.setText(fightGroupsBean.getProducts().get(2).getTitle());
				
				//产品价格1
				tv_price1.setText("当前价：¥" + fightGroupsBean.getProducts().get(0).getPrice() + "/件");
				//产品价格2
				if (fightGroupsBean.getProducts().size() > 1) tv_price2.setText("当前价：¥" + fightGroupsBean.getProducts().get(1).getPrice() + "/件");
				//产品价格3
				if (fightGroupsBean.getProducts().size() > 2) tv_price3.setText("当前价：¥" + fightGroupsBean.getProducts().get(2).getPrice() + "/件");
				
				// The button state is chosen here and again when each countdown finishes.
				// startTime > 0 means not started, otherwise endTime <= 0 means ended, otherwise
				// the event is open; for example startTime 0 and endTime 3600 gives "立即抢购". The
				// same text goes on all three buttons, whatever the list size.
				if(startTime > 0 ){
					tv_enter1.setText("活动未开始");
					tv_enter2.setText("活动未开始");
					tv_enter3.setText("活动未开始");
					tv_enter1.setBackgroundResource(R.drawable.weikaishi_fightgroup);
					tv_enter2.setBackgroundResource(R.drawable.weikaishi_fightgroup);
					tv_enter3.setBackgroundResource(R.drawable.weikaishi_fightgroup);
				}else if(endTime <= 0 ){
					tv_enter1.setText("活动已结束");
					tv_enter2.setText("活动已结束");
					tv_enter3.setText("活动已结束");
					tv_enter1.setBackgroundResource(R.drawable.weikaishi_fightgroup);
					tv_enter2.setBackgroundResource(R.drawable.weikaishi_fightgroup);
					tv_enter3.setBackgroundResource(R.drawable.weikaishi_fightgroup);
				}else{
					tv_enter1.setText("立即抢购");
					tv_enter2.setText("立即抢购");
					tv_enter3.setText("立即抢购");
					tv_enter1.setBackgroundResource(R.drawable.lijiqinggou_fightgroup);
					tv_enter2.setBackgroundResource(R.drawable.lijiqinggou_fightgroup);
					tv_enter3.setBackgroundResource(R.drawable.lijiqinggou_fightgroup);
				}
			}
			break;
		case 200:
			// The shop user ID is the string in the response's "msg" field. The intent then
			// carries product 1's image, title, price, id and url, plus number1, to
			// FightOrderActivity.
			shopuserId = JsonUtil.String2Object(arg0.toString()).get("msg").getAsString();
			Intent intent1 = new Intent(FightGroupsActivity.this,FightOrderActivity.class);
			intent1.putExtra("shopuserId",shopuserId);
			//产品图片
			intent1.putExtra("img",fightGroupsBean.getProducts().get(0).getImg());
			//产品名
			intent1.putExtra("title",fightGroupsBean.getProducts().get(0).getTitle());
			//产品单价
			intent1.putExtra("price",fightGroupsBean.getProducts().get(0).getPrice());
			//产品数量
			intent1.putExtra("number",number1);
			//产品id
			intent1.putExtra("productId", fightGroupsBean.getProducts().get(0).getId());
			intent1.putExtra("url", fightGroupsBean.getProducts().get(0).getUrl());

			startActivity(intent1);
			break;
		case 300:
			// Same as code 200 but for product 2 and number2; onClick sends this request only
			// after checking that the list holds at least two products.
			shopuserId = JsonUtil.String2Object(arg0.toString()).get("msg").getAsString();
			Intent intent2 = new Intent(FightGroupsActivity.this,FightOrderActivity.class);
			intent2.putExtra("shopuserId",shopuserId);
			//产品图片
			intent2.putExtra("img",fightGroupsBean.getProducts().get(1).getImg());
			//产品名
			intent2.putExtra("title",fightGroupsBean.getProducts().get(1).getTitle());
			//产品单价
			intent2.putExtra("price",fightGroupsBean.getProducts().get(1).getPrice());
			//产品数量
			intent2.putExtra("number",number2);
			//产品id
			intent2.putExtra("productId", fightGroupsBean.getProducts().get(1).getId());
			intent2.putExtra("url", fightGroupsBean.getProducts().get(1).getUrl());

			startActivity(intent2);
			break;
		case 400:
			// Same as code 200 but for product 3 and number3; onClick sends this request only
			// after checking that the list holds at least three products.
			shopuserId = JsonUtil.String2Object(arg0.toString()).get("msg").getAsString();
			Intent intent3 = new Intent(FightGroupsActivity.this,FightOrderActivity.class);
			intent3.putExtra("shopuserId",shopuserId);
			//产品图片
			intent3.putExtra("img",fightGroupsBean.getProducts().get(2).getImg());
			//产品名
			intent3.putExtra("title",fightGroupsBean.getProducts().get(2).getTitle());
			//产品单价
			intent3.putExtra("price",fightGroupsBean.getProducts().get(2).getPrice());
			//产品数量
			intent3.putExtra("number",number3);
			//产品id
			intent3.putExtra("productId", fightGroupsBean.getProducts().get(2).getId());
			intent3.putExtra("url", fightGroupsBean.getProducts().get(2).getUrl());

			startActivity(intent3);
			break;
		}
	}

	/**
	 * Failures do nothing: with no event data the timers never start and the buttons keep the text
	 * from the layout.
	 */
	@Override
	public <T> void onFailed(int requestCode, T arg0) {
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.img_fanhui:
			this.finish();
			break;
		case R.id.tv_reduce1:
			// Minus stops at 1 and shows a toast instead of going lower.
			if(number1 > 1){
				number1 -- ;
				et_content1.setText(number1 + "");
			}else{
				ToastUtil.showShortToast("数量不可以小于1");
			}
			break;
		case R.id.tv_add1:
			// Plus has no upper limit here.
			number1 ++ ;
			et_content1.setText(number1 + "");
			break;
		case R.id.tv_enter1:
			//判断是否登录
			if(AppContext.getInstance().isHasLogined()){
				// The button text is the event-state flag. Only "立即抢购", which the code sets after
				// the event data is loaded and while the event is open, lets the purchase go
				// ahead; any other text gives the not-in-time toast.
				if("立即抢购".equals(tv_enter1.getText().toString())){
					//数量判断
					if(number1 > 0){
						// An empty android_extra means native checkout: post the login uuid and
						// userId to get the shop user ID, answered as code 200. Otherwise
						// android_extra is a web checkout address opened in NewShopActivity with
						// the id, action and quantity; for example id 7 and number1 2 append
						// "?id=7&action=checkout&qty=2".
						if(Tool.isEmpty(fightGroupsBean.getProducts().get(0).getAndroid_extra())){
							HashMap<String, String> param = new HashMap<>();
							param.put("uuid", AppContext.getInstance().getUserInfo().getToken().getuUID());
							param.put("userId", AppContext.getInstance().getUserInfo().getUserId() + "");
							shophttpPost(200, "https://shop.example/login/user/getid", param, true);
						}else {
							startActivity(new Intent(this,NewShopActivity.class).
									putExtra("webUrl",fightGroupsBean.getProducts().get(0).getAndroid_extra() + 
											"?id=" + fightGroupsBean.getProducts().get(0).getId() + "&action=checkout&qty="+ number1));
						}
					}else{
						ToastUtil.showShortToast("输入正确的购买数量数量");
					}
				}else {
					ToastUtil.showShortToast("不在活动时间内");
				}
			}else{
				ShowLoginDialogUtil.showTipToLoginDialog(this);
			}
			break;
		case R.id.tv_reduce2:
			if(number2 > 1){
				number2 -- ;
				et_content2.setText(number2 + "");
			}else{
				ToastUtil.showShortToast("数量不可以小于1");
			}
			break;
		case R.id.tv_add2:
			number2 ++ ;
			et_content2.setText(number2 + "");
			break;
		case R.id.tv_enter2:
			//判断是否登录
			if(AppContext.getInstance().isHasLogined()){
				// Product 2 also needs a list of at least two entries. The size is checked after
				// the text, so the bean is read only when the button is in the open state.
				if("立即抢购".equals(tv_enter2.getText().toString()) && fightGroupsBean.getProducts().size() >= 2){
					//数量判断
					if(number2 > 0){
						if(Tool.isEmpty(fightGroupsBean.getProducts().get(1).getAndroid_extra())){
							HashMap<String, String> param = new HashMap<>();
							param.put("uuid", AppContext.getInstance().getUserInfo().getToken().getuUID());
							param.put("userId", AppContext.getInstance().getUserInfo().getUserId() + "");
							shophttpPost(300, "https://shop.example/login/user/getid", param, true);
						}else {
							startActivity(new Intent(this,NewShopActivity.class).
									putExtra("webUrl",fightGroupsBean.getProducts().get(1).getAndroid_extra() + 
											"?id=" + fightGroupsBean.getProducts().get(1).getId() + "&action=checkout&qty="+ number2));
						}
					}else{
						ToastUtil.showShortToast("输入正确的购买数量数量");
					}
				}else {
					ToastUtil.showShortToast("不在活动时间内");
				}
			}else{
				ShowLoginDialogUtil.showTipToLoginDialog(this);
			}
			break;
		case R.id.tv_reduce3:
			if(number3 > 1){
				number3 -- ;
				et_content3.setText(number3 + "");
			}else{
				ToastUtil.showShortToast("数量不可以小于1");
			}
			break;
		case R.id.tv_add3:
			number3 ++ ;
			et_content3.setText(number3 + "");
			break;
		case R.id.tv_enter3:
			//判断是否登录
			if(AppContext.getInstance().isHasLogined()){
				// As for product 2, but the list must hold at least three entries before index 2
				// is read.
				if("立即抢购".equals(tv_enter3.getText().toString()) && fightGroupsBean.getProducts().size() >= 3){
					//数量判断
					if(number3 > 0){
						if(Tool.isEmpty(fightGroupsBean.getProducts().get(2).getAndroid_extra())){
							HashMap<String, String> param = new HashMap<>();
							param.put("uuid", AppContext.getInstance().getUserInfo().getToken().getuUID());
							param.put("userId", AppContext.getInstance().getUserInfo().getUserId() + "");
							shophttpPost(400, "https://shop.example/login/user/getid", param, true);
						}else {
							startActivity(new Intent(this,NewShopActivity.class).
									putExtra("webUrl",fightGroupsBean.getProducts().get(2).getAndroid_extra() + 
											"?id=" + fightGroupsBean.getProducts().get(2).getId() + "&action=checkout&qty="+ number3));
						}
					}else{
						ToastUtil.showShortToast("输入正确的购买数量数量");
					}
				}else {
					ToastUtil.showShortToast("不在活动时间内");
				}
			}else{
				ShowLoginDialogUtil.showTipToLoginDialog(this);
			}
			break;
		}
	}
	
	/**
	 * 
	 * 把秒数转化成 时：分：秒 格式
	 * @param l 传入的秒数
	 * @return 
	 */
	public String  formatLongToTimeStr(Long l){
		
	    // The seconds are cut to int, then split into minutes and hours with no zero padding. For
	    // example 3725 gives minute 62 and second 5, then hour 1 and minute 2, returning "1：2：5".
	    int hour = 0;
	    int minute = 0;
	    int second = l.intValue();
	    
	    if (second >= 60) {
	        minute = second / 60; //取整
	        second = second % 60; //取余
	    }
	    if (minute >= 60) {
	        hour = minute / 60;
	        minute = minute % 60;
	    }
	    
	    // Parts are joined with the full-width colon that both handlers split on; changing only
	    // one side would stop the split from yielding three parts.
	    String strtime = hour+"："+minute+"："+second;
	    
	    return strtime;
	}
	/**
	 * Schedules a task every 1000 ms, starting at once. The task runs on the Timer's own thread,
	 * so it only posts a message, and handler1 changes the views on the main thread.
	 */
	private void setTimer1() {
		if (timer1 == null) {
			timer1 = new Timer();
		}
		timer1.schedule(new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler1.sendMessage(message);
			}
		}, 0, 1000);
	}

	/**
	 * Same scheme as setTimer1, but feeding handler, which drives the start countdown.
	 */
	private void setTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}, 0, 1000); 
	}

	/**
	 * Built with the no-argument constructor, so it handles messages on the thread that creates
	 * the activity, the main thread, where view updates are allowed.
	 */
	private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
            	
            	// While startTime > 0, each tick takes off one second and shows the rest; for
            	// example 61 becomes 60, shown as hour 0, minute 1, second 0.
            	if(startTime > 0 ){
            		tv_eventcontent.setText("离活动开始    ");
            		startTime = startTime - 1;
            		String[] stringArray = formatLongToTimeStr(startTime).split("："); 
            		for(int i=0;i<stringArray.length;i++){
            			if(i == 0) {
            				tv_hour.setText(stringArray[0]);
            			}
            			if(i == 1){
            				tv_minute.setText(stringArray[1]);
            			}
            			if(i == 2){
            				tv_second.setText(stringArray[2]);
            			}
            		}
            	}else {
            		// Once startTime is 0, the start timer is cancelled and the buttons are set by
            		// the same three-way rule as in onSuccess.
            		removeTimer();
            		
            		if(startTime > 0 ){
            			tv_enter1.setText("活动未开始");
            			tv_enter2.setText("活动未开始");
            			tv_enter3.setText("活动未开始");
            			tv_enter1.setBackgroundResource(R.drawable.weikaishi_fightgroup);
						tv_enter2.setBackgroundResource(R.drawable.weikaishi_fightgroup);
						tv_enter3.setBackgroundResource(R.drawable.weikaishi_fightgroup);
        			}else if(endTime <= 0 ){
        				tv_enter1.setText("活动已结束");
        				tv_enter2.setText("活动已结束");
        				tv_enter3.setText("活动已结束");
        				tv_enter1.setBackgroundResource(R.drawable.weikaishi_fightgroup);
						tv_enter2.setBackgroundResource(R.drawable.weikaishi_fightgroup);
						tv_enter3.setBackgroundResource(R.drawable.weikaishi_fightgroup);
        			}else{
        				tv_enter1.setText("立即抢购");
        				tv_enter2.setText("立即抢购");
        				tv_enter3.setText("立即抢购");
        				tv_enter1.setBackgroundResource(R.drawable.lijiqinggou_fightgroup);
						tv_enter2.setBackgroundResource(R.drawable.lijiqinggou_fightgroup);
						tv_enter3.setBackgroundResource(R.drawable.lijiqinggou_fightgroup);
        			}
            	}
            	
                break;
            default:
                break;
            }
        }
    };
    
    private Handler handler1 = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
            	// endTime drops on every tick, also before the start, so it counts the time left
            	// from now. The end countdown is shown only once startTime is 0, so the two
            	// handlers never both write the time views on the same tick.
            	if(endTime > 0 ){
            		endTime = endTime - 1;
            		
            		if(startTime <= 0){
            			tv_eventcontent.setText("离活动结束    ");
                		String[] stringArray = formatLongToTimeStr(endTime).split("："); 
                		for(int i=0;i<stringArray.length;i++){
                			if(i == 0) {
                				tv_hour.setText(stringArray[0]);
                			}
                			if(i == 1){
                				tv_minute.setText(stringArray[1]);
                			}
                			if(i == 2){
                				tv_second.setText(stringArray[2]);
                			}
                		}
            		}
            		
            	}else {
            		// When endTime reaches 0, the end timer stops, the product area is hidden,
            		// img_shouqing is shown and the buttons are reset by the same three-way rule.
            		removeTimer1();
            		
            		img_shouqing.setVisibility(View.VISIBLE);
        			lin_alllin.setVisibility(View.GONE);
        			
        			if(startTime > 0 ){
        				tv_enter1.setText("活动未开始");
        				tv_enter2.setText("活动未开始");
        				tv_enter3.setText("活动未开始");
        				tv_enter1.setBackgroundResource(R.drawable.weikaishi_fightgroup);
						tv_enter2.setBackgroundResource(R.drawable.weikaishi_fightgroup);
						tv_enter3.setBackgroundResource(R.drawable.weikaishi_fightgroup);
        			}else if(endTime <= 0 ){
        				tv_enter1.setText("活动已结束");
        				tv_enter2.setText("活动已结束");
        				tv_enter3.setText("活动已结束");
        				tv_enter1.setBackgroundResource(R.drawable.weikaishi_fightgroup);
						tv_enter2.setBackgroundResource(R.drawable.weikaishi_fightgroup);
						tv_enter3.setBackgroundResource(R.drawable.weikaishi_fightgroup);
        			}else{
        				tv_enter1.setText("立即抢购");
        				tv_enter2.setText("立即抢购");
        				tv_enter3.setText("立即抢购");
        				tv_enter1.setBackgroundResource(R.drawable.lijiqinggou_fightgroup);
						tv_enter2.setBackgroundResource(R.drawable.lijiqinggou_fightgroup);
						tv_enter3.setBackgroundResource(R.drawable.lijiqinggou_fightgroup);
        			}
            	}
                break;
            default:
                break;
            }
        }
    };

	@Override
	public void onDestroy() {
		// The timers are cancelled first so no new messages are queued. Then both handlers' queues
		// are cleared so no pending tick updates the views of a destroyed activity.
		removeTimer();
		removeTimer1();
		handler.removeCallbacksAndMessages(null);
		handler1.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * The null check makes a second call do nothing, and setting timer back to null lets setTimer
	 * create a fresh Timer.
	 */
	private void removeTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	private void removeTimer1() {
		if (timer1 != null) {
			timer1.cancel();
			timer1 = null;
		}
	}
}
