/*
 * Receives the index of the selected reward item.
 */
package eu.melviro;

public interface RewardsController {
    void selectItem(int which);
}
