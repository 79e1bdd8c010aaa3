/*
 * Plain data for one offer wall entry, built from strings.
 */
package eu.melviro.holders;

public class OfferWallItem {

    public String title;
    public String icon;
    public String reward;
    public String instructions;
    public String link;
    public OfferWallItem(String title, String icon, String reward, String instructions, String link, String status, String timestamp)
    {
        this.title = title;
        this.icon = icon;
        // icon must be non-null; backslashes are stripped first, so an escaped value such as
        // \/\/host/img.png becomes //host/img.png before the scheme check.
        this.icon = this.icon.replace("\\", "");
        // protocol-relative URLs get an explicit scheme
        if(this.icon.startsWith("//"))
            this.icon = "http:"+this.icon;
        this.reward = reward;
        this.instructions = instructions;
        this.link = link;
    }
}
