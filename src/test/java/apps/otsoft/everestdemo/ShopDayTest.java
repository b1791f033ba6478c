package apps.otsoft.everestdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The shop's day as a player runs it: the home screen, the main menu, the business day and its
 * end, the shelf screen with its item menus and the customer list. Screen pixels: the game's
 * 480x720 area sits at y+40, so the tab bar is at y 58, the shortcut bar at y 745, shelf row r at
 * y 95+34r and item-menu row i (right half) at y 98+40i.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopDayTest {
    private Phone phone;

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void homeShortcutsSortAndOpenTheShelfLists() {
        phone = Phone.newGame();
        GameView v = phone.view;
        // A box item with a bigger stack than the shelf's is sorted in front of it.
        v.inventoryB[0] = 2;
        v.inventoryB[12] = 30;
        phone.tap(290, 745);   // SORT
        assertEquals(0, v.screenMode);
        assertEquals(2, v.shelfItems[0]);
        assertEquals(30, v.shelfItems[12]);
        assertEquals(1, v.shelfItems[1]);
        assertEquals(20, v.shelfItems[13]);
        assertEquals(0, v.inventoryB[0]);
        phone.tap(226, 745);   // SHRINE
        assertEquals(2, v.screenMode);
        assertEquals(3, v.lastShortcut);
        phone.tap(98, 745);    // STORE
        assertEquals(1, v.lastShortcut);
    }

    @Test
    public void homeFaceOpensTheBusinessDay() {
        phone = Phone.newGame();
        phone.tap(70, 545);
        assertEquals(10, phone.view.screenMode);
        assertTrue(phone.waitFor(() -> phone.view.clockMinutes > 490, 30000));
    }

    @Test
    public void mainMenuTabsEnterModes10To15() {
        phone = Phone.newGame();
        GameView v = phone.view;
        phone.tap(40, 58);     // OPEN
        phone.tap(240, 650);   // a tap in business hours stops at the main menu
        assertEquals(1, v.screenMode);
        int[] x = {120, 200, 280, 360, 440};
        for (int row = 1; row <= 5; row++) {
            phone.tap(x[row - 1], 58);
            assertEquals(10 + row, v.screenMode);
            phone.tap(448, 745);   // BACK
            assertEquals(1, v.screenMode);
        }
        phone.tap(40, 58);
        assertEquals(10, v.screenMode);
    }

    @Test
    public void businessDayClockRunsAndCustomersBuyFromTheShelf() {
        phone = Phone.newGame();
        GameView v = phone.view;
        v.upgradeLevels[0] = 5;   // adverts bring customers in
        int money = v.money;
        phone.tap(40, 58);
        assertEquals(10, v.screenMode);
        assertTrue(phone.waitFor(() -> v.shelfItems[12] < 20, 120000));
        assertTrue(v.clockMinutes > 600);
        assertTrue(v.totalCounts[0] > 0);
        assertTrue(phone.waitFor(() -> v.money > money, 60000));
    }

    @Test
    public void emptyShelfIsRestockedDuringTheDay() {
        phone = Phone.newGame();
        GameView v = phone.view;
        v.itemStock[1] = 500;
        v.eventCounts[1] = 20;
        v.autoRestock[1] = 1;
        v.shelfItems[12] = 0;
        phone.tap(40, 58);
        // Twenty are bought at the restock price (customers may already have taken some).
        assertTrue(phone.waitFor(() -> v.shelfItems[12] > 0, 30000));
        assertEquals(20 * v.calcPrice(1, 2), v.dailyIncome[4]);
    }

    @Test
    public void recipeIdeaComesAfter22AndGoesOnTheShelf() {
        phone = Phone.newGame();
        GameView v = phone.view;
        v.bonusLevel = 0;   // recipe row 0: item 401
        v.clockMinutes = 1261;
        phone.tap(40, 58);
        assertTrue(phone.waitFor(() -> phone.showing("inventRecipe"), 60000));
        assertTrue(v.clockMinutes >= 1320);
        for (int i = 0; i < 5 && phone.showing("inventRecipe"); i++) {
            phone.tap(240, 650);
        }
        assertFalse(phone.showing("inventRecipe"));
        assertEquals(100, v.itemStock[401]);
        assertEquals(401, v.shelfItems[1]);
        assertEquals(-1, v.bonusLevel);
        assertEquals(1, v.playCounts[4]);
    }

    @Test
    public void dayEndSettlesRestocksInTheMorningAndAutosaves() throws Exception {
        phone = Phone.newGame();
        GameView v = phone.view;
        v.itemStock[1] = 100;
        v.eventCounts[1] = 20;
        v.shelfItems[12] = 5;
        v.clockMinutes = 1261;
        int money = v.money;
        phone.tap(40, 58);
        boolean[] morning = new boolean[1];
        runDayEnd(() -> morning[0] |= phone.showing("processDay"));
        assertTrue(morning[0]);
        assertEquals(2, v.dayIndex);
        assertEquals(1, v.pageIndex);
        assertEquals(480, v.clockMinutes);
        assertEquals(1, v.screenMode);
        assertEquals(20, v.shelfItems[12]);   // topped up to the restock amount
        assertTrue(v.money < money);
        File save = new File(phone.activity.getFilesDir(), "save2");
        assertTrue(save.exists());
        assertTrue(new String(Files.readAllBytes(save.toPath()), StandardCharsets.UTF_8).startsWith("Lv."));
        assertEquals(1, v.availableSlots[2]);
        phone.tap(40, 58);
        assertEquals(10, v.screenMode);
    }

    @Test
    public void threeDayEndsInARowRunTheDayRoutines() {
        phone = Phone.newGame();
        GameView v = phone.view;
        v.dayIndex = 2;   // day ends 2, 3 and 4 take in the trend update and the league matches
        v.money = 100000;
        for (int day = 3; day <= 5; day++) {
            v.clockMinutes = 1261;
            phone.tap(40, 58);
            runDayEnd(() -> { });
            assertEquals(day, v.dayIndex);
            assertEquals(480, v.clockMinutes);
            assertTrue(v.gameThread.isAlive());
        }
    }

    @Test
    public void staffJobsForageAndPayoutRunAtTheDayEnd() {
        phone = Phone.newGame();
        GameView v = phone.view;
        v.money = 100000;
        // Companions 4, 8 and 9 forage (job 36), companion 2 earns a payout (job 47), 3 and 5
        // take jobs 41 and 42.
        int[][] staff = {{4, 36}, {8, 36}, {9, 36}, {2, 47}, {3, 41}, {5, 42}};
        for (int s = 0; s < staff.length; s++) {
            v.slotTable[s][0] = staff[s][0];
            v.slotTable[s][1] = staff[s][1];
        }
        v.clockMinutes = 1261;
        phone.tap(40, 58);
        runDayEnd(() -> { });
        assertEquals(2, v.dayIndex);
        assertTrue(v.gameThread.isAlive());
        // A payout of 500 plus twice the wage goes to the day's and the month's income slot 5.
        int payout = 500 + v.parseCell(2, 29) * 2;
        assertEquals(payout, v.bonusAmounts[3]);
        assertEquals(payout, v.dailyIncome[5]);
        assertEquals(payout, v.expenseTotals[5]);
        // Each find is marked -1 (shown ＠) and adds 1 or 2 to the finds in entries 10 to 12.
        int finds = 0;
        for (int s = 0; s < 3; s++) {
            assertTrue(v.bonusAmounts[s] == -1 || v.bonusAmounts[s] == 0);
            finds += v.bonusAmounts[s] == -1 ? 1 : 0;
        }
        int found = v.inventory[10] + v.inventory[11] + v.inventory[12];
        assertTrue(found >= finds && found <= 2 * finds);
        assertEquals("実行", v.cardNames[3]);
        assertEquals("実行", v.cardNames[4]);
        assertEquals("実行", v.cardNames[5]);
    }

    @Test
    public void shelfMenuSetsTheRestockAmountAndAutoRestock() {
        phone = Phone.newGame();
        GameView v = phone.view;
        v.itemStock[1] = 500;
        phone.tap(32, 745);    // SHELF
        assertEquals(2, v.screenMode);
        phone.tap(240, 95);    // row 0 opens its item menu
        assertTrue(phone.showing("runInventoryMenu"));
        phone.tap(360, 138);   // 補充設定
        assertTrue(phone.showing("inputNumber"));
        phone.tap(360, 158);   // 3
        phone.tap(240, 238);   // 5
        phone.tap(120, 398);   // enter
        assertEquals(35, v.eventCounts[1]);
        phone.tap(360, 178);   // 常時補充
        assertEquals(1, v.autoRestock[1]);
        phone.tap(360, 178);
        assertEquals(0, v.autoRestock[1]);
    }

    @Test
    public void shelfMenuMovesAnItemToTheWarehouseAndBack() {
        phone = Phone.newGame();
        GameView v = phone.view;
        phone.tap(32, 745);
        phone.tap(240, 95);
        phone.tap(360, 218);   // 倉庫へ
        assertEquals(0, v.shelfItems[0]);
        assertEquals(1, v.inventoryB[0]);
        assertEquals(20, v.inventoryB[12]);
        phone.tap(98, 745);    // STORE
        assertEquals(1, v.lastShortcut);
        phone.tap(240, 95);
        assertTrue(phone.showing("runWarehouseMenu"));
        phone.tap(360, 218);   // 売り棚へ
        assertEquals(1, v.shelfItems[0]);
        assertEquals(20, v.shelfItems[12]);
        assertEquals(0, v.inventoryB[0]);
    }

    @Test
    public void shelfMenuPutsItemsInTheStorageBoxAndTheShrine() {
        phone = Phone.newGame();
        GameView v = phone.view;
        v.itemStock[1] = 999;
        phone.tap(32, 745);
        phone.tap(240, 95);
        phone.tap(360, 258);   // 保存箱へ
        phone.tap(360, 158);   // 3
        phone.tap(120, 398);   // enter
        assertEquals(1, v.armorIds[0]);
        assertEquals(3, v.armorIds[12]);
        assertEquals(17, v.shelfItems[12]);
        phone.tap(240, 95);
        phone.tap(360, 298);   // 神棚へ
        assertEquals(1, v.cardStock3[0]);
        phone.tap(240, 650);
        phone.tap(448, 745);   // a tap off the menu closes it
        phone.tap(162, 745);   // BOX
        phone.tap(240, 95);
        assertTrue(phone.showing("itemMenu"));
        phone.tap(448, 745);
        phone.tap(226, 745);   // SHRINE
        phone.tap(240, 95);
        assertTrue(phone.showing("runInventoryLoop"));
    }

    @Test
    public void shelfMenuSortMovesAndDiscardRemoves() {
        phone = Phone.newGame();
        GameView v = phone.view;
        phone.tap(32, 745);
        phone.tap(240, 95);
        phone.tap(360, 338);   // 整理
        assertTrue(phone.showing("runMainLoop"));
        phone.tap(240, 95);    // from row 0
        phone.tap(240, 129);   // to row 1
        assertEquals(0, v.shelfItems[0]);
        assertEquals(1, v.shelfItems[1]);
        assertEquals(20, v.shelfItems[13]);
        phone.tap(448, 745);
        phone.tap(240, 129);
        phone.tap(360, 378);   // 処分/廃棄
        phone.tap(240, 158);   // 2
        phone.tap(120, 398);   // enter
        assertEquals(18, v.shelfItems[13]);
        phone.tap(360, 378);
        phone.fling(400, 650, 100, 650);   // a flick to the left asks for all of them
        phone.tap(120, 398);
        assertEquals(0, v.shelfItems[13]);
        phone.tap(120, 650);   // はい: discard the product entirely
        assertEquals(0, v.shelfItems[1]);
    }

    @Test
    public void customerListSelectsACustomerAndTogglesTheInfoPanel() {
        phone = Phone.newGame();
        GameView v = phone.view;
        v.upgradeLevels[0] = 5;   // adverts bring customers in
        int row = -1;
        for (int i = 0; i < 5 && row < 0; i++) {
            v.clockMinutes = 600;
            phone.tap(40, 58);    // (again) open the shop
            // customers come at random: the shop may close at 21:00 before one is served
            phone.waitFor(() -> servedRow() >= 0 || v.screenMode != 10, 120000);
            if (v.screenMode == 10) {
                phone.tap(240, 650);  // the day stops at the main menu, so the customer stays
                // A customer who leaves holds the game 500 ms, longer than the tap waits for the screen.
                phone.waitFor(() -> v.screenMode != 10, 5000);
            }
            assertEquals(1, v.screenMode);
            row = servedRow();
        }
        assertTrue(row >= 0);
        phone.tap(360, 520);
        assertEquals(3, v.screenMode);
        phone.tap(240, 471 - 36 * row);
        assertEquals(row, v.listIndex);
        Bitmap info = panel();
        phone.tap(240, 650);      // OK turns the panel's page
        assertEquals(1, v.viewMode);
        assertFalse(panel().sameAs(info));
        phone.tap(240, 650);
        assertEquals(0, v.viewMode);
        phone.tap(448, 745);
        assertEquals(1, v.screenMode);
    }

    /** A counter row that holds a customer, or -1. */
    private int servedRow() {
        for (int i = 0; i < phone.view.filledSlots; i++) {
            if (phone.view.animationTable[i] >= 0) {
                return i;
            }
        }
        return -1;
    }

    /** The message panel under the shop (game y 565-685). */
    private Bitmap panel() {
        return Bitmap.createBitmap(phone.screen.copy(), 0, 605, 480, 120);
    }

    /**
     * Waits for the day's settlement and long-presses through every message of the day end and
     * the morning, until the game is back at the main menu of the new day.
     */
    private void runDayEnd(Runnable seen) {
        assertTrue(phone.waitFor(() -> phone.showing("settleDay"), 60000));
        long end = System.currentTimeMillis() + 300000;
        while (phone.showing("advanceFrame") || phone.view.screenMode != 1) {
            assertTrue(System.currentTimeMillis() < end);
            assertTrue(phone.view.gameThread.isAlive());
            seen.run();
            if (phone.showing("waitForKey")) {
                phone.longPress(240, 650);
            } else {
                phone.pause(100);
            }
        }
    }
}
