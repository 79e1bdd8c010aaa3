/*
 * Keeps a queue of offer popups and shows one at a time through the context's OffersController.
 * The add methods queue events with a priority by type and drop duplicates and rejected messages.
 * showDialog goes ahead only when popups are enabled in the config, the controller is not busy, no
 * dialog is open, and at least 2000 ms have passed since the last dismissal. When the head event's
 * link is installed, it removes that head and returns. Otherwise it passes the head's fields as a
 * Bundle, and the head stays queued until dialogDismissed removes it.
 */
package eu.melviro;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import eu.melviro.model.ConfigModel;
import eu.melviro.model.OfferEvent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.PriorityQueue;
import java.util.Queue;

import org.welnodex.PromoteApp;

public class PopupController {
    public enum What {
        POLLFISH, GCASHOFFERWALL, ADSCENDOFFER
    }

    /**
     * Starts at 0, so the global gap never blocks the first popup.
     */
    private long lastDismissed = 0;
    private boolean isBusy;
    private OfferEvent shown;
    private HashMap<What, Long> lastShown = new HashMap<What, Long>();
    /**
     * The comparator reverses the order by priority, so the head is the highest: POLLFISH (6),
     * then ADSCENDOFFER (5), then GCASHOFFERWALL (4). Equal priorities leave no fixed order, and
     * 100 is only the initial capacity.
     */
    private Queue<OfferEvent> events = new PriorityQueue<OfferEvent>(100, new Comparator<OfferEvent>() {
        public int compare(OfferEvent p1, OfferEvent p2) {
            if (p1.getPriority() > p2.getPriority()) return -1;
            else if (p1.getPriority() < p2.getPriority()) return 1;
            return 0;
        }
    });
    /**
     * Messages that must never be queued again; the string-based add methods check it.
     */
    private ArrayList<String> rejected = new ArrayList<String>();

