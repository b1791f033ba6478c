/*
 * Runs one scripted shop event per call: the event id picks a branch that loads the dialogue table
 * from dat/ev_r.dat, draws fixed rows of it with drawTextData, and adds lines built from current
 * game values. Between steps it presents the frame with postFrame(mainCanvas) and waits for a key.
 * Many branches ask a yes/no question and run a minigame whose result decides a reward or a
 * penalty. Outcomes are written straight into the shared fields of this view (money, the two
 * ledger arrays, shelf and inventory stock, facility counts, stats, capacity, rank and clock), so
 * other code sees them once the call returns. Most branches end at a common tail that clears the
 * screen and restores the music track kept in currentTrack; the branches that never change the
 * music clear the screen and return early.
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

/**
 * The event method below draws each step onto screenCanvas and presents it through mainCanvas,
 * reading and changing the economy and stock fields declared here.
 */
public class GameView extends SurfaceView implements GestureDetector.OnGestureListener,Runnable,SurfaceHolder.Callback,GestureDetector.OnDoubleTapListener,MediaPlayer.OnCompletionListener {
    GestureDetector gestureDetector;
    Paint fillPaint2;
    Paint fillPaint3;
    Paint textPaint;
    Bitmap icon;
    Canvas overlayCanvas;
    Random random;
    String message = "";
    public EveRestADemo app;
    /**
     * Event 19 adds between 5 and 100 to this and keeps it at 9999 or below.
     */
    int landArea;
    /**
     * Events 6 and 13 set this to 17, and event 7 sets it to randomBetween(3, 7) + 30.
     */
    int rank;
    /**
     * Sets how many leading shelf slots events 2, 4 and 15 scan, and the bound passed to randomInt
     * when they pick a random slot.
     */
    int activeCount;
    /**
     * Event 18 adds 13 to this.
     */
    int actionCount;
    int[] slotCounts = new int[8];
    /**
     * Event 10 may add 10 to this, and event 22 adds its prize of 10 to 50.
     */
    int cash;
    int cardTotal;
    int cardSlotWidth;
    String[] cardNames;
    /**
     * Events 8 and 12 advance this by 30 and 60, and each redraws the clock right after.
     */
    int clockMinutes;

    /**
     * Parallel to itemUnits and to the rows of cardStats: the theft events use one index, 0 to 8,
     * into facilityNames, cropNames, itemUnits and cardStats. All of them must keep nine entries
     * in the same order.
     */
    public static final String[] cropNames={"鶏","牛","羊","花種","菜種","苗","樽","船","魔石"};
    public static final String[] itemUnits={"羽","頭","匹","種","種","本","樽","船","石"};
    /**
     * Updated together with dailyIncome at the same index: 3 for sales, 7 for the loan repayment,
     * and 8 for loans, donations, cleaning fees and lost wagers.
     */
    int[] expenseTotals;
    int[] upgradeLevels;
    /**
     * Column 2 of each of the nine rows holds the count that the theft events show and reduce.
     */
    int[][] cardStats;
    /**
     * Event 20 raises this by a tenth of itself, at least 10 and at most 100.
     */
    int coinCount;
    /**
     * Every cash gain and loss in the events goes through this; the ledger arrays are updated next
     * to it, except in event 16.
     */
    int money;
    int dayCount;
    /**
     * Event 12 increments this when it reaches its last dialogue row.
     */
    int dayCount2;
    /**
     * Event 14 raises this but never beyond 23976, and event 21 adds 10 after a win. Events 4 and
     * 21 size their wagers from it, and event 15 uses it with getRemainingCapacity() for the
     * spoilage amount.
     */
    int countA;
    /**
     * Slots 0 to 11 hold item ids and slots 12 to 23 the matching counts, so slot n pairs with n +
     * 12. An item id is passed to getItemName3, findRecordRow and addSales; a count limits how
     * many can be sold.
     */
    int[] shelfItems;
    /**
     * Uses the same layout as shelfItems, ids in 0 to 11 and counts in 12 to 23; event 15 spoils
     * or clears its counts.
     */
    int[] inventoryB;
    int[] bagCount;
    int[] itemCounts;
    int[] itemCounts2;
    int[] baseScores;
    int[] bonusLevels;
    /**
     * The same indexes as expenseTotals (3, 7, 8) receive the same amounts, so the two arrays are
     * always updated in pairs.
     */
    int[] dailyIncome;
    int[] bonusAmounts;
    /**
     * Event 23 adds a shift of plus or minus 3 to 5 to index 0, 1 or 2, the same index that
     * chooses the category title it announces.
     */
    int[] rewardTable;
    int[] effectTimingB;
    String[][] itemNames;
    int[] bonusValues;
    /**
     * Events 5 and 9 raise stats[1] and cap it at 999 (event 9 can also lower it by 4); event 11
     * sets stats[0] to stats[1] + stats[2], capped at 999.
     */
    int[] stats;
    MediaPlayer bgmPlayer,bgmPlayer2;
    /**
     * The common tail of playScene3 passes this back to playBgm, so it must hold the track to
     * resume after an event has switched music.
     */
    int currentTrack;
    /**
     * The frame passed to postFrame each time a set of message lines is ready to show.
     */
    Canvas mainCanvas;
    /**
     * All event drawing targets this canvas before postFrame presents it.
     */
    Canvas screenCanvas;
    /**
     * Every random retry loop in the event method also tests this, so those loops stop once it
     * turns false.
     */
    boolean running;

