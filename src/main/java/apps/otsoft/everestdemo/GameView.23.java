/*
 * Shows the shop's nine-page statistics report and keeps it on screen until the player leaves it.
 * On entry, the loop adds the elapsed play time to the total. It then repeats while running is
 * true. Each pass reads pendingAction, which holds an input request, and then clears it. Values 1
 * and 2 turn the page, with wrap-around. Value 5 runs the shortcut, menu and cancel hit tests,
 * each of which changes screenMode and leaves the loop. Each pass then redraws the frame and page
 * body onto screenCanvas, posts it through mainCanvas, and sleeps 30 ms.
 */
package apps.otsoft.everestdemo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.Random;

/**
 * Keeps all game state in fields that the report loop reads and writes directly. The listener
 * interfaces make this view the callback target for surface lifecycle, gesture and
 * media-completion events.
 */
public class GameView extends SurfaceView implements MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable {
    Canvas mainCanvas;
    /**
     * Holds an input request code, where -1 means none. The report loop reads 1 as previous page,
     * 2 as next page and 5 as "run the touch hit tests". It resets the field to -1 on every pass,
     * so one request is handled only once.
     */
    private int pendingAction = -1;
    /**
     * Appended straight after landArea on report page 2 as its suffix, so whatever it holds
     * appears beside the number.
     */
    String message = "";
    /**
     * Encodes the current screen. Leaving the report by shortcut 5 or the menu applies integer
     * division by 10, so a mode of 30 on entry becomes 3. Shortcuts 0 to 3 set it to 2, and cancel
     * sets it to 10.
     */
    public int screenMode = 0;
    int selectedRow;
    int subIndex;
    int selectedIndex;
    /**
     * Start mark for play-time accumulation; reset each time elapsed time is added to playTime, so
     * no span is counted twice.
     */
    long startTime;
    long currentTime;
    /**
     * Used in the report as nine-entry layouts (expenseTotals, lastMonthProfits,
     * allTimePeakProfits, bestDailyStats). Index 0 is net profit, 1 total sales and 2 total
     * spending. Indices 3 to 8 are income/cost pairs for sales, investment and miscellaneous.
     */
    int[] itemCounts;
    int playerLevel;
    int lives;
    int bestRank;
    int bonusCount;
    long playTime;
    int pageIndex;
    int dayCount2;
    int countA;
    int coinCount;
    int landArea;
    int bonusLimit;
    int[] upgradeLevels;
    int[] itemStock;
    int lastShortcut;
    /**
     * The report reads slots 0 to 2 as item ids, 3 to 5 as the matching counts (id slot plus
     * three) and 6 as the largest single bill.
     */
    int[] animationSpeeds;
    /**
     * This month's counts: index 0 visitors, 1 buyers, 2 and 3 the two early-leave figures drawn
     * on one row, and 4 items sold. buttonYA uses the same layout for last month.
     */
    int[] bonusValues;
    int[] buttonYA;
    int[] totalCounts;
    int[] bestSales;
    int[] expenseTotals;
    int[] lastMonthProfits;
    int[] bestDailyStats;
    int[] allTimePeakProfits;
    int bonusPool;
    int monthlyInterest;
    /**
     * Both this array and arenaDraws hold a numerator in [0] and a denominator in [1]. The report
     * shows their rate only when [1] exceeds 30.
     */
    int[] arenaLosses;
    int[] arenaDraws;
    int chapterNo;
    int achievementCount;
    int autoAdvance;
    /**
     * Loop guard for the report loop; when it turns false, the loop ends after its current pass
     * with no mode change.
     */
    boolean running;
    public EveRestADemo game;
    Canvas screenCanvas;
    Canvas overlayCanvas;
    Random random;
    Paint textPaint;
    Paint linePaint;
    Paint fillPaint2;
    GestureDetector gestureDetector;

