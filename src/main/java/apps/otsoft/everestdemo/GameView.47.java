/*
 * Runs the game's screen on a SurfaceView: it fits a 480 by 720 layout to the device, runs modal
 * menu loops on the game thread, and rolls weighted random outcomes for tiers, readiness and
 * stats. Each menu loop polls shared input fields (pendingAction, swipeDelta, swipeAccum) and
 * touch hit tests every 30 ms, acts on the current selection, and redraws into screenCanvas before
 * posting to mainCanvas. A loop ends by setting screenMode to 1, 2 or 10 and breaking, or by
 * returning straight to its caller. Time spent inside a menu builds up in pendingMinutes and is
 * added to clockMinutes, capped at 1439, when that menu is left.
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
 * The view is its own Runnable, and surfaceCreated starts one gameThread on it, so the blocking
 * menu loops below run off the UI thread and keep looping only while running is true.
 */
public class GameView extends SurfaceView
        implements MediaPlayer.OnCompletionListener,
        GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener,
        SurfaceHolder.Callback,
        Runnable {

    Canvas mainCanvas;
    Thread gameThread;
    /**
     * Swipe distance built up so far; the menu loops zero it together with swipeDelta after each
     * one-row move.
     */
    private int swipeAccum = 0;
    /**
     * Swipe amount the menu loops check: -20 or less moves the selection up one row, 20 or more
     * moves it down one row.
     */
    private int swipeDelta = 0;
    /**
     * Pending input code, with -1 meaning none. In the loops, 5 triggers the touch hit tests, 1
     * leaves the menu, and 6 or 10 act on the selected row. Each pass of a loop clears it back to
     * -1.
     */
    private int pendingAction = -1;
    /**
     * Set by surfaceChanged in landscape: offsetX is the horizontal margin in layout units and
     * offsetX2 the same margin in pixels. In portrait, offsetY2 is the margin in layout units and
     * offsetY the margin in pixels.
     */
    private int offsetX = 0;
    private int offsetX2 = 0;
    private int offsetY = 0;
    private int offsetY2 = 0;
    Bitmap[] bitmaps = new Bitmap[52];
    int volume = 100;
    String message = "";
    String statusText = "";
    /**
     * Parallel to itemUnits: both are indexed by the itemIndex passed to setPrivLandToShop, with
     * nine entries each.
     */
    public static final String[] cropNames = new String[]{
            "\u9d8f", "\u725b", "\u7f8a", "\u82b1\u7a2e", "\u83dc\u7a2e",
            "\u82d7", "\u6a3d", "\u8239", "\u9b54\u77f3"};
    /**
     * Unit word placed after counts in the dispose and expand prompts of setPrivLandToShop, using
     * the same index as cropNames.
     */
    public static final String[] itemUnits = new String[]{
            "\u7fbd", "\u982d", "\u5339", "\u7a2e", "\u7a2e",
            "\u672c", "\u6a3d", "\u8239", "\u77f3"};
    /**
     * Menu loops set this to 1, 2 or 10 when the player leaves a menu. runContractMenu and
     * runTrainingMenu instead divide it by 100 when a menu is touched, so 305 becomes 3.
     */
    public int screenMode = 0;
    String[][] itemNames;
    String[][] nameTable;
    int selectedRow;
    int subIndex;
    int selectedIndex;
    int[] itemCounts2;
    int playerLevel;
    int manaBonus;
    /**
     * Free area that setPrivLandToShop spends when expanding; each unit built costs
     * areaPerBuild[itemIndex].
     */
    int landArea;
    int money;
    int rank;
    int[] upgradeLevels;
    int[] bonusScores;
    /**
     * Minutes into the day. Every place that adds pendingMinutes caps the result at 1439, so 1430
     * + 20 gives 1439 rather than 1450.
     */
    int clockMinutes;
    int dayCount;
    /**
     * Three training levels, one per row of runTrainingMenu. That menu never raises a level above
     * 99.
     */
    int[] bossHp;
    int[] rewardTable;
    int[] shelfItems;
    int lastShortcut;
    int[] bonusFlags2;
    int[][] slotTable;
    int[] bonusAmounts;
    int[] bonusLevels;
    int[] bonusValues;
    int[] dailyIncome;
    int[] expenseTotals;
    /**
     * Indexed [itemIndex][k]: column 1 is the built count that expansion raises (capped at 999
     * before asking), and column 2 is the stock count that disposal lowers.
     */
    int[][] cardStats;
    /**
     * Area cost of one expansion unit for each itemIndex. The expand prompt divides landArea by it
     * to get the largest affordable count.
     */
    int[] areaPerBuild;
    /**
     * cellCounts, cellAmounts and cellLimits are indexed [itemIndex][slot] over seven slots. A
     * slot is shown and can be bought only when its count is above 0 and its amount is at least 0.
     */
    int[][] cellCounts;
    int[][] cellAmounts;
    int[][] cellLimits;
    int viewMode;
    /**
     * Minutes charged for actions taken in the current menu. It is set to 20, not added to, so two
     * training raises in one visit still cost 20 minutes when the menu is left.
     */
    int pendingMinutes;
    /**
     * When 1, a first tap on a row acts at once instead of only selecting it. setPrivLandToShop
     * applies this only to rows 7 to 9.
     */
    int autoAdvance;
    /**
     * Every menu loop tests this before each pass, so clearing it ends whichever loop is running.
     */
    boolean running;
    /**
     * Pixels per layout unit, set by surfaceChanged so that the 480-wide or 720-high layout fills
     * the limiting screen side.
     */
    float scale;
    public EveRestADemo gameView;
    Bitmap backBitmap;
    Bitmap background;
    Canvas screenCanvas;
    Canvas overlayCanvas;
    Random random;
    Paint textPaint;
    Paint linePaint;
    Paint fillPaint2;
    Bitmap background3;
    GestureDetector gestureDetector;
    SurfaceHolder surfaceHolder;

    /**
     * Blocks in a loop running the screen for one item's seven slots plus three extra rows: 7 sets
     * every open slot's limit at once, 8 disposes stock, and 9 expands with land area. It returns
     * when the player backs out or moves to another screen.
     */
    public void setPrivLandToShop(int itemIndex) {
        this.selectedIndex = 0;
        this.viewMode = 0;
        // The exit checks run before the swipe and action handling, so a tap that leaves the menu
        // never also acts on a row.
        while (this.running) {
            System.out.println("OTSOFT");
            // The OK tap toggles viewMode between 0 and 1 and does not leave the loop.
            if (this.pendingAction == 5 && this.isOkTouched()) {
                this.pendingAction = -1;
                this.viewMode = (this.viewMode + 1) % 2;
            } else if (this.pendingAction == 5 && this.getShortcutTouched() == 5 ||
                    this.pendingAction == 1) {
                // On this exit selectedIndex is set to itemIndex, not to a row, presumably so the
                // caller can restore its list position. Unlike the other exits, screenMode is left
                // unchanged.
                this.selectedIndex = itemIndex;
                this.drawFrame(this.screenCanvas);
                this.postFrame(this.mainCanvas);
                this.pendingAction = -1;
                break;
            }

            // Shortcuts 0 to 3 switch to screenMode 2, and lastShortcut records which one was
            // touched.
            if (this.pendingAction == 5 && this.getShortcutTouched() >= 0 && this.getShortcutTouched() <= 3) {
                this.selectedRow = -1;
                this.subIndex = 0;
                this.screenMode = 2;
                this.lastShortcut = this.getShortcutTouched();
                this.pendingAction = -1;
                this.drawScene(this.screenCanvas);
                break;
            }

            // Tapping the row that is already selected sets pendingAction to 10, so the same pass
            // acts on it below. Tapping any other row only moves the selection.
            if (this.pendingAction == 5 && this.getTouchedRow(0, 10) >= 0) {
                // getTouchedRow is called again here rather than stored, so each comparison reads
                // the current touch point.
                if (this.selectedIndex == this.getTouchedRow(0, 10)) {
                    this.pendingAction = 10;
                } else {
                    this.selectedIndex = this.getTouchedRow(0, 10);
                    this.pendingAction = -1;
                    // With autoAdvance on, a first tap on rows 7 to 9 acts at once, while slot
                    // rows 0 to 6 still need a second tap.
                    if (this.autoAdvance == 1 && this.selectedIndex >= 7) {
                        this.pendingAction = 10;
                    }
                }
            } else if (this.pendingAction == 5 && this.getMenuTouched() >= 0) {
                // This exit draws the frame and the scene and posts them before finishGame runs,
                // so the last image shown belongs to the new mode.
                this.screenMode = 1;
                this.drawFrame(this.screenCanvas);
                this.drawScene(this.screenCanvas);
                this.postFrame(this.mainCanvas);
                this.finishGame();
                break;
            }

            // Cancel resets the selection fields (subIndex -1, row 0, shortcut 0) and switches to
            // screenMode 10.
            if (this.pendingAction == 5 && this.isCancelTouched()) {
                this.subIndex = -1;
                this.lastShortcut = 0;
                this.selectedRow = 0;
                this.screenMode = 10;
                this.drawScene(this.screenCanvas);
                this.pendingAction = -1;
                break;
            }

            // Swipe moves are clamped to rows 0 through 9. Because this branch wins the if-else
            // chain, a pending 6 or 10 on the same pass is skipped and then cleared further down.
            if (this.swipeDelta <= -20) {
                this.selectedIndex = this.selectedIndex - 1;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }

                this.swipeDelta = 0;
                this.swipeAccum = 0;
            }
            else if (this.swipeDelta >= 20) {
                this.selectedIndex = this.selectedIndex + 1;
                if (this.selectedIndex > 9) {
                    this.selectedIndex = 9;
                }

                this.swipeDelta = 0;
                this.swipeAccum = 0;
            }
            else if (this.pendingAction == 6 || this.pendingAction == 10) {
                // Clearing pendingAction before running a sub-dialog means nothing inside that
                // dialog can see the tap that opened it again.
                this.pendingAction = -1;
                // A slot row opens runPurchaseMenu only if its amount is at least 0 and its count
                // is above 0, which is the same test the drawing loop uses to show it.
                if (this.selectedIndex < 7 && this.cellAmounts[itemIndex][this.selectedIndex] >= 0) {
                    if (this.cellCounts[itemIndex][this.selectedIndex] > 0) {
                        this.runPurchaseMenu(itemIndex, this.selectedIndex);
                    }
                }
                else if (this.selectedIndex == 7) {
                    // Sets the stock amount of every available slot at once
                    int count = this.addRecord(0, 999, "\u4ed5\u5165\u308c\u500b\u6570\u306f\u3044\u304f\u3064\u306b\u3057\u3088\u3046\u304b\u3057\u3089\uff1f", "\u500b", 0);
                    for (int slot = 0; slot < 7; ++slot) {
                        // Only slots whose limit is above -1 get the new count, so slots marked -1
                        // stay closed.
                        if (this.cellLimits[itemIndex][slot] > -1) {
                            this.cellLimits[itemIndex][slot] = count;
                        }
                    }
                }
                else if (this.selectedIndex == 8) {
                    // The largest count passed to the dispose prompt is the current stock in
                    // cardStats[itemIndex][2], so after confirming, the stock cannot go below
                    // zero.
                    int count = this.addRecord(0, this.cardStats[itemIndex][2], "\u3069\u308c\u3060\u3051\u51e6\u5206\u3057\u3088\u3046\u304b\u3057\u3089\uff1f", itemUnits[itemIndex], 0);
                    // A result of 0 skips the confirmation altogether.
                    if (count > 0) {
                        this.drawBottomBar(this.screenCanvas);
                        this.drawMessageLines("n\u51e6\u5206\u6570\u3000\u3000:" + count, 0);
                        this.drawMessageLines("n\u51e6\u5206\u5f8c\u306e\u6570:" + (this.cardStats[itemIndex][2] - count) + this.message, 1);
                        this.drawMessageLines("n\u51e6\u5206\u3057\u3088\u3046\u304b\u3057\u3089\uff1f", 2);
                        this.postFrame(this.mainCanvas);
                        if (this.askYesNo(3, true)) {
                            this.cardStats[itemIndex][2] -= count;
                        }
                    }
                }
                else if (this.selectedIndex == 9) {
                    // The built count is capped at 999 first, so 999 minus it is never negative
                    // when used as the upper bound just below.
                    if (this.cardStats[itemIndex][1] > 999) {
                        this.cardStats[itemIndex][1] = 999;
                    }

                    // The largest count is the smaller of the room left below 999 and what the
                    // land allows. For example, built 990, landArea 50 and areaPerBuild 4 give
                    // min(9, 12) = 9.
                    int count = this.addRecord(0, Math.min(999 - this.cardStats[itemIndex][1], this.landArea / this.areaPerBuild[itemIndex]), "\u3069\u308c\u3060\u3051\u5897\u7bc9\u3057\u3088\u3046\u304b\u3057\u3089\uff1f", itemUnits[itemIndex], 0);
                    if (count > 0) {
                        this.drawBottomBar(this.screenCanvas);
                        this.drawMessageLines("n\u5897\u7bc9\u6570\u3000\u3000:" + count, 0);
                        this.drawMessageLines("n\u5fc5\u8981\u9762\u7a4d\u3000:" + this.areaPerBuild[itemIndex] * count + this.message, 1);
                        this.drawMessageLines("n\u5897\u7bc9\u5f8c\u9762\u7a4d:" + (this.landArea - this.areaPerBuild[itemIndex] * count) + this.message, 2);
                        this.drawMessageLines("n\u5897\u7bc9\u3057\u3088\u3046\u304b\u3057\u3089\uff1f", 3);
                        this.postFrame(this.mainCanvas);
                        if (this.askYesNo(4, true)) {
                            // Confirming spends areaPerBuild times count of land and adds count to
                            // the built total. With 4 and 9, landArea drops by 36.
                            this.landArea -= this.areaPerBuild[itemIndex] * count;
                            this.cardStats[itemIndex][1] += count;
                            this.playSound(2);
                        }
                    }
                }
            }

            // Any call made during this pass (purchase, prompt or dialog) may have moved
            // screenMode to 1, 2 or 10. If so, the loop leaves without redrawing this menu over
            // the new screen.
            if (this.screenMode == 10 || this.screenMode == 2 || this.screenMode == 1) {
                break;
            }

            // Clearing here drops any input that no branch used, so a stale tap cannot fire on the
            // next pass.
            this.pendingAction = -1;
            this.drawBox(this.screenCanvas, 0, 10, 0);
            this.setPaintColor(this.textPaint, 255, 255, 255);
            // Rows are 40 units apart, starting at y = 65. Slot 3 draws at 185, and the three
            // extra rows 7, 8 and 9 fall at 345, 385 and 425, matching the fixed lines below.
            for (int slot = 0; slot < 7; ++slot) {
                if (this.cellCounts[itemIndex][slot] <= 0) { continue; }
                if (this.cellAmounts[itemIndex][slot] < 0) { continue; }
                // Hidden slots leave a blank line rather than closing the gap, so on-screen rows
                // always match the indices that getTouchedRow returns.
                this.drawTextAligned(this.screenCanvas, this.getItemName3(this.cellCounts[itemIndex][slot]), 15, slot * 40 + 65, 0);
                this.drawTextAligned(this.screenCanvas, "\u4ed5\u5165" + this.padWithSpaces(3, this.cellLimits[itemIndex][slot]) + "/" + this.padWithSpaces(3, this.cellAmounts[itemIndex][slot]) + "\u500b", 465, slot * 40 + 65, 1);
            }

            // Labels for rows 7, 8 and 9, drawn at the same 40-unit spacing as the slot rows.
            this.drawTextAligned(this.screenCanvas, "\u4ed5\u5165\u308c\u306e\u6570\u3092\u4e00\u62ec\u3067\u5909\u66f4\u3059\u308b", 15, 345, 0);
            this.drawTextAligned(this.screenCanvas, "\u30a4\u30b7\u30e5\u30ef\u30eb\u30c9" + cropNames[itemIndex] + "\u3092\u51e6\u5206\u3059\u308b", 15, 385, 0);
            this.drawTextAligned(this.screenCanvas, new StringBuilder(String.valueOf(this.facilityNames[itemIndex])).append("\u3092\u5897\u7bc9").toString(), 15, 425, 0);
            this.drawTextAligned(this.screenCanvas, "\u5fc5\u8981\u9762\u7a4d:" + this.areaPerBuild[itemIndex] + this.message + "/" + this.landArea + this.message, 465, 425, 1);
            this.drawBottomBar(this.screenCanvas);
            // The detail panel appears only when the selection is a visible slot, and never for
            // rows 7 to 9.
            if (this.selectedIndex < 7 && this.cellCounts[itemIndex][this.selectedIndex] > 0 && this.cellAmounts[itemIndex][this.selectedIndex] >= 0) {
                this.drawItemDetail2(this.cellCounts[itemIndex][this.selectedIndex]);
            }

            this.drawShortcuts(this.screenCanvas);
            this.postFrame(this.mainCanvas);

            // The 30 ms sleep sets the polling and redraw rate of the loop. An interruption is
            // ignored and the loop simply continues.
            try {
                Thread.sleep(30L);
            }
            catch (Exception ignored) {
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Integer ratio test: height*10/width of at least 15 (taller than 3:2) fits the 480-unit
        // width, and anything else fits the 720-unit height. For 1080 by 1920, 19200/1080 = 17, so
        // the width is fitted.
        if (height * 10 / width >= 15) {
            this.scale = ((float) width) / 480f;
            // For 1080 by 1920 the scale is 2.25, giving 1920/2.25 = 853 layout units of height.
            // offsetY2 = (853 - 720)/2 = 66 units and offsetY = 66 * 2.25, truncated to 148
            // pixels.
            this.offsetY2 = (((int) (((float) height) / this.scale)) - 720) / 2;
            // This branch returns early and leaves offsetX and offsetX2 as they were; the
            // landscape branch likewise leaves the Y offsets untouched.
            this.offsetY = ((int) (((float) this.offsetY2) * this.scale));
            return;
        }

        // For 1920 by 1080 the test gives 5, so the scale is 1080/720 = 1.5. The layout width is
        // then 1280 units, offsetX = (1280 - 480)/2 = 400 units, and offsetX2 = 600 pixels.
        this.scale = ((float) height) / 720f;
        this.offsetX = (((int) (((float) width) / this.scale)) - 480) / 2;
        this.offsetX2 = ((int) (((float) this.offsetX) * this.scale));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first surfaceCreated starts the thread. Later calls, for example after the
        // surface comes back, just repost the current frame.
        if (this.gameThread == null) {
            this.gameThread = new Thread(this);
            this.gameThread.start();
        }
        else {
            this.postFrame(this.mainCanvas);
        }
    }

    /**
     * Leaves gameThread set, so the next surfaceCreated repaints instead of starting a second
     * thread.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    // Weighted random pick of a tier below the given count
    public int rollTier(int count) {
        int tier = 0;
        // Each branch splits rolls into bands on a 0 to 1000 scale. A roll outside every band, and
        // any count below 2 or above 12, keeps tier 0.
        int roll = this.randomInt(1000);
        if (count >= 2) {
            if (count == 2) {
                // With count 2, rolls 600 to 999 give tier 1 and lower rolls give tier 0, so tier
                // 1 covers 400 of the 1000 values.
                if (roll >= 600 && roll < 1000) {
                    tier = 1;
                }
            }
            else if (count == 3) {
                if (roll >= 396) {
                    if (roll < 730) {
                        tier = 1;
                    }
                    else if (roll < 1000) {
                        tier = 2;
                    }
                }
            }
            else if (count == 4) {
                // With count 4, tier 0 covers rolls below 375 (375 values), tier 1 covers 375 to
                // 599 (225), tier 2 covers 600 to 799 (200), and tier 3 covers 800 to 999 (200).
                if (roll >= 375) {
                    if (roll < 600) {
                        tier = 1;
                    }
                    else if (roll < 800) {
                        tier = 2;
                    }
                    else if (roll < 1000) {
                        tier = 3;
                    }
                }
            }
            else if (count == 5) {
                if (roll >= 360) {
                    if (roll < 600) {
                        tier = 1;
                    }
                    else if (roll < 800) {
                        tier = 2;
                    }
                    else if (roll < 910) {
                        tier = 3;
                    }
                    else if (roll < 1000) {
                        tier = 4;
                    }
                }
            }
            else if (count == 6) {
                if (roll >= 320) {
                    if (roll < 560) {
                        tier = 1;
                    }
                    else if (roll < 720) {
                        tier = 2;
                    }
                    else if (roll < 860) {
                        tier = 3;
                    }
                    else if (roll < 930) {
                        tier = 4;
                    }
                    else if (roll < 1000) {
                        tier = 5;
                    }
                }
            }
            else if (count == 7) {
                if (roll >= 280) {
                    if (roll < 480) {
                        tier = 1;
                    }
                    else if (roll < 640) {
                        tier = 2;
                    }
                    else if (roll < 780) {
                        tier = 3;
                    }
                    else if (roll < 880) {
                        tier = 4;
                    }
                    else if (roll < 950) {
                        tier = 5;
                    }
                    else if (roll < 1000) {
                        tier = 6;
                    }
                }
            }
            else if (count == 8) {
                if (roll >= 200) {
                    if (roll < 350) {
                        tier = 1;
                    }
                    else if (roll < 500) {
                        tier = 2;
                    }
                    else if (roll < 640) {
                        tier = 3;
                    }
                    else if (roll < 760) {
                        tier = 4;
                    }
                    else if (roll < 850) {
                        tier = 5;
                    }
                    else if (roll < 930) {
                        tier = 6;
                    }
                    else if (roll < 1000) {
                        tier = 7;
                    }
                }
            }
            else if (count == 9) {
                if (roll >= 150) {
                    if (roll < 290) {
                        tier = 1;
                    }
                    else if (roll < 420) {
                        tier = 2;
                    }
                    else if (roll < 530) {
                        tier = 3;
                    }
                    else if (roll < 640) {
                        tier = 4;
                    }
                    else if (roll < 750) {
                        tier = 5;
                    }
                    else if (roll < 850) {
                        tier = 6;
                    }
                    else if (roll < 930) {
                        tier = 7;
                    }
                    else if (roll < 1000) {
                        tier = 8;
                    }
                }
            }
            else if (count == 10) {
                if (roll >= 140) {
                    if (roll < 260) {
                        tier = 1;
                    }
                    else if (roll < 390) {
                        tier = 2;
                    }
                    else if (roll < 490) {
                        tier = 3;
                    }
                    else if (roll < 580) {
                        tier = 4;
                    }
                    else if (roll < 670) {
                        tier = 5;
                    }
                    else if (roll < 760) {
                        tier = 6;
                    }
                    else if (roll < 850) {
                        tier = 7;
                    }
                    else if (roll < 930) {
                        tier = 8;
                    }
                    else if (roll < 1000) {
                        tier = 9;
                    }
                }
            }
            else if (count == 11) {
                if (roll >= 120) {
                    if (roll < 220) {
                        tier = 1;
                    }
                    else if (roll < 320) {
                        tier = 2;
                    }
                    else if (roll < 420) {
                        tier = 3;
                    }
                    else if (roll < 520) {
                        tier = 4;
                    }
                    else if (roll < 610) {
                        tier = 5;
                    }
                    else if (roll < 690) {
                        tier = 6;
                    }
                    else if (roll < 770) {
                        tier = 7;
                    }
                    else if (roll < 850) {
                        tier = 8;
                    }
                    else if (roll < 930) {
                        tier = 9;
                    }
                    else if (roll < 1000) {
                        tier = 10;
                    }
                }
            }
            else if (count == 12) {
                if (roll >= 100) {
                    if (roll < 190) {
                        tier = 1;
                    }
                    else if (roll < 280) {
                        tier = 2;
                    }
                    else if (roll < 370) {
                        tier = 3;
                    }
                    else if (roll < 460) {
                        tier = 4;
                    }
                    else if (roll < 550) {
                        tier = 5;
                    }
                    else if (roll < 640) {
                        tier = 6;
                    }
                    else if (roll < 730) {
                        tier = 7;
                    }
                    else if (roll < 800) {
                        tier = 8;
                    }
                    else if (roll < 870) {
                        tier = 9;
                    }
                    else if (roll < 930) {
                        tier = 10;
                    }
                    else if (roll < 1000) {
                        tier = 11;
                    }
                }
            }
        }
        // For counts 2 to 12 the result is always between 0 and count - 1. The tier-0 band shrinks
        // as count grows: 600 rolls at count 2, 100 at count 12.
        return tier;
    }

    /**
     * Blocking loop listing up to ten candidates in bonusFlags2, where 0 means an empty row. The
     * player can sign a candidate for its fee if a free slot exists and enough money is on hand.
     */
    public void runContractMenu() {
        this.selectedIndex = 0;
        this.viewMode = 0;
        // Every exit except the shortcut-5 / action-1 return adds pendingMinutes to the clock and
        // zeroes it. That return leaves both unchanged.
        while (this.running) {
            System.out.println("OTSOFT");
            if (this.pendingAction == 5 && this.isOkTouched()) {
                this.pendingAction = -1;
                this.viewMode = (this.viewMode + 1) % 2;
            } else if (this.pendingAction == 5 && this.getShortcutTouched() == 5 ||
                    this.pendingAction == 1) {
                this.selectedIndex = 0;
                this.drawFrame(this.screenCanvas);
                this.postFrame(this.mainCanvas);
                this.pendingAction = -1;
                break;
            }

            if (this.pendingAction == 5 && this.getShortcutTouched() >= 0 && this.getShortcutTouched() <= 3) {
                this.selectedRow = -1;
                this.subIndex = 0;
                this.screenMode = 2;
                // Elapsed time is added to the clock, capped at 23:59
                this.clockMinutes += this.pendingMinutes;
                // A contract sets pendingMinutes to 20, so signing at 1430 and then leaving gives
                // 1450, which is capped to 1439.
                if (this.clockMinutes >= 1440) {
                    this.clockMinutes = 1439;
                }

                this.pendingMinutes = 0;
                this.lastShortcut = this.getShortcutTouched();
                this.pendingAction = -1;
                this.drawScene(this.screenCanvas);
                break;
            }

            if (this.pendingAction == 5 && this.getTouchedRow(0, 10) >= 0) {
                if (this.selectedIndex == this.getTouchedRow(0, 10)) {
                    this.pendingAction = 10;
                } else {
                    this.selectedIndex = this.getTouchedRow(0, 10);
                    this.pendingAction = -1;
                }
            }
            else if (this.pendingAction == 5 && this.getMenuTouched() >= 0) {
                // Integer division keeps the leading part of screenMode. For example, 205 becomes
                // 2 and 99 becomes 0.
                this.screenMode /= 100;
                this.clockMinutes += this.pendingMinutes;
                if (this.clockMinutes >= 1440) {
                    this.clockMinutes = 1439;
                }

                this.pendingMinutes = 0;
                this.drawFrame(this.screenCanvas);
                this.drawScene(this.screenCanvas);
                this.postFrame(this.mainCanvas);
                this.finishGame();
                break;
            }

            if (this.pendingAction == 5 && this.isCancelTouched()) {
                this.subIndex = -1;
                this.lastShortcut = 0;
                this.selectedRow = 0;
                this.screenMode = 10;
                this.clockMinutes += this.pendingMinutes;
                if (this.clockMinutes >= 1440) {
                    this.clockMinutes = 1439;
                }

                this.pendingMinutes = 0;
                this.drawScene(this.screenCanvas);
                this.pendingAction = -1;
                break;
            }

            // The selection is clamped to rows 0 to 9, matching the ten entries drawn below. The
            // swipe pass also clears any pending action.
            if (this.swipeDelta <= -20) {
                this.selectedIndex = this.selectedIndex - 1;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }

                this.swipeAccum = 0;
                this.swipeDelta = 0;
                this.pendingAction = -1;
            }
            else if (this.swipeDelta >= 20) {
                this.selectedIndex = this.selectedIndex + 1;
                if (this.selectedIndex >= 10) {
                    this.selectedIndex = 9;
                }

                this.swipeAccum = 0;
                this.swipeDelta = 0;
                this.pendingAction = -1;
            }
            else if ((this.pendingAction == 10 || this.pendingAction == 6) && this.bonusFlags2[this.selectedIndex] > 0) {
                // finishGame runs before the free-slot and money checks, whichever of the three
                // outcomes follows.
                this.finishGame();
                // The checks run in order: no free slot first, then too little money. Only when
                // both pass is the player asked to confirm.
                if (this.findFreeSlot() < 0) {
                    this.drawBottomBar(this.screenCanvas);
                    this.drawMessageLines("n\u3082\u3046\u4ef2\u9593\u306f\u5897\u3084\u305b\u306a\u3044\u3088\u2026\u3002", 0);
                    this.postFrame(this.mainCanvas);
                    this.waitForKey();
                }
                else if (this.money < this.parseCell(this.bonusFlags2[this.selectedIndex], 29)) {
                    this.drawBottomBar(this.screenCanvas);
                    this.drawMessageLines("n\u5951\u7d04\u3059\u308b\u306b\u306f\u304a\u91d1\u304c\u8db3\u308a\u306a\u3044\u308f\u306d\u2026", 0);
                    this.postFrame(this.mainCanvas);
                    this.waitForKey();
                }
                else {
                    this.drawBottomBar(this.screenCanvas);
                    this.drawMessageLines("n\u4ef2\u9593\u306b\u3057\u3088\u3046\u304b\u306a\uff1f", 0);
                    this.postFrame(this.mainCanvas);
                    // The fee is worked out again from parseCell(..., 29) on each use. It is taken
                    // from money and added to both dailyIncome[6] and expenseTotals[6].
                    if (this.askYesNo(3, true)) {
                        this.money -= this.parseCell(this.bonusFlags2[this.selectedIndex], 29);
                        this.dailyIncome[6] += this.parseCell(this.bonusFlags2[this.selectedIndex], 29);
                        this.expenseTotals[6] += this.parseCell(this.bonusFlags2[this.selectedIndex], 29);
                        this.addToSlot(this.bonusFlags2[this.selectedIndex]);
                        // Zeroing the entry after addToSlot removes the candidate from the list,
                        // so it cannot be signed twice.
                        this.bonusFlags2[this.selectedIndex] = 0;
                        // The clock is not advanced here. The 20 minutes are added when this menu
                        // is left through one of the exits that fold pendingMinutes in.
                        this.pendingMinutes = 20;
                        this.playSound(5);
                        this.clearScreen(this.screenCanvas);
                    }
                }
            }

            this.pendingAction = -1;
            this.drawBox(this.screenCanvas, 0, 10, 0);
            this.setPaintColor(this.textPaint, 255, 255, 255);
            // Empty entries (0 or below) leave a blank row, so row positions still match
            // getTouchedRow indices.
            for (int row = 0; row < 10; ++row) {
                if (this.bonusFlags2[row] > 0) {
                    this.drawTextAligned(this.screenCanvas, this.getItemName(this.bonusFlags2[row]), 15, row * 40 + 65, 0);
                    // The fee is drawn right-aligned at x = 460, while names start at x = 15.
                    this.drawTextAligned(this.screenCanvas, "\u5951\u7d04\u91d1" + this.parseCell(this.bonusFlags2[row], 29) + "\uffe1", 460, row * 40 + 65, 1);
                }
            }

            this.drawBottomBar(this.screenCanvas);
            if (this.bonusFlags2[this.selectedIndex] > 0) {
                this.drawItemDetail(this.bonusFlags2[this.selectedIndex]);
            }

            this.drawShortcuts(this.screenCanvas);
            this.postFrame(this.mainCanvas);

            try {
                Thread.sleep(30L);
            }
            catch (Exception ignored) {
            }
        }
    }

    /**
     * Rolls whether a slot becomes ready. Failure happens when the 0-to-100 roll is at or below a
     * threshold that drops as the level rises: 60 at level 1, 50, 25, 15, then 5 from level 5 up.
     */
    public void rollReady(int slot, int mode) {
        // The level comes from column 22 of the slot's record through parseCell. A level of 0 or
        // below matches no branch, so success stays 1 and the roll cannot fail.
        int level = this.parseCell(this.slotTable[slot][0], 22);
        int roll = this.randomInt(100);
        int success = 1;
        if (level == 1) {
            success = roll <= 60 ? 0 : 1;
        }
        else if (level == 2) {
            success = roll <= 50 ? 0 : 1;
        }
        else if (level == 3) {
            success = roll <= 25 ? 0 : 1;
        }
        else if (level == 4) {
            success = roll <= 15 ? 0 : 1;
        }
        else if (level >= 5) {
            success = roll <= 5 ? 0 : 1;
        }

        // On success the slot is marked with bonusAmounts = 1. On failure it is marked 0, and
        // bonusLevels is left as it was.
        if (success > 0) {
            this.bonusAmounts[slot] = 1;
            // The mode picks the upper bound passed to rollRange: 50 for mode 0, 80 for mode 1,
            // 100 for mode 2. Any other mode leaves bonusLevels unchanged even though the slot
            // counts as ready.
            if (mode == 0) {
                this.bonusLevels[slot] = this.rollRange(level, 50);
            }
            else if (mode == 1) {
                this.bonusLevels[slot] = this.rollRange(level, 80);
            }
            else if (mode == 2) {
                this.bonusLevels[slot] = this.rollRange(level, 100);
            }
        }
        else {
            this.bonusAmounts[slot] = 0;
        }
    }

    /**
     * Returns column 8 of the shelf item's record, lowered by an amount that depends on
     * upgradeLevels[1], and never below 0.
     */
    public int adjustedStat(int index) {
        int value = this.findRecordRow(this.shelfItems[index], 8);
        // At level 4, only values 28 to 30 are pulled into 23 to 25. At exactly level 5, anything
        // above 25 is. Levels above 5 skip this pull but still take the largest reduction below.
        if (this.upgradeLevels[1] == 4 && value > 27 && value <= 30) {
            value = this.randomBetween(23, 25);
        }
        else if (this.upgradeLevels[1] == 5) {
            if (value > 25) {
                value = this.randomBetween(23, 25);
            }
        }

        // The reduction grows with the level. For example, level 5 with a starting value of 30 is
        // first replaced by 23 to 25, and then whatever randomInt(10) returns is subtracted.
        if (this.upgradeLevels[1] == 1) {
            value -= this.randomInt(3);
        }
        else if (this.upgradeLevels[1] == 2) {
            value -= this.randomInt(4);
        }
        else if (this.upgradeLevels[1] == 3) {
            value -= this.randomInt(5);
        }
        else if (this.upgradeLevels[1] == 4) {
            value -= this.randomInt(6);
        }
        else if (this.upgradeLevels[1] >= 5) {
            value -= this.randomInt(10);
        }

        // Negative results are clamped to 0, so callers always get a non-negative value.
        if (value < 0) {
            return 0;
        }

        return value;
    }

    /**
     * Blocking loop for three training rows: each confirmed action spends one manaBonus to raise
     * the chosen bossHp entry by one, up to 99.
     */
    public void runTrainingMenu() {
        this.selectedIndex = 0;
        this.pendingAction = -1;
        while (this.running) {
            System.out.println("OTSOFT");
            // This exit sets selectedIndex to 2 for the caller, and it does not fold
            // pendingMinutes into the clock.
            if (this.pendingAction == 5 && this.getShortcutTouched() == 5 || this.pendingAction == 1) {
                this.selectedIndex = 2;
                this.drawFrame(this.screenCanvas);
                this.postFrame(this.mainCanvas);
                this.pendingAction = -1;
                break;
            }

            if (this.pendingAction == 5 && this.getShortcutTouched() >= 0 && this.getShortcutTouched() <= 3) {
                this.selectedRow = -1;
                this.subIndex = 0;
                this.screenMode = 2;
                this.clockMinutes += this.pendingMinutes;
                if (this.clockMinutes >= 1440) {
                    this.clockMinutes = 1439;
                }

                this.pendingMinutes = 0;
                this.lastShortcut = this.getShortcutTouched();
                this.pendingAction = -1;
                this.drawScene(this.screenCanvas);
                break;
            }

            // Only rows 0 to 2 can be hit here. Swipes are clamped to the same range further down.
            if (this.pendingAction == 5 && this.getTouchedRow(0, 3) >= 0) {
                if (this.selectedIndex == this.getTouchedRow(0, 3)) {
                    this.pendingAction = 10;
                } else {
                    this.selectedIndex = this.getTouchedRow(0, 3);
                    this.pendingAction = -1;
                    // With autoAdvance on, every first tap acts at once. drawBox also receives
                    // autoAdvance here, whereas the other menus pass 0.
                    if (this.autoAdvance == 1) {
                        this.pendingAction = 10;
                    }
                }
            }
            else if (this.pendingAction == 5 && this.getMenuTouched() >= 0) {
                // As in runContractMenu, a menu touch keeps screenMode / 100 and charges
                // pendingMinutes to the clock before finishGame.
                this.screenMode /= 100;
                this.clockMinutes += this.pendingMinutes;
                if (this.clockMinutes >= 1440) {
                    this.clockMinutes = 1439;
                }

                this.pendingMinutes = 0;
                this.drawFrame(this.screenCanvas);
                this.drawScene(this.screenCanvas);
                this.postFrame(this.mainCanvas);
                this.finishGame();
                break;
            }

            if (this.pendingAction == 5 && this.isCancelTouched()) {
                this.subIndex = -1;
                this.lastShortcut = 0;
                this.selectedRow = 0;
                this.screenMode = 10;
                this.clockMinutes += this.pendingMinutes;
                if (this.clockMinutes >= 1440) {
                    this.clockMinutes = 1439;
                }

                this.pendingMinutes = 0;
                this.drawScene(this.screenCanvas);
                this.pendingAction = -1;
                break;
            }

            if (this.swipeDelta <= -20) {
                this.selectedIndex = this.selectedIndex - 1;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }

                this.swipeAccum = 0;
                this.swipeDelta = 0;
                this.pendingAction = -1;
            }
            else if (this.swipeDelta >= 20) {
                this.selectedIndex = this.selectedIndex + 1;
                if (this.selectedIndex > 2) {
                    this.selectedIndex = 2;
                }

                this.swipeAccum = 0;
                this.swipeDelta = 0;
                this.pendingAction = -1;
            }
            else if (this.pendingAction == 6 || this.pendingAction == 10) {
                this.pendingAction = -1;
                // The mana check comes first. A row already at 99 shows its own message without
                // spending anything.
                if (this.manaBonus <= 0) {
                    this.drawBottomBar(this.screenCanvas);
                    this.drawMessageLines("n\u30de\u30ca\u30dc\u30fc\u30ca\u30b9\u304c\u8db3\u308a\u306a\u3044\u307f\u305f\u3044\u306d\u2026", 0);
                    this.postFrame(this.mainCanvas);
                    this.waitForKey();
                }
                else if (this.bossHp[this.selectedIndex] >= 99) {
                    this.drawBottomBar(this.screenCanvas);
                    this.drawMessageLines("n\u3053\u308c\u4ee5\u4e0a\u306f\u4e0a\u3052\u3089\u308c\u306a\u3044\u3088\u3002", 0);
                    this.postFrame(this.mainCanvas);
                    this.waitForKey();
                }
                else {
                    // Exactly one point of manaBonus is spent per confirmed raise, and a raise
                    // happens only when the two checks above pass.
                    --this.manaBonus;
                    ++this.bossHp[this.selectedIndex];
                    // The cap here repeats the 99 limit after the increment, so the stored value
                    // never goes above 99.
                    if (this.bossHp[this.selectedIndex] >= 99) {
                        this.bossHp[this.selectedIndex] = 99;
                    }

                    this.drawStatusNumbers(this.screenCanvas);
                    // Setting, rather than adding, 20 minutes means any number of raises in one
                    // visit costs 20 minutes in total when the menu is left.
                    this.pendingMinutes = 20;
                    this.playSound(2);
                }
            }

            this.pendingAction = -1;
            // Rows are drawn at y = 65, 105 and 145, one per bossHp entry, with the level padded
            // to two places.
            this.drawBox(this.screenCanvas, 0, 10, this.autoAdvance);
            this.setPaintColor(this.textPaint, 255, 255, 255);
            this.drawTextAligned(this.screenCanvas, "\u548c\u98a8\u3000\u3000\u3010\u73fe\u5728" + this.padWithSpaces(2, this.bossHp[0]) + "\u3011", 15, 65, 0);
            this.drawTextAligned(this.screenCanvas, "\u6d0b\u98a8\u3000\u3000\u3010\u73fe\u5728" + this.padWithSpaces(2, this.bossHp[1]) + "\u3011", 15, 105, 0);
            this.drawTextAligned(this.screenCanvas, "\u4e2d\u83ef\u3000\u3000\u3010\u73fe\u5728" + this.padWithSpaces(2, this.bossHp[2]) + "\u3011", 15, 145, 0);
            this.drawBottomBar(this.screenCanvas);
            this.drawMessageLines("n\u30de\u30ca\u30dc\u30fc\u30ca\u30b9:\u6b8b" + this.manaBonus + "\uff30", 0);
            this.drawMessageLines("n\u4e0a\u3052\u305f\u3044\u719f\u7df4\u5ea6\u3092\u9078\u3093\u3067\u306d\u3002", 1);
            this.drawShortcuts(this.screenCanvas);
            this.postFrame(this.mainCanvas);

            try {
                Thread.sleep(30L);
            }
            catch (Exception ignored) {
            }
        }
    }

    /**
     * Marks a slot finished at level 100 with bonusAmounts 1, then raises two bonusScores counters
     * chosen by kind. Kinds 0 to 4 together touch each of indices 0 to 9 exactly once, and any
     * other kind changes only the slot fields.
     */
    public void completeBuild(int slot, int kind) {
        this.bonusLevels[slot] = 100;
        this.bonusAmounts[slot] = 1;
        // For example, kind 2 raises bonusScores[4] and [6] by one each. Calling it twice for the
        // same kind adds 2 to both.
        if (kind == 0) {
            ++this.bonusScores[7];
            ++this.bonusScores[8];
        }
        else if (kind == 1) {
            ++this.bonusScores[0];
            ++this.bonusScores[5];
        }
        else if (kind == 2) {
            ++this.bonusScores[4];
            ++this.bonusScores[6];
        }
        else if (kind == 3) {
            ++this.bonusScores[2];
            ++this.bonusScores[3];
        }
        else if (kind == 4) {
            ++this.bonusScores[1];
            ++this.bonusScores[9];
        }
    }

    /**
     * Returns column 10 of the shelf item's record, raised by a random amount that depends on
     * upgradeLevels[2], and never below 0.
     */
    public int boostedStat(int index) {
        int value = this.findRecordRow(this.shelfItems[index], 10);
        // The range passed to randomInt grows with the level: 2, 4, 6, 10, then 20 for level 5 and
        // above. Level 0 or below adds nothing.
        if (this.upgradeLevels[2] == 1) {
            value += this.randomInt(2);
        }
        else if (this.upgradeLevels[2] == 2) {
            value += this.randomInt(4);
        }
        else if (this.upgradeLevels[2] == 3) {
            value += this.randomInt(6);
        }
        else if (this.upgradeLevels[2] == 4) {
            value += this.randomInt(10);
        }
        else if (this.upgradeLevels[2] >= 5) {
            value += this.randomInt(20);
        }

        // The clamp matters only when the record value itself is negative, since the random
        // addition is meant to raise the value.
        if (value < 0) {
            return 0;
        }

        return value;
    }

}
