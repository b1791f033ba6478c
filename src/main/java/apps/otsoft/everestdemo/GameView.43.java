/*
 * Holds a game's state and screen routines on an Android SurfaceView: a bonus-selection menu loop,
 * item purchase into slots, a status strip, goal checks and rewards, hints, shortcut buttons, and
 * the ending with its credit roll. Every screen routine draws into the shared canvases and
 * presents the frame. They read touch state left by the gesture listeners: pendingAction,
 * swipeDelta and clickState. Goals are table-driven through conditionTable. checkCondition tests a
 * row, and advance pays it out and unlocks the goals below it. runEnding plays the scenario rows,
 * then calls flushFrame for credits and restores music and mode.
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

public class GameView extends SurfaceView
implements MediaPlayer.OnCompletionListener,GestureDetector.OnDoubleTapListener,
		GestureDetector.OnGestureListener,SurfaceHolder.Callback,Runnable{
	
	Canvas mainCanvas;
	boolean running;
	/**
	 * Sized 52 because the highest index used here is 51, the pressed "back" button image.
	 */
	Bitmap [] bitmaps = new Bitmap[52];
	Bitmap background;
	public EveRestADemo demo;
	/**
	 * Set to 999 while the credit roll runs and to 1 once the ending finishes.
	 */
	public int screenMode = 0;
	Random random;
	GestureDetector gestureDetector;
	int clickState;
	private int swipeAccum=0;
	
	/**
	 * Swipe distance fed by the gesture callbacks; the menu loop treats -20 or less as up and 20
	 * or more as down, then clears it.
	 */
	private int swipeDelta = 0;
	/**
	 * Touch result waiting for the menu loop: -1 means nothing pending, 5 means a tap, and 6 or 10
	 * mean confirm.
	 */
	private int pendingAction = -1;
	
	int currentTrack;
	
	Canvas screenCanvas;	
	Canvas overlayCanvas;
	Paint textPaint;	
	Paint linePaint;
	Paint alphaPaint;	
	Paint fillPaint2;
	
	int selectedIndex ;
	int adTimer ;
	
	String message = "";
	
	/**
	 * Unlock flags for goal indices laid out ten per row up to index 80; advance only raises a 0
	 * to 1.
	 */
	int [] achievementFlags;
	int [] achievementSeen;
	int chapterNo;
	int achievementCount;
	public boolean notifyEnabled;
	
	int clockMinutes;
	int dayIndex;
	
	int [] bgmEnabled;
	int [] abilityGains;
	int dayCount;
	int dayCount2;
	int dayCycle;
	int [] animationSpeeds;
	int healAmount;
	int [] stats;
	int [] bossRewards;
		
	int [] arenaDraws;
	int money;
	int cash;
	int coinCount;
	int landArea;
	int bonusRating;
	int clearFlag;
	
	int [] itemStock;
	int [] shelfItems;
	int [] inventoryB;
	
	int [] totalCounts;
	int [] dailyIncome;
	int [] expenseTotals;
	int [] bestDailyStats;
	int [] builtFlags;
			
	int slotCount ;
	long playTime;
	
	int [][] slotTable;
	int [][] bigCellPrices;
	int [][] bigCellQuantities;
	int [][] cookProgress;
    /**
     * Each row holds a condition code and threshold in columns 0 and 1, and a reward code and
     * amount in columns 2 and 3.
     */
    int [][] conditionTable;
    int [][] alcoholTable;
	String [] itemNames2;
	
	int [] shopButtons;
	
	/**
	 * 初期ボーナスの選択画面
	 * @return 選択された行番号（もどる選択時・終了時は5）
	 */
	public int runShopMenu2() {
		// Every entry starts on the first row, whatever was chosen before.
		selectedIndex = 0;
		while (running) {
			
			System.out.println("EXWORKS");
			//ショートカット「もどる」選択時
			if(pendingAction == 5 && getShortcutTouched() == 5){
				pendingAction = -1;
				return 5;
			}
			// A tap on the already-selected row sets 10, which the confirm branch below accepts in
			// this same pass. A tap on a new row only moves the highlight, so a choice always
			// takes two taps on one row.
			if(pendingAction == 5 && getTouchedRow(0,6) >= 0){
				//以前と同じ行を選択した場合は、選択確定
				//異なる行選択の場合は、選択行のみ変更
				if(selectedIndex == getTouchedRow(0,6)){
					pendingAction = 10;
				}else{
					selectedIndex = getTouchedRow(0,6);
					pendingAction = -1;
				}
			}
			
			// Each swipe step moves the highlight by one row, clamped to 0..5. Both swipe counters
			// are cleared so one gesture moves it only once.
			if(swipeDelta <= -20){
				selectedIndex--;
				if(selectedIndex<0){
					selectedIndex = 0;
				}
				pendingAction = -1;
				swipeDelta = 0;
				swipeAccum = 0;
			}else if(swipeDelta >= 20){
				selectedIndex++;
				if(selectedIndex>5){
					selectedIndex = 5;
				}
				pendingAction = -1;
				swipeDelta = 0;
				swipeAccum = 0;
			}else if(pendingAction == 6 || pendingAction == 10){
				finishGame();
				//選択された番号を戻り値として返す
				return selectedIndex;
			}
			
			// Cleared each pass so a tap that was not consumed does not carry into the next frame.
			pendingAction = -1;
			
			drawBox(screenCanvas,0,6,0);
			setPaintColor(textPaint,255,255,255);
			
			drawTextAligned(screenCanvas,"最大ＷＰ",25,65,0);
			drawTextAligned(screenCanvas,"20Ｐ",460,65,1);
			drawTextAligned(screenCanvas,"ＧＰ",25,105,0);
			drawTextAligned(screenCanvas,"30Ｐ",460,105,1);
			drawTextAligned(screenCanvas,"土地",25,145,0);
			// The land value carries the message text as its suffix.
			drawTextAligned(screenCanvas,"10"+message,460,145,1);	
			drawTextAligned(screenCanvas,"ＭＢ",25,185,0);
			drawTextAligned(screenCanvas,"4Ｐ",460,185,1);	
			drawTextAligned(screenCanvas,"お金",25,225,0);
			drawTextAligned(screenCanvas,"1000￡",460,225,1);	
					
			drawTextAligned(screenCanvas,"そんな物はいらない！",25,265,0);
			
			drawBottomBar(screenCanvas);
			// Only the help text under the list changes with selectedIndex; the row labels stay
			// fixed.
			if(selectedIndex==0){
				drawBottomBar(screenCanvas);
				drawMessageLines("nＷＰ（ワークポイント）は主に商品を加工",0);
				drawMessageLines("nする時に使う数値。たくさん加工をしたい",1);
				drawMessageLines("nのなら最大ＷＰは高いほうがいいわね。",2);
		
			}else if(selectedIndex==1){
				drawBottomBar(screenCanvas);
				drawMessageLines("nＧＰ（ギルドポイント）は主にギルドが提",0);
				drawMessageLines("n供するサービスを受けたい時に使うポイン",1);
				drawMessageLines("nト。貴重なポイントよ。",2);
				
			}else if(selectedIndex==2){
				drawBottomBar(screenCanvas);
				drawMessageLines("n土地は家畜を飼ったり作物を育てるために",0);
				drawMessageLines("n必要なスペースね。土地はなかなか手に入",1);
				drawMessageLines("nらないからとても貴重よ。",2);
				
			}else if(selectedIndex==3){
				drawBottomBar(screenCanvas);
				drawMessageLines("nＭＢ（マナボーナス）は熟練度を上げるた",0);
				drawMessageLines("nめに使うポイントね。レベルが上がれば貰",1);
				drawMessageLines("nえるけど、それでも貴重なポイントよ。",2);
				
			}else if(selectedIndex==4){
				drawBottomBar(screenCanvas);
				drawMessageLines("n地獄の沙汰も金次第。何はなくともまずは",0);
				drawMessageLines("n先立つ物がないとね。たかだか現金1000￡",1);
				drawMessageLines("nも序盤では貴重な資金になるわ。",2);
				
			}else if(selectedIndex==5){
				drawBottomBar(screenCanvas);
				drawMessageLines("n何もいらないという強気な選択はこれよ。",0);
				
			}
			
			drawShortcuts(screenCanvas);
			postFrame(mainCanvas);
			
			try {
				// A 30 ms pause paces the loop at roughly 30 frames per second.
				Thread.sleep(30);
			} catch (Exception e) {
			}
			
		}
		// Reached only when running turns false, which is reported like choosing "none".
		return 5;
	}

	/**
	 * 指定セルの品物を、受け取れる数の範囲で棚または所持品に加える
	 * @param ind
	 * @param indCat
	 */
	public void buyItem2(int ind,int indCat){
		// The cell value is used as the item key for slot lookups, and zero or negative means an
		// empty cell.
		int price2 = bigCellPrices[ind][indCat];
		if(price2<=0){
			return;
		}
		
		if(getRemainingCapacity()==0){
			return;
		}
		
		// Stacking is tried first on an existing shelf slot, then on an existing inventoryB slot,
		// and only then on a free slot.
		int ind2=findPartSlot(price2);
		
		if(ind2>=0){
			// Stacks are capped at 999; counts for found slots sit 12 entries past the slot index.
			int diffNum = 999 - shelfItems[ind2+12];
			int realNum = Math.min(bigCellQuantities[ind][indCat],diffNum);
			realNum = Math.min(cookProgress[ind][indCat], realNum);
			// The amount added is the smallest of the cell quantity, the stack room, cookProgress
			// and the remaining capacity. For example, 50 in the cell, a stack at 980 (room 19),
			// progress 30 and capacity 100 gives 19. Only the cell quantity is reduced.
			realNum=Math.min(getRemainingCapacity(),realNum);
			shelfItems[ind2+12]+=realNum;
			bigCellQuantities[ind][indCat]-=realNum;
		}else{
			ind2=findWeaponSlot(price2);
			
			if(ind2>=0){
				int diffNum = 999 - inventoryB[ind2+12];
				int realNum = Math.min(bigCellQuantities[ind][indCat],diffNum);				
				realNum = Math.min(cookProgress[ind][indCat], realNum);
				realNum=Math.min(getRemainingCapacity(),realNum);
				
				inventoryB[ind2+12]+=realNum;
				bigCellQuantities[ind][indCat]-=realNum;
			}else{
				// The free-slot index is 0..11 for the shelf and 12..23 for the second area; any
				// other value stores nothing.
				ind2=findFreeShelfSlot();
				if(ind2>=0){
					if(ind2 < 12){
						int realNum = bigCellQuantities[ind][indCat];
						realNum = Math.min(cookProgress[ind][indCat], realNum);	
						realNum=Math.min(getRemainingCapacity(),realNum);
						storeShelfItem(ind2,price2,realNum);
						bigCellQuantities[ind][indCat]-=realNum;
						
					}else if(ind2 < 24){
						ind2-=12;
						int realNum = bigCellQuantities[ind][indCat];
						realNum = Math.min(cookProgress[ind][indCat], realNum);	
						realNum=Math.min(getRemainingCapacity(),realNum);
						drawText(ind2,price2,realNum);
						bigCellQuantities[ind][indCat]-=realNum;
					}				
				}
			}
		}
	}

	
	/**
	 * 天気アイコンと温度を表示
	 * @param canvas2
	 */
	public void drawStatus(Canvas canvas2){
		canvas2.drawBitmap(bitmaps[6], 194, 449, null);
		
		// Picks a 30x30 frame from the sprite sheet, offset 30 pixels per dayCycle step.
		drawBitmapRegion(canvas2, bitmaps[25], 200,448+6, 30*dayCycle, 0,30, 30);
		
		setPaintColor(linePaint,102,51,0);
		
		// The temperature shown is dayCount.
		drawTextWithPaint(canvas2,linePaint,""+dayCount+"℃",194+65,480,1);
	}

	/**
	 * 条件を満たしているか判定
	 * @param ind
	 * @return
	 */
	public boolean checkCondition(int ind){
		boolean flag;
		flag = false;
		// A code below 1000 is an item index whose stock must reach the threshold. Codes from 1001
		// up select other counters, and an unlisted code yields false.
		if(conditionTable[ind][0] < 1000){
			if(itemStock[conditionTable[ind][0]] >= conditionTable[ind][1]){
				flag = true;
			}
		}else if(conditionTable[ind][0] == 1000+1){
			if(bestDailyStats[3] >= conditionTable[ind][1]){
				flag = true;
			}
		}else if(conditionTable[ind][0] == 1000+2){
			if(bestDailyStats[0] >= conditionTable[ind][1]){
				flag = true;
			}
		}else if(conditionTable[ind][0] == 1000+3){
			if(totalCounts[4] >= conditionTable[ind][1]){
				flag = true;
			}
		}else if(conditionTable[ind][0] == 1000+11){
			if(chapterNo >= conditionTable[ind][1]){
				flag = true;
			}
		}else if(conditionTable[ind][0] == 1000+12){
			if(achievementCount >= conditionTable[ind][1]){
				flag = true;
			}
		}else if(conditionTable[ind][0] == 1000+15){
			// Play time in milliseconds becomes whole hours and the threshold in minutes becomes
			// whole hours, both rounded down. For example, a threshold of 90 needs 1 hour, so 1.5
			// hours of play passes.
			if(playTime / (1000*60*60) >=
				 	conditionTable[ind][1]/60){
				flag = true;
			}
		}else if(conditionTable[ind][0] == 1000+16){
			int cnt=0;
			// Counts built entries across as many indices as alcoholTable has rows.
			for(int i=0;i<alcoholTable.length;i++){
				if(builtFlags[i] > 0){
					cnt = cnt+1;
				}
			}
			if(cnt >= conditionTable[ind][1]){
				flag = true;
			}
		}else if(conditionTable[ind][0] == 1000+17){
			if(dayCount >= conditionTable[ind][1]){
				flag = true;
			}
		}else if(conditionTable[ind][0] == 1000+18){
			// This code is an upper bound: it passes while dayCount is at or below the threshold.
			if(dayCount <= conditionTable[ind][1]){
				flag = true;
			}
		}else if(conditionTable[ind][0] == 1000+19){
			if(animationSpeeds[6] >= conditionTable[ind][1]){
				flag = true;
			}
		}else if(conditionTable[ind][0] == 1000+20){
			int cnt=0;
			for(int i=1;i<=631;i++){
				// Counts item indices 1 to 631 whose stock is not negative.
				if(itemStock[i] >= 0){
					cnt = cnt+1;
				}
			}
			if(cnt >= conditionTable[ind][1]){
				flag = true;
			}
		}else if(conditionTable[ind][0] == 1000+21){
			if(getComboCount() >= conditionTable[ind][1]){
				flag = true;
			}
		}else if(conditionTable[ind][0] == 1000+22){
			// Needs at least 30 recorded results, which also keeps the division from dividing by
			// zero. The percentage is rounded down; 18 of 30 gives 60.
			if(arenaDraws[1] >= 30){
				if((arenaDraws[0] * 100/ arenaDraws[1]) 
					>= conditionTable[ind][1] ){
					flag = true;
				}
			}
		}
		
		return flag;
	}

	/**
	 * エンディングの再生
	 */
	public void runEnding() {
		String [][] dataFile;
		// If loading fails, this array of nulls stays in place and its rows are still played.
		dataFile = new String[63][6];
		
		try {
			dataFile = parseCsvTable(
					formatLine("dat/ed.dat",6000),63, 6);
		} catch (Exception e) {

		}
		
		playBgm(6);
		// Plays all 63 rows of the table in order.
		for(int i=0;i<=62;i++){
			playScenarioLine(screenCanvas,dataFile[i]);
		}
		clearFlag = 1;
		// Unlocks the two ending tracks.
		bgmEnabled[6] = 1;
		bgmEnabled[7] = 1;
		flushFrame();
		// Restores the track that was playing before the ending music.
		playBgm(currentTrack);
		finishGame();
		screenMode = 1;
		if (notifyEnabled && achievementSeen[0] == 0){
			startLoadTask("借金返済を完了しました！");
		}
	}

	/**
	 * 条件達成時の報酬を与え、隣接する項目を解放する
	 * @param ind
	 */
	public void advance(int ind){
		// Column 2 picks what is rewarded and column 3 gives the amount. Only land area is
		// clamped, at 9999.
		if(conditionTable[ind][2] == 1001){
			stats[1] = stats[1] + conditionTable[ind][3];
		}else if(conditionTable[ind][2] == 1002){
			cash = cash + conditionTable[ind][3];
		}else if(conditionTable[ind][2] == 1003){
			// Money rewards are also added to entry 7 of the daily income and expense totals.
			money = money + conditionTable[ind][3];
			dailyIncome[7] += conditionTable[ind][3];
			expenseTotals[7] += conditionTable[ind][3];	
		}else if(conditionTable[ind][2] == 1004){
			landArea = landArea + conditionTable[ind][3];
			if(landArea > 9999){
				landArea = 9999;
			}
		}else if(conditionTable[ind][2] == 1005){
			dayCount2 = dayCount2 + conditionTable[ind][3];
							
		}else if(conditionTable[ind][2] == 1044){
			coinCount = coinCount + conditionTable[ind][3];
		}else if(conditionTable[ind][2] == 1038){
			abilityGains[8]
			     = abilityGains[8] 
			     			+ conditionTable[ind][3];
			updateSatisfaction();
		}else if(conditionTable[ind][2] == 1042){
			abilityGains[3]
			     = abilityGains[3] 
			     			+ conditionTable[ind][3];
			updateSatisfaction();
		}else if(conditionTable[ind][2] == 1043){
			abilityGains[7]
			     = abilityGains[7] 
			     			+ conditionTable[ind][3];
			updateSatisfaction();
		}else if(conditionTable[ind][2] == 1040){
			// Emblem rewards always add one, whatever the amount column says. The notice fires
			// only when the count lands exactly on 9.
			bossRewards[8] = bossRewards[8] + 1;
			if (notifyEnabled && achievementSeen[0] == 0 && (bossRewards[8] == 9)){
				startLoadTask("光の紋章が９個集まりました！");
							
			}
		}else if(conditionTable[ind][2] == 1041){
			bossRewards[9] = bossRewards[9] + 1;
			if (notifyEnabled && achievementSeen[0] == 0 && (bossRewards[9] == 9)){
				startLoadTask("闇の紋章が９個集まりました！");
				
			}
		}else if(conditionTable[ind][2] == 1050){
			bonusRating = bonusRating + conditionTable[ind][3];
		}else if(conditionTable[ind][2] == 1101){
			healAmount += conditionTable[ind][3];
		}else if(conditionTable[ind][2] == 1020){
			slotCount += conditionTable[ind][3];
		}
		//効果音
		if(conditionTable[ind][2] == 1003){
			playSound(1);
		}else{
			playSound(2);
		}
		
		// Unlocks the three goals in the next row of ten, diagonally left, directly below and
		// diagonally right, if they are within 80. For example, index 34 unlocks 43, 44 and 45.
		// The left one is skipped in columns 0 and 1, and the right one in column 9.
		if((ind <= 80)&&(ind%10>1)){
			if(
					((ind+10-1))<=80){
				if((achievementFlags[(ind+10-1)]==0)){
					achievementFlags[(ind+10-1)]=1;
				}
			}	
		}
		if((ind <= 80)){
			if(
					((ind+10))<=80){
				if((achievementFlags[(ind+10)]==0)){
					achievementFlags[(ind+10)]=1;
				}
			}	
		}
		if((ind <= 80)&&(ind%10<9)){
			if(
					((ind+10+1))<=80){
				if((achievementFlags[(ind+10+1)]==0)){
					achievementFlags[(ind+10+1)]=1;
				}
			}	
		}
	}

	/**
	 * ヒントの表示
	 * @param ind2
	 * @param ind
	 */
	public void moveTo(int ind2,int ind){
		
		String [][] dataFile2;
		// The hint table is read from the file on every call; on failure the rows stay null.
		dataFile2 = new String[57][4];
		
		try {
			dataFile2 = parseCsvTable(
					formatLine("dat/tips.dat",12000),57, 4);
		} catch (Exception e) {

		}
		
		// Categories 0, 1, 2 and 4 shift the hint number into their block of the table; other
		// categories use it unchanged. For example, category 1 with hint 3 reads row 42.
		if(ind2 == 0){
			ind = ind+29;
		}else if(ind2 == 1){
			ind = ind+39;
		}else if(ind2 == 2){
			ind = ind+21;
		}else if(ind2 == 4){
			ind = ind+50;
		}
		
		
		drawMessageLines("n"+dataFile2[ind][0],1);
		drawMessageLines("n"+dataFile2[ind][1],2);
		drawMessageLines("n"+dataFile2[ind][2],3);
		drawMessageLines("n"+dataFile2[ind][3],4);
					
	}

	
	/**
	 * ショートカットの表示
	 * @param canvas2
	 */
	public void drawShortcuts(Canvas canvas2){
		//ショートカットの表示と、押されているもののフォーカス表示
		for(int i=40;i<=44;i++){
			// Five icons, 64 pixels apart from x=4. The pressed image for each one is 6 entries
			// further on in bitmaps.
			canvas2.drawBitmap(
					bitmaps[i],
					4+(i-40)*64,688, null);
			if(clickState == 1 && getShortcutTouched() == i-40){
				canvas2.drawBitmap(
						bitmaps[i+6],4+(i-40)*64,688, null);
			}
		}
		
		//もどるボタン
		canvas2.drawBitmap(
				bitmaps[45],
				416,688, null);
		if(clickState == 1 && getShortcutTouched() == 5){
			//押してるのを表示変更
			canvas2.drawBitmap(
					bitmaps[51],416,688, null);
		}
	}

	/**
	 * スタッフロールの表示
	 */
	public void flushFrame() {
		// The mode is parked at 999 for the roll and restored afterwards, even if a sleep is
		// interrupted.
		int prevMode = screenMode;
		screenMode = 999;
		// This local image hides the background field and is redrawn at the start of every page.
		Bitmap background = loadBitmap("img/ed.jpg");
		overlayCanvas.drawBitmap(background,0,0,null);
		playTransition(1);
		
		try {
			Thread.sleep(1000);
			overlayCanvas.drawBitmap(background,0,0,null);
			
			// Each page dims the image with a half-transparent dark fill through textPaint, then
			// resets the paint to white for the text.
			setPaintColorAlpha(textPaint,32,32,32,128);
			
			fillRect(overlayCanvas,0,0,480,720);
			
			setPaintColor(textPaint,255,255,255);
			drawTextAligned(overlayCanvas,"海洋レストラン海猫亭　スタッフ",
					480/2,40,2);
			playTransition(1);
			Thread.sleep(800);
			drawTextAligned(overlayCanvas,"海洋レストラン海猫亭　スタッフ",
					480/2,40,2);
			drawTextAligned(overlayCanvas,"原作・監修",480/2-30,140,1);
			drawTextAligned(overlayCanvas,"山川工房",480/2+30,140,0);
			playTransition(1);
			// Each page is presented by playTransition and then held for a set number of
			// milliseconds.
			Thread.sleep(2000);
			
			overlayCanvas.drawBitmap(background,0,0,null);
			
			setPaintColorAlpha(textPaint,32,32,32,128);
			
			fillRect(overlayCanvas,0,0,480,720);
			
			setPaintColor(textPaint,255,255,255);
			drawTextAligned(overlayCanvas,"海洋レストラン海猫亭　スタッフ",
					480/2,40,2);
			drawTextAligned(overlayCanvas,"プログラム",480/2-30,140,1);
			drawTextAligned(overlayCanvas,"Ｋ－Ｍａ",480/2+30,140,0);
			
			playTransition(1);
			Thread.sleep(3000);
			
			overlayCanvas.drawBitmap(background,0,0,null);
			
			setPaintColorAlpha(textPaint,32,32,32,128);
			
			fillRect(overlayCanvas,0,0,480,720);
			
			setPaintColor(textPaint,255,255,255);			
			drawTextAligned(overlayCanvas,"海洋レストラン海猫亭　スタッフ",
					480/2,40,2);
			drawTextAligned(overlayCanvas,"グラフィック",480/2-30,100,1);
			
			drawTextAligned(overlayCanvas,"キャラクター",480/2-30,130,1);
			drawTextAligned(overlayCanvas,"春野",480/2+30,130,0);
			
			drawTextAligned(overlayCanvas,"背景",480/2-30,160,1);
			drawTextAligned(overlayCanvas,"春野",480/2+30,160,0);
			
			drawTextAligned(overlayCanvas,"レイアウト",480/2-30,230,1);
			drawTextAligned(overlayCanvas,"Ｋ－Ｍａ",480/2+30,230,0);
			
			playTransition(1);
			Thread.sleep(4000);
			overlayCanvas.drawBitmap(background,0,0,null);
			
			setPaintColorAlpha(textPaint,32,32,32,128);
			
			fillRect(overlayCanvas,0,0,480,720);
			
			setPaintColor(textPaint,255,255,255);				
			drawTextAligned(overlayCanvas,"海洋レストラン海猫亭　スタッフ",
					480/2,40,2);
			drawTextAligned(overlayCanvas,"サウンド",480/2-30,100,1);

			drawTextAligned(overlayCanvas,"ＢＧＭ",480/2-30,130,1);
			drawTextAligned(overlayCanvas,"Kelvani",480/2+30,130,0);

			drawTextAligned(overlayCanvas,"効果音",480/2-30,160,1);
			drawTextAligned(overlayCanvas,"ザ・マッチメイカァズ",480/2+30,160,0);
			drawTextAligned(overlayCanvas,"WEB WAVE LIB",480/2+30,190,0);
			drawTextAligned(overlayCanvas,"Hanac200x",480/2+30,220,0);
			drawTextAligned(overlayCanvas,"TAM Music Factory",480/2+30,250,0);
			drawTextAligned(overlayCanvas,"ＭＩＮ川端",480/2+30,280,0);
			
			drawTextAligned(overlayCanvas,"イヴＣＶ",480/2-30,310,1);
			drawTextAligned(overlayCanvas,"星野由芽",480/2+30,310,0);
			
			playTransition(1);
			Thread.sleep(4000);
			
			overlayCanvas.drawBitmap(background,0,0,null);
			
			setPaintColorAlpha(textPaint,32,32,32,128);
			
			fillRect(overlayCanvas,0,0,480,720);
			
			setPaintColor(textPaint,255,255,255);			
			drawTextAligned(overlayCanvas,"製作・配信　EXAMPLE WORKS",
					100,160,0);
			drawTextAligned(overlayCanvas,"(Ｃ)　山川工房 2007",100,190,0);
			drawTextAligned(overlayCanvas,"(Ｃ)　EXAMPLE WORKS 2009,2012",
							100,220,0);
					
			playTransition(1);
			Thread.sleep(3000);
		} catch (Exception e) {
		}
	
		// Restored after the try block, so an interrupt that cuts the roll short still returns to
		// the previous mode.
		screenMode = prevMode;
				
		finishGame();

		// Redraws the normal scene and presents it to end the roll.
		drawScene(overlayCanvas);
		playTransition(1);
	}
}
