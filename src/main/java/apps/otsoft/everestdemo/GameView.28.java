/*
 * Runs four tap-driven card mini-games on the shared screen canvas; each returns true on a clear
 * and false on a loss. Every game first checks gameMode: in mode 1 it skips play and returns a
 * random verdict biased by difficulty. Otherwise it shows the rules, blocks in waitForKey, then
 * loops while running is true. Each pass reads the input state in pendingAction, clickState and
 * swipeAccum, redraws the frame and pushes it with postFrame. Results are tallied in winCounts and
 * playCounts, each clamped at 9999, and a loop that ends by break or because running became false
 * falls through to the loss tally.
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

// Part of the GameView class: the card and mini-game routines (canSkip, canDouble,
// canSplit, canSurrender). Members used here, declared elsewhere in the class:
//   public Bitmap loadBitmap(String s)
//   public int randomInt(int i)
//   public int randomBetween(int i, int i1)
//   public void drawMessageLines(String s, int i)
//   public void drawBottomBar(Canvas canvas)
//   public void postFrame(Canvas canvas)
//   public void waitForKey()
//   public void playSound(int i)
//   public void drawCard(Canvas canvas, int i, int i1, int i2)
//   public void drawCard2(Canvas canvas, int i, int i1, int i2)
//   public void setPaintColorAlpha(Paint paint, int i, int i1, int i2, int i3)
//   public void fillRect(Canvas canvas, int i, int i1, int i2, int i3)
//   public void clearScreen(Canvas canvas)
//   public void drawNumpad(Canvas canvas)
//   public void drawNumpadKey(Canvas canvas, int i)
//   public int getTappedButton(int i)
//   public void finishGame()
//   public void drawCharCard(Canvas canvas, int i, int i1, int i2)
//   public int getSelectedCard()
public class GameView extends SurfaceView implements Runnable, MediaPlayer.OnCompletionListener,
		GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, SurfaceHolder.Callback {
	Canvas mainCanvas;
	/**
	 * Horizontal swipe total; canSkip moves its cursor once this reaches -20 or +20, then zeroes
	 * it together with swipeDelta.
	 */
	private int swipeAccum = 0;
	private int swipeDelta = 0;
	/**
	 * Input command read by the games: -1 means none, 5 a direct tap, and 6 or 10 an exchange in
	 * canSkip; each game sets it back to -1 once handled.
	 */
	private int pendingAction = -1;
	String[][] textTable;
	int stageNo;
	int[] itemCounts;
	int[] paramValues;
	int[] eventFlags;
	String[] nameList;
	int selectX;
	int selectY;
	int[] statusValues;
	/**
	 * Per-game tallies, one slot for a clear and one for a loss: 8/9 for canSkip, 10/11 for
	 * canDouble, 14/15 for canSplit and 18/19 for canSurrender.
	 */
	int[] winCounts;
	int difficulty;
	/**
	 * Slot 9 grows on every clear in all four games.
	 */
	int[] playCounts;
	int gameMode;
	/**
	 * canSplit treats 1 as a reel-stop press and clears it; canDouble and canSurrender only read
	 * it to highlight the touched key.
	 */
	int clickState;
	boolean running;
	public EveRestADemo activity;
	Bitmap offscreenBitmap;
	Canvas screenCanvas;
	Canvas workCanvas;
	Random random;
	Paint m_Paint;
	Paint subPaint;
	GestureDetector gestureDetector;
	SurfaceHolder surfaceHolder;

