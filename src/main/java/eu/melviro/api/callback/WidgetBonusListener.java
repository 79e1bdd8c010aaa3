/*
 * Callback for a widget bonus, delivering a WidgetBonusModel or an error.
 */
package eu.melviro.api.callback;

import eu.melviro.model.WidgetBonusModel;

public interface WidgetBonusListener {
    void onWidgetBonusFetched(WidgetBonusModel model);
    void onWidgetBonusError();
}
