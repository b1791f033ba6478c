/*
 * Shows a newspaper-style screen for the current day of a 30-day month in a shop-management game:
 * first the day's event schedule, then a themed feature. Feature text is worked out from the
 * shared game state: weather and customer arrays, market reward tables, team stats, shop upgrade
 * levels and money. Most screens follow the same order: draw lines with drawMessageLines, then
 * call postFrame on mainCanvas, then waitForKey. drawBottomBar on screenCanvas starts each new
 * page. Random features pick activeEvent once and keep it while it is not -1.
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
 * A SurfaceView that also acts as the listener for media completion, gestures and surface
 * lifecycle, and is a Runnable; getEventNews reads the game-state fields declared below.
 */
public class GameView extends SurfaceView
	implements
		MediaPlayer.OnCompletionListener,
		GestureDetector.OnDoubleTapListener,
		GestureDetector.OnGestureListener,
		SurfaceHolder.Callback,
		Runnable {

	/**
	 * Canvas passed to postFrame after each page of text is drawn.
	 */
	Canvas mainCanvas;
	/**
	 * Shown on day 29 as the shop's total goods value in pounds, next to money; nothing here
	 * writes it.
	 */
	int militaryCarryOverPercent;
	int money;
	/**
	 * At least four levels, read on day 24; each maps to a phrase for 0 to 5, and 5 or above uses
	 * the top phrase.
	 */
	int[] upgradeLevels;
	/**
	 * Day of the month, 1 to 30, choosing which branch of getEventNews runs; any other value draws
	 * nothing.
	 */
	int dayIndex;
	/**
	 * Read for indices 0 to 29 in the day-1 forecast, so it needs at least 30 entries; each value
	 * is used as an index into a seven-slot counter array.
	 */
	int[] customerKinds;
	/**
	 * Per-day temperatures for the same 30 days, bucketed as below 20, 20 to 29, and 30 or above.
	 */
	int[] temperatures;
	/**
	 * Read at indices 0 to 2 as the current level of each of the three markets in the day-2
	 * feature.
	 */
	int[] rewardTable;
	/**
	 * Read as three blocks of ten (0-9, 10-19, 20-29) whose sums give each market's trend.
	 */
	int[] barSlots;
	int[] statValues;
	int[] flagValues;
	/**
	 * Only checked for being above zero, which widens the day 10/14/20 feature pool from 6 picks
	 * to 7.
	 */
	int animalCount;
	/**
	 * Row index is a team (0 to 3); only column 0 is compared in the day-3 feature.
	 */
	int[][] teamStats;
	/**
	 * Cached pick for the day's random feature; -1 means not yet chosen, so a redraw of the same
	 * day shows the same item.
	 */
	int activeEvent;
	public EveRestADemo gameView;
	Bitmap canvasBitmap;
	/**
	 * Canvas passed to drawBottomBar before each second page.
	 */
	Canvas screenCanvas;
	Random random;
	Paint paint;
	Paint fillPaint;
	Bitmap screenBitmap;

	/**
	 * 日付に応じた行事予定と今日の特集を表示する
	 */
	public void getEventNews() {
		// Each branch prints its schedule line at row 0 and pauses before the feature page, so the
		// two pages never overlap.
		if (dayIndex == 1) {
			drawMessageLines("n行事予定:────────", 0);
			postFrame(mainCanvas);
			waitForKey();
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:一ヶ月天気予報",0);
			int[] ct = new int[7];
			// Slots 0 to 3 count customerKinds values; slots 4, 5 and 6 count cool (below 20),
			// mild (20-29) and hot (30 and up) days.
			for (int i = 0; i < 30; i++) {
				ct[customerKinds[i]]++;
				if (temperatures[i] < 20)
					ct[4]++;
				else if (temperatures[i] < 30)
					ct[5]++;
				else
					ct[6]++;
			}
			String[] weatherList = { "", "", "" };
			// The mixed-weather test runs first, so 22 days of kind 0 with 8 of kind 1 gives the
			// mixed phrase, not the many-sunny one.
			if (ct[0] >= 15 && ct[1] >= 8)
				weatherList[0] = "晴れたり曇ったりで";
			else if (ct[0] >= 20)
				weatherList[0] = "晴れの日が多く";
			else
				weatherList[0] = "晴れの日は少なく";
			drawMessageLines("n今月の天気は" + weatherList[0], 1);
			// Three or more kind-3 days win over eight or more kind-2 days, because heavy rain is
			// checked first.
			if (ct[3] >= 3)
				weatherList[1] = "大雨も多く注意が必要です。";
			else if (ct[2] >= 8)
				weatherList[1] = "雨の日が多いでしょう。";
			else
				weatherList[1] = "降水量は平均的となります。";
			drawMessageLines("n" + weatherList[1], 2);
			// Hot days are checked first: with 10 hot and 20 mild days, the hot-days phrase is
			// shown.
			if (ct[6] >= 10)
				weatherList[2] = "真夏日が多くなるでしょう。";
			else if (ct[5] >= 20)
				weatherList[2] = "過ごしやすく暖かい日が多いでしょう。";
			else if (ct[4] >= 13)
				weatherList[2] = "やや肌寒い日が多くなるでしょう。";
			else if (ct[4] >= 20)
				weatherList[2] = "肌寒い日が多くなるで気をつけましょう。";
			else
				weatherList[2] = "平均気温を維持するでしょう。";
			drawMessageLines("n気温は全体的に", 3);
			drawMessageLines("n" + weatherList[2], 4);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 2) {
			drawMessageLines("n行事予定:────────", 0);
			postFrame(mainCanvas);
			waitForKey();
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:どうなる！今月の相場！", 0);
			int a[] = new int[3];
			String[] agents = { "", "", "" };
			// Adds ten consecutive barSlots per market, which needs barSlots to have at least 30
			// entries.
			for (int i = 0; i < 10; i++) {
				a[0] += barSlots[i];
				a[1] += barSlots[i + 10];
				a[2] += barSlots[i + 20];
			}
			// The two if-chains look at separate ranges of the sum: the first at 0 and above, the
			// second only at negative sums, so at most one of them sets the phrase. For a sum of 5
			// with rewardTable -2, the text reads as recovering; with rewardTable 3, as doing
			// well.
			for (int ii = 0; ii < 3; ii++) {
				// For a small steady sum of 0 to 3, the phrase depends only on where the current
				// level sits: below 0, 5 and up, or 0 to 4.
				if (a[ii] >= 0 && a[ii] <= 3) {
					if (rewardTable[ii] < 0)
						agents[ii] = "あまり変動なく不景気となります。";
					else if (rewardTable[ii] >= 5)
						agents[ii] = "あまり変動なく好景気が続きます。";
					else if (rewardTable[ii] >= 0)
						agents[ii] = "あまり変動なく通常通りとなります。";
				} else if (a[ii] >= 4 && a[ii] <= 7) {
					if (rewardTable[ii] < 0) {
						agents[ii] = "回復傾向にあります。";
					} else if (rewardTable[ii] >= 0) {
						agents[ii] = "好調傾向にあります。";
					}
				} else if (a[ii] >= 8) {
					if (rewardTable[ii] < 0)
						agents[ii] = "大きく回復傾向にあります。";
					else if (rewardTable[ii] >= 6)
						agents[ii] = "大きく好調傾向にあります。";
					else if (rewardTable[ii] >= 0)
						agents[ii] = "変わらず好調傾向にあります。";
				}
				// For a falling sum, the phrase depends on how deep the current level is: with sum
				// -3 and rewardTable -5, the slump continues; with rewardTable 4, the boom starts
				// to fade.
				if (a[ii] >= -4 && a[ii] < 0) {
					if (rewardTable[ii] <= -4)
						agents[ii] = "不景気が続きます。";
					else if (rewardTable[ii] < 0)
						agents[ii] = "不景気となります。";
					else if (rewardTable[ii] >= 4)
						agents[ii] = "好景気に陰りが見え始めます。";
					else if (rewardTable[ii] >= 0)
						agents[ii] = "下降傾向にあります。";
				} else if (a[ii] <= -5) {
					if (rewardTable[ii] < -4)
						agents[ii] = "不景気のどん底となります。";
					else if (rewardTable[ii] < 0)
						agents[ii] = "ますます不景気となります。";
					else if (rewardTable[ii] >= 6)
						agents[ii] = "好景気も終わりを迎えるでしょう。";
					else if (rewardTable[ii] >= 0)
						agents[ii] = "大きく下降傾向にあります。";
				}
			}
			drawMessageLines("n和:" + agents[0], 1);
			drawMessageLines("n洋:" + agents[1], 2);
			drawMessageLines("n中:" + agents[2], 3);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 3) {
			drawMessageLines("n行事予定:土産市", 0);
			postFrame(mainCanvas);
			waitForKey();
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:開幕直前！イシュリーグ分析", 0);
			// Finds the team with the highest column-0 stat; ties go to the first match in the
			// order 0, 3, 2, 1, and i stays 0 if none matches.
			int i = 0;
			if (teamStats[0][0] >= teamStats[1][0]
					&& teamStats[0][0] >= teamStats[2][0]
					&& teamStats[0][0] >= teamStats[3][0])
				i = 0;
			else if (teamStats[3][0] >= teamStats[0][0]
					&& teamStats[3][0] >= teamStats[2][0]
					&& teamStats[3][0] >= teamStats[1][0])
				i = 3;
			else if (teamStats[2][0] >= teamStats[0][0]
					&& teamStats[2][0] >= teamStats[3][0]
					&& teamStats[2][0] >= teamStats[1][0])
				i = 2;
			else if (teamStats[1][0] >= teamStats[0][0]
					&& teamStats[1][0] >= teamStats[2][0]
					&& teamStats[1][0] >= teamStats[3][0])
				i = 1;
			// drawMessageLines takes the line text and a row from 0 to 4 within the current page.
			drawMessageLines("n今月も始まるイシュリーグ。優勝候補は…", 1);
			// The chosen index 0 to 3 is used for gameTitleNames, so that array needs at least
			// four entries.
			drawMessageLines("n" + gameTitleNames[i] + "！", 2);
			if (i == 0) {
				drawMessageLines("n市民の熱い声援を後押しに勝利or勝利！", 3);
				drawMessageLines("n開幕戦は4日、アルナダエスパーダ戦", 4);
			} else {
				// c counts how many of teams 1 to 3 team 0 equals or beats in column 0. For
				// example, beating teams 1 and 2 but not 3 gives c = 2, which picks the contender
				// phrase.
				int c = 0;
				if (teamStats[0][0] >= teamStats[1][0])
					c++;
				if (teamStats[0][0] >= teamStats[2][0])
					c++;
				if (teamStats[0][0] >= teamStats[3][0])
					c++;
				String aisatsu = "";
				// The comment about team 0 goes on its own page, which is why another postFrame
				// and waitForKey pair comes first.
				if (c == 0)
					aisatsu = "最下位濃厚の厳しいチーム状況。";
				else if (c == 1)
					aisatsu = "一つでも多く勝ちたいところ。";
				else if (c == 2)
					aisatsu = "優勝争いに絡みそうな気配有り。";
				else if (c == 3)
					aisatsu = "今節期待も大きい。";
				postFrame(mainCanvas);
				waitForKey();
				drawBottomBar(screenCanvas);
				drawMessageLines("n我らがイシュワルドナイツは…", 0);
				drawMessageLines("n" + aisatsu, 1);
				drawMessageLines("n開幕戦は4日、アルナダエスパーダ戦", 2);
			}
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 4) {
			drawMessageLines("n行事予定:市民感謝市", 0);
			// The feature number is chosen before the first pause, so it is fixed before the
			// feature page is drawn.
			if (activeEvent == -1)
				activeEvent = randomInt(10);
			postFrame(mainCanvas);
			waitForKey();
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:てくてく歩くイシュワルド " + (activeEvent + 1),
					0);
			// moveTo is called with a category number that matches the feature title (0 walking
			// series, 1 exploration, 2 investing, 3 business tips, 4 waves) and the cached pick.
			moveTo(0, activeEvent);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 5) {
			drawMessageLines("n行事予定:────────", 0);
			postFrame(mainCanvas);
			waitForKey();
			drawSpecialResults();
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 6) {
			drawMessageLines("n行事予定:────────", 0);
			if (activeEvent == -1)
				activeEvent = randomInt(10);
			postFrame(mainCanvas);
			waitForKey();
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:発見探検ボクらの街 " + (activeEvent + 1),
					0);
			moveTo(1, activeEvent);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 7) {
			drawMessageLines("n行事予定:針治療屋", 0);
			postFrame(mainCanvas);
			waitForKey();
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:毎月7/14/21/28日は休日です", 0);
			drawMessageLines("n今日は皆さん待ちに待った休日です。", 1);
			drawMessageLines("nでもお店を経営する人にとっては商売繁盛", 2);
			drawMessageLines("n忙しいですよね。休日はいつもより客足が", 3);
			drawMessageLines("n伸びる日。頑張って働きましょう。", 4);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 8) {
			drawMessageLines("n行事予定:薬草市", 0);
			if (activeEvent == -1)
				activeEvent = randomInt(8);
			postFrame(mainCanvas);
			waitForKey();
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:投資日和 " + (activeEvent + 1), 0);
			moveTo(2, activeEvent);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 9) {
			drawMessageLines("n行事予定:果物市", 0);
			postFrame(mainCanvas);
			waitForKey();
			drawSpecialResults();
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 10) {
			drawMessageLines("n行事予定:動物大会", 0);
			postFrame(mainCanvas);
			waitForKey();
			// Here the pick comes after the pause, but the caching through -1 works the same way.
			if (activeEvent == -1) {
				if (animalCount > 0)
					activeEvent = randomInt(7);
				else
					activeEvent = randomInt(6);
			}
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:波音に耳をすませば " + (activeEvent + 1),
					0);
			moveTo(4, activeEvent);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 11) {
			drawMessageLines("n行事予定:不動産屋", 0);
			if (activeEvent == -1)
				activeEvent = randomInt(21);
			postFrame(mainCanvas);
			waitForKey();
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:経営のコツ " + (activeEvent + 1), 0);
			moveTo(3, activeEvent);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 12) {
			drawMessageLines("n行事予定:────────", 0);
			postFrame(mainCanvas);
			waitForKey();
			// Days 6, 12 and 23 all show the exploration feature; day 23 calls randomInt(11) while
			// 6 and 12 call randomInt(10).
			if (activeEvent == -1)
				activeEvent = randomInt(10);
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:発見探検ボクらの街 " + (activeEvent + 1), 0);
			moveTo(1, activeEvent);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 13) {
			drawMessageLines("n行事予定:土産市/動物大会結果", 0);
			postFrame(mainCanvas);
			waitForKey();
			drawSpecialResults();
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 14) {
			drawMessageLines("n行事予定:市民感謝市/針治療屋", 0);
			postFrame(mainCanvas);
			waitForKey();
			if (activeEvent == -1) {
				if (animalCount > 0)
					activeEvent = randomInt(7);
				else
					activeEvent = randomInt(6);
			}
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:波音に耳をすませば " + (activeEvent + 1),
					0);
			moveTo(4, activeEvent);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 15) {
			drawMessageLines("n行事予定:市民大会", 0);
			if (activeEvent == -1)
				activeEvent = randomInt(21);
			postFrame(mainCanvas);
			waitForKey();
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:経営のコツ " + (activeEvent + 1), 0);
			moveTo(3, activeEvent);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 16) {
			drawMessageLines("n行事予定:────────", 0);
			postFrame(mainCanvas);
			waitForKey();
			if (activeEvent == -1)
				activeEvent = randomInt(8);
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:投資日和 " + (activeEvent + 1), 0);
			moveTo(2, activeEvent);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 17) {
			drawMessageLines("n行事予定:────────", 0);
			postFrame(mainCanvas);
			waitForKey();
			drawSpecialResults();
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 18) {
			drawMessageLines("n行事予定:薬草市/市民大会結果", 0);
			postFrame(mainCanvas);
			waitForKey();
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:20日は税金支払日！", 0);
			drawMessageLines("nもうすぐ税金の支払日です。お金の余裕は", 1);
			drawMessageLines("nありますか？月末へ向けて借金の支払い等、", 2);
			drawMessageLines("n出費が増えますので、余計なお金は使わず", 3);
			drawMessageLines("nに貯蓄しておきましょう。", 4);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 19) {
			drawMessageLines("n行事予定:果物市", 0);
			if (activeEvent == -1)
				activeEvent = randomInt(21);
			postFrame(mainCanvas);
			waitForKey();
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:経営のコツ " + (activeEvent + 1), 0);
			moveTo(3, activeEvent);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 20) {
			drawMessageLines("n行事予定:動物大会/税金支払日", 0);
			// Unlike most days, there is no pause between the schedule line and the feature, so
			// both are drawn before the single postFrame.
			if (activeEvent == -1) {
				if (animalCount > 0)
					activeEvent = randomInt(7);
				else
					activeEvent = randomInt(6);
			}
			// Because there was no pause, drawBottomBar runs right after the schedule line, and
			// both appear in the frame posted below.
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:波音に耳をすませば " + (activeEvent + 1),
					0);
			moveTo(4, activeEvent);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 21) {
			drawMessageLines("n行事予定:針治療屋", 0);
			postFrame(mainCanvas);
			waitForKey();
			drawSpecialResults();
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 22) {
			drawMessageLines("n行事予定:不動産屋", 0);
			if (activeEvent == -1)
				activeEvent = randomInt(10);
			postFrame(mainCanvas);
			waitForKey();
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:てくてく歩くイシュワルド " + (activeEvent + 1),
					0);
			moveTo(0, activeEvent);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 23) {
			drawMessageLines("n行事予定:土産市/動物大会結果", 0);
			postFrame(mainCanvas);
			waitForKey();
			if (activeEvent == -1)
				activeEvent = randomInt(11);
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:発見探検ボクらの街 " + (activeEvent + 1), 0);
			moveTo(1, activeEvent);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 24) {
			drawMessageLines("n行事予定:市民感謝市", 0);
			postFrame(mainCanvas);
			waitForKey();
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:海猫亭店内チェック！", 0);
			// Slots 0 to 3 describe one upgrade level each; slot 4 describes the sum of all four.
			String[] features = { "", "", "", "", "" };
			// A negative level matches no branch and leaves the phrase empty.
			if (upgradeLevels[0] == 0)
				features[0] = "最低";
			else if (upgradeLevels[0] == 1)
				features[0] = "イマイチ";
			else if (upgradeLevels[0] == 2)
				features[0] = "そこそこ";
			else if (upgradeLevels[0] == 3)
				features[0] = "それなり";
			else if (upgradeLevels[0] == 4)
				features[0] = "なかなか";
			else if (upgradeLevels[0] >= 5)
				features[0] = "不動のもの";
			if (upgradeLevels[1] == 0)
				features[1] = "最低";
			else if (upgradeLevels[1] == 1)
				features[1] = "イマイチ";
			else if (upgradeLevels[1] == 2)
				features[1] = "そこそこ";
			else if (upgradeLevels[1] == 3)
				features[1] = "良好";
			else if (upgradeLevels[1] == 4)
				features[1] = "親切そのもの";
			else if (upgradeLevels[1] >= 5)
				features[1] = "物凄く好感触";
			if (upgradeLevels[2] == 0)
				features[2] = "酷く汚く";
			else if (upgradeLevels[2] == 1)
				features[2] = "汚く";
			else if (upgradeLevels[2] == 2)
				features[2] = "汚れがあり";
			else if (upgradeLevels[2] == 3)
				features[2] = "綺麗";
			else if (upgradeLevels[2] == 4)
				features[2] = "清潔そのもの";
			else if (upgradeLevels[2] >= 5)
				features[2] = "無菌";
			if (upgradeLevels[3] == 0)
				features[3] = "センス無";
			else if (upgradeLevels[3] == 1)
				features[3] = "イマイチ";
			else if (upgradeLevels[3] == 2)
				features[3] = "そこそこ";
			else if (upgradeLevels[3] == 3)
				features[3] = "綺麗";
			else if (upgradeLevels[3] == 4)
				features[3] = "美しい";
			else if (upgradeLevels[3] >= 5)
				features[3] = "奇跡的";
			// Example: levels 3, 2, 4 and 1 add up to 10, which falls in the band up to 12 and
			// gives the average phrase.
			int sum = upgradeLevels[0] + upgradeLevels[1]
					+ upgradeLevels[2] + upgradeLevels[3];
			// The bands are up to 2, 3-5, 6-12, 13-19, 20-26, and 27 or above.
			if (sum <= 2)
				features[4] = "ハッキリ言って最悪";
			else if (sum <= 5)
				features[4] = "良いとは言えない";
			else if (sum <= 12)
				features[4] = "よくも悪くも普通";
			else if (sum <= 19)
				features[4] = "なかなかのもの";
			else if (sum <= 26)
				features[4] = "かなりのもの";
			else if (sum >= 27)
				features[4] = "神の領域と言える";
			drawMessageLines("n海猫亭をご紹介。店の人気は" + features[0] + "で", 1);
			drawMessageLines("n接客対応は" + features[1] + "。", 2);
			drawMessageLines("n店内は常に" + features[2] + "、美観は" + features[3] + "。", 3);
			drawMessageLines("n店内の状態は" + features[4] + "だろう。", 4);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 25) {
			drawMessageLines("n行事予定:新聞契約日", 0);
			postFrame(mainCanvas);
			waitForKey();
			drawSpecialResults();
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 26) {
			drawMessageLines("n行事予定:────────", 0);
			postFrame(mainCanvas);
			waitForKey();
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:30日は借金の利子支払日！", 0);
			drawMessageLines("nもうすぐ借金の利子の支払日です。", 1);
			drawMessageLines("n借金のある人は無駄な出費をせず支払いへ", 2);
			drawMessageLines("n備えましょう。利子の支払額は情報コマン", 3);
			drawMessageLines("nドで確認できますよ。", 4);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 27) {
			drawMessageLines("n行事予定:────────", 0);
			if (activeEvent == -1)
				activeEvent = randomInt(21);
			postFrame(mainCanvas);
			waitForKey();
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:経営のコツ " + (activeEvent + 1), 0);
			moveTo(3, activeEvent);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 28) {
			drawMessageLines("n行事予定:薬草市/針治療屋", 0);
			postFrame(mainCanvas);
			waitForKey();
			// Holds the fortune rank and a comment line that goes with it.
			String[] wangList = { "", "" };
			// With a pick from 0 to 99, the thresholds below give 10, 20, 30, 15, 15 and 10 values
			// to the six ranks; a value of 100 or more matches none and leaves both strings empty.
			if (activeEvent == -1)
				activeEvent = randomInt(100);
			if (activeEvent < 10) {
				wangList[0] = "大吉";
				wangList[1] = "こんなところで運を使ってしまいましたね。";
			} else if (activeEvent < 30) {
				wangList[0] = "中吉";
				wangList[1] = "なかなかの強運の持ち主ですね。";
			} else if (activeEvent < 60) {
				wangList[0] = "小吉";
				wangList[1] = "それなりの結果という感じですね。";
			} else if (activeEvent < 75) {
				wangList[0] = "吉";
				wangList[1] = "良くも悪くも無く、平和な結果です。";
			} else if (activeEvent < 90) {
				wangList[0] = "凶";
				wangList[1] = "あまりよろしくない結果ですね。";
			} else if (activeEvent < 100) {
				wangList[0] = "大凶";
				wangList[1] = "最悪の結果。でも占いですから気にせずに。";
			}
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:来月の運勢（効果は未知数）", 0);
			drawMessageLines("n来月の貴方の運勢はズバリ" + wangList[0] + "！", 1);
			drawMessageLines("n" + wangList[1], 2);
			drawMessageLines("n来月は何かいいことあるでしょうか。", 3);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 29) {
			drawMessageLines("n行事予定:宝クジ販売/果物市", 0);
			postFrame(mainCanvas);
			waitForKey();
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:29日付け総資産番付", 0);
			// Both figures are shown exactly as the fields hold them; this method does not round
			// or format them.
			drawMessageLines("n海猫亭の全商品総額は" + militaryCarryOverPercent + "￡です。", 1);
			drawMessageLines("n海猫亭の総合資産額は" + money + "￡です。", 2);
			drawMessageLines("n過去最高額の場合、情報が更新されます。", 3);
			postFrame(mainCanvas);
			waitForKey();
		} else if (dayIndex == 30) {
			drawMessageLines("n行事予定:────────", 0);
			postFrame(mainCanvas);
			waitForKey();
			drawBottomBar(screenCanvas);
			drawMessageLines("n今日の特集:今月もいよいよ終わりです",0);
			drawMessageLines("n今月も１ヶ月お疲れ様でした。月末に表示",1);
			drawMessageLines("nされる収支を見て良かった点、悪かった点",2);
			drawMessageLines("nを反省しましょう。貴方にとって来月は今",3);
			drawMessageLines("n月以上に良い月になりますように。",4);
			postFrame(mainCanvas);
			waitForKey();
		}
	}
}
