/*
 * Plain data for one daily task entry; index is not set by the constructor and stays 0 until it is
 * assigned.
 */
package eu.melviro.holders;

public class DailyTaskHolder {
    public String title;
    public int icon;
    public boolean completed;
    public int index;

    public DailyTaskHolder(String title, int icon, boolean completed)
    {
        this.title = title;
        this.icon = icon;
        this.completed = completed;

    }

}
