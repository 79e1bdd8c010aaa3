/*
 * Draws and animates the five paylines of a slot screen and keeps the player's active line count.
 * A single shared instance is built through getInstance(context) and loads five line textures from
 * assets. init then places matching line sprites and paired side labels into a scene. After a
 * spin, showLine reveals a line sprite, and addAnimationToLine pulses it while scaling the
 * matching symbols in the Rotator layers and dimming the rest, reading Rotator.result. The static
 * increase and decrease change the line count, recompute SlotsActivity.bet, toggle labels and
 * refresh the bet control, so init must already have run on the shared instance.
 */
package eu.melviro.Slots;

import android.util.Log;

import eu.melviro.SlotsActivity;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.adt.io.in.IInputStreamOpener;

/**
 * Holds per-line textures, sprites and labels in numbered fields rather than arrays, so switch
 * statements map each line index 0 to 4 to the field lineN or labelN, where N is the index plus
 * one.
 */
public class LineHolder {
    /**
     * Whole-texture regions for the assets gfx/l1.png to gfx/l5.png. load fills them during
     * construction, and init uses them for the line sprites.
     */
    private TextureRegion tline1;
    private TextureRegion tline2;
    private TextureRegion tline3;
    private TextureRegion tline4;
    private TextureRegion tline5;
    /**
     * Shared instance, set on the first getInstance(context) call and cleared by free. The static
     * label methods dereference it directly.
     */
    private static LineHolder instance = null;
    /**
     * Line overlays, created hidden at (512, 307) by init. showLine makes one visible, and the
     * finishing step of its animation hides it again.
     */
    public Sprite line1;
    public Sprite line2;
    public Sprite line3;
    public Sprite line4;
    public Sprite line5;
    /**
     * Label groups, each holding a left and a right tile sprite. Label k is visible while lines is
     * at least k.
     */
    public Entity label1;
    public Entity label2;
    public Entity label3;
    public Entity label4;
    public Entity label5;

    /**
     * Number of active paylines, kept within 1..5 by increase and decrease. Because it is static,
     * it outlives free(), and a newly built instance starts with the previous count.
     */
    public static int lines = 5;

    /**
     * Loads all five textures immediately. Prefer getInstance(context), so that the static methods
     * see this object.
     */
    public LineHolder(final SimpleBaseGameActivity context) {
        load(context);
    }

    /**
     * Builds a bitmap texture from the asset gfx/<name>.png with bilinear filtering, loads it, and
     * returns a region covering the whole texture. The anonymous opener captures name and context,
     * which is why both are final.
     */
    private TextureRegion get(final String name, final SimpleBaseGameActivity context) {

        ITexture texture = null;
        try {
            texture = new BitmapTexture(context.getTextureManager(), new IInputStreamOpener() {
                @Override
                public InputStream open() throws IOException {
                    // The path is relative to the app's assets through AssetManager, so name must
                    // be a bare file stem such as l1; the folder and the .png extension are added
                    // here.
                    return context.getAssets().open("gfx/" + name + ".png");
                }
            }, TextureOptions.BILINEAR);
        } catch (Exception e) {

        }
        // Queues the texture for loading so the sprites built later in init can draw it. The
        // region extracted next takes its bounds from the texture's width and height.
        texture.load();
        return TextureRegionFactory.extractFromTexture(texture);

    }

    /**
     * Fills tline1 to tline5 from l1 to l5 in order. Each asset's digit equals the showLine
     * position plus one that later displays it.
     */
    public void load(final SimpleBaseGameActivity context) {
        tline1 = get("l1", context);
        tline2 = get("l2", context);
        tline3 = get("l3", context);
        tline4 = get("l4", context);
        tline5 = get("l5", context);
    }

