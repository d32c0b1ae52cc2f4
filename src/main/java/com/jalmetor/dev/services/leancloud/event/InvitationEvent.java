/*
 * Carries no data or behaviour; its class alone is what matters.
 */
package com.jalmetor.dev.services.leancloud.event;

/**
 * InvitationEvent
 */
public class InvitationEvent {
    public InvitationEvent() {
    }
}
