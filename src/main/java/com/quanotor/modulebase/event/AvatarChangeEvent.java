/*
 * Carries no data; only its type can signal anything to receivers.
 */
package com.quanotor.modulebase.event;

public class AvatarChangeEvent {
}
