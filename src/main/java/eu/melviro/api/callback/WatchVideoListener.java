/*
 * Callback for a watched video, delivering a WatchVideoModel or an error.
 */
package eu.melviro.api.callback;

import eu.melviro.model.WatchVideoModel;

public interface WatchVideoListener {
    void onVideoWatched(WatchVideoModel model);
    void onVideoWatchError();
}
