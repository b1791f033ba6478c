/*
 * Runs a shop game's item screens on a SurfaceView: loops that move stock between a sales shelf
 * and storage boxes, a card-list menu step, and a purchase screen that takes stock from a
 * production grid into the shop. It also holds slot searches, a shelf sort, price lookup, scripted
 * scenes and small drawing helpers. Touch and gesture handlers elsewhere set pendingAction,
 * swipeDelta and swipeAccum. The loops read those values, act on them, reset them to -1 or 0, then
 * redraw screenCanvas and post it with postFrame. Shelf and box data live in paired int arrays:
 * indexes 0–11 hold item ids and 12–23 hold the matching counts.
 */
package apps.otsoft.everestdemo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.lang.reflect.Array;
import java.util.Random;

public class GameView extends SurfaceView implements MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable {
    /**
     * Display names indexed by category; each entry is a fixed string read by other code.
     */
    public static final String[] categoryNames2 = {"アイト", "フィル", "シオ", "ソフィア", "クリック", "ルヴェル"};
    /**
     * Labels for the four storage groups, indexed by sourceSlot / 12 in the move loop's message.
     */
    static final String[] storageNames = {"売棚", "倉庫", "保存箱", "神棚"};
    Canvas mainCanvas;
    /**
     * Swipe totals that the gesture code fills; the loops act once swipeDelta reaches ±20 and then
     * clear both back to 0.
     */
    private int swipeAccum = 0;
    private int swipeDelta = 0;
    /**
     * Last input event waiting to be handled, or -1 when none. Tap is 5, confirm is 6 or 10, and 1
     * and 2 are step actions. Each loop clears it after reading.
     */
    private int pendingAction = -1;
    Bitmap[] bitmaps = new Bitmap[52];
    public int screenMode = 0;
    String[][] nameTable;
    int selectedRow;
    int subIndex;
    int listIndex;
    int selectedIndex;
    String[] shopMessageIds;
    int bonusPoints;
    int playerLevel;
    int visitCount;
    int countA;
    int coinCount;
    int rank;
    int clockMinutes;
    int dayCount;
    /**
     * Shelf layout: entries 0–11 are item ids (0 means empty) and entries 12–23 are the counts for
     * those ids.
     */
    int[] shelfItems;
    /**
     * Box layout, the same as shelfItems: ids in 0–11 and counts in 12–23.
     */
    int[] inventoryB;
    int[] armorIds;
    /**
     * Number of shelf slots that are open; shelf loops and searches only look at indexes below it.
     */
    int activeCount;
    int alternateShelfLimit;
    int lastShortcut;
    int[] animationTable;
    int filledSlots;
    int[] currentDraws;
    int slotCount;
    int[][] slotTable;
    int[] bagCount;
    int[][] equipSlots;
    int[] achievementDone;
    String[][] itemText;
    int[] bonusValues;
    /**
     * Production grid indexed [row][column]: cellCounts holds the item id, cellAmounts the stock
     * on hand, and cellLimits the amount to buy when production runs.
     */
    int[][] cellCounts;
    int[][] cellAmounts;
    int[][] cellLimits;
    int currentTrack;
    int cursorX;
    int viewMode;
    int autoAdvance;
    boolean running;
    public EveRestADemo game;
    Bitmap background;
    Canvas screenCanvas;
    Canvas overlayCanvas;
    Random random;
    Paint fillPaint;
    Paint textPaint;
    Paint linePaint;
    Paint contentPaint;
    Bitmap background3;
    GestureDetector gestureDetector;
    SurfaceHolder surfaceHolder;

