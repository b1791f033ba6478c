/*
 * Runs an in-game shop simulation on a SurfaceView: a card-flip minigame, the end-of-day and
 * month-end settlement of money, stock expiry, interest and property costs, strip-by-strip screen
 * transitions, and music and sound playback. Drawing goes onto screenCanvas and is shown by
 * postFrame(mainCanvas), while modal steps block in waitForKey() or Thread.sleep, so the calling
 * thread stalls until the player responds. State is shared through many int arrays. The three
 * stock lists shelfItems, inventoryB and armorIds use one layout: slots 0–11 hold item ids and
 * slots 12–23 hold the matching counts. settleDay drives each day end and, when dayIndex is 30,
 * also calls sellShelfItems, combineItems and payPropertyCosts.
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

/**
 * One object takes the surface lifecycle, gesture and music-completion callbacks, so its fields
 * are the single state shared by input, drawing and audio.
 */
public class GameView extends SurfaceView implements MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable
{
    /**
     * -1 means no pending input; isPointSet reacts only to 5 and puts it back to -1 after a valid
     * pick.
     */
    private int pendingAction = -1;
    Bitmap background;

    Canvas screenCanvas, mainCanvas, overlayCanvas;
    MediaPlayer bgmPlayer, bgmPlayer2;
    Paint textPaint, fillPaint2;
    SurfaceHolder surfaceHolder;
    Thread gameThread;
    SoundPool soundPool;

    Random random;

    int volume = 100;                     // sound volume (0-100)
    /**
     * Indexed by sound number; the value stored here is passed to SoundPool.play as the sound id.
     */
    int slotCounts[] = new int[8];
    String itemNames[][], nameTable[][];
    boolean dirty;
    int selectedIndex;
    String itemNames2[];
    int adTimer;
    int stats[];
    int bounceLimits[];
    int bonusCounts[];
    int pageIndex;
    int cash, money;
    int rank, baseScores[], bonusScores[];
    int abilityGains[];
    int dayIndex;
    int clockMinutes;
    int dayCount;
    int adjustedFlag;
    int customerKinds[];
    int temperatures[], bossHp[];
    int rewardTable[];
    /**
     * Ids in slots 0–11 and counts in 12–23, so an item at slot sv has its count at sv + 12;
     * inventoryB and armorIds follow the same layout.
     */
    int shelfItems[];
    int inventoryB[];
    int armorIds[];
    int animationFramesB[][];
    int collisionF[];
    int assignmentTable[][];
    int bonusFlags[], bonusValues[];
    int buttonYA[];
    int bestSales[];
    int dailyIncome[];
    int expenseTotals[], lastMonthProfits[];
    /**
     * While bonusPool is positive, each month end sets next month's interest to a tenth of it; a
     * positive bankLocked adds a flat 1000 charge every month end.
     */
    int bonusPool, bankLocked;
    /**
     * Charged at month end before it is recomputed, so each month pays the amount worked out at
     * the previous month end.
     */
    int monthlyInterest, borrowedThisMonth;
    int balance;
    int arenaWins[], arenaLosses[], arenaDraws[];
    int chapterNo, bonusTotal2;
    int cameraX, cameraY;
    /**
     * Column 2 holds the number owned of property i (0–8), which payPropertyCosts multiplies by a
     * fixed per-unit rate.
     */
    int cardStats[][], winCounts[];
    int difficulty;
    String itemNames3[][];
    int bgmMode;
    int bgmEnabled[];
    int seOn;
    int bgmMuted;
    int playCounts[];
    int gameMode;
    int flags[];
    int autoAdvance;

    /**
     * Loops and sound calls check this and stop or skip when it is false.
     */
    boolean running;

    public EveRestADemo game;
    GestureDetector gestureDetector;

