/*
 * Event holding a private visible flag that is set once in its constructor.
 */
package eu.melviro.bus;

public class UpdateYoutubeInstagramOffer {
    private boolean visible;
    public UpdateYoutubeInstagramOffer(boolean visible){
        this.visible = visible;
    }
}
