/*
 * Stand-in for DSBridge's DWebView (library not served), own code: a WebView with a two-way bridge.
 * JavaScript calls a native method of the object given to setJavascriptInterface with
 * _dsbridge.call(name, argJson[, callbackName]): a method taking (JSONObject) answers synchronously, one taking
 * (JSONObject, CompletionHandler) answers by calling window[callbackName](value). callHandler calls the page's
 * window[method](args...) and hands the JSON text of its return value to the OnReturnValue.
 */
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class DWebView extends WebView {

    private Object nativeObject;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void setJavascriptInterface(Object object) {
        nativeObject = object;
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    public void callHandler(String method, Object[] args, final OnReturnValue handler) {
        JSONArray list = new JSONArray();
        if (args != null) {
            for (Object arg : args) list.put(arg);
        }
        String js = "(function(){var f=window['" + method + "'];return f?JSON.stringify(f.apply(null," + list + ")):null})()";
        evaluateJavascript(js, handler == null ? null : new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                handler.onValue(value);
            }
        });
    }

    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    private final class Bridge {
        @JavascriptInterface
        public String call(String name, String argJson, final String callbackName) throws Exception {
            Object target = nativeObject;
            if (target == null) return null;
            JSONObject arg = new JSONObject(argJson == null || argJson.isEmpty() ? "{}" : argJson);
            for (Method m : target.getClass().getDeclaredMethods()) {
                // Any declared method with that name is called here, annotated or not, while
                // DSBridge calls only methods marked @JavascriptInterface.
                if (!m.getName().equals(name)) continue;
                m.setAccessible(true);
                if (m.getParameterTypes().length == 2) {
                    m.invoke(target, arg, new CompletionHandler<Object>() {
                        @Override
                        public void complete(final Object value) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // The value always reaches the page as a quoted string here,
                                    // whatever its type, while DSBridge hands numbers and objects
                                    // over as JSON.
                                    evaluateJavascript("window['" + callbackName + "'] && window['" + callbackName + "']("
                                            + JSONObject.quote(String.valueOf(value)) + ")");
                                }
                            });
                        }
                    });
                    return null;
                }
                return String.valueOf(m.invoke(target, arg));
            }
            return null;
        }
    }
}
