/*
 * Declares no methods, so it serves only as a marker type.
 */
package eu.melviro;

public interface SectionsController {
}
