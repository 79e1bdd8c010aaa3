/*
 * Gives game code access to the engine, context, user and config models, closing, and
 * interstitials.
 */
package eu.melviro.games;

import android.content.Context;

import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;

public interface GameController {
    Engine getEngine();

    Context getContext();

    UserModel getUserModel();

    ConfigModel getConfig();

    void close();

    void showInterstitial();
}