    // マネーサーチ：シャッフルした９枚のカードから３枚めくり、合計が目標点以上なら成功。
    // gameMode が 1 のときは確率だけで判定する。
    public boolean isPointSet(int Complete) {
        // Running total of the face values on the flipped cards.
        int PreNum = 0;
        // Mode 1 skips the card game and decides the result by chance alone.
        if (gameMode != 1) {
            int Card[] = new int[9];
            int Value[] = new int[3];
            int Which = 0;
            int Destination = Complete;

            // Cards hold values 1–9; each array index is a grid cell, read left to right and top
            // to bottom.
            for (int i = 0; i < 9; i++) {
                Card[i] = i + 1;
            }

            // Five rounds of ten random swaps with a redraw and a 100 ms pause after each round,
            // giving a shuffle animation of about half a second.
            for (int j = 0; j < 5; j++) {
                for (int i = 0; i < 10; i++) {
                    int firstCard = randomInt(9);
                    // An offset in 1..8 taken mod 9 always lands on a different cell, e.g. first 7
                    // plus offset 4 gives 11 % 9 = 2.
                    int secondCard = (firstCard + randomBetween(1, 8)) % 9;
                    int tempCard = Card[firstCard];
                    Card[firstCard] = Card[secondCard];
                    Card[secondCard] = tempCard;
                }
                for (int i = 0; i < 9; i++) {
                    // numpad.png is cut into a 3×3 sheet of 120×80 cells; the target cell comes
                    // from i and the source cell from the card value, e.g. card 5 gives source
                    // (120, 80).
                    drawBitmapRegion(screenCanvas, loadBitmap("img/ui/numpad.png"), (i % 3) * 120 + 60, (i / 3) * 80 + 78, ((Card[i]-1) % 3) * 120, ((Card[i]-1) / 3) * 80, 120, 80);
                }
                postFrame(mainCanvas);

                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }

            // Covers every cell with a face-down image once the shuffle has been shown.
            for (int i = 0; i < 9; i++) {
                screenCanvas.drawBitmap(loadBitmap("img/charcard/32.png"), (i % 3) * 120 + 60, (i / 3) * 80 + 78, null);
            }

            drawBottomBar(screenCanvas);
            drawMessageLines("n【マネーサーチ】", 0);
            drawMessageLines("n９枚のカードをめくり設定された目標", 1);
            drawMessageLines("nの点数をクリアしてください。", 2);
            drawMessageLines("y現在のポイント:#g0#y/" + Destination, 3);
            postFrame(mainCanvas);

            while (running) {
System.out.println("EXAMPLEWORKS");
                // getTappedButton(999) has to give a cell number 1–9; Value keeps the cells
                // already picked so the first two cannot count twice.
                if (pendingAction == 5) {
                    if (getTappedButton(999) >= 1 && getTappedButton(999) <= 9) {
                        if (!(Value[0] == getTappedButton(999) || Value[1] == getTappedButton(999))) {
                            pendingAction = -1;
                            Value[Which] = getTappedButton(999);
                            // Reveals the tapped cell by drawing the card stored there at that
                            // cell's grid position.
                            drawBitmapRegion(screenCanvas, loadBitmap("img/ui/numpad.png"), ((Value[Which] - 1) % 3) * 120 + 60, ((Value[Which] - 1) / 3) * 80 + 78, ((Card[Value[Which] - 1] - 1) % 3) * 120, ((Card[Value[Which] - 1] - 1) / 3) * 80, 120, 80);
                            // E.g. tapping cell 4 when Card[3] is 7 adds 7 to the total.
                            PreNum += Card[Value[Which] - 1];
                            drawBottomBar(screenCanvas);
                            drawMessageLines("n【マネーサーチ】", 0);
                            drawMessageLines("n９枚のカードをめくり設定された目標", 1);
                            drawMessageLines("nの点数をクリアしてください。", 2);
                            drawMessageLines("y現在のポイント:#g" + PreNum + "#y/" + Destination, 3);
                            postFrame(mainCanvas);
                            Which++;

                            // The third pick ends the input loop.
                            if (Which == 3) {
                                break;
                            }
                        } else {
                            finishGame();
                        }
                    }
                }
                postFrame(mainCanvas);

                try {
                    Thread.sleep(30);
                } catch (Exception e) {
                }
            }

            // Meeting the target exactly counts as success; the win and play counters are capped
            // at 9999.
            if (PreNum >= Destination) {
                postFrame(mainCanvas);
                playSound(5);
                waitForKey();
                winCounts[16]++;
                playCounts[9]++;

                if (winCounts[16] > 9999) {
                    winCounts[16] = 9999;
                }
                if (playCounts[9] > 9999) {
                    playCounts[9] = 9999;
                }

                return true;
            } else {
                postFrame(mainCanvas);
                playSound(6);
                waitForKey();
                winCounts[17]++;

                if (winCounts[17] > 9999) {
                    winCounts[17] = 9999;
                }

                return false;
            }
        }else{
            // E.g. with difficulty 2 this is randomInt(100) - 20 < 50, so it succeeds for draws
            // below 70.
            return (randomInt(100) - 10 * difficulty) < 50;
        }
    }

