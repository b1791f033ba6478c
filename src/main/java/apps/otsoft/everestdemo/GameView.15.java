/*
 * A SurfaceView screen for a trading game that cashes out held goods, charges carrying costs on
 * stock, maps touches to a keypad, plays short audio clips, draws daily and monthly money reports
 * and writes save files. Every method works on fields shared across the class: money and the
 * nine-slot day and month tallies are added to by sales and read back by the reports. Reports draw
 * into bufferCanvas first and show it through postFrame on mainCanvas. The audio methods stop the
 * previous clip of the same kind before creating a new MediaPlayer, so at most one voice and one
 * effect play at a time.
 */
package apps.otsoft.everestdemo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.io.FileOutputStream;
import java.util.Random;

public class GameView extends SurfaceView implements MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable {
    /**
     * Coordinates of the most recent touch, read by getTappedButton.
     */
    private int touchX = 0;
    private int touchY = 0;
    GestureDetector gestureDetector;
    Canvas mainCanvas;
    MediaPlayer effectPlayer;
    /**
     * Clip volume as a percentage; the audio methods divide it by 100, so 100 plays at full volume
     * 1.0.
     */
    int volume = 100;
    int selectedIndex;
    long startTime;
    long currentTime;
    long playTime;
    int[] availableSlots;
    int money;
    int[] upgradeLevels;
    int adjustedFlag;
    int dayCycle;
    int[] temperatures;
    int[] levelTable;
    int[] shelfItems;
    int[] inventoryB;
    int cardTotal;
    int[] rateTable;
    int[] bonusFlags;
    int[] bonusValues;
    int[] buttonYA;
    int[] totalCounts;
    int[] bestSales;
    /**
     * Nine per-day tallies shown in order by drawDailyReport; collectSales adds its proceeds to
     * index 5.
     */
    int[] dailyIncome;
    /**
     * Month counterparts of dailyIncome, shown by drawMonthlyReport, which also copies them into
     * lastMonthProfits.
     */
    int[] expenseTotals;
    int[] lastMonthProfits;
    int[] bestDailyStats;
    int[] allTimePeakProfits;
    int bonusPool;
    int monthlyInterest;
    int[][] cellCounts;
    int[][] cellAmounts;
    int[][] bigCellPrices;
    int[][] bigCellQuantities;
    MediaPlayer bgmPlayer2;
    /**
     * Zero enables voice clips; any other value makes playVoice stop the current clip and start
     * none.
     */
    int bgmOn;
    int[] flags;
    /**
     * Same switch for effect clips in playEffect.
     */
    int ambientOn;
    int autoAdvance;
    boolean running;
    Bitmap background;
    Canvas bufferCanvas;
    Random random;
    Paint textPaint;
    Bitmap icon;
    public EveRestADemo app;

