/*
 * Runs three blocking settings screens of the game view, plus helpers for trait labels, prices,
 * owned items, asset text and stopping the loop thread. Each screen is a loop on the calling
 * thread. It reads the shared touchEvent, dragY and cursorRow fields, applies at most one input
 * per pass, redraws into bufferCanvas and posts it to screenCanvas every 30 ms. The loop ends when
 * running turns false or an exit branch breaks out. Nested screens share cursorRow and screenMode
 * with their caller, so an exit chosen in the song menu also ends the sound settings loop through
 * its screenMode check. describeHand builds a trait summary from hands and findRecordRow, and
 * calcPrice turns record data, area rates and an upgrade level into a clamped price.
 */
package apps.otsoft.everestdemo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.io.InputStream;
import java.util.Random;

/*
 * This file shows one section of the GameView class: the sound settings screen, the song menu,
 * the report menu, the trait label builder, item and price helpers, and a text asset loader.
 * Members used here that are declared in other parts of the class:
 * public int getTouchedRow(int i, int i1)
 * public int getMenuTouched()
 * public int getShortcutTouched()
 * public void drawFrame(Canvas canvas)
 * public void drawScene(Canvas canvas)
 * public void setPaintColor(Paint paint, int r, int g, int b)
 * public void drawTextAligned(Canvas canvas, String s, int x, int y, int align)
 * public void playBgm(int i)
 * public int pickLevelValue(int i)
 * public void savePreferences()
 * public boolean isCancelTouched()
 * public void postFrame(Canvas canvas)
 * public void drawBox(Canvas canvas, int i, int i1, int i2)
 * public void finishGame()
 * public void drawShortcuts(Canvas canvas)
 * public void drawBottomBar(Canvas canvas)
 * public int findRecordRow(int i, int i1)
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, MediaPlayer.OnCompletionListener {

  public EveRestADemo game;

  Bitmap bufferBitmap;
  Thread gameThread;  // Game loop thread
  Paint textPaint, fillPaint, linePaint;
  GestureDetector gestureDetector;
  Canvas screenCanvas, bufferCanvas, backCanvas;

  MediaPlayer bgmPlayer;
  MediaPlayer soundPlayer;

  int cursorX;
  int cursorMove;
  int cursorRow;  // Selected row on the current screen

  private int dragX = 0;
  private int dragY = 0;  // Drag distance, moves the cursor at +-20
  private int touchEvent = -1; // Last touch event

  /**
   * Stepped by 25 between 0 and 100; shown as volume / 25 and passed to the player as volume /
   * 100f.
   */
  int volume = 100;  // BGM volume
  /**
   * The sound settings loop stops drawing and breaks when this is 1, 2 or 10, which is how exits
   * from the nested song menu carry through.
   */
  public int screenMode = 0;

  int[] levelFlags;
  /**
   * Only entry 8 is read here, as the level of the discount calcPrice applies in modes above 0.
   */
  int upgradeLevels[];
  /**
   * Indexed by the area that findRecordRow(ID, 3) returns; a rate of 0 or more lowers a base price
   * by rate/15 of it, a negative rate raises it by |rate|/20.
   */
  int[] areaRates;
  /**
   * Indexed by item id; calcPrice uses it to pick the fraction of the price kept in modes 1 and 2.
   */
  int[] itemValues;
  int frameCount;
  int shortcutIndex;
  int settingValues[];
  int itemStates[];
  /**
   * Holds 0 to 6 for the first songs, 13 for the eighth song row, or 999 for random play; the mute
   * row leaves it unchanged.
   */
  int selectedBgm;
  /**
   * 1 marks a song row as selectable; entries 0 to 7 are read, with entry 7 guarding title row 13.
   */
  int unlockedSongs[];
  /**
   * The five sound flags use 0 for on and 1 for off and are toggled with ++ followed by % 2.
   */
  int voiceOff;
  int effectsOff;
  int bgmOff;
  /**
   * Any value of 1 or more shows and enables the random play row.
   */
  int randomUnlocked;
  int songChosen;
  int clickOff;
  int ambientOff;
  /**
   * One flag per report row 0 to 5: 0 draws ON, 1 draws SKIP.
   */
  int[] reportSkips;
  /**
   * Inserted between the two halves of every trait label that describeHand builds.
   */
  String labelInfix = "";
  /**
   * describeHand reads rows 0 to 19, each split into two halves in columns 0 and 1.
   */
  String traitLabels[][];
  /**
   * Column 0 holds the title drawn in the song menu; rows 0 to 6 and 13 are read.
   */
  String songTitles[][];
  /**
   * Each row, chosen by si, holds three record ids in columns 0 to 2 and three numbers in columns
   * 3 to 5; column 2 equal to 0 marks an empty row.
   */
  int[][] hands;
  /**
   * hasItem scans only the first nine rows, comparing column 0 with an item id.
   */
  int[][] ownedItems;
  /**
   * Every screen loop here runs only while this is true; hideCursor clears it.
   */
  boolean running;
  Random random;
  int screenWidth;
  int currentTrack;
  int screenHeight;
  /**
   * When 1, tapping a row selects and activates it at once; otherwise a second tap on the selected
   * row is needed. Also passed to drawBox.
   */
  int tapMode;

  /**
   * Shows seven sound rows spaced 40 pixels apart from y 65 and blocks until an exit branch breaks
   * out or running turns false. Each pass handles one thing in priority order: an exit tap, a row
   * tap, a drag step of 20 pixels, or an activation.
   */
  public void runSoundSettings() {

    // Always starts on the first row, whatever row the caller left in the shared cursor.
    cursorRow = 0;
    while (running) {
      System.out.println("EXAMPLECO");

      // The back shortcut or touchEvent 1 leaves screenMode as it is and sets the shared cursorRow
      // to 2, which the screen underneath then sees as its selected row.
      if (((touchEvent == 5) && (getShortcutTouched() == 5)) || (touchEvent == 1)) {
        // Close the screen
        cursorRow = 2;
        drawFrame(bufferCanvas);
        drawScene(bufferCanvas);
        touchEvent = -1;
        break;
      } else if ((touchEvent == 5) && ((getShortcutTouched() >= 0) && (getShortcutTouched() <= 3))) {
        // Move to shortcuts
        cursorMove = 0;
        cursorX = -1;
        // Shortcuts 0 to 3 set screenMode 2, which ends this loop, and record which shortcut was
        // touched in shortcutIndex.
        shortcutIndex = getShortcutTouched();
        screenMode = 2;
        touchEvent = -1;
        drawScene(bufferCanvas);
        break;  // Close the screen
      } else if ((touchEvent == 5) && (getTouchedRow(0, 7) >= 0)) {
        // A tap on the row already selected becomes touchEvent 10, which the activation branch
        // below handles in this same pass. A tap on another row only moves the cursor, unless
        // tapMode is 1.
        if (cursorRow == getTouchedRow(0, 7)) {
          touchEvent = 10;
        } else {
          cursorRow = getTouchedRow(0, 7);
          touchEvent = -1;
          if (tapMode == 1) {
            touchEvent = 10;
          }
        }
      } else if ((touchEvent == 5) && (getMenuTouched() >= 0)) {
        // Close the menu
        screenMode = screenMode / 10;
        // The integer division by 10 truncates screenMode before a final frame is posted and
        // finishGame runs.
        drawFrame(bufferCanvas);
        drawScene(bufferCanvas);
        postFrame(screenCanvas);
        finishGame();
        break;
      } else if ((touchEvent == 5) && (isCancelTouched())) {
        // Close the current screen
        screenMode = 10;
        // Cancel sets screenMode 10 and resets cursorMove, cursorX and shortcutIndex before the
        // scene is redrawn.
        cursorMove = -1;
        cursorX = 0;
        shortcutIndex = 0;
        drawScene(bufferCanvas);
        touchEvent = -1;
        break;
      }
      
      if (dragY <= -20) {  // Move the cursor up one row
        cursorRow--;
        if (cursorRow < 0) {
          cursorRow = 0;
        }
        // Both drag totals restart from 0 after one row step, so a single step never moves more
        // than one row.
        dragY = 0;
        dragX = 0;
      } else if (dragY >= 20) {  // Move the cursor down one row
        cursorRow++;
        // Clamped to 6, the last of the seven rows drawn below.
        if (cursorRow > 6) {
          cursorRow = 6;
        }
        dragY = 0;
        dragX = 0;
      } else if ((touchEvent == 6) || (touchEvent == 10)) { 
        // Cleared before acting so the activation runs once per event.
        touchEvent = -1;
        
        if (cursorRow == 0) {
          // Runs the song menu nested inside this loop; when it returns, the screenMode check
          // below decides whether this screen stays open.
          runSongMenu();  // Open the song menu
        } else if (cursorRow == 1) {
          // Toggles between 0 and 1: 0 + 1 = 1, and 1 + 1 = 2 with 2 % 2 = 0.
          voiceOff++;
          voiceOff %= 2;
        } else if (cursorRow == 2) {
          effectsOff++;
          effectsOff %= 2;
        } else if (cursorRow == 3) {
          ambientOff++;
          ambientOff %= 2;
        } else if (cursorRow == 4) {
          clickOff++;
          clickOff %= 2;
        } else if (cursorRow == 5) {
          // Cycles 100, 75, 50, 25, 0 and then back to 100, because 0 - 25 falls below zero.
          volume = volume - 25;
          if (volume < 0) {
            volume = 100;
          }
          try {
            // MediaPlayer takes left and right gains from 0.0 to 1.0, so 75 becomes 0.75; any
            // exception is swallowed and the preference is still saved.
            bgmPlayer.setVolume(volume / 100f, volume / 100f);
          } catch (Exception ee) {
          }
          savePreferences();
        } else if (cursorRow == 6) {
          bgmOff = 1;  // Mute all sounds
          voiceOff = 1;
          effectsOff = 1;
          ambientOff = 1;
          clickOff = 1;
          // playBgm is called with the unchanged selection after every flag, bgmOff included, is
          // set to 1.
          playBgm(selectedBgm);
        }
      }
    
      // Keeps drawing only while no exit mode is set; a nested song menu that set 1, 2 or 10 makes
      // this loop break here instead of redrawing.
      if ((screenMode != 10) && (screenMode != 2) && (screenMode != 1)) {
        // Any event not handled above is dropped so it cannot act on a later pass.
        touchEvent = -1;
   
        drawBox(bufferCanvas, 0, 10, tapMode);
        setPaintColor(textPaint, 255, 255, 255);
        
        // Labels sit at x 15 with align 0 and states at x 460 with align 1, one row every 40
        // pixels from y 65, the same seven rows the cursor moves over.
        drawTextAligned(bufferCanvas, "ＢＧＭを選ぶ", 15, 65, 0);
        drawTextAligned(bufferCanvas, "イヴの声", 15, 105, 0);
        if (voiceOff == 0) {
          drawTextAligned(bufferCanvas, "【ON】", 460, 105, 1);
        } else {
          drawTextAligned(bufferCanvas, "【OFF】", 460, 105, 1);
        }
        drawTextAligned(bufferCanvas, "効果音", 15, 145, 0);
        if (effectsOff == 0) {
          drawTextAligned(bufferCanvas, "【ON】", 460, 145, 1);
        } else {
          drawTextAligned(bufferCanvas, "【OFF】", 460, 145, 1);
        }
        drawTextAligned(bufferCanvas, "環境音", 15, 185, 0);
        if (ambientOff == 0) {
          drawTextAligned(bufferCanvas, "【ON】", 460, 185, 1);
        } else {
          drawTextAligned(bufferCanvas, "【OFF】", 460, 185, 1);
        }
        drawTextAligned(bufferCanvas, "クリック音", 15, 225, 0);
        if (clickOff == 0) {
          drawTextAligned(bufferCanvas, "【ON】", 460, 225, 1);
        } else {
          drawTextAligned(bufferCanvas, "【OFF】", 460, 225, 1);
        }
        drawTextAligned(bufferCanvas, "音量", 15, 265, 0); 
        // Shows the volume step, for example 75 / 25 = 3.
        drawTextAligned(bufferCanvas, "【" + (volume / 25) + "】", 460, 265, 1);
        drawTextAligned(bufferCanvas, "すべての音をミュートにする", 15, 305, 0);
        
        drawBottomBar(bufferCanvas);
        drawShortcuts(bufferCanvas);

        // Posts the finished buffer, then the 30 ms sleep paces the loop at no more than about 33
        // passes per second.
        postFrame(screenCanvas);
        try {
          Thread.sleep(30);
        } catch (Exception ee) {
        }

      } else {
        break;  // Close the screen
      }
    }
  }

  /**
   * Builds up to three trait labels for row si of hands, each followed by C and a full-width
   * space. An ellipsis is appended when four or more traits match, and an empty string is returned
   * when hands[si][2] is 0. Traits are tested in a fixed order, and that order decides which three
   * labels appear.
   */
  public String describeHand(int si) {
    String s = "";
    if (hands[si][2] == 0) {
      s = "";
    } else {
      // Counts matched traits; a label is appended only while the count is below 3, but the count
      // keeps rising.
      int i = 0;

      // All three numbers in columns 3 to 5 are equal and at least 5; as the first test it sets
      // the count to 1 directly. For example, 60, 60, 60 matches here and also the 50 test below.
      if ((hands[si][3] >= 5) && (hands[si][3] == hands[si][4]) && (hands[si][3] == hands[si][5])) {
        s += traitLabels[15][0] + labelInfix + traitLabels[15][1] + "C　";
        i = 1;
      }

      // Any single number of 333 or more is enough.
      if ((hands[si][3] >= 333) || (hands[si][4] >= 333) || (hands[si][5] >= 333)) {
        if (i < 3) {
          s += traitLabels[19][0] + labelInfix + traitLabels[19][1] + "C　";
        }
        i++;
      }

      // The 50 test comes first, so a hand meeting both thresholds gets only label 17; for
      // example, 60, 70, 80 gives 17 but not 16.
      if ((hands[si][3] >= 50) && (hands[si][4] >= 50) && (hands[si][5] >= 50)) {
        if (i < 3) {
          s += traitLabels[17][0] + labelInfix + traitLabels[17][1] + "C　";
        }
        i++;
      } else if ((hands[si][3] >= 10) && (hands[si][4] >= 10) && (hands[si][5] >= 10)) {
        if (i < 3) {
          s += traitLabels[16][0] + labelInfix + traitLabels[16][1] + "C　";
        }
        i++;
      }

      // Each of the three ids must give 1 from findRecordRow column 6.
      if ((findRecordRow(hands[si][0], 6) == 1) && (findRecordRow(hands[si][1], 6) == 1) && (findRecordRow(hands[si][2], 6) == 1)) {
        if (i < 3) {
          s += traitLabels[18][0] + labelInfix + traitLabels[18][1] + "C　";
        }
        i++;
      }

      // All three levels at 35 or below give label 13, all at 77 or above give label 14, and mixed
      // levels give neither.
      if ((pickLevelValue(hands[si][0]) <= 35) && (pickLevelValue(hands[si][1]) <= 35) && (pickLevelValue(hands[si][2]) <= 35)) {
        if (i < 3) {
          s += traitLabels[13][0] + labelInfix + traitLabels[13][1] + "C　";
        }
        i++;
      } else if ((pickLevelValue(hands[si][0]) >= 77) && (pickLevelValue(hands[si][1]) >= 77) && (pickLevelValue(hands[si][2]) >= 77)) {
        if (i < 3) {
          s += traitLabels[14][0] + labelInfix + traitLabels[14][1] + "C　";
        }
        i++;
      }

      // Pairwise inequality of the three column 3 values, so all three must differ.
      if ((findRecordRow(hands[si][0], 3) != findRecordRow(hands[si][1], 3)) && (findRecordRow(hands[si][0], 3) != findRecordRow(hands[si][2], 3)) && (findRecordRow(hands[si][1], 3) != findRecordRow(hands[si][2], 3))) {
        // No duplicate areas
        if (i < 3) {
          s += traitLabels[3][0] + labelInfix + traitLabels[3][1] + "C　";
        }
        i++;
      }

      // Sum of column 8 over the three ids: 48 or less gives label 5, 65 or more gives label 6,
      // and sums from 49 to 64 give none. For example, 15 + 16 + 17 = 48 qualifies for label 5.
      if ((findRecordRow(hands[si][0], 8) + findRecordRow(hands[si][1], 8) + findRecordRow(hands[si][2], 8)) <= 48) {
        if (i < 3) {
          s += traitLabels[5][0] + labelInfix + traitLabels[5][1] + "C　";
        }
        i++;
      } else if ((findRecordRow(hands[si][0], 8) + findRecordRow(hands[si][1], 8) + findRecordRow(hands[si][2], 8)) >= 65) {
        if (i < 3) {
          s += traitLabels[6][0] + labelInfix + traitLabels[6][1] + "C　";
        }
        i++;
      }

      // Only one branch of this chain can match, so order matters. All 0 and all 5 get labels 11
      // and 10, and any order of 7, 8 and 9 gets 9. All 7 gets 12 before the general all-equal
      // test, which then gives other equal triples label 7, and any order of 1, 2 and 3 gets 8.
      if ((findRecordRow(hands[si][0], 5) == 0) && (findRecordRow(hands[si][1], 5) == 0) && (findRecordRow(hands[si][2], 5) == 0)) {
        if (i < 3) {
          s += traitLabels[11][0] + labelInfix + traitLabels[11][1] + "C　";
        }
        i++;
      } else if ((findRecordRow(hands[si][0], 5) == 5) && (findRecordRow(hands[si][1], 5) == 5) && (findRecordRow(hands[si][2], 5) == 5)) {
        if (i < 3) {
          s += traitLabels[10][0] + labelInfix + traitLabels[10][1] + "C　";
        }
        i++;
      } else if (((findRecordRow(hands[si][0], 5) == 7) && (findRecordRow(hands[si][1], 5) == 8) && (findRecordRow(hands[si][2], 5) == 9)) || ((findRecordRow(hands[si][0], 5) == 7) && (findRecordRow(hands[si][1], 5) == 9) && (findRecordRow(hands[si][2], 5) == 8)) || ((findRecordRow(hands[si][0], 5) == 8) && (findRecordRow(hands[si][1], 5) == 7) && (findRecordRow(hands[si][2], 5) == 9)) || ((findRecordRow(hands[si][0], 5) == 8) && (findRecordRow(hands[si][1], 5) == 9) && (findRecordRow(hands[si][2], 5) == 7)) || ((findRecordRow(hands[si][0], 5) == 9) && (findRecordRow(hands[si][1], 5) == 7) && (findRecordRow(hands[si][2], 5) == 8)) || ((findRecordRow(hands[si][0], 5) == 9) && (findRecordRow(hands[si][1], 5) == 8) && (findRecordRow(hands[si][2], 5) == 7))) {
        if (i < 3) {
          s += traitLabels[9][0] + labelInfix + traitLabels[9][1] + "C　";
        }
        i++;
      } else if ((findRecordRow(hands[si][0], 5) == 7) && (findRecordRow(hands[si][1], 5) == 7) && (findRecordRow(hands[si][2], 5) == 7)) {
        if (i < 3) {
          s += traitLabels[12][0] + labelInfix + traitLabels[12][1] + "C　";
        }
        i++;
      } else if ((findRecordRow(hands[si][0], 5) == findRecordRow(hands[si][1], 5)) && (findRecordRow(hands[si][0], 5) == findRecordRow(hands[si][2], 5))) {
        if (i < 3) {
          s += traitLabels[7][0] + labelInfix + traitLabels[7][1] + "C　";
        }
        i++;
      } else if (((findRecordRow(hands[si][0], 5) == 1) && (findRecordRow(hands[si][1], 5) == 2) && (findRecordRow(hands[si][2], 5) == 3)) || ((findRecordRow(hands[si][0], 5) == 1) && (findRecordRow(hands[si][1], 5) == 3) && (findRecordRow(hands[si][2], 5) == 2)) || ((findRecordRow(hands[si][0], 5) == 2) && (findRecordRow(hands[si][1], 5) == 1) && (findRecordRow(hands[si][2], 5) == 3)) || ((findRecordRow(hands[si][0], 5) == 2) && (findRecordRow(hands[si][1], 5) == 3) && (findRecordRow(hands[si][2], 5) == 1)) || ((findRecordRow(hands[si][0], 5) == 3) && (findRecordRow(hands[si][1], 5) == 1) && (findRecordRow(hands[si][2], 5) == 2)) || ((findRecordRow(hands[si][0], 5) == 3) && (findRecordRow(hands[si][1], 5) == 2) && (findRecordRow(hands[si][2], 5) == 1))) {
        if (i < 3) {
          s += traitLabels[8][0] + labelInfix + traitLabels[8][1] + "C　";
        }
        i++;
      }

      if ((findRecordRow(hands[si][0], 2) == findRecordRow(hands[si][1], 2)) && (findRecordRow(hands[si][0], 2) == findRecordRow(hands[si][2], 2))) {
        // Same level
        if (i < 3) {
          s += traitLabels[4][0] + labelInfix + traitLabels[4][1] + "C　";
        }
        i++;
      }

      // Column 3 all 1 together with column 4 all 2 earns label 2. Otherwise sameCount counts how
      // many of columns 3 and 4 agree across all three ids, giving label 0 for one and label 1 for
      // both; for example, column 3 all 1 with column 4 all 4 gives label 1.
      if ((findRecordRow(hands[si][0], 3) == 1) && (findRecordRow(hands[si][1], 3) == 1) && (findRecordRow(hands[si][2], 3) == 1) && (findRecordRow(hands[si][0], 4) == 2) && (findRecordRow(hands[si][1], 4) == 2) && (findRecordRow(hands[si][2], 4) == 2)) {
        if (i < 3) {
          s += traitLabels[2][0] + labelInfix + traitLabels[2][1] + "C　";
        }
        i++;
      } else {
        int sameCount = 0;
        if ((findRecordRow(hands[si][0], 3) == findRecordRow(hands[si][1], 3)) && (findRecordRow(hands[si][0], 3) == findRecordRow(hands[si][2], 3))) {
          sameCount++;
        }
        if ((findRecordRow(hands[si][0], 4) == findRecordRow(hands[si][1], 4)) && (findRecordRow(hands[si][0], 4) == findRecordRow(hands[si][2], 4))) {
          sameCount++;
        }
        if (sameCount == 1) {
          if (i < 3) {
            s += traitLabels[0][0] + labelInfix + traitLabels[0][1] + "C　";
          }
          i++;
        } else if (sameCount == 2) {
          if (i < 3) {
            s += traitLabels[1][0] + labelInfix + traitLabels[1][1] + "C　";
          }
          i++;
        }
      }

      // Only three labels are shown; more are marked with an ellipsis
      if (i >= 4) {
        // A count of 4 or more means at least one matched label was left out; exactly three
        // matches add no ellipsis.
        s += "…";
      }
    }
    return s;
  }

  /**
   * Shows up to ten song rows in the same loop shape as the sound settings screen, playing or
   * muting background music as rows are activated. It is opened from row 0 of the sound settings.
   */
  public void runSongMenu() {

    cursorRow = 0;
    while (running) {
      System.out.println("EXAMPLECO");

      if (((touchEvent == 5) && (getShortcutTouched() == 5)) || (touchEvent == 1)) {
        // Close the screen
        cursorRow = 0;
        // Closing puts the shared cursor back on row 0, the song row of the sound settings screen
        // that opened this menu.
        drawFrame(bufferCanvas);
        drawScene(bufferCanvas);
        touchEvent = -1;
        break;
      } else if ((touchEvent == 5) && ((getShortcutTouched() >= 0) && (getShortcutTouched() <= 3))) {
        // Move to shortcuts
        cursorMove = 0;
        cursorX = -1;
        shortcutIndex = getShortcutTouched();
        screenMode = 2;
        touchEvent = -1;
        drawScene(bufferCanvas);
        break;  // Close the screen
      } else if ((touchEvent == 5) && (getTouchedRow(0, 10) >= 0)) {
        if (cursorRow == getTouchedRow(0, 10)) {
          touchEvent = 10;
        } else {
          cursorRow = getTouchedRow(0, 10);
          touchEvent = -1;
          if (tapMode == 1) {
            touchEvent = 10;
          }
        }
      } else if ((touchEvent == 5) && (getMenuTouched() >= 0)) {
        // Close the menu
        screenMode = 1;
        // Unlike the other screens, this sets screenMode to exactly 1, which also stops the sound
        // settings loop once this returns.
        drawFrame(bufferCanvas);
        drawScene(bufferCanvas);
        postFrame(screenCanvas);
        finishGame();
        break;
      } else if ((touchEvent == 5) && (isCancelTouched())) {
        // Close the current screen
        screenMode = 10;
        // screenMode 10 ends this loop and, after the return, the sound settings loop as well.
        cursorMove = -1;
        cursorX = 0;
        shortcutIndex = 0;
        drawScene(bufferCanvas);
        touchEvent = -1;
        break;
      }
      
      if (dragY <= -20) {  // Move the cursor up one row
        cursorRow--;
        if (cursorRow < 0) {
          cursorRow = 0;
        }
        dragY = 0;
        dragX = 0;
      } else if (dragY >= 20) {  // Move the cursor down one row
        cursorRow++;
        // Clamped to 9, the mute row.
        if (cursorRow > 9) {
          cursorRow = 9;
        }
        dragY = 0;
        dragX = 0;
      } else if ((touchEvent == 6) || (touchEvent == 10)) { 
        touchEvent = -1;
        // Rows 0 to 6 play the song with the same index if unlockedSongs marks it 1; activating a
        // locked row does nothing.
        if ((cursorRow >= 0) && (cursorRow < 7) && (unlockedSongs[cursorRow] == 1)) {
          selectedBgm = cursorRow;
          bgmOff = 0;
          songChosen = 1;
          playBgm(cursorRow);
        } else if ((cursorRow == 7) && (unlockedSongs[cursorRow] == 1)) {
          // Row 7 stores and plays track 13, matching the songTitles[13] title drawn on that row.
          selectedBgm = 13;
          bgmOff = 0;
          songChosen = 1;
          playBgm(13);
        } else if ((cursorRow == 8) && (randomUnlocked >= 1)) {
          // Random play uses 999 and, unlike the fixed songs, leaves songChosen unchanged.
          selectedBgm = 999;
          bgmOff = 0;
          playBgm(999);
        } else if (cursorRow == 9) {
          bgmOff = 1;  // Mute the BGM
          playBgm(selectedBgm);
        }
      }

      // Cleared on every pass, so an event that arrives while a drag step is taken is dropped.
      touchEvent = -1;

      drawBox(bufferCanvas, 0, 10, tapMode);
      setPaintColor(textPaint, 255, 255, 255);

      // Locked songs leave their row blank, so every row keeps its fixed y of i * 40 + 65.
      for (int i = 0; i < 7; i++) {
        if (unlockedSongs[i] == 1) {
          drawTextAligned(bufferCanvas, songTitles[i][0], 15, (i * 40) + 65, 0);
          if ((selectedBgm == i) && (bgmOff == 0)) {
            drawTextAligned(bufferCanvas, "♪", 460, (i * 40) + 65, 1);
          }
        }
      }

      if (unlockedSongs[7] == 1) {
        // Row 7 sits at y 345, which is 7 * 40 + 65.
        drawTextAligned(bufferCanvas, songTitles[13][0], 15, 345, 0);
        if ((selectedBgm == 13) && (bgmOff == 0)) {
          drawTextAligned(bufferCanvas, "♪", 460, 345, 1);
        }
      }

      if (randomUnlocked >= 1) {
        drawTextAligned(bufferCanvas, "ランダムに再生する", 15, 385, 0);
      }
      // The note for random play is drawn whenever 999 is selected and BGM is not muted, whether
      // or not its label is shown.
      if ((selectedBgm == 999) && (bgmOff == 0)) {
        drawTextAligned(bufferCanvas, "♪", 460, 385, 1);
      }

      // The mute row is always drawn, at y 425, and shows the note while bgmOff is 1.
      drawTextAligned(bufferCanvas, "ＢＧＭをミュートにする", 15, 425, 0);
      if (bgmOff == 1) {
        drawTextAligned(bufferCanvas, "♪", 460, 425, 1);
      }

      drawBottomBar(bufferCanvas);
      drawShortcuts(bufferCanvas);

      postFrame(screenCanvas);
      try {
        Thread.sleep(30);
      } catch (Exception ee) {
      }
    }
  }

  // 0: Morning news
  // 1: Morning report
  // 2: Night report
  // 3: Morning event
  // 4: Night event
  // 5: Sales target reached
  public void runReportMenu() {

    // Starts on row 0 and loops like the sound settings screen, over six rows whose only action is
    // toggling a skip flag.
    cursorRow = 0;
    while (running) {

      System.out.println("EXAMPLECO");

      if (((touchEvent == 5) && (getShortcutTouched() == 5)) || (touchEvent == 1)) {
        // Close the screen
        cursorRow = 3;
        // The back shortcut leaves the shared cursorRow at 3 for the screen underneath.
        drawFrame(bufferCanvas);
        drawScene(bufferCanvas);
        touchEvent = -1;
        break;
      } else if ((touchEvent == 5) && ((getShortcutTouched() >= 0) && (getShortcutTouched() <= 3))) {
        // Move to shortcuts
        cursorMove = 0;
        cursorX = -1;
        shortcutIndex = getShortcutTouched();
        screenMode = 2;
        touchEvent = -1;
        drawScene(bufferCanvas);
        break;  // Close the screen
      } else if ((touchEvent == 5) && (getTouchedRow(0, 6) >= 0)) {
        if (cursorRow == getTouchedRow(0, 6)) {
          touchEvent = 10;
        } else {
          cursorRow = getTouchedRow(0, 6);
          touchEvent = -1;
          if (tapMode == 1) {
            touchEvent = 10;
          }
        }
      } else if ((touchEvent == 5) && (getMenuTouched() >= 0)) {
        // Close the menu
        screenMode = screenMode / 10;
        // Same truncating screenMode / 10 step as the sound settings screen, before finishGame
        // runs.
        drawFrame(bufferCanvas);
        drawScene(bufferCanvas);
        postFrame(screenCanvas);
        finishGame();
        break;
      } else if ((touchEvent == 5) && (isCancelTouched())) {
        // Close the current screen
        screenMode = 10;
        cursorMove = -1;
        cursorX = 0;
        shortcutIndex = 0;
        drawScene(bufferCanvas);
        touchEvent = -1;
        break;
      }

      if (dragY <= -20) {  // Move the cursor up one row
        cursorRow--;
        if (cursorRow < 0) {
          cursorRow = 0;
        }
        dragY = 0;
        dragX = 0;
      } else if (dragY >= 20) {  // Move the cursor down one row
        cursorRow++;
        // Clamped to 5, the last report row.
        if (cursorRow > 5) {
          cursorRow = 5;
        }
        dragY = 0;
        dragX = 0;
      } else if ((touchEvent == 6) || (touchEvent == 10)) {
        touchEvent = -1;

        // Flips the flag between 0 and 1; reportSkips needs at least six entries because cursorRow
        // reaches 5.
        reportSkips[cursorRow]++;
        reportSkips[cursorRow] = reportSkips[cursorRow] % 2;
        
      }

      touchEvent = -1;

      drawBox(bufferCanvas, 0, 10, tapMode);
      setPaintColor(textPaint, 255, 255, 255);
      drawTextAligned(bufferCanvas, "朝ニュース", 15, 65, 0);
      drawTextAligned(bufferCanvas, "朝の報告", 15, 105, 0);
      drawTextAligned(bufferCanvas, "夜の報告", 15, 145, 0);
      drawTextAligned(bufferCanvas, "朝イベント", 15, 185, 0);
      drawTextAligned(bufferCanvas, "夜イベント", 15, 225, 0);
      drawTextAligned(bufferCanvas, "売上達成", 15, 265, 0);

      // Draws the state column for each of the six rows, with the same 40 pixel spacing as the
      // labels.
      for (int i = 0; i < 6; i++) {
        if (reportSkips[i] == 0) {
          drawTextAligned(bufferCanvas, "【 ON 】", 460, (i * 40) + 65, 1);
        } else {
          drawTextAligned(bufferCanvas, "【SKIP】", 460, (i * 40) + 65, 1);
        }
      }

      drawBottomBar(bufferCanvas);
      drawShortcuts(bufferCanvas);
      
      postFrame(screenCanvas);
      try {
        Thread.sleep(30);
      } catch (Exception ee) {
      }
    }

  }

  public boolean hasItem(int ID) {
    // Whether one of the nine rows of ownedItems starts with this id
    boolean ok = false;
    // Stops at the first match; an id stored in a row past index 8 is not found, and ownedItems
    // must have at least nine rows.
    for (int i = 0; i < 9; i++) {
      if (ownedItems[i][0] == ID) {
        ok = true;
        break;
      }
    }
    return ok;
  }  

  public int calcPrice(int ID, int mode) {

    // Price of an item for the given mode, kept within 1..99999
    int ok = 1;
    // The base price comes from record column 2 and the area from column 3; every division that
    // follows truncates toward zero.
    int base = findRecordRow(ID, 2);
    int area = findRecordRow(ID, 3);
    int rate = areaRates[area];
    // With base 1000, rate 3 gives 1000 - 3000 / 15 = 800, rate -4 gives 1000 + 4000 / 20 = 1200,
    // and rate 0 keeps 1000.
    if (rate >= 0) {
      ok = base - ((rate * base) / 15);
    } else if (rate < 0) {
      ok = base + ((rate * (-1) * base) / 20);
    }

    // Mode 0 halves the price; modes 1 and 2 keep a fraction chosen by itemValues[ID], smaller for
    // higher values; other modes skip this step. For example, 800 in mode 1 with a value of 400
    // becomes 5 * 800 / 10 = 400.
    if (mode == 0) {
      ok = ok / 2;
    } else if (mode == 1) {
      if (itemValues[ID] < 300) {
        ok = (6 * ok) / 10;
      } else if (itemValues[ID] < 500) {
        ok = (5 * ok) / 10;
      } else if (itemValues[ID] >= 500) {
        ok = (4 * ok) / 10;
      }
    } else if (mode == 2) {
      if (itemValues[ID] < 700) {
        ok = (7 * ok) / 10;
      } else if (itemValues[ID] < 999) {
        ok = (6 * ok) / 10;
      } else if (itemValues[ID] >= 999) {
        ok = (5 * ok) / 10;
      }
    }

    // Only modes above 0 get the upgradeLevels[8] discount: a flat 2 at level 1, plus 10 percent
    // for each level above 1, up to 40 percent at level 5 or more. For example, 400 at level 2
    // gives 400 - 40 - 2 = 358.
    if (mode > 0) {
      if (upgradeLevels[8] == 1) {
        ok = ok - 2;
      } else if (upgradeLevels[8] == 2) {
        ok = ok - ((1 * ok) / 10) - 2;
      } else if (upgradeLevels[8] == 3) {
        ok = ok - ((2 * ok) / 10) - 2;
      } else if (upgradeLevels[8] == 4) {
        ok = ok - ((3 * ok) / 10) - 2;
      } else if (upgradeLevels[8] >= 5) {
        ok = ok - ((4 * ok) / 10) - 2;
      }
    }

    // The clamp also catches the flat 2 pushing a small price to 0 or below, for example 1 - 2 =
    // -1, which becomes 1.
    if (ok <= 0) {
      ok = 1;
    } else if (ok >= 99999) {
      ok = 99999;
    }    

    return ok;
  }

	/**
	 * Reads up to len bytes from the named asset in one read call and decodes them with the
	 * platform default charset; returns an empty string if opening or reading throws.
	 */
	public String formatLine(String fn, int len) {
    AssetManager am = getResources().getAssets();
    // The new array is zero-filled, so any bytes the read does not fill are decoded into the
    // string too.
    byte[] buf = new byte[len];
    String s = "";
    try {
      InputStream is;
      is = am.open(fn);
      is.read(buf);
      is.close();
      s = new String(buf);
    } catch (Exception ee) {
    }
    return s;
  }

  /**
   * Stops the loop thread by clearing running under the gameThread monitor, which also ends every
   * screen loop here, then waits for that thread to finish.
   */
  public void hideCursor() {
    synchronized (gameThread) {
      running = false;
    }
    try {
      gameThread.join();
    } catch (InterruptedException ee) {
      // Restores the interrupt status that join cleared when it threw, so code further up can
      // still see the interrupt.
      java.lang.Thread.currentThread().interrupt();
    }
  }

}
