/*
 * An empty marker type; receivers get no payload with it.
 */
package com.quanotor.modulebase.event;

public class RefreshEvent {
}
