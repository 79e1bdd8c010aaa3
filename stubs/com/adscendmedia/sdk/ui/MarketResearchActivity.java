// Stand-in for Adscend Media's market research screen (com.adscendmedia.sdk.ui.MarketResearchActivity):
// a plain activity that shows which survey wall it was opened for. Nothing comes back to the app.
package com.adscendmedia.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class MarketResearchActivity extends Activity {

    public static Intent getIntentForMarketResearch(Context context, String publisherId, String profileId, String subId) {
        return new Intent(context, MarketResearchActivity.class)
                .putExtra("publisherId", publisherId)
                .putExtra("profileId", profileId)
                .putExtra("subId", subId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Market research " + getIntent().getStringExtra("profileId")
                + " of publisher " + getIntent().getStringExtra("publisherId")
                + " for user " + getIntent().getStringExtra("subId"));
        setContentView(text);
    }
}
