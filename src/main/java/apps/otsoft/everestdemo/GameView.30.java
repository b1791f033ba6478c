/*
 * Builds a single text record of the game's saved state by reading this view's fields in one fixed
 * order. The record begins with a header holding the player level and the current date and time.
 * After that comes one comma-separated value for every saved scalar and array element, then fifty
 * zero fields and an "EOD" marker. Any code that reads the record back depends on this order, so a
 * field can only be added or moved if the reader changes with it.
 */
package apps.otsoft.everestdemo;
import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.Calendar;

public class GameView extends SurfaceView implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, MediaPlayer.OnCompletionListener, SurfaceHolder.Callback, Runnable {
    /**
     * messageTable and labelTable are never written into the save record, so their contents are
     * not preserved by buildSaveData.
     */
    String[][] messageTable;
    String[][] labelTable;
    /**
     * buildSaveData reads stats at indices 0 to 2 and bounceLimits at 0 to 1 with fixed loop
     * bounds. Shorter arrays throw ArrayIndexOutOfBoundsException, and entries past those counts
     * are not saved.
     */
    int[] stats;
    int[] bounceLimits;
    int bonusPoints;
    int[] bonusCounts;
    int[] itemCounts2;
    int playerLevel;
    int lives;
    int bestRank;
    int bonusCount;
    int frameCount;
    int customerCount;
    long playTime;
    int pageIndex;
    int dayCount2;
    int countA;
    int cash;
    int countC;
    int countD;
    int coinCount;
    int landArea;
    int fans;
    int availableLand;
    int money;
    int rank;
    int bonusLimit;
    /**
     * Exactly the first 34 entries of itemCounts are saved, so the array must hold at least that
     * many.
     */
    int[] itemCounts;
    int[] upgradeLevels;
    int[] baseScores;
    int[] bonusScores;
    int[] abilityGains;
    int dayIndex;
    int clockMinutes;
    int dayCount;
    int adjustedFlag;
    int dayCycle;
    int[] customerKinds;
    int[] temperatures;
    int[] bossHp;
    int[] rewardTable;
    int[] barSlots;
    int[] shelfItems;
    int[] inventoryB;
    int[] armorIds;
    int[] cardStock3;
    /**
     * itemStock, eventCounts and autoRestock are each saved as 651 consecutive fields, and
     * builtFlags as 157. Together these four arrays make up most of the record's length.
     */
    int[] itemStock;
    int[] eventCounts;
    int[] autoRestock;
    int[] builtFlags;
    int bonusLevel;
    int activeCount;
    int alternateShelfLimit;
    int[] animationTable;
    /**
     * animationFramesA is saved as 10 rows of 11 and animationFramesB as 10 rows of 6. Every row
     * must be non-null and at least that wide.
     */
    int[][] animationFramesA;
    int[][] animationFramesB;
    int[] animationSpeeds;
    int filledSlots;
    int bonusCount2;
    int bonusTotal;
    /**
     * banCounts, collisionB, bonusCounters, collisionD and collisionE are saved with 51 entries
     * each, and collisionF with 30.
     */
    int[] banCounts;
    int[] collisionB;
    int[] bonusCounters;
    int[] collisionD;
    int[] collisionE;
    int[] collisionF;
    int actionCount;
    int[] bonusFlags2;
    int[] currentDraws;
    int slotCount;
    /**
     * slotTable is saved as 9 rows of 3, row by row.
     */
    int[][] slotTable;
    int[] bagCount;
    int[][] effectTable;
    /**
     * achievementDone and achievementDates are saved with 151 entries each, one array after the
     * other, not interleaved.
     */
    int[] achievementDone;
    int[] achievementDates;
    int[] bonuses;
    int[] effectTimingB;
    int[] bonusAmounts;
    int[] bonusLevels;
    /**
     * cardNames entries are inserted into the record as raw text with no escaping. A name
     * containing a comma would split into extra fields and shift every later value, and a null
     * entry is written as the text "null".
     */
    String[] cardNames;
    int cardTotal;
    int cardSlotWidth;
    int monthCounter;
    int[] bonusFlags;
    int[] bonusValues;
    int[] buttonYA;
    int[] totalCounts;
    int[] bestSales;
    int[] dailyIncome;
    int[] expenseTotals;
    int[] lastMonthProfits;
    int[] bestDailyStats;
    int[] allTimePeakProfits;
    int bonusPool;
    int bankLocked;
    int monthlyInterest;
    int borrowedThisMonth;
    int baseBonus;
    int animalCount;
    int balance;
    int[] arenaWins;
    int[] arenaLosses;
    int[] arenaDraws;
    int chapterNo;
    int[] cardCounts;
    int bonusTotal2;
    int cameraX;
    int cameraY;
    int achievementCount;
    int[][] cardStats;
    int[][] cellAmounts;
    int[][] cellLimits;
    int[] cardTypes;
    int[] gearLevel;
    int[][] bigCellQuantities;
    int[][] cookProgress;
    int[] cachedChoice;
    int[] craftOdds;
    int[] craftCost;
    int healAmount;
    int[] eventFlags;
    int bossCount;
    int[] achievementFlags;
    int[] bossRewards;
    int[] bossDrops;
    int[] bossLoot;
    int[] bossExp;
    /**
     * bossNames entries are written raw in the same way as cardNames, 10 of them, so the same
     * comma and null rules apply.
     */
    String[] bossNames;
    int eventFlag;
    int[] bossPhasesC;
    int[] winCounts;
    int difficulty;
    int bossLimit;
    int bonusRating;
    /**
     * teamStats is saved as 4 rows of 15, row by row.
     */
    int[][] teamStats;
    int bgmMode;
    int currentTrack;
    int[] bgmEnabled;
    int bgmOn;
    int seOn;
    int bgmMuted;
    int fogDensity;
    int activeEvent;
    int dayCount3;
    int[] bonusProgress;
    int[] playCounts;
    /**
     * eventFlags2 is saved with 100 entries.
     */
    int[] eventFlags2;
    int cursorX;
    int championFlag;
    int chefCount;
    int[] endingFlags;
    int bonusTurns;
    int[] achievementFlags2;
    int battleRound;
    int dialogLines;
    int[] bossPhasesA;
    int[] bossPhasesB;
    int bonusPending;
    int cameraZoom;
    int[] endingA;
    int[] endingB;
    int endingCount;
    int[] categoryThreeStock;
    int[] eventPricesCopy;
    int bgmVolumeFade;
    int cachedMarketRank;
    int[] pendingReward;
    int[] challengeCards;
    int[] battleSetup;
    int[] baseValues;
    int[] durationTimes;
    int gameMode;
    int[] flags;
    int[] boardMarks;
    int bigEventFlag;
    int[] achievementSeen;
    int clickOn;
    int ambientOn;
    int difficulty2;
    /**
     * bonusLevel2 is the last real value in the record; only the padding fields and the end marker
     * follow it.
     */
    public int bonusLevel2;
    /**
     * activity is not part of the save record.
     */
    public EveRestADemo activity;

