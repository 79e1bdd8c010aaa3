/*
 * Holds one parameterless onClick method whose body does nothing.
 */
package eu.melviro.listeners;

public class RoundGameButtonListener  {

    public void onClick(){
    }
}
