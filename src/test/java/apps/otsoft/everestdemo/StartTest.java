/*
 * Checks how the game starts. A plain start followed by one tap must leave the title loop running.
 * A new game must get past the title to the home screen (screen mode 0) of day 1. Each test
 * creates its own Phone, and the @After method stops it.
 */
package apps.otsoft.everestdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    private Phone phone;

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void startShowsTheTitleMenu() {
        phone = Phone.start();
        phone.tap(240, 400);
        assertTrue(phone.showing("runTitleLoop"));
    }

    @Test
    public void newShopReachesHomeWithThePresent() {
        phone = Phone.newGame();
        assertFalse(phone.showing("runTitleLoop"));
        assertTrue(phone.showing("run"));
        assertEquals(0, phone.view.screenMode);
        assertEquals(1, phone.view.dayIndex);
        // A new game must begin with exactly 1500 money, and the town tests count their costs from
        // this amount.
        assertEquals(1500, phone.view.money);
    }
}
