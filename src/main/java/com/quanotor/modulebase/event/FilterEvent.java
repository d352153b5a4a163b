/*
 * Field-less class whose meaning lies entirely in its type.
 */
package com.quanotor.modulebase.event;

public class FilterEvent {
}