    /**
     * Returns the whole record as one String and does not write it anywhere. A null array field
     * causes a NullPointerException, and an array shorter than its hard-coded loop bound causes an
     * ArrayIndexOutOfBoundsException. Arrays longer than the bound are silently truncated in the
     * record.
     */
    public String buildSaveData() {
        String data;
        // The header uses the wall-clock time at the moment of saving, taken from
        // Calendar.getInstance in the default time zone. It does not use any in-game clock such as
        // clockMinutes.
        Calendar cal = Calendar.getInstance();
        // The header holds no comma until after the minutes, so the whole header, from "Lv." to
        // the two minute digits, forms the record's first field.
        data = "Lv." + padWithSpaces(3, playerLevel) + " ─── ";
        data += cal.get(Calendar.YEAR) + " ";
        // Calendar.MONTH counts from zero, so one is added before padding. For example, March
        // gives 2 from the calendar, and 3 is passed to padWithZeros with width 2.
        data += padWithZeros(2, (cal.get(Calendar.MONTH) + 1)) + "/";
        data += padWithZeros(2, cal.get(Calendar.DATE)) + " ";
        // HOUR_OF_DAY runs from 0 to 23 and goes through padWithSpaces, not padWithZeros. The hour
        // is padded differently from the date and the minute.
        data += padWithSpaces(2, cal.get(Calendar.HOUR_OF_DAY)) + ":";
        data += padWithZeros(2, cal.get(Calendar.MINUTE));
        // From here on, every value is written with a leading comma. This keeps the field count
        // equal to the number of values appended plus the header field.
        for (int i = 0; i < 3; i++) {
            data += "," + stats[i];
        }
        for (int i = 0; i < 2; i++) {
            data += "," + bounceLimits[i];
        }
        data += "," + bonusPoints;
        for (int i = 0; i < 4; i++) {
            data += "," + bonusCounts[i];
        }
        for (int i = 0; i < 2; i++) {
            data += "," + itemCounts2[i];
        }
        data += "," + playerLevel + "," + lives + "," + bestRank;
        data += "," + bonusCount + "," + frameCount + "," + customerCount;
        // playTime is a long and is written in full decimal, so this field can be longer than the
        // int fields around it.
        data += "," + playTime + "," + pageIndex;
        data += "," + dayCount2 + "," + countA + "," + cash + "," + countC + "," + countD;
        data += "," + coinCount + "," + landArea + "," + fans + "," + availableLand;
        data += "," + money + "," + rank + "," + bonusLimit;
        // Fixed bounds like this one define the record layout; changing a bound changes the
        // position of every field after it.
        for (int i = 0; i < 34; i++) {
            data += "," + itemCounts[i];
        }
        for (int i = 0; i < 10; i++) {
            data += "," + upgradeLevels[i];
        }
        for (int i = 0; i < 10; i++) {
            data += "," + baseScores[i];
        }
        for (int i = 0; i < 10; i++) {
            data += "," + bonusScores[i];
        }
        for (int i = 0; i < 10; i++) {
            data += "," + abilityGains[i];
        }
        // Five scalars are written back to back here, so their order within this line is also part
        // of the layout.
        data += "," + dayIndex + "," + clockMinutes + "," + dayCount + "," + adjustedFlag + "," + dayCycle;
        for (int i = 0; i < 30; i++) {
            data += "," + customerKinds[i];
        }
        for (int i = 0; i < 30; i++) {
            data += "," + temperatures[i];
        }
        for (int i = 0; i < 3; i++) {
            data += "," + bossHp[i];
        }
        for (int i = 0; i < 3; i++) {
            data += "," + rewardTable[i];
        }
        for (int i = 0; i < 30; i++) {
            data += "," + barSlots[i];
        }
        for (int i = 0; i < 24; i++) {
            data += "," + shelfItems[i];
        }
        for (int i = 0; i < 24; i++) {
            data += "," + inventoryB[i];
        }
        for (int i = 0; i < 24; i++) {
            data += "," + armorIds[i];
        }
        for (int i = 0; i < 12; i++) {
            data += "," + cardStock3[i];
        }
        // These three 651-entry blocks are written whole, one array at a time, so autoRestock[0]
        // comes 1302 fields after itemStock[0].
        for (int i = 0; i < 651; i++) {
            data += "," + itemStock[i];
        }
        for (int i = 0; i < 651; i++) {
            data += "," + eventCounts[i];
        }
        for (int i = 0; i < 651; i++) {
            data += "," + autoRestock[i];
        }
        for (int i = 0; i < 157; i++) {
            data += "," + builtFlags[i];
        }
        data += "," + bonusLevel + "," + activeCount + "," + alternateShelfLimit;
        for (int i = 0; i < 10; i++) {
            data += "," + animationTable[i];
        }
        // Two-dimensional tables are written row by row, with the outer index first. For example,
        // animationFramesA[0][0] to [0][10] come before animationFramesA[1][0].
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 11; j++) {
                data += "," + animationFramesA[i][j];
            }
        }
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 6; j++) {
                data += "," + animationFramesB[i][j];
            }
        }
        for (int i = 0; i < 7; i++) {
            data += "," + animationSpeeds[i];
        }
        // filledSlots, bonusCount2 and bonusTotal are written together between the animation data
        // and the 51-entry blocks.
        data += "," + filledSlots + "," + bonusCount2 + "," + bonusTotal;
        for (int i = 0; i < 51; i++) {
            data += "," + banCounts[i];
        }
        for (int i = 0; i < 51; i++) {
            data += "," + collisionB[i];
        }
        for (int i = 0; i < 51; i++) {
            data += "," + bonusCounters[i];
        }
        for (int i = 0; i < 51; i++) {
            data += "," + collisionD[i];
        }
        for (int i = 0; i < 51; i++) {
            data += "," + collisionE[i];
        }
        for (int i = 0; i < 30; i++) {
            data += "," + collisionF[i];
        }
        data += "," + actionCount;
        for (int i = 0; i < 10; i++) {
            data += "," + bonusFlags2[i];
        }
        for (int i = 0; i < 10; i++) {
            data += "," + currentDraws[i];
        }
        data += "," + slotCount;
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 3; j++) {
                data += "," + slotTable[i][j];
            }
        }
        for (int i = 0; i < 12; i++) {
            data += "," + bagCount[i];
        }
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 2; j++) {
                data += "," + effectTable[i][j];
            }
        }
        for (int i = 0; i < 151; i++) {
            data += "," + achievementDone[i];
        }
        for (int i = 0; i < 151; i++) {
            data += "," + achievementDates[i];
        }
        for (int i = 0; i < 9; i++) {
            data += "," + bonuses[i];
        }
        for (int i = 0; i < 9; i++) {
            data += "," + effectTimingB[i];
        }
        for (int i = 0; i < 9; i++) {
            data += "," + bonusAmounts[i];
        }
        for (int i = 0; i < 9; i++) {
            data += "," + bonusLevels[i];
        }
        for (int i = 0; i < 9; i++) {
            // cardNames is the first block of text values in the record; everything before it is
            // numeric apart from the header.
            data += "," + cardNames[i];
        }
        data += "," + cardTotal + "," + cardSlotWidth + "," + monthCounter;
        for (int i = 0; i < 5; i++) {
            data += "," + bonusFlags[i];
        }
        for (int i = 0; i < 5; i++) {
            data += "," + bonusValues[i];
        }
        for (int i = 0; i < 5; i++) {
            data += "," + buttonYA[i];
        }
        for (int i = 0; i < 5; i++) {
            data += "," + totalCounts[i];
        }
        for (int i = 0; i < 5; i++) {
            data += "," + bestSales[i];
        }
        for (int i = 0; i < 10; i++) {
            data += "," + dailyIncome[i];
        }
        for (int i = 0; i < 10; i++) {
            data += "," + expenseTotals[i];
        }
        for (int i = 0; i < 10; i++) {
            data += "," + lastMonthProfits[i];
        }
        for (int i = 0; i < 10; i++) {
            data += "," + bestDailyStats[i];
        }
        for (int i = 0; i < 10; i++) {
            data += "," + allTimePeakProfits[i];
        }
        // These six bank-related scalars go in one run, and balance follows them on the next line.
        data += "," + bonusPool + "," + bankLocked + "," + monthlyInterest + "," + borrowedThisMonth + "," + baseBonus + "," + animalCount;
        data += "," + balance;
        for (int i = 0; i < 2; i++) {
            data += "," + arenaWins[i];
        }
        for (int i = 0; i < 2; i++) {
            data += "," + arenaLosses[i];
        }
        for (int i = 0; i < 2; i++) {
            data += "," + arenaDraws[i];
        }
        data += "," + chapterNo + "," + bonusTotal2;
        for (int i = 0; i < 20; i++) {
            data += "," + cardCounts[i];
        }
        data += "," + cameraX + "," + cameraY + "," + achievementCount;
        // cardStats, cellAmounts and cellLimits all use 9 rows. cardStats is 3 wide and the other
        // two are 7 wide.
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 3; j++) {
                data += "," + cardStats[i][j];
            }
        }
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 7; j++) {
                data += "," + cellAmounts[i][j];
            }
        }
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 7; j++) {
                data += "," + cellLimits[i][j];
            }
        }
        for (int i = 0; i < 9; i++) {
            data += "," + cardTypes[i];
        }
        for (int i = 0; i < 10; i++) {
            data += "," + gearLevel[i];
        }
        // bigCellQuantities and cookProgress use 10 rows of 7, unlike the 9-row tables just before
        // them.
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 7; j++) {
                data += "," + bigCellQuantities[i][j];
            }
        }
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 7; j++) {
                data += "," + cookProgress[i][j];
            }
        }
        for (int i = 0; i < 10; i++) {
            data += "," + cachedChoice[i];
        }
        for (int i = 0; i < 10; i++) {
            data += "," + craftOdds[i];
        }
        for (int i = 0; i < 10; i++) {
            data += "," + craftCost[i];
        }
        data += "," + healAmount;
        for (int i = 0; i < 10; i++) {
            data += "," + eventFlags[i];
        }
        data += "," + bossCount;
        // achievementFlags is saved with 81 entries.
        for (int i = 0; i < 81; i++) {
            data += "," + achievementFlags[i];
        }
        for (int i = 0; i < 10; i++) {
            data += "," + bossRewards[i];
        }
        for (int i = 0; i < 10; i++) {
            data += "," + bossDrops[i];
        }
        for (int i = 0; i < 10; i++) {
            data += "," + bossLoot[i];
        }
        for (int i = 0; i < 10; i++) {
            data += "," + bossExp[i];
        }
        for (int i = 0; i < 10; i++) {
            // After bossNames the record returns to numeric fields only, up to the padding.
            data += "," + bossNames[i];
        }
        data += "," + eventFlag;
        data += "," + bonusRating;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 15; j++) {
                data += "," + teamStats[i][j];
            }
        }
        // The four sound settings on the next lines are saved together with bgmMode and
        // currentTrack. This lets a load bring back both the track and whether music and sound
        // effects are enabled.
        data += "," + bgmMode + "," + currentTrack;
        for (int i = 0; i < 8; i++) {
            data += "," + bgmEnabled[i];
        }
        data += "," + bgmOn + "," + seOn + "," + bgmMuted + "," + fogDensity;
        data += "," + activeEvent + "," + dayCount3;
        for (int i = 0; i < 17; i++) {
            data += "," + bonusProgress[i];
        }
        for (int i = 0; i < 12; i++) {
            data += "," + playCounts[i];
        }
        // eventFlags2 takes 100 consecutive fields here.
        for (int i = 0; i < 100; i++) {
            data += "," + eventFlags2[i];
        }
        data += "," + cursorX + "," + championFlag + "," + chefCount;
        for (int i = 0; i < 30; i++) {
            data += "," + endingFlags[i];
        }
        data += "," + bonusTurns;
        for (int i = 0; i < 16; i++) {
            data += "," + achievementFlags2[i];
        }
        data += "," + battleRound + "," + dialogLines;
        for (int i = 0; i < 6; i++) {
            data += "," + bossPhasesA[i];
        }
        for (int i = 0; i < 12; i++) {
            data += "," + bossPhasesB[i];
        }
        for (int i = 0; i < 12; i++) {
            data += "," + bossPhasesC[i];
        }
        // winCounts is saved with 20 entries, unlike the 2-entry arena arrays written earlier.
        for (int i = 0; i < 20; i++) {
            data += "," + winCounts[i];
        }
        data += "," + difficulty + "," + bossLimit;
        data += "," + bonusPending + "," + cameraZoom;
        for (int i = 0; i < 3; i++) {
            data += "," + endingA[i];
        }
        for (int i = 0; i < 8; i++) {
            data += "," + endingB[i];
        }
        data += "," + endingCount;
        for (int i = 0; i < 4; i++) {
            data += "," + categoryThreeStock[i];
        }
        for (int i = 0; i < 4; i++) {
            data += "," + eventPricesCopy[i];
        }
        data += "," + bgmVolumeFade + "," + cachedMarketRank;
        for (int i = 0; i < 2; i++) {
            data += "," + pendingReward[i];
        }
        for (int i = 0; i < 3; i++) {
            data += "," + challengeCards[i];
        }
        for (int i = 0; i < 2; i++) {
            data += "," + battleSetup[i];
        }
        for (int i = 0; i < 10; i++) {
            data += "," + baseValues[i];
        }
        for (int i = 0; i < 10; i++) {
            data += "," + durationTimes[i];
        }
        data += "," + gameMode;
        for (int i = 0; i < 6; i++) {
            data += "," + flags[i];
        }
        for (int i = 0; i < 3; i++) {
            data += "," + boardMarks[i];
        }
        // The order here is bigEventFlag, then ambientOn, then clickOn. This is not the order in
        // which ambientOn and clickOn are declared.
        data += "," + bigEventFlag + "," + ambientOn + "," + clickOn;
        for (int i = 0; i < 7; i++) {
            data += "," + achievementSeen[i];
        }
        data += "," + difficulty2 + "," + bonusLevel2;
        // パディング
        for (int i = 0; i < 50; i++) {
            // Exactly fifty fields with value 0 come between bonusLevel2 and the marker. A reader
            // must skip that many fields to reach "EOD".
            data += ",0";
        }
        // The record always ends with the field "EOD". If the last field is anything else, the
        // string was cut short.
        data += ",EOD";
        return data;
    }

}
