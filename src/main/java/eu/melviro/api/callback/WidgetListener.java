/*
 * Callback with no payload reporting whether a widget send succeeded.
 */
package eu.melviro.api.callback;

public interface WidgetListener {
    void onWidgetSent();
    void onWidgetError();
}
