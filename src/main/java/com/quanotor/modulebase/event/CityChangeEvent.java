/*
 * Holds no state; receivers can react only to its arrival.
 */
package com.quanotor.modulebase.event;

public class CityChangeEvent {
}
