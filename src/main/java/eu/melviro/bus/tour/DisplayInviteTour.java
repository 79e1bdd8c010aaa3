package eu.melviro.bus.tour;

/**
 * Message to display invite tutorial
 */
@SuppressWarnings("EmptyClass")
public class DisplayInviteTour {
}
