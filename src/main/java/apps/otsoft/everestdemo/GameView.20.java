/*
 * Runs the list screens of the game view and formats values for them. Each run*List method is a
 * blocking loop that repeats while running is true. Every 30 ms it reads the touch state in
 * pendingAction and swipeDelta, which is filled in outside these loops, then moves the selection
 * or page, redraws the list onto screenCanvas and posts it with postFrame(mainCanvas). A loop ends
 * through a shortcut, the menu or cancel, and each exit leaves screenMode, selectedIndex,
 * selectedRow, subIndex and lastShortcut set for the code that runs next. The detail and rank
 * helpers draw the lower pane for the selected entry.
 */
package apps.otsoft.everestdemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.Random;

public class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable, MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    /**
     * Indexed by record column 3 in drawItemDetail2, so that column must hold 0 to 2.
     */
    public static final String[] CUISINE_TABLE = {"和","洋","中"};
    /**
     * Indexed by record column 4 in drawItemDetail2, so that column must hold 0 to 4.
     */
    public static final String[] CATEGORY_TABLE = {"主食","惣菜","茶菓","土産","無し"};
    /**
     * Indexed by record column 6 in drawItemDetail2, so that column must hold 0 to 4.
     */
    public static final String[] EXPIRY_LABELS = {"無し","1日","7日","15日","30日"};

    Canvas mainCanvas;
    MediaPlayer bgmPlayer;
    MediaPlayer sePlayer;

    /**
     * The list loops move the selection by one row when swipeDelta reaches -20 or +20, then zero
     * both swipe fields so that one swipe moves only one row.
     */
    private int swipeAccum = 0;
    private int swipeDelta = 0;
    // ユーザータッチ状態（-1=未タッチ）
    private int pendingAction = -1;

    /**
     * The list loops set this to 2 on shortcuts 0 to 3 and to 10 on cancel. On the menu they
     * divide it by 10, so 23 becomes 2 and 10 becomes 1.
     */
    public int screenMode = 0;
    String[][] itemNames;
    String[][] nameTable;
    String[][] labelTable;
    /**
     * runItemList reads column 0 as an item id, columns 1 to 3 as ingredient ids (0 means none)
     * and columns 4 to 6 as the matching counts.
     */
    int[][] alcoholTable;
    /**
     * Set to -1 when a list is left by shortcut and to 0 when it is left by cancel.
     */
    int selectedRow;
    /**
     * Set to 0 when a list is left by shortcut and to -1 when it is left by cancel.
     */
    int subIndex;
    /**
     * Inside a list this is the row on the current page, from 0 to 9. When a list is left through
     * shortcut 5, it holds that list's number instead, from 1 to 4.
     */
    int selectedIndex;
    int[] cardCounts;
    int[] achievementDates;
    int money;
    int bestRank;
    int bonusCount;
    int playerLevel;
    int lives;
    int frameCount;
    int customerCount;
    int alcoholKindNum;
    int lastIndex;
    int[] itemStock;
    /**
     * Parallel to the rows of alcoholTable. Only rows whose value is above 0 are listed or shown
     * in detail.
     */
    int[] builtFlags;
    // 前回のショートカット種別
    int lastShortcut;
    /**
     * Shown as "Lv." in runLevelList. It is indexed from 1, like bonusCounters.
     */
    int[] bonusCounts;
    /**
     * A row in runLevelList is shown only when its counter is above 0. Index 0 is never read
     * there.
     */
    int[] bonusCounters;
    int[] achievementDone;
    /**
     * A row in runBonusList is shown only when its entry is above 0. Entries are indexed from 1,
     * up to 150.
     */
    int[] bossRewards;
    /**
     * runRecipeList reads column 0 as the name, column 1 as a value printed with "Ｃ" and column 2
     * as the description line.
     */
    String[][] comboTable;
    /**
     * Parallel to comboTable and indexed from 0. Entries above 0 are listed with their count.
     */
    int[] itemCounts2;
    /**
     * Ten entries, one per emblem row in runStoryList. Each is drawn as up to nine filled stars.
     */
    int[] emblemCounts;
    /**
     * OK in the level and bonus lists toggles this between 0 and 1. drawItemDetail2 reads it to
     * choose the numeric or the text pane.
     */
    int viewMode;
    /**
     * When 1, a tap on a different row in runItemList also sets the confirm code at once, instead
     * of only moving the selection.
     */
    int autoAdvance;
    /**
     * Every list loop tests this before each frame, so clearing it ends the loop after the current
     * frame.
     */
    boolean running;
    public EveRestADemo game;
    Bitmap background;
    /**
     * The list loops draw each frame here. postFrame then receives mainCanvas.
     */
    Canvas screenCanvas;
    Canvas overlayCanvas;
    Random random;

    Paint textPaint;  // テキスト描画用Paint
    Paint linePaint;
    Paint fillPaint2;

	SoundPool soundPool;
	GestureDetector gestureDetector;
    SurfaceHolder surfaceHolder;

	public void runItemList() {
	    	this.selectedIndex = 0;
	    	// 作成済みの品目数を数える
	    	int count=0;
	    	for(int i=0;i<alcoholTable.length;i++){
	    		if(this.builtFlags[i]>0){
	    		  count++;	
	    		}
	    	}
	        // Pages hold ten rows, and the last page index is (length-1)/10. For example, 25 rows
	        // give pages 0 to 2.
	        int page = 0;
	        while (this.running) {
	            	System.out.println("OTSOFT");
             
		         // Shortcut 5 is tested before the 0 to 3 range, so it alone returns with
		         // selectedIndex set to 1 and the scene redrawn.
		         if(this.pendingAction == 5 && getShortcutTouched() == 5){
		        	 this.selectedIndex = 1;
		        	 drawFrame(this.screenCanvas);
		        	 drawScene(this.screenCanvas);
		        	 this.pendingAction = -1;
		        	 return;
		         }
	             // Shortcuts 0 to 3 leave for screenMode 2 and record which shortcut was pressed
	             // in lastShortcut.
	             if(this.pendingAction == 5 && getShortcutTouched() >=0 && getShortcutTouched() <= 3){
	                	this.selectedRow = -1;
	                	this.subIndex = 0;
	                    this.screenMode = 2;
	                    this.lastShortcut = getShortcutTouched();
	                    this.pendingAction = -1;
	         	        drawScene(this.screenCanvas);
		                return;
		         }
				 if(this.pendingAction == 5 && getTouchedRow(0, 10) >= 0){
					 
						if(this.selectedIndex==getTouchedRow(0, 10)){
						   this.pendingAction = 10;
						}else{
					       this.selectedIndex = getTouchedRow(0, 10);
					       this.pendingAction = -1;
					       if(this.autoAdvance==1){
					    	   this.pendingAction = 10;
					       }
						}
				 }else if(this.pendingAction == 5 && getMenuTouched() >= 0){ 
					 	// Integer division drops the last digit of screenMode; for example, 10
					 	// becomes 1. The scene is then redrawn before finishGame is called.
					 	int sw = this.screenMode/10;
					 	this.screenMode = sw;
					 	drawFrame(this.screenCanvas);
	     	            drawScene(this.screenCanvas);
	     	            finishGame(); return;     	           
				 }
	             // Cancel always resets to screenMode 10 with selectedRow 0, lastShortcut 0 and
	             // subIndex -1.
	             if(this.pendingAction == 5 && isCancelTouched()){ this.selectedRow = 0;
	         	        this.lastShortcut = 0;
	         	        this.subIndex = -1;
	                    this.screenMode = 10;
	         	        drawScene(this.screenCanvas);
		                this.pendingAction = -1;
		                return;      
	             }else{
			        // Swipes are checked before page actions, so a page action in the same frame
			        // is ignored. The selection is clamped to 0..9 and never changes the page.
			        if (this.swipeDelta <= -20) {
			                this.selectedIndex--;
			              if( this.selectedIndex<0) this.selectedIndex=0;
						    this.swipeDelta = 0;
							swipeAccum = 0;					
					} else if (this.swipeDelta >= 20) {
			                this.selectedIndex++;
			                if( this.selectedIndex>9 ) this.selectedIndex=9;
							this.swipeDelta = 0;							
							swipeAccum = 0;							
					} else if(this.pendingAction == 1){
			                page--;
				            if (page < 0) {
				                page = (alcoholTable.length-1)/10;
				            }
							this.swipeDelta = 0;
							swipeAccum = 0;
					} else if(this.pendingAction == 2){
			                page++;
				            if (page > (alcoholTable.length-1)/10) {
				                page =0;
				            }
							this.swipeDelta = 0;
							swipeAccum = 0;
					}
		            int offsetY=0;
			        // Cleared after handling so that each input is applied in only one frame.
			        this.pendingAction = -1;
			        drawBox(this.screenCanvas,offsetY,10,autoAdvance);
		
			        // リスト項目
			        setPaintColor(this.textPaint,255,255,255);
			        // Row i is drawn at y = i*40+65, so row 3 lands at 185. The length test comes
			        // first, which keeps blank rows on a short last page from indexing past the
			        // table.
			        for (int i = 0; i < 10; i++) {
	     	               if( alcoholTable.length>page*10+i && builtFlags[page*10+i]>0 ){
	           	             drawTextAligned(this.screenCanvas, getItemName3(alcoholTable[page*10+i][0]), 15, i*40+65+offsetY, 0);
	     	               }
			        }
			        // The page counter is shown 1-based, as page+1 of the total page count.
			        drawPageCounter(this.screenCanvas, page+1, (alcoholTable.length-1)/10 + 1);
			        drawBottomBar(this.screenCanvas);
	     	        // The detail is drawn only for an existing built row. Each ingredient line, at
	     	        // y 612, 632 and 652, appears only when its id is above 0, with its count
	     	        // right-aligned at x 400.
	     	        if( (alcoholTable.length>this.selectedIndex+page*10 && builtFlags[this.selectedIndex+page*10]>0)){
			          drawMessageLines("g【"+getItemName3(alcoholTable[this.selectedIndex+page*10][0])+"】",0);
			           setPaintColor(this.textPaint,255,255,255);
			          if( alcoholTable[this.selectedIndex+page*10][1]>0 ) {
			           drawTextAligned(this.screenCanvas, "■"+getItemName3(alcoholTable[this.selectedIndex+page*10][1]), 25, 612, 0);
			           drawTextAligned(this.screenCanvas,alcoholTable[this.selectedIndex+page*10][4]+"個", 400, 612, 1);
			          }
			          if(alcoholTable[this.selectedIndex+page*10][2]>0) {
			            drawTextAligned(this.screenCanvas, "■"+getItemName3(alcoholTable[this.selectedIndex+page*10][2]), 25, 632, 0);
			            drawTextAligned(this.screenCanvas,alcoholTable[this.selectedIndex+page*10][5]+"個", 400, 632, 1);
			          }
			          if(alcoholTable[this.selectedIndex+page*10][3]>0) {
			            drawTextAligned(this.screenCanvas, "■"+getItemName3(alcoholTable[this.selectedIndex+page*10][3]), 25, 652, 0);
			            drawTextAligned(this.screenCanvas,alcoholTable[this.selectedIndex+page*10][6]+"個", 400, 652, 1);
			          }
	     	        }
		            this.drawShortcuts(this.screenCanvas);
		            this.postFrame(this.mainCanvas);
		            try {
			            // The 30 ms sleep paces the loop. An interrupt is ignored, and the loop
			            // goes on while running stays true.
			            Thread.sleep(30);
			        } catch (Exception e) {
			        }
             }
        }
	}

