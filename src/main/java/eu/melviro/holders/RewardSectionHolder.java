/*
 * Groups a section of shop rewards with its texts, extra fields and icon URL.
 */
package eu.melviro.holders;

import java.util.List;

public class RewardSectionHolder
{
    public String title;
    public String description;
    public String info;

    public String field1;
    public String field2;
    public String iconUrl;

    public List<RewardHolder> offers;

    /**
     * Arguments arrive in a different order from the fields, with iconUrl before field1 and
     * field2; offers is not set here and stays null until assigned.
     */
    public RewardSectionHolder(String title, String description, String info, String iconUrl, String field1, String field2)
    {
        this.description = description;
        this.info = info;
        this.title = title;
        this.iconUrl = iconUrl;
        this.field1 = field1;
        this.field2 = field2;


    }

}