/*	ポカジャラ */
	public boolean canSkip() {
		// Auto mode: with difficulty 2 the check is randomInt(100)-20 < 60, so the roll must be
		// below 80; each difficulty step raises the bar by 10.
		if( gameMode == 1 ) {
			//確率で自動判定
			return( randomInt(100)-difficulty*10 < 60 );
		}
		int i, j, tmp;
		// Slots 0-3 hold the hand, kept sorted ascending; slot 4 is the drawn card and is -1 when
		// empty.
		int[] myCard = new int[5]; myCard[4] = -1;
		int[] opCard = new int[5]; opCard[4] = -1;
		// The opponent's last discard, shown face up in the middle; it stays -1 until the opponent
		// first discards.
		int opDraw = -1;
		for( i=0; i<4; i++ ) {
			myCard[i] = randomInt(9);
			opCard[i] = randomInt(9);
		}
		// Both hands are sorted so that the win tests only need to check four contiguous
		// pair/triple layouts.
		for( i=0; i<3; i++ ) {
			for(j=i+1; j<4; j++ ) {
				if(myCard[i] > myCard[j] ) {
					tmp = myCard[i]; myCard[i] = myCard[j]; myCard[j] = tmp;
				}
				if(opCard[i] > opCard[j] ) {
					tmp = opCard[i]; opCard[i] = opCard[j]; opCard[j] = tmp;
				}
			}
		}
		screenCanvas.drawBitmap(this.loadBitmap("img/table.png"),45,84,null);
		for( i=0; i<4; i++ ) {
			// At the start both rows show card index 10 rather than their values.
			drawCard2(screenCanvas,10,i*60+60,99);
			drawCard2(screenCanvas,10,i*60+60,279);
		}
		drawBottomBar(screenCanvas);
		drawMessageLines("n【ポカジャラ】",0);
		drawMessageLines("nキャラクターのカードを以下のような組み",1);
		drawMessageLines("n合わせでそろえると勝ちです。",2);
		drawMessageLines("n〇〇〇□□(3+2枚)　△△△△△（5枚）",3);
		postFrame(mainCanvas);
		waitForKey();
		//１巡目
		myCard[4] = randomInt(9);
		// Sorted hand plus slot 4 must form three plus two. Example: hand [2,5,5,5] drawing 2
		// matches the first pattern, a pair of 2s and three 5s.
		if( (myCard[0]==myCard[4]&&myCard[1]==myCard[2]&&myCard[2]==myCard[3]) ||
			(myCard[0]==myCard[4]&&myCard[1]==myCard[4]&&myCard[2]==myCard[3]) ||
			(myCard[0]==myCard[1]&&myCard[2]==myCard[4]&&myCard[3]==myCard[4]) ||
			(myCard[0]==myCard[1]&&myCard[1]==myCard[2]&&myCard[3]==myCard[4]) ) {
			//１巡目にしてニャーン！
			drawCard2(screenCanvas,myCard[4]+20,360,279);
			playSound(5);
			postFrame(mainCanvas);
			waitForKey();
			winCounts[8]++; playCounts[9]++;
			if(winCounts[8]>9999) winCounts[8] = 9999;
			if(playCounts[9]>9999) playCounts[9] = 9999;
			return( true ); //クリア
		}
		// Index 0-3 selects a hand card and 4 the drawn card; swipes clamp it to that range.
		int pTp = 4; //プレイヤーのカーソル
		while (running) {
			System.out.println("OTSOFT");
			// Tapping the card already under the cursor requests an exchange; tapping another card
			// only moves the cursor.
			if( pendingAction == 5 ) {
				//直接クリック
				if( getSelectedCard() >= 0 ) {
					if( pTp == getSelectedCard() )
						pendingAction = 10; //捨てる・チェンジ
					else {
						pTp = getSelectedCard(); //カーソルを移動
						pendingAction = -1;
					}
				}
			}
			if( swipeAccum <= -20 ) {//左スワイプ
				pTp--;
				if(pTp<0) pTp = 0;
				swipeDelta = 0;
				swipeAccum = 0;
			} else if( swipeAccum >= 20 ) {//右スワイプ
				pTp++;
				if(pTp>4) pTp = 4;
				swipeDelta = 0;
				swipeAccum = 0;
			} else if( pendingAction == 6 || pendingAction == 10 ) { // 選択したカードと交換
				pendingAction = -1;
				// The card under the cursor is discarded and the drawn card takes its place. When
				// pTp is 4, slot 4 is copied onto itself and then set to -1, so the drawn card
				// itself is discarded.
				int draw = myCard[pTp];
				myCard[pTp] = myCard[4];
				myCard[4] = -1;
				for( i=0; i<3; i++ ) {
					for(j=i+1; j<4; j++ ) {
						if(myCard[i] > myCard[j] ) {
							tmp = myCard[i]; myCard[i] = myCard[j]; myCard[j] = tmp;
						}
					}
				}
				screenCanvas.drawBitmap(this.loadBitmap("img/table.png"),45,84,null);
				for( i=0; i<4; i++ ) {
					drawCard2(screenCanvas,10,i*60+60,99);
					drawCard2(screenCanvas,myCard[i]+20,i*60+60,279);
				}
				if(draw>=0) drawCard2(screenCanvas,draw+20,300,189);
				setPaintColorAlpha(m_Paint,255,255,255,128);
				// The pTp/4*60 term adds 60 only at pTp 4: pTp 3 gives x 240, pTp 4 gives 360,
				// which lines up with the drawn card.
				fillRect(screenCanvas,pTp/4*60+(pTp*60+60),279,60,64);
				postFrame(mainCanvas);
				try {
					Thread.sleep(100);
				} catch( Exception e ) { }
				//捨てたカードで相手がそろうか
				if( (opCard[0]==draw&&opCard[1]==opCard[2]&&opCard[2]==opCard[3]) ||
					(opCard[0]==draw&&opCard[1]==draw&&opCard[2]==opCard[3]) ||
					(opCard[0]==opCard[1]&&opCard[2]==draw&&opCard[3]==draw) ||
					(opCard[0]==opCard[1]&&opCard[1]==opCard[2]&&opCard[3]==draw) ) {
					//すでにGame Setです
					for( i=0; i<4; i++ ) drawCard2(screenCanvas,opCard[i]+20,i*60+60,99);
					// The opponent completes with the player's discard; the break leads to the
					// loss path.
					break;
				}
				//引き直す
				opCard[4] = randomInt(9);
				// The opponent has just drawn into opCard[4]; slot 4 holds a value only between
				// this draw and its discard.
				drawCard2(screenCanvas,10,360,99);
				postFrame(mainCanvas);
				try {
					Thread.sleep(120);
				} catch( Exception e ) { }
				// The opponent's own draw completes its hand, so the loss path is taken with its
				// hand revealed.
				if( (opCard[0]==opCard[4]&&opCard[1]==opCard[2]&&opCard[2]==opCard[3]) ||
					(opCard[0]==opCard[4]&&opCard[1]==opCard[4]&&opCard[2]==opCard[3]) ||
					(opCard[0]==opCard[1]&&opCard[2]==opCard[4]&&opCard[3]==opCard[4]) ||
					(opCard[0]==opCard[1]&&opCard[1]==opCard[2]&&opCard[3]==opCard[4]) ) {
					//ニャ、ニャーン！
					for( i=0; i<4; i++ ) drawCard2(screenCanvas,opCard[i]+20,i*60+60,99);
					drawCard2(screenCanvas,opCard[4]+20,360,99);
					break;
				}
				//入れ替え
				if( opCard[4] != opCard[0] && opCard[4] != opCard[1] && opCard[4] != opCard[2] && opCard[4] != opCard[3] ) {
					//重複なし→捨てる
					opDraw = opCard[4]; opCard[4] = -1;
				//重複する数字からカード選定
				} else if( opCard[4] == opCard[0] && opCard[4] != opCard[1] && opCard[1] != opCard[2] ) {
					//0が重複→１を入れ替え
					opDraw = opCard[1]; opCard[1] = opCard[4]; opCard[4] = -1;
				} else if( opCard[4] == opCard[0] && opCard[4] != opCard[1] && opCard[1] == opCard[2] ) {
					//11が重複→3を入れ替え
					opDraw = opCard[3]; opCard[3] = opCard[4]; opCard[4] = -1;
				} else if( opCard[4] == opCard[0] && opCard[4] == opCard[1] && opCard[1] != opCard[2] ) {
					//000が重複→2を入れ替え
					opDraw = opCard[2]; opCard[2] = opCard[4]; opCard[4] = -1;
				} else if( opCard[4] == opCard[0] && opCard[4] == opCard[1] && opCard[1] == opCard[2] && opCard[2] != opCard[3] ) {
					//0000が重複→捨てる
					opDraw = opCard[4]; opCard[4] = -1;
				} else {
					// Fallback, also reached when the draw matches only a later card. Example:
					// [1,3,5,7] drawing 5 replaces the 1 and discards it. If all four cards equal
					// the draw, the draw itself is discarded.
					if( opCard[4] != opCard[0] ) {
						opDraw = opCard[0]; opCard[0] = opCard[4]; opCard[4] = -1;
					} else {
						opDraw = opCard[4]; opCard[4] = -1;
					}
				}
				// The branches above keep cards that match the draw. Example: [2,2,5,7] drawing 2
				// takes the 000 branch, swaps out the 5 and discards it, leaving [2,2,2,7].
				// Re-sorting restores the order the win tests rely on.
				for( i=0; i<3; i++ ) {
					for(j=i+1; j<4; j++ ) {
						if(opCard[i] > opCard[j] ) {
							tmp = opCard[i]; opCard[i] = opCard[j]; opCard[j] = tmp;
						}
					}
				}
				screenCanvas.drawBitmap(this.loadBitmap("img/table.png"),45,84,null);
				for( i=0; i<4; i++ ) {
					drawCard2(screenCanvas,10,i*60+60,99);
					drawCard2(screenCanvas,myCard[i]+20,i*60+60,279);
				}
				if(opDraw>=0) drawCard2(screenCanvas,opDraw+20,300,189);
				setPaintColorAlpha(m_Paint,255,255,255,128);
				fillRect(screenCanvas,pTp/4*60+(pTp*60+60),279,60,64);
				postFrame(mainCanvas);
				try {
					Thread.sleep(100);
				} catch( Exception e ) { }
				//相手が捨てたカードでそろうか
				if( (myCard[0]==opDraw&&myCard[1]==myCard[2]&&myCard[2]==myCard[3]) ||
					(myCard[0]==opDraw&&myCard[1]==opDraw&&myCard[2]==myCard[3]) ||
					(myCard[0]==myCard[1]&&myCard[2]==opDraw&&myCard[3]==opDraw) ||
					(myCard[0]==myCard[1]&&myCard[1]==myCard[2]&&myCard[3]==opDraw) ) {
					//こっちの勝ち！
					postFrame(mainCanvas);
					playSound(5);
					waitForKey();
					// A clear counts in winCounts[8] and playCounts[9], each held at 9999.
					winCounts[8]++; playCounts[9]++;
					if(winCounts[8]>9999) winCounts[8] = 9999;
					if(playCounts[9]>9999) playCounts[9] = 9999;
					return( true ); //クリア
				}
				//引き直す
				myCard[4] = randomInt(9);
				// The player draws again and wins at once on a completed hand; otherwise the card
				// waits in slot 4 for the next exchange.
				if( (myCard[0]==myCard[4]&&myCard[1]==myCard[2]&&myCard[2]==myCard[3]) ||
					(myCard[0]==myCard[4]&&myCard[1]==myCard[4]&&myCard[2]==myCard[3]) ||
					(myCard[0]==myCard[1]&&myCard[2]==myCard[4]&&myCard[3]==myCard[4]) ||
					(myCard[0]==myCard[1]&&myCard[1]==myCard[2]&&myCard[3]==myCard[4]) ) {
					//こっちの勝ち！
					drawCard2(screenCanvas,myCard[4]+20,360,279);
					postFrame(mainCanvas);
					playSound(5);
					waitForKey();
					winCounts[8]++; playCounts[9]++;
					if(winCounts[8]>9999) winCounts[8] = 9999;
					if(playCounts[9]>9999) playCounts[9] = 9999;
					return( true ); //クリア
				}
			}
			// Every pass drops pendingAction, so an action not consumed in this pass is lost
			// rather than queued.
			pendingAction = -1;
			screenCanvas.drawBitmap(this.loadBitmap("img/table.png"),45,84,null);
			for( i=0; i<4; i++ ) {
				drawCard2(screenCanvas,10,i*60+60,99);
				drawCard2(screenCanvas,myCard[i]+20,i*60+60,279);
			}
			if(opDraw>=0) drawCard2(screenCanvas,opDraw+20,300,189);
			// The drawn card is shown only while slot 4 holds a value.
			if(myCard[4]>=0) drawCard2(screenCanvas,myCard[4]+20,360,279);
			setPaintColorAlpha(m_Paint,255,255,255,128);
			fillRect(screenCanvas,pTp/4*60+(pTp*60+60),279,60,64);
			postFrame(mainCanvas);
			try {
				Thread.sleep(30);
			} catch( Exception e ) { }
		}
		// Reached only by a break (the opponent completes) or by running becoming false; both
		// count as a loss in winCounts[9].
		postFrame(mainCanvas);
		playSound(6);
		waitForKey();
		winCounts[9]++;
		if(winCounts[9]>9999) winCounts[9] = 9999;
		return( false );
	}

