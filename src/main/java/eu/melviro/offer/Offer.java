/*
 * Contract shared by offer sources: isLoaded reports readiness, and show presents the offer.
 */
package eu.melviro.offer;

public interface Offer {
    boolean isLoaded();
    void show();
}