    public String getItemName2(int itemId) {
        // Column 0 of the itemNames3 row is the name returned here.
        return itemNames3[itemId][0];
    }

    // 日ごとの店処理（在庫の賞味期限経過・月末の利息処理・維持費・日報／月報の表示など）。
    // dayIndex が 30 の日は月次処理（利子・私有地の経費の支払い、月報の表示）もまとめて行う。
    public void settleDay() {
        // Month-end cash-out and combining run before expireShelfItems, so those stocks are dealt
        // with before any month-end expiry clears their counts.
        if (dayIndex == 30) {
            sellShelfItems();
            combineItems();
        }

        // When flags[2] is non-zero the messages are skipped, but the expiry still takes effect.
        if (expireShelfItems() == 1) {
            drawBottomBar(screenCanvas);
            if (flags[2] == 0) {
                clearScreen(screenCanvas);
                drawMessageLines("n賞味期限がきた商品を捨てたわよ。", 0);
                postFrame(mainCanvas);
                waitForKey();
            }
        }

        // Interest is recorded in bucket 8 of both the daily and the monthly totals, so it shows
        // in both reports.
        if (dayIndex == 30 && monthlyInterest > 0) {
            money-=monthlyInterest;
            dailyIncome[8] += monthlyInterest;
            expenseTotals[8] += monthlyInterest;
            if (flags[2] == 0) {
                drawBottomBar(screenCanvas);
                clearScreen(screenCanvas);
                drawMessageLines("n借入費：" + monthlyInterest + "￡", 0);
                drawMessageLines("n銀行から借りたお金の利子として今月分を", 1);
                drawMessageLines("n支払ったわ。", 2);
                // The closing line depends on whether any debt is left and money is positive.
                if (bonusPool <= 0 && money > 0) {
                    drawMessageLines("n利子の支払いは今月でおしまいね。", 3);
                    drawMessageLines("n良かったわ…", 4);
                } else {
                    drawMessageLines("n借金がまだあるから来月も利子は支払わな", 3);
                    drawMessageLines("nいといけないわね…", 4);
                }
                postFrame(mainCanvas);
                waitForKey();
            }
        }

        drawBottomBar(screenCanvas);
        if (dayIndex == 30 && bonusPool > 0) {
            // E.g. bonusPool 2345 gives 234; bonusPool 5 gives 0, which is raised to the minimum
            // of 1.
            monthlyInterest = (int) (((double) bonusPool / 10));
            if (monthlyInterest <= 0) {
                monthlyInterest = 1;
            }
        }

        // A flat 1000 per month while bankLocked is positive, recorded in the same bucket 8 as
        // bank interest.
        if (dayIndex == 30 && bankLocked > 0) {
            money-=1000;
            dailyIncome[8] += 1000;
            expenseTotals[8] += 1000;
            if (flags[2] == 0) {
                drawBottomBar(screenCanvas);
                clearScreen(screenCanvas);
                drawMessageLines("n借入費：1000￡", 0);
                drawMessageLines("nママから借りたお金の利子として1000￡を", 1);
                drawMessageLines("n支払ったわ。", 2);
                postFrame(mainCanvas);
                waitForKey();
            }
        }

        if (dayIndex == 30) {
            drawBottomBar(screenCanvas);
            payPropertyCosts();
        }

        if (flags[2] == 0) {
            // Picks voice 2 or 3 at random.
            playVoice(randomInt(2) + 2);
            drawBottomBar(screenCanvas);
            drawMessageLines("n今日の結果は、こんなところね。", 0);
        }

        // Sales are collected before the upkeep cost is taken off; playCounts[7] keeps a lifetime
        // cost total capped at 999999.
        collectSales();
        int totalCost = calcTotalCost();
        money -= totalCost;
        playCounts[7] += totalCost;
        if (playCounts[7] >= 999999) {
            playCounts[7] = 999999;
        }

        expenseTotals[4] += totalCost;
        dailyIncome[4] += totalCost;
        drawMessageLines("r商品維持費　：" + totalCost + "￡", 2);

        // bonusTotal2 is added to chapterNo each day, with a cap of 9999.
        chapterNo += bonusTotal2;
        if (chapterNo > 9999) {
            chapterNo = 9999;
        }

        // Base experience is half of bonusFlags[1] minus bonusFlags[3], floored at 0, e.g. 9/2 - 2
        // = 2.
        int i = 0 + bonusFlags[1] / 2 - bonusFlags[3];
        // Ten or more of bonusFlags[3] pulls a rank of 11–16 down to 10.
        if (bonusFlags[3] >= 10 && (rank > 10 && rank < 17)) {
            rank = 10;
        }

        if (i < 0) {
            i = 0;
        }

        // The chain bonus cameraX counts only when the chain count cameraY is positive.
        if (cameraY > 0) {
            i += cameraX;
        }

        drawMessageLines("yチェイン：" + cameraY + "C(Exp+" + cameraX + "P)　コンボ：" + bonusTotal2 + "P", 3);

        int totalExp = i;
        // bounceLimits[1]/20 is added once if any bonusCounts[0] were earned; the other three
        // divide as ints before the cast, e.g. 95/10 = 9 times two bonuses gives 18.
        if (bonusCounts[0] > 0) {
            totalExp += (int) ((double) bounceLimits[1] / 20);
        }
        totalExp+=(int)((double)(bounceLimits[1]/10)*bonusCounts[1]);
        totalExp+=(int)((double)(bounceLimits[1]/15)*bonusCounts[2]);
        totalExp+=(int)((double)(bounceLimits[1]/20)*bonusCounts[3]);

        drawMessageLines("y獲得経験値：" + totalExp + "P", 4);

        // Bonus counts are cleared so the next day starts from zero.
        for (i = 0; i < 4; i++) {
            bonusCounts[i] = 0;
        }

        // Totals are updated before the daily report reads them; runWorkProgress then applies the
        // experience.
        updateSums();
        drawDailyReport();
        runWorkProgress(totalExp);

        //月末の場合
        if (dayIndex == 30) {
            drawMonthlyReport();
            drawBottomBar(screenCanvas);
            drawMessageLines("n今月も今日でおしまいね…", 0);
            drawMessageLines("n今月の結果は、こんなかんじ。", 1);
            postFrame(mainCanvas);
            waitForKey();

            showMonthlyRanking();

            // The month's expense totals are kept as last month's figures before they are zeroed
            // below.
            for (i = 0; i < 9; i++) {
                lastMonthProfits[i] = expenseTotals[i];
            }

            // Keeps this month's five values and records the best ever value for each slot.
            for (i = 0; i < 5; i++) {
                buttonYA[i] = bonusValues[i];
                if (bestSales[i] < bonusValues[i]) {
                    bestSales[i] = bonusValues[i];
                }
            }

            // The current arena pair is kept as last month's record.
            arenaLosses[0] = arenaWins[0];
            arenaLosses[1] = arenaWins[1];

            // The best record is replaced only by a higher percentage, e.g. 30/40 = 75 does not
            // replace 20/25 = 80; a zero divisor is never used for division, and an empty best
            // record is simply filled.
            if (arenaWins[1] > 0 && arenaDraws[1] > 0) {
                if (arenaWins[0] * 100 / arenaWins[1] > arenaDraws[0] * 100 / arenaDraws[1]) {
                    arenaDraws[0] = arenaWins[0];
                    arenaDraws[1] = arenaWins[1];
                }
            } else {
                if (arenaDraws[1] == 0) {
                    arenaDraws[0] = arenaWins[0];
                    arenaDraws[1] = arenaWins[1];
                }
            }

            // Monthly counters are reset only after the reports and records above have read them.
            for (i = 0; i < 9; i++) {
                expenseTotals[i] = 0;
            }

            for (i = 0; i < 5; i++) {
                bonusValues[i] = 0;
            }

            arenaWins[0] = 0;
            arenaWins[1] = 0;
            balance = 0;
            borrowedThisMonth = 0;

            generateCustomers();

            resetTeamStats();
        }

        // At page index 179 or more play ends; the player may open the home page first, and
        // game.exitApp() is called on both answers.
        if (pageIndex >= 179) {
            drawBottomBar(screenCanvas);
            drawMessageLines("n体験版ではここまでね。", 0);
            drawMessageLines("n製品版で会いましょう♪", 1);
            postFrame(mainCanvas);
            waitForKey();

            drawFace(screenCanvas, -1);
            drawBottomBar(screenCanvas);
            drawMessageLines("n山桜堂のＷＥＢサイトへ行きますか？", 0);
            drawMessageLines("n※いいえを選ぶとアプリを終了します。", 1);
            postFrame(mainCanvas);

            if (askYesNo(3, true)) {
                game.openHomePage();
                game.exitApp();
            } else {
                game.exitApp();
            }

            game.exitApp();
        }

        // Daily buckets are zeroed last, after every report has used them.
        for (i = 0; i < 9; i++) {
            dailyIncome[i] = 0;
        }

        for (i = 0; i < 5; i++) {
            bonusFlags[i] = 0;
        }
    }

