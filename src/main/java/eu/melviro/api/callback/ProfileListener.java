package eu.melviro.api.callback;

import eu.melviro.model.ProfileModel;

/**
 * Callback for loading the profile: a ProfileModel on success, otherwise an error.
 */
public interface ProfileListener {
    void onProfileFetched(ProfileModel model);
    void onProfileFetchError();
}
