/*
 * Describes one offer popup. Three constructors fill different subsets of fields, and each derives
 * priority from what: GCASHOFFERWALL gives 3, POLLFISH 2, ADSCENDOFFER 1, anything else 0. Fields
 * a constructor skips keep their defaults, null or 0, and the fields are package-private, so code
 * in this package can change them without setters.
 */
package eu.melviro.model;

import eu.melviro.PopupController;

import org.welnodex.PromoteApp;

public class OfferEvent {
    String msg;
    String title;
    String iconUrl;
    int icon;
    PopupController.What what;
    int priority;
    String link;
    int price;
    PromoteApp app;

    /**
     * Takes an int icon; title, iconUrl, link and app stay null. what must not be null, since
     * switching on a null enum throws NullPointerException.
     */
    public OfferEvent(String msg, int icon, PopupController.What what, int price){
        this.msg = msg;
        this.icon = icon;
        this.what = what;
        this.price = price;
        // For example POLLFISH gives 2, and any value not listed, including a newly added enum
        // constant, gives 0.
        switch (what){
            case GCASHOFFERWALL:
                priority = 3;
                break;
            case ADSCENDOFFER:
                priority = 1;
                break;
            case POLLFISH:
                priority = 2;
                break;
            default:
                priority = 0;
        }
    }

    /**
     * Link-based variant: icon stays 0 and app stays null.
     */
    public OfferEvent(String msg, String title, String iconUrl,PopupController.What what, int price, String link){
        this.msg = msg;
        this.title = title;
        this.iconUrl = iconUrl;
        this.what = what;
        this.price = price;
        this.link = link;
        switch (what){
            case GCASHOFFERWALL:
                priority = 3;
                break;
            case ADSCENDOFFER:
                priority = 1;
                break;
            case POLLFISH:
                priority = 2;
                break;
            default:
                priority = 0;
        }
    }

    /**
     * App-based variant: icon stays 0 and link stays null.
     */
    public OfferEvent(String msg, String title, String iconUrl, PopupController.What what, int price, PromoteApp app){
        this.app = app;
        this.msg = msg;
        this.title = title;
        this.iconUrl = iconUrl;
        this.what = what;
        this.price = price;
        switch (what){
            case GCASHOFFERWALL:
                priority = 3;
                break;
            case ADSCENDOFFER:
                priority = 1;
                break;
            case POLLFISH:
                priority = 2;
                break;
            default:
                priority = 0;
        }
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public PopupController.What getWhat() {
        return what;
    }

    /**
     * Does not recompute priority, so it keeps the value derived from the constructor's what.
     */
    public void setWhat(PopupController.What what) {
        this.what = what;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Overrides the derived priority; no code here recalculates it afterwards.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public PromoteApp getApp() {
        return app;
    }

    public void setApp(PromoteApp app) {
        this.app = app;
    }
}