    // Plays one shop event; the dialogue rows come from the table in dat/ev_r.dat.
    public void playScene3(int eventId)
    {
        // These locals are reused with a different meaning in each branch: i holds the chosen
        // minigame, i1 is a row cursor or a win flag, m an item id or a found index, n an amount
        // or cursor, i3 a quantity or sum, and s1 the minigame name shown in the dialogue.
        int i = 0;
        int j = 0;
        int m = 0;
        int n = 0;
        int i1 = 0;
        int i2 = 0;
        int i3 = 0;
        String s1 = "";
        String str = "";
        // The table is created at 287 rows by 6 columns before loading. Any exception while
        // reading or parsing is caught and ignored, and the branches then index whatever table
        // this variable holds.
        int[] measure2 = {287,6};
        String[][] array = (String[][])Array.newInstance(
                String.class, measure2);
        try{
            // formatLine gets the file path and 20000; its text goes to parseCsvTable, which
            // builds 287 rows of 6 columns. Each branch plays fixed row ranges, so rows in the
            // data file and row numbers below must stay in step.
            str = formatLine("dat/ev_r.dat", 20000);
            array = parseCsvTable(str, 287, 6);
        }
        catch(Exception e){
        }

        // Event 0 offers one of three minigames; a win adds 25 units of a treasure item.
        if(eventId == 0)
        {
            s1 = "";
            drawPrice(this.screenCanvas, 8, 0);
            playBgm(9);
            // Rows 0 to 2 introduce the event before the minigame is named.
            for(i = 0; i <= 2; i++)
                drawTextData(this.screenCanvas, array[i]);

            // The same value of i later chooses which minigame check runs, so the name shown and
            // the game played always match.
            i = randomInt(3);
            if(i == 0)
                s1 = "アンサー１０";
            else if(i == 1)
                s1 = "９パネル";
            else if(i == 2)
                s1 = "マネーサーチ";
            drawFace(this.screenCanvas, 70);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【ヤヨイ】", 0);
            drawMessageLines("nいいっスけど、代わりに#g" + s1, 1);
            drawMessageLines("nのミニゲームで遊んでほしいっス。", 2);
            drawMessageLines("nイヴちゃんが勝てたらお裾分けをあげるっ", 3);
            drawMessageLines("nスよ。", 4);
            postFrame(mainCanvas);
            waitForKey();
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【ヤヨイ】", 0);
            drawMessageLines("nやってくれるっスか？", 1);
            // Only a yes reaches the minigame; a no plays rows 10 and 11 and ends.
            if(askYesNo(3, true))
            {
                for(j = 4; j <= 5; j++)
                    drawTextData(this.screenCanvas, array[j]);

                drawFace(this.screenCanvas, 100);
                // Each check is turned into 1 for a win and 0 otherwise. For the third game,
                // isPointSet gets a random target from randomBetween(16, 20).
                if(i == 0)
                    i1 =canDouble() ? 1 : 0;
                else if(i == 1)
                    i1 =canAdvance() ? 1 : 0;
                else if(i == 2)
                    i1 =isPointSet(randomBetween(16, 20)) ? 1 : 0;
                if(i1 != 0)
                {
                    // The treasure id is added to stock 25 times over by addStock before the
                    // message names it, so the stock already holds the item when the player sees
                    // the reward.
                    m = getYayoiTreasure();
                    addStock(m, 25);
                    drawFace(this.screenCanvas, 70);
                    drawBottomBar(this.screenCanvas);
                    playSound(1);
                    drawMessageLines("r【ヤヨイ】", 0);
                    drawMessageLines("nおめでとっス！それじゃ約束のお裾分け", 1);
                    drawMessageLines("g" + getItemName3(m) + "#nを#g25個#nっス～", 2);
                    postFrame(mainCanvas);
                    waitForKey();
                    drawTextData(this.screenCanvas, array[7]);
                }
                else
                {
                    // A loss plays rows 8 and 9; drawBalance runs just before row 9, the same
                    // pattern other branches use before their last row.
                    n = 8;
                    i2 = 9;
                    while(n <= i2)
                    {
                        if(n == 9)
                            drawBalance(this.screenCanvas);
                        drawTextData(this.screenCanvas, array[n]);
                        n++;
                    }
                }
            }
            else
            {
                n = 10;
                i1 = 11;
                while(n <= i1)
                {
                    if(n == 11)
                        drawBalance(this.screenCanvas);
                    drawTextData(this.screenCanvas, array[n]);
                    n++;
                }
            }
        }
        else if(eventId == 1)
        {
            // Event 1 is a single minigame with a treasure prize. Its question text comes from
            // columns 1 to 4 of row 39, not from literals.
            drawPrice(this.screenCanvas, 2, 0);
            playBgm(9);
            i1 = 34;
            i2 = 38;
            while(i1 <= i2)
            {
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            drawFace(this.screenCanvas, 0);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("n" + array[39][1], 0);
            drawMessageLines("n" + array[39][2], 1);
            drawMessageLines("n" + array[39][3], 2);
            drawMessageLines("n" + array[39][4], 3);
            if(askYesNo(4, true))
            {
                for(i1 = 40; i1 <= 41; i1++)
                    drawTextData(this.screenCanvas, array[i1]);

                drawFace(this.screenCanvas, 100);
                // A win adds 25 units of a treasure item, as event 0 does; a loss plays rows 45
                // and 46, and a refusal plays row 47.
                if(isWinSet(4))
                {
                    m = getSioTreasure();
                    addStock(m, 25);
                    drawFace(this.screenCanvas, 0);
                    drawBottomBar(this.screenCanvas);
                    drawMessageLines("r【シオ】", 0);
                    drawMessageLines("nお～おめでとっ♪宝箱の中身は……", 1);
                    drawMessageLines("g" + getItemName3(m) + "#nが#g25#n個みたいだね～", 2);
                    postFrame(mainCanvas);
                    playSound(1);
                    waitForKey();
                    drawTextData(this.screenCanvas, array[44]);
                } else
                {
                    n = 45;
                    i1 = 46;
                    while(n <= i1)
                    {
                        if(n == 46)
                            drawBalance(this.screenCanvas);
                        drawTextData(this.screenCanvas, array[n]);
                        n++;
                    }
                }
            } else
            {
                drawTextData(this.screenCanvas, array[47]);
            }
        }
        else if(eventId == 2)
        {
            // Event 2 is a sale: a random shelf slot with stock is bought in a random quantity at
            // its recorded unit price.
            drawPrice(this.screenCanvas, 0, 0);
            playBgm(9);
            i1 = 127;
            i2 = 131;
            while(i1 <= i2)
            {
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            // m keeps the last eligible index but is only used as a found flag. An eligible slot
            // has an item id above 0 and a count above 0 in its paired slot n + 12.
            m = -1;
            n = 0;
            while(n < activeCount)
            {
                if(shelfItems[n] > 0 && shelfItems[n + 12] > 0)
                    m = n;
                n++;
            }
            // With no eligible slot, rows 135 to 137 play and nothing is sold.
            if(m == -1)
            {
                i1 = 135;
                i2 = 137;
                while(i1 <= i2)
                {
                    drawTextData(this.screenCanvas, array[i1]);
                    i1++;
                }
            }
            else
            {
                i1 = -1;
                // Random slots are drawn until one is eligible. The scan above proved that at
                // least one eligible slot exists below activeCount, so the loop can end; the
                // println runs on every attempt.
                while(running)
                {
                    System.out.println("OTSOFT");
                    i1 = randomInt(activeCount);
                    if(shelfItems[i1] > 0 && shelfItems[i1 + 12] > 0)
                        break;//有効
                    else
                        i1 = -1;
                }
                // The quantity runs from 1 up to the smaller of 30 and the slot's count. With 12
                // in stock the upper bound is 12; with 80 it is 30.
                i3 = randomBetween(1, Math.min(30, shelfItems[i1 + 12]));
                drawFace(this.screenCanvas, 50);
                drawBottomBar(this.screenCanvas);
                drawMessageLines("r【アイト】", 0);
                drawMessageLines("nそれじゃ#g" + getItemName3(shelfItems[i1]) + "#nを", 1);
                // The total is the unit price from column 2 of the item's record times the
                // quantity; a unit price of 40 with a quantity of 5 gives 200.
                drawMessageLines("g" + i3 + "#n個#g" + findRecordRow(shelfItems[i1], 2) * i3 + "#n￡で貰おうかな。", 2);
                postFrame(mainCanvas);
                waitForKey();
                playSound(1);
                // The same total is credited to money and to index 3 of both ledgers, and addSales
                // then records the item and quantity.
                money += findRecordRow(shelfItems[i1], 2) * i3;
                dailyIncome[3] += findRecordRow(shelfItems[i1], 2) * i3;
                expenseTotals[3] += findRecordRow(shelfItems[i1], 2) * i3;
                addSales(shelfItems[i1], i3);
                i1 = 133;
                i2 = 134;
                while(i1 <= i2)
                {
                    drawTextData(this.screenCanvas, array[i1]);
                    i1++;
                }
            }
        }
        else if(eventId == 3)
        {
            // Event 3 wraps runItemShop2 between rows 62 to 66 and row 67.
            drawPrice(this.screenCanvas, 6, 0);
            playBgm(11);
            i1 = 62;
            i2 = 66;
            while(i1 <= i2)
            {
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            runItemShop2();
            drawTextData(this.screenCanvas, array[67]);
        }
        else if(eventId == 4)
        {
            drawPrice(this.screenCanvas, 6, 0);
            playBgm(11);
            i1 = 68;
            i2 = 71;
            while(i1 <= i2)
            {
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            // The wager is a fifth of countA, limited by the remaining capacity and then by 999.
            // With countA at 1000 and 300 free it is 200; with 6000 and 2000 free it is 1200,
            // capped to 999.
            int sp = Math.min(countA / 5, getRemainingCapacity());
            if(sp > 999)
                sp = 999;
            drawFace(this.screenCanvas, 62);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【シバ】", 0);
            drawMessageLines("nその代わり、お前が負けたらこの", 1);
            drawMessageLines("g残飯" + sp + "#n個を受け取れ。", 2);
            drawMessageLines("nどうだ？勝負するか？", 3);
            postFrame(mainCanvas);
            if(askYesNo(4, true))
            {
                i1 = 73;
                i2 = 74;
                while(i1 <= i2)
                {
                    drawTextData(this.screenCanvas, array[i1]);
                    i1++;
                }
                drawFace(this.screenCanvas, 100);
                // A win leads to the same random sale as event 2; a loss adds sp units of item 60.
                if(canSplit())
                    i1 = 1;
                else
                    i1 = 0;
                if(i1 != 0)
                {
                    i1 = 75;
                    i2 = 77;
                    while(i1 <= i2)
                    {
                        drawTextData(this.screenCanvas, array[i1]);
                        i1++;
                    }
                    // Same eligibility scan and retry as event 2, and the proceeds go to the same
                    // money and index-3 ledger entries.
                    m = -1;
                    n = 0;
                    while(n < activeCount)
                    {
                        if(shelfItems[n] > 0 && shelfItems[n + 12] > 0)
                            m = n;
                        n++;
                    }
                    if(m == -1)
                    {
                        // Rows 80 to 82 play when the player wins but no shelf slot is eligible,
                        // so nothing is sold.
                        i1 = 80;
                        i2 = 82;
                        while(i1 <= i2)
                        {
                            drawTextData(this.screenCanvas, array[i1]);
                            i1++;
                        }
                    }
                    else
                    {
                        i1 = -1;
                        while(running)
                        {
                            System.out.println("OTSOFT");
                            i1 = randomInt(activeCount);
                            if(shelfItems[i1] > 0 && shelfItems[i1 + 12] > 0)
                                break;//有効
                            else
                                i1 = -1;
                        }
                        i3 = randomBetween(1, Math.min(30, shelfItems[i1 + 12]));
                        drawFace(this.screenCanvas, 63);
                        drawBottomBar(this.screenCanvas);
                        drawMessageLines("r【シバ】", 0);
                        drawMessageLines("nしょうがねぇ…#g" + getItemName3(shelfItems[i1]) + "#nを", 1);
                        drawMessageLines("g" + i3 + "#n個#g" + findRecordRow(shelfItems[i1], 2) * i3 + "#n￡で買ってやる…！", 2);
                        postFrame(mainCanvas);
                        waitForKey();
                        playSound(1);
                        money += findRecordRow(shelfItems[i1], 2) * i3;
                        dailyIncome[3] += findRecordRow(shelfItems[i1], 2) * i3;
                        expenseTotals[3] += findRecordRow(shelfItems[i1], 2) * i3;
                        addSales(shelfItems[i1], i3);
                        drawTextData(this.screenCanvas, array[79]);
                    }
                }
                else
                {
                    i1 = 85;
                    i2 = 86;
                    while(i1 <= i2)
                    {
                        drawTextData(this.screenCanvas, array[i1]);
                        i1++;
                    }
                    drawFace(this.screenCanvas, 62);
                    drawBottomBar(this.screenCanvas);
                    drawMessageLines("r【シバ】", 0);
                    drawMessageLines("n約束は守ってもらわないとな。", 1);
                    drawMessageLines("nこれが#g残飯" + sp + "#n個だ。", 2);
                    postFrame(mainCanvas);
                    waitForKey();
                    // The loss adds sp units of item id 60 through addStock after the message
                    // showing sp.
                    addStock(60, sp);
                    i1 = 88;
                    i2 = 90;
                    while(i1 <= i2)
                    {
                        drawTextData(this.screenCanvas, array[i1]);
                        i1++;
                    }
                }
            }
            else
            {
                // A refusal plays rows 83 and 84 and changes nothing.
                i1 = 83;
                i2 = 84;
                while(i1 <= i2)
                {
                    drawTextData(this.screenCanvas, array[i1]);
                    i1++;
                }
            }
        }
        else if(eventId == 5)
        {
            // Event 5 offers one of three minigames; a win raises stats[1].
            drawPrice(this.screenCanvas, 5, 0);
            playBgm(9);
            i1 = 204;
            i2 = 208;
            while(i1 <= i2)
            {
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            i = randomInt(3);
            if(i == 0)
                s1 = "メモリー７";
            else if(i == 1)
                s1 = "９パネル";
            else if(i == 2)
                s1 = "ロンリー１";
            drawFace(this.screenCanvas, 31);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【ルヴェル】", 0);
            drawMessageLines("nまったくワガママな奴じゃのぉ…それでは", 1);
            drawMessageLines("g" + s1 + "#nのミニゲームで良いかの…", 2);
            drawMessageLines("n本当にやるのか？", 3);
            postFrame(mainCanvas);
            if(askYesNo(4, true))
            {
                i1 = 211;
                i2 = 212;
                while(i1 <= i2)
                {
                    drawTextData(this.screenCanvas, array[i1]);
                    i1++;
                }
                drawFace(this.screenCanvas, 100);
                i1 = 0;
                // i selects the check that matches the name shown at 444, and i1 was reset to 0
                // just before it.
                if(i == 0)
                    i1 =canRetry() ? 1 : 0;
                else if(i == 1)
                    i1 =canAdvance() ? 1 : 0;
                else if(i == 2)
                    i1 =canSurrender() ? 1 : 0;
                // drawPrice is called again with the same arguments as at the start of the event,
                // after the minigame has run.
                drawPrice(this.screenCanvas, 5, 0);
                if(i1 != 0)
                {
                    // The gain is randomBetween(4, 6), then capped at 999. For example, stats[1]
                    // at 997 plus 5 gives 1002, stored as 999.
                    n = randomBetween(4, 6);
                    stats[1] += n;
                    if(stats[1] > 999)
                        stats[1] = 999;
                    drawFace(this.screenCanvas,30);
                    drawBottomBar(this.screenCanvas);
                    drawMessageLines("r【ルヴェル】", 0);
                    drawMessageLines("nんむ。トレーニングは成功じゃな。", 1);
                    drawMessageLines("n最大ＷＰが#g" + n + "#nほど上がったぞ。", 2);
                    postFrame(mainCanvas);
                    playSound(2);
                    waitForKey();
                    drawTextData(this.screenCanvas, array[215]);
                }
                else
                {
                    // A loss plays rows 216 and 217, with drawBalance before the last.
                    n = 216;
                    i1 = 217;
                    while(n <= i1)
                    {
                        if(n == 217)
                            drawBalance(this.screenCanvas);
                        drawTextData(this.screenCanvas, array[n]);
                        n++;
                    }
                }
            }
            else
            {
                drawTextData(this.screenCanvas, array[210]);
            }
        }
        else if(eventId == 6)
        {
            // Event 6 only plays rows 138 to 147, with drawBalance before row 147, and then sets
            // rank to 17.
            drawPrice(this.screenCanvas, 0, 0);
            playBgm(9);
            i1 = 138;
            i2 = 147;
            while(i1 <= i2)
            {
                if(i1 == 147)
                    drawBalance(this.screenCanvas);
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            rank = 17;
        }
        else if(eventId == 7)
        {
            // Event 7 plays rows 218 to 226 and then sets rank from a random draw.
            drawPrice(this.screenCanvas, 7, 0);
            playBgm(9);
            i1 = 218;
            i2 = 226;
            while(i1 <= i2)
            {
                if(i1 == 226)
                    drawBalance(this.screenCanvas);
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            rank = randomBetween(3, 7) + 30;
        }
        else if(eventId == 8)
        {
            drawPrice(this.screenCanvas, 6, 0);
            playBgm(11);
            // The loan is a fiftieth of money, at least 500 and at most 10000. Money of 100000
            // asks for 2000; money of 10000 gives 200, raised to 500; money of 1000000 gives
            // 20000, capped to 10000.
            n = Math.max(money / 50, 500);
            if(n > 10000)
                n = 10000;
            drawTextData(this.screenCanvas, array[91]);
            drawFace(this.screenCanvas, 63);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【シバ】", 0);
            drawMessageLines("nうおぉ～！イヴ！金貸してくれ！", 1);
            drawMessageLines("g" + n + "#n￡で構わん！", 2);
            postFrame(mainCanvas);
            waitForKey();
            i1 = 93;
            i2 = 94;
            while(i1 <= i2)
            {
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            drawFace(this.screenCanvas, 63);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【シバ】", 0);
            drawMessageLines("n急ぎだからよ！借りた金の３倍にして返し", 1);
            drawMessageLines("nてやるから#g" + n + "#n￡貸してくれ！", 2);
            drawMessageLines("nいいだろっ！？", 3);
            postFrame(mainCanvas);
            if(askYesNo(4, true))
            {
                // The loan leaves money at once and is booked at index 8 of both ledgers; money is
                // not compared with n first.
                money -= n;
                dailyIncome[8] += n;
                expenseTotals[8] += n;
                refreshStatus(this.screenCanvas);
                drawFace(this.screenCanvas, 101);
                drawBottomBar(this.screenCanvas);
                drawMessageLines("r【イヴ】", 0);
                drawMessageLines("nはい、それじゃ#g" + n + "#n￡…", 1);
                playSound(1);
                postFrame(mainCanvas);
                waitForKey();
                drawTextData(this.screenCanvas, array[99]);
                drawBalance(this.screenCanvas);
                i1 = 100;
                i2 = 103;
                while(i1 <= i2)
                {
                    drawTextData(this.screenCanvas, array[i1]);
                    i1++;
                }
                // Thirty minutes pass before the outcome, whether or not the loan comes back.
                clockMinutes += 30;
                drawClock(this.screenCanvas);
                // Repayment happens only when randomInt(100) returns below 40; otherwise row 107
                // plays and the loan is not returned.
                if(randomInt(100) < 40)
                {
                    playSound(0);
                    drawPrice(this.screenCanvas, 6, 0);
                    drawFace(this.screenCanvas, 62);
                    drawBottomBar(this.screenCanvas);
                    drawMessageLines("r【シバ】", 0);
                    drawMessageLines("n勝った！勝った！", 1);
                    drawMessageLines("nほらよ、約束の#g" + n * 3 + "#n￡！ありがとなっ！", 2);
                    postFrame(mainCanvas);
                    waitForKey();
                    drawBalance(this.screenCanvas);
                    playSound(1);
                    // The repayment is three times the loan, booked at index 7; a loan of 600
                    // returns 1800.
                    money += n * 3;
                    dailyIncome[7] += n * 3;
                    int[] totals = expenseTotals;
                    totals[7] = n * 3 + totals[7];

                    refreshStatus(this.screenCanvas);
                    drawTextData(this.screenCanvas, array[106]);
                }
                else
                {
                    drawTextData(this.screenCanvas, array[107]);
                }
            }
            else
            {
                // A refusal plays row 96 and moves no money.
                drawTextData(this.screenCanvas, array[96]);
            }
        }
        else if(eventId == 9)
        {
            // Event 9 is an offer the player may accept for a random change to stats[1].
            drawPrice(this.screenCanvas, 7, 0);
            playBgm(9);
            i1 = 227;
            i2 = 229;
            while(i1 <= i2)
            {
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            drawFace(this.screenCanvas, 80);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【クリック】", 0);
            drawMessageLines("nその美し～い美容がさらにさら～に美しく", 1);
            drawMessageLines("nなるんですよ。どうです？飲んでくれます", 2);
            drawMessageLines("nか？", 3);
            postFrame(mainCanvas);
            if(askYesNo(4, true))
            {
                i1 = 232;
                i2 = 233;
                while(i1 <= i2)
                {
                    drawTextData(this.screenCanvas, array[i1]);
                    i1++;
                }
                // When randomInt(100) is at most 50, stats[1] rises by 6, capped at 999; otherwise
                // it falls by 4 and four more rows play.
                if(randomInt(100) <= 50)
                {
                    stats[1] += 6;
                    if(stats[1] > 999)
                        stats[1] = 999;
                    i1 = 234;
                    i2 = 237;
                    while(i1 <= i2)
                    {
                        drawTextData(this.screenCanvas, array[i1]);
                        i1++;
                    }
                }
                else
                {
                    // No lower bound is applied to this decrease.
                    stats[1] -= 4;
                    i1 = 238;
                    i2 = 242;
                    while(i1 <= i2)
                    {
                        drawTextData(this.screenCanvas, array[i1]);
                        i1++;
                    }
                    drawBalance(this.screenCanvas);
                    drawTextData(this.screenCanvas, array[243]);
                }
            }
            else
            {
                drawTextData(this.screenCanvas, array[231]);
            }
        }
        else if(eventId == 10)
        {
            // Event 10 takes a donation with no yes/no prompt.
            drawPrice(this.screenCanvas, 10, 0);
            playBgm(9);
            // The donation is a tenth of money, capped at 10000; money of 30000 gives 3000.
            n = money / 10;
            if(n > 10000)
                n = 10000;
            i1 = 244;
            i2 = 246;
            while(i1 <= i2)
            {
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            drawFace(this.screenCanvas, 172);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【ソフィア】", 0);
            drawMessageLines("nはい。良ければイシュワルドの恵まれない", 1);
            drawMessageLines("n子供達のために#g" + n + "#n￡ほど", 2);
            drawMessageLines("n寄付していただけないでしょうか。", 3);
            postFrame(mainCanvas);
            waitForKey();
            playSound(1);
            // Money and index 8 of both ledgers change right after the key wait, whatever money
            // holds.
            money -= n;
            dailyIncome[8] += n;
            int[] totals = expenseTotals;
            totals[8] = n + totals[8];
            refreshStatus(this.screenCanvas);
            drawTextData(this.screenCanvas, array[249]);
            // When randomInt(100) is at most 30, cash rises by 10 and rows 251 to 254 play;
            // otherwise only row 250 plays.
            if(randomInt(100) <= 30)
            {
                cash += 10;
                i1 = 251;
                i2 = 254;
                while(i1 <= i2)
                {
                    drawTextData(this.screenCanvas, array[i1]);
                    i1++;
                }
            }
            else
            {
                drawTextData(this.screenCanvas, array[250]);
            }
        }
        else if(eventId == 11)
        {
            // Event 11 plays rows 255 to 265 and changes stats[0] partway through.
            drawPrice(this.screenCanvas, 1, 0);
            playBgm(9);
            i1 = 255;
            i2 = 265;
            while(i1 <= i2)
            {
                // At row 263, stats[0] is set to stats[1] + stats[2] (capped at 999) and the
                // background is redrawn before that row is shown. For example, 600 and 500 give
                // 999.
                if(i1 == 263)
                {
                    stats[0] = Math.min(stats[1] + stats[2], 999);
                    drawBackground(this.screenCanvas);
                }
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
        }
        else if(eventId == 12)
        {
            // Event 12 plays dialogue, advances the clock and increments dayCount2.
            drawPrice(this.screenCanvas, 3, 0);
            playBgm(9);
            i1 = 48;
            i2 = 53;
            while(i1 <= i2)
            {
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            // The two topic lines are chosen independently from four options each and are only
            // displayed; neither choice affects state.
            String str2s[] = new String[]{"", ""};
            int r1 = randomInt(4);
            if(r1 == 0)
                str2s[0] = "最近の治安情勢？";
            else if(r1 == 1)
                str2s[0] = "子供の秘密基地？";
            else if(r1 == 2)
                str2s[0] = "イシュワルドの歴史と文化？";
            else if(r1 == 3)
                str2s[0] = "人類の進化の過程？";

            int r2 = randomInt(4);
            if(r2 == 0)
                str2s[1] = "株式市場の動向？";
            else if(r2 == 1)
                str2s[1] = "イヴのプライベート？";
            else if(r2 == 2)
                str2s[1] = "明日の競馬予想？";
            else if(r2 == 3)
                str2s[1] = "イシュワルドのデートスポット？";
            drawFace(this.screenCanvas, 102);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【イヴ】", 0);
            drawMessageLines("nそんな子いないわよ。", 1);
            drawMessageLines("nねね？そんなことよりなんのお話する？", 2);
            drawMessageLines("n" + str2s[0], 3);
            drawMessageLines("n" + str2s[1], 4);
            postFrame(mainCanvas);
            waitForKey();
            i1 = 55;
            i2 = 61;
            while(i1 <= i2)
            {
                // Row 56 is preceded by a one-hour clock advance, and row 61 by drawBalance and
                // the dayCount2 increment.
                if(i1 == 56)
                {
                    clockMinutes += 60;
                    drawClock(this.screenCanvas);
                }
                else if(i1 == 61)
                {
                    drawBalance(this.screenCanvas);
                    dayCount2++;
                }
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
        }
        else if(eventId == 13)
        {
            // Event 13 is a minigame whose win sets rank to 17.
            drawPrice(this.screenCanvas, 11, 0);
            playBgm(9);
            i1 = 266;
            i2 = 272;
            while(i1 <= i2)
            {
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            i = randomInt(3);
            if(i == 0)
                s1 = "スマッシュ５";
            else if(i == 1)
                s1 = "ポカジャラ";
            else if(i == 2)
                s1 = "マネーサーチ";
            drawFace(this.screenCanvas, 152);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【サラサ】", 0);
            drawMessageLines("nえぇ。そうね。#g" + s1 + "#nの", 1);
            drawMessageLines("nミニゲームで勝負。", 2);
            drawMessageLines("nイヴさんが勝ったらギルド内新聞でここの", 3);
            drawMessageLines("nお店のことを記事にしてあげるわ。", 4);
            postFrame(mainCanvas);
            waitForKey();
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【サラサ】", 0);
            drawMessageLines("n悪い話じゃないと思うけど…", 1);
            drawMessageLines("n一勝負しません？", 2);
            if(askYesNo(4, true))
            {
                i1 = 276;
                i2 = 277;
                while(i1 <= i2)
                {
                    drawTextData(this.screenCanvas, array[i1]);
                    i1++;
                }
                drawFace(this.screenCanvas, 100);
                i1 = 0;
                // i matches the game named at 813. The first check gets a random value from
                // randomBetween(8, 15); the third uses the same isPointSet range as event 0.
                if(i == 0)
                    i1 =isLossSet(randomBetween(8, 15)) ? 1 : 0;
                else if(i == 1)
                    i1 =canSkip() ? 1 : 0;
                else if(i == 2)
                    i1 =isPointSet(randomBetween(16, 20)) ? 1 : 0;
                if(i1 != 0)
                {
                    rank = 17;
                    i1 = 278;
                    i2 = 279;
                    while(i1 <= i2)
                    {
                        drawTextData(this.screenCanvas, array[i1]);
                        i1++;
                    }
                }
                else
                {
                    n = 280;
                    i1 = 281;
                    while(n <= i1)
                    {
                        drawTextData(this.screenCanvas, array[n]);
                        n++;
                    }
                }
            }
            else
            {
                // A refusal plays row 275 only.
                drawTextData(this.screenCanvas, array[275]);
            }
        }
        else if(eventId == 14)
        {
            // Event 14 raises countA by a small random amount until it reaches 23976.
            drawPrice(this.screenCanvas, 9, 0);
            playBgm(9);
            // eventId is reused here as the row cursor for rows 12 to 20. The branch was already
            // chosen, so the later tests in the chain are not reached, and the method continues to
            // the common tail.
            for(eventId = 12; eventId <= 20; eventId++)
                drawTextData(this.screenCanvas, array[eventId]);
            if(countA < 23976)
            {
                m = randomBetween(10, 20);
                // The increase is clipped so countA ends no higher than 23976. With countA at
                // 23970 and a draw of 15, only 6 is added.
                if(m > 23976 - countA)
                    m = 23976 - countA;
                playSound(2);
                countA += m;
                drawFace(this.screenCanvas, 170);
                drawBottomBar(this.screenCanvas);
                drawMessageLines("r【ヘルシンキ】", 0);
                drawMessageLines("nこれは出すぎたことを…", 1);
                drawMessageLines("nしかし、おかげで倉庫枠数が#g" + m + "#n個ほど", 2);
                drawMessageLines("n増えましたぞ。", 3);
                postFrame(mainCanvas);
                waitForKey();
                eventId = 23;
                i1 = 24;
                while(eventId <= i1)
                {
                    drawTextData(this.screenCanvas, array[eventId]);
                    eventId++;
                }
            }
            else
            {
                // At the limit, rows 25 to 27 play and countA is unchanged.
                eventId = 25;
                i1 = 27;
                while(eventId <= i1)
                {
                    drawTextData(this.screenCanvas, array[eventId]);
                    eventId++;
                }
            }
        }
        else if(eventId == 15)
        {
            // Event 15 makes no drawPrice or playBgm call and returns after clearing, skipping the
            // track restore at the end.
            eventId = 162;
            i1 = 163;
            while(eventId <= i1)
            {
                drawTextData(this.screenCanvas, array[eventId]);
                eventId++;
            }
            // When randomInt(100) is below 20, every stocked slot of both shelfItems and
            // inventoryB loses the same amount; otherwise one random stocked slot is emptied.
            if(randomInt(100) < 20)
            {
                // i10 counts the non-empty count slots across both arrays, up to 24.
                int i10 = 0;
                for(int i12 = 0; i12 < 12; i12++)
                {
                    if(shelfItems[i12 + 12] > 0)
                        i10++;
                    if(inventoryB[i12 + 12] > 0)
                        i10++;
                }
                // With nothing in stock there is nothing to spoil.
                int i14 = i10 > 0 ? (countA - getRemainingCapacity()) / i10 / 2 : 0;
                // The loss is countA minus getRemainingCapacity(), divided by i10 and then by 2,
                // and each count is clamped at 0. For example, 500 minus 200 is 300; divided over
                // 5 slots that is 60, and half of it, 30, is removed from each slot.
                for(int i13 = 0; i13 < 12; i13++)
                {
                    shelfItems[i13 + 12] -= i14;
                    inventoryB[i13 + 12] -= i14;
                    if(shelfItems[i13 + 12] < 0)
                        shelfItems[i13 + 12] = 0;
                    if(inventoryB[i13 + 12] < 0)
                        inventoryB[i13 + 12] = 0;
                }
                drawTextData(this.screenCanvas, array[168]);
            }
            else
            {
                // Pick a random stocked item and clear its stock.
                int rd = 0;
                // Each attempt picks shelfItems or inventoryB on a coin flip from randomInt(2).
                // The loop ends once a slot with stock and an item id above 0 has been emptied,
                // and rd then holds that id for the message.
                while(running && rd <= 0)
                {
                    System.out.println("OTSOFT");
                    if(randomInt(2) == 0)
                    {
                        n = randomInt(activeCount);
                        if(shelfItems[n + 12] > 0)
                        {
                            rd = shelfItems[n];
                            shelfItems[n + 12] = 0;
                        }
                    }
                    else
                    {
                        i1 = randomInt(12);
                        if(inventoryB[i1 + 12] > 0)
                        {
                            rd = inventoryB[i1];
                            inventoryB[i1 + 12] = 0;
                        }
                    }
                }
                drawFace(this.screenCanvas, 160);
                drawBottomBar(this.screenCanvas);
                drawMessageLines("r【イザベラ】", 0);
                drawMessageLines("nこの#g" + getItemName3(rd) + "#nをみなさい。", 1);
                drawMessageLines("nこんな置き方したら売り物にならなくなる", 2);
                drawMessageLines("nでしょう。", 3);
                postFrame(mainCanvas);
                waitForKey();
            }
            // Rows 165 to 167 close the event whichever outcome occurred.
            i1 = 165;
            i2 = 167;
            while(i1 <= i2)
            {
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            // The early return skips playBgm(currentTrack); this branch never switched music.
            clearScreen(this.screenCanvas);
            postFrame(mainCanvas);
            return;
        }
        else if(eventId == 16)
        {
            i1 = 162;
            i2 = 163;
            while(i1 <= i2)
            {
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            // The found money is a fiftieth of money, at least 500 and capped at 10000; money of
            // 200000 yields 4000.
            n = Math.max(500, money / 50);
            if(n > 10000)
                n = 10000;
            drawFace(this.screenCanvas, 160);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【イザベラ】", 0);
            drawMessageLines("nさっきお父さんの部屋を整理していたら", 1);
            drawMessageLines("g" + n + "#n￡ほどヘソクリが出てきたわ。", 2);
            postFrame(mainCanvas);
            waitForKey();
            i1 = 175;
            i2 = 180;
            while(i1 <= i2)
            {
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            // Only money changes here; the ledger arrays are not touched.
            money = n + money;
            clearScreen(this.screenCanvas);
            postFrame(mainCanvas);
            return;
        }
        else if(eventId == 17)
        {
            i1 = 162;
            i2 = 163;
            while(i1 <= i2)
            {
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            // The fee is a tenth of money, at least 1000 and capped at 50000; money of 20000 gives
            // 2000, and money of 600000 gives 60000, capped to 50000.
            n = Math.max(1000, money / 10);
            if(n > 50000)
                n = 50000;
            drawFace(this.screenCanvas, 160);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【イザベラ】", 0);
            drawMessageLines("nお店の床の汚れがひどいみたいでね。", 1);
            drawMessageLines("n清掃費として#g" + n + "#n￡ほど", 2);
            drawMessageLines("n支払ってもらうわよ。", 3);
            postFrame(mainCanvas);
            waitForKey();
            i1 = 184;
            i2 = 186;
            while(i1 <= i2)
            {
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            // The fee is taken after the dialogue, with no prompt, and booked at index 8 of both
            // ledgers.
            money -= n;
            dailyIncome[8] += n;
            int[] totals = expenseTotals;
            totals[8] = n + totals[8];
            clearScreen(this.screenCanvas);
            postFrame(mainCanvas);
            return;
        }
        else if( eventId==18){
            // Event 18 plays rows 282 to 286, reusing eventId as the cursor, and then adds 13 to
            // actionCount.
            drawPrice(this.screenCanvas, 11, 0);
            playBgm(9);
            eventId = 282;
            for(i1=286;eventId<=i1;eventId++) {
                drawTextData(this.screenCanvas, array[eventId]);
            }
            actionCount += 13;
        }
        else if( eventId==19){
            i1 = 162;
            for(i2=163;i1<=i2;i1++) {
                drawTextData(this.screenCanvas, array[i1]);
            }
            // The land found is a tenth of landArea, at least 5 and at most 100; a landArea of 300
            // yields 30.
            n= Math.max(5, landArea / 10);
            if(n > 100)
                n = 100;

            drawFace(this.screenCanvas, 160);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【イザベラ】", 0);
            drawMessageLines("nさっきお父さんの部屋を整理していたら、", 1);
            // The message field is inserted right after the number as its unit text, so its
            // current content appears in the dialogue.
            drawMessageLines("nこの土地の権利書…#g" + n + "#n" + message +"ほど", 2);
            drawMessageLines("n土地を隠し持っていたみたいだわ。", 3);
            postFrame(mainCanvas);
            waitForKey();
            i1 = 190;
            i2 = 195;
            while(i1 <= i2)
            {
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            // The result is capped at 9999, so from 9950 a gain of 100 stops at 9999.
            landArea = n + landArea;
            if(landArea > 9999)
                landArea = 9999;
            clearScreen(this.screenCanvas);
            postFrame(mainCanvas);
            return;
        }
        else if(eventId == 20)
        {
            // Event 20 gives coins and does not ask the player first.
            drawPrice(this.screenCanvas, 4, 0);
            playBgm(12);
            i1 = 28;
            i2 = 30;
            while(i1 <= i2)
            {
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            // The gift is a tenth of coinCount, at least 10 and at most 100; 450 coins give 45.
            int i15 = Math.max(10, coinCount / 10);
            if(i15 > 100)
                i15 = 100;
            coinCount = i15 + coinCount;
            drawFace(this.screenCanvas, 40);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【ティコ】", 0);
            drawMessageLines("nこれ、あげるわ。コイン#g" + i15 + "#n枚…", 1);
            drawMessageLines("nシバから貰ったんだけど、こんなもんいら", 2);
            drawMessageLines("nないから。ここに置いておくわよ。", 3);
            postFrame(mainCanvas);
            waitForKey();
            drawTextData(this.screenCanvas, array[32]);
            drawBalance(this.screenCanvas);
            drawFace(this.screenCanvas, 101);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【イヴ】", 0);
            drawMessageLines("nいっちゃった…もぅちょっとゆっくりして", 1);
            drawMessageLines("nいけばいいのに…というわけで、コインを", 2);
            drawMessageLines("g" + i15 + "#n枚貰ったわよ。", 3);
            postFrame(mainCanvas);
            playSound(1);
            waitForKey();
        }
        else if(eventId == 21)
        {
            drawPrice(this.screenCanvas, 6, 0);
            playBgm(11);
            i1 = 108;
            i2 = 111;
            while(i1 <= i2)
            {
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            // The wager tier depends on countA and is then multiplied by 5. For example, countA of
            // 350 falls in the 300 tier, 800, giving 4000; below 100 the base of 50 gives 250.
            i3 = 50;
            if(countA >= 2000)
                i3 = 1500;
            else if(countA >= 1000)
                i3 = 1300;
            else if(countA >= 500)
                i3 = 1000;
            else if(countA >= 400)
                i3 = 900;
            else if(countA >= 300)
                i3 = 800;
            else if(countA >= 200)
                i3 = 600;
            else if(countA >= 150)
                i3 = 400;
            else if(countA >= 100)
                i3 = 200;
            i3 *= 5;
            drawFace(this.screenCanvas, 62);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【シバ】", 0);
            drawMessageLines("nその代わり、お前が負けたら現金", 1);
            drawMessageLines("g" + i3 + "#n￡を俺によこせ。", 2);
            drawMessageLines("nどうだ？勝負するか？", 3);
            postFrame(mainCanvas);
            if(askYesNo(4, true))
            {
                i1 = 115;
                i2 = 116;
                while(i1 <= i2)
                {
                    drawTextData(this.screenCanvas, array[i1]);
                    i1++;
                }
                drawFace(this.screenCanvas, 100);
                // getNine decides the outcome: a win adds 10 to countA and plays rows 117 to 122.
                n=getNine() ? 1 : 0;
                if(n != 0)
                {
                    countA += 10;
                    i1 = 117;
                    i2 = 122;
                    while(i1 <= i2)
                    {
                        drawTextData(this.screenCanvas, array[i1]);
                        i1++;
                    }
                }
                else
                {
                    i1 = 123;
                    i2 = 124;
                    while(i1 <= i2)
                    {
                        drawTextData(this.screenCanvas, array[i1]);
                        i1++;
                    }
                    drawFace(this.screenCanvas, 62);
                    drawBottomBar(this.screenCanvas);
                    drawMessageLines("r【シバ】", 0);
                    drawMessageLines("n約束は守ってもらわないとな。", 1);
                    drawMessageLines("g" + i3 + "#n￡しっかり貰っていくぜ。", 2);
                    postFrame(mainCanvas);
                    waitForKey();
                    playSound(1);
                    // A loss takes the full wager from money with no balance check and books it at
                    // index 8 of both ledgers.
                    money -= i3;
                    dailyIncome[8] += i3;
                    int[] totals = expenseTotals;
                    totals[8] = i3 + totals[8];
                }
            }
            else
            {
                // A refusal plays rows 113 and 114.
                i1 = 113;
                i2 = 114;
                while(i1 <= i2)
                {
                    drawTextData(this.screenCanvas, array[i1]);
                    i1++;
                }
            }
        }
        else if(eventId == 22)
        {
            drawPrice(this.screenCanvas, 0, 0);
            playBgm(9);
            i1 = 148;
            i2 = 152;
            while(i1 <= i2)
            {
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            // Event 22 offers one of three minigames with cash as the prize.
            i = randomInt(3);
            if(i == 0)
                s1 = "９パネル";
            else if(i == 1)
                s1 = "マネーサーチ";
            else if(i == 2)
                s1 = "ロンリー１";
            drawFace(this.screenCanvas, 51);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【アイト】", 0);
            drawMessageLines("nちぇ…しょうがねぇなぁ…", 1);
            drawMessageLines("g" + s1 + "#nのミニゲームでどうだ。", 2);
            postFrame(mainCanvas);
            waitForKey();
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【アイト】", 0);
            drawMessageLines("nお前が勝ったらＧＰをプレゼントしてやる", 1);
            drawMessageLines("nよ。やるか？", 2);
            if(askYesNo(4, true))
            {
                i1 = 155;
                i2 = 156;
                while(i1 <= i2)
                {
                    drawTextData(this.screenCanvas, array[i1]);
                    i1++;
                }
                drawFace(this.screenCanvas, 100);
                i1 = 0;
                // The mapping from i to a check differs from events 0 and 5; each index matches
                // the name shown at 1240.
                if(i == 0)
                    i1 =canAdvance() ? 1 : 0;
                else if(i == 1)
                    i1 =isPointSet(randomBetween(16, 20)) ? 1 : 0;
                else if(i == 2)
                    i1 =canSurrender() ? 1 : 0;
                if(i1 != 0)
                {
                    drawPrice(this.screenCanvas, 0, 0);
                    // The prize is a tenth of cash, at least 10 and at most 50; cash of 300 gives
                    // 30, and cash of 900 gives 90, capped to 50.
                    i3 = Math.max(10, cash / 10);
                    if(i3 > 50)
                        i3 = 50;
                    cash += i3;
                    drawFace(this.screenCanvas, 50);
                    drawBottomBar(this.screenCanvas);
                    drawMessageLines("r【アイト】", 0);
                    drawMessageLines("nイヴの勝ちだな。", 1);
                    drawMessageLines("n約束通り#gＧＰ#nを#g" + i3 + "#nＰあげるぜ。", 2);
                    postFrame(mainCanvas);
                    playSound(1);
                    waitForKey();
                    refreshStatus(this.screenCanvas);
                    drawTextData(this.screenCanvas, array[158]);
                }
                else
                {
                    // drawPrice is repeated before the loss rows 159 to 161, as in the win path.
                    drawPrice(this.screenCanvas, 0, 0);
                    i1 = 159;
                    n = 161;
                    while(i1 <= n)
                    {
                        drawTextData(this.screenCanvas, array[i1]);
                        i1++;
                    }
                }
            }
            else
            {
                drawTextData(this.screenCanvas, array[154]);
            }
        }
        else if(eventId == 23)
        {
            i1 = 162;
            i2 = 163;
            while(i1 <= i2)
            {
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            // The shift is 3 to 5, and its sign is chosen by a separate coin flip, so it is never
            // 0.
            if(randomInt(2) == 0)
                i3 = randomBetween(3, 5);
            else
                i3 = 0 - randomBetween(3, 5);
            // category picks both the title shown and the rewardTable index that receives the
            // shift, so the two always match.
            int category = randomInt(3);
            String shopTitle = "";
            if(category == 0)
                shopTitle = "和風商品";
            else if(category == 1)
                shopTitle = "洋風商品";
            else if(category == 2)
                shopTitle = "中華商品";
            drawFace(this.screenCanvas, 160);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【イザベラ】", 0);
            drawMessageLines("g" + shopTitle + "#nの相場が#g" + i3 + "#nほど変動したわよ。", 1);
            drawMessageLines("n商品を仕入れる際は気を付けなさいね。", 2);
            postFrame(mainCanvas);
            waitForKey();
            drawTextData(this.screenCanvas, array[199]);
            // Shifts accumulate: two rises of 4 on the same category leave it 8 above where it
            // started.
            int[] shifts = rewardTable;
            shifts[category] = i3 + shifts[category];
            clearScreen(this.screenCanvas);
            postFrame(mainCanvas);
            return;
        }
        else if(eventId >= 24 && eventId <= 32)
        {
            // Theft from one of the nine facilities; pick another one if this one is nearly empty.
            eventId -= 24;
            // A chosen facility with 10 or fewer left is swapped for another, provided any
            // facility has more than 1.
            if(cardStats[eventId][2] <= 10)
            {
                // The scan stops at the first facility with a count above 1. When none has one, i2
                // ends at 0 and the event returns with nothing drawn.
                i1 = 0;
                while(i1 < 9)
                {
                    i2 = 1;
                    if(cardStats[i1][2] > 1)
                    {
                        i2 = 1;
                        break;
                    }
                    else
                    {
                        i2 = 0;
                    }
                    i1++;
                }
                if(i2 <= 0)
                    return;
                // Indexes are redrawn only until the count is at least 2, so the facility used may
                // still hold 10 or fewer.
                while(running  && cardStats[eventId][2] < 2){
                    System.out.println("OTSOFT");
                    eventId = randomInt(9);
                }
            }
            i1 = 162;
            i2 = 163;
            while(i1 <= i2)
            {
                drawTextData(this.screenCanvas, array[i1]);
                i1++;
            }
            // The theft leaves at least 1 behind: with 8 in stock the amount comes from
            // randomBetween(1, 7).
            int i20 = randomBetween(1, cardStats[eventId][2] - 1);
            drawFace(this.screenCanvas, 160);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【イザベラ】", 0);
            // One index selects the facility name, its crop name and its unit word, so these
            // arrays must line up with cardStats rows.
            drawMessageLines("g" + facilityNames[eventId] + "#nの#g" + cropNames[eventId] + "#nが#g" + i20 + "#n" + itemUnits[eventId] + "ほど", 1);
            drawMessageLines("n何者かに盗まれてしまったようね。", 2);
            drawMessageLines("n残念だけど、頑張りなさい。", 3);
            postFrame(mainCanvas);
            waitForKey();
            playSound(4);
            drawTextData(this.screenCanvas, array[203]);
            // The count is reduced only after the message and sound, by the same amount the
            // message showed.
            cardStats[eventId][2] -= i20;
            clearScreen(this.screenCanvas);
            postFrame(mainCanvas);
            return;
        }
        // Common tail for the branches that fall through: it clears and presents the screen, then
        // restores the track in currentTrack after the playBgm call the branch made. An eventId
        // that matches no branch reaches here directly.
        clearScreen(this.screenCanvas);
        postFrame(mainCanvas);
        playBgm(currentTrack);
    }
}
