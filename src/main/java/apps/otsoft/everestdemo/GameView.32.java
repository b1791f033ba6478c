/*
 * Runs one day of results for nine worker slots, turns those results into per-slot labels and a
 * drawn summary list, runs a four-team league schedule, and handles input on the shelf screen.
 * Data moves through shared fields rather than parameters. runSlotActions reads slotTable and
 * fills bonusAmounts, bonusAmounts2, cardTypes, craftOdds and bonusLevels. updateSlotLabels copies
 * slotTable into bonuses and effectTimingB and builds cardNames, and drawSlotList and
 * computeTotalCost read those copies, so the three must run in that order. For the league,
 * computeTeamBonus rebuilds team 0's rating in teamStats, resetTeamStats rolls each team's
 * strength from its rating, and runMatches plays a round only on certain dayIndex values.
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

/**
 * Every piece of game state is a field on this view, so the methods below exchange results only
 * through these arrays and counters.
 */
public class GameView extends SurfaceView
  implements MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener,
  GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable
{

  /**
   * Indexed by lastShortcut, 0 to 3, which is the current shelf-screen tab; handleTouchInput puts
   * the entry into the status line it draws.
   */
  static final String[] storageNames = new String[] { "売棚", "倉庫", "保存箱", "神棚" };
  Canvas mainCanvas;
  Bitmap icon;
  /**
   * handleTouchInput counts swipeDelta at or below -20, or at or above 20, as one step, then sets
   * both swipe fields back to 0.
   */
  private int swipeAccum = 0;
  private int swipeDelta = 0;
  /**
   * -1 means no action is waiting; handleTouchInput tests for 1, 2, 5, 6 and 10 and always sets
   * this back to -1 once it has acted.
   */
  private int pendingAction = -1;
  Bitmap[] bitmaps = new Bitmap[52];
  String message = "";
  public int screenMode = 0;
  String characterInfo[][];
  String captions[][];
  String labelTable[][];
  String detailTable[][];
  String itemNames[][];
  int effectTable[][];
  boolean dirty;
  int selectedRow;
  int subIndex;
  int selectedColumn;
  int selectedIndex;
  int day;
  int rank;
  int chapter;
  long startTime;
  long currentTime;
  int roll;
  int sortTemp;
  int emptySlot;
  int stats[];
  int bonusPoints;
  int countC;
  int fans;
  int countD;
  int money;
  int bonusLevels[];
  int dayIndex;
  int shelfItems[];
  int inventoryB[];
  int armorIds[];
  int cardStock3[];
  int inventoryC[];
  int activeCount;
  int alternateShelfLimit;
  int lastShortcut;
  int bonusFlags[];
  int bonusFlags2[];
  int collisionB[];
  int collisionD[];
  int collisionE[];
  int shopCounts[];
  int actionCount;
  int shopTypes[];
  /**
   * Nine rows, one per slot. Column 0 holds an owner id, where a value above 0 marks the slot as
   * occupied, and it also indexes achievementDone. Column 1 holds the action code that
   * runSlotActions dispatches on.
   */
  int slotTable[][];
  int itemTable[][];
  int achievementDone[];
  int achievementDates[];
  /**
   * bonuses and effectTimingB are per-slot copies of slotTable columns 0 and 1, made by
   * updateSlotLabels; effectTimingB is -1 for an empty slot.
   */
  int bonuses[];
  int effectTimingB[];
  /**
   * bonusAmounts holds each slot's result amount, where 0 usually means failure. bonusAmounts2
   * holds the points that runSlotActions adds to the slot's owner.
   */
  int bonusAmounts[];
  int bonusAmounts2[];
  String cardNames[];
  int cardTotal;
  int cardSlotWidth;
  int cellAmounts[][];
  int cardTypes[];
  int bigCellQuantities[][];
  int craftOdds[];
  int bossRewards[];
  int bonusRating;
  /**
   * One row per team, with team 0 as the player. Column 0 is the rolled strength, columns 1 to 6
   * are cleared by resetTeamStats, column 10 is the title count, column 11 is the rating and
   * column 14 is reset to -1 by runMatches.
   */
  int teamStats[][];
  int championFlag;
  int chefCount;
  int endingFlags[];
  int autoAdvance;
  public EveRestADemo game;
  Bitmap backdropBitmap;
  Canvas screenCanvas;
  Canvas overlayCanvas;
  Random random;
  Paint textPaint;
  Paint linePaint;
  Paint fillPaint2;
  Bitmap background;
  Bitmap background2;
  Bitmap background3;
  SurfaceHolder surfaceHolder;

  // Runs the action assigned to each occupied slot and adds the resulting points to its owner.
  public void runSlotActions() {
    // bonusLevels and craftOdds are cleared for 10 entries but the per-slot arrays only for 9,
    // which is why the inner i < 9 guard exists.
    for (int i = 0; i < 10; i++) {
      bonusLevels[i] = 0;
      craftOdds[i] = 0;
      if (i < 9) {
        cardTypes[i] = 0;
        bonusAmounts[i] = 0;
        bonusAmounts2[i] = 0;
      }
    }
    bonusPoints = 0;
    for (int i = 0; i < 9; i++) {
      // Code ranges are turned into zero-based sub-indexes: 1 to 9 become 0 to 8, 10 to 19 become
      // 0 to 9, 20 to 29 become 0 to 9, 37 to 39 become 0 to 2, and 50 to 54 become 0 to 4. For
      // example, code 23 calls applyTraining(i, 3). A code above 59 matches no branch and leaves
      // both amounts at 0.
      if (slotTable[i][0] > 0) {
        if (slotTable[i][1] == 0)
          applyBonus(i);
        else if (slotTable[i][1] <= 9)
          addCraftProgress(i, slotTable[i][1] - 1);
        else if (slotTable[i][1] <= 19)
          addTradeProgress(i, slotTable[i][1] - 10);
        else if (slotTable[i][1] <= 29)
          applyTraining(i, slotTable[i][1] - 20);
        else if (slotTable[i][1] == 30)
          processProduction(i);
        else if (slotTable[i][1] == 31)
          processSideJob(i);
        else if (slotTable[i][1] == 32)
          processWork(i);
        else if (slotTable[i][1] == 33)
          payInterest(i);
        else if (slotTable[i][1] == 34)
          updateHarvest(i);
        else if (slotTable[i][1] == 35)
          harvestCrop(i);
        else if (slotTable[i][1] == 36)
          rollBonus(i);
        else if (slotTable[i][1] >= 37 && slotTable[i][1] <= 39)
          rollReady(i, slotTable[i][1] - 37);
        else if (slotTable[i][1] == 40) {
          bonusAmounts2[i] = 300;
          bonusAmounts[i] = 1;
        } else if (slotTable[i][1] == 41)
          processSpecial(i);
        else if (slotTable[i][1] == 42)
          setRandomResult(i);
        else if (slotTable[i][1] == 43) {
          bonusAmounts2[i] = 80;
          bonusAmounts[i] = 30;
          // The sum is capped before scaling. If stats[1] + stats[2] is 1200, the cap gives 999,
          // then 999 * 3 / 10 = 299 is added to stats[0].
          stats[0] += (Math.min(stats[1] + stats[2], 999) * 3) / 10;
          bonusPoints += 9;
        } else if (slotTable[i][1] == 44)
          earnIncome(i);
        else if (slotTable[i][1] == 45) {
          bonusAmounts2[i] = 100;
          bonusAmounts[i] = 3;
          actionCount += 3;
        } else if (slotTable[i][1] == 46)
          initRaceEntry(i);
        else if (slotTable[i][1] == 47)
          setPayout(i);
        else if (slotTable[i][1] == 48) {
          bonusAmounts2[i] = 100;
          bonusAmounts[i] = 25;
          bonusPoints += 25;
        } else if (slotTable[i][1] == 49) {
          bonusAmounts2[i] = 30;
          bonusAmounts[i] = 100;
          // Adds 100 directly to the owner of every occupied slot, capped at 9999, so an owner who
          // holds several slots gets 100 for each one. The usual bonusAmounts2 payout is added
          // later on top of this.
          for (int i1 = 0; i1 < 9; i1++) {
            if (slotTable[i1][0] > 0) {
              achievementDone[slotTable[i1][0]] += 100;
              if (achievementDone[slotTable[i1][0]] > 9999)
                achievementDone[slotTable[i1][0]] = 9999;
            }
          }

        } else if (slotTable[i][1] >= 50 && slotTable[i][1] <= 54)
          completeBuild(i, slotTable[i][1] - 50);
        else if (slotTable[i][1] == 55) {
          bonusAmounts2[i] = 600;
          bonusAmounts[i] = 1;
        } else if (slotTable[i][1] == 56)
          setupMonster(i);
        else if (slotTable[i][1] == 57) {
          bonusAmounts2[i] = 200;
          bonusAmounts[i] = 15;
          countC += 15;
          if (countC > 9999)
            countC = 9999;
        } else if (slotTable[i][1] == 58) {
          bonusAmounts2[i] = 200;
          bonusAmounts[i] += 20000;
          money += 20000;
          if (money > 1999999)
            money = 1999999;
        } else if (slotTable[i][1] == 59) {
          fans += 10;
          if (fans > 9999)
            fans = 9999;
          bonusAmounts[i] += 10;
          bonusAmounts2[i] = 200;
        }
      }
    }
    // Runs after every action has run, so each owner gets their slot's bonusAmounts2 once per slot
    // they hold, capped at 9999.
    for (int i = 0; i < 9; i++)
      if (slotTable[i][0] > 0) {
        achievementDone[slotTable[i][0]] += bonusAmounts2[i];
        if (achievementDone[slotTable[i][0]] > 9999)
          achievementDone[slotTable[i][0]] = 9999;
      }
    updateSatisfaction();
  }

  // Builds the result text shown for each slot.
  public void updateSlotLabels() {
    // Resets all nine rows first, so a slot that became empty shows no stale text, id or code.
    for (int i = 0; i < 9; i++) {
      bonuses[i] = 0;
      effectTimingB[i] = -1;
      cardNames[i] = "";
    }
    for (int i = 0; i < 9; i++)
      if (slotTable[i][0] > 0) {
        bonuses[i] = slotTable[i][0];
        effectTimingB[i] = slotTable[i][1];
        // Codes 0 and 33 show the amount followed by "￡", or "失敗" when the amount is 0.
        if (slotTable[i][1] == 0 || slotTable[i][1] == 33) {
          if (bonusAmounts[i] == 0)
            cardNames[i] = "失敗";

          else
            cardNames[i] = (new StringBuilder(String.valueOf(bonusAmounts[i])))
                .append("￡").toString();
        } else if (slotTable[i][1] >= 1 && slotTable[i][1] <= 9) {
          // The total comes from the code's own row in cellAmounts, not from the slot's row. Two
          // slots with the same code therefore show the same total, and only the positive cells
          // among the seven are summed.
          if (cardTypes[slotTable[i][1] - 1] > 0) {
            int i1 = 0;
            for (int i2 = 0; i2 < 7; i2++)
              if (cellAmounts[slotTable[i][1] - 1][i2] > 0)
                i1 += cellAmounts[slotTable[i][1] - 1][i2];

            if (i1 >= 0) {
              bonusAmounts[i] = i1;
              cardNames[i] = (new StringBuilder("計")).append(bonusAmounts[i])
                  .append("個").toString();
            }
          }
        } else if (slotTable[i][1] >= 10 && slotTable[i][1] <= 19) {
          // Works the same way as codes 1 to 9, but gates on craftOdds and sums bigCellQuantities.
          if (craftOdds[slotTable[i][1] - 10] > 0) {
            int i1 = 0;
            for (int i2 = 0; i2 < 7; i2++)
              if (bigCellQuantities[slotTable[i][1] - 10][i2] > 0)
                i1 += bigCellQuantities[slotTable[i][1] - 10][i2];

            if (i1 >= 0) {
              bonusAmounts[i] = i1;
              cardNames[i] = (new StringBuilder("計")).append(bonusAmounts[i])
                  .append("個").toString();
            }
          }
        } else if (slotTable[i][1] >= 20 && slotTable[i][1] <= 29) {
          // i1 picks the category label and i2 is that category's level in bonusLevels.
          int i1 = slotTable[i][1] - 20;
          int i2 = bonusLevels[slotTable[i][1] - 20];
          if (i1 == 0)
            cardNames[i] = "人気";

          else if (i1 == 1)
            cardNames[i] = "接客";

          else if (i1 == 2)
            cardNames[i] = "清掃";

          else if (i1 == 3)
            cardNames[i] = "美観";

          else if (i1 == 4)
            cardNames[i] = "調理";

          else if (i1 == 5)
            cardNames[i] = "宣伝";

          else if (i1 == 6)
            cardNames[i] = "加工";

          else if (i1 == 7)
            cardNames[i] = "維持";

          else if (i1 == 8)
            cardNames[i] = "補充";

          else if (i1 == 9)
            cardNames[i] = "閃き";

          // Levels 1 to 4 map to grades D to A, and any level of 5 or more maps to S. For example,
          // level 3 appends "↑B" and sets bonusAmounts to 3. Level 0 appends "＝ " and keeps the
          // amount set by runSlotActions.
          if (i2 >= 5) {
            bonusAmounts[i] = i2;
            cardNames[i] = (new StringBuilder(String.valueOf(cardNames[i])))
                .append("↑S").toString();
          } else if (i2 == 4) {
            bonusAmounts[i] = i2;
            cardNames[i] = (new StringBuilder(String.valueOf(cardNames[i])))
                .append("↑A").toString();
          } else if (i2 == 3) {
            bonusAmounts[i] = i2;
            cardNames[i] = (new StringBuilder(String.valueOf(cardNames[i])))
                .append("↑B").toString();
          } else if (i2 == 2) {
            bonusAmounts[i] = i2;
            cardNames[i] = (new StringBuilder(String.valueOf(cardNames[i])))
                .append("↑C").toString();
          } else if (i2 == 1) {
            bonusAmounts[i] = i2;
            cardNames[i] = (new StringBuilder(String.valueOf(cardNames[i])))
                .append("↑D").toString();
          } else
            cardNames[i] = (new StringBuilder(String.valueOf(cardNames[i])))
                .append("＝ ").toString();

        } else if (slotTable[i][1] >= 40 && slotTable[i][1] <= 59) {
          // Every code from 40 to 59 shows "実行", except code 56 when its amount is 0.
          if (slotTable[i][1] == 56 && bonusAmounts[i] == 0)
            cardNames[i] = "失敗";

          else
            cardNames[i] = "実行";
        } else if (slotTable[i][1] == 30) {
          if (bonusAmounts[i] == 0)
            cardNames[i] = "失敗";

          else
            cardNames[i] = (new StringBuilder("WP+")).append(bonusAmounts[i])
                .append("%").toString();
        } else if (slotTable[i][1] == 31 || slotTable[i][1] == 37
            || slotTable[i][1] == 38 || slotTable[i][1] == 39) {
          // These codes get text only when the amount is positive; otherwise the text stays empty
          // from the reset above.
          if (bonusAmounts[i] > 0)
            cardNames[i] = "成功";

        } else if (slotTable[i][1] == 32) {
          if (bonusAmounts[i] == 0)
            cardNames[i] = "失敗";

          else
            cardNames[i] = (new StringBuilder("Exp+")).append(bonusAmounts[i])
                .append("P").toString();
        } else if (slotTable[i][1] == 34) {
          // Code 34 uses three outcomes: 0 shows the failure text, a negative amount shows "討伐中",
          // and a positive amount shows the points.
          if (bonusAmounts[i] == 0)
            cardNames[i] = "失敗";

          else if (bonusAmounts[i] < 0)
            cardNames[i] = "討伐中";

          else if (bonusAmounts[i] > 0)
            cardNames[i] = (new StringBuilder("GP+")).append(bonusAmounts[i])
                .append("P").toString();
        } else if (slotTable[i][1] == 35) {
          // The text ends with whatever the message field holds when this runs.
          if (bonusAmounts[i] == 0)
            cardNames[i] = "失敗";

          else if (bonusAmounts[i] > 0)
            cardNames[i] = (new StringBuilder("土地+")).append(bonusAmounts[i])
                .append(message).toString();
        } else if (slotTable[i][1] == 36) {
          if (bonusAmounts[i] == 0)
            cardNames[i] = "失敗";

          else
            cardNames[i] = "実行";
        }
      }

  }

  /**
   * Draws one row per occupied slot, then a footer with cardTotal and two summed totals.
   * updateSlotLabels must run first because every value drawn here comes from its arrays.
   */
  public void drawSlotList() {
    selectedIndex = -1;
    drawBox(screenCanvas, 0, 10, autoAdvance);
    setPaintColor(textPaint, 255, 255, 255);
    int i = 0;
    int i1 = 0;
    // i sums parseCell(owner, 29) and i1 sums getPrice(code, 4, owner) over occupied slots. They
    // are shown in the footer as the second and first cost figures.
    for (int i2 = 0; i2 < 9; i2++)
      i = bonuses[i2] > 0 ? parseCell(bonuses[i2], 29) + i : i;
    for (int i2 = 0; i2 < 9; i2++)
      i1 = bonuses[i2] > 0 ? getPrice(effectTimingB[i2], 4, bonuses[i2]) + i1
          : i1;

    // Slot k is drawn at y = 65 + k * 40, so slot 8 lands at 385 and the footer at 425 stays
    // clear. In these calls a final 0 goes with text placed at x 15 to 336, and a final 1 goes
    // with text placed at x 465.
    for (int i2 = 0; i2 < 9; i2++)
      if (bonuses[i2] > 0) {
        drawTextAligned(screenCanvas, getItemName(bonuses[i2]), 15,
            65 + i2 * 40, 0);
        drawTextAligned(screenCanvas, getLabel(effectTimingB[i2], 1), 182,
            65 + i2 * 40, 0);
        // A positive amount shows "○" and zero shows "×". A negative amount, which only code 34
        // produces in the labels above, shows "＠".
        if (bonusAmounts[i2] > 0)
          drawTextAligned(screenCanvas, "○", 310, 65 + i2 * 40, 0);

        else if (bonusAmounts[i2] == 0)
          drawTextAligned(screenCanvas, "×", 310, 65 + i2 * 40, 0);

        else
          drawTextAligned(screenCanvas, "＠", 310, 65 + i2 * 40, 0);
        if (bonusAmounts2[i2] > 0)
          drawTextAligned(screenCanvas, "+" + bonusAmounts2[i2], 336,
              65 + i2 * 40, 0);

        drawTextAligned(screenCanvas, cardNames[i2], 465, 65 + i2 * 40, 1);
      }

    drawTextAligned(screenCanvas, "売上" + cardTotal + "￡", 15, 425, 0);
    drawTextAligned(screenCanvas, "費用" + i1 + "￡/賃金" + i + "￡", 465, 425, 1);
    postFrame(mainCanvas);
  }

  /**
   * Puts into cardSlotWidth the same two sums that drawSlotList shows in its footer, added
   * together. It reads bonuses and effectTimingB, so it needs updateSlotLabels to run first.
   */
  public void computeTotalCost() {
    cardSlotWidth = 0;
    for (int i = 0; i < 9; i++)
      if (bonuses[i] > 0)
        cardSlotWidth += parseCell(bonuses[i], 29);

    for (int i = 0; i < 9; i++)
      if (bonuses[i] > 0)
        cardSlotWidth += getPrice(effectTimingB[i], 4, bonuses[i]);
  }

  public void runMatches() {
    // Column 14 is set to -1 for all teams on every call, even on days when no match is played.
    for (int i = 0; i < 4; i++)
      teamStats[i][14] = -1;

    // Rounds 1 to 6 fall on dayIndex 4, 8, 12, 16, 20 and 24. Each round pairs all four teams,
    // rounds 1 to 3 cover every pairing once, and rounds 4 to 6 repeat those pairings with the two
    // teams swapped. Any other dayIndex plays nothing.
    if (dayIndex == 4) {
      playMatch(1, 0, 1);
      playMatch(1, 2, 3);
    } else if (dayIndex == 8) {
      playMatch(2, 0, 2);
      playMatch(2, 1, 3);
    } else if (dayIndex == 12) {
      playMatch(3, 0, 3);
      playMatch(3, 1, 2);
    } else if (dayIndex == 16) {
      playMatch(4, 1, 0);
      playMatch(4, 3, 2);
    } else if (dayIndex == 20) {
      playMatch(5, 2, 0);
      playMatch(5, 3, 1);
    } else if (dayIndex == 24) {
      playMatch(6, 3, 0);
      playMatch(6, 2, 1);
    }
    // After the last round, the team from getChamp gets one more title, capped at 99999. chefCount
    // counts consecutive seasons won by team 0 and drops to 0 when another team wins.
    if (dayIndex == 24) {
      int i = getChamp();
      teamStats[i][10]++;
      if (teamStats[i][10] > 99999)
        teamStats[i][10] = 99999;
      if (i == 0) {
        championFlag = 1;
        chefCount++;
        if (chefCount > 99999)
          chefCount = 99999;
      } else
        chefCount = 0;
    }
  }

  /**
   * Column 0 is rolled from column 11, so computeTeamBonus should run first to give team 0 an
   * up-to-date rating.
   */
  public void resetTeamStats() {
    for (int i = 1; i <= 6; i++) {
      teamStats[0][i] = 0;
      teamStats[1][i] = 0;
      teamStats[2][i] = 0;
      teamStats[3][i] = 0;
    }

    // Strength is rolled between half the rating and the full rating, with the low end raised to 0
    // and the high end raised to 10. A rating of 60 gives 30 to 60, a rating of 4 gives 2 to 10,
    // and a rating of -6 gives 0 to 10.
    for (int i = 0; i < 4; i++) {
      teamStats[i][12] = 0;
      int i1 = teamStats[i][11] / 2;
      int i2 = teamStats[i][11];
      if (i1 < 0)
        i1 = 0;
      if (i2 < 10)
        i2 = 10;
      teamStats[i][0] = randomBetween(i1, i2);
    }

  }

  /**
   * Rebuilds only team 0's rating from scratch; the other teams' ratings are not touched here.
   */
  public void computeTeamBonus() {
    teamStats[0][11] = 0;
    // Ten entries add 5 each, up to 50 in total, and entry 48 adds 20 on its own.
    if (achievementDates[54] > 0)
      teamStats[0][11] += 5;
    if (achievementDates[61] > 0)
      teamStats[0][11] += 5;
    if (achievementDates[66] > 0)
      teamStats[0][11] += 5;
    if (achievementDates[68] > 0)
      teamStats[0][11] += 5;
    if (achievementDates[74] > 0)
      teamStats[0][11] += 5;
    if (achievementDates[77] > 0)
      teamStats[0][11] += 5;
    if (achievementDates[84] > 0)
      teamStats[0][11] += 5;
    if (achievementDates[93] > 0)
      teamStats[0][11] += 5;
    if (achievementDates[98] > 0)
      teamStats[0][11] += 5;
    if (achievementDates[104] > 0)
      teamStats[0][11] += 5;
    if (achievementDates[48] > 0)
      teamStats[0][11] += 20;
    // Only the highest money tier reached counts. For example, 200000 matches the 150000 tier and
    // adds 25.
    if (money >= 750000)
      teamStats[0][11] += 40;
    else if (money >= 350000)
      teamStats[0][11] += 30;
    else if (money >= 150000)
      teamStats[0][11] += 25;
    else if (money >= 70000)
      teamStats[0][11] += 20;
    else if (money >= 35000)
      teamStats[0][11] += 15;
    else if (money >= 15000)
      teamStats[0][11] += 10;
    else if (money >= 3000)
      teamStats[0][11] += 5;
    // Reaching 6 or more sets the higher ending flag and adds 10, while 3 to 5 sets the lower flag
    // and adds 5. Flags are only ever set here, never cleared. bossRewards[9] follows the same
    // pattern with flags 2 and 3.
    if (bossRewards[8] >= 6) {
      endingFlags[1] = 1;
      teamStats[0][11] += 10;
    } else if (bossRewards[8] >= 3) {
      endingFlags[0] = 1;
      teamStats[0][11] += 5;
    }
    if (bossRewards[9] >= 6) {
      endingFlags[3] = 1;
      teamStats[0][11] += 10;
    } else if (bossRewards[9] >= 3) {
      endingFlags[2] = 1;
      teamStats[0][11] += 5;
    }
    // Every rating gets a base of 10 plus bonusRating. The highest total is therefore 50 + 20 + 40
    // + 10 + 10 + 10 + bonusRating = 140 + bonusRating.
    teamStats[0][11] += bonusRating + 10;
  }

  // Handles taps and swipes on the shelf screen.
  public void handleTouchInput() {
    // The first three branches leave the shelf screen and skip the shelf redraw at the end. The
    // isActive check is tested before the menu and cancel checks, so it wins when more than one
    // could apply.
    if (pendingAction == 5 && isActive()) {
      selectedColumn = 0;
      subIndex = -1;
      lastShortcut = 0;
      screenMode = 3;
      pendingAction = -1;
      finishGame();
    } else if (pendingAction == 5 && getMenuTouched() >= 0) {
      subIndex = -1;
      lastShortcut = 0;
      selectedRow = getMenuTouched();
      screenMode = 1;
      drawScene(screenCanvas);
      pendingAction = -1;
    } else if (pendingAction == 5 && isCancelTouched()) {
      subIndex = -1;
      lastShortcut = 0;
      selectedRow = 0;
      screenMode = 10;
      drawScene(screenCanvas);
      pendingAction = -1;
    } else {
      // Touching shortcuts 0 to 3 switches tabs and clears pendingAction, which stops the
      // shelf-touch check below from treating the same touch as a selection.
      if (pendingAction == 5 && getShortcutTouched() >= 0
          && getShortcutTouched() <= 3) {
        subIndex = 0;
        lastShortcut = getShortcutTouched();
        pendingAction = -1;
      }
      // Touching the entry that is already selected sets 10, which opens it below. Touching a
      // different entry only selects it, unless autoAdvance is 1. Tab 0 is limited by activeCount
      // and tab 3 by alternateShelfLimit, while tabs 1 and 2 have no bound here.
      if (pendingAction == 5 && getShelfTouched() >= 0) {
        if (lastShortcut == 0 && getShelfTouched() < activeCount) {
          if (subIndex == getShelfTouched()) {
            pendingAction = 10;
          } else {
            subIndex = getShelfTouched();
            pendingAction = -1;
            if (autoAdvance == 1)
              pendingAction = 10;
          }
        } else if (lastShortcut == 3 && getShelfTouched() < alternateShelfLimit) {
          if (subIndex == getShelfTouched()) {
            pendingAction = 10;
          } else {
            subIndex = getShelfTouched();
            pendingAction = -1;
            if (autoAdvance == 1)
              pendingAction = 10;
          }
        } else if (lastShortcut == 1 || lastShortcut == 2) {
          if (subIndex == getShelfTouched()) {
            pendingAction = 10;
          } else {
            subIndex = getShelfTouched();
            pendingAction = -1;
            if (autoAdvance == 1)
              pendingAction = 10;
          }
        }
      }

      // Only one of swipe, tab cycling, sort, back or open happens per call. Swiping back clamps
      // at 0, and swiping forward clamps to the tab's size, which is 12 entries for tabs 1 and 2.
      if (swipeDelta <= -20) {
        subIndex--;
        if (subIndex < 0)
          subIndex = 0;
        swipeDelta = 0;
        swipeAccum = 0;
      } else if (swipeDelta >= 20) {
        subIndex++;
        if (lastShortcut == 0) {
          if (subIndex >= activeCount)
            subIndex = activeCount - 1;
        } else if (lastShortcut == 3) {
          if (subIndex >= alternateShelfLimit)
            subIndex = alternateShelfLimit - 1;
        } else if (subIndex >= 12)
          subIndex = 11;
        swipeDelta = 0;
        swipeAccum = 0;
      } else if (pendingAction == 2) {
        lastShortcut++;
        subIndex = 0;
        if (lastShortcut > 3)
          lastShortcut = 0;
      } else if (pendingAction == 1) {
        lastShortcut--;
        subIndex = 0;
        if (lastShortcut < 0)
          lastShortcut = 3;
      } else if (pendingAction == 5 && getShortcutTouched() == 4)
        sortShelves();
      else if (pendingAction == 5 && getShortcutTouched() == 5) {
        lastShortcut = 0;
        subIndex = -1;
        screenMode = 1;
        drawScene(screenCanvas);
        return;
      } else {
        // Actions 6 and 10 open the selected entry. The call is made only if that tab's array
        // holds a positive value at subIndex, and each tab sends it to a different handler.
        if (pendingAction == 6 || pendingAction == 10) {
          finishGame();
          drawItemList(screenCanvas, lastShortcut);
          if (lastShortcut == 0 && shelfItems[subIndex] > 0)
            processTurn(subIndex);
          else if (lastShortcut == 1 && inventoryB[subIndex] > 0)
            runWarehouseMenu(subIndex);
          else if (lastShortcut == 2 && armorIds[subIndex] > 0)
            runShopLoop(subIndex);
          else if (lastShortcut == 3 && cardStock3[subIndex] > 0)
            runInventoryLoop(subIndex);
        }
      }

      // Every path that reaches here clears the pending action and redraws the list, the bottom
      // bar, the status line with the current tab's name, and the shortcuts.
      pendingAction = -1;
      drawItemList(screenCanvas, lastShortcut);
      drawBottomBar(screenCanvas);
      drawMessageLines((new StringBuilder("n現在表示されている棚：#g"))
          .append(storageNames[lastShortcut]).toString(), 0);
      drawShortcuts(screenCanvas);
    }
  }

}