    // 商品59をスロットから取り除き、個数×50￡で換金する。
    public void sellShelfItems() {
        // Unit count times the fixed price of 50.
        int sellItem = 0;      //売却個数＊売値
        int itemCount = 0;     //個数

        // Item 59 is taken from shelfItems first and otherwise from inventoryB, and armorIds is
        // always added; find*Slot gives a slot 0–11 or a negative value when the item is absent.
        if(findPartSlot(59) >= 0) {
            itemCount = shelfItems[findPartSlot(59) + 12];    //商品個数
            shelfItems[findPartSlot(59)+12] = 0;    //商品個数のリセット
        } else if(findWeaponSlot(59) >= 0) {
            itemCount = inventoryB[findWeaponSlot(59) + 12];
            inventoryB[findWeaponSlot(59)+12] = 0;    //商品個数のリセット
        }

        if(findArmorSlot(59) >= 0) {
            itemCount += armorIds[findArmorSlot(59) + 12];
            armorIds[findArmorSlot(59) + 12] = 0;    //商品個数のリセット
            // Only armorIds also clears the id slot; the other lists keep the id with a count of
            // 0.
            armorIds[findArmorSlot(59)] = 0;
        }

        // E.g. 3 on the shelf plus 2 in armorIds gives 5 × 50 = 250.
        sellItem = itemCount * 50;

        if(sellItem > 0) {
            money += sellItem;
            // Recorded in income bucket 5 for both the day and the month.
            expenseTotals[5] += sellItem;
            dailyIncome[5] += sellItem;

            if(flags[2] == 0) {
                playSound(1);
                drawBottomBar(screenCanvas);
                clearScreen(screenCanvas);
                drawMessageLines("n商品を換金して" + sellItem + "￡手に入れたわよ。", 0);
                postFrame(mainCanvas);
                waitForKey();
            }
            drawBottomBar(screenCanvas);
        }
    }

