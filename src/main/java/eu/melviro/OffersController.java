/*
 * Shows, checks and hides the offer dialog that PopupController fills.
 */
package eu.melviro;

import android.os.Bundle;

public interface OffersController {
    public void showOffersDialog(Bundle params);
    public boolean isOfferDisplayed();
    public void hideOffersDialog();
}