/**
 * Returns column 0 of row ch of itemNames. There is no bounds check, so ch must be a valid row.
 */
public String getItemName3(int ch) {
		String str = "";	
		str = itemNames[ch][0];	
		return str;
}

	
	/**
	 * Shows 50 entries numbered 1 to 50 over five fixed pages, so bonusCounters and bonusCounts
	 * need at least 51 elements.
	 */
	public void runLevelList() {
	    	this.selectedIndex = 0;
	        int page = 0;
	        this.viewMode = 0;
	        while (this.running) {
	            	System.out.println("OTSOFT");
	            
		         // OK is tested first. Because the shortcut 5 check is an else branch, it is
		         // skipped in any frame where OK was hit.
		         if(this.pendingAction == 5 && isOkTouched()){
	                    this.pendingAction = -1;
	                	this.viewMode++;
	                	this.viewMode %= 2;
	            }else if(this.pendingAction == 5 && getShortcutTouched() == 5){
	        	        // Shortcut 5 here returns with selectedIndex 2, which tells this list
	        	        // apart from the others on exit.
	        	        this.selectedIndex = 2;
	                	drawFrame(this.screenCanvas);
	        	        drawScene(this.screenCanvas);
	        	        this.pendingAction = -1;
	        	        return;
		         }
	             if(this.pendingAction == 5 && getShortcutTouched() >=0 && getShortcutTouched() <= 3){
	                	this.selectedRow = -1;
	                	this.subIndex = 0;
	                    this.screenMode = 2;
	                    this.lastShortcut = getShortcutTouched();
	                    this.pendingAction = -1;
	         	        drawScene(this.screenCanvas);
		                return;
		         }
				 if(this.pendingAction == 5 && getTouchedRow(0, 10) >= 0){
						if(this.selectedIndex==getTouchedRow(0, 10)){
						   this.pendingAction = 10;
						}else{
					       this.selectedIndex = getTouchedRow(0, 10);
					       this.pendingAction = -1;
						}
				 }else if(this.pendingAction == 5 && getMenuTouched() >= 0){ 
					 	int sw = this.screenMode/10; this.screenMode = sw;
					 	drawFrame(this.screenCanvas);
	     	            drawScene(this.screenCanvas);
	     	            finishGame(); return;     	           
				 }
	             if(this.pendingAction == 5 && isCancelTouched()){
	         	        this.selectedRow = 0;
	         	        this.lastShortcut = 0;
	         	        this.subIndex = -1;
	                    this.screenMode = 10;
	         	        drawScene(this.screenCanvas);
		                // Cancel breaks out of the loop instead of returning. Since nothing
		                // follows the loop, the effect is the same.
		                this.pendingAction = -1;break;      
	             }else{
			        if (this.swipeDelta <= -20) {
			                this.selectedIndex--;
			              if( this.selectedIndex<0) this.selectedIndex=0;
						    this.swipeDelta = 0;
							swipeAccum = 0;					
					} else if (this.swipeDelta >= 20) {
			                this.selectedIndex++;
			                if( this.selectedIndex>9 ) this.selectedIndex=9;
							this.swipeDelta = 0;							
							swipeAccum = 0;							
					} else if(this.pendingAction == 2){
				                // Pages wrap over the fixed range 0 to 4, whatever the size of the
				                // tables.
				                page++;
				                if (page > 4) {
					               page = 0;
				                }
					}else if(this.pendingAction == 1){
		                page--;
		                if (page < 0) {
			               page = 4;
		                }
                    }
		            int offsetY=0;
			        this.pendingAction = -1;
			        drawBox(this.screenCanvas,offsetY,10,0);
		
			        // リスト項目
			        setPaintColor(this.textPaint,255,255,255);
			        for (int i = 0; i < 10; i++) {
	     	               // The entry is page*10+i+1; for example, page 2, row 3 reads entry 24.
	     	               if( this.bonusCounters[page*10+i+1]>0 ){
	           	             drawTextAligned(this.screenCanvas,getCustomerName(page*10+i+1), 15, i*40+65+offsetY, 0);
	     	               drawTextAligned(this.screenCanvas,"Lv."+this.bonusCounts[page*10+i+1], 186, i*40+65+offsetY, 0);
	     	               drawTextAligned(this.screenCanvas,bonusCounters[page*10+i+1]+"回", 465, i*40+65+offsetY, 1);
	     	               }
			        }
			        drawPageCounter(this.screenCanvas, page+1, 5);
			        drawBottomBar(this.screenCanvas);
	     	        // The detail uses the same 1-based entry number as the row it belongs to.
	     	        if( this.bonusCounters[this.selectedIndex+page*10+1]>0 ){
			         drawCustomerInfo(this.selectedIndex+page*10+1);
	     	        }
		            this.drawShortcuts(this.screenCanvas);
		            this.postFrame(this.mainCanvas);
		            try {
			            Thread.sleep(30);
			        } catch (Exception e) {
			        }
             }
        }
	}

