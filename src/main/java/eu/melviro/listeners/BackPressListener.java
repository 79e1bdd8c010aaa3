/*
 * Lets a component report whether it handled a back press.
 */
package eu.melviro.listeners;

public interface BackPressListener {
    boolean onBackPressed();
}
