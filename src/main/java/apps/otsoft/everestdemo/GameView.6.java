/*
 * Runs the market and bank screens of the game view and rolls the per-slot results of three kinds
 * of slot activity. Each screen method is called once per update, reads the pending input from
 * pendingAction and swipeDelta, changes the shared state, then redraws its list or hands control
 * back by rewriting screenMode. setupMarket must run before updateMarketScreen, because it fills
 * the parallel arrays that the market screen reads. Time spent on a screen builds up in
 * pendingMinutes and is added to clockMinutes only on the paths that leave the screen, each capped
 * at 1439. The process methods read a level from slotTable and roll against it, then add the
 * result to bonusAmounts and to one running total.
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
 * A SurfaceView that also serves as its own surface, gesture, media-completion and Runnable
 * callback; the methods below share their state only through the fields listed next.
 */
public class GameView extends SurfaceView implements MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable {
    Canvas mainCanvas;
    MediaPlayer bgmPlayer2;
    /**
     * Cleared together with swipeDelta after every one-row move, so one swipe moves the selection
     * by one row.
     */
    private int swipeAccum = 0;
    /**
     * A value of -20 or less moves the list selection up, and 20 or more moves it down; anything
     * in between leaves the selection where it is.
     */
    private int swipeDelta = 0;
    /**
     * -1 means no input; 5 is resolved through the touch helpers (shortcut, row, menu, OK,
     * cancel); 1 leaves the screen; 6 or 10 confirms the selected row.
     */
    private int pendingAction = -1;
    int volume = 100;
    int[] slotCounts = new int[8];
    String statusText = "";
    /**
     * Works as a stack of decimal digits: leaving a screen puts the last digit back into
     * selectedIndex and divides by 10, so 43 restores row 3 and returns to mode 4.
     */
    public int screenMode = 0;
    String[][] characterInfo;
    String[][] labelTable;
    String[][] detailTable;
    int selectedRow;
    int subIndex;
    int selectedIndex;
    int[] stats;
    int bonusPoints;
    int[] itemCounts2;
    int playerLevel;
    int landArea;
    int money;
    int dayIndex;
    /**
     * Minutes since midnight; every update shown here caps it at 1439, so the clock never wraps
     * into the next day from these screens.
     */
    int clockMinutes;
    int dayCount;
    int[] rewardTable;
    int lastShortcut;
    int actionCount;
    int[][] slotTable;
    /**
     * Per-slot totals built up by the three process methods; processProduction adds ten times its
     * roll, while the others add the raw amount.
     */
    int[] bonusAmounts;
    /**
     * Written only when a slot's roll succeeds, so a failed roll keeps the slot's previous value.
     */
    int[] bonusLevels;
    int[] bonusValues;
    int[] dailyIncome;
    int[] expenseTotals;
    /**
     * Total debt. Borrowing raises it and repaying lowers it, and it is capped at 999999999.
     */
    int bonusPool;
    /**
     * When 0, the bank shows and accepts the borrow row (row 2); when above 0, it shows the
     * transfer row (row 9) instead.
     */
    int bankLocked;
    /**
     * Interest that builds up with each loan, at a tenth of the loan amount and at least 1.
     */
    int monthlyInterest;
    /**
     * Set to 1 by a loan, which blocks any further borrowing while it stays set.
     */
    int borrowedThisMonth;
    /**
     * The deposit balance moved by the bank's deposit and withdraw rows, capped at 999999999 like
     * money.
     */
    int baseBonus;
    /**
     * Ten parallel market rows, indexed alongside bossLoot, bossExp and bossNames: above 0 is an
     * item value passed to getItemName3 and buyItem, 0 is an empty row, -1 is an unclaimed gift
     * and -2 is a claimed gift.
     */
    int[] bossDrops;
    /**
     * The stock left in each market row; confirming a purchase needs a value above 0.
     */
    int[] bossLoot;
    /**
     * The price of each market row, taken from calcPrice when the market is set up.
     */
    int[] bossExp;
    /**
     * A trend mark drawn in front of each item name.
     */
    String[] bossNames;
    int[] eventFlags2;
    int[] baseGoods;
    int[] categoryThreeStock;
    int[] eventPricesCopy;
    int viewMode;
    /**
     * Minutes charged for the current visit; added to clockMinutes and set back to 0 whenever a
     * screen is left.
     */
    int pendingMinutes;
    /**
     * When 1, the bank confirms a row on the first tap rather than needing a second tap.
     */
    int autoAdvance;
    public EveRestADemo game;
    Bitmap background;
    Canvas screenCanvas;
    Canvas overlayCanvas;
    Random random;
    Paint textPaint;
    Paint linePaint;
    Paint fillPaint2;
    GestureDetector gestureDetector;
    SurfaceHolder surfaceHolder;