    /**
     * Sells every held quantity in the 9x7 and 10x7 grids and returns nothing; the proceeds go to
     * money and both index-5 tallies, and the total also lands in cardTotal.
     */
    public void collectSales() {
        int totalGain = 0;
        int menuSale;
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 7; j++) {
                if (this.cellAmounts[i][j] > 0) {
                    // Unit price is a third of calcPrice, floored to at least 1, so a calcPrice of
                    // 2 gives 2/3 = 0, raised to 1.
                    int unitPrice = calcPrice(this.cellCounts[i][j], 0) / 3;
                    if (unitPrice <= 0) {
                        unitPrice = 1;
                    }
                    menuSale = unitPrice * this.cellAmounts[i][j];
                    this.money += menuSale;
                    this.dailyIncome[5] += menuSale;
                    this.expenseTotals[5] += menuSale;
                    totalGain += menuSale;
                    // Zeroing the quantity means a second call adds nothing for this cell.
                    this.cellAmounts[i][j] = 0;
                }
            }
        }
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 7; j++) {
                if (this.bigCellQuantities[i][j] > 0) {
                    int unitPrice = calcPrice(this.bigCellPrices[i][j], 0) / 3;
                    if (unitPrice <= 0) {
                        unitPrice = 1;
                    }
                    menuSale = unitPrice * this.bigCellQuantities[i][j];
                    this.money += menuSale;
                    this.dailyIncome[5] += menuSale;
                    this.expenseTotals[5] += menuSale;
                    totalGain += menuSale;
                    this.bigCellQuantities[i][j] = 0;
                }
            }
        }
        // cardTotal holds only the latest sale; it is overwritten, not added to.
        this.cardTotal = totalGain;
        drawMessageLines("g生産物売却額：" + totalGain + "￡", 1);
    }

    /**
     * Voice clips play only while running, unlike playEffect, which has no such check.
     */
    public void playVoice(int slot) {
        if (this.running) {
            try {
                // The earlier clip is stopped even when bgmOn turns voice off, so switching it off
                // silences any clip still playing.
                stopSecondPlayer();
                if (this.bgmOn == 0) {
                    // The raw resource is looked up by name, so slot 3 loads "vo3"; a failure here
                    // or below is swallowed by the empty catch and nothing plays.
                    this.bgmPlayer2 = MediaPlayer.create(getContext(), getRawResourceId(getContext(), "vo" + slot));
                    this.bgmPlayer2.seekTo(0);
                    this.bgmPlayer2.setLooping(false);
                    this.bgmPlayer2.setVolume(((float) this.volume) / 100.0f, ((float) this.volume) / 100.0f);
                    this.bgmPlayer2.setOnCompletionListener(this);
                    this.bgmPlayer2.start();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sums a carrying charge over both 24-entry stock arrays, using the rate set by
     * upgradeLevels[7].
     */
    public int calcTotalCost() {
        int total = 0;
        int carrier = 50;
        // The rate per thousand falls as the level rises: 0 or below gives 50, 1 gives 40, 2 gives
        // 30, 3 gives 20, 4 gives 10, and 5 or more gives 5.
        if (this.upgradeLevels[7] >= 5) {
            carrier = 5;
        } else if (this.upgradeLevels[7] == 4) {
            carrier = 10;
        } else if (this.upgradeLevels[7] == 3) {
            carrier = 20;
        } else if (this.upgradeLevels[7] == 2) {
            carrier = 30;
        } else if (this.upgradeLevels[7] == 1) {
            carrier = 40;
        }
        // Entries 0..11 hold item ids, entries 12..23 the matching quantities
        for (int i = 0; i < 12; i++) {
            // Only entries with a positive id, a positive quantity and a findRecordRow value above
            // 20 are charged.
            if (this.shelfItems[i] > 0 && this.shelfItems[i + 12] > 0 && findRecordRow(this.shelfItems[i], 2) > 20) {
                // Integer division runs before the quantity multiply: value 30 at rate 50 gives
                // 1500/1000 = 1, times quantity 4 = 4; value 25 at rate 5 gives 0, so Math.max
                // makes every charged entry cost at least 1.
                total += Math.max(1, findRecordRow(this.shelfItems[i], 2) * carrier / 1000 * this.shelfItems[i + 12]);
            }
            // inventoryB is read with the same id/quantity layout as shelfItems.
            if (this.inventoryB[i] > 0 && this.inventoryB[i + 12] > 0 && findRecordRow(this.inventoryB[i], 2) > 20) {
                total += Math.max(1, findRecordRow(this.inventoryB[i], 2) * carrier / 1000 * this.inventoryB[i + 12]);
            }
        }
        return total;
    }

    /**
     * Works like playVoice, but uses the ambientOn switch, loads "ce"+slot and plays even when
     * running is false.
     */
    public void playEffect(int slot) {
        try {
            stopThirdPlayer();
            if (this.ambientOn == 0) {
                this.effectPlayer = MediaPlayer.create(getContext(), getRawResourceId(getContext(), "ce" + slot));
                this.effectPlayer.seekTo(0);
                this.effectPlayer.setLooping(false);
                this.effectPlayer.setVolume(((float) this.volume) / 100.0f, ((float) this.volume) / 100.0f);
                this.effectPlayer.setOnCompletionListener(this);
                this.effectPlayer.start();
            }
        } catch (Exception e) {
        }
    }

    // Maps the last touch onto a 3x4 keypad grid; returns the fallback when outside it
    public int getTappedButton(int fallback) {
        // Columns are 120 px wide from x 60 to 420 and rows are 80 px tall from y 78 to 398. The
        // bounds are strict, so a touch on a line such as x 180 keeps the fallback. A touch at
        // (200,170) falls in column 2, row 2 and returns 5.
        if (this.touchX > 60 && this.touchX < 180 && this.touchY > 78 && this.touchY < 158) {
            fallback = 1;
        } else if (this.touchX > 180 && this.touchX < 300 && this.touchY > 78 && this.touchY < 158) {
            fallback = 2;
        } else if (this.touchX > 300 && this.touchX < 420 && this.touchY > 78 && this.touchY < 158) {
            fallback = 3;
        } else if (this.touchX > 60 && this.touchX < 180 && this.touchY > 158 && this.touchY < 238) {
            fallback = 4;
        } else if (this.touchX > 180 && this.touchX < 300 && this.touchY > 158 && this.touchY < 238) {
            fallback = 5;
        } else if (this.touchX > 300 && this.touchX < 420 && this.touchY > 158 && this.touchY < 238) {
            fallback = 6;
        } else if (this.touchX > 60 && this.touchX < 180 && this.touchY > 238 && this.touchY < 318) {
            fallback = 7;
        } else if (this.touchX > 180 && this.touchX < 300 && this.touchY > 238 && this.touchY < 318) {
            fallback = 8;
        } else if (this.touchX > 300 && this.touchX < 420 && this.touchY > 238 && this.touchY < 318) {
            fallback = 9;
        } else if (this.touchX > 60 && this.touchX < 180 && this.touchY > 318 && this.touchY < 398) {
            // The bottom row returns -1, 0 and -2 instead of 10 to 12.
            fallback = -1;
        } else if (this.touchX > 180 && this.touchX < 300 && this.touchY > 318 && this.touchY < 398) {
            fallback = 0;
        } else if (this.touchX > 300 && this.touchX < 420 && this.touchY > 318 && this.touchY < 398) {
            fallback = -2;
        }
        return fallback;
    }

    public void drawDailyReport() {
        // -1 clears the current selection while the report is shown.
        this.selectedIndex = -1;
        setPaintColor(this.textPaint, 255, 255, 255);
        drawBox(this.bufferCanvas, 0, 10, this.autoAdvance);
        drawTextAligned(this.bufferCanvas, "本日の純利益　:", 15, 65, 0);
        // Labels start at x 15 with alignment 0; values sit at x 465 with alignment 1.
        drawTextAligned(this.bufferCanvas, this.dailyIncome[0] + "￡", 465, 65, 1);
        drawTextAligned(this.bufferCanvas, "本日の総売上　:", 15, 105, 0);
        drawTextAligned(this.bufferCanvas, this.dailyIncome[1] + "￡", 465, 105, 1);
        drawTextAligned(this.bufferCanvas, "本日の総出費　:", 15, 145, 0);
        drawTextAligned(this.bufferCanvas, this.dailyIncome[2] + "￡", 465, 145, 1);
        drawTextAligned(this.bufferCanvas, "本日の販売収入:", 15, 225, 0);
        drawTextAligned(this.bufferCanvas, this.dailyIncome[3] + "￡", 465, 225, 1);
        drawTextAligned(this.bufferCanvas, "本日の販売費用:", 15, 265, 0);
        drawTextAligned(this.bufferCanvas, this.dailyIncome[4] + "￡", 465, 265, 1);
        drawTextAligned(this.bufferCanvas, "本日の投資収入:", 15, 305, 0);
        drawTextAligned(this.bufferCanvas, this.dailyIncome[5] + "￡", 465, 305, 1);
        drawTextAligned(this.bufferCanvas, "本日の投資費用:", 15, 345, 0);
        drawTextAligned(this.bufferCanvas, this.dailyIncome[6] + "￡", 465, 345, 1);
        drawTextAligned(this.bufferCanvas, "本日の雑務収入:", 15, 385, 0);
        drawTextAligned(this.bufferCanvas, this.dailyIncome[7] + "￡", 465, 385, 1);
        drawTextAligned(this.bufferCanvas, "本日の雑務費用:", 15, 425, 0);
        drawTextAligned(this.bufferCanvas, this.dailyIncome[8] + "￡", 465, 425, 1);
        setPaintColor(this.textPaint, 255, 255, 128);
        // Star marks a new daily record; rows from index 3 on are shifted down by one line
        for (int i = 0; i < 9; i++) {
            // The best value is updated while drawing, so the next day is compared with the new
            // record. For i = 3 the star goes at y 65 + 120 + 40 = 225, matching its row.
            if (this.dailyIncome[i] > this.bestDailyStats[i]) {
                this.bestDailyStats[i] = this.dailyIncome[i];
                drawTextAligned(this.bufferCanvas, "★", 192, (i * 40) + 65 + (((i + 6) / 9) * 40), 0);
            }
        }
        // The frame is posted and input awaited only when flags[2] is 0; otherwise the report
        // stays in the buffer and this method returns at once.
        if (this.flags[2] == 0) {
            postFrame(this.mainCanvas);
            waitForKey();
        }
    }

    public void drawMonthlyReport() {
        // An empty or negative bonusPool zeroes monthlyInterest before the report is drawn.
        if (this.bonusPool <= 0) {
            this.monthlyInterest = 0;
        }
        this.selectedIndex = -1;
        setPaintColor(this.textPaint, 255, 255, 255);
        drawBox(this.bufferCanvas, 0, 10, this.autoAdvance);
        drawTextAligned(this.bufferCanvas, "今月の純利益　:", 15, 65, 0);
        drawTextAligned(this.bufferCanvas, this.expenseTotals[0] + "￡", 465, 65, 1);
        drawTextAligned(this.bufferCanvas, "今月の総売上　:", 15, 105, 0);
        drawTextAligned(this.bufferCanvas, this.expenseTotals[1] + "￡", 465, 105, 1);
        drawTextAligned(this.bufferCanvas, "今月の総出費　:", 15, 145, 0);
        drawTextAligned(this.bufferCanvas, this.expenseTotals[2] + "￡", 465, 145, 1);
        drawTextAligned(this.bufferCanvas, "今月の販売収入:", 15, 225, 0);
        drawTextAligned(this.bufferCanvas, this.expenseTotals[3] + "￡", 465, 225, 1);
        drawTextAligned(this.bufferCanvas, "今月の販売費用:", 15, 265, 0);
        drawTextAligned(this.bufferCanvas, this.expenseTotals[4] + "￡", 465, 265, 1);
        drawTextAligned(this.bufferCanvas, "今月の投資収入:", 15, 305, 0);
        drawTextAligned(this.bufferCanvas, this.expenseTotals[5] + "￡", 465, 305, 1);
        drawTextAligned(this.bufferCanvas, "今月の投資費用:", 15, 345, 0);
        drawTextAligned(this.bufferCanvas, this.expenseTotals[6] + "￡", 465, 345, 1);
        drawTextAligned(this.bufferCanvas, "今月の雑務収入:", 15, 385, 0);
        drawTextAligned(this.bufferCanvas, this.expenseTotals[7] + "￡", 465, 385, 1);
        drawTextAligned(this.bufferCanvas, "今月の雑務費用:", 15, 425, 0);
        drawTextAligned(this.bufferCanvas, this.expenseTotals[8] + "￡", 465, 425, 1);
        setPaintColor(this.textPaint, 255, 255, 128);
        for (int i = 0; i < 9; i++) {
            if (this.expenseTotals[i] > this.allTimePeakProfits[i]) {
                this.allTimePeakProfits[i] = this.expenseTotals[i];
                // Month records put their star at x 216, to the right of the trend mark at x 192.
                drawTextAligned(this.bufferCanvas, "★", 216, (i * 40) + 65 + (((i + 6) / 9) * 40), 0);
            }
        }
        // Trend against the previous month
        for (int i = 0; i < 9; i++) {
            // Each tally gets one of three marks, for a rise, a fall or no change.
            if (this.expenseTotals[i] > this.lastMonthProfits[i]) {
                drawTextAligned(this.bufferCanvas, "▲", 192, (i * 40) + 65 + (((i + 6) / 9) * 40), 0);
            } else if (this.expenseTotals[i] < this.lastMonthProfits[i]) {
                drawTextAligned(this.bufferCanvas, "▽", 192, (i * 40) + 65 + (((i + 6) / 9) * 40), 0);
            } else if (this.expenseTotals[i] == this.lastMonthProfits[i]) {
                drawTextAligned(this.bufferCanvas, "＝", 192, (i * 40) + 65 + (((i + 6) / 9) * 40), 0);
            }
        }
        // The copy has to come after the trend loop; copying first would make every row show no
        // change.
        for (int i = 0; i < 9; i++) {
            this.lastMonthProfits[i] = this.expenseTotals[i];
        }
        // The first five bonusValues are saved into buttonYA, and bestSales keeps the highest seen
        // for each.
        for (int i = 0; i < 5; i++) {
            this.buttonYA[i] = this.bonusValues[i];
            if (this.bestSales[i] < this.bonusValues[i]) {
                this.bestSales[i] = this.bonusValues[i];
            }
        }
        // Unlike the daily report, this posts the frame without waiting for a key.
        postFrame(this.mainCanvas);
    }

    public void saveGame(int slot) {
        if (this.running) {
            this.currentTime = System.currentTimeMillis();
            // Adds the time since the last mark, so startTime 1000 and now 61000 add 60000 ms.
            // startTime is then reset, so the next save does not count the same span twice.
            this.playTime += this.currentTime - this.startTime;
            this.startTime = System.currentTimeMillis();
            try {
                String data = buildSaveData();
                // Each slot writes its own file, so slot 2 writes "save2".
                FileOutputStream fileOutputStream = getContext().openFileOutput("save" + slot, 1);
                fileOutputStream.write(data.getBytes());
                fileOutputStream.close();
                setPageName(slot, data);
                // The slot is marked used only after the write and setPageName succeed. On an
                // exception it stays as it was, but playTime has already been updated.
                this.availableSlots[slot] = 1;
            } catch (Exception e) {
            }
        }
    }
}
