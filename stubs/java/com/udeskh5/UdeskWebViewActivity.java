/* Stand-in for Udesk's H5 customer-service screen (service not rebuilt): it opens the given chat page (the group is already in its url) in a plain web view. */
package com.udeskh5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class UdeskWebViewActivity extends Activity {

    public static void startActivity(Context context, String url, String groupId) {
        Intent intent = new Intent(context, UdeskWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
