/*
 * Draws a num by num grid of the case_gift texture centred on (ax, ay); cells shrink with num so
 * the grid always spans 0.325 by 0.215 of the screen, e.g. num 2 gives 0.1625-wide cells.
 */
package eu.melviro.games;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class BoxPreview {
    public static void draw(Canvas canvas, Paint paint, int num, float ax, float ay){
        Bitmap case_gift = Engine.textures.get("case_gift");
        float sx = (0.325f / num), sy = (0.215f / num);
        float ox = ax - (num * sx / 2), x = ox;
        float y = ay - (num * sy / 2);
        for(int i=0; i<num; i++){
            for(int j=0; j<num; j++){
                Engine.engine.drawImage(canvas, case_gift, x, y, sx, sy, paint);
                x += sx;
            }
            x = ox;
            y += sy;
        }
    }
}