/*	アンサー１０ */
	public boolean canDouble() {
		// Same auto mode with a bar of 50: at difficulty 1 the roll must be below 60.
		if( gameMode == 1 ) {
			//確率で自動判定
			return( randomInt(100)-difficulty*10 < 50 );
		}
		// One frame budget shared by all five questions; each pass sleeps 30 ms, so at least 3 s
		// of sleep in total before the timeout leads to a loss.
		int loop = 100; //残り時間
		int num = randomBetween(1,9);
		drawBottomBar(screenCanvas);
		drawMessageLines("n【アンサー１０】",0);
		drawMessageLines("n答えが１０になるように数字を選んで",1);
		drawMessageLines("n数字パッドを押してください。",2);
		drawMessageLines("n※タップするとスタート",3);
		postFrame(mainCanvas);
		waitForKey();
		// The card at x 200 is replaced by each answer and reset to index 16 for the next
		// question.
		drawCard(screenCanvas,num,120,400);
		drawCard(screenCanvas,11,160,400);
		drawCard(screenCanvas,16,200,400);
		drawCard(screenCanvas,14,240,400);
		drawCard(screenCanvas,1,280,400);
		drawCard(screenCanvas,0,320,400);
		drawBottomBar(screenCanvas);
		drawMessageLines("n【アンサー１０】",0);
		drawMessageLines("n答えが１０になるように数字を選んで",1);
		drawMessageLines("n数字パッドを押してください。",2);
		drawMessageLines("y現在の問題:#g"+1+"#y/5",4);
		postFrame(mainCanvas);
		int count = 0; //正解数
		while (running && loop > 0) {
			System.out.println("OTSOFT");
			// A tap counts only when pendingAction is 5 and the tapped key is 1-9; otherwise
			// pendingAction is left unchanged.
			if( pendingAction == 5 && getTappedButton(999)>=1 && getTappedButton(999)<=9 ) {
				int answer = getTappedButton(999);
				drawCard(screenCanvas,answer,200,400);
				postFrame(mainCanvas);
				try {
					Thread.sleep(100);
				} catch( Exception e ) { }
				// Example: num 3 needs 7; any other key ends the game at once as a loss.
				if( num+answer != 10 ) {
					//不正解
					pendingAction = -1;
					break;
				}
				count++;
				pendingAction = -1;
				// Five correct answers clear the game and add to winCounts[10] and playCounts[9].
				if( count == 5 ) {
					postFrame(mainCanvas);
					playSound(5);
					waitForKey();
					winCounts[10]++; playCounts[9]++;
					if(winCounts[10]>9999) winCounts[10] = 9999;
					if(playCounts[9]>9999) playCounts[9] = 9999;
					clearScreen(screenCanvas);
					return( true ); //クリア
				}
				//次の問題
				num = randomBetween(1,9);
				// A new number between 1 and 9; the question counter shown is count+1.
				drawCard(screenCanvas,num,120,400);
				drawCard(screenCanvas,16,200,400);
				drawBottomBar(screenCanvas);
				drawMessageLines("n【アンサー１０】",0);
				drawMessageLines("n答えが１０になるように数字を選んで",1);
				drawMessageLines("n数字パッドを押してください。",2);
				drawMessageLines("y現在の問題:#g"+(count+1)+"#y/5",4);
				postFrame(mainCanvas);
			}
			drawNumpad(screenCanvas);
			// The touched key is highlighted while clickState is 1.
			if( clickState == 1 ) {
				drawNumpadKey(screenCanvas,getTappedButton(9));
			}
			postFrame(mainCanvas);
			loop--;
			try {
				Thread.sleep(30);
			} catch( Exception e ) { }
		}
		// Timeout, a wrong answer or running becoming false all end here and add to winCounts[11].
		postFrame(mainCanvas);
		playSound(6);
		waitForKey();
		winCounts[11]++;
		if(winCounts[11]>9999) winCounts[11] = 9999;
		clearScreen(screenCanvas);
		return( false );
	}