    /**
     * Blocks the calling thread until the player leaves the report. screenCanvas is the drawing
     * target, and postFrame(mainCanvas) pushes each finished frame. The page index is local, so
     * the report always reopens on page 0.
     */
    public void runReportLoop() {
        int page = 0;
        selectedIndex = -1;

        // Computed once before the loop, so page 1 shows the upkeep as it was on entry even if
        // state changes while the report is open.
        int totalCost = calcTotalCost();
        // 経過時間更新
        currentTime = System.currentTimeMillis();
        // Adds the span since the last mark: with startTime 1000 and currentTime 4000, playTime
        // grows by 3000 ms. The next line restarts the mark so the same span is not added again
        // later.
        playTime += currentTime - startTime;
        startTime = System.currentTimeMillis();
        // Runs once per report opening, before any page is drawn.
        updateSatisfaction();
        // 統計画面表示中ループ（全9ページ）
        while (running) {
            System.out.println("OTSOFT");
            // ショートカットボタン5が押された→元の画面へ戻る
            if (pendingAction == 5 && getShortcutTouched() == 5) {
                screenMode /= 10;
                drawFrame(screenCanvas);
                resetState(screenCanvas);
                postFrame(mainCanvas);
                pendingAction = -1;
                break;
            }
            // ショートカットボタン0～3が押された→行動タブへ移動
            if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
                selectedRow = -1;
                subIndex = 0;
                screenMode = 2;
                lastShortcut = getShortcutTouched();
                pendingAction = -1;
                resetState(screenCanvas);
                break;
            }
            // メニューがタッチされた
            if (pendingAction == 5 && getMenuTouched() >= 0) {
                screenMode /= 10;
                drawFrame(screenCanvas);
                resetState(screenCanvas);
                postFrame(mainCanvas);
                finishGame();
                break;
            }
            // Cancel forces screenMode 10 and sets subIndex to -1 and lastShortcut and selectedRow
            // to 0, instead of dividing the current mode.
            if (pendingAction == 5 && isCancelTouched()) {
                subIndex = -1;
                lastShortcut = 0;
                selectedRow = 0;
                screenMode = 10;
                resetState(screenCanvas);
                pendingAction = -1;
                break;
            }

            // １ページ進む
            if (pendingAction == 2) {
                page++;
                if (page > 8) page = 0;
            }
            // １ページ戻る
            else if (pendingAction == 1) {
                page--;
                if (page < 0) page = 8;
            }
            // Clears every code, including a 5 whose touch matched nothing above and any unknown
            // value, so a stale tap never carries into the next pass.
            pendingAction = -1;
            // 下部画像描画
            drawBottomBar(screenCanvas);

            // 枠組み描画
            drawBox(screenCanvas, 0, 10, autoAdvance);
            // Sets white text on every pass before any page draws, so all nine pages share the
            // same text colour.
            setPaintColor(textPaint, 255, 255, 255);

            // All pages share one grid. Labels are drawn at x 15 with alignment 0 and values at x
            // 465 with alignment 1, on rows 40 px apart from y 65 to 425. Skipped rows, such as y
            // 185 here, leave visual gaps between groups.
            if (page == 0) {
                // 今月の財政情報
                drawTextAligned(screenCanvas, "今月の純利益　:", 15, 65, 0);
                drawTextAligned(screenCanvas, expenseTotals[0] + "￡", 465, 65, 1);
                drawTextAligned(screenCanvas, "今月の総売上　:", 15, 105, 0);
                drawTextAligned(screenCanvas, expenseTotals[1] + "￡", 465, 105, 1);
                drawTextAligned(screenCanvas, "今月の総出費　:", 15, 145, 0);
                drawTextAligned(screenCanvas, expenseTotals[2] + "￡", 465, 145, 1);

                drawTextAligned(screenCanvas, "今月の販売収入:", 15, 225, 0);
                drawTextAligned(screenCanvas, expenseTotals[3] + "￡", 465, 225, 1);
                drawTextAligned(screenCanvas, "今月の販売費用:", 15, 265, 0);
                drawTextAligned(screenCanvas, expenseTotals[4] + "￡", 465, 265, 1);

                drawTextAligned(screenCanvas, "今月の投資収入:", 15, 305, 0);
                drawTextAligned(screenCanvas, expenseTotals[5] + "￡", 465, 305, 1);
                drawTextAligned(screenCanvas, "今月の投資費用:", 15, 345, 0);
                drawTextAligned(screenCanvas, expenseTotals[6] + "￡", 465, 345, 1);

                drawTextAligned(screenCanvas, "今月の雑務収入:", 15, 385, 0);
                drawTextAligned(screenCanvas, expenseTotals[7] + "￡", 465, 385, 1);
                drawTextAligned(screenCanvas, "今月の雑務費用:", 15, 425, 0);
                drawTextAligned(screenCanvas, expenseTotals[8] + "￡", 465, 425, 1);
            } else if (page == 1) {
                // 店情報
                drawTextAligned(screenCanvas, "店のレベル　:", 15, 65, 0);
                drawTextAligned(screenCanvas, playerLevel + "", 465, 65, 1);
                drawTextAligned(screenCanvas, "店の倉庫枠数:", 15, 105, 0);
                drawTextAligned(screenCanvas, countA + "個", 465, 105, 1);
                drawTextAligned(screenCanvas, "店の維持費　:", 15, 145, 0);
                drawTextAligned(screenCanvas, totalCost + "￡", 465, 145, 1);
                drawTextAligned(screenCanvas, "店の借金額　:", 15, 185, 0);
                drawTextAligned(screenCanvas, bonusPool + "￡", 465, 185, 1);
                drawTextAligned(screenCanvas, "借金の利子額:", 15, 225, 0);
                drawTextAligned(screenCanvas, monthlyInterest + "￡", 465, 225, 1);
                drawTextAligned(screenCanvas, "先月の評価点:", 15, 265, 0);
                // The rating shows as an integer percent only after more than 30 in the
                // denominator: 45 and 60 give 45*100/60 = 75, which is passed to formatRate.
                // Otherwise the value column stays empty.
                if (arenaLosses[1] > 30)
                    drawTextAligned(screenCanvas, formatRate(arenaLosses[0] * 100 / arenaLosses[1]), 465, 265, 1);
                drawTextAligned(screenCanvas, "先月の順位　:", 15, 305, 0);
                // Any rank above 100 is shown as the out-of-ranking label instead of a number;
                // bestRank below uses the same threshold.
                if (lives <= 100)
                    drawTextAligned(screenCanvas, lives + "位", 465, 305, 1);
                else drawTextAligned(screenCanvas, "ランク外", 465, 305, 1);
                drawTextAligned(screenCanvas, "最高の順位　:", 15, 385, 0);
                if (bestRank <= 100)
                    drawTextAligned(screenCanvas, bestRank + "位", 465, 385, 1);
                else drawTextAligned(screenCanvas, "ランク外", 465, 385, 1);
                drawTextAligned(screenCanvas, "店の価値　　:", 15, 425, 0);
                drawTextAligned(screenCanvas, bonusCount + "￡", 465, 425, 1);
            } else if (page == 2) {
                // 現在の所持情報
                if (coinCount > 99999999) coinCount = 99999999;
                drawTextAligned(screenCanvas, "現在のコンボポイント:", 15, 65, 0);
                drawTextAligned(screenCanvas, chapterNo + "Ｐ", 465, 65, 1);
                drawTextAligned(screenCanvas, "現在のコイン:", 15, 105, 0);
                drawTextAligned(screenCanvas, coinCount + "枚", 465, 105, 1);
                drawTextAligned(screenCanvas, "現在の土地面積　:", 15, 145, 0);
                drawTextAligned(screenCanvas, landArea + message, 465, 145, 1);
                drawTextAligned(screenCanvas, "現在のマナＢ　:", 15, 185, 0);
                drawTextAligned(screenCanvas, dayCount2 + "Ｐ", 465, 185, 1);

                drawTextAligned(screenCanvas, "投資合計額　　:", 15, 425, 0);
                drawTextAligned(screenCanvas, bonusLimit + "￡", 465, 425, 1);
            } else if (page == 3) {
                // 能力ランク
                drawTextAligned(screenCanvas, "人気能力（来客数　に影響）", 15, 65, 0);
                // Each of the ten upgradeLevels entries, index 0 to 9, is mapped through
                // getRankLabel2 and prefixed with "RANK:" in the value column.
                drawTextAligned(screenCanvas, "RANK:" + getRankLabel2(upgradeLevels[0]), 465, 65, 1);

                drawTextAligned(screenCanvas, "接客能力（食事時間に影響）", 15, 105, 0);
                drawTextAligned(screenCanvas, "RANK:" + getRankLabel2(upgradeLevels[1]), 465, 105, 1);

                drawTextAligned(screenCanvas, "清掃能力（満足度　に影響）", 15, 145, 0);
                drawTextAligned(screenCanvas, "RANK:" + getRankLabel2(upgradeLevels[2]), 465, 145, 1);

                drawTextAligned(screenCanvas, "美観能力（消費ＷＰに影響）", 15, 185, 0);
                drawTextAligned(screenCanvas, "RANK:" + getRankLabel2(upgradeLevels[3]), 465, 185, 1);

                drawTextAligned(screenCanvas, "調理能力（追加注文に影響）", 15, 225, 0);
                drawTextAligned(screenCanvas, "RANK:" + getRankLabel2(upgradeLevels[4]), 465, 225, 1);

                drawTextAligned(screenCanvas, "宣伝能力（購入個数に影響）", 15, 265, 0);
                drawTextAligned(screenCanvas, "RANK:" + getRankLabel2(upgradeLevels[5]), 465, 265, 1);

                drawTextAligned(screenCanvas, "加工能力（加工関係に影響）", 15, 305, 0);
                drawTextAligned(screenCanvas, "RANK:" + getRankLabel2(upgradeLevels[6]), 465, 305, 1);

                drawTextAligned(screenCanvas, "維持能力（維持費　に影響）", 15, 345, 0);
                drawTextAligned(screenCanvas, "RANK:" + getRankLabel2(upgradeLevels[7]), 465, 345, 1);

                drawTextAligned(screenCanvas, "補充能力（商品補充に影響）", 15, 385, 0);
                drawTextAligned(screenCanvas, "RANK:" + getRankLabel2(upgradeLevels[8]), 465, 385, 1);

                drawTextAligned(screenCanvas, "閃き能力（閃き合成に影響）", 15, 425, 0);
                drawTextAligned(screenCanvas, "RANK:" + getRankLabel2(upgradeLevels[9]), 465, 425, 1);
            } else if (page == 4) {
                // 統計情報
                drawTextAligned(screenCanvas, "今までのプレイ時間:", 15, 65, 0);
                drawTextAligned(screenCanvas, getStrPlaytime(), 465, 65, 1);
                drawTextAligned(screenCanvas, "今までのプレイ日数:", 15, 105, 0);
                drawTextAligned(screenCanvas, pageIndex + "日", 465, 105, 1);
                drawTextAligned(screenCanvas, "今までの総来客数　:", 15, 145, 0);
                drawTextAligned(screenCanvas, totalCounts[0] + "人", 465, 145, 1);
                drawTextAligned(screenCanvas, "今までの総販売個数:", 15, 185, 0);
                drawTextAligned(screenCanvas, totalCounts[4] + "個", 465, 185, 1);
                drawTextAligned(screenCanvas, "最大チェイン数　　:", 15, 225, 0);
                drawTextAligned(screenCanvas, achievementCount + "回", 465, 225, 1);
                drawTextAligned(screenCanvas, "最大評価点　　　　:", 15, 265, 0);
                // Uses the same more-than-30 gate and integer percent as the last-month rating on
                // page 1, applied to the arenaDraws pair.
                if (arenaDraws[1] > 30)
                    drawTextAligned(screenCanvas, String.valueOf(formatRate(arenaDraws[0] * 100 / arenaDraws[1])), 465, 265, 1);
                drawTextAligned(screenCanvas, "最大会計　　　　　:", 15, 305, 0);
                drawTextAligned(screenCanvas, animationSpeeds[6] + "￡", 465, 305, 1);

                // An item row appears only when its id slot is positive. Its count is read three
                // slots later, so [0] pairs with [3], [1] with [4], and [2] with [5].
                if (animationSpeeds[0] > 0) {
                    drawTextAligned(screenCanvas, getItemName3(animationSpeeds[0]), 15, 345, 0);
                    drawTextAligned(screenCanvas, animationSpeeds[3] + "個", 465, 345, 1);
                }
                if (animationSpeeds[1] > 0) {
                    drawTextAligned(screenCanvas, getItemName3(animationSpeeds[1]), 15, 385, 0);
                    drawTextAligned(screenCanvas, animationSpeeds[4] + "個", 465, 385, 1);
                }
                if (animationSpeeds[2] > 0) {
                    drawTextAligned(screenCanvas, getItemName3(animationSpeeds[2]), 15, 425, 0);
                    drawTextAligned(screenCanvas, animationSpeeds[5] + "個", 465, 425, 1);
                }
            } else if (page == 5) {
                // 来客・販売集計
                drawTextAligned(screenCanvas, "１ヶ月最大販売個数:", 15, 65, 0);
                drawTextAligned(screenCanvas, bestSales[4] + "個", 465, 65, 1);
                drawTextAligned(screenCanvas, "今月の合計販売個数:", 15, 105, 0);
                drawTextAligned(screenCanvas, bonusValues[4] + "個", 465, 105, 1);
                drawTextAligned(screenCanvas, "先月の合計販売個数:", 15, 145, 0);
                drawTextAligned(screenCanvas, buttonYA[4] + "個", 465, 145, 1);
                drawTextAligned(screenCanvas, "１ヶ月の最大来客数:", 15, 185, 0);
                drawTextAligned(screenCanvas, bestSales[0] + "人", 465, 185, 1);
                drawTextAligned(screenCanvas, "今月の合計来客数　:", 15, 225, 0);
                drawTextAligned(screenCanvas, bonusValues[0] + "人", 465, 225, 1);
                drawTextAligned(screenCanvas, "今月合計購入者数　:", 15, 265, 0);
                drawTextAligned(screenCanvas, bonusValues[1] + "人", 465, 265, 1);
                drawTextAligned(screenCanvas, "今月の途中帰宅数　:", 15, 305, 0);
                // The early-leave row carries two values, right-aligned at x 374 and x 465, from
                // indices 2 and 3 of the same array.
                drawTextAligned(screenCanvas, bonusValues[2] + "人", 374, 305, 1);
                drawTextAligned(screenCanvas, bonusValues[3] + "人", 465, 305, 1);
                drawTextAligned(screenCanvas, "先月の合計来客数　:", 15, 345, 0);
                drawTextAligned(screenCanvas, buttonYA[0] + "人", 465, 345, 1);
                drawTextAligned(screenCanvas, "先月合計購入者数　:", 15, 385, 0);
                drawTextAligned(screenCanvas, buttonYA[1] + "人", 465, 385, 1);
                drawTextAligned(screenCanvas, "先月の途中帰宅数　:", 15, 425, 0);
                drawTextAligned(screenCanvas, buttonYA[2] + "人", 374, 425, 1);
                drawTextAligned(screenCanvas, buttonYA[3] + "人", 465, 425, 1);
            } else if (page == 6) {
                // 先月情報
                drawTextAligned(screenCanvas, "先月の純利益　:", 15, 65, 0);
                drawTextAligned(screenCanvas, lastMonthProfits[0] + "￡", 465, 65, 1);
                drawTextAligned(screenCanvas, "先月の総売上　:", 15, 105, 0);
                drawTextAligned(screenCanvas, lastMonthProfits[1] + "￡", 465, 105, 1);
                drawTextAligned(screenCanvas, "先月の総出費　:", 15, 145, 0);
                drawTextAligned(screenCanvas, lastMonthProfits[2] + "￡", 465, 145, 1);

                drawTextAligned(screenCanvas, "先月の販売収入:", 15, 225, 0);
                drawTextAligned(screenCanvas, lastMonthProfits[3] + "￡", 465, 225, 1);
                drawTextAligned(screenCanvas, "先月の販売費用:", 15, 265, 0);
                drawTextAligned(screenCanvas, lastMonthProfits[4] + "￡", 465, 265, 1);

                drawTextAligned(screenCanvas, "先月の投資収入:", 15, 305, 0);
                drawTextAligned(screenCanvas, lastMonthProfits[5] + "￡", 465, 305, 1);
                drawTextAligned(screenCanvas, "先月の投資費用:", 15, 345, 0);
                drawTextAligned(screenCanvas, lastMonthProfits[6] + "￡", 465, 345, 1);

                drawTextAligned(screenCanvas, "先月の雑務収入:", 15, 385, 0);
                drawTextAligned(screenCanvas, lastMonthProfits[7] + "￡", 465, 385, 1);
                drawTextAligned(screenCanvas, "先月の雑務費用:", 15, 425, 0);
                drawTextAligned(screenCanvas, lastMonthProfits[8] + "￡", 465, 425, 1);
            } else if (page == 7) {
                // 最高情報
                drawTextAligned(screenCanvas, "最高の純利益　:", 15, 65, 0);
                drawTextAligned(screenCanvas, allTimePeakProfits[0] + "￡", 465, 65, 1);
                drawTextAligned(screenCanvas, "最高の総売上　:", 15, 105, 0);
                drawTextAligned(screenCanvas, allTimePeakProfits[1] + "￡", 465, 105, 1);
                drawTextAligned(screenCanvas, "最高の総出費　:", 15, 145, 0);
                drawTextAligned(screenCanvas, allTimePeakProfits[2] + "￡", 465, 145, 1);

                drawTextAligned(screenCanvas, "最高の販売収入:", 15, 225, 0);
                drawTextAligned(screenCanvas, allTimePeakProfits[3] + "￡", 465, 225, 1);
                drawTextAligned(screenCanvas, "最高の販売費用:", 15, 265, 0);
                drawTextAligned(screenCanvas, allTimePeakProfits[4] + "￡", 465, 265, 1);

                drawTextAligned(screenCanvas, "最高の投資収入:", 15, 305, 0);
                drawTextAligned(screenCanvas, allTimePeakProfits[5] + "￡", 465, 305, 1);
                drawTextAligned(screenCanvas, "最高の投資費用:", 15, 345, 0);
                drawTextAligned(screenCanvas, allTimePeakProfits[6] + "￡", 465, 345, 1);

                drawTextAligned(screenCanvas, "最高の雑務収入:", 15, 385, 0);
                drawTextAligned(screenCanvas, allTimePeakProfits[7] + "￡", 465, 385, 1);
                drawTextAligned(screenCanvas, "最高の雑務費用:", 15, 425, 0);
                drawTextAligned(screenCanvas, allTimePeakProfits[8] + "￡", 465, 425, 1);
            } else if (page == 8) {
                // 単日情報
                drawTextAligned(screenCanvas, "一日の最高純利益　:", 15, 65, 0);
                drawTextAligned(screenCanvas, bestDailyStats[0] + "￡", 465, 65, 1);
                drawTextAligned(screenCanvas, "一日の最高総売上　:", 15, 105, 0);
                drawTextAligned(screenCanvas, bestDailyStats[1] + "￡", 465, 105, 1);
                drawTextAligned(screenCanvas, "一日の最高総出費　:", 15, 145, 0);
                drawTextAligned(screenCanvas, bestDailyStats[2] + "￡", 465, 145, 1);

                drawTextAligned(screenCanvas, "一日の最高販売収入:", 15, 225, 0);
                drawTextAligned(screenCanvas, bestDailyStats[3] + "￡", 465, 225, 1);
                drawTextAligned(screenCanvas, "一日の最高販売費用:", 15, 265, 0);
                drawTextAligned(screenCanvas, bestDailyStats[4] + "￡", 465, 265, 1);

                drawTextAligned(screenCanvas, "一日の最高投資収入:", 15, 305, 0);
                drawTextAligned(screenCanvas, bestDailyStats[5] + "￡", 465, 305, 1);
                drawTextAligned(screenCanvas, "一日の最高投資費用:", 15, 345, 0);
                drawTextAligned(screenCanvas, bestDailyStats[6] + "￡", 465, 345, 1);

                drawTextAligned(screenCanvas, "一日の最高雑務収入:", 15, 385, 0);
                drawTextAligned(screenCanvas, bestDailyStats[7] + "￡", 465, 385, 1);
                drawTextAligned(screenCanvas, "一日の最高雑務費用:", 15, 425, 0);
                drawTextAligned(screenCanvas, bestDailyStats[8] + "￡", 465, 425, 1);
            }

            // Shows the page number counting from 1: internal page 0 is drawn as 1 of 9, and page
            // 8 as 9 of 9.
            drawPageCounter(screenCanvas, page + 1, 9);
            // 下部画像描画
            drawBottomBar(screenCanvas);
            // ショートカットボタンを描画
            drawShortcuts(screenCanvas);
            // Posted only after every layer has been drawn onto screenCanvas, so a partly drawn
            // page is never pushed.
            postFrame(mainCanvas);

            try {
                // Paces the loop to at most about 33 passes per second. An interrupt or other
                // exception during the sleep is swallowed, and the loop carries on while running
                // stays true.
                Thread.sleep(30L);
            } catch (Exception ex) {
            }
        }
    }
}
