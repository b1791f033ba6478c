/*
 * Runs the shop and event screens of a day-and-clock management game on an Android SurfaceView,
 * along with a random roll that fills per-index bonus tables. processTurn chooses a venue from
 * dayIndex, refuses service outside 480–1080 minutes, and then reads the shared input state:
 * pendingAction for taps, swipeDelta for horizontal swipes, and hit tests for rows, shortcuts,
 * menu and cancel. Purchases change money, the two per-category totals and the venue's stock.
 * Their time cost is kept in pendingMinutes and added to clockMinutes only when the player leaves.
 * Leaving pops a digit off screenMode so the caller's screen comes back. Nearly all drawing goes
 * to screenCanvas, and postFrame(mainCanvas) shows it at the points where a message or a finished
 * frame must appear.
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
 * Holds the whole game state as package-visible fields and mutates it in place, so every method
 * here reads and writes the same arrays and counters with no copying and no locking. processTurn
 * is the only shown entry point that changes it per input, and setupMonster is the only shown
 * initializer of the bonus tables.
 */
public class GameView extends SurfaceView implements Runnable, SurfaceHolder.Callback, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, MediaPlayer.OnCompletionListener {

    public EveRestADemo activity;
    SurfaceHolder surfaceHolder;
    /**
     * screenCanvas receives the drawing calls in processTurn. postFrame is then called with
     * mainCanvas wherever the result must become visible before blocking on waitForKey or
     * askYesNo.
     */
    Canvas mainCanvas;
    Bitmap background;
    Canvas screenCanvas;
    Canvas overlayCanvas;
    Random random;
    GestureDetector gestureDetector;
    Paint textPaint;
    Paint linePaint;
    Paint fillPaint2;
    /**
     * swipeDelta is tested against ±20 to move the selected row one step, and after each move both
     * swipe fields are reset to 0 so that one swipe moves one row. For example, a delta of -25
     * moves back one row, and a delta of 10 does nothing.
     */
    private int swipeAccum = 0;
    private int swipeDelta = 0;
    /**
     * Acts as an input code. The value 5 asks for the touch to be hit-tested against rows,
     * shortcuts, menu or cancel. The value 1 leaves the venue, and 6 or 10 confirm the selected
     * row. -1 means the input has been used, and nearly every branch writes it back so the same
     * input is not handled twice.
     */
    private int pendingAction = -1;
    /**
     * Appended after land amounts when they are shown, and passed to addRecord as its fourth
     * argument.
     */
    String message = "";
    /**
     * While true, the market screen keeps looping inside processTurn. Clearing it ends that loop,
     * and processTurn then returns.
     */
    boolean running;
    /**
     * Read as a stack of decimal digits. % 10 takes the top digit into selectedIndex and / 10 pops
     * it, so 153 gives row 3 and leaves 15. Menu exits pop two digits with / 100, and 153 becomes
     * 1. Cancel sets it to 10 and shortcuts set it to 2 outright.
     */
    public int screenMode = 0;
    int selectedRow;
    int subIndex;
    /**
     * The highlighted row of the current venue list. Its bounds depend on the venue: 0–1 for land,
     * 0–4 for contests, 0–2 for newspapers and animal contests, 0–3 for the market.
     */
    int selectedIndex;
    long startTime;
    long currentTime;
    int[] stats;
    int[] itemCounts2;
    int playerLevel;
    int landArea;
    int availableLand;
    int money;
    int dayIndex;
    /**
     * Minutes since midnight. Every addition of pendingMinutes is clamped to 1439, so with 1400 on
     * the clock and 60 pending it ends at 1439, not 1460.
     */
    int clockMinutes;
    int dayCount;
    int[] barSlots;
    int[] shelfItems;
    int[] inventoryB;
    int[] itemStock;
    int lastShortcut;
    int slotCount;
    int[][] slotTable;
    /**
     * bonusAmounts, bonusLevels and bonusValues are indexed by the argument of setupMonster. Only
     * the first two are written in the code shown.
     */
    int[] bonusAmounts;
    int[] bonusLevels;
    int[] bonusValues;
    int[] dailyIncome;
    /**
     * A purchase adds its cost to the same category index of both dailyIncome and expenseTotals.
     * Category 8 is treatment, 6 is land and party slots, and 4 is newspapers.
     */
    int[] expenseTotals;
    int[][] cardStats;
    /**
     * When 0, dayIndex 10 and 20 open the animal contest and dayIndex 15 opens the other contests.
     * A contest entry that leaves it above 0 makes processTurn close the venue and add 30 minutes.
     */
    int bonusTurns;
    /**
     * Flag for the one-time purchase of an extra party slot. While 0, the second row of the land
     * shop offers it for 30000. Once 1, that row is hidden and selection is pushed back to row 0.
     */
    int cameraZoom;
    /**
     * Slots 0–2 hold the item ids of the three newspapers, and slots 3–5 hold their prices, read
     * as contractIds[selectedIndex + 3].
     */
    int[] contractIds;
    /**
     * Grows by every unit of land bought and sets the land price tier, with no upper cap of its
     * own.
     */
    int endingCount;
    /**
     * Recomputed from endingCount each time the land shop handles input.
     */
    int landPrice;
    /**
     * baseGoods, categoryThreeStock and eventPricesCopy are read by market row 0–3. Their values
     * go to buyItem and to the stock and price columns on screen.
     */
    int[] baseGoods;
    int[] categoryThreeStock;
    int[] eventPricesCopy;
    /**
     * Toggled between 0 and 1 by the OK button in the newspaper venue.
     */
    int viewMode;
    /**
     * Minutes spent on purchases in the current venue but not yet on the clock. They are added to
     * clockMinutes, then reset to 0, on the leave, shortcut, menu and cancel paths.
     */
    int pendingMinutes;
    /**
     * When 1, a tap on a row that is not selected both selects it and confirms it (pendingAction
     * 10). When 0, such a tap only selects it.
     */
    int autoAdvance;

