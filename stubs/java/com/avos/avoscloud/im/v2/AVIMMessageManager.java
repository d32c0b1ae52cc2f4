/* Stand-in for LeanCloud IM's AVIMMessageManager (service not rebuilt): the handlers told of received messages, in this process. */
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.List;

public class AVIMMessageManager {

    private static final List<AVIMMessageHandler> HANDLERS = new ArrayList<>();

    /**
     * The type is ignored, so every handler gets every message; LeanCloud keys handlers by message
     * class.
     */
    public static void registerMessageHandler(Class<? extends AVIMMessage> type, AVIMMessageHandler handler) {
        synchronized (HANDLERS) {
            if (!HANDLERS.contains(handler)) HANDLERS.add(handler);
        }
    }

    public static void unregisterMessageHandler(Class<? extends AVIMMessage> type, AVIMMessageHandler handler) {
        synchronized (HANDLERS) {
            HANDLERS.remove(handler);
        }
    }

    static List<AVIMMessageHandler> handlers() {
        synchronized (HANDLERS) {
            return new ArrayList<>(HANDLERS);
        }
    }
}
