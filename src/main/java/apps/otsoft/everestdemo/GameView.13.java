/*
 * Runs a shop-management game on a SurfaceView, where each call to advanceFrame moves an in-game
 * clock forward by one unit. Each tick restocks shelves, steps through the day's shop stages with
 * sound effects, admits customers while the shop is open and settles the day once the clock passes
 * 1440. runMenu, isWinSet and isLossSet are blocking loops that keep polling the shared input
 * fields pendingAction, swipeDelta and clickState until an exit condition. They draw into
 * screenCanvas and present each frame through postFrame(mainCanvas). showLossRecords rebuilds the
 * sorted shelf orderings that the restock pass depends on, and showPointRecords advances waiting
 * and serving for the ten customer slots in animationTable, then packs those slots toward the
 * front.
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
 * The loops below only read and reset pendingAction, swipeDelta and clickState, so new input has
 * to be written by code that runs outside these loops.
 */
public class GameView extends SurfaceView implements MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable {
    Canvas mainCanvas;
    Bitmap imageBitmap;
    MediaPlayer bgmPlayer;
    MediaPlayer sePlayer;
    /**
     * swipeAccum and swipeDelta are both zeroed when runMenu acts on a swipe; a swipeDelta of at
     * least 20 in either direction counts as one step.
     */
    private int swipeAccum = 0;
    private int swipeDelta = 0;
    /**
     * A value of -1 means no pending action; the codes handled here are 1, 3, 4, 5, 6 and 10, and
     * each loop sets the field back to -1 once it has used a code.
     */
    private int pendingAction = -1;
    String message = "";
    /**
     * Seen values are 0, 1, 2 and 10; runMenu divides it by 10 on a menu touch, so 10 becomes 1.
     */
    public int screenMode = 0;
    int selectedRow;
    int subIndex;
    int selectedIndex;
    int sortTemp;
    int emptySlot;
    int roll;
    int fuelLevel;
    int[] upgradeLevels;
    int bonusPoints;
    int[] baseScores;
    int[] bonusCounts;
    int[] bonusScores;
    int[] lossSlots;
    int temperature;
    int clockMinutes;
    int dayCount;
    int colorDepth;
    int dayCycle;
    int[] lossCounts;
    int[] arenaLosses;
    int[] eventQueue;
    int[] shelfItems;
    int[] inventoryB;
    int[] itemStock;
    int[] eventCounts;
    int[] autoRestock;
    int bonusLevel;
    int activeCount;
    int lastShortcut;
    /**
     * Ten customer slots, each holding an index into animationFramesA and animationFramesB, or -1
     * when the slot is empty; showPointRecords keeps the occupied entries packed at the front.
     */
    int[] animationTable;
    /**
     * Per-customer rows: column 0 is a table id that must be positive for the customer to count as
     * valid, column 5 is the waiting counter and column 6 is the countdown to service.
     */
    int[][] animationFramesA;
    int[][] animationFramesB;
    int filledSlots;
    int bonusCount2;
    String[][] itemText;
    int bonusEvents;
    /**
     * Five rows of twelve shelf-slot indices, with -1 for unused positions, each row sorted by a
     * different key in showLossRecords.
     */
    int[][] assignmentTable;
    /**
     * Only entries 0 to 11 are used, as 0/1 eligibility marks for the shelf slots.
     */
    int[] rateTable;
    int[] bonusFlags;
    int[] bonusValues;
    int[] winCounts2;
    int[] totalCounts;
    int balance;
    int[] arenaWins;
    int[] winCounts;
    int difficulty;
    int fogDensity;
    int[] playCounts;
    int[] durationTimes;
    int gameMode;
    int[] flags;
    int[] boardMarks;
    int bigEventFlag;
    int clearedItems;
    int exp;
    int maxedItemCount;
    int shopStage;
    int autoAdvance;
    int clickState;
    boolean running;
    boolean restartFlag;
    int doubleTapMode;
    int acknowledged;
    int progressSpeed;
    int difficulty2;
    public EveRestADemo gameView;
    Bitmap bufferBitmap;
    Canvas screenCanvas;
    Canvas overlayCanvas;
    Random random;
    Paint fillPaint;
    Paint textPaint;
    Paint linePaint;
    Paint fillPaint2;
    Bitmap spriteBitmap;
    Bitmap iconBitmap;
    SoundPool soundPool;
    GestureDetector gestureDetector;
    SurfaceHolder surfaceHolder;

