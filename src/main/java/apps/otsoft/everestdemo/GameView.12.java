/*
 * Runs several touch-driven menu screens on a SurfaceView, plus a purchase confirmation, a yes/no
 * prompt, a CSV table parser and the item-detail panel. Each menu loops on the calling thread
 * while running is true, sleeping about 30 ms per pass. On each pass it reads the input fields
 * pendingAction, swipeDelta, touchX and touchY, redraws into screenCanvas, then publishes with
 * postFrame(mainCanvas). A menu exits by setting screenMode, selectedIndex or lastShortcut for its
 * caller and redrawing the scene. Nested prompts such as askYesNo set screenMode to 999 while
 * waiting and put it back after a tap.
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

public class GameView extends SurfaceView implements MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable {
    /**
     * Nine labels that drawItemDetail shows beside columns 2 to 10 of an item's row, with entry i
     * used only when cardStats[i][0] is positive.
     */
    public static final String[] animalNames = {"鶏", "牛", "羊", "花", "畑", "果", "水", "港", "魔"};
    /**
     * Ten labels that drawItemDetail pairs with columns 11 to 20 of an item's row, with entry i
     * shown only when gearLevel[i] is positive.
     */
    public static final String[] mountainNames = {"岬", "平", "谷", "森", "鉱", "脈", "砂", "山", "洞", "塔"};
    Canvas mainCanvas;
    private int touchX = 0;
    private int touchY = 0;
    /**
     * Cleared together with swipeDelta whenever a swipe moves the selection, so one swipe steps by
     * exactly one row.
     */
    private int swipeAccum = 0;
    /**
     * The menus treat -20 or less as a move up one row and 20 or more as a move down one row.
     */
    private int swipeDelta = 0;
    /**
     * -1 means no input. The loops treat 5 as a tap, 1 as back, and 6 or 10 as activating the
     * selected row. The loops set 10 themselves when the row that is already selected is tapped
     * again.
     */
    private int pendingAction = -1;
    String statusText = "";
    /**
     * 999 marks an open askYesNo prompt. The menus leave with 2 or 10, or divide the current value
     * by 10 or 100.
     */
    public int screenMode = 0;
    /**
     * Indexed directly by item id, with the name in column 1.
     */
    String[][] labelTable;
    /**
     * Indexed by item id minus one, and each row holds three text lines for the detail panel.
     */
    String[][] detailTable;
    int selectedRow;
    int subIndex;
    int selectedIndex;
    int[] itemCounts2;
    int money;
    int rank;
    int bonusLimit;
    /**
     * Minutes into the day. Each menu exit adds pendingMinutes to it and caps the result at 1439.
     */
    int clockMinutes;
    int dayCount;
    int lastShortcut;
    /**
     * Nine rows, each holding an item id in column 0. A value of 0 or less marks an empty slot,
     * which is neither listed nor selectable for removal.
     */
    int[][] slotTable;
    int[] achievementDone;
    int[] buttonYA;
    int[] dailyIncome;
    int[] expenseTotals;
    int[][] cardStats;
    int[] gearLevel;
    int viewMode;
    /**
     * Three on/off flags, each shown as STOP (0) or PASS (1) in the settings menu.
     */
    int[] boardMarks;
    /**
     * Minutes spent inside the current menu. They reach clockMinutes only when the menu is left
     * through a shortcut, the menu button or cancel.
     */
    int pendingMinutes;
    public boolean notifyEnabled;
    /**
     * One entry per posting option: 0 is ON, 1 is OFF and 2 is HOLD. Only index 3 can reach 2.
     */
    int[] achievementSeen;
    /**
     * When 1, tapping a different row in the settings and posting menus selects it and activates
     * it in the same pass.
     */
    int autoAdvance;
    boolean running;
    /**
     * The settings toggle cycles this through 0, 1 and 2 only.
     */
    int progressSpeed;
    public int bonusLevel2;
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
     * Lists the nine slotTable rows with their fees and lets the player drop one, at a cost of 20
     * minutes. When ignoreTouch is true, the shortcut, menu-button and cancel exits are disabled,
     * leaving the back action as the only way out.
     */
    public void runMainMenu(boolean ignoreTouch) {
        // Restored only when the menu is left through back, so the caller's selection survives
        // that path.
        int savedSelected = selectedIndex;
        selectedIndex = 0;
        viewMode = 0;

        while (running) {
            System.out.println("OTSOFT");
            // Tapping OK flips the detail panel between the stats view and the text view.
            if (pendingAction == 5 && isOkTouched()) {
                pendingAction = -1;
                viewMode = (viewMode + 1) % 2;
            } else if ((pendingAction == 5 && getShortcutTouched() == 5) || pendingAction == 1) {
                selectedIndex = savedSelected;
                drawFrame(screenCanvas);
                postFrame(mainCanvas);
                pendingAction = -1;
                return;
            }

            // A shortcut from 0 to 3 leaves toward screenMode 2 and commits the time spent. For
            // example, clockMinutes 1430 plus 20 gives 1450, which is capped to 1439.
            if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3 && !ignoreTouch) {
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
                break;
            }

            // The first tap on a row selects it. A second tap on the same row sets pendingAction
            // to 10, which the removal branch further down handles in the same pass.
            if (pendingAction == 5 && getTouchedRow(0, 9) >= 0) {
                if (selectedIndex == getTouchedRow(0, 9)) {
                    pendingAction = 10;
                } else {
                    selectedIndex = getTouchedRow(0, 9);
                    pendingAction = -1;
                }
            } else if (pendingAction == 5 && getMenuTouched() >= 0 && !ignoreTouch) {
                // Integer division drops the last two digits, so 2500 becomes 25.
                screenMode = screenMode / 100;
                clockMinutes += pendingMinutes;
                if (clockMinutes >= 1440) {
                    clockMinutes = 1439;
                }

                pendingMinutes = 0;
                drawFrame(screenCanvas);
                drawScene(screenCanvas);
                postFrame(mainCanvas);
                finishGame();
                break;
            }

            if (pendingAction == 5 && isCancelTouched() && !ignoreTouch) {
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
                break;
            }

            // The selection stays within rows 0 to 8 however far the player swipes.
            if (swipeDelta <= -20) {
                --selectedIndex;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }

                swipeDelta = 0;
                swipeAccum = 0;
            } else if (swipeDelta >= 20) {
                ++selectedIndex;
                if (selectedIndex >= 9) {
                    selectedIndex = 8;
                }

                swipeDelta = 0;
                swipeAccum = 0;
            } else if (pendingAction == 10 || pendingAction == 6) {
                // Removal is offered only for an occupied slot. After a yes, shiftSlotQueue
                // reorders the slots and 20 minutes are queued for the next exit.
                if (slotTable[selectedIndex][0] > 0) {
                    pendingAction = -1;
                    drawBottomBar(screenCanvas);
                    drawMessageLines("n仲間と別れようかな？", 0);
                    postFrame(mainCanvas);
                    if (askYesNo(3, false)) {
                        shiftSlotQueue(selectedIndex);
                        pendingMinutes = 20;
                        playSound(4);
                    }
                }
            }

            // Discards any input the branches above did not consume, so the same tap is not
            // handled again on the next pass.
            pendingAction = -1;
            drawBox(screenCanvas, 0, 10, 0);
            setPaintColor(textPaint, 255, 255, 255);

            int i;
            // Rows are 40 px apart starting at y 65. Slot 2, for example, is drawn at y 145, with
            // its name on the left and the fee from column 29 right-aligned at x 460.
            for (i = 0; i < 9; ++i) {
                if (slotTable[i][0] > 0) {
                    drawTextAligned(screenCanvas, getItemName(slotTable[i][0]), 15, i * 40 + 65, 0);
                    drawTextAligned(screenCanvas, "契約金" + parseCell(slotTable[i][0], 29) + "￡", 460, i * 40 + 65, 1);
                }
            }

            drawBottomBar(screenCanvas);
            // The detail panel appears only when the highlighted slot holds an item.
            if (slotTable[selectedIndex][0] > 0) {
                drawItemDetail(slotTable[selectedIndex][0]);
            }

            drawShortcuts(screenCanvas);
            postFrame(mainCanvas);

            try {
                Thread.sleep(30L);
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Returns true only when the quantity is positive and the player taps yes. The total is then
     * deducted from money and added to both expenseTotals[4] and dailyIncome[4]; for example, 3 at
     * 120 deducts 360. Because askYesNo is called with a default of true, the purchase also goes
     * through if screenMode changes while the prompt is waiting.
     */
    public boolean confirmPurchase(int itemId, int quantity, int price) {
        boolean result = false;
        int total = quantity * price;
        if (quantity > 0) {
            drawBottomBar(screenCanvas);
            drawMessageLines("nこれでいいかな？", 0);
            drawMessageLines("n商品:" + getItemName3(itemId), 1);
            drawMessageLines("n個数:" + quantity + "個　価格:" + total + "￡", 2);
            postFrame(mainCanvas);
            if (askYesNo(3, true)) {
                money -= total;
                playSound(1);
                expenseTotals[4] += total;
                dailyIncome[4] += total;
                result = true;
            }
        }

        return result;
    }

    // Shows yes/no buttons and waits for a tap; returns defaultValue if the wait ends without one.
    public boolean askYesNo(int optionIndex, boolean defaultValue) {
        // A tap on the left button returns this value unchanged, so the left button means yes.
        boolean result = true;
        // Restored only on a button tap. The default-return paths leave screenMode as it was
        // found.
        int savedScreenMode = screenMode;
        screenMode = 999;
        pendingAction = -1;
        setPaintColor(textPaint, 255, 255, 255);
        // The buttons sit at y = optionIndex × 20 + 592; for example, optionIndex 3 places them at
        // y 652.
        drawTextAligned(screenCanvas, "はい", 130, optionIndex * 20 + 592, 2);
        drawTextAligned(screenCanvas, "いいえ", 350, optionIndex * 20 + 592, 2);
        postFrame(mainCanvas);

        while (running) {
            // If any other code changes screenMode, the wait ends with defaultValue.
            if (screenMode != 999) {
                return defaultValue;
            }

            System.out.println("OTSOFT");
            // Yes is a tap with x below 240 and y strictly between 572 and 679. A tap at exactly x
            // 240 matches neither button and is discarded.
            if (pendingAction == 5 & touchX < 240 && touchY > 572 && touchY < 679) {
                pendingAction = -1;
                screenMode = savedScreenMode;
                return result;
            }

            if (pendingAction == 5 && touchX > 240 && touchY > 572 && touchY < 679) {
                pendingAction = -1;
                screenMode = savedScreenMode;
                result = false;
                return result;
            }

            // Taps outside both buttons are dropped, so only a fresh tap can answer.
            pendingAction = -1;

            try {
                Thread.sleep(20L);
            } catch (Exception ignored) {
            }
        }

        // Reached when running turns false before any answer is given.
        return defaultValue;
    }

    /**
     * Returns true only if the first nine entries equal their own indexes. For example, 0 to 8 in
     * order gives true, while an array starting 1, 0 fails at the first entry. The array must hold
     * at least nine elements.
     */
    public boolean isIdentityPermutation(int[] permutation) {
        boolean result = false;

        for (int i = 0; i < 9; ++i) {
            if (permutation[i] != i) {
                return result;
            }
        }

        result = true;
        return result;
    }

    // Splits CRLF-terminated lines into comma-separated cells; returns null on malformed input.
    public String[][] parseCsvTable(String text, int rows, int cols) {
        // Every cell is filled with a non-null string, or the whole result is null.
        String[][] table = new String[rows][cols];

        for (int row = 0; row < rows; ++row) {
            try {
                // If no CRLF is left, indexOf returns -1 and substring throws. The catch below
                // then turns too few lines, or a null text, into a null table.
                int newlineIndex = text.indexOf("\r\n");
                String currentLine = text.substring(0, newlineIndex);

                for (int col = 0; col < cols; ++col) {
                    // The last column takes the rest of the line, commas included, so "a,b,c" read
                    // with two columns gives "a" and "b,c".
                    if (col == cols - 1) {
                        table[row][col] = currentLine;
                    } else {
                        // A line with fewer commas than cols minus one makes substring throw here,
                        // which also yields null.
                        int commaIndex = currentLine.indexOf(",");
                        table[row][col] = currentLine.substring(0, commaIndex);
                        currentLine = currentLine.substring(commaIndex + 1);
                    }
                }

                // Skips the two CRLF characters so that the next row starts on the following line.
                text = text.substring(newlineIndex + 2);
            } catch (Exception e) {
                table = null;
                break;
            }
        }

        return table;
    }

    /**
     * Lists four settings, three STOP/PASS flags and the progress speed. Activating a row toggles
     * that setting in place.
     */
    public void runSettingsMenu() {
        selectedIndex = 0;

        while (running) {
            System.out.println("OTSOFT");
            if ((pendingAction == 5 && getShortcutTouched() == 5) || pendingAction == 1) {
                // Row 5 is left selected for the caller after a back exit.
                selectedIndex = 5;
                drawFrame(screenCanvas);
                drawScene(screenCanvas);
                pendingAction = -1;
                break;
            }

            if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
                selectedRow = -1;
                subIndex = 0;
                screenMode = 2;
                lastShortcut = getShortcutTouched();
                pendingAction = -1;
                drawScene(screenCanvas);
                break;
            }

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
                screenMode = screenMode / 10;
                drawFrame(screenCanvas);
                drawScene(screenCanvas);
                postFrame(mainCanvas);
                finishGame();
                break;
            }

            if (pendingAction == 5 && isCancelTouched()) {
                subIndex = -1;
                lastShortcut = 0;
                selectedRow = 0;
                screenMode = 10;
                drawScene(screenCanvas);
                pendingAction = -1;
                break;
            }

            if (swipeDelta <= -20) {
                --selectedIndex;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }

                swipeDelta = 0;
                swipeAccum = 0;
            } else if (swipeDelta >= 20) {
                ++selectedIndex;
                // Swipes stay within rows 0 to 3, the rows that have settings.
                if (selectedIndex > 3) {
                    selectedIndex = 3;
                }

                swipeDelta = 0;
                swipeAccum = 0;
            } else if (pendingAction == 6 || pendingAction == 10) {
                pendingAction = -1;
                if (selectedIndex < 3) {
                    // The increment followed by modulo 2 flips the flag: 0 becomes 1 and 1 becomes
                    // 0.
                    boardMarks[selectedIndex]++;
                    boardMarks[selectedIndex] %= 2;
                } else if (selectedIndex == 3) {
                    // Cycles 0 to 1 to 2 and back to 0, and savePreferences runs after each
                    // change.
                    ++progressSpeed;
                    if (progressSpeed > 2) {
                        progressSpeed = 0;
                    }

                    savePreferences();
                }
            }

            pendingAction = -1;
            drawBox(screenCanvas, 0, 10, autoAdvance);
            setPaintColor(textPaint, 255, 255, 255);
            drawTextAligned(screenCanvas, "一日開始時", 15, 65, 0);
            drawTextAligned(screenCanvas, "閉店時", 15, 105, 0);
            drawTextAligned(screenCanvas, "在庫０", 15, 145, 0);
            drawTextAligned(screenCanvas, "進行速度", 15, 185, 0);

            for (int i = 0; i < 3; ++i) {
                if (boardMarks[i] == 0) {
                    drawTextAligned(screenCanvas, "【STOP】", 460, i * 40 + 65, 1);
                } else {
                    drawTextAligned(screenCanvas, "【PASS】", 460, i * 40 + 65, 1);
                }
            }

            // The labels for 3 to 9 and for 14 are drawn only if progressSpeed already holds such
            // a value, since the toggle above never produces them.
            if (progressSpeed == 0) {
                drawTextAligned(screenCanvas, "【標準】", 460, 185, 1);
            } else if (progressSpeed == 1) {
                drawTextAligned(screenCanvas, "【高速１】", 460, 185, 1);
            } else if (progressSpeed == 2) {
                drawTextAligned(screenCanvas, "【高速２】", 460, 185, 1);
            } else if (progressSpeed == 3) {
                drawTextAligned(screenCanvas, "【高速３】", 460, 185, 1);
            } else if (progressSpeed == 4) {
                drawTextAligned(screenCanvas, "【高速４】", 460, 185, 1);
            } else if (progressSpeed == 5) {
                drawTextAligned(screenCanvas, "【高速５】", 460, 185, 1);
            } else if (progressSpeed == 6) {
                drawTextAligned(screenCanvas, "【高速６】", 460, 185, 1);
            } else if (progressSpeed == 7) {
                drawTextAligned(screenCanvas, "【高速７】", 460, 185, 1);
            } else if (progressSpeed == 8) {
                drawTextAligned(screenCanvas, "【高速８】", 460, 185, 1);
            } else if (progressSpeed == 9) {
                drawTextAligned(screenCanvas, "【高速９】", 460, 185, 1);
            } else if (progressSpeed == 14) {
                drawTextAligned(screenCanvas, "【神速】", 460, 185, 1);
            }

            drawBottomBar(screenCanvas);
            drawShortcuts(screenCanvas);
            postFrame(mainCanvas);

            try {
                Thread.sleep(30L);
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * viewMode 0 shows the fee, the achievement count, rank letters for the card and gear columns,
     * and eight skill values through refreshSlots. viewMode 1 shows three text lines from
     * detailTable. labelTable is indexed by itemId, while detailTable is indexed by itemId minus
     * 1.
     */
    public void drawItemDetail(int itemId) {
        int i;
        if (viewMode == 0) {
            setPanelColor("g");
            drawTextAligned(screenCanvas, "◆" + getItemName(itemId), 25, 592, 0);
            drawTextAligned(screenCanvas, "賃:" + parseCell(itemId, 29) + "￡", 206, 592, 0);
            drawTextAligned(screenCanvas, "勲:" + achievementDone[itemId], 360, 592, 0);

            setPanelColor("n");
            // Columns are 44 px apart. For example, card 3 puts its label at x 157 and its rank
            // letter at x 177, and a card with no stats shows statusText instead.
            for (i = 0; i < 9; ++i) {
                if (cardStats[i][0] > 0) {
                    drawTextAligned(screenCanvas, animalNames[i], i * 44 + 25, 612, 0);
                    drawTextAligned(screenCanvas, getRankLabel(parseCell(itemId, i + 2)), i * 44 + 45, 612, 0);
                } else {
                    drawTextAligned(screenCanvas, statusText, i * 44 + 25, 612, 0);
                }
            }

            for (i = 0; i < 10; ++i) {
                if (gearLevel[i] > 0) {
                    drawTextAligned(screenCanvas, mountainNames[i], i * 44 + 25, 632, 0);
                    drawTextAligned(screenCanvas, getRankLabel(parseCell(itemId, i + 11)), i * 44 + 45, 632, 0);
                } else {
                    drawTextAligned(screenCanvas, statusText, i * 44 + 25, 632, 0);
                }
            }

            setPanelColor("g");
            drawTextAligned(screenCanvas, "魅力", 25, 652, 0);
            // Each skill value from columns 21 to 28 is drawn by refreshSlots at a fixed offset
            // beside its label. The eight skills form two rows of four, at y 640 and y 660.
            refreshSlots(parseCell(itemId, 21), 62, 640);
            drawTextAligned(screenCanvas, "礼法", 125, 652, 0);
            refreshSlots(parseCell(itemId, 22), 162, 640);
            drawTextAligned(screenCanvas, "料理", 225, 652, 0);
            refreshSlots(parseCell(itemId, 23), 262, 640);
            drawTextAligned(screenCanvas, "弁舌", 325, 652, 0);
            refreshSlots(parseCell(itemId, 24), 362, 640);
            drawTextAligned(screenCanvas, "戦術", 25, 672, 0);
            refreshSlots(parseCell(itemId, 25), 62, 660);
            drawTextAligned(screenCanvas, "算術", 125, 672, 0);
            refreshSlots(parseCell(itemId, 26), 162, 660);
            drawTextAligned(screenCanvas, "発想", 225, 672, 0);
            refreshSlots(parseCell(itemId, 27), 262, 660);
            drawTextAligned(screenCanvas, "幸運", 325, 672, 0);
            refreshSlots(parseCell(itemId, 28), 362, 660);
        } else if (viewMode == 1) {
            setPanelColor("g");
            drawTextAligned(screenCanvas, "◆" + getItemName(itemId), 25, 592, 0);
            setPaintColor(textPaint, 255, 255, 255);
            drawTextAligned(screenCanvas, detailTable[itemId - 1][0], 25, 612, 0);
            drawTextAligned(screenCanvas, detailTable[itemId - 1][1], 25, 632, 0);
            drawTextAligned(screenCanvas, detailTable[itemId - 1][2], 25, 652, 0);
        }

    }

    /**
     * The name comes from column 1 of the item's row. An id outside labelTable throws.
     */
    public String getItemName(int itemId) {
        return labelTable[itemId][1];
    }

    /**
     * Offers linking when notifyEnabled is false. Once linked, it offers five option toggles on
     * rows 0 to 4 and unlinking on row 9.
     */
    public void runTwitterMenu() {
        selectedIndex = 0;

        while (running) {
            System.out.println("OTSOFT");
            if ((pendingAction == 5 && getShortcutTouched() == 5) || pendingAction == 1) {
                selectedIndex = 5;
                drawFrame(screenCanvas);
                drawScene(screenCanvas);
                pendingAction = -1;
                return;
            }

            if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
                selectedRow = -1;
                subIndex = 0;
                screenMode = 2;
                lastShortcut = getShortcutTouched();
                pendingAction = -1;
                drawScene(screenCanvas);
                break;
            }

            if (pendingAction == 5 && getTouchedRow(0, 10) >= 0) {
                if (selectedIndex == getTouchedRow(0, 10)) {
                    pendingAction = 10;
                } else {
                    selectedIndex = getTouchedRow(0, 10);
                    pendingAction = -1;
                    if (autoAdvance == 1) {
                        pendingAction = 10;
                    }
                }
            } else if (pendingAction == 5 && getMenuTouched() >= 0) {
                screenMode = screenMode / 10;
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
                drawScene(screenCanvas);
                pendingAction = -1;
                return;
            }

            if (swipeDelta <= -20) {
                --selectedIndex;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }

                swipeDelta = 0;
                swipeAccum = 0;
            } else if (swipeDelta >= 20) {
                ++selectedIndex;
                if (selectedIndex > 9) {
                    selectedIndex = 9;
                }

                swipeDelta = 0;
                swipeAccum = 0;
            } else if (pendingAction == 6 || pendingAction == 10) {
                pendingAction = -1;
                // While not linked, only row 0 responds, and after a yes it starts authorization
                // through game. askYesNo draws and posts its own buttons, so no postFrame is
                // needed before calling it.
                if (!notifyEnabled) {
                    if (selectedIndex == 0) {
                        drawBottomBar(screenCanvas);
                        drawMessageLines("nTwitterと連携しますか？", 0);
                        if (askYesNo(2, true)) {
                            drawBottomBar(screenCanvas);
                            drawMessageLines("n……通信しています……", 0);
                            postFrame(mainCanvas);
                            game.startAuthorization();
                            pendingAction = -1;
                        }
                    }
                } else if (selectedIndex >= 0 && selectedIndex <= 4) {
                    // Rows 0 to 4 cycle through their values. Row 3 cycles ON, OFF, HOLD and also
                    // sets bonusLevel2 to 1, while the others cycle between ON and OFF.
                    achievementSeen[selectedIndex]++;
                    if (selectedIndex == 3) {
                        bonusLevel2 = 1;
                        achievementSeen[selectedIndex] %= 3;
                    } else {
                        achievementSeen[selectedIndex] %= 2;
                    }
                } else if (selectedIndex == 9) {
                    drawBottomBar(screenCanvas);
                    drawMessageLines("nTwitter連携を解除しますか？", 0);
                    if (askYesNo(2, true)) {
                        try {
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(game);
                            prefs.edit().putString("ERToken", "").commit();
                            prefs.edit().putString("ERTokenSecret", "").commit();
                        } catch (Exception ignored) {
                        }

                        notifyEnabled = false;
                        pendingAction = -1;
                    }
                }
            }

            pendingAction = -1;
            drawBox(screenCanvas, 0, 10, autoAdvance);
            setPaintColor(textPaint, 255, 255, 255);
            // The option list and the unlink row are drawn only while linked. The unlink row sits
            // at y 425, which is 9 × 40 + 65, matching row index 9.
            if (notifyEnabled) {
                drawTextAligned(screenCanvas, "イベント関係", 15, 65, 0);
                drawTextAligned(screenCanvas, "最高ランキング更新", 15, 105, 0);
                drawTextAligned(screenCanvas, "友達を仲間にした", 15, 145, 0);
                drawTextAligned(screenCanvas, "商品の殿堂入り", 15, 185, 0);
                drawTextAligned(screenCanvas, "レアアイテム取得", 15, 225, 0);

                for (int i = 0; i < 5; ++i) {
                    if (achievementSeen[i] == 0) {
                        drawTextAligned(screenCanvas, "【O N】", 460, i * 40 + 65, 1);
                    } else if (achievementSeen[i] == 1) {
                        drawTextAligned(screenCanvas, "【OFF】", 460, i * 40 + 65, 1);
                    } else if (achievementSeen[i] == 2) {
                        drawTextAligned(screenCanvas, "【HOLD】", 460, i * 40 + 65, 1);
                    }
                }

                drawTextAligned(screenCanvas, "連携を解除する", 15, 425, 0);
            } else {
                drawTextAligned(screenCanvas, "Twitterと連携する", 15, 65, 0);
            }

            drawBottomBar(screenCanvas);
            if (notifyEnabled) {
                drawMessageLines("n※殿堂入りは売上達成イベントをスキップした場合", 0);
                drawMessageLines("n　表示されません。HOLDではツイートする/しないを", 1);
                drawMessageLines("n　その都度確認できます。", 2);
            }

            drawShortcuts(screenCanvas);
            postFrame(mainCanvas);

            try {
                Thread.sleep(30L);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Maps 5 to S, 4 to A, 3 to B, 2 to C and 1 to D. Any other value, such as 0 or 6, gives X.
     */
    public String getRankLabel(int rank) {
        return rank == 5 ? "S" : (rank == 4 ? "A" : (rank == 3 ? "B" : (rank == 2 ? "C" : (rank == 1 ? "D" : "X"))));
    }
}