    /**
     * Handles one update of the market: closed hours or a day with no stock show a message and go
     * back; otherwise input is resolved in the order OK, exit, shortcut, row tap, menu, cancel and
     * swipe, and the list is then redrawn.
     */
    public void updateMarketScreen() {
        int choice;
        // The market is open from 8:00 to 18:00 (minutes since midnight)
        if (this.clockMinutes >= 480 && this.clockMinutes <= 1080) {
            // Only setupMarket fills bossDrops, so 0 in row 0 means today's day number set up no
            // market and no gift.
            if (this.bossDrops[0] == 0) {
                drawBottomBar(this.screenCanvas);
                drawMessageLines("n※　本日の市場は休みです。", 0);
                drawMessageLines("nイベント開催日に来てみましょう。", 1);
                postFrame(this.mainCanvas);
                waitForKey();
                // Same pop as the exit path, but no time is charged: pendingMinutes is not added
                // to the clock here.
                this.selectedIndex = this.screenMode % 10;
                this.screenMode /= 10;
                drawFrame(this.screenCanvas);
                postFrame(this.mainCanvas);
                this.pendingAction = -1;
            } else {
                // OK flips viewMode between 0 and 1 and then falls through to the redraw below.
                if (this.pendingAction == 5 && isOkTouched()) {
                    this.pendingAction = -1;
                    this.viewMode += 1;
                    this.viewMode %= 2;
                } else if (this.pendingAction == 5 && getShortcutTouched() == 5 || this.pendingAction == 1) {
                    this.selectedIndex = this.screenMode % 10;
                    this.screenMode /= 10;
                    drawFrame(this.screenCanvas);
                    this.clockMinutes += this.pendingMinutes;
                    // Example: 1430 plus 30 pending minutes would be 1460, so the clock is held at
                    // 1439.
                    if (this.clockMinutes >= 1440) {
                        this.clockMinutes = 1439;
                    }
                    this.pendingMinutes = 0;
                    drawClock(this.screenCanvas);
                    postFrame(this.mainCanvas);
                    this.pendingAction = -1;
                    return;
                }
                // Shortcuts 0 to 3 jump straight to screenMode 2, replacing the whole digit stack
                // rather than popping one digit, and store which shortcut was used in
                // lastShortcut.
                if (this.pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
                    this.selectedRow = -1;
                    this.subIndex = 0;
                    this.screenMode = 2;
                    this.clockMinutes += this.pendingMinutes;
                    if (this.clockMinutes >= 1440) {
                        this.clockMinutes = 1439;
                    }
                    this.pendingMinutes = 0;
                    this.lastShortcut = getShortcutTouched();
                    this.pendingAction = -1;
                    drawScene(this.screenCanvas);
                } else {
                    // Tapping a row that is not selected only selects it; tapping the selected row
                    // again turns into action 10, which the purchase branch below confirms in the
                    // same call.
                    if (this.pendingAction == 5 && getTouchedRow(0, 10) >= 0) {
                        if (this.selectedIndex == getTouchedRow(0, 10)) {
                            this.pendingAction = 10;
                        } else {
                            this.selectedIndex = getTouchedRow(0, 10);
                            this.pendingAction = -1;
                        }
                    } else if (this.pendingAction == 5 && getMenuTouched() >= 0) {
                        // A menu touch drops two levels of the screenMode stack at once, unlike
                        // the one-digit pop of the exit paths.
                        this.screenMode /= 100;
                        this.clockMinutes += this.pendingMinutes;
                        if (this.clockMinutes >= 1440) {
                            this.clockMinutes = 1439;
                        }
                        this.pendingMinutes = 0;
                        drawFrame(this.screenCanvas);
                        drawScene(this.screenCanvas);
                        postFrame(this.mainCanvas);
                        finishGame();
                        return;
                    }
                    // Every input except a cancel touch stays on the market; a cancel falls
                    // through to the code that switches to screenMode 10.
                    if ((this.pendingAction != 5) || (!isCancelTouched())) {
                        // Selection is kept between 0 and 9 and can rest on empty rows; those rows
                        // draw no detail and cannot be bought, because their stock is 0.
                        if (this.swipeDelta <= -20) {
                            this.selectedIndex -= 1;
                            if (this.selectedIndex < 0) {
                                this.selectedIndex = 0;
                            }
                            this.swipeDelta = 0;
                            this.swipeAccum = 0;
                        } else if (this.swipeDelta >= 20) {
                            this.selectedIndex += 1;
                            if (this.selectedIndex >= 10) {
                                this.selectedIndex = 9;
                            }
                            this.swipeDelta = 0;
                            this.swipeAccum = 0;
                        } else if (((this.pendingAction == 10) || (this.pendingAction == 6)) && (this.bossLoot[this.selectedIndex] > 0)) {
                            this.pendingAction = -1;
                            // Free gift handed out on event days
                            if (this.dayIndex % 10 == 4 && this.bossDrops[0] == -1) {
                                if (randomInt(2) == 0) {
                                    choice = getSioTreasure();
                                } else {
                                    choice = getYayoiTreasure();
                                }
                                addStock(choice, 20);
                                playSound(1);
                                // Setting -2 and stock 0 hides the gift row, because the drawing
                                // loop shows only values above 0 or equal to -1, and it also
                                // blocks a second claim.
                                this.bossDrops[0] = -2;
                                this.bossLoot[0] = 0;
                                drawBottomBar(this.screenCanvas);
                                drawMessageLines("n市場から粗品として", 0);
                                drawMessageLines("g" + getItemName3(choice) + "#nを#g20個#nほど", 1);
                                drawMessageLines("nいただいたわよん。", 2);
                                postFrame(this.mainCanvas);
                                waitForKey();
                                drawBottomBar(this.screenCanvas);
                                this.selectedIndex = this.screenMode % 10;
                                this.screenMode /= 10;
                                drawFrame(this.screenCanvas);
                                // The gift is charged 10 minutes, which go onto the clock at once
                                // because this path leaves the market.
                                this.pendingMinutes = 10;
                                this.clockMinutes += this.pendingMinutes;
                                if (this.clockMinutes >= 1440) {
                                    this.clockMinutes = 1439;
                                }
                                this.pendingMinutes = 0;
                                drawClock(this.screenCanvas);
                                postFrame(this.mainCanvas);
                                this.pendingAction = -1;
                                return;
                            }
                            // Passes the row's item, its price and the row index plus 10; the
                            // stock and the list are redrawn after it returns.
                            buyItem(this.bossDrops[this.selectedIndex], this.bossExp[this.selectedIndex], this.selectedIndex + 10);
                            clearScreen(this.screenCanvas);
                        }
                        this.pendingAction = -1;
                        drawBox(this.screenCanvas, 0, 10, 0);
                        setPaintColor(this.textPaint, 255, 255, 255);
                        // Rows are 40 pixels apart starting at y 65, so row 0 is at 65 and row 9
                        // is at 425.
                        for (int i = 0; i < 10; i++) {
                            if (this.bossDrops[i] > 0) {
                                drawTextAligned(this.screenCanvas, this.bossNames[i] + " " + getItemName3(this.bossDrops[i]), 15, i * 40 + 65, 0);
                                drawTextAligned(this.screenCanvas, this.bossExp[i] + "￡　残", 400, i * 40 + 65, 1);
                                drawTextAligned(this.screenCanvas, this.bossLoot[i] + "個", 460, i * 40 + 65, 1);
                            } else if (this.bossDrops[i] == -1) {
                                drawTextAligned(this.screenCanvas, "市場からの粗品を受け取る", 15, i * 40 + 65, 0);
                            }
                        }
                        drawBottomBar(this.screenCanvas);
                        // The detail panel is shown only for a real item, so nothing is looked up
                        // for an empty row or a gift row.
                        if (this.bossDrops[this.selectedIndex] > 0) {
                            drawItemDetail2(this.bossDrops[this.selectedIndex]);
                        }
                        drawShortcuts(this.screenCanvas);
                        return;
                    }
                    // Cancel moves to screenMode 10 with the selections reset, and it charges the
                    // visit's time just as the other ways out do.
                    this.subIndex = -1;
                    this.lastShortcut = 0;
                    this.selectedRow = 0;
                    this.screenMode = 10;
                    this.clockMinutes += this.pendingMinutes;
                    if (this.clockMinutes >= 1440) {
                        this.clockMinutes = 1439;
                    }
                    this.pendingMinutes = 0;
                    drawScene(this.screenCanvas);
                    this.pendingAction = -1;
                }
            }
        } else {
            // Outside opening hours the screen pops back without redrawing the frame and without
            // charging time.
            drawBottomBar(this.screenCanvas);
            drawMessageLines("n営業時間は#g８時#nから#g１８時#nみたいね…", 0);
            drawMessageLines("nまた今度来ましょう。", 1);
            postFrame(this.mainCanvas);
            waitForKey();
            drawBottomBar(this.screenCanvas);
            this.selectedIndex = this.screenMode % 10;
            this.screenMode /= 10;
        }
    }