    /**
     * Blocking settings screen with three rows, auto-advance, double-tap and difficulty2, each
     * toggled between 0 and 1; it runs until a shortcut, menu or cancel touch leaves it, or until
     * running turns false.
     */
    public void runMenu() {
        selectedIndex = 0;
        while (running) {
            System.out.println("OTSOFT");
            // Shortcut 5 or action code 1 leaves with selectedIndex set to 7 and screenMode left
            // unchanged.
            if ((pendingAction == 5 && getShortcutTouched() == 5) || pendingAction == 1) {
                selectedIndex = 7;
                drawFrame(screenCanvas);
                drawScene(screenCanvas);

                pendingAction = -1;
                break;
            }

            // Shortcuts 0 to 3 switch to screenMode 2 and record which shortcut was used in
            // lastShortcut.
            if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
                selectedRow = -1;
                subIndex = 0;
                screenMode = 2;
                lastShortcut = getShortcutTouched();
                pendingAction = -1;
                drawScene(screenCanvas);
                break;
            }

            // A tap on the row that is already selected confirms it by turning into action 10,
            // which the toggle branch below handles. A tap on another row only moves the cursor,
            // unless autoAdvance is 1, in which case that single tap also confirms.
            if (pendingAction == 5 && getTouchedRow(0, 3) >= 0) {
                if (selectedIndex == getTouchedRow(0, 3)) {
                    pendingAction = 10;
                } else {
                    selectedIndex = getTouchedRow(0, 3);
                    pendingAction = -1;
                    if (autoAdvance == 1) {
                        pendingAction = 10;
                    }
                }
            }

            // Integer division maps the mode back to its parent, for example 10 to 1 or 2 to 0,
            // before the game is finished and the loop returns.
            if (pendingAction == 5 && getMenuTouched() >= 0) {
                screenMode /= 10;
                drawFrame(screenCanvas);
                drawScene(screenCanvas);
                postFrame(mainCanvas);
                finishGame();
                return;
            }

            // Cancel always leads to screenMode 10 with subIndex -1, whatever screen was open
            // before.
            if (pendingAction == 5 && isCancelTouched()) {
                subIndex = -1;
                lastShortcut = 0;
                selectedRow = 0;
                screenMode = 10;
                drawScene(screenCanvas);
                pendingAction = -1;
                return;
            }
            // A swipe moves the cursor by exactly one row, clamped to rows 0 to 2. Zeroing both
            // accumulators stops one long swipe from moving several rows.
            if (swipeDelta <= -20) {
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                swipeDelta = 0;
                swipeAccum = 0;
            } else if (swipeDelta >= 20) {
                selectedIndex++;
                if (selectedIndex > 2) {
                    selectedIndex = 2;
                }
                swipeDelta = 0;
                swipeAccum = 0;
            } else if (pendingAction == 6 || pendingAction == 10) {
                pendingAction = -1;
                if (selectedIndex == 0) {
                    autoAdvance++;
                    autoAdvance %= 2;
                    savePreferences();
                } else if (selectedIndex == 1) {
                    doubleTapMode++;
                    doubleTapMode %= 2;
                    savePreferences();
                    // Busy-wait until the setting is acknowledged elsewhere
                    while (doubleTapMode == 0 && acknowledged == 0) {
                        System.out.println("OTSOFT");
                    }
                } else if (selectedIndex == 2) {
                    // Unlike the two rows above, this toggle only changes the field and calls no
                    // savePreferences.
                    difficulty2++;
                    difficulty2 %= 2;
                }
            }

            // Clears any code that was not handled, so it cannot fire again on the next frame.
            pendingAction = -1;

            drawBox(screenCanvas, 0, 10, autoAdvance);

            setPaintColor(textPaint, 255, 255, 255);

            // Labels are drawn at x=15 with alignment argument 0, and values at x=460 with
            // argument 1; the rows are 40 pixels apart, starting at y=65.
            drawTextAligned(screenCanvas, "操作モード", 15, 65, 0);
            if (autoAdvance == 0) {
                drawTextAligned(screenCanvas, "【コンファーム】", 460, 65, 1);
            } else {
                drawTextAligned(screenCanvas, "【ダイレクト】", 460, 65, 1);
            }

            drawTextAligned(screenCanvas, "ダブルタップ", 15, 105, 0);
            if (doubleTapMode == 0) {
                drawTextAligned(screenCanvas, "【有効】", 460, 105, 1);
            } else {
                drawTextAligned(screenCanvas, "【無効】", 460, 105, 1);
            }

            // This row shows difficulty2: 0 displays OFF and 1 displays ON.
            drawTextAligned(screenCanvas, "バッテリー残量表示", 15, 145, 0);
            if (difficulty2 == 0) {
                drawTextAligned(screenCanvas, "【OFF】", 460, 145, 1);
            } else {
                drawTextAligned(screenCanvas, "【O N】", 460, 145, 1);
            }

            drawBottomBar(screenCanvas);

            // Each string starts with a one-character code that drawMessageLines receives as part
            // of the text, and the second argument picks the message line.
            drawMessageLines("n※ダブルタップとタップ反応について※", 0);
            drawMessageLines("nダブルタップを有効にすると判定のために", 1);
            drawMessageLines("nタップ反応速度が少し遅くなります。", 2);

            drawShortcuts(screenCanvas);

            postFrame(mainCanvas);

            try {
                // Sets the pace of the loop at about one frame every 30 ms, plus the drawing time.
                Thread.sleep(30);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Each call advances clockMinutes by one, unless restartFlag is set, in which case that call
     * is used up only to clear the flag and return to screenMode 1.
     */
    public void advanceFrame() {
        if (!restartFlag) {
            // The orderings are rebuilt first, so that the eligibility data is current before
            // anything is restocked.
            showLossRecords();
            // A shelf entry i pairs with entry i+12. A slot is restocked automatically when its
            // item id is positive, its paired entry is 0, its stock is at least 500, it has events
            // and auto-restock is on.
            for (int i = 0; i < 12; i++) {
                if (shelfItems[i] > 0 && shelfItems[i + 12] == 0 && itemStock[shelfItems[i]] >= 500 && eventCounts[shelfItems[i]] > 0 && autoRestock[shelfItems[i]] == 1) {
                    buyItem(i, 2);
                }
            }
            for (int i = 0; i < 12; i++) {
                if (inventoryB[i] > 0 && inventoryB[i + 12] == 0 && itemStock[inventoryB[i]] >= 500 && eventCounts[inventoryB[i]] > 0 && autoRestock[inventoryB[i]] == 1) {
                    // inventoryB slots are passed to buyItem as 12 to 23, which keeps them apart
                    // from the shelf slots 0 to 11.
                    buyItem(i + 12, 2);
                }
            }
            if (flags[3] == 0) {
                checkAchievements();
            }
            checkEvents();
            clockMinutes++;
            // bigEventFlag turns on once inside the 600 to 1259 window, and at 1260 or later it
            // turns off and releases every occupied slot.
            if (clockMinutes >= 600 && clockMinutes < 1260 && bigEventFlag == 0) {
                bigEventFlag = 1;
            }
            if (clockMinutes >= 1260 && bigEventFlag == 1) {
                bigEventFlag = 0;
                for (int i = 0; i < 10; i++) {
                    if (animationTable[i] >= 0) {
                        releaseSlot(i);
                    }
                }
            }
            // The thresholds are tested from highest to lowest, so a single call advances at most
            // one stage. If the clock is 1200 while shopStage is 3, it jumps straight to 5 and the
            // stage 4 effect never plays.
            if (clockMinutes >= 1200 && shopStage < 5) {
                shopStage = 5;
                if (dayCycle >= 2) {
                    playEffect(11);
                } else {
                    playEffect(randomInt(2) + 11);
                }
            } else if (clockMinutes >= 1080 && shopStage < 4) {
                shopStage = 4;
                if (dayCycle >= 2) {
                    playEffect(10);
                } else {
                    playEffect(randomInt(2) + 8);
                }
            } else if (clockMinutes >= 900 && shopStage < 3) {
                shopStage = 3;
                playEffect(randomInt(3) + 4);
            } else if (clockMinutes >= 720 && shopStage < 2) {
                shopStage = 2;
                playEffect(7);
            } else if (clockMinutes >= 600 && shopStage < 1) {
                shopStage = 1;
                playEffect(randomInt(3) + 4);
            }
            // Waiting and serving in showPointRecords advance only on even clock values.
            if (clockMinutes % 2 == 0) {
                showPointRecords();
            }
            // Customers arrive only while the clock is strictly between 600 and 1200.
            if (clockMinutes > 600 && clockMinutes < 1200) {
                balance = getEval();
                // A roll from 0 to 5999 is passed through calculatePrice, and arrivals happen only
                // when the result is above 5700.
                roll = randomInt(6000);
                roll = calculatePrice(roll);
                if (roll > 5700) {
                    getFellows();
                    // The loop keeps going while bonusCount2 is at least 0 and stops at -1, so a
                    // value of n gives n+1 attempts, each of which uses up one count even when no
                    // slot is free.
                    while (running && bonusCount2 >= 0) {
                        System.out.println("OTSOFT");
                        emptySlot = getEmptyCounter();
                        if (emptySlot > -1) {
                            // If getCusIx returns -1, the slot simply stays empty.
                            animationTable[emptySlot] = getCusIx();
                            if (animationTable[emptySlot] > -1) {
                                rollCustomerOrder(animationTable[emptySlot]);
                                if (animationFramesA[animationTable[emptySlot]][0] > 0) {
                                    int cycleBonus = 0;
                                    // cycleBonus is dayCycle/3+1 when table column 4 matches
                                    // dayCycle, so dayCycle 2 gives 1 and dayCycle 3 gives 2;
                                    // otherwise it is 0.
                                    if (dayCycle == getTableInt(animationFramesA[animationTable[emptySlot]][0], 4)) {
                                        cycleBonus = dayCycle / 3 + 1;
                                    }
                                    int dayBonus = 0;
                                    // dayBonus depends on which day range matches table column 13.
                                    // For example, days 30 to 34 with column 13 equal to 2 give a
                                    // bonus of 2, and when no range matches it stays 0.
                                    if (dayCount >= 20 && dayCount <= 24 && getTableInt(animationFramesA[animationTable[emptySlot]][0], 13) == 0) {
                                        dayBonus = 1;
                                    } else if (dayCount >= 25 && dayCount <= 29 && getTableInt(animationFramesA[animationTable[emptySlot]][0], 13) == 1) {
                                        dayBonus = 1;
                                    } else if (dayCount >= 30 && dayCount <= 34 && getTableInt(animationFramesA[animationTable[emptySlot]][0], 13) == 2) {
                                        dayBonus = 2;
                                    } else if (dayCount >= 35 && getTableInt(animationFramesA[animationTable[emptySlot]][0], 13) == 3) {
                                        dayBonus = 2;
                                    } else if (dayCount >= 15 && dayCount <= 19 && getTableInt(animationFramesA[animationTable[emptySlot]][0], 13) == 4) {
                                        dayBonus = 2;
                                    } else if (dayCount <= 14 && getTableInt(animationFramesA[animationTable[emptySlot]][0], 13) == 5) {
                                        dayBonus = 2;
                                    }
                                    roll = getTableInt(animationFramesA[animationTable[emptySlot]][0], 11) * 100;
                                    int baseChance = roll;
                                    // The expression is evaluated left to right in int arithmetic.
                                    // With column 11 at 30, the base is 3000, and with cycleBonus
                                    // 1 and dayBonus 2 it works out as 3000/10=300, then 600, then
                                    // 1,800,000, then 180,000, plus 3000, which is always above
                                    // randomInt(10000). If either bonus is 0, the roll stays at
                                    // the base, which here is a 30% chance.
                                    roll = cycleBonus * roll / 10 * dayBonus * roll / 10 + baseChance;
                                    // A rejected arrival frees the slot it was given.
                                    if (roll <= randomInt(10000)) {
                                        clearSlot(emptySlot);
                                    } else {
                                        setOrder(animationTable[emptySlot]);
                                        // The arrival time is recorded and the counters are raised
                                        // only when setOrder leaves a positive entry in column 0
                                        // of animationFramesB; otherwise the slot is cleared.
                                        if (animationFramesB[animationTable[emptySlot]][0] > 0) {
                                            durationTimes[animationTable[emptySlot]] = clockMinutes;
                                            bonusFlags[0]++;
                                            bonusValues[0]++;
                                            totalCounts[0]++;
                                            // The running total is capped at 999,999,999.
                                            if (totalCounts[0] > 999999999) {
                                                totalCounts[0] = 999999999;
                                            }
                                        } else {
                                            clearSlot(emptySlot);
                                        }
                                    }
                                } else {
                                    clearSlot(emptySlot);
                                }
                            }
                        }
                        bonusCount2--;
                    }
                }
                // Any input during opening hours is used up by switching to screenMode 1.
                if (pendingAction != -1) {
                    pendingAction = -1;
                    screenMode = 1;
                }
                drawClock(screenCanvas);
                drawBalance(screenCanvas);
            } else {
                // Past 1440 the clock is clamped, the day is settled, and then the item statistics
                // are recounted.
                if (clockMinutes > 1440) {
                    clockMinutes = 1440;
                    settleDay();
                    drawSplash();
                    clearedItems = 0;
                    maxedItemCount = 0;
                    exp = 0;
                    // Item ids run from 1 to 650, and negative stock is skipped. exp counts every
                    // remaining id, clearedItems counts only ids up to 631, and maxedItemCount
                    // counts stock of at least 999.
                    for (int i = 1; i <= 650; i++) {
                        if (itemStock[i] >= 0) {
                            if (i <= 631) {
                                clearedItems++;
                            }
                            if (itemStock[i] >= 999) {
                                maxedItemCount++;
                            }
                            exp++;
                        }
                    }
                    shopStage = 0;
                    advanceDay();
                    // The day-end save happens only when fogDensity is 0.
                    if (fogDensity == 0) {
                        saveGame(2);
                    }
                    if (boardMarks[0] == 0) {
                        screenMode = 1;
                    }
                    drawScene(overlayCanvas);
                    playTransition(0);
                    drawClock(screenCanvas);
                    drawBalance(screenCanvas);
                    // The effect chosen depends on dayCycle: 3 plays effect 3, 2 plays effect 2,
                    // and any other value plays effect 0 or 1 at random.
                    if (dayCycle == 3) {
                        playEffect(3);
                    } else if (dayCycle == 2) {
                        playEffect(2);
                    } else {
                        playEffect(randomInt(2));
                    }
                    processDay();
                    playVoice(randomInt(2));
                    // Returning here skips the evening handling below for the day-end call.
                    return;
                }
                // From 1320 onward this runs on every call for as long as bonusLevel stays
                // non-negative.
                if (clockMinutes >= 1320 && bonusLevel >= 0) {
                    applyRecipeResult(bonusLevel);
                    playCounts[4]++;
                }
                // At exactly 1260 every occupied slot is released even if bigEventFlag is 0,
                // unlike the release done earlier in this method, and the method returns before
                // updateEvents.
                if (clockMinutes == 1260) {
                    for (int i = 0; i < 10; i++) {
                        if (animationTable[i] >= 0) {
                            releaseSlot(i);
                        }
                    }
                    if (boardMarks[1] == 0) {
                        screenMode = 1;
                    }
                    bigEventFlag = 0;
                    drawClock(screenCanvas);
                    drawBalance(screenCanvas);
                    drawBottomBar(screenCanvas);
                    return;
                }
                // Outside opening hours and away from the special times above, this is the only
                // per-minute update.
                updateEvents();
                if (pendingAction != -1) {
                    finishGame();
                    screenMode = 1;
                }
                drawClock(screenCanvas);
                drawBalance(screenCanvas);
            }
        } else {
            // The flagged call does nothing else, so the clock stands still for that one call.
            restartFlag = false;
            screenMode = 1;
        }
    }

    /**
     * High-low card game over cardCount cards with values 0 to 9; it returns true only if every
     * guess is right. When gameMode is 1 the result comes from a random roll and no screen is
     * shown.
     */
    public boolean isWinSet(int cardCount) {
        boolean won = false;
        if (gameMode != 1) {
            int[] cards = new int[cardCount];
            for (int j = 0; j < cardCount; j++) {
                cards[j] = randomInt(10);
            }
            // The cards are 40 pixels wide and centred in 480; five cards give (480-200)/2 = 140.
            int left = (480 - cardCount * 40) / 2;

            drawBottomBar(screenCanvas);
            drawMessageLines("n【ハイ＆ロー】", 0);
            drawMessageLines("n次にめくられるカードの数値が、", 1);
            drawMessageLines("n高い数だと思ったら↑にフリック", 2);
            drawMessageLines("n低い数だと思ったら↓にフリック", 3);
            postFrame(mainCanvas);
            // position is the index of the last card turned face up, and card value 10 is drawn as
            // a face-down card.
            int position = 0;
            while (running) {
                System.out.println("OTSOFT");
                if (pendingAction != -1) {
                    // Code 3 is a flick up and code 4 is a flick down. A next card equal to the
                    // current one fails neither test, so ties always count as correct.
                    if (pendingAction == 3) {
                        finishGame();
                        // Flicked up: a lower next card loses
                        if (cards[position + 1] < cards[position]) {
                            // Advancing before the break makes the losing card visible in the
                            // final redraw.
                            position++;
                            break;
                        }
                        position++;
                    } else if (pendingAction == 4) {
                        finishGame();
                        // Flicked down: a higher next card loses
                        if (cards[position + 1] > cards[position]) {
                            position++;
                            break;
                        }
                        position++;
                    }
                }
                for (int j = 0; j < cardCount; j++) {
                    if (j <= position) {
                        drawCard(screenCanvas, cards[j], j * 40 + left, 360);
                    } else {
                        drawCard(screenCanvas, 10, j * 40 + left, 360);
                    }
                }
                postFrame(mainCanvas);
                // Once the last card is revealed the game is won. The win counters are capped at
                // 9999, and playCounts[9] is shared with isLossSet.
                if (position == cardCount - 1) {
                    playSound(5);
                    waitForKey();
                    winCounts[0]++;
                    playCounts[9]++;
                    if (winCounts[0] > 9999) {
                        winCounts[0] = 9999;
                    }
                    if (playCounts[9] > 9999) {
                        playCounts[9] = 9999;
                    }
                    return true;
                }
                try {
                    Thread.sleep(20);
                } catch (Exception ex) {
                }
            }
            // Redraws the cards after a loss so that the card that ended the game appears face up.
            for (int j = 0; j < cardCount; j++) {
                if (j <= position) {
                    drawCard(screenCanvas, cards[j], j * 40 + left, 360);
                } else {
                    drawCard(screenCanvas, 10, j * 40 + left, 360);
                }
            }
            playSound(6);
            postFrame(mainCanvas);
            waitForKey();
            winCounts[1]++;
            if (winCounts[1] > 9999) {
                winCounts[1] = 9999;
            }
            return won;
        }
        // With cardCount 4 and difficulty 1, the roll wins when randomInt(100) is below 50-16+20 =
        // 54, which is a 54% chance; with difficulty 0 it is 34%.
        if (randomInt(100) - difficulty * 20 < 50 - cardCount * cardCount) {
            won = true;
        }
        return won;
    }

    // Builds the five sorted orderings of the eligible shelf slots
    public void showLossRecords() {
        // sortTemp serves only as the swap temporary for the five sorts.
        sortTemp = -1;
        for (int i = 0; i < 12; i++) {
            rateTable[i] = 0;
            // A slot is eligible when its item id is positive, its paired entry i+12 is positive
            // and the item passes hasRequiredStats.
            if (shelfItems[i] > 0 && shelfItems[i + 12] > 0 && hasRequiredStats(shelfItems[i])) {
                rateTable[i] = 1;
            }
        }

        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 12; col++) {
                assignmentTable[row][col] = -1;
            }
        }

        // Only the first activeCount slots are copied into the rows, and every other entry stays
        // -1.
        for (int i = 0; i < activeCount; i++) {
            if (rateTable[i] == 1) {
                assignmentTable[0][i] = i;
                assignmentTable[1][i] = i;
                assignmentTable[2][i] = i;
                assignmentTable[3][i] = i;
                assignmentTable[4][i] = i;
            }
        }

        // Each pass walks from the end back toward i. It moves used entries in front of -1 entries
        // and a larger key in front of a smaller one, so the row ends up in descending order with
        // the empty entries last; equal keys keep their order. For example, [-1, key 3, key 5]
        // becomes [key 5, key 3, -1].
        for (int i = 0; i < activeCount; i++) {
            int j = activeCount - 1;
            do {
                if (j <= i) {
                    break;
                }
                if (assignmentTable[0][j] >= 0) {
                    if (assignmentTable[0][j - 1] == -1) {
                        sortTemp = assignmentTable[0][j - 1];
                        assignmentTable[0][j - 1] = assignmentTable[0][j];
                        assignmentTable[0][j] = sortTemp;
                    } else if (pickLevelValue(shelfItems[assignmentTable[0][j]]) > pickLevelValue(shelfItems[assignmentTable[0][j - 1]])) {
                        sortTemp = assignmentTable[0][j - 1];
                        assignmentTable[0][j - 1] = assignmentTable[0][j];
                        assignmentTable[0][j] = sortTemp;
                    }
                }
                j--;
            } while (true);
        }

        // Rows 1 to 4 are sorted in the same way, using findRecordRow values for columns 10, 8, 2
        // and 9 as their keys.
        for (int i = 0; i < activeCount; i++) {
            int j = activeCount - 1;
            do {
                if (j <= i) {
                    break;
                }
                if (assignmentTable[1][j] >= 0) {
                    if (assignmentTable[1][j - 1] == -1) {
                        sortTemp = assignmentTable[1][j - 1];
                        assignmentTable[1][j - 1] = assignmentTable[1][j];
                        assignmentTable[1][j] = sortTemp;
                    } else if (findRecordRow(shelfItems[assignmentTable[1][j]], 10) > findRecordRow(shelfItems[assignmentTable[1][j - 1]], 10)) {
                        sortTemp = assignmentTable[1][j - 1];
                        assignmentTable[1][j - 1] = assignmentTable[1][j];
                        assignmentTable[1][j] = sortTemp;
                    }
                }
                j--;
            } while (true);
        }

        for (int i = 0; i < activeCount; i++) {
            int j = activeCount - 1;
            do {
                if (j <= i) {
                    break;
                }
                if (assignmentTable[2][j] >= 0) {
                    if (assignmentTable[2][j - 1] == -1) {
                        sortTemp = assignmentTable[2][j - 1];
                        assignmentTable[2][j - 1] = assignmentTable[2][j];
                        assignmentTable[2][j] = sortTemp;
                    } else if (findRecordRow(shelfItems[assignmentTable[2][j]], 8) > findRecordRow(shelfItems[assignmentTable[2][j - 1]], 8)) {
                        sortTemp = assignmentTable[2][j - 1];
                        assignmentTable[2][j - 1] = assignmentTable[2][j];
                        assignmentTable[2][j] = sortTemp;
                    }
                }
                j--;
            } while (true);
        }

        for (int i = 0; i < activeCount; i++) {
            int j = activeCount - 1;
            do {
                if (j <= i) {
                    break;
                }
                if (assignmentTable[3][j] >= 0) {
                    if (assignmentTable[3][j - 1] == -1) {
                        sortTemp = assignmentTable[3][j - 1];
                        assignmentTable[3][j - 1] = assignmentTable[3][j];
                        assignmentTable[3][j] = sortTemp;
                    } else if (findRecordRow(shelfItems[assignmentTable[3][j]], 2) > findRecordRow(shelfItems[assignmentTable[3][j - 1]], 2)) {
                        sortTemp = assignmentTable[3][j - 1];
                        assignmentTable[3][j - 1] = assignmentTable[3][j];
                        assignmentTable[3][j] = sortTemp;
                    }
                }
                j--;
            } while (true);
        }

        for (int i = 0; i < activeCount; i++) {
            int j = activeCount - 1;
            do {
                if (j <= i) {
                    break;
                }
                if (assignmentTable[4][j] >= 0) {
                    if (assignmentTable[4][j - 1] == -1) {
                        sortTemp = assignmentTable[4][j - 1];
                        assignmentTable[4][j - 1] = assignmentTable[4][j];
                        assignmentTable[4][j] = sortTemp;
                    } else if (findRecordRow(shelfItems[assignmentTable[4][j]], 9) > findRecordRow(shelfItems[assignmentTable[4][j - 1]], 9)) {
                        sortTemp = assignmentTable[4][j - 1];
                        assignmentTable[4][j - 1] = assignmentTable[4][j];
                        assignmentTable[4][j] = sortTemp;
                    }
                }
                j--;
            } while (true);
        }

        // bonusEvents is the sum of pickLevelValue over the eligible slots among the first
        // activeCount.
        bonusEvents = 0;
        for (int i = 0; i < activeCount; i++) {
            if (rateTable[i] > 0) {
                bonusEvents += pickLevelValue(shelfItems[i]);
            }
        }
    }