/**
 * Lists 20 combos on two fixed pages, indexed from 0, and leaves through shortcut 5 with
 * selectedIndex 3.
 */
public void runRecipeList() {
        int page=0;
    	this.selectedIndex = 0;
        while (this.running) {
                System.out.println("OTSOFT");
	         if(this.pendingAction == 5 && getShortcutTouched() == 5){
	        	 this.selectedIndex = 3;
	        	 drawFrame(this.screenCanvas);
	        	 drawScene(this.screenCanvas);
	        	 this.pendingAction = -1;
	        	 return;
	         }
             if(this.pendingAction == 5 && getShortcutTouched() >=0 && getShortcutTouched() <= 3){
                	this.selectedRow = -1;
                	this.subIndex = 0;
                    this.screenMode = 2;
                    this.lastShortcut = getShortcutTouched();
                    this.pendingAction = -1;
         	        drawScene(this.screenCanvas);
	                return;
	         }
			 if(this.pendingAction == 5 && getTouchedRow(0, 10) >= 0){
					if(this.selectedIndex==getTouchedRow(0, 10)){
					   this.pendingAction = 10;
					}else{
				       this.selectedIndex = getTouchedRow(0, 10);
				       this.pendingAction = -1;
					}
			 }else if(this.pendingAction == 5 && getMenuTouched() >= 0){ 
				 	int sw = this.screenMode/10; this.screenMode = sw;
				 	drawFrame(this.screenCanvas);
     	            drawScene(this.screenCanvas);
     	            finishGame(); return;     	           
			 }
             if(this.pendingAction == 5 && isCancelTouched()){
         	        this.selectedRow = 0;
         	        this.lastShortcut = 0;
         	        this.subIndex = -1;
         	        this.screenMode = 10;
         	        drawScene(this.screenCanvas);
	                this.pendingAction = -1;break;      
             }else{
                if (this.swipeDelta <= -20) {
		                this.selectedIndex--;
		              if( this.selectedIndex<0) this.selectedIndex=0;
					    this.swipeDelta = 0;
						swipeAccum = 0;					
				} else if (this.swipeDelta >= 20) {
		                this.selectedIndex++;
		                if( this.selectedIndex>9 ) this.selectedIndex=9;
						this.swipeDelta = 0;							
						swipeAccum = 0;							
                 } else if(this.pendingAction == 1){
		                     // With only two pages, stepping back and stepping forward both move
		                     // to the other page.
		                     page--;
		                     if (page < 0) {
		    	               page = 1;
		                     }
				} else if(this.pendingAction == 2){
			                 page++;
			                 if (page > 1) {
			    	               page = 0;
			                 }
				}
	            int offsetY=0;
		        this.pendingAction = -1;
		        drawBox(this.screenCanvas,offsetY,10,0);
	
		        // リスト項目
		        setPaintColor(this.textPaint,255,255,255);
		        for (int i = 0; i < 10; i++) {
     	               if( this.itemCounts2[page*10+i]>0 ){
	           	             // The name is drawn at x 15. Column 1 is right-aligned at 200, and
	           	             // the count is right-aligned at 460.
	           	             drawTextAligned(this.screenCanvas,this.comboTable[page*10+i][0], 15, i*40+65+offsetY, 0);
	      	              drawTextAligned(this.screenCanvas,this.comboTable[page*10+i][1]+"Ｃ", 200, i*40+65+offsetY, 1);

     	                drawTextAligned(this.screenCanvas,this.itemCounts2[page*10+i]+"回", 460, i*40+65+offsetY, 1);
     	               }
		        }
		        drawPageCounter(this.screenCanvas, page+1, 2);
		        drawBottomBar(this.screenCanvas);
     	        // The detail shows the name and the column 2 description on two message lines.
     	        if( this.itemCounts2[this.selectedIndex+page*10]>0 ){
		          drawMessageLines("g■"+this.comboTable[this.selectedIndex+page*10][0],0);	
		          drawMessageLines("n"+this.comboTable[this.selectedIndex+page*10][2],1);	
     	        }
	            this.drawShortcuts(this.screenCanvas);
	            this.postFrame(this.mainCanvas);
	            try {
		            Thread.sleep(30);
		        } catch (Exception e) {
		        }
         }
        }
		
    }

 // 選択中の品目の詳細を描画（viewMode 0=数値情報、1=説明文）
