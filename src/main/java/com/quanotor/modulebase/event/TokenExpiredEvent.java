/*
 * ResultSubscriber posts this right after LogoutEvent on code 522.
 */
package com.quanotor.modulebase.event;

public class TokenExpiredEvent {
}
