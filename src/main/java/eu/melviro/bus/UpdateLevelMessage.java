/*
 * Event class with no payload; its type alone identifies the event.
 */
package eu.melviro.bus;

public class UpdateLevelMessage {
    public UpdateLevelMessage(){
    }
}
