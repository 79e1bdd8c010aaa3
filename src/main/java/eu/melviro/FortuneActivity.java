/*
 * Runs a full-screen prize wheel. The launching intent supplies a target position, and the user
 * taps a spin button that rotates the wheel and a blurred copy of it through modifier arrays from
 * WheelRotator. When the wheel's sequence ends, a label slides in showing the GiftMap points for
 * WheelRotator.prev. Tapping that label fades it out, sets the activity result to the position and
 * finishes. The runs flag and the label's visibility together gate input: spin presses are ignored
 * while the label shows, and a new spin cannot start while one is running. AndEngine calls
 * onCreateEngineOptions, onCreateEngine, onCreateResources and onCreateScene in that order, so
 * regions, fonts and sounds exist before the scene uses them.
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

public class FortuneActivity extends SimpleBaseGameActivity {
	private static final String TIME_STRING_PREFIX = "Time: ";
	private static final String TIME_FORMAT = "00:00:00";
	public static boolean yes = false;
	/**
	 * Besides sizing the camera, the width is the bound the spin handler uses to decide whether
	 * the arrow is still on screen.
	 */
	private static int CAMERA_WIDTH = 480;
	private static int CAMERA_HEIGHT = 800;
	/**
	 * Sizes the text buffer of the points label: 6 prefix characters plus 8 format characters
	 * gives 14. That fits the longest reward shown, "4500 GPOINTS", which is 12 characters.
	 */
	private static final int MAX_CHARACTER_COUNT = TIME_STRING_PREFIX.length() + TIME_FORMAT.length();
	
	private Font mFont;
	private Font bigFont;

	private Sound mStartSound;

	private Sound mStopSound;

	private Sound mMusic;

	public Sprite background;
	public Sprite wheel;
	public Sprite wheelBlur;
	public Sprite spin;
	public Sprite arrow;
	public Sprite border;
	public Sprite label;
	
	/**
	 * Kept so the first spin can unregister exactly this looping modifier before sending the arrow
	 * away.
	 */
	private IEntityModifier arrowMover;

	private ITextureRegion mBackgroundTextureRegion;
	private ITextureRegion mWheel;
	private ITextureRegion mWheelBlur;
	private ITextureRegion mSpin;
	private ITextureRegion mBorder;
	private ITextureRegion mArrow;
	private ITextureRegion mLabel;
	/**
	 * Target position from the intent; it becomes the result code when the label is tapped.
	 */
	private int position;

	/**
	 * True from the start of a spin until the wheel's modifier sequence finishes; it blocks a
	 * second spin and the scene listener's scale reset meanwhile.
	 */
	private boolean runs = false;

	@Override
	protected void onCreate(Bundle savedInstance){
		super.onCreate(savedInstance);
		// A missing "pos" extra defaults to 8; the value is both kept here for the result and
		// stored in WheelRotator.current.
		position = WheelRotator.current = getIntent().getIntExtra("pos", 8);
		// Leaving before the label is tapped returns RESULT_OK; only the label tap replaces it
		// with the position.
		setResult(RESULT_OK);
	}
	
	@Override
	protected void onCreateResources() throws IOException {
		// An IOException anywhere in this block is logged by Debug.e, and the loads after it are
		// skipped, leaving those regions or fonts null.
		try {
			ITexture backgroundTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return FortuneActivity.this.getAssets().open("gfx/background.png");
				}
			});
			ITexture wheel = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return FortuneActivity.this.getAssets().open("gfx/wheel.png");
				}
			}, TextureOptions.BILINEAR);
			ITexture blur = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return FortuneActivity.this.getAssets().open("gfx/wheel_blur.png");
				}
			});
			ITexture spin = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return FortuneActivity.this.getAssets().open("gfx/spin.png");
				}
			}, TextureOptions.BILINEAR);
			ITexture border = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return FortuneActivity.this.getAssets().open("gfx/wheel_border.png");
				}
			}, TextureOptions.BILINEAR);
			ITexture arrow = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return FortuneActivity.this.getAssets().open("gfx/arrow.png");
				}
			});

			ITexture label = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return FortuneActivity.this.getAssets().open("gfx/label.png");
				}
			}, TextureOptions.BILINEAR);
			// Textures are loaded before any drawing uses them; each extractFromTexture call then
			// takes the whole bitmap as a single region.
			backgroundTexture.load();
			wheel.load();
			blur.load();
			spin.load();
			border.load();
			arrow.load();
			label.load();
			this.mBackgroundTextureRegion = TextureRegionFactory.extractFromTexture(backgroundTexture);
			this.mWheel = TextureRegionFactory.extractFromTexture(wheel);
			this.mWheelBlur = TextureRegionFactory.extractFromTexture(blur);
			this.mSpin = TextureRegionFactory.extractFromTexture(spin);
			this.mBorder = TextureRegionFactory.extractFromTexture(border);
			this.mArrow = TextureRegionFactory.extractFromTexture(arrow);
			this.mLabel = TextureRegionFactory.extractFromTexture(label);
			// The sound file names below are resolved under sfx/ in the assets.
			SoundFactory.setAssetBasePath("sfx/");
			MusicFactory.setAssetBasePath("sfx/");
			
			// Each sound has its own try block, so one missing file leaves only that field null
			// while the others still load.
			try {
				this.mStartSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "start_reel.mp3");
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				this.mStopSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "reel_stop.mp3");
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				// This track is created as a Sound, not a Music; it starts with the spin and is
				// stopped when the wheel halts.
				this.mMusic = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "reels.mp3");
			} catch (IOException e) {
				e.printStackTrace();
			}
			Typeface typeface = Typeface.createFromAsset(this.getAssets(), "SHOWG.ttf");
			// Builds a 256x256 glyph atlas at 32 px, antialiased, with colour -1, which is opaque
			// white as a packed ARGB int.
			this.mFont = FontFactory.create(this.mEngine.getFontManager(), this.mEngine.getTextureManager(), 256, 256, typeface, 32.0f, true, -1);
			this.mFont.load();
			// Only these glyphs are prepared ahead; characters the label actually shows, such as
			// the letters of GPOINTS, are not in this list.
			this.mFont.prepareLetters("Time: 1234567890".toCharArray());
			this.bigFont = FontFactory.create(this.mEngine.getFontManager(), this.mEngine.getTextureManager(), 256, 256, typeface, 48.0f, true, -1);
			this.bigFont.load();
			this.bigFont.prepareLetters("gCash Welcome Bonus".toCharArray());
		} catch (final IOException e) {
			Debug.e(e);
		}
		
	}

	@Override
	protected Scene onCreateScene() {
		final Scene scene = new Scene();
		// Resetting prev to 0 makes the points label start on GiftMap entry 0 (900) and gives the
		// first spin a start value of 0.
		WheelRotator.prev = 0;
		background = new Sprite(this.mBackgroundTextureRegion.getWidth() / 2, this.mBackgroundTextureRegion.getHeight() / 2, this.mBackgroundTextureRegion, this.getVertexBufferObjectManager());
		final Text mGift = new Text(230, 114, this.mFont, TIME_STRING_PREFIX + "00:00:00",
				MAX_CHARACTER_COUNT, this.mEngine.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// Re-reads the gift for WheelRotator.prev on every frame, so the label tracks the
				// value the spin leaves there; for example, prev 5 shows "4500 GPOINTS". A key
				// outside 0 to 9 gets null from the map, and the text reads "null GPOINTS".
				this.setText(String.valueOf(GiftMap.getInstance().get(WheelRotator.prev)) + " GPOINTS");
				super.onManagedUpdate(pSecondsElapsed);
			}
		};

		// A capacity of 20 fits the 19-character banner, which is wrapped at word boundaries
		// within 400 px and centred further down.
		final Text mBonus = new Text(240, 720, this.bigFont, "gCash Welcome Bonus",
				20, this.mEngine.getVertexBufferObjectManager());
		
		wheelBlur = new Sprite(240, 400, mWheelBlur, getVertexBufferObjectManager());
		
		border = new Sprite(240, 400, mBorder, getVertexBufferObjectManager());
		arrow = new Sprite (320, 520, mArrow, getVertexBufferObjectManager());
		
		label = new Sprite (240, 400, mLabel, getVertexBufferObjectManager()) {
			@Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
            {
                    // Only a release on the visible label counts, because the label stays a
                    // registered touch area even while hidden.
                    if(pSceneTouchEvent.isActionUp() && label.isVisible() == true){
                    	Log.d("ENGINET", "LABEL TOUCHED!");
                    	 // The gift text fades with its parent over 0.8 s; its alpha is put back
                    	 // to 1 at the end so it is opaque the next time the label shows.
                    	 mGift.registerEntityModifier(new AlphaModifier(0.8f, 1f,  0f) {
                     		@Override
                     		protected void onModifierFinished(IEntity pItem) {
                     			pItem.setAlpha(1.0f);
                     		}
                     	      });
                    	 // Finishing waits for the end of the 0.8 s fade; at that point the result
                    	 // code is set to position and the activity closes.
                    	 label.registerEntityModifier(new AlphaModifier(0.8f, 1f,  0f) {
                      		@Override
                      		protected void onModifierFinished(IEntity pItem) {
                      			label.setVisible(false);
                      			label.setAlpha(1.0f);
                      			setResult(position);
                      			finish();
                      		}
                      	      });
                    }
                    // Returning false leaves the event unconsumed.
                    return false;
            }
		};

		spin = new Sprite(240, 400, mSpin, this.getVertexBufferObjectManager()) {
			@Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
            {
                    // While the result label is showing, presses on the spin button are ignored
                    // entirely.
                    if(label.isVisible() == true) {
                    	
                    } else {
                    	// A press shrinks the button from its resting 1.1 to 1.05, and cancel or
                    	// outside restores 1.1; the scene listener reads a scale below 1.09 as
                    	// "pressed".
                    	if(pSceneTouchEvent.isActionDown()){
                        	this.setScale(1.05f);
                        } else if (pSceneTouchEvent.isActionCancel() || pSceneTouchEvent.isActionOutside()){
                        	this.setScale(1.1f);
                        } else if(pSceneTouchEvent.isActionUp()){
                    		Log.d("ENGINET", "SPIN TOUCHED!");
                    		// Without this check, a second set of rotation modifiers would stack
                    		// on a wheel that is still turning.
                    		if (!runs) {
                    			// The arrow starts at x 320 and its bob takes it to at most 370,
                    			// below 480. So the first spin stops the loop and moves the arrow
                    			// by 400 in x and y while fading it over 2 s. Afterwards x is
                    			// about 720, so later spins skip this.
                    			if(arrow.getX() < CAMERA_WIDTH) {
                    				arrow.unregisterEntityModifier(arrowMover);
                    				arrow.registerEntityModifier(new ParallelEntityModifier(new MoveByModifier(2.0f, 400, 400), new AlphaModifier(2.0f, 1f, 0f)));
                    			}
                                runs = true;
                                mStartSound.play();
                                mMusic.play();
                                wheelBlur.setVisible(true);
                                // The blur gets an array of its own built from the same start and
                                // target; one array in both would be advanced twice a frame.
                                int from = WheelRotator.prev;
                                IEntityModifier[] array = WheelRotator.getArray();
                                WheelRotator.prev = from;
                                IEntityModifier[] blurArray = WheelRotator.getArray();
                                // Aligning the blur to the wheel's current angle keeps it over the
                                // wheel while both run arrays built from the same start.
                                wheelBlur.setRotation(wheel.getRotation());
                                // Eases the button from its pressed 1.05 to 1.0 over 0.5 s during
                                // the spin; it returns to 1.1 when the wheel stops.
                                spin.registerEntityModifier(new ScaleModifier(0.5f, 1.05f, 1.0f));
                                // The wheel's sequence, not the blur's, ends the spin. On
                                // completion it clears runs, swaps the running sound for the stop
                                // sound, restores the button to 1.1 and brings in the label.
                                wheel.registerEntityModifier(new SequenceEntityModifier(array) {
                                	@Override
        							protected void onModifierFinished(IEntity pItem) {
        							super.onModifierFinished(pItem);
        							runs = false;
        							mMusic.stop();
                                  	mStopSound.play();
                                  	spin.registerEntityModifier(new ScaleModifier(0.5f, 1.0f, 1.1f));
                                	label.setVisible(true);
                                	// The label rises from y 700 to the wheel centre at 400 while
                                	// scaling from 0 to 1 over 0.75 s.
                                	label.registerEntityModifier(new ParallelEntityModifier(new MoveModifier(0.75f, 240, 700, 240, 400), new ScaleModifier(0.75f, 0f, 1f)));
        							}
								});
                                // The blur rotates through its own array while fading in over 1 s
                                // and out over 3 s. It is then hidden so it does not cover the
                                // wheel between spins.
                                wheelBlur.registerEntityModifier(new ParallelEntityModifier(new SequenceEntityModifier(blurArray), new SequenceEntityModifier(new AlphaModifier(1f, 0f, 1f), new AlphaModifier(3f, 1f, 0f))) {
								@Override
								protected void onModifierFinished(IEntity pItem) {
									super.onModifierFinished(pItem);
									wheelBlur.setVisible(false);
									Log.d("ENGINE", "INVISIBLE!");
								}});
                            	}
                        }
                     }
        	return false;
            }
			};
			
			
		// The wheel is created after the spin handler that refers to it; the handler reads the
		// field only when touched, by which time it is set.
		wheel = new Sprite(240, 400, mWheel, this.getVertexBufferObjectManager());
		
		wheelBlur.setVisible(false);
		
		// Attach order is draw order: background, wheel, blur over the wheel, border, spin button,
		// arrow, banner, and finally the label on top.
		scene.attachChild(background);
		scene.attachChild(wheel);
		scene.attachChild(wheelBlur);
		// Spin and label are the only touch areas; everything else reacts only through the scene
		// listener.
		scene.registerTouchArea(spin);
		// Wheel and blur start at the same -16 degree angle.
		wheel.setRotation(-16);
		wheelBlur.setRotation(-16);
		scene.attachChild(border);
		scene.attachChild(spin);
		scene.attachChild(arrow);
		mBonus.setAutoWrap(AutoWrap.WORDS);
		mBonus.setAutoWrapWidth(400f);
		mBonus.setHorizontalAlign(HorizontalAlign.CENTER);
		scene.attachChild(mBonus);
		mBonus.setX(240);
		label.setZIndex(1);
		// The gift text is a child of the label, so it moves, scales and hides with it; its (230,
		// 114) position is in the label's local space.
		label.attachChild(mGift);
		label.setVisible(false);
		// 1.1 is the button's resting scale; presses take it to 1.05.
		spin.setScale(1.1f);
		scene.attachChild(label);
		scene.registerTouchArea(label);
		
		scene.setOnSceneTouchListener(new IOnSceneTouchListener() {

			@Override
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
				final float pX = pSceneTouchEvent.getX();
				final float pY = pSceneTouchEvent.getY();
			// A scale below 1.09 means the button is held. If the finger moves or lifts outside it
			// while no spin runs, the button is restored to 1.1 so it does not stay pressed.
			if (!runs && spin.getScaleX() < 1.09f) {
				 if (pSceneTouchEvent.isActionMove() || pSceneTouchEvent.isActionUp()) {
					if(!spin.contains(pX, pY)){
						spin.setScale(1.1f);
					}
				}
			}
			return false;
			}
			
			
		});

		
		// Bobs the arrow 50 px diagonally and back over 1 s while pulsing its scale from 1.0 to
		// 1.1 and back over 1.2 s. This repeats until the first spin unregisters it.
		arrowMover = new LoopEntityModifier(new ParallelEntityModifier(
				new SequenceEntityModifier(new MoveByModifier(0.5f,  50,  50), new MoveByModifier(0.5f, -50, -50)),
				new SequenceEntityModifier(new ScaleModifier(0.6f, 1.00f, 1.10f), new ScaleModifier(0.6f, 1.10f, 1.00f))
		));
		arrow.registerEntityModifier(arrowMover);
		
		
		return scene;
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// Portrait-fixed with a 480x800 camera that FillResolutionPolicy stretches over the whole
		// screen; sound support is enabled here for the sound manager used in onCreateResources.
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		return engineOptions;
	}
	
	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		// The scene advances in fixed steps of 1/60 s.
		return new FixedStepEngine(pEngineOptions, 60);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Reward table mapping keys 0 to 9 to point values; the label looks it up with
	 * WheelRotator.prev as the key.
	 */
	public static class GiftMap extends HashMap<Integer, Integer>{
		private static GiftMap instance;
		
		GiftMap (){
			super();
			this.put(0,  900);
			this.put(1,  105);
			this.put(2,  60);
			this.put(3,  120);
			this.put(4,  30);
			this.put(5,  4500);
			this.put(6,  90);
			this.put(7,  75);
			this.put(8,  15);
			this.put(9,  45);
		}
		
		/**
		 * Built on the first call and reused afterwards; the table is filled only in the
		 * constructor.
		 */
		static GiftMap getInstance() {
			if (null == instance) {
				return instance = new GiftMap();
			} else {
				return instance;
			}
		}
	}
}
