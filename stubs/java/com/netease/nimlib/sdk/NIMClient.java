/* Stand-in for NetEase NIM's NIMClient (IM not rebuilt): hands out the services the app asks for. */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;

public class NIMClient {

    private static final AuthService AUTH = new AuthService.Local();

    private static boolean notification = true;

    /** Whether notifications (sound, vibration) are on, as the app last set it. */
    public static void toggleNotification(boolean on) {
        notification = on;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == AuthService.class) {
            return (T) AUTH;
        }
        // Only AuthService is served here; NIM's getService hands out any of its service
        // interfaces.
        throw new IllegalArgumentException("no stand-in for " + service.getName());
    }
}
