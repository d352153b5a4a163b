/*
 * Lets presenters ask their view for a short on-screen message.
 */
package com.quanotor.modulebase.base;

/**
 * A view that can show a short message to the user.
 */
public interface MessageView {
    void showToast(String content);
}
