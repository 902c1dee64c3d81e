/*
 * Placement values for NotifyWindow, which centres itself on the screen.
 */
package com.telvozo.pos.notify;

public enum NPosition {
    CENTER
}
