/*
 * Carries a picked city's id, name and code as strings with no setters. The fields are
 * package-private, so classes in the same package, including subclasses here, read them directly.
 */
package com.quanotor.modulebase.event;

/**
 * A city picked in the city list; code is the numeric city code as text.
 */
public class CityEvent {
    String id;
    String name;
    String code;

    public CityEvent(String id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
