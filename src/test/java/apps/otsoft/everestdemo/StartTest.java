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
        phone = Phone.start();
        phone.tap(240, 400);
        phone.tap(240, 460);   // 新しく店をはじめる
        phone.tap(350, 685);   // skip the opening: いいえ
        phone.tap(240, 600);
        phone.tap(240, 258);   // the present: お金 1000￡
        phone.tap(240, 258);
        phone.tap(240, 600);
        phone.tap(240, 600);
        assertFalse(phone.showing("runTitleLoop"));
        assertTrue(phone.showing("run"));
        assertEquals(0, phone.view.screenMode);
        assertEquals(1, phone.view.dayIndex);
        assertEquals(1500, phone.view.money);
    }
}
