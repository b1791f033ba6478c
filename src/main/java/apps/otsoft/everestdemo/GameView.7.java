/*
 * Runs the game screen's shop menus and the per-unit work outcomes, and handles the bank loan.
 * openShop works from the current scene and hands a confirmed row to buyGoods, buyMaps,
 * buyConstructionRights or showOwnedItems. Each buy method runs its own redraw loop about every 30
 * ms until running is false or a touch sends control elsewhere. All of them share money, the
 * ledger arrays, selection, scene, pendingAction and the swipe deltas. A purchase sets
 * elapsedMinutes to 20, and every exit path adds that to timeOfDay, capped at 1439. The work*
 * methods roll a unit's result from a stat read through getUnitStat and record it in unitOutput
 * and unitEffect.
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

/**
 * A surface view that also acts as the media-completion, gesture, surface-callback and Runnable
 * listener, so input, drawing and loop state all live on this one object.
 */
public class GameView extends SurfaceView implements MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener,
		GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable {

	// 店の商品名と単位
	public static final String[] SHOP_ITEM_NAMES = {"\u9d8f", "\u725b", "\u7f8a", "\u82b1\u7a2e", "\u83dc\u7a2e", "\u82d7", "\u6a3d",
			"\u8239", "\u9b54\u77f3"};
	/**
	 * Parallel to SHOP_ITEM_NAMES: the same index gives an item's counting unit, and shopStock,
	 * itemPrices and the buy list all use that index, 0 to 8.
	 */
	public static final String[] SHOP_ITEM_UNITS = {"\u7fbd", "\u982d", "\u5339", "\u7a2e", "\u7a2e", "\u672c", "\u6a3d", "\u8239",
			"\u77f3"};
	Canvas screenCanvas;
	/**
	 * Cleared to 0 together with swipeDelta whenever a swipe moves the selection, so a single
	 * gesture moves the cursor by only one row.
	 */
	private int swipeAccum = 0;
	/**
	 * Menus treat a value of -20 or less as a move up one row and 20 or more as a move down one
	 * row; values in between leave the selection alone.
	 */
	private int swipeDelta = 0;
	/**
	 * -1 means nothing is pending. 5 is a touch that is then hit-tested, 1 always leaves the
	 * current menu, and 6 or 10 confirms the selected row; 10 is set here when the same row is
	 * tapped twice, or on the first tap when tapMode is 1.
	 */
	private int pendingAction = -1;
	int volume = 100;
	/**
	 * Works like a stack of decimal digits: the shop divides it by 10 to go back one level, taking
	 * the last digit as the row to reselect, and by 100 to go back two levels.
	 */
	public int scene = 0;
	String[][] textTable;
	int[][] grid;
	boolean optionFlag;
	int menuCursor;
	int subCursor;
	int subState;
	int selection;
	int extraValue;
	int productStock;
	int gatheredStock;
	int money;
	int savings;
	/**
	 * Minutes since midnight, so 480 is 8:00 and 1080 is 18:00. Every update caps it at 1439 so it
	 * never wraps into the next day.
	 */
	int timeOfDay;
	int auxCount;
	int[] inventory;
	int shortcutIndex;
	int[][] units;
	int[] unitOutput;
	int[] unitEffect;
	int productProgress;
	int[] auxFlags;
	int[] ledger;
	int[] ledgerTotal;
	int loanTotal;
	int monthlyInterest;
	// 0:販売可否 1:上限 2:所持数
	int[][] shopStock;
	int[] itemPrices;
	int[] rightsPrices;
	int[] mapOwned;
	int[] mapPrices;
	int[] eventFlags;
	/**
	 * Time spent by the last action; it is added to timeOfDay and cleared on every exit path from
	 * the shop.
	 */
	int elapsedMinutes;
	int tapMode;
	boolean running;
	public EveRestADemo activity;
	Bitmap backBitmap;
	Canvas bufferCanvas;
	Canvas subCanvas;
	Random random;
	Paint textPaint;
	Paint linePaint;
	Paint fillPaint;
	GestureDetector gestureDetector;

	// 所持金を500まで戻す分だけ銀行から借りる
	public void borrowFromBank() {
		// The amount is 500 minus money, so money always ends at exactly 500; for example, money
		// -300 gives a loan of 800.
		int amount = money * -1 + 500;
		loanTotal += amount;
		money += amount;
		ledger[7] += amount;
		ledgerTotal[7] += amount;
		// Interest grows by a tenth of each loan using integer division: 800 adds 80, and a loan
		// of 9 adds nothing.
		monthlyInterest += amount / 10;
		drawStatusBar(bufferCanvas);
		drawCharacter(bufferCanvas, 101);
		drawMessageWindow(bufferCanvas);
		setMessage("n\u501f\u5165\u8cbb\u3000:" + amount + "\uffe1", 0);
		setMessage("n\u7dcf\u501f\u91d1\u984d:" + loanTotal + "\uffe1", 1);
		setMessage("n\u6708\u672b\u5229\u5b50:" + monthlyInterest + "\uffe1", 2);
		setMessage("n\u304a\u91d1\u304c\u7121\u304f\u306a\u3063\u305f\u304b\u3089\u9280\u884c\u304b\u3089\u501f\u91d1\u3057\u305f\u308f",
				3);
		setMessage("n\u3088\u2026\u306f\u3041\u2026", 4);
		present(screenCanvas);
		// Blocks until the player taps, then puts back the default portrait (100 instead of 101)
		// and clears the message window.
		waitForTap();
		drawCharacter(bufferCanvas, 100);
		drawMessageWindow(bufferCanvas);
	}

	/**
	 * Adds a unit's lookup cost to its output and to savings only when money covers that cost;
	 * otherwise its output resets to 0 and the effect timer is left unchanged. Savings never
	 * exceed 1999999.
	 */
	public void workSaving(int i) {
		int unitId = units[i][0];
		int stat = getUnitStat(unitId, 22);
		int cost = lookupValue(33, 4, unitId);
		if (money < cost) {
			unitOutput[i] = 0;
		} else {
			unitEffect[i] = calcEffectTime(stat, 80);
			unitOutput[i] += cost;
			savings = cost + savings;
			if (savings > 1999999) {
				savings = 1999999;
			}
		}
	}

	/**
	 * Handles one pass of the shop's top menu: it leaves, jumps to a shortcut or home, moves the
	 * cursor, or runs the chosen sub-shop, then redraws. Outside opening hours it shows a closed
	 * message and goes back one scene level.
	 */
	public void openShop() {
		// 営業時間は8時から18時まで
		if (timeOfDay >= 480 && timeOfDay <= 1080) {
			// A touch on shortcut 5, or action 1, goes back one scene level. For example, scene
			// 115 becomes scene 11, and selection becomes 5 so the parent menu's cursor returns to
			// the row it came from.
			if (pendingAction == 5 && getShortcutTouched() == 5 || pendingAction == 1) {
				selection = scene % 10;
				scene /= 10;
				drawBackground(bufferCanvas);
				timeOfDay += elapsedMinutes;
				if (timeOfDay >= 1440) {
					timeOfDay = 1439;
				}
				elapsedMinutes = 0;
				drawTime(bufferCanvas);
				present(screenCanvas);
				pendingAction = -1;
			} else if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
				menuCursor = -1;
				subCursor = 0;
				scene = 2;
				timeOfDay += elapsedMinutes;
				if (timeOfDay >= 1440) {
					timeOfDay = 1439;
				}
				elapsedMinutes = 0;
				shortcutIndex = getShortcutTouched();
				pendingAction = -1;
				drawMenuBar(bufferCanvas);
			} else {
				// Only four rows (0 to 3) can be tapped here. Tapping the row that is already
				// selected confirms it, and tapping another row only moves the cursor unless
				// tapMode is 1.
				if (pendingAction == 5 && getTouchedRow(0, 4) >= 0) {
					if (selection == getTouchedRow(0, 4)) {
						pendingAction = 10;
					} else {
						selection = getTouchedRow(0, 4);
						pendingAction = -1;
						if (tapMode == 1) {
							pendingAction = 10;
						}
					}
				} else if (pendingAction == 5 && getMenuTouched() >= 0) {
					// A menu-bar touch goes back two scene levels at once and returns immediately,
					// skipping the list redraw below.
					scene /= 100;
					timeOfDay += elapsedMinutes;
					if (timeOfDay >= 1440) {
						timeOfDay = 1439;
					}
					elapsedMinutes = 0;
					drawBackground(bufferCanvas);
					drawMenuBar(bufferCanvas);
					present(screenCanvas);
					resetTouch();
					return;
				}
				if (pendingAction == 5 && isHomeTouched()) {
					subCursor = -1;
					shortcutIndex = 0;
					menuCursor = 0;
					scene = 10;
					timeOfDay += elapsedMinutes;
					if (timeOfDay >= 1440) {
						timeOfDay = 1439;
					}
					elapsedMinutes = 0;
					drawMenuBar(bufferCanvas);
					pendingAction = -1;
				} else {
					// Swipes clamp the selection to the range 0 to 3 without wrapping.
					if (swipeDelta <= -20) {
						selection--;
						if (selection < 0) {
							selection = 0;
						}
						swipeDelta = 0;
						swipeAccum = 0;
					} else if (swipeDelta >= 20) {
						selection++;
						if (selection > 3) {
							selection = 3;
						}
						swipeDelta = 0;
						swipeAccum = 0;
					} else if (pendingAction == 6 || pendingAction == 10) {
						pendingAction = -1;
						if (selection == 0) {
							buyGoods();
						} else if (selection == 1) {
							buyMaps();
						} else if (selection == 2) {
							buyConstructionRights();
						} else if (selection == 3) {
							showOwnedItems();
						}
						if (scene != 115) {
							timeOfDay += elapsedMinutes;
							if (timeOfDay >= 1440) {
								timeOfDay = 1439;
							}
							elapsedMinutes = 0;
							drawMenuBar(bufferCanvas);
							return;
						}
					}
					pendingAction = -1;
					drawListWindow(bufferCanvas, 0, 10, tapMode);
					setColor(textPaint, 255, 255, 255);
					drawText(bufferCanvas, "\u52d5\u7269/\u7a2e\u3092\u8cfc\u5165", 15, 65, 0);
					drawText(bufferCanvas, "\u8fd1\u5834\u306e\u5730\u56f3\u3092\u8cfc\u5165", 15, 105, 0);
					drawText(bufferCanvas, "\u571f\u5730\u306e\u5de5\u4e8b\u6a29\u5229\u66f8", 15, 145, 0);
					drawText(bufferCanvas, "\u79c1\u6709\u5730\u3067\u624b\u306b\u5165\u308c\u305f\u5546\u54c1\u7b49\u3092\u78ba\u8a8d\u3059\u308b",
							15, 185, 0);
					drawCursor(bufferCanvas);
				}
			}
		} else {
			// Closed hours: the player must tap to close the message, and then the scene goes back
			// one level just as a normal exit does.
			drawMessageWindow(bufferCanvas);
			setMessage("n\u55b6\u696d\u6642\u9593\u306f#g\uff18\u6642#n\u304b\u3089#g\uff11\uff18\u6642#n\u307f\u305f\u3044\u306d\u2026",
					0);
			setMessage("n\u307e\u305f\u4eca\u5ea6\u6765\u307e\u3057\u3087\u3002", 1);
			present(screenCanvas);
			waitForTap();
			selection = scene % 10;
			scene /= 10;
		}
	}

	/**
	 * Adds to productProgress according to the unit's stat and a roll of randomInt(100). Each time
	 * the total goes past 120 it becomes 3 to 5 finished products.
	 */
	public void workProduce(int i) {
		int gain = 8;
		int stat = getUnitStat(units[i][0], 25);
		int roll = randomInt(100);
		// Stat 1 earns 8 only on a roll of 85 or more, and stat 2 only on 60 or more. Stat 3 earns
		// 10 from 40, stat 4 earns 12 from 20, and stat 5 or higher earns 15 from 10. Any other
		// case, including stat 0, earns 0.
		if ((stat != 1 || roll < 85) && (stat != 2 || roll < 60)) {
			if (stat == 3 && roll >= 40) {
				gain = 10;
			} else if (stat == 4 && roll >= 20) {
				gain = 12;
			} else if (stat >= 5 && roll >= 10) {
				gain = 15;
			} else {
				gain = 0;
			}
		}
		productProgress += gain;
		if (gain > 0) {
			// Any gain that does not finish a product is recorded as -1 in unitOutput rather than
			// as the progress amount.
			gain = -1;
		}
		// 進捗が120を超えたら製品になる
		if (productProgress > 120) {
			productProgress = 0;
			// Progress restarts at 0 rather than carrying over. For example, 118 plus 8 gives 126,
			// so progress becomes 0 and 3 to 5 items are added to productStock and unitOutput.
			gain = randomBetween(3, 5);
			productStock += gain;
		}
		unitOutput[i] += gain;
		// The effect timer is set only when something was recorded, meaning -1 or a finished
		// batch.
		if (gain != 0) {
			unitEffect[i] = calcEffectTime(stat, 40);
		}
	}

	/**
	 * A blocking loop that sells the nine shop items. Only items whose shopStock flag is 1 are
	 * listed. The amount bought is limited by money and by how many more the item's cap allows.
	 */
	public void buyGoods() {
		selection = 0;
		resetTouch();
		while (running) {
			System.out.println("ACMEGAMES");
			if (pendingAction == 5 && getShortcutTouched() == 5 || pendingAction == 1) {
				selection = 0;
				drawBackground(this.bufferCanvas);
				present(screenCanvas);
				pendingAction = -1;
				break;
			}
			if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
				menuCursor = -1;
				subCursor = 0;
				scene = 2;
				timeOfDay += elapsedMinutes;
				if (timeOfDay >= 1440) {
					timeOfDay = 1439;
				}
				elapsedMinutes = 0;
				shortcutIndex = getShortcutTouched();
				pendingAction = -1;
				drawMenuBar(this.bufferCanvas);
				break;
			}
			// Rows 0 to 8 can be tapped here, with the same rule as the top menu: a second tap on
			// the same row confirms it, or the first tap when tapMode is 1.
			if (pendingAction == 5 && getTouchedRow(0, 9) >= 0) {
				if (selection == getTouchedRow(0, 9)) {
					pendingAction = 10;
				} else {
					selection = getTouchedRow(0, 9);
					pendingAction = -1;
					if (tapMode == 1) {
						pendingAction = 10;
					}
				}
			} else if (pendingAction == 5 && getMenuTouched() >= 0) {
				scene /= 100;
				timeOfDay += elapsedMinutes;
				if (timeOfDay >= 1440) {
					timeOfDay = 1439;
				}
				elapsedMinutes = 0;
				drawBackground(this.bufferCanvas);
				drawMenuBar(this.bufferCanvas);
				present(screenCanvas);
				resetTouch();
				return;
			}
			// Everything except a home touch is handled inside this block, which ends with
			// continue. Only a home touch reaches the code after it.
			if (pendingAction != 5 || !isHomeTouched()) {
				if (swipeDelta <= -20) {
					selection--;
					if (selection < 0) {
						selection = 0;
					}
					swipeDelta = 0;
					swipeAccum = 0;
					pendingAction = -1;
				} else if (swipeDelta >= 20) {
					// Unlike a swipe up, which stops at 0, swiping down past the last row 8 wraps
					// around to row 0.
					selection++;
					if (selection > 8) {
						selection = 0;
					}
					swipeDelta = 0;
					swipeAccum = 0;
					pendingAction = -1;
				} else if ((pendingAction == 10 || pendingAction == 6) && shopStock[selection][0] == 1) {
					pendingAction = -1;
					// The item is full when the amount owned equals the cap exactly. In that case
					// it shows a message and goes back to the loop without buying.
					if (shopStock[selection][2] == shopStock[selection][1]) {
						drawMessageWindow(this.bufferCanvas);
						setMessage("n\u3053\u308c\u4ee5\u4e0a\u8cb7\u3046\u3053\u3068\u306f\u3067\u304d\u306a\u3044\u308f\u306d\u3002",
								0);
						present(screenCanvas);
						waitForTap();
						continue;
					}
					if (money < itemPrices[selection]) {
						drawMessageWindow(this.bufferCanvas);
						setMessage("n\u304a\u91d1\u304c\u8db3\u308a\u306a\u3044\u308f\u306d\u3002", 0);
						present(screenCanvas);
						waitForTap();
						continue;
					}
					// The cap and the amount owned are both clamped to 999 before the maximum
					// purchase is worked out.
					if (shopStock[selection][1] > 999) {
						shopStock[selection][1] = 999;
					}
					if (shopStock[selection][2] > 999) {
						shopStock[selection][2] = 999;
					}
					// The most that can be bought is the smaller of what money allows and what the
					// cap leaves. For example, money 1000, price 300, cap 10 and 8 owned give
					// min(3, 2) = 2.
					int count = inputNumber(0, Math.min(money / itemPrices[selection], shopStock[selection][1] - shopStock[selection][2]),
							"\u3069\u308c\u3060\u3051\u8cfc\u5165\u3057\u3088\u3046\u304b\u3057\u3089\uff1f", SHOP_ITEM_UNITS[selection], 0);
					if (count > 0) {
						drawMessageWindow(this.bufferCanvas);
						setMessage("n\u8cfc\u5165\u6570\u3000:" + count + SHOP_ITEM_UNITS[selection], 0);
						setMessage("n\u8cfc\u5165\u8cbb\u7528:" + itemPrices[selection] * count + "\uffe1", 1);
						setMessage("n\u8cfc\u5165\u3059\u308b\u3051\u3069\u3044\u3044\uff1f", 2);
						present(screenCanvas);
						if (askYesNo(4, false)) {
							money -= itemPrices[selection] * count;
							ledger[6] += itemPrices[selection] * count;
							ledgerTotal[6] += itemPrices[selection] * count;
							drawStatusBar(this.bufferCanvas);
							playSound(1);
							int[] stock = shopStock[selection];
							// Money is taken, the spending is recorded in ledger slot 6, the owned
							// count goes up and 20 minutes pass, but only after the yes/no prompt
							// is accepted.
							stock[2] = count + stock[2];
							elapsedMinutes = 20;
						}
					}
				}
				drawListWindow(this.bufferCanvas, 0, 10, tapMode);
				setColor(textPaint, 255, 255, 255);
				// Rows are 40 pixels apart starting at y = 65, so item 8 is drawn at y = 385.
				// Items not for sale leave an empty row but keep their index.
				for (int i = 0; i < 9; i++) {
					if (shopStock[i][0] == 1) {
						drawText(this.bufferCanvas, "\u30a4\u30b7\u30e5\u30ef\u30eb\u30c9" + SHOP_ITEM_NAMES[i], 15, i * 40 + 65, 0);
						drawText(this.bufferCanvas, new StringBuilder(String.valueOf(itemPrices[i])).append("\uffe1").toString(), 320,
								i * 40 + 65, 1);
						drawText(this.bufferCanvas,
								new StringBuilder(String.valueOf(shopStock[i][2])).append("/").append(shopStock[i][1]).append(SHOP_ITEM_UNITS[i])
								.toString(), 465, i * 40 + 65, 1);
					}
				}
				drawMessageWindow(this.bufferCanvas);
				drawCursor(this.bufferCanvas);
				present(screenCanvas);
				// Waits about 30 ms between redraws. An interrupted sleep is ignored and the loop
				// carries on.
				try {
					Thread.sleep(30L);
					continue;
				} catch (Exception e) {
					continue;
				}
			}
			// Reached only by a home touch: it resets the cursors, sets scene 10, folds in the
			// elapsed time and leaves the loop.
			subCursor = -1;
			shortcutIndex = 0;
			menuCursor = 0;
			scene = 10;
			timeOfDay += elapsedMinutes;
			if (timeOfDay >= 1440) {
				timeOfDay = 1439;
			}
			elapsedMinutes = 0;
			drawMenuBar(this.bufferCanvas);
			pendingAction = -1;
			break;
		}
	}

	/**
	 * Adds gathered goods to gatheredStock based on the stat and one roll, and never lets the
	 * total go above 9999.
	 */
	public void workGather(int i) {
		int gain = 1;
		int stat = getUnitStat(units[i][0], 24);
		int roll = randomInt(100);
		// Stat 1 keeps the default gain of 1 only on a roll of 85 or more. Stats 2 to 5 or higher
		// earn 2 to 5 on rolls of at least 60, 40, 20 or 10. All other cases earn 0.
		if (stat != 1 || roll < 85) {
			if (stat == 2 && roll >= 60) {
				gain = 2;
			} else if (stat == 3 && roll >= 40) {
				gain = 3;
			} else if (stat == 4 && roll >= 20) {
				gain = 4;
			} else if (stat >= 5 && roll >= 10) {
				gain = 5;
			} else {
				gain = 0;
			}
		}
		gatheredStock += gain;
		// The cap applies to the stock total only; unitOutput still records the full gain.
		if (gatheredStock > 9999) {
			gatheredStock = 9999;
		}
		unitOutput[i] += gain;
		if (gain > 0) {
			unitEffect[i] = calcEffectTime(stat, 40);
		}
	}

	/**
	 * A blocking loop that sells area maps. Rows 0 to 5 stand for mapOwned 2 to 7, and rows 6 and
	 * 7 for mapOwned 8 and 9. Rows 6 and 7 appear only after eventFlags 38 and 39 are set, while
	 * mapPrices uses the row index itself.
	 */
	public void buyMaps() {
		selection = 0;
		resetTouch();
		while (running) {
			System.out.println("ACMEGAMES");
			if (pendingAction == 5 && getShortcutTouched() == 5 || pendingAction == 1) {
				selection = 1;
				drawBackground(this.bufferCanvas);
				present(screenCanvas);
				pendingAction = -1;
				break;
			}
			if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
				menuCursor = -1;
				subCursor = 0;
				scene = 2;
				timeOfDay += elapsedMinutes;
				if (timeOfDay >= 1440) {
					timeOfDay = 1439;
				}
				elapsedMinutes = 0;
				shortcutIndex = getShortcutTouched();
				pendingAction = -1;
				drawMenuBar(this.bufferCanvas);
				break;
			}
			if (pendingAction == 5 && getTouchedRow(0, 8) >= 0) {
				if (selection == getTouchedRow(0, 8)) {
					pendingAction = 10;
				} else {
					selection = getTouchedRow(0, 8);
					pendingAction = -1;
					if (tapMode == 1) {
						pendingAction = 10;
					}
				}
			} else if (pendingAction == 5 && getMenuTouched() >= 0) {
				scene /= 100;
				timeOfDay += elapsedMinutes;
				if (timeOfDay >= 1440) {
					timeOfDay = 1439;
				}
				elapsedMinutes = 0;
				drawBackground(this.bufferCanvas);
				drawMenuBar(this.bufferCanvas);
				present(screenCanvas);
				resetTouch();
				return;
			}
			if (pendingAction != 5 || !isHomeTouched()) {
				// 未解放の地図は飛ばす
				if (swipeDelta <= -20) {
					selection--;
					if (selection < 0) {
						selection = 0;
					}
					// Moving up skips rows that are still locked. For example, from row 7 with
					// both flags 0, the cursor goes to 6, is then moved to 5, and lands on row 5.
					if (selection == 7 && eventFlags[39] == 0) {
						selection = 6;
					}
					if (selection == 6 && eventFlags[38] == 0) {
						selection = 5;
					}
					swipeDelta = 0;
					swipeAccum = 0;
					pendingAction = -1;
				} else if (swipeDelta >= 20) {
					selection++;
					// Moving down past a locked row 6 jumps to 7, and a locked row 7 wraps to 0.
					// The final clamp keeps the cursor at 7 or below.
					if (selection == 6 && eventFlags[38] == 0) {
						selection = 7;
					}
					if (selection == 7 && eventFlags[39] == 0) {
						selection = 0;
					}
					if (selection > 7) {
						selection = 7;
					}
					swipeDelta = 0;
					swipeAccum = 0;
					pendingAction = -1;
				} else if ((pendingAction == 10 || pendingAction == 6) && mapOwned[selection + 2] == 0) {
					pendingAction = -1;
					if (selection + 2 == 8 && eventFlags[38] != 1 || selection + 2 == 9 && eventFlags[39] != 1) {
						continue;
					}
					if (money < mapPrices[selection]) {
						drawMessageWindow(this.bufferCanvas);
						setMessage("n\u304a\u91d1\u304c\u8db3\u308a\u306a\u3044\u308f\u306d\u3002", 0);
						present(screenCanvas);
						waitForTap();
						continue;
					}
					drawMessageWindow(this.bufferCanvas);
					setMessage("n\u8cfc\u5165\u8cbb\u7528:" + mapPrices[selection] + "\uffe1", 0);
					setMessage("n\u8cfc\u5165\u3059\u308b\u3051\u3069\u3044\u3044\uff1f", 1);
					present(screenCanvas);
					if (askYesNo(3, false)) {
						money -= mapPrices[selection];
						ledger[6] += mapPrices[selection];
						ledgerTotal[6] += mapPrices[selection];
						drawStatusBar(this.bufferCanvas);
						playSound(1);
						mapOwned[selection + 2] = 1;
						elapsedMinutes = 20;
					}
				}
				pendingAction = -1;
				drawListWindow(this.bufferCanvas, 0, 10, tapMode);
				setColor(textPaint, 255, 255, 255);
				for (int i = 0; i < 6; i++) {
					if (mapOwned[i + 2] == 0) {
						drawText(this.bufferCanvas, new StringBuilder(String.valueOf(MAP_AREA_NAMES[i + 2])).append("\u306e\u5730\u56f3").toString(),
								15, i * 40 + 65, 0);
						drawText(this.bufferCanvas, new StringBuilder(String.valueOf(mapPrices[i])).append("\uffe1").toString(), 460,
								i * 40 + 65, 1);
					}
				}
				// The two rows that need an event are drawn at the fixed positions y = 305 and
				// 345, which match rows 6 and 7 of the 40-pixel grid.
				if (eventFlags[38] == 1 && mapOwned[8] == 0) {
					drawText(this.bufferCanvas, new StringBuilder(String.valueOf(MAP_AREA_NAMES[8])).append("\u306e\u5730\u56f3").toString(), 15, 305,
							0);
					drawText(this.bufferCanvas, new StringBuilder(String.valueOf(mapPrices[6])).append("\uffe1").toString(), 460, 305, 1);
				}
				if (eventFlags[39] == 1 && mapOwned[9] == 0) {
					drawText(this.bufferCanvas, new StringBuilder(String.valueOf(MAP_AREA_NAMES[9])).append("\u306e\u5730\u56f3").toString(), 15, 345,
							0);
					drawText(this.bufferCanvas, new StringBuilder(String.valueOf(mapPrices[7])).append("\uffe1").toString(), 460, 345, 1);
				}
				drawMessageWindow(this.bufferCanvas);
				drawCursor(this.bufferCanvas);
				present(screenCanvas);
				try {
					Thread.sleep(30L);
					continue;
				} catch (Exception e) {
					continue;
				}
			}
			subCursor = -1;
			shortcutIndex = 0;
			menuCursor = 0;
			scene = 10;
			timeOfDay += elapsedMinutes;
			if (timeOfDay >= 1440) {
				timeOfDay = 1439;
			}
			elapsedMinutes = 0;
			drawMenuBar(this.bufferCanvas);
			pendingAction = -1;
			break;
		}
	}

	/**
	 * Rolls whether a unit finds 1 or 2 items, then lets its stat cancel the find, and adds any
	 * find to inventory slot 10 plus randomInt(3).
	 */
	public void workForage(int i) {
		int stat = getUnitStat(units[i][0], 26);
		int roll = randomInt(100);
		int amount;
		// Rolls of 40 or less find nothing, rolls from 41 to 94 find 1, and rolls from 95 to 99
		// find 2.
		if (roll <= 40) {
			amount = 0;
		} else if (roll <= 94) {
			amount = 1;
		} else if (roll < 100) {
			amount = 2;
		} else {
			amount = 0;
		}
		int roll2 = randomInt(100);
		// A second roll cancels the find when it is at or below a limit that gets lower as the
		// stat rises: 85, 60, 50, 30, and 20 for stat 5 or higher. Stat 0 is never cancelled.
		if (stat == 1 && roll2 <= 85) {
			amount = 0;
		} else if (stat == 2 && roll2 <= 60) {
			amount = 0;
		} else if (stat == 3 && roll2 <= 50) {
			amount = 0;
		} else if (stat == 4 && roll2 <= 30) {
			amount = 0;
		} else if (stat >= 5 && roll2 <= 20) {
			amount = 0;
		}
		if (amount > 0) {
			int[] inventory = this.inventory;
			// A find sets unitOutput to -1 as a marker rather than the amount found, and that
			// amount is added to inventory slot 10 plus randomInt(3).
			int slot = randomInt(3) + 10;
			inventory[slot] = amount + inventory[slot];
			unitOutput[i] = -1;
			unitEffect[i] = calcEffectTime(stat, 50);
		} else {
			unitOutput[i] = 0;
		}
	}

	/**
	 * A blocking loop that sells construction rights. Buying row i sets the sale flag for
	 * shopStock item i+2 to 1, so rights bought here unlock the matching item in buyGoods. Row 6,
	 * which stands for item 8, is offered only when eventFlags 42 is set.
	 */
	public void buyConstructionRights() {
		selection = 0;
		resetTouch();
		while (running) {
			System.out.println("ACMEGAMES");
			if (pendingAction == 5 && getShortcutTouched() == 5 || pendingAction == 1) {
				selection = 2;
				drawBackground(this.bufferCanvas);
				present(screenCanvas);
				pendingAction = -1;
				break;
			}
			if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
				menuCursor = -1;
				subCursor = 0;
				scene = 2;
				timeOfDay += elapsedMinutes;
				if (timeOfDay >= 1440) {
					timeOfDay = 1439;
				}
				elapsedMinutes = 0;
				shortcutIndex = getShortcutTouched();
				pendingAction = -1;
				drawMenuBar(this.bufferCanvas);
				break;
			}
			if (pendingAction == 5 && getTouchedRow(0, 7) >= 0) {
				if (selection == getTouchedRow(0, 7)) {
					pendingAction = 10;
				} else {
					selection = getTouchedRow(0, 7);
					pendingAction = -1;
					if (tapMode == 1) {
						pendingAction = 10;
					}
				}
			} else if (pendingAction == 5 && getMenuTouched() >= 0) {
				scene /= 100;
				timeOfDay += elapsedMinutes;
				if (timeOfDay >= 1440) {
					timeOfDay = 1439;
				}
				elapsedMinutes = 0;
				drawBackground(this.bufferCanvas);
				drawMenuBar(this.bufferCanvas);
				present(screenCanvas);
				resetTouch();
				return;
			}
			if (pendingAction != 5 || !isHomeTouched()) {
				if (swipeDelta <= -20) {
					selection--;
					if (selection < 0) {
						selection = 0;
					}
					if (selection == 6 && eventFlags[42] == 0) {
						selection = 5;
					}
					swipeDelta = 0;
					swipeAccum = 0;
					pendingAction = -1;
				} else if (swipeDelta >= 20) {
					selection++;
					if (selection == 6 && eventFlags[42] == 0) {
						selection = 0;
					}
					if (selection > 6) {
						selection = 6;
					}
					swipeDelta = 0;
					swipeAccum = 0;
					pendingAction = -1;
				} else if ((pendingAction == 10 || pendingAction == 6) && shopStock[selection + 2][0] == 0) {
					pendingAction = -1;
					if (money < rightsPrices[selection]) {
						drawMessageWindow(this.bufferCanvas);
						setMessage("n\u304a\u91d1\u304c\u8db3\u308a\u306a\u3044\u308f\u306d\u3002", 0);
						present(screenCanvas);
						waitForTap();
						continue;
					}
					drawMessageWindow(this.bufferCanvas);
					setMessage("n\u8cfc\u5165\u8cbb\u7528:" + rightsPrices[selection] + "\uffe1", 0);
					setMessage("n\u8cfc\u5165\u3059\u308b\u3051\u3069\u3044\u3044\uff1f", 1);
					present(screenCanvas);
					if (askYesNo(3, false)) {
						money -= rightsPrices[selection];
						ledger[6] += rightsPrices[selection];
						ledgerTotal[6] += rightsPrices[selection];
						drawStatusBar(this.bufferCanvas);
						playSound(1);
						// The purchase works by switching the goods item on for sale, so the
						// rights row disappears from this list and the item shows up in the goods
						// list.
						shopStock[selection + 2][0] = 1;
						elapsedMinutes = 20;
					}
				}
				drawListWindow(this.bufferCanvas, 0, 10, tapMode);
				setColor(textPaint, 255, 255, 255);
				for (int i = 0; i < 6; i++) {
					if (shopStock[i + 2][0] == 0) {
						drawText(this.bufferCanvas,
								new StringBuilder(String.valueOf(landNames[i + 2]))
								.append("\u306e\u5de5\u4e8b\u6a29\u5229\u66f8").toString(), 15, i * 40 + 65, 0);
						drawText(this.bufferCanvas, new StringBuilder(String.valueOf(rightsPrices[i])).append("\uffe1").toString(), 460,
								i * 40 + 65, 1);
					}
				}
				// The event-gated row for landNames 8 is drawn at the fixed y = 305, which matches
				// row 6.
				if (eventFlags[42] == 1 && shopStock[8][0] == 0) {
					drawText(this.bufferCanvas,
							new StringBuilder(String.valueOf(landNames[8])).append("\u306e\u5de5\u4e8b\u6a29\u5229\u66f8")
							.toString(), 15, 305, 0);
					drawText(this.bufferCanvas, new StringBuilder(String.valueOf(rightsPrices[6])).append("\uffe1").toString(), 460, 305, 1);
				}
				drawMessageWindow(this.bufferCanvas);
				drawCursor(this.bufferCanvas);
				present(screenCanvas);
				try {
					Thread.sleep(30L);
					continue;
				} catch (Exception e) {
					continue;
				}
			}
			subCursor = -1;
			shortcutIndex = 0;
			menuCursor = 0;
			scene = 10;
			timeOfDay += elapsedMinutes;
			if (timeOfDay >= 1440) {
				timeOfDay = 1439;
			}
			elapsedMinutes = 0;
			drawMenuBar(this.bufferCanvas);
			pendingAction = -1;
			break;
		}
	}

	/**
	 * Pays a fixed wage worked out from stat 29, adding it to money and recording it in unitOutput
	 * and ledger slot 5, and sets the effect timer to 50.
	 */
	public void workEarn(int i) {
		// Uses integer arithmetic: stat 20 gives 20 * 35 / 10 + 500 = 570, and stat 3 gives 105 /
		// 10 = 10, so 510.
		int earned = getUnitStat(units[i][0], 29) * 35 / 10 + 500;
		unitOutput[i] = earned;
		unitEffect[i] = 50;
		money += earned;
		ledger[5] += earned;
		int[] ledgerTotal = this.ledgerTotal;
		ledgerTotal[5] = earned + ledgerTotal[5];
	}
}
