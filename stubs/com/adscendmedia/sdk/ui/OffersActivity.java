// Stand-in for Adscend Media's offer wall screen (com.adscendmedia.sdk.ui.OffersActivity): a plain
// activity that shows which wall it was opened for. Nothing comes back to the app; it is closed with back.
package com.adscendmedia.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class OffersActivity extends Activity {

    public static Intent getIntentForOfferWall(Context context, String publisherId, String adwallId, String subId) {
        return new Intent(context, OffersActivity.class)
                .putExtra("publisherId", publisherId)
                .putExtra("adwallId", adwallId)
                .putExtra("subId", subId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Offer wall " + getIntent().getStringExtra("adwallId")
                + " of publisher " + getIntent().getStringExtra("publisherId")
                + " for user " + getIntent().getStringExtra("subId"));
        setContentView(text);
    }
}
