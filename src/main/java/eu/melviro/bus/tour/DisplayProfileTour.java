package eu.melviro.bus.tour;

/**
 * Message to display profile tour
 */
@SuppressWarnings("EmptyClass")
public class DisplayProfileTour {
}
