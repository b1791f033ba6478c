/*
 * Runs a shop game's main screen on a SurfaceView: it keeps the shelf, storage, bag and extra item
 * lists, runs an item-slot menu and a numeric keypad dialog, hit-tests touches against fixed pixel
 * bands, and draws the shop. Input arrives in the fields touchEvent, touchX/touchY and
 * flickX/flickY. The menu and dialog loops poll these every 30 ms, consume an event by setting
 * touchEvent back to -1, redraw into backCanvas and then present to screenCanvas. Those loops
 * block their caller until the player confirms or cancels, or until running turns false. Item
 * lists share one layout: entries 0-11 hold item ids and entries 12-23 hold the counts for the
 * same slots, and an id of 0 means the slot is empty.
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

public class GameView extends SurfaceView implements MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener,
    GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable {
  Canvas screenCanvas;
  Thread thread;
  MediaPlayer bgmPlayer;
  MediaPlayer sePlayer;
  //タッチ座標
  private int touchX = 0;
  private int touchY = 0;
  //フリック量
  private int flickX = 0;
  private int flickY = 0;
  //タッチイベント、使われたら-1に戻す
  private int touchEvent = -1;
  Bitmap[] images = new Bitmap[52];
  /**
   * inputNumber sets this to 999 while the keypad is open and restores the saved value on exit.
   */
  public int mode = 0;
  String[][] textData;
  int highlightRow;
  int menuCursor;
  int gameState;
  /**
   * When 1, it enables the first button of menu 0 in getButtonTouched.
   */
  int firstButtonEnabled;
  /**
   * Flags of 1 that enable the first three buttons of menu 1 in getButtonTouched.
   */
  int[] buttonEnabled;
  String[] labels;
  int selectedLabel;
  int progress;
  int[] flags;
  int[] params;
  int phase;
  int funds;
  int eventState;
  int[] orders;
  //[n]:商品, [n+12]:個数
  int[] shelfItems;
  /**
   * Same id/count layout as shelfItems.
   */
  int[] storageItems;
  /**
   * Same id/count layout as shelfItems; itemMenu clears a slot's id whenever its count reaches 0.
   */
  int[] bagItems;
  /**
   * Holds ids only: swapSlots moves no count for this list, and drawShelf shows item params
   * instead of a count.
   */
  int[] extraItems;
  /**
   * Indexed by item id; a price of 500 or more enables the auto-refill row in itemMenu.
   */
  int[] prices;
  /**
   * Indexed by item id and holds 0 or 1, which itemMenu flips with (v + 1) % 2.
   */
  int[] autoRefill;
  /**
   * Number of usable shelf rows out of 12. inputNumber also divides funds by it for its suggested
   * value.
   */
  int shelfSlots;
  int extraSlots;
  /**
   * Selects the list that drawShelf shows: 0 shelf, 1 storage, 2 bag, 3 extra.
   */
  int shelfView;
  int[] records;
  int[][] table;
  int[] totals;
  int[] options;
  /**
   * Kept in hundredths: drawRate prints rate / 100, then a dot, then rate % 100 padded to two
   * digits (1205 gives 12 and 5).
   */
  int rate;
  int toggleState;
  /**
   * When 1, a single tap on a new list row both selects and confirms it. Together with
   * keyHighlight it also shades the touched shelf row.
   */
  int touchMode;
  int keyHighlight;
  /**
   * Every loop in this class polls this flag and ends once it is false.
   */
  boolean running;
  /**
   * inputNumber sets this to 1 while the keypad is open and restores the caller's value on exit.
   */
  int inputState;
  int inputWait;
  public EveRestADemo activity;
  Bitmap backBitmap;
  Canvas backCanvas;
  Canvas subCanvas;
  Random random;
  Paint paint;
  Paint textPaint;
  Paint subPaint;
  Paint valuePaint;
  Bitmap background;
  GestureDetector gestureDetector;
  SurfaceHolder holder;

  //持ち物スロットの操作メニュー
  public void itemMenu(int slot) {
    // The cursor starts on row 0 each time the menu opens; the method returns only through the
    // explicit returns below.
    menuCursor = 0;
    toggleState = 0;
    while (running) {
      System.out.println("ACMEGAMES");
      // touchEvent 5 is a tap. Tapping the toggle area flips toggleState between 0 and 1.
      if (touchEvent == 5 && isToggleTouched()) {
        toggleState++;
        toggleState %= 2;
        touchEvent = -1;
      } else if (touchEvent == 5 && getListTouched(1, 8) >= 0) {
        // Tapping the row that is already selected becomes event 10, which the confirm branch
        // below handles in the same pass.
        if (menuCursor == getListTouched(1, 8)) {
          touchEvent = 10;
        } else {
          menuCursor = getListTouched(1, 8);
          touchEvent = -1;
          if (touchMode == 1) {
            touchEvent = 10;
          }
        }
      } else if (touchEvent == 5) {
        drawAll(this.backCanvas);
        touchEvent = -1;
        return;
      }
      // A vertical flick of 20 px or more moves the cursor one row, clamped to 0..7. Both flick
      // amounts are cleared so that one flick moves one step.
      if (flickY <= -20) {
        menuCursor--;
        if (menuCursor < 0) {
          menuCursor = 0;
        }
        flickY = 0;
        flickX = 0;
      } else if (flickY >= 20) {
        menuCursor++;
        if (menuCursor > 7) {
          menuCursor = 7;
        }
        flickY = 0;
        flickX = 0;
      } else {
        // && binds tighter than ||, so either a tap on shortcut 5 or touchEvent 1 closes the menu.
        if (touchEvent == 5 && getShortcutTouched() == 5 || touchEvent == 1) {
          drawAll(this.backCanvas);
          touchEvent = -1;
          return;
        }
        if (touchEvent == 6 || touchEvent == 10) {
          // Clears pending input before any dialog opens, so the confirming tap is not seen again
          // inside it.
          resetInput();
          // Row 2 toggles auto-refill only for items priced 500 or more. Stored 1 becomes 2 % 2 =
          // 0.
          if (menuCursor == 2 && prices[bagItems[slot]] >= 500) {
            autoRefill[bagItems[slot]]++;
            autoRefill[bagItems[slot]] = autoRefill[bagItems[slot]] % 2;
          } else if (menuCursor == 3) {
            // With nothing movable, it shows a message and waits for a tap. continue keeps the
            // menu open.
            if (getMovableCount() == 0) {
              drawMessageWindow(this.backCanvas);
              drawMessageLine("n\u5e97\u306b\u306f\u3082\u3046\u5f15\u304d\u51fa\u305b\u306a\u3044\u308f\u306d\u2026",
                  0);
              present(screenCanvas);
              waitForTap();
              continue;
            }
            // An existing stack of the same item is preferred, first on the shelf and then in
            // storage, before any free slot is used.
            int shelfIndex = findOnShelf(bagItems[slot]);
            if (shelfIndex >= 0) {
              // Stacks cap at 999, so the maximum is the lowest of the count carried, the room
              // left and getMovableCount(). Example: shelf 990, bag 30, movable 50 gives room 9,
              // so the maximum is 9.
              int room = 999 - shelfItems[shelfIndex + 12];
              int limit = Math.min(bagItems[slot + 12], room);
              int amount = inputNumber(0, Math.min(getMovableCount(), limit), "\u3044\u304f\u3064\u79fb\u52d5\u3059\u308b\uff1f",
                  "\u500b", 0);
              shelfItems[shelfIndex + 12] += amount;
              bagItems[slot + 12] -= amount;
              // An emptied bag slot also loses its id, which keeps count 0 paired with id 0.
              if (bagItems[slot + 12] == 0) {
                bagItems[slot] = 0;
              }
              drawAll(this.backCanvas);
              return;
            }
            int storageIndex = findInStorage(bagItems[slot]);
            if (storageIndex >= 0) {
              int room = 999 - storageItems[storageIndex + 12];
              int limit = Math.min(bagItems[slot + 12], room);
              int amount = inputNumber(0, Math.min(getMovableCount(), limit), "\u3044\u304f\u3064\u79fb\u52d5\u3059\u308b\uff1f",
                  "\u500b", 0);
              storageItems[storageIndex + 12] += amount;
              bagItems[slot + 12] -= amount;
              if (bagItems[slot + 12] == 0) {
                bagItems[slot] = 0;
              }
              drawAll(this.backCanvas);
              return;
            }
            //0～11:売り棚, 12～23:倉庫, 負:空きなし
            int freeSlot = findFreeSlot();
            if (freeSlot >= 0 && freeSlot < 12) {
              int amount = inputNumber(0, Math.min(bagItems[slot + 12], getMovableCount()),
                  "\u3044\u304f\u3064\u79fb\u52d5\u3059\u308b\uff1f", "\u500b", 0);
              // The free slot is filled only when the amount is positive, so an empty slot never
              // receives a zero-count stack.
              if (amount > 0) {
                putOnShelf(freeSlot, bagItems[slot], amount);
                bagItems[slot + 12] -= amount;
                if (bagItems[slot + 12] == 0) {
                  bagItems[slot] = 0;
                }
              }
              drawAll(this.backCanvas);
              return;
            }
            if (freeSlot >= 12 && freeSlot < 24) {
              // Converts findFreeSlot's storage range 12..23 to a storage index 0..11.
              freeSlot -= 12;
              int amount = inputNumber(0, Math.min(bagItems[slot + 12], getMovableCount()),
                  "\u3044\u304f\u3064\u79fb\u52d5\u3059\u308b\uff1f", "\u500b", 0);
              if (amount > 0) {
                putInStorage(freeSlot, bagItems[slot], amount);
                bagItems[slot + 12] -= amount;
                if (bagItems[slot + 12] == 0) {
                  bagItems[slot] = 0;
                }
              }
              drawAll(this.backCanvas);
              return;
            }
            if (freeSlot < 0) {
              drawMessageWindow(this.backCanvas);
              drawMessageLine("n\u5546\u54c1\u304c\u3044\u3063\u3071\u3044\u3067\u5f15\u304d\u51fa\u305b\u306a\u3044\u308f\u3088\u2026\u3002",
                  0);
              present(screenCanvas);
              waitForTap();
              continue;
            }
          } else {
            // Row 6 sorts the lists and closes the menu.
            if (menuCursor == 6) {
              sortItems();
              drawAll(this.backCanvas);
              touchEvent = -1;
              return;
            }
            // Row 7 first asks how many to discard. When the count is, or becomes, 0, it asks for
            // confirmation before clearing the id; declining keeps the menu open on the zero-count
            // slot.
            if (menuCursor == 7) {
              if (bagItems[slot + 12] > 0) {
                int amount = inputNumber(0, bagItems[slot + 12], "\u3044\u304f\u3064\u51e6\u5206\u3059\u308b\uff1f", "\u500b",
                    0);
                bagItems[slot + 12] -= amount;
              }
              if (bagItems[slot + 12] == 0) {
                drawMessageWindow(this.backCanvas);
                drawMessageLine("n\u3053\u306e\u5546\u54c1\u3092\u5b8c\u5168\u306b\u5ec3\u68c4\u3059\u308b\uff1f", 0);
                present(screenCanvas);
                if (confirm(2, true)) {
                  bagItems[slot] = 0;
                  drawAll(this.backCanvas);
                  return;
                }
              }
            }
          }
        }
      }
      // Any event not handled in this pass is dropped, so it cannot fire on the next frame.
      touchEvent = -1;
      drawMenu(this.backCanvas, 1, 9, touchMode);
      setColor(textPaint, 255, 255, 255);
      // The auto-refill row label appears only when that row is usable. The rows are drawn 40 px
      // apart: row 2 at y 145, row 3 at 185, rows 6 to 8 at 305 to 385.
      if (prices[bagItems[slot]] >= 500) {
        drawText(this.backCanvas, "\u5e38\u6642\u88dc\u5145", 245, 145, 0);
        if (autoRefill[bagItems[slot]] == 1) {
          drawText(this.backCanvas, "(ON)", 465, 145, 1);
        } else {
          drawText(this.backCanvas, "(OFF)", 465, 145, 1);
        }
      }
      drawText(this.backCanvas, "\u58f2\u308a\u68da/\u5009\u5eab\u3078", 245, 185, 0);
      drawText(this.backCanvas, "\u6574\u7406", 245, 305, 0);
      drawText(this.backCanvas, "\u51e6\u5206/\u5ec3\u68c4", 245, 345, 0);
      drawText(this.backCanvas, "\u6240\u6301\u6570", 245, 385, 0);
      drawText(this.backCanvas, "(" + bagItems[slot + 12] + ")", 465, 385, 1);
      drawItemInfo(bagItems[slot]);
      drawCursor(this.backCanvas);
      present(screenCanvas);
      try {
        // The 30 ms sleep sets the polling and redraw rate of the menu.
        Thread.sleep(30L);
      } catch (Exception e) {}
    }
  }

  //下部ボタンのタッチ判定、なければ-1
  public int getButtonTouched(int menu) {
    // Only touchY is tested, so X is ignored. Some band edges are strict: in menu 0, touchY 400
    // matches no band and returns -1.
    int first = 0;
    if (menu == 0) {
      if (touchY >= 340 && touchY < 380 && firstButtonEnabled == 1) {
        return first;
      }
      if (touchY > 400 && touchY < 440) {
        return 1;
      }
      if (touchY > 460 && touchY < 500) {
        return 2;
      }
      if (touchY > 520 && touchY < 620) {
        return 3;
      }
      if (touchY > 640 && touchY < 680) {
        return 4;
      }
    }
    if (menu == 1) {
      if (touchY >= 400 && touchY < 440 && buttonEnabled[0] == 1) {
        return first;
      }
      if (touchY > 480 && touchY < 520 && buttonEnabled[1] == 1) {
        return 1;
      }
      if (touchY > 560 && touchY < 600 && buttonEnabled[2] == 1) {
        return 2;
      }
      if (touchY > 640 && touchY < 680) {
        return 3;
      }
    }
    return -1;
  }

  //一覧の行のタッチ判定、なければ-1
  public int getListTouched(int column, int count) {
    // Rows are 40 px tall from y 38, accept only touches right of column * 240, and are limited to
    // count rows. row starts at 1 because failing the else-if's negated test means the touch is in
    // band 78..118 with count >= 2.
    int row = 1;
    if (touchX > column * 240 && touchY >= 38 && touchY < 78 && count >= 1) {
      row = 0;
    } else if (touchX <= column * 240 || touchY < 78 || touchY >= 118 || count < 2) {
      // Example: column 1, touchX 300, touchY 130, count 8 gives row 2. touchY 420 needs count >=
      // 10 for row 9, so count 8 gives -1.
      row = touchX > column * 240 && touchY >= 118 && touchY < 158 && count >= 3 ? 2
          : touchX > column * 240 && touchY >= 158 && touchY < 198 && count >= 4 ? 3
          : touchX > column * 240 && touchY >= 198 && touchY < 238 && count >= 5 ? 4
          : touchX > column * 240 && touchY >= 238 && touchY < 278 && count >= 6 ? 5
          : touchX > column * 240 && touchY >= 278 && touchY < 318 && count >= 7 ? 6
          : touchX > column * 240 && touchY >= 318 && touchY < 358 && count >= 8 ? 7
          : touchX > column * 240 && touchY >= 358 && touchY < 398 && count >= 9 ? 8
          : touchX > column * 240 && touchY >= 398 && touchY < 438 && count >= 10 ? 9 : -1;
    }
    return row;
  }

  //数字入力画面、入力された値を返す
  public int inputNumber(int min, int max, String message, String unit, int flickType) {
    // Saves inputState and mode so the caller's state comes back on exit. The loop also ends if
    // mode stops being 999.
    int savedState = this.inputState;
    this.inputState = 1;
    int savedMode = mode;
    mode = 999;
    resetInput();
    drawKeypad(this.backCanvas);
    present(screenCanvas);
    String digits = "0";
    int value = 0;
    String title = message;
    while (running && mode == 999) {
      System.out.println("ACMEGAMES");
      if (touchEvent != -1) {
        // A tap off every key accepts the value when it is at least min. It then spins while
        // inputState is 0 and inputWait is 0.
        if (value >= min && touchEvent == 5 && getKeyTouched(max) == -1) {
          this.inputState = savedState;
          while (this.inputState == 0 && inputWait == 0) {
            System.out.println("ACMEGAMES");
          }
          break;
        }
        // Shortcut 5 or key -2 cancels and returns 0 when the value is 0; otherwise it only clears
        // the digits to "0".
        if (touchEvent == 5 && (getShortcutTouched() == 5 || getKeyTouched(max) == -2)) {
          if (value == 0) {
            this.inputState = savedState;
            while (this.inputState == 0 && inputWait == 0) {
              System.out.println("ACMEGAMES");
            }
            break;
          }
          digits = "0";
        }
        if (touchEvent == 5 && getKeyTouched(max) >= 0 && getKeyTouched(max) <= 9) {
          // Appending to "0" gives "05", which parses to 5. More than nine characters saturates at
          // 999999999 so that parseInt stays within int range.
          digits = new StringBuilder(String.valueOf(digits)).append(getKeyTouched(max)).toString();
          if (digits.length() > 9) {
            digits = "999999999";
          }
        }
        // Event 2 fills in max, or funds / shelfSlots when flickType is 1. Both are clamped below.
        if (touchEvent == 2) {
          if (flickType == 1) {
            value = funds / shelfSlots;
          } else {
            value = max;
          }
        } else if (touchEvent == 1) {
          value = min;
        } else if (touchEvent == 5 && getShortcutTouched() == 5 || touchEvent == 1) {
          value = min;
        } else {
          value = Integer.parseInt(digits);
        }
        resetInput();
        // The value is clamped to max and then to 0, not to min. Example: max 9, typing 1 then 2
        // gives "12", which is clamped to 9.
        if (value > max) {
          value = max;
        }
        if (value < 0) {
          value = 0;
        }
        // Rebuilding digits from the clamped value keeps the display matching the value and drops
        // leading zeros.
        digits = new Integer(value).toString();
      }
      drawKeypad(this.backCanvas);
      if (keyHighlight == 1) {
        drawKeyHighlight(this.backCanvas, getKeyTouched(max));
      }
      drawMessageWindow(this.backCanvas);
      setColor(textPaint, 255, 255, 255);
      // An empty message falls back to a default title.
      if (title.length() <= 0) {
        title = "\u6570\u5b57\u5165\u529b";
      }
      drawMessageLine("n" + title, 0);
      drawMessageLine("n\u203b\u6570\u5b57\u30ad\u30fc\u3067\u6570\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002",
          2);
      if (flickType == 0) {
        drawMessageLine("n\u30d5\u30ea\u30c3\u30af\u64cd\u4f5c \u2190/\u2192\uff1a\u6700\u5927\u5024\u306b\u3059\u308b/\u30ea\u30bb\u30c3\u30c8",
            3);
      } else if (flickType == 1) {
        drawMessageLine("n\u30d5\u30ea\u30c3\u30af\u64cd\u4f5c \u2190/\u2192\uff1a\u30aa\u30b9\u30b9\u30e1/\u30ea\u30bb\u30c3\u30c8",
            3);
      }
      setColor(textPaint, 192, 255, 204);
      drawText(this.backCanvas, new StringBuilder(String.valueOf(digits)).append(unit).toString(), 240, 612, 2);
      present(screenCanvas);
      try {
        Thread.sleep(30L);
      } catch (Exception e) {}
    }
    // Clears input so the event that closed the dialog does not reach the caller, then restores
    // mode and inputState.
    resetInput();
    mode = savedMode;
    this.inputState = savedState;
    resetInput();
    return value;
  }

  public void start() {
    // Every blocking loop here polls this flag.
    running = true;
  }

  //リスト間でスロットの中身を入れ替える
  public void swapSlots(int toList, int toSlot, int fromList, int fromSlot) {
    // Reads the source slot first, then writes it into the target while keeping the target's old
    // contents, then writes those into the source. Example: shelf 2 (id 5, count 10) to an empty
    // bag 0 leaves bag 0 as 5/10 and shelf 2 as 0/0.
    int toCount = 0;
    int fromId;
    int fromCount;
    if (fromList == 0) {
      fromId = shelfItems[fromSlot];
      fromCount = shelfItems[fromSlot + 12];
    } else if (fromList == 1) {
      fromId = storageItems[fromSlot];
      fromCount = storageItems[fromSlot + 12];
    } else if (fromList == 2) {
      fromId = bagItems[fromSlot];
      fromCount = bagItems[fromSlot + 12];
    } else if (fromList == 3) {
      fromId = extraItems[fromSlot];
      fromCount = 0;
    } else {
      // An unknown list number reads as an empty slot and is never written.
      fromCount = 0;
      fromId = 0;
    }
    int toId;
    if (toList == 0) {
      toId = shelfItems[toSlot];
      toCount = shelfItems[toSlot + 12];
      shelfItems[toSlot] = fromId;
      shelfItems[toSlot + 12] = fromCount;
    } else if (toList == 1) {
      toId = storageItems[toSlot];
      toCount = storageItems[toSlot + 12];
      storageItems[toSlot] = fromId;
      storageItems[toSlot + 12] = fromCount;
    } else if (toList == 2) {
      toId = bagItems[toSlot];
      toCount = bagItems[toSlot + 12];
      bagItems[toSlot] = fromId;
      bagItems[toSlot + 12] = fromCount;
    } else if (toList == 3) {
      toId = extraItems[toSlot];
      extraItems[toSlot] = fromId;
    } else {
      toId = 0;
    }
    if (fromList == 0) {
      shelfItems[fromSlot] = toId;
      shelfItems[fromSlot + 12] = toCount;
    } else if (fromList == 1) {
      storageItems[fromSlot] = toId;
      storageItems[fromSlot + 12] = toCount;
    } else if (fromList == 2) {
      bagItems[fromSlot] = toId;
      bagItems[fromSlot + 12] = toCount;
    } else if (fromList == 3) {
      extraItems[fromSlot] = toId;
    }
  }

  //","より前をラベルとして保持する
  public void setLabel(int index, String line) {
    // The line must contain a comma. Otherwise indexOf gives -1 and substring(0, -1) throws
    // StringIndexOutOfBoundsException.
    int indexOf = line.indexOf(",");
    labels[index] = line.substring(0, indexOf);
    line.substring(indexOf + 1);
  }

  public void drawAll(Canvas canvas) {
    // Paints back to front. The background bitmap comes first, so everything from the previous
    // frame is covered.
    canvas.drawBitmap(background, 0.0F, 0.0F, null);
    drawHeader(canvas);
    drawShelf(canvas, shelfView);
    drawPortrait(canvas, 100);
    drawCounter(canvas);
    drawFloor(canvas);
    drawCustomers(canvas);
    drawStaff(canvas);
    drawButtons(canvas);
    drawStatus(canvas);
    drawMessageWindow(canvas);
    drawCursor(canvas);
  }

  public void drawShelf(Canvas canvas, int kind) {
    if (kind == 0) {
      // Rows are 34 px tall from y 38. Unlocked rows use one image and the rest of the 12 use a
      // locked image.
      for (int row = 0; row < this.shelfSlots; row++) {
        canvas.drawBitmap(images[10], 4.0F, row * 34 + 38, null);
      }
      for (int row = this.shelfSlots; row < 12; row++) {
        canvas.drawBitmap(images[12], 4.0F, row * 34 + 38, null);
      }
    } else if (kind == 1) {
      for (int row = 0; row < 12; row++) {
        canvas.drawBitmap(images[13], 4.0F, row * 34 + 38, null);
      }
    } else if (kind == 2) {
      for (int row = 0; row < 12; row++) {
        canvas.drawBitmap(images[14], 4.0F, row * 34 + 38, null);
      }
    } else if (kind == 3) {
      for (int row = 0; row < this.extraSlots; row++) {
        canvas.drawBitmap(images[15], 4.0F, row * 34 + 38, null);
      }
      for (int row = this.extraSlots; row < 12; row++) {
        canvas.drawBitmap(images[16], 4.0F, row * 34 + 38, null);
      }
    }
    if (highlightRow >= 0) {
      // Draws images[11] over the row at highlightRow; a negative value draws nothing.
      canvas.drawBitmap(images[11], 4.0F, highlightRow * 34 + 38, null);
    }
    if (touchMode == 1 && keyHighlight == 1 && getShelfTouched() >= 0) {
      // Shades the touched row in a translucent colour on backCanvas.
      setColor(textPaint, 255, 192, 223, 128);
      fillRect(backCanvas, 4, getShelfTouched() * 34 + 38, 472, 34);
    }
    if (kind == 0) {
      for (int row = 0; row < this.shelfSlots; row++) {
        if (shelfItems[row] > 0) {
          // Text is brown by default, red when the item is not available, and green when item
          // param 7 differs from the current param. The baseline sits 26 px below the row top.
          setColor(textPaint, 102, 51, 0);
          if (!isAvailable(shelfItems[row])) {
            setColor(textPaint, 255, 50, 50);
          } else if (getItemParam(shelfItems[row], 7) != getCurrentParam(shelfItems[row])) {
            setColor(textPaint, 32, 160, 128);
          }
          drawText(canvas, getItemName(shelfItems[row]), 25, row * 34 + 64, 0);
          drawText(canvas, new StringBuilder(String.valueOf(shelfItems[row + 12])).append("\u500b").toString(), 400,
              row * 34 + 64, 1);
          drawText(canvas, new StringBuilder(String.valueOf(prices[shelfItems[row]])).append("\uff30").toString(), 465,
              row * 34 + 64, 1);
        }
      }
      // The shelf case returns here; the other kinds reach the end of the method.
      return;
    }
    if (kind == 1) {
      for (int row = 0; row < 12; row++) {
        if (storageItems[row] > 0) {
          setColor(textPaint, 102, 51, 0);
          if (!isAvailable(storageItems[row])) {
            setColor(textPaint, 255, 50, 50);
          } else if (getItemParam(storageItems[row], 7) != getCurrentParam(storageItems[row])) {
            setColor(textPaint, 32, 160, 128);
          }
          drawText(canvas, getItemName(storageItems[row]), 25, row * 34 + 64, 0);
          drawText(canvas, new StringBuilder(String.valueOf(storageItems[row + 12])).append("\u500b").toString(), 400,
              row * 34 + 64, 1);
          drawText(canvas, new StringBuilder(String.valueOf(prices[storageItems[row]])).append("\uff30").toString(), 465,
              row * 34 + 64, 1);
        }
      }
    } else if (kind == 2) {
      for (int row = 0; row < 12; row++) {
        if (bagItems[row] > 0) {
          setColor(textPaint, 102, 51, 0);
          if (!isAvailable(bagItems[row])) {
            setColor(textPaint, 255, 50, 50);
          } else if (getItemParam(bagItems[row], 7) != getCurrentParam(bagItems[row])) {
            setColor(textPaint, 32, 160, 128);
          }
          drawText(canvas, getItemName(bagItems[row]), 25, row * 34 + 64, 0);
          drawText(canvas, new StringBuilder(String.valueOf(bagItems[row + 12])).append("\u500b").toString(), 400,
              row * 34 + 64, 1);
          drawText(canvas, new StringBuilder(String.valueOf(prices[bagItems[row]])).append("\uff30").toString(), 465,
              row * 34 + 64, 1);
        }
      }
    } else if (kind == 3) {
      for (int row = 0; row < this.extraSlots; row++) {
        if (extraItems[row] > 0) {
          setColor(textPaint, 102, 51, 0);
          drawText(canvas, getItemName(extraItems[row]), 25, row * 34 + 64, 0);
          // The extra list shows item params 11 and 12 instead of a count and a price.
          drawText(canvas, formatParams(getItemParam(extraItems[row], 11), getItemParam(extraItems[row], 12)), 465,
              row * 34 + 64, 1);
        }
      }
    }
  }

  public void drawRate(Canvas canvas, int icon, int offset) {
    // Loads the icon from its asset path on every call; offset shifts it by 16 px steps.
    canvas.drawBitmap(loadBitmap("img/c/c" + icon + ".png"), offset * 16 + 286, 465.0F, null);
    canvas.drawBitmap(images[27], 267.0F, 449.0F, null);
    setColor(valuePaint, 102, 51, 0);
    drawText(canvas, valuePaint,
        new StringBuilder(String.valueOf(rate / 100)).append(".").append(padNumber(2, rate % 100)).toString(), 463,
        508, 1);
  }

  public void drawCard(Canvas canvas, int id, int x, int y) {
    // Ids 20..499 draw card frame 16 with image id - 20 inset by (4, 1), so id 25 uses c5.png.
    // Other ids load their own card file.
    if (id >= 20 && id < 500) {
      canvas.drawBitmap(loadBitmap("img/cards/16.png"), x, y, null);
      canvas.drawBitmap(loadBitmap("img/c/c" + (id - 20) + ".png"), x + 4, y + 1, null);
    } else {
      canvas.drawBitmap(loadBitmap("img/cards/" + id + ".png"), x, y, null);
    }
  }

  public void fillRect(Canvas canvas, int x, int y, int width, int height) {
    // Leaves textPaint in FILL style for later text, and uses whatever colour was set last.
    textPaint.setStyle(Paint.Style.FILL);
    canvas.drawRect(x, y, x + width, y + height, textPaint);
  }

  public void drawClip(Canvas canvas, Bitmap bitmap, int x, int y, int srcX, int srcY, int width, int height) {
    // Creates a cropped copy of the bitmap on every call.
    canvas.drawBitmap(Bitmap.createBitmap(bitmap, srcX, srcY, width, height, null, false), x, y, null);
  }

  //align 0:左寄せ 1:右寄せ 2:中央
  public void drawText(Canvas canvas, Paint paint, String text, int x, int y, int align) {
    if (align == 0) {
      paint.setTextAlign(Paint.Align.LEFT);
    }
    if (align == 1) {
      paint.setTextAlign(Paint.Align.RIGHT);
    }
    if (align == 2) {
      paint.setTextAlign(Paint.Align.CENTER);
    }
    canvas.drawText(text, x, y, paint);
  }

  public void drawText(Canvas canvas, String text, int x, int y, int align) {
    // The alignment stays set on textPaint after the call.
    if (align == 0) {
      textPaint.setTextAlign(Paint.Align.LEFT);
    }
    if (align == 1) {
      textPaint.setTextAlign(Paint.Align.RIGHT);
    }
    if (align == 2) {
      textPaint.setTextAlign(Paint.Align.CENTER);
    }
    canvas.drawText(text, x, y, textPaint);
  }

  //先頭が900未満なら会話表示、995～999はイベント
  public void showTextData(Canvas canvas, String[] data) {
    if (Integer.parseInt(data[0]) < 900) {
      drawPortrait(canvas, Integer.parseInt(data[0]));
      drawMessageWindow(canvas);
      for (int line = 1; line < 6; line++) {
        // Codes 100..124 replace the first line with a fixed tag that uses the "r" colour prefix.
        if (line == 1 && Integer.parseInt(data[0]) >= 100 && Integer.parseInt(data[0]) <= 124) {
          drawMessageLine("r\u3010\u30a4\u30f4\u3011", line - 1);
        } else {
          drawMessageLine("n" + data[line], line - 1);
        }
      }
      System.out.println("drawTextData");
      present(screenCanvas);
      waitForTap();
      return;
    }
    // Codes 999 down to 995 run events 0 to 4, so 997 runs event 2. Codes 900..994 do nothing.
    if (Integer.parseInt(data[0]) == 999) {
      runEvent(0);
    } else if (Integer.parseInt(data[0]) == 998) {
      runEvent(1);
    } else if (Integer.parseInt(data[0]) == 997) {
      runEvent(2);
    } else if (Integer.parseInt(data[0]) == 996) {
      runEvent(3);
    } else if (Integer.parseInt(data[0]) == 995) {
      runEvent(4);
    }
  }

  public void setColor(Paint paint, int red, int green, int blue) {
    // Always opaque.
    paint.setARGB(255, red, green, blue);
  }

  public void setColor(Paint paint, int red, int green, int blue, int alpha) {
    // alpha comes last here but first in setARGB.
    paint.setARGB(alpha, red, green, blue);
  }

  public void startTask(String s) {
    // Passes the string to a new BackgroundTask bound to this view.
    new BackgroundTask(this).execute(new String[]{s});
  }

  //"#"で区切られた部分ごとに先頭の文字で色を決めて1行描画する
  public void drawMessageLine(String text, int line) {
    setTextColor(text);
    // x adds up the pixel widths drawn so far, so each segment starts where the last one ended.
    int x = 0;
    // The test is > 0, so a '#' at index 0 does not split. Example: "nAB#rCD" draws "AB" in colour
    // n, then "CD" in colour r right after it.
    while (running && text.indexOf("#") > 0) {
      System.out.println("ACMEGAMES");
      int indexOf = text.indexOf("#");
      String part = text.substring(1, indexOf);
      drawText(backCanvas, part, x + 25, line * 20 + 592, 0);
      x = (int) textPaint.measureText(part) + x;
      text = text.substring(indexOf + 1);
      setTextColor(text);
    }
    // The text must be at least one character long, because substring(1) on an empty string
    // throws.
    String part = text.substring(1);
    drawText(backCanvas, part, x + 25, line * 20 + 592, 0);
  }
}
