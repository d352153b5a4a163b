/*
 * Models a named step whose state starts at 0, the current value, because the constructor sets
 * only the name; setState changes it afterwards.
 */
package com.quanotor.modulebase.bean;

/**
 * state: -1 not reached, 0 current, 1 done.
 */
public class StepBean {

    private String name;
    private int state;

    public StepBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
