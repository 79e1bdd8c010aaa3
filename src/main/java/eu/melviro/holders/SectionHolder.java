/*
 * Titled section whose offers are held as a plain Object, so readers must cast them; selected is a
 * stored int.
 */
package eu.melviro.holders;

public class SectionHolder {

    public String title;
    public Object offers;
    public int selected;

    public SectionHolder(String title, Object offers, int selected)
    {
        this.title = title;
        this.offers = offers;
        this.selected = selected;
    }

}
