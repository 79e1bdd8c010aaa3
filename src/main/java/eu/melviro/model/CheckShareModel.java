package eu.melviro.model;

/**
 * Whether a share of the given type (1 Facebook, 2 Google, 3 VK) is paid today.
 */
public class CheckShareModel {
    private int type;
    private boolean available;

    public CheckShareModel(int type, boolean available) {
        this.type = type;
        this.available = available;
    }

    public int getType() {
        return type;
    }

    public boolean isAvailable() {
        return available;
    }
}
