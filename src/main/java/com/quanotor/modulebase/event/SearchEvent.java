/*
 * Contains nothing; only its type reaches receivers.
 */
package com.quanotor.modulebase.event;

public class SearchEvent {
}
