package apps.otsoft.everestdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Story events and messages, the month end, the minigames and the trial's end, each reached from a
 * running game by taps. State that would take many days of play (the day, the clock, counters) is
 * set directly; the day then ends, or the screen opens, through the game's own code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventsTest {
    private Phone phone;
    private GameView v;

    @After
    public void stop() {
        phone.stop();
    }

    private void start() {
        phone = Phone.newGame();
        v = phone.view;
    }

    // ---- input helpers: taps and flings sent through the view, as Phone sends them ----

    /**
     * The time of the touches sent here. It runs ahead of the main looper's clock, a second per
     * gesture, so that no two taps make a double tap and a fling has its speed, without idling the
     * looper (the game reads taps and flings as the detector reports them, at once).
     */
    private long eventTime;

    private void send(int action, long down, long time, int x, int y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        v.onTouchEvent(event);
        event.recycle();
    }

    private long nextGesture() {
        eventTime = Math.max(eventTime + 1000, SystemClock.uptimeMillis());
        return eventTime;
    }

    /** A tap that does not wait for the screen to settle. */
    private void tap(int x, int y) {
        long down = nextGesture();
        send(MotionEvent.ACTION_DOWN, down, down, x, y);
        phone.pause(40);   // the finger is down long enough for games that watch clickState
        send(MotionEvent.ACTION_UP, down, down + 50, x, y);
        phone.pause(80);
    }

    /** A quick fling from the middle of the screen by (dx, dy): up is action 3, down 4, right 1, left 2. */
    private void flick(int dx, int dy) {
        long down = nextGesture();
        send(MotionEvent.ACTION_DOWN, down, down, 240, 400);
        for (int i = 1; i <= 4; i++) {
            send(MotionEvent.ACTION_MOVE, down, down + 20 * i, 240 + dx * i / 4, 400 + dy * i / 4);
        }
        send(MotionEvent.ACTION_UP, down, down + 80, 240 + dx, 400 + dy);
        phone.pause(80);
    }

    /** Taps on to the next yes/no question and answers it (buttons at game y 572..679). */
    private void answer(boolean yes) {
        assertTrue(tapUntil(() -> phone.showing("askYesNo"), 60000));
        tap(yes ? 130 : 350, 700);
    }

    /** The GameView methods the game thread has been seen in while tapUntil waited. */
    private final Set<String> seen = new HashSet<>();

    private void look() {
        for (StackTraceElement e : v.gameThread.getStackTrace()) {
            if (e.getClassName().equals(GameView.class.getName())) {
                seen.add(e.getMethodName());
            }
        }
    }

    /** Taps through the messages the game waits on until cond holds. */
    private boolean tapUntil(BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean()) {
            look();
            if (System.currentTimeMillis() > end) {
                dump();
                return false;
            }
            if (v.screenMode == 999) {
                tap(240, 600);
            } else {
                phone.pause(40);
            }
        }
        return true;
    }

    /** Back at the main menu with nothing waiting: the morning is over. */
    private boolean idleAtMenu() {
        return v.screenMode == 1 && !phone.showing("advanceFrame") && !phone.showing("waitForKey")
                && !phone.showing("askYesNo");
    }

    /** Where the game thread is, for a test that timed out. */
    private void dump() {
        StringBuilder out = new StringBuilder("game thread: mode " + v.screenMode + " day " + v.dayIndex
                + " clock " + v.clockMinutes + " alive " + v.gameThread.isAlive() + "\n");
        for (StackTraceElement e : v.gameThread.getStackTrace()) {
            out.append("  at ").append(e).append('\n');
        }
        System.err.println(out);
        try {
            phone.screen.save(new java.io.File("target/events-timeout.png"));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Ends the current day: the clock is put just before midnight and the shop is opened (OPEN tab). */
    private void endDay() {
        v.clockMinutes = 1439;
        tap(40, 58);
    }

    /** Ends the day and taps through the evening settlement and the next morning. */
    private void playDayEnd() {
        int day = v.dayIndex;
        endDay();
        assertTrue(tapUntil(() -> v.dayIndex != day && idleAtMenu(), 90000));
    }

    // ---- story events and messages ----

    @Test
    public void helpPageFromExplainDatShowsOnTheMorningOfDay2() {
        start();
        endDay();
        assertTrue(tapUntil(() -> phone.showing("showHelp"), 60000));
        assertEquals(2, v.dayIndex);
        assertTrue(tapUntil(this::idleAtMenu, 60000));
        assertEquals(1, v.dayCount3);
    }

    @Test
    public void forecastAndNewspaperShowEachMorningUnlessSwitchedOff() {
        start();
        seen.clear();
        playDayEnd();
        assertTrue(seen.contains("drawWeatherForecast"));
        assertTrue(seen.contains("getEventNews"));
        // The forecast setting off (flags[0] = 1): no forecast and no newspaper the next morning.
        v.flags[0] = 1;
        seen.clear();
        playDayEnd();
        assertEquals(3, v.dayIndex);
        assertFalse(seen.contains("drawWeatherForecast"));
        assertFalse(seen.contains("getEventNews"));
    }

    @Test
    public void newspaperOfDay4PrintsATipFromTipsDat() {
        start();
        v.dayIndex = 3;
        seen.clear();
        playDayEnd();
        assertEquals(4, v.dayIndex);
        assertTrue(seen.contains("getEventNews"));
        // The walking series reads tips.dat rows 29..38; its pick stays for the day.
        assertTrue(v.activeEvent >= 0 && v.activeEvent <= 9);
    }

    @Test
    public void shibasSceneFromEv0PlaysOnAMorningAfterPage150() {
        start();
        v.dayIndex = 9;
        v.pageIndex = 151;
        int coins = v.coinCount;
        endDay();
        assertTrue(tapUntil(() -> phone.showing("playScene"), 60000));
        assertTrue(tapUntil(this::idleAtMenu, 90000));
        assertEquals(1, v.eventFlags2[7]);
        assertEquals(coins + 10, v.coinCount);
    }

    @Test
    public void sceneFromEvMPlaysOnceEnoughGoodsAreFound() {
        start();
        // Scene 46, which opens these scenes, has no trigger in this build (see the report).
        v.eventFlags2[46] = 1;
        for (int i = 1; i <= 100; i++) {
            if (v.itemStock[i] < 0) {
                v.itemStock[i] = 0;
            }
        }
        seen.clear();
        playDayEnd();
        assertTrue(seen.contains("playScene2"));
        assertEquals(1, v.cursorX);
        // The next scene needs 150 goods: not yet.
        seen.clear();
        playDayEnd();
        assertFalse(seen.contains("playScene2"));
        assertEquals(1, v.cursorX);
    }

    @Test
    public void evaluationForMoneyGivesADarkEmblem() {
        start();
        v.money = 4100000;   // still 4000000 or more after the day's costs
        seen.clear();
        playDayEnd();
        assertTrue(seen.contains("showEvaluation"));
        assertEquals(1, v.achievementFlags2[9]);
        assertEquals(1, v.bossRewards[9]);
    }

    @Test
    public void investmentNewsIsAnnouncedTheNextMorning() {
        start();
        // 2000 invested: the first guild tier is reached during the day and told the next morning.
        v.bonusLimit = 2000;
        seen.clear();
        playDayEnd();
        assertTrue(seen.contains("showNews"));
        assertEquals(2, v.itemCounts[0]);
        assertEquals(0, v.itemCounts[5]);
    }

    @Test
    public void milestoneOfMinigameWinsRaisesAnAbility() {
        start();
        v.playCounts[9] = 5;
        int gain = v.abilityGains[9];
        seen.clear();
        playDayEnd();
        assertTrue(seen.contains("setOffset"));
        assertEquals(1, v.bonusProgress[9]);
        assertEquals(gain + 1, v.abilityGains[9]);
    }

    @Test
    public void eveningVisitFromEvRComesAtItsReservedMinute() {
        start();
        // A visit rolled three days ago (code 7): it ripens by 250 each night and comes once it
        // passes 1000, at the minute kept in pendingReward[1].
        v.pendingReward[0] = 757;
        v.pendingReward[1] = 1262;
        playDayEnd();
        assertEquals(1007, v.pendingReward[0]);
        v.clockMinutes = 1261;
        tap(40, 58);
        assertTrue(tapUntil(() -> phone.showing("playScene3"), 30000));
        assertTrue(tapUntil(() -> !phone.showing("playScene3"), 60000));
        assertEquals(17, v.rank);
        // The visit is used up; the evening may already have rolled the next one (below 1000).
        assertTrue(v.pendingReward[0] < 1000);
    }

    @Test
    public void siosHighAndLowFromEvRCountsTheGame() {
        start();
        v.pendingReward[0] = 752;
        v.pendingReward[1] = 1262;
        playDayEnd();
        v.clockMinutes = 1261;
        tap(40, 58);
        // Rows 34..38, then the question from row 39, drawn cell by cell.
        assertTrue(tapUntil(() -> phone.showing("askYesNo"), 30000));
        assertTrue(phone.showing("playScene3"));
        answer(true);
        assertTrue(tapUntil(() -> phone.showing("playHighLow"), 30000));
        // Guess "higher" until the four cards are out or a guess fails.
        for (int i = 0; i < 3 && !phone.showing("waitForKey"); i++) {
            flick(0, -200);
        }
        assertTrue(tapUntil(() -> !phone.showing("playScene3"), 60000));
        assertEquals(1, v.winCounts[0] + v.winCounts[1]);
        assertEquals(v.winCounts[0], v.playCounts[9]);
    }

    @Test
    public void townSceneFromEv1PlaysOnceOnTheFirstVisit() {
        start();
        v.pageIndex = 15;
        tap(120, 58);
        assertTrue(phone.waitFor(() -> v.screenMode == 11, 10000));
        tap(240, 298);   // row 5, the ranch
        assertTrue(tapUntil(() -> phone.showing("playScene"), 10000));
        assertTrue(tapUntil(() -> v.screenMode == 115 && !phone.showing("playScene"), 60000));
        assertEquals(1, v.eventFlags2[16]);
        // Back to the town and in again: no scene this time.
        tap(448, 745);
        assertTrue(phone.waitFor(() -> v.screenMode == 11, 10000));
        tap(240, 298);
        assertTrue(phone.waitFor(() -> v.screenMode == 115, 10000));
        assertFalse(phone.showing("playScene"));
    }

    @Test
    public void clientRequestFromCEvTakesOneStepADay() {
        start();
        v.dayIndex = 16;
        v.pageIndex = 59;
        playDayEnd();
        // Day 17, page 60: the first step comes as soon as the shop opens.
        tap(40, 58);
        assertTrue(tapUntil(() -> phone.showing("runEvent"), 30000));
        assertTrue(tapUntil(() -> !phone.showing("runEvent"), 30000));
        assertEquals(1, v.eventFlags2[24]);
        assertEquals(61, v.effectTable[3][0]);
        tap(240, 600);   // leave the business day
        assertTrue(phone.waitFor(() -> v.screenMode == 1, 10000));
        // The second step needs 50 of item 61 on a shelf, and waits for the next day.
        v.shelfItems[1] = 61;
        v.shelfItems[13] = 50;
        tap(40, 58);
        phone.pause(1000);
        assertEquals(1, v.eventFlags2[24]);
        tap(240, 600);
        assertTrue(phone.waitFor(() -> v.screenMode == 1, 10000));
        playDayEnd();
        v.shelfItems[1] = 61;
        v.shelfItems[13] = 50;
        int sold = v.expenseTotals[3];
        tap(40, 58);
        assertTrue(tapUntil(() -> phone.showing("runEvent"), 30000));
        assertTrue(tapUntil(() -> !phone.showing("runEvent"), 30000));
        assertEquals(2, v.eventFlags2[24]);
        assertEquals(sold + 37 * 50, v.expenseTotals[3]);
    }

    // ---- the month end ----

    @Test
    public void monthEndSettlesSalesLotteryCostsInterestAndRanking() {
        start();
        v.money = 100000;        // no loan when the month's bills are paid
        v.dayIndex = 30;
        v.shelfItems[1] = 59;    // cashed in at 50 each on day 30
        v.shelfItems[13] = 3;
        v.shelfItems[2] = 140;   // lottery tickets: drawn on day 30
        v.shelfItems[14] = 5;
        v.cardStats[0][2] = 2;   // two henhouses: 2 x 5 a month
        seen.clear();
        playDayEnd();
        assertEquals(1, v.dayIndex);
        assertTrue(seen.contains("sellShelfItems"));
        assertTrue(seen.contains("showLotteryResult"));
        assertTrue(seen.contains("payPropertyCosts"));
        assertTrue(seen.contains("showMonthlyRanking"));
        assertEquals(0, v.shelfItems[13]);
        assertEquals(0, v.shelfItems[14]);
        // The month's totals became last month's, and the new month starts from zero.
        assertEquals(150, v.lastMonthProfits[5]);
        assertEquals(1000 + 1000, v.lastMonthProfits[8]);   // bank interest and Mama's 1000
        assertTrue(v.lastMonthProfits[6] >= 10);
        assertEquals(0, v.expenseTotals[5]);
        assertEquals(0, v.expenseTotals[8]);
        // The bank loan of 10000 sets next month's interest; the ranking is recorded.
        assertEquals(1000, v.monthlyInterest);
        assertTrue(v.bestRank >= 1 && v.bestRank <= 131);
        assertEquals(v.bestRank, v.lives);
    }

    @Test
    public void taxOnDay20IsAFifthOfLastMonthsProfit() {
        start();
        v.dayIndex = 19;
        v.lastMonthProfits[0] = 5000;
        seen.clear();
        playDayEnd();
        assertEquals(20, v.dayIndex);
        assertTrue(seen.contains("payTax"));
        assertEquals(1000, v.dailyIncome[4]);
    }

    @Test
    public void leagueRoundIsPlayedAndReportedAndTheChampionIsCrowned() {
        start();
        v.dayIndex = 4;
        seen.clear();
        playDayEnd();
        // Round 1 was played at the end of day 4 and is in day 5's newspaper: 0-1 and 2-3.
        assertTrue(seen.contains("getEventNews"));
        assertEquals(0, v.teamStats[0][14]);
        assertEquals(1, v.teamStats[1][14]);
        for (int t = 0; t < 4; t++) {
            assertEquals(1, v.teamStats[t][7] + v.teamStats[t][8] + v.teamStats[t][9]);
        }
        // Day 24: the last round; team 0 has won rounds 1..5 and takes the title.
        for (int r = 1; r <= 5; r++) {
            v.teamStats[0][r] = 3;
            v.teamStats[1][r] = 0;
            v.teamStats[2][r] = 0;
            v.teamStats[3][r] = 0;
        }
        v.dayIndex = 24;
        seen.clear();
        playDayEnd();
        assertEquals(1, v.teamStats[0][10]);
        assertEquals(1, v.chefCount);
        assertEquals(0, v.championFlag);
        assertTrue(seen.contains("showNews"));
    }

    @Test
    public void guildJobOfferedOnDay13IsJudgedTwoDaysLater() {
        start();
        v.slotTable[0][0] = 1;   // one companion hired
        v.money = 50000;
        v.dayIndex = 12;
        playDayEnd();
        // Day 13 evening: Isabella offers a job.
        v.clockMinutes = 1261;
        tap(40, 58);
        answer(true);
        assertTrue(tapUntil(() -> phone.showing("selectMembers") && v.screenMode != 999, 30000));
        tap(240, 98);    // the companion in row 0
        tap(240, 458);   // このメンバーで決定
        answer(true);
        assertTrue(tapUntil(() -> !phone.showing("runEventScene"), 30000));
        assertEquals(1, v.challengeCards[0]);
        assertEquals(15, v.battleRound);
        assertTrue(v.battleSetup[0] >= 1 && v.battleSetup[0] <= 5);
        tap(240, 600);
        assertTrue(phone.waitFor(() -> v.screenMode == 1, 10000));
        playDayEnd();
        seen.clear();
        playDayEnd();
        assertEquals(15, v.dayIndex);
        assertTrue(seen.contains("finishExam"));
        assertEquals(0, v.battleRound);
        assertEquals(0, v.challengeCards[0]);
    }

    @Test
    public void tournamentEnteredIsJudgedOnDay18() {
        start();
        // Entered at the place of the day on day 15: the arithmetic contest with companion 1.
        v.bonusTurns = 17;
        v.endingA[0] = 1;
        v.dayIndex = 17;
        int score = v.parseCell(1, 26) * 2 + v.parseCell(1, 27);
        int money = v.money;
        seen.clear();
        playDayEnd();
        assertTrue(seen.contains("runTournament"));
        assertEquals(0, v.bonusTurns);
        assertEquals(0, v.endingA[0]);
        assertEquals(score >= 14 ? 1 : 0, v.endingB[7]);
    }

    // ---- the minigames ----

    /** Opens the minigame records (STAFF, row 4), unlocked by the investment news of itemCounts[21]. */
    private void openMinigameMenu() {
        v.itemCounts[21] = 2;
        tap(280, 58);
        assertTrue(phone.waitFor(() -> v.screenMode == 13, 10000));
        tap(240, 258);
        assertTrue(phone.waitFor(() -> phone.showing("showMainMenu"), 10000));
    }

    /** Starts the game on row k of the minigame menu and waits until it is running. */
    private void startGame(int row, String method) {
        tap(240, 98 + 40 * row);
        assertTrue(phone.waitFor(() -> phone.showing(method), 10000));
    }

    /** Taps through the game's last message back to the minigame menu. */
    private void finishGame(String method) {
        assertTrue(tapUntil(() -> !phone.showing(method), 30000));
        assertTrue(phone.showing("showMainMenu"));
    }

    private int games(int pair) {
        return v.winCounts[2 * pair] + v.winCounts[2 * pair + 1];
    }

    /** True while the game is still being played (not yet waiting on its closing message). */
    private boolean playing(String method) {
        return phone.showing(method) && !phone.showing("waitForKey");
    }

    @Test
    public void slidingPuzzleAndMemoryTestCountTheirGames() {
        start();
        openMinigameMenu();
        startGame(1, "playPuzzle");
        tap(240, 600);   // the rules
        // Sideways flings to and fro until the moves run out (a fling into the edge costs nothing).
        for (int i = 0; i < 160 && playing("playPuzzle"); i++) {
            flick(i % 2 == 0 ? 200 : -200, 0);
            phone.pause(40);
        }
        finishGame("playPuzzle");
        assertEquals(1, games(1));
        startGame(2, "playMemory");
        tap(240, 600);   // start: seven digits show for three seconds
        phone.pause(4000);
        for (int i = 0; i < 8 && playing("playMemory"); i++) {
            tap(240, 398);   // the 0 key
            phone.pause(100);
        }
        finishGame("playMemory");
        assertEquals(1, games(2));
        assertEquals(v.winCounts[2] + v.winCounts[4], v.playCounts[9]);
    }

    @Test
    public void smash5ScoresFiveStops() {
        start();
        openMinigameMenu();
        startGame(3, "playSmash5");
        tap(240, 600);   // the rules
        for (int i = 0; i < 5 && playing("playSmash5"); i++) {
            phone.pause(150);
            tap(240, 400);
        }
        finishGame("playSmash5");
        assertEquals(1, games(3));
        assertEquals(v.winCounts[6], v.playCounts[9]);
    }

    @Test
    public void fourCardGamesCountTheirGames() {
        start();
        openMinigameMenu();
        // Pokajara: throw back the drawn card until one side completes its hand.
        startGame(4, "playPokajara");
        tap(240, 600);
        phone.pause(300);
        for (int i = 0; i < 150 && playing("playPokajara"); i++) {
            tap(390, 351);
            phone.pause(600);   // the two turns take about a third of a second
        }
        finishGame("playPokajara");
        assertEquals(1, games(4));
        // Answer 10: no answer within the time is a loss.
        startGame(5, "playAnswer10");
        tap(240, 600);
        assertTrue(phone.waitFor(() -> phone.showing("waitForKey"), 20000));
        finishGame("playAnswer10");
        assertEquals(1, v.winCounts[11]);
        // Slot: three stops.
        startGame(7, "playSlot");
        tap(240, 600);
        for (int i = 0; i < 3 && playing("playSlot"); i++) {
            phone.pause(150);
            tap(240, 400);
        }
        finishGame("playSlot");
        assertEquals(1, games(7));
        // Lonely 1: the top-left card, or the time runs out.
        startGame(9, "playLonely");
        tap(120, 158);
        finishGame("playLonely");
        assertEquals(1, games(9));
        assertEquals(v.winCounts[8] + v.winCounts[14] + v.winCounts[18], v.playCounts[9]);
    }

    @Test
    public void moneySearchFlipsThreeCards() {
        start();
        openMinigameMenu();
        startGame(8, "playMoneySearch");
        phone.pause(1500);   // the shuffle
        tap(120, 158);
        tap(240, 158);
        tap(360, 158);
        finishGame("playMoneySearch");
        assertEquals(1, games(8));
        assertEquals(v.winCounts[16], v.playCounts[9]);
    }

    /** Opens Shiba's shop (TOWN, row 6), open once scene 7 has played. */
    private void openShibasShop() {
        v.eventFlags2[7] = 1;
        tap(120, 58);
        assertTrue(phone.waitFor(() -> v.screenMode == 11, 10000));
        tap(240, 338);
        assertTrue(phone.waitFor(() -> v.screenMode == 116, 10000));
    }

    /** Enters a bet of one coin on the number pad and accepts it. */
    private void betOne() {
        assertTrue(phone.waitFor(() -> phone.showing("inputNumber"), 10000));
        tap(120, 158);   // 1
        tap(120, 398);   // accept
    }

    @Test
    public void get9AtShibasShopPaysDoubleOnAWin() {
        start();
        v.itemCounts[11] = 2;
        v.coinCount = 10;
        openShibasShop();
        tap(240, 218);   // row 3, Get 9
        betOne();
        assertTrue(phone.waitFor(() -> phone.showing("getNine"), 10000));
        for (int i = 0; i < 40 && playing("getNine"); i++) {
            flick(0, -200);   // stop; a tie deals again
            phone.pause(1500);
        }
        assertTrue(tapUntil(() -> !phone.showing("getNine"), 30000));
        boolean won = v.winCounts[12] == 1;
        assertEquals(1, v.winCounts[12] + v.winCounts[13]);
        assertEquals(1, v.bossPhasesC[9]);
        assertEquals(won ? 2 : 0, v.bossPhasesC[10]);
        assertEquals(won ? 11 : 9, v.coinCount);
    }

    @Test
    public void jellyRaceRunsWithABetAndCostsAnHour() {
        start();
        v.coinCount = 10;
        openShibasShop();
        tap(240, 98);    // row 0, the jelly race
        assertTrue(phone.waitFor(() -> phone.showing("runBettingLoop"), 10000));
        tap(240, 98);    // runner 1
        betOne();
        tap(240, 418);   // start the race
        assertTrue(phone.waitFor(() -> phone.showing("runRace"), 10000));
        // the result is counted after the race has returned and its message has been tapped away
        assertTrue(tapUntil(() -> v.bossPhasesC[0] + v.bossPhasesC[1] > 0 && !phone.showing("waitForKey"), 60000));
        phone.settle();
        assertEquals(1, v.bossPhasesC[0] + v.bossPhasesC[1]);
        assertEquals(1, v.bossPhasesC[3]);
        assertEquals(9 + v.bossPhasesC[4], v.coinCount);
        int clock = v.clockMinutes;
        tap(448, 745);   // back: out of the race
        tap(448, 745);   // back: out of the shop, the race's hour is charged
        assertTrue(phone.waitFor(() -> v.screenMode == 11, 10000));
        assertEquals(clock + 60, v.clockMinutes);
    }

    // ---- the ending and the trial's end ----

    @Test
    public void bankRefusesMamasRepaymentSoTheEndingStaysOutOfReach() {
        start();
        tap(120, 58);
        assertTrue(phone.waitFor(() -> v.screenMode == 11, 10000));
        tap(240, 258);   // row 4, the bank
        assertTrue(phone.waitFor(() -> v.screenMode == 114, 10000));
        tap(240, 458);   // row 9: お金を振り込む（体験版では使用できません）
        assertTrue(phone.waitFor(() -> phone.showing("waitForKey"), 10000));
        assertTrue(phone.showing("runBankMenu"));
        tap(240, 600);
        assertTrue(phone.waitFor(() -> !phone.showing("waitForKey"), 10000));
        assertEquals(1000000, v.bankLocked);
        assertEquals(0, v.clearCount);
    }

    @Test
    public void trialEndsAfterPage179WithTheHomePageOffer() throws Exception {
        start();
        v.pageIndex = 178;
        playDayEnd();
        assertEquals(179, v.pageIndex);
        assertFalse(phone.activity.isFinishing());
        File autosave = new File(phone.activity.getFilesDir(), "save2");
        byte[] page179 = Files.readAllBytes(autosave.toPath());
        // The day of page 179 ends: the trial's last message, then the web site question.
        endDay();
        assertTrue(tapUntil(() -> phone.showing("askYesNo"), 60000));
        assertTrue(phone.showing("settleDay"));
        answer(true);
        assertTrue(phone.waitFor(() -> phone.activity.isFinishing(), 10000));
        Intent page = shadowOf(phone.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(phone.activity.getString(R.string.home_page_url), page.getDataString());
        // The game ends with the app: no next day, no autosave past page 179.
        assertTrue(phone.waitFor(() -> !v.gameThread.isAlive(), 10000));
        assertArrayEquals(page179, Files.readAllBytes(autosave.toPath()));
    }
}
