/*
 * Holds the game's state and draws several in-game screens onto a SurfaceView, taking input from
 * gesture and surface callbacks. Input reaches the menus only through the shared fields
 * pendingAction (5 for a tap, 6 or 10 for confirm, 1 for back) and swipeDelta. The menus read
 * those fields, update selectedIndex and screenMode, then draw to screenCanvas and post the frame
 * with postFrame(mainCanvas). runTitleMenu handles one event per call. The save and load screens
 * it opens run their own blocking loops, sleeping 30 ms per pass, until they exit or running
 * becomes false. calcTotalScore, the label lookups and drawItemDetail3 read the inventory and
 * customer tables to total the score and fill the panels.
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

public class GameView  extends SurfaceView implements MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener,
		GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable {
	
	EveRestADemo parent_this;
	MediaPlayer bgmPlayer2;
	MediaPlayer sePlayer;
	GestureDetector GestureDetector;
	Bitmap background;
	Bitmap icon;
	Canvas mainCanvas;
	Paint fillPaint2;
	Canvas screenCanvas;
	Canvas overlayCanvas;
	Paint textPaint; // 白色テキスト用
	Paint linePaint;
	Random random;
	
	//横スワイプの累計
	private int swipeAccum = 0;
	
	//横スワイプの移動量
	private int swipeDelta = 0;
	
	//入力イベント
	private int pendingAction = -1;
	
	String message = "";
	String statusText = "";
	/**
	 * Menus return to their parent screen by dividing this by 10 (by 100 in runLoadMenu).
	 * Shortcuts set it to 2 and cancel sets it to 10. runTitleMenu redraws itself after a confirm
	 * only while it is still 15.
	 */
	public int screenMode = 0;
	
	String[][] nameTable;
	
	String[][] captions;
	
	int selectedRow;
	int subIndex;
	/**
	 * One cursor shared by the title, save and load menus. Each menu clamps it to its own row
	 * range (0–9, 0–5 and 0–4), so leaving a submenu sets it back to that submenu's row in the
	 * title menu.
	 */
	int selectedIndex;

	/**
	 * A value of 1 marks a slot that holds a save. runSlotMenu sets it after saveGame, and
	 * runLoadMenu loads only slots marked 1.
	 */
	int[] availableSlots;
	/**
	 * Per-slot text. Its first 6 characters and everything from index 11 on are shown beside each
	 * slot row.
	 */
	String[] itemNames2;
	
	/**
	 * Used as the starting cursor row when the save menu opens.
	 */
	int adTimer;
	
	int[] itemCounts2;
	/**
	 * Highest total seen by calcTotalScore, clamped to 2,000,000,000 before each comparison.
	 */
	int bonusCount;
	/**
	 * Receives the inventory subtotal computed in calcTotalScore.
	 */
	int frameCount;
	/**
	 * Receives the capped grand total from calcTotalScore.
	 */
	int customerCount;
	int countA;
	int cash; //現金
	int countC;
	int countD;
	
	int coinCount;//コイン
	int landArea;//土地
	int fans;
	int availableLand;
	int money;
	
	int rank;
	
	int stamina_limit;
	
	/**
	 * Formatted as h:mm with /60 and %60, so 630 becomes 10:30.
	 */
	int clockMinutes; //時間（分単位）
	
	int[] temperatures;
	int[] bossHp;
	/**
	 * Entries 0–11 hold item ids and entries 12–23 hold the matching quantities; calcTotalScore
	 * reads inventoryB and armorIds with the same layout.
	 */
	int[] shelfItems;
	int[] inventoryB;
	int[] armorIds;
	
	int lastShortcut;//どの小メニューからゲーム画面に遷移したか
	
	/**
	 * Maps an itemTypeId to the row used in animationFramesA, animationFramesB, baseValues and
	 * durationTimes.
	 */
	int[] animationTable;
	
	/**
	 * Per-row columns read by drawItemDetail3: 0 is the id passed to getTitle and getTableInt, 1
	 * the level, 2 the money, 4 satisfaction, 5 the value tested against getTableInt(id, 5), 6 a
	 * count that is doubled to get minutes, 9 the bill and 10 a count.
	 */
	int[][] animationFramesA;

	/**
	 * Columns 0–2 hold up to three item ids (0 means empty) and columns 3–5 hold their quantities.
	 */
	int[][] animationFramesB;
	
	int[] bonusValues;
	int[] dailyIncome;
	int[] expenseTotals;
	int baseBonus;
	
	/**
	 * Nine rows. In calcTotalScore, column 2 is multiplied by itemPrices and column 1 by
	 * areaPerBuild and getGpCost.
	 */
	int[][] cardStats;
	
	int[] itemPrices;
	
	int[] areaPerBuild;
	
	//オートセーブ 0:ON 1:OFF
	int fogDensity;
	/**
	 * Picks the layout drawItemDetail3 draws: 0 for bill and items, 1 for customer status.
	 */
	int viewMode;
	int[] baseValues;
	int[] durationTimes;
	/**
	 * Scratch buffers that drawItemDetail3 rewrites on every call: index 0 is mood and index 1 is
	 * satisfaction, and a flag of 1 marks the unfavourable case.
	 */
	String[] statusTexts;
	int[] statusFlags;
	
	//ミニゲームスキップ 0:OFF 1:ON
	int gameMode;
	/**
	 * When 1, tapping a row that isn't selected also confirms it at once, by setting pendingAction
	 * to 10.
	 */
	int autoAdvance;//自動進み

	/**
	 * The save and load loops keep polling only while this is true.
	 */
	boolean running;
	
	/**
	 * Codes 0–9 map to their labels; any other code falls back to the label used for 0.
	 */
	public String getStatLabel(int statCol){
		return statCol==0?"需要":
						statCol==1?"満足":
						statCol==2?"時間":
						statCol==3?"価格":
						statCol==4?"ＷＰ":
						statCol==5?"逆需":
						statCol==6?"逆満":
						statCol==7?"逆時":
						statCol==8?"逆価":
						statCol==9?"逆Ｗ":
					"需要"
				;
	}
	
	/**
	 * Adds inventory value, money, coins, cash, land and cards into one score. The running total
	 * is capped at 2,000,000,000 after each large addition, and the best score is kept in
	 * bonusCount.
	 */
	public void calcTotalScore(){
		
		int total;
		int itemTotal = 0;
		
		//在庫ごとの小計
		for(int l=0; l<12; l++){
			// An entry counts only when both its id and its quantity are positive. Example: id 3
			// with quantity 4, where findRecordRow(3, 2) returns 50, adds 200.
			if(shelfItems[l]>0){
				if(shelfItems[l+12]>0){
					itemTotal += shelfItems[l+12] * findRecordRow(shelfItems[l], 2);
				}
			}
			
			if(inventoryB[l]>0){
				if(inventoryB[l+12]>0){
					itemTotal += inventoryB[l+12] * findRecordRow(inventoryB[l], 2);
				}
			}
			
			if(armorIds[l]>0){
				if(armorIds[l+12]>0){
					itemTotal += armorIds[l+12] * findRecordRow(armorIds[l], 2);
				}
			}
		}
		
		frameCount = itemTotal;
		
		total = itemTotal + (money + baseBonus);
		
		// Coins are capped at 9999, so they add at most 999,900.
		total += Math.min(coinCount, 9999) * 100;
		
		//合計は2000000000で頭打ち
		total = (total > 2000000000) ? 2000000000 : total;
		
		// This product can push the total past the cap again, so it is clamped on the next line.
		total += cash * getGpCost();
		
		total = (total > 2000000000) ? 2000000000 : total;
		
		// The land term is limited to the room left under the cap. Example: with a total of
		// 1,999,000,000 and a land term of 5,000,000, only 1,000,000 is added.
		total += Math.min(2000000000 - total, landArea * getRating() * getGpCost());
		
		// Each of the nine card rows adds its stock value and its building value, with the total
		// re-capped after every row.
		for (int l=0;l<9;l++){
			if(cardStats[l][2] > 0){
				total += cardStats[l][2] * itemPrices[l];
			}
			if(cardStats[l][1] > 0){
				total += cardStats[l][1] * areaPerBuild[l] * getGpCost();
			}
			total = (total > 2000000000) ? 2000000000 : total;
		}
		
		customerCount = total;
		
		// Clamps the stored best first, so the comparison below works on values within the cap.
		if (bonusCount > 2000000000) bonusCount = 2000000000;
		if (total > bonusCount){//最高値を更新
			bonusCount = total;
		}
		
	}

	/**
	 * Steps up by threshold: 17 or less gives E, 18–19 gives D, 20–22 gives C, 23–25 gives B,
	 * 26–28 gives A, and 29 or more gives S.
	 */
	public String getRankLetter(int rank_handle){
		return rank_handle <= 17?"E":
						rank_handle <= 19?"D":
						rank_handle <= 22?"C":
						rank_handle <= 25?"B":
						rank_handle <= 28?"A":
													"S";
	}
	
	//総額
	
	public void updateSums(){
        // Index 1 is the sum of entries 3, 5 and 7, index 2 the sum of 4, 6 and 8, and index 0 is
        // 1 minus 2. expenseTotals follows the same layout, so this must run again after any
        // component entry changes.
        dailyIncome[1] = dailyIncome[3] + dailyIncome[5] + dailyIncome[7];
        dailyIncome[2] = dailyIncome[4] + dailyIncome[6] + dailyIncome[8];
        dailyIncome[0] = dailyIncome[1] - dailyIncome[2];
        expenseTotals[1] = expenseTotals[3] + expenseTotals[5] + expenseTotals[7];
        expenseTotals[2] = expenseTotals[4] + expenseTotals[6] + expenseTotals[8];
        expenseTotals[0] = expenseTotals[1] - expenseTotals[2];
	}

	/**
	 * Ids 0–3 have names; any other id gets the fallback label.
	 */
	public String getWeatherName(int weatherId){
		return weatherId == 0?"晴れ":
						weatherId == 1?"曇り":
						weatherId == 2?"小雨":
						weatherId == 3?"大雨":
							"無し";
	}
	
	/**
	 * Handles at most one pending event per call and then draws the ten-row options menu. Unlike
	 * the save and load screens it does not loop, and it returns early whenever it switches
	 * screens.
	 */
	public void runTitleMenu(){
		// Back, either shortcut 5 or action 1, returns to the parent screen, for example from
		// screenMode 15 to 1.
		if ((pendingAction == 5 && getShortcutTouched() == 5) || pendingAction == 1){
			screenMode /= 10;//メニューに戻る！
			drawFrame(screenCanvas);
			drawScene(screenCanvas);
			postFrame(mainCanvas);
			
			pendingAction = -1;
			return;
		}else if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3){
			selectedRow = -1;
			subIndex = 0;
			screenMode = 2;
			lastShortcut = getShortcutTouched();
			pendingAction = -1;
			drawScene(screenCanvas);
			return;
		}
		else if (pendingAction == 5 && getTouchedRow(0, 10) >= 0){
			// Tapping the row that is already selected turns the tap into confirm code 10. Later
			// in this same call that code reaches the confirm branch, unless a swipe of 20 or more
			// is pending, because swipes are checked first.
			if (selectedIndex == getTouchedRow(0, 10)){
				//選択中の行を再タップで決定
			pendingAction = 10;
			}else{
				selectedIndex = getTouchedRow(0, 10);
				pendingAction = -1;
				
				if(autoAdvance == 1) pendingAction = 10;//自動送り
			}
		}
		else if (pendingAction == 5 && getMenuTouched() >= 0){
			//メニューボタン
			screenMode /= 10;//メニューに戻る！
			drawFrame(screenCanvas);
			drawScene(screenCanvas);
			postFrame(mainCanvas);
			finishGame();
			return;
			
		}
		else if (pendingAction == 5 && isCancelTouched()){
			//キャンセルボタン
			subIndex = -1;
			lastShortcut = 0;
			selectedRow = 0;
			// Cancel resets the row state and moves to screen 10.
			screenMode = 10;
			
			drawScene(screenCanvas);
			pendingAction = -1;
			return;
			
		}
		//移動用
		
		if( swipeDelta <= -20){
			selectedIndex--;
			if (selectedIndex < 0) selectedIndex = 0;
			swipeDelta = 0;
			swipeAccum = 0;
		}else if( swipeDelta >= 20){
			selectedIndex++;
			if (selectedIndex > 9) selectedIndex = 9;
			swipeDelta = 0;
			swipeAccum = 0;
		}
		else if (pendingAction == 6 || pendingAction == 10){
			//決定
			pendingAction = -1;
			// Each cursor row runs its own action: rows 0–3, 5 and 6 open sub-screens, row 4
			// toggles gameMode, 8 opens the manual and 9 asks before exiting the app.
			if (selectedIndex == 0){//セーブ
				
				runSlotMenu();
			}
			else if (selectedIndex == 1){//ロード
				
				// runLoadMenu returns 1 only after loading a slot, and then the menu is not
				// redrawn in this call.
				if(runLoadMenu() > 0) {
					pendingAction = -1;
					return;
				}
			} else if (selectedIndex == 2) {
				runSoundSettings();
			} else if (selectedIndex == 3) {
				runReportMenu();
			} else if (selectedIndex == 4) {
				gameMode++;
				gameMode %= 2;
			} else if (selectedIndex == 5) {
				runSettingsMenu();
			} else if (selectedIndex == 6) {
				runTwitterMenu();
			} else if (selectedIndex == 7) {
				runMenu();
			} else if (selectedIndex == 8) {
				parent_this.openManualPage();
			} else if (selectedIndex == 9) {
				drawMessageLines("nゲームを終了するわよ？", 0);
				if (askYesNo(2, false)) {
					parent_this.exitApp();
					return;
				}
			}
			// Once a sub-screen returns, the menu redraws itself only if screenMode is still 15.
			if (screenMode != 15) {
				return;
			}
		}
		
		pendingAction = -1;
		
		drawBox(screenCanvas, 0 , 10, autoAdvance);
		
		//文字を白色に変更
		
		setPaintColor(textPaint, 255, 255, 255);
		
		// Rows are drawn 40 px apart starting at y = 65, so row i sits at 65 + 40i. The values in
		// the right column are drawn at x = 460 with alignment 1.
		drawTextAligned(screenCanvas , "セーブ", 15, 65, 0);
		drawTextAligned(screenCanvas , "ロード", 15, 105, 0);
		drawTextAligned(screenCanvas , "サウンド", 15, 145, 0);
		drawTextAligned(screenCanvas , "イベントスキップ", 15, 185, 0);
		drawTextAligned(screenCanvas , "ミニゲームスキップ", 15, 225, 0);
		
		if(gameMode ==0)drawTextAligned(screenCanvas , "【OFF】", 460, 225, 1);
		else drawTextAligned(screenCanvas , "【O N】", 460, 225, 1);

		drawTextAligned(screenCanvas , "時間ストップ条件/進行速度設定", 15, 265, 0);
		drawTextAligned(screenCanvas , "tweet詳細設定", 15, 305, 0);
		drawTextAligned(screenCanvas , "操作設定/バッテリー残量表示", 15, 345, 0);
		drawTextAligned(screenCanvas , "マニュアル（ブラウザ起動）", 15, 385, 0);
		drawTextAligned(screenCanvas , "アプリ終了", 15, 425, 0);
		
		//ショートカットボタン表示
		drawBottomBar(screenCanvas);
		drawShortcuts(screenCanvas);
		
	}
	
	/**
	 * Ids 0–5 have names; any other id gets the fallback label.
	 */
	public String getTempName(int tempId){
		return tempId == 0?"平温":
					tempId == 1?"常夏":
					tempId == 2?"真夏":
					tempId == 3?"酷暑":
					tempId == 4?"微寒":
					tempId == 5?"酷寒":
					"無し";
	}

	//セーブ画面
	public void runSlotMenu(){
		
		// The loop below polls pendingAction about every 30 ms, redraws the two slots and the
		// setting row, and exits on back, a shortcut, cancel or the menu button.
		selectedIndex = adTimer;
		
		while (running) {
			System.out.println("OTSOFT");
			
			// Back resets the cursor to 0, the save row of the title menu, before leaving.
			if ((pendingAction == 5 && getShortcutTouched() == 5) || pendingAction == 1){
				selectedIndex = 0;
				drawFrame(screenCanvas);
				drawScene(screenCanvas);
				
				pendingAction = -1;
				break;
			}else
			//ショートカットを押したなら
			if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3){
				selectedRow = -1;
				subIndex = 0;
				screenMode = 2;
				lastShortcut = getShortcutTouched();
				pendingAction = -1;
				drawScene(screenCanvas);
				break;
			}
			else
			//行をタッチしたなら
			if (pendingAction == 5 && getTouchedRow(0, 6) >= 0){
				if (selectedIndex == getTouchedRow(0, 6)){
					//選択中の行を再タップで決定
					pendingAction = 10;
				}else{
					selectedIndex = getTouchedRow(0, 6);
					pendingAction = -1;
					
					if(autoAdvance == 1) pendingAction = 10;//自動送り
				}
			}
			else if (pendingAction == 5 && getMenuTouched() >= 0){
				//メニューボタン
				screenMode /= 10;//メニューに戻る！
				drawFrame(screenCanvas);
				drawScene(screenCanvas);
				postFrame(mainCanvas);
				finishGame();
				return;
			}
			else if (pendingAction == 5 && isCancelTouched()){
				//キャンセルボタン
				subIndex = -1;
				lastShortcut = 0;
				selectedRow = 0;
				screenMode = 10;
				
				drawScene(screenCanvas);
				pendingAction = -1;
				break;
			}
			
			if( swipeDelta <= -20){
				selectedIndex--;
				if (selectedIndex < 0) selectedIndex = 0;
				swipeDelta = 0;
				swipeAccum = 0;
			}else if( swipeDelta >= 20){
				selectedIndex++;
				if (selectedIndex > 5) selectedIndex = 5;
				swipeDelta = 0;
				swipeAccum = 0;
			}
			else if (pendingAction == 6 || pendingAction == 10){
				/**決定**/
				pendingAction = -1;
				
				if (selectedIndex >= 0 && selectedIndex < 2){ 
					drawMessageLines("nスロット#g" + (selectedIndex + 1) + "#nにセーブするけどいいかしら？", 0);
					
					// The "saving" message is posted before saveGame so it shows while saving. The
					// slot is marked as used only after saveGame returns.
					if(askYesNo(2, true)){
						drawBottomBar(screenCanvas);
						drawMessageLines("nセーブしているわよ。", 0);
						postFrame(mainCanvas);
						saveGame(selectedIndex);
						availableSlots[selectedIndex] = 1;
						drawBottomBar(screenCanvas);
						drawMessageLines("nセーブ完了ね。", 0);
						postFrame(mainCanvas);
						waitForKey();
					}
						
						drawBottomBar(screenCanvas);
						
				}
				else if (selectedIndex == 5) {
					// Flips between 0 and 1; 0 is shown as ON.
					fogDensity++;
					fogDensity %= 2;
				}
				
			}
			
			pendingAction = -1;
			drawBox(screenCanvas, 0 , 10, autoAdvance);
			
			setPaintColor(textPaint, 255, 255, 255);
			
			
			for (int i=0; i<2; i++) {
				drawTextAligned(screenCanvas , "スロット " + (i + 1), 15, 65 + 40 * i, 0);
				
				
				if (availableSlots[i] == 1 && itemNames2[i] != null){
					//セーブ日時の一部を表示
					try{
						// Text too short for these indices throws, and the catch leaves that
						// slot's text part blank.
						drawTextAligned(screenCanvas , itemNames2[i].substring(0,6), 245, i*40+65, 1);
						drawTextAligned(screenCanvas , itemNames2[i].substring(11), 465, i*40+65, 1);
					}
					catch (Exception e) {}
				}
			}
			
			drawTextAligned(screenCanvas , "オートセーブ", 15, 265, 0);
			if(fogDensity ==0)drawTextAligned(screenCanvas , "【ON】", 460, 265, 1);
			else drawTextAligned(screenCanvas , "【OFF】", 460, 265, 1);
			drawBottomBar(screenCanvas);
			drawShortcuts(screenCanvas);
			postFrame(mainCanvas);
			
			try {
				Thread.sleep(30);
			} catch (Exception e) {
			}
		}
		
	}
	/**
	 * Returns 1 right after loading a slot and -1 for every other way out, including running
	 * becoming false. runTitleMenu relies on this to tell the two apart.
	 */
	public int runLoadMenu(){
		int i;
		selectedIndex = 0;
		
		while (running) {
			System.out.println("OTSOFT");
			
			if ((pendingAction == 5 && getShortcutTouched() == 5) || pendingAction == 1){
				// Back leaves the cursor on 1, the load row of the title menu.
				selectedIndex = 1;
				drawFrame(screenCanvas);
				drawScene(screenCanvas);
				
				pendingAction = -1;
				return -1;
			}else
			//ショートカットを押したなら
			if (pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3){
				selectedRow = -1;
				subIndex = 0;
				screenMode = 2;
				lastShortcut = getShortcutTouched();
				pendingAction = -1;
				drawScene(screenCanvas);
				return -1;
			}
			else
			//行をタッチしたなら
			if (pendingAction == 5 && getTouchedRow(0, 5) >= 0){
				if (selectedIndex == getTouchedRow(0, 5)){
					//選択中の行を再タップで決定
					pendingAction = 10;
				}else{
					selectedIndex = getTouchedRow(0, 5);
					pendingAction = -1;
					
					if(autoAdvance == 1) pendingAction = 10;//自動送り
				}
			}
			else if (pendingAction == 5 && getMenuTouched() >= 0){
				//メニューボタン
				screenMode /= 100;//メニューに戻る！
				drawFrame(screenCanvas);
				drawScene(screenCanvas);
				postFrame(mainCanvas);
				finishGame();
				return -1;
			}
			else if (pendingAction == 5 && isCancelTouched()){
				//キャンセルボタン
				subIndex = -1;
				lastShortcut = 0;
				selectedRow = 0;
				screenMode = 10;
				
				drawScene(screenCanvas);
				pendingAction = -1;
				return -1;
			}
			
			if( swipeDelta <= -20){
				selectedIndex--;
				if (selectedIndex < 0) selectedIndex = 0;
				swipeDelta = 0;
				swipeAccum = 0;
			}else if( swipeDelta >= 20){
				selectedIndex++;
				// Clamped to 4, though only rows 0 and 1 have any action.
				if (selectedIndex > 4) selectedIndex = 4;
				swipeDelta = 0;
				swipeAccum = 0;
			}
			else if (pendingAction == 6 || pendingAction == 10){
				/**決定**/
				pendingAction = -1;
				
				if (selectedIndex >= 0 && selectedIndex < 2){
					// Confirming a slot not marked 1 does nothing and keeps the loop running.
					if (availableSlots[selectedIndex] == 1){
						loadSlot(selectedIndex);
						return 1;
					}
				}
				
			}
			pendingAction = -1;
			drawBox(screenCanvas, 0 , 10, autoAdvance);
			
			setPaintColor(textPaint, 255, 255, 255);
			
			
			for (i=0; i<2; i++) {
				drawTextAligned(screenCanvas , "スロット " + (i + 1), 15, 65 + 40 * i, 0);
				
				
				if (availableSlots[i] == 1 && itemNames2[i] != null){
					//セーブ日時の一部を表示
					try{
						drawTextAligned(screenCanvas , itemNames2[i].substring(0,6), 245, i*40+65, 1);
						drawTextAligned(screenCanvas , itemNames2[i].substring(11), 465, i*40+65, 1);
					}
					catch (Exception e) {}
				}
			}
			
			drawBottomBar(screenCanvas);
			drawShortcuts(screenCanvas);
			postFrame(mainCanvas);
			
			try {
				Thread.sleep(30);
			} catch (Exception e) {
			}
		}
		
		return -1;
		
	}

	public void drawItemDetail3(int itemTypeId) {
		// Layout 0 shows the bill, an optional chain count and bonus, up to three items with
		// quantities, and the describeHand text.
		if (viewMode == 0) {
			setPanelColor("g");
			
			drawTextAligned(screenCanvas, "■会計：" + animationFramesA[animationTable[itemTypeId]][9] + "￡", 25, 592, 0);
			if (animationFramesA[animationTable[itemTypeId]][10] > 0){
				drawTextAligned(screenCanvas, animationFramesA[animationTable[itemTypeId]][10] + "ﾁｪｲﾝ", 240, 592, 0);
			}
			
			// The bonus is drawn only when scoreHand returns a positive value.
			if (scoreHand(animationTable[itemTypeId], 0) > 0){
				drawTextAligned(screenCanvas, "+" + scoreHand(animationTable[itemTypeId], 0) + "C", 320, 592, 0);
			}
			
			setPanelColor("n");
			
			// Each of the three item lines appears only for a nonzero id, at y = 612, 632 and 652.
			if (animationFramesB[animationTable[itemTypeId]][0] > 0){
				drawTextAligned(screenCanvas, "■" + getItemName3(animationFramesB[animationTable[itemTypeId]][0]), 25, 612, 0);
				drawTextAligned(screenCanvas, "───" + padWithSpaces(3, animationFramesB[animationTable[itemTypeId]][3]) + "個", 450, 612, 1);
			}
			if (animationFramesB[animationTable[itemTypeId]][1] > 0){
				drawTextAligned(screenCanvas, "■" + getItemName3(animationFramesB[animationTable[itemTypeId]][1]), 25, 632, 0);
				drawTextAligned(screenCanvas, "───" + padWithSpaces(3, animationFramesB[animationTable[itemTypeId]][4]) + "個", 450, 632, 1);
			}
			if (animationFramesB[animationTable[itemTypeId]][2] > 0){
				drawTextAligned(screenCanvas, "■" + getItemName3(animationFramesB[animationTable[itemTypeId]][2]), 25, 652, 0);
				drawTextAligned(screenCanvas, "───" + padWithSpaces(3, animationFramesB[animationTable[itemTypeId]][5]) + "個", 450, 652, 1);
			}
			
			setPanelColor("g");
			drawTextAligned(screenCanvas, describeHand(animationTable[itemTypeId]), 25, 672, 0);
			
		} else if (viewMode == 1) {
			setPanelColor("g");
			
			drawTextAligned(screenCanvas, "■" + getTitle(animationFramesA[animationTable[itemTypeId]][0]), 25, 592, 0);
			drawTextAligned(screenCanvas, "Lv." + animationFramesA[animationTable[itemTypeId]][1], 140, 592, 0);
			drawTextAligned(screenCanvas, "所持金:" + animationFramesA[animationTable[itemTypeId]][2] + "￡", 460, 592, 1);
			
			setPanelColor("n");
			
			// The start is durationTimes, the end is clockMinutes plus twice column 6, and the
			// bracket shows their difference. Example: a start of 600, a clock of 630 and column 6
			// equal to 5 show "10:00～10:40 (40分)".
			drawTextAligned(screenCanvas, "　" + (durationTimes[animationTable[itemTypeId]]/60)+":"+padWithZeros(2, durationTimes[animationTable[itemTypeId]]%60) + "～" + (((clockMinutes + animationFramesA[animationTable[itemTypeId]][6]*2)/60))+":"+padWithZeros(2, (clockMinutes + animationFramesA[animationTable[itemTypeId]][6]*2)%60) + " (" + ((clockMinutes + animationFramesA[animationTable[itemTypeId]][6]*2) - durationTimes[animationTable[itemTypeId]]) + "分)", 25, 612, 0);
			drawTextAligned(screenCanvas, "追加注文" + animationFramesA[animationTable[itemTypeId]][10] + "回目", 465, 612, 1);
			
			// Defaults used when no threshold below matches.
			statusTexts[0] = "キレてない";
			statusTexts[1] = "満足していない";
			
			
			statusFlags[0] = 0;
			statusFlags[1] = 1;
			
			// L = getTableInt(id, 5). Reaching L, or exceeding 4/5, 2/3, 1/2 or 1/3 of it, gives
			// flag 1; exceeding 1/4 gives flag 0. Each fraction is divided before it is
			// multiplied, so L = 100 gives the thresholds 80, 66, 50, 33 and 25, and a value of 70
			// picks the 2/3 text.
			if (animationFramesA[animationTable[itemTypeId]][5] >= getTableInt(animationFramesA[animationTable[itemTypeId]][0], 5)){ 
				statusTexts[0] = "キレている";
				statusFlags[0] = 1;
			}
			else if (animationFramesA[animationTable[itemTypeId]][5] > (getTableInt(animationFramesA[animationTable[itemTypeId]][0], 5)/5)*4){ 
				statusTexts[0] = "かなりキレてきている";
				statusFlags[0] = 1;
			}
			else if (animationFramesA[animationTable[itemTypeId]][5] > (getTableInt(animationFramesA[animationTable[itemTypeId]][0], 5)/3)*2){ 
				statusTexts[0] = "ややキレ気味になっている";
				statusFlags[0] = 1;
			}
			else if (animationFramesA[animationTable[itemTypeId]][5] > (getTableInt(animationFramesA[animationTable[itemTypeId]][0], 5)/2)){ 
				statusTexts[0] = "少しキレてきている";
				statusFlags[0] = 1;
			}
			else if (animationFramesA[animationTable[itemTypeId]][5] > (getTableInt(animationFramesA[animationTable[itemTypeId]][0], 5)/3)){ 
				statusTexts[0] = "少しイラっとしている";
				statusFlags[0] = 1;
			}
			else if (animationFramesA[animationTable[itemTypeId]][5] > (getTableInt(animationFramesA[animationTable[itemTypeId]][0], 5)/4)){ 
				statusTexts[0] = "まだキレてない";
				statusFlags[0] = 0;
			}
			
			// Compared with baseValues in the same way. Reaching the base, or exceeding 4/5, 2/3
			// or 1/2 of it, gives flag 0. Exceeding 1/3, or falling below that and keeping the
			// default, gives flag 1.
			if (animationFramesA[animationTable[itemTypeId]][4] >= baseValues[animationTable[itemTypeId]]){ 
				statusTexts[1] = "大満足している";
				statusFlags[1] = 0;
			}
			else if (animationFramesA[animationTable[itemTypeId]][4] > (baseValues[animationTable[itemTypeId]]/5)*4){ 
				statusTexts[1] = "満足している";
				statusFlags[1] = 0;
			}
				else if (animationFramesA[animationTable[itemTypeId]][4] > (baseValues[animationTable[itemTypeId]]/3)*2){ 
					statusTexts[1] = "やや満足している";
					statusFlags[1] = 0;
				}
			else if (animationFramesA[animationTable[itemTypeId]][4] > (baseValues[animationTable[itemTypeId]]/2)){ 
				statusTexts[1] = "多少満足している";
				statusFlags[1] = 0;
			}
			else if (animationFramesA[animationTable[itemTypeId]][4] > (baseValues[animationTable[itemTypeId]]/3)){ 
				statusTexts[1] = "あまり満足していない";
				statusFlags[1] = 1;
			}
			
			//機嫌と満足度の良し悪しが揃うかで接続詞を変える
			if (statusFlags[0]==statusFlags[1]){
				statusTexts[0] += "し、";
			
			}else{
				statusTexts[0] += "が、";
			}
			drawTextAligned(screenCanvas, "機嫌:" + statusTexts[0], 25, 632, 0);
			
			drawTextAligned(screenCanvas, "　　 " + statusTexts[1], 25, 652, 0);
			
		}
	}
	
	/**
	 * Takes a value in hundredths and shows the last two digits zero-padded: 1234 gives "12.34"
	 * and 5 gives "0.05".
	 */
	public String formatRate(int rawRate){
		return (rawRate / 100) + "." + padWithZeros(2, rawRate % 100);
	}
	
}
