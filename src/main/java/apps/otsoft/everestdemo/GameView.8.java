/*
 * Runs the jelly-race betting screen, builds each race's field and odds, and runs a two-course
 * rare-item shop, all on a polling loop driven by touch state in pendingAction, swipeDelta and
 * selectedIndex. Each pass reads a tap (5), a confirm (6 or 10) or a swipe of 20 or more, acts on
 * it, then redraws onto screenCanvas and shows it with postFrame. generateOdds fills horses and
 * rankMarks, and runBettingLoop shows them and pays out from them while keeping its tallies in
 * bossPhasesC. Leaving a screen sets screenMode and adds any deferred time (pendingBonus or
 * pendingMinutes) to clockMinutes, capped at 1439.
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

public class GameView extends SurfaceView 
implements SurfaceHolder.Callback, Runnable, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,MediaPlayer.OnCompletionListener
{
	    public static final String[] ITEM_CATEGORIES = {"主食", "惣菜", "茶菓", "土産", "無し"};
	    Canvas mainCanvas;
	    private int swipeAccum = 0, swipeDelta = 0, pendingAction = -1;//スワイプ量、保留中のタッチアクション
	    int[] slotCounts = new int[8];
	    String statusText = "";
	    //画面遷移モード
	    public int screenMode = 0;
	    String[][] itemNames, nameTable;
	    int selectedRow, subIndex, selectedIndex, usageCount, baseValue;
	    long startTime;
	    int bonusPoints;
	    int[] itemCounts2;
	    int dayCount2, cash, coinCount, money, dayIndex, clockMinutes, eventLevel;
	    int[] customerKinds, bonusScores, itemStock, rewardTable;
	    int lastShortcut;
	    int[][] slotTable;
	    int[] bonusAmounts, bonusLevels;
	    int roll;
	    int[] dailyIncome, bonusValues, expenseTotals;
	    int baseBonus;
	    int[] bossPhasesC;//ジェリーレースの戦績
	    String[][] jellyTable;
	    int bossLimit;//レースプログラム番号（0〜9）
	    /**
	     * After generateOdds, column 1 always lies between 11 and 999, so 11 shows as 1.1倍 and 999
	     * as 99.9倍.
	     */
	    int[][] horses;//出走ジェリー：[ID, オッズ×10, 予備]
	    String[] rankMarks;//予想印
	    int pendingBonus;
	    int[] eventFlags2;
	    int pendingMinutes;//時間増加
	    public boolean notifyEnabled;
	    int[] achievementSeen;
	    int autoAdvance;
	    boolean running;
	    public EveRestADemo game;//ゲーム状態
	    Bitmap background;
	    Canvas screenCanvas, overlayCanvas;
	    Random random;//乱数発生
	    Paint textPaint, linePaint, fillPaint2;//キャンバス描画パラメータ
	    Bitmap icon;
	    GestureDetector gestureDetector;//ジェスチャー検出
	    SurfaceHolder surfaceHolder;//サーフェイスホルダ

	/**
	 * Bets stay in the local bets array until a race starts, so the coins shown and the cap on new
	 * bets are coinCount minus the staked total. Rows 0–4 are the runners, row 7 quits and row 8
	 * starts the race; rows 5 and 6 are never selected. maxBet caps each single bet.
	 */
	public void runBettingLoop() {
		int maxBet = getMaxBet();
		int[] bets = new int[5];
		selectedIndex = 0;
		generateOdds();
		int streak = 0;
		for (; running;) {
			System.out.println("ACMEGAMES");
			// Shortcut 5 or pendingAction 1 leaves the loop with the cursor reset to the first
			// runner.
			if ((pendingAction == 5 && getShortcutTouched() == 5) || pendingAction == 1) {
				selectedIndex = 0;
				break;
			}
			// Shortcuts 0–3 jump to screen mode 2; one hour is added only if a race was run here
			// since the last exit, and the clock is then held at 1439 (23:59).
			if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
				selectedRow = -1;
				subIndex = 0;
				screenMode = 2;

				if (pendingBonus == 1) {
					pendingBonus = 0;
					clockMinutes += 60;
				}
				if (clockMinutes >= 1440)
					clockMinutes = 1439;

				lastShortcut = getShortcutTouched();
				pendingAction = -1;
				drawScene(screenCanvas);
				break;
			}
			// OK shows the selected runner's name and description and waits for a key before the
			// menu is redrawn.
			if (pendingAction == 5 && isOkTouched() && selectedIndex >= 0 && selectedIndex <= 4) {
				drawBottomBar(screenCanvas);

				drawMessageLines("g" + getItemName2(horses[selectedIndex][0]), 0);
				drawMessageLines("n" + jellyTable[horses[selectedIndex][0]][6], 1);
				postFrame(mainCanvas);
				waitForKey();
			}
			// Tapping the row that is already selected confirms it as pendingAction 10; tapping
			// another row only moves the cursor, unless autoAdvance is 1.
			if (pendingAction == 5 && ((getTouchedRow(0, 9) >= 0 && getTouchedRow(0, 9) <= 4)
					|| (getTouchedRow(0, 9) >= 7 && getTouchedRow(0, 9) <= 8))) {
				if (selectedIndex == getTouchedRow(0, 9)) {
					pendingAction = 10;
				} else {
					selectedIndex = getTouchedRow(0, 9);
					pendingAction = -1;
					if (autoAdvance == 1)
						pendingAction = 10;
				}
			} else if (pendingAction == 5 && getMenuTouched() >= 0) {
				// Dividing by 100 drops the two lowest digits of screenMode, e.g. 1234 becomes 12,
				// before finishGame ends play and the method returns.
				screenMode /= 100;
				if (pendingBonus == 1) {
					pendingBonus = 0;
					clockMinutes += 60;
				}
				drawFrame(screenCanvas);
				drawScene(screenCanvas);
				postFrame(mainCanvas);
				finishGame();
				return;
			}
			// Cancel goes to screen mode 10 with the deferred hour settled the same way as the
			// other exits.
			if (pendingAction == 5 && isCancelTouched()) {
				subIndex = -1;
				lastShortcut = 0;
				selectedRow = 0;
				screenMode = 10;
				if (pendingBonus == 1) {
					pendingBonus = 0;
					clockMinutes += 60;
				}
				drawScene(screenCanvas);
				pendingAction = -1;
				break;
			}
			// Swipes step over the gap at rows 5 and 6: moving up from 7 gives 6, which maps to 4,
			// and moving down from 4 gives 5, which maps to 7, with the range held to 0–8.
			if (this.swipeDelta <= -20) {
				this.selectedIndex -= 1;
				if (this.selectedIndex == 6)
					this.selectedIndex = 4;
				if (this.selectedIndex < 0)
					this.selectedIndex = 0;
				this.swipeDelta = 0;
				this.swipeAccum = 0;
			} else if (this.swipeDelta >= 20) {
				this.selectedIndex += 1;
				if (this.selectedIndex == 5)
					this.selectedIndex = 7;
				if (this.selectedIndex > 8)
					this.selectedIndex = 8;
				this.swipeDelta = 0;
				this.swipeAccum = 0;
			} else if (this.pendingAction == 6 || this.pendingAction == 10) {
				this.pendingAction = -1;
				if (this.selectedIndex >= 0 && this.selectedIndex <= 4) {
					// The limit counts the current runner's own stake as spent, so re-entering
					// replaces it: coinCount 100 and bets {20,0,10,0,0} on runner 0 give min(70,
					// maxBet).
					bets[this.selectedIndex] = inputNumber(0,
							Math.min(this.coinCount - bets[0] - bets[1] - bets[2] - bets[3] - bets[4], maxBet),
							"何枚ＢＥＴしようかな？", "枚", 0);
				} else if (this.selectedIndex == 7) {
					drawBottomBar(this.screenCanvas);
					drawMessageLines("nジェリーレースを終了する？", 0);
					if (askYesNo(2, false)) {
						this.selectedIndex = 0;
						return;
					}
				} else if (this.selectedIndex == 8) {
					// A race starts only when at least one bet is non-zero; with nothing staked,
					// row 8 does nothing.
					if (bets[0] > 0 || bets[1] > 0 || bets[2] > 0 || bets[3] > 0 || bets[4] > 0) {
						// Marks that an hour must be added to the clock when the player leaves
						// this screen.
						this.pendingBonus = 1;
						this.coinCount -= bets[0] + bets[1] + bets[2] + bets[3] + bets[4];

						// bossPhasesC[3] is the total coins wagered, capped at 99999999.
						bossPhasesC[3] += bets[0] + bets[1] + bets[2] + bets[3] + bets[4];
						if (bossPhasesC[3] > 99999999)
							bossPhasesC[3] = 99999999;
						drawBottomBar(this.screenCanvas);
						// Shows the final bet table in the lower panel before the race animation.
						for (int i = 0; i < 5; i++) {

							setPaintColor(this.textPaint, 255, 255, 255);
							drawTextAligned(this.screenCanvas, (i + 1) + "." + getItemName2(horses[i][0]), 25,
									i * 20 + 592, 0);
							for (int j = 0; j < 6; j++)
								drawTextAligned(this.screenCanvas, rankMarks[i].toCharArray()[j] + "",
										j * 18 + 221, i * 20 + 592, 2);
							drawTextAligned(this.screenCanvas, horses[i][1] / 10 + "." + horses[i][1] % 10 + "倍",
									400, i * 20 + 592, 1);
							drawTextAligned(this.screenCanvas, bets[i] + "枚", 465, i * 20 + 592, 1);
						}
						// The returned index selects both bets and horses entries, so it must be
						// 0–4.
						int index = runRace();
						// Redraws the same table with the winning row highlighted in yellow.
						for (int i = 0; i < 5; i++) {
							setPaintColor(this.textPaint, 255, 255, 255);
							if (i == index) {
								setPaintColor(this.textPaint, 255, 255, 128);
							}
							drawTextAligned(this.screenCanvas, (i + 1) + "." + getItemName2(horses[i][0]), 25,
									i * 20 + 592, 0);

							for (int j = 0; j < 6; j++) {
								drawTextAligned(this.screenCanvas, rankMarks[i].toCharArray()[j] + "",
										j * 18 + 221, i * 20 + 592, 2);
							}

							drawTextAligned(this.screenCanvas, horses[i][1] / 10 + "." + horses[i][1] % 10 + "倍",
									400, i * 20 + 592, 1);
							drawTextAligned(this.screenCanvas, bets[i] + "枚", 465, i * 20 + 592, 1);
						}
						postFrame(this.mainCanvas);
						if (bets[index] > 0) {
							playSound(5);
							waitForKey();
							// bossPhasesC[0] counts winning races, capped at 9999.
							this.bossPhasesC[0] += 1;
							if (this.bossPhasesC[0] > 9999)
								this.bossPhasesC[0] = 9999;
							// The payout multiplies before dividing, so nothing is lost until the
							// last step: a bet of 7 at 25 (2.5倍) gives 175 / 10 = 17 coins.
							this.coinCount += bets[index] * horses[index][1] / 10;
							bossPhasesC[4] += bets[index] * horses[index][1] / 10;
							if (bossPhasesC[4] > 99999999)
								bossPhasesC[4] = 99999999;
							// bossPhasesC[2] keeps the highest odds ever won.
							if (bossPhasesC[2] < horses[index][1])
								bossPhasesC[2] = horses[index][1];
							// 的中ジェリーだけに賭けていた場合のみ連勝を数える
							if ((bets[((index + 1) % 5)] == 0) && (bets[((index + 2) % 5)] == 0)
									&& (bets[((index + 3) % 5)] == 0) && (bets[((index + 4) % 5)] == 0)) {
								// bossPhasesC[11] keeps the best streak; scene 55 plays on every
								// win from the fifth on while eventFlags2[55] stays 1.
								streak++;
								if (streak > bossPhasesC[11])
									bossPhasesC[11] = streak;
								if ((this.eventFlags2[55] == 1) && (streak >= 5))
									playScene(55);
							} else {
								streak = 0;
							}
							// The coin cap is applied only after the payout has been added.
							if (this.coinCount > 99999999)
								this.coinCount = 99999999;
						} else {
							playSound(4);
							waitForKey();

							// bossPhasesC[1] counts lost races, capped at 9999, and any loss ends
							// the streak.
							this.bossPhasesC[1] += 1;
							streak = 0;
							if (this.bossPhasesC[1] > 9999)
								this.bossPhasesC[1] = 9999;
						}
						// The race program cycles 0–9, with 9 going back to 0, and generateOdds
						// reads it, so the next field is built for the new program.
						this.bossLimit += 1;
						bossLimit %= 10;
						for (int i = 0; i < 5; i++) {
							bets[i] = 0;
						}
						generateOdds();
					}
				}

			}
			// Input not handled above is dropped, so one touch is never acted on across two
			// passes.
			this.pendingAction = -1;

			// Runner rows sit at y = 65 + 40·row, so the quit and start labels at 345 and 385 line
			// up with rows 7 and 8.
			drawBox(this.screenCanvas, 0, 10, this.autoAdvance);
			setPaintColor(this.textPaint, 255, 255, 255);
			for (int i = 0; i < 5; i++) {
				drawTextAligned(this.screenCanvas, (i + 1) + "." + getItemName2(horses[i][0]), 15, i * 40 + 65, 0);
				for (int j = 0; j < 6; j++) {
					drawTextAligned(this.screenCanvas, rankMarks[i].toCharArray()[j] + "", j * 18 + 221, i * 40 + 65,
							2);
				}

				drawTextAligned(this.screenCanvas, horses[i][1] / 10 + "." + horses[i][1] % 10 + "倍", 400,
						i * 40 + 65, 1);
				drawTextAligned(this.screenCanvas, bets[i] + "枚", 465, i * 40 + 65, 1);
			}
			drawTextAligned(this.screenCanvas, "レースを終了する", 15, 345, 0);
			drawTextAligned(this.screenCanvas, "レースを開始する", 15, 385, 0);
			setPaintColor(this.textPaint, 255, 255, 128);
			// The program number is shown as 1R–10R.
			drawTextAligned(this.screenCanvas, "レースプログラム:" + (this.bossLimit + 1) + "R/" + this.raceNames[this.bossLimit], 15,
					425, 0);
			drawBottomBar(this.screenCanvas);
			// The coin count shown excludes coins already staked in this round.
			drawMessageLines(
					"gジェリーコイン:"
							+ padWithSpaces(4, this.coinCount - bets[0] - bets[1] - bets[2] - bets[3] - bets[4])
							+ "枚",
					0);
			drawMessageLines("nＢＥＴするジェリーを選んでください。", 1);
			// The streak lines appear only once eventFlags2[55] is positive.
			if (this.eventFlags2[55] > 0) {

				drawMessageLines("n連勝記録:" + streak + "連勝/#g最高" + this.bossPhasesC[11] + "連勝", 3);
				drawMessageLines("n※２匹以上に賭けると連勝は止まります", 4);
			}
			drawShortcuts(this.screenCanvas);
			postFrame(this.mainCanvas);

			// The 30 ms sleep sets the pace of the polling loop.
			try {
				Thread.sleep(30L);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Marks the entry with level 80 and amount -1, then writes kind 0 when randomInt(100) is below
	 * 80 and kind 1 otherwise into customerKinds. Through day 20 the slot is 3–10 days ahead and
	 * on days 21–25 it is 3–5 days ahead. After day 25 it is always slot 29. If randomBetween
	 * includes its upper bound, day 20 + 10 − 1 and day 25 + 5 − 1 both give 29, the same last
	 * slot.
	 */
	public void initRaceEntry(int paramInt) {
		this.bonusLevels[paramInt] = 80;
		this.bonusAmounts[paramInt] = -1;
		int i;
		if (randomInt(100) < 80) {
			i = 0;
		} else
			i = 1;
		int j;
		if (dayIndex <= 20) {
			j = randomBetween(3, 10);
		} else if (dayIndex <= 25) {
			j = randomBetween(3, 5);
		} else
			j = 0;
		if (dayIndex <= 25) {
			customerKinds[(j + this.dayIndex - 1)] = i;
		} else
			customerKinds[29] = i;
	}

	/**
	 * Column 1 is used as a win counter before it is turned into odds, so the reset is needed
	 * before counting.
	 */
	public void generateOdds() {
		for (int i = 0; i < 5; i++) {
			horses[i][0] = 0;
			horses[i][1] = 0;
			horses[i][2] = 0;
			rankMarks[i] = "";
		}
		for (int i = 0; i < 5; i++) {
			// A drawn ID that matches an earlier runner is set back to 0 and drawn again; the loop
			// also stops if running turns false.
			while (running && horses[i][0] <= 0) {
				System.out.println("ACMEGAMES");
				// Lower program numbers draw from higher ID ranges; programs 8 and 9 draw from
				// 1–50 and 1–15.
				if (bossLimit < 2)
					horses[i][0] = randomBetween(34, 50);
				else if (bossLimit < 5)
					horses[i][0] = randomBetween(21, 33);
				else if (bossLimit < 8)
					horses[i][0] = randomBetween(13, 33);
				else if (bossLimit == 8) {
					horses[i][0] = randomBetween(1, 50);
				} else if (bossLimit == 9)
					horses[i][0] = randomBetween(1, 15);
				// 同じジェリーは重複して出走させない
				for (int j = 0; j < i; j++) {
					if (horses[j][0] == horses[i][0])
						horses[i][0] = 0;
				}
			}
			int index = randomInt(100);
			if (index <= 10) {
				horses[i][2] = 0;
			} else if (index <= 35) {
				horses[i][2] = 0;
			} else if (index <= 70) {
				horses[i][2] = 0;
			} else if (index <= 90) {
				horses[i][2] = 0;
			} else if (index <= 99)
				horses[i][2] = 0;
		}
		// Each runner's weight is table column 1 for its ID, and total is their sum.
		int total = 0;
		for (int i = 0; i < 5; i++)
			total += getTableValue(horses[i][0], 1);
		// 100回の抽選で各ジェリーの当選回数を数え、オッズに換算する
		for (int i = 0; i < 100; i++) {
			// Each draw falls into one runner's stretch of the cumulative weights; for runner 3
			// the bound total minus runner 4's weight equals the first four weights added
			// together.
			int j = randomInt(total);
			if (j < getTableValue(horses[0][0], 1)) {
				horses[0][1] += 1;
			} else if (j < getTableValue(horses[0][0], 1) + getTableValue(horses[1][0], 1)) {
				horses[1][1] += 1;
			} else if (j < getTableValue(horses[0][0], 1) + getTableValue(horses[1][0], 1)
					+ getTableValue(horses[2][0], 1)) {
				horses[2][1] += 1;
			} else if (j < total - getTableValue(horses[4][0], 1)) {
				horses[3][1] += 1;
			} else if (j < total) {
				horses[4][1] += 1;
			}
		}
		// Odds×10 come from the win count in integer steps. For 25 wins, 1000/25 = 40, times 10
		// gives 400, and 400/13 gives 30, shown as 3.0倍. For 100 wins the result is 7, raised to
		// 11. For 0 wins it is 999.
		for (int i = 0; i < 5; i++) {
			if (horses[i][1] != 0)
				horses[i][1] = (1000 / horses[i][1] * 10 / 13);
			else
				horses[i][1] = 999;
			if (horses[i][1] < 11)
				horses[i][1] = 11;
			if (horses[i][1] >= 1000)
				horses[i][1] = 999;
		}
		// Six ranking passes each add one mark per runner: passes 1–5 sort an index array in
		// descending order of table columns 1–5, and pass 6 sorts by column 2 of horses.
		int[] arrayOfInt = new int[5];
		for (int i = 1; i <= 6; i++) {
			for (int j = 0; j < 5; j++)
				arrayOfInt[j] = j;
			for (int j = 0; j < 4; j++)
				for (int k = j + 1; k < 5; k++)
					if (i <= 5) {
						if (getTableValue(horses[arrayOfInt[j]][0], i) < getTableValue(horses[arrayOfInt[k]][0], i)) {
							int m = arrayOfInt[j];
							arrayOfInt[j] = arrayOfInt[k];
							arrayOfInt[k] = m;
						}
					} else if ((i == 6) && (horses[arrayOfInt[j]][2] < horses[arrayOfInt[k]][2])) {
						int m = arrayOfInt[j];
						arrayOfInt[j] = arrayOfInt[k];
						arrayOfInt[k] = m;
					}
			// Per pass the top three runners get ◎, ○ and △, and the bottom two get statusText.
			rankMarks[arrayOfInt[0]] += "◎";
			rankMarks[arrayOfInt[1]] += "○";
			rankMarks[arrayOfInt[2]] += "△";
			rankMarks[arrayOfInt[3]] += statusText;
			rankMarks[arrayOfInt[4]] += statusText;
		}
	}

	/**
	 * The payout is 500 plus twice the parsed cell, e.g. a cell value of 150 gives 800. It is
	 * added to money and to slot 5 of both bonusValues and expenseTotals, and it also adds 10
	 * bonus points.
	 */
	public void setPayout(int paramInt) {
		int i = 500 + parseCell(slotTable[paramInt][0], 29) * 2;
		bonusAmounts[paramInt] = i;
		bonusLevels[paramInt] = 100;
		money += i;
		bonusValues[5] += i;
		int[] arrayOfInt = expenseTotals;
		arrayOfInt[5] += i;
		bonusPoints += 10;
	}

	public void runShop2() {
		int i = 0;
		// Open only from 1260 to 1380 minutes inclusive (21:00–23:00); otherwise it returns to the
		// parent screen, e.g. screenMode 53 becomes mode 5 with row 3 selected.
		if ((this.clockMinutes < 1260) || (this.clockMinutes > 1380)) {
			drawBottomBar(this.screenCanvas);
			drawMessageLines("n営業時間は#g２１時#nから#g２３時#nみたいね…", 0);
			drawMessageLines("nまた今度来ましょ。", 1);
			postFrame(this.mainCanvas);
			waitForKey();
			this.selectedIndex = (this.screenMode % 10);
			this.screenMode /= 10;
		} else {
			// Shortcut 5 is turned into pendingAction 1 so it takes the normal leave path below.
			if ((this.pendingAction == 5) && (getShortcutTouched() == 5)) {
				this.pendingAction = -1;
				i = 1;
			}
			if (i != 0)
				pendingAction = 1;
			// Leaving adds the time spent here to the clock, capped at 1439.
			if (pendingAction == 1) {
				selectedIndex = (screenMode % 10);
				screenMode /= 10;
				drawFrame(screenCanvas);
				clockMinutes += pendingMinutes;
				if (clockMinutes >= 1440)
					clockMinutes = 1439;
				drawClock(screenCanvas);
				postFrame(this.mainCanvas);
				pendingAction = -1;
			} else if ((pendingAction == 5) && (getShortcutTouched() >= 0) && (getShortcutTouched() <= 3)) {
				selectedRow = -1;
				subIndex = 0;
				screenMode = 2;
				clockMinutes += pendingMinutes;
				if (clockMinutes >= 1440)
					clockMinutes = 1439;
				pendingMinutes = 0;
				lastShortcut = getShortcutTouched();
				pendingAction = -1;
				drawScene(screenCanvas);
			} else {
				// A tap on the selected row confirms it; any other row only moves the cursor
				// unless autoAdvance is 1.
				if ((pendingAction == 5) && (getTouchedRow(0, 2) >= 0)) {
					if ((pendingAction == 5) && (getTouchedRow(0, 2) >= 0)) {
						if (selectedIndex == getTouchedRow(0, 2)) {
							pendingAction = 10;
						} else {
							selectedIndex = getTouchedRow(0, 2);
							pendingAction = -1;
							if (this.autoAdvance == 1)
								pendingAction = 10;
						}
					}
				} else if ((pendingAction == 5) && (getMenuTouched() >= 0)) {
					screenMode /= 100;
					clockMinutes += pendingMinutes;
					if (clockMinutes >= 1440)
						clockMinutes = 1439;
					pendingMinutes = 0;
					drawFrame(screenCanvas);
					drawScene(screenCanvas);
					postFrame(this.mainCanvas);
					finishGame();
					return;
				}
				// Cancel goes to screen mode 10 and settles the time like the other exits.
				if ((pendingAction == 5) && (isCancelTouched())) {
					this.subIndex = -1;
					this.lastShortcut = 0;
					this.selectedRow = 0;
					this.screenMode = 10;
					this.clockMinutes += pendingMinutes;
					if (clockMinutes >= 1440)
						clockMinutes = 1439;
					pendingMinutes = 0;
					drawScene(screenCanvas);
					pendingAction = -1;
				} else {
					// Only two courses exist, so swipes hold the cursor to 0–1.
					if (this.swipeDelta <= -20) {
						pendingAction = -1;
						selectedIndex -= 1;
						if (this.selectedIndex < 0)
							this.selectedIndex = 0;
						this.swipeDelta = 0;
						this.swipeAccum = 0;
					} else if (this.swipeDelta >= 20) {
						pendingAction = -1;
						selectedIndex += 1;
						if (this.selectedIndex > 1)
							this.selectedIndex = 1;
						this.swipeDelta = 0;
						this.swipeAccum = 0;
					} else if ((pendingAction == 6) || (pendingAction == 10)) {
						pendingAction = -1;
						// Course A is offered while item 635's stock is below 100; the price may
						// be paid from money and baseBonus together.
						if ((this.selectedIndex == 0) && (itemStock[635] < 100)) {
							if (money + baseBonus >= 1900000000) {
								drawFace(screenCanvas, 90);
								drawBottomBar(screenCanvas);
								drawMessageLines("nこのコースで本当にいいのか？", 0);
								postFrame(this.mainCanvas);
								if (askYesNo(3, true)) {
									// baseBonus is used up first and money covers the rest: money
									// 1,500,000,000 with baseBonus 500,000,000 leaves money at
									// 1,100,000,000 and baseBonus at 0.
									money -= 1900000000 - baseBonus;
									baseBonus = 0;
									// Raising the stock to at least 100 hides course A afterwards,
									// and addStock then adds the item itself.
									if (itemStock[635] < 100)
										itemStock[635] = 100;
									addStock(635, 1);
									drawFace(screenCanvas, 90);
									drawBottomBar(screenCanvas);
									drawMessageLines("nうむ。それではお前に", 0);
									drawMessageLines("y" + getItemName3(635) + "#nを#g１個#n譲ってやろう。", 1);
									drawMessageLines("n大事に使えよ。", 2);
									postFrame(this.mainCanvas);
									waitForKey();
									// The notice starts only when notifications are on and
									// achievementSeen[4] is still 0.
									if ((notifyEnabled) && (this.achievementSeen[4] == 0))
										startLoadTask(getItemName3(635) + "を手に入れました！");
									drawFace(screenCanvas, 100);
									drawBottomBar(screenCanvas);
								}
							} else {
								drawFace(screenCanvas, 91);
								drawBottomBar(screenCanvas);
								drawMessageLines("nお前、購入できる条件を満たしていないぞ。", 0);
								drawMessageLines("n出直してこい。", 1);
								postFrame(this.mainCanvas);
								waitForKey();
								drawFace(screenCanvas, 101);
								drawBottomBar(screenCanvas);
								drawMessageLines("n……", 0);
								postFrame(this.mainCanvas);
								waitForKey();
								drawFace(screenCanvas, 100);
								drawBottomBar(screenCanvas);
							}
						} else if ((this.selectedIndex == 1) && (itemStock[636] < 100))
							if ((dayCount2 >= 980) && (cash >= 9800)) {
								drawFace(screenCanvas, 90);
								drawBottomBar(screenCanvas);
								drawMessageLines("nこのコースで本当にいいのか？", 0);
								postFrame(this.mainCanvas);
								if (askYesNo(3, true)) {
									cash -= 9800;
									dayCount2 -= 980;
									if (itemStock[636] < 100)
										itemStock[636] = 100;
									addStock(636, 1);
									drawFace(screenCanvas, 90);
									drawBottomBar(screenCanvas);
									drawMessageLines("nうむ。それではお前に", 0);
									drawMessageLines("y" + getItemName3(636) + "#nを#g１個#n譲ってやろう。", 1);
									drawMessageLines("n大事に使えよ。", 2);
									postFrame(this.mainCanvas);
									waitForKey();
									drawFace(screenCanvas, 100);
									drawBottomBar(screenCanvas);
									if ((notifyEnabled) && (this.achievementSeen[4] == 0))
										startLoadTask(getItemName3(636) + "を手に入れました！");
								}
							} else {
								drawFace(screenCanvas, 91);
								drawBottomBar(screenCanvas);
								drawMessageLines("nお前、購入できる条件を満たしていないぞ。", 0);
								drawMessageLines("n出直してこい。", 1);
								postFrame(this.mainCanvas);
								waitForKey();
								drawFace(screenCanvas, 101);
								drawBottomBar(screenCanvas);
								drawMessageLines("n……", 0);
								postFrame(this.mainCanvas);
								waitForKey();
								drawFace(screenCanvas, 100);
								drawBottomBar(screenCanvas);
							}
					}
					// The course lines are redrawn each pass, and a course disappears once its
					// item's stock reaches 100.
					drawBox(screenCanvas, 0, 10, autoAdvance);
					setPaintColor(textPaint, 255, 255, 255);
					if (itemStock[635] < 100)
						drawTextAligned(screenCanvas, "レア商品Ａコース:所持金+預金が19億￡", 15, 65, 0);
					if (itemStock[636] < 100)
						drawTextAligned(screenCanvas, "レア商品Ｂコース:ＭＢ980Ｐ+ＧＰ9800Ｐ", 15, 105, 0);
					drawFace(screenCanvas, 100);
					drawBottomBar(screenCanvas);
					drawShortcuts(screenCanvas);
				}
			}
		}
	}

}
