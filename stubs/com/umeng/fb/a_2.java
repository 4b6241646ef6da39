/*
 * Stand-in for the feedback client's notification style (outside service, not available here).
 */
package com.umeng.fb;

public enum a_2 {
    NotificationBar
}
