/*
 * Restores a large block of game state, held as plain instance fields of a SurfaceView subclass,
 * from one comma-delimited text record. loadSaveData walks the record with a shrinking remainder
 * string: each step finds the next comma, parses the text before it, stores it in the next field
 * or array slot, then drops that text and its comma. The order of values in the record is set only
 * by the sequence of statements in the method, not by the order in which the fields are declared.
 * After the skipped leading field the record holds 4284 values. Every array must already be
 * allocated before the call, because the method only writes into existing slots.
 */
package apps.otsoft.everestdemo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Declared as the listener for media completion, taps, gestures and surface lifecycle events, and
 * as a Runnable, so one instance can be registered for all of these and also run on a thread. The
 * state fields are instance fields, so any of those entry points reads the same values that
 * loadSaveData writes.
 */
public class GameView
    extends SurfaceView
    implements MediaPlayer.OnCompletionListener,
               GestureDetector.OnDoubleTapListener,
               GestureDetector.OnGestureListener,
               SurfaceHolder.Callback,
               Runnable {

    // Restores the game state from a comma-separated record; the first field is skipped
    // and every value, the last included, is followed by a comma.
    public void loadSaveData(String data) {

        // Position of the next comma in datas, found again before every value. It is -1 once no
        // comma remains, and then the following substring(0, to) throws
        // StringIndexOutOfBoundsException.
        int to;
        // The unread tail of the record. It only ever shrinks, and each step removes exactly one
        // value and the comma after it.
        String datas;

        // Worked example: for data "v1,12,3,40,..." the first comma is at index 2, so datas
        // becomes "12,3,40,...". If data holds no comma at all, indexOf gives -1, the +1 turns
        // that into 0 and the whole string is kept, so the leading field is then parsed as the
        // first stats value. A null data throws NullPointerException here.
        datas=data.substring(data.indexOf(",")+1);

        // stats takes the first three values. With datas "12,3,40,..." the first pass finds the
        // comma at index 1, stores 12 and leaves "3,40,...". The next two passes store 3 and 40 in
        // the same way.
        for(int i=0;i<3;i++) {
            to=datas.indexOf(",");
            // Integer.parseInt rejects an empty field (from ",,"), surrounding spaces and values
            // outside the int range with NumberFormatException. No exception is caught, so on bad
            // input every field assigned before the failure keeps its new value and every later
            // field keeps its old one.
            stats[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // bounceLimits needs at least two slots, and the same length rule holds for every array
        // loop below: a shorter array throws ArrayIndexOutOfBoundsException partway through the
        // restore.
        for(int i=0;i<2;i++) {
            to=datas.indexOf(",");
            bounceLimits[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // Single scalars use the same find-parse-cut pattern as the loops, once.
        to=datas.indexOf(",");
        bonusPoints=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        // Four values go into bonusCounts, then two into itemCounts2. Together with stats,
        // bounceLimits and bonusPoints these make the first 12 values after the skipped field.
        for(int i=0;i<4;i++) {
            to=datas.indexOf(",");
            bonusCounts[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<2;i++) {
            to=datas.indexOf(",");
            itemCounts2[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // Twenty single scalars follow, from playerLevel to bonusLimit, each taking exactly one
        // value in this order.
        to=datas.indexOf(",");
        playerLevel=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        lives=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        bestRank=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        bonusCount=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        frameCount=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        customerCount=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        // playTime is the only value parsed with Long.parseLong, so it alone accepts numbers above
        // 2147483647. Every other numeric field is limited to the int range.
        playTime=Long.parseLong(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        pageIndex=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        dayCount2=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        countA=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        // Some scalars that look alike, such as countA, cash, countC and countD, are told apart
        // only by their position in the record, so moving one statement shifts the meaning of
        // every value after it.
        to=datas.indexOf(",");
        cash=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        countC=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        countD=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        coinCount=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        landArea=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        fans=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        availableLand=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        money=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        rank=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        bonusLimit=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        // itemCounts takes 34 consecutive values, so its array needs at least 34 slots.
        for(int i=0;i<34;i++) {
            to=datas.indexOf(",");
            itemCounts[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // Four 10-value blocks in a row: upgradeLevels, baseScores, bonusScores, abilityGains. The
        // i-th entries of adjacent arrays sit 10 values apart in the record.
        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            upgradeLevels[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            baseScores[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            bonusScores[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            abilityGains[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // Five scalars, dayIndex through dayCycle, sit between the 10-value blocks and the
        // 30-value blocks.
        to=datas.indexOf(",");
        dayIndex=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        clockMinutes=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        dayCount=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        adjustedFlag=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        dayCycle=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        // customerKinds and temperatures each take 30 values, so their i-th entries are 30 values
        // apart.
        for(int i=0;i<30;i++) {
            to=datas.indexOf(",");
            customerKinds[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<30;i++) {
            to=datas.indexOf(",");
            temperatures[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // bossHp and rewardTable take three values each, then barSlots takes 30.
        for(int i=0;i<3;i++) {
            to=datas.indexOf(",");
            bossHp[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<3;i++) {
            to=datas.indexOf(",");
            rewardTable[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<30;i++) {
            to=datas.indexOf(",");
            barSlots[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // Three 24-value blocks for shelfItems, inventoryB and armorIds, then 12 values for
        // cardStock3.
        for(int i=0;i<24;i++) {
            to=datas.indexOf(",");
            shelfItems[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<24;i++) {
            to=datas.indexOf(",");
            inventoryB[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<24;i++) {
            to=datas.indexOf(",");
            armorIds[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<12;i++) {
            to=datas.indexOf(",");
            cardStock3[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // The three 651-value blocks (itemStock, eventCounts, autoRestock) are the bulk of the
        // record, 1953 values in all. Entry i of eventCounts lies 651 values after entry i of
        // itemStock.
        for(int i=0;i<651;i++) {
            to=datas.indexOf(",");
            itemStock[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<651;i++) {
            to=datas.indexOf(",");
            eventCounts[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<651;i++) {
            to=datas.indexOf(",");
            autoRestock[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // builtFlags takes 157 values. The array must have at least that many slots.
        for(int i=0;i<157;i++) {
            to=datas.indexOf(",");
            builtFlags[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // Three scalars separate the flag block from the animation tables.
        to=datas.indexOf(",");
        bonusLevel=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        activeCount=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        alternateShelfLimit=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            animationTable[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // Two-dimensional blocks are read row by row. Value k of this 110-value block lands in
        // animationFramesA[k / 11][k % 11], so k = 25 goes to [2][3]. Each row needs at least 11
        // slots, and the rows may be separate arrays of differing length as long as each is long
        // enough.
        for(int i=0;i<10;i++) {
            for(int j=0;j<11;j++) {
                to=datas.indexOf(",");
                animationFramesA[i][j]=Integer.parseInt(datas.substring(0, to));
                datas=datas.substring(to+1);
            }
        }

        // Same row-by-row fill with 6 columns: value k goes to animationFramesB[k / 6][k % 6], so
        // k = 13 lands in [2][1]. The block has 60 values.
        for(int i=0;i<10;i++) {
            for(int j=0;j<6;j++) {
                to=datas.indexOf(",");
                animationFramesB[i][j]=Integer.parseInt(datas.substring(0, to));
                datas=datas.substring(to+1);
            }
        }

        // animationSpeeds takes seven values, followed by the scalars filledSlots, bonusCount2 and
        // bonusTotal.
        for(int i=0;i<7;i++) {
            to=datas.indexOf(",");
            animationSpeeds[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        to=datas.indexOf(",");
        filledSlots=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        bonusCount2=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        bonusTotal=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        // Five blocks of 51 values (banCounts, collisionB, bonusCounters, collisionD, collisionE),
        // 255 values in all, then a 30-value block for collisionF.
        for(int i=0;i<51;i++) {
            to=datas.indexOf(",");
            banCounts[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<51;i++) {
            to=datas.indexOf(",");
            collisionB[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<51;i++) {
            to=datas.indexOf(",");
            bonusCounters[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<51;i++) {
            to=datas.indexOf(",");
            collisionD[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<51;i++) {
            to=datas.indexOf(",");
            collisionE[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<30;i++) {
            to=datas.indexOf(",");
            collisionF[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // actionCount sits alone between the 51-value blocks and the two 10-value blocks
        // bonusFlags2 and currentDraws.
        to=datas.indexOf(",");
        actionCount=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            bonusFlags2[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            currentDraws[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // slotCount is read just before slotTable but does not bound it: the table always takes 27
        // values, whatever count was parsed.
        to=datas.indexOf(",");
        slotCount=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        // slotTable is filled as 9 rows of 3, so value k goes to [k / 3][k % 3], for example k = 7
        // to [2][1].
        for(int i=0;i<9;i++) {
            for(int j=0;j<3;j++) {
                to=datas.indexOf(",");
                slotTable[i][j]=Integer.parseInt(datas.substring(0, to));
                datas=datas.substring(to+1);
            }
        }

        // bagCount takes 12 values. Then effectTable takes 6 rows of 2 in pairs, so value k goes
        // to [k / 2][k % 2].
        for(int i=0;i<12;i++) {
            to=datas.indexOf(",");
            bagCount[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<6;i++) {
            for(int j=0;j<2;j++) {
                to=datas.indexOf(",");
                effectTable[i][j]=Integer.parseInt(datas.substring(0, to));
                datas=datas.substring(to+1);
            }
        }

        // achievementDone and achievementDates each take 151 values, so the date for entry i
        // follows its done value by exactly 151 positions.
        for(int i=0;i<151;i++) {
            to=datas.indexOf(",");
            achievementDone[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<151;i++) {
            to=datas.indexOf(",");
            achievementDates[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // Four parallel 9-value blocks: bonuses, effectTimingB, bonusAmounts, bonusLevels.
        for(int i=0;i<9;i++) {
            to=datas.indexOf(",");
            bonuses[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<9;i++) {
            to=datas.indexOf(",");
            effectTimingB[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<9;i++) {
            to=datas.indexOf(",");
            bonusAmounts[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<9;i++) {
            to=datas.indexOf(",");
            bonusLevels[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // cardNames stores the raw text with no parsing or trimming, so a name cannot contain a
        // comma, and an empty field is kept as the empty string. For "a,,b," the first three names
        // are "a", "" and "b".
        for(int i=0;i<9;i++) {
            to=datas.indexOf(",");
            cardNames[i]=datas.substring(0, to);
            datas=datas.substring(to+1);
        }

        // Three scalars follow the names: cardTotal, cardSlotWidth, monthCounter.
        to=datas.indexOf(",");
        cardTotal=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        cardSlotWidth=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        monthCounter=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        // Five arrays of 5 values (bonusFlags, bonusValues, buttonYA, totalCounts, bestSales), 25
        // values in all.
        for(int i=0;i<5;i++) {
            to=datas.indexOf(",");
            bonusFlags[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<5;i++) {
            to=datas.indexOf(",");
            bonusValues[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<5;i++) {
            to=datas.indexOf(",");
            buttonYA[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<5;i++) {
            to=datas.indexOf(",");
            totalCounts[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<5;i++) {
            to=datas.indexOf(",");
            bestSales[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // Five arrays of 10 values, dailyIncome through allTimePeakProfits, read one whole array
        // at a time rather than interleaved.
        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            dailyIncome[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            expenseTotals[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            lastMonthProfits[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            bestDailyStats[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            allTimePeakProfits[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // Seven scalars in a row, bonusPool through balance.
        to=datas.indexOf(",");
        bonusPool=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        bankLocked=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        monthlyInterest=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        borrowedThisMonth=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        baseBonus=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        animalCount=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        balance=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        // arenaWins, arenaLosses and arenaDraws take two values each, in that order.
        for(int i=0;i<2;i++) {
            to=datas.indexOf(",");
            arenaWins[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<2;i++) {
            to=datas.indexOf(",");
            arenaLosses[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<2;i++) {
            to=datas.indexOf(",");
            arenaDraws[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // chapterNo and bonusTotal2 come before cardCounts here, although cardCounts is declared
        // before bonusTotal2.
        to=datas.indexOf(",");
        chapterNo=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        bonusTotal2=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        for(int i=0;i<20;i++) {
            to=datas.indexOf(",");
            cardCounts[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // cameraX, cameraY and achievementCount are read as plain ints, so negative values such as
        // "-40" are accepted.
        to=datas.indexOf(",");
        cameraX=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        cameraY=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        achievementCount=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        // cardStats is filled as 9 rows of 3 (27 values), then cellAmounts and cellLimits as 9
        // rows of 7 (63 values each). For the 7-column tables value k goes to [k / 7][k % 7].
        for(int i=0;i<9;i++) {
            for(int j=0;j<3;j++) {
                to=datas.indexOf(",");
                cardStats[i][j]=Integer.parseInt(datas.substring(0, to));
                datas=datas.substring(to+1);
            }
        }

        for(int i=0;i<9;i++) {
            for(int j=0;j<7;j++) {
                to=datas.indexOf(",");
                cellAmounts[i][j]=Integer.parseInt(datas.substring(0, to));
                datas=datas.substring(to+1);
            }
        }

        for(int i=0;i<9;i++) {
            for(int j=0;j<7;j++) {
                to=datas.indexOf(",");
                cellLimits[i][j]=Integer.parseInt(datas.substring(0, to));
                datas=datas.substring(to+1);
            }
        }

        // cardTypes takes 9 values and gearLevel takes 10.
        for(int i=0;i<9;i++) {
            to=datas.indexOf(",");
            cardTypes[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            gearLevel[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // bigCellQuantities and cookProgress are each 10 rows of 7 (70 values). Value k = 20 lands
        // in [2][6].
        for(int i=0;i<10;i++) {
            for(int j=0;j<7;j++) {
                to=datas.indexOf(",");
                bigCellQuantities[i][j]=Integer.parseInt(datas.substring(0, to));
                datas=datas.substring(to+1);
            }
        }

        for(int i=0;i<10;i++) {
            for(int j=0;j<7;j++) {
                to=datas.indexOf(",");
                cookProgress[i][j]=Integer.parseInt(datas.substring(0, to));
                datas=datas.substring(to+1);
            }
        }

        // Three 10-value blocks: cachedChoice, craftOdds, craftCost.
        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            cachedChoice[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            craftOdds[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            craftCost[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // healAmount, then 10 values for eventFlags, then bossCount. As with slotCount, bossCount
        // does not limit how many boss entries are read.
        to=datas.indexOf(",");
        healAmount=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            eventFlags[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        to=datas.indexOf(",");
        bossCount=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        // achievementFlags takes 81 values, then four 10-value blocks for bossRewards, bossDrops,
        // bossLoot and bossExp.
        for(int i=0;i<81;i++) {
            to=datas.indexOf(",");
            achievementFlags[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            bossRewards[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            bossDrops[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            bossLoot[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            bossExp[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // bossNames are raw strings like cardNames: no parsing, no trimming, no commas inside, and
        // an empty field gives "".
        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            bossNames[i]=datas.substring(0, to);
            datas=datas.substring(to+1);
        }

        // eventFlag and bonusRating come between the boss names and the team table.
        to=datas.indexOf(",");
        eventFlag=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        bonusRating=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        // teamStats is 4 rows of 15 (60 values). Value k goes to [k / 15][k % 15], so k = 31 lands
        // in [2][1].
        for(int i=0;i<4;i++) {
            for(int j=0;j<15;j++) {
                to=datas.indexOf(",");
                teamStats[i][j]=Integer.parseInt(datas.substring(0, to));
                datas=datas.substring(to+1);
            }
        }

        // bgmMode and currentTrack, then 8 values for bgmEnabled.
        to=datas.indexOf(",");
        bgmMode=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        currentTrack=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        for(int i=0;i<8;i++) {
            to=datas.indexOf(",");
            bgmEnabled[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // Six scalars, bgmOn through dayCount3, stored as ints without any range check.
        to=datas.indexOf(",");
        bgmOn=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        seOn=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        bgmMuted=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        fogDensity=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        activeEvent=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        dayCount3=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        // bonusProgress takes 17 values, playCounts 12 and eventFlags2 100.
        for(int i=0;i<17;i++) {
            to=datas.indexOf(",");
            bonusProgress[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<12;i++) {
            to=datas.indexOf(",");
            playCounts[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<100;i++) {
            to=datas.indexOf(",");
            eventFlags2[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // cursorX, championFlag and chefCount, then 30 values for endingFlags.
        to=datas.indexOf(",");
        cursorX=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        championFlag=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        chefCount=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        for(int i=0;i<30;i++) {
            to=datas.indexOf(",");
            endingFlags[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // bonusTurns, then 16 values for achievementFlags2, then battleRound and dialogLines.
        to=datas.indexOf(",");
        bonusTurns=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        for(int i=0;i<16;i++) {
            to=datas.indexOf(",");
            achievementFlags2[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        to=datas.indexOf(",");
        battleRound=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        dialogLines=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        // bossPhasesA takes 6 values, bossPhasesB 12 and bossPhasesC 12, in that order, even
        // though bossPhasesC is declared well before the other two.
        for(int i=0;i<6;i++) {
            to=datas.indexOf(",");
            bossPhasesA[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<12;i++) {
            to=datas.indexOf(",");
            bossPhasesB[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<12;i++) {
            to=datas.indexOf(",");
            bossPhasesC[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // winCounts takes 20 values, followed by four scalars: difficulty, bossLimit,
        // bonusPending, cameraZoom.
        for(int i=0;i<20;i++) {
            to=datas.indexOf(",");
            winCounts[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        to=datas.indexOf(",");
        difficulty=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        bossLimit=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        bonusPending=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        cameraZoom=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        // endingA takes 3 values, endingB 8, and endingCount 1. endingCount is read after both
        // arrays and does not bound them.
        for(int i=0;i<3;i++) {
            to=datas.indexOf(",");
            endingA[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<8;i++) {
            to=datas.indexOf(",");
            endingB[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        to=datas.indexOf(",");
        endingCount=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        // categoryThreeStock and eventPricesCopy take 4 values each.
        for(int i=0;i<4;i++) {
            to=datas.indexOf(",");
            categoryThreeStock[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<4;i++) {
            to=datas.indexOf(",");
            eventPricesCopy[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // bgmVolumeFade and cachedMarketRank, then the small arrays pendingReward (2),
        // challengeCards (3) and battleSetup (2).
        to=datas.indexOf(",");
        bgmVolumeFade=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        cachedMarketRank=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        for(int i=0;i<2;i++) {
            to=datas.indexOf(",");
            pendingReward[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<3;i++) {
            to=datas.indexOf(",");
            challengeCards[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<2;i++) {
            to=datas.indexOf(",");
            battleSetup[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // baseValues and durationTimes take 10 values each, then gameMode.
        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            baseValues[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<10;i++) {
            to=datas.indexOf(",");
            durationTimes[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        to=datas.indexOf(",");
        gameMode=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        // flags takes 6 values and boardMarks 3.
        for(int i=0;i<6;i++) {
            to=datas.indexOf(",");
            flags[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        for(int i=0;i<3;i++) {
            to=datas.indexOf(",");
            boardMarks[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        // The record holds ambientOn before clickOn, the reverse of their declaration order.
        // Swapping these two statements would swap the two settings on every load.
        to=datas.indexOf(",");
        bigEventFlag=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        ambientOn=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        to=datas.indexOf(",");
        clickOn=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        // achievementSeen takes 7 values, then the last two scalars.
        for(int i=0;i<7;i++) {
            to=datas.indexOf(",");
            achievementSeen[i]=Integer.parseInt(datas.substring(0, to));
            datas=datas.substring(to+1);
        }

        to=datas.indexOf(",");
        difficulty2=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

        // bonusLevel2 is the last value read. It still needs its trailing comma, or indexOf gives
        // -1 and the substring throws. Any text after that comma stays in datas unread, so extra
        // trailing fields are ignored.
        to=datas.indexOf(",");
        bonusLevel2=Integer.parseInt(datas.substring(0, to));
        datas=datas.substring(to+1);

    }

    /**
     * Every field from here to bonusLevel2 is written by loadSaveData. The arrays are not
     * allocated in these declarations, and the loop bounds in that method set the minimum length
     * each array needs.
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
    /**
     * The only long in the block, matching the Long.parseLong used for it.
     */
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
     * Needs at least 34 slots for a restore.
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
    /**
     * customerKinds, temperatures and barSlots each need at least 30 slots.
     */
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
     * itemStock, eventCounts and autoRestock each need at least 651 slots.
     */
    int[] itemStock;
    int[] eventCounts;
    int[] autoRestock;
    /**
     * Needs at least 157 slots.
     */
    int[] builtFlags;
    int bonusLevel;
    int activeCount;
    int alternateShelfLimit;
    int[] animationTable;
    /**
     * animationFramesA needs at least 10 rows of at least 11 entries, and animationFramesB at
     * least 10 rows of at least 6.
     */
    int[][] animationFramesA;
    int[][] animationFramesB;
    int[] animationSpeeds;
    int filledSlots;
    int bonusCount2;
    int bonusTotal;
    /**
     * These five arrays each need at least 51 slots.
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
     * Needs at least 9 rows of at least 3 entries.
     */
    int[][] slotTable;
    int[] bagCount;
    /**
     * Needs at least 6 rows of at least 2 entries.
     */
    int[][] effectTable;
    int[] achievementDone;
    int[] achievementDates;
    int[] bonuses;
    int[] effectTimingB;
    int[] bonusAmounts;
    int[] bonusLevels;
    /**
     * Holds raw text fields from the record, never parsed as numbers, so any text without a comma
     * is accepted.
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
    /**
     * Declared before bonusTotal2 but read after it. Declaration order has no effect on the record
     * layout.
     */
    int[] cardCounts;
    int bonusTotal2;
    int cameraX;
    int cameraY;
    int achievementCount;
    int[][] cardStats;
    /**
     * cellAmounts and cellLimits each need at least 9 rows of at least 7 entries.
     */
    int[][] cellAmounts;
    int[][] cellLimits;
    int[] cardTypes;
    int[] gearLevel;
    /**
     * bigCellQuantities and cookProgress each need at least 10 rows of at least 7 entries.
     */
    int[][] bigCellQuantities;
    int[][] cookProgress;
    int[] cachedChoice;
    int[] craftOdds;
    int[] craftCost;
    int healAmount;
    int[] eventFlags;
    int bossCount;
    /**
     * Needs at least 81 slots.
     */
    int[] achievementFlags;
    int[] bossRewards;
    int[] bossDrops;
    int[] bossLoot;
    int[] bossExp;
    /**
     * Raw text like cardNames. It needs at least 10 slots.
     */
    String[] bossNames;
    int eventFlag;
    /**
     * Read after bossPhasesB despite being declared here, and needs at least 12 slots.
     */
    int[] bossPhasesC;
    int[] winCounts;
    int difficulty;
    int bossLimit;
    int bonusRating;
    /**
     * Needs at least 4 rows of at least 15 entries.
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
     * Needs at least 100 slots.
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
    /**
     * bossPhasesA needs at least 6 slots and bossPhasesB at least 12.
     */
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
    /**
     * Read after ambientOn although declared before it.
     */
    int clickOn;
    int ambientOn;
    int difficulty2;
    /**
     * Public, unlike the other state fields, and the final value in the record.
     */
    public int bonusLevel2;
    /**
     * Public and never assigned by loadSaveData, so a restore leaves this reference as it was.
     */
    public EveRestADemo game;
    /**
     * loadSaveData assigns neither this nor surfaceHolder, so restoring a record does not replace
     * them.
     */
    Bitmap background;
    SurfaceHolder surfaceHolder;
}
