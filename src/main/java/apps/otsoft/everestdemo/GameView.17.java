/*
 * Runs the end-of-day and start-of-day flow of a shop-management game on a SurfaceView, which also
 * acts as the gesture, surface, media-completion and Runnable handler. processDay is the entry
 * point: it restocks cells, buys replacement stock and pays wages, reports those steps in a
 * message box, then calls showQueuedEvents, the forecast and checkMilestones in a fixed order. All
 * methods share the game-state fields declared below, and flags[] gates what they show: flags[0]
 * the forecast, flags[1] the step-by-step messages, flags[3] help pages, scenes and evaluations.
 * Most messages follow the same sequence: drawBottomBar, drawMessageLines with rising line
 * indexes, postFrame, then waitForKey.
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

public class GameView extends SurfaceView implements MediaPlayer.OnCompletionListener,
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener,
		SurfaceHolder.Callback, Runnable {
	public static final String[] cuisineNames = { "和", "洋", "中" };
	public static final String[] categoryNames = { "主食", "惣菜", "茶菓", "土産",
			"無し" };
	/**
	 * Indexed by the team numbers stored in teamStats[row][14], so it needs one entry per league
	 * team; drawSpecialResults reads four.
	 */
	public static final String[] labelCodes = { "ＩＫ", "ＡＳ", "ＣＢ", "ＦＲ" };
	Canvas mainCanvas;
	/**
	 * Printed between the two teams' column-13 values in each league result line.
	 */
	String phaseCaption = "";
	public int screenMode = 0;
	String[][] messageTable;
	String[][] nameTable;
	int bestRank;
	int totalSales;
	long playTime;
	int reputation;
	int scoreValue;
	int cash;
	int coinCount;
	int landArea;
	int money;
	int rank;
	int countA;
	int[] itemCounts;
	int[] abilityGains;
	int[] baseScores;
	int[] bonusScores;
	int[] innateScores;
	int dayIndex;
	int soundIndex;
	int[] customerKinds;
	int[] temperatures;
	int[] rewardTable;
	int[] shopStock;
	int[] shopPrices;
	int[] shopSales;
	int[] menuLevels;
	int[] menuCounts;
	int[] menuFlags;
	int[] examScores;
	int[] taxRecords;
	int[] tournamentScores;
	int[] collisionB;
	int[] bonusCounts;
	int[] collisionF;
	int battleRound;
	int[] achievementDates;
	int cardSlotWidth;
	int[] keyStates;
	int[] dailyIncome;
	int[] expenseTotals;
	int animalCount;
	int[] arenaDraws;
	int achievementCount;
	/**
	 * processDay reads cellAmounts and cellLimits as 9 by 7 grids, and bigCellQuantities and
	 * cookProgress as 10 by 7 grids.
	 */
	int[][] cellAmounts;
	int[][] cellLimits;
	int[][] bigCellQuantities;
	int[][] cookProgress;
	int[] bossRewards;
	int[][] teamStats;
	int activeEvent;
	int dayCount3;
	int[] bonusProgress;
	int[] playCounts;
	int[] eventFlags2;
	int cursorX;
	int champion;
	int chefCount;
	int[] endingFlags;
	int bonusTurns;
	int[] achievementFlags2;
	int examDay;
	/**
	 * Switches that suppress parts of the daily flow when nonzero: index 0 the forecast, index 1
	 * the messages and key waits, index 3 help pages, scenes and evaluations.
	 */
	int[] flags;
	int clearedItems;
	int autoAdvance;
	public EveRestADemo activity;
	Bitmap background = null;
	Canvas screenCanvas;
	Random random;
	Paint fillPaint, alphaPaint, textPaint, fillPaint2;
	GestureDetector gestureDetector;
	SurfaceHolder surfaceHolder;

	public void processDay() {
		// Captured before any restocking, so that a drop in remaining capacity afterwards shows
		// that stock was added and the restock message should be shown.
		int initialInventory = getRemainingCapacity();
		for (int k = 0; k < 9; k++)
			for (int z = 0; z < 7; z++)
				if (cellAmounts[k][z] > 0 && cellLimits[k][z] > 0)
					distributeItems(k, z);
		for (int k = 0; k < 10; k++)
			for (int z = 0; z < 7; z++)
				if (bigCellQuantities[k][z] > 0 && cookProgress[k][z] > 0)
					buyItem2(k, z);
		// The snapshot is taken after the cell distribution loops, so g1 ends up holding only what
		// the 24 buyItem calls cost. For example, money 5000 before and 4200 after gives g1 = 800.
		int g1 = money;
		for (int j = 0; j < 24; j++)
			buyItem(j, 1);
		// money spent on restocking
		g1 -= money;
		// A positive cardSlotWidth is charged once per day as wages. The same amount is added to
		// slot 6 of both the daily and the running expense records.
		if (cardSlotWidth > 0) {
			money -= cardSlotWidth;
			dailyIncome[6] += cardSlotWidth;
			expenseTotals[6] += cardSlotWidth;
			clearScreen(screenCanvas);
		}
		drawBottomBar(screenCanvas);
		if (flags[1] == 0) {
			int s1 = 0;
			if (initialInventory > getRemainingCapacity()) {
				drawMessageLines("n朝の在庫補充をしたわ。", 0);
				s1 = 1;
			}
			if (cardSlotWidth > 0) {
				drawMessageLines("n今日の仲間の費用と賃金を支払ったわ。", s1);
				s1++;
			}
			if (g1 > 0) {
				drawMessageLines("n補充商品購入費:#y" + g1 + "￡", s1);
				s1++;
			}
			if (cardSlotWidth > 0) {
				drawMessageLines("n賃金と経費　　:#y" + cardSlotWidth + "￡", s1);
				s1++;
			}
			if (s1 > 0) {
				postFrame(mainCanvas);
				waitForKey();
			}
		}
		showQueuedEvents();

		// Ranks 10, 20 and 30 are one-day conditions. Each is reset to 0 here, and its recovery
		// message is shown only when flags[1] is 0.
		if (rank == 10) {
			rank = 0;
			if (flags[1] == 0) {
				drawBottomBar(screenCanvas);
				drawMessageLines("nお店の人気も元に戻ったわね。", 0);
				drawMessageLines("n仕方ないけど、頑張らなきゃ。", 1);
				postFrame(mainCanvas);
				waitForKey();
			}
		} else if (rank == 20) {
			rank = 0;
			if (flags[1] == 0) {
				drawBottomBar(screenCanvas);
				drawMessageLines("nお店の悪い評判も無くなってなんとか信頼", 0);
				drawMessageLines("nを取り戻したわ。これから頑張らなきゃ。", 1);
				postFrame(mainCanvas);
				waitForKey();
			}
		} else if (rank == 30) {
			rank = 0;
			if (flags[1] == 0) {
				drawBottomBar(screenCanvas);
				drawMessageLines("nイヴの病気も回復したみたいね。", 0);
				drawMessageLines("nこれでまともに働けそうだわ。", 1);
				postFrame(mainCanvas);
				waitForKey();
			}
		}
		if (cardSlotWidth > 0 && flags[1] == 0) {
			bonusCounters();
			drawBottomBar(screenCanvas);
			drawMessageLines("n昨日お願いしていた仕事結果は", 0);
			drawMessageLines("nこんな感じよ。", 1);
			postFrame(mainCanvas);
			waitForKey();
		}
		// Cleared after the day's messages so that no event carries over into the next day.
		activeEvent = -1;
		// On day 29 the total score is computed before the scene is redrawn and the milestones are
		// checked.
		if (dayIndex == 29)
			calcTotalScore();
		drawScene(screenCanvas);
		if (flags[0] == 0)
			drawWeatherForecast();
		checkMilestones();
		drawScene(screenCanvas);
	}

	/**
	 * Shows a numbered list of up to ten queued entries. Slots 0 to 9 of collisionF mark whether
	 * an entry is present, and slots 20 to 29 hold an index into collisionB. If collisionB at that
	 * index is 1, a refusal line is drawn at row i instead of the order. The gift message appears
	 * only if at least one entry was accepted and flags[1] is 0. Afterwards all 30 slots are
	 * zeroed, so each batch is shown once.
	 */
	public void showQueuedEvents() {
		if (collisionF[0] > 0) {
			setPaintColor(textPaint, 255, 255, 255);
			drawBox(screenCanvas, 0, 10, autoAdvance);
			int s = 0;
			// Row i is drawn at y = 40*i + 65, so entry 0 sits at 65 and entry 9 at 425.
			for (int i = 0; i < 10; i++) {
				if (collisionF[i] > 0)
					if (collisionB[collisionF[i + 20]] == 1)
						drawTextAligned(screenCanvas, "拒否しました。", 15,
								(40 * i) + 65, 0);
					else {
						drawOrder(i);
						s = 1;
					}
			}
			drawBottomBar(screenCanvas);
			if (s == 1 && flags[1] == 0) {
				drawMessageLines("nプレゼントが届いているわね。", 0);
				drawMessageLines("nありがたく頂いたわ。", 1);
				postFrame(mainCanvas);
				waitForKey();
			}
			for (int i = 0; i < 30; i++)
				collisionF[i] = 0;
			drawScene(screenCanvas);
		}
	}

	/**
	 * Builds the next-day line from the 30-day tables at dayIndex % 30. customerKinds values 0 to
	 * 3 pick the weather word, and any other value adds no word. Every seventh day (dayIndex % 7
	 * == 0) is marked as a holiday. For example, dayIndex 14 gives d = 14, a holiday, and
	 * temperatures[14] as the reading. The face is hidden while the line is drawn and set to 100
	 * after getEventNews.
	 */
	public void drawWeatherForecast() {
		String s = "明日の天気:";
		String s2;
		int d = dayIndex % 30;
		if (customerKinds[d] == 0)
			s = s + "晴れ";
		else if (customerKinds[d] == 1)
			s = s + "曇り";
		else if (customerKinds[d] == 2)
			s = s + "雨";
		else if (customerKinds[d] == 3)
			s = s + "大雨";
		if (dayIndex % 7 == 0)
			s = s + " (休日";
		else
			s = s + " (平日";
		playSound(3);
		s2 = s + temperatures[d] + "℃)";
		drawFace(screenCanvas, -1);
		drawBottomBar(screenCanvas);
		drawMessageLines("n" + s2, 1);
		getEventNews();
		drawFace(screenCanvas, 100);
	}

	/**
	 * Reports one league round as two fixtures. Row 0's column 14 is paired with row 1's, and row
	 * 2's with row 3's; each column-14 value names the team whose stats, points and label are
	 * printed. A team's points are the sum of its columns 1 to 6. Column 12 is padded to three
	 * characters, and the two column-13 values are separated by phaseCaption.
	 */
	public void drawSpecialResults() {
		int i, scores[] = new int[4];
		for (i = 0; i < 4; i++)
			scores[i] = teamStats[i][1] + teamStats[i][2] + teamStats[i][3]
					+ teamStats[i][4] + teamStats[i][5] + teamStats[i][6];
		// Integer division groups the days into rounds of four, so days 24 to 27 give 6, the final
		// round, which also announces the champion. For example, dayIndex 10 reports round 2.
		if (dayIndex / 4 == 6) {
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:イシュリーグ最終節結果", 0);
			drawMessageLines("n勝点"
					+ padWithSpaces(2, scores[teamStats[0][14]]) + "("
					+ padWithSpaces(3, teamStats[teamStats[0][14]][12]) + ")"
					+ labelCodes[teamStats[0][14]] + " "
					+ teamStats[teamStats[0][14]][13] + phaseCaption
					+ teamStats[teamStats[1][14]][13] + " "
					+ labelCodes[teamStats[1][14]] + " 勝点"
					+ padWithSpaces(2, scores[teamStats[1][14]]) + "("
					+ padWithSpaces(3, teamStats[teamStats[1][14]][12]) + ")", 1);
			drawMessageLines("n勝点" + padWithSpaces(2, scores[teamStats[2][14]])
					+ "("
					+ padWithSpaces(3, teamStats[teamStats[2][14]][12]) + ")"
					+ labelCodes[teamStats[2][14]] + " "
					+ teamStats[teamStats[2][14]][13] + phaseCaption
					+ teamStats[teamStats[3][14]][13] + " "
					+ labelCodes[teamStats[3][14]] + " 勝点"
					+ padWithSpaces(2, scores[teamStats[3][14]]) + "("
					+ padWithSpaces(3, teamStats[teamStats[3][14]][12]) + ")", 2);
			drawMessageLines(
					"n優勝は#g" + gameTitleNames[getChamp()]
							+ "！", 4);
		} else {
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:イシュリーグ第" + dayIndex / 4 + "節結果", 0);
			drawMessageLines("n勝点"
					+ padWithSpaces(2, scores[teamStats[0][14]]) + "("
					+ padWithSpaces(3, teamStats[teamStats[0][14]][12]) + ")"
					+ labelCodes[teamStats[0][14]] + " "
					+ teamStats[teamStats[0][14]][13] + phaseCaption
					+ teamStats[teamStats[1][14]][13] + " "
					+ labelCodes[teamStats[1][14]] + " 勝点"
					+ padWithSpaces(2, scores[teamStats[1][14]]) + "("
					+ padWithSpaces(3, teamStats[teamStats[1][14]][12]) + ")", 1);
			drawMessageLines("n勝点" + padWithSpaces(2, scores[teamStats[2][14]])
					+ "("
					+ padWithSpaces(3, teamStats[teamStats[2][14]][12]) + ")"
					+ labelCodes[teamStats[2][14]] + " "
					+ teamStats[teamStats[2][14]][13] + phaseCaption
					+ teamStats[teamStats[3][14]][13] + " "
					+ labelCodes[teamStats[3][14]] + " 勝点"
					+ padWithSpaces(2, scores[teamStats[3][14]]) + "("
					+ padWithSpaces(3, teamStats[teamStats[3][14]][12]) + ")", 2);
		}
	}

	public void checkMilestones() {
		// help pages shown once each on fixed days
		if (flags[3] == 0) {
			if (dayIndex == 2 && dayCount3 == 0) {
				showHelp(0);
				dayCount3 = 1;
			} else if (dayIndex == 3 && dayCount3 == 1) {
				showHelp(1);
				dayCount3 = 2;
			} else if (dayIndex == 4 && dayCount3 == 2) {
				showHelp(2);
				dayCount3 = 3;
			} else if (dayIndex == 7 && dayCount3 == 3) {
				showHelp(3);
				dayCount3 = 4;
			} else if (dayIndex == 8 && dayCount3 == 4) {
				showHelp(4);
				dayCount3 = 5;
			} else if (dayIndex == 10 && dayCount3 == 5) {
				showHelp(5);
				dayCount3 = 6;
			} else if (dayIndex == 11 && dayCount3 == 6) {
				showHelp(6);
				dayCount3 = 7;
			} else if (dayIndex == 14 && dayCount3 == 7) {
				showHelp(7);
				dayCount3 = 8;
			} else if (dayIndex == 19 && dayCount3 == 8) {
				showHelp(8);
				dayCount3 = 9;
			} else if (dayIndex == 25 && dayCount3 == 9) {
				showHelp(9);
				dayCount3 = 10;
			} else if (dayIndex == 29 && dayCount3 == 10) {
				showHelp(10);
				dayCount3 = 11;
			}
		}

		// Each bonusProgress entry counts the tiers already passed, and each threshold block
		// checks the tier before it. The blocks are separate ifs, so a large jump passes several
		// tiers in one call. For example, playCounts[0] going from 0 to 12 moves bonusProgress[0]
		// from 0 to 2. The final tier of each track passes 100 as the second argument.
		if (playCounts[0] >= 2 && bonusProgress[0] == 0) {
			setOffset(0, 0);
			bonusProgress[0]++;
		}

		if (playCounts[0] >= 10 && bonusProgress[0] == 1) {
			setOffset(0, 0);
			bonusProgress[0]++;
		}

		if (playCounts[0] >= 25 && bonusProgress[0] == 2) {
			setOffset(0, 0);
			bonusProgress[0]++;
		}

		if (playCounts[0] >= 50 && bonusProgress[0] == 3) {
			setOffset(0, 0);
			bonusProgress[0]++;
		}

		if (playCounts[0] >= 100 && bonusProgress[0] == 4) {
			setOffset(0, 100);
			bonusProgress[0]++;
		}

		if (playCounts[1] >= 300 && bonusProgress[1] == 0) {
			setOffset(1, 0);
			bonusProgress[1]++;
		}

		if (playCounts[1] >= 700 && bonusProgress[1] == 1) {
			setOffset(1, 0);
			bonusProgress[1]++;
		}

		if (playCounts[1] >= 2000 && bonusProgress[1] == 2) {
			setOffset(1, 0);
			bonusProgress[1]++;
		}

		if (playCounts[1] >= 5000 && bonusProgress[1] == 3) {
			setOffset(1, 100);
			bonusProgress[1]++;
		}

		// bonusProgress indexes 10 to 16 are one-shot flags for extra awards driven by bossRewards
		// or other playCounts. Each passes its own second argument (3, 1, 7, 4, 5, 2, 6) instead
		// of 0 or 100.
		if (bossRewards[5] >= 9 && bonusProgress[10] == 0) {
			setOffset(1, 3);
			bonusProgress[10]++;
		}

		if (playCounts[2] >= 10 && bonusProgress[2] == 0) {
			setOffset(2, 0);
			bonusProgress[2]++;
		}

		if (playCounts[2] >= 40 && bonusProgress[2] == 1) {
			setOffset(2, 0);
			bonusProgress[2]++;
		}

		if (playCounts[2] >= 80 && bonusProgress[2] == 2) {
			setOffset(2, 0);
			bonusProgress[2]++;
		}

		if (playCounts[2] >= 130 && bonusProgress[2] == 3) {
			setOffset(2, 100);
			bonusProgress[2]++;
		}

		if (playCounts[10] >= 30 && bonusProgress[11] == 0) {
			setOffset(2, 1);
			bonusProgress[11]++;
		}

		if (playCounts[3] >= 5 && bonusProgress[3] == 0) {
			setOffset(3, 0);
			bonusProgress[3]++;
		}

		if (playCounts[3] >= 20 && bonusProgress[3] == 1) {
			setOffset(3, 0);
			bonusProgress[3]++;
		}

		if (playCounts[3] >= 50 && bonusProgress[3] == 2) {
			setOffset(3, 100);
			bonusProgress[3]++;
		}

		if (bossRewards[9] >= 4 && bonusProgress[12] == 0) {
			setOffset(3, 7);
			bonusProgress[12]++;
		}

		if (playCounts[4] >= 3 && bonusProgress[4] == 0) {
			setOffset(4, 0);
			bonusProgress[4]++;
		}

		if (playCounts[4] >= 10 && bonusProgress[4] == 1) {
			setOffset(4, 0);
			bonusProgress[4]++;
		}

		if (playCounts[4] >= 25 && bonusProgress[4] == 2) {
			setOffset(4, 0);
			bonusProgress[4]++;
		}

		if (playCounts[4] >= 50 && bonusProgress[4] == 3) {
			setOffset(4, 100);
			bonusProgress[4]++;
		}

		if (bossRewards[4] >= 9 && bonusProgress[13] == 0) {
			setOffset(4, 4);
			bonusProgress[13]++;
		}

		// countA is copied into playCounts[5] first, so the thresholds that follow compare against
		// the current value.
		playCounts[5] = countA;

		if (playCounts[5] >= 10000 && bonusProgress[5] == 0) {
			setOffset(5, 0);
			bonusProgress[5]++;
		}

		if (playCounts[5] >= 50000 && bonusProgress[5] == 1) {
			setOffset(5, 0);
			bonusProgress[5]++;
		}

		if (playCounts[5] >= 250000 && bonusProgress[5] == 2) {
			setOffset(5, 0);
			bonusProgress[5]++;
		}

		if (playCounts[5] >= 800000 && bonusProgress[5] == 3) {
			setOffset(5, 0);
			bonusProgress[5]++;
		}

		if (playCounts[5] >= 1500000 && bonusProgress[5] == 4) {
			setOffset(5, 100);
			bonusProgress[5]++;
		}

		if (playCounts[6] >= 200 && bonusProgress[6] == 0) {
			setOffset(6, 0);
			bonusProgress[6]++;
		}

		if (playCounts[6] >= 1500 && bonusProgress[6] == 1) {
			setOffset(6, 0);
			bonusProgress[6]++;
		}

		if (playCounts[6] >= 3000 && bonusProgress[6] == 2) {
			setOffset(6, 0);
			bonusProgress[6]++;
		}

		if (playCounts[6] >= 8000 && bonusProgress[6] == 3) {
			setOffset(6, 100);
			bonusProgress[6]++;
		}

		if (bossRewards[7] >= 4 && bonusProgress[14] == 0) {
			setOffset(6, 5);
			bonusProgress[14]++;
		}

		if (playCounts[7] >= 10000 && bonusProgress[7] == 0) {
			setOffset(7, 0);
			bonusProgress[7]++;
		}

		if (playCounts[7] >= 50000 && bonusProgress[7] == 1) {
			setOffset(7, 0);
			bonusProgress[7]++;
		}

		if (playCounts[7] >= 200000 && bonusProgress[7] == 2) {
			setOffset(7, 100);
			bonusProgress[7]++;
		}

		if (playCounts[11] >= 15 && bonusProgress[15] == 0) {
			setOffset(7, 2);
			bonusProgress[15]++;
		}

		if (playCounts[8] >= 5000 && bonusProgress[8] == 0) {
			setOffset(8, 0);
			bonusProgress[8]++;
		}

		if (playCounts[8] >= 25000 && bonusProgress[8] == 1) {
			setOffset(8, 0);
			bonusProgress[8]++;
		}

		if (playCounts[8] >= 60000 && bonusProgress[8] == 2) {
			setOffset(8, 100);
			bonusProgress[8]++;
		}

		if (playCounts[9] >= 5 && bonusProgress[9] == 0) {
			setOffset(9, 0);
			bonusProgress[9]++;
		}

		if (playCounts[9] >= 15 && bonusProgress[9] == 1) {
			setOffset(9, 0);
			bonusProgress[9]++;
		}

		if (playCounts[9] >= 50 && bonusProgress[9] == 2) {
			setOffset(9, 0);
			bonusProgress[9]++;
		}

		if (playCounts[9] >= 100 && bonusProgress[9] == 3) {
			setOffset(9, 100);
			bonusProgress[9]++;
		}

		if (bossRewards[8] >= 4 && bonusProgress[16] == 0) {
			setOffset(9, 6);
			bonusProgress[16]++;
		}

		if (flags[3] == 0) {
			// Each scene runs whenever its eventFlags2 entry is 0 and its condition holds. Scene
			// 39 also needs itemCounts[19] to be exactly 1, which is the same not-yet-announced
			// state that the news blocks below move to 2.
			if (eventFlags2[7] == 0 && dayIndex >= 9
					&& reputation > 150) {
				playScene(7);
			}

			if (eventFlags2[38] == 0 && bossRewards[3] >= 3) {
				playScene(38);
			}

			if (eventFlags2[39] == 0 && bossRewards[3] >= 9
					&& itemCounts[19] == 1) {
				playScene(39);
			}

			if (eventFlags2[41] == 0 && bossRewards[6] >= 4) {
				playScene(41);
			}

			if (eventFlags2[42] == 0 && itemCounts[20] == 1) {
				playScene(42);
			}

			if (eventFlags2[50] == 0 && bestRank == 1) {
				playScene(50);
			}

			// Once eventFlags2[46] is 1, cursorX selects which clearedItems threshold applies:
			// 100, 150, 200 or 300 for cursors 0 to 3.
			if (eventFlags2[46] == 1) {
				if (cursorX == 0 && clearedItems >= 100) {
					playScene2(0);
				} else if (cursorX == 1 && clearedItems >= 150) {
					playScene2(1);
				} else if (cursorX == 2 && clearedItems >= 200) {
					playScene2(2);
				} else if (cursorX == 3 && clearedItems >= 300) {
					playScene2(3);
				}
			}
		}

		// Consumes the champion flag once. It raises each of the first three rewardTable entries
		// by 3 to 5 and caps them at 9. For example, 7 plus 4 gives 11, which is stored as 9.
		if (champion == 1) {
			champion = 0;
			for (int i = 0; i < 3; i++) {
				rewardTable[i] += randomBetween(3, 5);

				if (rewardTable[i] > 9)
					rewardTable[i] = 9;
			}

			showNews(12);
		}

		// An itemCounts value of 1 means obtained but not yet announced. Setting it to 2 ensures
		// each news item appears once. Items 10, 11, 23 to 27 and 28 also wait until
		// eventFlags2[7] is set.
		for (int i = 0; i < 5; i++) {
			if (itemCounts[i] == 1) {
				itemCounts[i] = 2;
				showNews(1);
			}
		}

		for (int i = 5; i < 10; i++) {
			if (itemCounts[i] == 1) {
				itemCounts[i] = 2;
				showNews(2);
			}
		}

		if (itemCounts[10] == 1 && eventFlags2[7] > 0) {
			itemCounts[10] = 2;
			showNews(3);
		}

		if (itemCounts[11] == 1 && eventFlags2[7] > 0) {
			itemCounts[11] = 2;
			showNews(3);
		}

		for (int i = 12; i <= 18; i++) {
			if (itemCounts[i] == 1) {
				itemCounts[i] = 2;
				showNews(4);
			}
		}

		// endingFlags pairs each trigger with a shown-marker: entries 0 to 3 with 4 to 7, entries
		// 8 to 17 with 19 to 28 (offset 11), and entry 18 with 29.
		if (endingFlags[0] == 1 && endingFlags[4] == 0) {
			endingFlags[4] = 1;
			showNews(5);
		}

		if (endingFlags[1] == 1 && endingFlags[5] == 0) {
			endingFlags[5] = 1;
			showNews(5);
		}

		if (endingFlags[2] == 1 && endingFlags[6] == 0) {
			endingFlags[6] = 1;
			showNews(6);
		}

		if (endingFlags[3] == 1 && endingFlags[7] == 0) {
			endingFlags[7] = 1;
			showNews(6);
		}

		for (int i = 8; i <= 17; i++) {
			if (endingFlags[i] == 1 && endingFlags[i + 11] == 0) {
				endingFlags[i + 11] = 1;
				showNews(7);
			}
		}

		if (endingFlags[18] == 1 && endingFlags[29] == 0) {
			endingFlags[29] = 1;
			showNews(8);
		}

		if (itemCounts[21] == 1) {
			itemCounts[21] = 2;
			showNews(11);
		}

		for (int i = 23; i <= 27; i++) {
			if (itemCounts[i] == 1 && eventFlags2[7] > 0) {
				itemCounts[i] = 2;
				showNews(9);
			}
		}

		if (itemCounts[28] == 1 && eventFlags2[7] > 0) {
			itemCounts[28] = 2;
			showNews(10);
		}

		for (int i = 30; i <= 33; i++) {
			if (itemCounts[i] == 1) {
				itemCounts[i] = 2;
				showNews(13);
			}
		}

		// A tournament runs only on days 13, 18 or 23 while bonusTurns is positive. Clearing
		// bonusTurns afterwards stops it from repeating.
		if (dayIndex == 13 && bonusTurns > 0) {
			runTournament();
			bonusTurns = 0;
		} else if (dayIndex == 18 && bonusTurns > 0) {
			runTournament();
			bonusTurns = 0;
		} else if (dayIndex == 23 && bonusTurns > 0) {
			runTournament();
			bonusTurns = 0;
		}

		if (flags[3] == 0) {
			if (achievementFlags2[0] == 0 && bossRewards[0] >= 9
					&& bossRewards[1] >= 9 && bossRewards[2] >= 9) {
				achievementFlags2[0] = 1;
				showEvaluation(1);
			}

			if (achievementFlags2[1] == 0 && bossRewards[6] >= 9) {
				achievementFlags2[1] = 1;
				showEvaluation(2);
			}

			if (achievementFlags2[2] == 0 && bossRewards[7] >= 9) {
				achievementFlags2[2] = 1;
				showEvaluation(3);
			}

			if (achievementFlags2[3] == 0 && chefCount >= 3) {
				achievementFlags2[3] = 1;
				showEvaluation(4);
			}

			if (achievementFlags2[4] == 0 && battleRound >= 9) {
				achievementFlags2[4] = 1;
				showEvaluation(5);
			}

			// Counts the dated entries at indexes 1 to 150; index 0 is never counted. At least 100
			// are needed for evaluation 6.
			int u = 0;
			for (int i = 1; i <= 150; i++) {
				if (achievementDates[i] > 0) {
					u++;
				}
			}

			if (achievementFlags2[5] == 0 && u >= 100) {
				achievementFlags2[5] = 1;
				showEvaluation(6);
			}

			int v = 0;

			// The ratio is computed only once arenaDraws[1] reaches 30, which also rules out
			// division by zero. For example, 340 * 100 / 40 = 850, which meets the threshold.
			if (arenaDraws[1] >= 30)
				v = arenaDraws[0] * 100 / arenaDraws[1];

			if (achievementFlags2[6] == 0 && v >= 850) {
				achievementFlags2[6] = 1;
				showEvaluation(7);
			}

			if (achievementFlags2[7] == 0 && bestRank <= 10) {
				achievementFlags2[7] = 1;
				showEvaluation(8);
			}

			// playTime divided by 60000 must reach 1800, so playTime must be at least 108,000,000.
			if (achievementFlags2[8] == 0 && (playTime / 60000L) >= 1800L) {
				achievementFlags2[8] = 1;
				showEvaluation(21);
			}

			if (achievementFlags2[9] == 0 && money >= 4000000) {
				achievementFlags2[9] = 1;
				showEvaluation(22);
			}

			if (achievementFlags2[10] == 0 && coinCount >= 5000) {
				achievementFlags2[10] = 1;
				showEvaluation(23);
			}

			if (achievementFlags2[11] == 0 && landArea >= 2000) {
				achievementFlags2[11] = 1;
				showEvaluation(24);
			}

			if (achievementFlags2[12] == 0 && cash >= 2000) {
				achievementFlags2[12] = 1;
				showEvaluation(25);
			}

			if (achievementFlags2[13] == 0 && animalCount > 0) {
				achievementFlags2[13] = 1;
				showEvaluation(26);
			}

			if (achievementFlags2[14] == 0 && achievementCount >= 13) {
				achievementFlags2[14] = 1;
				showEvaluation(27);
			}

			if (achievementFlags2[15] == 0 && totalSales >= 5000000) {
				achievementFlags2[15] = 1;
				showEvaluation(28);
			}
		}

		// These two checks run regardless of flags[3], after every milestone and evaluation.
		if (dayIndex == examDay) {
			finishExam();
		}

		if (dayIndex == 20) {
			payTax();
		}
	}

	/**
	 * Recomputes all ten abilityGains from the three score arrays, so earlier values are always
	 * overwritten. For example, 2 + 2 + 1 = 5 becomes 4, while innate 5 with the others 0 stays 5.
	 * Any sum above 5 with innate at least 5 is cut to 5, and sums of 4 or less, including
	 * negatives, are kept unchanged.
	 */
	public void updateSatisfaction() {
		for (int i = 0; i < 10; i++) {
			abilityGains[i] = baseScores[i] + bonusScores[i]
					+ innateScores[i];

			// capped at 4 unless the innate part alone reaches 5
			if (abilityGains[i] >= 5) {
				if (innateScores[i] < 5)
					abilityGains[i] = 4;
				else
					abilityGains[i] = 5;
			}
		}
	}

}
