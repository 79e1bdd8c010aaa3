/*
 * Callback reporting whether showing the tour succeeded or ended in an error.
 */
package eu.melviro.api.callback;

public interface TourShownListener {
    void onTourShown();
    void onTourError();
}