    /**
     * Rolls one production result for slot i: a level is read from the slot's first cell, a roll
     * of randomInt(100) decides 0 to 3 units, and the units raise both the slot total and
     * stats[0].
     */
    public void processProduction(int i) {
        int level = parseCell(this.slotTable[i][0], 28);
        int roll = randomInt(100);
        // Thresholds by level: at level 1 a roll of 60 or more gives 1, at level 2 a roll of 50 or
        // more gives 1, at level 3 a roll of 30 or more gives 1, at level 4 a roll of 20 or more
        // gives 2, and at level 5 or higher a roll of 10 or more gives 3; level 0 or below always
        // gives 0.
        int amount = (level != 1 || roll < 60) ? (level != 2 || roll < 50) ? (level != 3 || roll < 30) ? (level != 4 || roll < 20) ? (level < 5 || roll < 10) ? 0 : 3 : 2 : 1 : 1 : 1;
        int[] amounts = this.bonusAmounts;
        amounts[i] = amounts[i] + (amount * 10);
        // The division happens before the multiplication and the sum is capped at 999. Example:
        // stats[1] 300 and stats[2] 150 give 450/10 = 45, so an amount of 2 adds 90 to stats[0].
        this.stats[0] = Math.min(this.stats[1] + this.stats[2], 999) / 10 * amount + this.stats[0];
        // bonusLevels changes only on success, through rollRange with the level and 10.
        if (amount > 0) {
            this.bonusLevels[i] = rollRange(level, 10);
        }
    }