    /**
     * Gives index halfMonsterIndex a fixed bonusLevels value of 160 and rolls a level from
     * randomInt(100). A nonzero level sets bonusAmounts to -1 and writes the level into two
     * barSlots entries whose indexes are randomInt(3) * 10. Both draws can hit the same entry, so
     * one or two entries change. A level of 0 only sets bonusAmounts to 0 and leaves barSlots
     * untouched.
     */
    public void setupMonster(int halfMonsterIndex) {

        int halfMonsterIndex2;
        bonusLevels[halfMonsterIndex] = 160;
        // Roll a level from 0 to 3; higher levels are rarer.
        int roll = randomInt(100);
        // The checks use strict greater-than from the top down. A roll of 95 gives 3, 61 gives 2,
        // 60 gives 1, and 20 gives 0.
        if(roll > 90) {
            halfMonsterIndex2 = 3;
        } else if(roll > 60) {
            halfMonsterIndex2 = 2;
        } else if(roll > 20) {
            halfMonsterIndex2 = 1;
        } else {
            halfMonsterIndex2 = 0;
        }
        if(halfMonsterIndex2 > 0) {
            bonusAmounts[halfMonsterIndex] = -1;
            barSlots[randomInt(3) * 10] = halfMonsterIndex2;
            barSlots[randomInt(3) * 10] = halfMonsterIndex2;
        } else {
            bonusAmounts[halfMonsterIndex] = 0;
        }
    }

