/*
 * Runs a one-screen daily bonus wheel on AndEngine. onCreateEngineOptions and onCreateEngine set
 * up a 480x800 portrait camera and a fixed-step engine, onCreateResources loads textures, sounds
 * and fonts from assets, and onCreateScene builds the sprites and wires their touch handlers.
 * Tapping the spin button starts matching rotation sequences from WheelRotator on the wheel and
 * its blur overlay. When the wheel's sequence ends, a label pops in showing the GiftMap points for
 * WheelRotator.prev, and tapping that label fades it out, sets the result code to the "pos" extra
 * and finishes. WheelRotator's static prev and current fields are shared with the spin logic, and
 * the runs flag blocks a second spin while one is in progress.
 */
package eu.melviro;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.FixedStepEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.debug.Debug;

/**
 * AndEngine calls onCreateEngineOptions, onCreateEngine, onCreateResources and then onCreateScene,
 * so the fields below are filled in that order before any touch handler runs.
 */
public class DailyBonusActivity extends SimpleBaseGameActivity {
    /**
     * Assigned in onCreateScene; the anonymous handlers read these fields when an event arrives,
     * so spin's handler can use wheel even though wheel is created after spin.
     */
    public Sprite arrow;
    public Sprite background;
    public Sprite border;
    public Sprite label;
    public Sprite spin;
    public Sprite wheel;
    public Sprite wheelBlur;
    /**
     * Used only to size and seed mGift; its per-frame update replaces this text with the points
     * string.
     */
    private static final String TIME_FORMAT = "00:00:00";
    private static final String TIME_STRING_PREFIX = "Time: ";
    private static int CAMERA_WIDTH = 480;
    private static int CAMERA_HEIGHT = 800;
    /**
     * 6 + 8 = 14 characters, the capacity of mGift; the longest points string, "200 GPOINTS", has
     * 11.
     */
    private static final int MAX_CHARACTER_COUNT = (TIME_STRING_PREFIX
            .length() + TIME_FORMAT.length());
    private ITextureRegion mArrow;
    private ITextureRegion mBackgroundTextureRegion;
    private ITextureRegion mBorder;
    private ITextureRegion mLabel;
    private ITextureRegion mSpin;
    private ITextureRegion mWheel;
    private ITextureRegion mWheelBlur;
    private Sound mStartSound;
    private Sound mStopSound;
    /**
     * Loaded as a Sound despite the name; started with each spin and stopped when the wheel's
     * sequence finishes.
     */
    private Sound mMusic;
    private Font bigFont;

    private Font mFont;
    /**
     * True from a spin's start until the wheel's sequence finishes; it blocks a second spin and
     * the scene listener's scale reset meanwhile.
     */
    private boolean runs = false;
    /**
     * Kept so the spin handler can unregister the arrow's looping bob before sending the arrow
     * away.
     */
    private IEntityModifier arrowMover;
    /**
     * The "pos" extra, returned as the result code when the label is dismissed.
     */
    private int position;