    public void showDialog(Context context) {
        OffersController offersController;
        try {
            // The context must be an activity that implements OffersController; the rethrow names
            // that context in the message.
            offersController = (OffersController) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " should implement OffersController");
        }
        // The cast requires the application to be gCashApplication; a null config or disabled
        // popups make the call do nothing.
        ConfigModel configModel = ((gCashApplication) context.getApplicationContext()).getConfigModel();
        if (configModel != null && configModel.isShowPopup(context)) {
            if (isBusy) {
                Log.d("POPUPS", "IS BUSY!");
                return;
            }
            Log.d("POPUPS", "EVENTS = " + events.size());
            if (events.size() < 1) {
                Log.d("POPUPS", "NO EVENTS TO SHOW!");
                return;
            }
            if (offersController.isOfferDisplayed()) {
                Log.d("POPUPS", "DIALOG NOT NULL! HIDDING!");
                return;
            } else if (System.currentTimeMillis() - lastDismissed < 2000) {
                Log.d("POPUPS", "GLOBAL LITTLE TIME! NOT SHOWN");
                return;
            } else {
                // Each call removes at most one installed head and returns without showing
                // anything, so the next call looks at the next event.
                if (isRejected(events.peek()) && AppList.isInstalled(context, events.peek().getLink())) {
                    Log.d("POPUPS", events.peek().getWhat() + " was rejected so taken off");
                    events.remove();
                    return;
                }
                if (AppList.isInstalled(context, events.peek().getLink())) {
                    Log.d("POPUPS", events.peek().getWhat() + " was installed so taken off");
                    events.remove();
                    return;
                }
            }
            try {
                Log.d("POPUPS", "SHOWING!");
                // peek, not poll: the event stays queued while it shows.
                OfferEvent event = events.peek();
                // lastShown keeps the last show time per What. A type shown under 20000 ms ago is
                // skipped but stays queued.
                if (lastShown.containsKey(event.getWhat())) {
                    long time = lastShown.get(event.getWhat());
                    if (System.currentTimeMillis() - time < 20000) {
                        Log.d("POPUPS", "LOCAL LITTLE TIME! NOT SHOWN");
                        return;
                    }
                }
                // The shown event stays queued until dialogDismissed removes it.
                lastShown.put(event.getWhat(), System.currentTimeMillis());
                shown = event;
                Bundle args = new Bundle();
                args.putString("msg", event.getMsg());
                args.putString("title", event.getTitle());
                args.putInt("icon", event.getIcon());
                args.putSerializable("what", event.getWhat());
                args.putInt("price", event.getPrice());
                args.putString("bmp", event.getIconUrl());
                args.putString("link", event.getLink());
                args.putParcelable("app", event.getApp());
                Log.d("POPUPS", "SETTING EVENT APP " + (event.getApp() == null));

                offersController.showOffersDialog(args);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps at most one event per What; for example, a second POLLFISH add returns while one is
     * still queued. The message text comes from a string resource.
     */
    public void add(Context context, int msg, int icon, What what, int price) {
        for (OfferEvent event : events) {
            if (event.getWhat().equals(what)) {
                return;
            }
        }

        OfferEvent event = new OfferEvent(context.getString(msg), icon, what, price);
        // The default branch gives priority 0, but all three current What values have their own
        // cases above.
        switch (what) {
            case POLLFISH:
                event.setPriority(6);
                break;
            case ADSCENDOFFER:
                event.setPriority(5);
                break;
            case GCASHOFFERWALL:
                event.setPriority(4);
                break;
            default:
                event.setPriority(0);
                break;
        }
        events.add(event);
    }

    /**
     * Duplicates are matched by message text, not by type, so several events of one What can be
     * queued; a rejected message is never queued.
     */
    public void add(String msg, String title, String icon, What what, int price, PromoteApp app) {
        for (OfferEvent event : events) {
            if (event.getMsg().equals(msg)) {
                return;
            }
        }
        for (String msgrej : rejected) {
            if (msgrej.equals(msg)) {
                return;
            }
        }
        OfferEvent event = new OfferEvent(msg, title, icon, what, price, app);
        switch (what) {
            case POLLFISH:
                event.setPriority(6);
                break;
            case ADSCENDOFFER:
                event.setPriority(5);
                break;
            case GCASHOFFERWALL:
                event.setPriority(4);
                break;
            default:
                event.setPriority(0);
                break;
        }
        events.add(event);
    }

    /**
     * Only future adds are blocked; an event already queued with this message stays until
     * showDialog drops it or it is dismissed.
     */
    public void reject(String msg) {
        rejected.add(msg);
    }

    /**
     * Same checks and priorities as the PromoteApp variant, but the event carries a link instead
     * of an app.
     */
    public void add(String msg, String title, String icon, What what, int price, String link) {
        for (OfferEvent event : events) {
            if (event.getMsg().equals(msg)) {
                return;
            }
        }
        for (String msgrej : rejected) {
            if (msgrej.equals(msg)) {
                return;
            }
        }
        OfferEvent event = new OfferEvent(msg, title, icon, what, price, link);
        switch (what) {
            case POLLFISH:
                event.setPriority(6);
                break;
            case ADSCENDOFFER:
                event.setPriority(5);
                break;
            case GCASHOFFERWALL:
                event.setPriority(4);
                break;
            default:
                event.setPriority(0);
                break;
        }
        events.add(event);
    }

    /**
     * Exact, case-sensitive match on the event's message.
     */
    private boolean isRejected(OfferEvent event) {
        for (String msg : rejected) {
            if (msg.equals(event.getMsg())) return true;
        }
        return false;
    }

    public boolean isRejected(String message) {
        for (String msg : rejected) {
            if (msg.equals(message)) return true;
        }
        return false;
    }

    /**
     * While busy, showDialog returns without showing anything.
     */
    public void setBusy(boolean isBusy) {
        this.isBusy = isBusy;
    }

    public boolean isBusy() {
        return isBusy;
    }

    /**
     * Removes the shown event (an event added while it showed may be the head now) and starts the
     * 2000 ms gap.
     */
    public void dialogDismissed() {
        if (events.size() > 0)
            events.remove(shown);
        // Set even when the queue is empty, so the next popup waits at least 2000 ms.
        lastDismissed = System.currentTimeMillis();
    }
}
