/*
 * Holds one level's English and Russian titles, its install count, its bonus and its icon. The
 * fields are private and have no setters, so a level does not change after construction. It is
 * serializable along with the ConfigModel that holds it.
 */
package eu.melviro.model;

import java.io.Serializable;

/**
 * One level of the config; travels inside ConfigModel, so it must be Serializable.
 */
public class LevelModel implements Serializable {
    private String titleEn;
    private String titleRu;
    private int installs;
    private int bonus;
    private String icon;

    public LevelModel(String titleEn, String titleRu, int installs, int bonus, String icon) {
        this.titleEn = titleEn;
        this.titleRu = titleRu;
        this.installs = installs;
        this.bonus = bonus;
        this.icon = icon;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getTitleRu() {
        return titleRu;
    }

    public int getInstalls() {
        return installs;
    }
}
