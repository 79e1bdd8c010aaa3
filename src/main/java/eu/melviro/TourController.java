/*
 * Contract for showing, delaying and clearing numbered tours at an anchor view, exposing an
 * activity and message view.
 */
package eu.melviro;

import android.app.Activity;
import android.view.View;

public interface TourController {


    public void displayTourDelayed(int tour, View anchor);

    public void displayTour(int tour, View anchor);

    public void clearTour(int tour);

    public Activity getActivity();

    public View getMsg();

}
