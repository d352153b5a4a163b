/*
 * Adds nothing to CityEvent; the constructor passes the id, name and code straight through.
 */
package com.quanotor.modulebase.event;

/**
 * Posted by the city list; it is a CityEvent, which is what the bind-store screen handles.
 */
public class CitySelectedEvent extends CityEvent {

    public CitySelectedEvent(String id, String name, String code) {
        super(id, name, code);
    }
}
