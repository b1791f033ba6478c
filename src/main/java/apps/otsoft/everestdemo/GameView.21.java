/*
 * Full-screen record, jukebox and mini-game menu screens for a canvas-drawn game view. Each screen
 * method runs its own blocking loop while `running` is true, sleeping 30 ms per pass. Each pass
 * reads `pendingAction`, which other code writes, and checks the exit hit areas before anything
 * else. It then resets `pendingAction` to -1, redraws the list into `screenCanvas` and posts it
 * with `postFrame(mainCanvas)`. On leaving, a screen stores `screenMode`, `selectedIndex`,
 * `selectedRow`, `subIndex` and `lastShortcut` so the caller knows which screen comes next.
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

    Canvas mainCanvas;
    MediaPlayer bgmPlayer;
    /**
     * Swipe sum kept beside `swipeDelta`; list screens clear both together once a ±20 step has
     * moved the selection.
     */
    private int swipeAccum = 0;
    private int swipeDelta = 0;      // ±20で選択行を移動
    /**
     * Input code for the screen loops: -1 means nothing pending and 5 means a tap still to be
     * tested against the hit areas. 1 leaves the screen at once, 2 turns the music list page, and
     * 6 or 10 confirm the selected row.
     */
    private int pendingAction = -1;
    /**
     * Screen state used by the exits: a shortcut sets 2, cancel sets 10, and a menu tap divides by
     * ten (10 becomes 1, 2 becomes 0).
     */
    public int screenMode = 0;

    Bitmap background;
    Canvas screenCanvas; //screen layer
    Canvas subCanvas;
    String[][] itemNames,captions;
    int selectedRow,subIndex,selectedIndex;
    int bonusCount,frameCount,customerCount;
    long playTime;
    int pageIndex;
    int[] itemCounts, upgradeLevels,baseScores;
    int dayIndex,clockMinutes;
    int lastShortcut;
    public EveRestADemo game;
    int[] effectTimingB,bonusAmounts,bonusLevels;
    String[] cardNames;
    int cardTotal,cardSlotWidth;
    int[] bossPhasesC;
    int[] winCounts;
    int[][] teamStats;
    int currentTrack;
    int[] bgmEnabled;
    String[][] bgmTable;
    int autoAdvance; //auto next flag
    boolean running;
    Random random;
    Paint textPaint,linePaint,fillPaint;
    GestureDetector gestureDetector;

    /**
     * Shows each of four squads' win/loss/draw record and points, then squad 0's career totals and
     * win rate. `teamStats[s][1..6]` hold per-round results, and `teamStats[s][12]` is shown in
     * parentheses after the points. The totals are worked out once before the loop, so changes to
     * `teamStats` made while this screen is open are not shown. It returns after a menu tap ends
     * the game, and breaks out of the loop for the other exits.
     */
    public void showStatsSummary() {
        int[][] teamTotals = new int[4][5];
        int maxTeams, squad, total, j;
        selectedIndex=-1;
        // Only rounds already played are counted: four days per round, capped at six columns. For
        // example, dayIndex 13 gives (13-1)/4 = 3, so columns 1 to 3 are read.
        maxTeams=(dayIndex-1)/4;
        if(maxTeams>6)maxTeams=6;
        // Career wins, losses and draws of squad 0 (columns 7, 8, 9), used only as the divisor for
        // the win rate.
        total=this.teamStats[0][7] + this.teamStats[0][8] + this.teamStats[0][9];
		for(squad=0;squad<4;squad++){
			for(j=0;j<maxTeams;j++){
				// Each round cell holds the points earned, 3, 0 or 1. Counting by value and
				// summing the same cells gives the points total, so W2 L1 D1 makes 3+3+0+1 = 7.
				if (this.teamStats[squad][j + 1] == 3) teamTotals[squad][0]++;//勝
				else if (this.teamStats[squad][j + 1] == 0) teamTotals[squad][1]++;//負
				else if (this.teamStats[squad][j + 1] == 1) teamTotals[squad][2]++;//分
				teamTotals[squad][3] += this.teamStats[squad][j + 1];//勝点
			}
			// Column 12 is copied as-is, with no tally.
			teamTotals[squad][4] = this.teamStats[squad][12];
		}
        // In the first exit test `&&` binds before `||`, so pendingAction 1 leaves on its own,
        // while 5 leaves only if shortcut 5 was hit.
        while(this.running){
        	System.out.println("ACMEGAMES");
            // ショートカット選択
    		if(pendingAction == 5 && this.getShortcutTouched() == 5 || pendingAction == 1 ){
    			// This screen sets selectedIndex 2 when it leaves this way; the other screens set
    			// 3, 4 and 5, so each uses its own value.
    			selectedIndex=2;
    			drawFrame(screenCanvas);
    			pendingAction = -1;
    			break;
    		}
    		
			// Shortcuts 0 to 3 switch to mode 2 and store which one was hit in `lastShortcut` for
			// the next screen.
			if(pendingAction == 5 && this.getShortcutTouched() >= 0 && this.getShortcutTouched() <= 3){
				//SW SELECT
				selectedRow = -1;
				subIndex = 0;
				screenMode = 2;
				lastShortcut = this.getShortcutTouched();
				pendingAction = -1;
				drawScene(screenCanvas);
				break;
			}
			if(pendingAction == 5 && this.getMenuTouched() >= 0){
				// Menu exit: mode is divided by ten, both layers are redrawn, then `finishGame`
				// runs and the method returns instead of breaking.
				screenMode = screenMode/10;
				drawFrame(screenCanvas);
				drawScene(screenCanvas);
				this.finishGame();
				return;
			}

			// 戻る
            if ((pendingAction == 5)&&this.isCancelTouched()) {
				// Cancel goes back to mode 10 with row 0 selected and no sub-item (-1).
				subIndex = -1; lastShortcut = 0;
				selectedRow = 0; screenMode = 10;
				drawScene(screenCanvas);
				pendingAction = -1;
				break;
            }
			// Reached only when no exit matched, so any other tap or code is dropped before
			// drawing.
			pendingAction = -1;
        	this.drawBox(this.screenCanvas, 0, 10, autoAdvance);
            this.setPaintColor(textPaint, 255,255,255);
            this.drawTextAligned(this.screenCanvas, "イシュワルドナイツ", 15,65,0);
            this.drawTextAligned(this.screenCanvas, "アルナダエスパーダ", 15,105,0);
            this.drawTextAligned(this.screenCanvas, "チルルブルース", 15,145,0);
            this.drawTextAligned(this.screenCanvas, "フルトラファール", 15,185,0);
            for(squad=0;squad<4;squad++){
            	this.drawTextAligned(this.screenCanvas, "" + teamTotals[squad][0] + "勝"+teamTotals[squad][1]+"敗"+teamTotals[squad][2]+"分 勝点"+teamTotals[squad][3]+"("+teamTotals[squad][4]+")" ,236,squad*40+65,0);
            }
            this.drawTextAligned(this.screenCanvas, "イシュワルドナイツ 通算勝利数", 15,265,0);
            this.drawTextAligned(this.screenCanvas, ""+this.teamStats[0][7]+"回", 465,265,1);
            this.drawTextAligned(this.screenCanvas, "イシュワルドナイツ 通算敗北数", 15,305,0);
            this.drawTextAligned(this.screenCanvas, ""+this.teamStats[0][8]+"回", 465,305,1);
            this.drawTextAligned(this.screenCanvas, "イシュワルドナイツ 通算引分数", 15,345,0);
            this.drawTextAligned(this.screenCanvas, ""+this.teamStats[0][9]+"回", 465,345,1);
            this.drawTextAligned(this.screenCanvas, "イシュワルドナイツ 通算優勝数", 15,385,0);
            this.drawTextAligned(this.screenCanvas, ""+this.teamStats[0][10]+"回", 465,385,1);
            this.drawTextAligned(this.screenCanvas, "イシュワルドナイツ 通算勝率", 15,425,0);
            // `Math.max(1,total)` prevents division by zero before any game. For example, 7 wins
            // out of 7+2+1 = 10 gives 70%, shown as an integer percentage.
            this.drawTextAligned(this.screenCanvas, ""+(this.teamStats[0][7]*100/Math.max(1,total))+"％", 465,425,1);

            // === 常駐ショートカットエリアの描画 ===
            this.drawShortcuts(this.screenCanvas);
            this.postFrame(mainCanvas);

            // 少し待機
            try{Thread.sleep(30);}catch(Exception e){}
        }
    }
    /**
     * Builds a label from a code of 1000 plus three decimal digits: hundreds give a class word,
     * tens give an age-band word (0 to 5), ones give a sex symbol (0 to 2), with "/" between the
     * first two parts. For example, 1121 gives 121: grade 1, band 2, role 1. A digit outside its
     * table adds nothing, so a code with grade 3 starts with a bare "/". Codes below 1000 give
     * negative digits, which also match nothing.
     */
    public String describeSeat(int lineup) {
        String result;
        int grade,ageBand,role;
        result="";
        lineup-=1000;
        grade=lineup/100;
        ageBand=lineup/10%10;
        role=lineup%10;
        if(grade==0)result="下流";else if(grade==1)result="上流";else if(grade==2)result="中流";
        result=result+"/";
        if(ageBand==0)result=result+"若";else if(ageBand==1)result=result+"中";else if(ageBand==2)result=result+"老";else if(ageBand==3)result=result+"若中";else if(ageBand==4)result=result+"中老";else if(ageBand==5)result=result+"若中老";
        if(role==0)result=result+"♂";else if(role==1)result=result+"♀";else if(role==2)result=result+"♂♀";
        return result;
    }

    /**
     * Shows betting stats from `bossPhasesC`: race wins [0] and losses [1], best payout [2], then
     * invested/recovered pairs [3]/[4], [5]/[6], [7]/[8] and [9]/[10]. The exits and the loop
     * timing match the other screens.
     */
    public void showRaceRecord() {
        selectedIndex=-1;
        while(this.running){
        	System.out.println("ACMEGAMES");
            // ショートカット選択
    		if(pendingAction == 5 && this.getShortcutTouched() == 5 || pendingAction == 1 ){
    			selectedIndex=3;
    			drawFrame(screenCanvas);
    			drawScene(screenCanvas);
    			pendingAction = -1;
    			break;
    		}
    		
			if(pendingAction == 5 && this.getShortcutTouched() >= 0 && this.getShortcutTouched() <= 3){
				selectedRow = -1;
				subIndex = 0;
				screenMode = 2;
				lastShortcut = this.getShortcutTouched();
				pendingAction = -1;
				drawScene(screenCanvas);
				break;
			}
			if(pendingAction == 5 && this.getMenuTouched() >= 0){
				screenMode = screenMode/10;
				drawFrame(screenCanvas);
				drawScene(screenCanvas);
				this.finishGame();
				return;
			}

			// 戻る
            if ((pendingAction == 5)&&this.isCancelTouched()) {
				subIndex = -1; lastShortcut = 0;
				selectedRow = 0; screenMode = 10;
				drawScene(screenCanvas);
				pendingAction = -1;
				break;
            }
			pendingAction = -1;
        	this.drawBox(this.screenCanvas, 0, 10, autoAdvance);
            this.setPaintColor(textPaint, 255,255,255);
            this.drawTextAligned(this.screenCanvas, "レース勝敗", 15,65,0);
            this.drawTextAligned(this.screenCanvas, "" + this.bossPhasesC[0] + "勝" + this.bossPhasesC[1] + "敗" ,465,65,1);
            this.drawTextAligned(this.screenCanvas, "最高配当", 15,105,0);
            // The payout is stored in tenths, so 153 prints as "15.3".
            this.drawTextAligned(this.screenCanvas, "" + this.bossPhasesC[2]/10  + "."+this.bossPhasesC[2]%10 + "倍" ,465,105,1);
            this.drawTextAligned(this.screenCanvas, "レース総投資枚数", 15,145,0);
            this.drawTextAligned(this.screenCanvas, "" + this.bossPhasesC[3]  + "枚" ,465,145,1);
            this.drawTextAligned(this.screenCanvas, "レース総回収枚数", 15,185,0);
            // The return rate is drawn only when something was invested, which avoids division by
            // zero. For example, 150 back from 200 invested shows "(75%)150".
            if(this.bossPhasesC[3]>0)this.drawTextAligned(this.screenCanvas, "(" + (this.bossPhasesC[4]*100/this.bossPhasesC[3])  +"%)"+ this.bossPhasesC[4]+ "枚" ,465,185,1);
            this.drawTextAligned(this.screenCanvas, "ハイ＆ロー総投資枚数", 15,225,0);
            this.drawTextAligned(this.screenCanvas, "" + this.bossPhasesC[5]  + "枚" ,465,225,1);
            this.drawTextAligned(this.screenCanvas, "ハイ＆ロー総回収枚数", 15,265,0);
            if(this.bossPhasesC[5]>0)this.drawTextAligned(this.screenCanvas, "(" + (this.bossPhasesC[6]*100/this.bossPhasesC[5])  +"%)"+ this.bossPhasesC[6]+ "枚" ,465,265,1);
            this.drawTextAligned(this.screenCanvas, "スマッシュ５総投資枚数", 15,305,0);
            this.drawTextAligned(this.screenCanvas, "" + this.bossPhasesC[7]  + "枚" ,465,305,1);
            this.drawTextAligned(this.screenCanvas, "スマッシュ５総回収枚数", 15,345,0);
            if(this.bossPhasesC[7]>0)this.drawTextAligned(this.screenCanvas, "(" + (this.bossPhasesC[8]*100/this.bossPhasesC[7])  +"%)"+ this.bossPhasesC[8]+ "枚" ,465,345,1);
            this.drawTextAligned(this.screenCanvas, "ゲット９総投資枚数", 15,385,0);
            this.drawTextAligned(this.screenCanvas, "" + this.bossPhasesC[9]  + "枚" ,465,385,1);
            this.drawTextAligned(this.screenCanvas, "ゲット９総回収枚数", 15,425,0);
            if(this.bossPhasesC[9]>0)this.drawTextAligned(this.screenCanvas, "(" + (this.bossPhasesC[10]*100/this.bossPhasesC[9])  +"%)"+ this.bossPhasesC[10]+ "枚" ,465,425,1);

            // === 常駐ショートカットエリアの描画 ===
            this.drawShortcuts(this.screenCanvas);
            this.postFrame(mainCanvas);

            // 少し待機
            try{Thread.sleep(30);}catch(Exception e){}
        }
    }
    /**
     * Returns the first column of the given `captions` row; an index out of range throws.
     */
    public String getTitle(int titleIndex) {
        return captions[titleIndex][0];
    }
    /**
     * Mini-game record list with ten rows. Tapping a row once selects it, and tapping it again
     * confirms it, or the first tap confirms when `autoAdvance` is 1. A ±20 swipe moves the
     * highlight between rows 0 and 9. On confirm, the method mapped to the highlighted row is
     * called, some with a random argument from `randomBetween`. Win/loss counts sit in pairs in
     * `winCounts`.
     */
    public void showMainMenu() {
        int j;
        selectedIndex=0;

        while(this.running){
        	System.out.println("ACMEGAMES");
            // ショートカット選択
    		if(pendingAction == 5 && this.getShortcutTouched() == 5 || pendingAction == 1 ){
    			selectedIndex=4;
    			drawFrame(screenCanvas);
    			drawScene(screenCanvas);
    			pendingAction = -1;
    			break;
    		}
    		
			if(pendingAction == 5 && this.getShortcutTouched() >= 0 && this.getShortcutTouched() <= 3){
				selectedRow = -1;
				subIndex = 0;
				screenMode = 2;
				lastShortcut = this.getShortcutTouched();
				pendingAction = -1;
				drawScene(screenCanvas);
				break;
			}
			// A confirming tap sets pendingAction to 10, so the menu and cancel tests below, which
			// need 5, are skipped in this pass.
			if(pendingAction == 5&&this.getTouchedRow(0,10) >= 0){
				if(selectedIndex == this.getTouchedRow(0,10)){
					pendingAction = 10;
				}else{
					selectedIndex = this.getTouchedRow(0,10);
					pendingAction = -1;
					if(autoAdvance == 1) pendingAction = 10;
				}
			}
			if(pendingAction == 5 && this.getMenuTouched() >= 0){
				screenMode = screenMode/10;
				drawFrame(screenCanvas);
				drawScene(screenCanvas);
				this.finishGame();
				return;
			}
			if((pendingAction == 5)&&this.isCancelTouched()) {
				subIndex = -1; lastShortcut = 0;
				selectedRow = 0; screenMode = 10;
				drawScene(screenCanvas);
				pendingAction = -1;
				break;
			}

			// A swipe takes priority over a confirm in the same pass, and clearing both swipe
			// fields makes one gesture move the highlight by one row.
			if(swipeDelta <= -20){
				selectedIndex--;
				if(selectedIndex < 0) selectedIndex=0;
				swipeDelta=0;
				swipeAccum=0;
			}else if(swipeDelta >= 20){
				selectedIndex++;
				if(selectedIndex > 9) selectedIndex=9;
				swipeDelta=0;
				swipeAccum=0;
			}else{
	            // 決定
	            if ((pendingAction == 6)||(pendingAction == 10)) {
	            	pendingAction=-1;
	                // Calls are made inside this loop, so the loop waits for the chosen method to
	                // return before drawing again.
	                if (selectedIndex == 0) isWinSet(4);
	                else if (selectedIndex == 1) canAdvance();
	                else if (selectedIndex == 2) canRetry();
	                else if (selectedIndex == 3) isLossSet(randomBetween(8, 15));
	                else if (selectedIndex == 4) canSkip();
	                else if (selectedIndex == 5) canDouble();
	                else if( selectedIndex == 6) getNine();
	                else if (selectedIndex == 7) canSplit();
	                else if (selectedIndex == 8) isPointSet(randomBetween(16, 20));
	                else if( selectedIndex == 9)canSurrender();
	            }
			}
			// Cleared whether or not a branch ran, so a leftover 2 or a second 6 cannot fire in a
			// later pass.
			pendingAction = -1;
        	this.drawBox(this.screenCanvas, 0, 10, autoAdvance);
            this.setPaintColor(textPaint, 255,255,255);
            this.drawTextAligned(this.screenCanvas, "ハイ＆ロー", 15,65,0);
            this.drawTextAligned(this.screenCanvas, "９パネル", 15,105,0);
            this.drawTextAligned(this.screenCanvas, "メモリー７", 15,145,0);
            this.drawTextAligned(this.screenCanvas, "スマッシュ５", 15,185,0);
            this.drawTextAligned(this.screenCanvas, "ポカジャラ", 15,225,0);
            this.drawTextAligned(this.screenCanvas, "アンサー１０", 15,265,0);
            this.drawTextAligned(this.screenCanvas, "ゲット９", 15,305,0);
            this.drawTextAligned(this.screenCanvas, "スロット", 15,345,0);
            this.drawTextAligned(this.screenCanvas, "マネーサーチ", 15,385,0);
            this.drawTextAligned(this.screenCanvas, "ロンリー１", 15,425,0);
            for(j=0;j<10;j++){
            	// Pair j is wins at index 2j and losses at 2j+1. The rate is drawn only when there
            	// is at least one game: 3 wins and 1 loss show 75%.
            	this.drawTextAligned(this.screenCanvas, "" + this.winCounts[j*2]+"勝", 260,j*40+65,1);
            	this.drawTextAligned(this.screenCanvas, "" + this.winCounts[j*2+1]+"敗", 360,j*40+65,1);
            	if(this.winCounts[j*2] + this.winCounts[j*2+1] > 0) this.drawTextAligned(this.screenCanvas, "" + (this.winCounts[j*2]*100/(this.winCounts[j*2] + this.winCounts[j*2+1]))+"％", 460,j*40+65,1);
            }
            this.drawBottomBar(this.screenCanvas);
            // === 常駐ショートカットエリアの描画 ===
            this.drawShortcuts(this.screenCanvas);
            this.postFrame(mainCanvas);

            // 少し待機
            try { Thread.sleep(30); }catch(Exception e) {}
        }
    }
	/**
	 * Returns the first row, starting at 1, whose `findRecordRow(j,1)` equals the id. Row 0 is
	 * never tested, so 0 also means no match.
	 */
	public int findTrackIndex(int TrackId) {
		int j;
		for(j=1; j<this.itemNames.length;j++)
			if(this.findRecordRow(j,1) == TrackId) return j;
		return 0;
	}

    /**
     * Jukebox over two pages of ten `bgmTable` entries. Entry index is listpos*10 + row.
     * Confirming a row starts that track and marks it "NOW PLAYING". Every exit calls
     * `playBgm(currentTrack)` first, so the game's own track plays again after a preview.
     */
    public void showMusicPlayer() {
        int listpos, playingTrack, j;
        selectedIndex=0;
        // Local, so the marker is cleared each time the screen is opened again.
        playingTrack=-1;
        listpos=0;
        while(this.running){
        	System.out.println("ACMEGAMES");
            // ショートカット選択
    		if(pendingAction == 5 && this.getShortcutTouched() == 5 || pendingAction == 1 ){
    			selectedIndex=5;
    			// Resets the music before the redraw, the same as the other three exits.
    			playBgm(this.currentTrack);
    			drawFrame(screenCanvas);
    			drawScene(screenCanvas);
    			pendingAction = -1;
    			break;
    		}
    		
			if(pendingAction == 5 && this.getShortcutTouched() >= 0 && this.getShortcutTouched() <= 3){
				selectedRow = -1;
				subIndex = 0;
				playBgm(this.currentTrack);
				screenMode = 2;
				lastShortcut = this.getShortcutTouched();
				pendingAction = -1;
				drawScene(screenCanvas);
				break;
			}
			if(pendingAction == 5&&this.getTouchedRow(0,10) >= 0){
				if(selectedIndex == this.getTouchedRow(0,10)){
					pendingAction = 10;
				}else{
					selectedIndex = this.getTouchedRow(0,10);
					pendingAction = -1;
					if(autoAdvance == 1) pendingAction = 10;
				}
			}
			if(pendingAction == 5 && this.getMenuTouched() >= 0){
				screenMode = screenMode/10;
    			playBgm(this.currentTrack);
				drawFrame(screenCanvas);
				drawScene(screenCanvas);
				this.finishGame();
				return;
			}
			if((pendingAction == 5)&&this.isCancelTouched()) {
				subIndex = -1;
    			playBgm(this.currentTrack);
				lastShortcut = 0;
				selectedRow = 0; screenMode = 10;
				drawScene(screenCanvas);
				pendingAction = -1;
				break;
			}

			if(swipeDelta <= -20){
				selectedIndex--;
				if(selectedIndex < 0) selectedIndex=0;
				swipeDelta=0;
				swipeAccum=0;
			}else if(swipeDelta >= 20){
				selectedIndex++;
				if(selectedIndex > 9) selectedIndex=9;
	        	swipeDelta=0;
	        	swipeAccum=0;
			}else{
	            // 全曲表示エリアページスライド
	            if(pendingAction == 1){
	            	listpos--;
	            	if(listpos < 0) listpos=1;
	            }
	            if(pendingAction == 2){
	            	listpos++;
	            	if(listpos > 1) listpos=0;
	            }
	            // 決定
	            if ((pendingAction == 6)||(pendingAction == 10)) {
	            	// Indexes past the table end are ignored, so rows on a short last page do
	            	// nothing.
	            	if(listpos*10+selectedIndex<this.bgmTable.length){
	            		// Row 6 on either page needs `bgmEnabled[6]` and always plays track 6,
	            		// while the marker records listpos*10+6.
	            		if(selectedIndex == 6){
	            			if(this.bgmEnabled[6] == 1){
	            				playingTrack = listpos*10+selectedIndex;
	            				playBgm(6);
	            			}
	            		}else{
	            			// Entry 13, row 3 on page 2, needs `bgmEnabled[7]`; a locked track
	            			// leaves the current music playing.
	            			if(listpos*10+selectedIndex == 13){
	                			if(this.bgmEnabled[7] == 1){
	                				playingTrack = listpos*10+selectedIndex;
	                				playBgm(12+1);
	                			}
	                		}else{
	                			playingTrack = listpos*10+selectedIndex;
	                			playBgm(listpos*10+selectedIndex);
	                		}
	            		}	            	
	            	}
	            }
			}
			pendingAction = -1;
            // BGMリストの描画
        	this.drawBox(this.screenCanvas, 0, 10, autoAdvance);
        	this.setPaintColor(textPaint, 255, 255, 255);
        	for(j=0;j<10;j++){
        		// The drawing uses the same locks as the playback above: a locked title leaves its
        		// line blank, but the marker test still runs.
        		if(listpos*10+j<this.bgmTable.length){
        			this.setPaintColor(textPaint, 255, 255, 255);
        			if(j==6){
                		if(this.bgmEnabled[6] == 1) this.drawTextAligned(this.screenCanvas, "♪" + this.bgmTable[listpos*10+j][0], 15,j*40+65,0);
                	}else{
	        			if(listpos*10+j==13){
	                		if(this.bgmEnabled[7] == 1) this.drawTextAligned(this.screenCanvas, "♪" + this.bgmTable[listpos*10+j][0], 15,j*40+65,0);
	                	}else{
            	            this.drawTextAligned(this.screenCanvas, "♪" + this.bgmTable[listpos*10+j][0], 15,j*40+65,0);
	                	}
                	}
        			// The yellow paint set here lasts only until the next row resets it to white.
        			if(playingTrack == listpos*10+j){
        				this.setPaintColor(textPaint, 255,255,128);
        				this.drawTextAligned(this.screenCanvas, "NOW PLAYING", 460, j*40+65,1);
        			}
        		}else{
        			this.setPaintColor(textPaint, 255, 255, 255);
        			// Rows past the table end show a line of box-drawing characters.
        			this.drawTextAligned(this.screenCanvas, "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500", 15,j*40+65,0);
        		}
        	}
        	// Shown as page 1 or 2 of 2.
        	this.drawPageCounter(this.screenCanvas, listpos+1, 2);
            this.drawBottomBar(this.screenCanvas);
            // === 常駐ショートカットエリアの描画 ===
            this.drawShortcuts(this.screenCanvas);
            this.postFrame(mainCanvas);

            // 少し待機
            try { Thread.sleep(30);}catch(Exception e) {}
        }
    }
	/**
	 * Reads 46 six-field rows from the episode file and passes each to `drawTextData`. Track 8
	 * plays during the reading and drawing, then the current track is restored.
	 */
	public void loadEpisodes() {
		String[][] epDat = new String[46][6];

		try{
			// If reading or parsing throws, the empty 46×6 array is kept, so every call below gets
			// a row of nulls.
			epDat = parseCsvTable(this.formatLine("dat/ep.dat",4100),46,6);
		}catch(Exception e){}
		
		playBgm(8);
		// The bound 45 matches the 46 rows requested above; the two must change together.
		for(int j=0;j<=45;j++) this.drawTextData(this.screenCanvas, epDat[j]);
		this.drawScene(this.screenCanvas);
		playBgm(this.currentTrack);
	}
}
