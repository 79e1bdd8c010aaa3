/*
 * Hosts a slot-machine screen built on AndEngine, which calls onCreateEngineOptions,
 * onCreateEngine, onCreateResources and onCreateScene in that order. The engine gets a fixed
 * 1024x614 landscape camera and runs at 60 steps per second. Resources (textures, tiles, sounds,
 * music, font and the coin particle system) are all loaded into fields before the scene is built.
 * onCreateScene then layers the background, the Rotator reel layers and the foreground, and hands
 * the scene to the spin button and the display controls. Game values live in static fields, and
 * Screen points at the current activity, so they can be reached without passing a reference. An
 * info overlay is shown as a child scene, which a scene touch or the back key removes.
 */
package eu.melviro;

import android.os.Bundle;
import android.util.Log;

import eu.melviro.Slots.LineHolder;
import eu.melviro.Slots.Rotator;
import eu.melviro.Slots.buttons.AdButtons;
import eu.melviro.Slots.buttons.BalanceControl;
import eu.melviro.Slots.buttons.BetControl;
import eu.melviro.Slots.buttons.LineControl;
import eu.melviro.Slots.buttons.Spin;
import eu.melviro.Slots.buttons.SpinControl;
import eu.melviro.Slots.buttons.WinControl;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.FixedStepEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.adt.color.Color;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.debug.Debug;

public class SlotsActivity extends SimpleBaseGameActivity {

    /**
     * Scene size in world units; FillResolutionPolicy stretches it to the display. The full-screen
     * sprites are placed at half of each, (512, 307), so positions in this class name an entity's
     * centre.
     */
    public final static int CAMERA_WIDTH = 1024;
    public final static int CAMERA_HEIGHT = 614;
    /**
     * Set to this instance on every onCreateScene call, including the one that returns the already
     * built scene.
     */
    public static SlotsActivity Screen;


    private ITextureRegion mBackgroundTextureRegion;
    private ITextureRegion mForeground;
    public Font mFont;
    private ITextureRegion mInfo;

    /**
     * Static, so these values outlive a single activity instance. balance is overwritten from
     * userModel each time onCreateScene runs, while bet starts at 5 and line_bet at 1.
     */
    public static int balance;
    public static int bet = 5;
    public static int line_bet = 1;
    public static int spins = 0;
    public static int win_total = 0;

    public static boolean casinoloaded;

    public Scene scene;

    public Sprite background;
    public Sprite foreground;
    public ITiledTextureRegion slots;
    public ITiledTextureRegion plus;
    public ITiledTextureRegion minus;
    public ITiledTextureRegion lines;
    public ITextureRegion coin;

    public ITiledTextureRegion button_bet_per_line;
    public ITiledTextureRegion button_lines;
    public ITiledTextureRegion button_bet_max;
    public ITiledTextureRegion button_auto_start;
    public ITiledTextureRegion button_stop;
    public ITiledTextureRegion button_info;


    /**
     * Created in onCreateResources as a strip 1024 wide and 1 high centred at (512, 676), which
     * lies outside the 614-high camera.
     */
    public RectangleParticleEmitter particleEmitter;
    public BatchedSpriteParticleSystem particleSystemCenter;
    final int particleSpawnCenterX = 512;
    final int particleSpawnCenterY = 675;
    /**
     * The coin system's spawn rate varies between 25 and 50 particles per second, with at most 300
     * alive at once.
     */
    final float minSpawnRate = 25.0f;
    final float maxSpawnRate = 50.0f;
    final int maxParticleCount = 300;
    /**
     * Rotation range in degrees applied to each coin by the RotationParticleModifier in
     * onCreateScene.
     */
    final float minRotation = 0.0f;
    final float maxRotation = 359.0f;


    /**
     * Obtained from LineHolder.getInstance in onCreateResources, bound to the scene by init in
     * onCreateScene, and released by LineHolder.free in onDestroy.
     */
    public LineHolder lineHolder;


    /**
     * Built lazily by the first showInfo call and reused afterwards.
     */
    public Scene infoScene;


    /**
     * Each control is constructed in onCreateScene with the main scene and this activity.
     */
    public WinControl win;
    public BalanceControl balanceControl;
    public LineControl lineControl;
    public BetControl betControl;
    public SpinControl spinControl;
    public AdButtons adButtons;