    /**
     * Lazily creates the shared instance. On later calls the context argument is ignored and the
     * first instance is returned, so the textures are loaded only once until free() clears the
     * reference.
     */
    public static LineHolder getInstance(final SimpleBaseGameActivity context) {
        if (instance == null) {
            instance = new LineHolder(context);
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Returns the shared instance, or null when none has been built or free() has cleared it. It
     * never creates one.
     */
    public static LineHolder getInstance() {
        if (instance != null) {
            return instance;
        } else {
            return null;
        }
    }

       /**
        * Runs after construction, once per scene: places the five line sprites hidden at (512,
        * 307), attaches them, then builds the labels. Here the parameter lines is the tiled label
        * texture, and it shadows the static line count.
        */
       public void init(final SimpleBaseGameActivity context, Scene scene, ITiledTextureRegion lines) {

           line1 = new Sprite(512, 307, tline1, context.getVertexBufferObjectManager());
           line1.setVisible(false);

           line2 = new Sprite(512, 307, tline2, context.getVertexBufferObjectManager());
           line2.setVisible(false);

           line3 = new Sprite(512, 307, tline3, context.getVertexBufferObjectManager());
           line3.setVisible(false);

           line4 = new Sprite(512, 307, tline4, context.getVertexBufferObjectManager());
           line4.setVisible(false);

           line5 = new Sprite(512, 307, tline5, context.getVertexBufferObjectManager());
           line5.setVisible(false);

           // The line sprites are attached before makeLines adds the labels, so AndEngine draws
           // the labels above the line sprites.
           scene.attachChild(line1);
           scene.attachChild(line2);
           scene.attachChild(line3);
           scene.attachChild(line4);
           scene.attachChild(line5);

           // Also syncs label visibility with the static count. That step reads the shared
           // instance, so init should be called on the object returned by getInstance.
           makeLines(context, scene, lines);

       }

    /**
     * Only hides the line overlays. Modifiers already registered on them and on the reel symbols
     * keep running.
     */
    public void hideAll() {
        line1.setVisible(false);
        line2.setVisible(false);
        line3.setVisible(false);
        line4.setVisible(false);
        line5.setVisible(false);
    }

    /**
     * pos is the payline index 0..4; any other value does nothing. Visibility is set before the
     * animation starts, and the animation's finishing step hides the overlay again, so it shows
     * for about 5.5 seconds: 5 loops of 0.5 plus 0.5 seconds, then a 0.5-second fade.
     */
    public void showLine(int pos, LineChecker.Variant result) {
        switch (pos) {
            case 0:
                line1.setVisible(true);
                addAnimationToLine(line1, result, pos);
                break;
            case 1:
                line2.setVisible(true);
                addAnimationToLine(line2, result, pos);
                break;
            case 2:
                line3.setVisible(true);
                addAnimationToLine(line3, result, pos);
                break;
            case 3:
                line4.setVisible(true);
                addAnimationToLine(line4, result, pos);
                break;
            case 4:
                line5.setVisible(true);
                addAnimationToLine(line5, result, pos);
                break;
        }
    }

    /**
     * Leaves the overlay sprite alone and instead fades the five symbols on payline pos from alpha
     * 1 to 0.5 over half a second. The child index chosen in each layer follows the same row
     * pattern as addAnimationToLine.
     */
    public void hideLine(int pos) {
        switch (pos) {
            case 0:
                // Child index 1 in each layer corresponds to row 1 of Rotator.result in
                // addAnimationToLine.
                Rotator.layer1.getChildByIndex(1).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                Rotator.layer2.getChildByIndex(1).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                Rotator.layer3.getChildByIndex(1).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                Rotator.layer4.getChildByIndex(1).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                Rotator.layer5.getChildByIndex(1).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                break;
            case 1:
                Log.d("LINECHECK", "HIDING LINE 2");
                Rotator.layer1.getChildByIndex(2).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                Rotator.layer2.getChildByIndex(2).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                Rotator.layer3.getChildByIndex(2).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                Rotator.layer4.getChildByIndex(2).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                Rotator.layer5.getChildByIndex(2).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                break;
            case 2:
                // Child index 0 in each layer corresponds to row 2 of Rotator.result.
                Rotator.layer1.getChildByIndex(0).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                Rotator.layer2.getChildByIndex(0).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                Rotator.layer3.getChildByIndex(0).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                Rotator.layer4.getChildByIndex(0).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                Rotator.layer5.getChildByIndex(0).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                break;
            case 3:
                // Child indices 2, 1, 0, 1, 2 across layer1 to layer5, matching rows 0, 1, 2, 1,
                // 0.
                Rotator.layer1.getChildByIndex(2).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                Rotator.layer2.getChildByIndex(1).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                Rotator.layer3.getChildByIndex(0).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                Rotator.layer4.getChildByIndex(1).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                Rotator.layer5.getChildByIndex(2).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                break;
            case 4:
                // Child indices 0, 1, 2, 1, 0, the mirror of case 3.
                Rotator.layer1.getChildByIndex(0).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                Rotator.layer2.getChildByIndex(1).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                Rotator.layer3.getChildByIndex(2).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                Rotator.layer4.getChildByIndex(1).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                Rotator.layer5.getChildByIndex(0).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                break;
        }
    }

    /**
     * Only drops the shared reference, so the next getInstance(context) builds and loads
     * everything again. Sprites already attached to a scene and the static lines count stay as
     * they are. The static label methods need a rebuilt, initialised instance after this call.
     */
    public static void free() {
        instance = null;
    }

    /**
     * Removes one payline, never going below 1, and reprices the bet as line_bet times lines. For
     * example, line_bet 2 with 5 lines becomes 4 lines and bet 8. At 1 line it does nothing, so
     * neither the bet nor the labels are refreshed.
     */
    public static void decrease() {
        if(lines > 1) {
            lines--;
            SlotsActivity.bet = SlotsActivity.line_bet * lines;
            // The label toggle depends on the shared instance and its labels, so this path assumes
            // init has run.
            updateLabelVisibility();
            SlotsActivity.Screen.betControl.update();
        }
    }

    /**
     * Adds one payline up to the maximum of 5. For example, 3 lines with line_bet 10 becomes 4
     * lines and bet 40. At 5 lines everything is left unchanged.
     */
    public static void increase() {
        if(lines < 5) {
            lines++;
            SlotsActivity.bet = SlotsActivity.line_bet * lines;
            updateLabelVisibility();
            SlotsActivity.Screen.betControl.update();
        }
    }

    /**
     * Shows label k exactly when lines >= k, so with lines at 3, labels 1 to 3 are shown and
     * labels 4 and 5 are hidden. While increase and decrease keep lines within 1..5, label1 stays
     * visible. It works on the shared instance rather than on a particular object, and it needs
     * init to have created the labels.
     */
    public static void updateLabelVisibility() {
        if(lines > 4) {
            instance.label5.setVisible(true);
        } else {
            instance.label5.setVisible(false);
        }
        if(lines > 3) {
            instance.label4.setVisible(true);
        } else {
            instance.label4.setVisible(false);
        }
        if(lines > 2) {
            instance.label3.setVisible(true);
        } else {
            instance.label3.setVisible(false);
        }
        if(lines > 1) {
            instance.label2.setVisible(true);
        } else {
            instance.label2.setVisible(false);
        }
        if(lines > 0) {
            instance.label1.setVisible(true);
        } else {
            instance.label1.setVisible(false);
        }
    }

    /**
     * Builds five label groups, each made of two copies of one tile from the tiled region, placed
     * at x 19 and x 1003 with a shared y. Tile index k-1 belongs to label k. Each group is a plain
     * Entity, so setVisible on the group hides both sprites together. The parameter lines is the
     * tiled texture, not the static count.
     */
    public void makeLines(final SimpleBaseGameActivity context, Scene scene, ITiledTextureRegion lines) {

        // BASE LINE
        label1 = new Entity();
        // Tile 0 at y 321 belongs to label1. The later groups use tiles 1 to 4 at y 449, 181, 496
        // and 132.
        TiledSprite sprite1 = new TiledSprite(19, 321, lines, context.getVertexBufferObjectManager());
        sprite1.setCurrentTileIndex(0);
        label1.attachChild(sprite1);
        TiledSprite sprite2 = new TiledSprite(1003, 321, lines, context.getVertexBufferObjectManager());
        sprite2.setCurrentTileIndex(0);
        label1.attachChild(sprite2);
        scene.attachChild(label1);

        // LINE 2
        label2 = new Entity();
        TiledSprite labelsprite2_1 = new TiledSprite(19, 449, lines, context.getVertexBufferObjectManager());
        labelsprite2_1.setCurrentTileIndex(1);
        label2.attachChild(labelsprite2_1);
        TiledSprite labelsprite2_2 = new TiledSprite(1003, 449, lines, context.getVertexBufferObjectManager());
        labelsprite2_2.setCurrentTileIndex(1);
        label2.attachChild(labelsprite2_2);
        scene.attachChild(label2);

        // LINE 3
        label3 = new Entity();
        TiledSprite labelsprite3_1 = new TiledSprite(19, 181, lines, context.getVertexBufferObjectManager());
        labelsprite3_1.setCurrentTileIndex(2);
        label3.attachChild(labelsprite3_1);
        TiledSprite labelsprite3_2 = new TiledSprite(1003, 181, lines, context.getVertexBufferObjectManager());
        labelsprite3_2.setCurrentTileIndex(2);
        label3.attachChild(labelsprite3_2);
        scene.attachChild(label3);

        // LINE 4
        label4 = new Entity();
        TiledSprite labelsprite4_1 = new TiledSprite(19, 496, lines, context.getVertexBufferObjectManager());
        labelsprite4_1.setCurrentTileIndex(3);
        label4.attachChild(labelsprite4_1);
        TiledSprite labelsprite4_2 = new TiledSprite(1003, 496, lines, context.getVertexBufferObjectManager());
        labelsprite4_2.setCurrentTileIndex(3);
        label4.attachChild(labelsprite4_2);
        scene.attachChild(label4);

        // LINE 5
        label5 = new Entity();
        TiledSprite labelsprite5_1 = new TiledSprite(19, 132, lines, context.getVertexBufferObjectManager());
        labelsprite5_1.setCurrentTileIndex(4);
        label5.attachChild(labelsprite5_1);
        TiledSprite labelsprite5_2 = new TiledSprite(1003, 132, lines, context.getVertexBufferObjectManager());
        labelsprite5_2.setCurrentTileIndex(4);
        label5.attachChild(labelsprite5_2);
        scene.attachChild(label5);

        // Hides labels above the current count immediately, so a count lowered before a rebuild is
        // shown correctly on the new labels.
        updateLabelVisibility();
    }

    /**
     * Animates a winning payline and its symbols. The overlay pulses from alpha 1 to 0.5 and back
     * five times, one second per pulse, then fades to 0 over half a second. Each of the five cells
     * on the line is compared with result.what. Matching cells, and wild cells unless the win is a
     * treasure prize, scale from 1 to 0.9 and back five times. All other cells fade to alpha 0.5.
     */
    public void addAnimationToLine(Sprite line, LineChecker.Variant result, int pos) {
        line.registerEntityModifier(new SequenceEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.5f,
                1f, 0.5f), new AlphaModifier(0.5f, 0.5f, 1f)), 5),
                new AlphaModifier(0.5f, 1f, 0f)) {
            // Runs once the final fade ends: hides the overlay and stops the centre particle
            // system from spawning, then calls the base handler so the modifier's listeners are
            // notified.
            @Override
            protected void onModifierFinished(IEntity pItem) {
                pItem.setVisible(false);
                SlotsActivity.Screen.particleSystemCenter.setParticlesSpawnEnabled(false);
                super.onModifierFinished(pItem);
            }
        });
        // what is the winning symbol code, and each cell read from Rotator.result is compared
        // against it.
        int what = result.what;
        // wild symbols count towards the line unless it is a treasure prize
        boolean notTreasure = (result.what != LineChecker.TREASURE_PRIZE);
        LoopEntityModifier sprite_anim = new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                new ScaleModifier(0.5f, 0.9f, 1f)), 10);

        // pos picks one row per layer, reading result[row][i] for layer i+1 and using child index
        // 2 - row. So pos 0 is row 1, pos 1 is row 0, pos 2 is row 2, pos 3 is rows 0,1,2,1,0 and
        // pos 4 is rows 2,1,0,1,2.
        switch (pos) {
            case 0:
                // Example: if result.what is not TREASURE_PRIZE and result[1][0] holds WILD_PRIZE,
                // child 1 of layer1 scales. If result.what is TREASURE_PRIZE, the same wild cell
                // dims unless it equals what.
                if ((Rotator.result[1][0] == what) || (Rotator.result[1][0] == LineChecker.WILD_PRIZE && notTreasure)) {
                    // Each matching cell gets a fresh loop, so every cell keeps its own timing.
                    // The loop runs for five seconds.
                    Rotator.layer1.getChildByIndex(1).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));

                } else {
                    // This fade has no loop, so the cell stays at alpha 0.5 after it ends.
                    Rotator.layer1.getChildByIndex(1).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                if ((Rotator.result[1][1] == what) || (Rotator.result[1][1] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer2.getChildByIndex(1).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));

                } else {
                    Rotator.layer2.getChildByIndex(1).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                if ((Rotator.result[1][2] == what) || (Rotator.result[1][2] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer3.getChildByIndex(1).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer3.getChildByIndex(1).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                if ((Rotator.result[1][3] == what) || (Rotator.result[1][3] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer4.getChildByIndex(1).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer4.getChildByIndex(1).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                if ((Rotator.result[1][4] == what) || (Rotator.result[1][4] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer5.getChildByIndex(1).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer5.getChildByIndex(1).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                break;

            // Row 0 of result maps to child index 2 in each layer.
            case 1:
                if ((Rotator.result[0][0] == what) || (Rotator.result[0][0] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer1.getChildByIndex(2).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer1.getChildByIndex(2).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                if ((Rotator.result[0][1] == what) || (Rotator.result[0][1] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer2.getChildByIndex(2).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer2.getChildByIndex(2).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                if ((Rotator.result[0][2] == what) || (Rotator.result[0][2] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer3.getChildByIndex(2).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer3.getChildByIndex(2).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                if ((Rotator.result[0][3] == what) || (Rotator.result[0][3] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer4.getChildByIndex(2).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer4.getChildByIndex(2).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                if ((Rotator.result[0][4] == what) || (Rotator.result[0][4] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer5.getChildByIndex(2).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer5.getChildByIndex(2).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                break;

            // Row 2 of result maps to child index 0 in each layer.
            case 2:
                if ((Rotator.result[2][0] == what) || (Rotator.result[2][0] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer1.getChildByIndex(0).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer1.getChildByIndex(0).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                if ((Rotator.result[2][1] == what) || (Rotator.result[2][1] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer2.getChildByIndex(0).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer2.getChildByIndex(0).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                if ((Rotator.result[2][2] == what) || (Rotator.result[2][2] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer3.getChildByIndex(0).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer3.getChildByIndex(0).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                if ((Rotator.result[2][3] == what) || (Rotator.result[2][3] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer4.getChildByIndex(0).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer4.getChildByIndex(0).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                if ((Rotator.result[2][4] == what) || (Rotator.result[2][4] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer5.getChildByIndex(0).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer5.getChildByIndex(0).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                break;
            // Rows 0, 1, 2, 1, 0 across the layers, which gives child indices 2, 1, 0, 1, 2.
            case 3:
                if ((Rotator.result[0][0] == what) || (Rotator.result[0][0] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer1.getChildByIndex(2).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer1.getChildByIndex(2).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                if ((Rotator.result[1][1] == what) || (Rotator.result[1][1] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer2.getChildByIndex(1).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer2.getChildByIndex(1).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                if ((Rotator.result[2][2] == what) || (Rotator.result[2][2] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer3.getChildByIndex(0).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                    Log.d("MODCHECK", "TROUBLE!");
                } else {
                    Rotator.layer3.getChildByIndex(0).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                if ((Rotator.result[1][3] == what) || (Rotator.result[1][3] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer4.getChildByIndex(1).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer4.getChildByIndex(1).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                if ((Rotator.result[0][4] == what) || (Rotator.result[0][4] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer5.getChildByIndex(2).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer5.getChildByIndex(2).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                break;
            // Mirror of case 3: rows 2, 1, 0, 1, 2, which gives child indices 0, 1, 2, 1, 0.
            case 4:
                if ((Rotator.result[2][0] == what) || (Rotator.result[2][0] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer1.getChildByIndex(0).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer1.getChildByIndex(0).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                if ((Rotator.result[1][1] == what) || (Rotator.result[1][1] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer2.getChildByIndex(1).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer2.getChildByIndex(1).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                if ((Rotator.result[0][2] == what) || (Rotator.result[0][2] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer3.getChildByIndex(2).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer3.getChildByIndex(2).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                if ((Rotator.result[1][3] == what) || (Rotator.result[1][3] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer4.getChildByIndex(1).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer4.getChildByIndex(1).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                if ((Rotator.result[2][4] == what) || (Rotator.result[2][4] == LineChecker.WILD_PRIZE && notTreasure)) {
                    Rotator.layer5.getChildByIndex(0).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 0.9f),
                            new ScaleModifier(0.5f, 0.9f, 1f)), 5));
                } else {
                    Rotator.layer5.getChildByIndex(0).registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
                }
                break;

        }
    }
}