/*	スロット */
	public boolean canSplit() {
		// The bar is 40 and steps by 20 per difficulty: at difficulty 1 the roll must be below 60.
		if( gameMode == 1 ) {
			//確率で自動判定
			return( randomInt(100)-difficulty*20 < 40 );
		}
		// Each row is one reel's strip, read at the shared position spc: reel 0 counts up, reel 1
		// counts down, and reel 2 runs the evens and then the odds.
		int[][] sp = {
			{0,1,2,3,4,5,6,7,8,9},
			{9,8,7,6,5,4,3,2,1,0},
			{0,2,4,6,8,1,3,5,7,9}
		};
		int[] result = new int[3];
		drawBottomBar(screenCanvas);
		drawMessageLines("n【スロット】",0);
		drawMessageLines("n画面をタップしてスロットを止めて、",1);
		drawMessageLines("n同じ数字を３つか、連続した３つの数が",2);
		drawMessageLines("nそろえば成功です。",3);
		postFrame(mainCanvas);
		waitForKey();

		// A click left over from the rules screen is cleared here so that it does not stop the
		// first reel.
		clickState = 0;
		int spCount = 0; //止めるスロットの番号
		int spLoop = 0; //遅延
		// Reel position shared by all reels; it is not reset when the next reel starts and wraps
		// from 9 to 0.
		int spc = 0;
	    while (running) {
	    	System.out.println("OTSOFT");
			if( clickState == 1 ) {
				//直接クリック
				clickState = 0;
				pendingAction = -1;
				// Stopping records the current strip value. Example: at spc 4 reel 0 shows 4 and
				// reel 1 shows 5; if reel 2 is then stopped at spc 3 it shows 6, an ascending run
				// and a clear.
				result[spCount] = sp[spCount][spc];
				drawCard2(screenCanvas,sp[spCount][spc],spCount*60+150,230);
				postFrame(mainCanvas);
				spCount++;
				// After the third stop the game either returns or breaks, so the redraw below
				// never indexes row 3.
				if(spCount==3) {
					if( result[0] == result[1] && result[1] == result[2] ) {
						//ゾロ目だね
						pendingAction = -1;
						postFrame(mainCanvas);
						playSound(5);
						waitForKey();
						winCounts[14]++; playCounts[9]++;
						if(winCounts[14]>9999) winCounts[14] = 9999;
						if(playCounts[9]>9999) playCounts[9] = 9999;
						return( true ); //クリア
					} else if( result[1] == result[0]+1 && result[2] == result[0]+2 ) {
						//+1ずつの連番だね
						pendingAction = -1;
						postFrame(mainCanvas);
						playSound(5);
						waitForKey();
						winCounts[14]++; playCounts[9]++;
						if(winCounts[14]>9999) winCounts[14] = 9999;
						if(playCounts[9]>9999) playCounts[9] = 9999;
						return( true ); //クリア
					} else if( result[1] == result[0]-1 && result[2] == result[0]-2 ) {
						//-1ずつの連番だね
						pendingAction = -1;
						postFrame(mainCanvas);
						playSound(5);
						waitForKey();
						winCounts[14]++; playCounts[9]++;
						if(winCounts[14]>9999) winCounts[14] = 9999;
						if(playCounts[9]>9999) playCounts[9] = 9999;
						return( true ); //クリア
					} else {
						break;
					}
				}
			}
			// There is no sleep in this loop; spc advances once every 10 passes, however long a
			// pass takes.
			spLoop++;
			if(spLoop>=10) {
				spc=(spc+1)%10;
				spLoop = 0;
			}
			drawCard2(screenCanvas,sp[spCount][spc],spCount*60+150,230);
			postFrame(mainCanvas);
		}
		// A non-matching result or running becoming false adds to winCounts[15].
		pendingAction = -1;
		postFrame(mainCanvas);
		playSound(6);
		waitForKey();
		winCounts[15]++;
		if(winCounts[15]>9999) winCounts[15] = 9999;
		return( false );
	}

