/*
 * Callback giving a VideoCheckInteractor.VideoState from a video check, or an error.
 */
package eu.melviro.api.callback;

import eu.melviro.api.VideoCheckInteractor;

public interface VideoCheckListener {
    void onVideoChecked(VideoCheckInteractor.VideoState state);
    void onVideoCheckError();
}