    /**
     * Handles one input step for the venue chosen by dayIndex. In order it checks: multiples of 7
     * get treatment; dayIndex 10 or 20 with bonusTurns 0 gets the animal contest; otherwise
     * multiples of 11 get land, 15 with bonusTurns 0 gets contests, 25 gets newspapers, 29 gets
     * the market, and any other value just pops screenMode. Each open venue tries leave, shortcut,
     * menu, cancel, swipe and confirm in that order before redrawing its list. Only the market
     * path loops; the others return after one pass.
     */
    public void processTurn() {

        // Shops are open from 8:00 (480 minutes) to 18:00 (1080 minutes).
        if (dayIndex % 7 == 0) {
            // Both bounds are inclusive, so 8:00 (480) and 18:00 (1080) themselves count as open.
            if (clockMinutes >= 480 && clockMinutes <= 1080) {
                // Shortcut 5, or pendingAction 1, leaves. It restores the previous row from
                // screenMode, adds pendingMinutes to the clock and redraws the clock before
                // showing the frame.
                if (pendingAction == 5 && getShortcutTouched() == 5 || pendingAction == 1) {
                    selectedIndex = screenMode % 10;
                    screenMode /= 10;
                    drawFrame(screenCanvas);
                    clockMinutes += pendingMinutes;
                    if (clockMinutes >= 1440) {
                        clockMinutes = 1439;
                    }
                    pendingMinutes = 0;
                    drawClock(screenCanvas);
                    postFrame(mainCanvas);
                    pendingAction = -1;
                } else if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
                    selectedRow = -1;
                    subIndex = 0;
                    screenMode = 2;
                    clockMinutes += pendingMinutes;
                    if (clockMinutes >= 1440) {
                        clockMinutes = 1439;
                    }
                    pendingMinutes = 0;
                    lastShortcut = getShortcutTouched();
                    pendingAction = -1;
                    drawScene(screenCanvas);
                } else {
                    // Both nested checks run when the input is neither confirm 6 nor a tap on
                    // treatment row 0. The else branch, which charges for treatment, runs on
                    // pendingAction 6 or on a tap that hits row 0.
                    if (pendingAction != 6 && (pendingAction != 5 || getTouchedRow(0, 1) != 0)) {
                        // A menu hit pops two screenMode digits and adds pending time. Then
                        // finishGame is called and the method returns without the list redraw.
                        if (pendingAction == 5 && getMenuTouched() >= 0) {
                            screenMode /= 100;
                            clockMinutes += pendingMinutes;
                            if (clockMinutes >= 1440) {
                                clockMinutes = 1439;
                            }
                            pendingMinutes = 0;
                            drawFrame(screenCanvas);
                            drawScene(screenCanvas);
                            postFrame(mainCanvas);
                            finishGame();
                            return;
                        }
                        // Cancel sets screenMode to 10 with row 0 and lastShortcut 0, adds pending
                        // time and returns at once.
                        if (pendingAction == 5 && isCancelTouched()) {
                            subIndex = -1;
                            lastShortcut = 0;
                            selectedRow = 0;
                            screenMode = 10;
                            clockMinutes += pendingMinutes;
                            if (clockMinutes >= 1440) {
                                clockMinutes = 1439;
                            }
                            pendingMinutes = 0;
                            drawScene(screenCanvas);
                            pendingAction = -1;
                            return;
                        }
                    } else {
                        pendingAction = -1;
                        // The cost is 20 per missing point up to the cap: min(stats[1] + stats[2],
                        // 999) - stats[0]. With 300 and 50 against stats[0] = 200 the cost is 150
                        // * 20 = 3000. The gold check comes before the check for an already full
                        // value, so a zero cost passes it.
                        if (money < (Math.min(stats[1] + stats[2], 999) - stats[0]) * 20) {
                            drawBottomBar(screenCanvas);
                            drawMessageLines("nお金が足りないわよ…", 0);
                            postFrame(mainCanvas);
                            waitForKey();
                            drawBottomBar(screenCanvas);
                        } else {
                            // When stats[0] already equals the capped maximum nothing is charged
                            // and the already-rested message is shown instead.
                            if (Math.min(stats[1] + stats[2], 999) != stats[0]) {
                                money -= (Math.min(stats[1] + stats[2], 999) - stats[0]) * 20;
                                dailyIncome[8] += (Math.min(stats[1] + stats[2], 999) - stats[0]) * 20;
                                expenseTotals[8] += (Math.min(stats[1] + stats[2], 999) - stats[0]) * 20;
                                // Sets stats[0] to the capped maximum, so later costs are measured
                                // from this point.
                                stats[0] = Math.min(stats[1] + stats[2], 999);
                                playSound(2);
                                selectedIndex = screenMode % 10;
                                screenMode /= 10;
                                drawFrame(screenCanvas);
                                drawPartyStatus(screenCanvas);
                                drawMoney(screenCanvas);
                                // Treatment uses 60 minutes, but they stay in pendingMinutes until
                                // a later leave path, because this branch pops screenMode and
                                // returns without touching the clock.
                                pendingMinutes = 60;
                                pendingAction = -1;
                                return;
                            }
                            drawBottomBar(screenCanvas);
                            drawMessageLines("nイヴはそんな疲れてないわよ…", 0);
                            postFrame(mainCanvas);
                            waitForKey();
                            drawBottomBar(screenCanvas);
                        }
                    }
                    // Reached after any non-leaving input. It draws the one-row list with the
                    // current cost on the right, so the price drops to 0 once stats[0] is full.
                    drawBox(screenCanvas, 0, 10, autoAdvance);
                    setPaintColor(textPaint, 255, 255, 255);
                    drawTextAligned(screenCanvas, "針治療を受ける（ＷＰ全回復）", 15, 65, 0);
                    drawTextAligned(screenCanvas, (Math.min(stats[1] + stats[2], 999) - stats[0]) * 20 + "￡", 465, 65, 1);
                    drawShortcuts(screenCanvas);
                }
            } else {
                // Outside opening hours the venue only shows the closed message, waits for a key
                // and pops screenMode. pendingMinutes and the clock are not touched.
                drawBottomBar(screenCanvas);
                drawMessageLines("n営業時間は#g８時#nから#g１８時#nみたいね…", 0);
                drawMessageLines("nまた今度来ましょ。", 1);
                postFrame(mainCanvas);
                waitForKey();
                selectedIndex = screenMode % 10;
                screenMode /= 10;
            }
        } else if (dayIndex != 10 && dayIndex != 20 || bonusTurns != 0) {
            // Multiples of 11 reach this test only when they are not multiples of 7, so 11, 22 and
            // 33 open the land shop but 77 opens treatment.
            if (dayIndex % 11 == 0) {
                if (clockMinutes >= 480 && clockMinutes <= 1080) {
                    // Each cap is inclusive. endingCount 120 gives 5000, 301 gives 50000, and any
                    // negative value falls into the 500 tier.
                    if (endingCount <= 50) {
                        landPrice = 500;
                    } else if (endingCount <= 100) {
                        landPrice = 2000;
                    } else if (endingCount <= 150) {
                        landPrice = 5000;
                    } else if (endingCount <= 200) {
                        landPrice = 10000;
                    } else if (endingCount <= 300) {
                        landPrice = 20000;
                    } else if (endingCount > 300) {
                        landPrice = 50000;
                    }
                    if (pendingAction == 5 && getShortcutTouched() == 5 || pendingAction == 1) {
                        selectedIndex = screenMode % 10;
                        screenMode /= 10;
                        drawFrame(screenCanvas);
                        clockMinutes += pendingMinutes;
                        if (clockMinutes >= 1440) {
                            clockMinutes = 1439;
                        }
                        pendingMinutes = 0;
                        drawClock(screenCanvas);
                        postFrame(mainCanvas);
                        pendingAction = -1;
                    } else if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
                        selectedRow = -1;
                        subIndex = 0;
                        screenMode = 2;
                        clockMinutes += pendingMinutes;
                        if (clockMinutes >= 1440) {
                            clockMinutes = 1439;
                        }
                        pendingMinutes = 0;
                        lastShortcut = getShortcutTouched();
                        pendingAction = -1;
                        drawScene(screenCanvas);
                    } else {
                        // Tapping the row that is already selected confirms it (pendingAction 10).
                        // Tapping another row selects it, or also confirms it when autoAdvance is
                        // 1.
                        if (pendingAction == 5 && getTouchedRow(0, 2) >= 0) {
                            if (selectedIndex == getTouchedRow(0, 2))
                                pendingAction = 10;
                            else {
                                selectedIndex = getTouchedRow(0, 2);
                                // Row 1 is hidden once cameraZoom is 1, so a tap there falls back
                                // to row 0.
                                if (selectedIndex == 1 && cameraZoom == 1) {
                                    selectedIndex = 0;
                                }
                                pendingAction = -1;
                                if (autoAdvance == 1)
                                    pendingAction = 10;
                            }
                        } else if (pendingAction == 5 && getMenuTouched() >= 0) {
                            screenMode /= 100;
                            clockMinutes += pendingMinutes;
                            if (clockMinutes >= 1440) {
                                clockMinutes = 1439;
                            }
                            pendingMinutes = 0;
                            drawFrame(screenCanvas);
                            drawScene(screenCanvas);
                            postFrame(mainCanvas);
                            finishGame();
                            return;
                        }
                        if (pendingAction == 5 && isCancelTouched()) {
                            subIndex = -1;
                            lastShortcut = 0;
                            selectedRow = 0;
                            screenMode = 10;
                            clockMinutes += pendingMinutes;
                            if (clockMinutes >= 1440) {
                                clockMinutes = 1439;
                            }
                            pendingMinutes = 0;
                            drawScene(screenCanvas);
                            pendingAction = -1;
                        } else {
                            // Swiping back lowers the row but not below 0. The cameraZoom check
                            // keeps the hidden row unreachable.
                            if (swipeDelta <= -20) {
                                pendingAction = -1;
                                --selectedIndex;
                                if (selectedIndex < 0) {
                                    selectedIndex = 0;
                                }
                                if (selectedIndex == 1 && cameraZoom == 1) {
                                    selectedIndex = 0;
                                }
                                swipeDelta = 0;
                                swipeAccum = 0;
                            } else if (swipeDelta >= 20) {
                                pendingAction = -1;
                                ++selectedIndex;
                                if (selectedIndex == 1 && cameraZoom == 1) {
                                    selectedIndex = 0;
                                }
                                if (selectedIndex > 1) {
                                    selectedIndex = 1;
                                }
                                swipeDelta = 0;
                                swipeAccum = 0;
                            } else if (pendingAction == 6 || pendingAction == 10) {
                                pendingAction = -1;
                                if (selectedIndex == 0) {
                                    // The out-of-land check runs before the gold check. A player
                                    // with no land to buy sees that message even when short of
                                    // money.
                                    if (availableLand <= 0) {
                                        drawBottomBar(screenCanvas);
                                        drawMessageLines("n購入できる土地がないわね…", 0);
                                        postFrame(mainCanvas);
                                        waitForKey();
                                        drawBottomBar(screenCanvas);
                                        return;
                                    }
                                    if (money < landPrice) {
                                        drawBottomBar(screenCanvas);
                                        drawMessageLines("nお金が足りないわよ…", 0);
                                        postFrame(mainCanvas);
                                        waitForKey();
                                        drawBottomBar(screenCanvas);
                                        return;
                                    }
                                    drawBottomBar(screenCanvas);
                                    // The largest amount offered is the smaller of the land left
                                    // and what money can pay for. With 40 left, 12000 gold and
                                    // price 500 that is min(40, 24) = 24. The prompt result is the
                                    // area the player chose.
                                    int area = addRecord(0, Math.min(availableLand, money / landPrice), "購入する面積を入力して下さい。", message, 0);
                                    // An area of 0 or less skips the confirmation and the
                                    // purchase.
                                    if (area > 0) {
                                        drawBottomBar(screenCanvas);
                                        drawMessageLines("n購入金額:#g" + landPrice * area + "￡", 0);
                                        drawMessageLines("n購入面積:#g" + area + message, 1);
                                        drawMessageLines("n購入するけどいい？", 2);
                                        postFrame(mainCanvas);
                                        // The summary lines are posted before askYesNo blocks, so
                                        // the player sees the total cost and area while deciding.
                                        if (askYesNo(3, true)) {
                                            availableLand -= area;
                                            landArea += area;
                                            endingCount += area;
                                            // Only landArea is capped at 9999. availableLand and
                                            // endingCount change by the full area, which raises
                                            // the next price tier.
                                            if (landArea > 9999) {
                                                landArea = 9999;
                                            }
                                            money -= landPrice * area;
                                            // Both category-6 totals rise by price times area. The
                                            // expenseTotals update is written through a local
                                            // alias of the same array, so the result is identical
                                            // to adding in place.
                                            dailyIncome[6] += landPrice * area;
                                            int[] totals = expenseTotals;
                                            int old = totals[6];
                                            totals[6] = area * landPrice + old;
                                            drawMoney(screenCanvas);
                                            playSound(1);
                                            // Buying land uses 10 minutes, added to the clock when
                                            // the player leaves.
                                            pendingMinutes = 10;
                                        }
                                    }
                                } else if (selectedIndex == 1 && cameraZoom == 0) {
                                    if (money < 30000) {
                                        drawBottomBar(screenCanvas);
                                        drawMessageLines("nお金が足りないわよ…", 0);
                                        postFrame(mainCanvas);
                                        waitForKey();
                                        drawBottomBar(screenCanvas);
                                    } else {
                                        drawBottomBar(screenCanvas);
                                        drawMessageLines("n最大仲間数を１人分増やすには30000￡", 0);
                                        drawMessageLines("nかかるけどいい？", 1);
                                        postFrame(mainCanvas);
                                        if (askYesNo(3, true)) {
                                            // Setting cameraZoom to 1 removes this row from the
                                            // list and stops it being selected again, so the slot
                                            // can be bought once.
                                            cameraZoom = 1;
                                            money -= 30000;
                                            dailyIncome[6] += 30000;
                                            expenseTotals[6] += 30000;
                                            ++slotCount;
                                            drawMoney(screenCanvas);
                                            playSound(1);
                                            pendingMinutes = 10;
                                        }
                                    }
                                }
                            }
                            drawBox(screenCanvas, 0, 10, autoAdvance);
                            setPaintColor(textPaint, 255, 255, 255);
                            drawTextAligned(screenCanvas, "土地を購入する", 15, 65, 0);
                            drawTextAligned(screenCanvas, availableLand + message, 465, 65, 1);
                            // Row 1 is drawn only while the slot is still for sale, which matches
                            // the selection rules above.
                            if (cameraZoom == 0) {
                                drawTextAligned(screenCanvas, "最大仲間数を１人分増やす", 15, 105, 0);
                                drawTextAligned(screenCanvas, "30000￡", 465, 105, 1);
                            }
                            pendingAction = -1;
                            drawBottomBar(screenCanvas);
                            // The bottom bar shows the area owned and the unit price that was just
                            // computed from endingCount.
                            drawMessageLines("n現在の所有面積：#g" + landArea + message, 0);
                            drawMessageLines("n１" + message + "の価格　　：#g" + landPrice + "￡", 1);
                            drawShortcuts(screenCanvas);
                        }
                    }
                } else {
                    drawBottomBar(screenCanvas);
                    drawMessageLines("n営業時間は#g８時#nから#g１８時#nみたいね…", 0);
                    drawMessageLines("nまた今度来ましょ。", 1);
                    postFrame(mainCanvas);
                    waitForKey();
                    selectedIndex = screenMode % 10;
                    screenMode /= 10;
                }
            } else if (dayIndex == 15 && bonusTurns == 0) {
                if (clockMinutes >= 480 && clockMinutes <= 1080) {
                    // This leave path shows the frame without adding pendingMinutes. Nothing in
                    // this venue sets pendingMinutes, so only time left over from elsewhere would
                    // be kept.
                    if (pendingAction == 5 && getShortcutTouched() == 5 || pendingAction == 1) {
                        selectedIndex = screenMode % 10;
                        screenMode /= 10;
                        drawFrame(screenCanvas);
                        postFrame(mainCanvas);
                        pendingAction = -1;
                    } else if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
                        selectedRow = -1;
                        subIndex = 0;
                        screenMode = 2;
                        clockMinutes += pendingMinutes;
                        if (clockMinutes >= 1440) {
                            clockMinutes = 1439;
                        }
                        pendingMinutes = 0;
                        lastShortcut = getShortcutTouched();
                        pendingAction = -1;
                        drawScene(screenCanvas);
                    } else {
                        if (pendingAction == 5 && getTouchedRow(0, 5) >= 0) {
                            if (selectedIndex == getTouchedRow(0, 5))
                                pendingAction = 10;
                            else {
                                selectedIndex = getTouchedRow(0, 5);
                                pendingAction = -1;
                                if (autoAdvance == 1)
                                    pendingAction = 10;
                            }
                        } else if (pendingAction == 5 && getMenuTouched() >= 0) {
                            screenMode /= 100;
                            drawFrame(screenCanvas);
                            drawScene(screenCanvas);
                            postFrame(mainCanvas);
                            finishGame();
                            return;
                        }
                        if (pendingAction == 5 && isCancelTouched()) {
                            subIndex = -1;
                            lastShortcut = 0;
                            selectedRow = 0;
                            screenMode = 10;
                            clockMinutes += pendingMinutes;
                            if (clockMinutes >= 1440) {
                                clockMinutes = 1439;
                            }
                            pendingMinutes = 0;
                            drawScene(screenCanvas);
                            pendingAction = -1;
                        } else {
                            if (swipeDelta <= -20) {
                                pendingAction = -1;
                                --selectedIndex;
                                if (selectedIndex < 0) {
                                    selectedIndex = 0;
                                }
                                swipeDelta = 0;
                                swipeAccum = 0;
                            } else if (swipeDelta >= 20) {
                                pendingAction = -1;
                                ++selectedIndex;
                                // The five contest rows are 0–4, and both swipe directions clamp
                                // at the ends instead of wrapping.
                                if (selectedIndex > 4) {
                                    selectedIndex = 4;
                                }
                                swipeDelta = 0;
                                swipeAccum = 0;
                            } else if (pendingAction == 6 || pendingAction == 10) {
                                pendingAction = -1;
                                // A contest needs slotTable[0][0] above 0. Otherwise the
                                // no-companion message is shown and the list is redrawn.
                                if (slotTable[0][0] <= 0) {
                                    drawBottomBar(screenCanvas);
                                    drawMessageLines("n仲間がいないから参加できないわよ…", 0);
                                    postFrame(mainCanvas);
                                    waitForKey();
                                    drawBottomBar(screenCanvas);
                                } else {
                                    // Contest rows 0–4 are passed as 3–7, which keeps them apart
                                    // from the animal contest rows 0–2 that use the same call.
                                    selectMembers2(selectedIndex + 3);
                                    // Entry counts as successful when bonusTurns is above 0
                                    // afterwards. The venue then closes and 30 minutes go straight
                                    // onto the clock instead of through pendingMinutes.
                                    if (bonusTurns > 0) {
                                        selectedIndex = screenMode % 10;
                                        screenMode /= 10;
                                        drawFrame(screenCanvas);
                                        clockMinutes += 30;
                                        drawClock(screenCanvas);
                                        postFrame(mainCanvas);
                                        pendingAction = -1;
                                        return;
                                    }
                                }
                            }
                            pendingAction = -1;
                            drawBox(screenCanvas, 0, 10, autoAdvance);
                            setPaintColor(textPaint, 255, 255, 255);
                            drawTextAligned(screenCanvas, "剣術大会　へ参加する", 15, 65, 0);
                            drawTextAligned(screenCanvas, "料理大会　へ参加する", 15, 105, 0);
                            drawTextAligned(screenCanvas, "弁論大会　へ参加する", 15, 145, 0);
                            drawTextAligned(screenCanvas, "魅了大会　へ参加する", 15, 185, 0);
                            drawTextAligned(screenCanvas, "算術大会　へ参加する", 15, 225, 0);
                            drawShortcuts(screenCanvas);
                        }
                    }
                } else {
                    drawBottomBar(screenCanvas);
                    drawMessageLines("n営業時間は#g８時#nから#g１８時#nみたいね…", 0);
                    drawMessageLines("nまた今度来ましょ。", 1);
                    postFrame(mainCanvas);
                    waitForKey();
                    selectedIndex = screenMode % 10;
                    screenMode /= 10;
                }
            } else if (dayIndex == 25) {
                if (clockMinutes >= 480 && clockMinutes <= 1080) {
                    // The OK button only toggles viewMode between 0 and 1. Because the following
                    // test is an if and not an else if, the same pass still goes on to the
                    // shortcut, row and redraw handling.
                    if (pendingAction == 5 && isOkTouched()) {
                        pendingAction = -1;
                        ++viewMode;
                        viewMode %= 2;
                    } else if (pendingAction == 5 && getShortcutTouched() == 5 || pendingAction == 1) {
                        selectedIndex = screenMode % 10;
                        screenMode /= 10;
                        drawFrame(screenCanvas);
                        clockMinutes += pendingMinutes;
                        if (clockMinutes >= 1440) {
                            clockMinutes = 1439;
                        }
                        pendingMinutes = 0;
                        drawClock(screenCanvas);
                        postFrame(mainCanvas);
                        pendingAction = -1;
                        return;
                    }
                    if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
                        selectedRow = -1;
                        subIndex = 0;
                        screenMode = 2;
                        clockMinutes += pendingMinutes;
                        if (clockMinutes >= 1440) {
                            clockMinutes = 1439;
                        }
                        pendingMinutes = 0;
                        lastShortcut = getShortcutTouched();
                        pendingAction = -1;
                        drawScene(screenCanvas);
                    } else {
                        if (pendingAction == 5 && getTouchedRow(0, 3) >= 0) {
                            if (selectedIndex == getTouchedRow(0, 3))
                                pendingAction = 10;
                            else {
                                selectedIndex = getTouchedRow(0, 3);
                                pendingAction = -1;
                                if (autoAdvance == 1)
                                    pendingAction = 10;
                            }
                        } else if (pendingAction == 5 && getMenuTouched() >= 0) {
                            screenMode /= 100;
                            clockMinutes += pendingMinutes;
                            if (clockMinutes >= 1440) {
                                clockMinutes = 1439;
                            }
                            pendingMinutes = 0;
                            drawFrame(screenCanvas);
                            drawScene(screenCanvas);
                            postFrame(mainCanvas);
                            finishGame();
                            return;
                        }
                        // The inverted test puts the list handling inside. When cancel is hit,
                        // control skips past it to the cancel code after the block.
                        if (pendingAction != 5 || !isCancelTouched()) {
                            if (swipeDelta <= -20) {
                                pendingAction = -1;
                                --selectedIndex;
                                if (selectedIndex < 0) {
                                    selectedIndex = 0;
                                }
                                swipeDelta = 0;
                                swipeAccum = 0;
                            } else if (swipeDelta >= 20) {
                                pendingAction = -1;
                                ++selectedIndex;
                                if (selectedIndex > 2) {
                                    selectedIndex = 2;
                                }
                                swipeDelta = 0;
                                swipeAccum = 0;
                            } else if (pendingAction == 6 || pendingAction == 10) {
                                pendingAction = -1;
                                // A stock of 100 or more for the newspaper's item id marks it as
                                // already contracted.
                                if (itemStock[contractIds[selectedIndex]] >= 100) {
                                    drawBottomBar(screenCanvas);
                                    drawMessageLines("nこの新聞は契約済みね。", 0);
                                    postFrame(mainCanvas);
                                    waitForKey();
                                    drawBottomBar(screenCanvas);
                                } else if (money < contractIds[selectedIndex + 3]) {
                                    drawBottomBar(screenCanvas);
                                    drawMessageLines("nお金が足りないわよ…", 0);
                                    postFrame(mainCanvas);
                                    waitForKey();
                                    drawBottomBar(screenCanvas);
                                } else if (itemStock[contractIds[selectedIndex]] < 100) {
                                    drawBottomBar(screenCanvas);
                                    drawMessageLines("n契約しようかな？", 0);
                                    postFrame(mainCanvas);
                                    if (askYesNo(3, true)) {
                                        // Setting the stock to exactly 100 is what later marks the
                                        // contract as done and puts a star on the row.
                                        itemStock[contractIds[selectedIndex]] = 100;
                                        // A free slot below 12 goes on the shelf and 12–23 goes to
                                        // inventoryB at slot - 12, so slot 15 becomes
                                        // inventoryB[3]. findFreeShelfSlot is called again for
                                        // each test and each store.
                                        if (findFreeShelfSlot() >= 0) {
                                            if (findFreeShelfSlot() < 12) {
                                                shelfItems[findFreeShelfSlot()] = contractIds[selectedIndex];
                                            } else if (findFreeShelfSlot() < 24) {
                                                inventoryB[findFreeShelfSlot() - 12] = contractIds[selectedIndex];
                                            }
                                        }
                                        money -= contractIds[selectedIndex + 3];
                                        dailyIncome[4] += contractIds[selectedIndex + 3];
                                        expenseTotals[4] += contractIds[selectedIndex + 3];
                                        drawMoney(screenCanvas);
                                        playSound(1);
                                        // Each contract uses 30 minutes, added to the clock when
                                        // the player leaves.
                                        pendingMinutes = 30;
                                    }
                                    drawBottomBar(screenCanvas);
                                }
                            }
                            pendingAction = -1;
                            drawBox(screenCanvas, 0, 10, autoAdvance);
                            setPaintColor(textPaint, 255, 255, 255);
                            // Rows are 40 pixels apart starting at y = 65. The star sits to the
                            // left of each contracted newspaper's name.
                            for (int i = 0; i < 3; ++i) {
                                if (itemStock[contractIds[i]] >= 100) {
                                    drawTextAligned(screenCanvas, "★", 15, i * 40 + 65, 0);
                                }
                            }
                            drawTextAligned(screenCanvas, "イシュワルド新聞　　を契約", 35, 65, 0);
                            drawTextAligned(screenCanvas, "イシュワルド競馬新聞を契約", 35, 105, 0);
                            drawTextAligned(screenCanvas, "イシュワルド特大新聞を契約", 35, 145, 0);
                            drawTextAligned(screenCanvas, "3000￡", 460, 65, 1);
                            drawTextAligned(screenCanvas, "100000￡", 460, 105, 1);
                            drawTextAligned(screenCanvas, "500000￡", 460, 145, 1);
                            // Detail is always drawn for the selected newspaper's item id, whether
                            // it is contracted or not.
                            drawItemDetail2(contractIds[selectedIndex]);
                            drawShortcuts(screenCanvas);
                            return;
                        }
                        // Reached only when cancel was hit. It returns to screen 10 at row 0 and
                        // adds pending time.
                        subIndex = -1;
                        lastShortcut = 0;
                        selectedRow = 0;
                        screenMode = 10;
                        clockMinutes += pendingMinutes;
                        if (clockMinutes >= 1440) {
                            clockMinutes = 1439;
                        }
                        pendingMinutes = 0;
                        drawScene(screenCanvas);
                        pendingAction = -1;
                    }
                } else {
                    drawBottomBar(screenCanvas);
                    drawMessageLines("n営業時間は#g８時#nから#g１８時#nみたいね…", 0);
                    drawMessageLines("nまた今度来ましょ。", 1);
                    postFrame(mainCanvas);
                    waitForKey();
                    selectedIndex = screenMode % 10;
                    screenMode /= 10;
                }
            } else if (dayIndex == 29) {
                if (clockMinutes >= 480 && clockMinutes <= 1080) {
                    // The rank is read once on entry, so which rows are available stays fixed
                    // until the loop is left.
                    int marketRank = getMarketRank();

                    // The market screen runs its own loop until the player leaves or the view stops.
                    while (running) {
                        System.out.println("ACME");
                        if (pendingAction == 5 && getShortcutTouched() == 5 || pendingAction == 1) {
                            selectedIndex = screenMode % 10;
                            screenMode /= 10;
                            drawFrame(screenCanvas);
                            clockMinutes += pendingMinutes;
                            if (clockMinutes >= 1440) {
                                clockMinutes = 1439;
                            }
                            pendingMinutes = 0;
                            drawClock(screenCanvas);
                            postFrame(mainCanvas);
                            pendingAction = -1;
                            return;
                        }
                        if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
                            selectedRow = -1;
                            subIndex = 0;
                            screenMode = 2;
                            clockMinutes += pendingMinutes;
                            if (clockMinutes >= 1440) {
                                clockMinutes = 1439;
                            }
                            pendingMinutes = 0;
                            lastShortcut = getShortcutTouched();
                            pendingAction = -1;
                            drawScene(screenCanvas);
                            return;
                        }
                        if (pendingAction == 5 && getTouchedRow(0, 4) >= 0) {
                            if (selectedIndex == getTouchedRow(0, 4)) {
                                pendingAction = 10;
                            } else if (getTouchedRow(0, 4) <= marketRank / 2 + marketRank) {
                                selectedIndex = getTouchedRow(0, 4);
                                pendingAction = -1;
                                if (autoAdvance == 1)
                                    pendingAction = 10;
                            } else {
                                pendingAction = -1;
                            }
                        } else if (pendingAction == 5 && getMenuTouched() >= 0) {
                            screenMode /= 100;
                            clockMinutes += pendingMinutes;
                            if (clockMinutes >= 1440) {
                                clockMinutes = 1439;
                            }
                            pendingMinutes = 0;
                            drawFrame(screenCanvas);
                            drawScene(screenCanvas);
                            postFrame(mainCanvas);
                            finishGame();
                            return;
                        }
                        if (pendingAction == 5 && isCancelTouched()) {
                            subIndex = -1;
                            lastShortcut = 0;
                            selectedRow = 0;
                            screenMode = 10;
                            clockMinutes += pendingMinutes;
                            if (clockMinutes >= 1440) {
                                clockMinutes = 1439;
                            }
                            pendingMinutes = 0;
                            drawScene(screenCanvas);
                            pendingAction = -1;
                            return;
                        }
                        if (pendingAction == 5 && isCancelTouched()) {
                            subIndex = -1;
                            lastShortcut = 0;
                            selectedRow = 0;
                            screenMode = 10;
                            clockMinutes += pendingMinutes;
                            if (clockMinutes >= 1440) {
                                clockMinutes = 1439;
                            }
                            pendingMinutes = 0;
                            drawScene(screenCanvas);
                            pendingAction = -1;
                            return;
                        }
                        if (swipeDelta <= -20) {
                            pendingAction = -1;
                            --selectedIndex;
                            if (selectedIndex < 0) {
                                selectedIndex = 0;
                            }
                            swipeDelta = 0;
                            swipeAccum = 0;
                        } else if (swipeDelta >= 20) {
                            pendingAction = -1;
                            ++selectedIndex;
                            // With rank 0, a swipe forward from row 0 lands on 1 and snaps back to
                            // 0. With rank 1, a swipe from row 1 lands on 2 and snaps back to 1.
                            // Only rank 2 or more reaches row 3.
                            if (selectedIndex == 1 && marketRank < 1) {
                                selectedIndex = 0;
                            }
                            if (selectedIndex == 2 && marketRank < 2) {
                                selectedIndex = 1;
                            }
                            if (selectedIndex > 3) {
                                selectedIndex = 3;
                            }
                            swipeDelta = 0;
                            swipeAccum = 0;
                        } else if (pendingAction == 6 || pendingAction == 10) {
                            pendingAction = -1;
                            // buyItem gets the row's goods value, its price and a code of row +
                            // 30, so rows 0–3 pass 30–33.
                            buyItem(baseGoods[selectedIndex], eventPricesCopy[selectedIndex], selectedIndex + 30);
                            drawMoney(screenCanvas);
                        }
                        // Redrawn on every pass, with the bottom bar, shortcuts and postFrame,
                        // because this loop is the only thing updating the screen while the market
                        // is open.
                        pendingAction = -1;
                        drawBox(screenCanvas, 0, 10, autoAdvance);
                        setPaintColor(textPaint, 255, 255, 255);
                        drawTextAligned(screenCanvas, getItemName3(140), 15, 65, 0);
                        drawTextAligned(screenCanvas, eventPricesCopy[0] + "￡　残", 400, 65, 1);
                        drawTextAligned(screenCanvas, categoryThreeStock[0] + "個", 460, 65, 1);
                        if (marketRank >= 1) {
                            drawTextAligned(screenCanvas, getItemName3(307), 15, 105, 0);
                            drawTextAligned(screenCanvas, eventPricesCopy[1] + "￡　残", 400, 105, 1);
                            drawTextAligned(screenCanvas, categoryThreeStock[1] + "個", 460, 105, 1);
                        }
                        if (marketRank >= 2) {
                            drawTextAligned(screenCanvas, getItemName3(527), 15, 145, 0);
                            drawTextAligned(screenCanvas, eventPricesCopy[2] + "￡　残", 400, 145, 1);
                            drawTextAligned(screenCanvas, categoryThreeStock[2] + "個", 460, 145, 1);
                            drawTextAligned(screenCanvas, getItemName3(528), 15, 185, 0);
                            drawTextAligned(screenCanvas, eventPricesCopy[3] + "￡　残", 400, 185, 1);
                            drawTextAligned(screenCanvas, categoryThreeStock[3] + "個", 460, 185, 1);
                        }
                        drawBottomBar(screenCanvas);
                        drawShortcuts(screenCanvas);
                        postFrame(mainCanvas);
                        // The 30 ms sleep sets the loop rate. The pending input fields are
                        // expected to change between passes while this method waits.
                        try {
                            Thread.sleep(30);
                        } catch (Exception ignored) {
                        }
                    }
                    // Reached when running becomes false. It returns without popping screenMode or
                    // adding pending time.
                    return;
                }
                drawBottomBar(screenCanvas);
                drawMessageLines("n営業時間は#g８時#nから#g１８時#nみたいね…", 0);
                drawMessageLines("nまた今度来ましょ。", 1);
                postFrame(mainCanvas);
                waitForKey();
                selectedIndex = screenMode % 10;
                screenMode /= 10;
            } else {
                screenMode /= 10;
                drawFrame(screenCanvas);
                postFrame(mainCanvas);
                pendingAction = -1;
            }
        } else if (clockMinutes >= 480 && clockMinutes <= 1080) {
            if (pendingAction == 5 && getShortcutTouched() == 5 || pendingAction == 1) {
                selectedIndex = screenMode % 10;
                screenMode /= 10;
                drawFrame(screenCanvas);
                postFrame(mainCanvas);
                pendingAction = -1;
            } else if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
                selectedRow = -1;
                subIndex = 0;
                screenMode = 2;
                clockMinutes += pendingMinutes;
                if (clockMinutes >= 1440) {
                    clockMinutes = 1439;
                }
                pendingMinutes = 0;
                lastShortcut = getShortcutTouched();
                pendingAction = -1;
                drawScene(screenCanvas);
            } else {
                if (pendingAction == 5 && getTouchedRow(0, 3) >= 0) {
                    if (selectedIndex == getTouchedRow(0, 3))
                        pendingAction = 10;
                    else {
                        selectedIndex = getTouchedRow(0, 3);
                        pendingAction = -1;
                        if (autoAdvance == 1)
                            pendingAction = 10;
                    }
                } else if (pendingAction == 5 && getMenuTouched() >= 0) {
                    screenMode /= 100;
                    drawFrame(screenCanvas);
                    drawScene(screenCanvas);
                    postFrame(mainCanvas);
                    finishGame();
                    return;
                }
                if (pendingAction == 5 && isCancelTouched()) {
                    subIndex = -1;
                    lastShortcut = 0;
                    selectedRow = 0;
                    screenMode = 10;
                    clockMinutes += pendingMinutes;
                    if (clockMinutes >= 1440) {
                        clockMinutes = 1439;
                    }
                    pendingMinutes = 0;
                    drawScene(screenCanvas);
                    pendingAction = -1;
                } else {
                    if (swipeDelta <= -20) {
                        pendingAction = -1;
                        --selectedIndex;
                        if (selectedIndex < 0) {
                            selectedIndex = 0;
                        }
                        swipeDelta = 0;
                        swipeAccum = 0;
                    } else if (swipeDelta >= 20) {
                        pendingAction = -1;
                        ++selectedIndex;
                        // Swiping back clamps at 0, but swiping forward past row 2 wraps round to
                        // row 0.
                        if (selectedIndex > 2) {
                            selectedIndex = 0;
                        }
                        swipeDelta = 0;
                        swipeAccum = 0;
                    } else if (pendingAction == 6 || pendingAction == 10) {
                        pendingAction = -1;
                        if (slotTable[0][0] <= 0) {
                            drawBottomBar(screenCanvas);
                            drawMessageLines("n仲間がいないから参加できないわよ…", 0);
                            postFrame(mainCanvas);
                            waitForKey();
                            drawBottomBar(screenCanvas);
                        } else if (cardStats[selectedIndex][2] > 0) {
                            // Animal rows 0–2 are passed unchanged. Success is judged by
                            // bonusTurns in the same way as the other contests.
                            selectMembers2(selectedIndex);
                            if (bonusTurns > 0) {
                                selectedIndex = screenMode % 10;
                                screenMode /= 10;
                                drawFrame(screenCanvas);
                                clockMinutes += 30;
                                drawClock(screenCanvas);
                                postFrame(mainCanvas);
                                pendingAction = -1;
                                return;
                            }
                        } else {
                            drawBottomBar(screenCanvas);
                            drawMessageLines("n動物がいないから参加できないわよ…", 0);
                            postFrame(mainCanvas);
                            waitForKey();
                            drawBottomBar(screenCanvas);
                        }
                    }
                    drawBox(screenCanvas, 0, 10, autoAdvance);
                    setPaintColor(textPaint, 255, 255, 255);
                    drawTextAligned(screenCanvas, "動物大会　鶏部門　へ参加する", 15, 65, 0);
                    drawTextAligned(screenCanvas, "動物大会　牛部門　へ参加する", 15, 105, 0);
                    drawTextAligned(screenCanvas, "動物大会　羊部門　へ参加する", 15, 145, 0);
                    drawShortcuts(screenCanvas);
                }
            }
        } else {
            drawBottomBar(screenCanvas);
            drawMessageLines("n営業時間は#g８時#nから#g１８時#nみたいね…", 0);
            drawMessageLines("nまた今度来ましょ。", 1);
            postFrame(mainCanvas);
            waitForKey();
            selectedIndex = screenMode % 10;
            screenMode /= 10;
        }
    }

}
