/*
 * Runs a blocking, touch-driven purchase menu and serves customer orders, with all game state held
 * in fields shared with the rest of the class. runMainLoop2 treats pendingAction and swipeDelta as
 * a mailbox: each pass reads them, acts, and resets them. serveCustomer checks shelf stock and
 * points for the order found through animationTable[customerId]. It then updates counters, cash
 * and ratings, and decides whether the customer reorders or leaves through releaseSlot. Both
 * methods draw onto screenCanvas and show the result with postFrame(mainCanvas), so every visible
 * change ends with that call.
 */
package apps.otsoft.everestdemo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.Random;

public class GameView extends SurfaceView implements MediaPlayer.OnCompletionListener,
GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable {

	SurfaceHolder surfaceHolder;
	Thread gameThread;
	MediaPlayer bgmPlayer;
	MediaPlayer sePlayer;
	SoundPool soundPool;
	GestureDetector gestureDetector;
	Canvas mainCanvas;
	Canvas screenCanvas;
	Canvas overlayCanvas;
	Paint textPaint;
	Paint linePaint;
	Paint fillPaint2;
	Random random;
	public EveRestADemo activity;
	/**
	 * Both swipe fields are zeroed together once a swipe has moved the highlight, so one gesture
	 * moves it by at most one row.
	 */
	private int swipeAccum = 0;
	private int swipeDelta = 0;
	/**
	 * -1 means there is no input to handle. 5 marks a touch to be hit-tested, 10 and 6 request the
	 * purchase for the highlighted row, and 1 closes the menu.
	 */
	private int pendingAction = -1;
	int[] slotCounts = new int[8];
	String message = "";
	String statusText = "";
	public int screenMode = 0;
	int selectedRow;
	int subIndex;
	int selectedIndex;
	String[] itemNames2;
	/**
	 * stats[0] is spent and restored by both methods. Its ceiling is stats[1] plus stats[2],
	 * capped at 999.
	 */
	int[] stats;
	int dayCount2;
	int cash;
	int coinCount;
	int money;
	int rank;
	int[] upgradeLevels;
	/**
	 * The menu clamps this to 1439, so adding time here never reaches 1440.
	 */
	int clockMinutes;
	int dayCount;
	int[] rewardTable;
	int[] shelfItems;
	int lastShortcut;
	int[] animationTable;
	int[][] animationFramesA;
	int[][] animationFramesB;
	int[] animationSpeeds;
	int[] bonusCounters;
	int[] collisionD;
	int[] collisionE;
	int[] bonusFlags;
	int[] bonusValues;
	int[] totalCounts;
	int[] dailyIncome;
	int[] expenseTotals;
	int animalCount;
	int balance;
	int[] arenaWins;
	int bonusTotal2;
	int cameraX;
	int cameraY;
	int achievementCount;
	int healAmount;
	/**
	 * Indices 1 to 3 mark one-time purchases in the menu. Once index 2 or 3 is set, its row is no
	 * longer drawn and a tap on it does nothing.
	 */
	int[] eventFlags;
	int bossCount;
	int[] playCounts;
	int viewMode;
	/**
	 * Minutes owed for purchases. It is added to clockMinutes only when the menu is left, then
	 * cleared.
	 */
	int pendingMinutes;
	int autoAdvance;
	boolean running;

	/**
	 * Shows the purchase menu and loops in passes of about 30 ms until the player leaves. Each
	 * pass handles at most one touch, then one swipe or purchase, then redraws the whole menu. The
	 * shortcut and cancel exits break out after setting screenMode, while the menu exit calls
	 * finishGame and returns.
	 */
	public void runMainLoop2() {
		// Every visit starts with the first row highlighted.
		selectedIndex = 0;

		while (running) {
			System.out.println("OTSOFT");
			// Since && binds tighter than ||, pendingAction 1 closes the menu with no touch check,
			// while 5 also needs shortcut 5 to have been touched.
			if (pendingAction == 5 && getShortcutTouched() == 5 || pendingAction == 1) {
				// 終了
				selectedIndex = 6;
				drawFrame(this.screenCanvas);
				postFrame(mainCanvas);
				pendingAction = -1;
				break;
			} else if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
				// 移動
				selectedRow = -1;
				subIndex = 0;
				screenMode = 2;
				// Time owed for a purchase is charged on the way out. For example, 1430 plus 20
				// gives 1450, which is clamped to 1439 so the day does not roll over here.
				clockMinutes += pendingMinutes;
				if (clockMinutes >= 1440) {
					clockMinutes = 1439;
				}
				pendingMinutes = 0;
				lastShortcut = getShortcutTouched();
				pendingAction = -1;
				drawScene(this.screenCanvas);
				break;
			} else if (pendingAction == 5 && getTouchedRow(0, 7) >= 0) {
				// 選択
				if (getTouchedRow(0, 7) < 4 || animalCount != 0) {
					// A tap on the row that is already highlighted buys it in this same pass,
					// because the purchase branch below sees pendingAction 10. A tap on another
					// row only moves the highlight, unless autoAdvance is 1, which buys at once.
					if (selectedIndex == getTouchedRow(0, 7)) {
						pendingAction = 10;
					} else {
						selectedIndex = getTouchedRow(0, 7);
						pendingAction = -1;
						if (autoAdvance == 1) {
							pendingAction = 10;
						}
					}
				}
			} else if (pendingAction == 5 && getMenuTouched() >= 0) {
				// 戻る
				screenMode /= 100;
				clockMinutes += pendingMinutes;
				if (clockMinutes >= 1440) {
					clockMinutes = 1439;
				}
				pendingMinutes = 0;
				drawFrame(this.screenCanvas);
				drawScene(this.screenCanvas);
				postFrame(mainCanvas);
				finishGame();
				return;
			}
			// This is checked after the chain above, so a touch that matched none of it can still
			// be a cancel. It resets the selections and sends screenMode to 10.
			if (pendingAction == 5 && isCancelTouched()) {
				selectedRow = 0;
				lastShortcut = 0;
				subIndex = -1;
				screenMode = 10;
				clockMinutes += pendingMinutes;
				if (clockMinutes >= 1440) {
					clockMinutes = 1439;
				}
				pendingMinutes = 0;
				drawScene(this.screenCanvas);
				pendingAction = -1;
				break;
			}
			// A swipe of 20 or more moves the highlight one row. Because this is an else-if chain,
			// a swipe in the same pass wins over a pending purchase, which is then dropped by the
			// reset below.
			if (swipeDelta <= -20) {
				selectedIndex--;
				if (selectedIndex < 0) {
					selectedIndex = 0;
				}
				swipeDelta = 0;
				swipeAccum = 0;
				pendingAction = -1;
			} else if (swipeDelta >= 20) {
				selectedIndex++;
				// Without animals the highlight stops at row 3, and with them at row 6.
				if (selectedIndex >= 4 && animalCount == 0) {
					selectedIndex = 3;
				}
				if (selectedIndex > 6) {
					selectedIndex = 6;
				}
				swipeDelta = 0;
				swipeAccum = 0;
				pendingAction = -1;
			} else if (pendingAction == 10 || pendingAction == 6) {
				pendingAction = -1;
				if (selectedIndex == 0) {
					// The ceiling is recomputed at each use, and nothing is charged when stats[0]
					// is already at it.
					if (stats[0] == Math.min(stats[1] + stats[2], 999)) {
						drawBottomBar(this.screenCanvas);
						drawMessageLines("n" + "イヴはいたって元気よ…", 0);
						postFrame(mainCanvas);
						waitForKey();
					} else if (cash < 3) {
						drawBottomBar(this.screenCanvas);
						drawMessageLines("n" + "ギルドポイントが足りないわよ…", 0);
						postFrame(mainCanvas);
						waitForKey();
					} else {
						// This costs 3 cash, and the gain is clamped. For example, with a ceiling
						// of 120, stats[0] at 110 and healAmount 30, the sum 140 is stored as 120.
						cash -= 3;
						stats[0] += healAmount;
						if (stats[0] > Math.min(stats[1] + stats[2], 999)) {
							stats[0] = Math.min(stats[1] + stats[2], 999);
						}
						playSound(2);
						drawBackground(this.screenCanvas);
						// Each successful purchase assigns 20 rather than adding it, so several
						// purchases in one visit still cost 20 minutes.
						pendingMinutes = 20;
						clearScreen(this.screenCanvas);
					}
				} else if (selectedIndex == 1) {
					// This row needs rank 31 or more and eventFlags[1] still 0. It only charges 5
					// cash and sets the flag.
					if (rank < 31) {
						drawBottomBar(this.screenCanvas);
						drawMessageLines("n" + "イヴは病気じゃないわよ…", 0);
						postFrame(mainCanvas);
						waitForKey();
					} else if (cash < 5) {
						drawBottomBar(this.screenCanvas);
						drawMessageLines("n" + "ギルドポイントが足りないわよ…", 0);
						postFrame(mainCanvas);
						waitForKey();
					} else if (eventFlags[1] == 1) {
						drawBottomBar(this.screenCanvas);
						drawMessageLines("n" + "もう診察は受けたわよ…", 0);
						postFrame(mainCanvas);
						waitForKey();
					} else {
						cash -= 5;
						eventFlags[1] = 1;
						clearScreen(this.screenCanvas);
						playSound(2);
						pendingMinutes = 20;
					}
				} else if (selectedIndex == 2) {
					// Once eventFlags[2] is set, this row does nothing, and dayCount2 never passes
					// 999 through it.
					if (eventFlags[2] == 0) {
						if (cash < 30) {
							drawBottomBar(this.screenCanvas);
							drawMessageLines("n" + "ギルドポイントが足りないわよ…", 0);
							postFrame(mainCanvas);
							waitForKey();
						} else if (dayCount2 >= 999) {
							drawBottomBar(this.screenCanvas);
							drawMessageLines("n" + "これ以上マナボーナスは増やせないわよ…", 0);
							postFrame(mainCanvas);
							waitForKey();
						} else {
							cash -= 30;
							dayCount2++;
							eventFlags[2] = 1;
							drawStatusNumbers(this.screenCanvas);
							clearScreen(this.screenCanvas);
							playSound(1);
							pendingMinutes = 20;
						}
					}
				} else if (selectedIndex == 3) {
					if (eventFlags[3] == 0) {
						if (cash < 50) {
							drawBottomBar(this.screenCanvas);
							drawMessageLines("n" + "ギルドポイントが足りないわよ…", 0);
							postFrame(mainCanvas);
							waitForKey();
						} else if (rank / 10 == 1) {
							drawBottomBar(this.screenCanvas);
							drawMessageLines("n" + "もうすでに人気のお店よ…", 0);
							postFrame(mainCanvas);
							waitForKey();
						} else if (rank / 10 == 3) {
							drawBottomBar(this.screenCanvas);
							drawMessageLines("n" + "病気中はビラ配りはできないわ…", 0);
							postFrame(mainCanvas);
							waitForKey();
						} else {
							cash -= 50;
							rank = 17;
							eventFlags[3] = 1;
							clearScreen(this.screenCanvas);
							drawDayCounter(this.screenCanvas);
							playSound(2);
							pendingMinutes = 20;
						}
					}
				} else if (selectedIndex == 4 && animalCount >= 1) {
					// This costs 2 of dayCount2 and sets rank to 37. It is refused when the tens
					// digit of rank is already 3.
					if (dayCount2 < 2) {
						drawBottomBar(this.screenCanvas);
						drawMessageLines("n" + "マナボーナスが足りないわよ…", 0);
						postFrame(mainCanvas);
						waitForKey();
					} else {
						if (rank / 10 == 3) {
							drawBottomBar(this.screenCanvas);
							drawMessageLines("n" + "すでに病気持ちよ…", 0);
							postFrame(mainCanvas);
							waitForKey();
						} else {
							dayCount2 -= 2;
							rank = 37;
							drawStatusNumbers(this.screenCanvas);
							drawDayCounter(this.screenCanvas);
							playSound(4);
							pendingMinutes = 20;
						}
					}
				} else if (selectedIndex == 5 && animalCount >= 1) {
					if (dayCount2 < 2) {
						drawBottomBar(this.screenCanvas);
						drawMessageLines("n" + "マナボーナスが足りないわよ…", 0);
						postFrame(mainCanvas);
						waitForKey();
					} else if (bossCount >= 1) {
						drawBottomBar(this.screenCanvas);
						drawMessageLines("n" + "すでに契約済みよ…", 0);
						postFrame(mainCanvas);
						waitForKey();
					} else {
						dayCount2 -= 2;
						bossCount = 1;
						drawStatusNumbers(this.screenCanvas);
						pendingMinutes = 20;
					}
				} else if (selectedIndex == 6 && animalCount >= 1) {
					if (dayCount2 < 10) {
						drawBottomBar(this.screenCanvas);
						drawMessageLines("n" + "マナボーナスが足りないわよ…", 0);
						postFrame(mainCanvas);
						waitForKey();
					} else if (bossCount >= 1) {
						drawBottomBar(this.screenCanvas);
						drawMessageLines("n" + "すでに契約済みよ…", 0);
						postFrame(mainCanvas);
						waitForKey();
					} else {
						dayCount2 -= 10;
						bossCount = 7;
						drawStatusNumbers(this.screenCanvas);
						pendingMinutes = 20;
					}
				}
			}
			// Clears any input not consumed this pass, so a stray touch never carries into the
			// next one.
			pendingAction = -1;

			drawBox(this.screenCanvas, 0, 10, autoAdvance);

			// Rows are drawn 40 pixels apart from y 65, with the label at x 15 and the price at x
			// 460.
			setPaintColor(textPaint, 255, 255, 255);
			drawTextAligned(this.screenCanvas, "ＷＰ" + healAmount + "Ｐ回復", 15, 65, 0);
			drawTextAligned(this.screenCanvas, "GP  3P", 460, 65, 1);

			drawTextAligned(this.screenCanvas, "病気を治療（回復は後日）", 15, 105, 0);
			drawTextAligned(this.screenCanvas, "GP  5P", 460, 105, 1);

			if (eventFlags[2] == 0) {
				drawTextAligned(this.screenCanvas, "マナボーナスを購入する", 15, 145, 0);
				drawTextAligned(this.screenCanvas, "GP 30P", 460, 145, 1);
			}
			if (eventFlags[3] == 0) {
				// 人気者になる
				drawTextAligned(this.screenCanvas, "ビラ配りをする", 15, 185, 0);
				drawTextAligned(this.screenCanvas, "GP 50P", 460, 185, 1);
			}
			if (animalCount >= 1) {
				drawTextAligned(this.screenCanvas, "呪いをかけてもらう", 15, 225, 0);
				drawTextAligned(this.screenCanvas, "MB  2P", 460, 225, 1);

				drawTextAligned(this.screenCanvas, "シバの訪問販売に来てもらう", 15, 265, 0);
				drawTextAligned(this.screenCanvas, "MB  2P", 460, 265, 1);

				drawTextAligned(this.screenCanvas, "シバの訪問販売７日間パック", 15, 305, 0);
				drawTextAligned(this.screenCanvas, "MB 10P", 460, 305, 1);
			}
			drawBottomBar(this.screenCanvas);
			drawShortcuts(this.screenCanvas);
			postFrame(mainCanvas);
			// An interrupted sleep is ignored and the loop simply continues.
			try {
				Thread.sleep(30);
			} catch (Exception e) {
			}
		}
	}
		/**
		 * Serves the customer in slot customerId, whose order is row animationTable[customerId] of
		 * animationFramesA (A) and animationFramesB (B). B columns 0 to 2 hold up to three part
		 * ids, where 0 or less means unused, and columns 3 to 5 hold the matching quantities. In
		 * A, column 8 is the stats[0] cost, column 9 is the payment, and column 0 selects the
		 * entry in collisionD, bonusCounters and collisionE. On failure it shows the reason,
		 * counts a miss and releases the slot.
		 */
		public void serveCustomer(int customerId) {
		// 0: ok, 1: not on shelf, 2: out of stock, 3: not enough WP
		int i = 0;

		// The first failing part decides the result: no shelf slot gives 1, and too little stock
		// at shelfItems[slot + 12] gives 2.
		for (int s = 0; s < 3; s++) {
			if (animationFramesB[animationTable[customerId]][s] > 0) {
				int slot = findPartSlot(animationFramesB[animationTable[customerId]][s]);
				if (slot < 0) {
					i = 1;
					break;
				}
				if (shelfItems[slot + 12] < animationFramesB[animationTable[customerId]][s + 3]) {
					i = 2;
					break;
				}
			}
		}
		if (i == 0) {
			// Points are checked only after every part has passed, so a customer short on both
			// stock and points reports the stock.
			if (stats[0] < animationFramesA[animationTable[customerId]][8]) {
				i = 3;
			}
		}
		if (i <= 0) {
			bonusFlags[1]++;
			bonusValues[1]++;
			totalCounts[1]++;
			// totalCounts entries are capped at 999999999 to stay below int overflow.
			if (totalCounts[1] > 999999999) {
				totalCounts[1] = 999999999;
			}
			// A positive column 10 adds 1 to cameraY and a step to cameraX: 10 or more adds 5, 5
			// to 9 adds 3, 2 to 4 adds 2, and 1 adds 1. achievementCount keeps the largest value
			// seen.
			if (animationFramesA[animationTable[customerId]][10] > 0) {
				cameraY++;
				if (animationFramesA[animationTable[customerId]][10] >= 10) {
					cameraX += 5;
				} else if (animationFramesA[animationTable[customerId]][10] >= 5) {
					cameraX += 3;
				} else if (animationFramesA[animationTable[customerId]][10] >= 2) {
					cameraX += 2;
				} else if (animationFramesA[animationTable[customerId]][10] > 0) {
					cameraX++;
				}
				if (animationFramesA[animationTable[customerId]][10] > achievementCount) {
					achievementCount = animationFramesA[animationTable[customerId]][10];
				}
			}
			collisionD[animationFramesA[animationTable[customerId]][0]]++;
			if (collisionD[animationFramesA[animationTable[customerId]][0]] > 9999) {
				collisionD[animationFramesA[animationTable[customerId]][0]] = 9999;
			}
			// This is recomputed at every fifth serve. Stage k, of up to 20, holds 5 levels, and
			// each level costs min((k+2)*5,100) serves. For example, 100 serves: stage 0 costs 50,
			// leaving 50 and 5 levels; in stage 1, 50/15 adds 3, giving 8.
			if (collisionD[animationFramesA[animationTable[customerId]][0]] % 5 == 0) {
				int total;
				int capped;
				total = collisionD[animationFramesA[animationTable[customerId]][0]];
				capped = 0;
				// i can be reused here because the success branch has already been chosen.
				i = 0;
				while (i < 20) {
					if (total < Math.min((i + 2) * 5, 100) * 5) {
						// After adding 2, i*5 equals the per-level cost of the current stage,
						// which the division below needs.
						i += 2;
						capped += total / Math.min((i) * 5, 100);
						break;
					}
					total -= Math.min((i + 2) * 5, 100) * 5;
					i++;
					capped += 5;
				}
				if (capped > 99) {
					capped = 99;
				}
				bonusCounters[animationFramesA[animationTable[customerId]][0]] = capped;
			}
			// The combined quantity of the three parts goes into three counters. addSales below
			// records each part with its own quantity.
			bonusFlags[4] += animationFramesB[animationTable[customerId]][3] + animationFramesB[animationTable[customerId]][4] + animationFramesB[animationTable[customerId]][5];
			bonusValues[4] += animationFramesB[animationTable[customerId]][3] + animationFramesB[animationTable[customerId]][4] + animationFramesB[animationTable[customerId]][5];
			totalCounts[4] += animationFramesB[animationTable[customerId]][3] + animationFramesB[animationTable[customerId]][4] + animationFramesB[animationTable[customerId]][5];
			if (totalCounts[4] > 999999999) {
				totalCounts[4] = 999999999;
			}
			for (int s = 0; s < 3; s++) {
				if (animationFramesB[animationTable[customerId]][s] > 0) {
					addSales(animationFramesB[animationTable[customerId]][s], animationFramesB[animationTable[customerId]][s + 3]);
				}
			}
			// animationSpeeds keeps the six B columns of the highest-paying serve so far, with
			// that payment stored in index 6.
			if (animationFramesA[animationTable[customerId]][9] > animationSpeeds[6]) {
				for (int s = 0; s < 6; s++) {
					animationSpeeds[s] = animationFramesB[animationTable[customerId]][s];
				}
				animationSpeeds[6] = animationFramesA[animationTable[customerId]][9];
			}
			playSound(1);
			money += animationFramesA[animationTable[customerId]][9];
			// This cannot go below zero, because the check above required at least this cost.
			stats[0] -= animationFramesA[animationTable[customerId]][8];
			expenseTotals[3] += animationFramesA[animationTable[customerId]][9];
			dailyIncome[3] += animationFramesA[animationTable[customerId]][9];
			int eval0;
			int achievement0;
			eval0 = calculateRating(animationTable[customerId]);
			achievement0 = scoreHand(animationTable[customerId], 1);
			// A rating of 8 or more is counted. From 20 such ratings on, every further one calls
			// fillEventSlot.
			if (eval0 >= 8) {
				playCounts[1]++;
				if (playCounts[1] >= 9999) {
					playCounts[1] = 9999;
				}
				collisionE[animationFramesA[animationTable[customerId]][0]]++;
				if (collisionE[animationFramesA[animationTable[customerId]][0]] > 9999) {
					collisionE[animationFramesA[animationTable[customerId]][0]] = 9999;
				}
				if (collisionE[animationFramesA[animationTable[customerId]][0]] >= 20) {
					fillEventSlot(animationFramesA[animationTable[customerId]][0]);
				}
			}
			if (achievement0 > 0) {
				bonusTotal2 = achievement0 + bonusTotal2;
			}
			arenaWins[0] += eval0;
			arenaWins[1]++;
			balance = getEval();
			viewMode = 0;
			drawBottomBar(this.screenCanvas);
			drawItemDetail3(customerId);
			setPanelColor("g");
			drawTextAligned(this.screenCanvas, "評価" + eval0 + "点", 465, 592, 1);
			postFrame(mainCanvas);
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
			// A reorder is considered only when A column 2 is positive and column 5 is at most
			// getTableInt(..., 5)/5*3. For example, 12 gives 12/5*3 = 6.
			if (animationFramesA[animationTable[customerId]][2] > 0 && animationFramesA[animationTable[customerId]][5] <= getTableInt(animationFramesA[animationTable[customerId]][0], 5) / 5 * 3) {
				int r = randomInt(1000);
				// upgradeLevels[4] values 1 to 5 lower the roll by 50, 100, 150, 200 or 400, which
				// makes the reorder more likely.
				if (upgradeLevels[4] == 1) {
					r -= 50;
				} else if (upgradeLevels[4] == 2) {
					r -= 100;
				} else if (upgradeLevels[4] == 3) {
					r -= 150;
				} else if (upgradeLevels[4] == 4) {
					r -= 200;
				} else if (upgradeLevels[4] == 5) {
					r -= 400;
				}
				if (r < getTableInt(animationFramesA[animationTable[customerId]][0], 12) * 10) {
					// The order is cleared and setOrder rebuilds it. If the new order has no first
					// part the customer still leaves; otherwise column 5 restarts at 0 and column
					// 10 grows.
					for (int s = 0; s < 6; s++) {
						animationFramesB[animationTable[customerId]][s] = 0;
					}
					setOrder(animationTable[customerId]);
					if (animationFramesB[animationTable[customerId]][0] <= 0) {
						releaseSlot(customerId);
					} else {
						animationFramesA[animationTable[customerId]][5] = 0;
						animationFramesA[animationTable[customerId]][10]++;
					}
				} else {
					releaseSlot(customerId);
				}
			} else {
				releaseSlot(customerId);
			}
			drawItemList(this.screenCanvas, lastShortcut);
			drawBackground(this.screenCanvas);
			clearScreen(this.screenCanvas);
		} else {
			// Each failure result has its own message, and the half-second sleep keeps it on
			// screen.
			if (i == 1) {
				drawBottomBar(this.screenCanvas);
				drawMessageLines("y" + "※棚に商品がありません。", 0);
			} else if (i == 2) {
				drawBottomBar(this.screenCanvas);
				drawMessageLines("y" + "※商品の在庫がありません。", 0);
			} else if (i == 3) {
				drawBottomBar(this.screenCanvas);
				drawMessageLines("y" + "※WPがありません。", 0);
			}
			postFrame(mainCanvas);
			try {
				Thread.sleep(500);
			} catch (Exception e) {
			}
			drawBottomBar(this.screenCanvas);
			// Misses are counted at index 2 of the same counters that count successes at index 1.
			bonusFlags[2]++;
			bonusValues[2]++;
			totalCounts[2]++;
			if (totalCounts[2] > 999999999) {
				totalCounts[2] = 999999999;
			}
			releaseSlot(customerId);
		}
	}
}
