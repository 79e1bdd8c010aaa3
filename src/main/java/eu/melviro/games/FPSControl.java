/*
 * Measures frame rate: every 250 ms koef becomes 15 divided by the frames counted, so 15 frames
 * (60 fps) gives 1 and 30 gives 0.5.
 */
package eu.melviro.games;

public abstract class FPSControl {
    public static long sec = 0;
    public static float koef = 1;
    public static int count = 0;

    public static void frame(){
        ++count;
        long tempTime = System.currentTimeMillis();
        if(sec == 0)
            sec = tempTime;
        else{
            if(tempTime - sec >= 1000/4){
                koef = (float) 15 / count;
                count = 0;
                sec = tempTime;
            }
        }
    }

    public static float getK(){
        return koef;
    }
}