    public void setPriceColor(int i) {
        // Chooses the price colour by the sign of the rewardTable entry: one colour for negative
        // values and another otherwise.
        if (rewardTable[i] < 0) {
            setPaintColor(fillPaint2, 255, 231, 69);
        } else {
            setPaintColor(fillPaint2, 79, 227, 186);
        }
    }

    // ３つのリストを走査し、レコード13番の値が11で個数が残っている商品ごとに showLotteryResult() を呼ぶ。
    public void combineItems() {
        // Each list is scanned on its own, so an item held in two lists triggers showLotteryResult
        // twice, each time with that list's count.
        for (int sv = 0; sv < 12; sv++) {
            if (shelfItems[sv] > 0 && findRecordRow(shelfItems[sv], 13) == 11 && shelfItems[sv + 12] > 0) {
                showLotteryResult(shelfItems[sv], shelfItems[sv + 12]);
            }
        }

        for (int sv = 0; sv < 12; sv++) {
            if (inventoryB[sv] > 0 && findRecordRow(inventoryB[sv], 13) == 11 && inventoryB[sv + 12] > 0) {
                showLotteryResult(inventoryB[sv], inventoryB[sv + 12]);
            }
        }

        for (int sv = 0; sv < 12; sv++) {
            if (armorIds[sv] > 0 && findRecordRow(armorIds[sv], 13) == 11 && armorIds[sv + 12] > 0) {
                showLotteryResult(armorIds[sv], armorIds[sv + 12]);
            }
        }
    }

