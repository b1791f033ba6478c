/*
 * A single SurfaceView game screen whose fields hold the shop, story-event, league and HUD state
 * that the drawing and input routines share. Touch handling stores coordinates, swipe amounts and
 * a pending action code, and hit-test helpers such as isOkTouched and isCancelTouched read them.
 * runShopMenu is a blocking loop that polls that state about every 30 ms, applies one action,
 * redraws onto screenCanvas and posts through mainCanvas. checkEventTrigger compares per-event
 * step flags, the day index, progress and skill levels, and starts each story step at most once
 * per boss-phase slot. playMatch simulates a five-round contest into teamStats, and drawBackground
 * and drawCharCard render HUD gauges and card images.
 */
package apps.otsoft.everestdemo;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.io.InputStream;
import java.util.Random;

/**
 * One object acts as the surface callback, the frame runnable, the gesture and double-tap listener
 * and the media completion listener, so all of these callbacks work on the same fields below.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable,
        GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, MediaPlayer.OnCompletionListener {

    //-------------------------------------------------------
    //フィールドの宣言
    //-------------------------------------------------------

    //画面クラス
    public EveRestADemo their;

    /**
     * runShopMenu sets this to 1 (menu button), 2 (shortcut button) or 10 (cancel) and leaves its
     * loop whenever it holds any of those values.
     */
    public int screenMode = 0;


    /*------------------------------------------
    画像関係
    ------------------------------------------*/
    //画像に関する配列
    Bitmap bitmaps[] = new Bitmap[52];

    /*------------------------------------------
    ショップ関係
    ------------------------------------------*/
    int[] bagCount;
    /**
     * The shop fields below are shared between runShopMenu and the drawing helpers it calls, so a
     * change to one changes what those helpers show.
     */
    int[][] slotTable;
    String[][] nameTable;
    String[] messages;
    /**
     * Set to -1 when the shop menu is left through a shortcut and to 0 when it is left through
     * cancel.
     */
    int selectedRow;
    int subIndex;
    /**
     * Cursor in the shop sub-menu, kept in 0..2: 0 stocks the item on a shelf, 1 sets the purchase
     * count, 2 marks the item as the row's chosen one.
     */
    int selectedIndex;
    /**
     * Records which shortcut button (0..3) was used to leave the shop menu.
     */
    int lastShortcut;
    /**
     * runShopMenu reads [row][col] as the item id that it passes to the slot lookups and the
     * detail panel.
     */
    int[][] bigCellPrices;
    /**
     * Quantity held for each [row][col] item; stocking a shelf subtracts the moved amount, which
     * is also the upper limit the player may enter.
     */
    int[][] bigCellQuantities;
    /**
     * One entry per row holding the chosen column; the shop menu draws a star only on the column
     * stored here.
     */
    int[] cachedChoice;
    /**
     * When 1, tapping a different list row both selects it and confirms it at once; the value is
     * also passed to drawBox when the menu is redrawn.
     */
    int autoAdvance;
    /**
     * Toggled between 0 and 1 each time the OK area is tapped inside the shop menu.
     */
    int viewMode;
    /**
     * Per-team rows: column 0 is strength, 7 wins, 8 losses, 9 draws, 12 running score difference,
     * 13 last match score, 14 recorded opponent (-1 when empty); playMatch writes 3/1/0 points
     * into the column it is given.
     */
    int[][] teamStats;
    /**
     * Purchase count per [row][col], set from the shop menu in the range 0..999.
     */
    int[][] cookProgress;

    /*------------------------------------------
    ゲーム変数
    ------------------------------------------*/
    int[] playCounts;
    int adTimer;
    /**
     * Action code waiting to be handled: -1 none, 5 a tap released on screen, 1 back, 6 or 10
     * confirm the selected shop entry; each branch that handles a code resets it to -1.
     */
    private int pendingAction = -1;
    /**
     * Slot counts live at index slot + 12 and are capped at 999 by the stocking dialog; free slots
     * 0..11 are filled through addShelfItem.
     */
    int[] shelfItems;
    /**
     * Same layout as shelfItems: the count for a slot found by findWeaponSlot sits at that slot +
     * 12, capped at 999.
     */
    int[] inventoryB;


    /*------------------------------------------
    描画など
    ------------------------------------------*/
    GestureDetector gestureDetector;
    Paint fillPaint3;
    Paint linePaint;
    Paint textPaint;
    Random random;
    Canvas overlayCanvas;
    Canvas mainCanvas;
    /**
     * runShopMenu keeps looping only while this is true.
     */
    boolean running;
    SurfaceHolder surfaceHolder;
    /**
     * Shop frames are drawn onto this canvas and then shown through postFrame(mainCanvas).
     */
    Canvas screenCanvas;

    /*------------------------------------------
    タッチ関係
    ------------------------------------------*/
    /**
     * タッチのX座標
     */
    private int touchX = 0;
    /**
     * タッチのY座標
     */
    private int touchY = 0;
    /**
     * スクロール(スワイプ)量の積分
     */
    private int swipeAccum = 0;
    /**
     * スクロール量
     */
    private int swipeDelta = 0;

    /**
     * Bounds are exclusive, so the OK area covers x 12..468 and y 573..678; a tap at (11, 600)
     * misses it.
     */
    public boolean isOkTouched() {
        return touchX > 11 && touchX < 469 && touchY > 572 && touchY < 679;
    }

    //変数の宣言
    int itemNames2[];
    /**
     * stats[0] is the first gauge value; drawBackground caps it at min(stats[1] + stats[2], 999)
     * and uses the same sum as the gauge maximum.
     */
    int stats[];
    /**
     * [0] is the current value and [1] the maximum of the second HUD gauge.
     */
    int bounceLimits[];
    int playerLevel;
    /**
     * Progress value that checkEventTrigger compares with thresholds such as 60, 120 or 300 before
     * it starts even-numbered event steps.
     */
    int pageIndex;
    /**
     * Compared with one specific value per event (7, 24, 10, 17, 16), which is the only case in
     * which an even step flag lets that event's check go on.
     */
    int dayIndex;
    int dayCount;
    int rewardTable[];
    /**
     * Step counter per event id; checkEventTrigger picks the event to start from its exact value.
     */
    int eventFlags2[];
    /**
     * Once-per-step guard: a slot is set to 1 when its event starts, and checkEventTrigger skips
     * the event while the slot is non-zero.
     */
    int bossPhasesB[];

    Paint fillPaint2;

    /**
     * 画像を読み込みます
     *
     * @param path 画像のパス
     * @return 画像のビットマップ
     */
    public Bitmap loadBitmap(String path) {
        // Images are read from the app's packaged assets, so paths are relative to the assets
        // folder.
        AssetManager assilism = this.getResources().getAssets();
        Bitmap bitmap = null;

        // Any failure to open or decode is swallowed here, so callers get null rather than an
        // exception.
        try {
            // 引数のpathに入った画像ファイルを読み込む
            InputStream is = assilism.open(path);
            // decodeStream returns null when the data cannot be decoded as an image, which also
            // leaves the result null.
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
        }
        // Callers such as drawCharCard hand this straight to drawBitmap, so they must be prepared
        // for null.
        return bitmap;
    }


    /**
     * この関数を使用することで、フラグの変化に応じたイベントが起動される
     *
     * @param eventId イベント番号が入る
     */
    public void checkEventTrigger(int eventId) {
        // Each numbered event follows one pattern: its boss-phase slot must still be 0, then
        // either its step flag is odd or the day index matches, and then the exact flag value
        // picks a progress or skill requirement and the event to run.
        if (eventId == 11) {
            // Flags 0..7 alternate between even steps gated on pageIndex and odd steps gated on
            // hasSkillLevel. Odd steps always pass the parity test, while even steps can only fire
            // when dayIndex is 7. Example: flag 0, dayIndex 7, pageIndex 130 sets the slot to 1
            // and runs event 110.
            if (bossPhasesB[1] == 0) {//まだ起こしてないなら
                if (eventFlags2[11] % 2 != 0 || dayIndex == 7) {
                    if (eventFlags2[11] == 0 && pageIndex >= 120) {
                        // The slot is marked before runEvent, so any check made while the event
                        // runs already sees this step as started.
                        bossPhasesB[1] = 1;
                        runEvent(110);
                    } else if (eventFlags2[11] == 1 && hasSkillLevel(198, 1)) {
                        bossPhasesB[1] = 1;
                        runEvent(111);
                    } else if (eventFlags2[11] == 2 && pageIndex >= 180) {
                        bossPhasesB[1] = 1;
                        runEvent(112);
                    } else if (eventFlags2[11] == 3 && hasSkillLevel(298, 1)) {
                        bossPhasesB[1] = 1;
                        runEvent(113);
                    } else if (eventFlags2[11] == 4 && pageIndex >= 210) {
                        bossPhasesB[1] = 1;
                        runEvent(114);
                    } else if (eventFlags2[11] == 5 && hasSkillLevel(244, 1)) {
                        bossPhasesB[1] = 1;
                        runEvent(115);
                    } else if (eventFlags2[11] == 6 && pageIndex >= 240) {
                        bossPhasesB[1] = 1;
                        runEvent(116);
                    } else if (eventFlags2[11] == 7 && hasSkillLevel(354, 1)) {
                        bossPhasesB[1] = 1;
                        runEvent(117);
                    }
                }
            }
        } else if (eventId == 12) {
            // Uses boss-phase slot 2 and day 24; the odd steps need skill level 10 instead of 1.
            if (bossPhasesB[2] == 0) {//まだ起こしてないなら
                if (eventFlags2[12] % 2 != 0 || dayIndex == 24) {
                    if (eventFlags2[12] == 0 && pageIndex >= 90) {
                        bossPhasesB[2] = 1;
                        runEvent(120);
                    } else if (eventFlags2[12] == 1 && hasSkillLevel(20, 10)) {
                        bossPhasesB[2] = 1;
                        runEvent(121);
                    } else if (eventFlags2[12] == 2 && pageIndex >= 120) {
                        bossPhasesB[2] = 1;
                        runEvent(122);
                    } else if (eventFlags2[12] == 3 && hasSkillLevel(216, 10)) {
                        bossPhasesB[2] = 1;
                        runEvent(123);
                    } else if (eventFlags2[12] == 4 && pageIndex >= 150) {
                        bossPhasesB[2] = 1;
                        runEvent(124);
                    } else if (eventFlags2[12] == 5 && hasSkillLevel(219, 10)) {
                        bossPhasesB[2] = 1;
                        runEvent(125);
                    } else if (eventFlags2[12] == 6 && pageIndex >= 180) {
                        bossPhasesB[2] = 1;
                        runEvent(126);
                    } else if (eventFlags2[12] == 7 && hasSkillLevel(264, 10)) {
                        bossPhasesB[2] = 1;
                        runEvent(127);
                    }
                }
            }
        } else if (eventId == 13) {
            // Guarded by boss-phase slot 6 and day 10, with six steps (flags 0..5) instead of
            // eight.
            if (bossPhasesB[6] == 0) {//まだ起こしてないなら
                if (eventFlags2[13] % 2 != 0 || dayIndex == 10) {
                    if (eventFlags2[13] == 0 && pageIndex >= 180) {
                        bossPhasesB[6] = 1;
                        runEvent(130);
                    } else if (eventFlags2[13] == 1 && hasSkillLevel(234, 1)) {
                        bossPhasesB[6] = 1;
                        runEvent(131);
                    } else if (eventFlags2[13] == 2 && pageIndex >= 240) {
                        bossPhasesB[6] = 1;
                        runEvent(132);
                    } else if (eventFlags2[13] == 3 && hasSkillLevel(592, 1)) {
                        bossPhasesB[6] = 1;
                        runEvent(133);
                    } else if (eventFlags2[13] == 4 && pageIndex >= 300) {
                        bossPhasesB[6] = 1;
                        runEvent(134);
                    } else if (eventFlags2[13] == 5 && hasSkillLevel(425, 1)) {
                        bossPhasesB[6] = 1;
                        runEvent(135);
                    }
                }
            }
        } else if (eventId == 24) {
            // Guarded by slot 3 and day 17; the odd steps need skill levels 50, 30 and 20.
            if (bossPhasesB[3] == 0) {//まだ起こしてないなら
                if (eventFlags2[24] % 2 != 0 || dayIndex == 17) {
                    if (eventFlags2[24] == 0 && pageIndex >= 60) {
                        bossPhasesB[3] = 1;
                        runEvent(240);
                    } else if (eventFlags2[24] == 1 && hasSkillLevel(61, 50)) {
                        bossPhasesB[3] = 1;
                        runEvent(241);
                    } else if (eventFlags2[24] == 2 && pageIndex >= 90) {
                        bossPhasesB[3] = 1;
                        runEvent(242);
                    } else if (eventFlags2[24] == 3 && hasSkillLevel(99, 30)) {
                        bossPhasesB[3] = 1;
                        runEvent(243);
                    } else if (eventFlags2[24] == 4 && pageIndex >= 120) {
                        bossPhasesB[3] = 1;
                        runEvent(244);
                    } else if (eventFlags2[24] == 5 && hasSkillLevel(286, 20)) {
                        bossPhasesB[3] = 1;
                        runEvent(245);
                    }
                }
            }
        }
        else if (eventId==25){
            // These two-state events have no boss-phase guard: flag 0 runs the first event and 99
            // the second, on every call while the flag stays unchanged, and any other value does
            // nothing.
            if(eventFlags2[25]==0){
                runEvent(250);
            }
            else if(eventFlags2[25]==99){
                runEvent(251);
            }
        }
        else if (eventId==35){
            if(eventFlags2[35]==0){
                runEvent(350);
            }
            else if(eventFlags2[35]==99){
                runEvent(351);
            }
        }
        else if (eventId==37){
            if(eventFlags2[37]==0){
                runEvent(370);
            }
            else if(eventFlags2[37]==99){
                runEvent(371);
            }
        }
        else if (eventId == 40) {
            // Guarded by slot 4 and day 16, with eight steps like event 11.
            if (bossPhasesB[4] == 0) {//まだ起こしてないなら
                if (eventFlags2[40] % 2 != 0 || dayIndex == 16) {
                    if (eventFlags2[40] == 0 && pageIndex >= 60) {
                        bossPhasesB[4] = 1;
                        runEvent(400);
                    } else if (eventFlags2[40] == 1 && hasSkillLevel(52, 1)) {
                        bossPhasesB[4] = 1;
                        runEvent(401);
                    } else if (eventFlags2[40] == 2 && pageIndex >= 150) {
                        bossPhasesB[4] = 1;
                        runEvent(402);
                    } else if (eventFlags2[40] == 3 && hasSkillLevel(129, 1)) {
                        bossPhasesB[4] = 1;
                        runEvent(403);
                    } else if (eventFlags2[40] == 4 && pageIndex >= 240) {
                        bossPhasesB[4] = 1;
                        runEvent(404);
                    } else if (eventFlags2[40] == 5 && hasSkillLevel(339, 1)) {
                        bossPhasesB[4] = 1;
                        runEvent(405);
                    } else if (eventFlags2[40] == 6 && pageIndex >= 300) {
                        bossPhasesB[4] = 1;
                        runEvent(406);
                    } else if (eventFlags2[40] == 7 && hasSkillLevel(607, 1)) {
                        bossPhasesB[4] = 1;
                        runEvent(407);
                    }
                }
            }
        }
    }


    //-------------------------------------------------------
    //ショップの関数
    //-------------------------------------------------------

    /**
     * 商品の入荷・仕入れ数・取り寄せの設定を行う
     *
     * @param row 商品の棚番号が行に入る
     * @param col 商品の棚番号が列に入る
     */
    public void runShopMenu(int row, int col) {

        // Each visit starts with the cursor on the first entry, stocking.
        selectedIndex = 0;

        //ループ始まり
        while (running) {
            System.out.println("OTSOFT");
            // The OK tap toggles the view without clearing pendingAction, so the later tap tests
            // in this same pass still see code 5.
            if (pendingAction == 5 && isOkTouched()) {
                pendingAction = -1;
                viewMode++;
                viewMode %= 2;
            }

            // Back leaves selectedIndex set to col, draws and posts one last frame, clears the
            // action and returns to the caller.
            if ((pendingAction == 5 && getShortcutTouched() == 5) || pendingAction == 1) {//戻る
                selectedIndex = col;
                drawFrame(screenCanvas);
                postFrame(mainCanvas);
                pendingAction = -1;
                return;
            }


            // Shortcut buttons 0..3 leave through screenMode 2 with the pressed button saved in
            // lastShortcut; button 5 was already handled as back above.
            if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {//ショートカットボタン
                selectedRow = -1;
                subIndex = 0;
                screenMode = 2;
                lastShortcut = getShortcutTouched();
                pendingAction = -1;
                drawScene(screenCanvas);
                break;
            } else if (pendingAction == 5 && getTouchedRow(0, 3) >= 0) {
                //商品リストにタッチアップしたら
                if (selectedIndex == getTouchedRow(0, 3)) {
                    // A second tap on the row that is already selected confirms it, and is handled
                    // later in this same pass.
                    pendingAction = 10;
                } else {
                    // The first tap on another row only moves the cursor unless autoAdvance is 1.
                    selectedIndex = getTouchedRow(0, 3);
                    pendingAction = -1;

                    //自動選択がオンになってたら
                    if (autoAdvance == 1) {
                        pendingAction = 10;
                    }
                }
            } else if (pendingAction == 5 && getMenuTouched() >= 0) {//メニューボタン
                // The menu button switches to screenMode 1, draws it, calls finishGame and returns
                // without going through the loop's exit check.
                screenMode = 1;
                drawFrame(screenCanvas);
                drawScene(screenCanvas);
                postFrame(mainCanvas);
                finishGame();
                return;
            } else if (pendingAction == 5 && isCancelTouched()) {
                // Cancel resets the shop selection fields and hands over to screenMode 10.
                subIndex = -1;
                lastShortcut = 0;
                selectedRow = 0;
                screenMode = 10;
                drawScene(screenCanvas);
                pendingAction = -1;
                break;
            }

            // スワイプで項目を移動
            if (swipeDelta <= -20) {
                // A swipe of at least 20 in either direction moves the cursor by one, clamped to
                // 0..2. Both swipe counters are cleared so one gesture moves only one row; for
                // example, swipeDelta -25 at index 0 leaves it at 0.
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                swipeDelta = 0;
                swipeAccum = 0;
            } else if (swipeDelta >= 20) {
                selectedIndex++;
                if (selectedIndex > 2) {
                    selectedIndex = 2;
                }
                swipeDelta = 0;
                swipeAccum = 0;
            }
            else if (pendingAction == 6 || pendingAction == 10) {
                // Confirming is part of the same else-if chain as the swipe tests, so a pending
                // swipe in this pass takes precedence and the confirm waits for the next pass.
                pendingAction = -1;

                // The item id comes from bigCellPrices at the cell this menu was opened for.
                int itemId = bigCellPrices[row][col];
                if (selectedIndex == 0) {
                    // With no room left, a message is shown and waitForKey blocks until input.
                    // continue then restarts the loop without redrawing the menu or sleeping.
                    if (getRemainingCapacity() <= 0) {
                        drawBottomBar(screenCanvas);
                        drawMessageLines("n" + ("\u3053\u308c\u4ee5\u4e0a\u5e97\u306b\u5165\u3089\u306a\u3044\u308f\u3088\u3002"), 0);
                        postFrame(mainCanvas);
                        waitForKey();
                        continue;
                    } else {
                        // An item already on a shelf slot has its count increased in place instead
                        // of taking a new slot.
                        if (findPartSlot(itemId) >= 0) {//既に置いてある
                            if (shelfItems[(findPartSlot(itemId) + 12)] >= 999) {
                                drawBottomBar(screenCanvas);
                                drawMessageLines("n" + ("\u305d\u306e\u5546\u54c1\u306f\u3082\u3046\u7f6e\u3051\u306a\u3044\u308f\u3002"), 0);
                                postFrame(mainCanvas);
                                waitForKey();
                                continue;
                            }
                            // The largest amount allowed is the smallest of free capacity, room
                            // left under 999 and stock held. Example: capacity 50, shelf count
                            // 980, stock 30 gives min(min(50, 19), 30) = 19.
                            int selectedQty = inputNumber(
                                    0,
                                    Math.min(
                                            Math.min(getRemainingCapacity(), 999 - shelfItems[(findPartSlot(itemId) + 12)]),
                                            bigCellQuantities[row][col]
                                    ),
                                    "\u3044\u304f\u3064\u304a\u5e97\u306b\u6301\u3063\u3066\u3044\u3053\u3046\u304b\u306a\uff1f",
                                    "\u500b",
                                    1);
                            // Zero means the player entered nothing or cancelled, so nothing
                            // changes and no confirmation is asked.
                            if (selectedQty > 0) {
                                // 入荷処理開始
                                drawBottomBar(screenCanvas);
                                drawMessageLines("n\u5165\u8377\u6570\u3000\u3000:" + selectedQty + "\u500b", 0);
                                drawMessageLines("n\u5165\u8377\u5f8c\u306e\u6570:" + (bigCellQuantities[row][col] - selectedQty) + "\u500b", 1);
                                drawMessageLines("n\u5165\u8377\u3057\u3088\u3046\u304b\u3057\u3089\uff1f", 2);
                                postFrame(mainCanvas);
                                // Counts change only after a yes answer; both sides are updated
                                // together, so the shelf gains exactly what the stock loses.
                                if (askYesNo(3, true)) {
                                    shelfItems[(findPartSlot(itemId) + 12)] += selectedQty;
                                    bigCellQuantities[row][col] -= selectedQty;
                                    playSound(1);
                                }
                            }
                        }
                        else if (findWeaponSlot(itemId) >= 0) {
                            // Same flow as above, but the count is kept in inventoryB at the slot
                            // from findWeaponSlot plus 12.
                            if (inventoryB[(findWeaponSlot(itemId) + 12)] >= 999) {
                                drawBottomBar(screenCanvas);
                                drawMessageLines("n" + ("\u305d\u306e\u5546\u54c1\u306f\u3082\u3046\u7f6e\u3051\u306a\u3044\u308f\u3002"), 0);
                                postFrame(mainCanvas);
                                waitForKey();
                                continue;
                            }
                            int selectedQty = inputNumber(
                                    0,
                                    Math.min(
                                            Math.min(getRemainingCapacity(), 999 - inventoryB[(findWeaponSlot(itemId) + 12)]),
                                            bigCellQuantities[row][col]
                                    ),
                                    "\u3044\u304f\u3064\u304a\u5e97\u306b\u6301\u3063\u3066\u3044\u3053\u3046\u304b\u306a\uff1f",
                                    "\u500b",
                                    1);
                            if (selectedQty > 0) {
                                // 入荷処理開始
                                drawBottomBar(screenCanvas);
                                drawMessageLines("n\u5165\u8377\u6570\u3000\u3000:" + selectedQty + "\u500b", 0);
                                drawMessageLines("n\u5165\u8377\u5f8c\u306e\u6570:" + (bigCellQuantities[row][col] - selectedQty) + "\u500b", 1);
                                drawMessageLines("n\u5165\u8377\u3057\u3088\u3046\u304b\u3057\u3089\uff1f", 2);
                                postFrame(mainCanvas);
                                if (askYesNo(3, true)) {
                                    inventoryB[(findWeaponSlot(itemId) + 12)] += selectedQty;
                                    bigCellQuantities[row][col] -= selectedQty;
                                    playSound(1);
                                }
                            }
                        } else if ((findFreeShelfSlot() >= 0) && findFreeShelfSlot() <= 11) {
                            // A new item whose first free slot is 0..11 goes into that slot
                            // through addShelfItem, limited by capacity, 999 and stock.
                            int selectedQty = inputNumber(
                                    0,
                                    Math.min(
                                            Math.min(getRemainingCapacity(), 999),
                                            bigCellQuantities[row][col]
                                    ),
                                    "\u3044\u304f\u3064\u304a\u5e97\u306b\u6301\u3063\u3066\u3044\u3053\u3046\u304b\u306a\uff1f",
                                    "\u500b",
                                    1);
                            if (selectedQty > 0) {
                                // 入荷処理開始
                                drawBottomBar(screenCanvas);
                                drawMessageLines("n\u5165\u8377\u6570\u3000\u3000:" + selectedQty + "\u500b", 0);
                                drawMessageLines("n\u5165\u8377\u5f8c\u306e\u6570:" + (bigCellQuantities[row][col] - selectedQty) + "\u500b", 1);
                                drawMessageLines("n\u5165\u8377\u3057\u3088\u3046\u304b\u3057\u3089\uff1f", 2);
                                postFrame(mainCanvas);
                                if (askYesNo(3, true)) {
                                    addShelfItem(findFreeShelfSlot(), itemId, selectedQty);
                                    bigCellQuantities[row][col] -= selectedQty;
                                    playSound(1);
                                }
                            }
                        } else if ((findFreeShelfSlot() >= 12) && findFreeShelfSlot() <= 23) {
                            // A first free slot in 12..23 is passed to drawText as slot minus 12,
                            // so that call receives a 0..11 index together with the item id and
                            // amount.
                            int selectedQty = inputNumber(
                                    0,
                                    Math.min(
                                            Math.min(getRemainingCapacity(), 999),
                                            bigCellQuantities[row][col]
                                    ),
                                    "\u3044\u304f\u3064\u304a\u5e97\u306b\u6301\u3063\u3066\u3044\u3053\u3046\u304b\u306a\uff1f",
                                    "\u500b",
                                    1);
                            if (selectedQty > 0) {
                                // 入荷処理開始
                                drawBottomBar(screenCanvas);
                                drawMessageLines("n\u5165\u8377\u6570\u3000\u3000:" + selectedQty + "\u500b", 0);
                                drawMessageLines("n\u5165\u8377\u5f8c\u306e\u6570:" + (bigCellQuantities[row][col] - selectedQty) + "\u500b", 1);
                                drawMessageLines("n\u5165\u8377\u3057\u3088\u3046\u304b\u3057\u3089\uff1f", 2);
                                postFrame(mainCanvas);
                                if (askYesNo(3, true)) {
                                    drawText((findFreeShelfSlot() - 12), itemId, selectedQty);
                                    bigCellQuantities[row][col] -= selectedQty;
                                    playSound(1);
                                }
                            }
                        } else {
                            // When neither lookup finds the item and no free slot exists, a
                            // message is shown and the loop restarts.
                            drawBottomBar(screenCanvas);
                            drawMessageLines("n" + ("\u3053\u308c\u4ee5\u4e0a\u5e97\u306b\u5165\u3089\u306a\u3044\u308f\u3088\u3002"), 0);
                            postFrame(mainCanvas);
                            waitForKey();
                            continue;
                        }
                    }
                }


                //仕入れ数の設定
                else if (selectedIndex == 1) {
                    // The purchase count may be any value from 0 to 999 and is stored as entered,
                    // with no confirmation step.
                    int selectedQty = inputNumber(
                            0,
                            999,
                            "\u4ed5\u5165\u308c\u500b\u6570\u306f\u3044\u304f\u3064\u306b\u3057\u3088\u3046\u304b\u3057\u3089\uff1f",
                            "\u500b",
                            0);
                    cookProgress[row][col] = selectedQty;
                } else if (selectedIndex == 2) {
                    // Only one column per row can be chosen; picking another column replaces the
                    // earlier choice and moves the star.
                    cachedChoice[row] = col;
                }
            }
            // A handler earlier in this pass that changed screenMode ends the loop here, before
            // anything is drawn.
            if (screenMode == 10 || screenMode == 2 || screenMode == 1) {
                break;
            }
            // Any action not handled in this pass is dropped, so stray taps do not carry over to
            // the next frame.
            pendingAction = -1;

            // The menu is redrawn in full every pass, using the current stock, purchase count and
            // star state.
            drawBox(screenCanvas, 0, 10, autoAdvance);
            setPaintColor(textPaint, 0xFF, 0xFF, 0xFF);
            drawTextAligned(screenCanvas, "\u4eca\u3044\u304f\u3064\u304b\u4ed5\u5165\u308c\u308b", 15, 65, 0);
            // Numbers are padded to three characters with padWithSpaces and right-aligned at x 465
            // (alignment 1), so values up to 999 line up.
            drawTextAligned(screenCanvas, "\u73fe\u5728" + padWithSpaces(3, bigCellQuantities[row][col]) + "\u500b", 465, 65, 1);
            drawTextAligned(screenCanvas, "\u751f\u7523\u6642\u306b\u4ed5\u5165\u308c\u308b\u6570\u3092\u8a2d\u5b9a", 15, 105, 0);
            drawTextAligned(screenCanvas, "\u4ed5\u5165" + padWithSpaces(3, cookProgress[row][col]) + "\u500b", 465, 105, 1);
            drawTextAligned(screenCanvas, "\u3053\u306e\u5546\u54c1\u3092\u53d6\u3063\u3066\u304d\u3066\u3082\u3089\u3046", 15, 145, 0);
            // The star appears only when this column is the row's chosen one.
            if (cachedChoice[row] == col) {
                drawTextAligned(screenCanvas, "\u2605", 465, 145, 1);
            }

            drawBottomBar(screenCanvas);
            drawItemDetail2(bigCellPrices[row][col]);
            drawShortcuts(screenCanvas);
            postFrame(mainCanvas);
            // Sleeping 30 ms caps the loop at roughly 33 frames per second; an interruption is
            // ignored and the loop goes on.
            try {
                Thread.sleep(30);
            } catch (Exception e) {
            }
        }
    }


    /**
     * vsマッチをおこなう
     *
     * @param col    結果を書き込む列
     * @param player 一方のチーム番号
     * @param enemy  相手のチーム番号
     */
    public void playMatch(int col, int player, int enemy) {

        // Thresholds for the percentile draw: a roll at or below thinkAtk scores for player, a
        // roll at or above thinkDef scores for enemy, anything between scores nothing.
        int thinkAtk = 0;
        int thinkDef = 0;
        //vsの相手を記録しておく
        for (int i = 0; i < 4; i++) {
            // The first team row whose column 14 is still -1 gets player, and the next row
            // (wrapping mod 4) gets enemy. Example: an empty slot at i = 3 writes enemy to row 0.
            // With no empty slot, no pairing is recorded.
            if (teamStats[i][14] == -1) {
                teamStats[i][14] = player;
                teamStats[(i + 1) % (4)][14] = enemy;
                break;
            }
        }

        //マッチ処理開始
        int matchDifference = 0;
        // Difference in column-0 strength; the bands below cover every integer, so both thresholds
        // are always set.
        matchDifference = teamStats[player][0] - teamStats[enemy][0];
        // Stronger sides get a higher scoring threshold and a higher conceding threshold. Equal
        // teams use 20/80, while a difference of 25 uses 30/90, which gives player 31 of every 100
        // rolls from 0..99 and enemy 10.
        if (matchDifference <= -51) {//相手がかなり上
            thinkAtk = 5;
            thinkDef = 50;
        } else if (-50 <= matchDifference && matchDifference <= -41) {
            thinkAtk = 10;
            thinkDef = 55;
        } else if (-40 <= matchDifference && matchDifference <= -31) {
            thinkAtk = 15;
            thinkDef = 55;
        } else if (-30 <= matchDifference && matchDifference <= -11) {
            thinkAtk = 20;
            thinkDef = 60;
        } else if (-10 <= matchDifference && matchDifference <= 10) {//同格
            thinkAtk = 20;
            thinkDef = 80;
        } else if (11 <= matchDifference && matchDifference <= 20) {
            thinkAtk = 25;
            thinkDef = 85;
        } else if (21 <= matchDifference && matchDifference <= 40) {
            thinkAtk = 30;
            thinkDef = 90;
        } else if (41 <= matchDifference && matchDifference <= 50) {
            thinkAtk = 35;
            thinkDef = 90;
        } else if (51 <= matchDifference) {//自分の方がかなり上
            thinkAtk = 40;
            thinkDef = 95;
        }

        int enemyScore = 0;
        int ourScore = 0;

        // Five independent rolls of randomInt(100), so each side scores from 0 to 5 and a draw is
        // possible.
        for (int i = 0; i < 5; i++) {
            int randomNumber = randomInt(100);
            if (randomNumber <= thinkAtk) {
                ourScore++;
            } else if (randomNumber >= thinkDef) {
                enemyScore++;
            }
        }

        //vsスコアを記録
        teamStats[player][13] = ourScore;
        // Column 13 holds only the latest score and is overwritten on every match, while column 12
        // below accumulates.
        teamStats[enemy][13] = enemyScore;

        //得失点差を記録
        teamStats[player][12] += ourScore - enemyScore;
        // The two differences always cancel out, so the sum of column 12 over teams that only play
        // each other stays zero.
        teamStats[enemy][12] += enemyScore - ourScore;

        // The winner's column col gets 3 and the loser's 0, a draw gives both 1, and the matching
        // win/loss/draw counters in columns 7, 8 and 9 are incremented.
        if (ourScore > enemyScore) {
            teamStats[player][7]++;
            teamStats[enemy][8]++;
            teamStats[player][col] = 0x03;
            teamStats[enemy][col] = 0x00;

        } else if (ourScore < enemyScore) {
            teamStats[player][8]++;
            teamStats[enemy][7]++;
            teamStats[player][col] = 0x00;
            teamStats[enemy][col] = 0x03;

        } else {
            teamStats[player][9]++;
            teamStats[enemy][9]++;
            teamStats[player][col] = 0x01;
            teamStats[enemy][col] = 0x01;

        }

        // Only the player side's counters are capped at 99999; the enemy's counters are left as
        // they are.
        if (teamStats[player][7] > 99999) {
            teamStats[player][7] = 99999;
        }
        if (teamStats[player][8] > 99999) {
            teamStats[player][8] = 99999;
        }

        if (teamStats[player][9] > 99999) {
            teamStats[player][9] = 99999;
        }

        // playCounts[3] mirrors team 0's win count after every match, whichever teams played.
        playCounts[3] = teamStats[0][7];
        return;
    }


    /**
     * 2本のゲージとその数値を描画する
     */
    public void drawBackground(Canvas canvas) {

        //最大値補正
        if (stats[0] > Math.min(stats[1] + stats[2], 999)) {
            // Clamping keeps the drawn value within the gauge maximum, min(stats[1] + stats[2],
            // 999).
            stats[0] = Math.min(stats[1] + stats[2], 999);
        }

        // The gauge frame image is drawn first so the bars and numbers land on top of it.
        canvas.drawBitmap(bitmaps[0x02], 130, 512, null);
        setPaintColor(textPaint, 0x50, 0xa1, 0xaf);
        // Bar width is value * 50 / maximum + 1, from 1 to 51 pixels with integer division.
        // Example: 120 of 240 gives 25 + 1 = 26.
        fillRect(canvas, 145, 520, ((stats[0] * 50 / Math.min(stats[1] + stats[2], 999)) + 1), 9);
        setPaintColor(textPaint, 0xdd, 0xb2, 0x4b);
        // The second bar uses the same 50-pixel scale with bounceLimits[0] over bounceLimits[1].
        fillRect(canvas, 213, 520, ((bounceLimits[0]) * 50 / (bounceLimits[1])) + 1, 9);

        setPaintColor(textPaint, 0xff, 0xff, 0xff);
        // Both values are drawn as text right-aligned at x 192 and x 260, just past the ends of
        // their bars.
        drawTextAligned(canvas, stats[0] + "", 130 + 62, 531, 1);
        drawTextAligned(canvas, bounceLimits[0] + "", 130 + 130, 531, 1);

    }


    /**
     * キャラカードを描画する。
     *
     * @param canvas    画面に描くcanvas
     * @param charIndex キャラクタのインデックス
     * @param x         canvasの描画位置X
     * @param y         canvasの描画位置Y
     */
    public void drawCharCard(Canvas canvas, int charIndex, int x, int y) {

        // The card image is read and decoded from img/charcard/<charIndex>.png on every call, with
        // no caching, so each call does asset I/O.
        canvas.drawBitmap(loadBitmap("img/charcard/" + charIndex + ".png"), x, y, null);


    }

    /**
     * Bounds are exclusive, so the cancel area covers x 20..122 and y 455..557.
     */
    public boolean isCancelTouched() {
        return touchX > 19 && touchX < 123 && 454 < touchY && touchY < 558;
    }
}
