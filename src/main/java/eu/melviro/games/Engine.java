/*
 * SurfaceView that runs one game scene, picked from a state string, on its own render thread, and
 * offers drawing helpers that take positions and sizes as fractions of the surface. The
 * constructor chooses state and font; surfaceCreated measures the surface, creates the scene for
 * that state and starts DrawThread; each loop pass renders the scene and ticks FPSControl;
 * surfaceDestroyed stops and joins the thread. Static fields expose the current engine, textures,
 * font and scenes to the rest of the game, and touches reach only the keys scene.
 */
package eu.melviro.games;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class Engine extends SurfaceView implements SurfaceHolder.Callback {
    public static Engine engine;
    public static Context context;

    /**
     * Width and Height are refreshed every frame by DrawThread; Proportion is Height / 768 and
     * scales text.
     */
    public float Width, Height, Proportion, PartsProportion;

    public static TexturePack textures;
    public static Typeface font;

    public static final int SPLASH = 0;
    public static final int SLOTS = 1;
    public static final int KEYS = 2;
    public int state = SPLASH;

    public DrawThread drawThread;

    public static SplashScene Splashscene;
    public static KeysScene Keysscene;

    public Engine(Context context, String state) {
        super(context);
        engine = this;
        Engine.context = context;
        getHolder().addCallback(this);
        // The texture pack is created once and shared by later Engine instances.
        if(textures == null)
            textures = new TexturePack(context);

        String fontdir = null;

        // An unmatched string leaves state at SPLASH and fontdir null.
        switch (state){
            case "Splash" : this.state = SPLASH; fontdir = "fonts/mvboli.ttf"; break;
            case "Slots" : this.state = SLOTS; fontdir = "LOOPY.ttf";break;
            case "Treasure Island" : this.state = KEYS; fontdir = "fonts/mistral.ttf"; break;
        }

        // Reads assets through GameActivity.GameScreen, so the activity must be set before
        // construction.
        font = Typeface.createFromAsset(GameActivity.GameScreen.getAssets(), fontdir);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("STATE", "state = " + state);
        // Only KEYS forwards touches; returning true consumes every event in all states.
        switch (state){
            case KEYS:
                Log.d("KEYSERVER", "TOP PROCESS");
                Keysscene.processTouch(event.getX(), event.getY(), event.getAction());
                break;
        }
        return true;
    }

    public void makeThread(){
        drawThread = new DrawThread(getHolder());
        drawThread.setRunning(true);
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Canvas canvas = null;
        try{
            // One lock measures the surface before any scene exists; with no canvas the method
            // returns and neither a scene nor the thread is started.
            canvas = holder.lockCanvas(null);
            if(canvas == null)
                return;
            Width = canvas.getWidth();
            Height = canvas.getHeight();
            PartsProportion = Width/Height;
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
                postInvalidate();
            }
        }

        // SLOTS has no case here or in the render loop, so its frames are locked and posted
        // without drawing.
        switch (state){
            case SPLASH:
                Splashscene = new SplashScene();
                Splashscene.show(0);
                break;
            case KEYS:
                Keysscene = new KeysScene();
                Keysscene.show(0);
                break;
        }

        makeThread();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // No thread runs when surfaceCreated found no canvas. Otherwise the loop stops after its
        // current frame, and the surface is given up only once the thread has ended.
        if (drawThread == null)
            return;
        drawThread.setRunning(false);
        try {
            drawThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Coordinates are fractions of the surface: with Width 1080, left 0.1 and width 0.8 the bitmap
     * starts at 108 px and is stretched to 864 px.
     */
    public void drawImage(Canvas canvas, Bitmap bmp, float left, float top, float width, float height, Paint paint){
        float posx = left * Width;
        float posy = top * Height;
        float sizex = width * Width;
        float sizey = height * Height;
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setTranslate(posx, posy);
        matrix.preScale(sizex / bmp.getWidth(), sizey / bmp.getHeight());

        canvas.drawBitmap(bmp, matrix, paint);
    }

    /**
     * Scales first, rotates by angle degrees about (ax, ay) given as fractions of the drawn size,
     * then moves into place, so the pivot stays relative to the image.
     */
    public void drawImage(Canvas canvas, Bitmap bmp, float left, float top, float width, float height, float angle, float ax, float ay, Paint paint){
        float posx = left * Width;
        float posy = top * Height;
        float sizex = width * Width;
        float sizey = height * Height;
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postScale(sizex / bmp.getWidth(), sizey / bmp.getHeight());
        matrix.postRotate(angle, sizex * ax, sizey * ay);
        matrix.postTranslate(posx, posy);
        canvas.drawBitmap(bmp, matrix, paint);
    }

    /**
     * Text size scales with Proportion (size 64 at Height 1536 gives 128 px) and y is pushed down
     * 32 * Proportion. Only the colour is restored; typeface, size and align stay on the paint.
     */
    public void drawText(Canvas canvas, String what, float x, float y, Paint paint, int size, Paint.Align align, int color){
        int savedColor = paint.getColor();
        paint.setColor(color);
        paint.setTypeface(font);
        paint.setTextSize(size * Proportion);
        paint.setTextAlign(align);

        float posx = Width * x;
        float posy = Height * y + 32 * Proportion;

        canvas.drawText(what, posx, posy, paint);

        paint.setColor(savedColor);
    }

    public void drawRect(Canvas canvas, Paint paint, float left, float top, float width, float height, int colour, int alpha){
        paint.setColor(colour);
        // Alpha is set after colour because setColor also replaces alpha.
        paint.setAlpha(alpha);
        canvas.drawRect(left * Width, top * Height, Width * (left + width), Height * (top + height), paint);
    }

    class DrawThread extends Thread {

        /**
         * Volatile so a setRunning(false) from the UI thread is seen by the loop.
         */
        private volatile boolean running = false;
        private SurfaceHolder surfaceHolder;

        public DrawThread(SurfaceHolder surfaceHolder) {
            this.surfaceHolder = surfaceHolder;
        }

        public void setRunning(boolean run) {
            running = run;
        }

        @Override
        public void run() {
            Canvas canvas;
            while (running) {
                canvas = null;
                try {
                    canvas = surfaceHolder.lockCanvas(null);
                    // With no canvas the pass is skipped and the loop tries again at once.
                    if (canvas == null) {
                        continue;
                    }
                    Width = canvas.getWidth();
                    Height = canvas.getHeight();
                    // Recomputed each frame so helpers drawing during render use the current size.
                    Proportion = Height / 768;
                    switch (state){
                        case SPLASH:
                            Splashscene.render(canvas);
                            break;
                        case -1:
                            canvas.drawColor(Color.WHITE);
                            break;
                        case KEYS:
                            Keysscene.render(canvas);
                            break;
                    }
                    FPSControl.frame();
                } finally {
                    if (canvas != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                        postInvalidate();
                    }
                }
            }
        }
    }
}
