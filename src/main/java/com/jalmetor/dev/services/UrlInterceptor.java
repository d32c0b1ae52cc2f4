package com.jalmetor.dev.services;

import android.content.Context;
import android.text.TextUtils;

import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.bean.GroupEntity;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.customservice.activity.OrderCsListActivity;
import com.jalmetor.dev.findsoftware.MKFindsoftwareHomeActivity;
import com.jalmetor.dev.photoelectricCop.LightEHomeActivity;
import com.jalmetor.dev.photoelectricCop.PhotoEHomeActivity;
import com.jalmetor.dev.ui.activitys.XhnlpActivity;
import com.jalmetor.dev.ui.activitys.XhnlpHomeActivity;
import com.jalmetor.dev.ui.decoration.DecorationMianActivity;
import com.jalmetor.dev.ui.im.ChatActivity;
import com.jalmetor.dev.ui.login.MrrckLoginActivity;
import com.jalmetor.dev.ui.login.NewShopActivity;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.ui.plan.PlanMainActivity;
import com.jalmetor.dev.ui.product.ProductsMainActivity;
import com.jalmetor.dev.ui.recruit.RecruitMainActivity;
import com.jalmetor.dev.ui.service.InstrumentCooperationActivity;
import com.jalmetor.dev.ui.service.PermanentCooperationActivity;
import com.jalmetor.dev.utils.UdeskUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlInterceptor {

	/**
	 * Does nothing for a null or empty url. An mkapp string that equals none of the listed values
	 * also falls through with no effect, because mkapp matching is exact and case-sensitive.
	 */
	public static void intercept(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
			// startsWith("http") also accepts https links. wxhz is tested before yqhz, so a link
			// containing both opens the permanent cooperation screen.
			if (url.startsWith("http")) {

				if (url.contains("wxhz")) {
					PermanentCooperationActivity.startActivity(context, url);
					MyApplication.mobclickAgent(context,
							"HomeEntry_Zhaochanpin_categoryWenXiu");
				} else if (url.contains("yqhz")) {
					InstrumentCooperationActivity.startActivity(context, url);
					MyApplication.mobclickAgent(context,
							"HomeEntry_Zhaochanpin_categoryYiQi");
				} else {
					String webView = getUriParamValue(url, "webview");
					String type = getUriParamValue(url, "type");
					if (TextUtils.equals("mall", webView)) {
						NewShopActivity.startActivity(context, url);

						if (TextUtils.equals("sc", type)) {
							MyApplication.mobclickAgent(context,
									"HomeEntry_Zhaohaocai");
						} else if (TextUtils.equals("ppt", type)) {
							MyApplication.mobclickAgent(context,
									"HomeEntry_PinPinTuan");
						}

					} else {
						MKWebViewActivity.startActivity(context, url);
					}

				}

			} else if (TextUtils.equals("mkapp://xhnlp", url)) {
				XhnlpHomeActivity.startActivity(context);
				MyApplication.mobclickAgent(context,
						"HomeEntry_Xiaohongniang");
			} else if (TextUtils.equals("mkapp://homezhaoruanjian", url)) {
				MKFindsoftwareHomeActivity.startActivity(context);
			} else if (TextUtils.equals("mkapp://xhnlpintro", url)) {
				XhnlpActivity.startActivity(context);
			} else if (TextUtils.equals("mkapp://zpb", url)) {
				RecruitMainActivity.startActivity(context);
				MyApplication.mobclickAgent(context, "HomeEntry_Zhaorencai");
			} else if (TextUtils.equals("mkapp://wxhz", url)) {
				return;
			} else if (TextUtils.equals("mkapp://yqhz", url)) {
				return;
			} else if (TextUtils.equals("mkapp://zxm", url)) {
				ProductsMainActivity.startActivity(context);
				MyApplication.mobclickAgent(context, "HomeEntry_Zhaochanpin");
			} else if (TextUtils.equals("mkapp://zzx", url)) {
				DecorationMianActivity.startActivity(context);
				MyApplication.mobclickAgent(context,
						"HomeEntry_Zhaozhuangxiu");
			} else if (TextUtils.equals("mkapp://zch", url)) {
				PlanMainActivity.startActivity(context);
				MyApplication.mobclickAgent(context,
						"HomeEntry_Zhaocehua");
			} else if (TextUtils.equals("mkapp://order_list", url)) {
				// The order list needs a logged-in user; otherwise the login screen opens in its
				// place.
				if (AppContext.getInstance().isHasLogined()) {
					OrderCsListActivity.startActivity(context);
				} else {
					MrrckLoginActivity.startActivity(context);
				}
			} else if (TextUtils.equals("mkapp://customer_all", url)) {
				// Each customer_* entry passes its own fixed group id and plugin id pair to
				// toUdeskCustomer.
				toUdeskCustomer(context, "62016", "40426");
			} else if (TextUtils.equals("mkapp://customer_mall", url)) {
				toUdeskCustomer(context, "62020", "40276");
			} else if (TextUtils.equals("mkapp://customer_store", url)) {
				toUdeskCustomer(context, "62018", "40446");
			} else if (TextUtils.equals("mkapp://customer_wxhz", url)) {
				toUdeskCustomer(context, "62021", "40447");
			} else if (TextUtils.equals("mkapp://customer_xhnlp", url)) {
				toUdeskCustomer(context, "62019", "40277");
			} else if (TextUtils.equals("mkapp://hz", url)) {
				PhotoEHomeActivity.startActivity(context);
			} else if (TextUtils.equals("mkapp://gdhz", url)) {
				LightEHomeActivity.startActivity(context);
			}
		}
	}

	private static String getUriParamValue(String uri, String key) {
		String value = "";
		if (!TextUtils.isEmpty(uri) && uri.indexOf("?") > 0
				&& uri.indexOf(key) > 0) {
			// key is placed into the regex unescaped. Group 2 is the value, which runs up to the
			// next '&' or '#'. CASE_INSENSITIVE lets TYPE=sc match key type.
			String pattern = "(" + key + "=([^&#]*))";// 匹配参数及其值
			Pattern r = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);// 不分大小写
			Matcher m = r.matcher(uri);
			if (m.find()) {
				value = m.group(2);
				try {
					// If decoding throws, value keeps the raw matched text, so a malformed escape
					// such as %zz comes back undecoded.
					value = URLDecoder.decode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				} catch (IllegalArgumentException e) {
				}
			}
		}
		return value;

	}

	/**
	 * For a logged-in user, opens a chat for service group type gpType once MKIMGroupManager hands
	 * the group to the callback; a null group opens nothing. Otherwise the login screen opens and
	 * no lookup is made.
	 */
	public static void toCustomer(final Context context, final int gpType) {
		if (AppContext.getInstance().isHasLogined()) {
			MKIMGroupManager.getInst().getServiceGroup(gpType,
					new MKIMGroupManager.FetchResult<GroupEntity>() {

						@Override
						public void onfetchGroupResult(GroupEntity gpEntity) {
							if (gpEntity != null) {
								ChatActivity.startActivity(context, gpType,
										gpEntity.getGroupName(),
										gpEntity.getId(), gpEntity.getOtherId());
							}
						}
					});
		} else {
			MrrckLoginActivity.startActivity(context);
		}
	}

	/**
	 * Enters customer service through UdeskUtil with the given group and plugin ids, but only for
	 * a logged-in user; otherwise the login screen opens.
	 */
	public static void toUdeskCustomer(Context context, String groupId,
			String pluginId) {
		if (AppContext.getInstance().isHasLogined()) {
			UdeskUtil.enterCs(context, groupId, pluginId);
		} else {
			MrrckLoginActivity.startActivity(context);
		}
	}

	/**
	 * Same flow as the two-argument toCustomer, except msg is also passed to ChatActivity as its
	 * first extra argument.
	 */
	public static void toCustomer(final Context context, final int gpType,
			final String msg) {
		if (AppContext.getInstance().isHasLogined()) {
			MKIMGroupManager.getInst().getServiceGroup(gpType,
					new MKIMGroupManager.FetchResult<GroupEntity>() {

						@Override
						public void onfetchGroupResult(GroupEntity gpEntity) {
							if (gpEntity != null) {
								ChatActivity.startActivity(context, msg,
										gpType, gpEntity.getGroupName(),
										gpEntity.getId(), gpEntity.getOtherId());
							}
						}
					});
		} else {
			MrrckLoginActivity.startActivity(context);
		}
	}
}
