/*
 * Holds no fields or logic, so only its class identity carries meaning.
 */
package com.jalmetor.dev.services.leancloud.event;

/**
 * Contact changed event
 */
public class ContactRefreshEvent {
    public ContactRefreshEvent() {
    }
}
