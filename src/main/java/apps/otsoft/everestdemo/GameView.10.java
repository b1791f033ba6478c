/*
 * Runs the in-game management menus on a SurfaceView. Each menu method is a polling loop, except
 * runMainMenu, which handles one pass per call. A pass reads input left in pendingAction and
 * swipeDelta, applies it to the shared per-item and per-slot arrays, then redraws onto
 * screenCanvas and posts the frame with postFrame. A tap (pendingAction 5) is hit-tested into a
 * row choice or a close, and codes 6 or 10 activate the selected row. Submenus nest by direct
 * calls, so returning resumes the caller's loop, and callers check screenMode to decide whether to
 * stay; every loop ends once running is false.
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

public class GameView extends SurfaceView implements MediaPlayer.OnCompletionListener,GestureDetector.OnDoubleTapListener,GestureDetector.OnGestureListener,SurfaceHolder.Callback,Runnable{

	Canvas mainCanvas;
	MediaPlayer bgmPlayer2;
	private int swipeAccum = 0;
	boolean running;
	/**
	 * Cleared together with swipeAccum whenever a swipe moves the selection, so a swipe of 20 or
	 * more in either direction moves the cursor exactly one row per pass.
	 */
	private int swipeDelta = 0;
	/**
	 * -1 means no input is waiting. In these menus, 5 is a tap still to be hit-tested, 6 and 10
	 * activate the selected row, and 1 is handled as back.
	 */
	private int pendingAction = -1;
	String message = "";
	public int screenMode = 0;
	int selectedRow;
	int subIndex;
	int selectedIndex;
	long currentTime;
	public EveRestADemo game;
	int chapter;
	int day;
	int canResume;
	int[] availableSlots;
	String[] itemNames2;
	int adTimer;
	int[] stats;
	int[] bounceLimits;
	int[] itemCounts2;
	int playerLevel;
	int landArea;
	/**
	 * Sell-shelf slots: the item id sits at [slot] and its count at [slot+12]. An id of 0 is
	 * written when a slot is emptied.
	 */
	int[] shelfItems;
	/**
	 * Warehouse slots, with the same layout as shelfItems: id at [slot], count at [slot+12], and 0
	 * marking an emptied slot.
	 */
	int[] inventoryB;
	/**
	 * Storage-box slots, with the id at [slot] and the count at [slot+12]. The menus below cap a
	 * box stack at 999.
	 */
	int[] armorIds;
	int[] cardStock3;
	/**
	 * Indexed by item id. Its value unlocks item-menu options at 100, 200, 500 and 999.
	 */
	int[] itemStock;
	int[] eventCounts;
	/**
	 * Per item id, holding 0 or 1. It is flipped by the 常時補充 option and shown as ON when it is 1.
	 */
	int[] autoRestock;
	/**
	 * Only shelf slots with an index below this value accept an item moved from the warehouse.
	 */
	int activeCount;
	int lastShortcut;
	int[] bonusCounters;
	int[] currentDraws;
	int[][] slotTable;
	int[] achievementDone;
	int[] achievementDates;
	Bitmap backBitmap;
	Bitmap background;
	int[] bonusValues;
	/**
	 * One row per land type: [0] > 0 means the type is owned, and [2]/[1] is drawn as
	 * used/capacity.
	 */
	int[][] cardStats;
	Canvas screenCanvas;
	Canvas overlayCanvas;
	Random random;
	/**
	 * Flipped between 0 and 1 by an OK touch in the item menus, and reset to 0 each time such a
	 * menu opens.
	 */
	int viewMode;
	Paint fillPaint;
	Paint textPaint;
	Paint linePaint;
	Paint fillPaint2;
	GestureDetector gestureDetector;
	SurfaceHolder surfaceHolder;
	/**
	 * When 1, the first tap on a row selects it and activates it at once, instead of needing a
	 * second tap.
	 */
	int autoAdvance;

	public static final String[] categoryNames2 = {"アイト","フィル","シオ","ソフィア","クリック","ルヴェル"};

	//counter words shown after each land row's figures
	public static final String[] itemUnits = {"羽","頭","匹","種","種","本","樽","船","石"};

	//item menu for a sell-shelf slot; the slot's count is kept at slotIndex+12
	public void runInventoryMenu(int slotIndex)
	{
		// Rows 0 to 7 are the eight actions; the count row drawn at y=385 is never selectable.
		int maxIndex = 7;

		selectedIndex = 0;
		viewMode = 0;
		while (running)
		{
			System.out.println("OTSOFT");

			if((pendingAction == 5) && (isOkTouched() == true))
			{
				viewMode++;viewMode = viewMode % 2;
				pendingAction = -1;
			}
			else if((pendingAction == 5) && (getTouchedRow(1,8) >= 0))
			{
				// A second tap on the row already selected becomes 10, so the activation branch
				// further down runs in this same pass.
				if(selectedIndex == getTouchedRow(1,8)) pendingAction = 10;
				else
				{
					selectedIndex = getTouchedRow(1,8);
					pendingAction = -1;
					if(autoAdvance == 1) pendingAction = 10;
				}
			}
			else if(pendingAction == 5)
			{
				// A tap that hits neither OK nor a row closes this menu.
				drawScene(screenCanvas);
				pendingAction = -1;
				return;
			}

			if (swipeDelta <= -20)
			{
				selectedIndex--;
				if(selectedIndex < 0) selectedIndex = 0;
				swipeDelta = 0;swipeAccum = 0;
			}
			else if (swipeDelta >= 20)
			{
				selectedIndex++;
				if(selectedIndex > maxIndex) selectedIndex = maxIndex;
				swipeDelta = 0;swipeAccum = 0;
			}
			else if ((pendingAction == 5) && (getShortcutTouched() == 5))
			{
				drawScene(screenCanvas);
				pendingAction = -1;
				return;
			}

			else if ((pendingAction == 6) || (pendingAction == 10))
			{
				pendingAction = -1;
				// Each action checks the same condition that decides whether its row is drawn, so
				// a hidden row that the swipe cursor lands on does nothing.
				if((selectedIndex == 0)&&(itemStock[shelfItems[slotIndex]] >= 200) && (findRecordRow(shelfItems[slotIndex],19) > 0))//"加工"
				{
					runWorkMenu(shelfItems[slotIndex],shelfItems[slotIndex+12],slotIndex);

					drawScene(screenCanvas);
				}
				else if((selectedIndex == 1)&&(itemStock[shelfItems[slotIndex]] >= 100))//"補充設定"
				{
					int sel = addRecord(0,999,"補充個数はいくつにする？","個",1);
					if(sel >= 0) eventCounts[shelfItems[slotIndex]] = sel;

					drawScene(screenCanvas);
				}
				else if((selectedIndex == 2)&&(itemStock[shelfItems[slotIndex]] >= 500))//"常時補充"
				{
					// Incrementing and then taking the value mod 2 flips it: 0 becomes 1 and 1
					// becomes 0.
					autoRestock[shelfItems[slotIndex]]++;autoRestock[shelfItems[slotIndex]] = autoRestock[shelfItems[slotIndex]] % 2;
				}
				else if(selectedIndex == 3)//"倉庫へ"
				{
					// A free warehouse slot takes the item directly. Otherwise runShelfSelect(1)
					// lets the player pick a target, and subIndex and lastShortcut point the next
					// screen at it. Cancelling restores subIndex, redraws the list and stays in
					// this menu.
					int emptySlot = findFreeWarehouseSlot();
					if(emptySlot >= 0)
					{
						setBounds(0,slotIndex,1,emptySlot);

						drawScene(screenCanvas);

						pendingAction = -1;
						return;
					}
					else
					{
						int sel = runShelfSelect(1);
						if(sel >= 0)
						{
							setBounds(0,slotIndex,1,sel);
							subIndex = sel;
							lastShortcut = 1;

							drawScene(screenCanvas);

							pendingAction = -1;
							return;
						}
						subIndex = slotIndex;
						drawItemList(screenCanvas,0);
					}
				}
				else if(selectedIndex == 4)//"保存箱へ"
				{
					if(shelfItems[slotIndex+12]<=0)//nothing in stock
					{
						drawBottomBar(screenCanvas);
						drawMessageLines("n保存箱へ入れるには在庫が１個以上必要よ。",0);

						postFrame(mainCanvas);
						waitForKey();continue;
					}

					// A box slot already holding this item is reused so the stacks merge, leaving
					// room of 999 minus its count. Example: the box holds 950 and the shelf 80, so
					// min(49, 80) = 49 is offered. With no existing stack, a free slot offers the
					// full 999.
					int dayStorage = findArmorSlot(shelfItems[slotIndex]);
					int numRemain = 999/*max*/;

					if(dayStorage < 0) dayStorage = findFreeStorageSlot();
					else numRemain = 999 - armorIds[dayStorage+12];

					if(dayStorage < 0)
					{
						drawBottomBar(screenCanvas);
						drawMessageLines("n保存箱にはこれ以上入らないわよ。",0);
						postFrame(mainCanvas);
						waitForKey();continue;
					}

					numRemain = Math.min(numRemain,shelfItems[slotIndex+12]);//pick out available quantity

					int sel = addRecord(0,numRemain,"いくつ移動する？","個",0);//ask how many to move

					setAssignment(dayStorage,shelfItems[slotIndex],sel);

					shelfItems[slotIndex+12] = shelfItems[slotIndex+12] - sel;

					// When the count reaches zero, the id is cleared as well, so the slot reads as
					// empty everywhere.
					if(shelfItems[slotIndex+12] == 0) shelfItems[slotIndex] = 0;//slot emptied

					drawScene(screenCanvas);

					return;
				}
				else if((selectedIndex == 5)&&(itemStock[shelfItems[slotIndex]] >= 999))//"神棚へ"
				{
					if(findItemSlot(shelfItems[slotIndex]) >= 0)
					{
						drawBottomBar(screenCanvas);
						drawMessageLines("nこの商品はすでに奉ってあるわよ。",0);

						postFrame(mainCanvas);
						waitForKey();continue;
					}
					else if(findFreeSlot2() < 0)
					{
						drawBottomBar(screenCanvas);
						drawMessageLines("nこれ以上神棚には奉れないわね…",0);

						postFrame(mainCanvas);
						waitForKey();continue;
					}
					else
					{
						// findFreeSlot2 is evaluated again here; the branch above has already
						// confirmed that it returns a slot.
						cardStock3[findFreeSlot2()] = shelfItems[slotIndex];

						drawBottomBar(screenCanvas);
						drawMessageLines("g"+getItemName3(shelfItems[slotIndex])+"#nを奉ったわよ。",0);
						drawMessageLines("n商品の効果が出るのは明日以降だからね。",1);

						postFrame(mainCanvas);
						waitForKey();continue;
					}
				}
				else if(selectedIndex == 6)//"整理"
				{
				    runMainLoop();
					drawScene(screenCanvas);

					pendingAction = -1;
					return;
				}
				else if(selectedIndex == 7)//"処分/廃棄"
				{
					// Up to the whole count can be removed. Full removal is only offered once the
					// count is 0, either now or from before. Declining keeps the id with a count
					// of 0, and the loop continues.
					if(shelfItems[slotIndex+12] > 0)
					{
						int sel = addRecord(0,shelfItems[slotIndex+12],"いくつ処分する？","個",0);

						shelfItems[slotIndex+12] -= sel;

						drawScene(screenCanvas);
					}
					if(shelfItems[slotIndex+12] == 0)
					{
						drawBottomBar(screenCanvas);
						drawMessageLines("nこの商品を完全に廃棄する？",0);

						postFrame(mainCanvas);
						if(askYesNo(2,true))
						{
							shelfItems[slotIndex] = 0;

							drawScene(screenCanvas);
							return;
						}
					}
				}
			}pendingAction = -1;

			// The menu is redrawn every pass. Row i sits at y=65+40*i, so the 倉庫へ row (index 3) is
			// at 185 and the count row is at 385.
			drawBox(screenCanvas,1,9,autoAdvance);setPaintColor(textPaint,255,255,255);

			if((itemStock[shelfItems[slotIndex]] >= 200) && (findRecordRow(shelfItems[slotIndex],19) > 0)) drawTextAligned(screenCanvas,"加工",245,65,0);
			if(itemStock[shelfItems[slotIndex]] >= 100)
			{
				drawTextAligned(screenCanvas,"補充設定",245,105,0);

				drawTextAligned(screenCanvas,"("+eventCounts[shelfItems[slotIndex]]+")",465,105,1);
			}
			if(itemStock[shelfItems[slotIndex]] >= 500)
			{
				drawTextAligned(screenCanvas,"常時補充",245,145,0);

				if(autoRestock[shelfItems[slotIndex]] == 1) drawTextAligned(screenCanvas,"(ON)",465,145,1);
				else drawTextAligned(screenCanvas,"(OFF)",465,145,1);
			}

			drawTextAligned(screenCanvas,"倉庫へ",245,185,0);
			drawTextAligned(screenCanvas,"保存箱へ",245,225,0);
			if(itemStock[shelfItems[slotIndex]] >= 999) drawTextAligned(screenCanvas,"神棚へ",245,265,0);
			drawTextAligned(screenCanvas,"整理",245,305,0);
			drawTextAligned(screenCanvas,"処分/廃棄",245,345,0);
			drawTextAligned(screenCanvas,"所持数",245,385,0);
			drawTextAligned(screenCanvas,"("+shelfItems[slotIndex+12]+")",465,385,1);

			drawItemDetail2(shelfItems[slotIndex]);

			drawShortcuts(screenCanvas);

			postFrame(mainCanvas);

			// This 30 ms pause paces the loop, so it does not spin between frames.
			try{Thread.sleep(30);}catch(Exception e){;}
		}
	}

	/**
	 * Handles a single input pass and draws once, so the caller must call it repeatedly while
	 * screenMode stays on this screen.
	 */
	public void runMainMenu()
	{
		if(((pendingAction == 5) && (getShortcutTouched() == 5)) || (pendingAction == 1))
		{
			// Integer division by 10 moves to the parent mode, for example from 12 to 1.
			screenMode = screenMode / 10;

			drawFrame(screenCanvas);

			drawScene(screenCanvas);

			postFrame(mainCanvas);
			pendingAction = -1;
		}
		else if((pendingAction == 5) && ((getShortcutTouched() >= 0) && (getShortcutTouched() <= 3)))
		{
			// Shortcuts 0 to 3 switch to screen mode 2. lastShortcut remembers which one was
			// tapped, and selectedRow -1 with subIndex 0 resets that list's position.
			selectedRow = -1;subIndex = 0;screenMode = 2;lastShortcut = getShortcutTouched();
			pendingAction = -1;drawScene(screenCanvas);

		}
		else
		{
			// Only rows 0 to 3 and 8 to 9 carry entries; taps on rows 4 to 7 land on blank space
			// and are ignored here.
			if((pendingAction == 5) && ((getTouchedRow(0,10) >= 0 && getTouchedRow(0,10) <= 3) || getTouchedRow(0,10) >= 8))
			{
				if(selectedIndex== getTouchedRow(0,10)) pendingAction = 10;
				else
				{
					selectedIndex = getTouchedRow(0,10);
					pendingAction = -1;
					if(autoAdvance == 1) pendingAction = 10;
				}
			}
			else if((pendingAction == 5) && (getMenuTouched() >= 0))
			{
				// A touch on the menu area drops to the parent mode, redraws and calls finishGame.
				screenMode = screenMode / 10;

				drawFrame(screenCanvas);

				drawScene(screenCanvas);

				postFrame(mainCanvas);
				finishGame();
				return;
			}

			if(pendingAction == 5 && isCancelTouched())
			{
				subIndex = -1;
				lastShortcut = 0;
				selectedRow = 0;
				screenMode = 10;

				drawScene(screenCanvas);
				pendingAction = -1;
			}
			else
			{
				if (swipeDelta <= -20)
				{
					// Swipes skip the blank rows 4 to 7: moving down from 8 lands on 3, and moving
					// up from 3 lands on 8.
					selectedIndex--;if(selectedIndex == 7) selectedIndex = 3;	// outside 4-7 gap
					if(selectedIndex < 0) selectedIndex = 0;
					swipeDelta = 0;swipeAccum = 0;
				}
				else if (swipeDelta >= 20)
				{
					selectedIndex++;if(selectedIndex == 4) selectedIndex = 8;	// outside 4-7 gap
					if(selectedIndex >= 10) selectedIndex = 9;
					swipeDelta = 0;swipeAccum = 0;
				}
				else if ((pendingAction == 6) || (pendingAction == 10))
				{
					pendingAction = -1;if(selectedIndex == 0)
					{
						runLandMenu();
					}
					else if(selectedIndex == 1)
					{
						runMenuLoop();
					}
					else if(selectedIndex == 2)
					{
						runPurchaseMenu();
					}
					else if(selectedIndex == 3)
					{
						runSkillMenu();
					}
					else if(selectedIndex == 8)//"依頼人からの注文を確認"
					{
						runOrderMenu();
					}
					else if(selectedIndex == 9)//"仲間の仕事の簡易結果"
					{
						// After the result screen waits for a key, the cursor is set back to 9,
						// whatever the called screens left in the shared selectedIndex.
						runMapShopLoop();
						waitForKey();
						selectedIndex = 9;

					}

					// Returns unless the submenu left screenMode at 12. If the mode changed, this
					// pass skips drawing the menu.
					if(screenMode != 12) return;
				}pendingAction = -1;

				drawBox(screenCanvas,0,10,autoAdvance);setPaintColor(textPaint,255,255,255);drawTextAligned(screenCanvas,"私有地の管理",15,65,0);
				drawTextAligned(screenCanvas,"冒険先の管理",15,105,0);
				drawTextAligned(screenCanvas,"仲間の仕事割り",15,145,0);
				drawTextAligned(screenCanvas,"客の詳細設定",15,185,0);
				drawTextAligned(screenCanvas,"依頼人からの注文を確認",15,385,0);
				drawTextAligned(screenCanvas,"仲間の仕事の簡易結果",15,425,0);

				drawBottomBar(screenCanvas);
				drawShortcuts(screenCanvas);
			}
		}
	}

	//item menu for a warehouse slot; the slot's count is kept at slotIndex+12
	public void runWarehouseMenu(int slotIndex)
	{
		// Works like runInventoryMenu, but on inventoryB. Here back code 1 also closes the menu,
		// and a move targets the sell shelf, limited to slots below activeCount.
		int maxIndex = 7;

		selectedIndex = 0;
		viewMode = 0;
		while (running)
		{
			System.out.println("OTSOFT");

			if((pendingAction == 5) && (isOkTouched() == true))
			{
				viewMode++;viewMode = viewMode % 2;
				pendingAction = -1;
			}
			else if((pendingAction == 5) && (getTouchedRow(1,8) >= 0))
			{
				if(selectedIndex == getTouchedRow(1,8)) pendingAction = 10;
				else
				{
					selectedIndex = getTouchedRow(1,8);
					pendingAction = -1;
					if(autoAdvance == 1) pendingAction = 10;
				}
			}
			else if(pendingAction == 5)
			{
				drawScene(screenCanvas);
				pendingAction = -1;
				return;
			}

			if (swipeDelta <= -20)
			{
				selectedIndex--;
				if(selectedIndex < 0) selectedIndex = 0;
				swipeDelta = 0;swipeAccum = 0;
			}
			else if (swipeDelta >= 20)
			{
				selectedIndex++;
				if(selectedIndex > maxIndex) selectedIndex = maxIndex;
				swipeDelta = 0;swipeAccum = 0;
			}
			else if (((pendingAction == 5) && (getShortcutTouched() == 5)) || (pendingAction == 1/*back code*/))
			{
				drawScene(screenCanvas);

				pendingAction = -1;
				return;
			}
			else if ((pendingAction == 6) || (pendingAction == 10))
			{
				pendingAction = -1;if((selectedIndex == 0)&&(itemStock[inventoryB[slotIndex]] >= 200) && (findRecordRow(inventoryB[slotIndex],19) > 0))//"加工"
				{
					// Passes slotIndex+20, where the shelf menu passes the bare slotIndex, so
					// runWorkMenu can tell a warehouse slot from a shelf slot.
					runWorkMenu(inventoryB[slotIndex],inventoryB[slotIndex+12],slotIndex+20);

					drawScene(screenCanvas);
				}
				else if((selectedIndex == 1)&&(itemStock[inventoryB[slotIndex]] >= 100))//"補充設定"
				{
					int sel = addRecord(0,999,"補充個数はいくつにする？","個",1);
					if(sel >= 0) eventCounts[inventoryB[slotIndex]] = sel;

					drawScene(screenCanvas);
				}
				else if((selectedIndex == 2)&&(itemStock[inventoryB[slotIndex]] >= 500))//"常時補充"
				{
					autoRestock[inventoryB[slotIndex]]++;autoRestock[inventoryB[slotIndex]] = autoRestock[inventoryB[slotIndex]] % 2;
				}
				else if(selectedIndex == 3)//"売り棚へ"
				{
					int emptySlot = findFreeShelfSlot();
					// A free slot at or beyond activeCount is refused, and the player picks a
					// target with runShelfSelect(0) instead.
					if((emptySlot >= 0) && (emptySlot < activeCount))
					{
						setBounds(1,slotIndex,0,emptySlot);

						drawScene(screenCanvas);

						pendingAction = -1;
						return;
					}
					else
					{
						int sel = runShelfSelect(0);
						if(sel >= 0)
						{
							setBounds(1,slotIndex,0,sel);
							subIndex = sel;
							lastShortcut = 0;

							drawScene(screenCanvas);

							pendingAction = -1;
							return;
						}
						subIndex = slotIndex;
						drawItemList(screenCanvas,0);
					}
				}
				else if(selectedIndex == 4)//"保存箱へ"
				{
					if(inventoryB[slotIndex+12]<=0)//nothing in stock
					{
						drawBottomBar(screenCanvas);
						drawMessageLines("n保存箱へ入れるには在庫が１個以上必要よ。",0);

						postFrame(mainCanvas);
						waitForKey();continue;
					}

					int dayStorage = findArmorSlot(inventoryB[slotIndex]);
					int numRemain = 999/*max*/;

					if(dayStorage < 0) dayStorage = findFreeStorageSlot();
					else numRemain = 999 - armorIds[dayStorage+12];

					if(dayStorage < 0)
					{
						drawBottomBar(screenCanvas);
						drawMessageLines("n保存箱にはこれ以上入らないわよ。",0);
						postFrame(mainCanvas);
						waitForKey();continue;
					}

					numRemain = Math.min(numRemain,inventoryB[slotIndex+12]);//pick out available quantity

					int sel = addRecord(0,numRemain,"いくつ移動する？","個",0);//ask how many to move

					setAssignment(dayStorage,inventoryB[slotIndex],sel);

					inventoryB[slotIndex+12] = inventoryB[slotIndex+12] - sel;

					if(inventoryB[slotIndex+12] == 0) inventoryB[slotIndex] = 0;//slot emptied

					drawScene(screenCanvas);

					return;
				}
				else if((selectedIndex == 5)&&(itemStock[inventoryB[slotIndex]] >= 999))//"神棚へ"
				{
					if(findItemSlot(inventoryB[slotIndex]) >= 0)
					{
						drawBottomBar(screenCanvas);
						drawMessageLines("nこの商品はすでに奉ってあるわよ。",0);

						postFrame(mainCanvas);
						waitForKey();continue;
					}
					else if(findFreeSlot2() < 0)
					{
						drawBottomBar(screenCanvas);
						drawMessageLines("nこれ以上神棚には奉れないわね…",0);

						postFrame(mainCanvas);
						waitForKey();continue;
					}
					else
					{
						cardStock3[findFreeSlot2()] = inventoryB[slotIndex];

						drawBottomBar(screenCanvas);
						drawMessageLines("g"+getItemName3(inventoryB[slotIndex])+"#nを奉ったわよ。",0);
						drawMessageLines("n商品の効果が出るのは明日以降だからね。",1);

						postFrame(mainCanvas);
						waitForKey();continue;
					}
				}
				else if(selectedIndex == 6)//"整理"
				{
				    runMainLoop();
					drawScene(screenCanvas);

					pendingAction = -1;
					return;
				}
				else if(selectedIndex == 7)//"処分/廃棄"
				{
					if(inventoryB[slotIndex+12] > 0)
					{
						int sel = addRecord(0,inventoryB[slotIndex+12],"いくつ処分する？","個",0);

						inventoryB[slotIndex+12] -= sel;

						drawScene(screenCanvas);
					}
					if(inventoryB[slotIndex+12] == 0)
					{
						drawBottomBar(screenCanvas);
						drawMessageLines("nこの商品を完全に廃棄する？",0);

						postFrame(mainCanvas);
						if(askYesNo(2,true))
						{
							inventoryB[slotIndex] = 0;

							drawScene(screenCanvas);
							return;
						}
					}
				}
			}pendingAction = -1;

			drawBox(screenCanvas,1,9,autoAdvance);setPaintColor(textPaint,255,255,255);

			if((itemStock[inventoryB[slotIndex]] >= 200) && (findRecordRow(inventoryB[slotIndex],19) > 0)) drawTextAligned(screenCanvas,"加工",245,65,0);
			if(itemStock[inventoryB[slotIndex]] >= 100)
			{
				drawTextAligned(screenCanvas,"補充設定",245,105,0);

				drawTextAligned(screenCanvas,"("+eventCounts[inventoryB[slotIndex]]+")",465,105,1);
			}
			if(itemStock[inventoryB[slotIndex]] >= 500)
			{
				drawTextAligned(screenCanvas,"常時補充",245,145,0);

				if(autoRestock[inventoryB[slotIndex]] == 1) drawTextAligned(screenCanvas,"(ON)",465,145,1);
				else drawTextAligned(screenCanvas,"(OFF)",465,145,1);
			}

			drawTextAligned(screenCanvas,"売り棚へ",245,185,0);
			drawTextAligned(screenCanvas,"保存箱へ",245,225,0);
			if(itemStock[inventoryB[slotIndex]] >= 999) drawTextAligned(screenCanvas,"神棚へ",245,265,0);
			drawTextAligned(screenCanvas,"整理",245,305,0);
			drawTextAligned(screenCanvas,"処分/廃棄",245,345,0);
			drawTextAligned(screenCanvas,"所持数",245,385,0);
			drawTextAligned(screenCanvas,"("+inventoryB[slotIndex+12]+")",465,385,1);

			drawItemDetail2(inventoryB[slotIndex]);

			drawShortcuts(screenCanvas);

			postFrame(mainCanvas);

			try{Thread.sleep(30);}catch(Exception e){;}
		}
	}

	public void runLandMenu()
	{
		// Nine land types, indices 0 to 8, matching the nine entries of itemUnits.
		int maxIndex = 8;

		selectedIndex = 0;
		while (running)
		{
			System.out.println("OTSOFT");

			// Back or shortcut 5 resets the cursor and returns to the caller without calling
			// drawScene.
			if(((pendingAction == 5) && (getShortcutTouched() == 5)) || (pendingAction == 1))
			{
				selectedIndex = 0;

				drawFrame(screenCanvas);

				postFrame(mainCanvas);
				pendingAction = -1;
				return;
			}
			else if((pendingAction == 5) && ((getShortcutTouched() >= 0) && (getShortcutTouched() <= 3)))
			{
				selectedRow = -1;subIndex = 0;screenMode = 2;lastShortcut = getShortcutTouched();

				pendingAction = -1;drawScene(screenCanvas);
				return;
			}
			else if((pendingAction == 5) && (getTouchedRow(0,9) >= 0))
			{
				if(selectedIndex == getTouchedRow(0,9)) pendingAction = 10;
				else
				{
					selectedIndex = getTouchedRow(0,9);
					pendingAction = -1;
					if(autoAdvance == 1) pendingAction = 10;
				}
			}
			else if((pendingAction == 5) && (getMenuTouched() >= 0))
			{
				// screenMode is forced to 1 before finishGame, and the check at the end of the
				// loop would also end this menu on 1.
				screenMode = 1;

				drawFrame(screenCanvas);
				drawScene(screenCanvas);

				postFrame(mainCanvas);
				finishGame();
				return;

			}
			if(pendingAction == 5 && isCancelTouched())
			{
				subIndex = -1;
				lastShortcut = 0;
				selectedRow = 0;
				screenMode = 10;

				drawScene(screenCanvas);
				pendingAction = -1;
				return;
			}
			else if (swipeDelta <= -20)
			{
				selectedIndex--;if(selectedIndex < 0) selectedIndex = 0;
				swipeDelta = 0;swipeAccum = 0;
			}
			else if (swipeDelta >= 20)
			{
				selectedIndex++;if(selectedIndex > maxIndex) selectedIndex = maxIndex;
				swipeDelta = 0;swipeAccum = 0;
			}

			else if ((pendingAction == 6) || (pendingAction == 10))
			{
				pendingAction = -1;
				// Only owned land types act when activated; rows for unowned types can be selected
				// but do nothing.
				if(cardStats[selectedIndex][0] > 0) setPrivLandToShop(selectedIndex);
			}

			// The menu stays open only while screenMode is none of 10, 2 or 1, whichever step set
			// it.
			if(screenMode == 10 || screenMode == 2 || screenMode == 1) return;

			pendingAction = -1;

			drawBox(screenCanvas,0,10,autoAdvance);setPaintColor(textPaint,255,255,255);

			//one row per owned land type: used/capacity and its counter word
			for(int i=0;i<9;i++) if(cardStats[i][0] > 0)
			{
				// Each type keeps a fixed row at y=65+40*i whether or not it is shown, for example
				// type 2 at 145. Type 8 ends at 385, leaving 425 free for the remaining land area.
				drawTextAligned(screenCanvas,facilityNames[i],15,65+i*40,0);
				drawTextAligned(screenCanvas,cardStats[i][2]+"/"+cardStats[i][1]+itemUnits[i],460,65+i*40,1);
			}
			drawTextAligned(screenCanvas,"残りの土地面積:",15,425,0);
			drawTextAligned(screenCanvas,landArea+message,460,425,1);

			drawBottomBar(screenCanvas);
			drawShortcuts(screenCanvas);

			postFrame(mainCanvas);

			try{Thread.sleep(30);}catch(Exception e){;}
		}
	}

}