    /**
     * Created in onCreateResources from files under sfx/; each sound load has its own catch, so
     * one failing file does not stop the ones after it.
     */
    public Music backMusic;
    public Sound mStartSound;
    public Sound mStopSound;
    public Sound mWin;
    public Sound mLoose;

    /**
     * Read from the intent extras in onCreate; onCreateScene reads the starting balance from
     * userModel.
     */
    public UserModel userModel;
    public ConfigModel configModel;

    /**
     * Each PNG gets its own BitmapTexture, and regions are extracted only after every texture is
     * loaded. The outer catch logs an IOException from texture or font creation, and every step
     * after the failing one is skipped.
     */
    @Override
    protected void onCreateResources() throws IOException {
        try {
            // The opener reads one image from the APK assets when the texture needs its data;
            // BILINEAR smooths sprites drawn at a scale other than 1.
            final ITexture backgroundTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {

                @Override
                public InputStream open() throws IOException {
                    return getAssets().open("gfx/background_slots.png");
                }
            }, TextureOptions.BILINEAR);
            ITexture foregroundTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {

                @Override
                public InputStream open() throws IOException {
                    return getAssets().open("gfx/foreground.png");
                }
            }, TextureOptions.BILINEAR);
            ITexture slots = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {

                @Override
                public InputStream open() throws IOException {
                    return getAssets().open("gfx/slots.png");
                }
            }, TextureOptions.BILINEAR);
            ITexture plus = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {

                @Override
                public InputStream open() throws IOException {
                    return getAssets().open("gfx/plus.png");
                }
            }, TextureOptions.BILINEAR);
            ITexture minus = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {

                @Override
                public InputStream open() throws IOException {
                    return getAssets().open("gfx/minus.png");
                }
            }, TextureOptions.BILINEAR);
            ITexture lines = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {

                @Override
                public InputStream open() throws IOException {
                    return getAssets().open("gfx/lines.png");
                }
            }, TextureOptions.BILINEAR);
            ITexture coin = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {

                @Override
                public InputStream open() throws IOException {
                    return getAssets().open("gfx/coin.png");
                }
            }, TextureOptions.BILINEAR);

            ITexture bet_per_line = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {

                @Override
                public InputStream open() throws IOException {
                    return getAssets().open("gfx/bet_per_line.png");
                }
            }, TextureOptions.BILINEAR);


            ITexture button_lines = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {

                @Override
                public InputStream open() throws IOException {
                    return getAssets().open("gfx/lines_button.png");
                }
            }, TextureOptions.BILINEAR);


            ITexture button_info = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {

                @Override
                public InputStream open() throws IOException {
                    return getAssets().open("gfx/info.png");
                }
            }, TextureOptions.BILINEAR);

            ITexture button_max = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {

                @Override
                public InputStream open() throws IOException {
                    return getAssets().open("gfx/bet_max.png");
                }
            }, TextureOptions.BILINEAR);


            ITexture button_start = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {

                @Override
                public InputStream open() throws IOException {
                    return getAssets().open("gfx/auto_start.png");
                }
            }, TextureOptions.BILINEAR);


            ITexture button_stop = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {

                @Override
                public InputStream open() throws IOException {
                    return getAssets().open("gfx/stop.png");
                }
            }, TextureOptions.BILINEAR);

            ITexture infoTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {

                @Override
                public InputStream open() throws IOException {
                    return getAssets().open("gfx/info_screen.png");
                }
            }, TextureOptions.BILINEAR);

            // Each texture must be loaded into the texture manager, or sprites built from its
            // regions have no image to draw.
            backgroundTexture.load();
            foregroundTexture.load();
            slots.load();
            plus.load();
            minus.load();
            lines.load();
            coin.load();

            bet_per_line.load();
            button_lines.load();
            button_info.load();
            button_max.load();
            button_start.load();
            button_stop.load();

            infoTexture.load();


            this.mBackgroundTextureRegion = TextureRegionFactory.extractFromTexture(backgroundTexture);
            this.mForeground = TextureRegionFactory.extractFromTexture(foregroundTexture);
            this.slots = TextureRegionFactory.extractTiledFromTexture(slots, 6, 5);
            this.plus = TextureRegionFactory.extractTiledFromTexture(plus, 2, 1);
            this.minus = TextureRegionFactory.extractTiledFromTexture(minus, 2, 1);
            this.lines = TextureRegionFactory.extractTiledFromTexture(lines, 3, 2);
            this.coin = TextureRegionFactory.extractFromTexture(coin);


            // One column by two rows splits each button image into two stacked frames; a 200x100
            // image, for example, yields two 200x50 tiles.
            this.button_auto_start = TextureRegionFactory.extractTiledFromTexture(button_start, 1, 2);
            this.button_bet_max = TextureRegionFactory.extractTiledFromTexture(button_max, 1, 2);
            this.button_info = TextureRegionFactory.extractTiledFromTexture(button_info, 1, 2);
            this.button_lines = TextureRegionFactory.extractTiledFromTexture(button_lines, 1, 2);
            this.button_bet_per_line = TextureRegionFactory.extractTiledFromTexture(bet_per_line, 1, 2);
            this.button_stop = TextureRegionFactory.extractTiledFromTexture(button_stop, 1, 2);


            this.mInfo = TextureRegionFactory.extractFromTexture(infoTexture);


            // Arguments are centre x, centre y, width and height, so coins spawn anywhere along a
            // 1024-wide line at y 676.
            particleEmitter = new RectangleParticleEmitter(CAMERA_WIDTH / 2, 676, CAMERA_WIDTH, 1);


            lineHolder = LineHolder.getInstance(this);



            // Sets the folder under assets that the file names given below are resolved against.
            SoundFactory.setAssetBasePath("sfx/");
            MusicFactory.setAssetBasePath("sfx/");

            try {
                this.mStartSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "start_reel.mp3");
            } catch (final IOException e) {
                e.printStackTrace();
            }

            try {
                this.mStopSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "reel_stop.mp3");
            } catch (final IOException e) {
                e.printStackTrace();
            }


            try {
                this.mWin = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "win.mp3");
            } catch (final IOException e) {
                e.printStackTrace();
            }

            try {
                this.mLoose = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "explosion.mp3");
            } catch (final IOException e) {
                e.printStackTrace();
            }
            try {
                this.backMusic = MusicFactory.createMusicFromAsset(this.getMusicManager(), this, "reels.mp3");

            } catch (final IOException e) {
                e.printStackTrace();
            }
            // Makes the track restart when it ends instead of stopping.
            this.backMusic.setLooping(true);


            // Builds a 256x256 glyph atlas from tahomabd.ttf at size 16, antialiased and white.
            // The digits are then rendered into it up front, so numeric text has its glyphs ready.
            this.mFont = FontFactory.createFromAsset(this.mEngine.getFontManager(), this.mEngine.getTextureManager(), 256, 256, this.getAssets(), "tahomabd.ttf", 16, true, Color.WHITE_ABGR_PACKED_INT);
            this.mFont.load();
            mFont.prepareLetters("0123456789".toCharArray());


            // Uses the coin region for every particle and draws them in one batch.
            particleSystemCenter = new BatchedSpriteParticleSystem(particleEmitter, minSpawnRate, maxSpawnRate, maxParticleCount, this.coin, this.mEngine.getVertexBufferObjectManager());

        } catch (final IOException e) {
            Debug.e(e);
        }
    }


    /**
     * Expects a serializable UserModel under "user" and a ConfigModel under "config". With no
     * extras at all, the activity finishes instead of reading them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() == null) {
            this.finish();
        } else {
            Bundle extra = getIntent().getExtras();
            userModel = (UserModel) extra.getSerializable("user");
            configModel = (ConfigModel) extra.getSerializable("config");
        }
    }


    /**
     * Builds the scene only once; a later call returns it unchanged, but first still refreshes
     * balance and Screen. Children draw in the order they are attached: background, reel layers,
     * foreground, spin button, controls, and the coin particles last, so coins appear above
     * everything else.
     */
    @Override
    protected Scene onCreateScene() {

        Log.d("CYCLE", "CREATING SCENE");
        balance = this.userModel.getBalance();



        Screen = this;

        if (scene == null) {
            this.scene = new Scene();
            // Any touch that reaches the main scene while a child scene such as the info overlay
            // is set removes that child. Returning false leaves the touch unconsumed.
            this.scene.setOnSceneTouchListener(new IOnSceneTouchListener() {
                @Override
                public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

                    if (SlotsActivity.this.scene.getChildScene() != null) {
                        SlotsActivity.this.scene.clearChildScene();
                    }

                    return false;
                }
            });

            this.background = new Sprite(CAMERA_WIDTH / 2, CAMERA_HEIGHT / 2, this.mBackgroundTextureRegion, this.getVertexBufferObjectManager());
            this.foreground = new Sprite(CAMERA_WIDTH / 2, CAMERA_HEIGHT / 2, this.mForeground, this.getVertexBufferObjectManager());
            this.scene.attachChild(this.background);
            // Attached between the background and the foreground, so the reel layers draw above
            // the first and under the second.
            Rotator.putLayers(this.scene);
            this.scene.attachChild(this.foreground);


            Spin spin = new Spin();
            // With binding on ACTION_DOWN, the touch area that receives a press keeps receiving
            // that gesture's later events even if the finger leaves it. Spin must be both
            // registered, to get touches, and attached, to be drawn.
            scene.setTouchAreaBindingOnActionDownEnabled(true);
            scene.registerTouchArea(spin);
            scene.attachChild(spin);


            // Needs the lines tiles, and LineControl and SpinControl need the plus and minus
            // tiles, all of which onCreateResources must already have extracted.
            lineHolder.init(this, this.scene, lines);
            lineControl = new LineControl(this.scene, this, plus, minus);
            balanceControl = new BalanceControl(this.scene, this);
            win = new WinControl(this.scene, this);
            betControl = new BetControl(this.scene, this);
            adButtons = new AdButtons(this.scene, this);
            spinControl = new SpinControl(this.scene, this, plus, minus);


            // Each coin gets a random acceleration between -512 and 512 on x and between -50 and
            // -300 on y, and expires after 4 seconds. Over its first 5 seconds it turns from 0 to
            // 359 degrees, so it is removed after about 4/5 of one turn.
            particleSystemCenter.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(-512, 512, -50, -300));
            particleSystemCenter.addParticleInitializer(new ExpireParticleInitializer<Sprite>(4));
            particleSystemCenter.addParticleModifier(new RotationParticleModifier<Sprite>(0, 5, minRotation, maxRotation));
            // Starts with spawning off, so no coins appear until spawning is enabled.
            particleSystemCenter.setParticlesSpawnEnabled(false);
            this.scene.attachChild(particleSystemCenter);
            return this.scene;
        } else {
            Log.d("CYCLE", "EXISTING SCENE");
            return this.scene;
        }
    }

    /**
     * Fullscreen, locked to landscape, with the whole camera filling the display. Music and sound
     * must be requested here, or the engine provides no music or sound manager for
     * onCreateResources to use.
     */
    @Override
    public EngineOptions onCreateEngineOptions() {
        Camera mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), mCamera);
        engineOptions.getAudioOptions().setNeedsMusic(true);
        engineOptions.getAudioOptions().setNeedsSound(true);
        return engineOptions;
    }

    /**
     * Updates the engine in fixed steps of 1/60 second whatever the frame rate.
     */
    @Override
    public Engine onCreateEngine(EngineOptions pEngineOptions) {
        return new FixedStepEngine(pEngineOptions, 60);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d("CYCLE", "RESUME");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("CYCLE", "STOP");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("CYCLE", "PAUSE");
    }

    /**
     * LineHolder.free pairs with the getInstance call in onCreateResources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LineHolder.free();
        Log.d("CYCLE", "DESTROY");
    }


    /**
     * The first call builds an overlay scene with its background disabled, so the main scene stays
     * visible beneath. It holds a full-screen black rectangle at 50% alpha and the centred info
     * image. Every call sets that overlay as the main scene's child, where it draws on top.
     */
    public void showInfo() {

        if (infoScene == null) {


            infoScene = new Scene();
            infoScene.setBackgroundEnabled(false);
            Rectangle shade = new Rectangle(CAMERA_WIDTH / 2, CAMERA_HEIGHT / 2, CAMERA_WIDTH, CAMERA_HEIGHT, getVertexBufferObjectManager());
            shade.setColor(Color.BLACK);
            shade.setAlpha(0.5f);
            infoScene.attachChild(shade);
            Sprite info = new Sprite(CAMERA_WIDTH / 2, CAMERA_HEIGHT / 2, mInfo, getVertexBufferObjectManager());
            infoScene.attachChild(info);

        }
        scene.setChildScene(infoScene);


    }

    /**
     * The first press closes an open overlay; only a press with no child scene leaves the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (scene.getChildScene() != null) {
            scene.clearChildScene();
        } else {
            super.onBackPressed();
        }
    }
}
