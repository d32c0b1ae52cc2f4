/*
 * Holds a rich message as an ordered list of maps, each keyed by img, msg or link, and converts it
 * to and from JSON for the base attachment class. The append methods build the list, packData
 * serializes it and parseData rebuilds it. getShowString renders the list as a SpannableString
 * with emotion spans, image spans that load later and clickable links. A link item stores its url
 * and text as a nested JSON string rather than as a map.
 */
package com.jalmetor.dev.yunxin;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.jalmetor.dev.utils.EmotionHelper;
import com.jalmetor.dev.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceAttachment extends CustomAttachment {

    private String serviceJson;
    /**
     * Items are kept in display order, and each map holds one tag key. The list starts empty so
     * the render and summary loops work before anything is parsed or appended.
     */
    private ArrayList<Object> contentList = new ArrayList<Object>();


    public final static String kImageTag = "img";
    public final static String kLinkTag = "link";
    public final static String kMsgTag = "msg";



    public String getServiceJson() {
        return serviceJson;
    }

    public void setServiceJson(String serviceJson) {
        this.serviceJson = serviceJson;
    }

    public ServiceAttachment() {
        super(16);
    }

    @Override
    protected void parseData(String data) {
        serviceJson = data;
        if (serviceJson != null) {
            // Replaces the whole list, so earlier appended items are dropped. A null payload keeps
            // the current list.
            contentList = (ArrayList<Object>) JsonUtil.jsonToList(serviceJson, new TypeToken<List<HashMap>>() {
            }.getType());
        }
    }

    @Override
    protected String packData() {
        // Stores the JSON just produced, so getServiceJson matches what packData returned,
        // including the empty string for an empty list.
        serviceJson = serilizeContent();
        return serviceJson;
    }


    public String serilizeContent() {
        String serviceJson = "";
        // For a null or empty list, the empty string is returned without calling setServiceJson.
        if (contentList != null && contentList.size() > 0) {
            serviceJson = JsonUtil.listToJson(contentList);
            setServiceJson(serviceJson);
        }
        return serviceJson;
    }

    /**
     * Works in two passes. The first pass joins each item's visible text, using the placeholder
     * <mkimageN> for images. The second pass finds those substrings again and attaches spans.
     * Returns null when no visible text was produced.
     */
    public SpannableString getShowString(final Context context) {
        String showMsg = "";
        for (int i = 0; i < contentList.size(); i++) {
            Object hashObj = contentList.get(i);
            if (hashObj != null) {

                String image = (String) ((HashMap) hashObj).get(kImageTag);
                if (image != null) {
                    showMsg = showMsg + "<mkimage" + i + ">";
                    // A newline follows every piece except those of the last item. For example,
                    // items [msg "hi", img] give "hi\n<mkimage1>".
                    if (i < contentList.size() - 1) {
                        showMsg = showMsg + "\n";
                    }
                }

                final String msg = (String) ((HashMap) hashObj).get(kMsgTag);
                if (msg != null) {
                    // Message text passes through getDisplayText, so a subclass can change how it
                    // is converted.
                    String formatedMsg = getDisplayText(context, msg);
                    showMsg = showMsg + formatedMsg;
                    if (i < contentList.size() - 1) {
                        showMsg = showMsg + "\n";
                    }
                }

                String link = (String) ((HashMap) hashObj).get(kLinkTag);
                if (link != null) {
                    // The link value is itself JSON. Only its text is shown here; the url is used
                    // in the second pass.
                    HashMap<String, String> linkMap = (HashMap<String, String>) JsonUtil.jsonToObj(HashMap.class, link);
                    if (linkMap != null) {
                        String text = linkMap.get("text");
                        showMsg = showMsg + text;
                        if (i < contentList.size() - 1) {
                            showMsg = showMsg + "\n";
                        }

                    }
                }
            }

        }

        SpannableString msp = null;
        if (showMsg.length() > 0) {
            msp = new SpannableString(showMsg);

            // Emotion spans are applied over the whole built string before any image or link span
            // is added.
            EmotionHelper.replaceSpanable(context, msp, showMsg);

            for (int i = 0; i < contentList.size(); i++) {
                Object hashObj = contentList.get(i);
                if (!(hashObj instanceof HashMap)) {
                    continue;
                }
                final String image = (String) ((HashMap) hashObj).get(kImageTag);
                if (image != null) {
                    // The item index in the placeholder keeps each image's marker distinct, even
                    // when two items hold the same URL.
                    final String imagePlaceholder = "<mkimage" + i + ">";
                    final int index = showMsg.indexOf(imagePlaceholder);
                    // Only values starting with http are loaded. Any other image value stays
                    // visible as the literal placeholder text.
                    if (index > -1 && image.startsWith("http")) {
                        // The callback may run after this method has returned, so the span goes
                        // onto msp2, the same object the caller already holds.
                        final SpannableString msp2 = msp;
                        Glide.with(context).asBitmap()
                                .load(image)
                                .apply(new RequestOptions().centerCrop())
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        //绘制内容
                                        if (resource != null) {
                                            ImageSpan span = new ImageSpan(resource, ImageSpan.ALIGN_BASELINE);
                                            // The bounds match the bitmap's pixel size, so the
                                            // image is drawn at its own width and height.
                                            span.getDrawable().setBounds(0, 0, resource.getWidth(), resource.getHeight());
                                            msp2.setSpan(span, index, index + imagePlaceholder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                        }
                                    }
                                });
                    }

                }

                final HashMap<String, String> linkMap;
                String link = (String) ((HashMap) hashObj).get(kLinkTag);
                if (link != null) {
                    linkMap = (HashMap<String, String>) JsonUtil.jsonToObj(HashMap.class, link);
                    if (linkMap != null) {
                        String text = linkMap.get("text");
                        final String url = linkMap.get("url");

                        // Locates the link at the first occurrence of its text in the built
                        // string.
                        int index = showMsg.indexOf(text);
                        if (index > -1 && url != null) {
                            // Three spans cover the same range: an underline, a URLSpan carrying
                            // the url, and a ClickableSpan that only logs the url.
                            msp.setSpan(new UnderlineSpan(), index, index + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            msp.setSpan(new URLSpan(url), index, index + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ClickableSpan span = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    //点击超链接调用
                                    Log.i("ClickableSpan", url);
                                }
                            };
                            msp.setSpan(span, index, index + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }

            }
        }
        return msp;
    }


    /**
     * Appends an image item. getShowString shows the image only if the value starts with http.
     */
    public void appendImage(String image) {
        HashMap<String, String> imageItem = new HashMap<String, String>();
        imageItem.put(kImageTag, image);
        contentList.add(imageItem);
    }

    public void appendMsg(String msg) {
        HashMap<String, String> msgItem = new HashMap<String, String>();
        msgItem.put(kMsgTag, msg);
        contentList.add(msgItem);
    }

    public void appendLink(String url, String text) {
        HashMap<String, Object> linkItem = new HashMap<String, Object>();
        linkItem.put("url", url);
        linkItem.put("text", text);
        // The url and text are packed into one JSON string under the link key. If serialization
        // gives null, nothing is appended.
        String linkMap = JsonUtil.hashMapToJson(linkItem);
        if (linkMap != null) {
            HashMap<String, String> linkItem2 = new HashMap<String, String>();
            linkItem2.put(kLinkTag, linkMap);
            contentList.add(linkItem2);
        }
    }

    /**
     * Returns the text of the first message item, or the empty string if there is none. Images and
     * links are ignored.
     */
    public String getSummaryMessage() {
        String summaryMessage = "";
        for (Object hashObj : contentList) {
            if (!(hashObj instanceof HashMap)) {
                continue;
            }
            String msg = (String) ((HashMap) hashObj).get(kMsgTag);
            if (msg != null) {
                summaryMessage = msg;
                break;
            }
        }
        return summaryMessage;
    }

    /**
     * Override point for converting each message item's text before it is placed in the display
     * string.
     */
    protected String getDisplayText(Context context, String text) {
        return EmotionHelper.getLocalEmotion(context, text);
    }

}
