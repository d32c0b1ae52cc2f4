/*
 * Empty class with no state; only its type can carry meaning.
 */
package com.jalmetor.dev.services.leancloud.event;

/**
 * Finish event
 */
public class FinishEvent {
    public FinishEvent() {
    }
}