public void drawItemDetail2(int ch) {
	 // Each findRecordRow(ch, n) value read here is either printed or used as a table index.
	 // Columns 3, 4 and 6 must stay within CUISINE_TABLE, CATEGORY_TABLE and EXPIRY_LABELS.
	 if(this.viewMode==0){
	    drawBottomBar(this.screenCanvas);
        setPaintColor(this.textPaint,204,255,204);
        // Column 5 gives the number of stars drawn by drawIcons.
        drawIcons( this.findRecordRow(ch, 5) );
        drawTextAligned(this.screenCanvas, "◆"+getItemName3(ch), 25, 592, 0);
        drawTextAligned(this.screenCanvas, CUISINE_TABLE[this.findRecordRow(ch, 3)]+"/"+CATEGORY_TABLE[this.findRecordRow(ch, 4)], 465, 592, 1);
	    // A stock of zero or less is printed as 0, so a negative value never shows.
	    if(this.itemStock[ch]>0){
	       drawTextAligned(this.screenCanvas,"　実績"+padWithSpaces(3,this.itemStock[ch])+"個", 25, 612, 0);
        }else{
           drawTextAligned(this.screenCanvas,"　実績"+padWithSpaces(3,0)+"個", 25, 612, 0);
        }
	    // The processable tag appears only when column 19 is above 0.
	    if( this.findRecordRow(ch, 19)>0 ) drawTextAligned(this.screenCanvas,"【加工可】", 140, 612, 0);
       // Columns 16 to 18 give the values for the three cuisines, in the same order as
       // CUISINE_TABLE.
       drawTextAligned(this.screenCanvas,"和"+padWithSpaces(2, this.findRecordRow(ch, 16) )+"洋"+padWithSpaces(2, this.findRecordRow(ch, 17) )+"中"+padWithSpaces(2, this.findRecordRow(ch, 18) ), 465, 612, 1);
        setPaintColor(this.textPaint,255,255,255);
       drawTextAligned(this.screenCanvas, "　価格"+padWithSpaces(4, this.findRecordRow(ch, 2))+"￡", 25, 632, 0);
       drawTextAligned(this.screenCanvas, "　需要"+padWithSpaces(2, this.findRecordRow(ch, 7))+"％", 154, 632, 0);
       drawTextAligned(this.screenCanvas, "　消費期限 "+ EXPIRY_LABELS[this.findRecordRow(ch, 6)], 274, 632, 0);
        setPaintColor(this.textPaint,255,255,255);
       drawTextAligned(this.screenCanvas, "　WP "+this.findRecordRow(ch, 9), 25, 652, 0);
       // Column 8 goes through getSpeedRank and column 10 through getFullnessRank, so each prints
       // as a letter rank, not a raw number.
       drawTextAligned(this.screenCanvas, " 速："+getSpeedRank(this.findRecordRow(ch, 8)), 108, 652, 0);
       drawTextAligned(this.screenCanvas, " 満："+getFullnessRank(this.findRecordRow(ch, 10)), 202, 652, 0);
       drawTextAligned(this.screenCanvas, " "+describeSeat(this.findRecordRow(ch, 15)), 283, 652, 0);
	  	setPaintColor(this.textPaint,255,255,255);
       drawTextAligned(this.screenCanvas,"　神:"+describeEffect(this.findRecordRow(ch, 11),this.findRecordRow(ch, 12)), 25, 672, 0);
       drawTextAligned(this.screenCanvas,"　特:"+describeSeasonal(this.findRecordRow(ch, 13),this.findRecordRow(ch, 14)), 240, 672, 0);
	  }else if(this.viewMode==1){
		  drawBottomBar(this.screenCanvas);
          setPaintColor(this.textPaint,204,255,204);
          drawTextAligned(this.screenCanvas, "◆"+getItemName3(ch), 25, 592, 0);
          setPaintColor(this.textPaint,255,255,255);
          drawTextAligned(this.screenCanvas,this.nameTable[ch-1][0], 25, 612, 0);
          drawTextAligned(this.screenCanvas,this.nameTable[ch-1][1], 25, 632, 0);
          drawTextAligned(this.screenCanvas, this.nameTable[ch-1][2], 25, 652, 0);
        
    }
	  // The frame is always posted, even when viewMode is neither 0 nor 1 and nothing else was
	  // drawn.
	  this.postFrame(this.mainCanvas);
}

	/**
	 * Lists up to 150 entries, numbered 1 to 150, on fifteen fixed pages, and leaves through
	 * shortcut 5 with selectedIndex 4.
	 */
	public void runBonusList() {
	    	this.selectedIndex = 0;
	    	int count=0;
	    	for(int i=0;i<this.labelTable.length;i++){
	    		if(this.bossRewards[i]>=0){
	    		count++;	
	    		}
	    	}
	        this.viewMode=0;
	        int page=0;
	        while (running) {
	            	System.out.println("OTSOFT");
	            
		         if(this.pendingAction == 5 && isOkTouched()){
	                     this.pendingAction = -1;
	                	this.viewMode++;
	                	this.viewMode %= 2;
		         }else if(this.pendingAction == 5 && getShortcutTouched() == 5){	        	 
	        	        this.selectedIndex = 4;
	                	drawFrame(this.screenCanvas);
	        	        drawScene(this.screenCanvas);
	        	        this.pendingAction = -1;
	        	        return;
		         }
	             if(this.pendingAction == 5 && getShortcutTouched() >=0 && getShortcutTouched() <= 3){
	                	this.selectedRow = -1;
	                	this.subIndex = 0;
	                    this.screenMode = 2;
	                    this.lastShortcut = getShortcutTouched();
	                    this.pendingAction = -1;
	         	        drawScene(this.screenCanvas);
		                return;
		         }
				 if(this.pendingAction == 5 && getTouchedRow(0, 10) >= 0){
						if(this.selectedIndex==getTouchedRow(0, 10)){
						   this.pendingAction = 10;
						}else{
					       this.selectedIndex = getTouchedRow(0, 10);
					       this.pendingAction = -1;
						}
				 }else if(this.pendingAction == 5 && getMenuTouched() >= 0){ 
					 	int sw = this.screenMode/10; this.screenMode = sw;
					 	drawFrame(this.screenCanvas);
	     	            drawScene(this.screenCanvas);
	     	            // Unlike the other lists, the menu exit here posts the frame before
	     	            // finishGame is called.
	     	            postFrame(this.mainCanvas);
	     	            finishGame(); return;     	           
				 }
	             if(this.pendingAction == 5 && isCancelTouched()){
	         	        this.selectedRow = 0;
	         	        this.lastShortcut = 0;
	         	        this.subIndex = -1;
	                    this.screenMode = 10;
	         	        drawScene(this.screenCanvas);
		                this.pendingAction = -1;break;      
	             }else{
			        if (this.swipeDelta <= -20) {
			                this.selectedIndex--;
			              if( this.selectedIndex<0) this.selectedIndex=0;
						    this.swipeDelta = 0;
							swipeAccum = 0;					
					} else if (this.swipeDelta >= 20) {
			                this.selectedIndex++;
			                if( this.selectedIndex>9 ) this.selectedIndex=9;
							this.swipeDelta = 0;							
							swipeAccum = 0;							
				   } else if(this.pendingAction == 1){
			                page--;
			                if (page < 0) {
				               // Pages wrap over 0 to 14; stepping back from page 0 gives page 14.
				               page = 14;
			                }
				   } else if(this.pendingAction == 2){
				                page++;
				                if (page > 14) {
					               page = 0;
				            }
					}
		            int offsetY=0;
			        this.pendingAction = -1;
			        drawBox(this.screenCanvas,offsetY,10,0);
		
			        // リスト項目
			        setPaintColor(this.textPaint,255,255,255);
			        for (int i = 0; i < 10; i++) {
	     	               // A row is drawn only when its bossRewards entry is above 0 and its
	     	               // number is also below labelTable.length. bossRewards is read before
	     	               // the length test.
	     	               if( this.bossRewards[page*10+i+1]>0 ){
	     	               if(i+1+page*10< this.labelTable.length ){
	           	             drawTextAligned(this.screenCanvas,getItemName(i+1+page*10), 15, i*40+65+offsetY, 0);
	     	              drawTextAligned(this.screenCanvas,"勲功："+padWithSpaces(4, this.achievementDone[i+1+page*10] ), 465, i*40+65+offsetY, 1);
		                   }
	     	               }
			        }
			        drawPageCounter(this.screenCanvas, page+1, 15);
			        drawBottomBar(this.screenCanvas);
			         setPaintColor(this.textPaint,255,255,255);
	     	        if( this.bossRewards[this.selectedIndex+page*10+1]>0 ){
	     	        	// The detail is drawn by drawItemDetail for the selected 1-based entry.
	     	        	drawItemDetail(this.selectedIndex+page*10+1);
	     	        }
		            this.drawShortcuts(this.screenCanvas);
		            this.postFrame(this.mainCanvas);
		            try {
			            Thread.sleep(30);
			        } catch (Exception e) {
			        }
             }
        }
	}

   // 星を5個ずつ並べて指定数だけ描画
