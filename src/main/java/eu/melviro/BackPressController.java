/*
 * Contract for components that accept a back-press listener.
 */
package eu.melviro;

import eu.melviro.listeners.BackPressListener;

public interface BackPressController {
    void setOnBackPressedListener(BackPressListener ln);
}