    /**
     * Stop-the-point game lasting five stops; it wins when the summed score reaches target. When
     * gameMode is 1 it instead wins with a chance of 40% plus 20% for each difficulty level.
     */
    public boolean isLossSet(int target) {
        boolean flag = false;
        if (gameMode != 1) {
            drawBottomBar(screenCanvas);
            drawMessageLines("n【スマッシュ５】", 0);
            drawMessageLines("n動くポイントをタップで止めてください。", 1);
            drawMessageLines("n止めた場所によって得点が入ります。", 2);
            drawMessageLines("n赤:+6 緑:+4 紫:+2 青:-1 他:0", 3);
            drawMessageLines("y現在のポイント:#g0#y/" + target, 4);
            postFrame(mainCanvas);
            // Waits for a key press before the pointer starts moving.
            waitForKey();
            int points = 0;
            int pointer = 0;
            int round = 0;
            while (running) {
                System.out.println("OTSOFT");
                // clickState 1 marks a tap, and it is reset here so that each tap scores only
                // once.
                if (clickState == 1) {
                    clickState = 0;
                    pendingAction = -1;
                    // Score by the zone where the moving point was stopped
                    if (pointer >= 49 && pointer <= 61) {
                        points += 2;
                    } else if (pointer >= 69 && pointer <= 73) {
                        points += 6;
                    } else if (pointer >= 85 && pointer <= 93) {
                        points += 4;
                    } else if (pointer >= 64 && pointer <= 66 || pointer >= 76 && pointer <= 82 || pointer >= 96 && pointer <= 98) {
                        points--;
                    }
                    round++;
                    drawBottomBar(screenCanvas);
                    drawMessageLines("n【スマッシュ５】", 0);
                    drawMessageLines("n動くポイントをタップで止めてください。", 1);
                    drawMessageLines("n止めた場所によって得点が入ります。", 2);
                    drawMessageLines("n赤:+6 緑:+4 紫:+2 青:-1 他:0", 3);
                    drawMessageLines("y現在のポイント:#g" + points + "#y/" + target, 4);
                    postFrame(mainCanvas);
                    // The loop breaks after the fifth scored stop, because round is incremented
                    // before this check.
                    if (round > 4) {
                        break;
                    }
                    pointer = 0;
                }
                // The pointer sweeps from 0 to 99 in steps of 3 and then wraps back to 0, so after
                // a reset the first position drawn is 3.
                pointer += 3;
                if (pointer > 99) {
                    pointer = 0;
                }
                // Each round's slider is drawn 44 pixels lower, starting at y=100.
                drawSlider(screenCanvas, 80, round * 44 + 100, pointer);
                postFrame(mainCanvas);
                try {
                    Thread.sleep(10L);
                } catch (Exception exception) {
                }
            }
            // On a win, winCounts[6] and the shared playCounts[9] are raised, each capped at 9999.
            if (points >= target) {
                postFrame(mainCanvas);
                playSound(5);
                waitForKey();
                winCounts[6]++;
                playCounts[9]++;
                if (winCounts[6] > 9999) {
                    winCounts[6] = 9999;
                }
                if (playCounts[9] > 9999) {
                    playCounts[9] = 9999;
                }
                drawScene(screenCanvas);
                return true;
            }
            postFrame(mainCanvas);
            playSound(6);
            waitForKey();
            winCounts[7]++;
            if (winCounts[7] > 9999) {
                winCounts[7] = 9999;
            }
            drawScene(screenCanvas);
            return flag;
        }
        // With difficulty 0 the chance is 40%, and with difficulty 1 it is 60%.
        if (randomInt(100) - difficulty * 20 < 40) {
            flag = true;
        }
        return flag;
    }

