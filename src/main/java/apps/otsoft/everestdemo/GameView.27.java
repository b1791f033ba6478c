/*
 * Implements a surface-drawn shop and minigame screen: shop stock, money and counters are fields
 * shared by every method, and gesture input reaches the minigame loops only through pendingAction.
 * Purchases run buyItem, which caps the quantity, asks for an amount, confirms, then moves stock
 * from a supplier table onto a shelf. canAdvance and canRetry each run a blocking nine-tile
 * sliding puzzle or seven-digit memory test and record wins and losses, except in game mode 1,
 * where they settle the outcome with one random roll. rollNewDraws refills the ten-entry draw list
 * and resets actionCount, so each call uses the previous call's actionCount and draws.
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

public class GameView
		extends SurfaceView
		implements MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable {
	Bitmap[] bitmaps = new Bitmap[52];
	Bitmap background;
	int clickState;
	/**
	 * Read and reset to -1 by the minigame loops: values 1 to 4 each pick a blank-tile move in the
	 * puzzle, and 5 means a numpad tap in the memory test.
	 */
	private int pendingAction = -1;
	int gameMode;
	int difficulty;
	public EveRestADemo gameView;
	Canvas mainCanvas;
	Random random;
	Canvas screenCanvas;
	int dayCount;
	int money;
	int actionCount;
	String[][] itemNames;
	Paint textPaint;
	Paint linePaint;
	int pendingMinutes;
	int selectedRow;
	public static final String[] cuisineNames;
	int[] shelfItems;
	int activeCount;
	int[] bonuses;
	int[] bagCount;
	String[] itemNames2;
	int achievementCount;

	static {
		// Holds three cuisine labels, shared by all instances through the static initializer.
		String[] arrayOfString = new String[3];
		arrayOfString[0] = "和";
		arrayOfString[1] = "洋";
		arrayOfString[2] = "中";
		cuisineNames = arrayOfString;
	}

	int turnCount;
	int[] inventoryB;
	int bonusLimit;
	int[] bonusValues;
	int[] currentDraws;
	int[] bonusFlags2;
	int[] rewardTable;
	int[][] slotTable;
	int[] customerKinds;
	boolean running;
	int[] bossLoot;
	int[] cardStock3;
	int[] categoryTwoStock;
	int[] categoryThreeStock;
	int[] achievementDates;
	int[] winCounts;
	int[] playCounts;
	SurfaceHolder surfaceHolder;
	Paint fillPaint2;
	GestureDetector gestureDetector;
	SoundPool soundPool;
	int[] bonusAmounts;
	int[] effectTimingB;
	int[] slotCounts = new int[8];

	/**
	 * The category's tens digit selects the supplier table and its ones digit the entry, so
	 * category 23 reads categoryTwoStock[3]; any other tens digit allows up to 999. The cap is
	 * then cut to what remaining capacity and money allow, e.g. money 500 at price 120 gives at
	 * most 4.
	 */
	public void buyItem(int itemIndex, int price, int category) {
		int maxQty = (category / 10 == 1) ? this.bossLoot[category % 10] : ((category / 10 == 2) ? this.categoryTwoStock[category % 10] : ((category / 10 == 3) ? this.categoryThreeStock[category % 10] : 999));
		maxQty = (int) Math.min(maxQty, Math.min(getRemainingCapacity(), (int) (this.money / price)));
		if (getRemainingCapacity() <= 0) {
			drawBottomBar(this.screenCanvas);
			drawMessageLines("n" + "これ以上店に入らないわよ。", 0);
			postFrame(this.mainCanvas);
			waitForKey();
		} else if (this.money < price) {
			drawBottomBar(this.screenCanvas);
			drawMessageLines("n" + "お金が足りないよ。", 0);
			postFrame(this.mainCanvas);
			waitForKey();
		} else {
			// An item already shelved keeps its slot at index 12 plus the found slot, and that
			// slot can hold at most 999; holding 990 leaves room for 9.
			if (findPartSlot(itemIndex) >= 0) {
				if (this.shelfItems[(12 + findPartSlot(itemIndex))] >= 999) {
					drawBottomBar(this.screenCanvas);
					drawMessageLines("n" + "その商品はもう置けないわ。", 0);
					postFrame(this.mainCanvas);
					waitForKey();
					return;
				}
				maxQty = Math.min(999 - this.shelfItems[(12 + findPartSlot(itemIndex))], maxQty);
			} else if (findWeaponSlot(itemIndex) >= 0) {
				if (this.inventoryB[(12 + findWeaponSlot(itemIndex))] >= 999) {
					drawBottomBar(this.screenCanvas);
					drawMessageLines("n" + "その商品はもう置けないわ。", 0);
					postFrame(this.mainCanvas);
					waitForKey();
					return;
				}
				maxQty = Math.min(999 - this.inventoryB[(12 + findWeaponSlot(itemIndex))], maxQty);
			} else if (findFreeShelfSlot() >= 0 && findFreeShelfSlot() < this.activeCount) {
				maxQty = Math.min(999, maxQty);
			} else {
				if ((findFreeShelfSlot() < 12) || (findFreeShelfSlot() > 23)) {
					drawBottomBar(this.screenCanvas);
					drawMessageLines("n" + "これ以上店に入らないわよ。", 0);
					postFrame(this.mainCanvas);
					waitForKey();
					return;
				}
				maxQty = Math.min(999, maxQty);
			}
			// The chosen quantity goes to confirmPurchase, and the method returns with nothing
			// changed if it refuses; only on acceptance are stock added and the supplier entry
			// reduced by the same amount.
			int qty = addRecord(0, maxQty, "いくつ買おうかな？", "個", 1);
			if (!confirmPurchase(itemIndex, qty, price)) {
				return;
			}
			// Category 2 purchases leave pendingMinutes unchanged, while every other purchase sets
			// it to 10.
			if (category / 10 != 2) {
				this.pendingMinutes = 10;
			}
			addStock(itemIndex, qty);
			if (category / 10 == 1) {
				this.bossLoot[category % 10] -= qty;
			} else if (category / 10 == 2) {
				this.categoryTwoStock[category % 10] -= qty;
			} else if (category / 10 == 3) {
				this.categoryThreeStock[category % 10] -= qty;
			}
		}
	}

	/**
	 * Outside game mode 1 this plays the sliding puzzle and returns true on a solve. In mode 1 it
	 * passes when the roll minus difficulty times 10 is below 50, e.g. a roll under 70 at
	 * difficulty 2.
	 */
	public boolean canAdvance() {
		if (this.gameMode != 1) {
			// The move budget for the puzzle is chosen at random between 30 and 70.
			int remainingMoves = randomBetween(30, 70);
			Bitmap[] tiles = new Bitmap[9];
			int[] positions = new int[9];

			for (int i = 0; i < 9; i++) {
				try {
					// Cuts the thumbnail into a 3 by 3 grid of 120-pixel tiles, tile i taken from
					// column i%3 and row i/3; positions starts as the identity order.
					tiles[i] = Bitmap.createBitmap(loadBitmap("img/thumb.jpg"), (i % 3) * 120, (i / 3) * 120, 120, 120, null, false);
					positions[i] = i;
				} catch (Exception e) {
					break;
				}
			}

			// The blank starts in the last cell, and delta is its offset: plus or minus 1 for a
			// sideways step, plus or minus 3 for a row step.
			int blankPos = 8;
			int delta = 0;
			// Shuffle the solved board with random legal moves of the blank tile
			while (this.running && isIdentityPermutation(positions)) {
				System.out.println("OTSOFT");
				for (int j = 0; j < 50; j++) {
					boolean movable = false;
					while (this.running && !movable) {
						System.out.println("OTSOFT");
						int direction = randomInt(4);
						if (direction == 0) {
							delta = -1;
							movable = canMoveTo(delta, blankPos);
						} else if (direction == 1) {
							delta = 1;
							movable = canMoveTo(delta, blankPos);
						} else if (direction == 2) {
							delta = -3;
							movable = canMoveTo(delta, blankPos);
						} else if (direction == 3) {
							delta = 3;
							movable = canMoveTo(delta, blankPos);
						}
					}
					int temp = positions[blankPos];
					positions[blankPos] = positions[(blankPos + delta)];
					positions[(blankPos + delta)] = temp;
					blankPos += delta;
				}
			}

			drawBottomBar(this.screenCanvas);
			drawMessageLines("n" + "【９パネル】", 0);
			drawMessageLines("n" + "カウントが０になる前に９面パズルを完成", 1);
			drawMessageLines("n" + "させてください。", 2);
			drawMessageLines("y" + "残りカウント:#g" + remainingMoves + "#回", 4);
			postFrame(this.mainCanvas);
			waitForKey();

			for (int i = 0; i < 9; i++) {
				// Cell i is drawn at 60 + (i%3)*120, 78 + (i/3)*120, so cell 5 lands at (300,
				// 198). The blank is painted black until the board is solved, and then the full
				// picture shows.
				if ((i == blankPos) && !isIdentityPermutation(positions)) {
					setPaintColor(this.textPaint, 0, 0, 0);
					fillRect(this.screenCanvas, 60 + i % 3 * 120, 78 + i / 3 * 120, 120, 120);
				} else {
					this.screenCanvas.drawBitmap(tiles[positions[i]], 60 + i % 3 * 120, 78 + i / 3 * 120, null);
				}
			}

			while (this.running) {
				System.out.println("OTSOFT");
				if (this.pendingAction != -1) {
					if (this.pendingAction == 3) {
						this.pendingAction = -1;
						delta = 3;
					} else if (this.pendingAction == 4) {
						this.pendingAction = -1;
						delta = -3;
					} else if (this.pendingAction == 1) {
						this.pendingAction = -1;
						delta = -1;
					} else if (this.pendingAction == 2) {
						this.pendingAction = -1;
						delta = 1;
					}

					// A press that canMoveTo rejects changes nothing and costs no move. Only an
					// accepted move swaps tiles, redraws the board and uses one count.
					if (canMoveTo(delta, blankPos)) {
						int temp = positions[blankPos];
						positions[blankPos] = positions[(blankPos + delta)];
						positions[(blankPos + delta)] = temp;
						blankPos += delta;
						for (int i = 0; i < 9; i++) {
							if ((i == blankPos) && !isIdentityPermutation(positions)) {
								setPaintColor(this.textPaint, 0, 0, 0);
								fillRect(this.screenCanvas, 60 + i % 3 * 120, 78 + i / 3 * 120, 120, 120);
							} else {
								this.screenCanvas.drawBitmap(tiles[positions[i]], 60 + i % 3 * 120, 78 + i / 3 * 120, null);
							}
						}
						remainingMoves--;
						drawBottomBar(this.screenCanvas);
						drawMessageLines("n" + "【９パネル】", 0);
						drawMessageLines("n" + "カウントが０になる前に９面パズルを完成", 1);
						drawMessageLines("n" + "させてください。", 2);
						drawMessageLines("y" + "残り:#g" + remainingMoves + "#回", 4);
						delta = 0;
					}
				}

				postFrame(this.mainCanvas);
				// The solved check runs before the count check, so solving the puzzle on the last
				// move still counts as a win.
				if (isIdentityPermutation(positions)) {
					postFrame(this.mainCanvas);
					playSound(5);
					waitForKey();
					drawScene(this.screenCanvas);
					this.winCounts[2] += 1;
					this.playCounts[9] += 1;
					// Win and play counters are capped at 9999.
					if (this.winCounts[2] > 9999) {
						this.winCounts[2] = 9999;
					}
					if (this.playCounts[9] > 9999) {
						this.playCounts[9] = 9999;
					}
					return true;
				}
				if (remainingMoves == 0) {
					break;
				}
				try {
					Thread.sleep(30L);
				} catch (Exception e) {
				}
			}

			// This is reached when the moves run out or running turns false. It records a loss in
			// winCounts[3].
			playSound(6);
			postFrame(this.mainCanvas);
			waitForKey();
			drawScene(this.screenCanvas);
			this.winCounts[3] += 1;
			if (this.winCounts[3] > 9999) {
				this.winCounts[3] = 9999;
			}
			return false;
		}
		return randomInt(100) - this.difficulty * 10 < 50;
	}

	/**
	 * Draws the base image, then the 80 by 36 cell of bitmaps[9] at x = selectedRow*80 over the
	 * same spot, e.g. x 160 for row 2. A negative selectedRow leaves no cell highlighted.
	 */
	public void drawFrame(Canvas canvas) {
		canvas.drawBitmap(this.bitmaps[8], 0.0F, 0.0F, null);

		if (this.selectedRow >= 0) {
			drawBitmapRegion(canvas, this.bitmaps[9], this.selectedRow * 80, 0, this.selectedRow * 80, 0, 80, 36);
		}
	}

	/**
	 * The portrait goes at (19, 454) and the frame bitmaps[0] at (14, 449) is drawn after it, so
	 * the frame sits on top. A negative faceId shows the no-face image instead.
	 */
	public void drawFace(Canvas canvas, int faceId) {
		if (faceId >= 0) {
			canvas.drawBitmap(loadBitmap("img/f/" + faceId + ".png"), 19.0F, 454.0F, null);
		} else {
			canvas.drawBitmap(loadBitmap("img/f/noface.png"), 19.0F, 454.0F, null);
		}

		canvas.drawBitmap(this.bitmaps[0], 14.0F, 449.0F, null);
	}

	/**
	 * Both numbers are drawn in white on the page image: the current page at x 439 with alignment
	 * 1 and the total at x 445 with alignment 0, both at y 451.
	 */
	public void drawPageCounter(Canvas canvas, int currentPage, int totalPages) {
		canvas.drawBitmap(loadBitmap("img/ui/page.png"), 410.0F, 439.0F, null);

		setPaintColor(this.linePaint, 255, 255, 255);
		drawTextAligned(canvas, this.linePaint,
				new StringBuilder(String.valueOf(currentPage)).toString(), 439, 451, 1);
		drawTextAligned(canvas, this.linePaint,
				new StringBuilder(String.valueOf(totalPages)).toString(), 445, 451, 0);
	}

	public void drawCard2(Canvas canvas,
						  int cardId, int x, int y) {
		if ((cardId >= 20) && (cardId < 500)) {
			canvas.drawBitmap(
					loadBitmap("img/mcards/" + cardId + ".png"), x, y, null);
		} else {
			canvas.drawBitmap(
					loadBitmap("img/mcards/" + cardId + ".png"), x, y, null);
		}
	}

	/**
	 * Only the first character of colorType counts, which is why message strings begin with a
	 * letter such as "n" or "y". An unknown prefix leaves textPaint's color unchanged.
	 */
	public void setPanelColor(String colorType) {
		if (colorType.startsWith("n")) {
			setPaintColor(this.textPaint, 255, 255, 255);
		} else if (colorType.startsWith("r")) {
			setPaintColor(this.textPaint, 255, 192, 192);
		} else if (colorType.startsWith("b")) {
			setPaintColor(this.textPaint, 192, 192, 255);
		} else if (colorType.startsWith("g")) {
			setPaintColor(this.textPaint, 192, 255, 192);
		} else if (colorType.startsWith("y")) {
			setPaintColor(this.textPaint, 255, 255, 102);
		} else if (colorType.startsWith("k")) {
			setPaintColor(this.textPaint, 192, 192, 204);
		}
	}

	/**
	 * Reads rows ended by CRLF, with commas between columns, and the last column takes the rest of
	 * the row. For example, "1,2\r\n3,4\r\n" with 2 rows and 2 columns gives {{1,2},{3,4}}. Any
	 * missing separator or bad number makes the whole result null.
	 */
	public int[][] parseGrid(String input, int rows, int cols) {
		int[][] grid = new int[rows][cols];
		for (int r = 0; r < rows; r++) {
			try {
				int sep = input.indexOf("\r\n");
				String line = input.substring(0, sep);
				for (int c = 0; c < cols; c++) {
					if (c == cols - 1) {
						grid[r][c] = Integer.parseInt(line);
					} else {
						int comma = line.indexOf(",");
						grid[r][c] = Integer.parseInt(line.substring(0, comma));
						line = line.substring(comma + 1);
					}
				}
				input = input.substring(sep + 2);
			} catch (Exception e) {
				grid = null; break;
			}
		}
		return grid;
	}

	/**
	 * Returns the first index below achievementCount whose achievementDates entry is 0, or -1 if
	 * there is none.
	 */
	public int findFreeSlot2() {
		for (int i = 0; i < this.achievementCount; i++) {
			if (this.achievementDates[i] == 0) {
				return i;
			}
		}
		return -1;
	}

	public void rollNewDraws() {
		// The number of draws comes from the actionCount left by the previous call, capped at 10,
		// e.g. 20 gives 6. The old draws move into bonusFlags2 before currentDraws is cleared.
		int count = Math.min(this.actionCount / 3, 10);
		for (int i = 0; i < 10; i++) {
			this.bonusFlags2[i] = this.currentDraws[i];
			this.currentDraws[i] = 0;
		}
		for (int i = 0; i < count; i++) {
			int card = 0;
			// A 25 percent chance tries up to four times for a card 1 to 12 that has a positive
			// bagCount. If all four fail, it falls back to the tiered range.
			if (randomInt(100) < 25) {
				for (int retry = 0; retry <= 3; retry++) {
					card = randomBetween(1, 12);
					if (this.bagCount[(card - 1)] > 0) {
						break;
					}
					card = 0;
				}
			}
			// A higher bonusLimit widens the upper bound of the draw, from 45 below 2000 up to 150
			// at 500000 or more.
			if (card == 0) {
				if (this.bonusLimit >= 500000) {
					card = randomBetween(13, 150);
				} else if (this.bonusLimit >= 200000) {
					card = randomBetween(13, 139);
				} else if (this.bonusLimit >= 50000) {
					card = randomBetween(13, 125);
				} else if (this.bonusLimit >= 12000) {
					card = randomBetween(13, 100);
				} else if (this.bonusLimit >= 2000) {
					card = randomBetween(13, 80);
				} else {
					card = randomBetween(13, 45);
				}
			}
			// Re-roll until the card is neither in the slot table nor among the previous or current draws
			while (this.running) {
				System.out.println("OTSOFT");
				for (int j = 0; j < 10; j++) {
					if ((j < 9) && (this.slotTable[j][0] == card)) {
						card = -1;
						break;
					}
					if (this.bonusFlags2[j] == card) {
						card = -1;
						break;
					}
					if (this.currentDraws[j] == card) {
						card = -1;
						break;
					}
				}
				if (card != -1) {
					this.currentDraws[i] = card;
					break;
				}
				if (this.bonusLimit >= 500000) {
					card = randomBetween(13, 150);
				} else if (this.bonusLimit >= 200000) {
					card = randomBetween(13, 139);
				} else if (this.bonusLimit >= 50000) {
					card = randomBetween(13, 125);
				} else if (this.bonusLimit >= 12000) {
					card = randomBetween(13, 100);
				} else if (this.bonusLimit >= 2000) {
					card = randomBetween(13, 80);
				} else {
					card = randomBetween(13, 45);
				}
			}
		}
		// Resets the allowance to 9 plus a tier bonus, e.g. bonusLimit 150000 gives 18, which sets
		// how many cards the next call draws.
		this.actionCount = 9;
		if (this.bonusLimit >= 600000) {
			this.actionCount += 15;
		} else if (this.bonusLimit >= 400000) {
			this.actionCount += 12;
		} else if (this.bonusLimit >= 100000) {
			this.actionCount += 9;
		} else if (this.bonusLimit >= 20000) {
			this.actionCount += 6;
		} else if (this.bonusLimit >= 5000) {
			this.actionCount += 3;
		}
	}

	/**
	 * Outside game mode 1 this plays the memory test. In mode 1 it passes when the roll minus
	 * difficulty times 20 is below 40.
	 */
	public boolean canRetry() {
		boolean result = false;
		if (this.gameMode != 1) {
			int[] digits = new int[7];
			for (int i = 0; i < 7; i++) {
				// Card id 10 is drawn as the blank back on all seven spots, both before the digits
				// appear and after they are hidden.
				drawCard(this.screenCanvas, 10, 100 + i * 40, 400);
			}

			drawBottomBar(this.screenCanvas);
			drawMessageLines("n" + "【メモリー７】", 0);
			drawMessageLines("n" + "上に表示される７つ数字を覚えて、", 1);
			drawMessageLines("n" + "左から順に表示された数字パッドを押して", 2);
			drawMessageLines("n" + "ください。", 3);
			drawMessageLines("n" + "※タップするとスタートします。", 4);
			postFrame(this.mainCanvas);

			waitForKey();

			// Seven random digits are shown for three seconds, then covered again.
			for (int i = 0; i < 7; i++) {
				digits[i] = randomInt(10);
				drawCard(this.screenCanvas, digits[i], 100 + i * 40, 400);
			}

			postFrame(this.mainCanvas);
			try {
				Thread.sleep(3000L);
			} catch (Exception e) {
			}
			for (int i = 0; i < 7; i++) {
				drawCard(this.screenCanvas, 10, 100 + i * 40, 400);
			}

			drawBottomBar(this.screenCanvas);
			drawMessageLines("n" + "【メモリー７】", 0);
			drawMessageLines("n" + "上に表示される７つ数字を覚えて、", 1);
			drawMessageLines("n" + "左から順に表示された数字パッドを押して", 2);
			drawMessageLines("n" + "ください。", 3);
			postFrame(this.mainCanvas);

			int index = 0;
			this.pendingAction = -1;
			while (this.running) {
				System.out.println("OTSOFT");
				if (this.pendingAction == 5) {
					// Each accepted tap shows the real digit on the upper row and the pressed one
					// at y 444 below it. The first wrong digit ends the loop as a loss.
					if ((getTappedButton(9) >= 0) && (getTappedButton(9) <= 9)) {
						drawCard(this.screenCanvas, digits[index], 100 + index * 40, 400);

						drawCard(this.screenCanvas, getTappedButton(9), 100 + index * 40, 444);

						if (getTappedButton(9) != digits[index]) {
							this.pendingAction = -1;
							break;
						}
						this.pendingAction = -1;
						index++;
						// Seven correct taps in a row win and add to winCounts[4] and
						// playCounts[9].
						if (index == 7) {
							playSound(5);
							postFrame(this.mainCanvas);
							waitForKey();

							this.winCounts[4] += 1;
							this.playCounts[9] += 1;
							if (this.winCounts[4] > 9999) {
								this.winCounts[4] = 9999;
							}
							if (this.playCounts[9] > 9999) {
								this.playCounts[9] = 9999;
							}
							drawScene(this.screenCanvas);
							return true;
						}
					}
				}
				drawNumpad(this.screenCanvas);
				if (this.clickState == 1) {
					drawNumpadKey(this.screenCanvas, getTappedButton(9));
				}
				postFrame(this.mainCanvas);
				try {
					Thread.sleep(15L);
				} catch (Exception e) {
				}
			}
			// The failure path records a loss in winCounts[5] and returns false, since result is
			// only ever set in the mode 1 branch.
			playSound(6);
			postFrame(this.mainCanvas);

			waitForKey();
			this.winCounts[5] += 1;
			if (this.winCounts[5] > 9999) {
				this.winCounts[5] = 9999;
			}
			drawScene(this.screenCanvas);

			return result;
		}
		if (randomInt(100) - this.difficulty * 20 < 40) {
			result = true;
		}
		return result;
	}
}
