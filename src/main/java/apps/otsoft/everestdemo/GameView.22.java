/*
 * Draws one customer's information panel onto screenCanvas, in a layout chosen by viewMode. Mode 0
 * reads per-customer columns through getTableInt and the per-customer arrays, and prints them as
 * labelled rows 20 pixels apart. It also derives two capped maximums from the highest level. Mode
 * 1 prints four lines of descriptive text from characterInfo. The panel goes onto whatever
 * screenCanvas holds at call time.
 */
package apps.otsoft.everestdemo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener,
		GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable {

	int viewMode; //画面モード(0:詳細情報,1:人物解説)
	int countA;
	int countC;
	int countD;
	int frameCount;
	int customerCount;
	int pageIndex;
	int stateCounter;
	int displayCounter;
	int[] collisionB;
	int[] collisionD; //購入回数
	int[] bonusCounters; //最高Lv
	int bonusTotal; //招待中の人物 index
	int[] banCounts;

	public EveRestADemo gameView;
	String message = "";

	Canvas screenCanvas;
	GestureDetector gestureDetector;
	Paint textPaint;

	String[][] nameTable;

	String[][] characterInfo; //人物解説文

	/**
	 * Lower values rank better, with each bound inclusive: 20 gives S, 21 gives A, and anything
	 * above 35 gives E.
	 */
	public String rankLetter(int val) {
		if (val <= 20) return "S";
		if (val <= 25) return "A";
		if (val <= 28) return "B";
		if (val <= 31) return "C";
		if (val <= 35) return "D";
		return "E";
	}

	/**
	 * Indexed directly by table column 9, so a value outside 0 to 4 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String[] categoryNames = {"主食", "惣菜", "茶菓", "土産", "無し"};

	public void drawCustomerInfo(int i) {
		if (viewMode == 0) {
			setPanelColor("g");
			drawTextAligned(screenCanvas, "■" + getTitle(i), 25, 582 + 10, 0);
			drawTextAligned(screenCanvas, "最高Lv." + bonusCounters[i], 200, 582 + 10, 0);
			drawTextAligned(screenCanvas, "客層:" + describeSeat(getTableInt(i, 8)), 25, 602 + 10, 0);
			drawTextAligned(screenCanvas, "購入回数:" + collisionD[i] + "回", 278, 602 + 10, 0);
			setPanelColor("n");
			drawTextAligned(screenCanvas, "好:" + categoryNames[getTableInt(i, 9)], 25, 622 + 10, 0);
			drawTextAligned(screenCanvas, "来店:" + padWithSpaces(2, getTableInt(i, 11)) + "％", 104, 622 + 10, 0);
			drawTextAligned(screenCanvas, "満足:" + rankLetter(getTableInt(i, 3)), 222, 622 + 10, 0);
			drawTextAligned(screenCanvas, "空:" + getWeatherName(getTableInt(i, 4)), 304, 622 + 10, 0);
			if (collisionB[i] > 0) drawTextAligned(screenCanvas, "※プ拒", 465, 622 + 10, 1);
			drawTextAligned(screenCanvas, "優:" + getStatLabel(getTableInt(i, 10)), 25, 642 + 10, 0);
			drawTextAligned(screenCanvas, "再飯:" + padWithSpaces(2, getTableInt(i, 12)) + "％", 104, 642 + 10, 0);
			drawTextAligned(screenCanvas, "精神:" + getRankLetter(getTableInt(i, 5)), 222, 642 + 10, 0);
			drawTextAligned(screenCanvas, "温:" + getTempName(getTableInt(i, 13)), 304, 642 + 10, 0);
			// The invite mark wins over the ban mark, since both are drawn in the same slot.
			if (bonusTotal == i) {
				drawTextAligned(screenCanvas, "◎招待", 465, 642 + 10, 1);
			} else if (banCounts[i] > 0) {
				drawTextAligned(screenCanvas, "Ⅹ出禁", 465, 642 + 10, 1);
			}
			//最大所持金・最大購入数
			int v1 = 1;
			// Steps the multiplier up by highest level, with each threshold inclusive: level 45
			// gives 12, and anything below 5 keeps 1.
			if(bonusCounters[i]>=99) { v1 = 30; }
			else if(bonusCounters[i]>=90) { v1 = 25; }
			else if(bonusCounters[i]>=80) { v1 = 20; }
			else if(bonusCounters[i]>=70) { v1 = 18; }
			else if(bonusCounters[i]>=60) { v1 = 16; }
			else if(bonusCounters[i]>=50) { v1 = 14; }
			else if(bonusCounters[i]>=40) { v1 = 12; }
			else if(bonusCounters[i]>=30) { v1 = 10; }
			else if(bonusCounters[i]>=20) { v1 = 7; }
			else if(bonusCounters[i]>=10) { v1 = 5; }
			else if(bonusCounters[i]>=5) { v1 = 3; }

			// Example: v1 12, column 1 at 100, column 2 at 50 and level 45 give (1200 + 2250) * 4
			// = 13800.
			int v2 = (v1 * getTableInt(i,1) + getTableInt(i,2) * bonusCounters[i]) * 4;
			// For customers 39 and 34 only, 9999 or more purchases with level 90 or higher replace
			// the formula with a fixed value.
			if (i == 39 && collisionD[39] >= 9999 && bonusCounters[39] >= 90) v2 = 99999999;
			else if(i==34 && collisionD[34] >= 9999 && bonusCounters[34] >= 90) v2 = 9999999;
			// The cap keeps the displayed amount to at most eight digits.
			if (v2 > 99999999) v2 = 99999999;
			// Example: column 6 at 5, column 7 at 2 and level 45 give 5 + 2 * 45 * 3 = 275.
			int v3 = getTableInt(i,6) + getTableInt(i,7) * bonusCounters[i] * 3;
			if (v3 > 999) v3 = 999;
			setPanelColor("g");
			drawTextAligned(screenCanvas, "最大所持金:" + v2 + "￡", 25, 662 + 10, 0);
			drawTextAligned(screenCanvas, "最大購入数:" + v3 + "個", 278, 662 + 10, 0);

		}
		else if (viewMode == 1) {
			setPanelColor("g");
			drawTextAligned(screenCanvas, "■" + getTitle(i), 25, 582 + 10, 0);
			setPaintColor(textPaint, 255, 255, 255);
			// characterInfo rows are offset by one from i, so i of 1 reads row 0 and i of 0 would
			// throw.
			drawTextAligned(screenCanvas, characterInfo[i - 1][0], 25, 602 + 10, 0);
			drawTextAligned(screenCanvas, characterInfo[i - 1][1], 25, 622 + 10, 0);
			drawTextAligned(screenCanvas, characterInfo[i - 1][2], 25, 642 + 10, 0);
			drawTextAligned(screenCanvas, characterInfo[i - 1][3], 25, 662 + 10, 0);
		}
	}

}
