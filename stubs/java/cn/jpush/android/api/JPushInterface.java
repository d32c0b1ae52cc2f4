/* Stand-in for JPush's JPushInterface (push service not rebuilt): no pushes arrive; alias and tags are kept in memory; the broadcast action names let the receiver compile and match. */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class JPushInterface {

    /** Broadcast names, each the constant's own name under cn.jpush.android.intent (nothing sends them here). */
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION_CHANGE";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.extra.CONNECTION_CHANGE";

    private static volatile String alias;
    private static volatile Set<String> tags = Collections.emptySet();

    private JPushInterface() {
    }

    /** Activity resumed: the stand-in has no statistics to report. */
    public static void onResume(Context context) {
    }

    /** Activity paused: the stand-in has no statistics to report. */
    public static void onPause(Context context) {
    }

    /** Records the alias and tags (null tags = none) and answers 0 with them on the main thread; the callback may be null. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        Set<String> copy = tags == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(new LinkedHashSet<>(tags));
        JPushInterface.alias = alias;
        JPushInterface.tags = copy;
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, copy));
    }
}
