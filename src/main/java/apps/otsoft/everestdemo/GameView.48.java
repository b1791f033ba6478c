package apps.otsoft.everestdemo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.Random;

/**
 * Drives the shop screens for trading points, buying GP and land, and recording item sales. Every
 * dialog follows the same pattern: drawBottomBar, one or more drawMessageLines calls, postFrame,
 * and then waitForKey or askYesNo before the game state is changed.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable, MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

    /**
     * Indexed by findRecordRow(item, 3) in addSales, the same index used for bossHp. Column 3 of
     * every item row must therefore be 0, 1 or 2, or building the 999 message will throw an
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] cuisineNames = { "和", "洋", "中" };

    Canvas mainCanvas;
    Thread gameThread = null;
    MediaPlayer mediaPlayer;
    MediaPlayer secondMediaPlayer;
    MediaPlayer thirdMediaPlayer;
    int volume = 100;
    /**
     * Appended as the unit after land amounts in buyLand and after the land bonus in
     * describeEffect code 13.
     */
    String message = "";
    /**
     * addSales sets this to 1 when a shelf slot runs out and the item has no automatic restock.
     */
    public int screenMode = 0;

    /**
     * One row per item id, holding strings that findRecordRow parses as ints. Column 3 indexes
     * bossHp and cuisineNames, column 9 is the base value in getDiscountedValue, and column 19
     * must be positive for the 200-sale milestone to apply.
     */
    String[][] itemNames;
    /**
     * Indices 3, 2 and 1 are incremented when an item's sales cross 100, 200 and 500.
     */
    int[] bonusCounts;
    int[] itemCounts2;
    /**
     * Used as the GP balance. Each purchase or exchange limits the amount so that this stays at or
     * below 9999.
     */
    int cash;
    /**
     * GP still available to buy. buyGp lowers it by the amount bought and refuses the purchase
     * when it is zero or less.
     */
    int countC;
    /**
     * Running total of all GP ever bought.
     */
    int countD;
    /**
     * Land owned, clamped to 9999 after each purchase.
     */
    int landArea;
    /**
     * Land still available to buy. buyLand lowers it by the amount bought.
     */
    int fans;
    /**
     * Money that buyGp deducts, at gpCost per GP.
     */
    int money;
    /**
     * Any value from 30 to 39 makes rank / 10 equal 3, which triples getDiscountedValue's result.
     */
    int rank;
    /**
     * Entry 3 selects the reduction applied in getDiscountedValue.
     */
    int[] upgradeLevels;
    int dayCount;
    /**
     * Incremented, up to a maximum of 99, when an item reaches 999 sales. The index comes from the
     * item's column 3.
     */
    int[] bossHp;
    /**
     * getRating sums the first three entries to set the land price.
     */
    int[] rewardTable;
    /**
     * Entries at a slot index hold an item id (read by getDiscountedValue). The entry at slot + 12
     * holds that slot's remaining count, which addSales reduces.
     */
    int[] shelfItems;
    /**
     * Cumulative sales for each item id, clamped to 999. The milestone checks in addSales compare
     * against it.
     */
    int[] itemStock;
    /**
     * A nonzero entry for an item stops addSales from switching screenMode when its slot empties.
     */
    int[] autoRestock;
    /**
     * Maps a slot index to a row in animationFramesA, animationFramesB, baseValues and
     * durationTimes. The value -1 marks a released slot.
     */
    int[] animationTable;
    int[][] animationFramesA;
    int[][] animationFramesB;
    int[] bonusValues;
    /**
     * Entry 6 accumulates the money spent on GP, as does expenseTotals[6].
     */
    int[] dailyIncome;
    int[] expenseTotals;
    /**
     * Serves as the combo-point balance in exchangeCpForGp, at 5 points per GP.
     */
    int chapterNo;
    /**
     * Entry 0 counts the items that have reached 999 sales.
     */
    int[] playCounts;
    int[] baseValues;
    int[] durationTimes;
    /**
     * A nonzero entry 5 hides the milestone dialogs in addSales. The counters and stock still
     * update.
     */
    int[] flags;
    int[] boardMarks;
    /**
     * Set to 20 after every confirmed purchase or exchange.
     */
    int pendingMinutes;
    public boolean notifyEnabled;
    /**
     * Entry 3 controls 999-sale notifications: 0 posts one automatically (when bonusLevel2 is 1),
     * and 2 asks first.
     */
    int[] achievementSeen;
    public int bonusLevel2;
    public EveRestADemo activity;
    Canvas screenCanvas;
    Random random;
    Paint paint;
    SoundPool soundPool;

    // Picks a random value from a range chosen by the base category and the level (1..5+).
    public int rollRange(int kind, int category) {
        // The category must match one of these exact values. For example, rollRange(3, 30) returns
        // randomBetween(40, 45).
        if (category == 10) {
            if (kind == 1) return randomBetween(10, 12);
            if (kind == 2) return randomBetween(12, 14);
            if (kind == 3) return randomBetween(14, 16);
            if (kind == 4) return randomBetween(16, 18);
            if (kind >= 5) return randomBetween(18, 20);
        } else if (category == 20) {
            if (kind == 1) return randomBetween(20, 23);
            if (kind == 2) return randomBetween(23, 26);
            if (kind == 3) return randomBetween(26, 30);
            if (kind == 4) return randomBetween(30, 35);
            if (kind >= 5) return randomBetween(35, 40);
        } else if (category == 30) {
            if (kind == 1) return randomBetween(30, 35);
            if (kind == 2) return randomBetween(35, 40);
            if (kind == 3) return randomBetween(40, 45);
            if (kind == 4) return randomBetween(45, 50);
            if (kind >= 5) return randomBetween(50, 60);
        } else if (category == 40) {
            if (kind == 1) return randomBetween(40, 50);
            if (kind == 2) return randomBetween(45, 55);
            if (kind == 3) return randomBetween(50, 60);
            if (kind == 4) return randomBetween(55, 65);
            if (kind >= 5) return randomBetween(60, 80);
        } else if (category == 50) {
            if (kind == 1) return randomBetween(50, 55);
            if (kind == 2) return randomBetween(55, 60);
            if (kind == 3) return randomBetween(60, 80);
            if (kind == 4) return randomBetween(80, 90);
            if (kind >= 5) return randomBetween(90, 100);
        } else if (category == 60) {
            if (kind == 1) return randomBetween(60, 65);
            if (kind == 2) return randomBetween(65, 70);
            if (kind == 3) return randomBetween(70, 90);
            if (kind == 4) return randomBetween(90, 100);
            if (kind >= 5) return randomBetween(100, 120);
        } else if (category == 80) {
            if (kind == 1) return randomBetween(80, 90);
            if (kind == 2) return randomBetween(90, 100);
            if (kind == 3) return randomBetween(100, 120);
            if (kind == 4) return randomBetween(120, 140);
            if (kind >= 5) return randomBetween(140, 160);
        } else if (category == 100) {
            if (kind == 1) return randomBetween(100, 110);
            if (kind == 2) return randomBetween(110, 120);
            if (kind == 3) return randomBetween(120, 140);
            if (kind == 4) return randomBetween(140, 160);
            if (kind >= 5) return randomBetween(160, 200);
        }
        // Reached for an unlisted category, or for a kind of 0 or less within a listed one.
        return 0;
    }

    public void exchangeCpForGp() {
        // The exchange needs at least 5 combo points, since fewer could not buy even 1 GP.
        if (chapterNo < 5) {
            drawBottomBar(screenCanvas);
            drawMessageLines("nコンボポイントが足りないわ…", 0);
            postFrame(mainCanvas);
            waitForKey();
        } else {
            drawBottomBar(screenCanvas);
            drawMessageLines("nコンボポイント:" + chapterNo + "Ｐ", 0);
            drawMessageLines("nギルドポイント:" + cash + "Ｐ", 1);
            drawMessageLines("n交換率は5ＣＰで1ＧＰよ。", 2);
            drawMessageLines("n何ＧＰ貰おうかしら？", 3);
            postFrame(mainCanvas);
            waitForKey();
            // The maximum offered is min(points / 5, 9999 - cash), so cash cannot pass 9999. For
            // example, 23 points with cash 9997 gives min(4, 2) = 2. Only a positive choice
            // continues.
            int picked = addRecord(0, Math.min(chapterNo / 5, 9999 - cash), "ＣＰとＧＰを交換　※CP:" + chapterNo + " GP:" + cash, "Ｐ", 0);
            if (picked > 0) {
                drawBottomBar(screenCanvas);
                drawMessageLines("nコンボポイント" + (picked * 5) + "Ｐを", 0);
                drawMessageLines("nギルドポイント" + picked + "Ｐに変換するけど", 1);
                drawMessageLines("nいいかしら？", 2);
                postFrame(mainCanvas);
                if (askYesNo(3, true)) {
                    // Costs 5 points for each GP, so choosing 2 removes 10 points.
                    chapterNo -= picked * 5;
                    cash = picked + cash;
                    clearScreen(screenCanvas);
                    postFrame(mainCanvas);
                    pendingMinutes = 20;
                    playSound(1);
                }
            }
        }
    }

    public int getDiscountedValue(int index) {
        int value = findRecordRow(shelfItems[index], 9);
        if (upgradeLevels[3] == 1 && value >= 2) {
            value--;
        } else if (upgradeLevels[3] == 2) {
            value--;
        } else if (upgradeLevels[3] == 3) {
            value--;
            if (value >= 1) value--;
        } else if (upgradeLevels[3] == 4) {
            value -= 3;
        } else if (upgradeLevels[3] >= 5) {
            value -= 5;
        }
        if (value < 0) value = 0;
        if (rank / 10 == 3) value *= 3;
        return value;
    }

    public void buyGp() {
        // Read once, so the affordability check, the limit, the confirmation text and the charge
        // all use the same price.
        int gpCost = getGpCost();
        // The supply check runs before the affordability check, so with no supply the price is
        // never shown.
        if (countC <= 0) {
            drawBottomBar(screenCanvas);
            drawMessageLines("n購入可能なギルドポイントがないわね…", 0);
            postFrame(mainCanvas);
            waitForKey();
        } else if (money < gpCost) {
            drawBottomBar(screenCanvas);
            drawMessageLines("n１ＧＰ購入するには#g" + gpCost + "#n￡必要だけど、", 0);
            drawMessageLines("nお金が足りないわね…。", 1);
            postFrame(mainCanvas);
            waitForKey();
        } else {
            drawBottomBar(screenCanvas);
            drawMessageLines("n現在所持ＧＰ:" + cash + "Ｐ", 0);
            drawMessageLines("n購入可能ＧＰ:" + countC + "Ｐ", 1);
            drawMessageLines("n１ＧＰの価格:" + gpCost, 2);
            drawMessageLines("n何ＧＰ買おうかしら？", 3);
            postFrame(mainCanvas);
            waitForKey();
            // The limit is the smallest of what money can pay for, room below 9999 GP, and the
            // remaining supply. For example, money 500, cost 30, cash 9990 and supply 40 give
            // min(16, 9, 40) = 9.
            int picked = addRecord(0, Math.min(Math.min(money / gpCost, 9999 - cash), countC), "ＧＰ購入　※残GP:" + countC + " 1GP:" + gpCost + "￡", "Ｐ", 0);
            if (picked > 0) {
                drawBottomBar(screenCanvas);
                drawMessageLines("nギルドポイント" + picked + "Ｐを", 0);
                drawMessageLines("n" + (picked * gpCost) + "￡で購入するけど", 1);
                drawMessageLines("nいいかしら？", 2);
                postFrame(mainCanvas);
                if (askYesNo(3, true)) {
                    // The total picked * gpCost is deducted once and added to both spending totals
                    // at index 6.
                    money -= picked * gpCost;
                    dailyIncome[6] = dailyIncome[6] + (picked * gpCost);
                    expenseTotals[6] += picked * gpCost;
                    countC -= picked;
                    cash += picked;
                    countD = picked + countD;
                    clearScreen(screenCanvas);
                    postFrame(mainCanvas);
                    pendingMinutes = 20;
                    playSound(1);
                }
            }
        }
    }

    /**
     * Nothing happens when findPartSlot returns a negative slot. Each milestone fires once,
     * because it needs sales to be below the threshold before and at or above it after. For
     * example, 95 + 410 crosses 100, 200 (if column 19 is positive) and 500 in a single call.
     */
    public void addSales(int item, int amount) {
        int slot = findPartSlot(item);
        if (slot >= 0) {
            int maybeStock = itemStock[item];
            // maybeStock equals itemStock[item] here. Both read the total before this sale is
            // added.
            if (itemStock[item] < 100 && maybeStock + amount >= 100) {
                if (flags[5] == 0) {
                    playSound(3);
                    drawBottomBar(screenCanvas);
                    drawMessageLines("g" + getItemName3(item) + "#nの売上実績が", 0);
                    drawMessageLines("g100個#nに達したわ。これでこの商品は", 1);
                    drawMessageLines("g補充可能商品#nとして毎朝補充できるように", 2);
                    drawMessageLines("nなったわよ。それと商品辞典からも取り寄", 3);
                    drawMessageLines("nせられるようになったわ。", 4);
                    postFrame(mainCanvas);
                    waitForKey();
                    drawBottomBar(screenCanvas);
                }
                bonusCounts[3]++;
            }
            // Unlike the other thresholds, this one also requires a positive column 19 for the
            // item.
            if (itemStock[item] < 200 && itemStock[item] + amount >= 200 && findRecordRow(item, 19) > 0) {
                if (flags[5] == 0) {
                    playSound(3);
                    drawBottomBar(screenCanvas);
                    drawMessageLines("g" + getItemName3(item) + "#nの売上実績が", 0);
                    drawMessageLines("g200個#nに達したわ。これでこの商品は", 1);
                    drawMessageLines("g加工可能商品#nとして加工できるようになっ", 2);
                    drawMessageLines("nたわよ。", 3);
                    postFrame(mainCanvas);
                    waitForKey();
                    drawBottomBar(screenCanvas);
                }
                bonusCounts[2]++;
            }
            if (itemStock[item] < 500 && itemStock[item] + amount >= 500) {
                if (flags[5] == 0) {
                    playSound(3);
                    drawBottomBar(screenCanvas);
                    drawMessageLines("g" + getItemName3(item) + "#nの売上実績が", 0);
                    drawMessageLines("g500個#nに達したわ。これでこの商品は", 1);
                    drawMessageLines("g常時補充可能商品#nとして在庫が０になった", 2);
                    drawMessageLines("n場合、その場で在庫の補充ができるように", 3);
                    drawMessageLines("nなったわね。", 4);
                    postFrame(mainCanvas);
                    waitForKey();
                    drawBottomBar(screenCanvas);
                }
                bonusCounts[1]++;
            }
            // The reward (playCounts[0], and the bossHp index from column 3 up to 99) applies even
            // when flags[5] hides the dialog. The status numbers are then redrawn.
            if (itemStock[item] < 999 && itemStock[item] + amount >= 999) {
                playCounts[0]++;
                if (bossHp[findRecordRow(item, 3)] < 99) {
                    bossHp[findRecordRow(item, 3)]++;
                }
                drawStatusNumbers(screenCanvas);
                if (flags[5] == 0) {
                    playSound(3);
                    drawBottomBar(screenCanvas);
                    drawMessageLines("g" + getItemName3(item) + "#nの売上実績が", 0);
                    drawMessageLines("g999個#nに達したわ。これでこの商品は", 1);
                    drawMessageLines("g殿堂入り商品#nとして神棚へ商品を置くこと", 2);
                    drawMessageLines("nが可能になったわね。ボーナスとして", 3);
                    drawMessageLines("g" + cuisineNames[findRecordRow(item, 3)] + "の熟練度#nが１上がったわよ。", 4);
                    postFrame(mainCanvas);
                    waitForKey();
                    drawBottomBar(screenCanvas);
                    // Posting happens only when notifications are enabled. A value of 0 posts
                    // without asking if bonusLevel2 is 1. A value of 2 asks first. Other values
                    // post nothing.
                    if (notifyEnabled && achievementSeen[3] == 0 && bonusLevel2 == 1) {
                        startLoadTask(getItemName3(item) + "が売上実績999個を達成し殿堂入りしました！！");
                    } else if (notifyEnabled && achievementSeen[3] == 2) {
                        drawBottomBar(screenCanvas);
                        drawMessageLines("nツイートしようかしら？", 0);
                        if (askYesNo(3, true)) {
                            startLoadTask(getItemName3(item) + "が売上実績999個を達成し殿堂入りしました！！");
                        }
                    }
                }
            }
            // The shelf count drops only after all milestone checks, because they must see the
            // sales total from before this sale.
            shelfItems[slot + 12] = shelfItems[slot + 12] - amount;
            itemStock[item] = itemStock[item] + amount;
            // The clamp keeps the total at 999, so the 999 check can never pass again for this
            // item.
            if (itemStock[item] > 999) {
                itemStock[item] = 999;
            }
            // Triggers only when the count lands exactly on 0, with no automatic restock and
            // boardMarks[2] at 0.
            if (shelfItems[slot + 12] == 0 && autoRestock[item] == 0 && boardMarks[2] == 0) {
                screenMode = 1;
            }
        }
    }

    public int findRecordRow(int value, int column) {
        // A column of 0 or less returns -1 without reading the table. Otherwise the cell is parsed
        // with Integer.parseInt, which throws NumberFormatException on non-numeric text.
        if (column > 0) {
            return Integer.parseInt(itemNames[value][column]);
        }
        return -1;
    }

    public void buyLand() {
        // The price per unit of land in GP, taken from getRating.
        int price = getRating();
        if (fans <= 0) {
            drawBottomBar(screenCanvas);
            drawMessageLines("n購入可能な土地がないわね…", 0);
            postFrame(mainCanvas);
            waitForKey();
        } else if (cash < price) {
            drawBottomBar(screenCanvas);
            drawMessageLines("n土地１" + message + "購入するにはＧＰ#g" + price + "#nＰ必要だけど", 0);
            drawMessageLines("nＧＰが足りないわね…", 1);
            postFrame(mainCanvas);
            waitForKey();
        } else {
            drawBottomBar(screenCanvas);
            drawMessageLines("n現在所有土地:" + landArea + message, 0);
            drawMessageLines("n購入可能土地:" + fans + message, 1);
            drawMessageLines("n１" + message + "の価格　:" + price + "ＧＰ", 2);
            drawMessageLines("n何" + message + "買おうかしら？", 3);
            postFrame(mainCanvas);
            waitForKey();
            // The limit is min(cash / price, 9999 - landArea, fans). For example, cash 20 at price
            // 3 with plenty of land available allows 6.
            int picked = addRecord(0, Math.min(Math.min(cash / price, 9999 - landArea), fans), "土地購入　※残:" + fans + message + " 1" + message + ":" + price + "GP", "Ｐ", 0);
            if (picked > 0) {
                drawBottomBar(screenCanvas);
                drawMessageLines("n土地" + picked + message + "を", 0);
                drawMessageLines("n" + (picked * price) + "GPで購入するけど", 1);
                drawMessageLines("nいいかしら？", 2);
                postFrame(mainCanvas);
                if (askYesNo(3, true)) {
                    cash -= picked * price;
                    landArea += picked;
                    // Keeps landArea within 9999 whatever amount was accepted.
                    if (landArea > 9999) landArea = 9999;
                    fans -= picked;
                    clearScreen(screenCanvas);
                    postFrame(mainCanvas);
                    playSound(1);
                    pendingMinutes = 20;
                }
            }
        }
    }

    public void clearSlot(int index) {
        // animationTable[index] must still point to a row at this point. It is set to -1 only at
        // the end, because every earlier step uses it. Calling this on an already-released slot
        // would index row -1.
        for (int i = 0; i < 6; i++) {
            animationFramesB[animationTable[index]][i] = 0;
        }
        // Uses the length of row 0 as the length of every row in animationFramesA. In
        // animationFramesB only the first 6 entries are cleared.
        for (int i = 0; i < animationFramesA[0].length; i++) {
            animationFramesA[animationTable[index]][i] = 0;
        }
        baseValues[animationTable[index]] = 0;
        durationTimes[animationTable[index]] = 0;
        animationTable[index] = -1;
    }

    // Land price in GP, derived from the sum of the first three reward table entries.
    public int getRating() {
        // A total of 21 or more gives 1. From 13 to 20 gives 2, from -1 to 12 gives 3, from -12 to
        // -2 gives 4, from -20 to -13 gives 5, and anything lower gives 6. For example, 0 + 5 + 3
        // = 8 gives 3 GP.
        int total = rewardTable[0] + rewardTable[1] + rewardTable[2];
        return total < 21 ? (total >= 13 ? 2 : (total >= -1 ? 3 : (total >= -12 ? 4 : (total >= -20 ? 5 : 6)))) : 1;
    }

    public String describeEffect(int effect, int value) {
        // Unlisted effect codes keep this default text. Codes 30–34 and 39–41 ignore value.
        String out = "特になし";
        if (effect == 1) {
            out = "最大WP+" + value;
        } else if (effect == 2) {
            out = "毎夜EXP+" + value;
        } else if (effect == 10) {
            out = "毎朝+" + value + "￡";
        } else if (effect == 11) {
            out = "稀にGP+" + value + "P";
        } else if (effect == 12) {
            out = "稀にｺｲﾝ+" + value + "枚";
        } else if (effect == 13) {
            out = "稀に土地+" + value + message;
        } else if (effect == 20) {
            out = "人気+" + value;
        } else if (effect == 21) {
            out = "接客+" + value;
        } else if (effect == 22) {
            out = "清掃+" + value;
        } else if (effect == 23) {
            out = "美観+" + value;
        } else if (effect == 24) {
            out = "調理+" + value;
        } else if (effect == 25) {
            out = "宣伝+" + value;
        } else if (effect == 26) {
            out = "加工+" + value;
        } else if (effect == 27) {
            out = "維持+" + value;
        } else if (effect == 28) {
            out = "補充+" + value;
        } else if (effect == 29) {
            out = "閃き+" + value;
        } else if (effect == 30) {
            out = "毎朝6時起床";
        } else if (effect == 31) {
            out = "良天気日+";
        } else if (effect == 32) {
            out = "悪天気日+";
        } else if (effect == 33) {
            out = "高気温日+";
        } else if (effect == 34) {
            out = "低気温日+";
        } else if (effect == 38) {
            out = "WP回復+" + value + "%";
        } else if (effect == 39) {
            out = "WP完全回復";
        } else if (effect == 40) {
            out = "仲間リスト+";
        } else if (effect == 41) {
            out = "ミニゲ勝率+";
        }
        return out;
    }

    public void releaseSlot(int index) {
        // Has the same effect as clearSlot, only clearing animationFramesA before
        // animationFramesB. The same requirement applies: the slot must still map to a row.
        for (int i = 0; i < animationFramesA[0].length; i++) {
            animationFramesA[animationTable[index]][i] = 0;
        }
        for (int i = 0; i < 6; i++) {
            animationFramesB[animationTable[index]][i] = 0;
        }
        baseValues[animationTable[index]] = 0;
        durationTimes[animationTable[index]] = 0;
        animationTable[index] = -1;
    }

    public String describeSeasonal(int kind, int value) {
        // Codes 1–5 show value as a percentage and code 10 as money. Code 11 ignores value, and
        // any other code returns the default text.
        String out = "特になし";
        if (kind == 1) {
            out = "雨天需要 " + value + "%";
        } else if (kind == 2) {
            out = "暑日需要 " + value + "%";
        } else if (kind == 3) {
            out = "寒日需要 " + value + "%";
        } else if (kind == 4) {
            out = "休日需要 " + value + "%";
        } else if (kind == 5) {
            out = "病気需要 " + value + "%";
        } else if (kind == 10) {
            out = "月末+" + value + "￡";
        } else if (kind == 11) {
            out = "月末結果発表";
        }
        return out;
    }

}