    /**
     * Called on even clock values. Each occupied slot may grow impatient and leave, or move closer
     * to being served, and afterwards the slots are packed to the front.
     */
    public void showPointRecords() {
        int i;
        for (i = 0; i < 10; i++) {
            if (animationTable[i] < 0 || animationFramesA[animationTable[i]][0] <= 0) {
                continue;
            }
            // There is an 80% chance that the waiting counter rises. When it reaches the limit in
            // table column 5, the customer leaves, the message is shown for 500 ms and the slot is
            // released.
            if (randomInt(100) >= 20) {
                animationFramesA[animationTable[i]][5]++;
                if (animationFramesA[animationTable[i]][5] >= getTableInt(animationFramesA[animationTable[i]][0], 5)) {
                    bonusFlags[3]++;
                    bonusValues[3]++;
                    totalCounts[3]++;
                    if (totalCounts[3] > 999999999) {
                        totalCounts[3] = 999999999;
                    }
                    arenaWins[1]++;
                    balance = getEval();
                    drawBottomBar(screenCanvas);
                    drawMessageLines("y※待ち時間にイラ立ち帰ってしまいました。", 0);
                    postFrame(mainCanvas);
                    try {
                        Thread.sleep(500L);
                    } catch (Exception ex) {
                    }
                    drawBottomBar(screenCanvas);
                    releaseSlot(i);
                    // A customer who has left skips the serving countdown.
                    continue;
                }
            }
            // Only the first filledSlots slots count down to service, and serveCustomer runs once
            // column 6 reaches 0 or below.
            if (i < filledSlots) {
                animationFramesA[animationTable[i]][6]--;
                if (animationFramesA[animationTable[i]][6] <= 0) {
                    serveCustomer(i);
                }
            }
        }

        // Shift occupied slots forward over empty ones
        for (i = 0; i < 10; i++) {
            if (animationTable[i] < 0) {
                continue;
            }
            // Each occupied entry moves left one empty slot at a time, which keeps the order of
            // the remaining customers; for example, [-1, 4, -1, 7] becomes [4, 7, -1, -1].
            for (int j = i; j > 0; j--) {
                if (animationTable[j - 1] == -1) {
                    animationTable[j - 1] = animationTable[j];
                    animationTable[j] = -1;
                }
            }
        }

        drawBalance(screenCanvas);
        // A frame is presented only every progressSpeed+1 clock units. Because this method runs
        // only on even values, a progressSpeed of 2 presents a frame every 6 units.
        if (clockMinutes % (progressSpeed + 1) == 0) {
            postFrame(mainCanvas);
        }
    }
}
