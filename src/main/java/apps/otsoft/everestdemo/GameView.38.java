/*
 * A SurfaceView game screen that keeps the whole shop, customer, crafting and league state in
 * mutable fields shared by its drawing and logic methods. Several arrays are split in two halves:
 * entry i holds an item id and entry i+12 holds its amount. itemStock uses -1 for an item not yet
 * seen, and buyItem only sells items whose stock is at least 100. Methods that show messages draw
 * onto screenCanvas, push the frame with postFrame(mainCanvas), then block in waitForKey or
 * askYesNo. resetState2 puts these fields into their starting state.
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
 * Receives its own surface, gesture and media-completion callbacks. All state lives on the
 * instance, so every method reads and writes the same fields.
 */
public class GameView extends SurfaceView implements MediaPlayer.OnCompletionListener,
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable {

	Canvas mainCanvas;
	Canvas screenCanvas;
	Canvas overlayCanvas;

	private int touchX = 0;
	private int touchY = 0;

	/**
	 * drawBalance reaches index 27+dayCycle*3+3, so with 52 slots dayCycle may be at most 7
	 * (27+21+3=51).
	 */
	Bitmap[] bitmaps = new Bitmap[52];

	Paint fillPaint, textPaint, fillPaint2;

	int money;
	int countA;
	int customerCount;
	/**
	 * Held in hundredths: drawBalance shows 12305 as 123.05.
	 */
	int balance;
	int[][] teamStats;
	int rank;
	int dayCount;
	/**
	 * Minutes since midnight: drawBalance compares it with 18*60, and drawCardList prints it as
	 * h:mm.
	 */
	int clockMinutes;
	int dayCycle;
	int[] itemStock;
	
	String[][] itemNames;

	Bitmap backBitmap;
	Bitmap background;
	GestureDetector gestureDetector;
	String statusText = "";
	String captions[][];

	/**
	 * Entries 0..11 hold item ids and entries 12..23 hold the matching amounts. buyItem adds to
	 * shelfItems[index+12].
	 */
	int shelfItems[];
	/**
	 * Uses the same id/amount split as shelfItems. buyItem reaches the amount half as
	 * inventoryB[index] when index is 12 or more.
	 */
	int inventoryB[];
	int armorIds[];
	int[] eventCounts;
	int[] unlockFlags;
	int[] barSlots;
	int[] playCounts;
	int[] cachedChoice;
	int[] craftOdds;
	int[] craftCost;

	int[] cardCounts;
	int[][] cardStats;
	int[] arenaWins;
	int[] animationTable;
	int[][] animationFramesA;
	int[][] animationFramesB;
	int[] bonusValues;
	int rewardTable[];
	int[] dailyIncome;
	int[] expenseTotals;
	
	int[] achievementFlags;
	int[] achievementSeen;

	int[][] bigCellQuantities;
	int[][] cellAmounts;

	/**
	 * -1 means no row is highlighted. Otherwise it is a row number 0..9 in drawCardList.
	 */
	int highlightRow;
	/**
	 * Rows below this count are drawn as occupied and show an end time. Rows at or above it show
	 * "--:--".
	 */
	int filledSlots;

	/**
	 * When it turns false, the retry loop in recruit stops.
	 */
	boolean running;
	public boolean notifyEnabled;
	
	public EveRestADemo game;

	Random random;

	int lastShortcut;

	/**
	 * slot must leave room for slot+12 in inventoryB. Raising a negative stock to 0 marks the item
	 * as known, overriding the -1 that resetState2 writes.
	 */
	public void setInventory(int slot,int index,int amount) {
		inventoryB[slot] = index;
		inventoryB[slot+12] = amount;
		if(itemStock[index] < 0) itemStock[index] = 0;
	}
	
	/**
	 * Chooses one of three clock-dependent bitmaps from the dayCycle group: before 18:00 offset 1,
	 * from 18:00 to 19:59 offset 2, later offset 3. For example, dayCycle=1 and clockMinutes=1150
	 * give bitmaps[32].
	 */
	public void drawBalance(Canvas canvas) {
		if(clockMinutes < (6+12)*60     ) canvas.drawBitmap(bitmaps[27+dayCycle*3+ 1],283,453,null);
	else if(clockMinutes < (6+12)*60+120) canvas.drawBitmap(bitmaps[27+dayCycle*3+ 2],283,453,null);
	else                                  canvas.drawBitmap(bitmaps[27+dayCycle*3+ 3],283,453,null);
	drawHandIcons(canvas);
	// The frame bitmap is drawn after the clock image and the hand icons, so it sits on top of
	// them.
	canvas.drawBitmap(bitmaps[27],267,449,null);
	setPaintColor(fillPaint2, 102, 51, 0);
	// Whole part, then the remainder padded to two digits.
	drawTextAligned(canvas, fillPaint2, balance/100+"."+padWithZeros(2,balance%100), 463, 508, 1);
	}
	
	public void resetState2() {
		//状態をリセット
		for(int i=0;i<itemNames.length;i++) {
			// -1 is the "unseen" marker that setInventory and setAssignment raise to 0.
			itemStock[i] = -1;
		}for(int i=0;i<9;i++) {
			for(int j=0;j<7;j++) {
				cellAmounts[i][j] = -1;
			}
		}for(int i=0;i<10;i++) {
			for(int j=0;j<7;j++) {
				bigCellQuantities[i][j] = -1;
			}cachedChoice[i] = -1;
		}
		fillRect(0,1,20);
		for(int i=0;i<11;i++) achievementFlags[i] = 1;
		for(int i=0;i<=1;i++)cardStats[i][0] = 1;
		generateCustomers();
		// A fresh array replaces barSlots. Indices not set below stay 0.
		int[] barValues = new int[30];
		barValues[1] = 1;
		barValues[2] = 2;
		barValues[3] = -1;
		barValues[5] = -3;
		barValues[6] = 2;
		barValues[7] = 1;
		barValues[8] = 1;
		barValues[10] = 1;
		barValues[11] = 3;
		barValues[12] = -2;
		barValues[14] = 1;
		barValues[16] = -2;
		barValues[17] = -1;
		barValues[18] = -1;
		barValues[19] = 3;
		barValues[20] = 3;
		barValues[21] = -1;
		barValues[23] = -1;
		barValues[24] = -3;
		barValues[25] = 2;
		barValues[26] = 1;
		barValues[28] = -1;
		barValues[29] = 1;
		barSlots = barValues;
		dayCycle = 0;
		dayCount = 29;
		// These values are written before resetTeamStats and calcTotalScore run.
		teamStats[0][11] = 10;
		teamStats[1][11] = 60;
		teamStats[2][11] = 20;
		teamStats[3][11] = 110;
		resetTeamStats();
		calcTotalScore();
	}
	
	public void recruit(int p) {
		// A negative result means every member slot is taken.
		int en = findFreeSlot();
		if(en >= 0) {
			addToSlot(p);
			drawBottomBar(screenCanvas);
			drawFace(screenCanvas, -1);
			drawMessageLines("g"+getItemName(p)+"#nを仲間にしました。",0);
			postFrame(mainCanvas);
			// The notification is sent only when notifications are on and achievementSeen[2] is
			// still 0.
			if(notifyEnabled && achievementSeen[2] == 0) startLoadTask(getItemName(p)+"を仲間にしました！");
			waitForKey();
		} else {
			drawBottomBar(screenCanvas);
			drawFace(screenCanvas, -1);
			drawMessageLines("g"+getItemName(p)+"#nを仲間にしましたが、",0);
			drawMessageLines("n仲間がいっぱいです。",1);
			postFrame(mainCanvas);
			waitForKey();
			drawBottomBar(screenCanvas);
			drawMessageLines("n代わりに誰かを解雇しますか？",0);
			drawMessageLines("n※今仲間にしなくても求職者リストに現れ",1);
			drawMessageLines("n　るようになります。",2);
			postFrame(mainCanvas);
			// If the player answers no here, the method returns without adding anyone.
			if(askYesNo(4,true)) {
				// Each pass opens the main menu so the player can free a slot, then checks again.
				// The loop also stops when running goes false.
				while (running && en < 0) {
					System.out.println("ACMEGAMES");
					runMainMenu(true);
					en = findFreeSlot();
					if (en < 0) {
						drawBottomBar(screenCanvas);
						drawMessageLines("g" + getItemName(p) + "#nをあきらめますか？", 0);
						drawMessageLines("n※今仲間にしなくても求職者リストに現れ", 1);
						drawMessageLines("n　るようになります。", 2);
						postFrame(mainCanvas);
						// A no answer means keep trying, so the loop continues. A yes answer gives
						// up: the method returns and p is not added.
						if (!askYesNo(4, false)) {
							drawBottomBar(screenCanvas);
							continue;
						}
						return;
					}
				}
				addToSlot(p);
				drawBottomBar(screenCanvas);
				drawFace(screenCanvas, -1);
				drawMessageLines("g" + getItemName(p) + "#nを仲間にしました。", 0);
				postFrame(mainCanvas);
				if (notifyEnabled && achievementSeen[2] == 0)
					startLoadTask(getItemName(p) + "を仲間にしました！");
				waitForKey();
				return;
			}
		}
	}
	
	/**
	 * index below 12 is a shelfItems slot. From 12 upward, inventoryB[index-12] is the id and
	 * inventoryB[index] its amount. price starts at 1 and stock at 0, so an empty slot or an item
	 * with stock under 100 buys nothing.
	 */
	public void buyItem(int index,int selection) {
		int price = 1;
		int stock = 0;
		// This local shadows the money field: it is the quantity to buy, while this.money is the
		// player's cash.
		int money = getRemainingCapacity();
		if(index < 12) {
			if(shelfItems[index] > 0 && itemStock[shelfItems[index]] >= 100) {
				price = calcPrice(shelfItems[index],selection);
				// Room left for this item: the eventCounts limit minus the amount already held.
				stock = eventCounts[shelfItems[index]] - shelfItems[index+12];
			}
		}else {
			if(inventoryB[index-12] > 0 && itemStock[inventoryB[index-12]] >= 100) {
				price = calcPrice(inventoryB[index-12],selection);
				stock = eventCounts[inventoryB[index-12]] - inventoryB[index];
			}
		}
		// Example: capacity 10, limit 8, 3 held gives a quantity of 5. At price 30 with 100 cash,
		// 150 is too much, so the quantity drops to 100/30 = 3 and 90 is spent, leaving 10.
		money = Math.min(money,stock);
		// Requiring cash of at least one price means the reduced quantity is always at least 1.
		if(money > 0 && this.money>=price) {
			if(this.money<price*money){
				money = this.money/price;
			}this.money -= money*price;
			dailyIncome[4] += money*price;
			expenseTotals[4] += price*money;
			if(index < 12) {
				if(selection == 1) {
					shelfItems[index+12] += money;
					// Only shelf purchases with selection 1 count toward playCounts[8], which is
					// capped at 99999.
					playCounts[8] += money;
					if(playCounts[8] >= 99999) playCounts[8] = 99999;
				}
				else shelfItems[index+12] += money;
			}else {
				inventoryB[index] += money;
			}
			// Redrawing happens only when something was bought.
			drawItemList(screenCanvas,lastShortcut);
			clearScreen(screenCanvas);
		}
	}
	
	public void setAssignment(int slot,int index,int amount) {
		// A non-positive amount changes nothing at all, not even the stock marker.
		if(amount > 0) {
			// The same id adds to the held amount. A different id replaces the slot's id and
			// amount together.
			if(armorIds[slot] == index) armorIds[slot+12] += amount;
			else {
				armorIds[slot] = index;
				armorIds[slot+12] = amount;
			}if(itemStock[index] < 0) itemStock[index] = 0;
		}
	}
	
	// 客リストの内容を表示
	public void drawCardList(Canvas canvas) {
		// Rows are 36 px apart and climb upward from y=413, so row i sits at 413-i*36.
		for (int i = 0; i < filledSlots; i++) {
			canvas.drawBitmap(bitmaps[17], 96, 413 - i * 36, null);
		}

		for (int i = filledSlots; i < 10; i++) {
			canvas.drawBitmap(bitmaps[19], 96, 413 - i * 36, null);
		}
		
		if(highlightRow >= 0) {
			canvas.drawBitmap(bitmaps[18], 96, 413 - highlightRow * 36, null);
		}
		
		for(int i=0;i<10;i++) {
			// animationTable maps a row to an entry in animationFramesA. -1 marks an empty row,
			// which draws no text.
			if(animationTable[i] >= 0) {
				setPaintColor(textPaint, 102, 51, 0);
				drawTextAligned(canvas,getCustName(animationFramesA[animationTable[i]][0]),110,440-i*36,0);
				drawTextAligned(canvas,"Lv"+animationFramesA[animationTable[i]][1],222,440-i*36,0);
				drawTextAligned(canvas,animationFramesA[animationTable[i]][9]+"￡",405,440-i*36,1);
				// End time = clockMinutes + [6]*2. For example, 600 + 45*2 = 690 is printed as
				// 11:30.
				if(i < filledSlots) drawTextAligned(canvas,(clockMinutes + animationFramesA[animationTable[i]][6]*2)/60+":"+
						padWithZeros(2,(clockMinutes + animationFramesA[animationTable[i]][6]*2)%60),468,440-i*36,1);
				else drawTextAligned(canvas,"--:--",468,440-i*36,1);//終了時刻
			}
		}
	}
	
	/**
	 * For each of the 10 categories, the count in craftOdds[i] is rolled for success, a kind is
	 * chosen, and count times a per-category multiplier is written to bigCellQuantities[i][kind].
	 * Other cells of that row keep their previous values, such as the -1 from resetState2.
	 */
	public void getAdvItem() {
		// 種類ごとに乱数で当たりを判定し、数量を決める
		int craftCount;
		int craftOdd;
		int craftType,craftKind;
		for(int i=0;i<10;i++) {
			craftType = cachedChoice[i];
			craftCount = craftOdds[i];
			if(craftCount <= 0) continue;
			// A default of 1000 always passes. A roll is made only for low counts: categories 0-3
			// below 5, 4-6 below 10, and 7-9 below 30.
			craftOdd = 1000;
			if(i == 0 && craftCount < 5) craftOdd = randomInt(1000);
			else if(i == 1 && craftCount < 5) craftOdd = randomInt(900);
			else if(i == 2 && craftCount < 5) craftOdd = randomInt(800);
			else if(i == 3 && craftCount < 5) craftOdd = randomInt(700);
			else if(i == 4 && craftCount < 10) craftOdd = randomInt(600);
			else if(i == 5 && craftCount < 10) craftOdd = randomInt(500);
			else if(i == 6 && craftCount < 10) craftOdd = randomInt(400);
			else if(i == 7 && craftCount < 12) craftOdd = randomInt(300);
			else if(i == 7 && craftCount < 30) craftOdd = randomInt(800);
			else if(i == 8 && craftCount < 12) craftOdd = randomInt(200);
			else if(i == 8 && craftCount < 30) craftOdd = randomInt(600);
			else if(i == 9 && craftCount < 12) craftOdd = 10;
			else if(i == 9 && craftCount < 24) craftOdd = randomInt(120);
			else if(i == 9 && craftCount < 30) craftOdd = randomInt(400);
			// A roll under 100 skips the category. Category 9 with a count under 12 gets 10, so it
			// always skips.
			if(craftOdd < 100) continue;
			craftKind = craftType;
			// A cached kind is used as is. Otherwise it is random, and kind 6 can be drawn only
			// when the count is at least 10 and the cost entry is positive. Smaller counts narrow
			// the range of kinds.
			if(craftType==-1) {
				if(i == 0) {
					if(craftCount >= 10 && craftCost[0] > 0) craftKind=randomInt(7);else craftKind = randomInt(6);
				} else if(i == 1) {
					if(craftCount >= 10 && craftCost[1] > 0) craftKind=randomInt(7);else craftKind = randomInt(6);
				} else if(i == 2) {
					if(craftCount >= 10 && craftCost[2] > 0) craftKind=randomInt(7);else craftKind = randomInt(6);
				} else if(i == 3) {
					if(craftCount >= 10 && craftCost[3] > 0) craftKind=randomInt(7);else if(craftCount < 8) craftKind = randomInt(4);else craftKind = randomInt(6);
				} else if(i == 4) {
					if(craftCount >= 10 && craftCost[4] > 0) craftKind=randomInt(7);else if(craftCount <= 5) craftKind = randomInt(2);else if(craftCount < 8) craftKind = randomInt(5);else craftKind = randomInt(6);
				} else if(i == 5) {
					if(craftCount >= 10 && craftCost[5] > 0) craftKind=randomInt(7);else if(craftCount <= 5) craftKind = 0;else if(craftCount < 8) craftKind = randomInt(3);else craftKind = randomInt(6);
				} else if(i == 6) {
					if(craftCount >= 10 && craftCost[6] > 0) craftKind=randomInt(7);else if(craftCount <= 5) craftKind = randomInt(2);else if(craftCount < 8) craftKind = randomInt(4);else craftKind = randomInt(6);
				} else if(i == 7) {
					if(craftCount >= 10 && craftCost[7] > 0) craftKind=randomInt(7);else if(craftCount < 8) craftKind = randomInt(4);else craftKind = randomInt(6);
				} else if(i == 8) {
					if(craftCount >= 10 && craftCost[8] > 0) craftKind=randomInt(7);else if(craftCount <= 5) craftKind = randomInt(2);else if(craftCount < 8) craftKind = randomInt(4);else if(craftCount < 10) craftKind = randomInt(5);else craftKind = randomInt(6);
				} else if(i == 9) {
					if(craftCount >= 10 && craftCost[8] > 0) craftKind=randomInt(7);else if(craftCount <= 5) craftKind = 0;else if(craftCount < 8) craftKind = randomInt(2);else if(craftCount < 10) craftKind = randomInt(5);else craftKind = randomInt(6);
				}
			}
			// Example: i=4, count 6, no cached kind. The roll uses randomInt(600); if it passes,
			// the kind comes from randomInt(5). Kind 1 gives bigCellQuantities[4][1] = 6*5 = 30.
			if(i == 0) {
				if(craftKind == 0) bigCellQuantities[i][0] = craftCount*5;
				else if(craftKind == 1) bigCellQuantities[i][1] = craftCount*3;
				else if(craftKind == 2) bigCellQuantities[i][2] = craftCount*3;
				else if(craftKind == 3) bigCellQuantities[i][3] = craftCount*5;
				else if(craftKind == 4) bigCellQuantities[i][4] = craftCount*5;
				else if(craftKind == 5) bigCellQuantities[i][5] = craftCount*5;
				else if(craftKind == 6&&craftCost[i]>0) bigCellQuantities[i][6] = craftCount;
			}else if(i == 1) {
				if(craftKind == 0) bigCellQuantities[i][0] = craftCount*5;
				else if(craftKind == 1) bigCellQuantities[i][1] = craftCount*5;
				else if(craftKind == 2) bigCellQuantities[i][2] = craftCount*5;
				else if(craftKind == 3) bigCellQuantities[i][3] = craftCount*5;
				else if(craftKind == 4) bigCellQuantities[i][4] = craftCount*5;
				else if(craftKind == 5) bigCellQuantities[i][5] = craftCount*3;
				else if(craftKind == 6&&craftCost[i]>0) bigCellQuantities[i][6] = craftCount;		
			}else if(i == 2) {
				if(craftKind == 0) bigCellQuantities[i][0] = craftCount*3;
				else if(craftKind == 1) bigCellQuantities[i][1] = craftCount*3;
				else if(craftKind == 2) bigCellQuantities[i][2] = craftCount*5;
				else if(craftKind == 3) bigCellQuantities[i][3] = craftCount*3;
				else if(craftKind == 4) bigCellQuantities[i][4] = craftCount*3;
				else if(craftKind == 5) bigCellQuantities[i][5] = craftCount*3;
				else if(craftKind == 6&&craftCost[i]>0) bigCellQuantities[i][6] = craftCount;
			}else if(i == 3) {
				if(craftKind == 0) bigCellQuantities[i][0] = craftCount*5;
				else if(craftKind == 1) bigCellQuantities[i][1] = craftCount*3;
				else if(craftKind == 2) bigCellQuantities[i][2] = craftCount*5;
				else if(craftKind == 3) bigCellQuantities[i][3] = craftCount*2;
				else if(craftKind == 4) bigCellQuantities[i][4] = craftCount*3;
				else if(craftKind == 5) bigCellQuantities[i][5] = craftCount*3;
				else if(craftKind == 6&&craftCost[i]>0) bigCellQuantities[i][6] = craftCount;
			}else if(i == 4) {
				if(craftKind == 0) bigCellQuantities[i][0] = craftCount*5;
				else if(craftKind == 1) bigCellQuantities[i][1] = craftCount*5;
				else if(craftKind == 2) bigCellQuantities[i][2] = craftCount*3;
				else if(craftKind == 3) bigCellQuantities[i][3] = craftCount*3;
				else if(craftKind == 4) bigCellQuantities[i][4] = craftCount*3;
				else if(craftKind == 5) bigCellQuantities[i][5] = craftCount*2;
				else if(craftKind == 6&&craftCost[i]>0) bigCellQuantities[i][6] = craftCount*2;
			}else if(i == 5) {
				if(craftKind == 0) bigCellQuantities[i][0] = craftCount*5;
				else if(craftKind == 1) bigCellQuantities[i][1] = craftCount*4;
				else if(craftKind == 2) bigCellQuantities[i][2] = craftCount*3;
				else if(craftKind == 3) bigCellQuantities[i][3] = craftCount*3;
				else if(craftKind == 4) bigCellQuantities[i][4] = craftCount*3;
				else if(craftKind == 5) bigCellQuantities[i][5] = craftCount*3;
				else if(craftKind == 6&&craftCost[i]>0) bigCellQuantities[i][6] = craftCount*2;
			}else if(i == 6) {
				if(craftKind == 0) bigCellQuantities[i][0] = craftCount*5;
				else if(craftKind == 1) bigCellQuantities[i][1] = craftCount*4;
				else if(craftKind == 2) bigCellQuantities[i][2] = craftCount*3;
				else if(craftKind == 3) bigCellQuantities[i][3] = craftCount*3;
				else if(craftKind == 4) bigCellQuantities[i][4] = craftCount*3;
				else if(craftKind == 5) bigCellQuantities[i][5] = craftCount*3;
				else if(craftKind == 6&&craftCost[i]>0) bigCellQuantities[i][6] = craftCount*2;
			}else if(i == 7) {
				if(craftKind == 0) bigCellQuantities[i][0] = craftCount*5;
				else if(craftKind == 1) bigCellQuantities[i][1] = craftCount*4;
				else if(craftKind == 2) bigCellQuantities[i][2] = craftCount*4;
				else if(craftKind == 3) bigCellQuantities[i][3] = craftCount*3;
				else if(craftKind == 4) bigCellQuantities[i][4] = craftCount*3;
				else if(craftKind == 5) bigCellQuantities[i][5] = craftCount*3;
				else if(craftKind == 6&&craftCost[i]>0) bigCellQuantities[i][6] = craftCount*2;
			}else if(i == 8) {
				if(craftKind == 0) bigCellQuantities[i][0] = craftCount*5;
				else if(craftKind == 1) bigCellQuantities[i][1] = craftCount*3;
				else if(craftKind == 2) bigCellQuantities[i][2] = craftCount*3;
				else if(craftKind == 3) bigCellQuantities[i][3] = craftCount*3;
				else if(craftKind == 4) bigCellQuantities[i][4] = craftCount*1;
				else if(craftKind == 5) bigCellQuantities[i][5] = craftCount*2;
				else if(craftKind == 6&&craftCost[i]>0) bigCellQuantities[i][6] = craftCount;
			}else if(i == 9) {
				if(craftKind == 0) bigCellQuantities[i][0] = craftCount*3;
				else if(craftKind == 1) bigCellQuantities[i][1] = craftCount*4;
				else if(craftKind == 2) bigCellQuantities[i][2] = craftCount*3;
				else if(craftKind == 3) bigCellQuantities[i][3] = craftCount*2;
				else if(craftKind == 4) bigCellQuantities[i][4] = craftCount*3;
				else if(craftKind == 5) bigCellQuantities[i][5] = craftCount*2;
				else if(craftKind == 6&&craftCost[i]>0) bigCellQuantities[i][6] = craftCount;
			}
		}
	}
	
	/**
	 * Returns the list row under the last touch, matching drawCardList's layout. Row r spans y
	 * from 413-36r up to but not including 449-36r, and x must be above 96, with no right bound.
	 * For example, touchY=300 falls in 269..304, which is row 4. A touch outside all rows gives
	 * -1.
	 */
	public int getCListTouched(){
		return touchX > 96 && touchY >= 413 && touchY < 449 ? 0:(touchX > 96 && touchY >= 413-36 && touchY < 449-36 ? 1:(touchX > 96 && touchY >= 413-72 && touchY < 449-72 ? 2:(touchX > 96 && touchY >= 413-108 && touchY < 449-108 ? 3:(touchX > 96 && touchY >= 413-144 && touchY < 449-144 ? 4:(touchX > 96 && touchY >= 413-180 && touchY < 449-180 ? 5:(touchX > 96 && touchY >= 413-216 && touchY < 449-216 ? 6:(touchX > 96 && touchY >= 413-252 && touchY < 449-252 ? 7:(touchX > 96 && touchY >= 413-288 && touchY < 449-288 ? 8:(touchX > 96 && touchY >= 413-324 && touchY < 449-324 ? 9:-1)))))))));
	}

	/**
	 * Ranks the four teams by the sum of stats 1..6, and a strictly highest sum wins outright.
	 * Teams tied at the top are then compared by stat 12, with the rest set to -100. If that is
	 * tied too, the first tied team with a positive stat 12 wins, else 0. Example: sums
	 * 50,50,40,30 and stat 12 values of 7 and 7 return 0.
	 */
	public int getChamp() {
		int[] p = new int[4];
		int[] q = new int[4];
		for(int a=0;a<4;a++) {
			p[a]=teamStats[a][1]+teamStats[a][2]+teamStats[a][3]+teamStats[a][4]+teamStats[a][5]+teamStats[a][6];
		}for(int a=0;a<4;a++) {
			if(p[a] > p[(a+1)%4]&&p[a] > p[(a+2)%4]&&p[a] > p[(a+3)%4]) {
				return a;
			}
		}
		// 合計が並んだチームは [12] の値で比べる
		for(int a=0;a<4;a++) {
			if(p[a] >= p[(a+1)%4]&&p[a] >= p[(a+2)%4]&&p[a] >= p[(a+3)%4]) {
				q[a] = teamStats[a][12];
			} else q[a] = -100;
		}
		for(int a=0;a<4;a++) {
			if(q[a] > q[(a+1)%4]&&q[a] > q[(a+2)%4]&&q[a] > q[(a+3)%4]) {
				return a;
			}
		}
		for(int a=0;a<4;a++) {
			if(q[a] > 0) return a;
		}
		return 0;
	}
	
	public int getComboCount() {
		int a = 0;
		// Counts card types with a positive count. Zero or negative entries are not counted.
		for(int b =0;b<cardCounts.length;b++) {
			if(cardCounts[b] > 0) a++;
		}return a;
	}
	
	/**
	 * Index of the first of 10 entries whose [0] is 0, or -1 if none.
	 */
	public int getCusIx() {
		for(int a=0;a<10;a++) {
			if(animationFramesA[a][0] == 0) return a;
		}return -1;
	}
	
	/**
	 * First row that animationTable marks -1, the same empty marker drawCardList skips. Returns -1
	 * when all 10 rows are used.
	 */
	public int getEmptyCounter() {
		for(int a=0;a<10;a++) {
			if(animationTable[a] == -1) return a;
		}return -1;
	}
	
	public int getEval() {
		// Win percentage truncated to an integer, and only once arenaWins[1] reaches 30: 17 of 40
		// gives 42. Before that it is 0, which also avoids dividing by zero.
		return arenaWins[1] >= 30 ? arenaWins[0]*100/arenaWins[1] : 0;
	}
	
}
