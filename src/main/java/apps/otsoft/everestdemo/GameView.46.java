/*
 * Runs the game's shop menus and customer simulation on a SurfaceView by polling shared state
 * instead of reacting to events directly. Input handlers store a code in pendingAction and a drag
 * distance in swipeDelta. Each menu method reads them, moves selectedIndex, runs the chosen row
 * and redraws. Drawing goes to screenCanvas and reaches the display only when
 * postFrame(mainCanvas) is called. setAdvToShop and setCustomerOption loop, sleeping 30 ms a pass,
 * until running clears or a navigation input returns; runMainMenu3 does one pass per call.
 * setOrder reads the customer id and the amount in animationFramesA[index][0] and [2], so
 * rollCustomerOrder must fill that slot first.
 */
package apps.otsoft.everestdemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.Random;

public class GameView extends SurfaceView implements MediaPlayer.OnCompletionListener,
        GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener,
        SurfaceHolder.Callback, Runnable {

    /**
     * Reset to 0 together with swipeDelta each time a swipe moves the selection.
     */
    private int swipeAccum = 0;

    // 画面スワイプの有効判定
    private int swipeDelta = 0;

    // 押された，処理すべき内容
    private int pendingAction = -1;

    Bitmap[] bitmaps = new Bitmap[52];
    int[] itemCounts2;
    MediaPlayer bgmPlayer;
    MediaPlayer bgmPlayer2;
    int volume = 100;
    int[] stats;
    int[] slotCounts = new int[8];
    String message = "";
    /**
     * Nested menus are packed as decimal digits. runMainMenu3 restores the selection from the last
     * digit (screenMode % 10) and pops it with /10. The looping menus return when it becomes 1, 2
     * or 10.
     */
    public int screenMode = 0;

    String[][] nameTable;
    String[][] textTable;

    int[] rewardTable;

    int[][] slotTable;
    /**
     * Per-slot row: [0] customer id and [1] rolled value from rollCustomerOrder; [2] an amount
     * that caps and is lowered by each ordered item's cost; [4] and [6] to [9] totals written by
     * setOrder.
     */
    int[][] animationFramesA;
    /**
     * Per-slot order: [0..2] item ids chosen by setOrder, [3..5] their counts.
     */
    int[][] animationFramesB;
    /**
     * Entries 0..11 hold item ids and 12..23 the matching stock counts; setOrder skips an item
     * whose count at i + 12 is 0 or less.
     */
    int[] shelfItems;
    int[] baseValues;
    int[] bonusLevels;
    int selectedRow;
    int subIndex;
    int selectedIndex;
    /**
     * These four are summed into animationFramesA[index][7] at the end of setOrder and then
     * cleared; setOrder itself sets bonusGroup and bonusPenalty.
     */
    int bonusScore;
    int bonusTips;
    int bonusGroup;
    int bonusPenalty;

    int[] bonusCounts;

    int bonusPoints;
    int playerLevel;
    int pageIndex;
    int cash;
    int[] bonusScores;
    int dayIndex;
    /**
     * Minutes since midnight. Every place that adds pendingMinutes clamps the result at 23*60+59,
     * so it never reaches 24*60.
     */
    int clockMinutes;
    int[] bonusCounters;
    int[] collisionD;
    int[][] assignmentTable;
    /**
     * Customer id toggled in setCustomerOption, 0 for none. rollCustomerOrder may pick this
     * customer when dayIndex % 7 is 0.
     */
    int bonusTotal;
    int[] eventFlags2;
    int viewMode;

    int lastShortcut;
    /**
     * Per-customer entry that setCustomerOption flips between 0 and 1; rollCustomerOrder redraws
     * any customer whose entry is 1 or more.
     */
    int[] banCounts;
    int[] collisionB;
    /**
     * Minutes owed to the clock. Each exit from runMainMenu3 that flushes time adds them to
     * clockMinutes and zeroes them.
     */
    int pendingMinutes;
    /**
     * When 1, tapping a new row also runs it (pendingAction 10) instead of only selecting it.
     */
    int autoAdvance;
    int[] bonusValues;

    /**
     * Indexed [shop][slot 0..6]. A slot is drawn and selectable only when its bigCellPrices entry
     * is above 0 and its bigCellQuantities entry is 0 or more. The bigCellPrices value is what
     * getItemName3 and drawItemDetail2 receive.
     */
    int[][] bigCellPrices;
    int[][] bigCellQuantities;
    /**
     * First number of each slot's 仕入 n/m label. The bulk change in setAdvToShop skips entries at
     * -1.
     */
    int[][] cookProgress;
    /**
     * Per shop, the slot index marked with ★, or -1 when the お任せ row is marked.
     */
    int[] cachedChoice;

    Canvas mainCanvas;
    boolean running;
    public EveRestADemo activity;
    Bitmap bufferBitmap;
    Canvas screenCanvas;
    Canvas bufferCanvas;
    Random random;
    Paint textPaint;
    Paint fillPaint;
    Paint framePaint;
    Bitmap frameBitmap;
    Bitmap workBitmap;
    SoundPool soundPool;
    GestureDetector gestureDetector;
    SurfaceHolder surfaceHolder;

    //営業時間（８時～１８時）内だけ開くメニュー
    public void runMainMenu3() {
        // Outside 480..1080 minutes only a notice is shown. After a key press the selection comes
        // back from the last digit of screenMode and that digit is popped; for example, 110 gives
        // selectedIndex 0 and screenMode 11.
        if(clockMinutes < 8 * 60 || clockMinutes > 18 * 60) {
            drawBottomBar(screenCanvas);

            drawMessageLines( "n営業時間は#g８時#nから#g１８時#nみたいね…", 0);
            drawMessageLines( "nまた今度来ましょ。", 1);
            postFrame(mainCanvas);
            waitForKey();
            selectedIndex = screenMode % 10;
            screenMode /= 10;
            return;
        }
        // Back (shortcut 5 or code 1) pops one level like the closed-hours path, but first moves
        // pendingMinutes into the clock.
        if((pendingAction == 5 && getShortcutTouched() == 5 || pendingAction == 1)) {

            selectedIndex = screenMode % 10;

            screenMode /= 10;
            restoreScreen(screenCanvas);
            clockMinutes += pendingMinutes;
            if(clockMinutes >= 24 * 60) {
                clockMinutes = 23*60+59;
            }
            pendingMinutes = 0;
            redrawScreen(screenCanvas);
            postFrame(mainCanvas);
            finishGame();
            return; }
        // Shortcuts 0..3 switch to screenMode 2, and lastShortcut records which one; selectedRow
        // -1 and subIndex 0 set up that screen.
        if(pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
            selectedRow = -1;
            subIndex = 0;
            screenMode = 2;
            clockMinutes += pendingMinutes;
            if(clockMinutes >= 24 * 60) {
                clockMinutes = 23*60+59;
            }
            pendingMinutes = 0;
            lastShortcut = getShortcutTouched();
            pendingAction = -1;
            clearScreen(screenCanvas);
            return; }
        // Tapping the row that is already selected runs it; tapping another row only moves the
        // selection unless autoAdvance is 1.
        if(pendingAction == 5 && getTouchedRow(0, 10) >= 0) {
            if(selectedIndex == getTouchedRow(0, 10)) {
                pendingAction = 10; }
            else {
                selectedIndex = getTouchedRow(0, 10); if(autoAdvance == 1) {
                pendingAction = 10; } } }
        else if(pendingAction == 5 && getMenuTouched() >= 0) {
            // Dividing by 100 pops two menu levels at once, so 110 becomes 1.
            screenMode /= 100;
            clockMinutes += pendingMinutes;
            if(clockMinutes >= 24 * 60) {
                clockMinutes = 23*60+59;
            }
            pendingMinutes = 0;
            restoreScreen(screenCanvas);
            clearScreen(screenCanvas);
            postFrame(mainCanvas);
            finishGame();


            return;
        }
        // Cancel goes to screenMode 10 with lastShortcut 0 and selectedRow 0, after flushing
        // pending time.
        if(pendingAction == 5 && isCancelTouched()) {
            subIndex = -1;
            lastShortcut = 0;
            selectedRow = 0;
            screenMode = 10;
            clockMinutes += pendingMinutes;
            if(clockMinutes >= 24 * 60) {
                clockMinutes = 23*60+59;
            }
            pendingMinutes = 0;
            clearScreen(screenCanvas);
            pendingAction = -1;
        } else {
    //画面上にドラッグしたときの処理
    if(swipeDelta <= -20) { selectedIndex--;
        // The clamps keep the selection within rows 0..9, and clearing swipeDelta means one drag
        // moves only one row.
        if(selectedIndex < 0) selectedIndex = 0;
        swipeAccum = 0;
        swipeDelta = 0;
    }
    else if(swipeDelta >= 20) { selectedIndex++;
        if(selectedIndex >= 10) selectedIndex = 10 - 1;
        swipeAccum = 0;
        swipeDelta = 0;
    }
    else if((pendingAction == 6 || pendingAction == 10)) {
        // finishGame runs before the chosen action. Row 9 acts only under the same condition that
        // draws its label, so when that label is hidden the row does nothing.
        finishGame();
        if(selectedIndex == 0) { runContractMenu(); }
        else if(selectedIndex == 1) { dismissCompanion(false); }
        else if(selectedIndex == 2) { trainWithMana(); }
        else if(selectedIndex == 3) { exchangeComboPoints(); }
        else if(selectedIndex == 4) { buyGamePoints(); }
        else if(selectedIndex == 5) { buyLand(); }
        else if(selectedIndex == 6) { receiveService(); }
        else if(selectedIndex == 7) { contractGoods(); }
        else if(selectedIndex == 8) { runBonusScreen(); }
        else if(selectedIndex == 9 && eventFlags2[35] == 99 && cash >= 1000) { checkEventTrigger(35); }
        //screenMode が 110 のままならメニューを描き直す
        if(screenMode != 110) {
            // A sub-menu that moved screenMode away from 110 ends this pass without a redraw;
            // pending time is flushed first so the clock catches up before leaving.
            clockMinutes += pendingMinutes;
            if(clockMinutes >= 24 * 60) {
                clockMinutes = 23*60+59;
            }
            pendingMinutes = 0;
            return;
        }
    }
    // Redraw path, reached when no branch left the menu; any leftover input is dropped here.
    pendingAction = -1;
    drawBox(screenCanvas, 0, 10, autoAdvance);
    setPaintColor(textPaint, 255, 255, 255);
    //メニューのテキスト
    drawTextAligned(screenCanvas, "仲間を探す", 1 * 15, 25 + 1 * 40, 0);
    drawTextAligned(screenCanvas, "仲間と別れる", 1 * 15, 25 + 2 * 40, 0);
    drawTextAligned(screenCanvas, "マナＢで熟練度を上げる", 1 * 15, 25 + 3 * 40, 0);
    drawTextAligned(screenCanvas, "コンボＰをＧＰと交換", 1 * 15, 25 + 4 * 40, 0);
    drawTextAligned(screenCanvas, "ＧＰを買う", 1 * 15, 25 + 5 * 40, 0);
    drawTextAligned(screenCanvas, "土地を買う", 1 * 15, 25 + 6 * 40, 0);
    drawTextAligned(screenCanvas, "サービスを受ける", 1 * 15, 25 + 7 * 40, 0);
    drawTextAligned(screenCanvas, "商品を契約する", 1 * 15, 25 + 8 * 40, 0);
    drawTextAligned(screenCanvas, "ボーナスを貰う", 1 * 15, 25 + 9 * 40, 0);
    // This label shows only under the same eventFlags2 and cash test that row 9's action checks.
    if(eventFlags2[35] == 99 && cash >= 1000) {
        drawTextAligned(screenCanvas, "サラサを雇う相談をする", 1 * 15, 25 + 10 * 40, 0); }
            drawBottomBar(screenCanvas);
            drawShortcuts(screenCanvas);
        } }

    //来店する客と、その予算などを決める
    public void rollCustomerOrder(int i) {
        // getTarget's result must be at least 1, or slot i is left untouched. Minus 1000, it
        // splits into three decimal digits; for example, 1121 gives 1, 2, 1.
        int i2 = getTarget();
        int[] i3 = new int[3];
        if(i2 >= 1) {
            i2 -= 1000;
            i3[0] = i2 / 100;
            i3[1] = (i2 / 10) % 10;
            i3[2] = i2 % 10;
            // Some digit values are wildcards replaced by a random draw: 2 in the first or third
            // digit, and 3, 4 or 5 in the second.
            if(i3[0] == 2) { i3[0] = randomInt(2); }
            if(i3[1] == 3) { i3[1] = randomInt(2);
            } else if(i3[1] == 4) { i3[1] = randomBetween(1, 2);
            } else if(i3[1] == 5) { i3[1] = randomInt(3); }
            if(i3[2] == 2) { i3[2] = randomInt(2); }
            // The recombined code selects the id range for randomBetween; for example, code 110
            // uses randomBetween(39, 41), and any unlisted code gives 0.
            int i4 = i3[0] * 100 + i3[1] * 10 + i3[2];
            int i5 = 0;
            int i6 = 0;
            //出入り禁止の客なら３回まで選び直す
            while(true) { if(!running || i5 >= 3) { i6 = 0; break; } System.out.println("GAMEWORKS");
                if(i4 == 0) {
                    i6 = randomBetween(1, 8);
                } else if(i4 == 1) {
                    i6 = randomBetween(9, 14);
                } else if(i4 == 10) {
                    i6 = randomBetween(15, 19);
                } else if(i4 == 11) {
                    i6 = randomBetween(20, 24);
                } else if(i4 == 20) {
                    i6 = randomBetween(25, 28);
                } else if(i4 == 21) {
                    i6 = randomBetween(29, 32);
                } else if(i4 == 100) {
                    i6 = randomBetween(33, 35);
                } else if(i4 == 101) {
                    i6 = randomBetween(36, 38);
                } else if(i4 == 110) {
                    i6 = randomBetween(39, 41);
                } else if(i4 == 111) {
                    i6 = randomBetween(42, 44);
                } else if(i4 == 120) {
                    i6 = randomBetween(45, 47);
                } else if(i4 == 121) {
                    i6 = randomBetween(48, 50);
                } else {
                    i6 = 0;
                }
                // On days where dayIndex % 7 is 0, the customer in bonusTotal replaces the draw
                // when randomInt(100) is below 60. That customer still goes through the ban check.
                if(dayIndex % 7 == 0 && bonusTotal > 0) { if(randomInt(100) < 60) { i6 = bonusTotal; } }
                if(banCounts[i6] >= 1) { i5++; } else break; }
            // An id of 0 means no customer, so slot i keeps its previous values.
            if(i6 <= 0) return;
            animationFramesA[i][0] = i6;
            // i7 is drawn between half of this customer's bonusCounters value and the full value.
            // The chain maps it by threshold to a multiplier i8; for example, i7 = 45 gives 12,
            // and 99 or more gives 30.
            int i7 = randomBetween(bonusCounters[i6] / 2, bonusCounters[i6]);
            int i8;
            if(i7 >= 99) { i8 = 30; }
            else if(i7 >= 90) { i8 = 25; }
            else if(i7 >= 80) { i8 = 20; }
            else if(i7 >= 70) { i8 = 18; }
            else if(i7 >= 60) { i8 = 16; }
            else if(i7 >= 50) { i8 = 14; }
            else if(i7 >= 40) { i8 = 12; }
            else if(i7 >= 30) { i8 = 10; }
            else if(i7 >= 20) { i8 = 7; }
            else if(i7 >= 10) { i8 = 5; }
            else if(i7 >= 5) { i8 = 3; }
            else{ i8 = 1; }
            animationFramesA[i][1] = i7;
            // Amount = (i8*col1 + col2*i7)*4; for example, i8 12, col1 3, col2 2 and i7 45 give
            // (36 + 90)*4 = 504.
            animationFramesA[i][2] = (i8 * getTableInt(i6, 1) + getTableInt(i6, 2) * i7) * 4;
            // Two customers get fixed large amounts once both their collisionD and bonusCounters
            // entries reach the tested thresholds; every result is then capped at 99999999.
            if(i6 == 39 && collisionD[39] >= 9999 && bonusCounters[39] >= 90) {
                animationFramesA[i][2] = 99999999; }
            else if(i6 == 34 && collisionD[34] >= 9999 && bonusCounters[34] >= 90) {
                animationFramesA[i][2] = 9999999; }
            if(animationFramesA[i][2] > 99999999) { animationFramesA[i][2] = 99999999; }
            // baseValues[i] is drawn within ±5 of column 3. If the low end is 0 or less, the range
            // becomes 1..2; for example, column 3 = 4 gives 1..2 and 20 gives 15..25.
            int i11 = getTableInt(i6, 3);
            int i9 = i11 - 5;
            int i10 = i11 + 5;
            if(i9 <= 0) { i9 = 1; i10 = 2; }
            baseValues[i] = randomBetween(i9, i10);
            // Column 6 plus column 7 * i7 * 3, capped at 999.
            animationFramesA[i][3] = getTableInt(i6, 6) + getTableInt(i6, 7) * i7 * 3;
            if(animationFramesA[i][3] > 999) { animationFramesA[i][3] = 999; }
        }
    }

    //種類 i2 に応じた２つの値で上昇量と確率を決める
    public void applyTraining(int i, int i2) {
        // slotTable[i][0] picks the record whose cells are read. Each kind i2 from 0 to 9 pairs a
        // main cell i4 with a secondary cell i5; any other i2 leaves both at 0.
        int i3 = slotTable[i][0];
        int i4 = 0;
        int i5 = 0;
        if(i2 == 0) { i4 = parseCell(i3, 21); i5 = parseCell(i3, 22);
        } else if(i2 == 1) { i4 = parseCell(i3, 24); i5 = parseCell(i3, 22);
        } else if(i2 == 2) { i4 = parseCell(i3, 22); i5 = parseCell(i3, 27);
        } else if(i2 == 3) { i4 = parseCell(i3, 22); i5 = parseCell(i3, 21);
        } else if(i2 == 4) { i4 = parseCell(i3, 23); i5 = parseCell(i3, 27);
        } else if(i2 == 5) { i4 = parseCell(i3, 24); i5 = parseCell(i3, 21);
        } else if(i2 == 6) { i4 = parseCell(i3, 23); i5 = parseCell(i3, 26);
        } else if(i2 == 7) { i4 = parseCell(i3, 26); i5 = parseCell(i3, 27);
        } else if(i2 == 8) { i4 = parseCell(i3, 27); i5 = parseCell(i3, 23);
        } else if(i2 == 9) { i4 = parseCell(i3, 27); i5 = parseCell(i3, 28); }
        // bonusLevels[i] grows by rollRange(i5/2 + i4, 50); for example, i4 5 and i5 4 give a
        // first argument of 7.
        int i6 = i5 / 2 + i4;
        bonusLevels[i] += rollRange(i6, 50);
        // Both values drop by 1 before the chance check, so a cell value of 1 adds nothing. The
        // count rises when randomInt(100) is at most i5*8 + i4*18; for example, cells 3 and 2
        // become 2 and 1, giving 44.
        i4--;
        i5--;
        int i7 = randomInt(100);
        int i8 = i5 * 8 + i4 * 18;
        if(i7 <= i8) { bonusScores[i2]++; }
    }

    //お店
    public void setAdvToShop(int i) {
        // Loops until running clears or an input returns. Back sets selectedIndex to the shop
        // index i before returning.
        selectedIndex = 0;
        viewMode = 0;
        while(true) { if(!running) break; System.out.println("GAMEWORKS");
            // The toggle flips viewMode between 0 and 1 and redraws without leaving.
            if(pendingAction == 5 && isToggleTouched()) {
                pendingAction = -1;
                viewMode++;
                viewMode %= 2;
            } else if(pendingAction == 5 && getShortcutTouched() == 5 || pendingAction == 1) {
                selectedIndex = i;
                restoreScreen(screenCanvas);
                postFrame(mainCanvas);
                pendingAction = -1;
                return;
            }
            if(pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
                selectedRow = -1;
                subIndex = 0;
                screenMode = 2;
                lastShortcut = getShortcutTouched();
                pendingAction = -1;
                clearScreen(screenCanvas);
                return;
            }
            // autoAdvance runs a newly tapped row at once only for rows 8 and 9; item rows still
            // need a second tap.
            if(pendingAction == 5 && getTouchedRow(0, 10) >= 0) {
                if(selectedIndex == getTouchedRow(0, 10)) { pendingAction = 10;
                } else {
                    selectedIndex = getTouchedRow(0, 10);
                    pendingAction = -1;
                    if(autoAdvance == 1 && selectedIndex >= 8) {
                        pendingAction = 10; } }
            } else if(pendingAction == 5 && getMenuTouched() >= 0) {
                // The menu button sets screenMode 1. The checks after the input block return on 1,
                // 2 or 10, so a sub-screen that sets one of those also ends this loop.
                screenMode = 1;
                restoreScreen(screenCanvas);
                clearScreen(screenCanvas);
                postFrame(mainCanvas);

                finishGame();
                return;
            }
            if(pendingAction == 5 && isCancelTouched()) {
                subIndex = -1;
                lastShortcut = 0;
                selectedRow = 0;
                screenMode = 10;
                clearScreen(screenCanvas);
                pendingAction = -1;
                return;
            }
            //画面上にドラッグしたときの処理
            if(swipeDelta <= -20) {
                selectedIndex--;
                if(selectedIndex < 0) { selectedIndex = 0; }
                swipeDelta = 0;
                swipeAccum = 0;
            } else if(swipeDelta >= 20) {
                selectedIndex++;
                if(selectedIndex > 10 - 1) { selectedIndex = 10 - 1; }
                swipeDelta = 0;
                swipeAccum = 0;
            } else if((pendingAction == 6 || pendingAction == 10)) {
                pendingAction = -1;
                // Rows 0..6 open runShopMenu only for a slot that is drawn. Row 8 asks for a count
                // through addRecord and writes it to every slot whose cookProgress is not -1. Row
                // 9 marks お任せ by setting cachedChoice to -1.
                if(selectedIndex < 7 && bigCellPrices[i][selectedIndex] > 0 && bigCellQuantities[i][selectedIndex] >= 0) {
                    runShopMenu(i, selectedIndex);
                } else if(selectedIndex == 8) {
                    int i3 = addRecord(0, 999, "仕入れ個数はいくつにしようかしら？", "個", 0);
                    for(int i4 = 0; i4 < 7; i4++) {
                        if(cookProgress[i][i4] > -1) {
                            cookProgress[i][i4] = i3; }
                    }
                } else if(selectedIndex == 9) {
                    //お任せ
                    cachedChoice[i] = -1; }
            }
            if(screenMode == 10) { return; }
            if(screenMode == 2) { return; }
            if(screenMode == 1) { return; }
            // Reached only when no input left the shop; the whole list is redrawn every pass.
            pendingAction = -1;
            drawBox(screenCanvas, 0, 10, 0);
            setPaintColor(textPaint, 255, 255, 255);
            // Each present slot shows its name at the left and 仕入 stock/quantity, both padded to
            // width 3, right-aligned at x 465, with ★ at x 305 when cachedChoice points to it.
            if(bigCellPrices[i][0] > 0 && bigCellQuantities[i][0] >= 0) {
                //テキスト挿入
                drawTextAligned(screenCanvas, getItemName3(bigCellPrices[i][0]), 1 * 15, 25 + 1 * 40, 0);
                drawTextAligned(screenCanvas, "仕入"+ padWithSpaces(3, cookProgress[i][0]) +"/"+ padWithSpaces(3, bigCellQuantities[i][0]) +"個", 465, 25 + 1 * 40, 1);
                if(cachedChoice[i] == 0) {
                    drawTextAligned(screenCanvas, "★", 305, 25 + 1 * 40, 1); } }
            if(bigCellPrices[i][1] > 0 && bigCellQuantities[i][1] >= 0) {
                //テキスト挿入
                drawTextAligned(screenCanvas, getItemName3(bigCellPrices[i][1]), 1 * 15, 25 + 2 * 40, 0);
                drawTextAligned(screenCanvas, "仕入"+ padWithSpaces(3, cookProgress[i][1]) +"/"+ padWithSpaces(3, bigCellQuantities[i][1]) +"個", 465, 25 + 2 * 40, 1);
                if(cachedChoice[i] == 1) {
                    drawTextAligned(screenCanvas, "★", 305, 25 + 2 * 40, 1);
                } }
            if(bigCellPrices[i][2] > 0 && bigCellQuantities[i][2] >= 0) {
                //テキスト挿入
                drawTextAligned(screenCanvas, getItemName3(bigCellPrices[i][2]), 1 * 15, 25 + 3 * 40, 0);
                drawTextAligned(screenCanvas, "仕入"+ padWithSpaces(3, cookProgress[i][2]) +"/"+ padWithSpaces(3, bigCellQuantities[i][2]) +"個", 465, 25 + 3 * 40, 1);
                if(cachedChoice[i] == 2) {
                    drawTextAligned(screenCanvas, "★", 305, 25 + 3 * 40, 1);
                } }
            if(bigCellPrices[i][3] > 0 && bigCellQuantities[i][3] >= 0) {
                //テキスト挿入
                drawTextAligned(screenCanvas, getItemName3(bigCellPrices[i][3]), 1 * 15, 25 + 4 * 40, 0);
                drawTextAligned(screenCanvas, "仕入"+ padWithSpaces(3, cookProgress[i][3]) +"/"+ padWithSpaces(3, bigCellQuantities[i][3]) +"個", 465, 25 + 4 * 40, 1);
                if(cachedChoice[i] == 3) {
                    drawTextAligned(screenCanvas, "★", 305, 25 + 4 * 40, 1);
                }
            }
            if(bigCellPrices[i][4] > 0 && bigCellQuantities[i][4] >= 0) {
                //テキスト挿入
                drawTextAligned(screenCanvas, getItemName3(bigCellPrices[i][4]), 1 * 15, 25 + 5 * 40, 0);
                drawTextAligned(screenCanvas, "仕入"+padWithSpaces( 3, cookProgress[i][4])+"/"+ padWithSpaces(3, bigCellQuantities[i][4]) +"個", 465, 25 + 5 * 40, 1);
                if(cachedChoice[i] == 4) {
                    drawTextAligned(screenCanvas, "★", 305, 25 + 5 * 40, 1);
                } }
            if(bigCellPrices[i][5] > 0 && bigCellQuantities[i][5] >= 0) {
                //テキスト挿入
                drawTextAligned(screenCanvas, getItemName3(bigCellPrices[i][5]), 1 * 15, 25 + 6 * 40, 0);
                drawTextAligned(screenCanvas, "仕入"+ padWithSpaces(3, cookProgress[i][5]) +"/"+ padWithSpaces(3, bigCellQuantities[i][5]) +"個", 465, 25 + 6 * 40, 1);
                if(cachedChoice[i] == 5) {
                    drawTextAligned(screenCanvas, "★", 305, 25 + 6 * 40, 1);
                }

            }
            if(bigCellPrices[i][6] > 0 && bigCellQuantities[i][6] >= 0) {
                //テキスト挿入
                drawTextAligned(screenCanvas, getItemName3(bigCellPrices[i][6]), 1 * 15, 25 + 7 * 40, 0);
                drawTextAligned(screenCanvas, "仕入"+ padWithSpaces(3, cookProgress[i][6]) +"/"+ padWithSpaces(3, bigCellQuantities[i][6]) +"個", 465, 25 + 7 * 40, 1);
                if(cachedChoice[i] == 6) {
                    drawTextAligned(screenCanvas, "★", 305, 25 + 7 * 40, 1); } }
            //テキスト挿入
            drawTextAligned(screenCanvas, "仕入れの数を一括で変更する", 15, 385, 0);
            drawTextAligned(screenCanvas, "好きなものを取ってきてもらう", 15, 425, 0);
            if(cachedChoice[i] == -1) {
                drawTextAligned(screenCanvas, "★", 465, 425, 1);

            }
            drawBottomBar(screenCanvas);
            // The detail pane follows the selection only on present item slots.
            if(selectedIndex < 7) {
                if(bigCellPrices[i][selectedIndex] > 0 && bigCellQuantities[i][selectedIndex] >= 0) {
                    drawItemDetail2(bigCellPrices[i][selectedIndex]); }
            }
            drawShortcuts(screenCanvas);
            postFrame(mainCanvas);
            // The 30 ms pause per pass sets the pace of input polling and redraws.
            try { Thread.sleep(30L);
            } catch(Exception ignored) { }
        } }

    //オプション
    public void setCustomerOption(int i) {
        // Keeps the caller's selection in i2 and restores it on back; this menu has only three
        // rows.
        int i2 = selectedIndex;
        selectedIndex = 0;
        while(true) { if(!running) break; System.out.println("GAMEWORKS");
            if(pendingAction == 5 && isToggleTouched()) {
                pendingAction = -1;
                viewMode = (viewMode + 1) % 2;
            } else if(pendingAction == 5 && getShortcutTouched() == 5 || pendingAction == 1) {
                selectedIndex = i2;
                restoreScreen(screenCanvas);
                postFrame(mainCanvas);
                pendingAction = -1;
                return;
            }
            if(pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
                selectedRow = -1;
                subIndex = 0;
                screenMode = 2;
                lastShortcut = getShortcutTouched();
                pendingAction = -1;
                clearScreen(screenCanvas);
                return;
            }
            if(pendingAction == 5 && getTouchedRow(0, 3) >= 0) {
                if(selectedIndex == getTouchedRow(0, 3)) {
                    pendingAction = 10;
                } else {
                    selectedIndex = getTouchedRow(0, 3); pendingAction = -1;
                    if(autoAdvance == 1) {
                        pendingAction = 10; } }
            } else if(pendingAction == 5 && getMenuTouched() >= 0) {
                screenMode = 1;
                restoreScreen(screenCanvas);
                clearScreen(screenCanvas);
                postFrame(mainCanvas);
                finishGame();
                return;
            }
            if(pendingAction == 5 && isCancelTouched()) {
                subIndex = -1;
                lastShortcut = 0;
                selectedRow = 0;
                screenMode = 10;
                clearScreen(screenCanvas);
                pendingAction = -1;
                return;
            }
            //画面上にドラッグしたときの処理
            if(swipeDelta <= -20) {
                selectedIndex--;
                if(selectedIndex < 0) { selectedIndex = 0; }
                swipeDelta = 0;
                swipeAccum = 0;
            } else if(swipeDelta >= 20) {
                selectedIndex++;
                if(selectedIndex > 3 - 1) { selectedIndex = 3 - 1; }
                swipeDelta = 0;
                swipeAccum = 0;
            } else if((pendingAction == 6 || pendingAction == 10)) {
                pendingAction = -1;
                // Rows 0 and 1 need collisionD[i] >= 100, the same test that draws their labels.
                // Row 0 makes this customer bonusTotal, or clears it to 0 if it already is. Row 1
                // flips banCounts[i] between 0 and 1 and clears bonusTotal. Row 2 always flips
                // collisionB[i].
                if(selectedIndex == 0 && collisionD[i] >= 100) {
                    if(bonusTotal != i) {
                        bonusTotal = i;
                    } else if(bonusTotal == i) { bonusTotal = 0; }
                } else if(selectedIndex == 1 && collisionD[i] >= 100) {
                    banCounts[i]++;
                    banCounts[i] %= 2;
                    bonusTotal = 0;
                } else if(selectedIndex == 2) {
                    collisionB[i]++;
                    collisionB[i] %= 2; }
            }
            if(screenMode == 10) { return; }
            if(screenMode == 2) { return; }
            if(screenMode == 1) { return; }
            // Redraw pass; the customer panel comes from drawCustomerInfo(i).
            pendingAction = -1;
            drawBox(screenCanvas, 0, 10, autoAdvance);
            setPaintColor(textPaint, 255, 255, 255);
            if(collisionD[i] >= 100) {
                //テキスト挿入
                drawTextAligned(screenCanvas, "休日に招待する", 1 * 15, 25 + 1 * 40, 0);
                drawTextAligned(screenCanvas, "出入り禁止にする", 1 * 15, 25 + 2 * 40, 0); }
            drawTextAligned(screenCanvas, "贈り物を拒否する", 1 * 15, 25 + 3 * 40, 0);
            drawBottomBar(screenCanvas);
            drawCustomerInfo(i);
            drawShortcuts(screenCanvas);
            postFrame(mainCanvas);
            try { Thread.sleep(30L);
            } catch(Exception ignored) { }
        }
    }

    //注文聞く
    public void setOrder(int index) {
        // count is how many of the 12 shelf items have stock in shelfItems[12..23].
        int count = 0;
        for(int i = 0; i < 12; i++) {
            if(shelfItems[i + 12] > 0) {
                count++;
            }
        }
        // Small shelves are penalised and large ones rewarded: count 0..3 gives bonusPenalty
        // -4..-1, 8 or more gives 1, and 4..7 leave it as it is.
        if(count <= 3) { bonusPenalty = count - 4; } else if(count >= 8) { bonusPenalty = 1; }
        // selected is the number of draw attempts. Smaller shelves may get 0 attempts; for
        // example, count 2 gets 0 when randomInt(100) is below 30, otherwise randomBetween(1, 2).
        int selected = 3;
        // o is column 10 of the customer's record and chooses the assignmentTable row used for
        // every draw.
        if(count == 0) { selected = 0; } else if(count == 1 && randomInt(100) < 50) { selected = 0; } else if(count == 2 && randomInt(100) < 30) { selected = 0; } else if(count == 3 && randomInt(100) < 20) { selected = 0; } else if(count == 4 && randomInt(100) < 10) { selected = 0; } else if(count == 1) { selected = 1; } else if(count == 2) { selected = randomBetween(1, 2); } else if(count == 3) { selected = randomBetween(1, 3); } else if(count == 4) { selected = randomBetween(2, 4); } else if(count == 5) { selected = randomBetween(2, 5); } else if(count == 6) { selected = randomBetween(3, 5); } else if(count == 7) { selected = randomBetween(3, 5); } else if(count == 8) { selected = randomBetween(3, 6); } else if(count == 9) { selected = randomBetween(3, 6); } else if(count == 10) { selected = randomBetween(4, 6); } else if(count == 11) { selected = randomBetween(4, 7); } else if(count == 12) { selected = randomBetween(5, 7); } int o = getTableInt(animationFramesA[index][0], 10);
        // The per-order totals are cleared, but [4] is not, so it builds up across calls.
        animationFramesA[index][6] = 0;
        animationFramesA[index][8] = 0;
        animationFramesA[index][7] = 0;
        animationFramesA[index][9] = 0;
        int n = 0;
        int rate = 0;
        //注文は最大３品、試す回数は selected 回まで
        while(true) {
            // Each pass maps a tier from rollTier(count) to a shelf position through
            // assignmentTable. The loop ends after selected passes or once three items are taken.
            if(!(running && selected > 0 && rate < 3)) break; System.out.println("GAMEWORKS"); int pick = rollTier(count);
            int icon;
            // For o of 5 or more, row o-5 is read in reverse; for example, count 6 and pick 1 give
            // column 4. A negative column is clamped to 0.
            if(o >= 5) {
                int tooLow = (count - 1) - pick;
                if(tooLow < 0) { tooLow = 0; }
                icon = assignmentTable[o - 5][tooLow];
            } else { icon = assignmentTable[o][pick]; }
            // A pass is spent without an item when there is no position, the item matches order
            // slot 0 or 1, its cost exceeds [2], it is out of stock, stats[0] is below its
            // discounted value, or hasRequiredStats fails. Slot 2 needs no check because filling
            // it ends the loop.
            if(icon < 0) {
            } else if(animationFramesB[index][0] == shelfItems[icon] || animationFramesB[index][1] == shelfItems[icon]) {
            } else if(animationFramesA[index][2] < findRecordRow(shelfItems[icon], 2)) {
            } else if(shelfItems[icon + 12] <= 0) {
            } else if(stats[0] < getDiscountedValue(icon)) {
            } else if(!hasRequiredStats(shelfItems[icon])) {
            } else {
                // compareStatus 0 accepts when randomInt(100) is below n2, result 2 accepts when
                // it is below n2/2, and any other result rejects.
                int n2 = pickLevelValue(shelfItems[icon]);
                if(compareStatus(index, icon) == 0) {
                    if(randomInt(100) < n2) {
                        // Taking an item records it and its rolled count, moves cost times count
                        // from [2] to [9], and adds per-item values into [6], [8] and the local n.
                        animationFramesB[index][rate] = shelfItems[icon];
                        animationFramesB[index][rate + 3] = rollItemCount(index, icon);
                        animationFramesA[index][9] += findRecordRow(shelfItems[icon], 2) * animationFramesB[index][rate + 3];
                        animationFramesA[index][2] -= findRecordRow(shelfItems[icon], 2) * animationFramesB[index][rate + 3];
                        animationFramesA[index][6] += adjustedStat(icon);
                        n += boostedStat(icon);
                        animationFramesA[index][8] += getDiscountedValue(icon);
                        rate++;
                    }
                } else if(compareStatus(index, icon) != 2 || randomInt(100) >= n2 / 2)
                { }
                else {
                    animationFramesB[index][rate] = shelfItems[icon];
                    animationFramesB[index][rate + 3] = rollItemCount(index, icon);
                    animationFramesA[index][9] += findRecordRow(shelfItems[icon], 2) * animationFramesB[index][rate + 3];
                    animationFramesA[index][2] -= findRecordRow(shelfItems[icon], 2) * animationFramesB[index][rate + 3];
                    animationFramesA[index][6] += adjustedStat(icon);
                    n += boostedStat(icon);
                    animationFramesA[index][8] += getDiscountedValue(icon);
                    rate++;
                }
            }
            selected--; }
        // Two or more items average n per item; one or none keep 70% of n, so n 50 gives 50 - 15 =
        // 35.
        if(rate >= 2) {
            animationFramesA[index][4] += n / rate;
        } else if(rate <= 1) { animationFramesA[index][4] += n - n * 3 / 10;
        }
        if(rate >= 1) {
            // [6] becomes a per-item average, floored at 1.
            animationFramesA[index][6] /= rate;
            if(animationFramesA[index][6] <= 0) {
                animationFramesA[index][6] = 1;
            }
        }
        // Two items give bonusGroup 1 and three give 2; with fewer it keeps its current value.
        if(rate > 1) { bonusGroup = rate - 1; }
        // All bonuses fold into [7] and are cleared, so each bonus counts for one order only.
        animationFramesA[index][7] += bonusScore + bonusTips + bonusGroup + bonusPenalty;
        bonusScore = 0;
        bonusTips = 0;
        bonusGroup = 0;
        bonusPenalty = 0;
    }
}
