/*
 * Runs a shop game's screens and rules on a SurfaceView: it picks how many of a shelf item a
 * facility takes, settles lottery tickets, moves items from a grid into shelf and store stacks,
 * and draws the load menu, opening, clock and status numbers. The methods share one large set of
 * fields, such as stock arrays, money, daily totals and canvases, and change them in place.
 * Drawing goes to screenCanvas or overlayCanvas, and a frame appears only when postFrame is called
 * with mainCanvas, so each screen step ends with that call. The blocking loops keep going only
 * while running is true, so clearing it ends them.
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
 * The view is its own surface callback, gesture listener, media completion listener and Runnable,
 * so input, sound and the game loop all reach the same fields.
 */
public class GameView
        extends SurfaceView
        implements
        android.media.MediaPlayer.OnCompletionListener,
        GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener,
        SurfaceHolder.Callback,
        Runnable {
    /**
     * Scenes are drawn onto screenCanvas or overlayCanvas, and finished frames go through
     * postFrame(mainCanvas).
     */
    Canvas overlayCanvas, screenCanvas;
    Canvas mainCanvas;
    EveRestADemo game;
    TweetTask controller;
    /**
     * Five display labels, from none up to thirty days.
     */
    public static final String[] EXPIRY_LABELS = {
        "無し",
        "1日",
        "7日",
        "15日",
        "30日"};
    Random random;
    /**
     * rollItemCount sets these to 1 and never clears them, so whoever reads them must reset them.
     */
    int bonusScore, bonusTips;
    GestureDetector gestureDetector;
    Thread gameThread;
    boolean running;
    /**
     * Indices 4 and 7 serve here as the clock and status-number backgrounds.
     */
    Bitmap[] bitmaps = new Bitmap[52];
    Paint fillPaint, fillPaint2, textPaint, alphaPaint;
    String message = "";
    String[][] nameTable, captions, scriptTable;
    String[] itemNames2;
    long startTime;
    int clickState;
    int[] stats, flags, dailyIncome, expenseTotals, abilityGains, upgradeLevels;
    /**
     * shelfItems and inventoryB store item ids at indices 0 to 11 and stack counts at the same
     * index plus 12. availableSlots marks with 1 which of the three load rows have a label.
     */
    int[] inventoryB, bagCount, shelfItems, availableSlots;
    int[] itemCounts2;
    int[] rewardTable, bossHp, bonusValues;
    /**
     * Each conditionTable row holds a condition code, its target, a reward code and a reward
     * amount, in columns 0 to 3.
     */
    int[][] cellCounts, cellAmounts, cellLimits, animationFramesA, slotTable, conditionTable;
    int cash, money, landArea, adTimer;
    int clockMinutes, dayIndex, dayCount, dayCount2;
    Bitmap background, background2;
    MediaPlayer bgmPlayer2;
    /**
     * -1 means no pending input. runMenuLoop3 reacts to 1, and to 5 together with the current row
     * from getStatus(1).
     */
    private int pendingAction = -1;

    /**
     * Returns the chosen row 0 to 2 after finishGame and loadSlot have run, or -1 on back. If
     * running goes false first, it returns the last highlighted row, or 0.
     */
    public int runMenuLoop3() {
        int j = 0;
        while (running) {
            System.out.println("OTSOFT");
            // Rows 0 to 2 load a slot at once, while row 3 is the back row handled below.
            if (pendingAction == 5 && getStatus(1) >= 0 && getStatus(1) <= 2) {
                j = getStatus(1);
                finishGame();
                loadSlot(j);
                break;
            }
            // back button, or the back row chosen
            if (pendingAction == 1 || pendingAction == 5 && getStatus(1) == 3) {
                pendingAction = -1;
                j = -1;
                break;
            }
            // Three rows 40 px high at y 400, 480 and 560, spaced 80 apart, which matches
            // getStatus(1) indices 0 to 2.
            screenCanvas.drawBitmap(background2, 0.0F, 0.0F, null);
            setPaintColorAlpha(textPaint, 64, 32, 32, 64);
            fillRect(screenCanvas, 0, 0, 480, 720);
            setPaintColorAlpha(textPaint, 192, 64, 64, 128);
            for (int i = 0; i < 3; i++) {
                fillRect(screenCanvas, 30, i * 80 + 400, 420, 40);
            }
            // Only a press (clickState 1) on a valid row gets the brighter highlight.
            if (clickState == 1 && getStatus(1) >= 0 && getStatus(1) <= 2) {
                j = getStatus(1);
                setPaintColorAlpha(textPaint, 255, 192, 192, 128);
                fillRect(screenCanvas, 30, j * 80 + 400, 420, 40);
            }
            setPaintColor(textPaint, 255, 255, 255);
            if (availableSlots[0] == 1) {
                drawTextAligned(screenCanvas, "1." + itemNames2[0], 40, 428, 0);
            }
            if (availableSlots[1] == 1) {
                drawTextAligned(screenCanvas, "2." + itemNames2[1], 40, 508, 0);
            }
            if (availableSlots[2] == 1) {
                drawTextAligned(screenCanvas, "A." + itemNames2[2], 40, 588, 0);
            }
            drawTextAligned(screenCanvas, "戻る", 430, 668, 1);
            postFrame(mainCanvas);
            // About 30 ms per frame, so the loop neither spins nor blocks input.
            try {
                Thread.sleep(30L);
            } catch (Exception exception) {
            }
        }
        return j;
    }

    /**
     * Builds a roll from randomInt(1000), adds bonuses, maps the total to a random count range,
     * then limits the count. Example: roll 550 with a match becomes 850, upgrade level 2 adds 20
     * for 870, and stock 120 adds 120 for 990, giving randomBetween(1, 100).
     */
    public int rollItemCount(int facilityIdx, int shelfIdx) {
        int j = 1;
        // The item's current stack count, read from the count half of shelfItems.
        int stockLevel = shelfItems[shelfIdx + 12];
        int i = randomInt(1000);
        // A match between the facility's table value in column 9 and the item's record value in
        // column 4 lifts low rolls by 300 but rolls above 600 only by 30.
        if (i > 600 && getTableInt(animationFramesA[facilityIdx][0], 9) == findRecordRow(shelfItems[shelfIdx], 4)) {
            bonusScore = 1;
            i += 30;
        } else if (i <= 600 && getTableInt(animationFramesA[facilityIdx][0], 9) == findRecordRow(shelfItems[shelfIdx], 4)) {
            bonusScore = 1;
            i += 300;
        }
        // Upgrade 5 gives 10 per level, up to 50, above 600, but 50 per level, up to 300, at or
        // below it. The branch is chosen by the roll after the match bonus.
        if (i > 600) {
            if (upgradeLevels[5] < 5) {
                i += upgradeLevels[5] * 10;
            } else if (upgradeLevels[5] >= 5) {
                i += 50;
            }
        } else if (upgradeLevels[5] < 5) {
            i += upgradeLevels[5] * 50;
        } else if (upgradeLevels[5] >= 5) {
            i += 300;
        }
        // Larger stacks push the roll higher, from +10 at 10 items to +370 at 500 or more.
        if (stockLevel >= 500) {
            i += 370;
        } else if (stockLevel >= 300) {
            i += 270;
        } else if (stockLevel >= 200) {
            i += 170;
        } else if (stockLevel >= 100) {
            i += 120;
        } else if (stockLevel >= 75) {
            i += 90;
        } else if (stockLevel >= 50) {
            i += 70;
        } else if (stockLevel >= 40) {
            i += 50;
        } else if (stockLevel >= 30) {
            i += 35;
        } else if (stockLevel >= 20) {
            i += 20;
        } else if (stockLevel >= 10) {
            i += 10;
        }
        // the higher the roll, the larger the possible count
        if (i <= 600) {
            j = 1;
        } else if (i <= 750) {
            j = randomBetween(1, 3);
        } else if (i <= 800) {
            j = randomBetween(1, 5);
        } else if (i <= 860) {
            j = randomBetween(1, 7);
        } else if (i <= 910) {
            j = randomBetween(1, 10);
        } else if (i <= 950) {
            j = randomBetween(1, 30);
        } else if (i <= 980) {
            j = randomBetween(1, 50);
        } else if (i <= 990) {
            j = randomBetween(1, 100);
        } else if (i <= 996) {
            j = randomBetween(1, 500);
        } else {
            j = randomBetween(1, 999);
        }
        // Column 3 of the facility row is the most it takes, and exceeding it flags bonusTips.
        if (j > animationFramesA[facilityIdx][3]) {
            j = animationFramesA[facilityIdx][3];
            bonusTips = 1;
        }
        // If the facility takes none, or its column-2 value is below the item's column-2 record
        // value times the count, the result falls back to 1. Otherwise the count is limited to the
        // stock on hand.
        if (animationFramesA[facilityIdx][3] == 0 || animationFramesA[facilityIdx][2] < findRecordRow(shelfItems[shelfIdx], 2) * j) {
            j = 1;
        } else
        if (j > shelfItems[shelfIdx + 12]) {
            j = shelfItems[shelfIdx + 12];
        }
        return j;
    }

    /**
     * Empties row i, then one forward pass pulls each row into an empty row before it. Example:
     * with rows 0 to 3 filled and row 1 cleared, rows 2 and 3 move up to 1 and 2 and row 3 is
     * emptied.
     */
    public void shiftSlotQueue(int i) {
        slotTable[i][0] = 0;
        slotTable[i][1] = 0;
        slotTable[i][2] = 0;
        // Rows 0 to 8 are scanned, so slotTable needs at least nine rows.
        for (int j = 1; j < 9; j++) {
            if (slotTable[j - 1][0] == 0) {
                slotTable[j - 1][0] = slotTable[j][0];
                slotTable[j - 1][1] = slotTable[j][1];
                slotTable[j - 1][2] = slotTable[j][2];
                slotTable[j][0] = 0;
                slotTable[j][1] = 0;
                slotTable[j][2] = 0;
            }
        }

    }

    /**
     * Draws i stars 12 px apart starting at x = j, on row k. For example, i = 3 and j = 100 puts
     * them at 100, 112 and 124.
     */
    public void refreshSlots(int i, int j, int k) {
        for (int l = 0; l < i; l++) {
            drawStar(l * 12 + j, k);
        }

    }

    public void drawNumpad(Canvas canvas) {
        canvas.drawBitmap(loadBitmap("img/ui/numpad.png"), 60F, 78F, null);
    }

    /**
     * Builds the goal text for conditionTable row i from its code (column 0) and target (column
     * 1). Codes it does not match give an empty string.
     */
    public String describeCondition(int i) {
        String s = "";
        // Codes below 1000 are item ids, and the goal is that item's sales count.
        if (conditionTable[i][0] < 1000) {
            s = getItemName3(conditionTable[i][0]) + "の売上" + conditionTable[i][1] + "個";
        } else if (conditionTable[i][0] == 1001) {
            s = "一日の販売収入" + conditionTable[i][1] + "￡";
        } else if (conditionTable[i][0] == 1002) {
            s = "一日の純利益" + conditionTable[i][1] + "￡";
        } else if (conditionTable[i][0] == 1003) {
            s = "総販売個数" + conditionTable[i][1] + "個";
        } else if (conditionTable[i][0] == 1011) {
            s = "コンボポイント" + conditionTable[i][1] + "Ｐ以上";
        } else if (conditionTable[i][0] == 1012) {
            s = "最大チェイン数" + conditionTable[i][1] + "回";
        } else if (conditionTable[i][0] == 1013) {
            s = "一日の女性食事回数" + conditionTable[i][1] + "回";
        } else if (conditionTable[i][0] == 1014) {
            s = "一日の男性食事回数" + conditionTable[i][1] + "回";
        } else if (conditionTable[i][0] == 1015) {
            // The target is divided by 60 with integer division, so 150 shows as 2.
            s = "プレイ時間" + conditionTable[i][1] / 60 + "時間";
        } else if (conditionTable[i][0] == 1016) {
            s = "閃き合成回数" + conditionTable[i][1] + "回";
        } else if (conditionTable[i][0] == 1017) {
            s = "今日の気温" + conditionTable[i][1] + "度以上";
        } else if (conditionTable[i][0] == 1018) {
            s = "今日の気温" + conditionTable[i][1] + "度以下";
        } else if (conditionTable[i][0] == 1019) {
            s = "最大会計" + conditionTable[i][1] + "￡";
        } else if (conditionTable[i][0] == 1020) {
            s = "商品発見数" + conditionTable[i][1] + "個";
        } else if (conditionTable[i][0] == 1021) {
            s = "コンボ図鑑" + conditionTable[i][1] + "個";
        } else if (conditionTable[i][0] == 1022) {
            // The target is read as hundredths, so 350 shows as 3.50.
            s = "最大評価点" + conditionTable[i][1] / 100 + "." + conditionTable[i][1] % 100 + "点以上";
        }
        return s;
    }

    /**
     * Makes a new TweetTask bound to this view on every call and keeps it in controller before
     * executing it with no arguments.
     */
    public void startDataLoad() {
        controller = new TweetTask(this);
        controller.execute(new String[0]);
    }

    /**
     * Settles j tickets of item i. Every ticket rolls once into a prize rank or a loss, rank
     * totals are priced by a per-item multiplier, and the sum is added to money.
     */
    public void showLotteryResult(int i, int j) {
        // 0-4: tickets won per prize rank, 5: losing tickets, 6-10: prize money per rank
        int ai[] = new int[12];
        for (int k = 0; k < j; k++) {
            // On a 0 to 999 roll, 0 to 1 is first, 2 to 7 second, 8 to 40 third, 41 to 150 fourth,
            // 151 to 300 fifth, and the rest lose.
            int l = randomInt(1000);
            if (l <= 1) {
                ai[0]++;
            } else if (l <= 7) {
                ai[1]++;
            } else if (l <= 40) {
                ai[2]++;
            } else if (l <= 150) {
                ai[3]++;
            } else if (l <= 300) {
                ai[4]++;
            } else {
                ai[5]++;
            }
        }

        // Items 307, 527 and 528 scale the base prizes, with larger factors for the lower ranks on
        // 527 and 528. Any other item id pays nothing, even for winning ranks. Example: item 528
        // with two fifth-rank tickets gives 2 × 50 × 10 = 1000.
        if (i == 140) {
            ai[6] += ai[0] * 5000;
            ai[7] += ai[1] * 2000;
            ai[8] += ai[2] * 500;
            ai[9] += ai[3] * 200;
            ai[10] += ai[4] * 50;
        } else if (i == 307) {
            ai[6] += ai[0] * 5000 * 3;
            ai[7] += ai[1] * 2000 * 3;
            ai[8] += ai[2] * 500 * 3;
            ai[9] += ai[3] * 200 * 3;
            ai[10] += ai[4] * 50 * 3;
        } else if (i == 527) {
            ai[6] += ai[0] * 5000 * 5;
            ai[7] += ai[1] * 2000 * 5;
            ai[8] += ai[2] * 500 * 5;
            ai[9] += ai[3] * 200 * 6;
            ai[10] += ai[4] * 50 * 8;
        } else if (i == 528) {
            ai[6] += ai[0] * 5000 * 7;
            ai[7] += ai[1] * 2000 * 7;
            ai[8] += ai[2] * 500 * 7;
            ai[9] += ai[3] * 200 * 8;
            ai[10] += ai[4] * 50 * 10;
        }
        // flags[2] set to anything but 0 skips every message and sound, but the payout below still
        // happens.
        if (flags[2] == 0) {
            drawBottomBar(screenCanvas);
            drawMessageLines("n" + getItemName3(i) + "の結果が出ているわよ。", 0);
            drawMessageLines("nえ～っと…結果はこんな感じね。", 1);
            drawMessageLines("n" + getItemName3(i) + "　購入" + j + "枚　的中" + (j - ai[5]) + "枚", 2);
            postFrame(mainCanvas);
            waitForKey();
            drawBottomBar(screenCanvas);
            drawMessageLines("n■１等　" + ai[0] + "枚　" + ai[6] + "￡", 0);
            drawMessageLines("n■２等　" + ai[1] + "枚　" + ai[7] + "￡", 1);
            drawMessageLines("n■３等　" + ai[2] + "枚　" + ai[8] + "￡", 2);
            drawMessageLines("n■４等　" + ai[3] + "枚　" + ai[9] + "￡", 3);
            drawMessageLines("n■５等　" + ai[4] + "枚　" + ai[10] + "￡", 4);
            postFrame(mainCanvas);
            waitForKey();
        }
        // The prize total adds only the money slots, 6 to 10.
        int l = 0;
        for (int j1 = 6; j1 <= 10; j1++) {
            l += ai[j1];
        }

        if (l == 0 && flags[2] == 0) {
            drawBottomBar(screenCanvas);
            drawMessageLines("nちっ…", 0);
            drawMessageLines("n" + getItemName3(i) + "は全部外れたみたいね…", 1);
            postFrame(mainCanvas);
            playSound(4);
            waitForKey();
        } else if (flags[2] == 0) {
            drawBottomBar(screenCanvas);
            drawMessageLines("n購入枚数：" + j + "枚", 0);
            drawMessageLines("n的中　　：" + (j - ai[5]) + "枚", 1);
            drawMessageLines("nハズレ　：" + ai[5] + "枚", 2);
            // Integer percent: 3 hits out of 10 tickets shows 30.
            drawMessageLines("n的中率　：" + (j - ai[5]) * 100 / j + "％", 3);
            drawMessageLines("n賞金合計：" + l + "￡", 4);
            postFrame(mainCanvas);
            waitForKey();
            playSound(1);
        }
        drawBottomBar(screenCanvas);
        // Winnings go to money and also to slot 7 of both the running totals and the day's income.
        money += l;
        expenseTotals[7] += l;
        dailyIncome[7] += l;
        clearScreen(screenCanvas);
        postFrame(mainCanvas);
    }

    /**
     * Clamps the values it shows in the fields themselves, so the limits stay after drawing:
     * bossHp up to 99, rewardTable from -9 to 9, dayCount2 up to 999.
     */
    public void drawStatusNumbers(Canvas canvas) {
        for (int i = 0; i < 3; i++) {
            if (bossHp[i] > 99) {
                bossHp[i] = 99;
            }
            if (rewardTable[i] < -9) {
                rewardTable[i] = -9;
            } else if (rewardTable[i] > 9) {
                rewardTable[i] = 9;
            }
        }

        if (dayCount2 > 999) {
            dayCount2 = 999;
        }
        // Numbers are drawn over bitmaps[7]: the day count first, then the three bossHp values in
        // white on one row and the rewardTable values on the row above.
        canvas.drawBitmap(bitmaps[7], 267F, 512F, null);
        setPaintColor(fillPaint2, 255, 255, 255);
        drawTextAligned(canvas, fillPaint2, (new StringBuilder(String.valueOf(dayCount2))).toString(), 313, 532, 1);
        drawTextAligned(canvas, fillPaint2, (new StringBuilder(String.valueOf(bossHp[0]))).toString(), 362, 532, 1);
        drawTextAligned(canvas, fillPaint2, (new StringBuilder(String.valueOf(bossHp[1]))).toString(), 410, 532, 1);
        drawTextAligned(canvas, fillPaint2, (new StringBuilder(String.valueOf(bossHp[2]))).toString(), 459, 532, 1);
        // Each rewardTable column gets its own color from setPriceColor before it is drawn.
        setPriceColor(0);
        drawTextAligned(canvas, fillPaint2, (new StringBuilder(String.valueOf(rewardTable[0]))).toString(), 362, 522, 1);
        setPriceColor(1);
        drawTextAligned(canvas, fillPaint2, (new StringBuilder(String.valueOf(rewardTable[1]))).toString(), 410, 522, 1);
        setPriceColor(2);
        drawTextAligned(canvas, fillPaint2, (new StringBuilder(String.valueOf(rewardTable[2]))).toString(), 459, 522, 1);
    }

    /**
     * Builds the reward text from code column 2 and amount column 3 of conditionTable row i. Some
     * codes name a perk with no amount, and codes it does not match give an empty string.
     */
    public String describeReward(int i) {
        String s = "";
        if (conditionTable[i][2] == 1001) {
            s = "最大ＷＰ＋" + conditionTable[i][3];
        } else if (conditionTable[i][2] == 1002) {
            s = "ＧＰ＋" + conditionTable[i][3] + "Ｐ";
        } else if (conditionTable[i][2] == 1003) {
            s = "お金＋" + conditionTable[i][3] + "￡";
        } else if (conditionTable[i][2] == 1004) {
            // Adds whatever the shared message field holds at that moment as the unit.
            s = "土地＋" + conditionTable[i][3] + message;
        } else if (conditionTable[i][2] == 1005) {
            s = "マナＢ＋" + conditionTable[i][3] + "Ｐ";
        } else if (conditionTable[i][2] == 1044) {
            s = "コイン＋" + conditionTable[i][3] + "枚";
        } else if (conditionTable[i][2] == 1038) {
            s = "補充能力＋";
        } else if (conditionTable[i][2] == 1042) {
            s = "美観能力＋";
        } else if (conditionTable[i][2] == 1043) {
            s = "維持能力＋";
        } else if (conditionTable[i][2] == 1040) {
            s = "光の紋章";
        } else if (conditionTable[i][2] == 1041) {
            s = "闇の紋章";
        } else if (conditionTable[i][2] == 1050) {
            s = "イシュワルドナイツ戦力補強";
        } else if (conditionTable[i][2] == 1101) {
            s = "治療室の回復量＋" + conditionTable[i][3];
        } else if (conditionTable[i][2] == 1020) {
            s = "最大仲間数＋" + conditionTable[i][3];
        }
        return s;
    }

    /**
     * Runs the opening script from dat/op.dat, asks whether to watch it, lets the player pick a
     * starting present and applies it, then shows the closing lines and opens the shop.
     */
    public void playOpening() {
        int ai[] = {
            162, 6
        };
        String[][] table = new String[ai[0]][ai[1]];
        try {
            // If parsing throws, the empty 162×6 table stays in place and the script rows draw
            // with null entries.
            table = parseCsvTable(formatLine("dat/op.dat", 13000), 102, 6);
        } catch (Exception exception) {
        }
        startTime = System.currentTimeMillis();
        drawScene(overlayCanvas);
        playBgm(8);
        drawBottomBar(overlayCanvas);
        playTransition(0);
        drawMessageLines("n", 0);
        drawMessageLines("nオープニングを見ますか？", 1);
        postFrame(mainCanvas);
        // Rows 0 to 96 are the optional opening. Rows 97, 99, 100 and 101 are shown in every case.
        if (askYesNo(3, true)) {
            for (int i = 0; i < 97; i++) {
                drawTextData(screenCanvas, table[i]);
            }
        }
        resetState2();
        drawTextData(screenCanvas, table[97]);
        // choice 5 declines the present; ask again until confirmed
        int j;
        for (j = runShopMenu2(); running && j == 5; j = runShopMenu2()) {
            System.out.println("OTSOFT");
            drawBottomBar(screenCanvas);
            drawMessageLines("n本当にプレゼントはいらないの？", 0);
            postFrame(mainCanvas);
            if (askYesNo(2, false)) {
                drawTextData(screenCanvas, table[99]);
                break;
            }
        }

        // j 0 to 4 each grant one present. If the player confirms declining, j stays 5 and nothing
        // is granted.
        if (j == 0) {
            stats[0] += 20;
            stats[1] += 20;
            playSound(2);
        } else if (j == 1) {
            cash += 30;
            playSound(2);
        } else if (j == 2) {
            landArea += 10;
            // Land is capped at 9999.
            if (landArea > 9999) {
                landArea = 9999;
            }
            playSound(2);
        } else if (j == 3) {
            dayCount2 += 4;
            playSound(2);
        } else if (j == 4) {
            money += 1000;
            playSound(1);
        }
        drawScene(screenCanvas);
        for (int k = 100; k <= 101; k++) {
            drawTextData(screenCanvas, table[k]);
        }

        startLoadTask("海猫亭をオープンしました！");
        drawFace(screenCanvas, 100);
        drawBottomBar(screenCanvas);
        postFrame(mainCanvas);
    }

    /**
     * Moves items from grid cell (i, j), whose cellCounts entry is the item id. It tops up an
     * existing shelf stack, else an existing inventoryB stack, else a free slot. It moves the
     * smallest of the cell's amount, the cell limit, the remaining capacity and, for existing
     * stacks, the room left below 999.
     */
    public void distributeItems(int i, int j) {
        int k = cellCounts[i][j];
        // An empty cell or a full capacity means nothing moves.
        if (k <= 0 || getRemainingCapacity() == 0) {
            return;
        }
        int l = findPartSlot(k);
        if (l >= 0) {
            // Example: stack 990, cell amount 50, limit 20 and capacity 100 give min(50, 9) = 9,
            // which stays 9 after the other limits, so the stack reaches 999.
            int i1 = 999 - shelfItems[l + 12];
            int j2 = Math.min(cellAmounts[i][j], i1);
            int k3 = Math.min(cellLimits[i][j], j2);
            int l4 = Math.min(getRemainingCapacity(), k3);
            shelfItems[l + 12] += l4;
            cellAmounts[i][j] -= l4;
        } else {
            // The same fill rule, applied to inventoryB stacks.
            int j1 = findWeaponSlot(k);
            if (j1 >= 0) {
                int k2 = 999 - inventoryB[j1 + 12];
                int l3 = Math.min(cellAmounts[i][j], k2);
                int i4 = Math.min(cellLimits[i][j], l3);
                int j4 = Math.min(getRemainingCapacity(), i4);
                inventoryB[j1 + 12] += j4;
                cellAmounts[i][j] -= j4;
            } else {
                // no matching stack: slots below 12 and 12 to 23 belong to the two stores
                int k1 = findFreeShelfSlot();
                if (k1 >= 0) {
                    if (k1 < 12) {
                        int l1 = cellAmounts[i][j];
                        int i2 = Math.min(cellLimits[i][j], l1);
                        int l2 = Math.min(getRemainingCapacity(), i2);
                        addShelfStock(k1, k, l2);
                        cellAmounts[i][j] -= l2;
                    } else if (k1 < 24) {
                        k1 -= 12;
                        int i3 = cellAmounts[i][j];
                        int j3 = Math.min(cellLimits[i][j], i3);
                        int k4 = Math.min(getRemainingCapacity(), j3);
                        drawText(k1, k, k4);
                        cellAmounts[i][j] -= k4;
                    }
                }
            }
        }
    }

    /**
     * Draws the time of day and the day number over bitmaps[4], then the status panel through
     * drawStatus.
     */
    public void drawClock(Canvas canvas) {
        canvas.drawBitmap(bitmaps[4], 130F, 475F, null);
        setPaintColor(textPaint, 102, 51, 0);
        // Hours are space-padded and minutes zero-padded, so clockMinutes 545 shows as " 9:05".
        drawTextAligned(canvas, textPaint, (new StringBuilder(String.valueOf(padWithSpaces(2, clockMinutes / 60)))).append(":").append(padWithZeros(2, clockMinutes % 60)).toString(), 255, 507, 1);
        // A dayIndex divisible by 7 draws the day number in red. The time is already drawn, so it
        // keeps the brown color.
        if (dayIndex % 7 == 0) {
            setPaintColor(textPaint, 223, 64, 64);
        }
        drawTextAligned(canvas, textPaint, (new StringBuilder(String.valueOf(padWithSpaces(2, dayIndex)))).append("日").toString(), 198, 507, 1);
        drawStatus(canvas);
    }
}
