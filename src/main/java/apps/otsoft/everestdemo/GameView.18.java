/*
 * Runs the game screen's result resolution and input loops on an Android SurfaceView. finishExam
 * and runTournament score the cards in their slots against a threshold, pay one kind of reward on
 * success and then clear their state so a result is applied only once. payTax charges 20% of last
 * month's profit. runMenuLoop, runInventoryLoop and runShelfSelect poll acWait and swipe every 30
 * ms, consume a touch by setting acWait to -1, redraw into screenCanvas and show the frame with
 * postFrame. Result dialogs and key waits happen only while flag[1] is 0.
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
 * The loops below only read and reset swipe and acWait, so they depend on those fields changing
 * between their polls.
 */
public class GameView extends SurfaceView implements MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener,
		GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable 
{
	Canvas mainCanvas;

	// ジェスチャー関係
	private int swipeMove = 0;
	// スワイプ量
	private int swipe = 0;
	// 待ち受けアクション(-1 で待ち受けなし)
	private int acWait = -1;

	int[] item4 = new int[8];

	String moneyPrefix = "";

	// 画面モード
	public int mode = 0;

	int selectedRow;

	int subIndex;

	int selectedIndex;

	int canResume;

	int[] availableSlots;

	int[] itemCounts2;

	int playerLevel;

	int dayCount2;

	int cash;

	int coinCount;

	int landArea;

	int money;

	int dayCount;

	int[] rewardTable;

	/**
	 * Indexed by the target passed to runInventoryLoop; a value above 0 shows item detail, and 0
	 * marks the entry as discarded.
	 */
	int[] cardStock3;

	int[] eventCounts;

	int[] autoRestock;

	int[] builtFlags;

	/**
	 * Number of shelves that can be chosen when runShelfSelect is called with sel 0.
	 */
	int activeCount;

	int lastShortcut;

	int[] currentDraws;

	int[] bonusValues;

	/**
	 * Slot 4 here and in expenseTotals gets each tax payment.
	 */
	int[] dailyIncome;

	int[] expenseTotals;

	/**
	 * Slot 0 is the base that payTax charges tax on.
	 */
	int[] lastMonthProfits;

	/**
	 * One entry per menu row; only rows above 0 are drawn and can be confirmed.
	 */
	int[] gearLevel;

	/**
	 * Win tally for each tournament index, capped at 999.
	 */
	int[] bossRewards;

	/**
	 * Holds 10 plus the tournament index while a result is pending; runTournament subtracts 10 and
	 * then resets it to 0.
	 */
	int bonusTurns;

	int battleRound;

	/**
	 * Up to three card values entered for a tournament; 0 means an empty slot.
	 */
	int[] endingA;

	/**
	 * Win count for each tournament index from 0 to 7, capped at 99; it chooses the pass
	 * threshold.
	 */
	int[] endingB;

	int[] challengeCards;

	/**
	 * [0] is the exam type from 1 to 5 and [1] is the level from 0 to 5; it also picks the
	 * rewardMatrix row.
	 */
	int[] battleSetup;

	int[][] rewardMatrix;

	int soujun;

	/**
	 * flag[1] set to a nonzero value skips the result dialogs and key waits, so results apply
	 * without pausing.
	 */
	int[] flag;

	/**
	 * When this is 1, a single tap on a new row both selects it and confirms it.
	 */
	int autoAdvance;

	boolean running;

	public EveRestADemo game;

	Bitmap bufferBitmap;

	Canvas screenCanvas;

	Canvas bufferCanvas;

	Random random;

	Paint textPaint;

	Paint fillPaint;

	Paint linePaint;

	GestureDetector gestureDetector;

	SurfaceHolder surfaceHolder;

	/**
	 * Applies the pending exam and then always clears battleSetup, battleRound and challengeCards,
	 * so the same exam cannot pay out twice.
	 */
	public void finishExam() {
		// 1魔物討伐 2料理指南 3講演会 4撮影会 5税金計算
		String title = null;
		String cure = null;
		String item = null;
		// 判定に使う能力の列
		int a1 = 0; int a2 = 0;
		if (battleSetup[0] == 1){
			title = "魔物討伐"; cure = "ＧＰ"; item = "Ｐ";
			a1 = 25; a2 = 28;
		} else if (battleSetup[0] == 2){
			title = "料理指南"; cure = "ＧＰ"; item = "Ｐ";
			a1 = 23; a2 = 27;
		} else if (battleSetup[0] == 3){
			title = "講演会"; cure = "土地"; item = moneyPrefix;
			a1 = 24; a2 = 22;
		} else if (battleSetup[0] == 4){
			title = "撮影会"; cure = "賞金"; item = "￡";
			a1 = 21; a2 = 28;
		} else if (battleSetup[0] == 5){
			title = "税金計算"; cure = "マナＢ"; item = "Ｐ";
			a1 = 26; a2 = 27;
		}
		// スキルレベル基準
		int total = 0;
		// Empty slots add nothing. Example: one card whose columns read 5 and 4 scores 5*2+4 = 14.
		for(int i = 0; i < 3; i++){
			if(challengeCards[i] > 0){
				total += (parseCell(challengeCards[i],a1)*2 + parseCell(challengeCards[i],a2));
			}
		}
		// A score of 14 fails level 0, which needs 15; adding a second card that scores 6 makes
		// 20, which passes level 1 (19).
		int criteria = 0;
		if (battleSetup[1] == 0) criteria = 15;
		else if (battleSetup[1] == 1) criteria = 19;
		else if (battleSetup[1] == 2) criteria = 23;
		else if (battleSetup[1] == 3) criteria = 27;
		else if (battleSetup[1] == 4) criteria = 30;
		else if (battleSetup[1] == 5) criteria = 33;
		int bonus = 0;
		if (flag[1] == 0) {
			drawFace(screenCanvas, 100);
			drawBottomBar(screenCanvas);
			drawMessageLines("n先日行った#g"+title+"#nの結果が", 0);
			drawMessageLines("n届いているわね。", 1);
			drawMessageLines("nえ～っと、結果は…", 2);
			postFrame(mainCanvas);
			waitForKey();
		}
		// 成功だった場合
		if ((total >= criteria) && randomInt(100) >= 25) {
			// Types 1 and 2 pay column 1 into cash, type 3 pays column 2 into landArea, type 4
			// pays column 0 into money, and type 5 pays column 3 into dayCount2.
			if (battleSetup[0] == 1){
				bonus = rewardMatrix[battleSetup[1]][1];
				cash += bonus;
			} else if (battleSetup[0] == 2){
				bonus = rewardMatrix[battleSetup[1]][1];
				cash += bonus;
			} else if (battleSetup[0] == 3){
				bonus = rewardMatrix[battleSetup[1]][2];
				landArea += bonus;
			} else if (battleSetup[0] == 4){
				bonus = rewardMatrix[battleSetup[1]][0];
				money += bonus;
			} else if (battleSetup[0] == 5){
				bonus = rewardMatrix[battleSetup[1]][3];
				dayCount2 += bonus;
			}
			if(landArea > 9999) landArea = 9999;
			if (flag[1] == 0) {
				drawFace(screenCanvas, 102);
				drawBottomBar(screenCanvas);
				playSound(5);
				drawMessageLines("n任務達成したわよっ。", 0);
				drawMessageLines("n景品として#g"+cure+"#nを#g"+bonus+"#n"+item+"手に入れたわ。", 1);
				postFrame(mainCanvas);
				waitForKey();
			}
			drawFace(screenCanvas, 100);
			drawBottomBar(screenCanvas);
		} else {
			if (flag[1] == 0) {
				drawFace(screenCanvas, 104);
				drawBottomBar(screenCanvas);
				drawMessageLines("n残念ながら、成功しなかったみたい…", 0);
				drawMessageLines("nこの次は頑張りましょう…", 1);
				postFrame(mainCanvas);
				waitForKey();
			}
			drawFace(screenCanvas, 100);
			drawBottomBar(screenCanvas);
		}
		// The reset runs on both outcomes and whether or not the dialogs were shown.
		battleSetup[0] = 0;
		battleSetup[1] = 0;
		battleRound = 0;
		challengeCards[0] = 0;
		challengeCards[1] = 0;
		challengeCards[2] = 0;
	}

	public void payTax(){
		if (flag[1] == 0) {
			drawFace(screenCanvas, 100);
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日は税金支払い日ね。", 0);
			drawMessageLines("n税金は先月の純利益の２０％よ。", 1);
		}
		// 純利益が少ない月は税金なし
		if (lastMonthProfits[0] < 1000) {
			if (flag[1] == 0) {
				drawMessageLines("nだけど先月の純利益が少ないから税金を支", 2);
				drawMessageLines("n払う必要はないわね。", 3);
				postFrame(mainCanvas);
				waitForKey();
			}
		} else {
			// Integer division rounds down: a profit of 4500 gives 900, and 1234 gives 2468/10 =
			// 246.
			int total = lastMonthProfits[0] * 2 / 10;
			money -= total;
			dailyIncome[4] += total;
			expenseTotals[4] += total;
			clearScreen(screenCanvas);
			if (flag[1] == 0) {
				drawMessageLines("n今月の税金は#g"+total+"￡#nね。", 2);
				postFrame(mainCanvas);
				waitForKey();
			}
		}
	}

	/**
	 * Resolves the tournament whose index is bonusTurns minus 10, so 10 gives index 0 and 17 gives
	 * index 7. Each win raises the next threshold, and bigger thresholds pay bigger rewards.
	 */
	public void runTournament() {
		int bonus = 20;
		int target = bonusTurns - 10;
		// スキルレベル基準
		int criteria = 14;
		String title = null;
		String prize = null;
		// 判定に使う能力の列
		int a1 = 0; int a2 = 0;
		if (target == 0){
			title = "動物大会・鶏部門";
			prize = "鶏の紋章";
			a1 = 2; a2 = 21;
		} else if (target == 1){
			title = "動物大会・牛部門";
			prize = "牛の紋章";
			a1 = 3; a2 = 21;
		} else if (target == 2){
			title = "動物大会・羊部門";
			prize = "羊の紋章";
			a1 = 4; a2 = 21;
		} else if (target == 3){
			title = "剣術大会";
			prize = "武の紋章";
			a1 = 25; a2 = 28;
		} else if (target == 4){
			title = "料理大会";
			prize = "理の紋章";
			a1 = 23; a2 = 27;
		} else if (target == 5){
			title = "弁論大会";
			prize = "論の紋章";
			a1 = 24; a2 = 22;
		} else if (target == 6){
			title = "魅了大会";
			prize = "魅の紋章";
			a1 = 21; a2 = 28;
		} else if (target == 7){
			title = "算術大会";
			prize = "算の紋章";
			a1 = 26; a2 = 27;
		}
		// Scored the same way as in finishExam: twice the first column plus the second, over up to
		// three filled slots.
		int total = 0;
		for(int i = 0; i < 3; i++){
			if(endingA[i] > 0){
				total += (parseCell(endingA[i],a1)*2 + parseCell(endingA[i],a2));
			}
		}
		// 優勝回数に応じて基準が上がる
		if (endingB[target] == 0) criteria = 14;
		else if (endingB[target] == 1) criteria = 16;
		else if (endingB[target] == 2) criteria = 18;
		else if (endingB[target] == 3) criteria = 20;
		else if (endingB[target] == 4) criteria = 24;
		else if (endingB[target] == 5) criteria = 28;
		else if (endingB[target] == 6) criteria = 30;
		else if (endingB[target] == 7) criteria = 31;
		else if (endingB[target] == 8) criteria = 32;
		else if (endingB[target] >= 9) criteria = 33;
		if (flag[1] == 0) {
			drawBottomBar(screenCanvas);
			drawMessageLines("n先日行われた#g"+title+"#nの結果が", 0);
			drawMessageLines("n届いているわね。", 1);
			drawMessageLines("nえ～っと、結果は…", 2);
			postFrame(mainCanvas);
			waitForKey();
		}
		// 成功だった場合
		if (total >= criteria) {
			// The reward tiers below use the criteria worked out from the win count before this
			// win.
			endingB[target]++;
			if (endingB[target] > 99)
				endingB[target] = 99;
			bossRewards[target]++;
			if (bossRewards[target] > 999)
				bossRewards[target] = 999;
			drawFace(screenCanvas, 102);
			if (flag[1] == 0) {
				playSound(5);
			}
			drawBottomBar(screenCanvas);
			drawMessageLines("n見事優勝したわよっ。", 0);
			drawMessageLines("n景品として#g"+prize+"#nと", 1);
			// 動物
			if(target >= 0 && target <= 2){
				int treasure;
				if (randomInt(2) == 0){
					treasure = getSioTreasure();
				} else {
					treasure = getYayoiTreasure();
				}
				addStock(treasure, 20);
				drawMessageLines("g"+getItemName3(treasure)+"#nを#g20#n個手に入れたわ。", 2);
			} else if (target == 3){
				int krank;
				// krank is 1 for thresholds up to 24 and 2 for thresholds from 25 to 35.
				if (criteria < 25) {
					krank = 1;
				} else if (criteria < 36) {
					krank = 2;
				} else {
					krank = 3;
				}
				dayCount2 += krank;
				drawMessageLines("gマナボーナス#nを#g"+krank+"#nＰ手に入れたわ。", 2);
			// 料理
			} else if (target == 4){
				// bonus starts at 20 and drops to 10 when the threshold is under 25.
				if (criteria < 25) {
					bonus = 10;
				} else if (criteria < 36) {
					// 20 のまま
				} else {
					bonus = 30;
				}
				cash += bonus;
				drawMessageLines("gギルドポイント#nを#g"+bonus+"#nＰ手に入れたわ。", 2);
			} else if (target == 5){
				if(criteria < 31){
					bonus = 5;
				} else {
					bonus = 10;
				}
				landArea += bonus;
				if(landArea > 9999) landArea = 9999;
				drawMessageLines("g土地#nを#g"+bonus+"#n"+moneyPrefix+"手に入れたわ。", 2);
			} else if (target == 6){
				// Example: 3 past wins give a threshold of 20, which falls in the under-24 tier
				// and pays 40 coins.
				if(criteria < 16){
					bonus = 10;
				} else if(criteria < 18){
					// 20 のまま
				} else if(criteria < 20){
					bonus = 30;
				} else if(criteria < 24){
					bonus = 40;
				} else if(criteria < 28){
					bonus = 50;
				} else if(criteria < 32){
					bonus = 70;
				} else if(criteria < 34){
					bonus = 100;
				} else if(criteria < 36){
					bonus = 150;
				} else {
					bonus = 200;
				}
				coinCount += bonus;
				if(coinCount > 99999999) coinCount = 99999999;
				drawMessageLines("gコイン#nを#g"+bonus+"#n枚手に入れたわ。", 2);
			} else if (target == 7){
				// Same tiers as the coin reward, paid as money; 0 past wins give a threshold of 14
				// and pay 1000.
				if(criteria < 16){
					bonus = 1000;
				} else if(criteria < 18){
					bonus = 2000;
				} else if(criteria < 20){
					bonus = 3000;
				} else if(criteria < 24){
					bonus = 4000;
				} else if(criteria < 28){
					bonus = 5000;
				} else if(criteria < 32){
					bonus = 7000;
				} else if(criteria < 34){
					bonus = 10000;
				} else if(criteria < 36){
					bonus = 15000;
				} else {
					bonus = 20000;
				}
				money += bonus;
				drawMessageLines("g賞金#nを#g"+bonus+"#n￡手に入れたわ。", 2);
			}
			if (flag[1] == 0) {
				postFrame(mainCanvas);
				waitForKey();
			}
			drawFace(screenCanvas, 100);
			drawBottomBar(screenCanvas);
		} else {
			if (flag[1] == 0) {
				drawFace(screenCanvas, 104);
				drawBottomBar(screenCanvas);
				drawMessageLines("n残念ながら、優勝できなかったみたい…", 0);
				drawMessageLines("nこの次は頑張りましょう…", 1);
				postFrame(mainCanvas);
				waitForKey();
			}
			drawFace(screenCanvas, 100);
			drawBottomBar(screenCanvas);
		}
		// Cleared on both outcomes so each tournament is resolved only once.
		bonusTurns = 0;
		// クリア
		endingA[0] = 0;
		endingA[1] = 0;
		endingA[2] = 0;
	}

	/**
	 * Polls the ten-row menu; taps and swipes keep selectedIndex in 0 to 9, and confirming a row
	 * whose gearLevel is above 0 calls setAdvToShop.
	 */
	public void runMenuLoop() {
		selectedIndex = 0;
		while (running) {
			System.out.println("OTSOFT");
			// && binds tighter than ||, so acWait 1 leaves at once with row 1 selected, while
			// acWait 5 also needs shortcut 5 to be touched.
			if (acWait == 5 && getShortcutTouched() == 5 || acWait == 1) {
				selectedIndex = 1;
				drawFrame(screenCanvas);
				postFrame(mainCanvas);
				acWait = -1;
				break;
			}
			// 場所を直接選んだ時。
			if (acWait == 5 && getShortcutTouched() >= 0
					&& getShortcutTouched() <= 3) {
				selectedRow = -1;
				subIndex = 0;
				mode = 2;
				lastShortcut = getShortcutTouched();
				acWait = -1;
				drawScene(screenCanvas);
				break;
			}
			// Tapping the row that is already selected sets acWait to 10, which the else branch
			// below treats as a confirm in this same pass.
			if (acWait == 5 && getTouchedRow(0, 10) >= 0) {
				if (selectedIndex == getTouchedRow(0, 10)) {
					acWait = 10;
				} else {
					selectedIndex = getTouchedRow(0, 10);
					acWait = -1;
					if (autoAdvance == 1) {
						acWait = 10;
					}
				}
			} else if (acWait == 5 && getMenuTouched() >= 0) {
				// This path returns after finishGame instead of breaking out of the loop.
				mode = 1;
				drawFrame(screenCanvas);
				drawScene(screenCanvas);
				postFrame(mainCanvas);
				finishGame();
				return;
			}
			if (acWait == 5 && isCancelTouched()) {
				subIndex = -1;
				lastShortcut = 0;
				selectedRow = 0;
				mode = 10;
				drawScene(screenCanvas);
				acWait = -1;
				break;
			}
			// Zeroing both counters makes one swipe move the selection by only one row.
			if (this.swipe <= -20) {
				selectedIndex--;
				if (selectedIndex < 0)
					selectedIndex = 0;
				this.swipe = 0;
				this.swipeMove = 0;
			} else if (this.swipe >= 20) {
				selectedIndex++;
				if (selectedIndex > 9)
					selectedIndex = 9;
				this.swipe = 0;
				this.swipeMove = 0;
			} else {
				// 詳細画面に飛ぶ(タッチ2回目)
				if (acWait == 6 || acWait == 10) {
					acWait = -1;
					if (gearLevel[selectedIndex] > 0) {
						setAdvToShop(selectedIndex);
					}
				}
			}
			// Leaves the loop if any step above set mode to 10, 2 or 1.
			if (mode == 10 || mode == 2 || mode == 1) {
				break;
			}
			// Drops any touch not used above so it is not handled again on the next frame.
			acWait = -1;
			drawBox(screenCanvas, 0, 10, autoAdvance);
			setPaintColor(textPaint, 255, 255, 255);
			// Rows are 40 pixels apart starting at y 65, so row 0 sits at 65 and row 9 at 425.
			for (int i = 0; i < 10; i++) {
				if (gearLevel[i] > 0) {
					drawTextAligned(screenCanvas, landmarkNames[i], 15,
							65 + 40 * i, 0);
				}
			}
			drawBottomBar(screenCanvas);
			drawShortcuts(screenCanvas);
			postFrame(mainCanvas);
			// About 30 ms between frames; an interrupted sleep just carries on with the loop.
			try {
				Thread.sleep(30L);
			} catch (Exception e) {
			}
		}
	}

	public void runInventoryLoop(int target) {
		// Starting at 6 and staying within 6 to 7 keeps the selection on the two rows that are
		// drawn.
		selectedIndex = 6;
		soujun = 0;
		while (running) {
			System.out.println("OTSOFT");
			if (acWait == 5 && isOkTouched()) {
				soujun++;
				soujun %= 2;
				acWait = -1;
			} else if (acWait == 5
					&& ( getTouchedRow(1,8) == 6 || 
					getTouchedRow(1,8) == 7 )) {
				if (selectedIndex == getTouchedRow(1,8)) {
					acWait = 10;
				} else {
					selectedIndex = getTouchedRow(1, 8);
					acWait = -1;
					if (autoAdvance == 1) {
						acWait = 10;
					}
				}
			} else if (acWait == 5) {
				drawScene(screenCanvas);
				acWait = -1;
				return;
			}
			if (this.swipe <= -20) {
				selectedIndex--;
				if (selectedIndex < 6) selectedIndex = 6;
			} else if (this.swipe >= 20) {
				selectedIndex++;
				if (selectedIndex > 7)
					selectedIndex = 7;
			} else {
				if (acWait == 5 &&
						getShortcutTouched() == 5){
					drawScene(screenCanvas);
					acWait = -1;
					return;
				}
				if (acWait == 6 || acWait == 10) {
					acWait = -1;
					// 整理
					if (selectedIndex == 6){
						// Row 6 hands control to runMainLoop and returns once it ends.
						runMainLoop();
						drawScene(screenCanvas);
						acWait = -1;
						return;
					}
					// 処分
					if (selectedIndex == 7){
						// Row 7 asks for confirmation; yes zeroes the entry and returns, while no
						// keeps the box open.
						drawBottomBar(screenCanvas);
						drawMessageLines("nこの商品を完全に廃棄する？", 0);
						postFrame(mainCanvas);
						if (askYesNo(2,true)){
							cardStock3[target] = 0;
							drawScene(screenCanvas);
							return;
						}
					}
				}
			}
			acWait = -1;
			drawBox(screenCanvas, 1, 8, autoAdvance);
			setPaintColor(textPaint, 255, 255, 255);
			// y 305 and 345 are 65+40*6 and 65+40*7, which lines the labels up with rows 6 and 7.
			drawTextAligned(screenCanvas, "整理", 245, 305, 0);
			drawTextAligned(screenCanvas, "処分/廃棄", 245, 345, 0);
			drawBottomBar(screenCanvas);
			if(cardStock3[target] > 0) drawItemDetail2(cardStock3[target]);
			drawShortcuts(screenCanvas);
			postFrame(mainCanvas);
			try {
				Thread.sleep(30L);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns the chosen shelf index, or -1 when shortcut 5 cancels or running turns false.
	 */
	public int runShelfSelect(int sel) {
		subIndex = 0;
		while (running) {
			System.out.println("OTSOFT");
			if (acWait == 5 && getShortcutTouched() == 5) {
				drawItemList(screenCanvas, lastShortcut);
				finishGame();
				break;
			// 店舗選択
			} else if (acWait == 5 && getShelfTouched() >= 0) {
				// With sel 0, only shelves below activeCount respond; with sel 1 or 2, any shelf
				// does; other sel values ignore taps.
				if (sel == 0 && getShelfTouched() < activeCount) {
					if (subIndex == getShelfTouched()) {
						acWait = 10;
					} else {
						subIndex = getShelfTouched();
						acWait = -1;
						if (autoAdvance == 1) {
							acWait = 10;
						}
					}
				} else if (sel == 1 || sel == 2) {
					if (subIndex == getShelfTouched()) {
						acWait = 10;
					} else {
						subIndex = getShelfTouched();
						acWait = -1;
						if (autoAdvance == 1) {
							acWait = 10;
						}
					}
				}
			}
			// スワイプによる、移動
			if (this.swipe >= 20) {
				subIndex++;
				if (sel == 0 && subIndex >= activeCount)
					subIndex = activeCount - 1;
				if (subIndex > 11)
					subIndex = 11;
				this.swipe = 0;
				this.swipeMove = 0;
			} else if (this.swipe <= -20) {
				subIndex--;
				if (sel == 0 && subIndex < 0)
					subIndex = 0;
				if (subIndex < 0)
					subIndex = 0;
				this.swipe = 0;
				this.swipeMove = 0;
			} else if (acWait == 6 || acWait == 10) {
				finishGame();
				return subIndex;
			}
			acWait = -1;
			drawItemList(screenCanvas, sel);
			drawBottomBar(screenCanvas);
			drawMessageLines("n※入れ替える商品を選んでください。", 0);
			postFrame(mainCanvas);
			try {
				Thread.sleep(30L);
			} catch (Exception e) {
			}
		}
		return -1;
	}

}