    // 背景を縦（0）または横（1）の細い帯に分けて順に描き戻すトランジション演出。
    public void playTransition(int kind) {
        // dirty stays false while the strips are drawn and is set back to true at the end.
        dirty = false;
        if (kind == 0) {
            // Kind 0 draws 48 columns 10 px apart across a 480 px width; pass j fills a 2 px strip
            // at offset j*2, so column 3 covers x 30, 32, 34, 36 and 38, which is 30–39 after five
            // passes of 50 ms each.
            for (int j = 0; j < 5; j++) {
                for (int i = 0; i < 48; i++) {
                    drawBitmapRegion(screenCanvas, background, i * 10 + j * 2, 0, i * 10 + j * 2, 0, 2, 720);
                }
                postFrame(mainCanvas);
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                }
            }
        }
        // Kind 1 does the same with 72 rows across a 720 px height; any other kind only toggles
        // dirty.
        if (kind == 1) {
            for (int j = 0; j < 5; j++) {
                for (int i = 0; i < 72; i++) {
                    drawBitmapRegion(screenCanvas, background, 0, i * 10 + j * 2, 0, i * 10 + j * 2, 480, 2);
                }
                postFrame(mainCanvas);
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                }
            }
        }
        dirty = true;
    }

    // 各リストの賞味期限を調べ、今日が期限切れの商品があれば捨てて（スロット個数を0に戻す）、
    // 期限切れがあったかどうかを返す。
    public int expireShelfItems() {
        // Record column 6 sets the expiry rule: 1 expires every day, 2 on days divisible by 7, 3
        // on days divisible by 15, and 4 on day 30; other values never expire.
        int expired = 0;    //賞味期限切れなら1にする
        for (int sv = 0; sv < 12; sv++) {
            if (shelfItems[sv] > 0 && shelfItems[sv + 12] > 0) {
                int n = findRecordRow(shelfItems[sv], 6);    //賞味期限切れ判定用レコード
                if (n == 1) {    //1日ごとに期限切れ
                    shelfItems[sv + 12] = 0;    //商品個数のリセット
                    expired = 1;
                } else if (n == 2 && (dayIndex % 7) == 0) {    //7日ごとに期限切れ
                    shelfItems[sv + 12] = 0;    //商品個数のリセット
                    expired = 1;
                } else if (n == 3 && (dayIndex % 15) == 0) {    //15日ごとに期限切れ
                    shelfItems[sv + 12] = 0;    //商品個数のリセット
                    expired = 1;
                } else if (n == 4 && dayIndex == 30) {    //１月ごとに期限切れ
                    shelfItems[sv + 12] = 0;    //商品個数のリセット
                    expired = 1;
                }
            }
        }

        for (int sv = 0; sv < 12; sv++) {
            if (inventoryB[sv] > 0 && inventoryB[sv + 12] > 0) {
                int n = findRecordRow(inventoryB[sv], 6);    //賞味期限切れ判定用レコード
                if (n == 1) {    //1日ごとに期限切れ
                    inventoryB[sv + 12] = 0;//商品個数のリセット
                    expired = 1;
                } else if (n == 2 && (dayIndex % 7) == 0) {    //7日ごとに期限切れ
                    inventoryB[sv + 12] = 0;//商品個数のリセット
                    expired = 1;
                } else if (n == 3 && (dayIndex % 15) == 0) {    //15日ごとに期限切れ
                    inventoryB[sv + 12] = 0;//商品個数のリセット
                    expired = 1;
                } else if (n == 4 && dayIndex == 30) {    //１月ごとに期限切れ
                    inventoryB[sv + 12] = 0;//商品個数のリセット
                    expired = 1;
                }
            }
        }

        for (int sv = 0; sv < 12; sv++) {
            if (armorIds[sv] > 0 && armorIds[sv + 12] > 0) {
                int n = findRecordRow(armorIds[sv], 6);    //賞味期限切れ判定用レコード
                if (n == 1) {    //1日ごとに期限切れ
                    // Expiry in armorIds clears the item id as well as the count.
                    armorIds[sv] = 0;
                    armorIds[sv + 12] = 0;//商品個数のリセット
                    expired = 1;
                } else if (n == 2 && (dayIndex % 7) == 0) {    //7日ごとに期限切れ
                    armorIds[sv] = 0;
                    armorIds[sv + 12] = 0;//商品個数のリセット
                    expired = 1;
                } else if (n == 3 && (dayIndex % 15) == 0) {    //15日ごとに期限切れ
                    armorIds[sv] = 0;
                    armorIds[sv + 12] = 0;//商品個数のリセット
                    expired = 1;
                } else if (n == 4 && dayIndex == 30) {    //１月ごとに期限切れ
                    armorIds[sv] = 0;
                    armorIds[sv + 12] = 0;//商品個数のリセット
                    expired = 1;
                }
            }
        }
        // 1 if any slot in any list expired, otherwise 0.
        return expired;
    }

    public void playBgm(int mode) {
        if (running) {
            try {
                // The current track is stopped before a new player is created, so only one of
                // these players is playing at a time.
                stopFirstPlayer();
                int trackIdx;
                // 999 picks a random start track and walks forward to the next enabled one,
                // wrapping within 0–7.
                if (mode == 999) {
                    bgmMode = 1;
                    trackIdx = randomInt(8);
                    while (running && bgmEnabled[trackIdx] == 0) {
System.out.println("EXAMPLEWORKS");
                        trackIdx = (trackIdx + 1) % 8;
                    }
                    // Index 7 maps to the resource named bgm13.
                    if (trackIdx == 7) {
                        trackIdx = 13;
                    }
                } else {
                    bgmMode = 0;
                    trackIdx = mode;
                }

                if (trackIdx >= 0) {
                    if (bgmMuted == 0) {
                        // The raw resource is found by the name "bgm" plus the index; when
                        // bgmMuted is non-zero no player is created.
                        bgmPlayer = MediaPlayer.create(getContext(), getRawResourceId(getContext(), "bgm" + trackIdx));
                        bgmPlayer.seekTo(0);
                        // Fixed tracks loop; randomly chosen ones play once, so the completion
                        // listener set below receives the end of the track.
                        bgmPlayer.setLooping(bgmMode != 0 ? false : true);
                        // volume 0–100 is scaled to 0.0–1.0, e.g. 35 gives 0.35 on both channels.
                        bgmPlayer.setVolume((float) (volume / 100.0f), (float) (volume / 100.0f));
                        bgmPlayer.setOnCompletionListener(this);
                        bgmPlayer.start();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    // 所有する私有地ごとの今月の経費を一覧表示し、合計を支払う。
    public void payPropertyCosts() {
        boolean hasProperty = false;
        int propertyRent = 0;
        // The cost screen is shown only if at least one property is owned.
        for (int i = 0; i < 9; i++) {
            if (cardStats[i][2] > 0) {
                hasProperty = true;
                break;
            }
        }

        if(hasProperty) {
            selectedIndex = -1;
        drawBox(screenCanvas, 0, 10, autoAdvance);
        setPaintColor(textPaint, 255, 255, 255);
        // Each owned property gets a row 40 px below the previous one, starting at y 65, with the
        // count times its unit rate, e.g. 2 of type 0 cost 10 and 1 of type 7 costs 200, for a
        // total of 210.
        if (cardStats[0][2] > 0) {
            drawTextAligned(screenCanvas, "鶏小屋", 15, 65, 0);
            drawTextAligned(screenCanvas, (cardStats[0][2] * 5) + "￡", 460, 65, 1);
            propertyRent += (cardStats[0][2] * 5);
        }
        if (cardStats[1][2] > 0) {
            drawTextAligned(screenCanvas, "牛小屋", 15, 105, 0);
            drawTextAligned(screenCanvas, (cardStats[1][2] * 10) + "￡", 460, 105, 1);
            propertyRent += (cardStats[1][2] * 10);
        }
        if (cardStats[2][2] > 0) {
            drawTextAligned(screenCanvas, "羊小屋", 15, 145, 0);
            drawTextAligned(screenCanvas, (cardStats[2][2] * 50) + "￡", 460, 145, 1);
            propertyRent += (cardStats[2][2] * 50);
        }
        if (cardStats[3][2] > 0) {
            drawTextAligned(screenCanvas, "花壇", 15, 185, 0);
            drawTextAligned(screenCanvas, (cardStats[3][2] * 20) + "￡", 460, 185, 1);
            propertyRent += (cardStats[3][2] * 20);
        }
        if (cardStats[4][2] > 0) {
            drawTextAligned(screenCanvas, "畑", 15, 225, 0);
            drawTextAligned(screenCanvas, (cardStats[4][2] * 25) + "￡", 460, 225, 1);
            propertyRent += (cardStats[4][2] * 25);
        }
        if (cardStats[5][2] > 0) {
            drawTextAligned(screenCanvas, "果樹園", 15, 265, 0);
            drawTextAligned(screenCanvas, (cardStats[5][2] * 40) + "￡", 460, 265, 1);
            propertyRent += (cardStats[5][2] * 40);
        }
        if (cardStats[6][2] > 0) {
            drawTextAligned(screenCanvas, "浄水場", 15, 305, 0);
            drawTextAligned(screenCanvas, (cardStats[6][2] * 50) + "￡", 460, 305, 1);
            propertyRent += (cardStats[6][2] * 50);
        }
        if (cardStats[7][2] > 0) {
            drawTextAligned(screenCanvas, "港", 15, 345, 0);
            drawTextAligned(screenCanvas, (cardStats[7][2] * 200) + "￡", 460, 345, 1);
            propertyRent += (cardStats[7][2] * 200);
        }
        if (cardStats[8][2] > 0) {
            drawTextAligned(screenCanvas, "魔法研究所", 15, 385, 0);
            drawTextAligned(screenCanvas, (cardStats[8][2] * 500) + "￡", 460, 385, 1);
            propertyRent += (cardStats[8][2] * 500);
        }
        if(propertyRent>0){
            drawTextAligned(screenCanvas, "総経費", 15, 425, 0);
            drawTextAligned(screenCanvas, propertyRent + "￡", 460, 425, 1);
        }

        drawBottomBar(screenCanvas);
        if(flags[2]==0){
            drawMessageLines("n今月の私有地の経費はこんなかんじね。", 0);
            postFrame(mainCanvas);
            waitForKey();
        }
        // Money is deducted even when the message is skipped, and the cost goes into bucket 6 of
        // both totals.
        money-=propertyRent;
        dailyIncome[6] += propertyRent;
        expenseTotals[6] += propertyRent;

        drawBottomBar(screenCanvas);
        // Redraws the scene to remove the cost table.
        drawScene(screenCanvas);
        }
    }

    public void playSound(int id) {
        if (running) {
            try {
                if (running) {
                    // Sounds play only when seOn is 0; they play once at rate 1.0 with the same
                    // volume scaling as the music, and any failure is ignored.
                    if (seOn == 0) {
                        soundPool.play(slotCounts[id], (float) (volume / 100.0f), (float) (volume / 100.0f), 0, 0, 1.0f);
                    }
                }
            } catch (Exception df) {
            }
        }
    }

}
