/*
 * ResultSubscriber posts this on EventBus when a response carries code 522.
 */
package com.quanotor.modulebase.event;

public class LogoutEvent {
}
