package eu.melviro.api.callback;

import eu.melviro.model.LevelGiftModel;

/**
 * Callback for claiming a level gift, delivering a LevelGiftModel or an error.
 */
public interface LevelGiftListener {
    void onLevelGiftError();
    void onLevelGiftGot(LevelGiftModel model);
}
