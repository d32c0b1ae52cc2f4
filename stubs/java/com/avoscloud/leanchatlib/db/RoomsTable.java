/* Stand-in for LeanChat lib's RoomsTable (library not served): the conversations kept as recent rooms, in memory. */
package com.avoscloud.leanchatlib.db;

import java.util.LinkedHashSet;
import java.util.Set;

public class RoomsTable {

    private final Set<String> rooms = new LinkedHashSet<>();

    public synchronized void deleteRoom(String conversationId) {
        rooms.remove(conversationId);
    }
}