    /**
     * Rebuilds today's market from dayIndex and getMarketRank. All ten rows are cleared first,
     * then only rows 0 to 4 get items, stock, prices and trend marks.
     */
    public void setupMarket() {
        int rank = getMarketRank();
        // Clearing every row first makes sure no stock from an earlier day is left once the market
        // closes or changes rank.
        for (int i = 0; i < 10; i++) {
            this.bossDrops[i] = 0;
            this.bossLoot[i] = 0;
            this.bossExp[i] = 0;
            this.bossNames[i] = "";
        }
        // Only day numbers ending in 3, 8 or 9 fill item rows, and only for rank 0, 1 or 2; any
        // other day or rank leaves row 0 at 0, which the market screen shows as closed.
        if (this.dayIndex % 10 == 3) {
            if (rank == 0) {
                this.bossDrops[0] = 128;
                this.bossDrops[1] = 134;
                this.bossDrops[2] = 194;
                this.bossDrops[3] = 197;
                this.bossDrops[4] = 199;
            } else if (rank == 1) {
                this.bossDrops[0] = 246;
                this.bossDrops[1] = 248;
                this.bossDrops[2] = 301;
                this.bossDrops[3] = 305;
                this.bossDrops[4] = 353;
            } else if (rank == 2) {
                this.bossDrops[0] = 428;
                this.bossDrops[1] = 430;
                this.bossDrops[2] = 434;
                this.bossDrops[3] = 439;
                this.bossDrops[4] = 600;
            }
        } else if (this.dayIndex % 10 == 8) {
            if (rank == 0) {
                this.bossDrops[0] = 35;
                this.bossDrops[1] = 52;
                this.bossDrops[2] = 55;
                this.bossDrops[3] = 87;
                this.bossDrops[4] = 95;
            } else if (rank == 1) {
                this.bossDrops[0] = 230;
                this.bossDrops[1] = 274;
                this.bossDrops[2] = 323;
                this.bossDrops[3] = 333;
                this.bossDrops[4] = 345;
            } else if (rank == 2) {
                this.bossDrops[0] = 412;
                this.bossDrops[1] = 602;
                this.bossDrops[2] = 552;
                this.bossDrops[3] = 554;
                this.bossDrops[4] = 597;
            }
        } else if (this.dayIndex % 10 == 9) {
            if (rank == 0) {
                this.bossDrops[0] = 107;
                this.bossDrops[1] = 121;
                this.bossDrops[2] = 123;
                this.bossDrops[3] = 183;
                this.bossDrops[4] = 185;
            } else if (rank == 1) {
                this.bossDrops[0] = 235;
                this.bossDrops[1] = 236;
                this.bossDrops[2] = 287;
                this.bossDrops[3] = 292;
                this.bossDrops[4] = 330;
            } else if (rank == 2) {
                this.bossDrops[0] = 416;
                this.bossDrops[1] = 496;
                this.bossDrops[2] = 497;
                this.bossDrops[3] = 578;
                this.bossDrops[4] = 555;
            }
        } else if (this.dayIndex % 10 == 4) {
            // Event day: only a free gift is offered
            this.bossDrops[0] = -1;
            this.bossLoot[0] = 1;
        }
        // Stock drops as rank rises: 50 at rank 0, 25 at rank 1 and 10 at rank 2; the gift row is
        // skipped because its value is not above 0.
        for (int i = 0; i < 5; i++) {
            if (this.bossDrops[i] > 0) {
                if (rank == 0) {
                    this.bossLoot[i] = 50;
                } else if (rank == 1) {
                    this.bossLoot[i] = 25;
                } else if (rank == 2) {
                    this.bossLoot[i] = 10;
                }
                this.bossExp[i] = calcPrice(this.bossDrops[i], 0);
                // Trend marks: 0 gives △, -5 or below gives ×, -4 to -1 gives statusText, 5 or
                // above gives ◎ and 1 to 4 gives ○.
                int trend = this.rewardTable[findRecordRow(this.bossDrops[i], 3)];
                if (trend == 0) {
                    this.bossNames[i] = "△";
                } else if (trend <= -5) {
                    this.bossNames[i] = "×";
                } else if (trend <= -1) {
                    this.bossNames[i] = this.statusText;
                } else if (trend >= 5) {
                    this.bossNames[i] = "◎";
                } else if (trend >= 1) {
                    this.bossNames[i] = "○";
                }
            }
        }
        // This restock is independent of the day-number branches above. It runs only on dayIndex
        // 29, sets four stock counts and prices each entry from the matching baseGoods value.
        if (this.dayIndex == 29) {
            this.categoryThreeStock[0] = 100;
            this.categoryThreeStock[1] = 100;
            this.categoryThreeStock[2] = 50;
            this.categoryThreeStock[3] = 25;
            for (int i = 0; i < 4; i++) {
                this.eventPricesCopy[i] = calcPrice(this.baseGoods[i], 0);
            }
        }
    }