    @Override
    protected void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Defaults to 8 when the extra is absent; the same value is also stored in
        // WheelRotator.current.
        position = WheelRotator.current = getIntent().getIntExtra("pos", 8);
        // The result stays RESULT_OK if the activity is left before the label is tapped; the
        // label's fade-out replaces it with position.
        setResult(RESULT_OK);
    }

    @Override
    protected void onCreateResources() throws IOException {
        // An IOException from any texture asset lands in the outer catch, which skips every
        // remaining step here, leaving the later regions, sounds and fonts null.
        try {
            final ITexture backgroundTexture = new BitmapTexture(
                    this.getTextureManager(), new IInputStreamOpener() {
                        @Override
                        public InputStream open() throws IOException {
                            return DailyBonusActivity.this.getAssets().open(
                                    "gfx/background.png");
                        }
                    });

            ITexture wheel = new BitmapTexture(this.getTextureManager(),
                    new IInputStreamOpener() {
                        @Override
                        public InputStream open() throws IOException {
                            return DailyBonusActivity.this.getAssets().open(
                                    "gfx/daily_wheel.png");
                        }
                    }, TextureOptions.BILINEAR);
            ITexture wheelBlur = new BitmapTexture(this.getTextureManager(),
                    new IInputStreamOpener() {
                        @Override
                        public InputStream open() throws IOException {
                            return DailyBonusActivity.this.getAssets().open(
                                    "gfx/daily_wheel_blur.png");
                        }
                    });
            ITexture spin = new BitmapTexture(this.getTextureManager(),
                    new IInputStreamOpener() {
                        @Override
                        public InputStream open() throws IOException {
                            return DailyBonusActivity.this.getAssets().open(
                                    "gfx/spin.png");
                        }
                    }, TextureOptions.BILINEAR);

            ITexture border = new BitmapTexture(this.getTextureManager(),
                    new IInputStreamOpener() {
                        @Override
                        public InputStream open() throws IOException {
                            return DailyBonusActivity.this.getAssets().open(
                                    "gfx/wheel_border.png");
                        }
                    }, TextureOptions.BILINEAR);

            ITexture arrow = new BitmapTexture(this.getTextureManager(),
                    new IInputStreamOpener() {
                        @Override
                        public InputStream open() throws IOException {
                            return DailyBonusActivity.this.getAssets().open(
                                    "gfx/arrow.png");
                        }
                    });

            ITexture label = new BitmapTexture(this.getTextureManager(),
                    new IInputStreamOpener() {
                        @Override
                        public InputStream open() throws IOException {
                            return DailyBonusActivity.this.getAssets().open(
                                    "gfx/label.png");
                        }
                    }, TextureOptions.BILINEAR);

            // Textures are uploaded before regions are extracted, and each region covers its whole
            // texture.
            backgroundTexture.load();
            wheel.load();
            wheelBlur.load();
            spin.load();
            border.load();
            arrow.load();
            label.load();

            this.mBackgroundTextureRegion = TextureRegionFactory
                    .extractFromTexture(backgroundTexture);
            mWheel = TextureRegionFactory.extractFromTexture(wheel);
            mWheelBlur = TextureRegionFactory.extractFromTexture(wheelBlur);
            mSpin = TextureRegionFactory.extractFromTexture(spin);
            mBorder = TextureRegionFactory.extractFromTexture(border);
            mArrow = TextureRegionFactory.extractFromTexture(arrow);
            mLabel = TextureRegionFactory.extractFromTexture(label);

            // The sound file names below are resolved under sfx/ in the assets.
            SoundFactory.setAssetBasePath("sfx/");
            MusicFactory.setAssetBasePath("sfx/");

            // Each sound has its own try, so one missing file leaves only that field null and the
            // others still load.
            try {
                this.mStartSound = SoundFactory.createSoundFromAsset(
                        this.getSoundManager(), this, "start_reel.mp3");
            } catch (final IOException e) {
                e.printStackTrace();
            }
            try {
                this.mStopSound = SoundFactory.createSoundFromAsset(
                        this.getSoundManager(), this, "reel_stop.mp3");
            } catch (final IOException e) {
                e.printStackTrace();
            }
            try {
                this.mMusic = SoundFactory.createSoundFromAsset(
                        this.getSoundManager(), this, "reels.mp3");
            } catch (final IOException e) {
                e.printStackTrace();
            }

            // Create the fonts for the text entities.
            final Typeface typeface = Typeface.createFromAsset(getAssets(),
                    "SHOWG.ttf");
            // 256x256 glyph atlas, size 32, antialiased; prepareLetters renders the listed
            // characters into the atlas up front.
            mFont = FontFactory.create(this.mEngine.getFontManager(),
                    this.mEngine.getTextureManager(), 256, 256, typeface, 32,
                    true, -1);
            mFont.load();
            mFont.prepareLetters((TIME_STRING_PREFIX + "1234567890")
                    .toCharArray());

            // Same typeface at size 48 for the title, with only the title's letters prepared.
            bigFont = FontFactory.create(this.mEngine.getFontManager(),
                    this.mEngine.getTextureManager(), 256, 256, typeface, 48,
                    true, -1);
            bigFont.load();
            bigFont.prepareLetters(("gCash Daily Bonus").toCharArray());
        } catch (final IOException e) {
            Debug.e(e);
        }

    }

    @Override
    protected Scene onCreateScene() {
        Scene scene = new Scene();
        // Reset so mGift shows index 0, "10 GPOINTS", until a spin changes prev.
        WheelRotator.prev = 0;
        // A sprite's coordinates are its centre, so half the texture size puts the background's
        // lower-left corner at the scene origin.
        background = new Sprite(mBackgroundTextureRegion.getWidth() / 2,
                mBackgroundTextureRegion.getHeight() / 2,
                mBackgroundTextureRegion, getVertexBufferObjectManager());

        // The position is relative to label, its parent; the initial text only reserves
        // MAX_CHARACTER_COUNT characters.
        final Text mGift = new Text(230, 114, this.mFont, TIME_STRING_PREFIX
                + TIME_FORMAT, MAX_CHARACTER_COUNT,
                this.mEngine.getVertexBufferObjectManager()) {

            @Override
            protected void onManagedUpdate(float pSecondsElapsed) {
                // Rebuilt every frame from WheelRotator.prev, so the shown points follow whatever
                // the latest spin left there; e.g. prev 3 gives "100 GPOINTS".
                setText(String.valueOf(GiftMap.getInstance().get(
                        WheelRotator.prev))
                        + " GPOINTS");
                super.onManagedUpdate(pSecondsElapsed);
            }
        };
        // A capacity of 20 covers the 17-character title.
        final Text mBonus = new Text(240, 720, this.bigFont,
                "gCash Daily Bonus", 20,
                this.mEngine.getVertexBufferObjectManager());
        wheelBlur = new Sprite(240, 400, mWheelBlur,
                getVertexBufferObjectManager());
        border = new Sprite(240, 400, mBorder, getVertexBufferObjectManager());
        arrow = new Sprite(320, 520, mArrow, getVertexBufferObjectManager());
        label = new Sprite(240, 400, mLabel, getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float X,
                    float Y) {
                // Only a release counts, and only while the label is visible, which it is from the
                // end of a spin.
                if (pSceneTouchEvent.isActionUp()
                        && (DailyBonusActivity.this.label.isVisible())) {
                    Log.d("ENGINET", "LABEL TOUCHED!");

                    // mGift is a child of label and fades with it; its alpha is put back to 1 when
                    // the fade ends.
                    mGift.registerEntityModifier(new AlphaModifier(
                            0.8f, 1, 0) {
                        @Override
                        protected void onModifierFinished(IEntity pItem) {
                            pItem.setAlpha(1);

                        }
                    });
                    label.registerEntityModifier(new AlphaModifier(
                            0.8f, 1, 0) {
                        @Override
                        protected void onModifierFinished(IEntity pItem) {
                            // The label is hidden before its alpha is restored, so it does not
                            // reappear at full opacity before the activity finishes.
                            label.setVisible(false);
                            label.setAlpha(1);
                            DailyBonusActivity.this.setResult(position);
                            DailyBonusActivity.this.finish();
                        }
                    });

                }
                // Returning false leaves the event unconsumed for other touch handling.
                return false;

            }
        };

        spin = new Sprite(240, 400, mSpin, getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float X,
                    float Y) {
                // Spin input is ignored while the reward label is shown.
                if (!label.isVisible()) {
                    if (pSceneTouchEvent.isActionDown()) {
                        // Pressed look; 1.1 is the resting scale set during scene setup.
                        spin.setScale((float) 1.05);
                    } else if (pSceneTouchEvent.isActionCancel()
                            || pSceneTouchEvent.isActionOutside()) {
                        spin.setScale((float) 1.1);
                    } else if (pSceneTouchEvent.isActionUp()) { // main logic - spinning
                        Log.d("ENGINET", "SPIN TOUCHED!");
                        if (!runs) { // if not already running - run!

                            // The arrow bobs around x 320 to 370, so the first spin sends it off,
                            // moving it by (400, 400) to x 720 or more and fading it over 2 s;
                            // later spins find x at or above 480 and skip this.
                            if (arrow.getX() < CAMERA_WIDTH) {
                                arrow.unregisterEntityModifier(arrowMover);
                                arrow.registerEntityModifier(
                                        new ParallelEntityModifier(
                                                new MoveByModifier(
                                                        2,
                                                        400,
                                                        400),
                                                new AlphaModifier(
                                                        2f,
                                                        1, 0)));
                            }
                            // Set before the modifiers are registered and cleared only in the
                            // wheel sequence's finish callback.
                            runs = true;
                            mStartSound.play();
                            mMusic.play();
                            wheelBlur.setVisible(true);

                            // The wheel and its blur each get an array built from the same start and
                            // target, so the blur turns in step with the wheel; one array in both
                            // would be advanced twice a frame.
                            int from = WheelRotator.prev;
                            IEntityModifier[] array = WheelRotator.getArray();
                            WheelRotator.prev = from;
                            IEntityModifier[] blurArray = WheelRotator.getArray();

                            // Lines the blur up with the wheel's current angle, which is where the
                            // previous spin left it.
                            wheelBlur.setRotation(wheel.getRotation());
                            // Eases the button from its pressed 1.05 down to 1 while the wheel
                            // turns.
                            spin.registerEntityModifier(new ScaleModifier(
                                    0.5f, (float) 1.05, 1));
                            wheel.registerEntityModifier(new SequenceEntityModifier(
                                    array) {

                                @Override
                                protected void onModifierFinished(IEntity pItem) {

                                    // The rest restores the idle state: music off, stop sound,
                                    // button scaled back to 1.1, and the label sliding from y 700
                                    // to the centre while growing from 0 to full size over 0.75 s.
                                    super.onModifierFinished(pItem);
                                    runs = false;
                                    mMusic.stop();
                                    mStopSound.play();
                                    spin.registerEntityModifier(new ScaleModifier(
                                            0.5f, 1, 1.1f));
                                    label.setVisible(true);
                                    label.registerEntityModifier(new ParallelEntityModifier(
                                            new MoveModifier(
                                                    0.75f, 240,
                                                    700, 240,
                                                    400),
                                            new ScaleModifier(
                                                    0.75f, 0, 1)));

                                }
                            });
                            // The blur runs its own copy of the rotation alongside a 1 s fade-in
                            // and a 3 s fade-out, 4 s of alpha change in all.
                            wheelBlur.registerEntityModifier(new ParallelEntityModifier(
                                    new SequenceEntityModifier(blurArray),
                                    new SequenceEntityModifier(
                                            new AlphaModifier(
                                                    1, 0, 1),
                                            new AlphaModifier(
                                                    3, 1, 0)))
                            {
                                @Override
                                protected void onModifierFinished(IEntity pItem) {

                                    super.onModifierFinished(pItem);
                                    // Hidden again once its combined modifier finishes.
                                    wheelBlur.setVisible(false);
                                    Log.d("ENGINE", "INVISIBLE!");
                                }
                            });
                        }
                    }
                }
                return false;

            }
        };
        wheel = new Sprite(240, 400, mWheel, getVertexBufferObjectManager());
        // The blur stays hidden until a spin makes it visible.
        wheelBlur.setVisible(false);
        // Attach order is draw order: background, wheel, blur, border, spin, arrow, title, then
        // label on top.
        scene.attachChild(background);

        scene.attachChild(wheel);
        scene.attachChild(wheelBlur);
        // Only spin and label are registered for area touches; the other sprites are decoration.
        scene.registerTouchArea(spin);
        // Both start at the same -16 degree angle, so the first spin's blur matches the wheel.
        wheel.setRotation(-16);
        wheelBlur.setRotation(-16);
        scene.attachChild(border);
        scene.attachChild(spin);
        scene.attachChild(arrow);
        // Wraps the title by words at 400 px and centres each line; X is then set to 240, the
        // middle of the 480 px camera.
        mBonus.setAutoWrap(AutoWrap.WORDS);
        mBonus.setAutoWrapWidth(400);
        mBonus.setHorizontalAlign(HorizontalAlign.CENTER);
        scene.attachChild(mBonus);
        mBonus.setX(240);
        label.setZIndex(1);
        label.attachChild(mGift);
        // Hidden until a spin ends; both its own handler and spin's handler test this visibility.
        label.setVisible(false);
        // Resting button scale; the pressed scale is 1.05, so the scene listener's test for below
        // 1.09 detects a press.
        spin.setScale((float) 1.1);
        scene.attachChild(label);
        scene.registerTouchArea(label);

        scene.setOnSceneTouchListener(new IOnSceneTouchListener() {
            @Override
            public boolean onSceneTouchEvent(Scene pScene,
                    TouchEvent pSceneTouchEvent) {
                final float x = pSceneTouchEvent.getX();
                final float y = pSceneTouchEvent.getY();
                // Releases a press that drifted off the button: e.g. a down on spin sets 1.05,
                // then a move or up outside its bounds restores 1.1. It is skipped during a spin,
                // when the button animates between 1.05 and 1.
                if (!runs
                        && (spin.getScaleX() < 1.09f)
                        && (pSceneTouchEvent.isActionMove() || pSceneTouchEvent
                                .isActionUp()))
                {
                    if (!spin.contains(x, y)) {
                        spin.setScale((float) 1.1);
                    }
                }
                return false;
            }
        });

        // Endless bob: a 1 s diagonal move out by 50 and back, run alongside a 1.2 s pulse to 1.1
        // and back.
        arrowMover = new LoopEntityModifier(new ParallelEntityModifier(
                new SequenceEntityModifier(new MoveByModifier(0.5f, 50, 50),
                        new MoveByModifier(0.5f, -50, -50)),
                new SequenceEntityModifier(new ScaleModifier(0.6f, 1, 1.1f),
                        new ScaleModifier(0.6f, 1.1f, 1))));
        arrow.registerEntityModifier(arrowMover);

        return scene;
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        final Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        // Fullscreen, fixed portrait, with the 480x800 camera stretched to fill the screen.
        final EngineOptions engineOptions = new EngineOptions(true,
                ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
                camera);
        // Both audio subsystems are requested; the sound manager used in onCreateResources needs
        // the sound flag.
        engineOptions.getAudioOptions().setNeedsMusic(true);
        engineOptions.getAudioOptions().setNeedsSound(true);

        return engineOptions;
    }

    @Override
    public Engine onCreateEngine(final EngineOptions pEngineOptions) {
        // Updates run in fixed 1/60 s steps, so modifier durations advance by step count rather
        // than by frame time.
        return new FixedStepEngine(pEngineOptions, 60);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Lazily created single map from the ten wheel indexes 0 to 9 to point amounts; mGift reads it
     * every frame, with WheelRotator.prev as the key.
     */
    public static class GiftMap extends HashMap<Integer, Integer> {
        private static GiftMap instance;

        GiftMap() {
            super();
            put(0, 10);
            put(1, 200);
            put(2, 25);
            put(3, 100);
            put(4, 20);
            put(5, 30);
            put(6, 40);
            put(7, 15);
            put(8, 50);
            put(9, 5);
        }

        static GiftMap getInstance() {
            if (instance == null) {
                instance = new GiftMap();
            }
            return instance;
        }
    }

}
