/*
 * Carries no fields, so it cannot say what changed.
 */
package com.quanotor.modulebase.event;

public class ProfileUpdateEvent {
}
