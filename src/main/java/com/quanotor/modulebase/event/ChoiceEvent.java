/*
 * A marker class without fields; its type is the whole message.
 */
package com.quanotor.modulebase.event;

public class ChoiceEvent {
}
