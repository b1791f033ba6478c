/*
 * Drives the management, staff and extras, and records screens of a new game through Phone's taps
 * and flings, then checks the game fields that each action changes. Each test calls start() for a
 * fresh Phone and its view, and sets directly the state that would otherwise take days of play. It
 * then moves through menu tabs and list rows by screen coordinates, waits until Phone reports the
 * named screen method as showing, and backs out while checking screenMode. Which list rows hold
 * text is judged from the screen's pixels by textOnRow, and stop() shuts the phone after each
 * test.
 */
package apps.otsoft.everestdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Management (screenMode 12), staff and extras (13) and the records report (14): each screen is
 * opened from its menu by taps, shows what the current game holds, and is left again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManagementTest {
    /**
     * Tab indices for tab(k), at x = 40 + 80 * k: MANAGE taps x 200, STAFF 280 and RECORD 360,
     * while tab 0 (OPEN) is x 40 and tab 1 (town) is x 120.
     */
    private static final int MANAGE = 2;
    private static final int STAFF = 3;
    private static final int RECORD = 4;

    /**
     * Replaced by start() in each test and stopped by stop() after it, so no test sees another's
     * game.
     */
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

    /** A tab of the top menu bar. */
    private void tab(int k) {
        phone.tap(40 + 80 * k, 58);
    }

    /** Row i of a 40-px menu list. */
    private void row(int i) {
        // Row i of textOnRow spans y 78 + 40i to 117 + 40i, so this tap at 98 + 40i lands in the
        // middle of that band; row(3) taps (100, 218).
        phone.tap(100, 98 + 40 * i);
    }

    private void back() {
        phone.tap(448, 740);
    }

    private void yes() {
        phone.tap(120, 680);
    }

    /** Waits until the game thread is inside the named screen method. */
    private void assertShowing(String method) {
        // The message names the method, so a timeout shows which screen never appeared; waitFor
        // gives it up to 5000 ms.
        assertTrue("showing " + method, phone.waitFor(() -> phone.showing(method), 5000));
    }

    /**
     * Used after back() so that the next tap only comes once the screen method has been left.
     */
    private void assertLeft(String method) {
        assertTrue("left " + method, phone.waitFor(() -> !phone.showing(method), 5000));
    }

    /** White text pixels on list row i (the rows of every list here are drawn in white). */
    private int textOnRow(int i) {
        Bitmap b = phone.screen.copy();
        int count = 0;
        // The band is 40 px high: row 0 covers y 78..117 and row 9 covers y 438..477, and x
        // 10..469 skips the screen's side edges.
        for (int y = 78 + 40 * i; y < 118 + 40 * i; y++) {
            for (int x = 10; x < 470; x++) {
                int c = b.getPixel(x, y);
                // Counts a pixel only when its red, green and blue bytes of the ARGB int all
                // exceed 235, with alpha ignored; for example 0xFFF0F0F0 counts (240 each), but
                // 0xFFFFFFE0 does not, because blue is 224.
                if (((c >> 16) & 255) > 235 && ((c >> 8) & 255) > 235 && (c & 255) > 235) {
                    count++;
                }
            }
        }
        // Tests only compare this with zero, so a row counts as empty or filled and the exact
        // number never matters.
        return count;
    }

    // ---- Management (screenMode 12) ----

    @Test
    public void privateLandMovesItsGoodsToTheShop() {
        start();
        // Shelf slot k keeps its item id at shelfItems[k] and its count at shelfItems[k + 12]; the
        // goods go to slot 1 (id at 1, count at 13) because slot 0 already holds the opening
        // stock.
        int item = v.cellCounts[0][0];
        v.cellAmounts[0][0] = 10;   // the chicken coop has produced 10
        tab(MANAGE);
        // Checked straight after the tap, with no waitFor, so tab() is expected to return only
        // after the mode has changed.
        assertEquals(12, v.screenMode);
        row(0);
        assertShowing("runLandMenu");
        row(0);
        assertShowing("setPrivLandToShop");
        assertTrue(textOnRow(0) > 0);
        row(0);
        assertShowing("runPurchaseMenu");
        row(0);
        assertShowing("inputNumber");
        phone.fling(400, 400, 100, 400);   // all of them
        phone.tap(120, 398);               // the numpad's enter key
        yes();
        assertEquals(0, v.cellAmounts[0][0]);
        assertEquals(item, v.shelfItems[1]);
        assertEquals(10, v.shelfItems[13]);
        // The back taps unwind the three nested screens in reverse order, each waited out before
        // the next, and a fourth back leaves management for the main menu (screenMode 1).
        back();
        assertLeft("runPurchaseMenu");
        back();
        assertLeft("setPrivLandToShop");
        back();
        assertLeft("runLandMenu");
        assertEquals(12, v.screenMode);
        back();
        assertEquals(1, v.screenMode);
    }

    @Test
    public void goodsMenuBringsAnAdventureFindToTheShop() {
        start();
        // Read as an item id, just as cellCounts is read in the land test, and expected in shelf
        // slot 1 afterwards.
        int item = v.bigCellPrices[0][0];
        v.bigCellQuantities[0][0] = 10;   // brought back from the first destination
        tab(MANAGE);
        row(1);
        assertShowing("runMenuLoop");
        assertTrue(textOnRow(0) > 0);
        row(0);
        assertShowing("setAdvToShop");
        row(0);
        assertShowing("runShopMenu");
        row(0);
        assertShowing("inputNumber");
        phone.fling(400, 400, 100, 400);
        phone.tap(120, 398);
        yes();
        assertEquals(0, v.bigCellQuantities[0][0]);
        assertEquals(item, v.shelfItems[1]);
        assertEquals(10, v.shelfItems[13]);
        back();
        assertLeft("runShopMenu");
        back();
        assertLeft("setAdvToShop");
        back();
        assertLeft("runMenuLoop");
        assertEquals(12, v.screenMode);
    }

    @Test
    public void mapShopGivesACompanionAJob() {
        start();
        // A slotTable row holds the companion in [0] and its job in [1].
        v.slotTable[0][0] = 26;   // a companion under contract
        tab(MANAGE);
        row(2);
        assertShowing("runMapShop");
        assertTrue(textOnRow(0) > 0);
        row(0);
        assertShowing("selectItemSlot");
        // Each fling pages the job list on by ten, so after three flings row 3 is job 33 (30 + 3),
        // which slotTable[0][1] then holds.
        phone.fling(400, 400, 100, 400);   // jobs 10-19
        phone.fling(400, 400, 100, 400);   // 20-29
        phone.fling(400, 400, 100, 400);   // 30-39
        row(3);
        assertShowing("runMapShop");
        assertEquals(33, v.slotTable[0][1]);
        back();
        assertLeft("runMapShop");
        assertEquals(12, v.screenMode);
    }

    @Test
    public void skillMenuInvitesACustomer() {
        start();
        // Customer 1 is listed on row 0 of the skill menu once collisionD[1] is set, and choosing
        // that row sets bonusTotal to 1.
        v.collisionD[1] = 100;   // customer 1 has bought 100 times
        tab(MANAGE);
        row(3);
        assertShowing("runSkillMenu");
        assertTrue(textOnRow(0) > 0);
        row(0);
        assertShowing("setCustomerOption");
        row(0);
        assertEquals(1, v.bonusTotal);
        back();
        assertLeft("setCustomerOption");
        back();
        assertLeft("runSkillMenu");
        assertEquals(12, v.screenMode);
    }

    @Test
    public void orderListShowsWhatAClientWants() {
        start();
        // With only effectTable[0] set, row 0 shows the order and row 1 stays blank.
        v.effectTable[0][0] = 5;
        v.effectTable[0][1] = 3;
        tab(MANAGE);
        row(8);
        assertShowing("runOrderMenu");
        assertTrue(textOnRow(0) > 0);
        assertEquals(0, textOnRow(1));
        back();
        assertLeft("runOrderMenu");
        assertEquals(12, v.screenMode);
    }

    @Test
    public void workMenuProcessesShelfGoods() {
        start();
        // Slot 0 holds item 1, and its count is at shelfItems[12] (slot index + 12).
        assertEquals(1, v.shelfItems[0]);      // the opening stock, 商品001
        int before = v.shelfItems[12];
        v.itemStock[1] = 200;                   // sold often enough to be processed
        phone.tap(30, 740);                     // SHELF
        assertEquals(2, v.screenMode);
        phone.tap(100, 95);                     // shelf slot 0
        phone.tap(360, 98);                     // 加工
        assertShowing("runWorkMenu");
        phone.tap(240, 400);                    // past the chances and the cost
        assertShowing("inputNumber");
        // Number pad keys: 1 at (120, 158), 0 at (240, 398) and enter at (120, 398), so the amount
        // entered is 10.
        phone.tap(120, 158);                    // 1
        phone.tap(240, 398);                    // 0
        phone.tap(120, 398);                    // enter
        assertEquals(before - 10, v.shelfItems[12]);
        assertEquals(2, v.itemCounts2[0]);
        assertEquals(50 - 20, v.stats[0]);      // 2 WP an item
        // Ten items leave the clock at 500 minutes (8:20).
        assertEquals(8 * 60 + 20, v.clockMinutes);
        // One output, 商品002, at 60% a piece: all ten fail only once in ~10000 runs.
        assertTrue(v.playCounts[6] > 0);
        // The output may be kept in either the part slots or the weapon slots, so either lookup
        // finding item 2 passes.
        assertTrue(v.findPartSlot(2) >= 0 || v.findWeaponSlot(2) >= 0);
        phone.tap(240, 400);                    // past the result
        assertLeft("runWorkMenu");
    }

    @Test
    public void workersDoTheirJobsOvernightAndReportTheResults() {
        start();
        // Each row is {companion, job, 0}, and rows 0..7 fill the eight worker slots.
        v.slotTable[0] = new int[] {26, 33, 0};   // 投資: puts money by
        v.slotTable[1] = new int[] {14, 47, 0};   // earns a payout
        for (int i = 2; i < 8; i++) {
            // Each finds something about half the time; a find used to stop the game at midnight.
            v.slotTable[i] = new int[] {34, 36, 0};
        }
        tab(0);                                    // OPEN: the business day
        // Each pass waits up to 10 s for either the evening back on screenMode 1 (clock at or past
        // 1260, which is 21:00) or a message, and taps only for a message; 60 passes bound how
        // many messages the day may show.
        for (int i = 0; i < 60 && !(v.screenMode == 1 && v.clockMinutes >= 21 * 60); i++) {
            if (phone.waitFor(() -> v.screenMode == 1 && v.clockMinutes >= 21 * 60 || phone.showing("waitForKey"), 10000)
                    && phone.showing("waitForKey")) {
                phone.tap(240, 400);               // a message during the day
            }
        }
        assertTrue(v.screenMode == 1 && v.clockMinutes >= 21 * 60);
        // A second OPEN carries the day on to midnight; the loop below taps through messages until
        // dayIndex reaches 2.
        tab(0);                                    // on to midnight and the next day
        for (int i = 0; i < 60 && v.dayIndex == 1; i++) {
            if (phone.waitFor(() -> v.dayIndex == 2 || phone.showing("waitForKey"), 10000) && v.dayIndex == 1) {
                phone.tap(240, 400);               // the night's messages
            }
        }
        assertEquals(2, v.dayIndex);
        assertTrue(v.bonusAmounts[0] > 0);
        // The investor's result is its amount followed by ￡, for example 300 giving "300￡", and
        // bonusLimit holds at least that day's amount.
        assertEquals(v.bonusAmounts[0] + "￡", v.cardNames[0]);
        assertTrue(v.bonusLimit >= v.bonusAmounts[0]);
        assertEquals("実行", v.cardNames[1]);
        assertTrue(v.expenseTotals[5] >= 500);
        for (int i = 2; i < 8; i++) {
            // A finder's result reads 失敗 when bonusAmounts[i] is 0 and 実行 otherwise.
            assertEquals(v.bonusAmounts[i] == 0 ? "失敗" : "実行", v.cardNames[i]);
        }
        // Taps through up to 30 morning messages and stops as soon as none appears within 3 s.
        for (int i = 0; i < 30 && phone.waitFor(() -> phone.showing("waitForKey"), 3000); i++) {
            phone.tap(240, 400);                   // through the morning's messages
        }
        tab(MANAGE);
        // If a late message took the first tab tap, a second tap opens management.
        if (v.screenMode != 12) {
            tab(MANAGE);
        }
        assertEquals(12, v.screenMode);
        row(9);                                    // 仲間の仕事の簡易結果
        assertShowing("waitForKey");
        // Eight workers give report rows 0..7, and row 8 stays blank.
        for (int i = 0; i < 8; i++) {
            assertTrue(textOnRow(i) > 0);
        }
        assertEquals(0, textOnRow(8));
        phone.tap(240, 400);
        assertLeft("waitForKey");
        assertEquals(12, v.screenMode);
    }

    @Test
    public void contractBringsACompanionIntoTheFirstSlot() {
        start();
        // bonusFlags2[0] is the companion the guild offers first; signing them puts that id in
        // slot 0 and costs money.
        int candidate = v.bonusFlags2[0];
        tab(1);        // town
        row(0);        // the guild
        row(0);        // 仲間を探す
        assertShowing("runContractMenu");
        row(0);
        yes();
        assertEquals(candidate, v.slotTable[0][0]);
        assertTrue(v.money < 1500);
        back();
        assertLeft("runContractMenu");
    }

    // ---- Staff and extras (screenMode 13) ----

    /** Opens the extras menu and its dictionary menu. */
    private void dictionaries() {
        tab(STAFF);
        assertEquals(13, v.screenMode);
        row(0);
        assertShowing("runDictionaryMenu");
    }

    @Test
    public void productDictionaryShowsBothPanesOfAProduct() {
        start();
        dictionaries();
        row(0);
        assertShowing("runProductDictionary");
        assertTrue(textOnRow(0) > 0);       // 商品001, the one the shop started with
        assertEquals(0, textOnRow(1));      // not found yet
        row(0);
        assertShowing("waitForKey");
        // viewMode 0 shows the numbers and 1 the description; the first tap switches to 1, and the
        // second leaves the page with viewMode back at 0.
        assertEquals(0, v.viewMode);        // numbers
        phone.tap(240, 400);
        assertTrue(phone.waitFor(() -> v.viewMode == 1 && phone.showing("waitForKey"), 5000));   // description
        phone.tap(240, 400);
        assertLeft("waitForKey");
        assertEquals(0, v.viewMode);
        back();
        assertLeft("runProductDictionary");
        assertShowing("runDictionaryMenu");
        back();
        assertLeft("runDictionaryMenu");
        assertEquals(13, v.screenMode);
    }

    @Test
    public void itemListShowsTheInspiredRecipes() {
        start();
        v.builtFlags[0] = 1;
        dictionaries();
        row(1);
        assertShowing("runItemList");
        assertTrue(textOnRow(0) > 0);
        assertEquals(0, textOnRow(1));
        back();
        assertLeft("runItemList");
        assertShowing("runDictionaryMenu");
    }

    @Test
    public void levelListShowsTheCustomersMet() {
        start();
        v.collisionD[2] = 5;
        dictionaries();
        row(2);
        assertShowing("runLevelList");
        assertEquals(0, textOnRow(0));
        assertTrue(textOnRow(1) > 0);
        back();
        assertLeft("runLevelList");
        assertShowing("runDictionaryMenu");
    }

    @Test
    public void recipeListShowsTheCombosMade() {
        start();
        v.cardCounts[0] = 3;
        dictionaries();
        row(3);
        assertShowing("runRecipeList");
        assertTrue(textOnRow(0) > 0);
        assertEquals(0, textOnRow(1));
        back();
        assertLeft("runRecipeList");
        assertShowing("runDictionaryMenu");
    }

    @Test
    public void bonusListShowsTheCompanionsKnown() {
        start();
        v.achievementDates[1] = 1;
        dictionaries();
        row(4);
        assertShowing("runBonusList");
        assertTrue(textOnRow(0) > 0);
        assertEquals(0, textOnRow(1));
        back();
        assertLeft("runBonusList");
        assertShowing("runDictionaryMenu");
    }

    @Test
    public void storyListShowsTheEmblems() {
        start();
        v.bossRewards[0] = 2;
        tab(STAFF);
        row(1);
        assertShowing("runStoryList");
        // Text on both row 0 and row 9 shows the list is drawn down to its tenth row.
        assertTrue(textOnRow(0) > 0 && textOnRow(9) > 0);
        back();
        assertLeft("runStoryList");
        assertEquals(13, v.screenMode);
        // selectedIndex keeps the STAFF row the screen was opened from: 1 here, and 2, 3, 4, 5 and
        // 7 in the tests below.
        assertEquals(1, v.selectedIndex);
    }

    @Test
    public void statsSummaryShowsTheLeague() {
        start();
        tab(STAFF);
        row(2);
        assertShowing("showStatsSummary");
        assertTrue(textOnRow(0) > 0 && textOnRow(3) > 0);
        back();
        assertLeft("showStatsSummary");
        assertEquals(13, v.screenMode);
        assertEquals(2, v.selectedIndex);
    }

    @Test
    public void raceRecordOpensOnceAnnounced() {
        start();
        tab(STAFF);
        // Row 3 is blank and tapping it opens nothing until itemCounts[28] is 2; the fields are
        // then set while the menu is open, and the row shows text without the menu being reopened.
        assertEquals(0, textOnRow(3));
        row(3);
        assertEquals(13, v.screenMode);
        assertTrue(!phone.showing("showRaceRecord"));
        v.itemCounts[28] = 2;    // announced by the news once the investments reach 90000
        v.bossPhasesC[0] = 3;
        assertTrue(phone.waitFor(() -> textOnRow(3) > 0, 5000));
        row(3);
        assertShowing("showRaceRecord");
        back();
        assertLeft("showRaceRecord");
        assertEquals(3, v.selectedIndex);
    }

    @Test
    public void minigameRecordsOpenOnceAnnounced() {
        start();
        v.itemCounts[21] = 2;
        v.winCounts[0] = 3;
        tab(STAFF);
        assertTrue(textOnRow(4) > 0);
        row(4);
        assertShowing("showMainMenu");
        assertTrue(textOnRow(9) > 0);
        back();
        assertLeft("showMainMenu");
        assertEquals(4, v.selectedIndex);
    }

    @Test
    public void musicPlayerPlaysATrack() {
        start();
        v.clearCount = 1;        // the trial never ends the story, so set what a cleared game has
        v.storyProgress = 2;
        tab(STAFF);
        assertTrue(textOnRow(5) > 0);
        row(5);
        assertShowing("showMusicPlayer");
        // The player object is kept so its replacement can be seen by identity once row 1 starts a
        // track.
        Object playing = v.bgmPlayer;
        row(1);
        assertTrue(phone.waitFor(() -> v.bgmPlayer != playing, 5000));
        back();
        assertLeft("showMusicPlayer");
        assertEquals(5, v.selectedIndex);
    }

    @Test
    public void afterwordReadsToTheEnd() {
        start();
        v.clearCount = 1;
        v.storyProgress = 4;
        tab(STAFF);
        assertTrue(textOnRow(7) > 0);
        row(7);
        assertShowing("loadEpisodes");
        // Holding the finger down skips through the 46 pages.
        assertTrue(phone.holdUntil(240, 400, () -> !phone.showing("loadEpisodes"), 60000));
        assertEquals(13, v.screenMode);
        assertEquals(7, v.selectedIndex);
    }

    // ---- Records report (screenMode 14) ----

    @Test
    public void reportTurnsThroughItsNinePages() {
        start();
        tab(RECORD);
        assertShowing("runReportLoop");
        assertTrue(textOnRow(0) > 0);
        // Each fling must give an image that differs from the page before it, and a ninth fling
        // must give back exactly the first page.
        Bitmap first = phone.screen.copy();
        Bitmap last = first;
        for (int page = 2; page <= 9; page++) {
            phone.fling(400, 400, 100, 400);
            Bitmap now = phone.screen.copy();
            assertTrue("page " + page, !now.sameAs(last));
            last = now;
        }
        phone.fling(400, 400, 100, 400);    // round to the first page again
        assertTrue(phone.screen.copy().sameAs(first));
        back();
        assertLeft("runReportLoop");
        // The report returns straight to the main menu (screenMode 1), while the menus above
        // return to 12 or 13.
        assertEquals(1, v.screenMode);
    }
}
