/*
 * Runs the story events and draws parts of the game screen for a SurfaceView that also handles its
 * own gestures, surface callbacks, music completion and a Runnable. runEvent draws rows of event
 * text and then moves amounts between the shared counters money, cash, coinCount, landArea and
 * bonusPool. It also records progress in eventFlags2 and pairs in effectTable, so a later event in
 * the same chain can find them. The helper methods draw the status numbers and list boxes,
 * hit-test the last touch, check whether an item may be taken, look up item labels and reset input
 * state. Drawing goes to screenCanvas first and is then handed to postFrame(mainCanvas).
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
 * Serves as the listener for surface lifecycle, taps, double taps, gestures and music completion,
 * and as a Runnable, so all input and rendering state below lives on one object.
 */
public class GameView extends SurfaceView
        implements MediaPlayer.OnCompletionListener,
        GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener,
        SurfaceHolder.Callback,
        Runnable {

    Canvas mainCanvas;
    MediaPlayer bgmPlayer;
    MediaPlayer bgmPlayer2;
    /**
     * Last touch coordinates: isActive hit-tests them, and finishGame sets both to -1 so that no
     * button rectangle can match.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int swipeAccum = 0;
    private int swipeDelta = 0;
    /**
     * -1 means no action is queued, and finishGame sets it back to that value.
     */
    private int pendingAction = -1;
    /**
     * Fixed pool of 52 images picked by index. The shown drawing uses index 3 as the backdrop
     * behind the status numbers and 20 to 23 for list rows and their highlighted forms.
     */
    Bitmap[] bitmaps = new Bitmap[52];
    String message = "";
    public int screenMode = 0;
    String[][] nameTable;
    int selectedIndex;
    /**
     * clearScreen caps this at 9999 so it fits a four-character field. Events 350 and 351 take
     * 1000 from it when the offer is accepted.
     */
    int cash;
    int coinCount;
    int landArea;
    /**
     * runEvent payouts add to this total, and clearScreen caps it at 999,999,999 so it fits a
     * nine-character field.
     */
    int money;
    int clockMinutes;
    int dayCount;
    /**
     * setShelfItem stores an item index at slot s and that slot's count at s + 12.
     */
    int[] shelfItems;
    int[] itemStock;
    int[] bagCount;
    /**
     * runEvent parks a pair in row k: column 0 holds the id later passed to findRecordRow and
     * addSales, and column 1 holds the quantity. The follow-up event pays the pair out and sets
     * both columns back to 0.
     */
    int[][] effectTable;
    int[] achievementDone;
    String[][] itemText;
    /**
     * runEvent adds every event payout to entry 3 here, at the same time as it adds to money.
     */
    int[] dailyIncome;
    int[] expenseTotals;
    int bonusPool;
    int[][] cardStats;
    int[] gearLevel;
    int currentTrack;
    /**
     * Progress per event chain. runEvent writes step numbers 1 to 8 into entries 11, 12, 13, 24
     * and 40, and 1 (accepted) or 99 (declined) into entries 25, 35 and 37.
     */
    int[] eventFlags2;
    /**
     * drawBox draws the touch highlight only while this equals 1.
     */
    int clickState;
    public EveRestADemo gameView;
    Canvas screenCanvas;
    Canvas overlayCanvas;
    Random random;
    Paint fillPaint;
    Paint textPaint;
    Paint fillPaint2;
    GestureDetector gestureDetector;
    SurfaceHolder surfaceHolder;

    // Plays the story event with the given id; its text rows come from dat/c_ev.dat.
    public void runEvent(int eventId) {
        String[][] table = new String[427][6];
        // The table is allocated before parsing, so a failed load or parse, whose exception is
        // swallowed, leaves every row as six nulls rather than a null table, and drawTextData then
        // receives those rows.
        try {
            table = parseCsvTable(formatLine("dat/c_ev.dat", 41000), 427, 6);
        } catch (Exception e) {
        }

        // Each chain works in pairs. An even id draws its rows, records a step and parks an (id,
        // quantity) pair. The next odd id draws its rows, pays out and clears the pair. A chain's
        // text rows follow one another, for example 0-9 for event 110 and 10-17 for event 111.
        if (eventId == 110) {
            playSound(0);
            drawPrice(screenCanvas, 0, 0);
            playBgm(9);
            for (int i = 0; i <= 9; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[11] = 1;
            effectTable[0][0] = 198;
            effectTable[0][1] = 1;
        } else if (eventId == 111) {
            playSound(0);
            drawPrice(screenCanvas, 0, 0);
            playBgm(9);
            for (int i = 10; i <= 17; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[11] = 2;
            // The payout is findRecordRow(id, 2) times the parked quantity, added to money,
            // dailyIncome[3] and expenseTotals[3] alike, and addSales gets the same id and
            // quantity. Here the quantity is 1, so the row value is added unchanged.
            money += findRecordRow(198, 2);
            dailyIncome[3] += findRecordRow(198, 2);
            expenseTotals[3] += findRecordRow(198, 2);
            addSales(198, 1);
            effectTable[0][0] = 0;
            effectTable[0][1] = 0;
        } else if (eventId == 112) {
            playSound(0);
            drawPrice(screenCanvas, 0, 0);
            playBgm(9);
            for (int i = 18; i <= 23; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[11] = 3;
            effectTable[0][0] = 298;
            effectTable[0][1] = 1;
        } else if (eventId == 113) {
            playSound(0);
            drawPrice(screenCanvas, 0, 0);
            playBgm(9);
            for (int i = 24; i <= 31; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[11] = 4;
            money += findRecordRow(298, 2);
            dailyIncome[3] += findRecordRow(298, 2);
            expenseTotals[3] += findRecordRow(298, 2);
            addSales(298, 1);
            effectTable[0][0] = 0;
            effectTable[0][1] = 0;
        } else if (eventId == 114) {
            playSound(0);
            drawPrice(screenCanvas, 0, 0);
            playBgm(9);
            for (int i = 32; i <= 41; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[11] = 5;
            effectTable[0][0] = 244;
            effectTable[0][1] = 1;
        } else if (eventId == 115) {
            playSound(0);
            drawPrice(screenCanvas, 0, 0);
            playBgm(9);
            for (int i = 42; i <= 49; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[11] = 6;
            money += findRecordRow(244, 2);
            dailyIncome[3] += findRecordRow(244, 2);
            expenseTotals[3] += findRecordRow(244, 2);
            addSales(244, 1);
            effectTable[0][0] = 0;
            effectTable[0][1] = 0;
        } else if (eventId == 116) {
            playSound(0);
            drawPrice(screenCanvas, 0, 0);
            playBgm(9);
            for (int i = 50; i <= 59; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[11] = 7;
            effectTable[0][0] = 354;
            effectTable[0][1] = 1;
        } else if (eventId == 117) {
            playSound(0);
            drawPrice(screenCanvas, 0, 0);
            playBgm(9);
            for (int i = 60; i <= 73; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[11] = 8;
            money += findRecordRow(354, 2);
            dailyIncome[3] += findRecordRow(354, 2);
            expenseTotals[3] += findRecordRow(354, 2);
            addSales(354, 1);
            effectTable[0][0] = 0;
            effectTable[0][1] = 0;
            // Final step of the chain. The recruit number is always one more than the bagCount
            // index it sets (1 and 0 here, 4 and 3, 12 and 11), and every recruiting branch keeps
            // this pattern.
            recruit(1);
            bagCount[0] = 1;
        } else if (eventId == 120) {
            playSound(0);
            drawPrice(screenCanvas, 2, 0);
            playBgm(9);
            for (int i = 74; i <= 81; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[12] = 1;
            // This chain parks a quantity of 10, so its payouts multiply the row value by 10. If
            // findRecordRow(20, 2) returned 150, event 121 would add 1500 to each of the three
            // totals.
            effectTable[2][0] = 20;
            effectTable[2][1] = 10;
        } else if (eventId == 121) {
            playSound(0);
            drawPrice(screenCanvas, 2, 0);
            playBgm(9);
            for (int i = 82; i <= 87; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[12] = 2;
            // The product is recomputed for each of the three totals instead of being stored once.
            money += findRecordRow(20, 2) * 10;
            dailyIncome[3] += findRecordRow(20, 2) * 10;
            expenseTotals[3] += findRecordRow(20, 2) * 10;
            addSales(20, 10);
            effectTable[2][0] = 0;
            effectTable[2][1] = 0;
        } else if (eventId == 122) {
            playSound(0);
            drawPrice(screenCanvas, 2, 0);
            playBgm(9);
            for (int i = 88; i <= 95; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[12] = 3;
            effectTable[2][0] = 216;
            effectTable[2][1] = 10;
        } else if (eventId == 123) {
            playSound(0);
            drawPrice(screenCanvas, 2, 0);
            playBgm(9);
            for (int i = 96; i <= 101; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[12] = 4;
            money += findRecordRow(216, 2) * 10;
            dailyIncome[3] += findRecordRow(216, 2) * 10;
            expenseTotals[3] += findRecordRow(216, 2) * 10;
            addSales(216, 10);
            effectTable[2][0] = 0;
            effectTable[2][1] = 0;
        } else if (eventId == 124) {
            playSound(0);
            drawPrice(screenCanvas, 2, 0);
            playBgm(9);
            for (int i = 102; i <= 109; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[12] = 5;
            effectTable[2][0] = 219;
            effectTable[2][1] = 10;
        } else if (eventId == 125) {
            playSound(0);
            drawPrice(screenCanvas, 2, 0);
            playBgm(9);
            for (int i = 110; i <= 115; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[12] = 6;
            money += findRecordRow(219, 2) * 10;
            dailyIncome[3] += findRecordRow(219, 2) * 10;
            expenseTotals[3] += findRecordRow(219, 2) * 10;
            addSales(219, 10);
            effectTable[2][0] = 0;
            effectTable[2][1] = 0;
        } else if (eventId == 126) {
            playSound(0);
            drawPrice(screenCanvas, 2, 0);
            playBgm(9);
            for (int i = 116; i <= 123; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[12] = 7;
            effectTable[2][0] = 264;
            effectTable[2][1] = 10;
        } else if (eventId == 127) {
            playSound(0);
            drawPrice(screenCanvas, 2, 0);
            playBgm(9);
            for (int i = 124; i <= 139; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[12] = 8;
            money += findRecordRow(264, 2) * 10;
            dailyIncome[3] += findRecordRow(264, 2) * 10;
            expenseTotals[3] += findRecordRow(264, 2) * 10;
            addSales(264, 10);
            effectTable[2][0] = 0;
            effectTable[2][1] = 0;
            recruit(4);
            bagCount[3] = 1;
        } else if (eventId == 130) {
            playSound(0);
            // Each chain uses its own effectTable row, and that row does not follow the flag
            // index: flag 13 uses row 5, flag 24 row 3 and flag 40 row 4.
            drawPrice(screenCanvas, 5, 0);
            playBgm(9);
            for (int i = 140; i <= 147; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[13] = 1;
            effectTable[5][0] = 234;
            effectTable[5][1] = 1;
        } else if (eventId == 131) {
            playSound(0);
            drawPrice(screenCanvas, 5, 0);
            playBgm(9);
            for (int i = 148; i <= 155; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[13] = 2;
            money += findRecordRow(234, 2);
            dailyIncome[3] += findRecordRow(234, 2);
            expenseTotals[3] += findRecordRow(234, 2);
            addSales(234, 1);
            effectTable[5][0] = 0;
            effectTable[5][1] = 0;
        } else if (eventId == 132) {
            playSound(0);
            drawPrice(screenCanvas, 5, 0);
            playBgm(9);
            for (int i = 156; i <= 163; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[13] = 3;
            effectTable[5][0] = 592;
            effectTable[5][1] = 1;
        } else if (eventId == 133) {
            playSound(0);
            drawPrice(screenCanvas, 5, 0);
            playBgm(9);
            for (int i = 164; i <= 171; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[13] = 4;
            money += findRecordRow(592, 2);
            dailyIncome[3] += findRecordRow(592, 2);
            expenseTotals[3] += findRecordRow(592, 2);
            addSales(592, 1);
            effectTable[5][0] = 0;
            effectTable[5][1] = 0;
        } else if (eventId == 134) {
            playSound(0);
            drawPrice(screenCanvas, 5, 0);
            playBgm(9);
            for (int i = 172; i <= 179; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[13] = 5;
            effectTable[5][0] = 425;
            effectTable[5][1] = 1;
        } else if (eventId == 135) {
            playSound(0);
            drawPrice(screenCanvas, 5, 0);
            playBgm(9);
            for (int i = 180; i <= 193; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[13] = 6;
            money += findRecordRow(425, 2);
            dailyIncome[3] += findRecordRow(425, 2);
            expenseTotals[3] += findRecordRow(425, 2);
            addSales(425, 1);
            effectTable[5][0] = 0;
            effectTable[5][1] = 0;
            recruit(5);
            bagCount[4] = 1;
        } else if (eventId == 240) {
            playSound(0);
            drawPrice(screenCanvas, 10, 0);
            playBgm(9);
            for (int i = 194; i <= 201; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[24] = 1;
            // Unlike the other chains, this one changes its quantity at each step: 50, then 30,
            // then 20.
            effectTable[3][0] = 61;
            effectTable[3][1] = 50;
        } else if (eventId == 241) {
            playSound(0);
            drawPrice(screenCanvas, 10, 0);
            playBgm(9);
            for (int i = 202; i <= 207; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[24] = 2;
            money += findRecordRow(61, 2) * 50;
            dailyIncome[3] += findRecordRow(61, 2) * 50;
            expenseTotals[3] += findRecordRow(61, 2) * 50;
            addSales(61, 50);
            effectTable[3][0] = 0;
            effectTable[3][1] = 0;
        } else if (eventId == 242) {
            playSound(0);
            drawPrice(screenCanvas, 10, 0);
            playBgm(9);
            for (int i = 208; i <= 215; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[24] = 3;
            effectTable[3][0] = 99;
            effectTable[3][1] = 30;
        } else if (eventId == 243) {
            playSound(0);
            drawPrice(screenCanvas, 10, 0);
            playBgm(9);
            for (int i = 216; i <= 221; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[24] = 4;
            money += findRecordRow(99, 2) * 30;
            dailyIncome[3] += findRecordRow(99, 2) * 30;
            expenseTotals[3] += findRecordRow(99, 2) * 30;
            addSales(99, 30);
            effectTable[3][0] = 0;
            effectTable[3][1] = 0;
        } else if (eventId == 244) {
            playSound(0);
            drawPrice(screenCanvas, 10, 0);
            playBgm(9);
            for (int i = 222; i <= 229; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[24] = 5;
            effectTable[3][0] = 286;
            effectTable[3][1] = 20;
        } else if (eventId == 245) {
            playSound(0);
            drawPrice(screenCanvas, 10, 0);
            playBgm(9);
            for (int i = 230; i <= 245; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[24] = 6;
            money += findRecordRow(286, 2) * 20;
            dailyIncome[3] += findRecordRow(286, 2) * 20;
            expenseTotals[3] += findRecordRow(286, 2) * 20;
            addSales(286, 20);
            effectTable[3][0] = 0;
            effectTable[3][1] = 0;
            recruit(8);
            bagCount[7] = 1;
        } else if (eventId == 250) {
            // This first offer plays track 11 and a longer lead-in (rows 254-274). Event 251 uses
            // the shorter lead-in 246-253. Both share the accept rows 275-280 and the decline rows
            // 281-285.
            playBgm(11);
            for (int i = 254; i <= 274; i++) drawTextData(screenCanvas, table[i]);
            drawBottomBar(screenCanvas);
            drawMessageLines("nコイン3000枚を支払い、", 0);
            drawMessageLines("n100000￡の借金をしますか？", 1);
            // The prompt is published before askYesNo, so it stays on screen while the answer is
            // awaited.
            postFrame(mainCanvas);
            // Accepting takes 3000 from coinCount and adds 100000 to bonusPool. Declining stores
            // 99, which keeps this flag distinct from the accepted value 1.
            if (askYesNo(3, true)) {
                coinCount -= 3000;
                bonusPool += 100000;
                for (int i = 275; i <= 280; i++) drawTextData(screenCanvas, table[i]);
                recruit(11);
                bagCount[10] = 1;
                eventFlags2[25] = 1;
            } else {
                eventFlags2[25] = 99;
                for (int i = 281; i <= 285; i++) drawTextData(screenCanvas, table[i]);
            }
        } else if (eventId == 251) {
            for (int i = 246; i <= 253; i++) drawTextData(screenCanvas, table[i]);
            drawBottomBar(screenCanvas);
            drawMessageLines("nコイン3000枚を支払い、", 0);
            drawMessageLines("n100000￡の借金をしますか？", 1);
            postFrame(mainCanvas);
            if (askYesNo(3, true)) {
                coinCount -= 3000;
                bonusPool += 100000;
                for (int i = 275; i <= 280; i++) drawTextData(screenCanvas, table[i]);
                recruit(11);
                bagCount[10] = 1;
                eventFlags2[25] = 1;
            } else {
                eventFlags2[25] = 99;
                for (int i = 281; i <= 285; i++) drawTextData(screenCanvas, table[i]);
            }
            // This branch redraws and publishes the screen itself, then returns before the shared
            // tail, so playBgm(currentTrack) is not called for this event.
            drawScene(screenCanvas);
            postFrame(mainCanvas);
            return;
        } else if (eventId == 350) {
            playBgm(9);
            for (int i = 292; i <= 306; i++) drawTextData(screenCanvas, table[i]);
            drawBottomBar(screenCanvas);
            drawMessageLines("nギルドポイント1000Ｐを払いますか？", 0);
            postFrame(mainCanvas);
            // Accepting takes 1000 from cash. Declining sets flag 35 to 99.
            if (askYesNo(2, true)) {
                cash -= 1000;
                for (int i = 307; i <= 312; i++) drawTextData(screenCanvas, table[i]);
                recruit(12);
                bagCount[11] = 1;
                eventFlags2[35] = 1;
            } else {
                eventFlags2[35] = 99;
                for (int i = 313; i <= 317; i++) drawTextData(screenCanvas, table[i]);
            }
        } else if (eventId == 351) {
            for (int i = 286; i <= 291; i++) drawTextData(screenCanvas, table[i]);
            drawBottomBar(screenCanvas);
            drawMessageLines("nギルドポイント1000Ｐを払いますか？", 0);
            postFrame(mainCanvas);
            if (askYesNo(2, true)) {
                cash -= 1000;
                for (int i = 307; i <= 312; i++) drawTextData(screenCanvas, table[i]);
                recruit(12);
                bagCount[11] = 1;
                eventFlags2[35] = 1;
            } else {
                eventFlags2[35] = 99;
                for (int i = 313; i <= 317; i++) drawTextData(screenCanvas, table[i]);
            }
            drawScene(screenCanvas);
            postFrame(mainCanvas);
            return;
        } else if (eventId == 370) {
            // Event 370 sets flag 37 to 99 with no prompt. The paid offer is made by event 371.
            drawPrice(screenCanvas, 5, 0);
            drawPrice(screenCanvas, 4, 2);
            playBgm(12);
            for (int i = 318; i <= 345; i++) drawTextData(screenCanvas, table[i]);
            eventFlags2[37] = 99;
        } else if (eventId == 371) {
            drawBottomBar(screenCanvas);
            // The current message field is placed right after the amount 1000 in the prompt.
            drawMessageLines("nティコを雇うため土地1000" + message + "を", 0);
            drawMessageLines("n払いますか？", 1);
            postFrame(mainCanvas);
            if (askYesNo(3, true)) {
                // Accepting takes 1000 from landArea. Refusing draws only row 352.
                landArea -= 1000;
                for (int i = 346; i <= 351; i++) drawTextData(screenCanvas, table[i]);
                recruit(10);
                bagCount[9] = 1;
                eventFlags2[37] = 1;
            } else {
                eventFlags2[37] = 99;
                drawTextData(screenCanvas, table[352]);
            }
            drawScene(screenCanvas);
            postFrame(mainCanvas);
            return;
        } else if (eventId == 400) {
            playSound(0);
            drawPrice(screenCanvas, 7, 0);
            playBgm(9);
            for (int i = 353; i <= 362; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[40] = 1;
            effectTable[4][0] = 52;
            effectTable[4][1] = 1;
        } else if (eventId == 401) {
            playSound(0);
            drawPrice(screenCanvas, 7, 0);
            playBgm(9);
            for (int i = 363; i <= 372; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[40] = 2;
            money += findRecordRow(52, 2);
            dailyIncome[3] += findRecordRow(52, 2);
            expenseTotals[3] += findRecordRow(52, 2);
            addSales(52, 1);
            effectTable[4][0] = 0;
            effectTable[4][1] = 0;
        } else if (eventId == 402) {
            playSound(0);
            drawPrice(screenCanvas, 7, 0);
            playBgm(9);
            for (int i = 373; i <= 380; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[40] = 3;
            effectTable[4][0] = 129;
            effectTable[4][1] = 1;
        } else if (eventId == 403) {
            playSound(0);
            drawPrice(screenCanvas, 7, 0);
            playBgm(9);
            for (int i = 381; i <= 386; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[40] = 4;
            money += findRecordRow(129, 2);
            dailyIncome[3] += findRecordRow(129, 2);
            expenseTotals[3] += findRecordRow(129, 2);
            addSales(129, 1);
            effectTable[4][0] = 0;
            effectTable[4][1] = 0;
        } else if (eventId == 404) {
            playSound(0);
            drawPrice(screenCanvas, 7, 0);
            playBgm(9);
            for (int i = 387; i <= 394; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[40] = 5;
            effectTable[4][0] = 339;
            effectTable[4][1] = 1;
        } else if (eventId == 405) {
            playSound(0);
            drawPrice(screenCanvas, 7, 0);
            playBgm(9);
            for (int i = 395; i <= 402; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[40] = 6;
            money += findRecordRow(339, 2);
            dailyIncome[3] += findRecordRow(339, 2);
            expenseTotals[3] += findRecordRow(339, 2);
            addSales(339, 1);
            effectTable[4][0] = 0;
            effectTable[4][1] = 0;
        } else if (eventId == 406) {
            playSound(0);
            drawPrice(screenCanvas, 7, 0);
            playBgm(9);
            for (int i = 403; i <= 414; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[40] = 7;
            effectTable[4][0] = 607;
            effectTable[4][1] = 1;
        } else if (eventId == 407) {
            playSound(0);
            drawPrice(screenCanvas, 7, 0);
            playBgm(9);
            for (int i = 415; i <= 426; i++) drawTextData(screenCanvas, table[i]);
            drawBalance(screenCanvas);
            eventFlags2[40] = 8;
            money += findRecordRow(607, 2);
            dailyIncome[3] += findRecordRow(607, 2);
            expenseTotals[3] += findRecordRow(607, 2);
            addSales(607, 1);
            effectTable[4][0] = 0;
            effectTable[4][1] = 0;
            recruit(6);
            bagCount[5] = 1;
        }

        // Shared tail for every id that did not return early, including ids that match no branch.
        // It redraws, publishes, and switches from the event's own track 9 or 12 back to
        // currentTrack.
        drawScene(screenCanvas);
        postFrame(mainCanvas);
        playBgm(currentTrack);
    }

    /**
     * Writes to both halves of shelfItems, so slot + 12 must still be inside the array. It also
     * raises a negative stock for the placed item to 0 and leaves other stock unchanged. Example:
     * slot 3, item 7, count 5 sets shelfItems[3] = 7 and shelfItems[15] = 5.
     */
    public void setShelfItem(int slot, int itemIndex, int count) {
        shelfItems[slot] = itemIndex;
        shelfItems[slot + 12] = count;
        if (itemStock[itemIndex] < 0) itemStock[itemIndex] = 0;
    }

    /**
     * Draws the status backdrop at (130, 535), then three right-aligned padded numbers on baseline
     * y 556 in white.
     */
    public void clearScreen(Canvas canvas) {
        canvas.drawBitmap(bitmaps[3], 130.0f, 535.0f, (Paint) null);
        // The caps change the stored values as well as the display, so any amount above
        // 999,999,999 is dropped. The caps keep the numbers within the 9 and 4 characters given to
        // padWithSpaces.
        if (money > 999999999) money = 999999999;
        if (cash > 9999) cash = 9999;
        setPaintColor(textPaint, 255, 255, 255);
        // getRemainingCapacity is padded to five characters, and no cap is applied to it here.
        drawTextAligned(canvas, padWithSpaces(5, getRemainingCapacity()), 172, 556, 0);
        drawTextAligned(canvas, padWithSpaces(4, cash), 269, 556, 0);
        drawTextAligned(canvas, padWithSpaces(9, money), 347, 556, 0);
    }

    /**
     * Draws count rows, each 40 pixels tall, starting at y 38. Type 0 is the full-width column at
     * x 4, type 1 the right column at x 236, and any other type draws nothing. Row i sits at y 38
     * + 40i, so with selectedIndex 2 the highlight lands at y 118.
     */
    public void drawBox(Canvas canvas, int type, int count, int mode) {
        if (type == 0) {
            for (int i = 0; i < count; i++) {
                canvas.drawBitmap(bitmaps[20], 4.0f, (i * 40) + 38, (Paint) null);
            }
            // Mode 0 marks the current selection with the highlight bitmap. A negative
            // selectedIndex means nothing is selected.
            if (mode == 0 && selectedIndex >= 0) {
                canvas.drawBitmap(bitmaps[21], 4.0f, (selectedIndex * 40) + 38, (Paint) null);
            }
            // Mode 1 tints the row under the finger with a half-transparent fill (alpha 128) while
            // clickState is 1. The tint is drawn onto screenCanvas, whichever canvas was passed
            // in.
            if (mode == 1 && clickState == 1 && getTouchedRow(type, count) >= 0) {
                setPaintColorAlpha(textPaint, 255, 223, 128, 128);
                fillRect(screenCanvas, 4, (getTouchedRow(type, count) * 40) + 38, 472, 40);
            }
        } else if (type == 1) {
            for (int i2 = 0; i2 < count; i2++) {
                canvas.drawBitmap(bitmaps[22], 236.0f, (i2 * 40) + 38, (Paint) null);
            }
            if (mode == 0 && selectedIndex >= 0) {
                canvas.drawBitmap(bitmaps[23], 236.0f, (selectedIndex * 40) + 38, (Paint) null);
            }
            if (mode == 1 && clickState == 1 && getTouchedRow(type, count) >= 0) {
                setPaintColorAlpha(textPaint, 255, 223, 128, 128);
                fillRect(screenCanvas, 236, (getTouchedRow(type, count) * 40) + 38, 236, 40);
            }
        }
    }

    /**
     * True only when the last touch lies strictly inside x 268-466 and y 450-510. Points on the
     * border do not count, and the -1 coordinates set by finishGame never match.
     */
    public boolean isActive() {
        return touchX > 267 && touchX < 467 && touchY > 449 && touchY < 511;
    }

    /**
     * Each of three gates can reject in turn. achievementDone for the item must reach getPrice
     * column 5. Then each parseCell column from 21 to 28 must reach getPrice columns 6 to 13, in
     * that order.
     */
    public boolean canAfford(int itemIndex, int category) {
        if (achievementDone[itemIndex] < getPrice(category, 5, itemIndex)) {
            return false;
        }
        for (int i = 0; i < 8; i++) {
            if (parseCell(itemIndex, i + 21) < getPrice(category, i + 6, itemIndex)) {
                return false;
            }
        }
        // Category gate: categories 1-9 need cardStats[category-1][2] > 0, and categories 10-19
        // need a non-zero gearLevel[category-10] and parseCell(item, category+1) > 0. Any other
        // category passes. Example: category 12 checks gearLevel[2] and parseCell(item, 13), while
        // category 0 or 20 skips both checks.
        if ((category < 1 || category > 9 || cardStats[category - 1][2] > 0) && (category < 10 || category > 19 || (gearLevel[category - 10] != 0 && parseCell(itemIndex, category + 1) > 0))) {
            return true;
        }
        return false;
    }

    /**
     * Returns one of the two text columns of itemText for indices 0 to 59, so itemText needs at
     * least 60 rows. Any other index or column gives an empty string.
     */
    public String getLabel(int index, int column) {
        if (index < 0 || index >= 60) {
            return "";
        }
        if (column == 0) {
            return itemText[index][0];
        }
        if (column == 1) {
            return itemText[index][1];
        }
        return "";
    }

    /**
     * Resets input state only: the swipe totals go to 0, no action is pending, and the touch point
     * is set to (-1, -1), so isActive returns false until the next touch.
     */
    public void finishGame() {
        swipeAccum = 0;
        swipeDelta = 0;
        pendingAction = -1;
        touchX = -1;
        touchY = -1;
    }
}
