/*
 * Moves a pager to a given page, with or without animation.
 */
package eu.melviro;

public interface PagerController {
    void setCurrentPage(int currentPage, boolean animate);
}
