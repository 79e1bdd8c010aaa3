/*
 * Shows one reel symbol as a tile of the shared slots texture and tracks at most one effect
 * modifier in anim. registerEntityModifier cancels a tracked alpha fade first and refuses any new
 * modifier while a looping one is tracked, so stop() has to clear a loop before another effect can
 * start.
 */
package eu.melviro.Slots;

import android.util.Log;

import eu.melviro.SlotsActivity;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Item extends TiledSprite {
    private int stat;
    public IEntityModifier anim;

    public Item(float pX, float pY, int stat, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, SlotsActivity.Screen.slots, pVertexBufferObjectManager);
        // Symbols are 1-based and take two tiles each: stat 1 shows tile 0, and stat 3 shows tile
        // 4.
        this.setCurrentTileIndex((stat - 1) * 2);
        this.stat = stat;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
    }

    public void stop() {
        if (anim != null) {
            this.unregisterEntityModifier(anim);
            this.setScale(1);
            this.setAlpha(1);
            anim = null;
        }
    }

    @Override
    public void registerEntityModifier(IEntityModifier entityModifier) {
        if (anim != null && anim instanceof AlphaModifier) {
            stop();
        }

        if (!(anim instanceof LoopEntityModifier)) {
            super.registerEntityModifier(entityModifier);
            anim = entityModifier;
        } else {
            Log.d("MODCHECK", "CANCELING!");
        }
    }
}
