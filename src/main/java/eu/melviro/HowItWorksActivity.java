/*
 * Shows a static help screen with three HTML-formatted sections and an FAQ line, plus the user's
 * balance taken from the launching intent. It closes itself when started without extras.
 */
package eu.melviro;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import eu.melviro.model.UserModel;

public class HowItWorksActivity extends Activity {

    TextView earnPointsText;
    TextView redeemRewardText;
    TextView enjoyRewardText;

    TextView faq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.how_it_works);

        // With no extras there is nothing to read, so the activity finishes and returns before
        // filling any view; finish alone would not stop the code below from running.
        if(getIntent().getExtras() == null){
            finish();
            return;
        }
        // The "user" extra must be a Serializable UserModel or the cast throws. When it is absent,
        // the gold view keeps its layout text.
        UserModel user = (UserModel)getIntent().getExtras().getSerializable("user");
        if (user != null)
            ((TextView)findViewById(R.id.gold)).setText(String.valueOf(user.getBalance()));

        // Back only finishes, returning to whichever activity started this one.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        faq = (TextView) findViewById(R.id.faq_txt);

        earnPointsText = (TextView) findViewById(R.id.aaa);
        redeemRewardText = (TextView) findViewById(R.id.bbb);
        enjoyRewardText = (TextView) findViewById(R.id.ccc);

        // These strings are HTML, so spacing comes from &nbsp; and <br />. The literal newlines
        // collapse to whitespace.
        earnPointsText.setText(Html.fromHtml("<strong>\u2981&nbsp;&nbsp; &nbsp;Earn Points</strong></p>\n\n" +
                "<p style=\"text-align: center;\"><br />\n" +
                "Choose from a variety of offers and complete the ones who like the most. The more offers you complete the more points you&rsquo;ll get and of course it will occur in a bigger reward. Offers are different, from installing apps and games to completing a survey and watching a video. In other words, we pay you for trying new cool stuff and for your time.</p>"));

        redeemRewardText.setText(Html.fromHtml("<p style=\"text-align: center;\">&nbsp;<br />\n" +
                "<strong>\u2981&nbsp;&nbsp; &nbsp;Redeem your reward</strong></p>\n\n" +
                "<p style=\"text-align: center;\"><br />\n" +
                "Once you reach enough points for your reward then you can choose to exchange your points for a payment into your PayPal account, an Amazon gift card, Google Play gift card or QiWi payment.</p>"));

        enjoyRewardText.setText(Html.fromHtml("<p style=\"text-align: center;\">&nbsp;<br />\n" +
                "<strong>\u2981&nbsp;&nbsp; &nbsp;Enjoy your reward</strong></p>\n\n" +
                "<p style=\"text-align: center;\"><br />\n" +
                "Now all you have to do it to wait 24-48 hours during business days and your gift will hit your account so you could celebrate and enjoy our reward.</p>"));



        // Parsed the same way as the sections above; the trailing &nbsp; and line break add blank
        // space below the text.
        faq.setText(Html.fromHtml("With gCash app you can start earning right away, all you need is your Android device and an active internet connection, and of course it&rsquo;s 100% FREE!<br />\n" +
                "&nbsp;<br />"));
   }
}
