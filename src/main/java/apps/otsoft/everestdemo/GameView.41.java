/*
 * Runs the title menu, a work (item-processing) screen and a few game-table helpers. Everything is
 * drawn onto screenCanvas and pushed to the display with postFrame(mainCanvas). The loops run on
 * the game thread and poll fields that the gesture callbacks change: gameState becomes 5 when a
 * tap is pending, touchX holds its horizontal position, and getStatus(0) gives the menu row under
 * the cursor. Each consumer puts gameState back to -1 after reading a tap, so the same tap is
 * never handled twice. Processing spends shared resources: WP in stats[0], the in-game clock in
 * clockMinutes and the daily attempts in itemCounts2[0].
 */
package apps.otsoft.everestdemo;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.Random;

/**
 * Serves as both the drawing surface and the listener for gestures and media completion, so input
 * callbacks and the drawing loops share the fields below across threads.
 */
public class GameView extends SurfaceView implements Runnable, SurfaceHolder.Callback,
        GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
        MediaPlayer.OnCompletionListener {
    Canvas mainCanvas;
    Thread gameThread;
    Bitmap background2;
    MediaPlayer bgmPlayer;
    /**
     * The yes/no prompts read this: below 240 picks the left option and above 240 the right one,
     * while exactly 240 matches neither branch and the prompt keeps waiting.
     */
    private int touchX = 0;
    /**
     * -1 means idle; 5 marks a tap that the polling loops have not yet consumed.
     */
    private int gameState = -1;
    int[] slotCounts = new int[8];
    String message = "";
    /**
     * Set to 1 by runTitleLoop when either of the first two availableSlots entries is 1, which
     * adds the resume line to the title menu; nothing in this file resets it to 0.
     */
    int canResume;
    int[] availableSlots;
    /**
     * stats[0] is the WP balance that runWorkMenu checks against the per-item cost and then
     * deducts.
     */
    int[] stats;
    int[] bonusCounts;
    /**
     * itemCounts2[0] counts the processing attempts left; runWorkMenu refuses at 0 and takes one
     * off per confirmed batch, whatever the batch size.
     */
    int[] itemCounts2;
    long playTime;
    /**
     * upgradeLevels[6] sets both the chance bonus and the time/cost row in runWorkMenu.
     */
    int[] upgradeLevels;
    /**
     * Minutes on the in-game clock; processing may not reach 1410, which is 23 × 60 + 30.
     */
    int clockMinutes;
    int currentDay;
    int[] itemCounts;
    /**
     * compareStatus reads item ids from the lower entries, and runWorkMenu subtracts processed
     * counts from shelfItems[pile + 12] when pile is below 12.
     */
    int[] shelfItems;
    /**
     * runWorkMenu uses this for piles 20 and up, at index pile - 8, so pile 21 reduces
     * inventoryB[13].
     */
    int[] inventoryB;
    int[] itemStock;
    /**
     * Ten entries read by drawHandIcons; a negative value leaves that position empty, and any
     * other value is a row index into animationFramesA.
     */
    int[] animationTable;
    /**
     * Column 0 is a 1-based image number for drawHandIcons and also the key compareStatus passes
     * to getTableInt.
     */
    int[][] animationFramesA;
    int slotCount;
    /**
     * Column 0 of each row holds an item id, and 0 marks a free row for addToSlot.
     */
    int[][] slotTable;
    int[] achievementDates;
    int[] bonusValues;
    int[] reputationDeltas;
    /**
     * playCounts[6] totals the items produced by successful processing and is capped at 9999.
     */
    int[] playCounts;
    /**
     * Chooses which account prompt title row 2 opens; it is cleared after the stored token strings
     * are blanked.
     */
    public boolean notifyEnabled;
    /**
     * Toggled between 0 and 1 by title row 3; 0 shows the confirm-style control text and 1 the
     * direct-style text.
     */
    int autoAdvance;
    /**
     * When 1, the title loop highlights the row that getStatus(0) reports.
     */
    int clickState;
    boolean running;
    int doubleTapMode;
    int acknowledged;
    public EveRestADemo game;
    Bitmap backBitmap;
    Bitmap sourceBitmap;
    Canvas screenCanvas;
    Canvas backCanvas;
    Random random;
    Paint textPaint;
    Paint strokePaint;
    GestureDetector gestureDetector;
    SurfaceHolder surfaceHolder;

    /**
     * Returns 0, 1 or 2 by comparing two codes digit by digit, after 1000 is taken from each. id2
     * comes from the animation frame row num and id from the shelf item num2. Equal codes, or
     * digit pairs not listed below, give 0. The checks run in a fixed order (hundreds digit, then
     * ones, then tens), and the first match wins.
     */
    public int compareStatus(int num, int num2) {
        int i = 0;
        int id = findRecordRow(this.shelfItems[num2], 15) - 1000;
        int id2 = getTableInt(this.animationFramesA[num][0], 8) - 1000;
        if (id2 != id) {
            // Hundreds digit 1 against 0 gives 1, and the reverse gives 2; for example, id2 = 120
            // and id = 20 return 1.
            if (id2 / 100 == 1 && id / 100 == 0) {
                i = 1;
            } else if (id2 / 100 == 0 && id / 100 == 1) {
                i = 2;
            } else if (id2 % 10 == 0 && id % 10 == 1) {
                i = 1;
            } else if (id2 % 10 == 1 && id % 10 == 0) {
                i = 1;
            } else if ((id2 % 100) / 10 == 0 && (id % 100) / 10 == 1) {
                i = 1;
            } else if ((id2 % 100) / 10 == 0 && (id % 100) / 10 == 2) {
                i = 1;
            } else if ((id2 % 100) / 10 == 0 && (id % 100) / 10 == 4) {
                i = 1;
            } else if ((id2 % 100) / 10 == 1 && (id % 100) / 10 == 0) {
                i = 1;
            } else if ((id2 % 100) / 10 == 1 && (id % 100) / 10 == 2) {
                i = 1;
            } else if ((id2 % 100) / 10 == 2 && (id % 100) / 10 == 0) {
                i = 1;
            } else if ((id2 % 100) / 10 == 2 && (id % 100) / 10 == 1) {
                i = 1;
            } else if ((id2 % 100) / 10 == 2 && (id % 100) / 10 == 3) {
                i = 1;
            }
        }
        return i;
    }

    public void runTitleLoop() {
        // Only the first two save entries are checked; a 1 in either one enables resuming.
        for (int i = 0; i < 2; i++) {
            if (availableSlots[i] == 1) {
                this.canResume = 1;
            }
        }
        // Each pass first handles any pending tap, then redraws the whole menu and sleeps 30 ms.
        // The method returns only through row 1, or through row 0 when runMenuLoop3 succeeds.
        while (this.running) {
            System.out.println("OTSOFT");
            // A tap counts as a choice only when the cursor is on a row; a tap with a negative
            // status is simply discarded at the else branch below.
            if (this.gameState == 5 && getStatus(0) >= 0) {
                this.gameState = -1;
                int selected = getStatus(0);
                if (selected == 1) {
                    // Row 1 (text at y 428) starts the opening sequence and background track 0 and
                    // then leaves the title loop.
                    playOpening();
                    playBgm(0);
                    return;
                }
                if (selected == 0) {
                    // Row 0 (text at y 368) leaves the title loop only when runMenuLoop3 returns a
                    // non-negative value; otherwise the menu is shown again.
                    if (runMenuLoop3() >= 0) {
                        return;
                    }
                }
                // Row 2 while not linked: dims the background, shows a two-choice prompt with
                // options centred at x 150 and 330, and blocks until the user answers.
                if (selected == 2 && !this.notifyEnabled) {
                    this.screenCanvas.drawBitmap(this.background2, 0.0f, 0.0f, (Paint) null);
                    setPaintColorAlpha(this.textPaint, 64, 32, 32, 64);
                    // 480×720 is the full drawing area, so the translucent fill dims the whole
                    // screen behind the prompt.
                    fillRect(this.screenCanvas, 0, 0, 480, 720);
                    setPaintColor(this.textPaint, 255, 255, 255);
                    drawTextAligned(this.screenCanvas, "Twitterアカウントを設定して連携させますか？", 240, 420, 2);
                    drawTextAligned(this.screenCanvas, "はい", 150, 460, 2);
                    drawTextAligned(this.screenCanvas, "いいえ", 330, 460, 2);
                    drawTextAligned(this.screenCanvas, "※連携するとゲーム内のイベント発生時等に", 240, 500, 2);
                    drawTextAligned(this.screenCanvas, "\u3000自動でツイートします。\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000", 240, 520, 2);
                    postFrame(this.mainCanvas);
                    while (true) {
                        System.out.println("OTSOFT");
                        // Left-side taps start linking; the busy loop below spins until another
                        // thread clears game.authorizing, and gameState is reset first so the
                        // confirming tap is not seen again.
                        if (this.gameState == 5 & this.touchX < 240) {
                            this.screenCanvas.drawBitmap(this.background2, 0.0f, 0.0f, (Paint) null);
                            setPaintColorAlpha(this.textPaint, 64, 32, 32, 64);
                            fillRect(this.screenCanvas, 0, 0, 480, 720);
                            setPaintColor(this.textPaint, 255, 255, 255);
                            drawTextAligned(this.screenCanvas, "……通信しています……", 240, 420, 2);
                            postFrame(this.mainCanvas);
                            this.game.authorizing = true;
                            startDataLoad();
                            this.gameState = -1;
                            do {
                                if (!this.game.authorizing) {
                                    break;
                                }
                                System.out.println("OTSOFT");
                            } while (this.game.authorizing);
                            break;
                        } else if (this.gameState == 5 && this.touchX > 240) {
                            this.gameState = -1;
                            break;
                        } else {
                            try {
                                Thread.sleep(20L);
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (selected == 2 && this.notifyEnabled) {
                    this.screenCanvas.drawBitmap(this.background2, 0.0f, 0.0f, (Paint) null);
                    setPaintColorAlpha(this.textPaint, 64, 32, 32, 64);
                    fillRect(this.screenCanvas, 0, 0, 480, 720);
                    setPaintColor(this.textPaint, 255, 255, 255);
                    drawTextAligned(this.screenCanvas, "Twitter連携を解除しますか？", 240, 420, 2);
                    drawTextAligned(this.screenCanvas, "はい", 150, 460, 2);
                    drawTextAligned(this.screenCanvas, "いいえ", 330, 460, 2);
                    postFrame(this.mainCanvas);
                    while (true) {
                        System.out.println("OTSOFT");
                        if (this.gameState == 5 & this.touchX < 240) {
                            try {
                                // Both stored token strings are overwritten with empty strings.
                                // Write failures are swallowed, so notifyEnabled is cleared even
                                // if saving failed.
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.game);
                                prefs.edit().putString("ERToken", "").commit();
                                prefs.edit().putString("ERTokenSecret", "").commit();
                            } catch (Exception e2) {
                            }
                            this.notifyEnabled = false;
                            this.gameState = -1;
                            break;
                        } else if (this.gameState == 5 && this.touchX > 240) {
                            this.gameState = -1;
                            break;
                        } else {
                            try {
                                Thread.sleep(20L);
                            } catch (Exception e3) {
                            }
                        }
                    }
                }
                if (selected == 3) {
                    // Flips between 0 and 1 (for example 1 becomes (1 + 1) % 2 = 0), copies the
                    // result to doubleTapMode and saves. If both doubleTapMode and acknowledged
                    // are then 0, it spins until another thread changes one of them, and then
                    // calls finishGame.
                    this.autoAdvance = (this.autoAdvance + 1) % 2;
                    this.doubleTapMode = this.autoAdvance;
                    savePreferences();
                    while (this.doubleTapMode == 0 && this.acknowledged == 0) {
                        System.out.println("OTSOFT");
                    }
                    finishGame();
                }
                if (selected == 4) {
                    // Row 4 (text at y 668) is handed to the activity's openHomePage.
                    this.game.openHomePage();
                }
            } else if (this.gameState == 5) {
                this.gameState = -1;
            }

            this.screenCanvas.drawBitmap(this.background2, 0.0f, 0.0f, (Paint) null);
            setPaintColorAlpha(this.textPaint, 64, 32, 32, 64);
            fillRect(this.screenCanvas, 0, 0, 480, 720);
            setPaintColorAlpha(this.textPaint, 192, 64, 64, 128);
            for (int i2 = 0; i2 < 5; i2++) {
                // Row i starts at y = i × 60 + 340 plus 60 more for i = 4, with height 40 + ((i %
                // 4) / 3) × 60. So row 3 sits at 520 with height 100 and covers the four help
                // lines, and row 4 sits at 640 with height 40.
                fillRect(this.screenCanvas, 30, (i2 * 60) + 340 + ((i2 / 4) * 60), 420, 40 + ((i2 % 4) / 3 * 60));
            }
            if (this.clickState == 1 && getStatus(0) >= 0) {
                int number = getStatus(0);
                setPaintColorAlpha(this.textPaint, 255, 192, 192, 128);
                // The same geometry draws a brighter box over the row under the cursor, so the
                // highlight always lines up with the base rows.
                fillRect(this.screenCanvas, 30, (number * 60) + 340 + ((number / 4) * 60), 420, 40 + ((number % 4) / 3 * 60));
            }
            setPaintColor(this.textPaint, 255, 255, 255);
            // Alignment 0 goes with the left margin (x 40 in the menu), 2 with the centre x 240 in
            // prompts, and 1 with the right-hand percentages at x 400 in runWorkMenu.
            drawTextAligned(this.screenCanvas, "ver2.01", 0, 18, 0);
            if (this.canResume == 1) {
                drawTextAligned(this.screenCanvas, "営業を再開する", 40, 368, 0);
            }
            drawTextAligned(this.screenCanvas, "新しく店をはじめる", 40, 428, 0);
            if (!this.notifyEnabled) {
                drawTextAligned(this.screenCanvas, "Twitterと連携する", 40, 488, 0);
            } else {
                drawTextAligned(this.screenCanvas, "Twitter連携を解除する", 40, 488, 0);
            }
            if (this.autoAdvance == 0) {
                drawTextAligned(this.screenCanvas, "操作：コンファーム", 40, 548, 0);
                drawTextAligned(this.screenCanvas, "スライドしてカーソルを移動して選択位置を", 40, 568, 0);
                drawTextAligned(this.screenCanvas, "もう一度タップするか、ダブルタップで決定。", 40, 588, 0);
                drawTextAligned(this.screenCanvas, "※シングルタップの反応は若干遅くなります。", 40, 608, 0);

            } else {
                drawTextAligned(this.screenCanvas, "操作：ダイレクト", 40, 548, 0);
                drawTextAligned(this.screenCanvas, "直感的にすばやく操作できます。", 40, 568, 0);
                drawTextAligned(this.screenCanvas, "画面サイズが大きくて正確にタッチ出来る方向け", 40, 588, 0);
            }
            drawTextAligned(this.screenCanvas, "製品版を購入", 40, 668, 0);
            postFrame(this.mainCanvas);
            try {
                Thread.sleep(30L);
            } catch (Exception e5) {
            }
        }
    }

    public void addToSlot(int item) {
        // Takes the first row among the first slotCount rows whose column 0 is 0 and records the
        // item there, also setting achievementDates[item] to 1. If every row is taken, nothing is
        // stored or flagged. An item id of 0 would leave its row still looking free.
        for (int i = 0; i < this.slotCount; i++) {
            if (this.slotTable[i][0] == 0) {
                this.slotTable[i][0] = item;
                this.achievementDates[item] = 1;
                return;
            }
        }
    }

    /**
     * Processes up to quantity units of item id taken from pile, turning them into one of three
     * possible outputs. It first shows the chances and the cost, refuses if attempts, time or WP
     * run out, then asks for a count, spends the resources and rolls for the result. The screen is
     * redrawn before every return.
     */
    public void runWorkMenu(int id, int quantity, int pile) {
        int cost = 0;
        int time = 0;
        int n = 0;
        int[] targets = new int[3];
        int[] baseChances = new int[3];
        // Record columns 19, 21 and 23 give the three output items (through findTrackIndex), and
        // columns 20, 22 and 24 give their base percentages.
        for (int i = 0; i < 3; i++) {
            targets[i] = findTrackIndex(findRecordRow(id, (i * 2) + 19));
            baseChances[i] = findRecordRow(id, (i * 2) + 20);
        }
        // upgradeLevels[6] adds 5, 10, 15, 25 or 50 points (levels 1 to 4, and 5 or higher), but
        // only to outputs with a positive target.
        if (this.upgradeLevels[6] >= 5) {
            for (int i2 = 0; i2 < 3; i2++) {
                if (targets[i2] > 0) {
                    baseChances[i2] = baseChances[i2] + 50;
                }
            }
        } else if (this.upgradeLevels[6] == 4) {
            for (int i3 = 0; i3 < 3; i3++) {
                if (targets[i3] > 0) {
                    baseChances[i3] = baseChances[i3] + 25;
                }
            }
        } else if (this.upgradeLevels[6] == 3) {
            for (int i4 = 0; i4 < 3; i4++) {
                if (targets[i4] > 0) {
                    baseChances[i4] = baseChances[i4] + 15;
                }
            }
        } else if (this.upgradeLevels[6] == 2) {
            for (int i5 = 0; i5 < 3; i5++) {
                if (targets[i5] > 0) {
                    baseChances[i5] = baseChances[i5] + 10;
                }
            }
        } else if (this.upgradeLevels[6] == 1) {
            for (int i6 = 0; i6 < 3; i6++) {
                if (targets[i6] > 0) {
                    baseChances[i6] = baseChances[i6] + 5;
                }
            }
        }
        drawBottomBar(this.screenCanvas);
        setPanelColor("g");
        for (int i7 = 0; i7 < 3; i7++) {
            // An output without a target, or with a negative itemStock entry, is shown as a
            // placeholder bar. Chances above 100 are displayed as 100%, but the uncapped value is
            // kept for the roll.
            if (targets[i7] <= 0 || this.itemStock[targets[i7]] < 0) {
                drawTextAligned(this.screenCanvas, "\u25a0\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500", 25, (i7 * 20) + 592, 0);
            } else {
                drawTextAligned(this.screenCanvas, "■" + getItemName3(targets[i7]), 25, (i7 * 20) + 592, 0);
                if (baseChances[i7] > 100) {
                    drawTextAligned(this.screenCanvas, "100％", 400, (i7 * 20) + 592, 1);
                } else {
                    drawTextAligned(this.screenCanvas, baseChances[i7] + "％", 400, (i7 * 20) + 592, 1);
                }
            }
        }
        // Record column 5 picks the tier. Any tier and level pair not listed keeps time 0 and cost
        // 0; for example, tier 0 at level 4 costs nothing and ignores the clock.
        int t = findRecordRow(id, 5);
        // Processing time (minutes per 10 items) and WP cost per item, by rank and upgrade level
        if (t == 0) {
            if (this.upgradeLevels[6] == 0) {
                time = 10;
                cost = 1;
            } else if (this.upgradeLevels[6] == 1) {
                time = 6;
                cost = 1;
            } else if (this.upgradeLevels[6] == 2) {
                time = 3;
                cost = 0;
            } else if (this.upgradeLevels[6] == 3) {
                time = 1;
                cost = 0;
            }
        } else if (t == 1) {
            if (this.upgradeLevels[6] == 0) {
                time = 20;
                cost = 2;
            } else if (this.upgradeLevels[6] == 1) {
                time = 10;
                cost = 1;
            } else if (this.upgradeLevels[6] == 2) {
                time = 5;
                cost = 1;
            } else if (this.upgradeLevels[6] == 3) {
                time = 1;
                cost = 0;
            }
        } else if (t == 2) {
            if (this.upgradeLevels[6] == 0) {
                time = 25;
                cost = 3;
            } else if (this.upgradeLevels[6] == 1) {
                time = 15;
                cost = 2;
            } else if (this.upgradeLevels[6] == 2) {
                time = 8;
                cost = 1;
            } else if (this.upgradeLevels[6] == 3) {
                time = 1;
                cost = 0;
            }
        } else if (t == 3) {
            if (this.upgradeLevels[6] == 0) {
                time = 30;
                cost = 5;
            } else if (this.upgradeLevels[6] == 1) {
                time = 20;
                cost = 4;
            } else if (this.upgradeLevels[6] == 2) {
                time = 10;
                cost = 2;
            } else if (this.upgradeLevels[6] == 3) {
                time = 5;
                cost = 1;
            } else if (this.upgradeLevels[6] == 4) {
                time = 1;
                cost = 1;
            }
        } else if (t == 4) {
            if (this.upgradeLevels[6] == 0) {
                time = 35;
                cost = 7;
            } else if (this.upgradeLevels[6] == 1) {
                time = 25;
                cost = 6;
            } else if (this.upgradeLevels[6] == 2) {
                time = 10;
                cost = 3;
            } else if (this.upgradeLevels[6] == 3) {
                time = 5;
                cost = 2;
            } else if (this.upgradeLevels[6] == 4) {
                time = 1;
                cost = 1;
            }
        } else if (t == 5) {
            if (this.upgradeLevels[6] == 0) {
                time = 40;
                cost = 10;
            } else if (this.upgradeLevels[6] == 1) {
                time = 30;
                cost = 8;
            } else if (this.upgradeLevels[6] == 2) {
                time = 20;
                cost = 6;
            } else if (this.upgradeLevels[6] == 3) {
                time = 10;
                cost = 3;
            } else if (this.upgradeLevels[6] == 4) {
                time = 5;
                cost = 2;
            }
        } else if (t == 6) {
            if (this.upgradeLevels[6] == 0) {
                time = 45;
                cost = 20;
            } else if (this.upgradeLevels[6] == 1) {
                time = 35;
                cost = 15;
            } else if (this.upgradeLevels[6] == 2) {
                time = 25;
                cost = 10;
            } else if (this.upgradeLevels[6] == 3) {
                time = 10;
                cost = 5;
            } else if (this.upgradeLevels[6] == 4) {
                time = 5;
                cost = 2;
            }
        } else if (t == 7) {
            if (this.upgradeLevels[6] == 0) {
                time = 50;
                cost = 30;
            } else if (this.upgradeLevels[6] == 1) {
                time = 40;
                cost = 25;
            } else if (this.upgradeLevels[6] == 2) {
                time = 30;
                cost = 20;
            } else if (this.upgradeLevels[6] == 3) {
                time = 20;
                cost = 10;
            } else if (this.upgradeLevels[6] == 4) {
                time = 10;
                cost = 5;
            } else {
                time = 0;
                cost = 1;
            }
        } else if (t == 8) {
            if (this.upgradeLevels[6] == 0) {
                time = 55;
                cost = 40;
            } else if (this.upgradeLevels[6] == 1) {
                time = 50;
                cost = 35;
            } else if (this.upgradeLevels[6] == 2) {
                time = 45;
                cost = 30;
            } else if (this.upgradeLevels[6] == 3) {
                time = 30;
                cost = 20;
            } else if (this.upgradeLevels[6] == 4) {
                time = 15;
                cost = 10;
            } else {
                time = 0;
                cost = 2;
            }
        } else if (t == 9) {
            if (this.upgradeLevels[6] == 0) {
                time = 60;
                cost = 50;
            } else if (this.upgradeLevels[6] == 1) {
                time = 50;
                cost = 45;
            } else if (this.upgradeLevels[6] == 2) {
                time = 40;
                cost = 40;
            } else if (this.upgradeLevels[6] == 3) {
                time = 30;
                cost = 30;
            } else if (this.upgradeLevels[6] == 4) {
                time = 20;
                cost = 15;
            } else {
                time = 0;
                cost = 5;
            }
        }
        // The per-item cost and the minutes per batch of 10 are shown before any check, so the
        // player sees them even when processing is refused.
        drawMessageLines("y消費WP" + cost + "P/個　加工時間" + time + "分/10個", 3);
        // The refusals are checked in order: no attempts left, a single batch would reach 1410
        // minutes, or WP below the cost of one item. Each one waits for a key and restores the
        // bottom bar.
        if (this.itemCounts2[0] == 0) {
            drawMessageLines("n今日はもう加工できないわよ…。", 4);
            postFrame(this.mainCanvas);
            waitForKey();
            drawBottomBar(this.screenCanvas);
            return;
        } else if (this.clockMinutes + time >= 1410) {
            drawMessageLines("n徹夜は嫌ね…また明日にしましょ…。", 4);
            postFrame(this.mainCanvas);
            waitForKey();
            drawBottomBar(this.screenCanvas);
            return;
        } else if (this.stats[0] < cost) {
            drawMessageLines("n加工するだけのＷＰが足りないわよ…", 4);
            postFrame(this.mainCanvas);
            waitForKey();
            drawBottomBar(this.screenCanvas);
            return;
        } else {
            drawMessageLines("nいくつ加工しようかな？（残" + this.itemCounts2[0] + "回）", 4);
            postFrame(this.mainCanvas);
            waitForKey();
            if (cost > 0) {
                // Caps the count at what WP can pay for; for example, stats[0] = 25 and cost 3
                // allow at most 8.
                quantity = Math.min(quantity, this.stats[0] / cost);
            }
            // Time is billed per started batch of 10, so the cap is whole batches left before
            // 1410, times 10. At 1380 with time 8, (30 / 8) × 10 = 30 items. A time of 0 sets no
            // limit.
            int pr = time > 0 ? Math.min(quantity, ((1410 - this.clockMinutes) / time) * 10) : quantity;
            // addRecord returns the chosen count up to pr; a result of 0 or less means nothing is
            // spent and the method ends without redrawing.
            int total = addRecord(0, pr, "加工する数を決めてください。", "個", 0);
            if (total > 0) {
                this.bonusCounts[0] = 1;
                this.itemCounts2[0] = this.itemCounts2[0] - 1;
                this.stats[0] = this.stats[0] - (cost * total);
                // Rounds up to whole batches: 25 items at time 5 cost 2 × 5 + 5 = 15 minutes.
                this.clockMinutes += (total / 10) * time;
                if (total % 10 > 0) {
                    this.clockMinutes += time;
                }
                // Piles below 12 are taken from shelfItems[pile + 12]; higher piles from
                // inventoryB[pile - 8], for example pile 20 goes to index 12.
                if (pile < 12) {
                    this.shelfItems[pile + 12] = this.shelfItems[pile + 12] - total;
                } else {
                    this.inventoryB[(pile - 20) + 12] = this.inventoryB[(pile - 20) + 12] - total;
                }
                // Picks one output by comparing the roll with the running sums of the chances.
                // With 60, 30 and 10, rolls below 60 pick the first, those below 90 the second,
                // and the rest the third.
                int probRand = randomInt(baseChances[0] + baseChances[1] + baseChances[2]);
                int targetItem = 0;
                int chance1 = 0;
                if (probRand < baseChances[0]) {
                    targetItem = targets[0];
                    chance1 = baseChances[0];
                } else if (probRand < baseChances[0] + baseChances[1]) {
                    targetItem = targets[1];
                    chance1 = baseChances[1];
                } else {
                    targetItem = targets[2];
                    chance1 = baseChances[2];
                }
                // Every processed unit then succeeds on its own when a 0–99 style roll is below
                // the picked chance, and n counts the successes.
                for (int i8 = 0; i8 < total; i8++) {
                    if (randomInt(100) < chance1) {
                        n++;
                    }
                }
                // With no target or no successes the batch is lost: the attempt, WP, clock time
                // and source items stay spent.
                if (targetItem <= 0 || n <= 0) {
                    playVoice(6);
                    drawBottomBar(this.screenCanvas);
                    drawMessageLines("g" + getItemName3(id) + "#nを#g" + total + "個#n加工したけど", 0);
                    drawMessageLines("n失敗しちゃったわね…天才のイヴでもたま", 1);
                    drawMessageLines("nにはそんなこともあるんだから…", 2);
                    postFrame(this.mainCanvas);
                    waitForKey();
                    drawScene(this.screenCanvas);
                    return;
                }
                playVoice(5);
                this.playCounts[6] = this.playCounts[6] + n;
                if (this.playCounts[6] >= 9999) {
                    this.playCounts[6] = 9999;
                }
                // Only the n successes are added to stock, and the same n is added to the running
                // total in playCounts[6].
                addStock(targetItem, n);
                drawBottomBar(this.screenCanvas);
                drawMessageLines("n加工に成功したわね♪", 0);
                drawMessageLines("g" + getItemName3(id) + "#nを#g" + total + "個#n加工して", 1);
                drawMessageLines("g" + getItemName3(targetItem) + "#nを#g" + n + "個#n手に入れたわ。", 2);
                postFrame(this.mainCanvas);
                waitForKey();
                drawScene(this.screenCanvas);
            }
        }
    }

    public void drawHandIcons(Canvas canvas) {
        // Draws ten 16-pixel-spaced positions from x 286 at y 465, going from the highest index
        // down. Lower positions are drawn last, so they paint over higher ones where images
        // overlap. A stored value of 5 loads img/c/4.png.
        for (int i = 10; i > 0; i--) {
            if (this.animationTable[i - 1] >= 0) {
                canvas.drawBitmap(loadBitmap("img/c/" + ((this.animationFramesA[this.animationTable[i - 1]][0] - 1) + ".png")), (float) (((i - 1) * 16) + 286), 465.0f, (Paint) null);
            }
        }
    }
}
