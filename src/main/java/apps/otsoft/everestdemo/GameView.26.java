/*
 * Runs the game's scripted story scenes. playScene loads the text table for an event from a data
 * file, draws its rows in order and changes shared game state such as money, stock, the clock and
 * per-event flags. Events are grouped by tens, and each group shares one file whose rows are
 * divided among its events; event 50 and events 70 and above read their own files. Each branch
 * draws price panels, the balance and text rows onto screenCanvas and posts frames through
 * mainCanvas, and some branches stop for a yes/no choice or a key press. Every call ends by
 * redrawing the normal screen and returning to the track in currentTrack, so that field must be
 * set before a scene is played.
 */
package apps.otsoft.everestdemo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.Random;

/**
 * Game screen built on a SurfaceView that is also its own surface, gesture, double-tap and
 * media-completion callback and a Runnable. The fields below hold the shared game state that
 * playScene reads and changes.
 */
public class GameView extends SurfaceView implements MediaPlayer.OnCompletionListener,
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener,
		SurfaceHolder.Callback, Runnable {

	Random random;
	Paint fillPaint;
	Paint fillPaint2;
	/**
	 * All scene drawing goes to screenCanvas; after each visible step, postFrame is given
	 * mainCanvas.
	 */
	Canvas mainCanvas;
	Canvas screenCanvas;
	Canvas overlayCanvas;
	GestureDetector gestureDetector;
	MediaPlayer primaryPlayer;
	MediaPlayer secondaryPlayer;
	/**
	 * Current cash. Event 1 charges it only when it is at least 2000, and events 3 and 53 add to
	 * it from calculateRating.
	 */
	int money;
	/**
	 * Raised by 10 in event 7 and capped at 99999999, the largest eight-digit value.
	 */
	int coinCount;
	/**
	 * Game clock in minutes; scenes move it forward by fixed amounts of 30, 60 or 240.
	 */
	int clockMinutes;
	/**
	 * Increased by the paid path of event 1 and by event 41.
	 */
	int slotCount;
	/**
	 * Event 32 adds 10000 here when its offer is accepted.
	 */
	int bonusPool;
	/**
	 * Controls the pop-up notices. Story notices check index 0 and item notices check index 4, and
	 * a notice starts only while that entry is 0.
	 */
	int[] achievementSeen;
	/**
	 * Must also be true before any startLoadTask notice starts.
	 */
	public boolean notifyEnabled;

	int[] slotValues = new int[8];
	int[] valueTable;
	int[][] valueGrid;
	int[] auxTable;

	/**
	 * Per-event state, indexed by event number (0 to 80 here). 1 means the scene was played. In
	 * events 1 and 32, 99 marks a scene that was seen but not completed, and events 54 and 55 step
	 * it through 0, 1 and 2.
	 */
	int[] eventFlags2;
	/**
	 * Row count of each ev<n>.dat table, indexed by event number divided by ten. It sizes the
	 * table before loading and is passed to parseCsvTable.
	 */
	int[] pageCounts;
	int[] bossPhasesA;
	/**
	 * Track that is restored at the end of every playScene call, after the scene's own music.
	 */
	int currentTrack;

	/**
	 * Each recruit call is paired with a 1 stored one index lower: recruit(3) sets index 2,
	 * recruit(9) index 8, recruit(2) index 1 and recruit(7) index 6.
	 */
	int[] bagCount;
	/**
	 * Row 1 holds an item id and amount pair. Event 2 sets it to 131 and 30, and event 3 pays out
	 * for 131 times 30 and resets both values to 0.
	 */
	int[][] effectTable;
	/**
	 * Receives the item when findFreeShelfSlot returns 0 to 11.
	 */
	int[] shelfItems;
	/**
	 * Receives the item when findFreeShelfSlot returns 12 to 23, at that value minus 12.
	 */
	int[] inventoryB;
	/**
	 * Indexed by item id. Item events raise an entry to at least 100 before adding to it.
	 */
	int[] itemStock;
	/**
	 * Each money event adds the same amount at the same index of dailyIncome and expenditure:
	 * index 6 for event 1's payment and index 3 for the sales in events 3 and 53.
	 */
	int[] dailyIncome;
	int[] expenditure;
public EveRestADemo game;


	/**
	 * eventIndex / 10 must be a valid pageCounts index even for events 50 and 70 and above,
	 * because the table is sized from it before the file is chosen. Event numbers with no branch
	 * still load their file and redraw the screen.
	 */
	public void playScene(int eventIndex) {
		// Plays the scripted event with the given number: loads its text table
		// (six columns per row), shows the scene lines and updates flags, money and stock.
		String[][] scenarioText = new String[pageCounts[eventIndex / 10]][6];
		// If loading throws, the empty catch keeps the preallocated table, in which every cell is
		// null, and the branches below draw those rows unchanged.
		try {
		    // Event 50 uses its own 39-row file instead of ev5.dat, so its rows start again at 0.
		    if (eventIndex == 50) {
		        scenarioText = parseCsvTable(formatLine("dat/ev6.dat", 4000), 39, 6);
		    } else {
		        // Events from 70 up share one 180-row file, with rows continuing from event 70 at
		        // row 0 up to event 80 at row 179. All other events read ev<tens>.dat; for
		        // example, event 23 reads dat/ev2.dat with pageCounts[2] rows. This is why the row
		        // ranges below continue from one event to the next and restart at 0 with each new
		        // group.
		        if (eventIndex >= 70) {
		            scenarioText = parseCsvTable(formatLine("dat/ev_ex.dat", 18000), 180, 6);
		        } else
		            scenarioText = parseCsvTable(
		                formatLine("dat/" + ( "ev" + eventIndex / 10 + ".dat"), 30000),
		                pageCounts[eventIndex / 10], 6);
		    }
		} catch(Exception ex) {}
		// Draws two price panels, rows 0 to 15, the balance, then rows 16 to 19, all from ev0.dat.
		if (eventIndex == 0) {
		    drawPrice(screenCanvas, 2,0);
		    drawPrice(screenCanvas, 3,2);
		    playBgm(9);
		    for (int line = 0; line <= 15; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		    drawBalance(screenCanvas);
		    drawPrice(screenCanvas, 3,2);
		    for (int line = 16; line <= 19; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		    eventFlags2[0] = 1;
		} else if (eventIndex == 1) {
		    drawPrice(screenCanvas, 11,0);
		    playBgm(9);
		    // Set to 99 before the offer is made. Declining, or not having enough money, leaves it
		    // at 99, and only the paid path below changes it to 1.
		    eventFlags2[1] = 99;

		    for (int line = 20; line <= 26; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		    drawBottomBar(screenCanvas);
		    drawFace(screenCanvas, 152);
		    // Two fixed message lines are drawn next to face 152 and posted, so they are on screen
		    // while askYesNo waits for the answer.
		    drawMessageLines("n\u5f53\u7136\u3088\u3002\u30d3\u30b8\u30cd\u30b9\u3060\u3082\u306e\u3002", 0);
		    drawMessageLines("g\uff12\uff10\uff10\uff10#n\uffe1\u6255\u3063\u3066\u3044\u305f\u3060\u3051\u308b\u304b\u3057\u3089\uff1f", 1);
		    postFrame(mainCanvas);

		    if (askYesNo( 3, true)) {
		        drawTextData(screenCanvas, scenarioText[31]);

		        // Row 31 has already been drawn for both outcomes. With money at 1500, rows 29 and
		        // 30 follow and nothing changes; with 2500, the player is left with 500.
		        if (money < 2000) {
		            drawTextData(screenCanvas, scenarioText[29]);
		            drawTextData(screenCanvas, scenarioText[30]);
		        } else {
		            drawTextData(screenCanvas, scenarioText[32]);
		            drawTextData(screenCanvas, scenarioText[33]);

		            money -= 2000;
		            // The 2000 is added to both dailyIncome[6] and expenditure[6].
		            dailyIncome[6] += 2000;
		            expenditure[6] += 2000;
		            // Clears the screen so that rows 34 to 37 start on an empty screen.
		            clearScreen(screenCanvas);

		            for (int line = 34; line <= 37; line++) {
		                drawTextData(screenCanvas, scenarioText[line]);
		            }
		            slotCount++;
		            eventFlags2[1] = 1;
		        }
		    } else {
		        drawTextData(screenCanvas, scenarioText[28]);
		    }
		} else if (eventIndex == 2) {
		    drawPrice(screenCanvas, 3, 0);
		    playBgm(9);
		    eventFlags2[2] = 1;

		    for (int line = 38; line <= 55; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }

		    // Stores item 131 with amount 30 in effectTable[1]; event 3 reads this same pair back
		    // as its payout.
		    bossPhasesA[0] = 1;
		    effectTable[1][0] = 131;
		    effectTable[1][1] = 30;
		} else if (eventIndex == 3) {
		    drawPrice(screenCanvas, 3, 0);
		    playBgm(9);
		    eventFlags2[3] = 1;

		    for (int line = 56; line <= 68; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }

		    bossPhasesA[0] = 1;
		    // calculateRating(131, 2) is called three times and each result is multiplied by 30.
		    // If it returns 50, money, dailyIncome[3] and expenditure[3] each rise by 1500.
		    money += calculateRating(131, 2) * 30;
		    dailyIncome[3] += calculateRating(131, 2) * 30;
		    expenditure[3] += calculateRating(131, 2) * 30;

		    // Records the 30 units of item 131 as sold, then clears the pair that event 2 stored.
		    addSales(131, 30);
		    effectTable[1][0] = 0;
		    effectTable[1][1] = 0;
		} else if (eventIndex == 4) {
		    playBgm(9);
		    eventFlags2[4] = 1;

		    for (int line = 69; line <= 103; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }

		    recruit(3);

		    bagCount[2] = 1;
		    // Moves the clock forward four hours, the largest single step in this method.
		    clockMinutes += 240;
		    bossPhasesA[0] = 1;
		} else if (eventIndex == 5) {
		    drawPrice(screenCanvas, 6, 0);
		    playBgm(11);
		    eventFlags2[5] = 1;

		    for (int line = 104; line <= 121; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 6) {
		    drawPrice(screenCanvas, 10, 0);
		    playBgm(9);
		    eventFlags2[6] = 1;

		    for (int line = 122; line <= 130; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		    drawBalance(screenCanvas);
		    drawTextData(screenCanvas, scenarioText[131]);
		} else if (eventIndex == 7) {
		    coinCount += 10;

		    // The cap is applied after the add: 99999995 + 10 gives 100000005, which is cut back
		    // to 99999999.
		    if (coinCount > 99999999) coinCount = 99999999;
		    eventFlags2[7] = 1;
		    drawPrice(screenCanvas, 6, 0);
		    playBgm(11);

		    for (int line = 132; line <= 170; line++) {
		        // The balance is drawn just before row 169, between the last two rows.
		        if (line == 169)
		            drawBalance(screenCanvas);
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 8) {
		    playBgm(11);
		    eventFlags2[8] = 1;

		    for (int line = 171; line <= 222; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }

		    clockMinutes += 60;
		} else if (eventIndex == 9) {
		    playBgm(9);
		    eventFlags2[9] = 1;

		    for (int line = 223; line <= 283; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 10) {
		    playBgm(9);
		    eventFlags2[10] = 1;

		    // Event 10 starts again at row 0 because it reads ev1.dat; events 11 to 13 have no
		    // branch and only redraw the screen.
		    for (int line = 0; line <= 30; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }

		    clockMinutes += 30;
		} else if (eventIndex == 14) {
		    drawPrice(screenCanvas, 7, 0);
		    playBgm(9);
		    eventFlags2[14] = 1;

		    for (int line = 31; line <= 50; line++) {
		        if (line == 47)
		            drawBalance(screenCanvas);
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 15) {
		    playBgm(9);
		    eventFlags2[15] = 1;

		    for (int line = 51; line <= 78; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 16) {
		    playBgm(9);
		    eventFlags2[16] = 1;

		    for (int line = 79; line <= 93; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 17) {
		    drawPrice(screenCanvas, 8, 0);
		    playBgm(9);
		    eventFlags2[17] = 1;

		    for (int line = 94; line <= 106; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }

		    // Events 17, 18 and 19 each set their own flag before this check, so whichever of the
		    // three runs last sees all three flags at 1 and plays the shared rows 107 to 122 and
		    // recruit(9). Running any of them again after that plays this block again.
		    if (eventFlags2[17] == 1 && eventFlags2[18] == 1 && eventFlags2[19] == 1) {
		        for (int line = 107; line <= 122; line++) {
		            drawTextData(screenCanvas, scenarioText[line]);
		        }
		        recruit(9);

		        bagCount[8] = 1;
		    }
		} else if (eventIndex == 18) {
		    drawPrice(screenCanvas, 8, 0);
		    playBgm(9);
		    eventFlags2[18] = 1;

		    for (int line = 123; line <= 135; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }

		    // Same joint check as in event 17; the shared rows lie between event 17's and event
		    // 18's own rows in ev1.dat.
		    if (eventFlags2[17] == 1 && eventFlags2[18] == 1 && eventFlags2[19] == 1) {
		        for (int line = 107; line <= 122; line++) {
		            drawTextData(screenCanvas, scenarioText[line]);
		        }
		        recruit(9);

		        bagCount[8] = 1;
		    }
		} else if (eventIndex == 19) {
		    drawPrice(screenCanvas, 8, 0);
		    playBgm(9);
		    eventFlags2[19] = 1;

		    for (int line = 136; line <= 147; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }

		    // Same joint check as in events 17 and 18.
		    if (eventFlags2[17] == 1 && eventFlags2[18] == 1 && eventFlags2[19] == 1) {
		        for (int line = 107; line <= 122; line++) {
		            drawTextData(screenCanvas, scenarioText[line]);
		        }
		        recruit(9);

		        bagCount[8] = 1;
		    }
		} else if (eventIndex == 20) {
		    drawPrice(screenCanvas, 0, 0);
		    playBgm(9);
		    eventFlags2[20] = 1;

		    // Draws price panels and the balance at fixed rows: panel 2 before row 5, the balance
		    // before rows 15 and 29, and panel 3 before row 16.
		    for (int line = 0; line <= 30; line++) {
		        if (line == 5) {
		            drawPrice(screenCanvas, 2, 2);
		        }
		        if (line == 15 || line == 29) {
		            drawBalance(screenCanvas);
		        }
		        if (line == 16) {
		            drawPrice(screenCanvas, 3, 0);
		        }
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 21) {
			playBgm(9);
		    eventFlags2[21] = 1;
		    for (int line = 31; line <= 46; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		    // Story notices check achievementSeen[0], while the item notices further down check
		    // achievementSeen[4].
		    if (notifyEnabled && achievementSeen[0] == 0) {
                startLoadTask("\u30a4\u30b7\u30e5\u30ef\u30eb\u30c9\u30ca\u30a4\u30c4\u304c\u512a\u52dd\u3057\u307e\u3057\u305f\uff01\uff01");
		    }
		} else if (eventIndex == 22) {
		    playBgm(9);
		    eventFlags2[22] = 1;

		    for (int line = 47; line <= 94; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }

		    clockMinutes += 30;
		} else if (eventIndex == 23) {
		    drawPrice(screenCanvas, 2, 0);
		    playBgm(9);
		    eventFlags2[23] = 1;

		    for (int line = 95; line <= 115; line++) {
		        if (line == 112)
		            drawBalance(screenCanvas);
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 26) {
		    playBgm(12);
		    eventFlags2[26] = 1;

		    for (int line = 116; line <= 173; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }

		    clockMinutes += 60;
		} else if (eventIndex == 27) {
		    playBgm(9);
		    eventFlags2[27] = 1;

		    for (int line = 174; line <= 216; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 28) {
		    playBgm(9);
		    eventFlags2[28] = 1;

		    for (int line = 217; line <= 257; line++) {
		        // The music switches to track 10 just before row 224 and stays on it until the
		        // final playBgm restores currentTrack.
		        if (line == 224) playBgm(10);
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 29) {
		    playBgm(9);
		    eventFlags2[29] = 1;

		    for (int line = 258; line <= 289; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 30) {
		    drawPrice(screenCanvas, 1, 0);
		    playBgm(9);
		    eventFlags2[30] = 1;

		    for (int line = 0; line <= 12; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 31) {
		    drawPrice(screenCanvas, 1, 0);
		    playBgm(9);
		    eventFlags2[31] = 1;

		    for (int line = 13; line <= 34; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 32) {
		    drawPrice(screenCanvas, 1, 0);
		    playBgm(10);

		    // 99 means the long introduction (rows 38 to 59) has already been seen, so a repeat
		    // visit shows only rows 35 to 37 before the same choice.
		    if (eventFlags2[32] == 99) {
		        for (int line = 35; line <= 37; line++) {
		            drawTextData(screenCanvas, scenarioText[line]);
		        }
		    } else {
		        eventFlags2[32] = 99;
		        for (int line = 38; line <= 59; line++) {
		            drawTextData(screenCanvas, scenarioText[line]);
		        }
		    }
		    drawFace(screenCanvas, 101);
		    drawBottomBar(screenCanvas);
		    drawMessageLines("n\u3048\u2026\u3048\uff5e\u3063\u3068\u2026", 0);
		    postFrame(mainCanvas);

		    if (askYesNo( 3, true)) {
		        // Accepting replaces 99 with 1, adds 10000 to bonusPool and recruits. Declining
		        // sets bossPhasesA[5] and leaves the flag at 99, so the next visit shows the short
		        // lines and asks again.
		        eventFlags2[32] = 1;
		        bonusPool += 10000;
		        for (int line = 61; line <= 71; line++) {
		            drawTextData(screenCanvas, scenarioText[line]);
		        }
		        recruit(2);

		        bagCount[1] = 1;
		    } else {
		        bossPhasesA[5] = 1;
		        for (int line = 72; line <= 78; line++) {
		            drawTextData(screenCanvas, scenarioText[line]);
		        }
		    }
		} else if (eventIndex == 33) {
		    drawPrice(screenCanvas, 1, 0);
		    playBgm(9);
		    eventFlags2[33] = 1;

		    for (int line = 79; line <= 147; line++) {
		        // Panel 5 is drawn before row 99, and again after the balance before row 143.
		        if (line == 99) {
		            drawPrice(screenCanvas, 5, 2);
		        } else if (line == 143) {
		            drawBalance(screenCanvas);
		            drawPrice(screenCanvas, 5, 2);
		        }
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 34) {
		    playBgm(9);
		    eventFlags2[34] = 1;

		    for (int line = 148; line <= 212; line++) {
		        if (line == 162) {
		            drawBalance(screenCanvas);
		        }
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 36) {
		    playBgm(9);
		    eventFlags2[36] = 1;
		    // Row 213 is drawn before the price panel, whereas most events draw the panel first.
		    drawTextData(screenCanvas, scenarioText[213]);
		    drawPrice(screenCanvas, 9, 0);

		    for (int line = 214; line <= 230; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		    recruit(7);
		    bagCount[6] = 1;
		} else if (eventIndex == 38) {
		    eventFlags2[38] = 1;
		    drawPrice(screenCanvas, 9, 0);
		    playBgm(9);

		    for (int line = 231; line <= 241; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 39) {
		    eventFlags2[39] = 1;
		    drawPrice(screenCanvas, 9, 0);
		    playBgm(9);

		    for (int line = 242; line <= 252; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 41) {
		    eventFlags2[41] = 1;
		    drawPrice(screenCanvas, 9, 0);
		    playBgm(9);

		    for (int line = 0; line <= 10; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		    // The same slot increase as the paid path of event 1.
		    slotCount++;
		} else if (eventIndex == 42) {
		    eventFlags2[42] = 1;
		    drawPrice(screenCanvas, 9, 0);
		    playBgm(9);

		    for (int line = 11; line <= 21; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 44) {
		    eventFlags2[44] = 1;
		    drawPrice(screenCanvas, 9, 0);
		    playBgm(9);

		    for (int line = 22; line <= 33; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }

		    if (notifyEnabled && achievementSeen[0] == 0) {
                startLoadTask("\u8857\u3078\u306e\u6295\u8cc7\u984d\u304c\u6700\u5927\u306b\u306a\u308a\u307e\u3057\u305f\uff01");
		    }
		} else if (eventIndex == 45) {
		    eventFlags2[45] = 1;
		    playBgm(9);

		    for (int line = 34; line <= 119; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		    // Switches the music between the two halves of the scene, before row 120.
		    playBgm(10);

		    for (int line = 120; line <= 157; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 46) {
		    eventFlags2[46] = 1;
		    drawPrice(screenCanvas, 2, 0);
		    playBgm(9);

		    for (int line = 158; line <= 181; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 47) {
		    eventFlags2[47] = 1;
		    playBgm(11);

		    for (int line = 182; line <= 222; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 48) {
		    eventFlags2[48] = 1;
		    playBgm(9);

		    for (int line = 223; line <= 265; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }

		    clockMinutes += 30;
		} else if (eventIndex == 49) {
		    eventFlags2[49] = 1;
		    drawPrice(screenCanvas, 9, 0);
		    playBgm(9);

		    for (int line = 266; line <= 277; line++) {
		        if (line == 277)
		            drawBalance(screenCanvas);
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 50) {
		    eventFlags2[50] = 1;
		    playBgm(6);

		    // Rows come from ev6.dat (see the load above), and three panels are drawn before row
		    // 1.
		    for (int line = 0; line <= 29; line++) {
		        if (line == 1) {
		            drawPrice(screenCanvas, 0,0);
		            drawPrice(screenCanvas, 3, 2);
		            drawPrice(screenCanvas, 2, 4);
		        }
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		    drawBalance(screenCanvas);

		    for (int line = 30; line <= 38; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 51) {
		    playBgm(9);
		    eventFlags2[51] = 1;

		    for (int line = 0; line <= 61; line++) {
		        // One panel or balance change happens at each listed row: panel 0 at row 2, panel
		        // 3 at row 16, the balance at rows 37 and 59, and panel 2 at row 38.
		        if (line == 2) {
		            drawPrice(screenCanvas, 0, 0);
		        } else if (line == 16) {
		            drawPrice(screenCanvas, 3, 2);
		        } else if (line == 37 || line == 59) {
		            drawBalance(screenCanvas);
		        } else if (line == 38) {
		            drawPrice(screenCanvas, 2, 0);
		        }
		        drawTextData(screenCanvas, scenarioText[line]);
		    }

		    // Stock floor: an item at 40 is raised to 100 before addStock adds one more, and an
		    // item already at 150 is left as it is.
		    if (itemStock[632] < 100) itemStock[632] = 100;
			addStock(632,1);

            if (notifyEnabled && achievementSeen[4] == 0) {
                startLoadTask(getItemName3(632) + "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01");
		    }

		    // Rows 62 and 63 close the scene after the notice; events 55 and 56 read the same two
		    // rows from ev5.dat after granting their own items.
		    drawTextData(screenCanvas, scenarioText[62]);
		    drawTextData(screenCanvas, scenarioText[63]);
		} else if (eventIndex == 52) {
		    eventFlags2[52] = 1;
		    playBgm(9);

		    for (int line = 64; line <= 97; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		} else if (eventIndex == 53) {
		    // Event 53 sets its flag only after all its rows and the balance have been shown.
		    drawPrice(screenCanvas, 4, 0);
		    playBgm(12);

		    for (int line = 98; line <= 176; line++) {
		        if (line == 117) {
		            drawPrice(screenCanvas,  3, 2);
		        } else if (line == 154) {
		            drawPrice(screenCanvas, 9, 4);
		        }
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		    drawBalance(screenCanvas);
		    eventFlags2[53] = 1;

		    // Only one unit of item 425 is involved, so the payout is calculateRating(425, 2) with
		    // no multiplier.
		    money += calculateRating(425, 2);
		    dailyIncome[3] += calculateRating(425, 2);
		    expenditure[3] += calculateRating(425, 2);

		    addSales(425, 1);
		} else if (eventIndex == 54) {
		    // Two-stage scene. The first call (flag 0) plays rows 177 to 188 and sets the flag to
		    // 1, the second plays rows 189 to 200 and sets it to 2, and later calls skip both.
		    if (eventFlags2[54] == 1) {
		        playBgm(8);
		        eventFlags2[54] = 2;

		        for (int line = 189; line <= 200; line++) {
		            drawTextData(screenCanvas, scenarioText[line]);
		        }
		    } else if (eventFlags2[54] == 0) {
		        playBgm(8);
		        eventFlags2[54] = 1;

		        for (int line = 177; line <= 188; line++) {
		            drawTextData(screenCanvas, scenarioText[line]);
		        }

	            if (notifyEnabled && achievementSeen[0] == 0) {
	                startLoadTask("\u300e\u30a2\u30ea\u30b7\u30a2\u306e\u5e97\u300f\u304c\u51fa\u73fe\u3057\u307e\u3057\u305f\uff01");
	            }
		    }
		} else if (eventIndex == 55) {
		    // The item comes on the second visit. Flag 0 shows rows 201 to 227, flag 1 shows rows
		    // 228 to 243 and grants item 637, and flag 2 does nothing here.
		    if (eventFlags2[55] == 1) {
		        playBgm(9);
		        eventFlags2[55] = 2;

		        for (int line = 228; line <= 243; line++) {
		            drawTextData(screenCanvas, scenarioText[line]);
		        }
		        if (itemStock[637] < 100) {
		            itemStock[637] = 100;
		        }
		        addStock(637, 1);
		        if (notifyEnabled && achievementSeen[4] == 0) {
		            startLoadTask(getItemName3(637) + "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01");
		        }
		        drawTextData(screenCanvas, scenarioText[62]);
		        drawTextData(screenCanvas, scenarioText[63]);
		    } else if (eventFlags2[55] == 0) {
		        playBgm(9);
		        eventFlags2[55] = 1;

		        for (int line = 201; line <= 227; line++) {
		            drawTextData(screenCanvas, scenarioText[line]);
		        }
		    }
		} else if (eventIndex == 56) {
		    drawPrice(screenCanvas, 3, 0);
		    playBgm(9);
		    eventFlags2[56] = 1;

		    for (int line = 244; line <= 306; line++) {
		        if (line == 247) {
		            drawPrice(screenCanvas, 0, 2);
		            drawPrice(screenCanvas, 2, 4);
		        }
		        drawTextData(screenCanvas, scenarioText[line]);
		    }

		    // Unlike the other item events, item 638 is placed directly into a free slot instead
		    // of going through addStock.
		    if (itemStock[638] < 100) {
		        itemStock[638] = 100;
		    }

		    // Slots 0-11 are on the shelf, 12-23 in the second list
		    if (findFreeShelfSlot() >= 0 && findFreeShelfSlot() <= 11) {
		        // findFreeShelfSlot is called again here and in each test above, so it must return
		        // the same value every time. A negative result or one above 23 places nothing, and
		        // a result of 15 puts item 638 in inventoryB[3].
		        shelfItems[findFreeShelfSlot()] = 638;
		    } else if (findFreeShelfSlot() >= 12 && findFreeShelfSlot() <= 23) {
		        inventoryB[findFreeShelfSlot() - 12] = 638;
		    }

		    if (notifyEnabled && achievementSeen[4] == 0) {
		        startLoadTask(getItemName3(638) + "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01");
		    }
		    drawTextData(screenCanvas, scenarioText[62]);
		    drawTextData(screenCanvas, scenarioText[63]);
		} else if (eventIndex == 70) {
		    drawPrice(screenCanvas, 2, 0);
		    playBgm(9);
		    eventFlags2[70] = 1;

		    for (int line = 0; line <= 35; line++) {
		        if (line == 6) {
		            drawPrice(screenCanvas, 3, 2);
		            drawPrice(screenCanvas, 0, 4);
		        }
		        if (line == 34) {
		            drawBalance(screenCanvas);
		        }
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		    if (itemStock[640] < 100) {
		        itemStock[640] = 100;
		    }
		    // addStock receives the amount to add: events 72 to 74 pass 10, 30 and 108, and events
		    // 76 and 79 pass 0.
		    addStock(640,1);
            if (notifyEnabled && achievementSeen[4] == 0) {
                startLoadTask(getItemName3(640) + "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01");
		    }
		} else if (eventIndex == 71) {
		    eventFlags2[71] = 1;
		    playBgm(9);

		    for (int line = 36; line <= 46; line++) {
		        if (line == 38)
		            drawPrice(screenCanvas,  0,0);
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		    drawBalance(screenCanvas);

		    if (itemStock[641] < 100) {
		        itemStock[641] = 100;
		    }

		    addStock(641, 1);
		    // drawFace gets -1 for each item message in this group, followed by the bottom bar,
		    // the message and a posted frame.
		    drawFace(screenCanvas, -1);
		    drawBottomBar(screenCanvas);
		    drawMessageLines("g" + getItemName3(641) + "#n\u304c\u5546\u54c1\u306b\u52a0\u308f\u308a\u307e\u3057\u305f\uff01", 0);
		    postFrame(mainCanvas);
		    // Here waitForKey comes before the notice, while events 72 to 80 start the notice
		    // first and wait afterwards.
		    waitForKey();

		    if (notifyEnabled && achievementSeen[4] == 0) {
		        startLoadTask(getItemName3(641) + "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01");
		    }
		} else if (eventIndex == 72) {
		    eventFlags2[72] = 1;
		    playBgm(9);

		    for (int line = 48; line <= 56; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }

		    if (itemStock[642] < 100) {
		        itemStock[642] = 100;
		    }

		    addStock(642, 10);

            if (notifyEnabled && achievementSeen[4] == 0) {
                startLoadTask(getItemName3(642) + "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01");
		    }
		    drawFace(screenCanvas, -1);
		    drawBottomBar(screenCanvas);
		    // The 10 inside this message matches the amount passed to addStock above, so both must
		    // change together.
		    drawMessageLines("g" + getItemName3(642) + "#n\u3092#g10#n\u672c\u4ed5\u5165\u308c\u307e\u3057\u305f\u3002", 0);
		    postFrame(mainCanvas);
		    waitForKey();
		} else if (eventIndex == 73) {
		    eventFlags2[73] = 1;
		    drawPrice(screenCanvas, 10, 0);
		    playBgm(9);

		    for (int line = 57; line <= 69; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		    drawBalance(screenCanvas);

		    if (itemStock[643] < 100) {
		        itemStock[643] = 100;
		    }

		    addStock(643, 30);

            if (notifyEnabled && achievementSeen[4] == 0) {
                startLoadTask(getItemName3(643) + "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01");
		    }
		    drawFace(screenCanvas, -1);
		    drawBottomBar(screenCanvas);
		    // The 30 in this message must match the addStock amount above.
		    drawMessageLines("g" + getItemName3(643) + "#n\u3092#g30#n\u672c\u624b\u306b\u5165\u308c\u307e\u3057\u305f\u3002", 0);
		    postFrame(mainCanvas);
		    waitForKey();
		} else if (eventIndex == 74) {
		    eventFlags2[74] = 1;
		    drawPrice(screenCanvas, 5, 0);
		    playBgm(9);

		    for (int line = 70; line <= 92; line++) {
		        if (line == 78) {
		            drawPrice(screenCanvas, 4, 2);
		        }
		        if (line == 92) {
		            drawBalance(screenCanvas);
		        }
		        drawTextData(screenCanvas, scenarioText[line]);
		    }

		    if (itemStock[644] < 100) {
		        itemStock[644] = 100;
		    }

		    addStock(644, 108);

            if (notifyEnabled && achievementSeen[4] == 0) {
                startLoadTask(getItemName3(644) + "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01");
		    }
		    drawFace(screenCanvas, -1);
		    drawBottomBar(screenCanvas);
		    // The 108 in this message must match the addStock amount above.
		    drawMessageLines("g" + getItemName3(644) + "#n\u3092#g108#n\u679a\u624b\u306b\u5165\u308c\u307e\u3057\u305f\u3002", 0);
		    postFrame(mainCanvas);
		    waitForKey();
		} else if (eventIndex == 75) {
		    eventFlags2[75] = 1;
		    drawPrice(screenCanvas, 7, 0);
		    playBgm(9);

		    for (int line = 93; line <= 102; line++) {
		        if (line == 101)
		            drawBalance(screenCanvas);
		        drawTextData(screenCanvas, scenarioText[line]);
		    }

		    if (itemStock[645] < 100) {
		        itemStock[645] = 100;
		    }

		    addStock(645, 1);

            if (notifyEnabled && achievementSeen[4] == 0) {
                startLoadTask(getItemName3(645) + "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01");
		    }
		    drawFace(screenCanvas, -1);
		    drawBottomBar(screenCanvas);
		    drawMessageLines("g" + getItemName3(645) + "#n\u3092#g\uff11#n\u767a\u624b\u306b\u5165\u308c\u307e\u3057\u305f\u3002", 0);
		    postFrame(mainCanvas);
		    waitForKey();
		} else if (eventIndex == 76) {
		    eventFlags2[76] = 1;
		    drawPrice(screenCanvas, 9, 0);
		    playBgm(9);

		    for (int line = 103; line <= 114; line++) {
		        if (line == 113)
		            drawBalance(screenCanvas);
		        drawTextData(screenCanvas, scenarioText[line]);
		    }

		    if (itemStock[646] < 100) {
		        itemStock[646] = 100;
		    }

		    addStock(646, 0);

            if (notifyEnabled && achievementSeen[4] == 0) {
                startLoadTask(getItemName3(646) + "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01");
		    }
		    drawFace(screenCanvas, -1);
		    drawBottomBar(screenCanvas);
		    drawMessageLines("g" + getItemName3(646) + "#n\u3092\u5546\u54c1\u306b\u52a0\u3048\u307e\u3057\u305f\uff01", 0);
		    postFrame(mainCanvas);
		    waitForKey();
		} else if (eventIndex == 77) {
		    eventFlags2[77] = 1;
		    drawPrice(screenCanvas, 1, 0);
		    playBgm(9);

		    for (int line = 115; line <= 128; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }
		    drawBalance(screenCanvas);

		    if (itemStock[647] < 100) {
		        itemStock[647] = 100;
		    }

		    addStock(647, 1);

            if (notifyEnabled && achievementSeen[4] == 0) {
                startLoadTask(getItemName3(647) + "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01");
		    }
		    drawFace(screenCanvas, -1);
		    drawBottomBar(screenCanvas);
		    drawMessageLines("g" + getItemName3(647) + "#n\u304c\u5546\u54c1\u306b\u52a0\u308f\u308a\u307e\u3057\u305f\uff01", 0);
		    postFrame(mainCanvas);
		    waitForKey();
		} else if (eventIndex == 78) {
		    eventFlags2[78] = 1;
		    playBgm(9);

		    for (int line = 129; line <= 144; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }

		    if (itemStock[648] < 100) {
		        itemStock[648] = 100;
		    }

		    addStock(648, 1);

            if (notifyEnabled && achievementSeen[4] == 0) {
                startLoadTask(getItemName3(648) + "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01");
		    }
		    drawFace(screenCanvas, -1);
		    drawBottomBar(screenCanvas);
		    drawMessageLines("g" + getItemName3(648) + "#n\u304c\u5546\u54c1\u306b\u52a0\u308f\u308a\u307e\u3057\u305f\uff01", 0);
		    postFrame(mainCanvas);
		    waitForKey();
		} else if (eventIndex == 79) {
		    eventFlags2[79] = 1;
		    playBgm(9);

		    for (int line = 145; line <= 154; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }

		    if (itemStock[649] < 100) {
		        itemStock[649] = 100;
		    }

		    addStock(649, 0);

            if (notifyEnabled && achievementSeen[4] == 0) {
                startLoadTask(getItemName3(649) + "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01");
		    }
		    drawFace(screenCanvas, -1);
		    drawBottomBar(screenCanvas);
		    drawMessageLines("g" + getItemName3(649) + "#n\u304c\u5546\u54c1\u306b\u52a0\u308f\u308a\u307e\u3057\u305f\uff01", 0);
		    postFrame(mainCanvas);
		    waitForKey();
		} else if (eventIndex == 80) {
		    eventFlags2[80] = 1;
		    playBgm(8);

		    for (int line = 155; line <= 179; line++) {
		        drawTextData(screenCanvas, scenarioText[line]);
		    }

		    if (itemStock[650] < 100) {
		        itemStock[650] = 100;
		    }

		    addStock(650,1);

            if (notifyEnabled && achievementSeen[4] == 0) {
                // Event 80 is the last item event in the file, and its notice adds a second fixed
                // phrase after the usual one.
                startLoadTask(getItemName3(650) + "\u3092\u624b\u306b\u5165\u308c\u307e\u3057\u305f\uff01\u5546\u54c1\u8f9e\u5178\u30b3\u30f3\u30d7\u30ea\u30fc\u30c8\uff01");
		    }
		    drawFace(screenCanvas, -1);
		    drawBottomBar(screenCanvas);
		    drawMessageLines("g" + getItemName3(650) + "#n\u304c\u5546\u54c1\u306b\u52a0\u308f\u308a\u307e\u3057\u305f\uff01", 0);
		    postFrame(mainCanvas);
		    waitForKey();
		}
		// Every call ends here, including event numbers with no branch: the normal screen is
		// redrawn and posted, and the music returns to currentTrack.
		drawScene(screenCanvas);
		postFrame(mainCanvas);
		playBgm(currentTrack);
	}

}
