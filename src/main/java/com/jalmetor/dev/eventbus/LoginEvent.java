/*
 * Marker event with no data: subscribers react to its type alone.
 */
package com.jalmetor.dev.eventbus;

public class LoginEvent {
	
}
