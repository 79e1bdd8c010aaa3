/*
 * Appends one freshly inflated logo header on each call, without clearing the list or reading the
 * holder.
 */
package eu.melviro.adapters.sections;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import eu.melviro.R;
import eu.melviro.holders.SectionHolder;

public abstract class SectionLogo {
    public static void fillLayout(LinearLayout list, SectionHolder holder, LayoutInflater lInflater)
    {
        View logoView = lInflater.inflate(R.layout.logo_header, null, false);
        list.addView(logoView);

    }
}
