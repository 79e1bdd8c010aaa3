/*
 * Shows and hides a progress indicator; InstagramActivity implements it with a dialog.
 */
package eu.melviro;

public interface ProgressDisplay {
        public void displayProgress();
        public void hideProgress();
}
