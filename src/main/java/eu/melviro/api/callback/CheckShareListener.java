/*
 * Callback for a share check, returning a CheckShareModel or an error signal.
 */
package eu.melviro.api.callback;

import eu.melviro.model.CheckShareModel;

public interface CheckShareListener {
    void onCheckShareResult(CheckShareModel model);
    void onCheckShareError();
}
