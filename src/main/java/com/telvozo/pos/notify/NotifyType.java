/*
 * Kind of notice: NotifyWindow paints SUCCESS_NOTIFICATION green and any other value red.
 */
package com.telvozo.pos.notify;

public enum NotifyType {
    SUCCESS_NOTIFICATION,
    ERROR_NOTIFICATION
}
