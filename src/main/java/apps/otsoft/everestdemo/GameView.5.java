/*
 * Runs the shop, job and upgrade screens of a touch game. Each method draws onto screenCanvas,
 * shows the frame with postFrame(mainCanvas), and waits on waitForKey or askYesNo whenever a
 * dialogue needs an answer. Input reaches these methods through shared fields that each handler
 * sets back to its idle value after use: pendingAction holds a touch code and swipeDelta holds the
 * drag distance. runEventScene offers a job and calls selectMembers to fill challengeCards, and it
 * charges money only once a member is chosen. runDayAction steps the shop list and adds queued
 * pendingMinutes (for example from clearGrid) to clockMinutes whenever it leaves the screen.
 * runWorkProgress fills the bounceLimits gauge, and applyBonus pays a rolled bonus into money and
 * the daily tables.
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

/**
 * One object serves as the surface callback, the Runnable, both gesture listeners and the media
 * completion listener, so input handlers and drawing code share the fields below directly.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, MediaPlayer.OnCompletionListener {
    /**
     * Five display labels, indexed 0 to 4.
     */
    public static final String[] EXPIRY_LABELS = {"\u7121\u3057", "1\u65e5", "7\u65e5", "15\u65e5", "30\u65e5"};
    Canvas mainCanvas;
    MediaPlayer bgmPlayer2;
    /**
     * Drag distance. The menus move the highlight by one row once it reaches 20 in either
     * direction, then zero both fields so one swipe moves only one row.
     */
    private int swipeAccum = 0;
    private int swipeDelta = 0;
    /**
     * Input code waiting to be handled, with -1 meaning none. The menu loops read 5 as a tap to
     * hit-test, 6 or 10 as confirming selectedIndex and 1 as cancel.
     */
    private int pendingAction = -1;
    String message = "";
    String statusText = "";
    /**
     * Menu nesting held in decimal digits. runDayAction divides by 10 or 100 to step back out, and
     * when the shop is closed it restores the last digit to selectedIndex.
     */
    public int screenMode = 0;
    String[][] itemNames;
    String[][] nameTable;
    String[][] captions;
    int selectedRow;
    int subIndex;
    int selectedIndex;
    int[] bounceLimits;
    int[] itemCounts2;
    int playerLevel;
    int cash;
    int money;
    int rank;
    int bonusLimit;
    int dayIndex;
    /**
     * Minutes since midnight. Every place here that adds pendingMinutes caps it at 1439.
     */
    int clockMinutes;
    int dayCount;
    int[] rewardTable;
    /**
     * Shelf count. clearGrid raises it by one per purchase and refuses once it reaches 10.
     */
    int alternateShelfLimit;
    int lastShortcut;
    int[][] animationFramesA;
    int[][] slotTable;
    int[] bonusAmounts;
    int[] bonusLevels;
    int[] bonusValues;
    int[] dailyIncome;
    int[] expenseTotals;
    int[] shopIds;
    int[] prices;
    String[] marks;
    /**
     * Day on which the accepted job gives its result, kept within 1 to 30.
     */
    int battleRound;
    /**
     * Ids of up to three chosen members, with 0 marking an empty place. A value above 0 in
     * challengeCards[0] means at least one member was chosen.
     */
    int[] challengeCards;
    /**
     * Element [0] holds the accepted job type, with 0 or less meaning none is pending. Element [1]
     * holds the difficulty roll.
     */
    int[] battleSetup;
    int viewMode;
    int[] flags;
    /**
     * Minutes of game time queued by actions and added to clockMinutes when runDayAction leaves
     * the shop list.
     */
    int pendingMinutes;
    /**
     * When 1, the first tap on a member row confirms it at once instead of only moving the
     * highlight.
     */
    int autoAdvance;
    boolean running;
    public EveRestADemo game;
    Bitmap background;
    Canvas screenCanvas;
    Canvas overlayCanvas;
    Random random;
    Paint textPaint;
    Paint linePaint;
    Paint fillPaint2;
    Paint fillPaint3;
    GestureDetector gestureDetector;
    SurfaceHolder surfaceHolder;

    /**
     * Offers a job of type 1 to 5 with a rolled difficulty. If the player accepts and picks
     * members, it records the job, sets its result day and charges the cost. Each type names the
     * two abilities that selectMembers later shows for the same type.
     */
    public void runEventScene(int eventIndex) {
        String mCond = null;
        String mReward2 = null;
        String mReward = null;
        String seiseki = null;
        String kyori = null;
        if(eventIndex == 1) {
            mCond = "魔物討伐";
            mReward2 = "ＧＰ";
            mReward = "Ｐ";
            seiseki = "戦術";
            kyori = "幸運";
        } else if(eventIndex == 2) {
            mCond = "料理指南";
            mReward2 = "ＧＰ";
            mReward = "Ｐ";
            seiseki = "料理";
            kyori = "発想";
        } else if(eventIndex == 3) {
            mCond = "講演会";
            mReward2 = "土地";
            mReward = message;
            seiseki = "弁舌";
            kyori = "礼法";
        } else if(eventIndex == 4) {
            mCond = "撮影会";
            mReward2 = "賞金";
            mReward = "￡";
            seiseki = "魅力";
            kyori = "幸運";
        } else if(eventIndex == 5) {
            mCond = "税金計算";
            mReward2 = "マナＢ";
            mReward = "Ｐ";
            seiseki = "算術";
            kyori = "発想";
        }
        // The roll picks both the cost and the rank letter: 0 gives 500 and E, 3 gives 5000 and B,
        // 5 gives 30000 and S. Any other value gives a cost of 0 and an empty label.
        int randInt = randomInt(6);
        int money_n;
        String mRank;
        if(randInt == 0) {
            money_n = 500;
            mRank = "Ｅ";
        } else if(randInt == 1) {
            money_n = 1000;
            mRank = "Ｄ";
        } else if(randInt == 2) {
            money_n = 2000;
            mRank = "Ｃ";
        } else if(randInt == 3) {
            money_n = 5000;
            mRank = "Ｂ";
        } else if(randInt == 4) {
            money_n = 10000;
            mRank = "Ａ";
        } else if(randInt == 5) {
            money_n = 30000;
            mRank = "Ｓ";
        } else {
            mRank = "";
            money_n = 0;
        }
        // The offer appears only when money covers the cost, no job is pending and the first slot
        // holds a member. Otherwise the method draws nothing and changes nothing.
        if(this.money >= money_n && this.battleSetup[0] <= 0 && this.slotTable[0][0] > 0) {
            drawFace(this.screenCanvas, 160);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【イザベラ】", 0);
            drawMessageLines("nイヴ、ちょっとこっちへ来なさい。", 1);
            postFrame(this.mainCanvas);
            waitForKey();
            drawFace(this.screenCanvas, 100);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【イヴ】", 0);
            drawMessageLines("nママ…？どうしたの？", 1);
            postFrame(this.mainCanvas);
            waitForKey();
            drawFace(this.screenCanvas, 160);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("r【イザベラ】", 0);
            drawMessageLines("nギルドの仕事で#g" + mCond + "#nがあるわよ。", 1);
            drawMessageLines("n請け負ってみたらどう？", 2);
            drawMessageLines("n難易度は#y" + mRank + "#nで報酬は#g" + mReward2 + "#n。", 3);
            drawMessageLines("n経費は#g" + money_n + "#n￡かかるわよ。", 4);
            postFrame(this.mainCanvas);
            waitForKey();
            drawFace(this.screenCanvas, 100);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("nう～ん、請け負おうかしら…", 0);
            drawMessageLines("n内容:#g" + mCond + " #n難度:#g" + mRank, 1);
            drawMessageLines("n報酬:#g" + mReward2 + " #n費用:#g" + money_n + "￡", 2);
            drawMessageLines("n必要能力:#g" + seiseki + "#n＆#g" + kyori, 3);
            postFrame(this.mainCanvas);
            // A no answer plays the refusal dialogue and redraws the normal scene. Nothing is
            // charged.
            if(askYesNo(4, true)) {
                drawFace(this.screenCanvas, 102);
                drawBottomBar(this.screenCanvas);
                drawMessageLines("r【イヴ】", 0);
                drawMessageLines("nオ～ケ～♪請け負うわ。", 1);
                postFrame(this.mainCanvas);
                waitForKey();
                drawFace(this.screenCanvas, 160);
                drawBottomBar(this.screenCanvas);
                drawMessageLines("r【イザベラ】", 0);
                drawMessageLines("nそう。それじゃ、仕事に行かせる仲間を", 1);
                drawMessageLines("n選びなさい。", 2);
                postFrame(this.mainCanvas);
                waitForKey();
                drawFace(this.screenCanvas, 100);
                // The job is recorded only if selectMembers left a member in challengeCards[0]. A
                // cancel there returns with no charge.
                selectMembers(eventIndex);
                if(this.challengeCards[0] > 0) {
                    this.battleSetup[0] = eventIndex;
                    // the result comes two days later, wrapping within a 30-day month
                    this.battleRound = this.dayIndex + 2;
                    // Example: a dayIndex of 29 gives 31, which wraps to day 1.
                    if(this.battleRound > 30) {
                        this.battleRound -= 30;
                    }
                    this.battleSetup[1] = randInt;
                    this.money -= money_n;
                    // The cost goes into slot 8 of both dailyIncome and expenseTotals.
                    this.dailyIncome[8] = this.dailyIncome[8] + money_n;
                    int[] iArr = this.expenseTotals;
                    iArr[8] = money_n + iArr[8];
                }
            } else {
                drawFace(this.screenCanvas, 101);
                drawBottomBar(this.screenCanvas);
                drawMessageLines("r【イヴ】", 0);
                drawMessageLines("nせっかくだけど、辞めておくわ…", 1);
                postFrame(this.mainCanvas);
                waitForKey();
                drawFace(this.screenCanvas, 160);
                drawBottomBar(this.screenCanvas);
                drawMessageLines("r【イザベラ】", 0);
                drawMessageLines("nそう、わかったわ。", 1);
                postFrame(this.mainCanvas);
                waitForKey();
                drawScene(this.screenCanvas);
                drawFace(this.screenCanvas, 100);
                drawBottomBar(this.screenCanvas);
            }
        }
    }

    /**
     * Draws a gold star glyph with its baseline 10 pixels below y, so y works roughly as the top
     * of the symbol.
     */
    public void drawStar(int x, int y) {
        this.fillPaint3.setARGB(255, 255, 217, 103);
        this.screenCanvas.drawText("★", (float) x, (float) (y + 10), this.fillPaint3);
    }

    /**
     * Gives a value from min to max inclusive by taking a random int modulo the width of the
     * range. Example: min 10 and max 12 give a width of 3, so the results are 10, 11 or 12.
     */
    public int randomBetween(int min, int max) {
        return (Math.abs(this.random.nextInt()) % ((max - min) + 1)) + min;
    }

    /**
     * Sells one more shelf for cash. The price rises with the current count, from 30 at one shelf
     * to 800 at nine shelves, and no more shelves can be added at 10.
     */
    public void clearGrid() {
        int money_n = 0;
        if(this.alternateShelfLimit >= 10) {
            drawBottomBar(this.screenCanvas);
            drawMessageLines("n…これ以上の増築は無理みたいね。", 0);
            postFrame(this.mainCanvas);
            waitForKey();
            return;
        }
        // A count of 0 matches no branch, so that expansion costs nothing.
        if(this.alternateShelfLimit == 1) {
            money_n = 30;
        } else if(this.alternateShelfLimit == 2) {
            money_n = 100;
        } else if(this.alternateShelfLimit == 3) {
            money_n = 200;
        } else if(this.alternateShelfLimit == 4) {
            money_n = 250;
        } else if(this.alternateShelfLimit == 5) {
            money_n = 300;
        } else if(this.alternateShelfLimit == 6) {
            money_n = 400;
        } else if(this.alternateShelfLimit == 7) {
            money_n = 500;
        } else if(this.alternateShelfLimit == 8) {
            money_n = 600;
        } else if(this.alternateShelfLimit == 9) {
            money_n = 800;
        }
        // When the player can't afford it, the method only shows the required amount and returns
        // without asking.
        if(this.cash < money_n) {
            drawBottomBar(this.screenCanvas);
            drawMessageLines("n増築には#g" + money_n + "#nＰ必要だけど、", 0);
            drawMessageLines("nＧＰが足りないわね…", 1);
            postFrame(this.mainCanvas);
            waitForKey();
            return;
        }
        drawBottomBar(this.screenCanvas);
        drawMessageLines("n現在の神棚:" + this.alternateShelfLimit + "棚", 0);
        drawMessageLines("n必要ＧＰ　:" + money_n + "Ｐ", 1);
        drawMessageLines("n神棚を１つ増築する？", 2);
        postFrame(this.mainCanvas);
        // On yes, the cost is paid, the count grows, a sound plays and 10 minutes are queued in
        // pendingMinutes for runDayAction to add later.
        if(askYesNo(3, true)) {
            this.cash -= money_n;
            this.alternateShelfLimit++;
            clearScreen(this.screenCanvas);
            playSound(2);
            this.pendingMinutes = 10;
        }
    }

    /**
     * A polling loop. It lists the first nine slot members with the two skills the job type needs,
     * lets the player pick up to three different ones into challengeCards, and returns when they
     * confirm the group or cancel with nobody chosen.
     */
    public void selectMembers(int dt) {
        String name_s2 = null;
        String eff_s3 = null;
        int eff_c2 = 0;
        int eff_s3_c = 0;
        // Each job type pairs two skill labels with the record columns that parseCell reads for
        // every member. Type 1, for example, reads columns 25 and 28.
        if(dt == 1) {
            name_s2 = "戦術：";
            eff_s3 = "幸運：";
            eff_c2 = 25;
            eff_s3_c = 28;
        } else if(dt == 2) {
            name_s2 = "料理：";
            eff_s3 = "発想：";
            eff_c2 = 23;
            eff_s3_c = 27;
        } else if(dt == 3) {
            name_s2 = "弁舌：";
            eff_s3 = "礼法：";
            eff_c2 = 24;
            eff_s3_c = 22;
        } else if(dt == 4) {
            name_s2 = "魅力：";
            eff_s3 = "幸運：";
            eff_c2 = 21;
            eff_s3_c = 28;
        } else if(dt == 5) {
            name_s2 = "算術：";
            eff_s3 = "発想：";
            eff_c2 = 26;
            eff_s3_c = 27;
        }
        // The highlight starts on the first row. pcnt counts the chosen members and is also the
        // next free place in challengeCards.
        this.selectedIndex = 0;
        int pcnt = 0;
        // Also ends if running turns false, and in that case challengeCards keeps whatever was
        // chosen.
        while(this.running) {
            System.out.println("GAMEDEV");
            // Cancel comes from shortcut 5 on a tap or from code 1. With nobody chosen, it asks
            // whether to drop the job, and a no answer carries on with the loop.
            if(this.pendingAction == 5 && getShortcutTouched() == 5 || this.pendingAction == 1) {
                if(pcnt == 0) {
                    this.pendingAction = -1;
                    drawBottomBar(this.screenCanvas);
                    drawMessageLines("nやっぱりやめようかしら？", 0);
                    if(askYesNo(3, false)) {
                        drawFace(this.screenCanvas, 101);
                        drawBottomBar(this.screenCanvas);
                        drawMessageLines("r【イヴ】", 0);
                        drawMessageLines("nせっかくだけど、辞めておくわ…", 1);
                        postFrame(this.mainCanvas);
                        waitForKey();
                        drawFace(this.screenCanvas, 160);
                        drawBottomBar(this.screenCanvas);
                        drawMessageLines("r【イザベラ】", 0);
                        drawMessageLines("nそう、わかったわ。", 1);
                        postFrame(this.mainCanvas);
                        waitForKey();
                        drawFace(this.screenCanvas, 100);
                        drawBottomBar(this.screenCanvas);
                        drawScene(this.screenCanvas);
                        return;
                    }
                } else {
                    // cancel removes the last chosen member
                    pcnt--;
                    this.challengeCards[pcnt] = 0;
                    this.pendingAction = -1;
                }
            }
            // A first tap highlights a row and a second tap on the same row becomes confirm code
            // 10. With autoAdvance set to 1, the first tap confirms at once.
            if(this.pendingAction == 5 && getTouchedRow(0, 10) >= 0) {
                int i;
                if(this.selectedIndex == getTouchedRow(0, 10)) {
                    i = 10;
                } else {
                    this.selectedIndex = getTouchedRow(0, 10);
                    i = -1;
                    if(this.autoAdvance == 1) {
                        i = 10;
                    }
                }
                this.pendingAction = i;
            }
            // Swipes move the highlight one row, held within 0 to 9. Row 9 is the decide line
            // drawn at y 425.
            if(this.swipeDelta <= -20) {
                this.selectedIndex--;
                if(this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }
                this.swipeDelta = 0;
                this.swipeAccum = 0;
            } else if(this.swipeDelta >= 20) {
                this.selectedIndex++;
                if(this.selectedIndex > 9) {
                    this.selectedIndex = 9;
                }
                this.swipeDelta = 0;
                this.swipeAccum = 0;
            } else if(this.pendingAction == 6 || this.pendingAction == 10) {
                this.pendingAction = -1;
                // A row is added only if it is one of the nine member rows, holds a member, fewer
                // than three are chosen, and its id is not already in any of the three places.
                if(this.selectedIndex < 9 && this.slotTable[this.selectedIndex][0] > 0 && pcnt < 3 && this.challengeCards[0] != this.slotTable[this.selectedIndex][0] && this.challengeCards[1] != this.slotTable[this.selectedIndex][0] && this.challengeCards[2] != this.slotTable[this.selectedIndex][0]) {
                    this.challengeCards[pcnt] = this.slotTable[this.selectedIndex][0];
                    pcnt++;
                }
                // Choosing the decide row, or reaching three members, asks for confirmation once
                // someone is chosen. A no answer returns to the list with the choices kept.
                if((this.selectedIndex == 9 || pcnt == 3) && this.challengeCards[0] > 0) {
                    drawBottomBar(this.screenCanvas);
                    drawMessageLines("nこのメンバーで参加する？", 0);
                    if(this.challengeCards[0] > 0) {
                        drawMessageLines("n■" + getItemName(this.challengeCards[0]), 1);
                    }
                    if(this.challengeCards[1] > 0) {
                        drawMessageLines("n■" + getItemName(this.challengeCards[1]), 2);
                    }
                    if(this.challengeCards[2] > 0) {
                        drawMessageLines("n■" + getItemName(this.challengeCards[2]), 3);
                    }
                    postFrame(this.mainCanvas);
                    if(askYesNo(4, true)) {
                        drawFace(this.screenCanvas, 160);
                        drawBottomBar(this.screenCanvas);
                        drawMessageLines("nそれじゃ、そのメンバーで登録しておくわ", 0);
                        drawMessageLines("nね。結果は数日後にわかるわよ。", 1);
                        postFrame(this.mainCanvas);
                        waitForKey();
                        drawFace(this.screenCanvas, 100);
                        drawBottomBar(this.screenCanvas);
                        drawMessageLines("nは～い。", 0);
                        postFrame(this.mainCanvas);
                        waitForKey();
                        drawBottomBar(this.screenCanvas);
                        return;
                    }
                }
            }
            // Any input not handled above is dropped before the list is redrawn.
            this.pendingAction = -1;
            drawBox(this.screenCanvas, 0, 10, this.autoAdvance);
            setPaintColor(this.textPaint, 255, 255, 255);
            // Rows are 40 pixels apart from y 65, and empty slots leave a blank row. Skill values
            // are shown as rank labels from getRankLabel.
            for(int i2 = 0; i2 < 9; i2++) {
                if(this.slotTable[i2][0] > 0) {
                    drawTextAligned(this.screenCanvas, getItemName(this.slotTable[i2][0]), 15, (i2 * 40) + 65, 0);
                    drawTextAligned(this.screenCanvas, name_s2 + getRankLabel(parseCell(this.slotTable[i2][0], eff_c2)), 240, (i2 * 40) + 65, 0);
                    drawTextAligned(this.screenCanvas, eff_s3 + getRankLabel(parseCell(this.slotTable[i2][0], eff_s3_c)), 360, (i2 * 40) + 65, 0);
                }
            }
            drawTextAligned(this.screenCanvas, "このメンバーで決定", 15, 425, 0);
            drawBottomBar(this.screenCanvas);
            drawMessageLines("n参加メンバーを３人まで選びましょ。", 0);
            if(this.challengeCards[0] > 0) {
                drawMessageLines("n■" + getItemName(this.challengeCards[0]), 1);
            }
            if(this.challengeCards[1] > 0) {
                drawMessageLines("n■" + getItemName(this.challengeCards[1]), 2);
            }
            if(this.challengeCards[2] > 0) {
                drawMessageLines("n■" + getItemName(this.challengeCards[2]), 3);
            }
            drawShortcuts(this.screenCanvas);
            postFrame(this.mainCanvas);
            // The 30 ms sleep paces the polling, and an interrupt is ignored.
            try {
                Thread.sleep(30);
            } catch(Exception e) {
            }
        }
    }

    /**
     * Right-aligns num in a field of size characters by adding spaces in front. Example: size 5
     * and num 42 give three spaces and then 42. Numbers already as wide or wider come back
     * unchanged.
     */
    public String padWithSpaces(int size, int num) {
        String ret = "" + num;
        for(int i = size - ret.length(); i > 0; i--) {
            ret = " " + ret;
        }
        return ret;
    }

    /**
     * Handles one input step of the shop list while the shop is open. It toggles viewMode, leaves
     * on cancel, a shortcut, the menu or the extra button, moves or confirms the highlight, and
     * buys the confirmed item before redrawing. Outside opening hours it shows a notice and steps
     * back one menu level.
     */
    public void runDayAction() {
        // the shop is open from 8:00 to 22:00
        if(this.clockMinutes >= 480 && this.clockMinutes <= 1320) {
            // The OK button switches viewMode between 0 and 1.
            if(this.pendingAction == 5 && isOkTouched()) {
                this.pendingAction = -1;
                this.viewMode++;
                this.viewMode %= 2;
            } else if(this.pendingAction == 5 && getShortcutTouched() == 5 || this.pendingAction == 1) {
                this.screenMode /= 10;
                drawFrame(this.screenCanvas);
                this.clockMinutes += this.pendingMinutes;
                // Time is capped rather than rolled over. Example: 1430 plus 20 gives 1439.
                if(this.clockMinutes >= 1440) {
                    this.clockMinutes = 1439;
                }
                this.pendingMinutes = 0;
                drawClock(this.screenCanvas);
                postFrame(this.mainCanvas);
                this.selectedIndex = 2;
                this.pendingAction = -1;
                return;
            }
            // Shortcuts 0 to 3 switch to screen mode 2 with no row selected and remember which
            // shortcut was used.
            if(this.pendingAction == 5 && getShortcutTouched() >= 0 && getShortcutTouched() <= 3) {
                this.selectedRow = -1;
                this.subIndex = 0;
                this.screenMode = 2;
                this.clockMinutes += this.pendingMinutes;
                if(this.clockMinutes >= 1440) {
                    this.clockMinutes = 1439;
                }
                this.pendingMinutes = 0;
                this.lastShortcut = getShortcutTouched();
                this.pendingAction = -1;
                drawScene(this.screenCanvas);
            } else {
                if(this.pendingAction == 5 && getTouchedRow(0, 10) >= 0) {
                    if(this.selectedIndex == getTouchedRow(0, 10)) {
                        this.pendingAction = 10;
                    } else {
                        this.selectedIndex = getTouchedRow(0, 10);
                        this.pendingAction = -1;
                    }
                } else if(this.pendingAction == 5 && getMenuTouched() >= 0) {
                    this.screenMode /= 100;
                    this.clockMinutes += this.pendingMinutes;
                    if(this.clockMinutes >= 1440) {
                        this.clockMinutes = 1439;
                    }
                    this.pendingMinutes = 0;
                    drawFrame(this.screenCanvas);
                    drawScene(this.screenCanvas);
                    postFrame(this.mainCanvas);
                    handleMenuSelection();
                    return;
                }
                // The extra button, checked only on a tap, skips this block and reaches the code
                // after it, which opens screen mode 10.
                if(this.pendingAction != 5 || !isExtraButtonTouched()) {
                    if(this.swipeDelta <= -20) {
                        this.selectedIndex--;
                        if(this.selectedIndex < 0) {
                            this.selectedIndex = 0;
                        }
                        this.swipeDelta = 0;
                        this.swipeAccum = 0;
                    } else if(this.swipeDelta >= 20) {
                        this.selectedIndex++;
                        if(this.selectedIndex >= 10) {
                            this.selectedIndex = 9;
                        }
                        this.swipeDelta = 0;
                        this.swipeAccum = 0;
                    } else if(this.pendingAction == 6 || this.pendingAction == 10) {
                        this.pendingAction = -1;
                        // shopIds and prices are parallel arrays indexed by the highlight, which
                        // the clamps keep within 0 to 9.
                        buyItem(this.shopIds[this.selectedIndex], this.prices[this.selectedIndex], this.selectedIndex);
                        clearScreen(this.screenCanvas);
                    }
                    this.pendingAction = -1;
                    drawBox(this.screenCanvas, 0, 10, 0);
                    setPaintColor(this.textPaint, 255, 255, 255);
                    // Lists all ten goods with their mark and name, and right-aligns each price at
                    // x 460.
                    for(int i = 0; i < 10; i++) {
                        drawTextAligned(this.screenCanvas, this.marks[i] + " " + getShopItemName(this.shopIds[i]), 25, (i * 40) + 65, 0);
                        drawTextAligned(this.screenCanvas, this.prices[i] + "￡", 460, (i * 40) + 65, 1);
                    }
                    drawItemDetail(this.shopIds[this.selectedIndex]);
                    drawShortcuts(this.screenCanvas);
                    return;
                }
                this.subIndex = -1;
                this.lastShortcut = 0;
                this.selectedRow = 0;
                this.screenMode = 10;
                this.clockMinutes += this.pendingMinutes;
                if(this.clockMinutes >= 1440) {
                    this.clockMinutes = 1439;
                }
                this.pendingMinutes = 0;
                drawScene(this.screenCanvas);
                this.pendingAction = -1;
            }
            return;
        }
        drawBottomBar(this.screenCanvas);
        drawMessageLines("n営業時間は#g８時#nから#g２２時#nみたいね…", 0);
        drawMessageLines("nまた今度来ましょ。", 1);
        postFrame(this.mainCanvas);
        waitForKey();
        drawBottomBar(this.screenCanvas);
        // Example: screenMode 23 puts the highlight back on row 3 and returns to mode 2.
        this.selectedIndex = this.screenMode % 10;
        this.screenMode /= 10;
    }

    /**
     * Adds point to the gauge value in bounceLimits[0], which moves toward the limit in
     * bounceLimits[1]. It works in steps and redraws after each one so the gauge is seen filling.
     * checkLevelUp runs after any step that reaches the limit.
     */
    public void runWorkProgress(int point) {
        while(true) {
            int spcnt = point;
            // Returns once all points are used or running turns false.
            if(this.running && spcnt > 0) {
                System.out.println("GAMEDEV");
                // large gauges advance in steps of 1/50 of their size
                if(this.bounceLimits[1] > 50) {
                    if(spcnt > this.bounceLimits[1] / 50) {
                        int[] iArr = this.bounceLimits;
                        iArr[0] = iArr[0] + (this.bounceLimits[1] / 50);
                        spcnt -= this.bounceLimits[1] / 50;
                    } else {
                        int[] iArr2 = this.bounceLimits;
                        iArr2[0] = iArr2[0] + spcnt;
                        spcnt = 0;
                    }
                } else {
                    int[] iArr3 = this.bounceLimits;
                    iArr3[0] = iArr3[0] + 1;
                    spcnt--;
                }
                if(this.bounceLimits[0] >= this.bounceLimits[1]) {
                    checkLevelUp();
                }
                point = spcnt;
                drawBackground(this.screenCanvas);
                // When flags[2] is nonzero, no frames are posted, so the steps run without being
                // shown.
                if(this.flags[2] == 0) {
                    postFrame(this.mainCanvas);
                }
            } else {
                return;
            }
        }
    }

    /**
     * Pads num with leading zeros to size characters. Example: size 3 and num 7 give 007.
     */
    public String padWithZeros(int size, int num) {
        String ret = "" + num;
        for(int i = size - ret.length(); i > 0; i--) {
            ret = "0" + ret;
        }
        return ret;
    }

    /**
     * Recomputes all ten shop prices and picks each item's mark from the rewardTable entry at the
     * row that findRecordRow returns.
     */
    public void refreshShopMarks() {
        for(int i = 0; i < 10; i++) {
            this.prices[i] = calcPrice(this.shopIds[i], 0);
            int dt = this.rewardTable[findRecordRow(this.shopIds[i], 3)];
            // The ranges are checked in order: 0 gives a triangle and -5 or below gives a cross.
            // From -4 to -1 the mark is statusText, 5 or above gives a double circle, and 1 to 4
            // gives a circle, so a value of 3 gives a circle.
            if(dt == 0) {
                this.marks[i] = "△";
            } else if(dt <= -5) {
                this.marks[i] = "×";
            } else if(dt <= -1) {
                this.marks[i] = this.statusText;
            } else if(dt >= 5) {
                this.marks[i] = "◎";
            } else if(dt >= 1) {
                this.marks[i] = "○";
            }
        }
    }

    /**
     * Rolls a bonus for slot no. The member's grade in column 26 sets both the success threshold
     * and the multiplier applied to the base in column 29. The payout goes into money and into
     * slot 5 of both daily tables.
     */
    public void applyBonus(int no) {
        int rank = 0;
        int card = this.slotTable[no][0];
        int clease = parseCell(card, 26);
        int val = parseCell(card, 29);
        int bps_r = randomInt(100);
        // Higher grades pay more and pass more easily. Grade 1 needs a roll of at least 80 and
        // pays 110%, while grade 5 needs only 10 and pays 150%. Example: a base of 300 at grade 3
        // with a roll of 55 gives 300*13/10 = 390.
        if(clease == 1 && bps_r >= 80) {
            rank = (val * 11) / 10;
            this.bonusLevels[no] = randomBetween(10, 12);
        } else if(clease == 2 && bps_r >= 60) {
            rank = (val * 12) / 10;
            this.bonusLevels[no] = randomBetween(12, 14);
        } else if(clease == 3 && bps_r >= 40) {
            rank = (val * 13) / 10;
            this.bonusLevels[no] = randomBetween(14, 16);
        } else if(clease == 4 && bps_r >= 20) {
            rank = (val * 14) / 10;
            this.bonusLevels[no] = randomBetween(16, 18);
        } else if(clease == 5 && bps_r >= 10) {
            rank = (val * 15) / 10;
            this.bonusLevels[no] = randomBetween(18, 20);
        }
        this.bonusAmounts[no] = rank;
        this.money += rank;
        this.dailyIncome[5] = this.dailyIncome[5] + rank;
        int[] iArr = this.expenseTotals;
        iArr[5] = iArr[5] + rank;
    }
}
