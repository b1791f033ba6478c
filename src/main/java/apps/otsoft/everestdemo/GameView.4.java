/*
 * Runs in-game dialogue and shelf upgrades, all following one pattern: clear the message area with
 * drawBottomBar(screenCanvas), write rows with drawMessageLines(text, row), show the result with
 * postFrame(mainCanvas), then block on waitForKey or askYesNo. The two expansion routines share
 * money, cash, activeCount, filledSlots and pendingMinutes with the rest of the class. Each new
 * screen must be drawn before postFrame, and postFrame must come before the wait, or the player
 * would be waiting on a frame that was never shown.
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

public class GameView extends SurfaceView
        implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
        MediaPlayer.OnCompletionListener, Runnable, SurfaceHolder.Callback {

    public static final String[] cuisineNames = new String[]{"和", "洋", "中"};
    public static final String[] categoryNames = new String[]{"主食", "惣菜", "茶菓", "土産", "無し"};
    public static final String[] EXPIRY_LABELS = new String[]{"無し", "1日", "7日", "15日", "30日"};
    /**
     * Spent only by expandOrderShelves, which checks it against the order-shelf cost.
     */
    int cash;
    /**
     * Spent only by expandShelves, which checks it against the sales-shelf cost and also adds the
     * spend to the index-6 totals.
     */
    int money;
    int clockMinutes;
    int dayCount;
    /**
     * Sales-shelf count; expandShelves raises it by one per purchase and refuses at 10 or more.
     */
    int activeCount;
    /**
     * Order-shelf count; expandOrderShelves raises it by one per purchase and refuses at 8 or
     * more.
     */
    int filledSlots;
    int[] bonusValues;
    int[] dailyIncome;
    int[] expenseTotals;
    int[] bossRewards;
    String[][] itemNames3;
    int currentTrack;
    int[] eventFlags2;
    int[] flags;
    /**
     * Both expansion routines assign 10 here rather than adding to it, so any earlier pending
     * value is replaced.
     */
    int pendingMinutes;
    public boolean notifyEnabled;
    int[] achievementSeen;
    Canvas screenCanvas;
    Canvas mainCanvas;
    public EveRestADemo game;
    Bitmap background;
    Random random;
    Paint fillPaint2;
    GestureDetector gestureDetector;

    /**
     * Shows one of thirteen fixed two- or four-row notices and waits for a key. Types 1–8, 12 and
     * 13 write rows 0–1 and then use the shared closing line at row 2. Types 9–11 need four rows,
     * so they write their own closing line at row 3 and return early.
     */
    public void showNews(int type) {
        // When flags[1] is 1, nothing is drawn and no key wait happens.
        if (flags[1] == 1) return;
        drawBottomBar(screenCanvas);
        if (type == 1) {
            drawMessageLines("nたくさん投資をしたおかげで", 0);
            drawMessageLines("gギルドの求職者の質が上がったわ！", 1);
        } else if (type == 2) {
            drawMessageLines("nたくさん投資をしたおかげで", 0);
            drawMessageLines("gギルドの求職者数が増えたわ！", 1);
        } else if (type == 3) {
            drawMessageLines("nたくさん投資をしたおかげで", 0);
            drawMessageLines("gシバさんのお店で選べるゲームが増えたわ！", 1);
        } else if (type == 4) {
            drawMessageLines("nたくさん投資をしたおかげで", 0);
            drawMessageLines("gイシュワルドナイツの戦力が補強されたわ！", 1);
        } else if (type == 5) {
            drawMessageLines("n光の紋章をたくさん集めたおかげで", 0);
            drawMessageLines("gイシュワルドナイツの戦力が補強されたわ！", 1);
        } else if (type == 6) {
            drawMessageLines("n闇の紋章をたくさん集めたおかげで", 0);
            drawMessageLines("gイシュワルドナイツの戦力が補強されたわ！", 1);
        } else if (type == 7) {
            drawMessageLines("nイシュワルド蹴球団を仲間にしたおかげで", 0);
            drawMessageLines("gイシュワルドナイツの戦力が補強されたわ！", 1);
        } else if (type == 8) {
            drawMessageLines("nイシュワルド蹴球団を仲間にしたおかげで", 0);
            drawMessageLines("gイシュワルドナイツが大幅に補強されたわ！", 1);
        } else if (type == 9) {
            drawMessageLines("nたくさん投資をしたおかげで", 0);
            drawMessageLines("gシバさんのゲームで賭けられるコインの枚", 1);
            drawMessageLines("g数が増えたわ！", 2);
            drawMessageLines("nこの調子でがんばりましょ♪", 3);
            // The early return keeps the shared tail from overwriting row 2, which these longer
            // notices already use.
            postFrame(mainCanvas);
            waitForKey();
            return;
        } else if (type == 10) {
            drawMessageLines("nたくさん投資をしたおかげで", 0);
            drawMessageLines("gシバさんのお店の戦績が特殊コマンドで確", 1);
            drawMessageLines("g認できるようになったわ！", 2);
            drawMessageLines("nこの調子でがんばりましょ♪", 3);
            postFrame(mainCanvas);
            waitForKey();
            return;
        } else if (type == 11) {
            drawMessageLines("nたくさん投資をしたおかげで", 0);
            drawMessageLines("g全ミニゲームの戦績が特殊コマンドで確認", 1);
            drawMessageLines("gできるようになったわ！", 2);
            drawMessageLines("nこの調子でがんばりましょ♪", 3);
            postFrame(mainCanvas);
            waitForKey();
            return;
        } else if (type == 12) {
            drawMessageLines("nイシュワルドナイツが優勝したおかげで", 0);
            drawMessageLines("g街の景気が回復したわ！", 1);
        } else if (type == 13) {
            drawMessageLines("nたくさん投資をしたおかげで", 0);
            drawMessageLines("g不動産屋で購入できる土地の数が増えたわ！", 1);
        }
        // Shared tail; for a type not matched above (0 or above 13) this closing line is the only
        // text shown.
        drawMessageLines("nこの調子でがんばりましょ♪", 2);
        postFrame(mainCanvas);
        waitForKey();
    }

    // Whether a step of dirX (±1 horizontal, ±3 vertical) from cell dirY stays inside the 3x3 grid.
    public boolean canMoveTo(int dirX, int dirY) {
        // Cells are numbered 0–8 in rows of three. Example: from cell 3, a step of -1 fails
        // because 3 % 3 == 0 (left edge), while a step of -3 passes because 3 / 3 == 1 (not the
        // top row).
        if (dirX == -1 && dirY % 3 != 0) return true;
        if (dirX == 1 && dirY % 3 != 2) return true;
        if (dirX == -3 && dirY / 3 != 0) return true;
        if (dirX == 3 && dirY / 3 != 2) return true;
        // Any dirX other than ±1 or ±3 falls through to false.
        return false;
    }

    public int getTableValue(int col, int row) {
        // Row 0 and negative rows return 0 without parsing; other cells must hold decimal text,
        // otherwise parseInt throws NumberFormatException. Example: if itemNames3[2][3] is "150",
        // the result is 150.
        return row < 1 ? 0 : Integer.parseInt(itemNames3[col][row]);
    }

    public void expandShelves() {
        if (activeCount >= 10) {
            drawBottomBar(screenCanvas);
            drawMessageLines("n…これ以上の増築は無理みたいね。", 0);
            postFrame(mainCanvas);
            waitForKey();
            return;
        }
        int cost = 0;
        // Cost depends on the current count: 5 shelves cost 60000 to reach 6. A count below 3
        // matches no branch, so cost stays 0 and the purchase is free.
        if (activeCount == 3) cost = 2000;
        else if (activeCount == 4) cost = 15000;
        else if (activeCount == 5) cost = 60000;
        else if (activeCount == 6) cost = 150000;
        else if (activeCount == 7) cost = 500000;
        else if (activeCount == 8) cost = 4000000;
        else if (activeCount == 9) cost = 8000000;
        // The comparison is strict, so having exactly the cost is enough.
        if (money < cost) {
            drawBottomBar(screenCanvas);
            drawMessageLines("n増築には#g" + cost + "#n￡必要だけど、", 0);
            drawMessageLines("nお金がないわね…", 1);
            postFrame(mainCanvas);
            waitForKey();
            return;
        }
        drawBottomBar(screenCanvas);
        drawMessageLines("n現在の売棚:" + activeCount + "棚", 0);
        drawMessageLines("n増築費用　:" + cost + "￡", 1);
        drawMessageLines("n売り棚を１つ増築する？", 2);
        postFrame(mainCanvas);
        // Declining returns before any state changes, leaving the message on screen.
        if (!askYesNo(3, true)) return;
        // The same cost is recorded at index 6 of both dailyIncome and expenseTotals as well as
        // deducted.
        money -= cost;
        dailyIncome[6] += cost;
        expenseTotals[6] += cost;
        activeCount++;
        playSound(1);
        clearScreen(screenCanvas);
        pendingMinutes = 10;
    }

    /**
     * Gives one emblem and plays a fixed six-screen conversation. IDs below 20 count in
     * bossRewards[8], all others in bossRewards[9]. An ID missing from the table leaves reward
     * empty, so row 2 shows only its prefix.
     */
    public void showEvaluation(int bossId) {
        String reward = "";
        // Set on every call, whatever the ID.
        eventFlags2[43] = 1;
        String rewardName;
        if (bossId < 20) {
            rewardName = "光の紋章";
            bossRewards[8]++;
            // Uses == 9, so the notice fires only on the call that brings the count to exactly
            // nine, not on the tenth or later.
            if (notifyEnabled && achievementSeen[0] == 0 && bossRewards[8] == 9)
                startLoadTask("光の紋章が９個集まりました！");
        } else {
            rewardName = "闇の紋章";
            bossRewards[9]++;
            if (notifyEnabled && achievementSeen[0] == 0 && bossRewards[9] == 9)
                startLoadTask("闇の紋章が９個集まりました！");
        }
        if (bossId == 1) reward = "動物大会の成績を評価し";
        else if (bossId == 2) reward = "魅了大会の成績を評価し";
        else if (bossId == 3) reward = "算術大会の成績を評価し";
        else if (bossId == 4) reward = "イシュワルドナイツの好成績を評価し";
        else if (bossId == 5) reward = "最大仲間数が最大に達したことを評価し";
        else if (bossId == 6) reward = "多くの仲間を雇った実績を評価し";
        else if (bossId == 7) reward = "一ヶ月の最大評価点の実績を評価し";
        else if (bossId == 8) reward = "イヴ殿の店のランキングを評価し";
        else if (bossId == 21) reward = "多くの時間を店に費やしたことを評価し";
        else if (bossId == 22) reward = "多額の所持金を有していることを評価し";
        else if (bossId == 23) reward = "多くのコインを所持していることを評価し";
        else if (bossId == 24) reward = "多くの土地を所持していることを評価し";
        else if (bossId == 25) reward = "多くのＧＰを所持していることを評価し";
        else if (bossId == 26) reward = "イヴ殿の店の借金を完済したことを評価し";
        else if (bossId == 27) reward = "最大チェイン数の実績を評価し";
        else if (bossId == 28) reward = "イヴ殿の店の価値を評価し";

        // Switches the music for the scene; the music is restored from currentTrack at the end.
        playBgm(9);
        drawPrice(screenCanvas, 9, 0);
        drawFace(screenCanvas, 170);
        drawBottomBar(screenCanvas);
        drawMessageLines("r【ヘルシンキ】", 0);
        drawMessageLines("n早朝から失礼。", 1);
        postFrame(mainCanvas);
        waitForKey();

        drawFace(screenCanvas, 100);
        drawBottomBar(screenCanvas);
        drawMessageLines("r【イヴ】", 0);
        drawMessageLines("n…？おはようございます、どうしました？", 1);
        postFrame(mainCanvas);
        waitForKey();

        drawFace(screenCanvas, 170);
        drawBottomBar(screenCanvas);
        drawMessageLines("r【ヘルシンキ】", 0);
        drawMessageLines("n今日はイヴ殿に朗報でござる。", 1);
        drawMessageLines("n" + reward, 2);
        drawMessageLines("g" + rewardName + "#nを贈呈しますぞ。", 3);
        postFrame(mainCanvas);
        waitForKey();

        drawFace(screenCanvas, 102);
        drawBottomBar(screenCanvas);
        drawMessageLines("r【イヴ】", 0);
        drawMessageLines("nえっ！そうなんですかっ！", 1);
        postFrame(mainCanvas);
        waitForKey();

        drawFace(screenCanvas, 170);
        drawBottomBar(screenCanvas);
        drawMessageLines("r【ヘルシンキ】", 0);
        drawMessageLines("nうむ。これからもイシュワルド発展のため", 1);
        drawMessageLines("n尽力されよ…それでは失礼。", 2);
        postFrame(mainCanvas);
        waitForKey();

        drawFace(screenCanvas, 100);
        drawBottomBar(screenCanvas);
        drawMessageLines("r【イヴ】", 0);
        drawMessageLines("nは～い", 1);
        postFrame(mainCanvas);
        waitForKey();

        playSound(1);
        // Face id -1 is passed for the acquisition line, which is not spoken by either speaker.
        drawFace(screenCanvas, -1);
        drawBottomBar(screenCanvas);
        drawMessageLines("g" + rewardName + "#nを手に入れました。", 0);
        postFrame(mainCanvas);
        waitForKey();

        // Restores the previous music and face so the caller's screen resumes in its earlier
        // state.
        playBgm(currentTrack);
        drawFace(screenCanvas, 100);
        drawBottomBar(screenCanvas);
    }

    /**
     * Parallels expandShelves but spends cash instead of money, stops at 8 shelves, costs 50–800
     * and plays sound 2. Like expandShelves, counts below 2 leave cost at 0, making the purchase
     * free.
     */
    public void expandOrderShelves() {
        if (filledSlots >= 8) {
            drawBottomBar(screenCanvas);
            drawMessageLines("n…これ以上の増築は無理みたいね。", 0);
            postFrame(mainCanvas);
            waitForKey();
            return;
        }
        int cost = 0;
        if (filledSlots == 2) cost = 50;
        else if (filledSlots == 3) cost = 100;
        else if (filledSlots == 4) cost = 200;
        else if (filledSlots == 5) cost = 300;
        else if (filledSlots == 6) cost = 500;
        else if (filledSlots == 7) cost = 800;
        if (cash < cost) {
            drawBottomBar(screenCanvas);
            drawMessageLines("n増築には#g" + cost + "#nＰ必要だけど、", 0);
            drawMessageLines("nＧＰが足りないわね…", 1);
            postFrame(mainCanvas);
            waitForKey();
            return;
        }
        drawBottomBar(screenCanvas);
        drawMessageLines("n現在の注文棚:" + filledSlots + "棚", 0);
        drawMessageLines("n必要ＧＰ　:" + cost + "Ｐ", 1);
        drawMessageLines("n注文棚を１つ増築する？", 2);
        postFrame(mainCanvas);
        if (!askYesNo(3, true)) return;
        // Unlike expandShelves, this spend is not added to dailyIncome or expenseTotals.
        cash -= cost;
        filledSlots++;
        clearScreen(screenCanvas);
        playSound(2);
        pendingMinutes = 10;
    }
}
