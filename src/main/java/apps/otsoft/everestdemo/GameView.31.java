/*
 * Runs a shelf-extension menu, an evening event scheduler, level-ups, customer and trend
 * generation, production picks, board resets and threshold flags for one game screen. Every method
 * reads and changes the shared instance fields and arrays in place, so they communicate only
 * through that state. The methods that show messages draw onto screenCanvas, hand the frame over
 * with postFrame(mainCanvas), and block in waitForKey until the player responds. Code values kept
 * in pendingReward, bounceLimits, barSlots and the other arrays carry over between calls, so the
 * order in which callers invoke these methods decides what each one sees.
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
 * One object takes surface, sound-completion, gesture and double-tap callbacks and can also serve
 * as a thread body, so input handlers and the loops below share the same fields.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, Runnable
{

    /**
     * Five display labels read by index 0..4; the array is public and static, and its elements can
     * still be reassigned because Java arrays are mutable.
     */
    public static final String[] EXPIRY_LABELS = {"無し", "1日", "7日", "15日", "30日"};
    Canvas mainCanvas;
    MediaPlayer bgmPlayer2;
    /**
     * swipeAccum and swipeDelta are both zeroed after each cursor step, so one swipe past the
     * threshold moves the cursor by exactly one row.
     */
    private int swipeAccum = 0;
    private int swipeDelta = 0;
    /**
     * Pending input code; -1 means none, 5 means a row was touched, and 6 or 10 mean confirm.
     * runGameLoop clears it on every pass, so each input is acted on once.
     */
    private int pendingAction = -1;
    String[][] itemNames;
    int[][] alcoholTable;
    /**
     * Highlighted row in the extension menu, kept within 0..2 by runGameLoop.
     */
    int selectedIndex;
    int[] stats;
    /**
     * On each level-up, bounceLimits[0] drops by the current step in bounceLimits[1], and then the
     * step grows by 5, capped at 999.
     */
    int[] bounceLimits;
    int playerLevel;
    int dayCount2;
    int countA;
    int cash;
    int coinCount;
    int money;
    int rank;
    int bonusLimit;
    int[] itemCounts;
    int[] upgradeLevels;
    int[] baseScores;
    int dayIndex;
    int clockMinutes;
    int adjustedFlag;
    int[] customerKinds;
    int[] temperatures;
    /**
     * Three running totals, one per trend queue, kept within -9..9 by updateTrends.
     */
    int[] rewardTable;
    /**
     * Three 10-entry queues at offsets 0, 10 and 20; i*10 holds the oldest entry of queue i and
     * i*10+9 the newest.
     */
    int[] barSlots;
    int[] cardStock3;
    int[] itemStock;
    int[] builtFlags;
    int bonusLevel;
    /**
     * activeCount and alternateShelfLimit are extension counters capped at 12 by the menu, and
     * filledSlots is capped at 10.
     */
    int activeCount;
    int alternateShelfLimit;
    int extraCount;
    int[] extraValues;
    int[][] layoutTable;
    int[][] layoutTable2;
    int[] slotValues;
    int filledSlots;
    int cursorIndex;
    int cursorOffset;
    int[] stockValues;
    int[] orderValues;
    int difficulty;
    int[] playCounts;
    int[] bossPhasesB;
    /**
     * pendingReward[0] holds the queued event code and pendingReward[1] the clock minute at which
     * it may fire.
     */
    int[] pendingReward;
    int[] flags;
    /**
     * When this is 1, touching a row other than the highlighted one selects it and confirms it in
     * the same pass.
     */
    int autoAdvance;
    /**
     * The menu loop keeps polling only while this is true.
     */
    boolean running;
    public EveRestADemo activity;
    Bitmap bitmap;
    Canvas screenCanvas;
    Canvas auxCanvas;
    Random random;
    Paint textPaint;
    Paint paint;
    GestureDetector gestureDetector;

    /**
     * Redraws the three-row menu about every 30 ms. The method returns only when running becomes
     * false or after one extension is confirmed and applied. If the player answers no at the
     * prompt, the loop simply continues.
     */
    public void runGameLoop()
    {
        // The cursor starts on the top row every time the menu opens.
        selectedIndex = 0;
        while (running)
        {
            // Printed on every pass, so standard output gets one line per frame while the menu is
            // open.
            System.out.println("OTSOFT");
            if (pendingAction == 5)
            {
                // A touch on the highlighted row confirms it; a touch on another row only moves
                // the cursor there, unless autoAdvance is 1.
                if (getTouchedRow(0, 3) >= 0)
                {
                    if (selectedIndex == getTouchedRow(0, 3))
                    {
                        pendingAction = 10;
                    } else
                    {
                        selectedIndex = getTouchedRow(0, 3);
                        if (autoAdvance == 1) pendingAction = 10;
                    }
                }
            }
            // Swipes are checked before confirmation. If a swipe and a confirm arrive in the same
            // pass, the cursor moves and the confirm is cleared at the end of the pass without
            // being acted on.
            if (swipeDelta <= -20)
            {
                selectedIndex--;
                // The cursor clamps at the ends instead of wrapping; for example, a swipe up on
                // row 0 leaves it on row 0.
                if (selectedIndex < 0) selectedIndex = 0;
                swipeDelta = 0;
                swipeAccum = 0;
            } else if (swipeDelta >= 20)
            {
                selectedIndex++;
                if (selectedIndex > 2) selectedIndex = 2;
                swipeDelta = 0;
                swipeAccum = 0;
            } else if (pendingAction == 6 || pendingAction == 10)
            {
                pendingAction = -1;
                // A row is offered only below its cap. Confirming a capped row matches no branch
                // and does nothing, and that row is also left undrawn below.
                if (selectedIndex == 0 && activeCount < 12)
                {
                    drawFace(screenCanvas, 100);
                    drawBottomBar(screenCanvas);
                    drawMessageLines("n売棚を増築しようかしら？", 0);
                    // The counter changes only after both dialogs have been shown and dismissed.
                    if (askYesNo(2, true) == true)
                    {
                        drawBottomBar(screenCanvas);
                        drawMessageLines("nそれじゃ、売棚を増築してくれる？", 0);
                        postFrame(mainCanvas);
                        waitForKey();
                        drawFace(screenCanvas, 90);
                        drawBottomBar(screenCanvas);
                        drawMessageLines("nあい、わかった。それでは", 0);
                        drawMessageLines("nお望みどおり売棚を増築してやろう。", 1);
                        postFrame(mainCanvas);
                        waitForKey();
                        // The return right after the increment closes the menu, so one opening
                        // allows at most one extension.
                        activeCount = activeCount + 1;
                        drawScene(screenCanvas);
                        return;
                    }
                } else if (selectedIndex == 1 && alternateShelfLimit < 12)
                {
                    drawFace(screenCanvas, 100);
                    drawBottomBar(screenCanvas);
                    drawMessageLines("n神棚を増築しようかしら？", 0);
                    if (askYesNo(2, true) == true)
                    {
                        drawBottomBar(screenCanvas);
                        drawMessageLines("nそれじゃ、神棚を増築してくれる？", 0);
                        postFrame(mainCanvas);
                        waitForKey();
                        drawFace(screenCanvas, 90);
                        drawBottomBar(screenCanvas);
                        drawMessageLines("nあい、わかった。それでは", 0);
                        drawMessageLines("nお望みどおり神棚を増築してやろう。", 1);
                        postFrame(mainCanvas);
                        waitForKey();
                        alternateShelfLimit = alternateShelfLimit + 1;
                        drawScene(screenCanvas);
                        return;
                    }
                } else if (selectedIndex == 2 && filledSlots < 10)
                {
                    drawFace(screenCanvas, 100);
                    drawBottomBar(screenCanvas);
                    drawMessageLines("n注文棚を増築しようかしら？", 0);
                    if (askYesNo(2, true) == true)
                    {
                        drawBottomBar(screenCanvas);
                        drawMessageLines("nそれじゃ、注文棚を増築してくれる？", 0);
                        postFrame(mainCanvas);
                        waitForKey();
                        drawFace(screenCanvas, 90);
                        drawBottomBar(screenCanvas);
                        drawMessageLines("nあい、わかった。それでは", 0);
                        drawMessageLines("nお望みどおり注文棚を増築してやろう。", 1);
                        postFrame(mainCanvas);
                        waitForKey();
                        filledSlots = filledSlots + 1;
                        drawScene(screenCanvas);
                        return;
                    }
                }
            }
            // Cleared on every pass, so a touch code that matched no branch is dropped rather than
            // acted on in a later frame.
            pendingAction = -1;
            drawBox(screenCanvas, 0, 10, autoAdvance);
            setPaintColor(textPaint, 255, 255, 255);
            // The rows are drawn 40 px apart at y 65, 105 and 145. A capped row is blank, but its
            // index still exists, so the cursor can rest on an empty line.
            if (activeCount < 12)
            {
                drawTextAligned(this.screenCanvas, "売棚　を増築する", 15, 65, 0);
            }
            if (alternateShelfLimit < 12)
            {
                drawTextAligned(this.screenCanvas, "神棚　を増築する", 15, 105, 0);
            }
            if (filledSlots < 10)
            {
                drawTextAligned(this.screenCanvas, "注文棚を増築する", 15, 145, 0);
            }
            drawBottomBar(screenCanvas);
            postFrame(mainCanvas);
            try
            {
                // This sleep sets the polling rate; an interruption is ignored, and the loop goes
                // on checking running.
                Thread.sleep(30);
            } catch (Exception e)
            {
            }
        }
    }

    /**
     * Only acts while clockMinutes is strictly between 1260 and 1380, and the slot is empty (0 or
     * less) or holds a code above 100. A code from 1 to 100 left in the slot makes this whole
     * block skip, so rolled codes 1..38 are never fired here; only codes of 1000 or more are
     * played.
     */
    public void updateEvents()
    {
        if (clockMinutes > 1260 && clockMinutes < 1380 && (pendingReward[0] <= 0 || pendingReward[0] > 100))
        {
            // When flags[4] is 1, the slot is emptied and no events, including the 13th-day one,
            // run on this call.
            if (flags[4] == 1)
            {
                pendingReward[0] = 0;
            } else
            {
                if (pendingReward[0] == 0)
                {
                    // roll which event comes and at what minute it fires
                    int temp = randomInt(5000);
                    // The minute is drawn on every roll but stored only when a code was chosen; it
                    // is always at least 1261, so it falls inside the active window.
                    int reserve = randomBetween(1261, 1375);
                    // Only certain bands of the 5000-wide roll give a code, and the gaps such as
                    // 10, 20 and 25..30 give none, so most calls leave the slot at 0 and roll
                    // again next time. For example, a roll of 33 gives code 4, and 250 gives
                    // nothing.
                    if (temp >= 1 && temp <= 9)
                    {
                        pendingReward[0] = 1;
                    } else if (temp >= 11 && temp <= 19)
                    {
                        pendingReward[0] = 2;
                    } else if (temp >= 21 && temp <= 24)
                    {
                        pendingReward[0] = 3;
                    } else if (temp >= 31 && temp <= 39)
                    {
                        pendingReward[0] = 4;
                    } else if (temp >= 41 && temp <= 45)
                    {
                        pendingReward[0] = 5;
                    } else if (temp >= 51 && temp <= 55)
                    {
                        pendingReward[0] = 6;
                    } else if (temp >= 61 && temp <= 65)
                    {
                        pendingReward[0] = 7;
                    } else if (temp >= 71 && temp <= 75)
                    {
                        pendingReward[0] = 8;
                    } else if (temp >= 81 && temp <= 85)
                    {
                        pendingReward[0] = 9;
                    } else if (temp >= 91 && temp <= 97)
                    {
                        pendingReward[0] = 10;
                    } else if (temp >= 101 && temp <= 104)
                    {
                        pendingReward[0] = 11;
                    } else if (temp >= 111 && temp <= 114)
                    {
                        pendingReward[0] = 12;
                    } else if (temp >= 121 && temp <= 123)
                    {
                        pendingReward[0] = 13;
                    } else if (temp >= 131 && temp <= 138)
                    {
                        pendingReward[0] = 14;
                    } else if (temp >= 141 && temp <= 144)
                    {
                        pendingReward[0] = 15;
                    } else if (temp >= 151 && temp <= 155)
                    {
                        pendingReward[0] = 16;
                    } else if (temp >= 161 && temp <= 165)
                    {
                        pendingReward[0] = 17;
                    } else if (temp >= 171 && temp <= 173)
                    {
                        pendingReward[0] = 18;
                    } else if (temp >= 181 && temp <= 188)
                    {
                        pendingReward[0] = 19;
                    } else if (temp >= 191 && temp <= 195)
                    {
                        pendingReward[0] = 20;
                    } else if (temp >= 201 && temp <= 205)
                    {
                        pendingReward[0] = 21;
                    } else if (temp >= 211 && temp <= 214)
                    {
                        pendingReward[0] = 22;
                    } else if (temp >= 221 && temp <= 224)
                    {
                        pendingReward[0] = 23;
                    } else if (temp >= 231 && temp <= 240)
                    {
                        pendingReward[0] = 24;
                    } else if (temp >= 241 && temp <= 245)
                    {
                        // Bands 241..245 and 251..270 pick a code by a second roll added to 25 or
                        // 34, so they cover a range of codes rather than one each.
                        pendingReward[0] = randomInt(9) + 25;
                    } else if (temp >= 251 && temp <= 270)
                    {
                        pendingReward[0] = randomInt(5) + 34;
                    }
                    if (pendingReward[0] > 0)
                    {
                        pendingReward[1] = reserve;
                    }
                }
                // Fires only once the clock reaches the stored minute. Codes 1001..1033 play scene
                // code-1001, so 1030 plays scene 29, and 1034..1038 map to
                // runEventScene(code-1033), so 1036 runs event 3.
                if (pendingReward[0] >= 1000 && clockMinutes >= pendingReward[1])
                {
                    if (pendingReward[0] == 1001)
                    {
                        playScene3(0);
                    } else if (pendingReward[0] == 1002)
                    {
                        playScene3(1);
                    } else if (pendingReward[0] == 1003)
                    {
                        playScene3(2);
                    } else if (pendingReward[0] == 1004 && bossPhasesB[8] == 0)
                    {
                        playScene3(3);
                    } else if (pendingReward[0] == 1005 && getRemainingCapacity() > 0)
                    {
                        playScene3(4);
                    } else if (pendingReward[0] == 1006)
                    {
                        playScene3(5);
                    } else if (pendingReward[0] == 1007 && rank / 10 != 1)
                    {
                        playScene3(6);
                    } else if (pendingReward[0] == 1008 && rank / 10 != 3)
                    {
                        playScene3(7);
                    } else if (pendingReward[0] == 1009 && money >= 1000)
                    {
                        playScene3(8);
                    } else if (pendingReward[0] == 1010 && stats[1] >= 10)
                    {
                        playScene3(9);
                    } else if (pendingReward[0] == 1011 && money > 1000)
                    {
                        playScene3(10);
                    } else if (pendingReward[0] == 1012)
                    {
                        playScene3(11);
                    } else if (pendingReward[0] == 1013)
                    {
                        playScene3(12);
                    } else if (pendingReward[0] == 1014 && rank / 10 != 1)
                    {
                        playScene3(13);
                    } else if (pendingReward[0] == 1015 && countA < 23976)
                    {
                        playScene3(14);
                    } else if (pendingReward[0] == 1016 && getRemainingCapacity() < countA)
                    {
                        playScene3(15);
                    } else if (pendingReward[0] == 1017 && money > 0)
                    {
                        playScene3(16);
                    } else if (pendingReward[0] == 1018 && money > 1000)
                    {
                        playScene3(17);
                    } else if (pendingReward[0] == 1019)
                    {
                        playScene3(18);
                    } else if (pendingReward[0] == 1020)
                    {
                        playScene3(19);
                    } else if (pendingReward[0] == 1021 && coinCount < 99999999)
                    {
                        playScene3(20);
                    } else if (pendingReward[0] == 1022 && countA < 23976)
                    {
                        playScene3(21);
                    } else if (pendingReward[0] == 1023 && cash < 9999)
                    {
                        playScene3(22);
                    } else if (pendingReward[0] == 1024)
                    {
                        playScene3(23);
                    } else if (pendingReward[0] >= 1025 && pendingReward[0] <= 1033)
                    {
                        playScene3(pendingReward[0] - 1001);
                    } else if (pendingReward[0] >= 1034 && pendingReward[0] <= 1038)
                    {
                        runEventScene(pendingReward[0] - 1033);
                    }
                    // Clearing both entries and redrawing lets a new roll happen on the next call
                    // inside the window.
                    pendingReward[0] = 0;
                    pendingReward[1] = 0;
                    drawScene(screenCanvas);
                }
                // Runs on every day whose index is a multiple of 13, including day 0, but only
                // while bossPhasesB[7] is 0. Setting that flag before the scene keeps it from
                // repeating until something else resets it.
                if (dayIndex % 13 == 0 && bossPhasesB[7] == 0)
                {
                    bossPhasesB[7] = 1;
                    runEventScene(randomBetween(1, 5));
                    drawScene(screenCanvas);
                }
            }
        }
    }

    /**
     * Applies a level-up unconditionally; the caller decides when one is due. For example,
     * bounceLimits {120, 100} becomes {20, 105}, and stats[1] gains the bonus shown in the
     * message.
     */
    public void checkLevelUp()
    {
        bounceLimits[0] = bounceLimits[0] - bounceLimits[1];
        bounceLimits[1] = bounceLimits[1] + 5;
        int bonus = randomInt(3) + 1;
        stats[1] += bonus;
        playerLevel++;
        dayCount2++;
        playCounts[2]++;
        // Each value is capped at 999 after its increment. playCounts[2] is forced to 999 only
        // when the level passes 999, not on its own.
        if (stats[1] > 999) stats[1] = 999;
        if (bounceLimits[1] > 999) bounceLimits[1] = 999;
        if (playerLevel > 999)
        {
            playerLevel = 999;
            playCounts[2] = 999;
        }
        if (dayCount2 > 999) dayCount2 = 999;
        // With flags[2] nonzero, the level-up happens silently, and only the bottom bar is
        // redrawn.
        if (flags[2] == 0)
        {
            playVoice(4);
            drawBackground(screenCanvas);
            drawBottomBar(screenCanvas);
            drawMessageLines("n最大ＷＰ＋" + bonus, 0);
            drawMessageLines("nマナボーナス＋1", 1);
            drawMessageLines("nレベルが上がったわね（Lv." + playerLevel + "）", 2);
            postFrame(mainCanvas);
            waitForKey();
        }
        drawBottomBar(screenCanvas);
    }

    /**
     * Overwrites entries 0..29 of customerKinds and temperatures, so both arrays must hold at
     * least 30 elements. A first roll picks the kind: 35 or less gives kind 0, 36..48 kind 1,
     * 49..58 kind 2, and anything higher kind 3. A second roll picks one of five temperature bands
     * for that kind.
     */
    public void generateCustomers()
    {
        for (int i = 0; i < 30; i++)
        {
            int temp = randomInt(60);
            if (temp <= 35)
            {
                customerKinds[i] = 0;
                int temp2 = randomInt(100);
                // The thresholds 50, 70, 88 and 95 split the second roll, so lower, cooler bands
                // get the largest share; for example, a roll of 80 for kind 0 picks 24..30.
                if (temp2 <= 50)
                {
                    temperatures[i] = randomBetween(19, 25);
                } else if (temp2 <= 70)
                {
                    temperatures[i] = randomBetween(22, 28);
                } else if (temp2 <= 88)
                {
                    temperatures[i] = randomBetween(24, 30);
                } else if (temp2 <= 95)
                {
                    temperatures[i] = randomBetween(26, 33);
                } else
                {
                    temperatures[i] = randomBetween(28, 35);
                }
            } else if (temp <= 48)
            {
                customerKinds[i] = 1;
                int temp2 = randomInt(100);
                if (temp2 <= 50)
                {
                    temperatures[i] = randomBetween(16, 22);
                } else if (temp2 <= 70)
                {
                    temperatures[i] = randomBetween(18, 23);
                } else if (temp2 <= 88)
                {
                    temperatures[i] = randomBetween(20, 25);
                } else if (temp2 <= 95)
                {
                    temperatures[i] = randomBetween(22, 27);
                } else
                {
                    temperatures[i] = randomBetween(24, 30);
                }
            } else if (temp <= 58)
            {
                customerKinds[i] = 2;
                int temp2 = randomInt(100);
                if (temp2 <= 50)
                {
                    temperatures[i] = randomBetween(15, 19);
                } else if (temp2 <= 70)
                {
                    temperatures[i] = randomBetween(17, 21);
                } else if (temp2 <= 88)
                {
                    temperatures[i] = randomBetween(19, 23);
                } else if (temp2 <= 95)
                {
                    temperatures[i] = randomBetween(21, 25);
                } else
                {
                    temperatures[i] = randomBetween(23, 30);
                }
            } else
            {
                customerKinds[i] = 3;
                int temp2 = randomInt(100);
                if (temp2 <= 50)
                {
                    temperatures[i] = randomBetween(15, 18);
                } else if (temp2 <= 70)
                {
                    temperatures[i] = randomBetween(17, 20);
                } else if (temp2 <= 88)
                {
                    temperatures[i] = randomBetween(19, 22);
                } else if (temp2 <= 95)
                {
                    temperatures[i] = randomBetween(20, 30);
                } else
                {
                    // For kind 3, a top roll gives the lowest band, 10..15, unlike the other
                    // kinds, whose top roll gives their warmest band.
                    temperatures[i] = randomBetween(10, 15);
                }
            }
        }
    }

    /**
     * Each queue's oldest value is added to its running total before the shift, so the total
     * absorbs the value that is leaving. The new value pushed at the tail is biased against the
     * total: a high total raises the roll, and higher rolls give negative steps.
     */
    public void updateTrends()
    {
        for (int i = 0; i < 3; i++)
        {
            rewardTable[i] = rewardTable[i] + barSlots[i * 10];
            // Clamping keeps the totals within -9..9. For example, a total of 7 plus an oldest
            // entry of 3 gives 10, which is stored as 9.
            if (rewardTable[i] < -9)
            {
                rewardTable[i] = -9;
            } else if (rewardTable[i] > 9)
            {
                rewardTable[i] = 9;
            }
        }
        // shift each of the three 10-entry queues one step forward
        for (int i = 0; i < 9; i++)
        {
            barSlots[i] = barSlots[i + 1];
            barSlots[i + 10] = barSlots[i + 10 + 1];
            barSlots[i + 20] = barSlots[i + 20 + 1];
        }
        for (int i = 0; i < 3; i++)
        {
            int temp = randomInt(100);
            if (rewardTable[i] < -5)
            {
                temp -= 10;
            } else if (rewardTable[i] < -2)
            {
                temp -= 5;
            }
            if (rewardTable[i] > 5)
            {
                temp += 10;
            } else if (rewardTable[i] > 2)
            {
                temp += 5;
            }
            // With a total above 5, a roll of 85 becomes 95 and yields -2; with a total below -5,
            // a roll of 8 becomes -2 and yields 3.
            if (temp < 2)
            {
                barSlots[i * 10 + 9] = 3;
            } else if (temp < 10)
            {
                barSlots[i * 10 + 9] = 2;
            } else if (temp < 40)
            {
                barSlots[i * 10 + 9] = 1;
            } else if (temp < 60)
            {
                barSlots[i * 10 + 9] = 0;
            } else if (temp < 90)
            {
                barSlots[i * 10 + 9] = -1;
            } else if (temp < 98)
            {
                barSlots[i * 10 + 9] = -2;
            } else
            {
                barSlots[i * 10 + 9] = -3;
            }
        }
    }

    /**
     * Scans alcoholTable for the first unbuilt row whose three inputs are in stock and whose
     * random check passes, and stores that row index in bonusLevel, or -1 if none qualifies. Each
     * row holds an output index at [0], input indices at [1..3] and required amounts at [4..6].
     */
    public void findAffordableBuilding()
    {
        // Stock index 0 is forced to 0, so a row that uses input 0 passes that test only if its
        // required amount is 0 or less.
        itemStock[0] = 0;
        int cap = 0, level = 0;
        bonusLevel = -1;
        for (int i2 = 0; i2 < alcoholTable.length; i2++)
        {
            // Once a row has been chosen, the method returns, so the bonusLevel test only skips
            // rows during a single scan that found nothing earlier.
            if (builtFlags[i2] == 0 && bonusLevel == -1)
            {
                if (itemStock[alcoholTable[i2][1]] >= alcoholTable[i2][4] && itemStock[alcoholTable[i2][2]] >= alcoholTable[i2][5] && itemStock[alcoholTable[i2][3]] >= alcoholTable[i2][6])
                {
                    // Output stock of 100 or more marks the row as built without selecting it, and
                    // the scan moves on.
                    if (itemStock[alcoholTable[i2][0]] >= 100)
                    {
                        builtFlags[i2] = 1;
                    } else
                    {
                        int temp = alcoholTable[i2][0];
                        // The looked-up value picks the roll threshold and the minimum
                        // upgradeLevels[9]. cap and level are declared outside the loop, so a
                        // value below 0 reuses the previous row's pair, which is 0 and 0 for the
                        // first row.
                        if (findRecordRow(temp, 5) == 0)
                        {
                            cap = 700;
                            level = 0;
                        } else if (findRecordRow(temp, 5) == 1)
                        {
                            cap = 750;
                            level = 0;
                        } else if (findRecordRow(temp, 5) == 2)
                        {
                            cap = 800;
                            level = 0;
                        } else if (findRecordRow(temp, 5) == 3)
                        {
                            cap = 850;
                            level = 0;
                        } else if (findRecordRow(temp, 5) == 4)
                        {
                            cap = 900;
                            level = 1;
                        } else if (findRecordRow(temp, 5) == 5)
                        {
                            cap = 950;
                            level = 1;
                        } else if (findRecordRow(temp, 5) == 6)
                        {
                            cap = 1000;
                            level = 2;
                        } else if (findRecordRow(temp, 5) == 7)
                        {
                            cap = 1050;
                            level = 2;
                        } else if (findRecordRow(temp, 5) == 8)
                        {
                            level = 3;
                            cap = 1150;
                        } else if (findRecordRow(temp, 5) >= 9)
                        {
                            level = 4;
                            cap = 1370;
                        }
                        // For example, with upgradeLevels[9] at 2 and a looked-up value of 6, cap
                        // is 1000 and level is 2; the roll gets +50, so it must land above 950 to
                        // select the row.
                        if (upgradeLevels[9] >= level)
                        {
                            int temp2 = randomInt(1000);
                            if (upgradeLevels[9] == 1) temp2 += 25;
                            else if (upgradeLevels[9] == 2) temp2 += 50;
                            else if (upgradeLevels[9] == 3) temp2 += 100;
                            else if (upgradeLevels[9] == 4) temp2 += 200;
                            else if (upgradeLevels[9] >= 5) temp2 += 400;
                            if (temp2 > cap)
                            {
                                bonusLevel = i2;
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Zeroes the derived values first, then re-adds the effect of every positive card id in the 12
     * slots, and finally recomputes satisfaction. This order means effects are added to a clean
     * base instead of on top of old totals.
     */
    public void resetBoard()
    {
        stats[2] = 0;
        adjustedFlag = 0;
        difficulty = 0;
        for (int i = 0; i < 10; i++) baseScores[i] = 0;
        for (int i = 0; i < 12; i++)
        {
            if (cardStock3[i] > 0)
            {
                applyEffect(findRecordRow(cardStock3[i], 11), findRecordRow(cardStock3[i], 12));
            }
        }
        updateSatisfaction();
    }

    /**
     * Each flag goes from 0 to 1 once bonusLimit reaches its own threshold and is never cleared
     * here. The thresholds do not follow the index order, and one call can set several flags; for
     * example, bonusLimit 12000 sets flags 0, 1, 5, 12 and 23.
     */
    public void checkAchievements2()
    {
        if (itemCounts[0] == 0 && bonusLimit >= 2000) itemCounts[0] = 1;
        if (itemCounts[1] == 0 && bonusLimit >= 12000) itemCounts[1] = 1;
        if (itemCounts[2] == 0 && bonusLimit >= 50000) itemCounts[2] = 1;
        if (itemCounts[3] == 0 && bonusLimit >= 200000) itemCounts[3] = 1;
        if (itemCounts[4] == 0 && bonusLimit >= 500000) itemCounts[4] = 1;
        if (itemCounts[5] == 0 && bonusLimit >= 5000) itemCounts[5] = 1;
        if (itemCounts[6] == 0 && bonusLimit >= 20000) itemCounts[6] = 1;
        if (itemCounts[7] == 0 && bonusLimit >= 100000) itemCounts[7] = 1;
        if (itemCounts[8] == 0 && bonusLimit >= 400000) itemCounts[8] = 1;
        if (itemCounts[9] == 0 && bonusLimit >= 600000) itemCounts[9] = 1;
        if (itemCounts[10] == 0 && bonusLimit >= 30000) itemCounts[10] = 1;
        if (itemCounts[11] == 0 && bonusLimit >= 60000) itemCounts[11] = 1;
        if (itemCounts[12] == 0 && bonusLimit >= 3000) itemCounts[12] = 1;
        if (itemCounts[13] == 0 && bonusLimit >= 15000) itemCounts[13] = 1;
        if (itemCounts[14] == 0 && bonusLimit >= 35000) itemCounts[14] = 1;
        if (itemCounts[15] == 0 && bonusLimit >= 70000) itemCounts[15] = 1;
        if (itemCounts[16] == 0 && bonusLimit >= 150000) itemCounts[16] = 1;
        if (itemCounts[17] == 0 && bonusLimit >= 350000) itemCounts[17] = 1;
        if (itemCounts[18] == 0 && bonusLimit >= 750000) itemCounts[18] = 1;
        if (itemCounts[19] == 0 && bonusLimit >= 1000000) itemCounts[19] = 1;
        if (itemCounts[20] == 0 && bonusLimit >= 55000) itemCounts[20] = 1;
        if (itemCounts[21] == 0 && bonusLimit >= 200000) itemCounts[21] = 1;
        if (itemCounts[22] == 0 && bonusLimit >= 100000) itemCounts[22] = 1;
        if (itemCounts[23] == 0 && bonusLimit >= 10000) itemCounts[23] = 1;
        if (itemCounts[24] == 0 && bonusLimit >= 40000) itemCounts[24] = 1;
        if (itemCounts[25] == 0 && bonusLimit >= 75000) itemCounts[25] = 1;
        if (itemCounts[26] == 0 && bonusLimit >= 110000) itemCounts[26] = 1;
        if (itemCounts[27] == 0 && bonusLimit >= 160000) itemCounts[27] = 1;
        if (itemCounts[28] == 0 && bonusLimit >= 90000) itemCounts[28] = 1;
        if (itemCounts[29] == 0 && bonusLimit >= 1999999) itemCounts[29] = 1;
        if (itemCounts[30] == 0 && bonusLimit >= 18000) itemCounts[30] = 1;
        if (itemCounts[31] == 0 && bonusLimit >= 48000) itemCounts[31] = 1;
        if (itemCounts[32] == 0 && bonusLimit >= 128000) itemCounts[32] = 1;
        if (itemCounts[33] == 0 && bonusLimit >= 258000) itemCounts[33] = 1;
    }
}
