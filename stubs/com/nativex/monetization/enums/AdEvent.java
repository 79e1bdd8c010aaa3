// Stand-in for NativeX's AdEvent (com.nativex.monetization.enums): the events MonetizationManager reports.
package com.nativex.monetization.enums;

public enum AdEvent {
    FETCHED,
    NO_AD,
    ALREADY_FETCHED,
    ERROR,
    BEFORE_DISPLAY,
    DISPLAYED,
    DISMISSED
}
