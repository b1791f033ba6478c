/*
 * Drives each town place as a player would. A test starts a new game, opens the town tab, taps a
 * place's row and works its menus. Purchases are confirmed on the yes button and the test returns
 * with BACK. It then checks money, stock, flags and the clock against the 8:00 start of day 1. The
 * helpers share the one phone field and poll with waitFor for a screen mode or a running routine,
 * so each tap is followed by a wait rather than an immediate check. Some tests set game fields
 * directly to unlock a place or reach its opening hours.
 */
package apps.otsoft.everestdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The town (screenMode 11) and its places, each run by taps from the home screen of day 1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TownTest {
    /**
     * The yes button of a confirm dialog is at screen y 692, which is game y 652.
     */
    private static final int YES_X = 120;
    private static final int YES_Y = 692;
    /**
     * BACK is the rightmost button of the shortcut bar at the bottom of the screen.
     */
    private static final int BACK_X = 448;
    private static final int BACK_Y = 745;

    private Phone phone;

    @After
    public void stop() {
        phone.stop();
    }

    /** Screen y of list row i (rows are 40 px from game y 38; the game area sits at y+40). */
    private static int row(int i) {
        // This taps the middle of a row. Row 0 spans game y 38 to 78, so its middle is game y 58,
        // or screen y 98. Row 9 is at screen y 458.
        return 98 + 40 * i;
    }

    private void openTown() {
        // The second tab of the top bar opens the town. Mode 11 is the town screen.
        phone.tap(120, 58);
        assertTrue(phone.waitFor(() -> phone.view.screenMode == 11, 5000));
    }

    /** Taps town row i and waits for the place's screen mode. */
    private void enter(int place, int mode) {
        phone.tap(240, row(place));
        assertTrue(phone.waitFor(() -> phone.view.screenMode == mode, 5000));
    }

    private void back(int mode) {
        phone.tap(BACK_X, BACK_Y);
        assertTrue(phone.waitFor(() -> phone.view.screenMode == mode, 5000));
    }

    private void yes() {
        phone.tap(YES_X, YES_Y);
    }

    /** Types a number on the numpad (keys 1-9 in three rows from game y 78, 0 under 8) and accepts it. */
    private void enterNumber(String digits) {
        // The numpad must already be showing, or the digit taps would land on the list underneath.
        assertTrue(phone.waitFor(() -> phone.showing("inputNumber"), 5000));
        for (char c : digits.toCharArray()) {
            int d = c - '0';
            if (d == 0) {
                phone.tap(240, 398);
            } else {
                // Digits 1 to 9 form a 3x3 grid. For d = 5 the tap is at x 120 + 120·1 = 240 and y
                // 158 + 80·1 = 238. For d = 9 it is at (360, 318). Zero is at (240, 398), and
                // enter is beside it at x 120.
                phone.tap(120 + 120 * ((d - 1) % 3), 158 + 80 * ((d - 1) / 3));
            }
        }
        phone.tap(120, 398);
        // Waiting for the numpad to close ensures the next yes() reaches the confirm dialog and
        // not a numpad key.
        assertTrue(phone.waitFor(() -> !phone.showing("inputNumber"), 5000));
    }

    @Test
    public void guildSignsACompanion() {
        phone = Phone.newGame();
        openTown();
        enter(0, 110);
        phone.tap(240, row(0));
        assertTrue(phone.waitFor(() -> phone.showing("runContractMenu"), 5000));
        // Entry 0 of bonusFlags2 holds the offered companion, and column 29 of that companion's
        // cell row is read as the signing fee.
        int candidate = phone.view.bonusFlags2[0];
        int fee = phone.view.parseCell(candidate, 29);
        assertTrue(candidate > 0 && fee > 0);
        phone.tap(240, row(0));
        yes();
        // Signing the companion clears the offer slot to 0.
        assertTrue(phone.waitFor(() -> phone.view.bonusFlags2[0] == 0, 5000));
        assertEquals(1500 - fee, phone.view.money);
        assertEquals(candidate, phone.view.slotTable[0][0]);
        back(110);
        back(11);
        // The guild visit must cost 20 minutes of game time.
        assertEquals(8 * 60 + 20, phone.view.clockMinutes);
    }

    @Test
    public void constructionOfficeBuildsAShelf() {
        phone = Phone.newGame();
        phone.view.money = 5000;
        openTown();
        enter(1, 111);
        int shelves = phone.view.activeCount;
        phone.tap(240, row(1));
        yes();
        assertTrue(phone.waitFor(() -> phone.view.activeCount == shelves + 1, 5000));
        // Money goes from 5000 to 3000, so one shelf costs 2000.
        assertEquals(3000, phone.view.money);
        back(11);
        assertEquals(8 * 60 + 10, phone.view.clockMinutes);
    }

    @Test
    public void wholesalerSellsGoods() {
        phone = Phone.newGame();
        openTown();
        enter(2, 112);
        int item = phone.view.shopIds[0];
        int price = phone.view.prices[0];
        // This is the shelf stack of the first wholesale item. findPartSlot gives the item's shelf
        // row, and its count sits at index 12 + row. If the item is not on the shelf, held is 0,
        // and the purchase must still leave a stack of held + 2.
        int held = phone.view.findPartSlot(item) >= 0 ? phone.view.shelfItems[12 + phone.view.findPartSlot(item)] : 0;
        phone.tap(240, row(0));
        enterNumber("2");
        yes();
        assertTrue(phone.waitFor(() -> phone.view.money == 1500 - 2 * price, 5000));
        assertEquals(held + 2, phone.view.shelfItems[12 + phone.view.findPartSlot(item)]);
        back(11);
        assertEquals(8 * 60 + 10, phone.view.clockMinutes);
    }

    @Test
    public void marketSellsGoodsOnAMarketDay() {
        phone = Phone.newGame();
        // Day 3 is set, and setupMarket is called directly, so the market has stock without
        // waiting for the day routine.
        phone.view.dayIndex = 3;
        phone.view.setupMarket();
        openTown();
        enter(3, 113);
        // Row 0's remaining stock is in bossLoot and its price is in bossExp. Buying one must
        // lower the stock by exactly 1 and the money by the price.
        int stock = phone.view.bossLoot[0];
        int price = phone.view.bossExp[0];
        phone.tap(240, row(0));
        enterNumber("1");
        yes();
        assertTrue(phone.waitFor(() -> phone.view.bossLoot[0] == stock - 1, 5000));
        assertEquals(1500 - price, phone.view.money);
        back(11);
        assertEquals(8 * 60 + 10, phone.view.clockMinutes);
    }

    @Test
    public void bankTakesARepaymentOfTheLoan() {
        phone = Phone.newGame();
        openTown();
        enter(4, 114);
        int debt = phone.view.bonusPool;
        // Row 3 takes a repayment. Paying 1000 leaves 500 money, lowers the debt in bonusPool by
        // 1000 and costs 30 minutes.
        phone.tap(240, row(3));
        enterNumber("1000");
        yes();
        assertTrue(phone.waitFor(() -> phone.view.money == 500, 5000));
        assertEquals(debt - 1000, phone.view.bonusPool);
        back(11);
        assertEquals(8 * 60 + 30, phone.view.clockMinutes);
    }

    @Test
    public void ranchSellsAMap() {
        phone = Phone.newGame();
        openTown();
        enter(5, 115);
        phone.tap(240, row(1));
        assertTrue(phone.waitFor(() -> phone.showing("buyMaps"), 5000));
        phone.tap(240, row(0));
        yes();
        // Buying the first map sets gearLevel[2] to 1 and costs 500.
        assertTrue(phone.waitFor(() -> phone.view.gearLevel[2] == 1, 5000));
        assertEquals(1000, phone.view.money);
        back(115);
        back(11);
        assertEquals(8 * 60 + 20, phone.view.clockMinutes);
    }

    @Test
    public void shibasShopSellsAnItem() {
        phone = Phone.newGame();
        // The shop at row 6 appears only once this flag is set.
        phone.view.eventFlags2[7] = 1;
        openTown();
        enter(6, 116);
        phone.tap(240, row(4));
        assertTrue(phone.waitFor(() -> phone.showing("runItemShop2"), 5000));
        int stock = phone.view.categoryTwoStock[0];
        phone.tap(240, row(0));
        enterNumber("1");
        yes();
        assertTrue(phone.waitFor(() -> phone.view.categoryTwoStock[0] == stock - 1, 5000));
        assertTrue(phone.view.money < 1500);
        back(116);
        back(11);
    }

    @Test
    public void aliciasShopSellsTheRareCourse() {
        phone = Phone.newGame();
        // The flag opens Alicia's shop, and 21:00 falls within its hours. The purchase must take
        // all 1,900,000,000 money, leaving 0, and give at least 100 of item 635.
        phone.view.eventFlags2[54] = 2;
        phone.view.clockMinutes = 21 * 60;
        phone.view.money = 1900000000;
        openTown();
        enter(7, 117);
        phone.tap(240, row(0));
        yes();
        assertTrue(phone.waitFor(() -> phone.view.money == 0, 5000));
        assertTrue(phone.view.itemStock[635] >= 100);
        // This tap closes the message after the purchase.
        phone.tap(240, 500);
        back(11);
    }

    @Test
    public void placeOfTheDaySellsLand() {
        phone = Phone.newGame();
        // On day 11 the row-9 place sells land. Buying one plot costs 500.
        phone.view.dayIndex = 11;
        openTown();
        enter(9, 119);
        int land = phone.view.availableLand;
        phone.tap(240, row(0));
        enterNumber("1");
        yes();
        assertTrue(phone.waitFor(() -> phone.view.availableLand == land - 1, 5000));
        assertEquals(1000, phone.view.money);
        back(11);
        assertEquals(8 * 60 + 10, phone.view.clockMinutes);
    }

    @Test
    public void placesRefuseOutsideTheirHours() {
        phone = Phone.newGame();
        phone.view.eventFlags2[54] = 2;
        phone.view.clockMinutes = 19 * 60;
        openTown();
        // the guild (8-18), the bank (8-15) and Alicia's shop (21-23) say they are closed and send
        // the player back to the town after a tap
        int[] places = {0, 4, 7};
        // The waitFor below expects each place's own routine to be showing, together with
        // waitForKey, which marks its closed message.
        String[] screens = {"runMainMenu3", "runBankMenu", "runShop2"};
        for (int i = 0; i < places.length; i++) {
            int place = places[i];
            String screen = screens[i];
            phone.tap(240, row(place));
            assertTrue(phone.waitFor(() -> phone.showing(screen) && phone.showing("waitForKey"), 5000));
            phone.tap(240, 500);
            assertTrue(phone.waitFor(() -> phone.view.screenMode == 11, 5000));
            // After the refusal the town cursor must still be on the refused row.
            assertEquals(place, phone.view.selectedIndex);
        }
        // the construction office stays open until 22:00
        enter(1, 111);
        back(11);
        // At 21:30 Alicia's shop opens normally, with no message waiting for a key. Entering and
        // leaving it must not move the clock.
        phone.view.clockMinutes = 21 * 60 + 30;
        enter(7, 117);
        assertTrue(phone.showing("run") && !phone.showing("waitForKey"));
        back(11);
        assertEquals(21 * 60 + 30, phone.view.clockMinutes);
    }

    @Test
    public void shibasJellyRaceTakesTheBetAndAnHour() {
        phone = Phone.newGame();
        phone.view.eventFlags2[7] = 1;
        // Ten coins are enough to cover the bet of 5 placed on row 0.
        phone.view.coinCount = 10;
        openTown();
        enter(6, 116);
        phone.tap(240, row(0));
        assertTrue(phone.waitFor(() -> phone.showing("runBettingLoop"), 5000));
        phone.tap(240, row(0));
        enterNumber("5");
        phone.tap(240, row(8));
        // the field is shown before the start; a tap starts the race, another closes the result
        assertTrue(phone.waitFor(() -> phone.showing("runRace"), 5000));
        phone.tap(240, 500);
        assertTrue(phone.waitFor(() -> !phone.showing("runRace") && phone.showing("waitForKey"), 30000));
        phone.tap(240, 500);
        // Entry 3 of bossPhasesC holds the bet of 5, and exactly one of entries 0 and 1 is 1. The
        // coins must be 10 − 5 plus the winnings in entry 4.
        assertEquals(5, phone.view.bossPhasesC[3]);
        assertEquals(1, phone.view.bossPhasesC[0] + phone.view.bossPhasesC[1]);
        assertEquals(5 + phone.view.bossPhasesC[4], phone.view.coinCount);
        phone.tap(240, row(7));
        yes();
        assertTrue(phone.waitFor(() -> !phone.showing("runBettingLoop"), 5000));
        back(11);
        // The race day ends at 9:00, so the race costs one hour.
        assertEquals(9 * 60, phone.view.clockMinutes);
    }

    @Test
    public void shibasGetNineIsLockedUntilAnnouncedThenTakesABet() {
        phone = Phone.newGame();
        openTown();
        // the shop is not in the list before the story opens it
        phone.tap(240, row(6));
        phone.pause(300);
        assertEquals(11, phone.view.screenMode);
        phone.view.eventFlags2[7] = 1;
        phone.view.coinCount = 10;
        enter(6, 116);
        // Row 3 does nothing while itemCounts[11] is 0. After it is set to 2, the same row asks
        // for a bet.
        phone.tap(240, row(3));
        phone.pause(300);
        assertEquals(116, phone.view.screenMode);
        phone.view.itemCounts[11] = 2;
        phone.tap(240, row(3));
        enterNumber("4");
        assertTrue(phone.waitFor(() -> phone.showing("getNine"), 5000));
        // equal last digits are a draw and redeal, so stop again until the hand is decided
        for (int i = 0; i < 20 && !phone.showing("waitForKey"); i++) {
            // Each upward flick stops the deal. A draw redeals, so the loop flicks again, at most
            // 20 times.
            phone.fling(240, 400, 240, 200);
            phone.waitFor(() -> phone.showing("waitForKey"), 3000);
        }
        assertTrue(phone.showing("getNine") && phone.showing("waitForKey"));
        phone.tap(240, 500);
        assertTrue(phone.waitFor(() -> !phone.showing("getNine"), 5000));
        assertEquals(4, phone.view.bossPhasesC[9]);
        // Entry 9 of bossPhasesC holds the bet of 4. The coins must be 10 − 4 = 6 plus the
        // winnings in entry 10.
        assertEquals(6 + phone.view.bossPhasesC[10], phone.view.coinCount);
        back(11);
    }

    @Test
    public void placeOfTheDayChangesWithTheDate() {
        phone = Phone.newGame();
        openTown();
        // day 1 has no place: the row leads straight back to the town
        phone.tap(240, row(9));
        assertTrue(phone.waitFor(() -> phone.view.screenMode == 11 && phone.showing("runTownMenu"), 5000));
        // every 7th day the acupuncturist restores the WP for 20 per point
        phone.view.dayIndex = 7;
        phone.view.stats[0] = 0;
        // Treatment refills stats[0] to stats[1] + stats[2], capped at 999. For example, 30 + 10
        // gives 40 points, which cost 20 · 40 = 800 and leave 700 money.
        int full = Math.min(phone.view.stats[1] + phone.view.stats[2], 999);
        enter(9, 119);
        phone.tap(240, row(0));
        assertTrue(phone.waitFor(() -> phone.view.screenMode == 11, 5000));
        assertEquals(full, phone.view.stats[0]);
        assertEquals(1500 - 20 * full, phone.view.money);
        // the treatment takes an hour, charged as it sends the player back to the town
        assertEquals(9 * 60, phone.view.clockMinutes);
    }
}
