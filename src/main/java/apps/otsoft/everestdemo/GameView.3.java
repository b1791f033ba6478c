/*
 * Runs part of a game's screen logic on a SurfaceView: it scores three-entry combinations, credits
 * rewards for delivered orders, drives an upgrade menu, shows help pages and sells warehouse
 * capacity. Every drawing method paints onto screenCanvas and only becomes visible when
 * postFrame(mainCanvas) is called afterwards, so drawing calls must come before that call.
 * screenMode works as a stack of decimal digits: leaving a screen pops the last digit into
 * selectedIndex with %10 and /10. Actions that take game time only add to pendingMinutes, and
 * updateMenu moves that amount into clockMinutes, capped at 1439, when the menu is left.
 */
package apps.otsoft.everestdemo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.lang.reflect.Array;
import java.util.Random;

public class GameView extends SurfaceView
        implements SurfaceHolder.Callback, GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener, Runnable, MediaPlayer.OnCompletionListener {

    String[][] itemNames;
    Paint textPaint;
    Paint linePaint;
    Paint fillPaint2;
    Canvas screenCanvas;
    Canvas bufferCanvas;
    Canvas mainCanvas;
    long playTime;
    String[][] captions;

    String statusText = "";
    String[][] labelTable;
    Random random;
    /**
     * Row of the current selection; updateMenu sets it to 0 on cancel and to -1 when a shortcut is
     * taken.
     */
    int selectedRow;
    public int screenMode = 0;
    int subIndex;
    int selectedIndex;
    /**
     * Current warehouse capacity; expandWarehouse raises it and sets its price tier from this
     * value.
     */
    int countA;
    int money;
    /**
     * Minute of the day; updateMenu treats 480 to 1320 (8*60 to 22*60) as open hours and never
     * lets it reach 1440.
     */
    int clockMinutes;
    int dayCount;
    int currentTrack;
    /**
     * When 1 the upgrade menu acts on the first tap of a different row and skips the explanation
     * text; when 0 a second tap on the same row is needed.
     */
    int autoAdvance;
    /**
     * Index 1 is raised by the 1004 order reward in drawOrder.
     */
    int[] stats;
    /**
     * Tally slots 0 to 19 that scoreHand raises for each matched combination when called with mode
     * 1.
     */
    int[] cardCounts;

    public static final String[] cuisineNames = {
        "\u548c", "\u6d0b", "\u4e2d"
    };
    public static final String[] categoryNames = {
        "\u4e3b\u98df", "\u60e3\u83dc", "\u8336\u83d3", "\u571f\u7523", "\u7121\u3057"
    };
    public static final String[] EXPIRY_LABELS = {
        "\u7121\u3057", "1\u65e5", "7\u65e5", "15\u65e5", "30\u65e5"
    };

    String message = "";
    int[] slotCounts = new int[8];
    int cash;
    int coinCount;
    int landArea;
    int[] bonusCounts;
    int[] itemCounts2;
    /**
     * Index 6 collects warehouse spending and index 7 collects money from orders, in step with
     * dailyIncome.
     */
    int[] expenseTotals;
    int lastShortcut;
    int[] dailyIncome;
    /**
     * Swipe distance; at 20 or more either way updateMenu moves the selection one row and resets
     * it together with swipeAccum.
     */
    private int swipeDelta = 0;
    private int swipeAccum = 0;
    MediaPlayer bgmPlayer2;
    /**
     * Rows of six used by scoreHand: columns 0 to 2 hold three ids passed to findRecordRow and
     * pickLevelValue, and columns 3 to 5 hold three quantities.
     */
    int[][] animationFramesB;
    /**
     * Order slots laid out in three bands of ten: [slot] is a type code (below 1000 an item id,
     * 1001 to 1005 a reward kind), [slot+10] the amount and [slot+20] a row of captions.
     */
    int[] collisionF;
    /**
     * Menu input state: -1 means nothing pending; 1, 5, 6 and 10 are the codes updateMenu reacts
     * to.
     */
    private int pendingAction = -1;
    int[] bonusValues;
    /**
     * Minutes charged by an action but not yet added to clockMinutes; expandWarehouse sets it to
     * 10.
     */
    int pendingMinutes;

    public EveRestADemo app;
    GestureDetector gestureDetector;

    // Scores a set of three entries; when mode is 1 each matched combination is also counted.
    public int scoreHand(int index, int mode) {
        // The whole evaluation runs only when the third id is nonzero; otherwise 0 is returned and
        // no tally changes.
        int total = 0;
        if (animationFramesB[index][2] != 0) {
            // Three equal quantities of at least 5 give 30; e.g. 5,5,5 scores 30 here and nothing
            // from the size tiers below, since 5 is under 10.
            if (animationFramesB[index][3] >= 5 && animationFramesB[index][3] == animationFramesB[index][4] && animationFramesB[index][3] == animationFramesB[index][5]) {
                total = 30;
                if (mode == 1) {
                    ++cardCounts[15];
                }
            } else {
                total = 0;
            }

            // Any single quantity of 333 or more adds 10; e.g. 400,50,60 gets 10 here and 5 from
            // the next test, 15 in all.
            if (animationFramesB[index][3] >= 333 || animationFramesB[index][4] >= 333 || animationFramesB[index][5] >= 333) {
                total += 10;
                if (mode == 1) {
                    ++cardCounts[19];
                }
            }

            // The two size tiers exclude each other: all at least 50 gives 5 and skips the
            // 10-tier, so 60,60,12 earns only the 2 of the lower tier.
            if (animationFramesB[index][3] >= 50 && animationFramesB[index][4] >= 50 && animationFramesB[index][5] >= 50) {
                total += 5;
                if (mode == 1) {
                    ++cardCounts[17];
                }
            } else if (animationFramesB[index][3] >= 10 && animationFramesB[index][4] >= 10 && animationFramesB[index][5] >= 10) {
                total += 2;
                if (mode == 1) {
                    ++cardCounts[16];
                }
            }

            if (findRecordRow(animationFramesB[index][0], 6) == 1 && findRecordRow(animationFramesB[index][1], 6) == 1 && findRecordRow(animationFramesB[index][2], 6) == 1) {
                total += 3;
                if (mode == 1) {
                    ++cardCounts[18];
                }
            }

            // The level test is three-way: all three at most 35 gives 15, all at least 77 gives 2,
            // and a mix gives nothing.
            if (pickLevelValue(animationFramesB[index][0]) <= 35 && pickLevelValue(animationFramesB[index][1]) <= 35 && pickLevelValue(animationFramesB[index][2]) <= 35) {
                total += 15;
                if (mode == 1) {
                    ++cardCounts[13];
                }
            } else if (pickLevelValue(animationFramesB[index][0]) >= 77 && pickLevelValue(animationFramesB[index][1]) >= 77 && pickLevelValue(animationFramesB[index][2]) >= 77) {
                total += 2;
                if (mode == 1) {
                    ++cardCounts[14];
                }
            }

            // Adds 3 only when the column-3 values of all three ids differ from one another pair
            // by pair.
            if (findRecordRow(animationFramesB[index][0], 3) != findRecordRow(animationFramesB[index][1], 3) && findRecordRow(animationFramesB[index][0], 3) != findRecordRow(animationFramesB[index][2], 3) && findRecordRow(animationFramesB[index][1], 3) != findRecordRow(animationFramesB[index][2], 3)) {
                total += 3;
                if (mode == 1) {
                    ++cardCounts[3];
                }
            }

            // The column-8 values are summed: a sum up to 48 adds 1, a sum of 65 or more adds 3,
            // and 49 to 64 adds nothing.
            if (findRecordRow(animationFramesB[index][0], 8) + findRecordRow(animationFramesB[index][1], 8) + findRecordRow(animationFramesB[index][2], 8) <= 48) {
                ++total;
                if (mode == 1) {
                    ++cardCounts[5];
                }
            } else if (findRecordRow(animationFramesB[index][0], 8) + findRecordRow(animationFramesB[index][1], 8) + findRecordRow(animationFramesB[index][2], 8) >= 65) {
                total += 3;
                if (mode == 1) {
                    ++cardCounts[6];
                }
            }

            // The column-5 chain stops at its first match, so all 0 and all 5 are caught before
            // the all-7 case and before the general all-equal case; three 7s therefore tally slot
            // 12, never slot 7.
            if (findRecordRow(animationFramesB[index][0], 5) == 0 && findRecordRow(animationFramesB[index][1], 5) == 0 && findRecordRow(animationFramesB[index][2], 5) == 0) {
                ++total;
                if (mode == 1) {
                    ++cardCounts[11];
                }
            } else if (findRecordRow(animationFramesB[index][0], 5) == 5 && findRecordRow(animationFramesB[index][1], 5) == 5 && findRecordRow(animationFramesB[index][2], 5) == 5) {
                total += 3;
                if (mode == 1) {
                    ++cardCounts[10];
                }
            } else if (findRecordRow(animationFramesB[index][0], 5) == 7 && findRecordRow(animationFramesB[index][1], 5) == 8 && findRecordRow(animationFramesB[index][2], 5) == 9 || findRecordRow(animationFramesB[index][0], 5) == 7 && findRecordRow(animationFramesB[index][1], 5) == 9 && findRecordRow(animationFramesB[index][2], 5) == 8 || findRecordRow(animationFramesB[index][0], 5) == 8 && findRecordRow(animationFramesB[index][1], 5) == 7 && findRecordRow(animationFramesB[index][2], 5) == 9 || findRecordRow(animationFramesB[index][0], 5) == 8 && findRecordRow(animationFramesB[index][1], 5) == 9 && findRecordRow(animationFramesB[index][2], 5) == 7 || findRecordRow(animationFramesB[index][0], 5) == 9 && findRecordRow(animationFramesB[index][1], 5) == 7 && findRecordRow(animationFramesB[index][2], 5) == 8 || findRecordRow(animationFramesB[index][0], 5) == 9 && findRecordRow(animationFramesB[index][1], 5) == 8 && findRecordRow(animationFramesB[index][2], 5) == 7) {
                total += 3;
                if (mode == 1) {
                    ++cardCounts[9];
                }
            } else if (findRecordRow(animationFramesB[index][0], 5) == 7 && findRecordRow(animationFramesB[index][1], 5) == 7 && findRecordRow(animationFramesB[index][2], 5) == 7) {
                total += 2;
                if (mode == 1) {
                    ++cardCounts[12];
                }
            } else if (findRecordRow(animationFramesB[index][0], 5) == findRecordRow(animationFramesB[index][1], 5) && findRecordRow(animationFramesB[index][0], 5) == findRecordRow(animationFramesB[index][2], 5)) {
                total += 2;
                if (mode == 1) {
                    ++cardCounts[7];
                }
            } else if (findRecordRow(animationFramesB[index][0], 5) == 1 && findRecordRow(animationFramesB[index][1], 5) == 2 && findRecordRow(animationFramesB[index][2], 5) == 3 || findRecordRow(animationFramesB[index][0], 5) == 1 && findRecordRow(animationFramesB[index][1], 5) == 3 && findRecordRow(animationFramesB[index][2], 5) == 2 || findRecordRow(animationFramesB[index][0], 5) == 2 && findRecordRow(animationFramesB[index][1], 5) == 1 && findRecordRow(animationFramesB[index][2], 5) == 3 || findRecordRow(animationFramesB[index][0], 5) == 2 && findRecordRow(animationFramesB[index][1], 5) == 3 && findRecordRow(animationFramesB[index][2], 5) == 1 || findRecordRow(animationFramesB[index][0], 5) == 3 && findRecordRow(animationFramesB[index][1], 5) == 1 && findRecordRow(animationFramesB[index][2], 5) == 2 || findRecordRow(animationFramesB[index][0], 5) == 3 && findRecordRow(animationFramesB[index][1], 5) == 2 && findRecordRow(animationFramesB[index][2], 5) == 1) {
                total += 3;
                if (mode == 1) {
                    ++cardCounts[8];
                }
            }

            // Column 2 being the same for all three ids adds 3, independent of every other test.
            if (findRecordRow(animationFramesB[index][0], 2) == findRecordRow(animationFramesB[index][1], 2) && findRecordRow(animationFramesB[index][0], 2) == findRecordRow(animationFramesB[index][2], 2)) {
                total += 3;
                if (mode == 1) {
                    ++cardCounts[4];
                }
            }

            // Column 3 all 1 together with column 4 all 2 is a special case worth 3; any other
            // data goes to the count of uniform columns below.
            if (findRecordRow(animationFramesB[index][0], 3) == 1 && findRecordRow(animationFramesB[index][1], 3) == 1 && findRecordRow(animationFramesB[index][2], 3) == 1 && findRecordRow(animationFramesB[index][0], 4) == 2 && findRecordRow(animationFramesB[index][1], 4) == 2 && findRecordRow(animationFramesB[index][2], 4) == 2) {
                total += 3;
                if (mode == 1) {
                    ++cardCounts[2];
                }
            } else {
                // Counts how many of columns 3 and 4 hold one value across all three ids; e.g.
                // column 3 all 4 and column 4 all 6 gives 2, which adds 2.
                int rareCount;
                if (findRecordRow(animationFramesB[index][0], 3) == findRecordRow(animationFramesB[index][1], 3) && findRecordRow(animationFramesB[index][0], 3) == findRecordRow(animationFramesB[index][2], 3)) {
                    rareCount = 1;
                } else {
                    rareCount = 0;
                }

                if (findRecordRow(animationFramesB[index][0], 4) == findRecordRow(animationFramesB[index][1], 4) && findRecordRow(animationFramesB[index][0], 4) == findRecordRow(animationFramesB[index][2], 4)) {
                    ++rareCount;
                }

                if (rareCount == 1) {
                    ++total;
                    if (mode == 1) {
                        ++cardCounts[0];
                    }
                } else if (rareCount == 2) {
                    total += 2;
                    if (mode == 1) {
                        ++cardCounts[1];
                    }
                }
            }
        }


        // Calls with mode other than 1 leave cardCounts unchanged, so scores can be previewed;
        // each call with mode 1 adds to the tallies again.
        return total;
    }

    // Draws one delivered order line and applies its reward.
    public void drawOrder(int slot) {
        // Each slot draws one row at y = slot*40 + 65 (slot 2 at 145): the captions name at x 15,
        // the item or reward label at x 170 and the amount at x 465 with alignment 1. Type codes
        // of 1000 or above 1005 draw and credit nothing.
        if (collisionF[slot] < 1000) {
            // Item ids are first turned into an item index, which both the drawn name and addStock
            // use.
            int itemIndex = findTrackIndex(collisionF[slot]);
            drawTextAligned(screenCanvas, captions[collisionF[slot + 20]][0] + "\u69d8", 15, slot * 40 + 65, 0);
            drawTextAligned(screenCanvas, getItemName3(itemIndex), 170, slot * 40 + 65, 0);
            drawTextAligned(screenCanvas, collisionF[slot + 10] + "\u500b", 465, slot * 40 + 65, 1);
            addStock(itemIndex, collisionF[slot + 10]);
        } else if (collisionF[slot] == 1001) {
            drawTextAligned(screenCanvas, captions[collisionF[slot + 20]][0] + "\u69d8", 15, slot * 40 + 65, 0);
            drawTextAligned(screenCanvas, "\u304a\u91d1", 170, slot * 40 + 65, 0);
            // Money pays 30 per unit: an amount of 4 shows and credits 120, added to money and to
            // index 7 of both the daily and total tallies.
            drawTextAligned(screenCanvas, collisionF[slot + 10] * 30 + "\uffe1", 465, slot * 40 + 65, 1);
            money += collisionF[slot + 10] * 30;
            dailyIncome[7] += collisionF[slot + 10] * 30;
            expenseTotals[7] += collisionF[slot + 10] * 30;
        } else if (collisionF[slot] == 1002) {
            drawTextAligned(screenCanvas, captions[collisionF[slot + 20]][0] + "\u69d8", 15, slot * 40 + 65, 0);
            drawTextAligned(screenCanvas, "\uff27\uff30", 170, slot * 40 + 65, 0);
            drawTextAligned(screenCanvas, collisionF[slot + 10] + "\uff30", 465, slot * 40 + 65, 1);
            // Credited in full, without an upper cap, unlike coins and land below.
            cash += collisionF[slot + 10];
        } else if (collisionF[slot] == 1003) {
            drawTextAligned(screenCanvas, captions[collisionF[slot + 20]][0] + "\u69d8", 15, slot * 40 + 65, 0);
            drawTextAligned(screenCanvas, "\u30b3\u30a4\u30f3", 170, slot * 40 + 65, 0);
            drawTextAligned(screenCanvas, collisionF[slot + 10] + "\u679a", 465, slot * 40 + 65, 1);
            coinCount += collisionF[slot + 10];
            // Coins stop at 99999999, so the eight-digit display never grows.
            if (coinCount > 99999999) {
                coinCount = 99999999;
            }
        } else if (collisionF[slot] == 1004) {
            drawTextAligned(screenCanvas, captions[collisionF[slot + 20]][0] + "\u69d8", 15, slot * 40 + 65, 0);
            drawTextAligned(screenCanvas, "\u6700\u5927\uff37\uff30", 170, slot * 40 + 65, 0);
            drawTextAligned(screenCanvas, collisionF[slot + 10] + "\uff30", 465, slot * 40 + 65, 1);
            stats[1] += collisionF[slot + 10];
        } else if (collisionF[slot] == 1005) {
            drawTextAligned(screenCanvas, captions[collisionF[slot + 20]][0] + "\u69d8", 15, slot * 40 + 65, 0);
            drawTextAligned(screenCanvas, "\u571f\u5730", 170, slot * 40 + 65, 0);
            // The amount is followed by the message field instead of a fixed unit.
            drawTextAligned(screenCanvas, collisionF[slot + 10] + message, 465, slot * 40 + 65, 1);
            landArea += collisionF[slot + 10];
            // Land area stops at 9999.
            if (landArea > 9999) {
                landArea = 9999;
            }
        }

    }

    public int parseCell(int row, int field) {
        // Field 1 always yields 0 without reading the table; any other field is parsed with
        // Integer.parseInt, which throws NumberFormatException on text that isn't a whole number.
        return field == 1 ? 0 : Integer.parseInt(labelTable[row][field]);
    }

    /**
     * Handles one step of the upgrade menu per call, reading pendingAction, swipe values and touch
     * queries, and redraws only on the paths that call postFrame.
     */
    public void updateMenu() {
        // Outside 480 to 1320 minutes the menu is refused: a message is shown, a key is awaited
        // and one screenMode digit is popped, so the caller returns to the screen below.
        if (clockMinutes < 480 || clockMinutes > 1320) {
            drawBottomBar(screenCanvas);
            drawMessageLines(
                "n\u55b6\u696d\u6642\u9593\u306f#g\uff18\u6642#n\u304b\u3089#g\uff12\uff12\u6642#n\u307f\u305f\u3044\u306d\u2026",
                0);
            drawMessageLines("n\u307e\u305f\u4eca\u5ea6\u6765\u307e\u3057\u3087\u3002", 1);
            postFrame(mainCanvas);
            waitForKey();
            selectedIndex = screenMode % 10;
            screenMode /= 10;
        } else {
            // Action 1, or action 5 with shortcut 5 touched, leaves the menu: one screenMode digit
            // is popped and the pending minutes are charged before the clock is drawn.
            if (pendingAction == 5 && getShortcutTouched() == 5 || pendingAction == 1) {
                selectedIndex = screenMode % 10;
                screenMode /= 10;
                drawFrame(screenCanvas);
                clockMinutes += pendingMinutes;
                // Capping at 1439 keeps the clock inside one day; e.g. 1435 plus 10 pending
                // minutes shows 1439.
                if (clockMinutes >= 1440) {
                    clockMinutes = 1439;
                }

                pendingMinutes = 0;
                drawClock(screenCanvas);
                postFrame(mainCanvas);
                pendingAction = -1;
            } else if (pendingAction != 5 || getShortcutTouched() < 0 || getShortcutTouched() > 3) {
                // Tapping the row already selected confirms it (action 10); tapping another row
                // only moves the selection, unless autoAdvance is 1, which confirms at once.
                if (pendingAction == 5 && getTouchedRow(0, 4) >= 0) {
                    if (selectedIndex == getTouchedRow(0, 4)) {
                        pendingAction = 10;
                    } else {
                        selectedIndex = getTouchedRow(0, 4);
                        pendingAction = -1;
                        if (autoAdvance == 1) {
                            pendingAction = 10;
                        }
                    }
                } else if (pendingAction == 5 && getMenuTouched() >= 0) {
                    clockMinutes += pendingMinutes;
                    if (clockMinutes >= 1440) {
                        clockMinutes = 1439;
                    }

                    pendingMinutes = 0;
                    screenMode /= 100;
                    drawFrame(screenCanvas);
                    drawScene(screenCanvas);
                    postFrame(mainCanvas);
                    finishGame();
                    return;
                }

                // Cancel charges the pending time and resets to screenMode 10 with the selection
                // state cleared; the menu is not redrawn on this path.
                if (pendingAction == 5 && isCancelTouched()) {
                    clockMinutes += pendingMinutes;
                    if (clockMinutes >= 1440) {
                        clockMinutes = 1439;
                    }

                    pendingMinutes = 0;
                    subIndex = -1;
                    lastShortcut = 0;
                    selectedRow = 0;
                    screenMode = 10;
                    drawScene(screenCanvas);
                    pendingAction = -1;
                } else {
                    // A swipe of 20 or more moves the selection by exactly one row, kept in 0 to
                    // 3, and clearing both swipe values stops one long drag from moving several
                    // rows.
                    if (swipeDelta <= -20) {
                        --selectedIndex;
                        if (selectedIndex < 0) {
                            selectedIndex = 0;
                        }

                        swipeDelta = 0;
                        swipeAccum = 0;
                    } else if (swipeDelta >= 20) {
                        ++selectedIndex;
                        if (selectedIndex > 3) {
                            selectedIndex = 3;
                        }

                        swipeDelta = 0;
                        swipeAccum = 0;
                    } else if (pendingAction == 6 || pendingAction == 10) {
                        pendingAction = -1;
                        if (selectedIndex == 0) {
                            expandWarehouse();
                        } else if (selectedIndex == 1) {
                            expandShelves();
                        } else if (selectedIndex == 2) {
                            expandOrderShelves();
                        } else if (selectedIndex == 3) {
                            clearGrid();
                        }

                        if (screenMode != 111) {
                            return;
                        }
                    }

                    // The four rows are drawn 40 apart from y 65, matching the rows read by
                    // getTouchedRow(0, 4).
                    pendingAction = -1;
                    drawBox(screenCanvas, 0, 10, autoAdvance);
                    setPaintColor(textPaint, 255, 255, 255);
                    drawTextAligned(screenCanvas, "\u5009\u5eab\u3000\u3092\u5897\u7bc9\u3059\u308b",
                        15, 65, 0);
                    drawTextAligned(screenCanvas, "\u58f2\u68da\u3000\u3092\u5897\u7bc9\u3059\u308b",
                        15, 105, 0);
                    drawTextAligned(screenCanvas, "\u6ce8\u6587\u68da\u3092\u5897\u7bc9\u3059\u308b",
                        15, 145, 0);
                    drawTextAligned(screenCanvas, "\u795e\u68da\u3000\u3092\u5897\u7bc9\u3059\u308b",
                        15, 185, 0);
                    drawBottomBar(screenCanvas);
                    // The three explanation lines for the selected row are shown only when
                    // autoAdvance is 0.
                    if (autoAdvance == 0) {
                        if (selectedIndex == 0) {
                            drawMessageLines("n\u5009\u5eab\u3092\u5897\u7bc9\u3057\u3066\u5728\u5eab\u3092\u305f\u304f\u3055\u3093\u7f6e\u3051\u308b\u3088\u3046",
                                0);
                            drawMessageLines("n\u306b\u3059\u308b\u308f\u3002\u304a\u91d1\u306b\u4f59\u88d5\u304c\u3042\u3063\u305f\u3089\u30ac\u30f3\u30ac\u30f3",
                                1);
                            drawMessageLines("n\u5897\u7bc9\u3057\u305f\u3044\u308f\u306d\u3002", 2);
                        } else if (selectedIndex == 1) {
                            drawMessageLines("n\u58f2\u308a\u68da\u3092\u5897\u3084\u3057\u3066\u5546\u54c1\u3092\u305f\u304f\u3055\u3093\u7f6e\u3051\u308b\u3088",
                                0);
                            drawMessageLines("n\u3046\u306b\u3059\u308b\u308f\u3002\u3084\u3063\u3071\u308a\u30e1\u30cb\u30e5\u30fc\u304c\u5145\u5b9f\u3057\u3066",
                                1);
                            drawMessageLines("n\u3044\u306a\u3044\u3068\u99c4\u76ee\u3088\u306d\u3002", 2);
                        } else if (selectedIndex == 2) {
                            drawMessageLines("n\u304a\u5ba2\u3055\u3093\u304c\u6ce8\u6587\u3067\u304d\u308b\u68da\u3092\u5897\u3084\u3059\u308f\u3088\u3002",
                                0);
                            drawMessageLines("n\u6ce8\u6587\u68da\u3092\u5897\u3084\u305b\u3070\u52b9\u7387\u3088\u304f\u304a\u5ba2\u3055\u3093\u3092\u3055\u3070",
                                1);
                            drawMessageLines("n\u3051\u308b\u308f\u306d\u3002", 2);
                        } else if (selectedIndex == 3) {
                            drawMessageLines("n\u795e\u68da\u3092\u5897\u3084\u3057\u3066\u5546\u54c1\u3092\u305f\u304f\u3055\u3093\u5949\u308c\u308b\u3088\u3046",
                                0);
                            drawMessageLines("n\u306b\u3059\u308b\u308f\u3002\u795e\u68da\u3092\u5897\u3084\u305b\u3070\u8272\u3005\u4fbf\u5229\u306b\u306a\u308a",
                                1);
                            drawMessageLines("n\u305d\u3046\u306d\u3002", 2);
                        }
                    }

                    drawShortcuts(screenCanvas);
                    postFrame(mainCanvas);
                }
            } else {
                // A shortcut from 0 to 3 under action 5 switches to screenMode 2, records which
                // shortcut in lastShortcut and charges the pending minutes.
                selectedRow = -1;
                subIndex = 0;
                screenMode = 2;
                lastShortcut = getShortcutTouched();
                pendingAction = -1;
                clockMinutes += pendingMinutes;
                if (clockMinutes >= 1440) {
                    clockMinutes = 1439;
                }

                pendingMinutes = 0;
                drawScene(screenCanvas);
            }
        }
    }

    public void showHelp(int panel) {
        // Builds a 160 by 6 table, the same shape as new String[160][6]; if loading below throws,
        // the exception is ignored and this table stays, with every cell null.
        int[] dims = new int[2];
        dims[0] = 160;
        dims[1] = 6;
        String[][] lines = (String[][]) Array.newInstance(String.class, dims);

        try {
            // The help text is parsed into 160 rows of 6 columns, and each panel draws a fixed
            // block of those rows.
            lines = parseCsvTable(formatLine("dat/explain.dat", 17000), 160, 6);
        } catch (Exception ex) {
        }

        int line;
        // Every panel first sets a picture with drawPrice, switches to help music, draws its rows,
        // then closes with drawBalance and postFrame; a panel number outside 0 to 10 draws
        // nothing.
        if (panel == 0) {
            drawPrice(screenCanvas, 0, 0);
            playBgm(9);

            for (line = 124; line <= 148; ++line) {
                drawTextData(screenCanvas, lines[line]);
            }

            drawBalance(screenCanvas);
            postFrame(mainCanvas);
        } else if (panel == 1) {
            drawPrice(screenCanvas, 0, 0);
            playBgm(9);

            for (line = 115; line <= 123; ++line) {
                drawTextData(screenCanvas, lines[line]);
            }

            drawBalance(screenCanvas);
            postFrame(mainCanvas);
        } else if (panel == 2) {
            drawPrice(screenCanvas, 2, 0);
            playBgm(9);

            for (line = 106; line <= 114; ++line) {
                drawTextData(screenCanvas, lines[line]);
            }

            drawBalance(screenCanvas);
            postFrame(mainCanvas);
        } else if (panel == 3) {
            drawPrice(screenCanvas, 7, 0);
            playBgm(9);

            for (line = 89; line <= 95; ++line) {
                drawTextData(screenCanvas, lines[line]);
            }

            // Panel 3 draws its rows in two groups, 89 to 95 and 96 to 105, with a second
            // drawPrice call between them.
            drawPrice(screenCanvas, 0, 2);

            for (line = 96; line <= 105; ++line) {
                drawTextData(screenCanvas, lines[line]);
            }

            drawBalance(screenCanvas);
            postFrame(mainCanvas);
        } else if (panel == 4) {
            drawPrice(screenCanvas, 5, 0);
            playBgm(9);

            for (line = 80; line <= 88; ++line) {
                drawTextData(screenCanvas, lines[line]);
            }

            drawBalance(screenCanvas);
            postFrame(mainCanvas);
        } else if (panel == 5) {
            drawPrice(screenCanvas, 5, 0);
            playBgm(9);

            for (line = 0; line <= 11; ++line) {
                drawTextData(screenCanvas, lines[line]);
            }

            drawBalance(screenCanvas);
            postFrame(mainCanvas);
        } else if (panel == 6) {
            drawPrice(screenCanvas, 3, 0);
            playBgm(9);

            for (line = 149; line <= 159; ++line) {
                drawTextData(screenCanvas, lines[line]);
            }

            drawBalance(screenCanvas);
            postFrame(mainCanvas);
        } else if (panel == 7) {
            drawPrice(screenCanvas, 2, 0);
            playBgm(9);

            for (line = 62; line <= 79; ++line) {
                drawTextData(screenCanvas, lines[line]);
            }

            drawBalance(screenCanvas);
            postFrame(mainCanvas);
        } else if (panel == 8) {
            drawPrice(screenCanvas, 6, 0);
            // Panel 8 is the only one that plays track 11 instead of 9.
            playBgm(11);

            for (line = 42; line <= 61; ++line) {
                drawTextData(screenCanvas, lines[line]);
            }

            drawBalance(screenCanvas);
            postFrame(mainCanvas);
        } else if (panel == 9) {
            drawPrice(screenCanvas, 0, 0);
            playBgm(9);

            for (line = 33; line <= 41; ++line) {
                drawTextData(screenCanvas, lines[line]);
            }

            drawBalance(screenCanvas);
            postFrame(mainCanvas);
        } else if (panel == 10) {
            drawPrice(screenCanvas, 7, 0);
            playBgm(9);

            for (line = 12; line <= 32; ++line) {
                drawTextData(screenCanvas, lines[line]);
                // Panel 10 changes pictures partway: a second drawPrice call after row 19, then
                // drawBalance and a fresh drawPrice after row 29, before the closing drawBalance.
                if (line == 19) {
                    drawPrice(screenCanvas, 3, 2);
                }

                if (line == 29) {
                    drawBalance(screenCanvas);
                    drawPrice(screenCanvas, 7, 0);
                }
            }

            drawBalance(screenCanvas);
            postFrame(mainCanvas);
        }

        // Runs for every panel value, so the track that was playing before the help screen always
        // resumes.
        playBgm(currentTrack);
    }

    public void expandWarehouse() {
        // Prices are tiered by current capacity: each tier sets a per-unit cost and a cap (base)
        // equal to the next tier's threshold, e.g. a capacity of 120 costs 200 per unit with cap
        // 150; below 100 it is 50 per unit with cap 100.
        int base = 500;
        int cost = 500;
        if (countA >= 2000) {
            cost = 1500;
            base = 23976;
        } else if (countA >= 1000) {
            cost = 1300;
            base = 2000;
        } else if (countA >= 500) {
            cost = 1000;
            base = 1000;
        } else if (countA >= 400) {
            cost = 900;
            base = 500;
        } else if (countA >= 300) {
            cost = 800;
            base = 400;
        } else if (countA >= 200) {
            cost = 600;
            base = 300;
        } else if (countA >= 150) {
            cost = 400;
            base = 200;
        } else if (countA >= 100) {
            cost = 200;
            base = 150;
        } else {
            cost = 50;
            base = 100;
        }

        // At the top cap of 23976 nothing more is sold.
        if (countA >= 23976) {
            drawBottomBar(screenCanvas);
            drawMessageLines("n\u3053\u308c\u4ee5\u4e0a\u306f\u7121\u7406\u2026", 0);
            drawMessageLines(
                "n\u6211\u306a\u304c\u3089\u5049\u3044\u3053\u3068\u3057\u3066\u3057\u307e\u3063\u305f\u308f\u306d\u3002",
                1);
            postFrame(mainCanvas);
            waitForKey();
        } else if (money < cost) {
            drawBottomBar(screenCanvas);
            drawMessageLines("n\u304a\u91d1\u304c\u306a\u3044\u308f\u306d\u2026", 0);
            postFrame(mainCanvas);
            waitForKey();
        } else {
            drawBottomBar(screenCanvas);
            drawMessageLines("n\u73fe\u5728:" + countA + "\u500b", 0);
            drawMessageLines("n\u8cbb\u7528:" + cost + "\uffe1", 1);
            drawMessageLines("n\u4f55\u500b\u5206\u5897\u7bc9\u3057\u3088\u3046\u304b\u3057\u3089\uff1f", 2);
            postFrame(mainCanvas);
            waitForKey();
            // The value passed to addRecord is the smaller of what money affords and the room left
            // under the tier cap; e.g. money 1000, cost 200, capacity 120 gives min(5, 30) = 5.
            // Because each cap equals the next threshold, one purchase never crosses into a dearer
            // tier.
            int amount = addRecord(0, Math.min(money / cost, base - countA),
                "\u5009\u5eab\u5897\u7bc9\u3000\u203b\u73fe\u5728:" + countA + "\u500b\u3000\u8cbb\u7528:" + cost
                    + "\uffe1/\u500b",
                "\u500b\u5206", 0);
            if (amount > 0) {
                drawBottomBar(screenCanvas);
                drawMessageLines("n\u5897\u7bc9:" + amount + "\u500b\u5206", 0);
                drawMessageLines("n\u8cbb\u7528:" + amount * cost + "\uffe1", 1);
                drawMessageLines("n\u3053\u308c\u3067\u3044\u3044\u304b\u3057\u3089\uff1f", 2);
                postFrame(mainCanvas);
                // Only a confirmed choice changes state: the cost is taken from money, logged at
                // index 6 of both tallies, capacity grows, and 10 minutes are left for updateMenu
                // to charge to the clock.
                if (askYesNo(3, true)) {
                    money -= amount * cost;
                    dailyIncome[6] += amount * cost;
                    expenseTotals[6] += amount * cost;
                    countA = amount + countA;
                    playSound(1);
                    clearScreen(screenCanvas);
                    pendingMinutes = 10;
                }
            }
        }

    }

}
