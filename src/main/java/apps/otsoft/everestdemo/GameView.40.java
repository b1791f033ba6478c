/*
 * Holds the game's running state, derives rolls, costs, rewards and touch hits from it, and runs
 * the Get 9 card minigame. Most methods are lookups over shared fields. The touch methods map the
 * stored touchX/touchY to an index or -1, the reward methods pick an item number from fixed tables
 * with one random roll, and getPrivLandProduct fills cellAmounts from cardTypes and cardStats.
 * getNine works differently: it draws to screenCanvas, posts frames to mainCanvas and loops on
 * pendingAction until a round is decided or running becomes false. getMarketRank caches its result
 * in cachedMarketRank, and the two market-based treasure methods depend on that rank.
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

public class GameView extends SurfaceView implements MediaPlayer.OnCompletionListener,
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener,
		SurfaceHolder.Callback, Runnable {

	Canvas mainCanvas;		// メイン画面のキャンバス
	Canvas screenCanvas;	// カード等を描き込むキャンバス
	Random random;			// 乱数
	public EveRestADemo activity;
	Paint fillPaint2;		// 描画用ペイント
	MediaPlayer bgmPlayer2;	// 音声再生用オブジェクト
	Bitmap background;	// Bitmap ... RGB画像を管理するクラス
	GestureDetector gestureDetector;
	
	/**
	 * Every hit-test method reads these two coordinates, so they must hold the latest touch before
	 * any get...Touched or getSelectedCard call.
	 */
	private int touchX=0, touchY=0;	// 画面をタッチした位置を保持
	/**
	 * In getNine, 4 draws a card and 3 stops. Each is reset to -1 as soon as it is consumed, so
	 * one gesture acts only once.
	 */
	private int pendingAction=-1;	// 未処理のアクションを保持
	
	String[][] primaryTexts;
	String[][] secondaryTexts;
	int fellowRoll;
	long playTime;
	int countD;
	int[] itemCounts;
	int[] levelInfo;
	int screenState;
	int[] statusFlags;
	/**
	 * Read as twelve slots. A value above 0 is an item whose record row is found with
	 * findRecordRow in column 15.
	 */
	int[] shelfItems;
	int activeCount;
	int fellowCount;
	/**
	 * Row 0 maps a shelf number to an index into shelfItems, and -1 marks a shelf with no item.
	 */
	int[][] assignmentTable;
	int[] extraCounts;
	int[][] cardStats;
	/**
	 * Indexed [card][cell]. getPrivLandProduct writes rows 0 to 8 and scans seven cells per row,
	 * so each row needs at least seven entries.
	 */
	int[][] cellAmounts;
	int[] cardTypes;
	int[] bossRewards;
	/**
	 * Slots 12 and 13 count Get 9 wins and losses, and both stop at 9999.
	 */
	int[] winCounts;
	int nineBonus;
	int[] playCounts;
	int gameMode;	// 1のときはゲット９を省略して乱数で勝敗を決める
	boolean running;
	/**
	 * Set this to a negative value to make getMarketRank recount the shelves. Nothing here clears
	 * it, so a stale rank stays in use until it is reset.
	 */
	int cachedMarketRank; // getMarketRankの結果を保持(負なら未計算)

	/**
	 * Rolls fellowRoll once and stores both it and the resulting fellowCount in fields. Higher
	 * levelInfo[0] values unlock wider count ranges. A level outside 1 to 5, or a roll above every
	 * threshold, leaves fellowCount at 0. For example, at level 2 a roll of 12 fails roll <= 5,
	 * passes roll <= 20 and takes its count from randomBetween(2, 3).
	 */
	public void getFellows() {
		// levelInfo[0]と乱数から仲間の人数を決める
		fellowCount = 0;
		fellowRoll = this.randomInt(100);
		
		// Branches are tested top to bottom, so within a level the first threshold the roll
		// satisfies picks the range.
		if(levelInfo[0] == 1 && fellowRoll <= 15) {
			fellowCount = this.randomBetween(2, 3);
		} else if(levelInfo[0] == 2) {
			if(fellowRoll <= 5) {
				fellowCount = this.randomBetween(2, 4);
			} else if(fellowRoll <= 20) {
				fellowCount = this.randomBetween(2, 3);
			}
		} else if(levelInfo[0] == 3) {
			if(fellowRoll <= 3) {
				fellowCount = this.randomBetween(2, 6);
			} else if(fellowRoll <= 10) {
				fellowCount = this.randomBetween(2, 5);
			} else if(fellowRoll <= 20) {
				fellowCount = this.randomBetween(2, 3);
			}
		} else if(levelInfo[0] == 4) {
			if(fellowRoll == 0) {
				fellowCount = this.randomBetween(2, 8);
			} else if(fellowRoll <= 5) {
				fellowCount = this.randomBetween(2, 7);
			} else if(fellowRoll <= 10) {
				fellowCount = this.randomBetween(2, 5);
			} else if(fellowRoll <= 25) {
				fellowCount = this.randomBetween(2, 3);
			}
		} else if(levelInfo[0] == 5) {
			if(fellowRoll == 0) {
				fellowCount = this.randomBetween(2, 10);
			} else if(fellowRoll <= 3) {
				fellowCount = this.randomBetween(2, 9);
			} else if(fellowRoll <= 70) {
				fellowCount = this.randomBetween(2, 7);
			} else if(fellowRoll <= 15) {
				fellowCount = this.randomBetween(2, 5);
			} else if(fellowRoll <= 30) {
				fellowCount = this.randomBetween(2, 3);
			}
		}
	}
	
	/**
	 * Tiers are checked from the highest down. countD 120 fails the 300, 200 and 150 tests,
	 * matches 100 and costs 2000. Anything below 50, including negatives, costs 500.
	 */
	public int getGpCost() {
		// countDに応じた費用を取得する
		int cost = 500;
		
		if(countD >= 300) {
			cost = 5000;
		} else if(countD >= 200) {
			cost = 3000;
		} else if(countD >= 150) {
			cost = 2500;
		} else if(countD >= 100) {
			cost = 2000;
		} else if(countD >= 50) {
			cost = 1000;
		}
		
		return cost;
	}
	
	/**
	 * Counts the filled shelf slots and how many of three material types they hold, then ranks by
	 * the most common type. Ties go to type 2 first, then to type 1. Fewer than four items always
	 * gives rank 0. Example: six items counted as [1, 3, 2] make count[1] the largest, so the rank
	 * is 2.
	 */
	public int getMarketRank() {
		// 棚の素材の種類から市場のランクを取得する
		int[]	count = new int[3];
		int		igredientCount = 0;
		int		returnValue;
		
		if(cachedMarketRank < 0) {
			for(int i=0; i<12; i++) {
				if(shelfItems[i] > 0) {
					igredientCount++;
					// The record row must lie between 1000 and 1299 for the index to fit count's
					// three slots. Subtracting 1000 and dividing by 100 turns row 1150 into type
					// 1.
					int type = (findRecordRow(shelfItems[i], 15) - 1000) / 100;
					count[type]++;
				}
			}
			
			if(igredientCount <= 3) {
				returnValue = 0;
			} else if(count[2] >= count[1] && count[2] >= count[0]) {
				returnValue = 1;
			} else if(count[1] >= count[2] && count[1] >= count[0]) {
				returnValue = 2;
			} else {
				returnValue = 0;
			}
			
			// Later calls skip the shelf scan entirely until cachedMarketRank is set negative
			// again.
			cachedMarketRank = returnValue;
			
		} else {
			returnValue = cachedMarketRank;
		}
		
		return returnValue;
	}
	
	/**
	 * Checks tiers from the highest item down, and a tier counts only when its itemCounts entry is
	 * at least 2. With itemCounts[25] = 2 and entries 26 and 27 at 1 or less, the cap is 200.
	 */
	public int getMaxBet() {
		// 現在のベット額上限を取得する
		if(itemCounts[27] > 1) {
			return 999;
		} else if(itemCounts[26] > 1) {
			return 300;
		} else if(itemCounts[25] > 1) {
			return 200;
		} else if(itemCounts[24] > 1) {
			return 100;
		} else if(itemCounts[23] > 1) {
			return 75;
		} else {
			return 50;
		}
	}
	
	/**
	 * Six 80-pixel-wide buttons span x 1 to 479 in a strip above y 38. x = 0 and y = 0 are
	 * excluded, and any touch outside the strip returns -1.
	 */
	public int getMenuTouched() {
		// メニューのどの項目がタッチされたか調べる
		if(touchX > 0 && touchX < 80 && touchY > 0 && touchY < 38) {
			return 0;
		} else if(touchX >= 80 && touchX < 160 && touchY > 0 && touchY < 38) {
			return 1;
		} else if(touchX >= 160 && touchX < 240 && touchY > 0 && touchY < 38) {
			return 2;
		} else if(touchX >= 240 && touchX < 320 && touchY > 0 && touchY < 38) {
			return 3;
		} else if(touchX >= 320 && touchX < 400 && touchY > 0 && touchY < 38) {
			return 4;
		} else if(touchX >= 400 && touchX < 480 && touchY > 0 && touchY < 38) {
			return 5;
		}

		return -1;
	}

	/**
	 * The hand kept in dealer is drawn on the lower row and the hand in player on the upper row.
	 * The on-screen text says the bottom is Eve's. Each side starts with one card from
	 * randomBetween(1, 9) and may add up to two more. Only the last digit of each sum counts, and
	 * a higher lower-row digit wins. With gameMode 1 the table is skipped and a single roll
	 * decides.
	 */
	public boolean getNine() {
		// ナインカードゲーム
		if (this.gameMode != 1) {
			int dealer = this.randomBetween(1, 9);
			int player = this.randomBetween(1, 9);
			int[] d = new int[3];
			int[] p = new int[3];

			int dc = 0;
			int pc = 0;
			// Redrawing the table image covers any earlier cards before the fresh deal.
			this.screenCanvas.drawBitmap(this.loadBitmap("img/table.png"),
					45.0f, 84.0f, null);
			
			d[0] = dealer; p[0] = player;

			// Individual cards sit at x 90, 150 and 210 (dc or pc times 60 plus 90). x 330 shows
			// the running total's last digit, which at the start is the single card.
			this.drawCard2(this.screenCanvas, p[0], 90, 133);
			this.drawCard2(this.screenCanvas, d[0], 90, 245);
			this.drawCard2(this.screenCanvas, player, 330, 133);
			this.drawCard2(this.screenCanvas, dealer, 330, 245);
			
			this.drawBottomBar(this.screenCanvas);
			this.drawMessageLines(
					"n【ゲット９】",
					0);
			this.drawMessageLines(
					"nカードの数値合計の末尾が相手より９に近",
					1);
			this.drawMessageLines(
					"nければ勝ちです。",
					2);
			this.drawMessageLines(
					"n上が相手の数値、下がイヴの数値です。",
					3);
			this.drawMessageLines(
					"n↓フリック:カード追加/↑フリック:ストップ",
					4);
			
			this.postFrame(this.mainCanvas);

			// Polls pendingAction about every 60 ms. If running turns false, the loop exits and
			// the result is judged on whatever hands stand.
			while (this.running) {
				System.out.println("OTSOFT");
				// The lower hand can draw at most twice because d holds three cards. Each draw
				// gives the upper hand one chance to draw in response.
				if (this.pendingAction == 4 && dc < 2) {
					// ACTION: CARD
					this.pendingAction = -1;
					dc++;
					int tmp = this.randomBetween(1, 9);
					dealer = dealer + tmp;
					
					d[dc] = tmp;
					this.drawCard2(this.screenCanvas, d[dc], dc * 60 + 90, 245);
					this.drawCard2(this.screenCanvas, dealer % 10, 330, 245);
					
					// The upper hand takes a second card only when its last digit is 7 or less,
					// and a third only when it is 6 or less. Example: an opening 3 followed by a 5
					// makes 8, so it stops.
					if (pc == 0 && player % 10 <= 7) {
						// 相手もカードを引く
						pc++;
						tmp = this.randomBetween(1, 9);
						player = player + tmp;
						
						p[pc] = tmp;
						this.drawCard2(this.screenCanvas, p[pc], pc * 60 + 90, 133);
						this.drawCard2(this.screenCanvas, player % 10, 330, 133);
					} else if (pc == 1 && player % 10 <= 6) {
						// 相手もカードを引く
						pc++;
						tmp = this.randomBetween(1, 9);
						player = player + tmp;
						
						p[pc] = tmp;
						this.drawCard2(this.screenCanvas, p[pc], pc * 60 + 90, 133);
						this.drawCard2(this.screenCanvas, player % 10, 330, 133);
					}
							
				} else if (this.pendingAction == 3) {
					// ACTION: STOP
					this.pendingAction = -1;

					// 相手の動作
					while (this.running) {
						System.out.println("OTSOFT");
						if (pc == 0 && player % 10 <= 7) {
							pc++;
							int tmp = this.randomBetween(1, 9);
							player = player + tmp;
							
							p[pc] = tmp;
							this.drawCard2(this.screenCanvas, p[pc], pc * 60 + 90, 133);
							this.drawCard2(this.screenCanvas, player % 10, 330, 133);
							this.postFrame(this.mainCanvas);
						} else if (pc == 1 && player % 10 <= 6) {
							pc++;
							int tmp = this.randomBetween(1, 9);
							player = player + tmp;
							
							p[pc] = tmp;
							this.drawCard2(this.screenCanvas, p[pc], pc * 60 + 90, 133);
							this.drawCard2(this.screenCanvas, player % 10, 330, 133);
							this.postFrame(this.mainCanvas);
						} else {
							// 相手のターン終わり
							break;
						}
						
						try {
							Thread.sleep(300);
						} catch (Exception ex) {}
					}
					
					// Equal last digits are a draw, so both hands are redealt, the counters reset
					// and play continues in the outer loop.
					if ((dealer % 10) == (player % 10)) {
						// 引き分けなので配り直す
						this.screenCanvas.drawBitmap(
								this.loadBitmap("img/table.png"),
								45.0f, 84.0f, null);
						dealer = this.randomBetween(1, 9);
						player = this.randomBetween(1, 9);
						d[0] = dealer;
						p[0] = player;

						this.drawCard2(this.screenCanvas, p[0], 90, 133);
						this.drawCard2(this.screenCanvas, d[0], 90, 245);
						this.drawCard2(this.screenCanvas, player, 330, 133);
						this.drawCard2(this.screenCanvas, dealer, 330, 245);
						dc = 0;
						pc = 0;
					} else {
						// A decided hand leaves the outer loop here and skips the frame post and
						// sleep below.
						break;
					}
				}
				this.postFrame(this.mainCanvas);
				try {
					Thread.sleep(60);
				} catch (Exception ex) {

				}
					
				// After its second draw the lower hand has no more moves, so the round ends unless
				// it is a draw, which is redealt the same way the stop path does it.
				if (dc == 2) {
					if (dealer % 10 != player % 10) {
						break;
					}
					// 引き分けなので配り直す
					this.screenCanvas.drawBitmap(this.loadBitmap("img/table.png"),
							45.0f,
							84.0f, null);
					dealer = this.randomBetween(1, 9);
					player = this.randomBetween(1, 9);
					d[0] = dealer;
					p[0] = player;

					this.drawCard2(this.screenCanvas, p[0], 90, 133);
					this.drawCard2(this.screenCanvas, d[0], 90, 245);
					this.drawCard2(this.screenCanvas, player, 330, 133);
					this.drawCard2(this.screenCanvas, dealer, 330, 245);
					dc = 0;
					pc = 0;
				}
			}

			// Example: a lower hand of 4 + 7 = 11 gives 1 and an upper hand of 8 gives 8, so 1 < 8
			// is a loss.
			if (dealer % 10 > player % 10) {
				// 勝ち
				this.postFrame(this.mainCanvas);
				this.playSound(5);
				this.waitForKey();
				
				// Each counter is clamped to 9999 right after its increment.
				this.winCounts[12]++;
				this.playCounts[9]++;
				if (this.winCounts[12] > 9999) {
					this.winCounts[12] = 9999;
				}
				if (this.playCounts[9] > 9999) {
					this.playCounts[9] = 9999;
				}
				
				return true;
			}

			// 負け
			this.postFrame(this.mainCanvas);
			this.playSound(6);
			this.waitForKey();
			
			// Ties also land here, which can happen only when running went false mid-round.
			this.winCounts[13]++;
			if (this.winCounts[13] > 9999) {
				this.winCounts[13] = 9999;
			}
			return false;
		}

		// ゲームを省略する場合は乱数で勝敗を決める
		return this.randomInt(100) - this.nineBonus * 20 < 40;
	}

	/**
	 * For each of nine card slots with a positive cardTypes entry, derives a multiplier from the
	 * type and a span from cardStats[i][2]. It then writes multiplier × span, divided per cell,
	 * into that slot's row of cellAmounts. Rows 0 to 2 choose cells by bossRewards thresholds, and
	 * rows 3 to 8 choose a random subset. Cells not chosen keep their previous values, and each
	 * processed row is then clamped to cardStats[i][2].
	 */
	public void getPrivLandProduct() {
		// Shared across slots, so each random branch zeroes its seven entries before use.
		int[] temp = new int[7];
		for (int i = 0; i < 9; i++) {
			if (cardTypes[i] > 0) {
				int type = cardTypes[i];
				int span = this.cardStats[i][2];

				// Low types shrink the base with integer division. Types 3 and 4 halve it and
				// types 1 and 2 quarter it, so a base of 10 becomes 5 or 2.
				if (type >= 3 && type <= 4) {
					span = span / 2;
				} else if (type >= 1 && type <= 2) {
					span = span / 4;
				}
				
				int roll2 = this.randomInt(5);
				
				// Maps the raw type to a multiplier: 11 and above give 6, 9–10 give 5, 6–8 give 4,
				// 5 gives 3, 4 gives 2 and 3 gives 1. Types 2 and 1 give 1 only on a low roll2 and
				// 0 otherwise.
				if(type >= 11) {
					type = 6;
				} else if(type >= 9) {
					type = 5;
				} else if(type >= 6) {
					type = 4;
				} else if(type == 5) {
					type = 3;
				} else if(type == 4) {
					type = 2;
				} else if(type == 3) {
					type = 1;
				} else if(type == 2) {
					if(roll2 <= 3) type = 1; else type = 0;
				} else if(type == 1) {
					if(roll2 <= 2) type = 1; else type = 0;
				}
							
				// A zero multiplier, or a span rounded down to zero, leaves the whole row
				// untouched. Example: type 4 with a base of 10 has span 5 and multiplier 2, so
				// slot 0 gets cellAmounts[0][0] = 10.
				if (type != 0 && span != 0) {
					if (i == 0) {
						cellAmounts[0][0] = type * span;
						if (this.bossRewards[0] > 0) {
							cellAmounts[0][1] = (type * span) / 2;
						}
					} else if (i == 1) {
						cellAmounts[1][0] = type * span;
						if (this.bossRewards[1] > 0) {
							cellAmounts[1][1] = (type * span) / 2;
						}
						if (this.bossRewards[1] > 1) {
							cellAmounts[1][2] = (type * span) / 2;
						}
						if (this.bossRewards[1] > 2) {
							cellAmounts[1][3] = (type * span) / 3;
						}
					} else if (i == 2) {
						cellAmounts[2][0] = (type * span) / 2;
						if (this.bossRewards[2] > 1) {
							cellAmounts[2][1] = (type * span) / 4;
						}
						if (this.bossRewards[2] > 4) {
							cellAmounts[2][2] = (type * span) / 4;
						}
					} else if (i == 3) {
						for (int k = 0; k < 7; k++) {
							temp[k] = 0;
						}
						
						int countTemp = 0;
						
						// A multiplier of 1 or 2 picks one cell, 3 to 5 pick multiplier − 1 cells,
						// and 6 picks five. Indices are drawn with repetition, so fewer distinct
						// cells than countTemp may be set.
						if(type <= 2) {
							countTemp = 1;
						} else if(type <= 5) {
							countTemp = type - 1;
						} else {
							countTemp = 5;
						}
						
						for (int k = 0; k < countTemp; k++) {
							temp[this.randomInt(7)] = 1;
						}
						if (temp[0] == 1) {
							cellAmounts[3][0] = (type * span) / 2;
						}
						if (temp[1] == 1) {
							cellAmounts[3][1] = (type * span) / 2;
						}
						if (temp[2] == 1) {
							cellAmounts[3][2] = (type * span) / 2;
						}
						if (temp[3] == 1) {
							cellAmounts[3][3] = (type * span) / 3;
						}
						if (temp[4] == 1) {
							cellAmounts[3][4] = (type * span) / 3;
						}
						if (temp[5] == 1) {
							cellAmounts[3][5] = (type * span) / 3;
						}
						if (temp[6] == 1) {
							cellAmounts[3][6] = (type * span) / 3;
						}
					} else if (i == 4) {
						for (int k = 0; k < 7; k++) {
							temp[k] = 0;
						}
						
						int countTemp = 0;
						
						if(type <= 2) {
							countTemp = 1;
						} else if(type <= 5) {
							countTemp = type - 1;
						} else {
							countTemp = 5;
						}
						
						for (int k = 0; k < countTemp; k++) {
							// The argument to randomInt equals the number of cells this row reads.
							temp[this.randomInt(6)] = 1;
						}
						if (temp[0] == 1) {
							cellAmounts[4][0] = (type * span) / 2;
						}
						if (temp[1] == 1) {
							cellAmounts[4][1] = (type * span) / 3;
						}
						if (temp[2] == 1) {
							cellAmounts[4][2] = (type * span) / 3;
						}
						if (temp[3] == 1) {
							cellAmounts[4][3] = (type * span) / 3;
						}
						if (temp[4] == 1) {
							cellAmounts[4][4] = (type * span) / 3;
						}
						if (temp[5] == 1) {
							cellAmounts[4][5] = (type * span) / 3;
						}
					} else if (i == 5) {
						for (int k = 0; k < 7; k++) {
							temp[k] = 0;
						}
						
						int countTemp = 0;
						
						if(type <= 2) {
							countTemp = 1;
						} else if(type <= 5) {
							countTemp = type - 1;
						} else {
							countTemp = 5;
						}
						
						for (int k = 0; k < countTemp; k++) {
							temp[this.randomInt(6)] = 1;
						}
						if (temp[0] == 1) {
							cellAmounts[5][0] = (type * span) / 3;
						}
						if (temp[1] == 1) {
							cellAmounts[5][1] = (type * span) / 3;
						}
						if (temp[2] == 1) {
							cellAmounts[5][2] = (type * span) / 3;
						}
						if (temp[3] == 1) {
							cellAmounts[5][3] = (type * span) / 3;
						}
						if (temp[4] == 1) {
							cellAmounts[5][4] = (type * span) / 3;
						}
						if (temp[5] == 1) {
							cellAmounts[5][5] = (type * span) / 2;
						}
					} else if (i == 6) {
						for (int k = 0; k < 7; k++) {
							temp[k] = 0;
						}
						
						int countTemp = 0;
						
						if(type <= 2) {
							countTemp = 1;
						} else if(type <= 5) {
							countTemp = type - 1;
						} else {
							countTemp = 5;
						}
						
						for (int k = 0; k < countTemp; k++) {
							temp[this.randomInt(4)] = 1;
						}
						if (temp[0] == 1) {
							cellAmounts[6][0] = (type * span) / 2;
						}
						if (temp[1] == 1) {
							cellAmounts[6][1] = (type * span) / 4;
						}
						if (temp[2] == 1) {
							cellAmounts[6][2] = (type * span) / 4;
						}
						if (temp[3] == 1) {
							cellAmounts[6][3] = (type * span) / 4;
						}
					} else if (i == 7) {
						for (int k = 0; k < 7; k++) {
							temp[k] = 0;
						}
						
						int countTemp = 0;
						
						if(type <= 2) {
							countTemp = 1;
						} else if(type <= 5) {
							countTemp = type - 1;
						} else {
							countTemp = 5;
						}
						
						for (int k = 0; k < countTemp; k++) {
							temp[this.randomInt(5)] = 1;
						}
						if (temp[0] == 1) {
							cellAmounts[7][0] = (type * span) / 3;
						}
						if (temp[1] == 1) {
							cellAmounts[7][1] = (type * span) / 3;
						}
						if (temp[2] == 1) {
							cellAmounts[7][2] = (type * span) / 4;
						}
						if (temp[3] == 1) {
							cellAmounts[7][3] = (type * span) / 4;
						}
						if (temp[4] == 1) {
							cellAmounts[7][4] = (type * span) / 4;
						}
					} else if (i == 8) {
						for (int k = 0; k < 7; k++) {
							temp[k] = 0;
						}
						
						int countTemp = 0;
						
						if(type <= 2) {
							countTemp = 1;
						} else if(type <= 5) {
							countTemp = type - 1;
						} else {
							countTemp = 5;
						}
						
						for (int k = 0; k < countTemp; k++) {
							temp[this.randomInt(3)] = 1;
						}
						if (temp[0] == 1) {
							cellAmounts[8][0] = (type * span) / 3;
						}
						if (temp[1] == 1) {
							cellAmounts[8][1] = (type * span) / 4;
						}
						if (temp[2] == 1) {
							cellAmounts[8][2] = (type * span) / 6;
						}
					}
					
					// Clamping uses the unreduced cardStats[i][2]. Example: multiplier 6 with a
					// base of 10 gives 60 in row 0, cell 0, which is cut to 10.
					for(int k=0; k<7; k++) {
						// 上限を超えないようにする
						if(cellAmounts[i][k] > cardStats[i][2]) { 
							cellAmounts[i][k] = cardStats[i][2];
						}
					}
				}
			}
		}
	}

	/**
	 * Five 60-pixel card slots lie in the band y 280 to 342. All bounds are strict, so a touch
	 * exactly at x 120, or between x 300 and 360, returns -1.
	 */
	public int getSelectedCard() {
		// どのカードがタッチされたか調べる
		if (touchX > 60 && touchX < 120 && touchY > 279 && touchY < 343) {
			return 0;
		} else if (touchX > 120 && touchX < 180 && touchY > 279 && touchY < 343) {
			return 1;
		} else if (touchX > 180 && touchX < 240 && touchY > 279 && touchY < 343) {
			return 2;
		} else if (touchX > 240 && touchX < 300 && touchY > 279 && touchY < 343) {
			return 3;
		} else if (touchX > 360 && touchX < 420 && touchY > 279 && touchY < 343) {
			return 4;
		}

		return -1;
	}

	/**
	 * Twelve 34-pixel rows run from y 38 to 445, one per shelf slot, and any x on a row counts.
	 * Example: y 100 is at least 72 and below 106, so it returns 1.
	 */
	public int getShelfTouched() {
		// タッチされた棚の段を調べる
		if (touchY >= 38 && touchY < 72) {
			return 0;
		} else if (touchY >= 72 && touchY < 106) {
			return 1;
		} else if (touchY >= 106 && touchY < 140) {
			return 2;
		} else if (touchY >= 140 && touchY < 174) {
			return 3;
		} else if (touchY >= 174 && touchY < 208) {
			return 4;
		} else if (touchY >= 208 && touchY < 242) {
			return 5;
		} else if (touchY >= 242 && touchY < 276) {
			return 6;
		} else if (touchY >= 276 && touchY < 310) {
			return 7;
		} else if (touchY >= 310 && touchY < 344) {
			return 8;
		} else if (touchY >= 344 && touchY < 378) {
			return 9;
		} else if (touchY >= 378 && touchY < 412) {
			return 10;
		} else if (touchY >= 412 && touchY < 446) {
			return 11;
		}

		return -1;
	}

	/**
	 * Six buttons sit in the strip at y 689 to 719 with small gaps between them, such as x 65 to
	 * 67. There is no button from x 320 to 415, so touches there return -1.
	 */
	public int getShortcutTouched() {
		// ショートカットボタンがタッチされたか調べる
		if(touchX > 0 && touchX < 65 && touchY > 688 && touchY < 720) {
			return 0;
		} else if(touchX >= 68 && touchX < 128 && touchY > 688 && touchY < 720) {
			return 1;
		} else if(touchX >= 132 && touchX < 192 && touchY > 688 && touchY < 720) {
			return 2; 
		} else if(touchX >= 196 && touchX < 256 && touchY > 688 && touchY < 720) {
			return 3;
		} else if(touchX >= 260 && touchX < 320 && touchY > 688 && touchY < 720) {
			return 4;
		} else if(touchX >= 416 && touchX < 480 && touchY > 688 && touchY < 720) {
			return 5;
		}
		
		return -1;
	}
	
	/**
	 * One roll picks among thirty fixed item numbers, with each roll value owning one entry. The
	 * final return is reached only when the roll falls outside 0 to 29.
	 */
	public int getSibaTreasure() {
		// 報酬アイテムを抽選
		int tmp = this.randomInt(30);
		if (tmp == 0) {
			return 3;
		} else if (tmp == 1) {
			return 41;
		} else if (tmp == 2) {
			return 43;
		} else if (tmp == 3) {
			return 59;
		} else if (tmp == 4) {
			return 93;
		} else if (tmp == 5) {
			return 96;
		} else if (tmp == 6) {
			return 140;
		} else if (tmp == 7) {
			return 174;
		} else if (tmp == 8) {
			return 175;
		} else if (tmp == 9) {
			return 180;
		} else if (tmp == 10) {
			return 230;
		} else if (tmp == 11) {
			return 232;
		} else if (tmp == 12) {
			return 280;
		} else if (tmp == 13) {
			return 284;
		} else if (tmp == 14) {
			return 289;
		} else if (tmp == 15) {
			return 301;
		} else if (tmp == 16) {
			return 305;
		} else if (tmp == 17) {
			return 311;
		} else if (tmp == 18) {
			return 323;
		} else if (tmp == 19) {
			return 341;
		} else if (tmp == 20) {
			return 399;
		} else if (tmp == 21) {
			return 243;
		} else if (tmp == 22) {
			return 535;
		} else if (tmp == 23) {
			return 579;
		} else if (tmp == 24) {
			return 509;
		} else if (tmp == 25) {
			return 460;
		} else if (tmp == 26) {
			return 203;
		} else if (tmp == 27) {
			return 494;
		} else if (tmp == 28) {
			return 189;
		} else if (tmp == 29) {
			return 372;
		}

		return 203;
	}

	/**
	 * The market rank picks one of three five-item tables, and one roll picks the item. A rank or
	 * roll outside those tables returns 0.
	 */
	public int getSioTreasure() {
		// 市場のランクごとに報酬アイテムを抽選
		int type = this.getMarketRank();		
		int tmp = this.randomInt(5);
		
		if(type == 0) {
			if(tmp == 0) {
				return 59;
			} else if (tmp == 1) {
				return 101;
			} else if (tmp == 2) {
				return 112;
			} else if (tmp == 3) {
				return 137;
			} else if (tmp == 4) {
				return 252;
			}
		} else if(type == 1) {
			if(tmp == 0) {
				return 275;
			} else if (tmp == 1) {
				return 277;
			} else if (tmp == 2) {
				return 253;
			} else if (tmp == 3) {
				return 305;
			} else if (tmp == 4) {
				return 317;
			}			
		} else if(type == 2) {
			if(tmp == 0) {
				return 393;
			} else if(tmp == 1) {
				return 254;
			} else if(tmp == 2) {
				return 483;
			} else if(tmp == 3) {
				return 481;
			} else if(tmp == 4) {
				return 566;
			}
		}
		
		return 0;
	}

	/**
	 * Treats playTime as milliseconds. Whole hours come from dividing by 3,600,000, and the
	 * minutes come from total minutes modulo 60, passed through padWithZeros(2, …). For 5,400,000
	 * that gives 1 hour and 90 % 60 = 30 minutes.
	 */
	public String getStrPlaytime() {
		String str = "";
		
		long temp1 = playTime / 60000;
		long temp2 = playTime / 3600000;
		
		str = temp2 + "時間" + this.padWithZeros(2, (int)(temp1 % 60)) + "分";
		
		return str;
	}
	
	/**
	 * Picks a shelf with a fixed weight per roll range, largest for shelf 0 (rolls 0–25) and
	 * shrinking toward shelf 11. Returns the record row of the item on that shelf, or 0 when there
	 * is none.
	 */
	public int getTarget() {
		// 乱数で棚を選び、その素材の値を取得する
		int value = 0;
		int roll = this.randomInt(100);
		int shelfNo = 0;
		
		if(roll < 26) {
			shelfNo = 0;
		} else if(roll < 46) {
			shelfNo = 1;
		} else if(roll < 61) {
			shelfNo = 2;
		} else if(roll < 72) {
			shelfNo = 3;
		} else if(roll < 79) {
			shelfNo = 4;
		} else if(roll < 87) {
			shelfNo = 5;
		} else if(roll < 91) {
			shelfNo = 6;
		} else if(roll < 94) {
			shelfNo = 7;
		} else if(roll < 97) {
			shelfNo = 8;
		} else if(roll < 98) {
			shelfNo = 9;
		} else if(roll < 99) {
			shelfNo = 10;
		} else {
			shelfNo = 11;
		}
		
		// Shelves at or beyond activeCount hand their share of the roll to shelf 0. With
		// activeCount 3, a roll of 80 maps to shelf 5 and then to shelf 0.
		if(shelfNo >= this.activeCount) { // ALLOCATION OVER
			shelfNo = 0;
		}
		
		if(this.assignmentTable[0][shelfNo] != -1) {
			// The shelf number goes through assignmentTable row 0 to find the shelfItems index. A
			// record row below 1 also yields 0.
			int tempRow = findRecordRow(this.shelfItems[this.assignmentTable[0][shelfNo]], 15);
			if(tempRow >= 1) {
				value = tempRow;
			}
		}
		
		return value;
	}
	
	/**
	 * Uses the same rank-then-roll scheme as getSioTreasure with different tables, but an
	 * unmatched rank or roll falls back to 8 instead of 0.
	 */
	public int getYayoiTreasure() {
		// 市場のランクごとに報酬アイテムを抽選
		int type = this.getMarketRank();
		int tmp = this.randomInt(5);
		
		if(type == 0) {
			if(tmp == 0) {
				return 8;
			} else if (tmp == 1 ) {
				return 26;
			} else if (tmp == 2 ) {
				return 205;
			} else if (tmp == 3 ) {
				return 85;
			} else if (tmp == 4 ) {
				return 134;
			}
		} else if(type == 1) {
			if(tmp == 0) {
				return 228;
			} else if (tmp == 1 ) {
				return 231;
			} else if (tmp == 2 ) {
				return 206;
			} else if (tmp == 3 ) {
				return 292;
			} else if (tmp == 4 ) {
				return 330;
			}			
		} else if(type == 2) {
			if(tmp == 0) {
				return 412;
			} else if(tmp == 1) {
				return 407;
			} else if(tmp == 2) {
				return 630;
			} else if(tmp == 3) {
				return 503;
			} else if(tmp == 4) {
				return 578;
			}
		}
		
		return 8;
	}
}
