/*
 * A SurfaceView whose menu screens run as blocking loops on the game thread. Each pass reads the
 * gesture state that the GestureDetector callbacks leave in pendingAction, swipeDelta and
 * swipeAccum. It then changes the highlighted row, redraws into screenCanvas, posts the frame
 * through postFrame and sleeps 30 ms. A loop ends when it returns or when running turns false.
 * Every loop and handleTouchAction sets pendingAction back to -1, so each gesture is used only
 * once. screenMode is shared with the caller and tells it which screen to run next. Playback
 * completion chains the background music from one random track to the next.
 */
package apps.otsoft.everestdemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.Random;

// Game screen: menus, drawing and input handling.
public class GameView extends SurfaceView implements MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable{
    Canvas mainCanvas;
    MediaPlayer bgmPlayer;
    MediaPlayer bgmPlayer2;
    private int touchX = 0;
    private int touchY = 0;
    /**
     * Dragged distance in logical units since the last touch-down or reset. swipeAccum holds the
     * horizontal part and swipeDelta the vertical part, and both are positive when the finger
     * moves right or down.
     */
    private int swipeAccum = 0;
    private int swipeDelta = 0;
    /**
     * Gesture code waiting to be read, or -1 for none: 5 single tap, 7 then 6 double tap, 1 and 2
     * horizontal fling, 3 and 4 vertical fling, 8 long press, 9 touch-down while screenMode is 10.
     * Loops also set 10 themselves to mean "confirm the highlighted row".
     */
    private int pendingAction = -1;
    /**
     * Subtracted from the raw touch coordinates before they are divided by scale, which maps
     * screen pixels into the game's logical space.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    Bitmap[] bitmaps = new Bitmap[52];
    /**
     * Percentage from 0 to 100, divided by 100 to give the 0.0 to 1.0 range that
     * MediaPlayer.setVolume expects.
     */
    int volume = 100;
    String weakMark = "";
    public int screenMode = 0;
    int selectedRow;
    int subIndex;
    int menuRow;
    int selectedIndex;
    int[] itemIds;
    int itemCount;
    int dayCount;
    int money;
    int[] abilityGains;
    int eventCount;
    int[] rewardTable;
    int[] shelfItems;
    int[] eventTable;
    int lastShortcut;
    /**
     * Column 0 holds the item id shown in row i of the member list, where 0 means empty. Column 1
     * receives the page*10+row choice made in selectItemSlot.
     */
    int[][] slotTable;
    int[][] shelfGrid;
    int shelfCount;
    int[][] recordTable;
    int[] recordList;
    int bgmMode;
    int[] music;
    int bonusTurns;
    /**
     * Up to three member ids picked in selectMembers2, in the order they were picked; 0 marks a
     * free place.
     */
    int[] endingA;
    int[] siba;
    int viewMode;
    int[] flags;
    /**
     * When 1, tapping a row that is not highlighted both moves the highlight and confirms it in
     * one tap.
     */
    int autoAdvance;
    int touching;
    boolean running;
    float scale;
    /**
     * 0 reports single taps only after the double-tap timeout, so double taps can be told apart. 1
     * reports them at once through onSingleTapUp, and in that mode onDoubleTap never sets 7, so
     * action 6 cannot occur.
     */
    int doubleTapMode;
    int tapConfirmed;
    /**
     * The bat gauge width is gaugeValue*50/gaugeMax, so gaugeMax must be non-zero whenever
     * difficulty2 is 1.
     */
    public int gaugeValue;
    public int gaugeMax;
    int difficulty2;
    public EveRestADemo activity;
    Bitmap background;
    Canvas screenCanvas;
    Canvas overlayCanvas;
    Random random;
    Paint textPaint;
    Paint linePaint;
    Paint fillPaint2;
    Paint fillPaint3;
    Bitmap backdropBitmap;
    GestureDetector gestureDetector;
    SurfaceHolder surfaceHolder;

/**
 * Lets the player enter up to three of the first nine slotTable members for the contest given by
 * part. labels and ranks choose the two stats shown on each row, and ranks are the column indexes
 * passed to parseCell. Row 9 is the "decide" entry. Accepting records part+10 in bonusTurns and
 * returns.
 */
public void selectMembers2(int part){
	String[] labels=new String[2];
	int[] ranks=new int[2];
	if(part==0)			{labels[0]="鶏飼育：";labels[1]="魅力：";ranks[0]=2;ranks[1]=21;}
	else if(part==1)	{labels[0]="牛飼育：";labels[1]="魅力：";ranks[0]=3;ranks[1]=21;}
	else if(part==2)	{labels[0]="羊飼育：";labels[1]="魅力：";ranks[0]=4;ranks[1]=21;}
	else if(part==3)	{labels[0]="戦術：";labels[1]="幸運：";ranks[0]=25;ranks[1]=28;}
	else if(part==4)	{labels[0]="料理：";labels[1]="発想：";ranks[0]=23;ranks[1]=27;}
	else if(part==5)	{labels[0]="弁舌：";labels[1]="礼法：";ranks[0]=24;ranks[1]=22;}
	else if(part==6)	{labels[0]="魅力：";labels[1]="幸運：";ranks[0]=21;ranks[1]=28;}
	else if(part==7)	{labels[0]="算術：";labels[1]="発想：";ranks[0]=26;ranks[1]=27;}
	// This cap matches the three places in endingA.
	int heroAmount=3;
	selectedIndex=0;
	int n=0;
	while(running){
		System.out.println("DEMOSTUDIO");
		//戻る：選んだメンバーを一人ずつ外し、いなければ終了
		if(pendingAction==5&&getShortcutTouched()==5){
			pendingAction=-1;
			if(n==0){
				drawBottomBar(screenCanvas);
				selectedIndex=0;
				return;
			}
			n--;
			endingA[n]=0;
		}
        // Tapping the row that is already highlighted turns the tap into confirm code 10. Tapping
        // another row only moves the highlight, unless autoAdvance confirms it as well.
        if(pendingAction == 5 && getTouchedRow(0,10)>=0){
            if(selectedIndex==getTouchedRow(0,10))pendingAction=10;
			else {
				selectedIndex=getTouchedRow(0,10);
				pendingAction=-1;
				if(autoAdvance==1)pendingAction=10;
			}
        }
		//-----------------------------------------------
		//動かす
		if(swipeDelta <= -20){
			selectedIndex--;
			if(selectedIndex < 0)selectedIndex=0;
			swipeDelta = swipeAccum =0;
		}else if(swipeDelta >= 20){
			selectedIndex++;
			if(selectedIndex > 9)selectedIndex=9;
			swipeDelta = swipeAccum =0;
		}else if(pendingAction==6 || pendingAction==10){
			pendingAction=-1;
			// Adds a member only if the row is a member row holding a non-empty slot, the cap is
			// not reached, and the id is not already one of the three picks.
			if(selectedIndex<9&&slotTable[selectedIndex][0]>0&&n<heroAmount&&endingA[0]!=slotTable[selectedIndex][0]&&endingA[1]!=slotTable[selectedIndex][0]&&endingA[2]!=slotTable[selectedIndex][0]){
				endingA[n]=slotTable[selectedIndex][0];
				n++;
			}
			// The confirmation appears when "decide" is chosen or right after the third pick,
			// provided at least one member is picked. If the player says no, the picks stay and
			// the loop goes on.
			if((selectedIndex==9||n==heroAmount)&&endingA[0]>0){
				drawBottomBar(screenCanvas);
				drawMessageLines("nこのメンバーで参加する？",0);
				if(endingA[0]>0)drawMessageLines("n■"+getItemName(endingA[0]),1);
				if(endingA[1]>0)drawMessageLines("n■"+getItemName(endingA[1]),2);
				if(endingA[2]>0)drawMessageLines("n■"+getItemName(endingA[2]),3);
				postFrame(mainCanvas);
				if(askYesNo(4,true)){
					// For example, part 3 stores 13.
					bonusTurns=part+10;
					drawBottomBar(screenCanvas);
					drawMessageLines("nよしっと。大会に登録したわよ。",0);
					drawMessageLines("n結果は３日後にわかるわ。",1);
					postFrame(mainCanvas);
					waitForKey();
					drawBottomBar(screenCanvas);
					return;
				}
			}
		}
		//-----------------------------------------------
		//描く
		pendingAction=-1;
		drawBox(screenCanvas,0,10,autoAdvance);
		setPaintColor(textPaint,255,255,255);
		// Rows are spaced 40 units apart from y=65, so the "decide" row at 425 sits where row 9
		// would be.
		for(int i=0;i<9;i++){
			if(slotTable[i][0]>0){
				drawTextAligned(screenCanvas,getItemName(slotTable[i][0]),15,i*40+65,0);
				drawTextAligned(screenCanvas,labels[0]+getRankLabel(parseCell(slotTable[i][0],ranks[0])),240,i*40+65,0);
				drawTextAligned(screenCanvas,labels[1]+getRankLabel(parseCell(slotTable[i][0],ranks[1])),360,i*40+65,0);
			}
		}
		drawTextAligned(screenCanvas,"このメンバーで決定",15,425,0);
		drawBottomBar(screenCanvas);
		drawMessageLines("n参加メンバーを３人まで選びましょ。",0);
		if(endingA[0]>0)drawMessageLines("n■"+getItemName(endingA[0]),1);
		if(endingA[1]>0)drawMessageLines("n■"+getItemName(endingA[1]),2);
		if(endingA[2]>0)drawMessageLines("n■"+getItemName(endingA[2]),3);
		drawShortcuts(screenCanvas);
		postFrame(mainCanvas);
		try { Thread.sleep(30); }catch (Exception e){}
	}
}
/**
 * Raises ability t by one and announces it. t chooses the ability name and a default reason, and
 * any l from 1 to 7 replaces that reason with its own. updateSatisfaction always runs. The sound
 * and the three-line message, which waits for a key, are skipped when flags[1] is 1.
 */
public void setOffset(int t, int l){
	String sk="",detail="";
	abilityGains[t]++;
	if(t==0){    sk = "人気能力";detail="多くの商品の売上実績数の影響で";
	}else if(t==1){sk = "接客能力";detail="お客さんによる高評価数の影響で";
	}else if(t==2){sk = "清掃能力";detail="店の成長回数の影響で";
	}else if(t==3){sk = "美観能力";detail="イシュワルドナイツの活躍の影響で";
	}else if(t==4){sk = "調理能力";detail="閃き合成回数の影響で";
	}else if(t==5){sk = "宣伝能力";detail="多大な投資額の影響で";
	}else if(t==6){sk = "加工能力";detail="たくさんの加工成功の影響で";
	}else if(t==7){sk = "維持能力";detail="維持費支払い額の影響で";
	}else if(t==8){sk = "補充能力";detail="朝の補充個数の影響で";
	}else if(t==9){sk = "閃き能力";detail="ミニゲーム勝利数の影響で";
	}
	if(l==1){    detail="早起きを多くした影響で";}
	if(l==2){    detail="音楽をたくさん再生した影響で";}
	if(l==3){    detail="弁論の紋章をたくさん集めたので";}
	if(l==4){    detail="料理の紋章をたくさん集めたので";}
	if(l==5){    detail="算術の紋章をたくさん集めたので";}
	if(l==6){    detail="光の紋章をたくさん集めたので";}
	if(l==7){    detail="闇の紋章をたくさん集めたので";}
	updateSatisfaction();
	if(flags[1]!=1){
			playSound(2);
			drawBottomBar(screenCanvas);
			drawMessageLines("n"+detail,0);
			drawMessageLines("g"+sk+"#nが上がったわ！",1);
			drawMessageLines("nこの調子で頑張りましょ♪",2);
			postFrame(mainCanvas);
			waitForKey();
			drawBottomBar(screenCanvas);
	}
	return;
}
    /**
     * Restores the 458x107 message area at (11,572) from backdropBitmap, which wipes the previous
     * text. It then tints the area blue at alpha 192, draws the frame bitmap over it, and draws
     * the bat gauge when difficulty2 is 1.
     */
    public void drawBottomBar(Canvas c){
    	drawBitmapRegion(c,backdropBitmap,11,572,11,572,458,107);
		setPaintColorAlpha(textPaint,51,51,204,192);
		fillRect(c,11,572,458,107);
		c.drawBitmap(bitmaps[1],4.0f,565.0f,null);
    if(difficulty2==1)drawBatGauge(c);
	return;
}
/**
 * Runs a shop offering five different items drawn from getSibaTreasure. Each item has a price, a
 * rating mark and a stock count kept in siba. Buying needs a double tap or a second tap on the
 * highlighted row while its stock is above 0. Back leaves the shop, and OK switches viewMode
 * between 0 and 1.
 */
public void runItemShop2(){
        int[] itemsA = new int[5];
        int[] itemsB= new int[5];
        String[] itemMarks= new String[5];
        for(int i = 0; i< 5; i++) {
            // Draws again until the result is positive and differs from the other four entries, so
            // the five offered items are always different.
            while(running&&itemsA[i]<=0) {
                System.out.println("DEMOSTUDIO");
                itemsA[i] = getSibaTreasure();
                //重複したら引き直し
                if (itemsA[i] == itemsA[(i + 1) % 5] || itemsA[i] == itemsA[(i + 2) % 5] || itemsA[i] == itemsA[(i + 3) % 5] || itemsA[i] == itemsA[(i + 4) % 5])
                    itemsA[i] = 0;
            }
            itemsB[i] = calcPrice(itemsA[i], 0);
            int rating = rewardTable[findRecordRow(itemsA[i], 3)];
            // Marks from rewardTable: 0 gives △, -5 or lower gives ×, -1 to -4 gives weakMark, 5
            // or higher gives ◎, and 1 to 4 gives ○.
            if (rating == 0) itemMarks[i] = "△";
            else if (rating <= -5) itemMarks[i] = "×";
            else if (rating <= -1) itemMarks[i] = weakMark;
            else if (rating >= 5) itemMarks[i] = "◎";
            else if (rating >= 1) itemMarks[i] = "○";
            // Stock depends on findRecordRow(id,5): below 4 gives 100, 4 to 6 gives 50, 7 gives
            // 25, 8 gives 20 and 9 gives 10. Any other result leaves siba[i] as it was.
            if (findRecordRow(itemsA[i], 5) < 4) siba[i] = 100;
            else if (findRecordRow(itemsA[i], 5) < 7) siba[i] = 50;
            else if (findRecordRow(itemsA[i], 5) == 7) siba[i] = 25;
            else if (findRecordRow(itemsA[i], 5) == 8) siba[i] = 20;
            else if (findRecordRow(itemsA[i], 5) == 9) siba[i] = 10;
        }
        drawFace(screenCanvas,100);
        selectedIndex = 0;
        viewMode = 0;
        while(running) {
            System.out.println("DEMOSTUDIO");
            //全体表示
            if (pendingAction == 5 && isOkTouched()) {
                pendingAction = -1;
                viewMode += 1;
                viewMode %= 2;
            }
            if (pendingAction == 5 && getShortcutTouched() == 5) {
                drawFrame(screenCanvas);
                postFrame(mainCanvas);
                pendingAction = -1;
                break;
            }
            if (pendingAction == 5 && getTouchedRow(0, 5) >= 0) {
                if (selectedIndex == getTouchedRow(0, 5)) pendingAction = 10;
	    else selectedIndex = getTouchedRow(0, 5);
            }
            //-----------------------------------------------------
            //スクロールして選択
            if (swipeDelta <= -40) {
                selectedIndex--;
                if (selectedIndex < 0) selectedIndex = 0;
                swipeAccum = swipeDelta = 0;
            } else if (swipeDelta >= 40) {
                selectedIndex++;
                if (selectedIndex > 4) selectedIndex = 4;
                swipeAccum = swipeDelta = 0;
            } else if ((pendingAction == 6 || pendingAction == 10) && siba[selectedIndex] > 0) {
                //ダブルタップで購入
	    pendingAction = -1;
                // The third argument is the row index offset by 20, so row 3 passes 23.
                buyItem(itemsA[selectedIndex], itemsB[selectedIndex], selectedIndex + 20);
	    drawScene(screenCanvas);
            }
            //-----------------------------------------------------
            //描く
            pendingAction = -1;
            drawBox(screenCanvas, 0, 10, 0);
            setPaintColor(textPaint, 255, 255, 255);
            for (int i = 0; i < 5; i++) {
                if (itemsA[i] > 0) {
                    drawTextAligned(screenCanvas, itemMarks[i] + " " + getItemName3(itemsA[i]), 15, i * 40 + 69, 0);
                    drawTextAligned(screenCanvas, itemsB[i] + "￡　残", 400, i * 40 + 69, 1);
                    drawTextAligned(screenCanvas, siba[i] + "個", 460, i * 40 + 69, 1);
                }
            }
            drawBottomBar(screenCanvas);
            if (itemsA[selectedIndex] > 0) {
                drawItemDetail2(itemsA[selectedIndex]);
            }
            postFrame(mainCanvas);
            try {
                Thread.sleep(30);
            }catch (Exception e){}
        }
    }
/**
 * Browses six pages of ten entries for the slotTable row that was highlighted on entry (t),
 * listing only the entries that canAfford accepts. Confirming stores page*10+row in
 * slotTable[t][1], for example 23 for page 2 row 3, and restores the highlight. Back also restores
 * it. Shortcuts 0 to 3, a menu touch and cancel instead set screenMode for the caller.
 */
public void selectItemSlot(int slot){
        int t = selectedIndex;
        selectedIndex = 0;
        int pageCounter = 0;
        while(running){
            System.out.println("DEMOSTUDIO");
            if(pendingAction==5 && getShortcutTouched() == 5){
                selectedIndex = t;
                drawFrame(screenCanvas);
                clearScreen(screenCanvas);
                pendingAction=-1;
                break;
            }
            if(pendingAction == 5 && getShortcutTouched() >=0 && getShortcutTouched() <= 3){
                selectedRow=-1;
                subIndex=0;
                screenMode = 2;
                lastShortcut = getShortcutTouched();
                pendingAction=-1;
                clearScreen(screenCanvas);
                break;
            }
            if(pendingAction == 5 && getTouchedRow(0,10) >= 0){
                if(selectedIndex == getTouchedRow(0,10))pendingAction=10;
                else{
                    selectedIndex = getTouchedRow(0,10);
                    pendingAction=-1;
                    if(autoAdvance==1)pendingAction=10;
                }
            }else if(pendingAction == 5 && getMenuTouched() >= 0){
                screenMode=1;
                drawFrame(screenCanvas);
                clearScreen(screenCanvas);
                postFrame(mainCanvas);
                // A menu touch ends the game here and returns directly, instead of breaking out
                // like the other exits.
                finishGame();
                return;
            }
            //===============================
            if(pendingAction == 5 && isCancelTouched()){
                subIndex = -1;
                lastShortcut = 0;
                selectedRow = 0;
                screenMode = 10;
                clearScreen(screenCanvas);
                pendingAction=-1;
                break;
            }
            //スクロールして選択、フリックでページ送り
            if(swipeDelta <= -20){
                selectedIndex--;
                if(selectedIndex < 0)selectedIndex = 0;
                swipeDelta = swipeAccum =0;
            }else if(swipeDelta >= 20){
                selectedIndex++;
                if(selectedIndex > 9)selectedIndex = 9;
                swipeDelta = swipeAccum =0;
            }else if(pendingAction==2){
                pageCounter++;
                if(pageCounter > 5)pageCounter = 0;
            }else if(pendingAction==1){
                pageCounter--;
                if(pageCounter < 0)pageCounter = 5;
            }else if(pendingAction==6 || pendingAction==10){
                pendingAction=-1;
                // Confirming an entry that canAfford rejects does nothing, and the loop stays
                // open.
                if(canAfford(slot, selectedIndex + pageCounter * 10)){
                    slotTable[t][1] = pageCounter*10 + selectedIndex;
                    selectedIndex = t;
                    drawFrame(screenCanvas);
                    clearScreen(screenCanvas);
                    pendingAction=-1;
                    return;
                }
            }
            if(screenMode == 10 || screenMode==2 || screenMode==1)break;
            //-----------------------------------------------------
            //描く
            pendingAction=-1;
            drawBox(screenCanvas,0,10,autoAdvance);
            setPaintColor(textPaint, 255,255,255);
            for(int i = 0; i < 10; i++) {
                if(canAfford(slot, pageCounter * 10 + i)){
                    drawTextAligned(screenCanvas, getLabel(pageCounter*10 + i,0), 15, i*40+65, 0);
                    drawTextAligned(screenCanvas, getPrice(pageCounter*10 + i,4,slot) + "￡", 460, i*40+65, 1);
                }
            }
            // The counter is shown 1-based, as page 1 of 6 to page 6 of 6.
            drawPageCounter(screenCanvas, pageCounter + 1, 6);
            drawShortcuts(screenCanvas);
            postFrame(mainCanvas);
            try {
                Thread.sleep(30);
            }catch (Exception e){}
        }
    }
    /**
     * The bar grows to 50 pixels at gaugeValue==gaugeMax. Integer division truncates, so 30 of 60
     * gives 25 and 1 of 60 gives 0. The bitmap is loaded again on each call.
     */
    public void drawBatGauge(Canvas c){
    	c.drawBitmap(loadBitmap("img/batbars.png"),407,680,null);
		setPaintColor(textPaint,63,175,130);
		fillRect(c,422,681,gaugeValue*50/gaugeMax,2);
    	return;
    }
    /**
     * True only when findPartSlot finds a slot n and the shelfItems entry 12 places after that
     * slot is at least itemID.
     */
    public boolean hasSkillLevel(int part, int itemID){
        boolean settled = false;
        int n = findPartSlot(part);
        if(n>=0 && shelfItems[n+12]>=itemID)settled = true;
        return settled;
    }
    @Override
    public void onCompletion(MediaPlayer player){
        // Reacts only when the main BGM player finishes while bgmMode is 1. The player is set not
        // to loop, so the next completion continues the random chain.
        if(player==bgmPlayer && bgmMode==1 && bgmMode==1){
            stopBgm();
            randomInt(8);
            int track;
            //次の有効な曲を探す
            for(track=randomInt(8); music[track]==0; track++, track%=8){
                System.out.println("DEMOSTUDIO");
            }
            // Track 7 maps to resource "bgm13", and every other track uses its own index.
            int number = track==7 ? 13 : track;
            bgmPlayer = MediaPlayer.create(getContext(), getRawResourceId(getContext(), "bgm"+number));
            bgmPlayer.seekTo(0);
            bgmPlayer.setLooping(false);
            bgmPlayer.setVolume(volume/100.0f, volume/100.0f);
            bgmPlayer.setOnCompletionListener(this);
            bgmPlayer.start();
            return;
        }
    }
    @Override
    public boolean onDoubleTap(MotionEvent event){
        if(doubleTapMode==0)pendingAction=7;
        return false;
    }
    @Override
    public boolean onDoubleTapEvent(MotionEvent event){
        // The second tap arrives as 7 and is raised to 6, so only a double tap that onDoubleTap
        // accepted becomes a double-tap action.
        if(pendingAction==7)pendingAction=6;
        return false;
    }
    @Override
    public boolean onDown(MotionEvent event){
        // For example, a raw x of 300 with offsetX 60 and scale 2.0 gives touchX 120.
        touchX = (int)((event.getX()-offsetX)/scale);
        touchY = (int)((event.getY()-offsetY)/scale);
        // Clearing the drag state on each new touch stops a drag left over from an earlier touch
        // from moving the next selection.
        swipeAccum = 0;
        swipeDelta = 0;
        handleTouchDown();
        tapConfirmed = 0;
        return false;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
        // The dominant axis decides the action, and equal speeds on both axes set none. The drag
        // accumulators are cleared so the same motion does not also count as a row drag.
        if(velocityX>0 && Math.abs(velocityX)>Math.abs(velocityY))pendingAction=1;
        if(velocityX<0 && Math.abs(velocityX)>Math.abs(velocityY))pendingAction=2;
        if(velocityY>0 && Math.abs(velocityX)<Math.abs(velocityY))pendingAction=4;
        if(velocityY<0 && Math.abs(velocityX)<Math.abs(velocityY))pendingAction=3;
        swipeAccum = 0;
        swipeDelta = 0;
        return false;
    }
    @Override
    public void onLongPress(MotionEvent event){
        pendingAction=8;
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
        // distanceX and distanceY are the previous position minus the new one, so subtracting them
        // adds the finger's movement in the drag direction.
        swipeAccum -= (int)(distanceX/scale);
        swipeDelta -= (int)(distanceY/scale);
        return false;
    }
    @Override
    public void onShowPress(MotionEvent event){}
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event){
        if(doubleTapMode==0)pendingAction=5;
        // Set in both tap modes, unlike pendingAction.
        tapConfirmed = 1;
        return false;
    }
    @Override
    public boolean onSingleTapUp(MotionEvent event){
        if(doubleTapMode==1)pendingAction=5;
        return false;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event){
        //1:指を離した 0:押した
        if(pendingAction==8 && event.getAction()==1)pendingAction=-1;
        if(event.getAction()==1)touching=0;
        if(event.getAction()==0)touching=1;
        // Set before the detector runs, so a gesture reported during this same event replaces it.
        if(screenMode==10 && event.getAction()==0)pendingAction=9;
        gestureDetector.onTouchEvent(event);
        return true;
    }
    /**
     * Ranks 5 to 1 map to full-width S, A, B, C and D. Every other value, including 0, negatives
     * and values above 5, gives E.
     */
    public String getRankLabel2(int rank){
        if(rank==5)return "Ｓ";
        else if(rank==4)return "Ａ";
        else if(rank==3)return "Ｂ";
        else if(rank==2)return "Ｃ";
        else if(rank==1)return "Ｄ";
        else return "Ｅ";
    }
    /**
     * Handles a single tap on the main screen, checking in this order: menu, shelf, shortcuts 0 to
     * 3, shortcut 4, active area and cancel. The first area that matches sets screenMode for the
     * caller. Any other pending action is dropped unread.
     */
    public void handleTouchAction(){
		if(pendingAction!=-1){
		if(pendingAction==5){
			if(getMenuTouched() >= 0){
				selectedRow = getMenuTouched();
				screenMode=1;
				drawFrame(screenCanvas);
		                // With autoAdvance on, the menu row is added to the mode, so row 2 gives
		                // screenMode 12.
		                if(autoAdvance==1)screenMode=screenMode*10+selectedRow;
				pendingAction=-1;
			}else if(getShelfTouched()>=0){
				subIndex=0;
				selectedRow=-1;
				screenMode=2;
				pendingAction=-1;
			}else if(getShortcutTouched() >= 0&&getShortcutTouched() <= 3){
				subIndex=0;
				screenMode=2;
				lastShortcut = getShortcutTouched();
				pendingAction=-1;
			}else if(pendingAction==5 && getShortcutTouched() == 4){
				sortShelves();
				clearScreen(screenCanvas);
			}else if(isActive()){
				menuRow = 0;
				selectedRow = -1;
				screenMode=3;
				pendingAction=-1;
			}else if(isCancelTouched()){
				selectedRow = 0;
				screenMode=10;
				finishGame();
			}
		}
		pendingAction=-1;
		}
		//--------------------------------------------
		drawShortcuts(screenCanvas);
}
}
