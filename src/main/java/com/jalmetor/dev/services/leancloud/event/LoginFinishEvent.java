/*
 * Has no state at all, so receivers can only match on its type.
 */
package com.jalmetor.dev.services.leancloud.event;

/**
 * LoginFinishEvent
 */
public class LoginFinishEvent {
    public LoginFinishEvent() {
    }
}