public void drawIcons(int checkCard) {
	   // Icons are laid out five per row at 11-pixel steps from (300, 573). For example, j=7 lands
	   // at (322, 584).
	   for(int j=0;j<checkCard;j++){ 
   	this.drawStar((j%5)*11+300, (j/5)*11+573);
	  }
}

/**
 * Lower values rank higher. 10 or less gives S and anything above 29 gives G; for example, 14
 * gives B.
 */
public String getSpeedRank(int s) {
	return s<=10 ? "S" : s<=13 ? "A" : s<=16 ? "B" : s<=19 ? "C" : s<=22 ? "D" : s<=25 ? "E" : s<=29 ? "F" : "G";
}

	public void runStoryList() {
		    // Starts at -1 because this screen has no row selection.
		    this.selectedIndex = -1;
	        while (running) {
	            	System.out.println("OTSOFT");

	   	         // && binds tighter than ||, so shortcut 5 on a touch or any pendingAction of 1
	   	         // ends the screen. It sets selectedIndex 1 and redraws only the frame, not the
	   	         // scene.
	   	         if(this.pendingAction == 5 && getShortcutTouched() == 5 ||this.pendingAction ==1 ){
	   	        	 this.selectedIndex = 1;
	   	        	 drawFrame(this.screenCanvas);
	   	        	 this.pendingAction = -1;
	   	        	 break;
	   	         }else if(this.pendingAction == 5 && getShortcutTouched() >=0 && getShortcutTouched() <= 3){
	                	this.selectedRow = -1;
	                	this.subIndex = 0;
	                    this.screenMode = 2;
	                    this.lastShortcut = getShortcutTouched();
	                    this.pendingAction = -1;
	         	        drawScene(this.screenCanvas);
		                  break;
	    		 }else if(this.pendingAction == 5 && getMenuTouched() >= 0){ 
					 	int sw = this.screenMode/10; this.screenMode = sw;
					 	drawFrame(this.screenCanvas);
	     	            drawScene(this.screenCanvas);
	     	            finishGame();break;     	           
	    		 }
	             if(this.pendingAction == 5 && isCancelTouched()){
	         	        this.selectedRow = 0;
	         	        this.lastShortcut = 0;
	         	        this.subIndex = -1;
	                    this.screenMode = 10;
	         	        drawScene(this.screenCanvas);
		                this.pendingAction = -1;break;      
	             }else{
	    		        // The action is cleared at the start of drawing because this screen has no
	    		        // swipe or page handling.
	    		        this.pendingAction = -1;
	    		        int offsetY=0;
	    		        drawBox(this.screenCanvas,offsetY,10,this.autoAdvance);
	    		        // リスト項目
	    		        setPaintColor(this.textPaint,255,255,255);
     				    // The ten emblem names are fixed text, one per row at 40-pixel steps,
     				    // matching the order of emblemCounts.
     				    drawTextAligned(this.screenCanvas,"鶏の紋章", 15, 65+offsetY, 0);
     				    drawTextAligned(this.screenCanvas,"牛の紋章", 15, 105+offsetY, 0);
     				    drawTextAligned(this.screenCanvas,"羊の紋章", 15, 145+offsetY, 0);
     				    drawTextAligned(this.screenCanvas,"武の紋章", 15, 185+offsetY, 0);
     				    drawTextAligned(this.screenCanvas,"理の紋章", 15, 225+offsetY, 0);
     				    drawTextAligned(this.screenCanvas,"論の紋章", 15, 265+offsetY, 0);     				    
     				    drawTextAligned(this.screenCanvas,"魅の紋章", 15, 305+offsetY, 0);     				    
     				    drawTextAligned(this.screenCanvas,"算の紋章", 15, 345+offsetY, 0);
     				    drawTextAligned(this.screenCanvas,"光の紋章", 15, 385+offsetY, 0);
     				    drawTextAligned(this.screenCanvas,"闇の紋章", 15, 425+offsetY, 0);
	                    // 紋章ごとに所持数を★、残りを☆で表示
	                    for(int i=0;i<10;i++){
	     				   // Nine slots per emblem. A count above 9 still shows nine filled stars,
	     				   // while the number beside them shows the real count.
	     				   for(int j=0;j<9;j++){
	     					   if(j<emblemCounts[i]){
	     				       setPaintColor(this.textPaint,255,255,128);
	     					   drawTextAligned(this.screenCanvas, "★", 230+j*18, 65+i*40, 0);
	     					   }else{
	     					   setPaintColor(this.textPaint,192,128,128);
	     					   drawTextAligned(this.screenCanvas, "☆", 230+j*18, 65+i*40, 0);
	     					   }
	     				   }
	     				   setPaintColor(this.textPaint,255,255,255);
	     				   drawTextAligned(this.screenCanvas, emblemCounts[i]+"個", 180, 65+i*40, 1);
	                    }
		            this.drawShortcuts(this.screenCanvas);
		            this.postFrame(this.mainCanvas);
		            try {
			            Thread.sleep(30);
			        } catch (Exception e) {
			        }
             }
        }
		
	}

/**
 * Higher values rank higher. 9 or less gives G and anything above 35 gives S; for example, 30
 * gives A.
 */
public String getFullnessRank(int w) {
	return w<=9 ? "G" : w<=13 ? "F" : w<=17 ? "E" : w<=21 ? "D" : w<=25 ? "C" : w<=29 ? "B" : w<=35 ? "A" : "S";
}
}
