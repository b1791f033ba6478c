/*
 * GameView is a SurfaceView that keeps the whole game state in plain int fields and arrays, and
 * these methods read and update that state directly. showMonthlyRanking turns guest rating,
 * profit, business and store statistics into tier scores and subtracts them from a base of 131 to
 * get the month's rank. It then keeps the best rank and reveals the results one line at a time,
 * waiting for a tap between lines. loadGame resets the data, parses a save slot, recounts the
 * collection totals and rebuilds the screen state. nextDay moves the calendar on, clears the daily
 * counters, recomputes daily limits and then runs the per-day update routines in a fixed order.
 */
package apps.otsoft.everestdemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileInputStream;
import java.util.Random;

public class GameView
extends SurfaceView
implements MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener,
GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable {
    /**
     * Target of every refresh call, so each message line written here becomes visible before the
     * following tap wait.
     */
    Canvas screenCanvas;
    public int sceneMode = 0;
    String[][] textTable;
    int selectedIndex;
    long loadTime;
    /**
     * Cleared to 0 only after slot 5 has been opened and parsed without an exception.
     */
    int resumeFlag;
    /**
     * Index 0 is the current value; nextDay refills it and caps it at the smaller of stamina[1] +
     * stamina[2] and 999.
     */
    int[] stamina;
    int dailyCount;
    /**
     * Index 1 is the daily maximum derived from upgrades[6], and index 0 is refilled to it every
     * new day.
     */
    int[] actionPoints;
    int currentRank;
    /**
     * Lowest total rank reached so far; showMonthlyRanking only ever lowers it.
     */
    int bestRank;
    int assets;
    int totalDays;
    int storeScale;
    /**
     * Daily limit, 10 by default and raised to 15, 20, 25 or 30 by facilityLevels[30..33] reaching
     * level 2.
     */
    int capacity;
    /**
     * The ones digit counts down one step per day and stops at a multiple of 10; for example, 23
     * becomes 22, 21 and then stays at 20.
     */
    int cooldown;
    int[] facilityLevels;
    int[] upgrades;
    int day; // 月内の日付（1～30）
    int time;
    int weather;
    int stage;
    int dayType;
    /**
     * Indexed by day - 1, so it needs at least 30 entries.
     */
    int[] dayTypes;
    int[] weathers;
    int[] records;
    int[] progress;
    int[] settings;
    /**
     * Indices 1 to 650 are scanned; a negative entry means not yet known, and 999 or more counts
     * as mastered.
     */
    int[] collection;
    int[] stockList;
    int stockCount;
    int orderCount;
    int saleCount;
    int[] prices;
    int[] costs;
    int[] orders;
    int[] sales;
    int staffCount;
    int[] staffList;
    int[] guestList;
    String[][] messageTable;
    int[] dailyStats;
    int[] businessStats;
    int[] profitStats;
    int money;
    int unlockCount;
    /**
     * Element [0] * 100 / element [1] gives the rating, and it is only used once element [1]
     * reaches 30.
     */
    int[] ratingStats;
    int todayGuests;
    int todayIncome;
    int todayExpense;
    /**
     * Element [1] is cleared every day, element [2] on days 1, 11 and 21, and element [3] on day
     * 1.
     */
    int[] periodFlags;
    int savedScene;
    int[] menuFlags;
    int[] counters;
    int[] eventState;
    int[] hourlyCounts;
    int bonusFlag;
    int richDays; // 所持金100万以上の連続日数
    int selectedEvent;
    int[] growth;
    int dailyEventCount;
    int collectedCount;
    int knownCount;
    int masteredCount;
    public boolean postEnabled;
    int[] options;
    public int tutorialState;
    public EveRestADemo activity;
    Bitmap buffer;
    Canvas talkCanvas;
    Canvas baseCanvas;
    /**
     * Source for randomInt.
     */
    Random random;
    Paint paint;
    GestureDetector gestureDetector;
    SurfaceHolder holder;

    // 月間ランキングの算出と結果表示
    public void showMonthlyRanking() {
        // Element 0 holds the guest tier (0 to 20), element 1 the business tier sum and element 2
        // the store tier sum. Each starts at 0 from array initialisation, so the += additions
        // below begin from zero.
        int[] scores = new int[10];
        String[] grades = {"", "", "", ""};
        int rating;
        // With fewer than 30 samples the rating falls to 0, the lowest tier. Example:
        // ratingStats[0] = 300 and ratingStats[1] = 50 give 30000 / 50 = 600, which is tier 10. A
        // rating above 1000 matches no branch, so the tier stays 0.
        if (ratingStats[1] >= 30) {
            rating = ratingStats[0] * 100 / ratingStats[1];
        } else {
            rating = 0;
        }
        if (rating < 100) {
            scores[0] = 0;
        } else if (rating < 200) {
            scores[0] = 1;
        } else if (rating < 250) {
            scores[0] = 2;
        } else if (rating < 300) {
            scores[0] = 3;
        } else if (rating < 350) {
            scores[0] = 4;
        } else if (rating < 400) {
            scores[0] = 5;
        } else if (rating < 450) {
            scores[0] = 6;
        } else if (rating < 500) {
            scores[0] = 7;
        } else if (rating < 550) {
            scores[0] = 8;
        } else if (rating < 600) {
            scores[0] = 9;
        } else if (rating < 650) {
            scores[0] = 10;
        } else if (rating < 700) {
            scores[0] = 11;
        } else if (rating < 750) {
            scores[0] = 12;
        } else if (rating < 780) {
            scores[0] = 13;
        } else if (rating < 800) {
            scores[0] = 14;
        } else if (rating < 820) {
            scores[0] = 15;
        } else if (rating < 850) {
            scores[0] = 16;
        } else if (rating < 880) {
            scores[0] = 17;
        } else if (rating < 900) {
            scores[0] = 18;
        } else if (rating < 950) {
            scores[0] = 19;
        } else if (rating <= 1000) {
            scores[0] = 20;
        }
        // Every tier point improves the rank by one place. The largest possible subtraction is 20
        // + 80 + 40 = 140, so the total can drop below 1 and is clamped further down.
        int rankAfterGuests = 131 - scores[0];
        // Seven grade strings run from the best (tier 19 or more) to the worst (tier 2 or less).
        // Each category uses its own thresholds.
        if (scores[0] >= 19) {
            grades[0] = "\uff33";
        } else if (scores[0] >= 15) {
            grades[0] = "\uff21";
        } else if (scores[0] >= 11) {
            grades[0] = "\uff22";
        } else if (scores[0] >= 8) {
            grades[0] = "\uff23";
        } else if (scores[0] >= 5) {
            grades[0] = "\uff24";
        } else if (scores[0] >= 3) {
            grades[0] = "\uff25";
        } else if (scores[0] <= 2) {
            grades[0] = "\uff26";
        }
        // scores[1] collects four separate 0–20 tiers, from profitStats[0], profitStats[1],
        // businessStats[4] and businessStats[1], so it ranges from 0 to 80.
        if (profitStats[0] < 1000) {
            scores[1] = 0;
        } else if (profitStats[0] < 5000) {
            scores[1] = 1;
        } else if (profitStats[0] < 10000) {
            scores[1] = 2;
        } else if (profitStats[0] < 20000) {
            scores[1] = 3;
        } else if (profitStats[0] < 40000) {
            scores[1] = 4;
        } else if (profitStats[0] < 50000) {
            scores[1] = 5;
        } else if (profitStats[0] < 60000) {
            scores[1] = 6;
        } else if (profitStats[0] < 70000) {
            scores[1] = 7;
        } else if (profitStats[0] < 80000) {
            scores[1] = 8;
        } else if (profitStats[0] < 90000) {
            scores[1] = 9;
        } else if (profitStats[0] < 100000) {
            scores[1] = 10;
        } else if (profitStats[0] < 150000) {
            scores[1] = 11;
        } else if (profitStats[0] < 300000) {
            scores[1] = 12;
        } else if (profitStats[0] < 500000) {
            scores[1] = 13;
        } else if (profitStats[0] < 750000) {
            scores[1] = 14;
        } else if (profitStats[0] < 1000000) {
            scores[1] = 15;
        } else if (profitStats[0] < 2000000) {
            scores[1] = 16;
        } else if (profitStats[0] < 3000000) {
            scores[1] = 17;
        } else if (profitStats[0] < 3500000) {
            scores[1] = 18;
        } else if (profitStats[0] < 4000000) {
            scores[1] = 19;
        } else if (profitStats[0] >= 4000000) {
            scores[1] = 20;
        }
        // Added on top of the tier from profitStats[0] instead of replacing it.
        if (profitStats[1] < 1500) {
            scores[1] += 0;
        } else if (profitStats[1] < 4000) {
            scores[1]++;
        } else if (profitStats[1] < 10000) {
            scores[1] += 2;
        } else if (profitStats[1] < 30000) {
            scores[1] += 3;
        } else if (profitStats[1] < 60000) {
            scores[1] += 4;
        } else if (profitStats[1] < 100000) {
            scores[1] += 5;
        } else if (profitStats[1] < 120000) {
            scores[1] += 6;
        } else if (profitStats[1] < 140000) {
            scores[1] += 7;
        } else if (profitStats[1] < 160000) {
            scores[1] += 8;
        } else if (profitStats[1] < 180000) {
            scores[1] += 9;
        } else if (profitStats[1] < 200000) {
            scores[1] += 10;
        } else if (profitStats[1] < 300000) {
            scores[1] += 11;
        } else if (profitStats[1] < 600000) {
            scores[1] += 12;
        } else if (profitStats[1] < 800000) {
            scores[1] += 13;
        } else if (profitStats[1] < 1000000) {
            scores[1] += 14;
        } else if (profitStats[1] < 2000000) {
            scores[1] += 15;
        } else if (profitStats[1] < 3000000) {
            scores[1] += 16;
        } else if (profitStats[1] < 4000000) {
            scores[1] += 17;
        } else if (profitStats[1] < 5000000) {
            scores[1] += 18;
        } else if (profitStats[1] < 5500000) {
            scores[1] += 19;
        } else if (profitStats[1] >= 5500000) {
            scores[1] += 20;
        }
        // The bands here are uneven; for example, every value from 2800 up to 5999 earns the same
        // 11 points.
        if (businessStats[4] < 1000) {
            scores[1] += 0;
        } else if (businessStats[4] < 1200) {
            scores[1]++;
        } else if (businessStats[4] < 1400) {
            scores[1] += 2;
        } else if (businessStats[4] < 1600) {
            scores[1] += 3;
        } else if (businessStats[4] < 1800) {
            scores[1] += 4;
        } else if (businessStats[4] < 2000) {
            scores[1] += 5;
        } else if (businessStats[4] < 2100) {
            scores[1] += 6;
        } else if (businessStats[4] < 2200) {
            scores[1] += 7;
        } else if (businessStats[4] < 2300) {
            scores[1] += 8;
        } else if (businessStats[4] < 2500) {
            scores[1] += 9;
        } else if (businessStats[4] < 2800) {
            scores[1] += 10;
        } else if (businessStats[4] < 6000) {
            scores[1] += 11;
        } else if (businessStats[4] < 6300) {
            scores[1] += 12;
        } else if (businessStats[4] < 6600) {
            scores[1] += 13;
        } else if (businessStats[4] < 7000) {
            scores[1] += 14;
        } else if (businessStats[4] < 7500) {
            scores[1] += 15;
        } else if (businessStats[4] < 8000) {
            scores[1] += 16;
        } else if (businessStats[4] < 8500) {
            scores[1] += 17;
        } else if (businessStats[4] < 9000) {
            scores[1] += 18;
        } else if (businessStats[4] < 9999) {
            scores[1] += 19;
        } else if (businessStats[4] >= 9999) {
            scores[1] += 20;
        }
        // This is the last of the four business tiers.
        if (businessStats[1] < 500) {
            scores[1] += 0;
        } else if (businessStats[1] < 550) {
            scores[1]++;
        } else if (businessStats[1] < 580) {
            scores[1] += 2;
        } else if (businessStats[1] < 600) {
            scores[1] += 3;
        } else if (businessStats[1] < 620) {
            scores[1] += 4;
        } else if (businessStats[1] < 650) {
            scores[1] += 5;
        } else if (businessStats[1] < 680) {
            scores[1] += 6;
        } else if (businessStats[1] < 700) {
            scores[1] += 7;
        } else if (businessStats[1] < 730) {
            scores[1] += 8;
        } else if (businessStats[1] < 760) {
            scores[1] += 9;
        } else if (businessStats[1] < 780) {
            scores[1] += 10;
        } else if (businessStats[1] < 800) {
            scores[1] += 11;
        } else if (businessStats[1] < 820) {
            scores[1] += 12;
        } else if (businessStats[1] < 850) {
            scores[1] += 13;
        } else if (businessStats[1] < 880) {
            scores[1] += 14;
        } else if (businessStats[1] < 900) {
            scores[1] += 15;
        } else if (businessStats[1] < 950) {
            scores[1] += 16;
        } else if (businessStats[1] < 1000) {
            scores[1] += 17;
        } else if (businessStats[1] < 1200) {
            scores[1] += 18;
        } else if (businessStats[1] < 1500) {
            scores[1] += 19;
        } else if (businessStats[1] >= 1500) {
            scores[1] += 20;
        }
        // The rank uses the full 0–80 sum, and only the grade uses the average. Example: a sum of
        // 50 improves the rank by 50 places, and 50 / 4 = 12 gives the third-best grade.
        int rankAfterBusiness = rankAfterGuests - scores[1];
        scores[1] /= 4;
        if (scores[1] >= 19) {
            grades[1] = "\uff33";
        } else if (scores[1] >= 15) {
            grades[1] = "\uff21";
        } else if (scores[1] >= 12) {
            grades[1] = "\uff22";
        } else if (scores[1] >= 9) {
            grades[1] = "\uff23";
        } else if (scores[1] >= 6) {
            grades[1] = "\uff24";
        } else if (scores[1] >= 3) {
            grades[1] = "\uff25";
        } else if (scores[1] <= 2) {
            grades[1] = "\uff26";
        }
        // scores[2] adds a storeScale tier and an assets tier, for a range of 0 to 40.
        if (storeScale < 100) {
            scores[2] += 0;
        } else if (storeScale < 120) {
            scores[2]++;
        } else if (storeScale < 140) {
            scores[2] += 2;
        } else if (storeScale < 160) {
            scores[2] += 3;
        } else if (storeScale < 180) {
            scores[2] += 4;
        } else if (storeScale < 200) {
            scores[2] += 5;
        } else if (storeScale < 220) {
            scores[2] += 6;
        } else if (storeScale < 250) {
            scores[2] += 7;
        } else if (storeScale < 300) {
            scores[2] += 8;
        } else if (storeScale < 350) {
            scores[2] += 9;
        } else if (storeScale < 400) {
            scores[2] += 10;
        } else if (storeScale < 500) {
            scores[2] += 11;
        } else if (storeScale < 600) {
            scores[2] += 12;
        } else if (storeScale < 700) {
            scores[2] += 13;
        } else if (storeScale < 800) {
            scores[2] += 14;
        } else if (storeScale < 900) {
            scores[2] += 15;
        } else if (storeScale < 1000) {
            scores[2] += 16;
        } else if (storeScale < 2000) {
            scores[2] += 17;
        } else if (storeScale < 3000) {
            scores[2] += 18;
        } else if (storeScale < 5000) {
            scores[2] += 19;
        } else if (storeScale >= 5000) {
            scores[2] += 20;
        }
        if (assets < 100000) {
            scores[2] += 0;
        } else if (assets < 120000) {
            scores[2]++;
        } else if (assets < 150000) {
            scores[2] += 2;
        } else if (assets < 200000) {
            scores[2] += 3;
        } else if (assets < 250000) {
            scores[2] += 4;
        } else if (assets < 300000) {
            scores[2] += 5;
        } else if (assets < 350000) {
            scores[2] += 6;
        } else if (assets < 400000) {
            scores[2] += 7;
        } else if (assets < 450000) {
            scores[2] += 8;
        } else if (assets < 500000) {
            scores[2] += 9;
        } else if (assets < 600000) {
            scores[2] += 10;
        } else if (assets < 800000) {
            scores[2] += 11;
        } else if (assets < 1000000) {
            scores[2] += 12;
        } else if (assets < 1500000) {
            scores[2] += 13;
        } else if (assets < 2000000) {
            scores[2] += 14;
        } else if (assets < 3000000) {
            scores[2] += 15;
        } else if (assets < 4000000) {
            scores[2] += 16;
        } else if (assets < 5000000) {
            scores[2] += 17;
        } else if (assets < 7000000) {
            scores[2] += 18;
        } else if (assets < 8000000) {
            scores[2] += 19;
        } else if (assets >= 8000000) {
            scores[2] += 20;
        }
        // As with the business score, the rank takes the unscaled 0–40 sum, and the grade takes
        // half of it on the 0–20 scale.
        int totalRank = rankAfterBusiness - scores[2];
        scores[2] /= 2;
        if (scores[2] >= 19) {
            grades[2] = "\uff33";
        } else if (scores[2] >= 15) {
            grades[2] = "\uff21";
        } else if (scores[2] >= 12) {
            grades[2] = "\uff22";
        } else if (scores[2] >= 9) {
            grades[2] = "\uff23";
        } else if (scores[2] >= 6) {
            grades[2] = "\uff24";
        } else if (scores[2] >= 3) {
            grades[2] = "\uff25";
        } else if (scores[2] <= 2) {
            grades[2] = "\uff26";
        }
        // Guarantees a rank of at least 1. Example: guest 20 + business 80 + store 40 = 140, so
        // 131 - 140 = -9 becomes 1.
        if (totalRank < 1) {
            totalRank = 1;
        }
        // 最高順位を更新したら投稿
        if (totalRank < bestRank) {
            bestRank = totalRank;
            // A post happens only when postEnabled is true and options[1] is 0. Reaching rank 1
            // uses its own message text.
            if (postEnabled && options[1] == 0) {
                if (bestRank == 1) {
                    postMessage("\u6d77\u732b\u4ead\u30e9\u30f3\u30ad\u30f3\u30b0\u3067\u3010" + bestRank
                            + "\u4f4d\u3011\u306b\u306a\u308a\u307e\u3057\u305f\uff01\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059\uff01");
                } else {
                    postMessage("\u6d77\u732b\u4ead\u30e9\u30f3\u30ad\u30f3\u30b0\u3010" + bestRank
                            + "\u4f4d\u3011\u3067\u6700\u9ad8\u8a18\u9332\u3092\u66f4\u65b0\u3057\u307e\u3057\u305f\uff01");
                }
            }
        }
        // The current rank is stored every month, even when it is worse than bestRank.
        currentRank = totalRank;
        // Each setMessageLine call writes to line slot 0 to 4. Each refresh and waitForTap pair
        // then shows that line and pauses until the player taps, which gives the step-by-step
        // reveal.
        clearMessage(talkCanvas);
        setMessageLine("n\u4eca\u6708\u306e\u6d77\u732b\u4ead\u30e9\u30f3\u30ad\u30f3\u30b0\u7d50\u679c\u306f\u2026", 0);
        refresh(screenCanvas);
        waitForTap();
        setMessageLine("n\u25a0\u5ba2\u306e\u8a55\u4fa1\uff08\u57fa\u6e96\uff1a\u8a55\u4fa1\u70b9\uff09\u2026#g" + grades[0], 1);
        refresh(screenCanvas);
        waitForTap();
        setMessageLine("n\u25a0\u904b\u55b6\u8a55\u4fa1\uff08\u57fa\u6e96\uff1a\u5229\u76ca\u7b49\uff09\u2026#g" + grades[1], 2);
        refresh(screenCanvas);
        waitForTap();
        setMessageLine("n\u25a0\u5e97\u306e\u8a55\u4fa1\uff08\u57fa\u6e96\uff1a\u8cc7\u7523\u7b49\uff09\u2026#g" + grades[2], 3);
        refresh(screenCanvas);
        waitForTap();
        setMessageLine("n\u25a0\u30c8\u30fc\u30bf\u30eb\u9806\u4f4d\u2026\u2026#y" + totalRank + "\u4f4d", 4);
        refresh(screenCanvas);
        waitForTap();
        // The reaction depends on the rank band. Top ranks and ranks worse than 80 also change the
        // face through drawFace before the text is cleared, while ranks 11 to 80 keep the current
        // face.
        if (totalRank == 1) {
            drawFace(talkCanvas, 110);
            clearMessage(talkCanvas);
            setMessageLine("n\u3084\u3063\u305f\u308f\u3063\uff01\u5802\u3005\u306e\u9996\u4f4d\u7372\u5f97\u3088\u3063\uff01", 0);
        } else if (totalRank <= 2) {
            drawFace(talkCanvas, 123);
            clearMessage(talkCanvas);
            setMessageLine("n\u60dc\u3057\u3044\u308f\u306d\u3063\uff01\u3042\u3068\u3061\u3087\u3063\u3068\u2026\uff01", 0);
        } else if (totalRank <= 3) {
            drawFace(talkCanvas, 102);
            clearMessage(talkCanvas);
            setMessageLine("n\u30d9\u30b9\u30c8\uff13\u5165\u308a\u3092\u679c\u305f\u3057\u305f\u308f\uff01", 0);
            setMessageLine("n\u6765\u6708\u306f\u9996\u4f4d\u3092\u72d9\u3063\u3061\u3083\u3046\u308f\u3088\uff01", 1);
        } else if (totalRank <= 5) {
            drawFace(talkCanvas, 102);
            clearMessage(talkCanvas);
            setMessageLine("n\u30d9\u30b9\u30c8\uff15\u5165\u308a\u3092\u679c\u305f\u3057\u305f\u308f\uff01", 0);
            setMessageLine("n\u30a4\u30f4\u306e\u5e97\u3082\u3082\u306f\u3084\u4e00\u6d41\u306d\u3063\uff01", 1);
        } else if (totalRank <= 10) {
            drawFace(talkCanvas, 102);
            clearMessage(talkCanvas);
            setMessageLine("n\u30d9\u30b9\u30c8\uff11\uff10\u5165\u308a\u3092\u679c\u305f\u3057\u305f\u308f\uff01", 0);
            setMessageLine("n\u5c71\u306e\u9802\u304c\u898b\u3048\u3066\u304d\u305f\u308f\u306d\u3063\uff01", 1);
        } else if (totalRank <= 20) {
            clearMessage(talkCanvas);
            setMessageLine("n\u304b\u306a\u308a\u512a\u79c0\u306a\u6210\u7e3e\u3060\u308f\u3002", 0);
            setMessageLine("n\u30d9\u30b9\u30c8\uff11\uff10\u76ee\u6307\u3057\u3066\u9811\u5f35\u308a\u307e\u3057\u3087\u3002", 1);
        } else if (totalRank <= 40) {
            clearMessage(talkCanvas);
            setMessageLine("n\u305d\u308c\u306a\u308a\u306b\u512a\u79c0\u306a\u6210\u7e3e\u306d\u3002", 0);
            setMessageLine("n\u66f4\u306b\u4e0a\u3092\u76ee\u6307\u3057\u3066\u9811\u5f35\u308a\u307e\u3057\u3087\u3002", 1);
        } else if (totalRank <= 60) {
            clearMessage(talkCanvas);
            setMessageLine("n\u826f\u304f\u3082\u60aa\u304f\u3082\u5e73\u51e1\u306a\u304a\u5e97\u3063\u3066\u3068\u3053\u308d\u304b\u3057\u3089\u3002",
                    0);
        } else if (totalRank <= 80) {
            clearMessage(talkCanvas);
            setMessageLine("n\u307e\u3060\u307e\u3060\u5c0f\u898f\u6a21\u5e97\u3063\u3066\u611f\u3058\u306d\u3047\u2026", 0);
        } else if (totalRank <= 100) {
            drawFace(talkCanvas, 101);
            clearMessage(talkCanvas);
            setMessageLine("n\u6765\u6708\u306f\u3082\u3063\u3068\u9811\u5f35\u308a\u307e\u3057\u3087\u2026", 0);
        } else if (totalRank > 100) {
            drawFace(talkCanvas, 101);
            clearMessage(talkCanvas);
            setMessageLine("n\u3082\u3046\u3061\u3087\u3063\u3068\u307e\u3068\u3082\u306b\u904b\u55b6\u3057\u306a\u3044\u3068\u306d\u2026",
                    0);
        }
        refresh(screenCanvas);
        waitForTap();
        // After the final tap the face goes back to code 100, so the special faces last only for
        // this screen.
        drawFace(talkCanvas, 100);
    }

    // セーブデータ読み込み
    public void loadGame(int slot) {
        // Requests a garbage collection before new data is allocated.
        System.gc();
        try {
            // initData runs before the file is opened. A missing or unparsable save therefore
            // leaves the freshly initialised data in place, and the catch only redraws the screen.
            initData();
            FileInputStream stream = getContext().openFileInput("save" + slot);
            // available() sets the buffer size, and a single read fills it. The bytes are decoded
            // with the platform default charset before being parsed.
            byte[] data = new byte[stream.available()];
            stream.read(data);
            parseSave(new String(data));
            stream.close();
            // This sits inside the try block, so a failed load of slot 5 leaves resumeFlag
            // unchanged.
            if (slot == 5) {
                resumeFlag = 0;
            }
        } catch (Exception e) {
            refresh(screenCanvas);
        }
        // The totals are rebuilt from the loaded collection instead of being read from the save.
        // Only indices up to 631 count as collected, but all 650 count as known and mastered.
        // Example: collection[640] = 999 adds to knownCount and masteredCount but not to
        // collectedCount.
        collectedCount = 0;
        masteredCount = 0;
        knownCount = 0;
        for (int index = 1; index <= 650; index++) {
            if (collection[index] >= 0) {
                if (index <= 631) {
                    collectedCount++;
                }
                if (collection[index] >= 999) {
                    masteredCount++;
                }
                knownCount++;
            }
        }
        // Clears the transient view state, then redraws the base layer before the saved scene is
        // applied.
        sceneMode = 0;
        selectedIndex = -1;
        drawBase(baseCanvas);
        setScreen(0);
        // Any unlock re-enables menu entries 6 and 7, since these flags come back from initData.
        if (unlockCount > 0) {
            menuFlags[6] = 1;
            menuFlags[7] = 1;
        }
        // Uses savedScene as restored by parseSave, or its initialised value if parsing failed.
        applyScene(savedScene);
        // Loading slot 2 always starts an event chosen at random, 0 or 1.
        if (slot == 2) {
            resetEvent();
            startEvent(randomInt(2));
        }
        // A fresh tutorial state moves options[3] from 0 to 2.
        if (options[3] == 0 && tutorialState == 0) {
            options[3] = 2;
        }
        // Timestamp of this load, in milliseconds since the epoch.
        loadTime = System.currentTimeMillis();
    }

    /**
     * Reduces the magnitude of nextInt() modulo bound. A bound of zero throws ArithmeticException.
     */
    public int randomInt(int bound) {
        return Math.abs(random.nextInt()) % bound;
    }

    // 日付更新処理
    public void nextDay() {
        // This checks the day before it is incremented, so the weekly update follows days 4, 8, …,
        // 28 of the month.
        if (day % 4 == 0) {
            weeklyUpdate();
        }
        // Growth increases in steps of 250 once it has started. Example: 1 → 251 → 501 → 751 →
        // 1001, and then it stops because it is no longer below 1000.
        if (growth[0] > 0 && growth[0] < 1000) {
            growth[0] += 250;
        }
        // The cap to 30 happens before the countdown, so a clamped value (a multiple of 10) is not
        // reduced on this same day.
        if (cooldown > 30 && periodFlags[1] == 1) {
            cooldown = 30;
        }
        if (cooldown % 10 > 0) {
            cooldown--;
        }
        // Each day starts at time 480.
        time = 480;
        // The day of the month wraps from 30 back to 1, while totalDays keeps counting without
        // wrapping.
        day++;
        totalDays++;
        if (day > 30) {
            day = 1;
        }
        // Because of the wrap, day is always between 1 and 30 here, so the index is between 0 and
        // 29.
        dayType = dayTypes[day - 1];
        weather = weathers[day - 1];
        dailyReset();
        dailyCount = 0;
        periodFlags[1] = 0;
        for (int index = 0; index < 12; index++) {
            hourlyCounts[index] = 0;
        }
        selectedEvent = -1;
        if (eventState[1] == 99) {
            eventState[1] = 0;
        }
        dailyEventCount = 0;
        // The checks start from facilityLevels[33] downward, so the highest facility at level 2 or
        // more wins. Example: levels 30 and 32 both at 2 give 25.
        capacity = 10;
        if (facilityLevels[33] >= 2) {
            capacity = 30;
        } else if (facilityLevels[32] >= 2) {
            capacity = 25;
        } else if (facilityLevels[31] >= 2) {
            capacity = 20;
        } else if (facilityLevels[30] >= 2) {
            capacity = 15;
        }
        // True on days 1, 11 and 21.
        if (day % 10 == 1) {
            periodFlags[2] = 0;
        }
        if (day == 1) {
            periodFlags[3] = 0;
        }
        updateMarket();
        for (int index = 0; index < 5; index++) {
            dailyStats[index] = 0;
        }
        // upgrades[6] maps to action points as 0 → 1, 1 → 3, 2 → 4, 3 → 5, 4 → 6 and 5 or more →
        // 10. Index 0 is then filled to that maximum.
        actionPoints[1] = 1;
        if (upgrades[6] == 1) {
            actionPoints[1] = 3;
        } else if (upgrades[6] == 2) {
            actionPoints[1] = 4;
        } else if (upgrades[6] == 3) {
            actionPoints[1] = 5;
        } else if (upgrades[6] == 4) {
            actionPoints[1] = 6;
        } else if (upgrades[6] >= 5) {
            actionPoints[1] = 10;
        }
        actionPoints[0] = actionPoints[1];
        // The daily routines run in a fixed sequence after the calendar and limits are reset, so
        // each routine sees the new day, capacity and action points.
        updateStaff();
        getPrivLandProduct();
        getAdvItem();
        updateStock();
        updateOrders();
        // Supply and visitor updates run only on days 3, 6, …, 30.
        if (day % 3 == 0) {
            updateSupply();
            updateVisitors();
        }
        updateRequests();
        updateCustomers();
        updateStore();
        // Stamina regains one fifth of its cap, and the cap is stamina[1] + stamina[2], limited to
        // 999. Example: 400 + 100 gives a cap of 500 and a gain of 100, so a current value of 450
        // becomes 550 and is clamped back to 500.
        stamina[0] += Math.min(stamina[1] + stamina[2], 999) / 5;
        if (stamina[0] > Math.min(stamina[1] + stamina[2], 999)) {
            stamina[0] = Math.min(stamina[1] + stamina[2], 999);
        }
        // The daily totals are cleared only after the update routines above have run.
        todayGuests = 0;
        todayIncome = 0;
        todayExpense = 0;
        if (time == 360) {
            counters[10]++;
            if (counters[10] > 999) {
                counters[10] = 999;
            }
        }
        // A consecutive-day count that breaks as soon as money drops below 1,000,000, and is
        // capped at 999.
        if (money >= 1000000) {
            richDays++;
            if (richDays > 999) {
                richDays = 999;
            }
        } else {
            richDays = 0;
        }
        // bonusFlag is consumed once: counters[11] goes up one step, capped at 999, and the flag
        // is reset.
        if (bonusFlag == 1) {
            bonusFlag = 0;
            counters[11]++;
            if (counters[11] > 999) {
                counters[11] = 999;
            }
        }
    }
}
