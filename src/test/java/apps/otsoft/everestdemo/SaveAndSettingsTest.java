/*
 * Checks, through screen taps on a Robolectric phone, that games save to and load from slots, that
 * the system menu's sound, skip, speed and control settings take effect and land in the default
 * preferences, and that Twitter linking, the manual page and quitting behave. Each test assigns
 * `phone` from `Phone.newGame()` or `Phone.start()`, and the `@After` method stops whichever phone
 * is assigned last. A restart is played as `stop()` followed by a fresh `Phone.start()` in the
 * same test, so save files and preferences written before it are read by the new start. The
 * reflection test fills the view's fields with unique values, writes a record, clears them, reads
 * the record back and checks that no value moved.
 */
package apps.otsoft.everestdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import twitter.Twitter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAndSettingsTest {
    // Screen points: the SYSTEM tab, a list row i of the system menus, yes/no of a message box,
    // the BACK shortcut.
    private static final int SYSTEM_X = 440, TAB_Y = 58;
    private static final int YES_X = 130, NO_X = 350, ANSWER_Y = 672;
    private static final int BACK_X = 448, BACK_Y = 745;

    private Phone phone;

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void gameSavedToSlotOneContinuesFromTheTitleAfterARestart() throws Exception {
        phone = Phone.newGame();
        // A played day ends with the day-end autosave, which the slot list below shows as slot A
        // (index 2).
        playDay();
        int day = phone.view.dayIndex;
        int clock = phone.view.clockMinutes;
        int money = phone.view.money;
        // Arrays are cloned because the game keeps writing its own arrays; the copies hold the
        // values the save was made from.
        int[] shelf = phone.view.shelfItems.clone();
        int[] store = phone.view.inventoryB.clone();
        int[] stock = phone.view.itemStock.clone();
        phone.tap(SYSTEM_X, TAB_Y);
        row(0);                       // セーブ
        row(0);                       // スロット 1
        phone.tap(YES_X, ANSWER_Y);
        phone.tap(240, 400);          // セーブ完了ね。
        // Slot 1 is written to the file `save0`; slot 2 goes to `save1`, as the next test shows.
        String saved = new String(Files.readAllBytes(new File(phone.activity.getFilesDir(), "save0").toPath()));
        phone.stop();

        phone = Phone.start();
        // The first tap leaves the opening for the title; `canResume` 1 there means the title
        // found a save.
        phone.tap(240, 400);
        assertTrue(phone.showing("runTitleLoop"));
        assertEquals(1, phone.view.canResume);
        phone.tap(240, 400);          // 営業を再開する
        assertTrue(phone.showing("runMenuLoop3"));
        assertEquals(1, phone.view.availableSlots[0]);
        assertEquals(1, phone.view.availableSlots[2]);   // A: the day-end save
        assertTrue(phone.view.itemNames2[0].startsWith("Lv."));
        phone.tap(240, 460);          // 1.Lv. ...
        assertTrue(phone.waitFor(() -> phone.view.screenMode == 0 && phone.showing("run"), 10000));
        assertEquals(day, phone.view.dayIndex);
        assertEquals(clock, phone.view.clockMinutes);
        assertEquals(money, phone.view.money);
        assertArrayEquals(shelf, phone.view.shelfItems);
        assertArrayEquals(store, phone.view.inventoryB);
        assertArrayEquals(stock, phone.view.itemStock);
        // Every saved value came back: the restored game writes the same record.
        String again = phone.view.buildSaveData();
        // Only the text from the first comma on is compared, so the record's leading field is left
        // out; the rest must match value for value.
        assertEquals(saved.substring(saved.indexOf(',')), again.substring(again.indexOf(',')));
    }

    @Test
    public void systemMenuSavesToSlotTwoAndLoadsItBack() {
        phone = Phone.newGame();
        phone.tap(SYSTEM_X, TAB_Y);
        // The SYSTEM tab opens screen mode 15, the system list that `row(i)` taps into.
        assertEquals(15, phone.view.screenMode);
        row(0);                       // セーブ
        assertTrue(phone.showing("runSlotMenu"));
        row(1);                       // スロット 2
        phone.tap(YES_X, ANSWER_Y);
        phone.tap(240, 400);
        assertEquals(1, phone.view.availableSlots[1]);
        assertTrue(new File(phone.activity.getFilesDir(), "save1").exists());
        // BACK closes the slot menu and leaves the system list open, so `row(1)` below is its load
        // row.
        phone.tap(BACK_X, BACK_Y);
        assertFalse(phone.showing("runSlotMenu"));

        // Money is changed after saving so that reading 1500 back proves the load replaced it.
        phone.view.money = 1;         // spent meanwhile
        row(1);                       // ロード
        assertTrue(phone.showing("runLoadMenu"));
        row(1);                       // スロット 2
        assertTrue(phone.waitFor(() -> phone.view.screenMode == 0 && !phone.showing("runLoadMenu"), 10000));
        assertEquals(1500, phone.view.money);
        assertEquals(1, phone.view.dayIndex);
    }

    /**
     * Every int and text value of the view gets a value of its own; after the record is read back
     * into cleared fields, each value is either back in its own place or still cleared (not in the
     * record), never shifted into another; all 4284 saved values come back.
     */
    @Test
    public void saveRecordReadsBackEveryFieldInItsOwnPlace() throws Exception {
        // The game is started once only to get a `GameView` object and is stopped before its
        // fields are rewritten.
        phone = Phone.start();
        phone.stop();
        GameView view = phone.view;
        List<Field> fields = new ArrayList<>();
        // Only instance fields of type `int`, `long`, `int[]`, `int[][]` or `String[]` take part;
        // private ones are opened with `setAccessible`.
        for (Field f : GameView.class.getDeclaredFields()) {
            Class<?> t = f.getType();
            if (!Modifier.isStatic(f.getModifiers()) && (t == int.class || t == long.class
                    || t == int[].class || t == int[][].class || t == String[].class)) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        // Numbering starts at 1, so no filled number equals the cleared 0; for example a first
        // `int` field gets 1 and a following three-element `int[]` gets 2, 3 and 4.
        int n = 1;
        for (Field f : fields) {
            n = fill(view, f, n, true);
        }
        // Each field is turned into text now, because `fill` later writes into the same arrays and
        // would change a kept reference.
        List<String> filled = new ArrayList<>();
        for (Field f : fields) {
            filled.add(show(f.get(view)));
        }
        String record = view.buildSaveData();
        for (Field f : fields) {
            // Clearing writes 0 or an empty string in place, so arrays keep their lengths and the
            // three texts line up element by element.
            fill(view, f, 0, false);
        }
        List<String> cleared = new ArrayList<>();
        for (Field f : fields) {
            cleared.add(show(f.get(view)));
        }
        view.loadSaveData(record);
        int restored = 0;
        for (int i = 0; i < fields.size(); i++) {
            // Texts are split at ", ", one piece per element; the brackets of `Arrays.toString`
            // stay on the first and last pieces in all three texts alike.
            String[] was = filled.get(i).split(", "), blank = cleared.get(i).split(", ");
            String[] now = show(fields.get(i).get(view)).split(", ");
            for (int k = 0; k < now.length; k++) {
                // A piece equal to its filled value counts as restored unless it also equals the
                // cleared piece, as a null row of an `int[][]` prints "null" in all three texts.
                if (now[k].equals(was[k])) {
                    restored += was[k].equals(blank[k]) ? 0 : 1;
                } else {
                    // Any other piece must still be cleared; a value that turned up in another
                    // field's place fails here under that field's name.
                    assertEquals(fields.get(i).getName() + " holds a value not its own", blank[k], now[k]);
                }
            }
        }
        // Both counts are fixed, so adding, dropping or moving a saved value fails the test.
        assertEquals(4336, record.split(",").length);
        assertEquals(4284, restored);
        // These fields must come back whole; `indexOf` finds their kept text because
        // `Field.equals` matches fields by declaring class, name and type.
        for (String name : new String[] {"money", "dayIndex", "clockMinutes", "itemStock", "shelfItems", "inventoryB"}) {
            Field f = GameView.class.getDeclaredField(name);
            assertEquals(name, filled.get(fields.indexOf(f)), show(f.get(view)));
        }
    }

    @Test
    public void titleOffersToContinueOnlyWhenAGameWasSaved() {
        // A fresh start has no save file, so the title's continue choice is not offered and its
        // tap leaves the title on screen.
        phone = Phone.start();
        phone.tap(240, 400);
        assertEquals(0, phone.view.canResume);
        phone.tap(240, 400);          // where 営業を再開する would be
        assertTrue(phone.showing("runTitleLoop"));
        assertFalse(phone.showing("runMenuLoop3"));
    }

    @Test
    public void soundSettingsAndSongChoice() {
        phone = Phone.newGame();
        phone.tap(SYSTEM_X, TAB_Y);
        row(2);                       // サウンド
        assertTrue(phone.showing("runSoundSettings"));
        row(0);                       // ＢＧＭを選ぶ
        assertTrue(phone.showing("runSongMenu"));
        row(3);                       // 曲03
        // Choosing a song sets `currentTrack` to the song's number and `songChosen` to 1, with the
        // music not muted.
        assertEquals(3, phone.view.currentTrack);
        assertEquals(1, phone.view.songChosen);
        assertEquals(0, phone.view.bgmMuted);
        phone.tap(BACK_X, BACK_Y);
        assertTrue(phone.showing("runSoundSettings"));
        assertFalse(phone.showing("runSongMenu"));
        row(2);                       // 効果音
        assertEquals(1, phone.view.seOn);
        row(5);                       // 音量
        // The volume row lowers 100 to 75 and writes it to the preference `vol` at once.
        assertEquals(75, phone.view.volume);
        assertEquals(75, prefs().getInt("vol", -1));
        row(6);                       // すべての音をミュートにする
        assertEquals(1, phone.view.bgmMuted);
        // Muting all sound sets `bgmMuted` while `bgmOn` keeps 1.
        assertEquals(1, phone.view.bgmOn);
        phone.tap(BACK_X, BACK_Y);
        assertFalse(phone.showing("runSoundSettings"));
        assertEquals(15, phone.view.screenMode);
        // Leaving the sound settings returns to the system list with the cursor on the row it came
        // from (2, サウンド).
        assertEquals(2, phone.view.selectedIndex);
    }

    @Test
    public void skipsAndGameSpeed() {
        phone = Phone.newGame();
        phone.tap(SYSTEM_X, TAB_Y);
        row(3);                       // イベントスキップ
        assertTrue(phone.showing("runReportMenu"));
        row(2);                       // 夜の報告
        row(3);                       // 朝イベント
        // Rows 2 and 3 of the skip menu set `flags` entries 2 and 3; the other entries stay 0.
        assertArrayEquals(new int[] {0, 0, 1, 1, 0, 0}, phone.view.flags);
        phone.tap(BACK_X, BACK_Y);
        row(4);                       // ミニゲームスキップ
        assertEquals(1, phone.view.gameMode);
        row(5);                       // 時間ストップ条件/進行速度設定
        assertTrue(phone.showing("runSettingsMenu"));
        row(1);                       // 閉店時
        // Row i of the stop menu marks `boardMarks[i]`; row 3 sets `progressSpeed`, saved as
        // `progressSpeed`.
        assertEquals(1, phone.view.boardMarks[1]);
        row(3);                       // 進行速度
        assertEquals(1, phone.view.progressSpeed);
        assertEquals(1, prefs().getInt("progressSpeed", -1));
        phone.tap(BACK_X, BACK_Y);
        assertFalse(phone.showing("runSettingsMenu"));
        assertEquals(15, phone.view.screenMode);
    }

    @Test
    public void controlSettingsMakeATapOnlySelectUntilItIsRepeated() {
        phone = Phone.newGame();
        phone.tap(SYSTEM_X, TAB_Y);
        row(7);                       // 操作設定
        assertTrue(phone.showing("runMenu"));
        row(0);                       // 操作モード: ダイレクト -> コンファーム
        assertEquals(0, phone.view.autoAdvance);
        // Confirm mode is kept as 0 in both `autoAdvance` and the preference `opmode`; direct mode
        // is 1, as the restart test shows.
        assertEquals(0, prefs().getInt("opmode", -1));
        row(2);                       // in confirm mode the first tap only moves the cursor
        assertEquals(2, phone.view.selectedIndex);
        assertEquals(0, phone.view.difficulty2);
        row(2);                       // the second tap on the same row confirms
        assertEquals(1, phone.view.difficulty2);
        phone.tap(BACK_X, BACK_Y);
        assertFalse(phone.showing("runMenu"));
        assertEquals(15, phone.view.screenMode);
        // The cursor is left on row 7, the control settings row the menu was opened from.
        assertEquals(7, phone.view.selectedIndex);
    }

    @Test
    public void preferencesAreReadBackAtTheNextStart() {
        phone = Phone.newGame();
        phone.tap(SYSTEM_X, TAB_Y);
        row(2);                       // サウンド
        row(5);                       // 音量 100 -> 75
        phone.tap(BACK_X, BACK_Y);
        row(5);                       // 進行速度設定
        row(3);                       // 標準 -> 高速１
        phone.tap(BACK_X, BACK_Y);
        row(7);                       // 操作設定
        row(1);                       // ダブルタップ 無効 -> 有効
        row(0);                       // ダイレクト -> コンファーム
        // This value, written before the stop, is the one read back after the restart below.
        assertEquals(0, phone.view.doubleTapMode);
        phone.stop();

        phone = Phone.start();
        // Waiting for the first key prompt lets the new start read the preferences before they are
        // checked.
        assertTrue(phone.waitFor(() -> phone.showing("waitForKey"), 10000));
        assertEquals(75, phone.view.volume);
        assertEquals(1, phone.view.progressSpeed);
        assertEquals(0, phone.view.autoAdvance);
        assertEquals(0, phone.view.doubleTapMode);
        // The title's control row switches back to direct taps and saves that too.
        phone.tap(240, 400);
        // Row y 600 of the title is its control row; one tap sets both `autoAdvance` and
        // `doubleTapMode` to 1 and saves `opmode` and `dtap`.
        phone.tap(240, 600);          // 操作：コンファーム
        assertEquals(1, phone.view.autoAdvance);
        assertEquals(1, phone.view.doubleTapMode);
        assertEquals(1, prefs().getInt("opmode", -1));
        assertEquals(1, prefs().getInt("dtap", -1));
        assertTrue(phone.showing("runTitleLoop"));
    }

    @Test
    public void twitterLinksFromTheTitleGetsTheNoticesAndUnlinksFromTitleOrSettings() {
        // Posts are counted from the timeline's size now, so entries already there do not matter.
        int posted = Twitter.timeline().size();
        phone = Phone.start();
        phone.tap(240, 400);
        phone.tap(240, 520);          // Twitterと連携する
        phone.tap(150, 500);          // はい
        assertTrue(phone.waitFor(() -> phone.view.notifyEnabled && phone.showing("runTitleLoop"), 10000));
        assertFalse(prefs().getString("ERToken", "").isEmpty());
        phone.tap(240, 520);          // Twitter連携を解除する
        phone.tap(150, 500);          // はい
        assertFalse(phone.view.notifyEnabled);
        // Unlinking writes an empty `ERToken`; the null default would show a missing key instead.
        assertEquals("", prefs().getString("ERToken", null));
        phone.tap(240, 520);
        phone.tap(150, 500);
        assertTrue(phone.waitFor(() -> phone.view.notifyEnabled && phone.showing("runTitleLoop"), 10000));
        phone.startNewShop();
        assertTrue(phone.waitFor(() -> Twitter.timeline().size() > posted, 10000));
        // The first post after the count must be the shop's opening notice.
        assertEquals("海猫亭をオープンしました！", Twitter.timeline().get(posted));

        phone.tap(SYSTEM_X, TAB_Y);
        row(6);                       // tweet詳細設定
        assertTrue(phone.showing("runTwitterMenu"));
        row(9);                       // 連携を解除する
        phone.tap(YES_X, ANSWER_Y);
        assertFalse(phone.view.notifyEnabled);
        assertEquals("", prefs().getString("ERToken", null));
        // Once unlinked, row 0 of the same menu offers linking again.
        row(0);                       // Twitterと連携する, offered again
        phone.tap(YES_X, ANSWER_Y);
        assertTrue(phone.waitFor(() -> phone.view.notifyEnabled, 10000));
        assertFalse(prefs().getString("ERToken", "").isEmpty());
        phone.tap(BACK_X, BACK_Y);
        assertFalse(phone.showing("runTwitterMenu"));
        assertEquals(6, phone.view.selectedIndex);   // the cursor stays on tweet詳細設定
    }

    @Test
    public void noNoticeIsPostedWhileUnlinked() {
        int posted = Twitter.timeline().size();
        phone = Phone.newGame();
        assertFalse(phone.view.notifyEnabled);
        // The second of waiting gives a notice time to be posted, so an unchanged count means none
        // was.
        phone.pause(1000);            // the opening's notice had its time to be posted
        assertEquals(posted, Twitter.timeline().size());
    }

    @Test
    public void manualPageOpensAndQuitEndsTheApp() {
        phone = Phone.newGame();
        phone.tap(SYSTEM_X, TAB_Y);
        row(8);                       // マニュアル（ブラウザ起動）
        // The manual row starts an `ACTION_VIEW` intent, which Robolectric records instead of
        // opening a browser.
        Intent page = shadowOf(phone.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(phone.activity.getString(R.string.manual_page_url), page.getDataString());
        row(9);                       // アプリ終了
        // Answering no keeps the app open; the same row answered yes finishes the activity.
        phone.tap(NO_X, ANSWER_Y);
        assertFalse(phone.activity.isFinishing());
        row(9);
        phone.tap(YES_X, ANSWER_Y);
        assertTrue(phone.activity.isFinishing());
    }

    /** A tap on row i of a system list (rows 40 px apart from game y 38). */
    private void row(int i) {
        // The screen's 40-pixel offset is added to the list's game y, and 20 more aims at the
        // row's middle; row 3 lands at y 258.
        phone.tap(240, 40 + 38 + 40 * i + 20);
    }

    private SharedPreferences prefs() {
        // Settings are kept in the default shared preferences of the activity.
        return PreferenceManager.getDefaultSharedPreferences(phone.activity);
    }

    /** Opens the shop and plays the business day through its reports to the next morning. */
    private void playDay() {
        // The start day is kept so the loop can tell when the next morning has come.
        int day = phone.view.dayIndex;
        phone.tap(40, TAB_Y);
        assertTrue(phone.waitFor(() -> phone.view.screenMode == 1, 60000));
        phone.tap(40, TAB_Y);
        // Up to 60 taps on the message area step through the day-end reports; the loop stops once
        // the day number has grown and the game rests at home.
        for (int i = 0; i < 60 && !(phone.view.dayIndex > day && atHome()); i++) {
            phone.tap(240, 600);
        }
        // This fails when 60 taps were not enough to reach the next morning.
        assertTrue(phone.view.dayIndex > day && atHome());
    }

    /** The game is at home (mode 0 or 1) and stays there for a moment. */
    private boolean atHome() {
        // The mode is read four times, 250 ms apart, so a mode 0 or 1 shown only briefly between
        // reports does not count as home.
        for (int i = 0; i < 4; i++) {
            int mode = phone.view.screenMode;
            if (mode != 0 && mode != 1) {
                return false;
            }
            phone.pause(250);
        }
        return true;
    }

    /**
     * With `count` true each element gets the next number (strings get "s" and the number) and the
     * next free number is returned; with `count` false elements get 0 or "" and n comes back
     * unchanged.
     */
    private static int fill(GameView view, Field f, int n, boolean count) throws IllegalAccessException {
        Object o = f.get(view);
        if (f.getType() == int.class) {
            f.setInt(view, count ? n++ : 0);
        } else if (f.getType() == long.class) {
            f.setLong(view, count ? n++ : 0);
        } else if (o instanceof int[]) {
            int[] a = (int[]) o;
            for (int i = 0; i < a.length; i++) {
                a[i] = count ? n++ : 0;
            }
        } else if (o instanceof int[][]) {
            for (int[] a : (int[][]) o) {
                // Null rows of a two-level array are passed over; a field that holds null matches
                // no `instanceof` branch and stays as it is.
                for (int i = 0; a != null && i < a.length; i++) {
                    a[i] = count ? n++ : 0;
                }
            }
        } else if (o instanceof String[]) {
            String[] a = (String[]) o;
            for (int i = 0; i < a.length; i++) {
                a[i] = count ? "s" + n++ : "";
            }
        }
        return n;
    }

    /**
     * Arrays are shown element by element so they can be compared after being split, while `int`
     * and `long` values and null go through `String.valueOf`.
     */
    private static String show(Object o) {
        if (o instanceof int[]) {
            return Arrays.toString((int[]) o);
        } else if (o instanceof int[][]) {
            return Arrays.deepToString((int[][]) o);
        } else if (o instanceof String[]) {
            return Arrays.toString((String[]) o);
        }
        return String.valueOf(o);
    }
}
