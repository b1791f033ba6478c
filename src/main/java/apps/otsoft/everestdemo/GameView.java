/*
 * Builds the game's single drawing view: a SurfaceView that holds all play state in plain arrays
 * and counters, plus two 480x720 off-screen bitmaps with canvases, text paints, a sound pool and
 * gesture and surface hooks. The constructor sizes every table so that parallel arrays share a
 * length: 651 for items, 51 for units, 151 for events, 9 for facilities and 10 for regions. It
 * also fills the fixed lookup tables, loads images and data text, reads today's month and day, and
 * registers this object as surface and gesture listener. gameThread is never created here, so it
 * stays null until other code sets it.
 */
package apps.otsoft.everestdemo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.Random;

/**
 * One object takes on five roles (Runnable, surface callback, single-tap gesture, double-tap
 * gesture and media completion listener), so every entry point reads and writes the same fields
 * below with no handoff between objects.
 */
public class GameView extends SurfaceView implements MediaPlayer.OnCompletionListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable {
    /**
     * The static label tables are indexed in step with the per-index arrays of the same length:
     * three entries here match cuisineValues and cuisineFlags, each sized 3 in the constructor.
     */
    public static final String[] cuisineNames = {"\u548c", "\u6d0b", "\u4e2d"};
    /**
     * This table has five entries, matching the length of categoryCounts, categoryValues,
     * categoryPrices, categoryStock, categoryFlags and the row count of categoryMonthly.
     */
    public static final String[] categoryNames = {"\u4e3b\u98df", "\u60e3\u83dc", "\u8336\u83d3", "\u571f\u7523", "\u7121\u3057"};
    public static final String[] EXPIRY_LABELS = {"\u7121\u3057", "1\u65e5", "7\u65e5", "15\u65e5", "30\u65e5"};
    /**
     * This table has six entries, the same as the row count of characterStats and the lengths of
     * characterValues and characterFlags.
     */
    public static final String[] categoryNames2 = {"\u30a2\u30a4\u30c8", "\u30d5\u30a3\u30eb", "\u30b7\u30aa", "\u30bd\u30d5\u30a3\u30a2", "\u30af\u30ea\u30c3\u30af", "\u30eb\u30f4\u30a7\u30eb"};
    public static final String[] animalNames = {"\u9d8f", "\u725b", "\u7f8a", "\u82b1", "\u7551", "\u679c", "\u6c34", "\u6e2f", "\u9b54"};
    /**
     * facilityNames, cropNames and itemUnits each hold nine entries, one per facility slot,
     * matching facilityTypeCount and every 9-long facility array.
     */
    public static final String[] facilityNames = {"\u9d8f\u5c0f\u5c4b", "\u725b\u5c0f\u5c4b", "\u7f8a\u5c0f\u5c4b", "\u82b1\u58c7", "\u7551", "\u679c\u6a39\u5712", "\u6d44\u6c34\u5834", "\u6e2f", "\u9b54\u6cd5\u7814\u7a76\u6240"};
    public static final String[] cropNames = {"\u9d8f", "\u725b", "\u7f8a", "\u82b1\u7a2e", "\u83dc\u7a2e", "\u82d7", "\u6a3d", "\u8239", "\u9b54\u77f3"};
    public static final String[] itemUnits = {"\u7fbd", "\u982d", "\u5339", "\u7a2e", "\u7a2e", "\u672c", "\u6a3d", "\u8239", "\u77f3"};
    /**
     * mountainNames and landmarkNames each hold ten entries, the same as the number of rows in
     * regionItems and the length of each 10-long region array.
     */
    public static final String[] mountainNames = {"\u5cac", "\u5e73", "\u8c37", "\u68ee", "\u9271", "\u8108", "\u7802", "\u5c71", "\u6d1e", "\u5854"};
    public static final String[] landmarkNames = {"\u30a4\u30b7\u30e5\u30ef\u30eb\u30c9\u306e\u5cac", "\u30d5\u30a1\u30b7\u30df\u30a2\u5e73\u539f", "\u30c1\u30c3\u30bf\u30e9\u30b8\u30c3\u30bf\u306e\u8c37", "\u30e1\u30ed\u30a6\u306e\u68ee", "\u30c9\u30eb\u30e1\u30b3\u30b3\u9b54\u77f3\u9271", "\u30b3\u30ec\u30fc\u30cc\u5c71\u8108", "\u30e9\u30de\u7802\u4e18", "\u30a2\u30eb\u30cf\u30f3\u5c71\u5730", "\u30a4\u30b7\u30e5\u30ef\u30eb\u30c9\u306e\u6d1e\u7a9f", "\u6c34\u8272\u306e\u5854"};
    /**
     * Ten entries, some repeated, so this table can be indexed by the same 0..9 index as the
     * ten-slot race and region arrays without any remapping.
     */
    public static final String[] battleTypeNames = {"\u672a\u52dd\u5229\u6226", "\u672a\u52dd\u5229\u6226", "\u4e00\u822c\u6226", "\u4e00\u822c\u6226", "\u4e00\u822c\u6226", "\u6df7\u5408\u6226", "\u6df7\u5408\u6226", "\u6df7\u5408\u6226", "\u7279\u5225\u6226", "\u91cd\u8cde\u6226"};
    /**
     * gameTitleNames and labelCodes are parallel four-entry tables, and clubRecords is sized with
     * four rows to match.
     */
    public static final String[] gameTitleNames = {"\u30a4\u30b7\u30e5\u30ef\u30eb\u30c9\u30ca\u30a4\u30c4", "\u30a2\u30eb\u30ca\u30c0\u30a8\u30b9\u30d1\u30fc\u30c0", "\u30c1\u30eb\u30eb\u30d6\u30eb\u30fc\u30b9", "\u30d5\u30eb\u30c8\u30e9\u30d5\u30a1\u30fc\u30eb"};
    public static final String[] labelCodes = {"\uff29\uff2b", "\uff21\uff33", "\uff23\uff22", "\uff26\uff32"};
    /**
     * Unlike the tables above, this four-entry table has package access rather than public.
     */
    static final String[] storageNames = {"\u58f2\u68da", "\u5009\u5eab", "\u4fdd\u5b58\u7bb1", "\u795e\u68da"};
    Canvas screenCanvas;
    Thread gameThread;
    /**
     * captureBitmap, screenCanvas and the three MediaPlayer fields are not assigned in the
     * constructor, so they are null until other code fills them.
     */
    Bitmap captureBitmap;
    MediaPlayer mainPlayer;
    MediaPlayer subPlayer;
    MediaPlayer extraPlayer;
    /**
     * The private internal counters all start at zero except internalIndex, which starts at -1
     * like the other index fields that begin outside every array's range.
     */
    private int internalCounter = 0;
    private int internalTimer = 0;
    private int internalMode = 0;
    private int internalPhase = 0;
    private int internalIndex = -1;
    private int internalStep = 0;
    private int internalFrame = 0;
    private int internalOffset = 0;
    private int internalLimit = 0;
    /**
     * Holds 52 image slots, all null after construction; nothing is loaded into it here.
     */
    Bitmap[] imageCache = new Bitmap[52];
    int percentValue = 100;
    int[] settingFlags = new int[8];
    String sqmText = "";
    String dshText = "";
    public int sceneId = 0;
    /**
     * These String tables are built with Array.newInstance from a dimension array, which yields a
     * rectangular table whose cells all start null. Each master table has one more row than its
     * matching text table: 651 against 650, 51 against 50, and 151 against 150.
     */
    String[][] itemMaster;
    String[][] itemText;
    String[][] unitMaster;
    String[][] unitText;
    String[][] eventMaster;
    String[][] eventText;
    /**
     * questTable has 157 rows of 7 ints, and questStates is given the same 157 length.
     */
    int[][] questTable;
    boolean activeFlag;
    int selectionIndex;
    int selectionRow;
    int selectionColumn;
    int selectionTarget;
    int selectionCount;
    int hoverIndex;
    int pageIndex;
    long startTime;
    long elapsedTime;
    int currentMonth;
    int currentDay;
    int dayCounter;
    int[] dateParts;
    String[] messageLines;
    int messageIndex;
    int[] gaugeValues;
    int[] gaugeLimits;
    int gaugeMode;
    int[] menuCursor;
    int[] gridSize;
    int gridOffset;
    int recordTime;
    int recordScore;
    int scrollPosX;
    int scrollPosY;
    int scrollMax;
    long lastUpdateTime;
    int frameCount;
    int tickCount;
    int speedRate;
    int animFrame;
    int animStep;
    int animTimer;
    int animState;
    int frameDelay;
    int effectTimer;
    int effectLength;
    int effectLimit;
    int effectX;
    int effectY;
    int[] statusValues;
    int[] rankValues;
    int[] rankScores;
    int[] rankCounts;
    int[] rankFlags;
    int level;
    int screenWidth;
    int rowHeight;
    int listOffset;
    int listCount;
    int[] listIds;
    int[] listValues;
    int[] choiceValues;
    int[] choiceDefaults;
    int[] listFlags;
    int[] hourlyValues;
    int[] hourlyCounts;
    int[] hourlyFlags;
    int[] monthlyValues;
    int[] itemCounts;
    int[] itemFlags;
    int[] itemValues;
    int[] questStates;
    int activeQuest;
    int retryCount;
    int stageNumber;
    int stageProgress;
    int[] regionSlots;
    int[][] regionGrid;
    int[][] regionStats;
    int[] weekValues;
    int memberLimit;
    int memberCount;
    int memberIndex;
    int[] unitStatus;
    int[] unitLevel;
    int[] unitExp;
    int[] unitPower;
    int[] unitFlags;
    int[] listOrder;
    int facilityTypeCount;
    int[] memberIds;
    int[] memberValues;
    int memberActive;
    int[][] facilityStock;
    int[] monthlyCounts;
    int[][] characterStats;
    int[] eventFlags;
    int[] eventCounts;
    int[] facilityCounts;
    int[] facilityTimers;
    int[] facilityOutput;
    int[] facilityFlags;
    String[] facilityLabels;
    int facilityIndex;
    int facilityPage;
    int facilityCursor;
    String[][] recipeTable;
    int recipeIndex;
    int[][] categoryMonthly;
    int[] monthlyTotals;
    int[] categoryCounts;
    int[] categoryValues;
    int[] categoryPrices;
    int[] categoryStock;
    int[] categoryFlags;
    int[] regionCounts;
    int[] regionValues;
    int[] regionLevels;
    int[] regionTimers;
    int[] regionFlags;
    int baseMoney;
    int maxMoney;
    int maxStock;
    int money;
    int income;
    int expense;
    int balance;
    int[] costPair;
    int[] gainPair;
    int[] countPair;
    int shopIndex;
    int shopPage;
    int shopCursor;
    int shopMode;
    String[][] shopItems;
    int shopCount;
    int[] shopStock;
    int tradeIndex;
    int tradeCount;
    int tradeValue;
    int tradeMode;
    int[][] facilityLevels;
    int[] itemPrices;
    int[] deedPrices;
    int[] areaPerBuild;
    int[][] facilityProducts;
    int[][] facilityProductCounts;
    int[][] facilityProductFlags;
    int[] facilityOwned;
    int[] regionUnlocked;
    int[] mapPrices;
    int[][] regionMatrix;
    int[][] regionItems;
    int[][] regionItemCounts;
    int[][] regionItemFlags;
    int[] regionVisits;
    int[] regionScores;
    int[] regionStates;
    int explorationLimit;
    int[] regionProgress;
    int regionIndex;
    int[] regionBaseItems;
    int[] regionCosts;
    int[] raceSlots;
    int[][] raceResults;
    int[] raceWins;
    int[] raceRequirements;
    int[] racePrizes;
    String[] raceNames;
    int[] raceEntries;
    int[] raceRanks;
    int[] raceRewards;
    String[] raceTitles;
    int raceIndex;
    int[] rewardItems;
    int[] rewardCounts;
    int[] monthlyRewards;
    int[] eventLog;
    int eventLogCount;
    String[][] unitProfiles;
    int profileIndex;
    int[][] teamSlots;
    String[] teamNames;
    int teamIndex;
    int teamCount;
    int[][] clubRecords;
    int clubIndex;
    int clubRank;
    int[] optionFlags;
    String[][] noteTable;
    int noteIndex;
    int notePage;
    int noteCount;
    int noteMode;
    int pendingEvent;
    int pendingTimer;
    int[] progressFlags;
    int[] monthlyFlags;
    int[] historyValues;
    int[] facilityRewards;
    int historyIndex;
    int historyCount;
    int historyMode;
    int[] listMarks;
    int markCount;
    int[] tileValues;
    int tileIndex;
    int tileCount;
    int[] characterValues;
    int[] monthlyScores;
    int scoreIndex;
    int scoreTotal;
    int[] cuisineValues;
    int[] settingValues;
    int[] milestoneValues;
    int milestoneIndex;
    int milestoneStep;
    int[] bonusItems;
    int[] bonusRates;
    int[] bonusCounts;
    int bonusIndex;
    int bonusTarget;
    int[] bonusPair;
    int[] bonusTimers;
    int[] bonusFlags;
    int[][] rankThresholds;
    int[] rankRewards;
    int rankIndex;
    int[] slotIds;
    int[] slotCounts;
    String[] slotLabels;
    int[] slotValues;
    int slotIndex;
    int[] characterFlags;
    int[] cuisineFlags;
    int cycleCount;
    int cycleStep;
    int cycleTimer;
    int cycleMode;
    int cycleLimit;
    public boolean paused;
    int[] settingLevels;
    int fadeTimer;
    int fadeStep;
    int fadeMode;
    int fadeDirection;
    int fadeAlpha;
    boolean redrawNeeded;
    boolean busy;
    float scale;
    int zoomLevel;
    int offsetX;
    int offsetY;
    public int requestCode;
    public boolean requestPending;
    public int bgmVolume;
    public int seVolume;
    int volumeStep;
    public int loadProgress;
    public EveRestADemo game;
    TweetTask controller;
    Bitmap backBitmap;
    Bitmap frontBitmap;
    Canvas backCanvas;
    Canvas frontCanvas;
    Random random;
    Paint bitmapPaint;
    Paint alphaPaint;
    Paint textPaint;
    Paint mediumPaint;
    Paint smallPaint;
    Paint tinyPaint;
    Bitmap backgroundBitmap;
    Bitmap loadingBitmap;
    Bitmap scrollBarBitmap;
    SoundPool soundPool;
    GestureDetector gestureDetector;
    SurfaceHolder surfaceHolder;

