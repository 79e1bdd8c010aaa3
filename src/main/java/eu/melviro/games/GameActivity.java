/*
 * Full-screen host for the Engine: reads the user and config models from the launch extras, hands
 * them to game code through static access and GameController, and shows Admob interstitials on
 * request. GameScreen, engine and handler are static so game code can reach the activity without
 * holding a reference.
 */
package eu.melviro.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import eu.melviro.ProgressDisplay;
import eu.melviro.gCashApplication;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;
import eu.melviro.offer.AdmobInterstitialOffer;

public class GameActivity extends Activity implements GameController, ProgressDisplay {

    public static Engine engine;

    public static GameActivity GameScreen;
    public static Handler handler;

    public static boolean wasClosed;

    private UserModel userModel;
    private ConfigModel configModel;

    private AdmobInterstitialOffer admobInterstitialOffer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because the Engine constructor and game dialogs read GameActivity.GameScreen.
        GameScreen = this;

        Intent intent = getIntent();
        String state = intent.getStringExtra("state");

        Bundle bundle = intent.getExtras();
        // Without extras there are no models to play with, so the activity closes.
        if (bundle == null) {
            finish();
        } else {
            userModel = (UserModel) bundle.getSerializable("user");
            configModel = (ConfigModel) bundle.getSerializable("config");
            // Application-wide models are only seeded when absent, so existing ones are kept.
            if(((gCashApplication) getApplicationContext()).getUserModel() == null)
                ((gCashApplication) getApplicationContext()).setUserModel(userModel);
            if(((gCashApplication) getApplicationContext()).getConfigModel() == null)
                ((gCashApplication) getApplicationContext()).setConfigModel(configModel);
            engine = new Engine(this, state);

            admobInterstitialOffer = new AdmobInterstitialOffer(this, this, null);
            // Any message sent to this handler shows an interstitial; returning false lets the
            // Handler's own handleMessage run too.
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    showInterstitial();
                    return false;
                }
            });

            setContentView(engine);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only hides the keys scene; super is never called, so back does not finish the
        // activity.
        if(engine.state != Engine.SPLASH) {
            switch (engine.state) {
                case Engine.KEYS:
                    Engine.Keysscene.hide();
                    break;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        wasClosed = true;
    }

    @Override
    public void showInterstitial(){
        Log.d("INTERSTITIAL", "SHOWN!");
        // Only the ADMOB interstitial type is shown; other types are ignored.
        if (configModel.getKeysInterstitial() == ConfigModel.InterstitialType.ADMOB) {
            admobInterstitialOffer.show();
        }
    }

    @Override
    public Engine getEngine() {
        return engine;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public UserModel getUserModel() {
        return userModel;
    }

    @Override
    public ConfigModel getConfig() {
        return configModel;
    }

    @Override
    public void close() {
        // finish is posted to the UI thread, so close can be called from the draw thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }


    @Override
    public void displayProgress() {

    }

    @Override
    public void hideProgress() {

    }
}
