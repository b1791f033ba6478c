/*
 * Runs one game thread that loops while running and calls a handler chosen by screenMode. Going
 * into a submenu sets screenMode to screenMode*10 plus the chosen row, and going back divides it
 * by 10. The menu handlers read the shared touch fields pendingAction, swipeAccum and swipeDelta,
 * change the index fields, draw into drawCanvas and leave a mode for the next pass. postFrame
 * copies backBitmap to the surface after each handler. applyEffect, calcCustomerCount,
 * addSkillPoints and addRankPoints only read and change the shared int fields and arrays.
 */
package apps.otsoft.everestdemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.Random;

// Game surface: menu and town input handling, item effects, recipes and the main loop.
public class GameView extends SurfaceView implements MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener,
		GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable {
	Canvas screenCanvas;
	Bitmap titleBitmap;
	/**
	 * runMainMenu takes a value at or beyond ±40 as one cursor step, then sets this and swipeDelta
	 * back to 0.
	 */
	private int swipeAccum = 0;
	/**
	 * runTownMenu moves townIndex by one row once this reaches ±20.
	 */
	private int swipeDelta = 0;
	/**
	 * -1 means no input is waiting. The menus treat 1 as back, 5 as a tap that the get*Touched
	 * helpers locate, and 6 or 10 as confirming the highlighted entry.
	 */
	private int pendingAction = -1;
	/**
	 * Added to the drawing position of backBitmap in postFrame, in unscaled units.
	 */
	private int offsetX = 0;
	private int offsetY2 = 0;
	int baseRate = 100;
	/**
	 * The dispatch key for run. Mode 1 with menuIndex 1 gives 11 (town), and 11 with townIndex 2
	 * gives 112 (wholesaler). Going back divides by 10.
	 */
	public int screenMode = 0;
	String[][] messages;
	String[][] descriptions;
	String[][] captions;
	String[][] labels;
	/**
	 * Each row holds the resulting item id at [0] and up to three ingredient ids at [1]..[3].
	 * inventRecipe skips any ingredient that is 0 or below.
	 */
	int[][] recipes;
	boolean paused;
	/**
	 * -1 means no entry is highlighted, and a confirm is blocked while it is negative. Swipes keep
	 * it within 0..5.
	 */
	int menuIndex;
	int shelfIndex;
	int reportIndex;
	int townIndex;
	int ratingTotal;
	long startTime;
	long currentTime;
	int month;
	int date;
	String[] itemNames;
	int itemCount;
	int[] stats;
	int bonusPoints;
	int[] prices;
	int fame;
	int guestCount;
	int cash;
	int rankLevel;
	int coinCount;
	int landArea;
	int money;
	int storeState;
	int[] dayFlags;
	int[] advertLevels;
	int[] baseScores;
	int dayIndex;
	int clockMinutes;
	int dayCount;
	int adjustedFlag;
	int weather;
	/**
	 * Indexed by day modulo 30. applyEffect types 31 and 32 change the entry two days ahead.
	 */
	int[] customerKinds;
	int[] ratings;
	/**
	 * Free slot numbers 0–11 address this array and 12–23 address extraMenuSlots at number minus
	 * 12.
	 */
	int[] menuSlots;
	int[] extraMenuSlots;
	int[] itemLevels;
	int selectedItem;
	int shortcutIndex;
	int actionCount;
	int[] shelfItems;
	int shelfCount;
	int[][] staffData;
	int[][] layoutTable;
	int[] staffScores;
	int interiorScore;
	int[] saleCounts;
	int[] stockCounts;
	int[] dailyIncome;
	int[] expenseTotals;
	int specialItems;
	int shopSize;
	int[] skillTotals;
	int[] rankPoints;
	int[] rankMaxed;
	int[] openAccounts;
	int difficulty;
	/**
	 * Indexed by event number. The town checks require 0 before starting an event. [7]==1 unlocks
	 * town row 6 and [54]>0 unlocks row 7.
	 */
	int[] eventFlags;
	int festivalDone;
	int listScroll;
	int autoAdvance;
	boolean running;
	float scale;
	int frameSkip;
	public EveRestADemo game;
	Bitmap backBitmap;
	Canvas drawCanvas;
	Canvas backCanvas;
	Random rand;
	Paint fillPaint;
	Paint textPaint;
	Paint linePaint;
	Paint shadowPaint;
	Bitmap workBitmap;
	Bitmap subBitmap;
	GestureDetector gestureDetector;
	SurfaceHolder surfaceHolder;

	/**
	 * type picks the field and flag is the amount; a type with no branch changes nothing. Types
	 * 11–13, 31–34 are chance gates on randomInt(100): type 12, for example, adds coins only when
	 * the roll is 15 or less and caps them at 99999999. Types 33 and 34 move dayCount by 5 only
	 * while adjustedFlag is 0, then set it, so they act at most once until it is cleared. Type 10
	 * also adds flag to dailyIncome[7] and expenseTotals[7].
	 */
	public void applyEffect(int type, int flag) {
		// Type 38 example: stats[1]=600, stats[2]=500 and flag 50 give min(1100,999)=999, so
		// 999*50/100=499 is added to stats[0]. Type 39 adds the capped sum in full.
		if (type==1) stats[2]+=flag;
		else if (type==2) bonusPoints+=flag;
		else if (type==10) {money+=flag;dailyIncome[7]+=flag;expenseTotals[7]+=flag;}
		else if (type==11) {int rand=randomInt(100);if (rand<=12.5) cash+=flag;}
		else if (type==12) {int rand=randomInt(100);if (rand<=15) {coinCount+=flag;if (coinCount>99999999) coinCount=99999999;}}
		else if (type==13) {int rand=randomInt(100);if (rand<=15) {landArea+=flag;if (landArea>9999) landArea=9999;}}
		else if (type>=20&&type<=29) baseScores[type-20]+=flag;
		else if (type==30) clockMinutes = 360;
		else if (type==31) {int rand=randomInt(100);if (rand<=20) {customerKinds[(dayIndex+2)%30]=0;}}
		else if (type==32) {int rand=randomInt(100);if (rand<=10) {customerKinds[(dayIndex+2)%30]=3;}
		else if (rand<=20){customerKinds[(dayIndex+2)%30]=2;}}
		else if (type==33) {if (adjustedFlag==0) {int rand=randomInt(100);if (rand<=20) {dayCount = dayCount + 5;adjustedFlag=1;}}}
		else if (type==34) {if (adjustedFlag==0) {int rand=randomInt(100);if (rand<=20) {dayCount = dayCount - 5;adjustedFlag=1;}}}
		else if (type==38) stats[0]=stats[0]+Math.min((stats[1]+stats[2]),999)*flag/100;
		else if (type==39) stats[0]=stats[0]+Math.min((stats[1]+stats[2]),999);
		else if (type==40) actionCount += 2;
		else if (type==41) difficulty = 1;
	}

	// Copies the back buffer to the surface, scaled and offset.
	public void postFrame(Canvas c) {
		// The canvas is locked from surfaceHolder on every call. Any exception from locking,
		// drawing or posting is swallowed, so that frame is simply dropped.
		try {
			SurfaceHolder holder = this.surfaceHolder;
			Canvas canvas = holder.lockCanvas();
			// Scaling comes before the draw, so backBitmap and the offsets are in game units and
			// the surface scales them.
			canvas.scale(scale, scale);
			canvas.drawBitmap(backBitmap, offsetX+0, offsetY2+0, fillPaint);
			surfaceHolder.unlockCanvasAndPost(canvas);
		} catch (Exception e) {
		}
	}

	/**
	 * Called each pass while screenMode is 1. A first tap on a row highlights it and a second tap
	 * on the same row confirms it; with autoAdvance 1 a single tap confirms. A confirmed row
	 * becomes mode 10–15.
	 */
	public void runMainMenu() {
		// && binds tighter than ||, so this means a tap on shortcut 5, or any back request, and it
		// returns to mode 0.
		if (pendingAction == 5 && getShortcutTouched() == 5 || pendingAction == 1) {
			menuIndex = -1;
			screenMode = 0;
			drawMainMenu(drawCanvas);
			postFrame(screenCanvas);
			pendingAction = -1;
		} else {
			if (pendingAction == 5) {
				if (getShelfTouched() >= 0) {
					shelfIndex = 0;
					menuIndex = -1;
					screenMode = 2;
					pendingAction = -1;
				} else if (isReportTouched()) {
					reportIndex = 0;
					menuIndex = -1;
					screenMode = 3;
					pendingAction = -1;
				} else if (getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
					menuIndex = -1;
					shelfIndex = 0;
					screenMode = 2;
					shortcutIndex = getShortcutTouched();
					pendingAction = -1;
				} else if (getShortcutTouched() == 4) {
					// pendingAction stays 5 here, so the tap is still tested against the menu rows
					// and the cancel area further down in this same call.
					cycleShortcut();
					drawShortcutPanel(drawCanvas, shortcutIndex);
				}
				// Redrawn even after a branch above has switched the mode, so the menu image stays
				// current under the next screen.
				drawMainMenu(drawCanvas);
			}
			// a long enough swipe moves the menu cursor
			if (swipeAccum >= 40) {
				menuIndex++;
				if (menuIndex > 5) {
					menuIndex = 5;
				}
				swipeAccum = 0;
				swipeDelta = 0;
				drawMainMenu(drawCanvas);
			} else if (swipeAccum <= -40) {
				menuIndex--;
				if (menuIndex < 0) {
					menuIndex = 0;
				}
				swipeAccum = 0;
				swipeDelta = 0;
				drawMainMenu(drawCanvas);
			} else if (pendingAction == 5 && getMenuTouched() >= 0) {
				if (menuIndex == getMenuTouched()) {
					pendingAction = 10;
				} else {
					menuIndex = getMenuTouched();
					drawMainMenu(drawCanvas);
					pendingAction = -1;
					if (autoAdvance == 1) {
						pendingAction = 10;
					}
				}
			} else if (pendingAction == 5 && isCancelTouched()) {
				// Cancel selects row 0 and confirms it at once. From mode 1 that gives mode 10,
				// the business day. The second assignment overrides the -1.
				menuIndex = 0;
				drawMainMenu(drawCanvas);
				pendingAction = -1;
				pendingAction = 10;
			}
			// The cursor is drawn unless a confirm is waiting on a valid row.
			if (pendingAction != 6 && pendingAction != 10 || menuIndex < 0) {
				drawCursor(drawCanvas);
			} else {
				// the chosen entry becomes the next screen mode
				screenMode = screenMode * 10 + menuIndex;
				// Covers modes 11–15, so the town list always starts at row 0 when it is entered
				// from here.
				if (screenMode > 10) {
					townIndex = 0;
				}
				resetTouch();
			}
		}
	}

	/**
	 * Shows two message pages and waits for a key after each. The first page is fixed text. The
	 * second lists the ingredients in rows 0–2 and the result in row 3, and plays sound 7. It then
	 * raises the item level, adds the item to the menu and redraws the status bar.
	 */
	public void inventRecipe(int index) {
		drawMessageWindow(drawCanvas);
		setMessage("n\u6d77\u732b\u4ead\u306b\u3082\u65b0\u5546\u54c1\u304c\u6b32\u3057\u3044\u308f\u306d\u3002", 0);
		setMessage("n\u4f55\u304b\u3044\u3044\u30a2\u30a4\u30c7\u30a2\u306f\u2026\u3046\uff5e\u3093\u2026", 1);
		postFrame(screenCanvas);
		waitForKey();
		drawFace(drawCanvas, 102);
		drawMessageWindow(drawCanvas);
		if (recipes[index][1] > 0) {
			setMessage("n\u7d20\u67501:" + getItemName(recipes[index][1]), 0);
		}
		if (recipes[index][2] > 0) {
			setMessage("n\u7d20\u67502:" + getItemName(recipes[index][2]), 1);
		}
		if (recipes[index][3] > 0) {
			setMessage("n\u7d20\u67503:" + getItemName(recipes[index][3]), 2);
		}
		setMessage("g" + getItemName(recipes[index][0]) + "#n\u3092\u8003\u3048\u305f\u308f\u266a", 3);
		setMessage("n\u3055\u3063\u305d\u304f\u304a\u5e97\u306e\u30e1\u30cb\u30e5\u30fc\u306b\u52a0\u3048\u306a\u304d\u3083\u306d\u3002",
				4);
		postFrame(screenCanvas);
		playSoundEffect(7);
		waitForKey();
		// The level is only raised to 100, never lowered, so a level already above 100 stays as it
		// is.
		if (itemLevels[recipes[index][0]] < 100) {
			itemLevels[recipes[index][0]] = 100;
		}
		selectedItem = -1;
		// put the new item into the first free menu slot unless it is already listed
		if (findMenuSlot(recipes[index][0]) < 0 && findExtraMenuSlot(recipes[index][0]) < 0) {
			if (findFreeMenuSlot() >= 0 && findFreeMenuSlot() <= 11) {
				menuSlots[findFreeMenuSlot()] = recipes[index][0];
			} else if (findFreeMenuSlot() >= 12 && findFreeMenuSlot() <= 23) {
				extraMenuSlots[findFreeMenuSlot() - 12] = recipes[index][0];
			}
		}
		drawMessageWindow(drawCanvas);
		drawStatusBar(drawCanvas);
		postFrame(screenCanvas);
	}

	/**
	 * Stat number skill+2 is read for the staff id in staffData[staff][0]. The raw value goes to
	 * skillTotals, and a rollRange bonus goes to staffScores with a spread that grows with the
	 * skill band: 0–1→40, 2–3→60, 4–6→80, 7–8→100. Skills above 8 add nothing to the score.
	 */
	public void addSkillPoints(int staff, int skill) {
		int points = getStaffStat(staffData[staff][0], skill + 2);
		skillTotals[skill] += points;
		if (skill <= 1) {
			staffScores[staff] += rollRange(points, 40);
		} else if (skill <= 3) {
			staffScores[staff] += rollRange(points, 60);
		} else if (skill <= 6) {
			staffScores[staff] += rollRange(points, 80);
		} else if (skill <= 8) {
			staffScores[staff] += rollRange(points, 100);
		}
	}

	/**
	 * The bonuses are added up by time window, shopSize, adverts, storeState, interior and
	 * ratings, and then chance gates may return 0. storeState 1 always returns the total. A rating
	 * total from -6 to -10 gives 0 when randomInt(9)≤1, and one from -11 to -30 gives 0 when it is
	 * ≤3. Weather 1, 2 and 3 give 0 when the roll is 0, ≤2 and ≤4, and a storeState tens digit of
	 * 2 gives 0 when it is ≤3.
	 */
	public int calcCustomerCount(int base) {
		int none = 0;
		// Example: shopSize 500 on a day with dayIndex divisible by 7 at clockMinutes 750 gets
		// +250 here and +200 from the window below, so +450.
		if (dayIndex % 7 == 0 && clockMinutes < 840) {
			if (shopSize < 400) {
				base += 150;
			} else if (shopSize < 600) {
				base += 250;
			} else if (shopSize < 800) {
				base += 400;
			} else {
				base += 750;
			}
		}
		if (clockMinutes >= 720 && clockMinutes < 840) {
			if (shopSize < 400) {
				base += 100;
			} else if (shopSize < 600) {
				base += 200;
			} else if (shopSize < 800) {
				base += 300;
			} else {
				base += 500;
			}
		}
		if (clockMinutes >= 1140 && clockMinutes < 1200) {
			if (shopSize < 400) {
				base += 100;
			} else if (shopSize < 600) {
				base += 200;
			} else if (shopSize < 800) {
				base += 300;
			} else {
				base += 500;
			}
		}
		int withAdverts;
		// Each advert level below 5 adds 100, but level 5 or more adds a flat 1000, so level 4
		// gives 400 and level 5 jumps to 1000.
		if (advertLevels[0] < 5) {
			withAdverts = advertLevels[0] * 100 + base;
		} else {
			withAdverts = base + 1000;
		}
		// A storeState tens digit of 1 adds 300. interiorScore/3 is integer division, so 100 adds
		// 33.
		int total = (storeState / 10 == 1 ? withAdverts + 300 : withAdverts) + interiorScore / 3;
		ratingTotal = ratings[0] + ratings[1] + ratings[2];
		// A rating total below 10 or above 30 adds nothing here.
		if (ratingTotal >= 10 && ratingTotal <= 18) {
			total += 100;
		} else if (ratingTotal >= 19 && ratingTotal <= 30) {
			total += 200;
		}
		// low ratings, weather and store state may leave the shop without customers
		return storeState == 1 || (ratingTotal > -6 || ((ratingTotal >= -10 ? 1 : 0) & (randomInt(9) <= 1 ? 1 : 0)) == 0)
				&& (ratingTotal > -11 || ((ratingTotal >= -30 ? 1 : 0) & (randomInt(9) <= 3 ? 1 : 0)) == 0)
				&& (weather != 1 || randomInt(9) != 0) && (weather != 2 || randomInt(9) > 2)
				&& (weather != 3 || randomInt(9) > 4) && (storeState / 10 != 2 || randomInt(9) > 3) ? total : none;
	}

	/**
	 * Runs while screenMode is 11. Back returns to mode 1, shortcuts 0–3 open the shelf screen,
	 * and cancel jumps to mode 10. Row taps and swipes move townIndex over the unlocked rows. A
	 * confirm may first start an event and then enters mode 110+townIndex.
	 */
	public void runTownMenu() {
		if (pendingAction == 5 && getShortcutTouched() == 5 || pendingAction == 1) {
			screenMode /= 10;
			drawMainMenu(drawCanvas);
			drawStatusBar(drawCanvas);
			postFrame(screenCanvas);
			resetTouch();
		} else if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
			menuIndex = -1;
			shelfIndex = 0;
			screenMode = 2;
			shortcutIndex = getShortcutTouched();
			pendingAction = -1;
			drawStatusBar(drawCanvas);
		} else {
			// Rows 0–5 and 9 can always be tapped. Row 6 needs eventFlags[7]==1 and row 7 needs
			// eventFlags[54]>0. Row 8 can never be chosen.
			if (pendingAction == 5 && (getTouchedRow(0, 10) >= 0 && getTouchedRow(0, 10) <= 5
					|| getTouchedRow(0, 10) == 6 && eventFlags[7] == 1 || getTouchedRow(0, 10) == 7 && eventFlags[54] > 0
					|| getTouchedRow(0, 10) == 9)) {
				if (getTouchedRow(0, 10) != 8) {
					if (townIndex == getTouchedRow(0, 10)) {
						pendingAction = 10;
					} else {
						townIndex = getTouchedRow(0, 10);
						if (autoAdvance == 1) {
							pendingAction = 10;
						}
					}
				}
			} else if (pendingAction == 5 && getMenuTouched() >= 0) {
				// A tap on a main-menu row while in the town only returns to mode 1. It does not
				// open that row.
				screenMode /= 10;
				drawMainMenu(drawCanvas);
				drawStatusBar(drawCanvas);
				postFrame(screenCanvas);
				resetTouch();
				return;
			}
			if (pendingAction == 5 && isCancelTouched()) {
				// Cancel resets the shelf, shortcut and menu indices and goes straight to the
				// business day, mode 10.
				shelfIndex = -1;
				shortcutIndex = 0;
				menuIndex = 0;
				screenMode = 10;
				drawStatusBar(drawCanvas);
				pendingAction = -1;
			} else {
				// vertical swipes move through the places that are open
				if (swipeDelta <= -20) {
					// Moving up skips row 8 and any locked rows. Example: from row 9 with rows 6
					// and 7 locked, the checks take 8→7→6→5.
					townIndex--;
					if (townIndex < 0) {
						townIndex = 0;
					}
					if (townIndex == 8) {
						townIndex = 7;
					}
					if (townIndex == 7 && eventFlags[54] == 0) {
						townIndex = 6;
					}
					if (townIndex == 6 && eventFlags[7] == 0) {
						townIndex = 5;
					}
					resetTouch();
				} else if (swipeDelta >= 20) {
					// Moving down skips locked rows and row 8 and stops at 9. Example: from row 5
					// with only row 6 unlocked, it stays on 6. With both locked it goes 6→7→9.
					townIndex++;
					if (townIndex == 6 && eventFlags[7] == 0) {
						townIndex = 7;
					}
					if (townIndex == 7 && eventFlags[54] == 0) {
						townIndex = 9;
					}
					if (townIndex == 8) {
						townIndex = 9;
					}
					if (townIndex >= 10) {
						townIndex = 9;
					}
					resetTouch();
				} else if ((pendingAction == 6 || pendingAction == 10) && townIndex != 8) {
					// The first matching condition wins, so one visit starts at most one event.
					// Each check also requires that event's flag to be 0, except event 54, which
					// requires its flag to be 1.
					resetTouch();
					// entering a place may start one of its events first
					if (townIndex == 0 && eventFlags[35] == 0 && fame > 300 && cash >= 1000 && dayIndex % 7 == 0
							&& clockMinutes >= 480 && clockMinutes <= 1080) {
						startHolidayEvent(35);
						townIndex = 0;
					} else if (townIndex == 1 && eventFlags[26] == 0 && clockMinutes >= 1200 && clockMinutes <= 1320
							&& fame >= 120 && clockMinutes >= 480 && clockMinutes <= 1320) {
						startEvent(26);
						townIndex = 1;
					} else if (townIndex == 2 && eventFlags[15] == 0 && fame >= 90 && clockMinutes >= 480
							&& clockMinutes <= 1320) {
						startEvent(15);
						townIndex = 2;
					} else if (townIndex == 2 && eventFlags[52] == 0 && specialItems > 0 && clockMinutes >= 720
							&& clockMinutes <= 840) {
						startEvent(52);
						townIndex = 2;
					} else if (townIndex == 3 && eventFlags[9] == 0 && dayIndex >= 20 && fame >= 180 && clockMinutes >= 480
							&& clockMinutes <= 1080 && openAccounts[0] != 0) {
						startEvent(9);
						townIndex = 3;
					} else if (townIndex == 3 && eventFlags[22] == 0 && dayIndex == 8 && fame >= 30 && clockMinutes >= 480
							&& clockMinutes <= 1080 && openAccounts[0] != 0) {
						startEvent(22);
						townIndex = 3;
					} else if (townIndex == 3 && eventFlags[27] == 0 && eventFlags[22] == 1 && dayIndex > 24
							&& dayIndex != 30 && fame >= 210 && clockMinutes >= 480 && clockMinutes <= 1080
							&& openAccounts[0] != 0) {
						startEvent(27);
						townIndex = 3;
					} else if (townIndex == 3 && eventFlags[48] == 0 && money >= 800000 && clockMinutes >= 480
							&& clockMinutes <= 1080 && openAccounts[0] != 0) {
						startEvent(48);
						townIndex = 3;
					} else if (townIndex == 3 && eventFlags[78] == 0 && specialItems > 0 && month == 11 && date >= 14
							&& date <= 28 && clockMinutes >= 480 && clockMinutes <= 1080 && openAccounts[0] != 0) {
						startEvent(78);
						townIndex = 3;
					} else if (townIndex == 3 && eventFlags[79] == 0 && specialItems > 0 && month == 12 && date >= 10
							&& date <= 25 && dayIndex <= 25 && clockMinutes >= 480 && clockMinutes <= 1080
							&& openAccounts[0] != 0) {
						startEvent(79);
						townIndex = 3;
					} else if (townIndex == 4 && eventFlags[47] == 0 && money >= 500000 && clockMinutes >= 480
							&& clockMinutes <= 900) {
						startEvent(47);
						townIndex = 4;
					} else if (townIndex == 5 && eventFlags[16] == 0 && fame >= 15 && clockMinutes >= 480
							&& clockMinutes <= 1080) {
						startEvent(16);
						townIndex = 5;
					} else if (townIndex == 6 && eventFlags[7] == 1 && eventFlags[8] == 0 && coinCount >= 200
							&& dayIndex % 7 > 0 && clockMinutes >= 720 && clockMinutes <= 840) {
						startEvent(8);
						townIndex = 6;
					} else if (townIndex == 6 && eventFlags[25] == 0 && eventFlags[8] > 0 && coinCount >= 3000
							&& dayIndex % 7 == 0 && fame > 300 && clockMinutes >= 600 && clockMinutes <= 1260) {
						startHolidayEvent(25);
						townIndex = 6;
					} else if (townIndex == 6 && eventFlags[45] == 0 && specialItems > 0 && clockMinutes > 1200
							&& fame >= 360) {
						startEvent(45);
						townIndex = 6;
					} else if (townIndex == 6 && eventFlags[55] == 0 && coinCount >= 9000 && specialItems > 0
							&& clockMinutes >= 600 && clockMinutes <= 1260) {
						startEvent(55);
						townIndex = 6;
					} else if (townIndex == 7 && eventFlags[54] == 1 && clockMinutes >= 1260 && clockMinutes <= 1380) {
						startEvent(54);
						townIndex = 7;
					}
					// Example: row 2 gives mode 112, so initWholesaler runs once here before the
					// first runWholesaler pass. townIndex goes back to 0 for the next visit.
					listScroll = 0;
					screenMode = screenMode * 10 + townIndex;
					townIndex = 0;
					if (screenMode == 112) {
						initWholesaler();
					}
					resetTouch();
					return;
				}
				// With nothing confirmed, the list is redrawn on every pass with rows 40 px apart
				// from y 65. Rows 6 and 7 are drawn only when unlocked, row 8 is never drawn and
				// row 9 is at y 425.
				pendingAction = -1;
				drawPanel(drawCanvas, 0, 10, autoAdvance);
				setColor(textPaint, 255, 255, 255);
				drawText(drawCanvas, "\u30ae\u30eb\u30c9", 15, 65, 0);
				drawText(drawCanvas, "\u30c9\u30dc\u30c3\u30af\u5efa\u7bc9\u4e8b\u52d9\u6240", 15, 105, 0);
				drawText(drawCanvas, "\u30ec\u30fc\u30d9\u30c3\u30af\u5378\u58f2\u554f\u5c4b", 15, 145, 0);
				drawText(drawCanvas, "\u30a4\u30b7\u30e5\u30ef\u30eb\u30c9\u5e02\u5834", 15, 185, 0);
				drawText(drawCanvas, "\u30a4\u30b7\u30e5\u30ef\u30eb\u30c9\u9280\u884c", 15, 225, 0);
				drawText(drawCanvas, "\u30ec\u30c8\u30ec\u30c8\u7267\u5834", 15, 265, 0);
				if (eventFlags[7] == 1) {
					drawText(drawCanvas, "\u30b7\u30d0\u306e\u4fbf\u5229\u5c4b", 15, 305, 0);
				}
				if (eventFlags[54] > 0) {
					drawText(drawCanvas, "\u30a2\u30ea\u30b7\u30a2\u306e\u5e97", 15, 345, 0);
				}
				// the last row shows the place that is open on this day
				if (dayIndex % 7 == 0) {
					drawText(drawCanvas, "\u30cf\u30ea\u30dd\u30bf\u306e\u91dd\u6cbb\u7642\u5c4b", 15, 425, 0);
				} else if (dayIndex != 10 && dayIndex != 20 || festivalDone != 0) {
					if (dayIndex % 11 == 0) {
						drawText(drawCanvas, "\u65c5\u306e\u4e0d\u52d5\u7523\u5c4b", 15, 425, 0);
					} else if (dayIndex == 15 && festivalDone == 0) {
						drawText(drawCanvas, "\u5e02\u6c11\u5927\u4f1a\u4f1a\u5834", 15, 425, 0);
					} else if (dayIndex == 25) {
						drawText(drawCanvas, "\u30a4\u30b7\u30e5\u30ef\u30eb\u30c9\u65b0\u805e\u793e", 15, 425, 0);
					} else if (dayIndex == 29) {
						drawText(drawCanvas, "\u5b9d\u30af\u30b8\u5c4b\u300e\u5922\u4e00\u756a\u300f", 15, 425, 0);
					}
				} else {
					drawText(drawCanvas, "\u52d5\u7269\u5927\u4f1a\u4f1a\u5834", 15, 425, 0);
				}
				drawMessageWindow(drawCanvas);
				drawCursor(drawCanvas);
			}
		}
	}

	/**
	 * Stat number rank+11 is read as a grade. Grades 1–5 add 1, 3, 5, 12 or 30 rank points, and
	 * grade 5 also sets rankMaxed. Any other grade adds no points but still passes to rollRange.
	 * The score bonus spread grows with the rank band, from 30 for rank 0 to 100 for ranks 8–9.
	 * Ranks above 9 add no score.
	 */
	public void addRankPoints(int staff, int rank) {
		int grade = getStaffStat(staffData[staff][0], rank + 11);
		if (grade == 1) {
			rankPoints[rank]++;
		} else if (grade == 2) {
			rankPoints[rank] += 3;
		} else if (grade == 3) {
			rankPoints[rank] += 5;
		} else if (grade == 4) {
			rankPoints[rank] += 12;
		} else if (grade == 5) {
			rankPoints[rank] += 30;
			rankMaxed[rank] = 1;
		}
		if (rank == 0) {
			staffScores[staff] += rollRange(grade, 30);
		} else if (rank <= 2) {
			staffScores[staff] += rollRange(grade, 40);
		} else if (rank <= 4) {
			staffScores[staff] += rollRange(grade, 50);
		} else if (rank == 5) {
			staffScores[staff] += rollRange(grade, 60);
		} else if (rank <= 7) {
			staffScores[staff] += rollRange(grade, 80);
		} else if (rank <= 9) {
			staffScores[staff] += rollRange(grade, 100);
		}
	}

	@Override
	public void run() {
		// At startup the title image is drawn into backCanvas, faded in and posted, and BGM 7
		// plays. The game then initializes, waits for a key and loads before the loop starts.
		loadAssets();
		titleBitmap = loadBitmap("img/title.jpg");
		backCanvas.drawBitmap(titleBitmap, 0.0F, 0.0F, null);
		fadeScreen(0);
		postFrame(screenCanvas);
		playBgm(7);
		initGame();
		waitForKey();
		loadGame();
		while (running) {
			System.out.println("DEMO");
			// dispatch on the current screen
			if (screenMode == 0) {
				// A negative money value is checked only in modes 0 and 1, and before the handler
				// runs.
				if (money < 0) {
					finishGame();
				}
				runHomeScreen();
			} else if (screenMode == 1) {
				if (money < 0) {
					finishGame();
				}
				runMainMenu();
			} else if (screenMode == 10) {
				runBusinessDay();
			} else if (screenMode == 11) {
				runTownMenu();
			} else if (screenMode == 110) {
				runGuild();
			} else if (screenMode == 111) {
				runConstructionOffice();
			} else if (screenMode == 112) {
				runWholesaler();
			} else if (screenMode == 113) {
				runMarket();
			} else if (screenMode == 114) {
				runBank();
			} else if (screenMode == 115) {
				runRanch();
			} else if (screenMode == 116) {
				runConvenienceStore();
			} else if (screenMode == 117) {
				runBoutique();
			} else if (screenMode == 119) {
				runSpecialVenue();
			} else if (screenMode == 12) {
				runKitchen();
			} else if (screenMode == 13) {
				runStaffMenu();
			} else if (screenMode == 14) {
				runRecordsMenu();
			} else if (screenMode == 15) {
				runSystemMenu();
			} else if (screenMode == 2) {
				runShelfScreen();
			} else if (screenMode == 3) {
				runReportScreen();
			}
			// during business hours only some frames are posted
			if (screenMode == 10) {
				// Example: with frameSkip 1, a frame is posted only when clockMinutes is divisible
				// by 3. The other passes skip both the post and the sleep.
				if (clockMinutes % (frameSkip * 2 + 1) == 0) {
					postFrame(screenCanvas);
					try {
						Thread.sleep(10L);
					} catch (Exception e) {
					}
				}
				// continue skips the general post and the 20 ms sleep, so on passes with no frame
				// the business day moves on without a fixed delay.
				continue;
			}
			postFrame(screenCanvas);
			try {
				Thread.sleep(20L);
			} catch (Exception e) {
			}
		}
	}
}