/*	ロンリー */
	public boolean canSurrender() {
		// Same bar as canSplit: at difficulty 1 the roll must be below 60.
		if( gameMode == 1 ) {
			//確率で自動判定
			return( randomInt(100)-difficulty*20 < 40 );
		}
		finishGame();
		// st[0] is the lone card. st[1..4] step 1 or 2 forward mod 12 and are copied into
		// st[5..8]. The cumulative offsets stay between 1 and 8, so mX appears once and every
		// other value twice. Example: mX 10 with steps 1,2,2,1 gives [10,11,1,3,4,11,1,3,4].
		int[] st = new int[9];
		int loop = 50;
		int mX = randomInt(12);
		st[0] = mX;
		for( int i=1; i<5; i++ ) {
			st[i] = (st[i-1]+randomBetween(1,2))%12;
			st[i+4] = st[i];
		}
		//ランダムにシャッフル
		for( int i=0; i<10; i++ ) {
			// k is j plus 1 to 8 mod 9, so each of the 10 swaps exchanges two different cells.
			int j = randomInt(9);
			int k = (j+randomBetween(1,8))%9;
			int tmp = st[j]; st[j] = st[k]; st[k] = tmp;
		}

		for( int i=0; i<9; i++ ) {
			// 3x3 grid: index i sits at column i%3 (x step 120) and row i/3 (y step 80), matching
			// keys 1-9 as index+1.
			drawCharCard(screenCanvas,st[i]+20,i%3*120+60,i/3*80+78);
		}
		drawBottomBar(screenCanvas);
		drawMessageLines("n【ロンリー１】",0);
		drawMessageLines("n１枚だけペアになっていないカードを探し",1);
		drawMessageLines("nて、その場所をタップしてください。",2);
		postFrame(mainCanvas);

	    while (running) {
	    	System.out.println("OTSOFT");
			// Any tap on key 1-9 ends the game: the lone card clears it, and any other card breaks
			// to the loss path.
			if( pendingAction == 5 ) {
				if(getTappedButton(999)>=1&&getTappedButton(999)<=9) {
					if( st[getTappedButton(999)-1] == mX ) {
						pendingAction = -1;
						playSound(5);
						waitForKey();
						winCounts[18]++; playCounts[9]++;
						if(winCounts[18]>9999) winCounts[18] = 9999;
						if(playCounts[9]>9999) playCounts[9] = 9999;
						return( true ); //クリア
					}
					pendingAction = -1;
					break;
				}
			}
			// 50 passes of about 20 ms each; on reaching 0 the remaining-time line is redrawn once
			// and the game is lost.
			loop--;
			if( loop == 0 ) {
				//時間切れ
				drawBottomBar(screenCanvas);
				drawMessageLines("n【ロンリー１】",0);
				drawMessageLines("n１枚だけペアになっていないカードを探し",1);
				drawMessageLines("nて、その場所をタップしてください。",2);
				drawMessageLines("n【残り時間】"+loop,3);
				postFrame(mainCanvas);
				break;
			}
			// The touched cell is highlighted by redrawing the grid and filling the cell with a
			// translucent rectangle.
			if( clickState == 1 ) {
				if(getTappedButton(999)>=1&&getTappedButton(999)<=9) {
					for( int i=0; i<9; i++ ) {
						drawCharCard(screenCanvas,st[i]+20,i%3*120+60,i/3*80+78);
					}
					setPaintColorAlpha(m_Paint,255,223,128,128);
					fillRect(screenCanvas,((getTappedButton(999)-1)%3)*120+60,((getTappedButton(999)-1)/3)*80+78,120,80);
				}
			}
			drawBottomBar(screenCanvas);
			drawMessageLines("n【ロンリー１】",0);
			drawMessageLines("n１枚だけペアになっていないカードを探し",1);
			drawMessageLines("nて、その場所をタップしてください。",2);
			drawMessageLines("n【残り時間】"+loop,3);
			postFrame(mainCanvas);
			try {
				Thread.sleep(20);
			} catch( Exception e ) { }

		}
		// A loss adds to winCounts[19], held at 9999.
		playSound(6);
		waitForKey();
		winCounts[19]++;
		if(winCounts[19]>9999) winCounts[19] = 9999;
		return( false );
	}

}
