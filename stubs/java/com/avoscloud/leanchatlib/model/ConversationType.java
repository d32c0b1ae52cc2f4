/* Stand-in for LeanChat lib's ConversationType (library not served): a conversation's "type" attribute, Group being 1. */
package com.avoscloud.leanchatlib.model;

public enum ConversationType {
    Single(0), Group(1);

    private final int value;

    ConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
