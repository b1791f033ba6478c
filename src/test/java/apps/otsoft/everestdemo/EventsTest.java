package apps.otsoft.everestdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.time.Duration;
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

    // ---- input helpers: quick taps and held presses, sent the way Phone sends them ----

    private void send(int action, long down, int x, int y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.onTouchEvent(event);
        event.recycle();
    }

    /** A tap that does not wait for the screen to settle; spaced so that no two make a double tap. */
    private void tap(int x, int y) {
        long down = SystemClock.uptimeMillis();
        send(MotionEvent.ACTION_DOWN, down, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        send(MotionEvent.ACTION_UP, down, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        phone.pause(80);
    }

    /** Holds a long press for ms: every message the game waits on passes while it is held. */
    private void hold(long ms) {
        long down = SystemClock.uptimeMillis();
        send(MotionEvent.ACTION_DOWN, down, 240, 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        phone.pause(ms);
        send(MotionEvent.ACTION_UP, down, 240, 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        phone.pause(80);
    }

    private void fling(int x1, int y1, int x2, int y2) {
        phone.fling(x1, y1, x2, y2);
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
        v.money = 4000000;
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
}