    /**
     * Rolls one side-job result for slot i: a level from the slot's first cell with argument 21
     * decides 0 to 3 units, which go straight into the slot total and actionCount.
     */
    public void processSideJob(int i) {
        int level = parseCell(this.slotTable[i][0], 21);
        int roll = randomInt(100);
        // Thresholds by level: at level 1 a roll of 85 or more gives 1, at level 2 a roll of 60 or
        // more gives 1, at level 3 a roll of 40 or more gives 1, at level 4 a roll of 20 or more
        // gives 2, and at level 5 or higher a roll of 10 or more gives 3.
        int amount = (level != 1 || roll < 85) ? (level != 2 || roll < 60) ? (level != 3 || roll < 40) ? (level != 4 || roll < 20) ? (level < 5 || roll < 10) ? 0 : 3 : 2 : 1 : 1 : 1;
        int[] amounts = this.bonusAmounts;
        // Unlike processProduction, the amount is not multiplied by 10 here; an amount of 2 adds
        // 2.
        amounts[i] = amounts[i] + amount;
        this.actionCount += amount;
        if (amount > 0) {
            // A successful roll refreshes bonusLevels through rollRange with the level and 40.
            this.bonusLevels[i] = rollRange(level, 40);
        }
    }

    /**
     * Handles one update of the bank: outside 8:00 to 15:00 it pops back; otherwise it resolves
     * exit, shortcut, row and menu touches, runs the confirmed row's action, and redraws the rows.
     */
    public void runBankMenu() {
        // The bank is open from 8:00 to 15:00 (minutes since midnight)
        if ((this.clockMinutes < 480) || (this.clockMinutes > 900)) {
            drawBottomBar(this.screenCanvas);
            drawMessageLines("n営業時間は#g８時#nから#g１５時#nみたいね…", 0);
            drawMessageLines("nまた今度来ましょう。", 1);
            postFrame(this.mainCanvas);
            waitForKey();
            // The closed path pops back without redrawing and without adding pendingMinutes.
            this.selectedIndex = this.screenMode % 10;
            this.screenMode /= 10;
            return;
        }
        if (this.pendingAction == 5 && getShortcutTouched() == 5 || this.pendingAction == 1) {
            this.selectedIndex = this.screenMode % 10;
            this.screenMode /= 10;
            drawFrame(this.screenCanvas);
            this.clockMinutes += this.pendingMinutes;
            if (this.clockMinutes >= 1440) {
                this.clockMinutes = 1439;
            }
            this.pendingMinutes = 0;
            drawClock(this.screenCanvas);
            postFrame(this.mainCanvas);
            this.pendingAction = -1;
        } else if (this.pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
            this.selectedRow = -1;
            this.subIndex = 0;
            this.screenMode = 2;
            this.clockMinutes += this.pendingMinutes;
            if (this.clockMinutes >= 1440) {
                this.clockMinutes = 1439;
            }
            this.pendingMinutes = 0;
            this.lastShortcut = getShortcutTouched();
            this.pendingAction = -1;
            drawScene(this.screenCanvas);
        } else {
            if (this.pendingAction == 5 && getTouchedRow(0, 10) >= 0) {
                if (this.selectedIndex == getTouchedRow(0, 10)) {
                    this.pendingAction = 10;
                } else {
                    this.selectedIndex = getTouchedRow(0, 10);
                    this.pendingAction = -1;
                    // With autoAdvance on, a tap on another row selects it and confirms it in the
                    // same call.
                    if (this.autoAdvance == 1) {
                        this.pendingAction = 10;
                    }
                }
            } else if (this.pendingAction == 5 && getMenuTouched() >= 0) {
                this.screenMode /= 100;
                this.clockMinutes += this.pendingMinutes;
                if (this.clockMinutes >= 1440) {
                    this.clockMinutes = 1439;
                }
                this.pendingMinutes = 0;
                drawFrame(this.screenCanvas);
                drawScene(this.screenCanvas);
                postFrame(this.mainCanvas);
                finishGame();
                return;
            }
            // Cancel leaves for screenMode 10 with time charged, the same as in the market.
            if (this.pendingAction == 5 && isCancelTouched()) {
                this.subIndex = -1;
                this.lastShortcut = 0;
                this.selectedRow = 0;
                this.screenMode = 10;
                this.clockMinutes += this.pendingMinutes;
                if (this.clockMinutes >= 1440) {
                    this.clockMinutes = 1439;
                }
                this.pendingMinutes = 0;
                drawScene(this.screenCanvas);
                this.pendingAction = -1;
            } else {
                if (this.swipeDelta <= -20) {
                    this.selectedIndex -= 1;
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = 0;
                    }
                    this.swipeDelta = 0;
                    this.swipeAccum = 0;
                } else if (this.swipeDelta >= 20) {
                    this.selectedIndex += 1;
                    if (this.selectedIndex >= 10) {
                        this.selectedIndex = 9;
                    }
                    this.swipeDelta = 0;
                    this.swipeAccum = 0;
                } else if ((this.pendingAction == 6) || (this.pendingAction == 10)) {
                    finishGame();
                    if (this.selectedIndex == 0) {
                        // Deposit
                        if (this.baseBonus >= 999999999) {
                            drawBottomBar(this.screenCanvas);
                            drawMessageLines("nこれ以上預金できないわよ…。", 0);
                            postFrame(this.mainCanvas);
                            waitForKey();
                            drawBottomBar(this.screenCanvas);
                        } else if (this.money <= 0) {
                            drawBottomBar(this.screenCanvas);
                            drawMessageLines("n預金するお金がないわね…。", 0);
                            postFrame(this.mainCanvas);
                            waitForKey();
                            drawBottomBar(this.screenCanvas);
                        } else {
                            // The upper limit given to addRecord stops a deposit from exceeding
                            // cash or the cap. Example: a balance of 999999000 with money 5000
                            // allows at most 999.
                            int amount = addRecord(0, Math.min(999999999 - this.baseBonus, this.money), "いくら預金する？ 預金:" + this.baseBonus + "￡", "￡", 0);
                            if (amount > 0) {
                                this.baseBonus += amount;
                                this.money -= amount;
                                playSound(1);
                                // pendingMinutes is set to 30 rather than added to, so several
                                // transactions in one visit still charge 30 minutes when the bank
                                // is left.
                                this.pendingMinutes = 30;
                            }
                        }
                    } else if (this.selectedIndex == 1) {
                        // Withdraw
                        if (this.money >= 999999999) {
                            drawBottomBar(this.screenCanvas);
                            drawMessageLines("nこれ以上引き出せないわよ…。", 0);
                            postFrame(this.mainCanvas);
                            waitForKey();
                            drawBottomBar(this.screenCanvas);
                        } else if (this.baseBonus <= 0) {
                            drawBottomBar(this.screenCanvas);
                            drawMessageLines("n引き出せるお金がないわね…。", 0);
                            postFrame(this.mainCanvas);
                            waitForKey();
                            drawBottomBar(this.screenCanvas);
                        } else {
                            // Mirrors the deposit: the limit is the smaller of the deposit balance
                            // and the room left under the money cap.
                            int amount = addRecord(0, Math.min(999999999 - this.money, this.baseBonus), "いくら引き出そうかな？ 預金:" + this.baseBonus + "￡", "￡", 0);
                            if (amount > 0) {
                                this.money += amount;
                                this.baseBonus -= amount;
                                playSound(1);
                                this.pendingMinutes = 30;
                            }
                        }
                    } else if (this.selectedIndex == 2 && this.bankLocked == 0) {
                        // Borrow, at most once a month
                        if (this.borrowedThisMonth > 0) {
                            drawBottomBar(this.screenCanvas);
                            drawMessageLines("n今月はもう借金できないわ。", 0);
                            drawMessageLines("nお金を借りられるのは月に１度だけよ。", 1);
                            postFrame(this.mainCanvas);
                            waitForKey();
                            drawBottomBar(this.screenCanvas);
                        } else if (this.money >= 999999999) {
                            drawBottomBar(this.screenCanvas);
                            drawMessageLines("nこれ以上お金を持てないわ。", 0);
                            drawMessageLines("nイヴってばすっかりセレヴね。", 1);
                            postFrame(this.mainCanvas);
                            waitForKey();
                            drawBottomBar(this.screenCanvas);
                        } else if (this.bonusPool < 999999999) {
                            // One loan is at most 1000000 and is further limited by the room left
                            // under the caps for money and debt. Example: money 999500000 allows
                            // at most 499999.
                            int amount = addRecord(0, Math.min(999999999 - this.money, Math.min(1000000, 999999999 - this.bonusPool)), "いくら借金しようかしら？", "￡", 0);
                            if (amount > 0) {
                                drawBottomBar(this.screenCanvas);
                                drawMessageLines("n借金額　:" + amount + "￡", 0);
                                drawMessageLines("n総借金額:" + (this.bonusPool + amount) + "￡", 1);
                                // The preview shows the interest after this loan: a tenth of the
                                // amount, at least 1. Borrowing 55 adds 5, and borrowing 5 adds 1.
                                drawMessageLines("n月末利子:" + (this.monthlyInterest + Math.max(1, amount / 10)) + "￡", 2);
                                drawMessageLines("n借りようかしら？", 3);
                                postFrame(this.mainCanvas);
                                // Nothing changes unless the player answers yes; a no or a zero
                                // amount leaves every balance as it was.
                                if (askYesNo(4, false)) {
                                    this.bonusPool += amount;
                                    this.money += amount;
                                    // Slot 7 of both totals records borrowing, while repayment
                                    // uses slot 8.
                                    this.dailyIncome[7] = amount + this.dailyIncome[7];
                                    this.expenseTotals[7] = amount + this.expenseTotals[7];
                                    this.monthlyInterest = Math.max(1, amount / 10) + this.monthlyInterest;
                                    this.borrowedThisMonth = 1;
                                    playSound(1);
                                    this.pendingMinutes = 30;
                                }
                            }
                            drawBottomBar(this.screenCanvas);
                        } else {
                            drawBottomBar(this.screenCanvas);
                            drawMessageLines("nこれ以上借金はできないわよ…", 0);
                            postFrame(this.mainCanvas);
                            waitForKey();
                            drawBottomBar(this.screenCanvas);
                        }
                    } else if ((this.selectedIndex == 3) || (this.selectedIndex == 9)) {
                        // Repay
                        if (this.money < 0) {
                            drawBottomBar(this.screenCanvas);
                            drawMessageLines("n返済するお金がないわよ…", 0);
                            postFrame(this.mainCanvas);
                            waitForKey();
                            drawBottomBar(this.screenCanvas);
                        } else if ((this.selectedIndex == 3) && (this.bonusPool == 0)) {
                            drawBottomBar(this.screenCanvas);
                            drawMessageLines("n全ての借金は返済したわよ。", 0);
                            drawMessageLines("n綺麗さっぱりね。", 1);
                            postFrame(this.mainCanvas);
                            waitForKey();
                            drawBottomBar(this.screenCanvas);
                        } else if ((this.selectedIndex == 9) && (this.bankLocked == 0)) {
                            drawBottomBar(this.screenCanvas);
                            drawMessageLines("n借りたお金は返済したわよ。", 0);
                            drawMessageLines("nこれでママに怒られないですむわ。", 1);
                            postFrame(this.mainCanvas);
                            waitForKey();
                            drawBottomBar(this.screenCanvas);
                        } else {
                            if (this.selectedIndex == 3) {
                                // Repayment is limited to the smaller of cash and debt, so
                                // bonusPool can never drop below 0 here.
                                int amount = addRecord(0, Math.min(this.money, this.bonusPool), "いくら返済しようかしら？", "￡", 0);
                                if (amount > 0) {
                                    drawBottomBar(this.screenCanvas);
                                    drawMessageLines("n返済額　:" + amount + "￡", 0);
                                    drawMessageLines("n残返済額:" + (this.bonusPool - amount) + "￡", 1);
                                    drawMessageLines("n返済しようかしら？", 2);
                                    postFrame(this.mainCanvas);
                                    if (askYesNo(4, false)) {
                                        this.bonusPool -= amount;
                                        this.money -= amount;
                                        this.dailyIncome[8] = amount + this.dailyIncome[8];
                                        this.expenseTotals[8] = amount + this.expenseTotals[8];
                                        playSound(1);
                                        this.pendingMinutes = 30;
                                    }
                                }
                            } else if (this.selectedIndex == 9) {
                                drawBottomBar(this.screenCanvas);
                                drawMessageLines("n体験版ではママに返済できないみたい…", 0);
                                postFrame(this.mainCanvas);
                                waitForKey();
                                drawBottomBar(this.screenCanvas);
                            }
                            drawBottomBar(this.screenCanvas);
                        }
                    } else if ((this.selectedIndex == 8) && (this.landArea >= 1000) && (this.eventFlags2[37] == 99)) {
                        checkEventTrigger(37);
                    }
                }
                // Row labels sit at y = 65 + 40 × row: 65, 105, 145 and 185 are rows 0 to 3, 385
                // is row 8 and 425 is row 9, which matches the selectedIndex checks above.
                this.pendingAction = -1;
                clearScreen(this.screenCanvas);
                drawBox(this.screenCanvas, 0, 10, this.autoAdvance);
                setPaintColor(this.textPaint, 255, 255, 255);
                drawTextAligned(this.screenCanvas, "お金を預ける", 15, 65, 0);
                drawTextAligned(this.screenCanvas, "お金を引き出す", 15, 105, 0);
                if (this.bankLocked == 0) {
                    drawTextAligned(this.screenCanvas, "借金をする", 15, 145, 0);
                }
                drawTextAligned(this.screenCanvas, "借金を返済する", 15, 185, 0);
                if ((this.eventFlags2[37] == 99) && (this.landArea >= 1000)) {
                    drawTextAligned(this.screenCanvas, "ティコを雇う手続きをする", 15, 385, 0);
                }
                if (this.bankLocked > 0) {
                    drawTextAligned(this.screenCanvas, "お金を振り込む（体験版では使用できません）", 15, 425, 0);
                }
                drawBottomBar(this.screenCanvas);
                drawShortcuts(this.screenCanvas);
            }
        }
    }

    /**
     * Rolls one work result for the slot: a level from the slot's first cell with argument 25
     * decides a reward of 0, 5, 10 or 15, which goes into the slot total and bonusPoints.
     */
    public void processWork(int slotIndex) {
        int level = parseCell(this.slotTable[slotIndex][0], 25);
        int roll = randomInt(100);
        // Thresholds by level: at level 1 a roll of 85 or more gives 5, at level 2 a roll of 60 or
        // more gives 5, at level 3 a roll of 40 or more gives 10, at level 4 a roll of 20 or more
        // gives 10, and at level 5 or higher a roll of 10 or more gives 15; below level 1 it
        // always gives 0.
        int amount = level == 1 ? roll >= 85 ? 5 : 0 : level == 2 ? roll >= 60 ? 5 : 0 : level == 3 ? roll >= 40 ? 10 : 0 : level == 4 ? roll >= 20 ? 10 : 0 : level >= 5 ? roll >= 10 ? 15 : 0 : 0;
        this.bonusAmounts[slotIndex] = amount + this.bonusAmounts[slotIndex];
        this.bonusPoints += amount;
        if (amount > 0) {
            // A successful roll refreshes bonusLevels through rollRange with the level and 30.
            this.bonusLevels[slotIndex] = rollRange(level, 30);
        }
    }
}
