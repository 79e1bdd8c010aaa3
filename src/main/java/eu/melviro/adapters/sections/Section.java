/*
 * The contract for a home row section, which fills a container from a holder and receives
 * lifecycle callbacks.
 */
package eu.melviro.adapters.sections;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import eu.melviro.LifecycleListener;
import eu.melviro.holders.SectionHolder;

public interface Section extends LifecycleListener {

    void fillLayout(LinearLayout layout, SectionHolder holder, LayoutInflater lInflater);
}