    /**
     * Sets every field in one pass, then builds the drawing buffers, paints, images, sound pool,
     * date and listeners. Field order matters only at the end: the context cast and TweetTask come
     * before the bitmaps and paints, and text sizes are set after typefaces.
     */
    public GameView(Context context) {
        super(context);
        int[] iArr = new int[2];
        iArr[0] = 651;
        iArr[1] = 26;
        // new String[651][26] would give the same table. The 651 rows match the length of
        // itemCounts, itemFlags and itemValues.
        this.itemMaster = (String[][]) Array.newInstance(String.class, iArr);
        int[] iArr2 = new int[2];
        iArr2[0] = 650;
        iArr2[1] = 3;
        this.itemText = (String[][]) Array.newInstance(String.class, iArr2);
        int[] iArr3 = new int[2];
        iArr3[0] = 51;
        iArr3[1] = 20;
        this.unitMaster = (String[][]) Array.newInstance(String.class, iArr3);
        int[] iArr4 = new int[2];
        iArr4[0] = 50;
        iArr4[1] = 4;
        this.unitText = (String[][]) Array.newInstance(String.class, iArr4);
        int[] iArr5 = new int[2];
        iArr5[0] = 151;
        iArr5[1] = 30;
        this.eventMaster = (String[][]) Array.newInstance(String.class, iArr5);
        int[] iArr6 = new int[2];
        iArr6[0] = 150;
        iArr6[1] = 3;
        this.eventText = (String[][]) Array.newInstance(String.class, iArr6);
        int[] iArr7 = new int[2];
        iArr7[0] = 157;
        iArr7[1] = 7;
        // Integer.TYPE produces an int[157][7] whose cells start at 0, not null as in the String
        // tables above.
        this.questTable = (int[][]) Array.newInstance(Integer.TYPE, iArr7);
        this.activeFlag = true;
        // The selection, hover and target indexes start at -1, a value no array index can take,
        // while selectionCount starts at 0.
        this.selectionIndex = -1;
        this.selectionRow = -1;
        this.selectionColumn = -1;
        this.selectionTarget = -1;
        this.selectionCount = 0;
        this.hoverIndex = -1;
        this.pageIndex = 0;
        this.startTime = 0;
        this.elapsedTime = 0;
        this.currentMonth = 0;
        this.currentDay = 0;
        this.dayCounter = 0;
        this.dateParts = new int[3];
        this.messageLines = new String[6];
        this.messageIndex = 0;
        // Only the first two slots are set, so gaugeValues becomes {50, 50, 0}. In the next array
        // only slot 1 is set, so gaugeLimits becomes {0, 50}.
        int[] iArr8 = new int[3];
        iArr8[0] = 50;
        iArr8[1] = 50;
        this.gaugeValues = iArr8;
        int[] iArr9 = new int[2];
        iArr9[1] = 50;
        this.gaugeLimits = iArr9;
        this.gaugeMode = 0;
        this.menuCursor = new int[4];
        // gridSize is a 3 by 3 pair, and gridOffset starts at 0.
        this.gridSize = new int[]{3, 3};
        this.gridOffset = 0;
        // recordTime and recordScore both start at the three-digit value 999, unlike the other
        // counters, which start at 0.
        this.recordTime = 999;
        this.recordScore = 999;
        this.scrollPosX = 0;
        this.scrollPosY = 0;
        this.scrollMax = 0;
        this.lastUpdateTime = 0;
        this.frameCount = 0;
        this.tickCount = 0;
        this.speedRate = 50;
        this.animFrame = 0;
        this.animStep = 0;
        this.animTimer = 0;
        this.animState = 0;
        this.frameDelay = 30;
        this.effectTimer = 0;
        this.effectLength = 10;
        this.effectLimit = 500;
        this.effectX = 0;
        this.effectY = 0;
        // statusValues has 34 slots. The four rank arrays that follow have 10 each, the same
        // length as the region and race arrays.
        this.statusValues = new int[34];
        this.rankValues = new int[10];
        this.rankScores = new int[10];
        this.rankCounts = new int[10];
        this.rankFlags = new int[10];
        this.level = 1;
        // screenWidth matches the 480-pixel width of the off-screen bitmaps created further down.
        this.screenWidth = 480;
        this.rowHeight = 30;
        this.listOffset = 0;
        this.listCount = 0;
        this.listIds = new int[30];
        this.listValues = new int[30];
        this.choiceValues = new int[3];
        // Slot 0 stays 0, so choiceDefaults becomes {0, -1, 2}. It has the same length as
        // choiceValues.
        int[] iArr10 = new int[3];
        iArr10[1] = -1;
        iArr10[2] = 2;
        this.choiceDefaults = iArr10;
        this.listFlags = new int[30];
        // The per-hour arrays have 24 slots, the per-month arrays 12 and weekValues 7.
        this.hourlyValues = new int[24];
        this.hourlyCounts = new int[24];
        this.hourlyFlags = new int[24];
        this.monthlyValues = new int[12];
        // Item arrays are 651 long to line up row for row with itemMaster. Any item index used
        // with them must lie in 0..650.
        this.itemCounts = new int[651];
        this.itemFlags = new int[651];
        this.itemValues = new int[651];
        this.questStates = new int[157];
        this.activeQuest = -1;
        this.retryCount = 3;
        this.stageNumber = 1;
        this.stageProgress = 0;
        // All ten region slots start at -1, so a freshly built view has no slot pointing at any
        // index.
        this.regionSlots = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        int[] iArr11 = new int[2];
        iArr11[0] = 10;
        iArr11[1] = 11;
        // regionGrid is 10 rows of 11 ints, and regionStats is 10 rows of 6, both zero-filled.
        this.regionGrid = (int[][]) Array.newInstance(Integer.TYPE, iArr11);
        int[] iArr12 = new int[2];
        iArr12[0] = 10;
        iArr12[1] = 6;
        this.regionStats = (int[][]) Array.newInstance(Integer.TYPE, iArr12);
        this.weekValues = new int[7];
        this.memberLimit = 2;
        this.memberCount = 0;
        this.memberIndex = 0;
        // The five unit arrays are 51 long, matching the row count of unitMaster and unitProfiles.
        this.unitStatus = new int[51];
        this.unitLevel = new int[51];
        this.unitExp = new int[51];
        this.unitPower = new int[51];
        this.unitFlags = new int[51];
        this.listOrder = new int[30];
        this.facilityTypeCount = 9;
        // Only the first three slots are set, so memberIds is {26, 32, 14, 0, ...} and
        // memberValues is {20, 22, 25, 0, ...}, each with 10 slots. memberActive is 2.
        int[] iArr13 = new int[10];
        iArr13[0] = 26;
        iArr13[1] = 32;
        iArr13[2] = 14;
        this.memberIds = iArr13;
        int[] iArr14 = new int[10];
        iArr14[0] = 20;
        iArr14[1] = 22;
        iArr14[2] = 25;
        this.memberValues = iArr14;
        this.memberActive = 2;
        int[] iArr15 = new int[2];
        iArr15[0] = 9;
        iArr15[1] = 3;
        this.facilityStock = (int[][]) Array.newInstance(Integer.TYPE, iArr15);
        this.monthlyCounts = new int[12];
        int[] iArr16 = new int[2];
        iArr16[0] = 6;
        iArr16[1] = 2;
        this.characterStats = (int[][]) Array.newInstance(Integer.TYPE, iArr16);
        // eventFlags and eventCounts are 151 long, the same as the row count of eventMaster.
        this.eventFlags = new int[151];
        this.eventCounts = new int[151];
        // The nine facility arrays match facilityTypeCount and the nine-entry facilityNames table.
        this.facilityCounts = new int[9];
        this.facilityTimers = new int[9];
        this.facilityOutput = new int[9];
        this.facilityFlags = new int[9];
        this.facilityLabels = new String[9];
        this.facilityIndex = 0;
        this.facilityPage = 0;
        this.facilityCursor = 0;
        int[] iArr17 = new int[2];
        iArr17[0] = 60;
        iArr17[1] = 14;
        // recipeTable is 60 rows of 14 nullable strings.
        this.recipeTable = (String[][]) Array.newInstance(String.class, iArr17);
        this.recipeIndex = 0;
        int[] iArr18 = new int[2];
        iArr18[0] = 5;
        iArr18[1] = 12;
        // categoryMonthly has one row per category (5) and one column per month (12), so a lookup
        // reads categoryMonthly[category][month].
        this.categoryMonthly = (int[][]) Array.newInstance(Integer.TYPE, iArr18);
        this.monthlyTotals = new int[12];
        this.categoryCounts = new int[5];
        this.categoryValues = new int[5];
        this.categoryPrices = new int[5];
        this.categoryStock = new int[5];
        this.categoryFlags = new int[5];
        this.regionCounts = new int[10];
        this.regionValues = new int[10];
        this.regionLevels = new int[10];
        this.regionTimers = new int[10];
        this.regionFlags = new int[10];
        // The money fields have these starting values: baseMoney 10000, maxMoney 1000000, maxStock
        // 1000. money, income, expense and balance start at 0.
        this.baseMoney = 10000;
        this.maxMoney = 1000000;
        this.maxStock = 1000;
        this.money = 0;
        this.income = 0;
        this.expense = 0;
        this.balance = 0;
        this.costPair = new int[2];
        this.gainPair = new int[2];
        this.countPair = new int[2];
        this.shopIndex = 0;
        this.shopPage = 0;
        this.shopCursor = 0;
        this.shopMode = 0;
        int[] iArr19 = new int[2];
        iArr19[0] = 20;
        iArr19[1] = 3;
        // shopItems is 20 rows of 3 strings, paired with the 20-long shopStock.
        this.shopItems = (String[][]) Array.newInstance(String.class, iArr19);
        this.shopCount = 0;
        this.shopStock = new int[20];
        this.tradeIndex = 0;
        this.tradeCount = 0;
        this.tradeValue = 0;
        this.tradeMode = 0;
        int[] iArr20 = new int[2];
        iArr20[0] = 9;
        iArr20[1] = 3;
        this.facilityLevels = (int[][]) Array.newInstance(Integer.TYPE, iArr20);
        // itemPrices and areaPerBuild each hold nine entries, one per facility index, so
        // itemPrices[i] and areaPerBuild[i] refer to the same slot as facilityNames[i].
        this.itemPrices = new int[]{50, 100, 500, 200, 250, 400, 500, 2000, 5000};
        // deedPrices has seven entries, unlike the nine-entry per-facility tables.
        this.deedPrices = new int[]{5000, 2000, 3000, 10000, 30000, 100000, 300000};
        this.areaPerBuild = new int[]{1, 1, 2, 1, 1, 2, 3, 5, 10};
        // facilityProducts is nine rows of seven ints. Each row is created zero-filled and only
        // its leading slots are set, so unused tail slots read 0. Row 0 is {76, 78, 0, 0, 0, 0,
        // 0}, while row 3 is filled in all seven slots. Every set value is below 651, the length
        // of itemCounts.
        int[][] iArr21 = new int[9][];
        int[] iArr22 = new int[7];
        iArr22[0] = 76;
        iArr22[1] = 78;
        iArr21[0] = iArr22;
        int[] iArr23 = new int[7];
        iArr23[0] = 105;
        iArr23[1] = 80;
        iArr23[2] = 19;
        iArr23[3] = 21;
        iArr21[1] = iArr23;
        int[] iArr24 = new int[7];
        iArr24[0] = 295;
        iArr24[1] = 269;
        iArr24[2] = 271;
        iArr21[2] = iArr24;
        iArr21[3] = new int[]{157, 158, 175, 95, 131, 133, 52};
        int[] iArr25 = new int[7];
        iArr25[0] = 90;
        iArr25[1] = 81;
        iArr25[2] = 82;
        iArr25[3] = 83;
        iArr25[4] = 84;
        iArr25[5] = 85;
        iArr21[4] = iArr25;
        int[] iArr26 = new int[7];
        iArr26[0] = 284;
        iArr26[1] = 287;
        iArr26[2] = 289;
        iArr26[3] = 292;
        iArr26[4] = 228;
        iArr26[5] = 330;
        iArr21[5] = iArr26;
        int[] iArr27 = new int[7];
        iArr27[0] = 118;
        iArr27[1] = 232;
        iArr27[2] = 281;
        iArr27[3] = 336;
        iArr21[6] = iArr27;
        int[] iArr28 = new int[7];
        iArr28[0] = 391;
        iArr28[1] = 393;
        iArr28[2] = 394;
        iArr28[3] = 395;
        iArr28[4] = 566;
        iArr21[7] = iArr28;
        int[] iArr29 = new int[7];
        iArr29[0] = 569;
        iArr29[1] = 507;
        iArr29[2] = 444;
        iArr21[8] = iArr29;
        this.facilityProducts = iArr21;
        int[] iArr30 = new int[2];
        iArr30[0] = 9;
        iArr30[1] = 7;
        // facilityProductCounts and facilityProductFlags have the same 9 by 7 shape as
        // facilityProducts, so [f][k] in each refers to the same product slot.
        this.facilityProductCounts = (int[][]) Array.newInstance(Integer.TYPE, iArr30);
        int[] iArr31 = new int[2];
        iArr31[0] = 9;
        iArr31[1] = 7;
        this.facilityProductFlags = (int[][]) Array.newInstance(Integer.TYPE, iArr31);
        this.facilityOwned = new int[9];
        // Only the first two of the ten entries are 1, so regionUnlocked starts as {1, 1, 0, 0, 0,
        // 0, 0, 0, 0, 0}.
        int[] iArr32 = new int[10];
        iArr32[0] = 1;
        iArr32[1] = 1;
        this.regionUnlocked = iArr32;
        // mapPrices has eight ascending entries, from 500 up to 1200000.
        this.mapPrices = new int[]{500, 1000, 8000, 10000, 11000, 50000, 300000, 1200000};
        int[] iArr33 = new int[2];
        iArr33[0] = 10;
        iArr33[1] = 10;
        this.regionMatrix = (int[][]) Array.newInstance(Integer.TYPE, iArr33);
        // regionItems is ten rows of seven ints, paired with regionItemCounts and regionItemFlags
        // of the same 10 by 7 shape. All values are below 651.
        this.regionItems = new int[][]{{37, 40, 33, 29, 34, 93, 575}, {25, 123, 128, 35, 87, 159, 618}, {107, 109, 96, 100, 101, 103, 421}, {118, 121, 180, 183, 174, 185, 445}, {222, 232, 235, 236, 237, 242, 612}, {281, 272, 274, 275, 277, 279, 492}, {341, 343, 317, 319, 345, 348, 619}, {386, 387, 475, 479, 476, 481, 447}, {516, 483, 503, 510, 608, 424, 530}, {621, 519, 623, 453, 436, 626, 531}};
        int[] iArr34 = new int[2];
        iArr34[0] = 10;
        iArr34[1] = 7;
        this.regionItemCounts = (int[][]) Array.newInstance(Integer.TYPE, iArr34);
        int[] iArr35 = new int[2];
        iArr35[0] = 10;
        iArr35[1] = 7;
        this.regionItemFlags = (int[][]) Array.newInstance(Integer.TYPE, iArr35);
        this.regionVisits = new int[10];
        this.regionScores = new int[10];
        this.regionStates = new int[10];
        this.explorationLimit = 50;
        this.regionProgress = new int[10];
        this.regionIndex = 0;
        // regionBaseItems and regionCosts are parallel ten-entry tables indexed by region.
        this.regionBaseItems = new int[]{214, 224, 299, 327, 410, 361, 500, 488, 534, 580};
        this.regionCosts = new int[]{55, 35, 60, 30, 130, 170, 150, 120, 160, 200};
        // raceSlots has 81 slots, matching the 81 rows of four ints in raceResults.
        this.raceSlots = new int[81];
        int[] iArr36 = new int[2];
        iArr36[0] = 81;
        iArr36[1] = 4;
        this.raceResults = (int[][]) Array.newInstance(Integer.TYPE, iArr36);
        this.raceWins = new int[10];
        // raceRequirements holds ten ascending values, one per race index 0..9.
        this.raceRequirements = new int[]{1, 6, 22, 42, 45, 47, 124, 125, 143, 192};
        this.racePrizes = new int[10];
        this.raceNames = new String[10];
        this.raceEntries = new int[10];
        this.raceRanks = new int[10];
        this.raceRewards = new int[10];
        this.raceTitles = new String[10];
        this.raceIndex = 0;
        // rewardItems and rewardCounts are parallel. For example, index 1 pairs 59 with 30.
        this.rewardItems = new int[]{230, 59, 280, 284, 311, 407, 475, 496, 584, 558};
        this.rewardCounts = new int[]{4, 30, 3, 7, 8, 20, 30, 30, 30, 30};
        this.monthlyRewards = new int[12];
        this.eventLog = new int[20];
        this.eventLogCount = 0;
        int[] iArr37 = new int[2];
        iArr37[0] = 51;
        iArr37[1] = 7;
        this.unitProfiles = (String[][]) Array.newInstance(String.class, iArr37);
        this.profileIndex = 0;
        int[] iArr38 = new int[2];
        iArr38[0] = 5;
        iArr38[1] = 3;
        this.teamSlots = (int[][]) Array.newInstance(Integer.TYPE, iArr38);
        this.teamNames = new String[5];
        this.teamIndex = 0;
        this.teamCount = 0;
        int[] iArr39 = new int[2];
        iArr39[0] = 4;
        iArr39[1] = 15;
        this.clubRecords = (int[][]) Array.newInstance(Integer.TYPE, iArr39);
        this.clubIndex = 0;
        this.clubRank = 0;
        // The first six of the eight option slots are 1, and slots 6 and 7 stay 0.
        int[] iArr40 = new int[8];
        iArr40[0] = 1;
        iArr40[1] = 1;
        iArr40[2] = 1;
        iArr40[3] = 1;
        iArr40[4] = 1;
        iArr40[5] = 1;
        this.optionFlags = iArr40;
        int[] iArr41 = new int[2];
        iArr41[0] = 14;
        iArr41[1] = 1;
        this.noteTable = (String[][]) Array.newInstance(String.class, iArr41);
        this.noteIndex = 0;
        this.notePage = 0;
        this.noteCount = 0;
        this.noteMode = 0;
        this.pendingEvent = -1;
        this.pendingTimer = 0;
        this.progressFlags = new int[17];
        this.monthlyFlags = new int[12];
        this.historyValues = new int[100];
        // facilityRewards has nine entries, one per facility, and the last three are all 200.
        this.facilityRewards = new int[]{284, 148, 290, 253, 278, 307, 200, 200, 200};
        this.historyIndex = 0;
        this.historyCount = 0;
        this.historyMode = 0;
        this.listMarks = new int[30];
        this.markCount = 0;
        this.tileValues = new int[16];
        this.tileIndex = 0;
        this.tileCount = 0;
        this.characterValues = new int[6];
        this.monthlyScores = new int[12];
        this.scoreIndex = 0;
        this.scoreTotal = 0;
        this.cuisineValues = new int[3];
        this.settingValues = new int[8];
        // milestoneValues rises through six steps, from 141 to 500000. milestoneStep is 500.
        this.milestoneValues = new int[]{141, 308, 529, 3000, 100000, 500000};
        this.milestoneIndex = 0;
        this.milestoneStep = 500;
        // bonusItems and bonusRates are parallel four-entry tables, and bonusCounts has the same
        // length. For example, index 2 pairs 527 with a rate of 50.
        this.bonusItems = new int[]{140, 307, 527, 528};
        this.bonusRates = new int[]{100, 100, 50, 25};
        this.bonusCounts = new int[4];
        this.bonusIndex = 0;
        this.bonusTarget = -1;
        this.bonusPair = new int[2];
        this.bonusTimers = new int[3];
        this.bonusFlags = new int[2];
        // rankThresholds has six rows of four ints, with the first column rising from 1000 to
        // 70000. rankRewards has only five slots.
        this.rankThresholds = new int[][]{{1000, 5, 5, 1}, {2000, 10, 10, 1}, {5000, 15, 15, 2}, {11000, 20, 20, 2}, {25000, 25, 25, 2}, {70000, 30, 30, 3}};
        this.rankRewards = new int[5];
        this.rankIndex = 0;
        this.slotIds = new int[10];
        this.slotCounts = new int[10];
        this.slotLabels = new String[2];
        this.slotValues = new int[2];
        this.slotIndex = 0;
        this.characterFlags = new int[6];
        this.cuisineFlags = new int[3];
        this.cycleCount = 0;
        this.cycleStep = 0;
        this.cycleTimer = 0;
        this.cycleMode = 0;
        this.cycleLimit = 0;
        this.paused = false;
        // Only slot 3 is set, so settingLevels is {0, 0, 0, 2, 0, 0, 0, 0}.
        int[] iArr42 = new int[8];
        iArr42[3] = 2;
        this.settingLevels = iArr42;
        this.fadeTimer = 0;
        this.fadeStep = 0;
        this.fadeMode = 0;
        this.fadeDirection = 1;
        this.fadeAlpha = 0;
        this.redrawNeeded = true;
        this.busy = false;
        this.scale = 1.0f;
        this.zoomLevel = 1;
        this.offsetX = 0;
        this.offsetY = 0;
        this.requestCode = 0;
        this.requestPending = false;
        this.bgmVolume = 100;
        this.seVolume = 100;
        this.volumeStep = 0;
        this.loadProgress = 0;
        // The cast fails with ClassCastException unless the view is created from an EveRestADemo
        // context, so that is a precondition of construction.
        this.game = (EveRestADemo) context;
        // TweetTask receives this view before the bitmaps, paints, sound pool and holder below are
        // assigned. At this point those fields are still null.
        this.controller = new TweetTask(this);
        // Each 480x720 ARGB_8888 buffer takes 480 × 720 × 4 = 1,382,400 bytes. The canvases wrap
        // these bitmaps, so drawing through backCanvas or frontCanvas writes into them rather than
        // onto the surface.
        this.backBitmap = Bitmap.createBitmap(480, 720, Bitmap.Config.ARGB_8888);
        this.frontBitmap = Bitmap.createBitmap(480, 720, Bitmap.Config.ARGB_8888);
        this.backCanvas = new Canvas(this.backBitmap);
        this.frontCanvas = new Canvas(this.frontBitmap);
        Resources resources = getResources();
        this.random = new Random();
        // Filtering and anti-aliasing smooth bitmaps when they are drawn scaled. alphaPaint is set
        // to alpha 255, which is fully opaque.
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setFilterBitmap(true);
        this.bitmapPaint.setAntiAlias(true);
        this.alphaPaint = new Paint();
        this.textPaint = new Paint();
        this.mediumPaint = new Paint();
        this.smallPaint = new Paint();
        // textPaint gets a monospaced typeface here but its size only near the end (18). The
        // medium, small and tiny paints use 14, 11 and 10.
        this.textPaint.setTypeface(Typeface.MONOSPACE);
        this.alphaPaint.setAlpha(255);
        this.mediumPaint.setTextSize(14.0f);
        this.mediumPaint.setAntiAlias(true);
        this.smallPaint.setTextSize(11.0f);
        this.smallPaint.setAntiAlias(true);
        this.tinyPaint = new Paint();
        this.tinyPaint.setTextSize(10.0f);
        this.tinyPaint.setAntiAlias(true);
        // The background comes from a compiled drawable resource, while the loading image and
        // scroll bar are fetched by path string through loadBitmap.
        this.backgroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.bg);
        this.loadingBitmap = loadBitmap("img/load.jpg");
        this.scrollBarBitmap = loadBitmap("img/sbar.png");
        // Both formatLine calls pass 3 as the second argument, and their results are kept in
        // dshText and sqmText.
        this.dshText = formatLine("dat/dsh.dat", 3);
        this.sqmText = formatLine("dat/sqm.dat", 3);
        // SoundPool(maxStreams 7, stream type 3, quality 0): up to seven effects can play at once
        // on stream type 3, which is AudioManager.STREAM_MUSIC.
        this.soundPool = new SoundPool(7, 3, 0);
        Calendar instance = Calendar.getInstance();
        // Calendar.MONTH (field 2) is zero-based, so adding 1 gives 1..12; for example, February
        // reads 1 and is stored as 2. Field 5 is DAY_OF_MONTH, stored as is.
        this.currentMonth = instance.get(2) + 1;
        this.currentDay = instance.get(5);
        // Because this class also implements OnDoubleTapListener, GestureDetector registers it for
        // double taps as well as ordinary gestures.
        this.gestureDetector = new GestureDetector(context, this);
        this.surfaceHolder = getHolder();
        // Registering as the holder's callback means the surface lifecycle calls come to this
        // object.
        this.surfaceHolder.addCallback(this);
        this.textPaint.setTextSize(18.0f);
        this.textPaint.setAntiAlias(true);
        // Making the view focusable and requesting focus lets it receive key events without a
        // prior touch.
        setFocusableInTouchMode(true);
        setFocusable(true);
        requestFocus();
    }
}
