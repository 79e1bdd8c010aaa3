/*
 * Holds two preview counts, keys and spins, fixed by the constructor and only readable afterwards
 * since no setters exist.
 */
package eu.melviro.model;

public class CheckGamesModel {
   private int keysPreview;
   private int spinsPreview;

   public CheckGamesModel(int keysPreview, int spinsPreview) {
      this.keysPreview = keysPreview;
      this.spinsPreview = spinsPreview;
   }

   public int getKeysPreview() {
      return keysPreview;
   }

   public int getSpinsPreview() {
      return spinsPreview;
   }
}
