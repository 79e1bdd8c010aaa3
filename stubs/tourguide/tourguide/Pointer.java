// Stand-in for TourGuide's Pointer (tourguide.tourguide): a guide given one draws a white dot on
// the centre of its target.
package tourguide.tourguide;

public class Pointer {
}
