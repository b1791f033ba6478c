/*
 * Runs the in-game shop and bonus menus, stock bookkeeping, event-slot filling and a rating roll
 * on a SurfaceView that also takes gesture, media-completion and surface callbacks. Input reaches
 * the menu loops only through shared fields such as pendingAction and swipeDelta, which each pass
 * reads and then resets to 0xffffffff. Each pass redraws into screenCanvas and pushes the frame
 * with postFrame(mainCanvas). When a menu is left, the loop sets screenMode, adds pendingMinutes
 * to clockMinutes and caps the result at 1439. Item state is kept in int arrays: indices 0 to 11
 * hold item ids and the same index plus 12 holds that item's count.
 */
package apps.otsoft.everestdemo;

import android.content.Context;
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

	SurfaceHolder surfaceHolder;
	Canvas mainCanvas;
	Canvas screenCanvas, overlayCanvas;
	Paint alphaPaint, fillPaint, fillPaint2, textPaint, linePaint;
	Thread gameThread;
	Bitmap background;
	Random random;
	GestureDetector gestureDetector;
	public EveRestADemo game;

	/**
	 * Vertical drag amounts. A swipeDelta of 20 or more in either direction moves the menu cursor
	 * one row, and both fields are then zeroed so one drag moves it only once.
	 */
	private int swipeAccum = 0;
	private int swipeDelta = 0;
	/**
	 * 0xffffffff is -1 and means no pending input. The loops treat 5 as a touch to test against
	 * screen regions, 10 or 6 as a confirmed row, and in the bonus menu 1 and 2 as page turns.
	 */
	private int pendingAction = 0xffffffff;

	boolean running;

	public int screenMode = 0;
	int lastShortcut;

	long startTime, currentTime, playTime;
	int[] stats;
	int[] itemStock;
	int[] achievementFlags;
	int[] achievementDone;
	int viewMode;
	int playerLevel;
	int cash;
	int dayCount;
	int clockMinutes;
	int adTimer;

	int[] shopItemIds;
	int[] shopPrices;

	/**
	 * Minutes spent in a menu, such as the 20 for a purchase or claim. They are added to
	 * clockMinutes only when the menu is left.
	 */
	int pendingMinutes;

	int collisionE[];
	int collisionF[];
	int shelfItems[];
	int inventoryB[];
	int slotCounts[] = new int[8];

	int armorIds[];

	String[] itemNames1;
	int slotCount;
	int slotTable[][];
	int baseValues[];
	int collisionA[];
	int rewardTable[];
	int statTable[];
	String name2 = "";
	String description = "";
	int selectedRow, selectedIndex, subIndex;
	int animationFramesA[][];
	String captions[][];

	/**
	 * Looks up a resource by name in the "raw" type of the app's own package. Android returns 0
	 * when no such resource exists.
	 */
	public static int getRawResourceId(Context context, String name) {
		return context.getResources().getIdentifier(name, "raw",
				context.getPackageName());
	}

	/**
	 * Builds a 0 to 10 score for one row. It starts from how a value compares with the row's base
	 * value, applies a penalty and a bonus, adds column 7 of the row plus a random offset, and
	 * then clamps the result.
	 */
	public int calculateRating(int row) {
		int rating;
		int inc;

		int baseValue = baseValues[row];
		inc = getTableInt(animationFramesA[row][0], 5);

		// The first tier is the whole tenths of baseValue reached by column 4, up to 10. For
		// example, with a base of 50 and a value of 37, 370 ≥ 350 (7 × 50) but 370 < 400, so the
		// rating is 7. With a base of 0, any non-negative value reaches 10.
		if (animationFramesA[row][4] * 10 < baseValue) {
			rating = 0;
		} else if (animationFramesA[row][4] * 10 >= baseValue * 10) {
			rating = 10;
		} else if (animationFramesA[row][4] * 10 >= baseValue * 9) {
			rating = 9;
		} else if (animationFramesA[row][4] * 10 >= baseValue * 8) {
			rating = 8;
		} else if (animationFramesA[row][4] * 10 >= baseValue * 7) {
			rating = 7;
		} else if (animationFramesA[row][4] * 10 >= baseValue * 6) {
			rating = 6;
		} else if (animationFramesA[row][4] * 10 >= baseValue * 5) {
			rating = 5;
		} else if (animationFramesA[row][4] * 10 >= baseValue * 4) {
			rating = 4;
		} else if (animationFramesA[row][4] * 10 >= baseValue * 3) {
			rating = 3;
		} else if (animationFramesA[row][4] * 10 >= baseValue * 2) {
			rating = 2;
		} else if (animationFramesA[row][4] * 10 >= baseValue) {
			rating = 1;
		} else
			rating = 0;

		// The penalty compares column 5 with inc, which comes from column 5 of the table row named
		// by column 0. A value at or above inc costs 3, at or above 0.6 inc costs 2, and at or
		// above 0.4 inc costs 1.
		if (animationFramesA[row][5] * 10 >= inc * 10) {
			rating -= 3;
		} else if (animationFramesA[row][5] * 10 >= inc * 6) {
			rating -= 2;
		} else if (animationFramesA[row][5] * 10 >= inc * 4) {
			rating--;
		}

		// Column 10 adds a stepped bonus: 1 gives +1, 2 to 3 give +2, 4 to 5 give +3, and 6 or
		// more give +4.
		if (animationFramesA[row][10] == 1)
			rating++;
		else if (animationFramesA[row][10] >= 2 && animationFramesA[row][10] <= 3)
			rating = rating + 2;
		else if (animationFramesA[row][10] >= 4 && animationFramesA[row][10] <= 5)
			rating = rating + 3;
		else if (animationFramesA[row][10] >= 6)
			rating = rating + 4;

		rating = rating + animationFramesA[row][7] + (1 - randomInt(3));

		// Any total below 3 is thrown away and replaced by a fresh randomInt(4). This happens
		// before the clamp, so a low score becomes a pure roll.
		if (rating < 3)
			rating = randomInt(4);

		if (rating > 10)
			rating = 10;
		if (rating < 0)
			rating = 0;

		return rating;
	}

	/**
	 * Blocking loop for the ten-item shop list. It polls input every 30 ms until running is false,
	 * a shortcut or cancel breaks out, or a menu or exit touch returns.
	 */
	public void runShopScreen() {
		viewMode = 0;
		selectedIndex = 0;
		finishGame();

		while (running) {
			System.out.println("DEMOWORKS");
			// An OK touch flips viewMode between 0 and 1.
			if (this.pendingAction == 5 && isOkTouched()) {
				this.pendingAction = 0xffffffff;
				viewMode++;
				viewMode = viewMode % 2;
			} else if ((this.pendingAction == 5 && this.getShortcutTouched() == 5)
					|| this.pendingAction == 1) {
				selectedIndex = 7;
				this.drawFrame(screenCanvas);
				postFrame(mainCanvas);

				pendingAction = 0xffffffff;
				return;
			}

			// Shortcuts 0 to 3 leave for screenMode 2. The shortcut is recorded in lastShortcut,
			// and time spent here is committed with the 1439 cap so the clock never passes the
			// last minute of a day.
			if ((pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3)) {
				selectedRow = -1;
				subIndex = 0;
				screenMode = 2;
				clockMinutes += pendingMinutes;
				if (clockMinutes >= 1440) {
					clockMinutes = 1439;
				}
				pendingMinutes = 0;

				lastShortcut = getShortcutTouched();
				pendingAction = 0xffffffff;
				drawScene(screenCanvas);
				break;
			}

			else if (pendingAction == 5 && getTouchedRow(0, 10) >= 0) {
				// The first tap on a row selects it. A second tap on the same row turns into
				// pendingAction 10, which the purchase branch below handles.
				if (selectedIndex == getTouchedRow(0, 10)) {
					pendingAction = 10;
				} else {
					selectedIndex = getTouchedRow(0, 10);
					pendingAction = 0xffffffff;
				}
			} else if (pendingAction == 5 && getMenuTouched() >= 0) {
				// Integer division drops the last two digits of screenMode. For example, 205
				// becomes 2.
				screenMode = screenMode / 100;
				clockMinutes += pendingMinutes;
				if (clockMinutes >= 1440) {
					clockMinutes = 1439;
				}
				pendingMinutes = 0;
				drawFrame(screenCanvas);
				drawScene(screenCanvas);
				postFrame(mainCanvas);
				finishGame();
				return;
			}

			else if ((pendingAction == 5 && isCancelTouched())) {
				subIndex = -1;
				lastShortcut = 0;
				selectedRow = 0;
				screenMode = 10;
				clockMinutes += pendingMinutes;
				if (clockMinutes >= 1440) {
					clockMinutes = 1439;
				}
				pendingMinutes = 0;
				drawScene(screenCanvas);
				pendingAction = 0xffffffff;
				break;
			}

			// A row confirmed above is handled in the same pass
			if (swipeDelta <= -20) {
				selectedIndex--;
				if (selectedIndex < 0) {
					selectedIndex = 0;
				}
				swipeAccum = 0;
				swipeDelta = 0;
				pendingAction = 0xffffffff;
			} else if (swipeDelta >= 20) {
				selectedIndex++;
				if (selectedIndex > 9) {
					selectedIndex = 9;
				}
				swipeDelta = 0;
				swipeAccum = 0;
				pendingAction = 0xffffffff;
			} else if ((pendingAction == 10 || pendingAction == 6)
					&& selectedIndex >= 0) {
				pendingAction = 0xffffffff;
				// An item counts as contracted once itemStock for it reaches 100. Such an item is
				// refused with a message, and so is one whose price exceeds cash. Both cases wait
				// for a key before redrawing.
				if (itemStock[shopItemIds[selectedIndex]] >= 100) {
					drawBottomBar(screenCanvas);
					drawMessageLines("n" + "すでに契約済みよ。", 0);
					postFrame(mainCanvas);
					waitForKey();
				} else if (cash < shopPrices[selectedIndex]) {
					drawBottomBar(screenCanvas);
					drawMessageLines("n" + "ギルドポイントが足りないわよ…", 0);
					postFrame(mainCanvas);
					waitForKey();
				} else {
					drawBottomBar(screenCanvas);
					drawMessageLines("n" + "この商品を契約する？", 0);
					postFrame(mainCanvas);
					if (askYesNo(2, true)) {
						// A yes answer marks the item as contracted and places its id in the first
						// free slot. Free slots below 12 map to shelfItems, and slots 12 to 23 map
						// to inventoryB at the slot minus 12. The price is then deducted and 20
						// minutes are queued.
						itemStock[shopItemIds[selectedIndex]] = 100;
						if (findFreeShelfSlot() >= 0) {
							if (findFreeShelfSlot() < 12)
								shelfItems[findFreeShelfSlot()] = shopItemIds[selectedIndex];
							else if (findFreeShelfSlot() < 24)
								inventoryB[findFreeShelfSlot() - 12] = shopItemIds[selectedIndex];
						}

						cash -= shopPrices[selectedIndex];
						this.playSound(1);
						this.clearScreen(screenCanvas);
						pendingMinutes = 20;
					}

				}
			}

			pendingAction = 0xffffffff;
			drawBox(screenCanvas, 0, 10, 0);

			drawBottomBar(screenCanvas);
			setPaintColor(textPaint, 255, 255, 255);
			// Each row sits 40 pixels below the previous one, starting at y = 65. Names are drawn
			// at the left and prices right-aligned at x = 430.
			for (int i = 0; i < 10; i++) {
				drawTextAligned(screenCanvas, getItemName3(shopItemIds[i]), 15,
						i * 40 + 65, 0);
				drawTextAligned(screenCanvas, String.valueOf(shopPrices[i])
						+ "Ｐ", 430, i * 40 + 65, 1);
				if (itemStock[shopItemIds[i]] >= 100) {
					drawTextAligned(screenCanvas, "(済", 465, i * 40 + 65, 1);
				}

			}

			drawItemDetail2(shopItemIds[selectedIndex]);
			drawShortcuts(screenCanvas);
			postFrame(mainCanvas);

			try {
				Thread.sleep(30);
			} catch (Exception e) {

			}
		}

	}

	// Fills shelf and inventory slots up to the remaining capacity; the rest
	// goes to storage, dropping the oldest storage entry when it is full.
	public void addStock(int itemId, int amount) {
		int j;
		int k;
		// Stock that cannot fit within this remaining capacity, or within the 999 cap of an
		// existing slot, is sent to storage in armorIds. There, ids sit at 0 to 11 and counts at
		// 12 to 23, also capped at 999.
		int remaining = getRemainingCapacity();

		// With no capacity left, the whole amount goes to storage. It is added to an existing
		// entry for the item if there is one, otherwise it takes a free storage slot.
		if (remaining <= 0 && amount > 0) {
			int armorIndex = findArmorSlot(itemId);
			if (armorIndex >= 0) {
				armorIds[armorIndex + 12] = armorIds[armorIndex + 12] + amount;
				if (armorIds[armorIndex + 12] > 999) {
					armorIds[armorIndex + 12] = 999;
				}
			} else {
				armorIndex = findFreeStorageSlot();
				// When storage is full, entries 1 to 11 and their counts shift down one place,
				// which drops entry 0. The new item then takes index 11.
				if (armorIndex < 0) {
					j = 0;
					while (j < 11) {
						armorIds[j] = armorIds[j + 1];
						armorIds[j + 12] = armorIds[j + 13];
						j++;
					}
					setAssignment(11, itemId, amount);
				} else {
					setAssignment(armorIndex, itemId, amount);
				}
			}
		} else {
			int partIndex = findPartSlot(itemId);
			if (partIndex >= 0) {
				// For example, with remaining 5, a current count of 997 and an amount of 10, k =
				// min(5, min(2, 10)) = 2. The count becomes 999 and the other 8 go to storage.
				k = Math.min(remaining,
						Math.min(999 - shelfItems[partIndex + 12], amount));
				shelfItems[partIndex + 12] += k;
				if (k < amount) {
					int rest3 = amount - k;
					int armorIndex = findArmorSlot(itemId);
					if (armorIndex >= 0) {
						armorIds[armorIndex + 12] = rest3
								+ armorIds[armorIndex + 12];
						if (armorIds[armorIndex + 12] > 999) {
							armorIds[armorIndex + 12] = 999;
						}
					} else {
						armorIndex = findFreeStorageSlot();
						if (armorIndex < 0) {
							j = 0;
							while (j < 11) {
								armorIds[j] = armorIds[j + 1];
								armorIds[j + 12] = armorIds[j + 13];
								j++;
							}
							setAssignment(11, itemId, rest3);
						} else {
							setAssignment(armorIndex, itemId, rest3);
						}
					}
				}
			} else {

				int weaponIndex = findWeaponSlot(itemId);
				if (weaponIndex >= 0) {
					k = Math.min(remaining,
							Math.min(999 - inventoryB[weaponIndex + 12], amount));
					inventoryB[weaponIndex + 12] += k;
					if (k < amount) {
						int rest3 = amount - k;
						int armorIndex = findArmorSlot(itemId);
						if (armorIndex >= 0) {
							armorIds[armorIndex + 12] = rest3
									+ armorIds[armorIndex + 12];
							if (armorIds[armorIndex + 12] > 999) {
								armorIds[armorIndex + 12] = 999;
							}
						} else {
							armorIndex = findFreeStorageSlot();
							if (armorIndex < 0) {
								j = 0;
								while (j < 11) {
									armorIds[j] = armorIds[j + 1];
									armorIds[j + 12] = armorIds[j + 13];
									j++;
								}
								setAssignment(11, itemId, rest3);
							} else {
								setAssignment(armorIndex, itemId, rest3);
							}
						}
					}
				} else {
					// An item not already held takes a new slot. Slots 0 to 11 are filled through
					// fillRect and slots 12 to 23 through drawText at the slot minus 12. If no
					// slot is free, everything goes to storage.
					int weaponSlot = findFreeShelfSlot();
					if (weaponSlot >= 0 && weaponSlot <= 11) {
						k = Math.min(remaining, amount);
						fillRect(weaponSlot, itemId, k);
						if (k < amount) {
							int rest3 = amount - k;
							int armorIndex = findArmorSlot(itemId);
							if (armorIndex >= 0) {
								armorIds[armorIndex + 12] = rest3
										+ armorIds[armorIndex + 12];
								if (armorIds[armorIndex + 12] > 999) {
									armorIds[armorIndex + 12] = 999;
								}
							} else {
								armorIndex = findFreeStorageSlot();
								if (armorIndex < 0) {
									j = 0;
									while (j < 11) {
										armorIds[j] = armorIds[j + 1];
										armorIds[j + 12] = armorIds[j + 13];
										j++;
									}
									setAssignment(11, itemId, rest3);
								} else {
									setAssignment(armorIndex, itemId, rest3);
								}
							}
						}
					} else if (weaponSlot >= 12 && weaponSlot <= 23) {
						weaponSlot -= 12;
						k = Math.min(remaining, amount);
						drawText(weaponSlot, itemId, k);
						if (k < amount) {
							int rest3 = amount - k;
							int armorIndex = findArmorSlot(itemId);
							if (armorIndex >= 0) {
								armorIds[armorIndex + 12] = rest3
										+ armorIds[armorIndex + 12];
								if (armorIds[armorIndex + 12] > 999) {
									armorIds[armorIndex + 12] = 999;
								}
							} else {
								armorIndex = findFreeStorageSlot();
								if (armorIndex < 0) {
									j = 0;
									while (j < 11) {
										armorIds[j] = armorIds[j + 1];
										armorIds[j + 12] = armorIds[j + 13];
										j++;
									}
									setAssignment(11, itemId, rest3);
								} else {
									setAssignment(armorIndex, itemId, rest3);
								}
							}
						}
					} else {
						int armorIndex = findArmorSlot(itemId);
						if (armorIndex >= 0) {
							armorIds[armorIndex + 12] = armorIds[armorIndex + 12]
									+ amount;
							if (armorIds[armorIndex + 12] > 999) {
								armorIds[armorIndex + 12] = 999;
							}
						} else {
							armorIndex = findFreeStorageSlot();
							if (armorIndex < 0) {
								j = 0;
								while (j < 11) {
									armorIds[j] = armorIds[j + 1];
									armorIds[j + 12] = armorIds[j + 13];
									j++;
								}
								setAssignment(11, itemId, amount);
							} else {
								setAssignment(armorIndex, itemId, amount);
							}
						}
					}
				}
			}
		}
	}

	// Parses a cell of the data table; a column of 0 or less gives -1.
	public int getTableInt(int row, int col) {
		// Integer.parseInt throws NumberFormatException if the cell is not a plain integer.
		if (col > 0)
			return (Integer.parseInt(captions[row][col]));
		else
			return (-1);

	}

	/**
	 * Blocking bonus list of 8 pages with 10 entries each, polled every 20 ms. Shortcut 5 sets
	 * selectedIndex to 8 and breaks out. The other exits match the shop menu.
	 */
	public void runBonusScreen() {
		int page = 0;
		selectedIndex = 0;
		finishGame();
		currentTime = System.currentTimeMillis();
		// The time since startTime is added to playTime, and startTime restarts so that span is
		// not counted twice.
		playTime += currentTime - startTime;
		startTime = System.currentTimeMillis();
		while (running) {
			System.out.println("DEMOWORKS");
			if (pendingAction == 5 && getShortcutTouched() == 5) {
				selectedIndex = 8;
				drawFrame(screenCanvas);
				drawScene(screenCanvas);
				finishGame();
				break;
			}

			if (pendingAction == 5
					&& (getShortcutTouched() >= 0 && getShortcutTouched() <= 3)) {
				selectedRow = -1;
				subIndex = 0;
				screenMode = 2;
				clockMinutes += pendingMinutes;
				if (clockMinutes >= 1440) {
					clockMinutes = 1439;
				}
				pendingMinutes = 0;

				lastShortcut = getShortcutTouched();
				pendingAction = 0xffffffff;
				drawScene(screenCanvas);
				break;
			}

			else if (pendingAction == 5 && getTouchedRow(0, 10) >= 0) {

				if (selectedIndex == getTouchedRow(0, 10)) {
					pendingAction = 10;
				} else {
					selectedIndex = getTouchedRow(0, 10);
					pendingAction = 0xffffffff;
				}
			} else if (pendingAction == 5 && getMenuTouched() >= 0) {
				screenMode = screenMode / 100;
				clockMinutes += pendingMinutes;
				if (clockMinutes >= 1440) {
					clockMinutes = 1439;
				}
				pendingMinutes = 0;
				drawFrame(screenCanvas);
				drawScene(screenCanvas);
				postFrame(mainCanvas);
				finishGame();
				return;
			}

			else if ((pendingAction == 5 && isCancelTouched())) {
				subIndex = -1;
				lastShortcut = 0;

				selectedRow = 0;
				screenMode = 10;
				clockMinutes += pendingMinutes;
				if (clockMinutes >= 1440)
					clockMinutes = 1439;
				pendingMinutes = 0;
				drawScene(screenCanvas);
				pendingAction = 0xffffffff;
				break;
			}

			// A row confirmed above is handled in the same pass
			if (swipeDelta <= -20) {
				selectedIndex--;
				if (selectedIndex < 0) {
					selectedIndex = 0;
				}
				swipeDelta = 0;
				swipeAccum = 0;
				pendingAction = 0xffffffff;
			} else if (swipeDelta >= 20) {
				selectedIndex++;
				if (selectedIndex > 9) {
					selectedIndex = 9;
				}
				swipeDelta = 0;
				swipeAccum = 0;
				pendingAction = 0xffffffff;
			} else if (pendingAction == 1) {
				// Page turns wrap around in both directions: going back from 0 gives 7, and going
				// forward from 7 gives 0.
				page--;
				if (page < 0)
					page = 7;
				finishGame();

			} else if (pendingAction == 2) {
				page++;
				if (page > 7)
					page = 0;
				finishGame();

			} else if (pendingAction == 6 || pendingAction == 10) {
				pendingAction = 0xffffffff;
				// The entry id is selectedIndex + 1 + page × 10, so ids run from 1 to 80 and index
				// 0 is never used. For example, page 2, row 3 gives 24. Only entries with flag 1
				// can be claimed.
				if (achievementFlags[selectedIndex + 1 + page * 10] == 1) {
					drawFace(screenCanvas, 152);
					drawBottomBar(screenCanvas);
					drawMessageLines("n" + "このボーナスが欲しいの？", 0);
					drawMessageLines("n" + "このボーナスの条件は…", 1);
					postFrame(mainCanvas);
					waitForKey();
					// The condition is checked only after the player has seen the prompt and
					// pressed a key. A failure plays sound 4 and leaves the flag at 1, so the
					// entry can be tried again later.
					if (checkCondition(selectedIndex + 1 + page * 10)) {
						playSound(5);
						drawBottomBar(screenCanvas);
						drawMessageLines("n" + "満たしているようね。", 0);
						drawMessageLines("g"
								+ describeReward(selectedIndex + 1 + page * 10)
								+ "#n" + "を贈呈するわ。", 1);
						drawMessageLines("n" + "おめでとう。", 2);
						postFrame(mainCanvas);
						waitForKey();

						advance(selectedIndex + 1 + page * 10);
						// A granted reward sets the flag to 2. That stops it from being claimed
						// again and makes the list show the done marker. 20 minutes are also
						// queued.
						achievementFlags[selectedIndex + 1 + page * 10] = 2;
						pendingMinutes = 20;
						drawScene(screenCanvas);
					} else {
						playSound(4);
						drawBottomBar(screenCanvas);

						drawMessageLines("n"
								+ "残念だけど条件は満たせていないようね。", 0);
						drawMessageLines("n"
								+ "また次の機会に頑張ってちょうだい。", 1);
						postFrame(mainCanvas);
						waitForKey();
						drawScene(screenCanvas);
					}

				}
			}
			pendingAction = 0xffffffff;
			drawBox(screenCanvas, 0, 10, 0);
			drawBottomBar(screenCanvas);
			setPaintColor(textPaint, 255, 255, 255);
			for (int i = 0; i < 10; i++) {
				// Entries with flag 0 are left blank, so unrevealed bonuses show neither a
				// condition nor a reward.
				if (achievementFlags[i + 1 + page * 10] > 0) {
					drawTextAligned(screenCanvas,
							describeCondition(i + 1 + page * 10), 15, i * 40
									+ 65, 0);
					if (achievementFlags[i + 1 + page * 10] == 2) {
						drawTextAligned(screenCanvas, "(済", 440, i * 40 + 65, 1);
					}
				}

			}
			drawPageCounter(screenCanvas, page + 1, 8);
			if (achievementFlags[selectedIndex + 1 + page * 10] > 0) {
				drawMessageLines(
						"n条件:"
								+ describeCondition(selectedIndex + 1 + page
										* 10), 0);
				drawMessageLines(
						"n報酬:"
								+ describeReward(selectedIndex + 1 + page
										* 10), 1);
			}

			drawShortcuts(screenCanvas);
			postFrame(mainCanvas);

			try {
				Thread.sleep(20);
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Puts an event into the first empty slot among the first 10 of collisionF. That block holds a
	 * value from one column pair, the block at +10 the paired value, and the block at +20 the
	 * event id.
	 */
	public void fillEventSlot(int eventId) {
		int dice;
		dice = randomInt(100);
		for (int i = 0; i < 10; i++) {
			if (collisionF[i] == 0) {
				// The roll chooses the column pair: at most 60 takes columns 14 and 15, 61 to 90
				// takes 16 and 17, and 91 to 99 takes 18 and 19.
				if (dice <= 60) {
					collisionF[i] = getTableInt(eventId, 14);
					collisionF[i + 10] = getTableInt(eventId, 15);
					collisionF[i + 20] = eventId;
				} else if (dice <= 90) {
					collisionF[i] = getTableInt(eventId, 16);
					collisionF[i + 10] = getTableInt(eventId, 17);
					collisionF[i + 20] = eventId;
				} else if (dice < 100) {
					collisionF[i] = getTableInt(eventId, 18);
					collisionF[i + 10] = getTableInt(eventId, 19);
					collisionF[i + 20] = eventId;
				}
				// The event's flag in collisionE is cleared only when a free slot was found. If
				// all 10 slots are taken, nothing changes.
				collisionE[eventId] = 0;
				break;

			}
		}
	}

	/**
	 * Returns the first of the first slotCount rows whose column 0 is zero, or -1 when every one
	 * of them is in use.
	 */
	public int findFreeSlot() {
		int slotIndex;
		for (slotIndex = 0; slotIndex < slotCount; slotIndex++) {
			if (slotTable[slotIndex][0] == 0)
				return slotIndex;
		}
		return (-1);
	}

}
