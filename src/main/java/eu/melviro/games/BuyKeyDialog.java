/*
 * Modal overlay for buying keys, drawn each frame onto the game canvas. show loads textures,
 * builds the buttons and reads the per-key price from the config; draw renders the dimmed
 * backdrop, buttons, key count and total; processTouch forwards touches to the four buttons. hide
 * only sets a flag, so the dialog disappears at the end of the next draw, which frees its textures
 * and clears isShowing.
 */
package eu.melviro.games;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import eu.melviro.api.KeysInteractor;
import eu.melviro.listeners.RoundGameButtonListener;

public class BuyKeyDialog {
    private boolean isShowing, isHidding;
    // Number of keys to buy, cycles between 1 and 10
    private int keyCount = 1;
    /**
     * Replaced by the config's key_cost each time show runs.
     */
    private int price = 100;

    public boolean isShowing(){
        return isShowing;
    }

    public void show(){
        loadTextures();
        isShowing = true;
        isHidding = false;
        price = GameActivity.GameScreen.getConfig().getPrice("key_cost");
    }

    public void hide(){
        isHidding = true;
    }

    private RoundButton accept, deny;
    private RoundButton left, right;
    private Bitmap back;

    public void draw(Canvas canvas, Paint paint){
        // Black at alpha 125 dims the game behind; drawRect leaves that alpha on the paint, hence
        // the reset to 255 before the images.
        Engine.engine.drawRect(canvas, paint, 0f, 0f, 1f, 1f, Color.BLACK, 125);

        paint.setAlpha(255);
        Engine.engine.drawImage(canvas, back, 0.1f, 0.2f, 0.8f, 0.6f, paint);

        accept.draw(canvas, paint);
        deny.draw(canvas, paint);

        left.draw(canvas, paint);
        right.draw(canvas, paint);

        Engine.engine.drawImage(canvas, Engine.textures.get("case_key_prize"), 0.4f, 0.4f, 0.4f, 0.23f, paint);

        Engine.engine.drawText(canvas, "Restart", 0.5f, 0.24f, paint, 56, Paint.Align.CENTER, Color.WHITE);
        Engine.engine.drawText(canvas, keyCount + "", 0.425f, 0.51f, paint, 81, Paint.Align.RIGHT, Color.parseColor("#61270e"));
        // Total cost, e.g. price 100 and keyCount 3 shows 300 $.
        Engine.engine.drawText(canvas, (price * keyCount) + " $", 0.5f, 0.62f, paint, 64, Paint.Align.CENTER, Color.BLACK);

        // Hiding still draws this last frame, then releases the textures loaded in loadTextures.
        if(isHidding){
            Engine.textures.removePrefix("dialog_restart");
            Engine.textures.removeTexture("yes");
            Engine.textures.removeTexture("no");
            Engine.textures.removeTexture("left");
            Engine.textures.removeTexture("right");
            isShowing = false;
        }
    }

    /**
     * The buttons are created here, so draw and processTouch need show to have run first.
     */
    public void loadTextures(){
        Engine.textures.addTextures("dialog_restart", "yes", "no", "left", "right");

        back = Engine.textures.get("dialog_restart");

        accept = new RoundButton(0.275f, 0.75f, 0.16f, 0.1f, Engine.textures.get("yes"));
        accept.setOnClickListener(new RoundGameButtonListener() {
            @Override
            public void onClick() {
                // Buys only when the balance covers the whole total; otherwise the click does
                // nothing and the dialog stays open.
                if(GameActivity.GameScreen.getUserModel().getBalance() >= (price * keyCount)) {
                        KeysInteractor.buyKeys(GameActivity.GameScreen, GameActivity.GameScreen.getUserModel(), (price * keyCount));
                    Engine.Keysscene.balanceUpdate();
                    hide();
                }
            }
        });
        deny = new RoundButton(0.6f, 0.75f, 0.16f, 0.1f, Engine.textures.get("no"));
        deny.setOnClickListener(new RoundGameButtonListener() {
            @Override
            public void onClick() {
                hide();
            }
        });

        left = new RoundButton(0.05f, 0.475f, 0.16f, 0.1f, Engine.textures.get("left"));
        right = new RoundButton(0.82f, 0.475f, 0.16f, 0.1f, Engine.textures.get("right"));
    }

    public void processTouch(float mx, float my, int state){
        accept.processTouch(mx, my, state);
        deny.processTouch(mx, my, state);

        left.processTouch(mx, my, state);
        left.setOnClickListener(new RoundGameButtonListener() {
            @Override
            public void onClick() {
                // At 1 a left press wraps to 10, and at 10 a right press wraps to 1.
                keyCount = ((keyCount > 1) ? (keyCount - 1) : 10);
            }
        });
        right.processTouch(mx, my, state);
        right.setOnClickListener(new RoundGameButtonListener() {
            @Override
            public void onClick() {
                keyCount = ((keyCount < 10) ? (keyCount + 1) : 1);
            }
        });
    }
}
