package eu.melviro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * "Payment proof" page of the options screen: tells how and when rewards are paid.
 */
public class ProofActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.proof_layout);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