    /**
     * Blocking loop that moves an item from one slot to another in two picks. The first confirmed
     * slot becomes the source and the second becomes the target. It polls pendingAction and
     * swipeDelta every 30 ms until running turns false or the user backs out.
     */
    public void runMainLoop() {
        // Slot picked as the source of a move; -1 while none is picked
        int sourceSlot = -1;

        while (this.running) {
            System.out.println("EXAMPLE");
            // Shortcut 5 works as back. With no source picked it clears the input and leaves the
            // loop. With a source picked it only drops that pick.
            if (this.pendingAction == 5 && this.getShortcutTouched() == 5) {
                if (sourceSlot == -1) {
                    this.pendingAction = -1;
                    return;
                }

                if (sourceSlot >= 0) {
                    sourceSlot = -1;
                }
            }

            // Tapping the slot that is already selected confirms it (10). Tapping another slot
            // only selects it, unless autoAdvance is 1, which confirms at once. Tapped indexes
            // past the open shelf (activeCount) or past alternateShelfLimit are ignored.
            if (this.pendingAction == 5 && this.getShelfTouched() >= 0) {
                if (this.lastShortcut == 0 && this.getShelfTouched() < this.activeCount) {
                    if (this.subIndex == this.getShelfTouched()) {
                        this.pendingAction = 10;
                    } else {
                        this.subIndex = this.getShelfTouched();
                        this.pendingAction = -1;
                        if (this.autoAdvance == 1) {
                            this.pendingAction = 10;
                        }
                    }
                } else if (this.lastShortcut == 3 && this.getShelfTouched() < this.alternateShelfLimit) {
                    if (this.subIndex == this.getShelfTouched()) {
                        this.pendingAction = 10;
                    } else {
                        this.subIndex = this.getShelfTouched();
                        this.pendingAction = -1;
                        if (this.autoAdvance == 1) {
                            this.pendingAction = 10;
                        }
                    }
                } else if (this.lastShortcut == 1 || this.lastShortcut == 2) {
                    if (this.subIndex == this.getShelfTouched()) {
                        this.pendingAction = 10;
                    } else {
                        this.subIndex = this.getShelfTouched();
                        this.pendingAction = -1;
                        if (this.autoAdvance == 1) {
                            this.pendingAction = 10;
                        }
                    }
                }
            }

            // Swipes move the cursor one slot and clamp it. The upper limit is activeCount - 1 on
            // group 0, alternateShelfLimit - 1 on group 3, and 11 on every other group.
            if (this.swipeDelta <= -20) {
                --this.subIndex;
                if (this.subIndex < 0) {
                    this.subIndex = 0;
                }

                this.swipeDelta = 0;
                this.swipeAccum = 0;
            } else if (this.swipeDelta >= 20) {
                ++this.subIndex;
                if (this.lastShortcut == 0) {
                    if (this.subIndex >= this.activeCount) {
                        this.subIndex = this.activeCount - 1;
                    }
                } else if (this.lastShortcut == 3) {
                    if (this.subIndex >= this.alternateShelfLimit) {
                        this.subIndex = this.alternateShelfLimit - 1;
                    }
                } else if (this.subIndex >= 12) {
                    this.subIndex = 11;
                }

                this.swipeDelta = 0;
                this.swipeAccum = 0;
            } else if (this.pendingAction == 2 && this.lastShortcut <= 1) {
                ++this.lastShortcut;
                this.subIndex = 0;
                if (this.lastShortcut > 1) {
                    this.lastShortcut = 0;
                }

                this.finishGame();
            } else if (this.pendingAction == 1 && this.lastShortcut <= 1) {
                --this.lastShortcut;
                this.subIndex = 0;
                if (this.lastShortcut < 0) {
                    this.lastShortcut = 1;
                }

                this.finishGame();
            } else if (this.pendingAction == 6 || this.pendingAction == 10) {
                if (sourceSlot == -1) {
                    sourceSlot = this.subIndex + this.lastShortcut * 12;
                } else if (sourceSlot >= 0) {
                    int targetSlot = this.subIndex + this.lastShortcut * 12;
                    this.setBounds(sourceSlot / 12, sourceSlot % 12, targetSlot / 12, targetSlot % 12);
                    sourceSlot = -1;
                }

                this.finishGame();
            }

            // Clears any input not handled above so a stale tap can't fire on the next frame.
            this.pendingAction = -1;
            this.drawItemList(this.screenCanvas, this.lastShortcut);
            this.drawBottomBar(this.screenCanvas);
            if (sourceSlot == -1) {
                this.drawMessageLines("n移動させたい枠を選んでね。", 0);
            } else {
                // Shows the source as a storage name plus a 1-based slot number, so 16 shows
                // storageNames[1] and 5.
                this.drawMessageLines("n選択された枠:#g" + storageNames[sourceSlot / 12] + (sourceSlot % 12 + 1) + "枠目", 0);
                this.drawMessageLines("n移動先の枠を選んでね。", 1);
            }

            this.postFrame(this.mainCanvas);

            try {
                Thread.sleep(30L);
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Handles one input step of the card list and then draws it. It has no loop, so the caller
     * must call it once per frame. Unlike the move loop, a swipe of +20 steps listIndex back and
     * -20 steps it forward, kept within 0 and filledSlots - 1.
     */
    public void runMenuLoop2() {
        // A tap on a filled card selects it. A shelf tap instead leaves for screen mode 2 with the
        // selection cleared, so the list isn't drawn that frame.
        if (this.pendingAction == 5 && this.getCListTouched() >= 0 && this.getCListTouched() < this.filledSlots) {
            this.listIndex = this.getCListTouched();
        } else if (this.pendingAction == 5 && this.getShelfTouched() >= 0) {
            this.listIndex = -1;
            this.subIndex = 0;
            this.screenMode = 2;
            this.drawScene(this.screenCanvas);
            this.pendingAction = -1;
            return;
        }

        // The menu goes to screen mode 1 with the tapped row, and cancel goes to screen mode 10.
        // Each redraws the scene and skips the list drawing below.
        if (this.pendingAction == 5 && this.getMenuTouched() >= 0) {
            this.subIndex = -1;
            this.selectedRow = this.getMenuTouched();
            this.screenMode = 1;
            this.drawScene(this.screenCanvas);
            this.pendingAction = -1;
        } else if (this.pendingAction == 5 && this.isCancelTouched()) {
            this.subIndex = -1;
            this.selectedRow = 0;
            this.screenMode = 10;
            this.drawScene(this.screenCanvas);
            this.pendingAction = -1;
        } else {
            if (this.swipeDelta >= 20) {
                --this.listIndex;
                if (this.listIndex < 0) {
                    this.listIndex = 0;
                }

                this.swipeDelta = 0;
                this.swipeAccum = 0;
            } else if (this.swipeDelta <= -20) {
                ++this.listIndex;
                if (this.listIndex >= this.filledSlots) {
                    this.listIndex = this.filledSlots - 1;
                }

                this.swipeDelta = 0;
                this.swipeAccum = 0;
            } else {
                // Back via shortcut 5 resets the group, cursor, list index and view mode before
                // going to screen mode 1.
                if (this.pendingAction == 5 && this.getShortcutTouched() == 5) {
                    this.lastShortcut = 0;
                    this.subIndex = -1;
                    this.listIndex = -1;
                    this.viewMode = 0;
                    this.screenMode = 1;
                    this.drawScene(this.screenCanvas);
                    this.pendingAction = -1;
                    return;
                }

                // OK switches viewMode between 0 and 1.
                if (this.pendingAction == 5 && this.isOkTouched()) {
                    this.pendingAction = -1;
                    ++this.viewMode;
                    this.viewMode %= 2;
                }
            }

            this.pendingAction = -1;
            this.drawCardList(this.screenCanvas);
            this.drawBottomBar(this.screenCanvas);
            // The detail panel is drawn only when the selected card's animationTable entry is 0 or
            // more.
            if (this.animationTable[this.listIndex] >= 0) {
                this.drawItemDetail3(this.listIndex);
            }

            this.drawShortcuts(this.screenCanvas);
        }
    }

    // Returns a free shelf slot, a free box slot plus 12, or -1
    public int findFreeShelfSlot() {
        // Checks open shelf slots first, then all 12 box slots. Callers tell the two apart by
        // range: 0–11 is a shelf and 12–23 is a box slot plus 12.
        int slot = 0;
        for (int shelf = 0; shelf < this.activeCount; ++shelf) {
            if (this.shelfItems[shelf] == 0) {
                return shelf;
            }
        }

        for (; slot < 12; ++slot) {
            if (this.inventoryB[slot] == 0) {
                return slot + 12;
            }
        }

        return -1;
    }

    /**
     * Subtracts every shelf count and box count from countA. For example, countA 500 with counts
     * adding up to 430 gives 70. The result is not clamped, so callers test it with <= 0.
     */
    public int getRemainingCapacity() {
        int remaining = this.countA;

        for (int slot = 0; slot < 12; ++slot) {
            remaining = remaining - this.shelfItems[slot + 12] - this.inventoryB[slot + 12];
        }

        return remaining;
    }

    /**
     * Returns the first box index whose id is 0, or -1 when all 12 are taken.
     */
    public int findFreeBoxSlot() {
        int slot;
        for (slot = 0; slot < 12; ++slot) {
            if (this.inventoryB[slot] == 0) {
                return slot;
            }
        }

        slot = -1;
        return slot;
    }

    /**
     * Copies open shelf slots and all box slots into one 24-entry list, sorts it with a fixed
     * 24-pass bubble sort, then writes it back. Shelf slots from activeCount to 11 are left as
     * zero in the list.
     */
    public void sortShelves() {
        int index = 0;
        int[] items = new int[24];
        int[] counts = new int[24];

        for (int slot = 0; slot < 24; ++slot) {
            if (slot < this.activeCount) {
                items[slot] = this.shelfItems[slot];
                counts[slot] = this.shelfItems[slot + 12];
            } else if (slot >= 12 && slot < 24) {
                items[slot] = this.inventoryB[slot - 12];
                counts[slot] = this.inventoryB[slot];
            }
        }

        // A non-empty entry moves up past an empty entry, or past an item that fails
        // hasRequiredStats. It also moves up past an item with a smaller count when it passes
        // hasRequiredStats itself. Empty slots therefore end last, and items that pass come first
        // with the largest counts first.
        for (int pass = 0; pass < 24; ++pass) {
            for (int pos = 23; pos > pass; --pos) {
                if (items[pos] > 0) {
                    if (items[pos - 1] == 0) {
                        int item = items[pos - 1];
                        items[pos - 1] = items[pos];
                        items[pos] = item;
                        int count = counts[pos - 1];
                        counts[pos - 1] = counts[pos];
                        counts[pos] = count;
                    } else if (!this.hasRequiredStats(items[pos - 1])) {
                        int item = items[pos - 1];
                        items[pos - 1] = items[pos];
                        items[pos] = item;
                        int count = counts[pos - 1];
                        counts[pos - 1] = counts[pos];
                        counts[pos] = count;
                    } else if (counts[pos - 1] < counts[pos] && this.hasRequiredStats(items[pos])) {
                        int item = items[pos - 1];
                        items[pos - 1] = items[pos];
                        items[pos] = item;
                        int count = counts[pos - 1];
                        counts[pos - 1] = counts[pos];
                        counts[pos] = count;
                    }
                }
            }
        }

        // The write-back packs the sorted list across the slots. The first activeCount entries
        // fill the shelf and the rest fill the box from index 0. For example, with activeCount 8,
        // list entry 10 goes to box slot 2 and its count to inventoryB[14].
        for (; index < 24; ++index) {
            if (index < this.activeCount) {
                this.shelfItems[index] = items[index];
                this.shelfItems[index + 12] = counts[index];
            } else if (index - this.activeCount < 12) {
                this.inventoryB[index - this.activeCount] = items[index];
                this.inventoryB[index + 12 - this.activeCount] = counts[index];
            }
        }

    }

    /**
     * Returns the first armorIds index from 0 to 11 that is 0, or -1 when none is.
     */
    public int findFreeStorageSlot() {
        int slot;
        for (slot = 0; slot < 12; ++slot) {
            if (this.armorIds[slot] == 0) {
                return slot;
            }
        }

        slot = -1;
        return slot;
    }

    /**
     * Returns 0 for item indexes outside 0–59. Otherwise the price is the number in
     * itemText[itemIndex][column], and Integer.parseInt throws if that text isn't numeric.
     */
    public int getPrice(int itemIndex, int column, int row) {
        if (itemIndex >= 0 && itemIndex < 60) {
            // For item 33 in column 4 only, the price comes from parseCell(row, 22) in steps: 1
            // gives 100, 2 gives 500, 3 gives 1000, 4 gives 2000, and 5 or more gives 4000. A
            // value of 0 or less falls through to 0.
            if (column == 4 && itemIndex == 33) {
                // This item's price depends on a level value
                if (this.parseCell(row, 22) == 1) {
                    return 100;
                }

                if (this.parseCell(row, 22) == 2) {
                    return 500;
                }

                if (this.parseCell(row, 22) == 3) {
                    return 1000;
                }

                if (this.parseCell(row, 22) == 4) {
                    return 2000;
                }

                if (this.parseCell(row, 22) >= 5) {
                    return 4000;
                }
            } else {
                return Integer.parseInt(this.itemText[itemIndex][column]);
            }
        }

        return 0;
    }

    /**
     * Plays a scripted scene by drawing fixed row ranges of a 154×6 text table between drawPrice
     * and drawBalance calls, while track 9 plays. Scene 0 uses rows 0–11, scene 1 uses 12–35,
     * scene 2 uses 36–78 and scene 3 uses 79–153. Any other value only redraws and restores the
     * music.
     */
    public void playScene2(int scene) {
        // Preset so the method still has a 154×6 array if loading throws. Its entries are null in
        // that case, and that is what drawTextData then gets.
        String[][] lines = (String[][]) Array.newInstance(String.class, new int[]{154, 6});

        try {
            lines = this.parseCsvTable(this.formatLine("dat/ev_m.dat", 13000), 154, 6);
        } catch (Exception ignored) {
        }

        int line;
        if (scene == 0) {
            ++this.cursorX;
            this.drawPrice(this.screenCanvas, 2, 0);
            this.postFrame(this.mainCanvas);
            this.playBgm(9);

            for (line = 0; line <= 11; ++line) {
                this.drawTextData(this.screenCanvas, lines[line]);
            }
        } else if (scene == 1) {
            ++this.cursorX;
            this.drawPrice(this.screenCanvas, 2, 0);
            this.drawPrice(this.screenCanvas, 0, 2);
            this.playBgm(9);

            for (line = 12; line <= 35; ++line) {
                this.drawTextData(this.screenCanvas, lines[line]);
            }
        } else if (scene == 2) {
            ++this.cursorX;
            this.drawPrice(this.screenCanvas, 2, 0);
            this.playBgm(9);

            for (line = 36; line <= 43; ++line) {
                this.drawTextData(this.screenCanvas, lines[line]);
            }

            this.drawPrice(this.screenCanvas, 5, 2);
            this.drawPrice(this.screenCanvas, 4, 4);

            for (line = 44; line <= 67; ++line) {
                this.drawTextData(this.screenCanvas, lines[line]);
            }

            this.drawBalance(this.screenCanvas);
            this.drawPrice(this.screenCanvas, 2, 0);

            for (line = 68; line <= 78; ++line) {
                this.drawTextData(this.screenCanvas, lines[line]);
            }
        } else if (scene == 3) {
            ++this.cursorX;
            this.playBgm(9);

            for (line = 79; line <= 80; ++line) {
                this.drawTextData(this.screenCanvas, lines[line]);
            }

            this.drawPrice(this.screenCanvas, 2, 0);

            for (line = 81; line <= 93; ++line) {
                this.drawTextData(this.screenCanvas, lines[line]);
            }

            this.drawPrice(this.screenCanvas, 3, 2);

            for (line = 94; line <= 137; ++line) {
                this.drawTextData(this.screenCanvas, lines[line]);
            }

            this.drawBalance(this.screenCanvas);
            this.drawPrice(this.screenCanvas, 2, 0);

            for (line = 138; line <= 151; ++line) {
                this.drawTextData(this.screenCanvas, lines[line]);
            }

            this.drawBalance(this.screenCanvas);

            for (line = 152; line <= 153; ++line) {
                this.drawTextData(this.screenCanvas, lines[line]);
            }
        }

        this.drawScene(this.screenCanvas);
        this.postFrame(this.mainCanvas);
        // Goes back to the track that was playing before the scene switched to track 9.
        this.playBgm(this.currentTrack);
    }

    /**
     * Purchase screen for one production cell. Option 0 moves stock from cellAmounts into the shop
     * now. Option 1 sets cellLimits, the amount bought when production runs. The loop returns on
     * back or menu, and breaks on shortcut, cancel or a screen-mode change.
     */
    public void runPurchaseMenu(int row, int column) {
        this.selectedIndex = 0;

        while (this.running) {
            System.out.println("EXAMPLE");
            if (this.pendingAction == 5 && this.isOkTouched()) {
                this.pendingAction = -1;
                ++this.viewMode;
                this.viewMode %= 2;
            } else if (this.pendingAction == 5 && this.getShortcutTouched() == 5 || this.pendingAction == 1) {
                this.selectedIndex = column;
                this.drawFrame(this.screenCanvas);
                this.postFrame(this.mainCanvas);
                this.pendingAction = -1;
                return;
            }

            // Shortcuts 0–3 open the move screen (mode 2) with that shortcut as the group.
            if (this.pendingAction == 5 && this.getShortcutTouched() >= 0 && this.getShortcutTouched() <= 3) {
                this.selectedRow = -1;
                this.subIndex = 0;
                this.screenMode = 2;
                this.lastShortcut = this.getShortcutTouched();
                this.pendingAction = -1;
                this.drawScene(this.screenCanvas);
                break;
            }

            // Row picks use the same rule as the move loop: a second tap on the same row confirms,
            // and autoAdvance 1 confirms on the first tap.
            if (this.pendingAction == 5 && this.getTouchedRow(0, 2) >= 0) {
                if (this.selectedIndex == this.getTouchedRow(0, 2)) {
                    this.pendingAction = 10;
                } else {
                    this.selectedIndex = this.getTouchedRow(0, 2);
                    this.pendingAction = -1;
                    if (this.autoAdvance == 1) {
                        this.pendingAction = 10;
                    }
                }
            } else if (this.pendingAction == 5 && this.getMenuTouched() >= 0) {
                this.screenMode = 1;
                this.drawFrame(this.screenCanvas);
                this.drawScene(this.screenCanvas);
                this.postFrame(this.mainCanvas);
                this.finishGame();
                return;
            }

            if (this.pendingAction == 5 && this.isCancelTouched()) {
                this.subIndex = -1;
                this.lastShortcut = 0;
                this.selectedRow = 0;
                this.screenMode = 10;
                this.drawScene(this.screenCanvas);
                this.pendingAction = -1;
                break;
            }

            // Only two options exist, so swipes clamp selectedIndex to 0 or 1.
            if (this.swipeDelta <= -20) {
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }

                this.swipeDelta = 0;
                this.swipeAccum = 0;
            } else if (this.swipeDelta >= 20) {
                ++this.selectedIndex;
                if (this.selectedIndex > 1) {
                    this.selectedIndex = 1;
                }

                this.swipeDelta = 0;
                this.swipeAccum = 0;
            } else if (this.pendingAction == 6 || this.pendingAction == 10) {
                this.pendingAction = -1;
                // The cell's value is used as the item id to find an existing shelf or box slot,
                // so the same item stacks on its existing slot.
                int itemId = this.cellCounts[row][column];
                int amount;
                if (this.selectedIndex == 0) {
                    // With no room left in the shop the message is shown and continue restarts the
                    // loop. That skips this frame's redraw and sleep, and pendingAction is already
                    // -1.
                    if (this.getRemainingCapacity() <= 0) {
                        this.drawBottomBar(this.screenCanvas);
                        this.drawMessageLines("nこれ以上店に入らないわよ。", 0);
                        this.postFrame(this.mainCanvas);
                        this.waitForKey();
                        continue;
                    }

                    if (this.findPartSlot(itemId) >= 0) {
                        if (this.shelfItems[this.findPartSlot(itemId) + 12] >= 999) {
                            this.drawBottomBar(this.screenCanvas);
                            this.drawMessageLines("nその商品はもう置けないわ。", 0);
                            this.postFrame(this.mainCanvas);
                            this.waitForKey();
                            continue;
                        }

                        // The amount is capped by shop room, the 999 stack limit and the stock on
                        // hand. For example, room 50, existing count 980 and stock 30 give min(50,
                        // 19, 30) = 19. Stock and the shelf change only after askYesNo confirms.
                        amount = this.addRecord(0, Math.min(Math.min(this.getRemainingCapacity(), 999 - this.shelfItems[this.findPartSlot(itemId) + 12]), this.cellAmounts[row][column]), "いくつお店に持っていこうかな？", "個", 1);
                        if (amount > 0) {
                            this.drawBottomBar(this.screenCanvas);
                            this.drawMessageLines("n入荷数　　:" + amount + "個", 0);
                            this.drawMessageLines("n入荷後の数:" + (this.cellAmounts[row][column] - amount) + "個", 1);
                            this.drawMessageLines("n入荷しようかしら？", 2);
                            this.postFrame(this.mainCanvas);
                            if (this.askYesNo(3, true)) {
                                this.shelfItems[this.findPartSlot(itemId) + 12] += amount;
                                this.cellAmounts[row][column] -= amount;
                                this.playSound(1);
                            }
                        }
                    } else if (this.findWeaponSlot(itemId) >= 0) {
                        if (this.inventoryB[this.findWeaponSlot(itemId) + 12] >= 999) {
                            this.drawBottomBar(this.screenCanvas);
                            this.drawMessageLines("nその商品はもう置けないわ。", 0);
                            this.postFrame(this.mainCanvas);
                            this.waitForKey();
                            continue;
                        }

                        amount = this.addRecord(0, Math.min(Math.min(this.getRemainingCapacity(), 999 - this.inventoryB[this.findWeaponSlot(itemId) + 12]), this.cellAmounts[row][column]), "いくつお店に持っていこうかな？", "個", 1);
                        if (amount > 0) {
                            this.drawBottomBar(this.screenCanvas);
                            this.drawMessageLines("n入荷数　　:" + amount + "個", 0);
                            this.drawMessageLines("n入荷後の数:" + (this.cellAmounts[row][column] - amount) + "個", 1);
                            this.drawMessageLines("n入荷しようかしら？", 2);
                            this.postFrame(this.mainCanvas);
                            if (this.askYesNo(3, true)) {
                                this.inventoryB[this.findWeaponSlot(itemId) + 12] += amount;
                                this.cellAmounts[row][column] -= amount;
                                this.playSound(1);
                            }
                        }
                    } else if (this.findFreeShelfSlot() >= 0 && this.findFreeShelfSlot() <= 11) {
                        amount = this.addRecord(0, Math.min(Math.min(this.getRemainingCapacity(), 999), this.cellAmounts[row][column]), "いくつお店に持っていこうかな？", "個", 1);
                        if (amount > 0) {
                            this.drawBottomBar(this.screenCanvas);
                            this.drawMessageLines("n入荷数　　:" + amount + "個", 0);
                            this.drawMessageLines("n入荷後の数:" + (this.cellAmounts[row][column] - amount) + "個", 1);
                            this.drawMessageLines("n入荷しようかしら？", 2);
                            this.postFrame(this.mainCanvas);
                            if (this.askYesNo(3, true)) {
                                this.fillRect(this.findFreeShelfSlot(), itemId, amount);
                                this.cellAmounts[row][column] -= amount;
                                this.playSound(1);
                            }
                        }
                    } else if (this.findFreeShelfSlot() >= 12 && this.findFreeShelfSlot() <= 23) {
                        amount = this.addRecord(0, Math.min(Math.min(this.getRemainingCapacity(), 999), this.cellAmounts[row][column]), "いくつお店に持っていこうかな？", "個", 1);
                        if (amount > 0) {
                            this.drawBottomBar(this.screenCanvas);
                            this.drawMessageLines("n入荷数　　:" + amount + "個", 0);
                            this.drawMessageLines("n入荷後の数:" + (this.cellAmounts[row][column] - amount) + "個", 1);
                            this.drawMessageLines("n入荷しようかしら？", 2);
                            this.postFrame(this.mainCanvas);
                            if (this.askYesNo(3, true)) {
                                this.drawText(this.findFreeShelfSlot() - 12, itemId, amount);
                                this.cellAmounts[row][column] -= amount;
                                this.playSound(1);
                            }
                        }
                    } else {
                        this.drawBottomBar(this.screenCanvas);
                        this.drawMessageLines("nこれ以上店に入らないわよ。", 0);
                        this.postFrame(this.mainCanvas);
                        this.waitForKey();
                        continue;
                    }
                } else if (this.selectedIndex == 1) {
                    // Option 1 stores the entered amount (0–999) right away, with no confirmation
                    // step.
                    amount = this.addRecord(0, 999, "仕入れ個数はいくつにしようかしら？", "個", 0);
                    this.cellLimits[row][column] = amount;
                }
            }

            // Leaves the loop after a branch above has switched screens, so this screen isn't
            // redrawn over the new one.
            if (this.screenMode == 10 || this.screenMode == 2 || this.screenMode == 1) {
                break;
            }

            this.pendingAction = -1;
            this.drawBox(this.screenCanvas, 0, 10, this.autoAdvance);
            this.setPaintColor(this.textPaint, 255, 255, 255);
            this.drawTextAligned(this.screenCanvas, "今いくつか仕入れる", 15, 65, 0);
            this.drawTextAligned(this.screenCanvas, "現在" + this.padWithSpaces(3, this.cellAmounts[row][column]) + "個", 465, 65, 1);
            this.drawTextAligned(this.screenCanvas, "生産時に仕入れる数を設定", 15, 105, 0);
            this.drawTextAligned(this.screenCanvas, "仕入" + this.padWithSpaces(3, this.cellLimits[row][column]) + "個", 465, 105, 1);
            this.drawBottomBar(this.screenCanvas);
            this.drawItemDetail2(this.cellCounts[row][column]);
            this.drawShortcuts(this.screenCanvas);
            this.postFrame(this.mainCanvas);

            try {
                Thread.sleep(30L);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Draws nothing below rank 10. Otherwise it takes a 60×20 strip from bitmaps[26] at row (rank
     * / 10 - 1) * 20. For example, rank 25 gives source y 20.
     */
    public void drawDayCounter(Canvas canvas) {
        if (this.rank / 10 > 0) {
            this.drawBitmapRegion(canvas, this.bitmaps[26], 132, 451, 0, (this.rank / 10 - 1) * 20, 60, 20);
        }

    }

    /**
     * Keys 1–9 map to a 3×3 grid of 120×80 cells, in the same position in the image and on screen
     * with a (60, 78) offset. For example, key 5 gives column 1, row 1, so source (120, 80) is
     * drawn at (180, 158). Keys 0, -1 and -2 are the bottom-row cells.
     */
    public void drawNumpadKey(Canvas canvas, int key) {
        if (key >= 1 && key <= 9) {
            this.drawBitmapRegion(canvas, this.loadBitmap("img/ui/numpad_p.png"), 60 + (key - 1) % 3 * 120, 78 + (key - 1) / 3 * 80, (key - 1) % 3 * 120, (key - 1) / 3 * 80, 120, 80);
        } else if (key == 0) {
            this.drawBitmapRegion(canvas, this.loadBitmap("img/ui/numpad_p.png"), 180, 318, 120, 240, 120, 80);
        } else if (key == -1) {
            this.drawBitmapRegion(canvas, this.loadBitmap("img/ui/numpad_p.png"), 60, 318, 0, 240, 120, 80);
        } else if (key == -2) {
            this.drawBitmapRegion(this.screenCanvas, this.loadBitmap("img/ui/numpad_p.png"), 300, 318, 240, 240, 120, 80);
        }

    }

    /**
     * Draws the slider image, then a yellow marker at x + 60 + value * 2. For example, value 50
     * puts the line at x + 160, from y + 4 to y + 34.
     */
    public void drawSlider(Canvas canvas, int x, int y, int value) {
        canvas.drawBitmap(this.background3, x, y, null);
        this.setPaintColor(this.textPaint, 255, 255, 0);
        canvas.drawLine(x + 60 + value * 2, y + 4, x + 60 + value * 2, y + 34, this.textPaint);
    }
}
