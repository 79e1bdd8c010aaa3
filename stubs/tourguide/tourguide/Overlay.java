// Stand-in for TourGuide's Overlay (tourguide.tourguide): the shade a guide lays over the activity,
// with a hole of its style around the target.
package tourguide.tourguide;

import android.graphics.Color;
import android.view.View;

public class Overlay {

    public enum Style {
        Circle, Rectangle, NoHole
    }

    int backgroundColor = Color.parseColor("#55000000");
    boolean disableClick;
    Style style = Style.Circle;
    View.OnClickListener onClickListener;

    public Overlay setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * true: taps on the shade do not reach the views under it.
     */
    public Overlay disableClick(boolean disableClick) {
        this.disableClick = disableClick;
        return this;
    }

    public Overlay setStyle(Style style) {
        this.style = style;
        return this;
    }

    public Overlay setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
