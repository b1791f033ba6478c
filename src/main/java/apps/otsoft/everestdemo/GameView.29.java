/*
 * A SurfaceView game screen that holds the shared canvases, sound players, saved settings and game
 * state. The horse race runs in a blocking loop on the calling thread: it draws lanes onto
 * screenCanvas, pushes each frame with postFrame(mainCanvas), and sleeps between frames. The loops
 * exit as soon as running turns false. waitForKey marks screenMode with 999 while it polls
 * pendingAction, then puts the previous mode back. Each media player is released separately, and
 * settings are written to the default SharedPreferences.
 */
package apps.otsoft.everestdemo;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.Random;

public class GameView extends SurfaceView
		implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback,
		MediaPlayer.OnCompletionListener, Runnable {

	public static final String[] categoryNames = { "主食", "惣菜", "茶菓", "土産", "無し" };

	public EveRestADemo game;

	Bitmap background;

	Bitmap icon;

	/**
	 * Soundpool object used to play sound.
	 */
	SoundPool soundPool;

	/**
	 * Soundpool IDs.
	 */
	int[] slotCounts = new int[8];

	/**
	 * Check to see if the application is running.
	 */
	boolean running;

	/**
	 * Media player objects.
	 */
	MediaPlayer bgmPlayer, bgmPlayer2, sePlayer;

	/**
	 * waitForKey sets this to 999 while it waits and restores the earlier value afterwards.
	 */
	public int screenMode = 0;

	/**
	 * Game random number generator.
	 */
	Random random;

	Canvas mainCanvas;

	Canvas screenCanvas;

	Canvas overlayCanvas;

	/**
	 * Keypad commands.
	 */
	private int pendingAction = -1;

	/**
	 * Saved preference variables.
	 */
	int volume = 100;

	int autoAdvance;

	int doubleTapMode;

	int progressSpeed;

	int clickOn;

	/**
	 * drawSplash clears this while the icon and transition are shown, then sets it again.
	 */
	boolean dirty;

	String[][] itemText;

	/**
	 * Horse data: [0] horse id, [2] condition.
	 */
	int[][] horses;

	int dayIndex;

	int[] stateValues;

	int monthCounter;

	int bonusEvents;

	int[][] assignmentTable;

	int[] bonusFlags;

	int[] bonusValues;

	int[] rateTable;

	int[] rewardTable;

	/**
	 * Runs the race animation until a horse reaches the goal.
	 *
	 * @return the index of the winning horse, or 0 if the game stopped.
	 */
	public int runRace() {
		// positions are pixel offsets along the track, from 0 to the goal at 400. moving marks
		// which horses are still inside their current burst.
		int[] positions = new int[5];
		int[] moving = new int[5];
		Bitmap bar = loadBitmap("img/jbar.png");
		Bitmap jockeys = loadBitmap("img/jerry.png");
		for (int i = 0; i < 5; i++) {
			screenCanvas.drawBitmap(bar, 30.0F, i * 37 + 78, null);
			// Lanes are 37 px apart. Horse i uses the 20x14 sprite that starts at x = i * 20 in
			// the sheet.
			drawBitmapRegion(screenCanvas, jockeys, positions[i] + 30, i * 37 + 90, i * 20, 0, 20, 14);
		}
		postFrame(mainCanvas);
		waitForKey();
		while (running) {
			System.out.println("GAMEDEV");
			// Start of a burst: the horse's condition changes its chance to move.
			for (int i = 0; i < 5; i++) {
				int roll = randomInt(100);
				// Lowering the roll makes a start more likely. For example, with condition 0 a
				// roll of 55 becomes 35, which passes a column-4 value of 40.
				if (horses[i][2] == 0) {
					roll -= 20;
				} else if (horses[i][2] == 1) {
					roll -= 10;
				} else if (horses[i][2] == 3) {
					roll += 5;
				} else if (horses[i][2] == 4) {
					roll += 10;
				}
				// Columns of the horse's table row: 4 is the start threshold, 2 is the step, and 5
				// is the chance to check for chasing.
				if (roll <= getTableValue(horses[i][0], 4)) {
					moving[i] = 1;
					int step = getTableValue(horses[i][0], 2);
					if (randomInt(100) <= getTableValue(horses[i][0], 5)) {
						// Double the step when chasing a horse ahead that is past 150.
						int chasing = 0;
						for (int k = 1; k <= 4; k++) {
							// (i + k) % 5 visits the other four lanes; for i = 3 that is 4, 0, 1,
							// 2.
							if (positions[i] < positions[(i + k) % 5] && positions[(i + k) % 5] >= 150) {
								chasing = 1;
							}
						}
						if (chasing == 1) {
							step *= 2;
						}
					}
					positions[i] = step + positions[i];
					// The clamp keeps the sprite at the goal. If several horses reach 400 in the
					// same frame, the loop below returns the lowest index.
					if (positions[i] > 400) {
						positions[i] = 400;
					}
				}
				screenCanvas.drawBitmap(bar, 30.0F, i * 37 + 78, null);
				drawBitmapRegion(screenCanvas, jockeys, positions[i] + 30, i * 37 + 90, i * 20, 0, 20, 14);
			}
			postFrame(mainCanvas);
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
			for (int i = 0; i < 5; i++) {
				if (positions[i] >= 400) {
					return i;
				}
			}
			// Horses keep running until none of them moves any more.
			while (running) {
				System.out.println("GAMEDEV");
				for (int i = 0; i < 5; i++) {
					if (moving[i] == 1) {
						// Column 3 is the chance to keep moving. Here condition 0 lowers the
						// chance by 30, so a value of 60 becomes 30.
						int chance = getTableValue(horses[i][0], 3);
						if (horses[i][2] == 0) {
							chance -= 30;
						} else if (horses[i][2] == 1) {
							chance -= 15;
						} else if (horses[i][2] == 3) {
							chance += 5;
						} else if (horses[i][2] == 4) {
							chance += 10;
						}
						if (randomInt(100) <= chance) {
							moving[i] = 1;
							int step = getTableValue(horses[i][0], 2);
							if (randomInt(100) <= getTableValue(horses[i][0], 5)) {
								int chasing = 0;
								for (int k = 1; k <= 4; k++) {
									if (positions[i] < positions[(i + k) % 5] && positions[(i + k) % 5] >= 150) {
										chasing = 1;
									}
								}
								if (chasing == 1) {
									step *= 2;
								}
							}
							positions[i] = step + positions[i];
							if (positions[i] > 400) {
								positions[i] = 400;
							}
						} else {
							// A stopped horse no longer rolls for the rest of this inner loop.
							moving[i] = 0;
						}
					}
					screenCanvas.drawBitmap(bar, 30.0F, i * 37 + 78, null);
					drawBitmapRegion(screenCanvas, jockeys, positions[i] + 30, i * 37 + 90, i * 20, 0, 20, 14);
				}
				postFrame(mainCanvas);
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
				for (int i = 0; i < 5; i++) {
					if (positions[i] >= 400) {
						return i;
					}
				}
				// Once every horse has stopped, the outer loop begins a new burst with fresh start
				// rolls.
				if (moving[0] == 0 && moving[1] == 0 && moving[2] == 0 && moving[3] == 0 && moving[4] == 0) {
					break;
				}
			}
		}
		// This is reached only when running is false, and it gives the same result as horse 0
		// winning.
		return 0;
	}

	public synchronized void drawSplash() {

		dirty = false;
		overlayCanvas.drawBitmap(icon, 0, 0, null);
		playTransition(0);
		try {
		Thread.sleep(300);
		} catch (Exception e) {
		}
		dirty = true;

	}

	public void playEffect() {

		if (clickOn == 0) {
			// Only fires when clickOn is 0. Volume 100 maps to a gain of 1.0 on both channels.
			soundPool.play(slotCounts[7], volume / (float) 100, volume / (float) 100, 1, 0, 1);
		}
	}

	public void stopFirstPlayer() {
		try {

			// The field is set to null afterwards, so a second call does nothing. If stop throws,
			// the field keeps its old value.
			if (bgmPlayer != null) {
				bgmPlayer.stop();
				bgmPlayer.setOnCompletionListener(null);
				bgmPlayer.release();
				bgmPlayer = null;
			}
		} catch (Exception e) {
		}

	}

	public void stopSecondPlayer() {
		try {
			if (bgmPlayer2 != null) {

				bgmPlayer2.stop();
				bgmPlayer2.setOnCompletionListener(null);
				bgmPlayer2.release();
				bgmPlayer2 = null;
			}
		} catch (Exception e) {
		}

	}

	public void stopThirdPlayer() {
		try {
			if (sePlayer != null) {

				sePlayer.stop();
				sePlayer.setOnCompletionListener(null);
				sePlayer.release();
				sePlayer = null;
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Hold until a key is pressed.
	 */
	public void waitForKey() {
		int previousMode = screenMode;
		screenMode = 999;
		while (running && screenMode == 999) {

			// Polls every 20 ms until an action arrives or running turns false.
			if (pendingAction == -1)
				try {
					Thread.sleep(20);
				} catch (Exception e) {
				}

			else {
				// Action 8 is left in pendingAction after the 300 ms pause, so a later waitForKey
				// returns at once until something clears it.
				if (pendingAction == 8) {
					screenMode = previousMode;
					try {
						Thread.sleep(300);
					} catch (Exception e) {
					}

					break;
				}

				pendingAction = -1;
				screenMode = previousMode;
				break;
			}

		}

	}

	/**
	 * Save preferences.
	 */
	public void savePreferences() {
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(game);

			// Each value is committed in its own edit. Any failure is ignored, which can leave
			// some of the values saved and others not.
			prefs.edit().putInt("vol", volume).commit();

			prefs.edit().putInt("opmode", autoAdvance).commit();

			prefs.edit().putInt("dtap", doubleTapMode).commit();

			prefs.edit().putInt("progressSpeed", progressSpeed).commit();

		} catch (Exception e) {
		}
	}

}
