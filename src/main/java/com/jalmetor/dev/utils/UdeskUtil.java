/*
 * Opens the in-app customer-service chat by building a signed web-chat URL and handing it, with
 * the group id, to UdeskWebViewActivity. Both methods read the nickname and phone from the shared
 * AppContext user. They sign a random nonce, the current millisecond timestamp and the persistent
 * device id from VersionUtils.getDeviceId with SHA1.encode, then format the query. enterCs also
 * reuses a session key stored in PreferHelper for each group and channel, while enterOrderCs adds
 * product title, image and link instead. If any step throws, the exception is caught and no
 * activity is started.
 */
package com.jalmetor.dev.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalmetor.dev.config.AppContext;
import com.udeskh5.UdeskWebViewActivity;

import java.net.URLEncoder;
import java.util.UUID;

public class UdeskUtil {

    /**
     * 拼接参数，启动客服
     *
     * @param context  上下文
     * @param groupId  客服分组Id
     * @param pluginId 渠道Id
     */
    public static void enterCs(Context context, String groupId, String pluginId) {
        try {
            // A null nickname becomes an empty string so neither the signature nor the URL carries
            // the text null; the phone is likewise emptied when null or empty.
            String clientName = AppContext.getInstance().getUserInfo().getNickName() == null ? "" : AppContext.getInstance().getUserInfo().getNickName();
            String clientPhone = TextUtils.isEmpty(AppContext.getInstance().getUserInfo().getPhone()) ? "" : AppContext.getInstance().getUserInfo().getPhone();
            String timestamp = String.valueOf(System.currentTimeMillis());
            String nonce = UUID.randomUUID().toString().replace("-", "");
            // The device id is generated once and then reused from preferences, so the same
            // web_token is sent on every call from this install.
            String token = VersionUtils.getDeviceId();
            String appKey = "YOUR_UDESK_APP_KEY";
            // The signed text lists the three parameters in alphabetical order joined by '&', with
            // the app key appended bare, e.g. nonce=N&timestamp=T&web_token=W&K; the digest is
            // then upper-cased before it goes into the URL.
            String tempStr = "nonce=" + nonce + "&timestamp=" + timestamp + "&web_token=" + token + "&" + appKey;
            tempStr = SHA1.encode(tempStr);
            tempStr = tempStr.toUpperCase();

            // The preference key is scoped by group and channel, e.g. groupId 5 and pluginId 12
            // read customerSessionkey_5_12, so each pairing has its own stored session key.
            String session_key = PreferHelper.getStrValue(String.format("customerSessionkey_%s_%s", groupId, pluginId));
            // Only a null lookup creates and stores a new 32-character hex key; any value already
            // stored is reused.
            if (session_key == null) {
                session_key = UUID.randomUUID().toString().replace("-", "");
                PreferHelper.setKeyValue(String.format("customerSessionkey_%s_%s", groupId, pluginId), session_key);
            }
            // The nickname and phone are URL-encoded, so '&', '=' or spaces in them cannot change
            // the query string.
            String url = String.format("https://chat.example/im_client/?web_plugin_id=%s&group_id=%s&h5push=true&web_token=%s&signature=%s&nonce=%s&timestamp=%s&c_phone=%s&c_name=%s&session_key=%s",
                    pluginId, groupId, token, tempStr, nonce, timestamp, URLEncoder.encode(clientPhone, "UTF-8"), URLEncoder.encode(clientName, "UTF-8"), session_key);
            UdeskWebViewActivity.startActivity(context, url, groupId);
        } catch (Exception e) {

        }
    }

    /**
     * 拼接参数并附带商品信息，启动订单客服
     *
     * @param context   上下文
     * @param groupId   客服分组Id
     * @param pluginId  渠道Id
     * @param goodsName 商品标题
     * @param goodsPic  商品图片
     * @param goodsUrl  商品链接
     */
    public static void enterOrderCs(Context context, String groupId, String pluginId, String goodsName, String goodsPic, String goodsUrl) {

        // Unlike enterCs, every query value here is URL-encoded, including the signature, ids and
        // token; goodsName is encoded without a null check, so a null title throws and the catch
        // means no chat opens.
        try {
            String clientName = AppContext.getInstance().getUserInfo().getNickName() == null ? "" : AppContext.getInstance().getUserInfo().getNickName();
            String clientPhone = TextUtils.isEmpty(AppContext.getInstance().getUserInfo().getPhone()) ? "" : AppContext.getInstance().getUserInfo().getPhone();
            String timestamp = String.valueOf(System.currentTimeMillis());
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String token = VersionUtils.getDeviceId();
            String appKey = "YOUR_UDESK_APP_KEY";
            String tempStr = "nonce=" + nonce + "&timestamp=" + timestamp + "&web_token=" + token + "&" + appKey;
            tempStr = SHA1.encode(tempStr);
            tempStr = tempStr.toUpperCase();

            clientName = URLEncoder.encode(clientName, "UTF-8");
            // A null goodsUrl or goodsPic skips encoding, and String.format later writes it as the
            // text null.
            if (goodsUrl != null){
                goodsUrl = URLEncoder.encode(goodsUrl,"UTF-8");
            }
            goodsName = URLEncoder.encode(goodsName, "UTF-8");
            tempStr = URLEncoder.encode(tempStr, "UTF-8");
            nonce = URLEncoder.encode(nonce, "UTF-8");
            timestamp = URLEncoder.encode(timestamp, "UTF-8");
            token = URLEncoder.encode(token, "UTF-8");
            clientPhone = URLEncoder.encode(clientPhone, "UTF-8");
            String pic = goodsPic;
            if (goodsPic != null) {
                pic = URLEncoder.encode(goodsPic, "UTF-8");
            }

            pluginId = URLEncoder.encode(pluginId, "UTF-8");
            groupId = URLEncoder.encode(groupId, "UTF-8");

            // No session_key is sent on this path; product_title, product_image and product_url
            // are added instead, and language is fixed to zh-cn.
            String url = String.format("https://chat.example/im_client/?web_plugin_id=%s&group_id=%s&h5push=true&web_token=%s&signature=%s" +
                            "&nonce=%s&timestamp=%s&c_phone=%s&c_name=%s&product_title=%s&product_image=%s&product_url=%s&language=zh-cn",
                    pluginId, groupId, token, tempStr, nonce, timestamp, clientPhone, clientName, goodsName, pic, goodsUrl);
            UdeskWebViewActivity.startActivity(context, url, groupId);
        } catch (Exception e) {

        }
    }
}
