package eu.melviro.holders;

/**
 * One offer or game row. id is the fixed English key the listeners switch on; title and
 * subtitle are the shown texts.
 */
public class OfferHolder {

    public String id;
    public String title;
    public String subtitle;
    public String reward;
    public int icon;
    public boolean selected;

    public OfferHolder(String id, String title, String subtitle, String reward, int icon)
    {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.reward = reward;
        this.icon = icon;
    }
}
