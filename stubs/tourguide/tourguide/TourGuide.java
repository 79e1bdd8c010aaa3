// Stand-in for the TourGuide library (tourguide.tourguide.TourGuide): playOn lays the overlay, the
// pointer and the tooltip over the activity as plain views in its decor view; cleanUp removes them.
package tourguide.tourguide;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Objects;

public class TourGuide {

    /** How the user is led on: Click, a tap on the target or the overlay. */
    public enum Technique {
        /**
         * Only Click exists here; the library's Technique also has HorizontalLeft,
         * HorizontalRight, VerticalUpward and VerticalDownward.
         */
        Click
    }

    private final Activity activity;
    private Pointer pointer;
    private ToolTip toolTip;
    private Overlay overlay;
    private Frame frame;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    /**
     * The technique is ignored here, so the pointer never moves; the library keeps it to choose
     * how the pointer is animated.
     */
    public TourGuide with(Technique technique) {
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        this.pointer = pointer;
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    public TourGuide playOn(View target) {
        Objects.requireNonNull(target, "target");
        cleanUp();
        frame = new Frame(target);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(frame,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (frame.tip != null && toolTip.enterAnimation != null) frame.tip.startAnimation(toolTip.enterAnimation);
        return this;
    }

    public void cleanUp() {
        if (frame != null && frame.getParent() != null) ((ViewGroup) frame.getParent()).removeView(frame);
        frame = null;
    }

    /**
     * The shade over the whole window, holding the pointer and tooltip. Its hole follows the target
     * at every layout and draw; taps inside the hole go through to the target.
     */
    private class Frame extends FrameLayout {

        final View target;
        final View dot;
        final LinearLayout tip;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Path path = new Path();

        Frame(View target) {
            super(activity);
            this.target = target;
            setWillNotDraw(false);
            float dp = getResources().getDisplayMetrics().density;
            if (overlay != null) {
                paint.setColor(overlay.backgroundColor);
                setOnClickListener(overlay.onClickListener);
                setClickable(overlay.disableClick || overlay.onClickListener != null);
            }
            if (pointer != null) {
                // This is a plain static white dot; the library's pointer is animated and takes
                // its colour and gravity from the Pointer.
                dot = new View(activity);
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(0xFFFFFFFF);
                dot.setBackground(circle);
                addView(dot, new LayoutParams((int) (24 * dp), (int) (24 * dp)));
            } else {
                dot = null;
            }
            if (toolTip != null) {
                tip = new LinearLayout(activity);
                tip.setOrientation(LinearLayout.VERTICAL);
                tip.setBackgroundColor(toolTip.backgroundColor);
                int pad = (int) (8 * dp);
                tip.setPadding(pad, pad, pad, pad);
                if (toolTip.shadow) tip.setElevation(4 * dp);
                addText(toolTip.title, 18);
                addText(toolTip.description, 14);
                addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            } else {
                tip = null;
            }
        }

        private void addText(String text, int sp) {
            if (text == null) return;
            TextView view = new TextView(activity);
            view.setText(text);
            view.setTextSize(sp);
            view.setTextColor(toolTip.textColor);
            tip.addView(view);
        }

        /** The target's bounds in this view's coordinates. */
        Rect hole() {
            int[] t = new int[2];
            int[] me = new int[2];
            target.getLocationInWindow(t);
            getLocationInWindow(me);
            int x = t[0] - me[0], y = t[1] - me[1];
            return new Rect(x, y, x + target.getWidth(), y + target.getHeight());
        }

        boolean hasHole() {
            return overlay != null && overlay.style != Overlay.Style.NoHole;
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            Rect hole = hole();
            if (dot != null) {
                int w = dot.getMeasuredWidth(), h = dot.getMeasuredHeight();
                dot.layout(hole.centerX() - w / 2, hole.centerY() - h / 2, hole.centerX() + w - w / 2, hole.centerY() + h - h / 2);
            }
            if (tip != null) {
                int w = tip.getMeasuredWidth(), h = tip.getMeasuredHeight();
                int gravity = toolTip.gravity;
                int x = hole.centerX() - w / 2, y = hole.centerY() - h / 2;
                int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                if (horizontal == Gravity.LEFT) x = hole.centerX() - w;
                if (horizontal == Gravity.RIGHT) x = hole.centerX();
                if (vertical == Gravity.TOP) y = hole.top - h;
                if (vertical == Gravity.BOTTOM) y = hole.bottom;
                x = Math.max(0, Math.min(x, getWidth() - w));
                y = Math.max(0, Math.min(y, getHeight() - h));
                tip.layout(x, y, x + w, y + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (overlay == null) return;
            if (!hasHole()) {
                canvas.drawColor(overlay.backgroundColor);
                return;
            }
            Rect hole = hole();
            path.reset();
            path.setFillType(Path.FillType.INVERSE_EVEN_ODD);
            if (overlay.style == Overlay.Style.Circle) {
                path.addCircle(hole.exactCenterX(), hole.exactCenterY(),
                        (float) Math.hypot(hole.width(), hole.height()) / 2, Path.Direction.CW);
            } else {
                path.addRect(hole.left, hole.top, hole.right, hole.bottom, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (hasHole() && hole().contains((int) event.getX(), (int) event.getY())) return false;
            return super.onTouchEvent(event);
        }
    }
}
