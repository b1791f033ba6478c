/*
 * Runs a group of touch-driven list screens for a game drawn on a SurfaceView: a cost table, a
 * paged level list, a six-row category list, an extras menu with its dictionary submenu, and a
 * 65-page product dictionary. The screens share the fields pendingAction, swipeAccum,
 * selectedIndex and screenMode. Input handlers outside these methods set them, and each screen
 * reads them once per pass, clears pendingAction to -1, redraws onto screenCanvas and posts it
 * with postFrame(mainCanvas). Most screens are blocking loops that run while running is true and
 * sleep 30 ms between passes. They leave when screenMode becomes 1, 2 or 10, or when their back
 * action fires, while updateExtrasMenu does a single pass per call. Small helpers search fixed
 * item arrays and pick table values.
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

	/**
	 * Row labels for runInventoryMenu; index i pairs with categoryTable[i], so at least six
	 * entries are needed.
	 */
	public static final String[] categoryNames2={"アイト","フィル","シオ","ソフィア","クリック","ルヴェル"};

	Canvas mainCanvas;
	MediaPlayer bgmPlayer2;

	private int swipeDelta = 0;
	/**
	 * Accumulated swipe distance. Every screen treats -20 or less as one step up and 20 or more as
	 * one step down, then resets it and swipeDelta to 0, so one swipe moves the selection by
	 * exactly one row.
	 */
	private int swipeAccum = 0;
	/**
	 * Action code read by the screen loops, where -1 means none. 5 is a tap resolved by the hit
	 * tests, and 6 or 10 confirm the selected row; 10 is set here when a tap lands on the row
	 * already selected. 1 and 2 page or leave, 3 and 4 jump sections, and 8 is the long press in
	 * the product dictionary.
	 */
	private int pendingAction = -1;

	int[] statusFlags = new int[8];

	/**
	 * Screen selector: the loops below exit once it becomes 1, 2 or 10, and the extras screens
	 * stay open only while it is 13.
	 */
	public int screenMode=0;

	String[][] itemNames;
	String[][] nameTable;
	int lastExploreIndex;
	int lastLocationIndex;
	/**
	 * Highlighted row, 0-based within the visible page; each screen clamps it to its own row
	 * count.
	 */
	int selectedIndex;
	int[] stats;
	String[] itemNames2;
	int pageIndex;
	int[] itemCounts;
	int[] cardStock3;
	int currentPattern;
	int[] bounceLimits;
	int[] bonusValues;
	int playerLevel;
	int lives;
	int playTime;
	int bestRank;
	int bonusPoints;
	int currentCategory;
	long recipeCooldown;
	int roleCountdown;
	int maxFloor;
	int rank;
	int[] eventFlags;
	int dayIndex;
	int dayCount;
	int dayCycle;
	int[] bossHp;
	int[] shelfItems;
	int[] inventoryB;
	int[] accessoryItems;
	int[] registeredItems;
	int[] productSales;
	int registeredCount;
	int selectedCategory;
	int[] bonusCounters;
	int[] collisionD;
	/**
	 * Nine rows for runMapShop. Column 0 holds an item id, and 0 or less marks an empty row;
	 * column 1 is passed to getLabel and getPrice.
	 */
	int[][] slotTable;
	int[][] categoryTable;
	int[] costTable;
	int clearCount;
	int storyProgress;
	int viewMode;
	int autoAdvance;
	boolean running;
	public EveRestADemo activity;
	Bitmap background;
	Canvas screenCanvas;
	Canvas overlayCanvas;
	Random random;
	Paint textPaint;
	Paint linePaint, fillPaint2, fillPaint3;
	GestureDetector gestureDetector;
	SurfaceHolder surfaceHolder;

	/**
	 * Blocking loop for the nine-row cost table. laborCost and totalCost sum over occupied rows
	 * only and are computed before the loop and again after selectItemSlot, because that call may
	 * change slotTable; between those points they are not refreshed. For example, two occupied
	 * rows priced 120 and 80 show a total of 200.
	 */
	public void runMapShop(){
		selectedIndex=0;
		int totalCost=0;
		int laborCost=0;
		for(int i=0;i<9;i++){
			if(slotTable[i][0]>0){
				laborCost+=parseCell(slotTable[i][0],29);
				totalCost+=getPrice(slotTable[i][1],4,slotTable[i][0]);
			}
		}
		viewMode=0;
		while(running)
		{
			System.out.println("OTSOFT");
			// An OK tap toggles viewMode between 0 and 1 and stays on this screen.
			if(pendingAction==5 && isOkTouched()){
				pendingAction=-1;
				viewMode++;
				viewMode%=2;
			}
			else if(pendingAction==5 && getShortcutTouched()==5 || pendingAction==1){
				selectedIndex=2;
				drawFrame(screenCanvas);
				postFrame(mainCanvas);
				pendingAction=-1;
				break;
			}
			// Shortcuts 0 to 3 switch to screenMode 2 and carry the touched value into
			// selectedCategory.
			if(pendingAction==5 && getShortcutTouched()>=0&&getShortcutTouched()<=3){
				lastExploreIndex=-1;
				lastLocationIndex=0;
				screenMode=2;
				selectedCategory=getShortcutTouched();
				pendingAction=-1;
				drawScene(screenCanvas);
				break;
			}
			// A first tap only selects a row; a second tap on the same row becomes action 10,
			// which the confirm branch below handles in this same pass.
			if(pendingAction==5 && getTouchedRow(0,9)>=0){
				if(selectedIndex==getTouchedRow(0,9)) {
					pendingAction=10;
				} else {
					selectedIndex=getTouchedRow(0,9);
					pendingAction=-1;
				}
			}
			else if(pendingAction==5 && getMenuTouched()>=0){
				screenMode=1;
				drawFrame(screenCanvas);
				drawScene(screenCanvas);
				postFrame(mainCanvas);
				finishGame();
				break;
			}
			if(pendingAction==5 && isCancelTouched()){
				lastLocationIndex=-1;
				selectedCategory=0;
				lastExploreIndex=0;
				screenMode=10;
				drawScene(screenCanvas);
				pendingAction=-1;
				break;
			}
			if(swipeAccum<=-20){
				selectedIndex--;
				if(selectedIndex<0){
					selectedIndex=0;
				}
				swipeDelta=0;swipeAccum=0;
			} else if(swipeAccum>=20){
				selectedIndex++;
				if(selectedIndex>8){
					selectedIndex=8;
				}
				swipeDelta=0;swipeAccum=0;
			} else {
				if(pendingAction==6 || pendingAction==10){
					pendingAction=-1;
					// Confirming an empty row does nothing.
					if(slotTable[selectedIndex][0]>0){
						selectItemSlot(slotTable[selectedIndex][0]);
						totalCost=0;
						laborCost=0;
						for(int i=0;i<9;i++){
							if(slotTable[i][0]>0){
								laborCost+=parseCell(slotTable[i][0],29);
								totalCost+=getPrice(slotTable[i][1],4,slotTable[i][0]);
							}
						}
					}
				}
			}
			// Checked after input so that a mode change made by a callee ends the loop before
			// drawing.
			if(screenMode==10||screenMode==2||screenMode==1){
				break;
			}
			pendingAction=-1;
			drawBox(screenCanvas,0,10,0);
			setPaintColor(textPaint,255,255,255);
			for(int i=0;i<9;i++){
				if(slotTable[i][0]>0){
					// Rows are 40 pixels apart starting at y 65, so row 8 sits at y 385 and the
					// totals line at y 425 falls just below it.
					drawTextAligned(screenCanvas,getItemName(slotTable[i][0]),15,(i)*40+50+15,0);
					drawTextAligned(screenCanvas,getLabel(slotTable[i][1],1),186,(i)*40+50+15,0);
					drawTextAligned(screenCanvas,getPrice(slotTable[i][1],4,slotTable[i][0])+"￡",465,(i)*40+50+15,1);
				}
			}
			drawTextAligned(screenCanvas,"総人件費/総経費",15,425,0);
			drawTextAligned(screenCanvas,""+laborCost+"￡/"+totalCost+"￡",460,425,1);

			drawBottomBar(screenCanvas);
			if(slotTable[selectedIndex][0]>0){
				drawItemDetail(slotTable[selectedIndex][0]);
			}
			drawShortcuts(screenCanvas);
			postFrame(mainCanvas);

			try
			{
			    Thread.sleep(30);
	        }
	        catch(Exception e)
	        {
	        	;
	        }
		}
	}
	/**
	 * Returns the index of the first of the first twelve shelfItems entries equal to partId, or -1
	 * when none matches.
	 */
	public int findPartSlot(int partId){
	    for(int i=0; i<12; i++){
	        if(shelfItems[i]==partId){
	            return i;
	        }
	    }
	    return -1;
	}

	/**
	 * Blocking loop over five pages of ten entries numbered from 1: page p row r maps to entry
	 * p*10+r+1, so page 2 row 3 is entry 24 and entries run 1 to 50. Only entries whose collisionD
	 * count is positive are shown or can be confirmed.
	 */
	public void runSkillMenu()
	{
		selectedIndex=0;
		int page=0;
		viewMode=0;
		while(running)
		{
			System.out.println("OTSOFT");
			if(pendingAction==5 && isOkTouched()){
				pendingAction=-1;
				viewMode++;
				viewMode%=2;
			}
			else if(pendingAction==5 && getShortcutTouched()==5 ){
				// On this screen action 1 pages back instead of leaving.
				selectedIndex=3;
				drawFrame(screenCanvas);
				drawScene(screenCanvas);
				pendingAction=-1;
				break;
			}

			if(pendingAction==5 && getShortcutTouched()>=0&&getShortcutTouched()<=3){
				lastExploreIndex=-1;
				lastLocationIndex=0;
				screenMode=2;
				selectedCategory=getShortcutTouched();
				pendingAction=-1;
				drawScene(screenCanvas);
				break;
			}

			if(pendingAction==5 && getTouchedRow(0,10)>=0){
				if(selectedIndex==getTouchedRow(0,10)) {
					pendingAction=10;
				} else {
					selectedIndex=getTouchedRow(0,10);
					pendingAction=-1;
				}
			}
			else if(pendingAction==5 && getMenuTouched()>=0){
				screenMode=1;
				drawFrame(screenCanvas);
				drawScene(screenCanvas);
				postFrame(mainCanvas);
				finishGame();
				break;
			}
			if(pendingAction==5 && isCancelTouched()){
				lastLocationIndex=-1;
				selectedCategory=0;
				lastExploreIndex=0;
				screenMode=10;
				drawScene(screenCanvas);
				pendingAction=-1;
				break;
			}
			if(swipeAccum<=-20){
				selectedIndex--;
				if(selectedIndex<0){
					selectedIndex=0;
				}
				swipeDelta=0;swipeAccum=0;
			} else if(swipeAccum>=20){
				selectedIndex++;
				if(selectedIndex>9){
					selectedIndex=9;
				}
				swipeDelta=0;swipeAccum=0;
			} else {
				// The page wraps in both directions over 0 to 4, so paging back from 0 gives 4.
				if(pendingAction==2){
					page++;
					if(page>4){
						page=0;
					}
				} else if(pendingAction==1){
					page--;
					if(page<0){
						page=4;
					}
				} else if(pendingAction==6 || pendingAction==10){
					pendingAction=-1;
					if(collisionD[selectedIndex+(page)*10+1]>0){
						drawScene(screenCanvas);
						setCustomerOption(selectedIndex+(page)*10+1);
					}
				}
			}
			if(screenMode==10||screenMode==2||screenMode==1){
				break;
			}
			pendingAction=-1;
			drawBox(screenCanvas,0,10,0);
			setPaintColor(textPaint,255,255,255);
			for(int i=0;i<10;i++){
				if(collisionD[page*10+i+1]>0){
					drawTextAligned(screenCanvas,getTitle(page*10+i+1),15,(i)*40+50+15,0);
					drawTextAligned(screenCanvas,"Lv."+bonusCounters[page*10+i+1],186,(i)*40+50+15,0);
					drawTextAligned(screenCanvas,""+collisionD[page*10+i+1]+"回",465,(i)*40+50+15,1);
				}
			}
			// The counter shows pages as 1 to 5.
			drawPageCounter(screenCanvas,page+1,5);

			drawBottomBar(screenCanvas);
			if(collisionD[selectedIndex+(page)*10+1]>0){
				drawCustomerInfo(selectedIndex+(page)*10+1);
			}

			drawShortcuts(screenCanvas);
			postFrame(mainCanvas);

			try
			{
			    Thread.sleep(30);
	        }
	        catch(Exception e)
	        {
	        	;
	        }
		}
	}
	/**
	 * Same first-twelve search as findPartSlot, over inventoryB.
	 */
	public int findWeaponSlot(int weaponId){
	    for(int i=0; i<12; i++){
	        if(inventoryB[i]==weaponId){
	            return i;
	        }
	    }
	    return -1;
	}

	/**
	 * Blocking loop for a fixed six-row list with no selection, paging or swiping; only the leave
	 * actions are handled. selectedIndex starts at -1, so no row is highlighted, and it becomes 8
	 * on the back action.
	 */
	public void runInventoryMenu()
	{
		selectedIndex=-1;
		while(running)
		{
			System.out.println("OTSOFT");
			if(pendingAction==5 && getShortcutTouched()==5 || pendingAction==1){
				selectedIndex=8;
				drawFrame(screenCanvas);
				postFrame(mainCanvas);
				pendingAction=-1;
				break;
			}
			if(pendingAction==5 && getShortcutTouched()>=0&&getShortcutTouched()<=3){
				lastExploreIndex=-1;
				lastLocationIndex=0;
				screenMode=2;
				selectedCategory=getShortcutTouched();
				pendingAction=-1;
				drawScene(screenCanvas);
				break;
			}

			if(pendingAction==5 && getMenuTouched()>=0){
				screenMode=1;
				drawFrame(screenCanvas);
				drawScene(screenCanvas);
				postFrame(mainCanvas);
				finishGame();
				break;
			}
			if(pendingAction==5 && isCancelTouched()){
				lastLocationIndex=-1;
				selectedCategory=0;
				lastExploreIndex=0;
				screenMode=10;
				drawScene(screenCanvas);
				pendingAction=-1;
				break;
			}
			pendingAction=-1;

				drawBox(screenCanvas,0,10,autoAdvance);
			setPaintColor(textPaint,255,255,255);
			for(int i=0;i<6;i++){
				// Rows whose id in column 0 is not positive are left blank; column 1 is shown with
				// a count suffix.
				if(categoryTable[i][0]>0){
					drawTextAligned(screenCanvas,categoryNames2[i],15,(i)*40+50+15,0);

					drawTextAligned(screenCanvas,getItemName3(categoryTable[i][0]),186,(i)*40+50+15,0);
					drawTextAligned(screenCanvas,categoryTable[i][1]+"個",465,(i)*40+50+15,1);
				}
			}

			drawBottomBar(screenCanvas);

			drawShortcuts(screenCanvas);
			postFrame(mainCanvas);

			try
			{
			    Thread.sleep(30);
	        }
	        catch(Exception e)
	        {
	        	;
	        }
		}
	}

	/**
	 * Same first-twelve search, over accessoryItems.
	 */
	public int findAccessorySlot(int itemId){
	    for(int i=0; i<12; i++){
	        if(accessoryItems[i]==itemId){
	            return i;
	        }
	    }
	    return -1;
	}

	// Called once per frame while the extras menu (screen 13) is shown
	public void updateExtrasMenu(){
		if(pendingAction==5 && getShortcutTouched()==5 || pendingAction==1){
			// Integer division maps 13 to 1.
			screenMode/=10;
			drawFrame(screenCanvas);
			drawScene(screenCanvas);
			postFrame(mainCanvas);
			pendingAction=-1;
		} else if(pendingAction==5 && getShortcutTouched()>=0&&getShortcutTouched()<=3){
			lastExploreIndex=-1;
			lastLocationIndex=0;
			screenMode=2;
			selectedCategory=getShortcutTouched();
			pendingAction=-1;
			drawScene(screenCanvas);
		} else {
			if(pendingAction==5 && getTouchedRow(0,9)>=0){
				if(selectedIndex==getTouchedRow(0,9)) {
					pendingAction=10;
				} else {
					selectedIndex=getTouchedRow(0,9);
					pendingAction=-1;
					// With autoAdvance set to 1, one tap on a new row both selects and confirms
					// it.
					if(autoAdvance==1){
						pendingAction=10;
					}
				}
			} else {
				if(pendingAction==5 && getMenuTouched()>=0){
					screenMode=1;
					drawFrame(screenCanvas);
					drawScene(screenCanvas);
					postFrame(mainCanvas);
					finishGame();
					return;
				}
				if(pendingAction==5 && isCancelTouched()){
					lastLocationIndex=-1;
					selectedCategory=0;
					lastExploreIndex=0;
					screenMode=10;
					drawScene(screenCanvas);
					pendingAction=-1;
					return;
				}
			}
			if(swipeAccum<=-20){
				selectedIndex--;
				if(selectedIndex<0){
					selectedIndex=0;
				}
				swipeAccum=0;swipeDelta=0;
			} else if(swipeAccum>=20){
				selectedIndex++;
				// Clamps to 0 to 7, matching the eight menu entries.
				if(selectedIndex>=8){
					selectedIndex=7;
				}
				swipeAccum=0;swipeDelta=0;
			} else if(pendingAction==6 || pendingAction==10){
				pendingAction=-1;
				// Entries 3 to 7 open only when their unlock conditions hold; otherwise the
				// confirm does nothing and the menu is redrawn.
				if(selectedIndex==0){
					runDictionaryMenu();
				} else if(selectedIndex==1){
					showEmblems();
				} else if(selectedIndex==2){
					showLeagueRecord();
				} else if(selectedIndex==3 && eventFlags[28]==2){
					showShopRecord();
				} else if(selectedIndex==4 && eventFlags[21]==2){
					showMiniGameRecord();
				} else if(selectedIndex==5 && storyProgress>=2){
					runSoundTest();
				} else if(selectedIndex==6 && clearCount>0 && storyProgress>=3){
					// The image is drawn to overlayCanvas and brought in by runTransition(0).
					// After a key press the scene is redrawn there, and a second transition
					// returns to the menu.
					Bitmap bitmap = loadBitmap("img/ed.jpg");
					overlayCanvas.drawBitmap(bitmap,0.0F,0.0F,null);
					runTransition(0);
					waitForKey();
					drawScene(overlayCanvas);
					runTransition(0);
				} else if(selectedIndex==7 && clearCount>0 && storyProgress>=4){
					showAfterword();
				}
				// A sub-screen may have changed screenMode; returning before drawing lets the
				// caller switch screens at once.
				if(screenMode!=13){
					return;
				}
			}
			pendingAction=-1;
			// Labels sit at 40-pixel steps from y 65; rows 3 to 7 appear only when their
			// conditions hold.
			drawBox(screenCanvas,0,10,autoAdvance);
			setPaintColor(textPaint,255,255,255);
			drawTextAligned(screenCanvas,"辞典",15,65,0);
			drawTextAligned(screenCanvas,"紋章",15,105,0);
			drawTextAligned(screenCanvas,"イシュリーグ戦績",15,145,0);
			if(eventFlags[28]==2){
				drawTextAligned(screenCanvas,"シバの便利屋戦績",15,185,0);
			}
			if(eventFlags[21]==2){
				drawTextAligned(screenCanvas,"ミニゲーム戦績",15,225,0);
			}
			if(clearCount>0 && storyProgress>=2){
				drawTextAligned(screenCanvas,"サウンドテスト",15,265,0);
			}
			if(clearCount>0 && storyProgress>=3){
				drawTextAligned(screenCanvas,"ＥＤＣＧ閲覧",15,305,0);
			}
			if(clearCount>0 && storyProgress>=4){
				drawTextAligned(screenCanvas,"あとがき",15,345,0);
			}
			drawBottomBar(screenCanvas);
			drawShortcuts(screenCanvas);
		}
	}

	/**
	 * Searches only the first registeredCount entries, so with registeredCount 0 it returns -1 at
	 * once.
	 */
	public int findRegisteredSlot(int itemId){
	    for(int i=0; i<registeredCount; i++){
	        if(registeredItems[i]==itemId){
	            return i;
	        }
	    }
	    return -1;
	}

	/**
	 * Five-entry loop entered from updateExtrasMenu's confirm. It runs only while screenMode stays
	 * 13, so a sub-screen that changes the mode also ends this loop. The back action resets
	 * selectedIndex to 0 and returns to the calling pass.
	 */
	public void runDictionaryMenu()
	{
		while(running && screenMode==13)
		{
			System.out.println("OTSOFT");
			if(pendingAction==5 && getShortcutTouched()==5 || pendingAction==1){
				selectedIndex=0;
				drawFrame(screenCanvas);
				drawScene(screenCanvas);
				pendingAction=-1;
				break;
			}
			if(pendingAction==5 && getShortcutTouched()>=0&&getShortcutTouched()<=3){
				lastExploreIndex=-1;
				lastLocationIndex=0;
				screenMode=2;
				selectedCategory=getShortcutTouched();
				pendingAction=-1;
				drawScene(screenCanvas);
				break;
			}
			if(pendingAction==5 && getTouchedRow(0,5)>=0){
				if(selectedIndex==getTouchedRow(0,5)) {
					pendingAction=10;
				} else {
					selectedIndex=getTouchedRow(0,5);
					pendingAction=-1;
					if(autoAdvance==1){
						pendingAction=10;
					}
				}
			}
			else if(pendingAction==5 && getMenuTouched()>=0){
				screenMode=1;
				drawFrame(screenCanvas);
				drawScene(screenCanvas);
				finishGame();
				return;
			}
			if(pendingAction==5 && isCancelTouched()){
				lastLocationIndex=-1;
				selectedCategory=0;
				lastExploreIndex=0;
				screenMode=10;
				drawScene(screenCanvas);
				pendingAction=-1;
				break;
			}
			if(swipeAccum<=-20){
				selectedIndex--;
				if(selectedIndex<0){
					selectedIndex=0;
				}
				swipeAccum=0;swipeDelta=0;
			} else if(swipeAccum>=20){
				selectedIndex++;
				if(selectedIndex>4){
					selectedIndex=4;
				}
				swipeAccum=0;swipeDelta=0;
			} else if(pendingAction==6 || pendingAction==10){
				pendingAction=-1;
				if(selectedIndex==0){
					runProductDictionary();
				} else if(selectedIndex==1){
					showInspirationDictionary();
				} else if(selectedIndex==2){
					showCustomerDictionary();
				} else if(selectedIndex==3){
					showComboDictionary();
				} else if(selectedIndex==4){
					showCompanionDictionary();
				}
				// Returning here instead of drawing lets the new screenMode take effect in the
				// caller.
				if(screenMode!=13){
					return;
				}
			}
			if(screenMode==10||screenMode==2||screenMode==1){
				break;
			}
			pendingAction=-1;
			drawBox(screenCanvas,0,10,autoAdvance);
			setPaintColor(textPaint,255,255,255);
			drawTextAligned(screenCanvas,"商品辞典",15,65,0);
			drawTextAligned(screenCanvas,"閃き辞典",15,105,0);
			drawTextAligned(screenCanvas,"お客辞典",15,145,0);
			drawTextAligned(screenCanvas,"コンボ辞典",15,185,0);
			drawTextAligned(screenCanvas,"仲間辞典",15,225,0);
			drawBottomBar(screenCanvas);
			drawShortcuts(screenCanvas);
			postFrame(mainCanvas);

			try
			{
			    Thread.sleep(30);
	        }
	        catch(Exception e)
	        {
	        	;
	        }
		}
	}

	/**
	 * Counts products once on entry. Ids 1 to 631 with productSales of 0 or more are counted as
	 * found, and those at 999 or more as complete; the counts are not refreshed while the loop
	 * runs. Page p row r shows product p*10+r+1 over 65 pages, capped at id 650, so productSales
	 * needs at least 651 slots.
	 */
	public void runProductDictionary()
	{
		int foundCount=0;
		int completedCount=0;
		for(int i=1;i<=631;i++){
			if(productSales[i]>=0){
				foundCount++;
				completedCount=productSales[i]>=999?completedCount+1:completedCount;
			}
		}
		int page=0;
		while(running)
		{
			System.out.println("OTSOFT");
			if(pendingAction==5 && getShortcutTouched()==5){
				selectedIndex=0;
				drawFrame(screenCanvas);
				drawScene(screenCanvas);
				pendingAction=-1;
				break;
			}
			if(pendingAction==5 && getShortcutTouched()>=0&&getShortcutTouched()<=3){
				lastExploreIndex=-1;
				lastLocationIndex=0;
				screenMode=2;
				selectedCategory=getShortcutTouched();
				pendingAction=-1;
				drawScene(screenCanvas);
				break;
			}
			if(pendingAction==5 && getMenuTouched()>=0){
				// Here the menu shortcut divides screenMode by 10 instead of setting it to 1; from
				// 13 both give 1.
				screenMode/=10;
				drawFrame(screenCanvas);
				drawScene(screenCanvas);
				finishGame();
				break;
			}
			if(pendingAction==5 && isCancelTouched()){
				lastLocationIndex=-1;
				selectedCategory=0;
				lastExploreIndex=0;
				screenMode=10;
				drawScene(screenCanvas);
				pendingAction=-1;
				break;
			}
			// Page shortcuts: jump between the lower/middle/upper/EX sections
			if(pendingAction==3){
				// Backward cycle over the section starts at pages 0, 20, 35 and 63. A page inside
				// a section jumps to the start of the previous one, and the first section wraps to
				// page 63.
				if(page<20){
					page=63;
					selectedIndex=0;
				} else if(page<35){
					page=0;
					selectedIndex=0;
				} else if(page<63){
					page=20;
					// Row 6 of page 20 is product 207, and row 7 of page 35 below is product 358.
					selectedIndex=6;
				} else {
					page=35;
					selectedIndex=7;
				}
				finishGame();
			}
			if(pendingAction==4){
				// Forward cycle through the same starts, wrapping from page 63 or later back to 0.
				if(page<20){
					page=20;
					selectedIndex=6;
				} else if(page<35){
					page=35;
					selectedIndex=7;
				} else if(page<63){
					page=63;
					selectedIndex=0;
				} else {
					page=0;
					selectedIndex=0;
				}
				finishGame();
			}
			if(pendingAction==5 && getTouchedRow(0,10)>=0){
				if(selectedIndex==getTouchedRow(0,10)) {
					pendingAction=10;
				} else {
					selectedIndex=getTouchedRow(0,10);
					pendingAction=-1;
				}
			}
			// Long press: put the product on a shelf
			if(pendingAction==8 && selectedIndex+1+page*10<=650){
				pendingAction=-1;
				if(productSales[selectedIndex+1+page*10]>=0){
					if(findFreeShelfSlot()<0){
						drawBottomBar(screenCanvas);
						drawMessageLines("n棚入れは売り棚か倉庫が空いていないとで",0);
						drawMessageLines("nきないわよ。",1);
						postFrame(mainCanvas);
						waitForKey();
					} else if(productSales[selectedIndex+1+page*10]<100){
						drawBottomBar(screenCanvas);
						drawMessageLines("n売上実績が足りないわね。棚入れできる",0);
						drawMessageLines("n商品は#g売上実績が100Ｐ以上の物だけ#nよ。",1);
						postFrame(mainCanvas);
						waitForKey();
					} else {
						drawBottomBar(screenCanvas);
						drawMessageLines("g"+getItemName3(selectedIndex+1+page*10)+"#nを",0);
						drawMessageLines("n棚に入れるけど良い？",1);
						postFrame(mainCanvas);
						if(confirmChoice(3,true)){
							placeInShelf(selectedIndex+1+page*10,0);
						}
					}
				}
			}
			if(swipeAccum<=-20){
				selectedIndex--;
				if(selectedIndex<0){
					selectedIndex=0;
				}
				swipeAccum=0;swipeDelta=0;
			} else if(swipeAccum>=20){
				selectedIndex++;
				if(selectedIndex>9){
					selectedIndex=9;
				}
				swipeAccum=0;swipeDelta=0;
			} else if(pendingAction==1){
				// The page wraps over 0 to 64, giving the 65 pages shown by the counter.
				if(--page<0){
					page=64;
				}
			} else if(pendingAction==2){
				if(++page>64){
					page=0;
				}
			} else if((pendingAction==6 || pendingAction==10) && selectedIndex+1+page*10<=650){
				pendingAction=-1;
				if(productSales[selectedIndex+1+page*10]>=0){
					// Shows the product twice, first with viewMode 0 and then 1, waiting for a key
					// each time, and restores viewMode to 0.
					viewMode=0;
					showProductInfo(selectedIndex+1+page*10);
					waitForKey();
					viewMode=1;
					showProductInfo(selectedIndex+1+page*10);
					waitForKey();
					viewMode=0;
				}
			}
			if(screenMode==10||screenMode==2||screenMode==1){
				break;
			}
			pendingAction=-1;
			drawBox(screenCanvas,0,10,0);
			setPaintColor(textPaint,255,255,255);
			for(int i=0;i<10;i++){
				// On page 64, rows 0 to 9 map to ids 641 to 650.
				if(i+1+page*10<=650 && productSales[i+1+page*10]>=0){
					drawTextAligned(screenCanvas,getItemName3(i+1+page*10),15,(i)*40+50+15,0);
					drawTextAligned(screenCanvas,productSales[i+1+page*10]+"Ｐ",460,(i)*40+50+15,1);
				}
			}
			drawPageCounter(screenCanvas,page+1,65);
			drawBottomBar(screenCanvas);
			// Percentages use integer division, so 316 found gives 316*100/631 = 50.
			drawMessageLines("n発見済み商品 :"+padWithSpaces(3,foundCount)+"/631\u3000"+padWithSpaces(3,foundCount*100/631)+"％",0);
			drawMessageLines("n999個達成商品:"+padWithSpaces(3,completedCount)+"/631\u3000"+padWithSpaces(3,completedCount*100/631)+"％",1);
			drawMessageLines("n図鑑ショートカット",2);
			drawMessageLines("n上下フリック：下流/中流/上流/EX 切り替え",3);
			drawMessageLines("n画面長押し：棚入れ",4);
			drawShortcuts(screenCanvas);
			postFrame(mainCanvas);

			try
			{
			    Thread.sleep(30);
	        }
	        catch(Exception e)
	        {
	        	;
	        }
		}
	}

    /**
     * Each of bossHp[0] to bossHp[2] must be at least the number parsed from itemNames[partId]
     * entries 16, 17 and 18, and equal values pass. Integer.parseInt throws NumberFormatException
     * if an entry is not a decimal integer.
     */
    public boolean hasRequiredStats(int partId) {
        return (bossHp[0] >= Integer.parseInt(itemNames[partId][16]))
            && (bossHp[1] >= Integer.parseInt(itemNames[partId][17]))
            && (bossHp[2] >= Integer.parseInt(itemNames[partId][18]));
    }

    /**
     * findRecordRow(index,13) yields a condition code. Code 0, an unmet condition, or a code
     * outside 0 to 5 returns findRecordRow(index,7). Codes 1 to 5 return findRecordRow(index,14)
     * when, in turn, dayCycle is at least 2, dayCount is at least 30, dayCount is at most 20,
     * dayIndex is a multiple of 7 (including 0), or rank is 30 to 39. For example, code 4 with
     * dayIndex 14 picks the 14 lookup.
     */
    public int pickLevelValue(int index) {
		return findRecordRow(index,13)==0?findRecordRow(index,7):
			findRecordRow(index,13)==1&&dayCycle>=2?findRecordRow(index,14):
				findRecordRow(index,13)==2&&dayCount>=30?findRecordRow(index,14):
					findRecordRow(index,13)==3&&dayCount<=20?findRecordRow(index,14):
						findRecordRow(index,13)==4&&dayIndex%7==0?findRecordRow(index,14):
							findRecordRow(index,13)==5&&rank/10==3?findRecordRow(index,14)
							:findRecordRow(index,7);
    }
}
