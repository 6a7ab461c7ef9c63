/*
 * Runs a mahjong game on a MIDP GameCanvas: runLoop repeats updateFlow then paintFrame at most
 * every 40 ms until finished is set, and both branch on the static flowState. Negative stages play
 * character intros chosen by setupBanter, 1 to 8 roll the dice and deal with flower replacement, 9
 * is play, 10 the pause menu, 11 to 15 the result screens, 16 the next round and 17 the final
 * rank. advanceTurn checks each discard for claims one step per frame, and finishRound with
 * tallyScores scores a win. Stages share stateTick, the hands, the wall and the action menu, and
 * read keys from mid.heldKey.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * Main gameplay canvas.
 */
public final class MahjongCanvas extends GameCanvas {

    /**
     * Owner that supplies the graphics, sprite loading through gameData, sound, the pressed key in
     * heldKey and the display used for vibration.
     */
    public MainCanvas mid;
    /**
     * Target of every paint call, taken from the owner in both constructors; the owner's
     * flushGraphics at the end of paintFrame shows the finished frame.
     */
    public Graphics g;

    /**
     * Set only by releaseResources; runLoop checks it after updateFlow so that a frame whose
     * update freed the sprites is not painted.
     */
    public boolean finished;      // gameloop ended

    /**
     * Time in milliseconds at the top of the current runLoop pass, used to measure how long the
     * frame took.
     */
    private long frameStart;
    /**
     * Length of the last frame in milliseconds, raised to 40 when runLoop slept; updateFlow passes
     * it to characters.advanceTimers in the positive stages.
     */
    private int nextFrame;

    /**
     * Top-left corner of the logical play area, copied from MainCanvas offsets in startGame;
     * nearly every sprite position is an offset from it.
     */
    public int originX;
    public int originY;
    /**
     * Size of the logical play area; stage 6 uses it to place bgMenuSprite in the bottom-right
     * corner.
     */
    public int panelWidth;
    public int panelHeight;
    /**
     * Outward displacement of the four seat markers drawn by drawDiscardRing, grown during ticks 6
     * to 14 of stage 2.
     */
    public int shiftX;
    public int shiftY;

    /**
     * Current stage. It is static, so every instance shares it and it keeps its value after a game
     * ends; the constructors and startGame overwrite it. updateFlow tests it with separate if
     * blocks in rising order, so a stage that moves to a higher number is run again in the same
     * frame.
     */
    public static int flowState; // flow

    /**
     * Frame counter inside the current stage; most stage changes set it back to 0, and several
     * stages compare it with fixed tick counts to time their steps.
     */
    public int stateTick; // 内状态

    // 资源层
    public Sprite tableSprite;
    /**
     * Backdrop painted before the characters and the table, 74 px right of the table; stages that
     * swap in another table image drop it, and loadTableSprites restores it.
     */
    public Sprite tableBackSprite;

    /** count of times showNotify() was called (diagnostic). */
    public int shownCount = 0;
    /** count of times hideNotify() was called (diagnostic). */
    public int hiddenCount = 0;

    /**
     * Set outside this class; if it is set while play (stage 9) runs, the next paintFrame opens
     * the pause menu and clears it.
     */
    public static boolean resumeQueued = false;

    /**
     * Help overlay flag, set from pause entry 3; while it is set the pause menu reacts to key -6
     * alone and paintFrame draws the help images over everything.
     */
    public boolean helpOpen = false;
    public Image helpTitleImage = null;
    // 求助画面
    public Image helpBackImage = null;
    // 关闭帮助
    public Image helpCloseImage = null;
    // 确认退出
    public boolean confirmOpen = false;
    /**
     * Images of the exit question, painted over a black area while confirmOpen is true.
     */
    public Image confirmBackImage = null;
    public Image yesImage = null;
    public Image noImage = null;

    /**
     * Holds two different images in turn: the corner hint during play, loaded in stage 6, and the
     * separator line of the money screen, loaded when stage 14 ends.
     */
    public Sprite bgMenuSprite;

    /**
     * Character index of the last discarder, set to currentSeat - 1 by advanceTurn; animateMove
     * makes that character speak once and then sets it to -1.
     */
    public int lastPlaceIndex;
    /**
     * Frames the player has spent on a turn; above 200 a random character speaks. It grows in
     * updateFlow on the player's turn and again in paintFrame while the menu is open.
     */
    public int idleTicks;
    // arrays
    public int[] meldOrigin = {90, 75};
    /**
     * Anchor point per seat, indexed 0 to 3, for the claim banner, the flower banner during
     * dealing and the round-end markers.
     */
    public int[][] seatPositions = {{18, 107}, {70, 188}, {100, 107}, {70, 22}};
    /**
     * Row 0 is the top of the player's hand column; row 1 is the spot of the drawn tile, which the
     * cursor calls row 16.
     */
    public int[][] tileOffsets = {{5, 7}, {5, 269}};
    /**
     * Spot per seat where drawSelectionTile shows the discard that is waiting for claims.
     */
    public int[][] flowerOffsets = {{24, 142}, {85, 235}, {135, 142}, {85, 41}};
    /**
     * Horizontal gap between seat columns on the reveal screens, stages 12 and 13.
     */
    public int seatSpacing = 58;
    // 动作提示

    public Sprite actionSprite;

    // 游戏变量
    public int dealerSeat;

    /**
     * Round wind index, (roundNumber - 1) / 4, so round 6 gives 1; used as a wind frame and in the
     * 40 + roundWind triplet check of finishRound.
     */
    public int roundWind;

    /**
     * Position within the current wind, (roundNumber - 1) % 4, so round 6 gives 1; drawn as the
     * third wind frame.
     */
    public int roundSeat;

    /**
     * Counts rounds from 1; stage 16 raises it only when the dealer seat moves on, and from round
     * 16 a round the dealer does not win ends the game.
     */
    public int roundNumber;
    /**
     * Seat whose turn it is; seat 0 is the player driven by keys, seats 1 to 3 play on their own.
     */
    public int currentSeat;


    // 风图片
    public Sprite windSprite;
    /**
     * Besides the counter frame, drawDiscardRow uses this sprite for the hidden tiles of computer
     * hands.
     */
    public Sprite tileTopSprite;
    // 数字图片
    public Sprite numberSprite;
    // 庄
    public Sprite masterSprite;


    /**
     * Frames 27 to 30 are the four seat markers chosen by setDiscardFrame; the other frames are
     * tile faces selected by tile ordinal.
     */
    public Sprite discardTileSprite; // tile_2.png
    public Sprite meldTileSprite; // tile_3.png
    public Sprite handTileSprite;// tile_1.png
    public Sprite tileLeftSprite; // tile_left.png
    public Sprite tileRightSprite; // tile_right.png
    public Sprite tileBackSprite; // tile_back.png
    public Sprite tileUpSprite; // tile_up.png

    // 光标
    public Sprite cursorPointSprite;
    /**
     * Step of the small jump animateCursor gives after a cursor move: 0 on the first frame, 1 on
     * the second, 2 afterwards; the move keys set it back to 0.
     */
    public byte cursorState = 0;
    public Sprite tileFrameSprite; // tile_frame.png
    /**
     * Rows 0 to 15 address the hand column, 16 the drawn tile; moveCursorRow wraps between 0 and
     * 16.
     */
    public int cursorRow; // 指引牌 y (16=摸牌)

    /**
     * Position animateCursor eases the frame toward, computed by updateCursorPos.
     */
    public int cursorTargetX;
    public int cursorTargetY;
    // 主菜单
    public Sprite menuBgSprite;
    /**
     * Frames 0 to 4 are the five pause entries and frames 5 to 9 their selected forms.
     */
    public Sprite menuItemsSprite;
    public Sprite saveReadySprite;
    public Sprite volumeSprite;
    public Sprite volumeBarSprite;
    /**
     * Entries, as the select key handles them: 0 resume, 1 save, 2 volume, 3 help, 4 exit; the up
     * and down keys wrap at both ends.
     */
    public int menuIndex; // 主菜单当前index
    /**
     * Step, +1 or -1, of the pointer's sideways wobble in animateCursor; it flips once the pointer
     * is more than 3 px from its resting place.
     */
    public int cursorDirection;

    /**
     * Set while the player picks one of the options in claimOptions; the menu keys are ignored and
     * the arrow keys move claimIndex instead.
     */
    public boolean choosingChow;
    public boolean choosingKong; // choosing a tile to kong
    /**
     * Set when the player passes on a claim and cleared on every computer turn; while set, the
     * dealer's first-turn kong offer is skipped.
     */
    public boolean justDrew;
    /**
     * Pong accepted by the player; it is applied only on the frame after animateMove clears
     * actionPending.
     */
    public boolean pongPending;
    public boolean chowPending; // 吃待定
    public boolean kongPending; // 杠待定
    public boolean actionPending; // 动画播放待定

    /**
     * In scan phases 1 to 4 the seat offset, 1 to 3, from the discarder being checked; in phase 5
     * the index into scanPlay being resolved.
     */
    public int tileScanIndex;

    /**
     * Chosen chow option, 0 to 2, or -1 before a choice; moveClaimSelection wraps it and skips
     * missing options.
     */
    public int claimIndex;

    /**
     * Hand slot picked for a kong; moveKongSelection only stops on slots holding one of kongTiles.
     */
    public int cursorTile; // handIndex (0-16)
    /**
     * -1 after resetRound; any other value makes the player's own kong go straight to kongPending
     * without picking a tile.
     */
    public int selfMeldTile;
    /**
     * Number of score entries shown so far; stage 14 raises it one step every 10 ticks up to
     * scoreEntryCount.
     */
    public int scoreRevealCount;
    /**
     * Up to five kong candidate tiles from findKongTiles; a -1 in the first place means there is
     * none.
     */
    public int[] kongTiles;

    /**
     * Claim check step for the current discard: 1 win, 2 kong, 3 pong, 4 chow, 5 resolve; any
     * other value makes advanceTurn only count stateTick so the discard can settle.
     */
    public int scanPhase;
    /**
     * Three chow options of two hand slots each, from findChowOptions; an option whose first slot
     * is -1 is missing.
     */
    public int[][] claimOptions;

    /**
     * Count of claims stored in scanPlay for the current discard, and the index where the next one
     * goes.
     */
    public int scanStepCount;

    /**
     * Step of the running claim animation, 0 to 14; 0 means animateMove starts a new one on its
     * next call.
     */
    public int actionFrame;
    public int pendingTile;
    /**
     * Run selector from bestRunIndex for a computer chow; 0 means none, and the same value is
     * passed on to removeRun and findTileIndices.
     */
    public int chowOption;
    /**
     * Counter cycled 0, 1, 2 by drawDiscardRow across calls; only the group tile drawn when it is
     * 1 gets a second copy 8 px to the right.
     */
    public int discardToggle;
    // 玩家图标
    public Sprite playerSprite;
    /**
     * 32 flags indexed by score icon; finishRound replaces the array with the result of
     * evaluateYaku and then sets the table-level bonus flags itself.
     */
    public boolean[] scoreFlags; // 和了里番种
    // winner seat (4=none)
    public int winnerSeat;
    // loser seat (4=self-draw)
    public int loserSeat;
    public int streakCount; // 连庄段数
    public int scoreEntryCount; // 算分结果序号
    /**
     * Index of the first score entry on the board; five entries from here are visible.
     */
    public int scrollOffset;
    /**
     * Frame i is the icon of score flag i; frame 32 is shown when the total is 0.
     */
    public Sprite scoreIconSprite;
    public Sprite scrollArrowSprite;
    /**
     * Digit d sits at frame d - 1 and digit 0 at frame 9; frames 10 to 18 are the marks used on
     * the score and money screens.
     */
    public Sprite countDigitSprite;
    // 金钱
    public int[] moneyAmounts;
    /**
     * role array
     */
    public int[] roleInfo;

    /**
     * Money change of each seat in the last win, filled by tallyScores and shown on the money
     * screen; the four values always add up to zero.
     */
    public int[] scoreDeltas;
    /**
     * Sum of scoreValue over all set score flags, computed in finishRound and used by tallyScores.
     */
    public int scoreTotal;
    /**
     * Slot 0 holds a tile the player passed a pong on, slot 1 is 1 after passing a win;
     * advanceTurn does not offer those again until the player discards, which sets both back to
     * -1.
     */
    public int[] claimedTiles;
    /**
     * Claims found for the current discard, stored as phase * 10 + seat offset in the order the
     * phases find them; 23 is a kong-phase hit for the seat three places after the discarder, and
     * a 0 ends the list.
     */
    public int[] scanPlay;

    /**
     * Source of every draw; its remaining count reaching 0 ends a round as a draw in several
     * places.
     */
    public TileWall tileWall;
    /**
     * Indexed by seat number; stage 16 resets all four before the next deal.
     */
    public MahjongHandAnalyzer[] hands; // computer=[1-3]
    /**
     * Record of discards drawn in the centre columns; its discardCount also drives the early-win
     * score flags.
     */
    public SoundPlayer2 tileLog;
    /**
     * Picks which character speaks when the player idles.
     */
    public Random random = new Random();

    /**
     * Only read here: when true, the sound keeps playing at stage 7 and after claim animations.
     */
    public boolean soundSuppressed;

    /**
     * Rolled in stages 1 to 3; its total fixes the first dealer and the seat offset in the flag 31
     * check.
     */
    public TurnTimer dice;
    /**
     * Claim and win menu, created at the end of dealing and kept for later rounds; stage 16 resets
     * it.
     */
    public ActionMenu actionMenu;
    public Sprite levelBgSprite;
    /**
     * Shows one of five rank frames chosen from the player's money in stage 17.
     */
    public Sprite rankDigitSprite;
    /**
     * Character sprites and speech bubbles, indexed 0 to 2 for seats 1 to 3.
     */
    public DialogueBubbles characters;
    /**
     * Running tally adjusted by tallyScores after each win according to who won and who paid.
     */
    public int scoreBias;
    /**
     * 1 when the game was resumed from a save; startGame then skips the intros, and stage 3 rolls
     * the dice once before clearing it.
     */
    public byte needsRefresh = 0;
    /**
     * Separate generator used only for the random banter rolls in stage 9.
     */
    public Random randomTimer = new Random();
    /**
     * Set while one of the six random banter pairs plays; it lasts 60 frames and holds the
     * characters' own animation at 0 meanwhile.
     */
    public boolean specialPending = false;
    /**
     * Set after an idle speech bubble; for 21 frames no new random banter may start. It shares
     * stageTimer with specialPending.
     */
    public boolean specialShown = false;
    /**
     * Set by checkPair when a matching pair of role codes sits at the table; these flags choose
     * the intro stages and which random banter pairs can appear.
     */
    public boolean hasSyong = false;
    public boolean hasSpig = false;
    public boolean hasJj = false;
    public boolean hasJp = false;
    public boolean hasJayLeft = false;
    public boolean hasJayPong = false;
    /**
     * Frame counter shared by the intro stages (to 50), random banter (to 60) and the idle bubble
     * cool-down (to 20).
     */
    public byte stageTimer = 0;
    /**
     * Which random banter pair plays, 1 to 6, matching the switches in updateFlow and paintFrame.
     */
    public byte specialType = 0;
    /**
     * Six role slots, each holding a seat number 1 to 3 filled by setupBanter, or -1 when no seat
     * fits; badges and win reactions look seats up here.
     */
    public byte[] banterSeats = new byte[6];
    /**
     * Overlays drawn inside a character's bubble: the open sheet for intros and banter, the end
     * sheet on the round-end screen.
     */
    public Sprite groupOpenSprite;
    public Sprite groupEndSprite;

    /**
     * Starts a new game: the player's money comes from MainCanvas.money, each computer seat gets
     * 3000, the roles are shared with MainCanvas.roles and play begins at stage 1 of round 1.
     * Nothing is loaded until startGame runs.
     */
    public MahjongCanvas(MainCanvas midlet) {
        super(false);

        setFullScreenMode(true);
        this.mid = midlet;
        this.g = midlet.graphics;

        moneyAmounts = new int[4];
        // Replaced a few lines below by the shared MainCanvas.roles array.
        roleInfo = new int[3];
        scoreDeltas = new int[4];
        moneyAmounts[0] = MainCanvas.money;
        moneyAmounts[1] = 3000;
        moneyAmounts[2] = 3000;
        moneyAmounts[3] = 3000;

        // Same array object as MainCanvas.roles, so a change through either reference is seen by
        // both.
        roleInfo =  MainCanvas.roles;
        flowState = 1;
        roundNumber = 1;
    }

    /**
     * Resumes a saved game: roundInfo holds round, dealer and streak in that order, and the money
     * and role arrays are kept as passed in, not copied. Stage 3 with needsRefresh = 1 makes
     * startGame skip the intros and the opening dice.
     */
    public MahjongCanvas(MainCanvas midlet, int[] roundInfo, int[] moneyAmounts, int[] roleInfo) {
        super(false);

        setFullScreenMode(true);

        this.mid = midlet;
        this.g = midlet.graphics;

        this.moneyAmounts = moneyAmounts;

        MainCanvas.roles = roleInfo;
        this.roleInfo = roleInfo;

        scoreDeltas = new int[4];
        // resume with saved round/banker/streak
        roundNumber = roundInfo[0];
        dealerSeat = roundInfo[1];
        streakCount = roundInfo[2];

        flowState = 3;
        needsRefresh = 1;
    }

    public final void showNotify() {
        shownCount++;
    }

    public final void hideNotify() {
        hiddenCount++;
    }

    /**
     * Loads the table at the play-area origin and its backdrop beside it; originX and originY must
     * already be set, as startGame does first.
     */
    private void loadTableSprites() {
        tableSprite = mid.gameData.loadSprite("/game/table.png");
        tableSprite.setPosition(originX, originY);
        System.out.println(originX + " " + originY);
        tableBackSprite = mid.gameData.loadSprite("/game/table_bg.png");
        tableBackSprite.setPosition(tableSprite.getX() + 74, tableSprite.getY());
    }

    /**
     * Sets up a game and then stays in runLoop until the game ends, so the calling thread is held
     * for the whole game. The order matters: geometry before loadTableSprites, roles before the
     * intro choice, resetRound before the loop.
     */
    public final void startGame() {
        originX = MainCanvas.offsetX;
        originY = MainCanvas.offsetY;
        panelWidth = MainCanvas.logicWidth;
        panelHeight = MainCanvas.logicHeight;
        loadTableSprites();
        dice = new TurnTimer(mid);
        characters = new DialogueBubbles(mid, tableSprite.getX(), tableSprite.getY());
        tileWall = new TileWall();
        tileWall.reset();
        hands = new MahjongHandAnalyzer[4];
        hands[0] = new MahjongHandAnalyzer(1);
        hands[1] = new MahjongHandAnalyzer(2);
        hands[2] = new MahjongHandAnalyzer(3);
        hands[3] = new MahjongHandAnalyzer(4);
        tileLog = new SoundPlayer2();
        scoreFlags = new boolean[32];
        kongTiles = new int[5];
        claimedTiles = new int[2];
        scanPlay = new int[7];
        // The coin counter sits at a fixed offset on the table.
        mid.coinCounter.setPosition(tableSprite.getX() + 60, tableSprite.getY() + 120);

        groupOpenSprite = mid.gameData.loadSpriteFrames("/talk/group_open.png", 14, 1);
        groupEndSprite = mid.gameData.loadSpriteFrames("/talk/group_end.png", 14, 1);

        setupBanter(roleInfo);

        // Intro priority: a role-4 seat first, then a role-0 seat, then a role-2 seat; within each
        // the first flag found picks the starting negative stage, and 1 means no intro. Roles {0,
        // 3, 5} set hasSyong, so play starts at -12.
        if (banterSeats[4] != -1) {
            if (hasJayLeft) {
                flowState = -21;
                System.out.println("jay & lokoking");
            } else if (hasJayPong) {
                System.out.println("JayP");
                flowState = -20;
            } else {
                if (hasJj) {
                    System.out.println("JJ2");
                    flowState = -9;
                } else {
                    System.out.println("thead----------------");
                    flowState = 1;
                }
            }

        } else if (banterSeats[0] != -1) {
            if (hasSyong) {
                flowState = -12;
                System.out.println("SYong");
            } else if (hasSpig) {
                System.out.println("SPig");
                flowState = -11;
            } else {
                if (hasJj) {
                    System.out.println("JJ");
                    flowState = -9;
                } else {
                    System.out.println("first----------------" + banterSeats[0] + "");
                    flowState = 1;
                }
            }

        } else if (banterSeats[3] != -1) {
            if (hasJj) {
                System.out.println("JJ");
                flowState = -9;
            } else if (hasJp) {
                System.out.println("JPig");
                flowState = -10;
            } else {
                System.out.println("second----------------" + banterSeats[0] + "");
                flowState = 1;
            }

        }
        // A missing image only prints a message and leaves its field null.
        try {
            helpBackImage = Image.createImage("/count/count_table.png");
            helpTitleImage = Image.createImage("/titlemenu/game_info_1.png");
            helpCloseImage = Image.createImage("/count/back.png");
            confirmBackImage = Image.createImage("/titlemenu/BackSecond.png");
            noImage = Image.createImage("/titlemenu/no.png");
            yesImage = Image.createImage("/titlemenu/yes.png");

        } catch (IOException e) {
            System.out.println("加载暂停帮助中图片出错.......");
        }
        // resetRound drops tableSprite and reloads it, and clears the per-round arrays created
        // above.
        this.resetRound();

        // Later rounds and resumed games skip the intro and the opening dice and go straight to
        // the dealer roll.
        if (roundNumber != 1 || needsRefresh == 1) {
            flowState = 3;
        }

        runLoop();
    }

    /**
     * Tests two other seats' role codes. If either equals threeValue the first flag of the family
     * is set and that seat, counted from 1, goes to banterSeats[firstIdx]; if either equals
     * fiveValue the second flag is set and the seat goes to banterSeats[secondIdx]. When both
     * seats match, the first one is stored. flag picks the family: 1 hasSyong and hasSpig, 2 hasJj
     * and hasJp, 3 hasJayLeft and hasJayPong.
     */
    private void checkPair(int first, int second, int threeValue, int fiveValue,
                           int firstIdx, int secondIdx, int[] table, int flag) {
        boolean tripleOn = table[first] == threeValue || table[second] == threeValue;
        boolean fiveOn = table[first] == fiveValue || table[second] == fiveValue;
        if (tripleOn) {
            if (flag == 1) {
                hasSyong = true;
            } else if (flag == 2) {
                hasJj = true;
            } else if (flag == 3) {
                System.out.println("jayL=true");
                hasJayLeft = true;
            }
            if (table[first] == threeValue) {
                banterSeats[firstIdx] = (byte) (first + 1);
                System.out.println("" + banterSeats[firstIdx] + " " + (first + 1) + "");
            } else {
                banterSeats[firstIdx] = (byte) (second + 1);
                System.out.println("" + banterSeats[firstIdx] + " " + (first + 1) + "");
            }
        }
        if (fiveOn) {
            if (flag == 1) {
                hasSpig = true;
            } else if (flag == 2) {
                hasJp = true;
            } else if (flag == 3) {
                hasJayPong = true;
                System.out.println("" + first + "" + second + "" + threeValue + "" + fiveValue + "" + firstIdx + "" + secondIdx + "");
            }
            if (table[first] == fiveValue) {
                banterSeats[secondIdx] = (byte) (first + 1);
            } else {
                banterSeats[secondIdx] = (byte) (second + 1);
            }
        }
    }

    /**
     * Sets all six slots to -1, then for each computer seat i whose role is 0, 2 or 4 stores seat
     * i + 1 in slot 0, 3 or 4 and calls checkPair on the other two seats. Roles {0, 3, 5} give
     * slot 0 = 1, slot 1 = 2 and slot 2 = 3. A later seat with the same role overwrites the
     * earlier one.
     */
    private void setupBanter(int[] mode) {
        for (byte i = 0; i < 6; i++) {
            banterSeats[i] = -1;
        }
        for (byte i = 0; i < 3; i++) {
            if (mode[i] == 0) {
                banterSeats[0] = (byte) (i + 1);
                switch (i) {
                    case 0:
                        checkPair(1, 2, 3, 5, 1, 2, mode, 1);
                        break;
                    case 1:
                        checkPair(0, 2, 3, 5, 1, 2, mode, 1);
                        break;
                    case 2:
                        checkPair(0, 1, 3, 5, 1, 2, mode, 1);
                        break;
                }
            }
            if (mode[i] == 2) {
                banterSeats[3] = (byte) (i + 1);
                switch (i) {
                    case 0:
                        checkPair(1, 2, 4, 5, 4, 2, mode, 2);
                        break;
                    case 1:
                        checkPair(0, 2, 4, 5, 4, 2, mode, 2);
                        break;
                    case 2:
                        checkPair(0, 1, 4, 5, 4, 2, mode, 2);
                        break;
                }
            }

            if (mode[i] == 4) {

                banterSeats[4] = (byte) (i + 1);
                switch (i) {
                    case 0:
                        System.out.println("test 1");
                        checkPair(1, 2, 1, 5, 5, 2, mode, 3);
                        break;
                    case 1:
                        System.out.println("test 2");
                        checkPair(0, 2, 1, 5, 5, 2, mode, 3);
                        break;
                    case 2:
                        System.out.println("test 3");
                        checkPair(0, 1, 1, 5, 5, 2, mode, 3);
                        break;
                }
            }
        }
    }

    /**
     * Clears per-round state before a deal: score flags, claim list, cursor, claims and the winner
     * and loser, where 4 means none. It needs the arrays created in startGame. The table is
     * dropped and reloaded, so a round that ended on the score table returns to the play table.
     */
    private void resetRound() {
        for (int i = 0; i < 32; i++) {
            scoreFlags[i] = false;
        }
        for (int i = 0; i < 7; i++) {
            scanPlay[i] = 0;
        }
        actionSprite = null;
        tableSprite = null;
        cursorDirection = 1;
        stateTick = 0;
        discardToggle = 0;
        choosingChow = false;

        claimIndex = -1;
        cursorTile = 0;
        // The cursor starts on the drawn tile; updateCursorPos does nothing until the cursor
        // sprites exist.
        cursorRow = 16;
        updateCursorPos();

        claimedTiles[0] = -1;
        claimedTiles[1] = -1;
        justDrew = false;
        scanPhase = 1;
        tileScanIndex = 1;
        scanStepCount = 0;
        actionPending = false;

        // 4 means no winner and, for the loser, no discarder; a self-draw keeps loserSeat at 4.
        winnerSeat = 4;
        loserSeat = 4;

        menuIndex = 0;
        scoreTotal = 0;
        scoreRevealCount = 0;
        kongTiles[0] = -1;
        selfMeldTile = -1;
        mid.sound.stop();
        // A failure while reloading the table is swallowed and leaves tableSprite null.
        try {
            if (tableSprite == null) {
                loadTableSprites();
            }
        } catch (Exception e) {
        }
        System.gc();
    }

    /**
     * Each pass runs updateFlow then paintFrame and sleeps out the rest of 40 ms, so at most 25
     * frames a second run. A pass that takes 55 ms does not sleep and reports 55 to the next
     * update. Returns only after releaseResources sets finished.
     */
    public final void runLoop() {

        while (!this.finished) {
            this.frameStart = System.currentTimeMillis();

            updateFlow();
            // Painting is skipped once updateFlow has ended the game, because releaseResources has
            // already dropped the sprites paintFrame uses.
            if (!this.finished) {
                paintFrame();
            }

            this.nextFrame = (int) (System.currentTimeMillis() - this.frameStart);

            if (this.nextFrame < 40) {
                try {
                    Thread.sleep(40 - this.nextFrame);
                    this.nextFrame = 40;
                } catch (InterruptedException e) {
                }
            }

        }

    }

    /**
     * Sets the animation of the two characters whose seats sit in banterSeats[slotA] and [slotB];
     * seats count from 1, so 1 is subtracted to get the character index.
     */
    private void animatePair(int slotA, int slotB, int animA, int animB) {
        characters.setAnimation(banterSeats[slotA] - 1, animA);
        characters.setAnimation(banterSeats[slotB] - 1, animB);
    }

    /**
     * Moves the current stage on by one frame. The stage blocks are separate ifs in rising order,
     * so a move to a higher stage runs that stage in the same call, while a move to a lower one
     * waits for the next frame. Keys come from mid.heldKey, which each handler sets to 0 after
     * acting so a press is used once.
     */
    public final void updateFlow() {
        SelectScreen.started = false;
        // Character timers run only outside the intro stages.
        if (flowState > 0) {
            characters.advanceTimers(this.nextFrame);
        }

        System.out.println("MainGame--GameFlow======" + flowState);


        // Intro stages: each lasts 50 frames, at least 2 seconds at 40 ms a frame, animating one
        // pair of characters, then moves to the next intro whose flag is set and finally to stage
        // 1.
        if (flowState == -21) {
            System.out.println("in GameFlow==-21");
            stageTimer++;
            animatePair(4, 5, 2, 2);

            if (stageTimer == 50) {
                stageTimer = 0;
                if (hasJayPong) {
                    flowState = -20;
                } else if (hasJj) {
                    flowState = -9;
                } else if (hasSpig) {
                    flowState = -11;
                } else {
                    flowState = 1;
                }
            }
        }


        if (flowState == -20) {
            stageTimer++;
            animatePair(4, 2, 2, 2);
            if (stageTimer == 50) {

                stageTimer = 0;
                // Both characters return to animation 0 before the next intro starts.
                animatePair(4, 2, 0, 0);
                if (hasSpig) {
                    flowState = -11;
                } else {
                    if (hasJj) {
                        flowState = -9;
                    } else {
                        flowState = 1;
                    }
                }
            }
        }


        if (flowState == -12) {
            stageTimer++;
            animatePair(0, 1, 2, 2);
            if (stageTimer == 50) {
                stageTimer = 0;
                animatePair(0, 1, 0, 0);
                if (hasSpig) {
                    flowState = -11;
                } else {
                    flowState = 1;
                }
            }
        }

        if (flowState == -11) {// spig
            stageTimer++;
            animatePair(0, 2, 2, 4);
            if (stageTimer == 50) {
                stageTimer = 0;
                animatePair(0, 2, 0, 0);
                if (hasJp) {
                    flowState = -10;
                } else {
                    flowState = 1;
                }
            }
        }


        if (flowState == -9) {//jj
            stageTimer++;
            animatePair(3, 4, 2, 2);
            if (stageTimer == 50) {
                stageTimer = 0;
                animatePair(3, 4, 0, 0);
                if (hasJp) {
                    flowState = -10;
                } else {
                    flowState = 1;
                }
            }
        }
        if (flowState == -10) {//jpig
            stageTimer++;
            animatePair(3, 2, 2, 2);
            if (stageTimer == 50) {
                animatePair(3, 2, 0, 0);
                stageTimer = 0;
                flowState = 1;
            }
        }


        // Stage 1: the banner rises from the bottom edge by a thirtieth of the logical height per
        // frame while the dice roll. The first dealer is (total - 1) % 4, so a total of 10 gives
        // seat 1.
        if (flowState == 1) { // 开始 动作提示
            if (actionSprite == null) {
                actionSprite = mid.gameData.loadSprite("/game/catchset.png");
                actionSprite.setPosition(mid.getWidth() / 2, mid.getHeight());
            }

            if (dice.isHidden()) {
                dice.roll();
                dealerSeat = (dice.total() - 1) % 4;
            }
            // The dice only advance once the banner has risen above the top of the play area.
            if (actionSprite.getY() > originY - actionSprite.getHeight()) {
                actionSprite.move(0, -MainCanvas.logicHeight / 30);
            } else if (dice.advance()) {
                flowState = 2;
                stateTick = 0;
                actionSprite = null;
                mid.sound.stop();
            }
        }
        // Stage 2: during ticks 6 to 14 the four seat markers move outward by a twelfth of half
        // the table width and a fifteenth of half its height per tick; after tick 35 the dice roll
        // again for stage 3.
        if (flowState == 2) {
            if (discardTileSprite == null) {
                discardTileSprite = mid.gameData.loadSpriteFrames("/tile/tile_2.png", 9, 5);
            }

            if ((stateTick < 15) && (stateTick > 5)) {
                shiftX += tableSprite.getWidth() / 2 / 12;
                shiftY += tableSprite.getHeight() / 2 / 15;
            } else if (stateTick > 35) {
                flowState = 3;
                actionSprite = null;
                stateTick = 0;
                dice.roll();
            }
            stateTick++;
        }

        // Stage 3: the wind and seat of the round follow from roundNumber, then the stage waits
        // for the dice to finish.
        if (flowState == 3) { // 庄
            roundWind = (roundNumber - 1) / 4;
            roundSeat = (roundNumber - 1) % 4;
            if (discardTileSprite == null) {
                discardTileSprite = mid.gameData.loadSpriteFrames("/tile/tile_2.png", 9, 5);
            }
            // A resumed game has not rolled yet, so it rolls once here.
            if (needsRefresh == 1) {
                dice.roll();
                needsRefresh = 0;
            }
            if (dice.advance()) {
                flowState = 4;
                stateTick = 0;
                dice.hide();
                mid.sound.stop();
            }
        }
        // Stage 4: loads the wind column and counter sprites and waits 50 frames while
        // drawMeldCounter reveals them one by one.
        if (flowState == 4) { // 风
            if (windSprite == null) {
                windSprite = mid.gameData.loadSpriteFrames("/game/windword.png", 1, 6);
            }
            if (tileTopSprite == null) {
                tileTopSprite = mid.gameData.loadSprite("/tile/tile_top.png");
            }
            if (numberSprite == null) {
                numberSprite = mid.gameData.loadSpriteFrames("/game/number.png", 1, 10);
            }

            if (stateTick < 50) {
                stateTick++;
            } else {
                flowState = 5;
                stateTick = 0;
            }
        }
        // Stage 5: every fourth tick one seat, starting at the dealer and going round, gets a
        // batch from tileWall.drawKong; ticks 0 to 60 give 16 batches, four per seat. With dealer
        // 2 the order is 2, 3, 0, 1, 2 and so on.
        if (flowState == 5) { // 整牌
            if (handTileSprite == null) {
                handTileSprite = mid.gameData.loadSpriteFrames("/tile/tile_1.png", 9, 5);
                meldTileSprite = mid.gameData.loadSpriteFrames("/tile/tile_3.png", 9, 5);
                tileLeftSprite = mid.gameData.loadSprite("/tile/tile_left.png");
                tileRightSprite = mid.gameData.loadSprite("/tile/tile_right.png");
                tileBackSprite = mid.gameData.loadSprite("/tile/tile_back.png");
            }


            if ((stateTick % 4) == 0) {
                hands[(dealerSeat + (stateTick / 4)) % 4].fillHand(tileWall.drawKong((dealerSeat + (stateTick / 4)) % 4));
                hands[(dealerSeat + (stateTick / 4)) % 4].advanceEnd();
            }

            stateTick++;

            if (stateTick == 61) {
                flowState = 6;
                stateTick = 0;
                bgMenuSprite = null;
            }
        }
        // Stage 6: every hand is sorted at tick 15, while paintFrame draws tileUpSprite over the
        // player's column during ticks 11 to 19.
        if (flowState == 6) { // 整牌
            if (bgMenuSprite == null) {
                bgMenuSprite = mid.gameData.loadSprite("/game/bg_menu.png");
                bgMenuSprite.setPosition(originX + panelWidth - bgMenuSprite.getWidth(), originY + panelHeight - bgMenuSprite.getHeight());
            }

            if (stateTick == 15) {
                for (byte seat = 0; seat < 4; seat++) {

                    hands[seat].sortHand();
                }
            }

            stateTick++;

            if (stateTick == 25) {
                stateTick = 0;
                flowState = 7;
            }
        }


        // Stage 7: the dealer draws the extra tile, the turn starts at the dealer, and stage 8
        // begins in the same frame.
        if (flowState == 7) {
            hands[dealerSeat].drawnTile = tileWall.drawTile(dealerSeat);
            cursorRow = 16;
            currentSeat = dealerSeat;

            flowState = 8;
            if (soundSuppressed == false) {
                mid.sound.stop();
            }
            if (masterSprite == null) {
                masterSprite = mid.gameData.loadSprite("/game/master.png");
            }
        }

        // Stage 8: flower replacement. Every eighth tick up to 248, dealTiles handles the next
        // seat from the dealer on and the banner moves over that seat; tick 250 sorts all hands
        // and after tick 260 play begins.
        if (flowState == 8) {

            if ((actionSprite == null) && stateTick < 10) {
                actionSprite = mid.gameData.loadSprite("/game/action_flower.png");
            }

            if (((stateTick % 8) == 0) && stateTick <= 248) {

                // dealTiles may add multiples of 8 to stateTick to skip seats without flowers, so
                // the banner position below uses the updated tick.
                dealTiles();
                if (stateTick <= 248) {
                    actionSprite.setPosition(
                            seatPositions[(dealerSeat + (stateTick / 8)) % 4][0],
                            seatPositions[(dealerSeat + (stateTick / 8)) % 4][1] - 12);
                }
                stateTick++;
            } else {
                stateTick++;
            }

            if (stateTick == 250) {
                actionSprite = null;


                for (byte seat = 0; seat < 4; seat++) {

                    hands[seat].sortHand();
                }

            } else if (stateTick > 260) {
                if (actionMenu == null) {
                    actionMenu = new ActionMenu(mid);
                }


                stateTick = 0;
                flowState = 9;

                // A key pressed during dealing is dropped so it does not act on the first turn.
                mid.heldKey = 0;
                System.gc();
            }
        }
        // Stage 9, play. Each frame handles in order: soft keys, random banter, sprite loading,
        // menu keys, the kong, chow and pong choices and their application, then the turn of
        // currentSeat.
        if (flowState == 9) { // 游戏开始

            // Key -7 opens the reveal view, stage 12, with its own table image; key -6 below opens
            // the pause menu.
            if (mid.heldKey == -7) {
                tableSprite = null;
                tableBackSprite = null;
                tableSprite = mid.gameData.loadSprite("/game/showtile_bg.png");
                flowState = 12;
                mid.heldKey = 0;
            }

            if (mid.heldKey == -6) {
                flowState = 10;
                mid.heldKey = 0;
            }

            // Random banter: each of the values 50, 60 and 40 has a 1 in 100 chance per frame,
            // then a roll of 1 to 50 picks the first pair on 11 to 19 and the second on 21 to 29,
            // 9 in 50 each; a given pair thus starts with a 0.18 % chance per frame when its flag
            // is set.
            byte chance = (byte) (randomTimer.nextInt(100) + 1);

            if ((chance == 50) && !specialPending && !specialShown) {
                System.out.println("up");
                byte idx = (byte) (randomTimer.nextInt(50) + 1);

                if (hasSyong && (idx > 10 && idx < 20)) {
                    System.out.println("index=" + idx + " syong");
                    specialPending = true;
                    specialType = 1;
                    idleTicks = 0;
                } else if (hasSpig && (idx > 20 && idx < 30)) {
                    System.out.println("index=" + idx + " spig");
                    specialPending = true;
                    specialType = 2;
                    idleTicks = 0;
                }
            } else if ((chance == 60) && !specialPending && !specialShown) {
                System.out.println("down");
                byte idx = (byte) (randomTimer.nextInt(50) + 1);

                if (hasJj && (idx > 10 && idx < 20)) {
                    System.out.println("index=" + idx + " jj");
                    specialPending = true;
                    specialType = 3;
                    idleTicks = 0;
                } else if (hasJp && (idx > 20 && idx < 30)) {
                    System.out.println("index=" + idx + " jp");
                    specialPending = true;
                    specialType = 4;
                    idleTicks = 0;
                }
            } else if ((chance == 40) && !specialPending && !specialShown) {
                System.out.println("---no 3---");
                byte idx = (byte) (randomTimer.nextInt(50) + 1);

                if (hasJayLeft && (idx > 10 && idx < 20)) {
                    System.out.println("index=" + idx + " jayl");
                    specialPending = true;
                    specialType = 5;
                    idleTicks = 0;
                } else if (hasJayPong && (idx > 20 && idx < 30)) {
                    System.out.println("index=" + idx + " jayp");
                    specialPending = true;
                    specialType = 6;
                    idleTicks = 0;
                }
            }


            // While a banter pair plays, all three characters are held at animation 0, frame 0,
            // before the pair's own animation is set again, for 60 frames.
            if (specialPending) {
                for (byte z = 0; z < 3; z++) {
                    characters.sprites[z].setAnimation(0);
                    characters.sprites[z].frameIndex = 0;
                }
                stageTimer++;
                if (stageTimer >= 60) {
                    stageTimer = 0;
                    specialPending = false;
                }
                if (specialPending) {
                    switch (specialType) {
                        case 1:
                            animateSpecialPair(0, 1, 2, 2);
                            break;
                        case 2:
                            animateSpecialPair(0, 2, 2, 2);
                            break;
                        case 3:
                            animateSpecialPair(3, 4, 2, 2);
                            break;
                        case 4:
                            animateSpecialPair(3, 2, 2, 2);
                            break;
                        case 5:
                            animateSpecialPair(4, 5, 2, 2);
                            break;
                        case 6:
                            animateSpecialPair(4, 2, 2, 2);
                            break;
                    }
                }
            }


            // After more than 200 counted idle frames one random character, 0 to 2, speaks, unless
            // banter is playing.
            if ((idleTicks > 200) && !specialPending) {
                characters.showSpeech(Math.abs(random.nextInt() % 3), 1);
                idleTicks = 0;
                specialShown = true;
            }

            // Cool-down of 21 frames during which no random banter may start.
            if (specialShown) {
                stageTimer++;
                if (stageTimer > 20) {
                    stageTimer = 0;
                    specialShown = false;
                }
            }


            // The cursor sprites are loaded on the first frame of play and placed on the
            // drawn-tile spot.
            if (cursorPointSprite == null) {
                cursorPointSprite = mid.gameData.loadSprite("/game/tile_point.png");
                tileFrameSprite = mid.gameData.loadSprite("/game/tile_frame.png");

                positionCursor();
                updateCursorPos();
            }

            // Claim banner with three frames, selected by animateMove's type: 0 for pong, 1 for
            // chow, 2 for kong, as the calls below pass them.
            if (actionSprite == null) {
                actionSprite = mid.gameData.loadSpriteFrames("/game/action_img.png", 1, 3);
                actionSprite.setPosition(this.getWidth(), this.getHeight());
            }

            // Menu keys work only while the menu is open and no chow option is being picked.
            // selected 1 is chow, 2 pong, 3 win, 4 kong and 5 pass.
            if (actionMenu.isOpen() && (mid.heldKey != 0) && !choosingChow) {
                switch (mid.heldKey) {
                    case 1:
                        actionMenu.moveSelection(-1);
                        System.out.println("111111111111111");
                        break;
                    case 6:
                    case 54:
                        actionMenu.moveSelection(1);
                        System.out.println("22222222222222");
                        break;
                    case 8:
                    case 53:
                        System.out.println("333333333333");
                        // Pong: if a win was also offered and the next stored claim belongs to a
                        // seat other than the player, the scan moves to that claim; otherwise the
                        // pong is taken and its animation starts.
                        if (actionMenu.selected == 2 && (pongPending == false)) {
                            if (actionMenu.enabledItems[3]) {
                                if (((scanPlay[tileScanIndex + 1] % 10) + currentSeat) % 4 != 0) {
                                    tileScanIndex++;
                                } else {
                                    pongPending = true;
                                    actionMenu.selected = 0;
                                }
                            } else {
                                pongPending = true;
                                actionMenu.selected = 0;
                            }

                        }
                        // Chow: deferred the same way when pong, win or kong was offered and the
                        // next claim belongs to another seat; otherwise the options are fetched
                        // and the first present one selected.
                        if (actionMenu.selected == 1) {
                            if ((actionMenu.enabledItems[2] || actionMenu.enabledItems[3] || actionMenu.enabledItems[4]) && (((scanPlay[tileScanIndex + 1] % 10) + currentSeat) % 4 != 0)) {
                                tileScanIndex++;
                            } else {
                                choosingChow = true;
                                actionPending = true;
                                claimOptions = hands[0].findChowOptions(hands[currentSeat].discardedTile);
                                moveClaimSelection(1);
                                // only one chow option: confirm it directly
                                byte missingOptions = 0;
                                for (byte i = 0; i < 3; i++) {
                                    if (claimOptions[i][0] == -1) {
                                        missingOptions++;
                                    }
                                    if (missingOptions == 2) {
                                        choosingChow = true;
                                        chowPending = true;
                                    }
                                }
                                actionMenu.selected = 0;
                            }

                        }
                        if (actionMenu.selected == 3) { //hu
                            // The player wins: off a discard the discarder pays and the tile is
                            // moved into drawnTile so evaluateYaku sees it; on the player's own
                            // turn loserSeat 4 marks a self-draw and all three characters react.
                            winnerSeat = 0;
                            if (currentSeat != 0) {
                                loserSeat = currentSeat;
                                characters.showSpeech(currentSeat - 1, 3);
                            } else {
                                loserSeat = 4;
                                characters.showSpeech(0, 3);
                                characters.showSpeech(1, 3);
                                characters.showSpeech(2, 3);
                            }

                            if (currentSeat != 0) {
                                hands[0].drawnTile = hands[currentSeat].discardedTile;
                            }

                            currentSeat = 0;
                            actionMenu.reset();
                            finishRound();
                            flowState = 11;
                            mid.sound.stop();
                            actionSprite = null;
                        }
                        if (actionMenu.selected == 4) { // kong
                            // Flag 23 is carried through finishRound, so a later win still counts
                            // this kong.
                            scoreFlags[23] = true;
                            // On the player's own turn the kong either applies at once when
                            // selfMeldTile is set or first lets the player pick a tile; off a
                            // discard it is deferred like pong when a win was offered and the next
                            // claim is another seat's.
                            if (currentSeat == 0) {
                                if (selfMeldTile != -1) {
                                    kongPending = true;
                                    actionPending = true;
                                } else {
                                    actionPending = true;
                                    choosingKong = true;
                                }
                                actionMenu.reset();
                            } else {
                                if (actionMenu.isWinOffered()) {
                                    if (((scanPlay[tileScanIndex + 1] % 10) + currentSeat) % 4 != 0) {
                                        tileScanIndex++;
                                    } else {
                                        kongPending = true;
                                        actionPending = true;
                                    }
                                } else {
                                    kongPending = true;
                                    actionPending = true;
                                }
                                stateTick = 0;
                            }
                        }
                        if (actionMenu.selected == 5) { // pass

                            actionMenu.selected = 0;
                            tileScanIndex++;
                            justDrew = true;
                            // The declined pong tile and a declined win are remembered so
                            // advanceTurn does not offer them again before the player's next
                            // discard.
                            if (actionMenu.isPongOffered()) {
                                claimedTiles[0] = hands[currentSeat].discardedTile;
                            }
                            if (actionMenu.isWinOffered()) {
                                claimedTiles[1] = 1;
                            }

                            actionMenu.reset();
                            cursorRow = 16;
                            actionPending = false;
                            positionCursor();
                            updateCursorPos();
                        }

                        break;
                }
                mid.heldKey = 0;
            }

            // Kong tile choice: keys 1/52 and 6/54 step through slots holding a candidate tile,
            // and 8/53 confirms.
            if (choosingKong) {
                System.out.println("dddddddddd");
                if (mid.heldKey != 0) {
                    switch (mid.heldKey) {
                        case 1:
                        case 52:
                            moveKongSelection(-1);
                            break;
                        case 6:
                        case 54:
                            moveKongSelection(1);
                            break;
                        case 8:
                        case 53:
                            kongPending = true;
                            break;
                    }
                    mid.heldKey = 0;
                }
            }
            // kong
            if (kongPending) {
                // Two-step claim: animateMove runs first and clears actionPending when done; only
                // on a later frame is the kong applied.
                if (actionPending) {
                    animateMove(0, 2);
                } else {
                    if (choosingKong) {
                        // A picked tile with three copies in hand becomes a concealed kong;
                        // otherwise upgradeMeld is applied and that slot is removed with
                        // discardTile.
                        if (hands[0].hasSameTriplet(hands[0].getTileAt(cursorTile))) {
                            tileLog.removeTiles(hands[0].getTileAt(cursorTile), 1);
                            hands[0].addConcealedKong(hands[0].getTileAt(cursorTile));
                        } else {
                            hands[0].upgradeMeld(hands[0].getTileAt(cursorTile));
                            hands[0].discardTile(cursorTile);
                        }
                        hands[currentSeat].clearDiscard();

                        actionMenu.reset();
                    } else {
                        // Kong off another seat's discard: the tile becomes the player's
                        // drawnTile, the turn passes to the player and slot 16 is cleared once the
                        // kong is formed.
                        hands[0].drawnTile = hands[currentSeat].discardedTile;
                        hands[currentSeat].clearDiscard();
                        currentSeat = 0;

                        tileLog.removeTiles(hands[0].drawnTile, 4);
                        hands[0].addExposedKong(hands[0].drawnTile);
                        hands[0].discardTile(16);

                        hands[currentSeat].clearDiscard();
                        actionMenu.reset();
                    }
                    hands[0].sortHand();
                    tileWall.reserveTwo();
                    stateTick = 0;
                    currentSeat = 0;
                    actionMenu.selected = 0;
                    actionMenu.reset();
                    // The replacement tile comes from dealNextTile, which also offers kong or win
                    // on it.
                    dealNextTile();
                    kongPending = false;
                    choosingKong = false;
                }
            }
            // 吃
            if (choosingChow) {
                if (mid.heldKey != 0) {
                    switch (mid.heldKey) {
                        case 1:
                        case 52:
                            moveClaimSelection(-1);
                            break;
                        case 6:
                        case 54:
                            moveClaimSelection(1);
                            break;
                        case 8:
                        case 53:
                            chowPending = true;
                            break;
                    }
                    mid.heldKey = 0;
                }
            }

            // As with kong, chow applies only after its animation; claimIndex picks the two hand
            // slots that join the discard.
            if (chowPending) {
                if (actionPending) {
                    animateMove(0, 1);
                } else {
                    // removeRun gets claimIndex + 1, so option 0 is passed as 1.
                    tileLog.removeRun(hands[currentSeat].discardedTile, claimIndex + 1);

                    hands[0].addSequence(hands[currentSeat].discardedTile, claimOptions[claimIndex][0], claimOptions[claimIndex][1]);

                    hands[currentSeat].clearDiscard();

                    cursorRow = 16;
                    positionCursor();
                    updateCursorPos();
                    stateTick = 0;
                    currentSeat = 0;

                    actionMenu.reset();
                    choosingChow = false;
                    chowPending = false;
                }
            }
            // pong
            if (pongPending) {
                System.out.println("DSSSSSSSSSSSSss");
                if (actionPending) {
                    animateMove(0, 0);
                } else {
                    // Pong off a discard: the tile leaves the log, the meld is added and the turn
                    // passes to the player, who must then discard.
                    tileLog.removeTiles(hands[currentSeat].discardedTile, 3);
                    hands[0].addPong(hands[currentSeat].discardedTile);

                    hands[currentSeat].clearDiscard();

                    cursorRow = 16;
                    positionCursor();
                    updateCursorPos();
                    stateTick = 0;
                    currentSeat = 0;
                    mid.heldKey = 0;
                    actionMenu.reset();

                    pongPending = false;
                }
            }

            // Player's turn. With no drawn tile and no pending discard the player draws, or the
            // round ends as a draw when the wall is empty.
            if (currentSeat == 0) {
                idleTicks++;
                if (hands[0].drawnTile == -1 && hands[0].discardedTile == -1) {
                    if (tileWall.remaining <= 0) {
                        flowState = 11;
                        mid.sound.stop();
                        actionSprite = null;
                    } else {
                        dealNextTile();
                    }
                    System.gc();
                }
                // Dealer's first turn, before any discard: a kong on the dealt hand is offered
                // unless the player is already picking one or has just passed.
                if (dealerSeat == 0 && tileLog.discardCount == 0 && !choosingKong && !justDrew && tileWall.remaining > 0) {
                    updateCursorPos();


                    // cursorTile moves to the first candidate so a confirmed kong uses it.
                    kongTiles = hands[0].findKongTiles(hands[0].drawnTile);
                    if (kongTiles[0] != -1 && tileWall.remaining > 0) {
                        actionMenu.enable(4, true);
                        actionMenu.selected = 4;
                        cursorTile = hands[0].indexOfTile(kongTiles[0]);
                    }
                }

                // Cursor and discard keys work only with a drawn tile present, no claim pending
                // and menu item 0 not raised by the claim resolver.
                if (mid.heldKey != 0 && hands[0].drawnTile != -1 && !actionPending && !kongPending && !pongPending && !actionMenu.enabledItems[0]) {
                    System.out.println("999999999999");
                    switch (mid.heldKey) {
                        case 1:
                        case 52:
                            cursorState = 0;
                            moveCursorRow(-1);
                            break;
                        case 6:
                        case 54:
                            cursorState = 0;
                            moveCursorRow(1);
                            break;
                        case 8:
                        case 53:

                            System.out.println("出牌。。。。。。");
                            // discard
                            if (hands[0].drawnTile > 9) {
                                // The discard happens only when drawnTile is above 9; the slot
                                // under the cursor goes out and the claim scan state is reset for
                                // this new discard.
                                hands[0].discardTile(cursorRow);
                                scoreFlags[23] = false;
                                claimedTiles[0] = -1;
                                claimedTiles[1] = -1;
                                hands[0].sortHand();
                                for (int i = 0; i < 5; i++) {
                                    scanPlay[i] = 0;
                                }
                                scanPhase = 1;
                                tileScanIndex = 1;
                                scanStepCount = 0;
                            }
                            System.out.println("出牌结束。。。。");
                            break;
                    }

                    mid.heldKey = 0;
                    updateCursorPos();
                }
                // While stateTick is 0 or 1 the claim scan runs on the player's discard; stateTick
                // only grows after phase 5 is done, and at 2 the tile goes to the log and seat 1
                // takes the turn.
                if (hands[0].discardedTile != -1) {
                    if (stateTick > 1) {

                        positionCursor();

                        claimedTiles[0] = -1;
                        claimedTiles[1] = -1;

                        // The discard joins the log only now, after no seat has claimed it.
                        tileLog.addDiscard(hands[0].discardedTile);
                        hands[0].clearDiscard();

                        System.out.println("2222222222222222");
                        currentSeat = 1;
                        stateTick = 0;
                        scoreFlags[23] = false;
                        scanPhase = 1;
                        tileScanIndex = 1;
                    } else {
                        idleTicks = 0;
                        advanceTurn();
                    }
                }
            } else {
                // Computer turn: justDrew is cleared, and a seat with no drawn tile and no discard
                // draws, setting flowers aside while the wall lasts.
                justDrew = false;

                if (hands[currentSeat].drawnTile == -1 && hands[currentSeat].discardedTile == -1) {

                    if (tileWall.remaining <= 0) {
                        flowState = 11;
                        mid.sound.stop();
                        actionSprite = null;
                    } else {
                        hands[currentSeat].drawnTile = tileWall.drawTile(currentSeat);
                        // Tiles above 49 go to addFlower and are redrawn; flag 23 records that a
                        // replacement was drawn.
                        while (hands[currentSeat].drawnTile > 49 && tileWall.remaining > 0) {
                            hands[currentSeat].addFlower(hands[currentSeat].drawnTile); // flower
                            hands[currentSeat].drawnTile = tileWall.drawTile(currentSeat);
                            scoreFlags[23] = true;
                        }
                        // A flower as the last tile of the wall ends the round as a draw.
                        if (hands[currentSeat].drawnTile > 49 && tileWall.remaining == 0) {
                            flowState = 11;
                            mid.sound.stop();
                            actionSprite = null;
                        }
                    }
                } else {
                    if (hands[currentSeat].drawnTile != -1) {

                        // A drawn tile either completes the hand, a self-draw win, or the seat
                        // discards the slot chosen by findDiscardPosition, which restarts the
                        // claim scan.
                        if (!hands[currentSeat].isCompleteHand(hands[currentSeat].drawnTile)) {
                            // no win: discard a tile
                            hands[currentSeat].discardTile(hands[currentSeat].findDiscardPosition(hands[currentSeat].drawnTile));
                            hands[currentSeat].sortHand();

                            scanPhase = 1;
                            tileScanIndex = 1;
                            for (int i = 0; i < 5; i++) {
                                scanPlay[i] = 0;
                            }
                            scanStepCount = 0;
                        } else {
                            winnerSeat = currentSeat;
                            loserSeat = 4;
                            finishRound();
                            flowState = 11;
                            mid.sound.stop();
                            actionSprite = null;
                            System.out.println("!!!!!!");

                            // loserSeat was just set to 4, so every computer character reacts: the
                            // winning one with speech 4, the others with speech 3.
                            if (loserSeat >= 4) {
                                for (int i = 0; i < 3; i++) {
                                    if (i + 1 == winnerSeat) {
                                        System.out.println((i + 1) + "1\ue72f\u7bd8\u8218");
                                        characters.showSpeech(i, 4);
                                    } else {
                                        System.out.println((i + 1) + "1\u7806\ue72f\u7bd8\u8218");
                                        characters.showSpeech(i, 3);
                                    }
                                }
                            } else {
                                if (winnerSeat == banterSeats[0] & (loserSeat == banterSeats[1] || loserSeat == banterSeats[2])) {
                                    if (loserSeat == banterSeats[1]) {
                                        characters.showSpeech(banterSeats[0] - 1, 4);
                                        characters.showSpeech(banterSeats[1] - 1, 4);
                                    } else {
                                        characters.showSpeech(banterSeats[0] - 1, 6);
                                        characters.showSpeech(banterSeats[2] - 1, 6);
                                    }
                                } else if (winnerSeat == banterSeats[3] & (loserSeat == banterSeats[2] || loserSeat == banterSeats[4])) {
                                    if (loserSeat == banterSeats[4]) {
                                        characters.showSpeech(banterSeats[3] - 1, 4);
                                        characters.showSpeech(banterSeats[4] - 1, 4);
                                    } else {
                                        System.out.println("!!!");
                                        characters.showSpeech(banterSeats[3] - 1, 4);
                                        characters.showSpeech(banterSeats[2] - 1, 4);
                                    }
                                } else if (winnerSeat == banterSeats[4] & (loserSeat == banterSeats[5] || loserSeat == banterSeats[2])) {
                                    if (loserSeat == banterSeats[2]) {
                                        characters.showSpeech(banterSeats[4] - 1, 4);
                                        characters.showSpeech(banterSeats[2] - 1, 4);
                                    } else {
                                        System.out.println("!!!");
                                        characters.showSpeech(banterSeats[4] - 1, 4);
                                        characters.showSpeech(banterSeats[5] - 1, 4);
                                    }
                                } else {
                                    characters.showSpeech(winnerSeat - 1, 5);
                                    if (loserSeat > 0) {
                                        characters.showSpeech(loserSeat - 1, 3);
                                    }
                                }
                            }
                        }
                        mid.heldKey = 0;

                        scoreFlags[23] = false;
                    }

                    // The discard waits while the scan runs; stateTick grows only after phase 5,
                    // and at 3 the tile goes to the log and the next seat takes the turn, 3
                    // wrapping to 0.
                    if (hands[currentSeat].discardedTile != -1) {
                        if (stateTick > 2) {
                            tileLog.addDiscard(hands[currentSeat].discardedTile);
                            hands[currentSeat].clearDiscard();

                            currentSeat = ((currentSeat + 1) % 4);
                            stateTick = 0;
                            // Phase 0 makes advanceTurn only count stateTick until the next
                            // discard sets phase 1.
                            scanPhase = 0;
                            tileScanIndex = 1;
                        } else {
                            // Scanning stops while the claim menu is open, so the player's answer
                            // is awaited before anyone else acts.
                            if (actionMenu.isOpen() == false) {
                                advanceTurn();
                            }
                        }
                    }
                }
            }
        }

        // Stage 10, pause menu. The volume screen, the help overlay and the exit question each
        // take the keys while open.
        if (flowState == 10) {
            if (flowState == 10) {
                // The save confirmation stays up for 10 frames after it is loaded.
                if (saveReadySprite != null) {
                    if (stateTick == 10) {
                        saveReadySprite = null;
                        stateTick = 0;
                    } else {
                        stateTick++;
                    }
                }
                if (menuBgSprite == null) {
                    try {
                        menuBgSprite = mid.gameData.loadSprite("/menu/menu_bg.png");
                        menuBgSprite.setPosition(originX + 64, originY + 75);
                        menuItemsSprite = mid.gameData.loadSpriteFrames("/menu/menu_game.png", 10, 1);
                    } catch (Exception e) {
                    }
                }
                if (volumeSprite == null) {
                    // Help open: -6 closes it; any other key is ignored and left in heldKey.
                    if (helpOpen) {
                        if (mid.heldKey == -6 && helpOpen) {
                            helpOpen = false;
                            return;
                        }
                        return;
                    } else {
                        // Exit question: -6 frees everything and ends the game loop, -7 closes the
                        // question.
                        if (confirmOpen) {
                            // 确认
                            if (mid.heldKey == -6 && confirmOpen) {
                                releaseResources();
                                confirmOpen = false;
                                return;
                            }

                            if (mid.heldKey == -7 && confirmOpen) {
                                confirmOpen = false;
                                return;
                            }
                        }
                        // Keys 2/56 and 5/50 move through the five entries, wrapping 4 to 0 and 0
                        // to 4.
                        switch (mid.heldKey) {
                            case 2:
                            case 56:
                                if (menuIndex == 4) {
                                    menuIndex = 0;
                                } else {
                                    menuIndex++;
                                }
                                break;
                            case 5:
                            case 50:
                                if (menuIndex == 0) {
                                    menuIndex = 4;
                                } else {
                                    menuIndex--;
                                }
                                break;
                            case 8:
                            case 53:

                                if (menuIndex == 0) {
                                    flowState = 9;
                                } else if (menuIndex == 1) { // 记录游戏进度
                                    // Saving happens on the frame the confirmation is first
                                    // loaded, while stateTick is 0: round, dealer and streak, then
                                    // money and roles.
                                    if (saveReadySprite == null) {

                                        saveReadySprite = mid.gameData.loadSprite("/menu/saveready.png");
                                        stateTick = 0;
                                    }
                                    if (stateTick == 0) {
                                        MainCanvas.saveStore.saveGameInfo((byte) roundNumber, (byte) dealerSeat, (byte) streakCount);
                                        MainCanvas.saveStore.saveInts("MoneyInfo", moneyAmounts);
                                        MainCanvas.saveStore.saveInts("RoleInfo", roleInfo);
                                    }
                                } else if (menuIndex == 2) {
                                    if (volumeSprite == null) {
                                        volumeSprite = mid.gameData.loadSprite("/menu/volume.png");
                                        volumeBarSprite = mid.gameData.loadSpriteFrames("/menu/volume_bar.png", 1, 6);
                                        volumeSprite.setPosition((this.getWidth() - volumeSprite.getWidth()) / 2, (this.getHeight() - volumeSprite.getHeight()) / 2);
                                    }
                                } else if (menuIndex == 4) {
                                    confirmOpen = true;
                                } else if (menuIndex == 3) {
                                    if (helpOpen == false) {
                                        helpOpen = true;
                                    }
                                }
                                break;
                        }
                        mid.heldKey = 0;
                    }
                } else {
                    // Volume screen: -7 closes it, 1/52 and 6/54 change the volume by one step.
                    if (mid.heldKey != 0) {
                        switch (mid.heldKey) {
                            case -7: // 返回
                                volumeSprite = null;
                                volumeBarSprite = null;
                                break;
                            case 1:
                            case 52:
                                mid.sound.adjustVolume(-1);
                                break;
                            case 6:
                            case 54:
                                mid.sound.adjustVolume(1);
                                break;
                        }
                        mid.heldKey = 0;
                    }
                }
            }
        }

        // Stage 11, round end: the banner shows a draw when the wall ran out with no winner,
        // otherwise a self-draw or a discard win with vibration. After 40 frames the reveal, stage
        // 13, starts on the reveal table.
        if (flowState == 11) { // 算分画面
            cursorPointSprite = null;
            tileFrameSprite = null;

            if (actionSprite == null) {
                if (tileWall.remaining <= 0 && winnerSeat == 4) { // no winner
                    actionSprite = mid.gameData.loadSprite("/game/action_nowim.png");
                } else if (loserSeat == 4) { // 自摸动画
                    actionSprite = mid.gameData.loadSprite("/game/action_selfwin.png");
                    mid.display.vibrate(1000);
                } else { // 和动画
                    actionSprite = mid.gameData.loadSpriteFrames("/game/hu_big.png", 1, 2);
                    mid.display.vibrate(1000);
                }
            }

            if (stateTick == 40) {
                actionSprite = null;
                tableSprite = null;
                tableBackSprite = null;
                tableSprite = mid.gameData.loadSprite("/game/showtile_bg.png");
                flowState = 13;
                stateTick = 0;
                mid.heldKey = 0;
            } else {
                stateTick++;
            }
        }

        // Stage 12, reveal view opened from play: any key returns to play and restores the table
        // sprites.
        if (flowState == 12) { // 亮牌
            if (playerSprite == null) {
                try {
                    playerSprite = mid.gameData.loadSpriteFrames("/game/allplayer.png", 1, 4);
                } catch (Exception e) {
                }
            }

            if (mid.heldKey != 0) {
                flowState = 9;
                tableSprite = null;
                loadTableSprites();
                System.gc();
                mid.heldKey = 0;
            }
        }

        // Stage 13, all hands with win markers. Only key 8 moves on: after a draw straight to the
        // next round, otherwise to the score board with its table and digit sprites. Every other
        // key is discarded.
        if (flowState == 13) { // 亮牌，和牌标记
            if (actionSprite == null) {
                actionSprite = mid.gameData.loadSpriteFrames("/game/hu_small.png", 1, 3);
            }
            if (playerSprite == null) {
                playerSprite = mid.gameData.loadSpriteFrames("/game/allplayer.png", 1, 4);
            }
            if (mid.heldKey == 8) {
                tableSprite = null;
                mid.sound.stop();
                if (winnerSeat == 4) {
                    flowState = 16;
                } else {
                    mid.sound.playMedia("/sound/select.mid", "audio/midi", 1, false);
                    tableSprite = mid.gameData.loadSprite("/count/count_table.png");
                    scoreIconSprite = mid.gameData.loadSpriteFrames("/count/count.png", 5, 7);
                    scrollArrowSprite = mid.gameData.loadSpriteFrames("/count/count_arrow.png", 1, 2);
                    countDigitSprite = mid.gameData.loadSpriteFrames("/count/count2.png", 29, 1);

                    // stateTick starts at 2, so the first entry appears 8 frames later, at tick
                    // 10.
                    flowState = 14;
                    stateTick = 2;
                }

                System.gc();
            }
            mid.heldKey = 0;
        }

        // Stage 14: one score entry appears every 10 frames and the view scrolls to keep the
        // newest among the five visible, so 7 entries give scrollOffset 2. Any key while entries
        // are still appearing shows them all at once.
        if (flowState == 14) {

            if (stateTick % 10 == 0) {
                if (scoreRevealCount < scoreEntryCount) {
                    scoreRevealCount++;
                    if (scoreRevealCount > 5) {
                        scrollOffset = scoreRevealCount - 5;
                    }
                }
            }


            if (scoreRevealCount < scoreEntryCount) {
                if (mid.heldKey != 0) {
                    scoreRevealCount = scoreEntryCount;
                    if (scoreRevealCount > 5) {
                        scrollOffset = scoreRevealCount - 5;
                    }
                    mid.heldKey = 0;
                }
            }

            if (scoreRevealCount < scoreEntryCount) {
                stateTick++;
            }


            if (mid.heldKey != 0) {
                switch (mid.heldKey) {
                    case 2:
                        // Scrolls only while an entry lies beyond the last visible slot.
                        if ((scrollOffset + 4) < (scoreEntryCount - 1)) {
                            scrollOffset++;
                        }
                        break;
                    case 5:
                        if (scrollOffset != 0) {
                            scrollOffset--;
                        }
                        break;
                    // Key 8 goes to the money screen and reuses bgMenuSprite for its separator
                    // line.
                    case 8:
                        flowState = 15;
                        bgMenuSprite = null;
                        bgMenuSprite = mid.gameData.loadSprite("/count/line.png");
                        break;
                }

                mid.heldKey = 0;
            }
        }


        // Stage 15, money screen: any key either ends the game or starts the next round.
        if (flowState == 15) {

            if (mid.heldKey != 0) {


                // From round 16 a round the dealer did not win ends the game; a draw also counts,
                // since winnerSeat 4 never equals the dealer.
                if (roundNumber >= 16 && dealerSeat != winnerSeat) {
                    flowState = 17;
                    scoreIconSprite = null;
                    stateTick = 0;
                    mid.sound.stop();
                    System.out.println("2222222222222");
                    mid.sound.playMedia("/sound/clear.mid", "audio/midi", -1, false);
                } else if (MainCanvas.money < 100) {
                    flowState = 16;
                    MainCanvas.key5Held = false;
                } else {
                    flowState = 16;
                }

                mid.heldKey = 0;
            }
        }


        // Stage 16: after a dealer win or a draw by exhaustion the dealer stays and the streak
        // grows; otherwise the streak resets, the round number rises and the dealer moves on, 3
        // wrapping to 0. Round 4 with dealer 3 losing becomes round 5 with dealer 0.
        if (flowState == 16) {
            if (winnerSeat == dealerSeat || (winnerSeat == 4 && tileWall.remaining <= 0)) {
                streakCount++;
            } else {
                streakCount = 0;
                roundNumber++;
                dealerSeat = (dealerSeat + 1) % 4;
                currentSeat = dealerSeat;
            }

            tileWall.reset();
            hands[0].reset();
            hands[1].reset();
            hands[2].reset();
            hands[3].reset();
            tileLog.reset();
            resetRound();

            flowState = 3;
            actionMenu.reset();

            // Money is saved after every round, even when the game goes on.
            MainCanvas.saveStore.saveInts("MoneyInfo", moneyAmounts);
        }

        // Stage 17, final rank from the player's money: above 60000 frame 0, 40001 to 60000 frame
        // 1, 20001 to 40000 frame 2, 5001 to 20000 frame 3, anything lower frame 4; 45000 gives
        // frame 1. Any key saves money and high score and ends the game.
        if (flowState == 17) {
            actionSprite = null;

            if (levelBgSprite == null) {
                levelBgSprite = mid.gameData.loadSprite("/game/level_bg.png");
                rankDigitSprite = mid.gameData.loadSpriteFrames("/game/r_num.png", 5, 1);
            }


            if (moneyAmounts[0] > 80000) {
                rankDigitSprite.setFrame(0);
            } else if (moneyAmounts[0] > 60000 && moneyAmounts[0] <= 800000) {
                rankDigitSprite.setFrame(0);
            } else if (moneyAmounts[0] > 50000 && moneyAmounts[0] <= 600000) {
                rankDigitSprite.setFrame(1);
            } else if (moneyAmounts[0] > 40000 && moneyAmounts[0] <= 500000) {
                rankDigitSprite.setFrame(1);
            } else if (moneyAmounts[0] > 30000 && moneyAmounts[0] <= 400000) {
                rankDigitSprite.setFrame(2);
            } else if (moneyAmounts[0] > 20000 && moneyAmounts[0] <= 300000) {
                rankDigitSprite.setFrame(2);
            } else if (moneyAmounts[0] > 10000 && moneyAmounts[0] <= 200000) {
                rankDigitSprite.setFrame(3);
            } else if (moneyAmounts[0] > 5000 && moneyAmounts[0] <= 10000) {
                rankDigitSprite.setFrame(3);
            } else if (moneyAmounts[0] >= 1 && moneyAmounts[0] <= 5000) {
                rankDigitSprite.setFrame(4);
            } else {
                rankDigitSprite.setFrame(4);
            }


            levelBgSprite.setPosition((mid.getWidth() - levelBgSprite.getWidth()) / 2, (mid.getHeight() - levelBgSprite.getHeight()) / 2);
            rankDigitSprite.setPosition(levelBgSprite.getX() + 38, levelBgSprite.getY() + 67);
            if (mid.heldKey != 0) {
                MainCanvas.saveStore.saveMoney(moneyAmounts[0]);
                MainCanvas.saveStore.saveHighScore(moneyAmounts[0]);
                releaseResources();
            }
        }
    }

    /**
     * Same as animatePair, used by the random banter in stage 9; when called with stageTimer at 60
     * it also puts both characters back to animation 0.
     */
    private void animateSpecialPair(int slotA, int slotB, int animA, int animB) {
        characters.setAnimation(banterSeats[slotA] - 1, animA);
        characters.setAnimation(banterSeats[slotB] - 1, animB);
        if (stageTimer == 60) {
            characters.setAnimation(banterSeats[slotA] - 1, 0);
            characters.setAnimation(banterSeats[slotB] - 1, 0);
        }
    }

    /**
     * Drops every image, sprite, array and game object so they can be collected, stops the sound,
     * sets finished so runLoop ends after this frame, and sets MainCanvas.screen to 2. updateFlow
     * and paintFrame must not run after this, as most fields are null.
     */
    private void releaseResources() {
        helpTitleImage = null;
        helpBackImage = null;
        helpCloseImage = null;
        confirmBackImage = null;
        yesImage = null;
        noImage = null;

        tableSprite = null;
        tableBackSprite = null;
        bgMenuSprite = null;
        meldOrigin = null;
        seatPositions = null;
        tileOffsets = null;
        flowerOffsets = null;
        actionSprite = null;
        windSprite = null;
        tileTopSprite = null;
        numberSprite = null;
        masterSprite = null;
        discardTileSprite = null;
        handTileSprite = null;
        meldTileSprite = null;
        tileLeftSprite = null;
        tileRightSprite = null;
        tileBackSprite = null;
        tileUpSprite = null;
        cursorPointSprite = null;
        tileFrameSprite = null;
        menuBgSprite = null;
        menuItemsSprite = null;
        volumeSprite = null;
        volumeBarSprite = null;
        claimOptions = null;
        kongTiles = null;
        playerSprite = null;
        scoreFlags = null;
        scoreIconSprite = null;
        scrollArrowSprite = null;
        countDigitSprite = null;
        moneyAmounts = null;
        scoreDeltas = null;
        saveReadySprite = null;
        claimedTiles = null;
        scanPlay = null;
        tileWall = null;
        hands = null;
        tileLog = null;
        random = null;

        mid.sound.stop();
        finished = true;
        MainCanvas.screen = 2;
    }

    /**
     * Flower replacement for one seat in stage 8: slots 15 down to 8 of seat (dealer + stateTick /
     * 8) % 4 holding a tile of 50 or more are set aside and refilled from the wall. If the seat
     * had none, stateTick moves on by 8 and the next seat is tried in the same frame, up to tick
     * 248.
     */
    private void dealTiles() {
        boolean dealt = false;
        int seatStep = stateTick / 8;
        for (int k = 15; k >= 8; k--) {

            if (hands[(dealerSeat + seatStep) % 4].getTileAt(k) >= 50) {
                hands[(dealerSeat + seatStep) % 4].addFlowerAt(k);
                hands[(dealerSeat + seatStep) % 4].setTileAt(tileWall.drawTile((dealerSeat + seatStep) % 4), k);
                dealt = true;
            }
            // Checked on each of the eight passes, so a flower drawn again into the dealer's slot
            // 16 is replaced on a later pass.
            if (hands[dealerSeat].drawnTile >= 50) {

                hands[dealerSeat].addFlowerAt(16);
                hands[dealerSeat].setTileAt(tileWall.drawTile(dealerSeat), 16);
                dealt = true;
            }
        }
        // Skipping seats through recursion means a run of flower-free seats costs no extra frames.
        if (dealt == false && stateTick < 248) {
            stateTick += 8;
            dealTiles();
        }
    }

    /**
     * Target of the cursor frame: row 16 is the drawn-tile spot, other rows go down the hand
     * column by one tile height each, both 2 px up and left for the frame border. Row 3 gives
     * originY + 7 + 3 * tile height - 2. Does nothing before the cursor sprites exist.
     */
    private void updateCursorPos() {
        if (cursorPointSprite != null) {
            if (cursorRow == 16) {
                cursorTargetX = originX + tileOffsets[1][0] - 2;
                cursorTargetY = originY + tileOffsets[1][1] - 2;
            } else {
                cursorTargetX = originX + tileOffsets[0][0] - 2;
                cursorTargetY = originY + tileOffsets[0][1] + (cursorRow * handTileSprite.getHeight()) - 2;
            }
        }
    }

    /**
     * Snaps the frame onto the drawn-tile spot and the pointer 25 px to its right; the cursor
     * sprites must already be loaded.
     */
    private void positionCursor() {
        tileFrameSprite.setPosition(originX + tileOffsets[1][0] - 2, originY + tileOffsets[1][1] - 2);
        cursorPointSprite.setPosition(tileFrameSprite.getX() + 25, tileFrameSprite.getY());
    }

    /**
     * Steps cursorTile by one with wrap between 0 and 16 and repeats until it lands on the slot of
     * one of the kong candidates; the recursion ends only when such a slot is reached.
     */
    private void moveKongSelection(int step) {

        if (cursorTile == 0 && step == -1) {
            cursorTile = 16;
        } else if (cursorTile == 16 && step == 1) {
            cursorTile = 0;
        } else {
            cursorTile = (byte) (cursorTile + step);
        }

        if (cursorTile != hands[0].indexOfTile(kongTiles[0])
                && cursorTile != hands[0].indexOfTile(kongTiles[1])
                && cursorTile != hands[0].indexOfTile(kongTiles[2])
                && cursorTile != hands[0].indexOfTile(kongTiles[3])
                && cursorTile != hands[0].indexOfTile(kongTiles[4])) {
            moveKongSelection(step);
        }
    }

    /**
     * Steps claimIndex round 0 to 2 and skips options marked -1; from the reset value -1 a step of
     * +1 lands on 0. The recursion ends only on an option that exists.
     */
    private void moveClaimSelection(int step) {
        if (claimIndex == 0 && step == -1) {
            claimIndex = 2;
        } else if (claimIndex == 2 && step == 1) {
            claimIndex = 0;
        } else {
            claimIndex = (byte) (claimIndex + step);
        }

        if (claimOptions[claimIndex][0] == -1) {
            moveClaimSelection(step);
        }
    }

    /**
     * Claim animation, one step per frame while actionPending is set. Step 0 plays action_<type>,
     * starts the claimer's and discarder's speech and places the banner at the target seat; steps
     * 1 to 12 only count, 13 moves the banner off screen and 14 resets and clears actionPending.
     * The run takes 15 frames, and the claim applies on the frame after.
     */
    private void animateMove(int targetIdx, int type) {
        if (actionFrame == 0) {

            System.out.println("dddddddddddddd11111");
            mid.sound.playMedia("/sound/action_" + type + ".mid", "audio/midi", 1, true);

            // Seats 1 to 3 map to characters 0 to 2; the player, seat 0, has no character.
            if (targetIdx > 0) {
                characters.showSpeech(targetIdx - 1, 2);
            }
            if (lastPlaceIndex >= 0) {
                characters.showSpeech(lastPlaceIndex, 3);
                lastPlaceIndex = -1;
            }
        }

        actionSprite.setFrame(type);


        if (actionFrame == 0) {
            actionSprite.setPosition(seatPositions[targetIdx][0], seatPositions[targetIdx][1]);
            actionFrame++;
            return;
        }
        if (actionFrame < 5) {
            actionFrame++;
            return;
        }
        if (actionFrame < 13) {
            actionFrame++;
            return;
        }
        if (actionFrame < 14) {
            actionSprite.setPosition(-100, -100);
            actionFrame++;
            return;
        }
        actionFrame = 0;
        actionPending = false;
        if (soundSuppressed == false) {
            mid.sound.stop();
        }
    }

    /**
     * Draws for currentSeat and sets flowers aside while the wall lasts; a flower as the last tile
     * ends the round as a draw. For the player it also moves the cursor to the drawn tile and
     * offers kong and win; win is checked last, so it ends up selected when both apply.
     */
    private void dealNextTile() {
        hands[currentSeat].drawnTile = tileWall.drawTile(currentSeat);

        if (tileWall.remaining >= 0 || hands[currentSeat].drawnTile > 49) {
            while (hands[currentSeat].drawnTile > 49 && tileWall.remaining > 0) {
                hands[currentSeat].addFlower(hands[currentSeat].drawnTile);
                hands[currentSeat].drawnTile = tileWall.drawTile(currentSeat);
                scoreFlags[23] = true;
            }

            if (hands[currentSeat].drawnTile > 49 && tileWall.remaining <= 0) {
                flowState = 11;
                mid.sound.stop();
                actionSprite = null;
            }

            if (currentSeat == 0) { // 我方摸牌

                cursorRow = 16;
                updateCursorPos();

                kongTiles = hands[0].findKongTiles(hands[0].drawnTile);
                if (kongTiles[0] != -1) {
                    actionMenu.enable(4, true);
                    cursorTile = hands[0].indexOfTile(kongTiles[0]);
                    actionMenu.selected = 4;
                }
                if (hands[0].isCompleteHand(hands[0].drawnTile)) {
                    pendingTile = hands[0].drawnTile;
                    actionMenu.enable(3, true);
                    actionMenu.selected = 3;
                }
            }
        }
    }


    /**
     * Moves the cursor one row with wrap between 0 and 16 and keeps going in the same direction
     * past slots whose value is above 60 or whose ordinal is negative, so it only rests on hand
     * tiles it may discard.
     */
    private void moveCursorRow(int direction) {
        if (direction == -1) {
            if (cursorRow == 0) {
                cursorRow = 16;
            } else {
                cursorRow--;
            }
        } else if (direction == 1) {
            if (cursorRow == 16) {
                cursorRow = 0;
            } else {
                cursorRow++;
            }
        }
        if (hands[0].getTileAt(cursorRow) > 60 || hands[0].tileOrdinalAt(cursorRow) < 0) {
            moveCursorRow(direction);
        }
    }

    /**
     * Checks the current discard, one step per call. Phase 1 asks the seats 1 to 3 places after
     * the discarder whether it completes their hand, phases 2, 3 and 4 look for kong, pong and
     * chow; each hit goes into scanPlay as phase * 10 + offset, and a kong or pong hit jumps to
     * phase 4. Phase 5 acts on the entries in stored order; later calls only count stateTick.
     */
    public final void advanceTurn() {

        if (scanPhase == 1) {
            // Offset 0 would be the discarder itself, so it is moved to 1.
            if (tileScanIndex == 0) {
                tileScanIndex++;
            }
            lastPlaceIndex = currentSeat - 1;

            if (hands[(currentSeat + tileScanIndex) % 4].isCompleteHand(hands[currentSeat].discardedTile)) {
                if (((currentSeat + tileScanIndex) % 4) == 0) {
                    // A win the player already passed on is not offered again before the player's
                    // next discard.
                    if (claimedTiles[1] == 1) {

                        tileScanIndex++;
                    } else {
                        pendingTile = hands[currentSeat].discardedTile;
                        actionMenu.enable(3, false);
                        actionMenu.selected = 3;

                        // A hit at offset 2 in phase 1 stores 12.
                        scanPlay[scanStepCount] = scanPhase * 10 + tileScanIndex;
                        scanStepCount++;
                        tileScanIndex++;
                    }
                } else {
                    scanPlay[scanStepCount] = scanPhase * 10 + tileScanIndex;
                    scanStepCount++;
                    tileScanIndex++;
                }
            } else {
                tileScanIndex++;
            }
            // After offsets 1, 2 and 3 have been checked the next phase starts at offset 1.
            if (tileScanIndex == 4) {
                scanPhase++;
                tileScanIndex = 1;
            }

        } else if (scanPhase == 2) {
            // The player can kong a discard with three copies in hand; menu items 4 and 2 are
            // enabled and the scan jumps to the chow phase.
            if (((currentSeat + tileScanIndex) % 4) == 0) {

                if (hands[0].hasSameTriplet(hands[currentSeat].discardedTile)) {
                    scanPlay[scanStepCount] = scanPhase * 10 + tileScanIndex;
                    scanStepCount++;
                    actionMenu.enable(4, false);
                    actionMenu.enable(2, false);
                    actionMenu.selected = 4;
                    tileScanIndex = 1;
                    scanPhase = 4;
                } else {
                    tileScanIndex++;
                }
            } else {
                // A computer seat that can kong is stored and the scan jumps to the chow phase
                // without checking the remaining seats.
                if (hands[(currentSeat + tileScanIndex) % 4].isTripletCompletable(hands[currentSeat].discardedTile)) {
                    scanPlay[scanStepCount] = scanPhase * 10 + tileScanIndex;
                    scanStepCount++;
                    scanPhase = 4;
                    tileScanIndex = 1;
                } else {
                    tileScanIndex++;
                }
            }
            if (tileScanIndex == 4) {
                scanPhase++;
                tileScanIndex = 1;
            }

        } else if (scanPhase == 3) {
            if (((currentSeat + tileScanIndex) % 4) == 0) {
                // A pong the player passed on for this tile value is not offered again.
                if (hands[currentSeat].discardedTile != claimedTiles[0]) {
                    if (hands[0].hasPair(hands[currentSeat].discardedTile)) {
                        scanPlay[scanStepCount] = scanPhase * 10 + tileScanIndex;
                        scanStepCount++;

                        actionMenu.enable(2, false);
                        actionMenu.selected = 2;
                        scanPhase = 4;
                        tileScanIndex = 1;
                    } else {
                        tileScanIndex++;
                    }
                } else {
                    tileScanIndex++;
                }
            } else {
                if (hands[(currentSeat + tileScanIndex) % 4].isPairCompletable(hands[currentSeat].discardedTile)) {
                    scanPlay[scanStepCount] = scanPhase * 10 + tileScanIndex;
                    scanStepCount++;
                    scanPhase = 4;
                    tileScanIndex = 1;
                } else {
                    tileScanIndex++;
                }
            }
            if (tileScanIndex == 4) {
                scanPhase++;
                tileScanIndex = 1;
            }
        } else if (scanPhase == 4) {
            // Chow only for discards below 40. Every path into phase 4 leaves tileScanIndex at 1,
            // so only the next seat in turn order is checked.
            if (hands[currentSeat].discardedTile < 40) {
                if (((currentSeat + tileScanIndex) % 4) == 0) {
                    if (hands[0].findSequenceStart(hands[currentSeat].discardedTile) != -1) {
                        scanPlay[scanStepCount] = scanPhase * 10 + tileScanIndex;
                        scanStepCount++;
                        actionMenu.enable(1, false);
                        actionMenu.selected = 1;
                    }
                } else {
                    chowOption = hands[currentSeat + tileScanIndex].bestRunIndex(hands[currentSeat].discardedTile);
                    if (chowOption != 0) {
                        scanPlay[scanStepCount] = scanPhase * 10 + tileScanIndex;
                        scanStepCount++;
                    }
                }
            }
            // Phase 4 always ends after one step; when any claim is stored, actionPending starts
            // the first claim's animation and the banner is hidden until then.
            scanPhase = 5;
            tileScanIndex = 0;
            if (scanPlay[0] != 0) {
                actionPending = true;
                actionSprite.setPosition(-100, -100);
            }
        } else if (scanPhase == 5) {
            // temp is the claimant's offset from the discarder; entry 31 is a pong-phase claim by
            // the next seat.
            int temp = scanPlay[tileScanIndex] % 10;
            // Win claim: for the player, menu item 0 is raised and the menu takes over; for a
            // computer seat the round ends at once with the discarder as loser and the tile moved
            // into the winner's drawnTile.
            if (scanPlay[tileScanIndex] / 10 == 1) {
                if (((currentSeat + temp) % 4) == 0) {
                    actionMenu.enabledItems[0] = true;
                } else {
                    actionSprite = null;
                    actionMenu.reset();
                    loserSeat = currentSeat;
                    winnerSeat = (currentSeat + (scanPlay[tileScanIndex] % 10)) % 4;
                    hands[winnerSeat].drawnTile = hands[loserSeat].discardedTile;
                    finishRound();
                    flowState = 11;
                    mid.sound.stop();
                    actionSprite = null;

                    System.out.println("GameLoser==" + loserSeat + "");
                    if (loserSeat >= 4) {
                        for (int i = 0; i < 3; i++) {
                            if (i + 1 == winnerSeat) {
                                System.out.println((i + 1) + "\ue72f\u7bd8\u8218");
                                characters.showSpeech(i, 4);
                            } else {
                                System.out.println((i + 1) + "\u7806\ue72f\u7bd8\u8218");
                                characters.showSpeech(i, 3);
                            }
                        }
                    } else {
                        // Characters paired by setupBanter react together when one wins off the
                        // other; otherwise the winner gets speech 5 and a losing computer seat
                        // speech 3.
                        if (winnerSeat == banterSeats[0] & (loserSeat == banterSeats[1] || loserSeat == banterSeats[2])) {
                            if (loserSeat == banterSeats[1]) {
                                characters.showSpeech(banterSeats[0] - 1, 4);
                                characters.showSpeech(banterSeats[1] - 1, 4);
                            } else {
                                characters.showSpeech(banterSeats[0] - 1, 6);
                                characters.showSpeech(banterSeats[2] - 1, 6);
                            }
                        } else if (winnerSeat == banterSeats[3] & (loserSeat == banterSeats[2] || loserSeat == banterSeats[4])) {
                            if (loserSeat == banterSeats[4]) {
                                characters.showSpeech(banterSeats[3] - 1, 4);
                                characters.showSpeech(banterSeats[4] - 1, 4);
                            } else {
                                System.out.println("!!!");
                                characters.showSpeech(banterSeats[3] - 1, 4);
                                characters.showSpeech(banterSeats[2] - 1, 4);
                            }
                        } else if (winnerSeat == banterSeats[4] & (loserSeat == banterSeats[5] || loserSeat == banterSeats[2])) {
                            if (loserSeat == banterSeats[2]) {
                                characters.showSpeech(banterSeats[4] - 1, 4);
                                characters.showSpeech(banterSeats[2] - 1, 4);
                            } else {
                                System.out.println("!!!");
                                characters.showSpeech(banterSeats[4] - 1, 4);
                                characters.showSpeech(banterSeats[5] - 1, 4);
                            }
                        } else {
                            characters.showSpeech(winnerSeat - 1, 5);
                            if (loserSeat > 0) {
                                characters.showSpeech(loserSeat - 1, 3);
                            }
                        }
                    }
                }
            }
            // Kong (2) or pong (3): the player is asked only when the menu has pong or kong
            // enabled, else the entry is skipped; a computer claim animates first, then takes the
            // tile and the turn.
            if (scanPlay[tileScanIndex] / 10 == 2 || scanPlay[tileScanIndex] / 10 == 3) {
                if (((currentSeat + temp) % 4) == 0) {
                    if (actionMenu.enabledItems[2] || actionMenu.enabledItems[4]) {
                        actionMenu.enabledItems[0] = true;
                    } else {
                        tileScanIndex++;
                    }
                } else {
                    actionMenu.reset();
                    if (scanPlay[tileScanIndex] / 10 == 2) {
                        if (actionPending) {
                            animateMove((currentSeat + temp) % 4, 2);
                        } else {
                            // The claimed tile leaves the log and joins the claimant's kong; after
                            // reserveTwo the claimant draws a replacement through dealNextTile.
                            tileLog.removeTiles(hands[currentSeat].discardedTile, 4);
                            hands[(currentSeat + temp) % 4].addExposedKong(hands[currentSeat].discardedTile);
                            tileWall.reserveTwo();
                            hands[currentSeat].clearDiscard();
                            hands[currentSeat].sortHand();
                            currentSeat = (currentSeat + temp) % 4;
                            dealNextTile();
                        }
                    } else {
                        if (actionPending) {
                            animateMove((currentSeat + temp) % 4, 0);
                        } else {
                            tileLog.removeTiles(hands[currentSeat].discardedTile, 3);
                            hands[(currentSeat + temp) % 4].addPong(hands[currentSeat].discardedTile);
                            hands[currentSeat].clearDiscard();
                            hands[currentSeat].sortHand();
                            currentSeat = (currentSeat + temp) % 4;
                        }
                    }
                }
            }
            // Chow (4): the same pattern, with chowOption from phase 4 choosing the two hand tiles
            // of the computer seat.
            if (scanPlay[tileScanIndex] / 10 == 4) {
                if (((currentSeat + temp) % 4) == 0) {
                    if (actionMenu.enabledItems[1]) {
                        actionMenu.enabledItems[0] = true;
                    } else {
                        tileScanIndex = tileScanIndex + 1;
                    }
                } else {
                    if (actionPending) {
                        animateMove((currentSeat + temp) % 4, 1);
                    } else {
                        int[] chowCards = null;

                        tileLog.removeRun(hands[currentSeat].discardedTile, chowOption);
                        chowCards = hands[(currentSeat + temp) % 4].findTileIndices(hands[currentSeat].discardedTile, chowOption);
                        hands[(currentSeat + temp) % 4].addSequence(hands[currentSeat].discardedTile, chowCards[0], chowCards[1]);
                        hands[currentSeat].clearDiscard();
                        hands[currentSeat].sortHand();
                        currentSeat = (currentSeat + temp) % 4;
                    }
                    actionMenu.reset();
                }
            }
            // A 0 entry means the list is used up; phase 6 lets stateTick count so the discard can
            // settle.
            if (scanPlay[tileScanIndex] == 0) {
                scanPhase = 6;
            }
        } else {
            stateTick++;
        }
    }

    /**
     * Scores the win held in winnerSeat and loserSeat, where 4 is a self-draw: takes the hand's
     * own flags from evaluateYaku, adds the table-level bonuses, counts the set flags and sums
     * their values, then applies money changes and saves the player's money. The winner's
     * drawnTile must already hold the winning tile.
     */
    private void finishRound() {

        // evaluateYaku returns a new array, so flag 23 is carried over by hand.
        boolean replacementDrawn = scoreFlags[23];

        scoreFlags = hands[winnerSeat].evaluateYaku(hands[winnerSeat].drawnTile);

        scoreFlags[23] = replacementDrawn;

        // A discard win by a non-dealer off a non-dealer breaks the dealer streak before scoring.
        if ((winnerSeat != dealerSeat) && (loserSeat != 4) && (loserSeat != dealerSeat)) {
            streakCount = 0;
        }

        if (streakCount > 0) {
            scoreFlags[20] = true;
        } else {
            streakCount = 0;
        }

        // Flag 19 when the dealer wins, the dealer pays, or every seat pays on a self-draw.
        if ((dealerSeat == winnerSeat) || (loserSeat == dealerSeat) || (loserSeat == 4)) {
            scoreFlags[19] = true;
        }

        if (loserSeat == 4) {
            scoreFlags[21] = true;
        }

        // Flag 26 needs both the self-draw flag 21 and flag 22 from evaluateYaku.
        if (scoreFlags[21] && scoreFlags[22]) {
            scoreFlags[26] = true;
        }

        // No discards yet gives flag 0, worth 24; fewer than 4 discards gives flag 1 on a
        // self-draw or flag 3 otherwise.
        if (tileLog.discardCount == 0) {
            scoreFlags[0] = true;
        } else if (tileLog.discardCount < 4) {
            if (scoreFlags[21]) {
                scoreFlags[1] = true;
            } else {
                scoreFlags[3] = true;
            }
        }

        // A self-draw with the wall empty gives flag 24.
        if ((tileWall.remaining <= 0) && (loserSeat == 4)) {
            scoreFlags[24] = true;
        }

        // Eight flowers give flag 9 when the winner is the seat on turn, else flag 10.
        if (hands[winnerSeat].flowerCount == 8) {
            if (winnerSeat == currentSeat) {
                scoreFlags[9] = true;
            } else {
                scoreFlags[10] = true;
            }
        }
        if (hands[winnerSeat].hasTriplet(40 + roundWind)) {
            scoreFlags[30] = true;
        }
        // Flag 31 tests an honor triplet for the offset |(dealer + dice total) % 4 - winner|;
        // dealer 1, total 7 and winner 2 give |0 - 2| = 2.
        scoreFlags[31] = hands[winnerSeat].hasHonorTriplet(Math.abs((dealerSeat + dice.total()) % 4 - winnerSeat));

        scoreEntryCount = 0;
        scrollOffset = 0;

        for (int i = 0; i < 32; i++) {
            if (scoreFlags[i]) {
                scoreEntryCount++;
            }
        }

        // A dealer self-draw with streak 1 and no other flags sets 19, 20 and 21, worth 1 + 2 + 1
        // = 4.
        for (int i = 0; i < 32; i++) {
            if (i == 0) {
                scoreTotal = 0;
            }
            if (scoreFlags[i]) {
                scoreTotal += scoreValue(i);
            }
        }
        tallyScores();

        MainCanvas.saveStore.saveMoney(moneyAmounts[0]);
    }


    /**
     * Turns scoreTotal into money. A discard win moves 100 + 50 per point from the loser to the
     * winner; a self-draw makes each other seat pay and the winner collect all three payments,
     * with the dealer streak shifting part of a non-dealer winner's gain onto the dealer. Every
     * case adds up to zero, and the player's new money is copied to MainCanvas.money.
     */
    public final void tallyScores() {
        for (byte idx = 0; idx < 4; idx++) {
            scoreDeltas[idx] = 0;
        }
        // scoreBias: -1 for a computer self-draw, -2 when the player pays for a discard, +3 for a
        // player self-draw, +1 for a player's discard win; a computer winning off another computer
        // leaves it unchanged.
        if (loserSeat == 4 && winnerSeat != 0) {
            scoreBias--;
        } else if (loserSeat == 0) {
            scoreBias -= 2;
        } else if (loserSeat == 4 && winnerSeat == 0) {
            scoreBias += 3;
        } else if (winnerSeat == 0) {
            scoreBias++;
        }

        if (loserSeat == 4) {
            if (winnerSeat == dealerSeat) {
                for (byte idx = 0; idx < 4; idx++) {
                    if (idx == winnerSeat) {
                        // Dealer self-draw with 4 points: dealer +900, each other seat -300.
                        scoreDeltas[idx] = 300 + scoreTotal * 3 * 50;
                        moneyAmounts[idx] += scoreDeltas[idx];
                    } else {
                        scoreDeltas[idx] = (-1 * (100 + scoreTotal * 50));
                        moneyAmounts[idx] += scoreDeltas[idx];
                    }
                }
            } else {
                for (byte idx = 0; idx < 4; idx++) {
                    if (idx == winnerSeat) {
                        // Non-dealer self-draw with 5 points and streak 0, so 2 * 0 + 1 = 1:
                        // winner 300 + (15 - 2) * 50 = 950, the two other non-dealers -300 each
                        // and the dealer -300 - 50 = -350.
                        scoreDeltas[idx] = 300 + ((scoreTotal * 3) - ((streakCount * 2) + 1) * 2) * 50;
                        moneyAmounts[idx] += scoreDeltas[idx];
                    } else {
                        scoreDeltas[idx] = (-1 * (100 + (scoreTotal - ((streakCount * 2) + 1)) * 50));
                        if (idx == dealerSeat) {
                            scoreDeltas[idx] -= ((streakCount * 2) + 1) * 50;
                        }
                        moneyAmounts[idx] += scoreDeltas[idx];
                    }
                }
            }
        } else {
            for (byte idx = 0; idx < 4; idx++) {
                if (idx == winnerSeat) {
                    // Discard win with 3 points: winner +250, discarder -250; the other two seats
                    // pay nothing.
                    scoreDeltas[idx] = 100 + scoreTotal * 50;
                    moneyAmounts[idx] += scoreDeltas[idx];
                } else if (idx == loserSeat) {
                    scoreDeltas[idx] = (-1 * (100 + scoreTotal * 50));
                    moneyAmounts[idx] += scoreDeltas[idx];
                }
            }
        }

        // Only the player's money is mirrored to MainCanvas.money; the computer seats' money lives
        // only in moneyAmounts.
        MainCanvas.money = moneyAmounts[0];

    }

    /**
     * Paints the bubble of seat 1 to 3 and the given overlay frame 13 px right and 5 px down
     * inside it; open picks the intro sheet, otherwise the round-end sheet.
     */
    private void drawSeatBadge(byte seat, byte frame, boolean open) {
        if (open) {
            characters.bubbles[seat - 1].paint(g);
            groupOpenSprite.setFrame(frame);
            groupOpenSprite.setPosition(characters.bubbles[seat - 1].getX() + 13, characters.bubbles[seat - 1].getY() + 5);
            groupOpenSprite.paint(g);
        } else {
            characters.bubbles[seat - 1].paint(g);
            groupEndSprite.setFrame(frame);
            groupEndSprite.setPosition(characters.bubbles[seat - 1].getX() + 13, characters.bubbles[seat - 1].getY() + 5);
            groupEndSprite.paint(g);
        }
    }

    /**
     * Looks up the seat in banterSeats[kind] and draws its badge; a slot holding -1 matches no
     * seat and draws nothing.
     */
    private void drawSeatHighlight(byte kind, byte frame, boolean open) {
        for (byte i = 1; i < 4; i++) {
            if (banterSeats[kind] == i) {
                drawSeatBadge(i, frame, open);
            }
        }
    }

    /**
     * Draws one frame in layers: backdrop, characters, table, the current stage's pieces, black
     * bars above and below the table, then the help or exit overlay, and shows it. tableSprite
     * must be set here, as the bars use its position; every stage that drops it loads a
     * replacement in the same updateFlow call.
     */
    public final void paintFrame() {
        if (resumeQueued && flowState == 9) {
            System.out.println("dddddddddddddd");
            flowState = 10;
            resumeQueued = false;
        }
        if (tableBackSprite != null) {
            tableBackSprite.paint(g);
        }

        characters.paintSprites();

        if (tableSprite != null) {
            tableSprite.setPosition(originX, originY);
            tableSprite.paint(g);
        }


        if (flowState == -21) {
            drawSeatHighlight((byte) 4, (byte) 10, true);
            drawSeatHighlight((byte) 5, (byte) 11, true);
        }

        if (flowState == -20) {
            drawSeatHighlight((byte) 4, (byte) 9, true);
            drawSeatHighlight((byte) 2, (byte) 8, true);
        }

        if (flowState == -12) {
            drawSeatHighlight((byte) 0, (byte) 0, true);
            drawSeatHighlight((byte) 1, (byte) 1, true);
        }

        if (flowState == -11) {
            drawSeatHighlight((byte) 0, (byte) 6, true);
            drawSeatHighlight((byte) 2, (byte) 7, true);
        }

        if (flowState == -10) {
            drawSeatHighlight((byte) 3, (byte) 2, true);
            drawSeatHighlight((byte) 2, (byte) 3, true);
        }

        if (flowState == -9) {
            drawSeatHighlight((byte) 3, (byte) 5, true);
            drawSeatHighlight((byte) 4, (byte) 4, true);
        }

        if (flowState == 1) {
            actionSprite.paint(g);
        }

        if (flowState == 2) {

            if (discardTileSprite != null) {
                drawDiscardRing();
            }
        }

        // The dice show during the opening banner and the dealer roll.
        if (flowState == 1 || flowState == 3) {
            dice.paint();
        }


        drawMeldCounter();

        // Stages 5 to 11: the player's column, replaced by tileUpSprite during the sort pauses of
        // stages 6 and 8, and the edges of the computer hands.
        if (flowState >= 5 && flowState <= 11) {
            if ((flowState == 6 && stateTick > 10 && stateTick < 20) || (flowState == 8 && stateTick > 248 && stateTick < 258)) {
                drawUpTiles();
            } else {
                drawDiscardRow(0);
            }
            drawSideTiles();
        }

        if (flowState >= 7 && flowState <= 11) {

            drawTopRow();

            if (masterSprite != null) {

                drawDealerMarker();
            }
        }

        // The flower banner shows between replacement steps and is hidden on the tick a step is
        // taken.
        if (flowState == 8) {
            if (((stateTick % 8) != 0 && stateTick < 249) && actionSprite != null) {
                actionSprite.paint(g);
            }
        }

        if (flowState == 9) {
            if (hands[0].drawnTile != -1 && flowState < 10) {
                // While a kong tile is being picked, every slot holding the same tile as
                // cursorTile gets a frame.
                if (choosingKong) {
                    for (int idx = 0; idx < 17; idx++) {
                        if (hands[0].getTileAt(idx) == hands[0].getTileAt(cursorTile)) {
                            positionCursorAt(idx);
                            tileFrameSprite.paint(g);
                        }
                    }
                } else {
                    if (actionMenu.isOpen() == false) {
                        animateCursor();
                        tileFrameSprite.paint(g);
                        cursorPointSprite.paint(g);
                    }
                }
            }

            // Both hand slots of the selected chow option get a frame.
            if (choosingChow) {
                positionCursorAt(claimOptions[claimIndex][0]);
                tileFrameSprite.paint(g);
                positionCursorAt(claimOptions[claimIndex][1]);
                tileFrameSprite.paint(g);
            }

            drawWallTiles();
            drawSelectionTile();
            if (actionMenu.isOpen() && flowState != 11) {
                idleTicks++;
                paintActionMenu();
            }

            if (actionSprite != null && actionPending) {
                actionSprite.paint(g);
            }
            // During play this holds the corner hint loaded in stage 6.
            bgMenuSprite.paint(g);

            // Random banter shows the first character's badge for 30 frames, then the second's;
            // otherwise the ordinary bubbles are drawn.
            if (specialPending) {
                switch (specialType) {
                    case 1:
                        if (stageTimer < 30) {
                            drawSeatHighlight((byte) 0, (byte) 0, true);
                        } else {
                            drawSeatHighlight((byte) 1, (byte) 1, true);
                        }
                        break;
                    case 2:
                        if (stageTimer < 30) {
                            drawSeatHighlight((byte) 0, (byte) 6, true);
                        } else {
                            drawSeatHighlight((byte) 2, (byte) 7, true);
                        }
                        break;
                    case 3:
                        if (stageTimer < 30) {
                            drawSeatHighlight((byte) 3, (byte) 5, true);
                        } else {
                            drawSeatHighlight((byte) 4, (byte) 4, true);
                        }
                        break;
                    case 4:
                        if (stageTimer < 30) {
                            drawSeatHighlight((byte) 3, (byte) 2, true);
                        } else {
                            drawSeatHighlight((byte) 2, (byte) 3, true);
                        }
                        break;
                    case 5:
                        if (stageTimer < 30) {
                            drawSeatHighlight((byte) 4, (byte) 10, true);
                        } else {
                            drawSeatHighlight((byte) 5, (byte) 11, true);
                        }
                        break;
                    case 6:
                        if (stageTimer < 30) {
                            drawSeatHighlight((byte) 4, (byte) 9, true);
                        } else {
                            drawSeatHighlight((byte) 2, (byte) 8, true);
                        }
                        break;
                }
            } else {
                characters.paintBubbles();
            }

        }

        // Pause entries are laid out right to left 18 px apart; the selected one uses the frame
        // five higher.
        if (flowState == 10) { // 游戏菜单
            if (menuBgSprite != null) {
                menuBgSprite.paint(g);
            }
            if (menuItemsSprite != null) {
                for (byte idx = 0; idx < 5; idx++) {
                    if (idx == menuIndex) {
                        menuItemsSprite.setFrame(idx + 5);
                    } else {
                        menuItemsSprite.setFrame(idx);
                    }
                    menuItemsSprite.setPosition(menuBgSprite.getX() + menuBgSprite.getWidth() - (idx * 18) - 35, menuBgSprite.getY() + 42);
                    menuItemsSprite.paint(g);
                }
            }
            if (saveReadySprite != null) {
                saveReadySprite.setPosition((this.getWidth() - saveReadySprite.getWidth()) / 2, (this.getHeight() - saveReadySprite.getHeight()) / 2);
                saveReadySprite.paint(g);
            }

            if (volumeSprite != null) {
                volumeSprite.paint(g);
                // One bar segment per volume step from 0 to the current volume, each 6 px lower
                // than the last.
                for (int i = 0; i <= MainCanvas.sound.getVolume(); i++) {
                    volumeBarSprite.setFrame(i);
                    volumeBarSprite.setPosition(volumeSprite.getX() + 4, volumeSprite.getY() + 36 + (i * 6));
                    volumeBarSprite.paint(g);
                }
            }
        }

        // Round-end banner: a draw in the centre, a self-draw at the winner, a discard win with
        // frame 0 at the winner and frame 1 at the discarder.
        if (flowState == 11) {
            if (actionSprite != null) {
                if (tileWall.remaining <= 0 && winnerSeat == 4) {
                    mid.sound.playMedia("/sound/flowstage.mid", "audio/midi", 1, false);

                    actionSprite.setPosition((this.getWidth() - actionSprite.getWidth()) / 2, (this.getHeight() - actionSprite.getHeight()) / 2);
                    actionSprite.paint(g);
                } else if (loserSeat == 4) {
                    mid.sound.playMedia("/sound/calculate.mid", "audio/midi", 1, false);
                    actionSprite.setPosition(seatPositions[winnerSeat][0] - 16, seatPositions[winnerSeat][1] - 12);
                    actionSprite.paint(g);
                } else {
                    mid.sound.playMedia("/sound/calculate.mid", "audio/midi", 1, false);
                    actionSprite.setFrame(0);
                    actionSprite.setPosition(seatPositions[winnerSeat][0], seatPositions[winnerSeat][1]);
                    actionSprite.paint(g);
                    actionSprite.setFrame(1);
                    actionSprite.setPosition(seatPositions[loserSeat][0], seatPositions[loserSeat][1]);
                    actionSprite.paint(g);
                }
            }
            // Paired characters show the round-end overlay when one wins off the other; otherwise
            // the ordinary bubbles are drawn.
            if (winnerSeat == banterSeats[0] & (loserSeat == banterSeats[1] || loserSeat == banterSeats[2])) {

                System.out.println("\ue622s");
                if (loserSeat == banterSeats[1]) {
                    System.out.println("\u7703\u30c3");
                    drawSeatHighlight((byte) 0, (byte) 0, false);
                    drawSeatHighlight((byte) 1, (byte) 1, false);
                } else {
                    System.out.println("\ue622\u776b");
                    drawSeatHighlight((byte) 0, (byte) 6, false);
                    drawSeatHighlight((byte) 2, (byte) 7, false);
                }
            } else if (winnerSeat == banterSeats[3] & (loserSeat == banterSeats[4] || loserSeat == banterSeats[2])) {

                System.out.println("Jolin");
                if (loserSeat == banterSeats[4]) {
                    drawSeatHighlight((byte) 3, (byte) 4, false);
                    drawSeatHighlight((byte) 4, (byte) 5, false);
                } else {
                    System.out.println("\ue622\u776b");
                    drawSeatHighlight((byte) 3, (byte) 3, false);
                    drawSeatHighlight((byte) 2, (byte) 2, false);
                }
            } else if (winnerSeat == banterSeats[4] & (loserSeat == banterSeats[5] || loserSeat == banterSeats[2])) {

                System.out.println("\ufe59\u8205");
                if (loserSeat == banterSeats[5]) {
                    drawSeatHighlight((byte) 4, (byte) 10, false);
                    drawSeatHighlight((byte) 5, (byte) 11, false);
                } else {
                    System.out.println("\ue622\u776b");
                    drawSeatHighlight((byte) 4, (byte) 9, false);
                    drawSeatHighlight((byte) 2, (byte) 8, false);
                }
            } else {
                characters.paintBubbles();
            }
        }

        // Reveal screens: each seat's column sits seatSpacing, 58 px, right of the previous one,
        // with its icon, drawn tile, dealer mark and, in stage 13, the win and lose markers.
        if (flowState == 12 || flowState == 13) {
            for (int who = 0; who < 4; who++) {

                drawHandRow(who);
                drawDiscardRow(who);

                if (playerSprite != null) {
                    playerSprite.setFrame(who);
                    playerSprite.setPosition(originX + 37 + (who * seatSpacing), originY + 8);
                    playerSprite.paint(g);
                }

                if (hands[who].drawnTile != -1) {
                    handTileSprite.setFrame(hands[who].tileOrdinalAt(16));
                    handTileSprite.setPosition(originX + tileOffsets[1][0] + (who * seatSpacing), originY + tileOffsets[1][1]);
                    handTileSprite.paint(g);
                }

                if (who == dealerSeat) {
                    masterSprite.setPosition(originX + 25 + (who * seatSpacing), originY + 210);
                    masterSprite.paint(g);
                }

                if (flowState == 13 && actionSprite != null) {
                    if (who == loserSeat) {
                        actionSprite.setFrame(1);
                        actionSprite.setPosition(originX + 20 + (who * seatSpacing), originY + 230);
                        actionSprite.paint(g);
                    }
                    if (who == winnerSeat) {
                        // Frame 2 marks a self-draw winner and frame 0 a discard winner; frame 1
                        // above marks the discarder.
                        if (loserSeat == 4) {
                            actionSprite.setFrame(2);
                        } else {
                            actionSprite.setFrame(0);
                        }

                        actionSprite.setPosition(originX + 25 + (who * seatSpacing), originY + 230);
                        actionSprite.paint(g);
                    }
                }
            }
        }

        if (flowState == 14) {
            drawScoreBoard();
        }

        // Money screen: per seat a header, an up or down mark for the round's change, the change
        // itself, then the total with a minus mark when negative; columns are 52 px apart.
        if (flowState == 15) {
            for (int who = 0; who < 4; who++) {
                if (who != 3) {
                    if (bgMenuSprite != null) {
                        bgMenuSprite.setPosition((originX + 59 + (who * 52)), originY + 15);
                        bgMenuSprite.paint(g);
                    }
                }

                countDigitSprite.setFrame(13 + who);
                countDigitSprite.setPosition(originX + 45 + (who * 52), originY + 45);
                countDigitSprite.paint(g);

                if (scoreDeltas[who] > 0) { // 收入
                    countDigitSprite.setFrame(11);
                    countDigitSprite.setPosition(originX + 45 + (who * 52), originY + 120);
                    countDigitSprite.paint(g);
                } else if (scoreDeltas[who] < 0) { // 支出
                    countDigitSprite.setFrame(12);
                    countDigitSprite.setPosition(originX + 45 + (who * 52), originY + 120);
                    countDigitSprite.paint(g);
                }

                drawDigits(who, 0, 0, scoreDeltas[who]);

                countDigitSprite.setFrame(10);
                countDigitSprite.setPosition(originX + 25 + (who * 52), originY + 80);
                countDigitSprite.paint(g);

                if (moneyAmounts[who] < 0) {
                    countDigitSprite.setFrame(18);
                    countDigitSprite.setPosition(originX + 25 + (who * 52), originY + 120);
                    countDigitSprite.paint(g);
                }

                drawDigits(who, 0, 1, moneyAmounts[who]);
            }
        }

        if (flowState == 17) {
            if (levelBgSprite != null) {
                levelBgSprite.paint(g);
                rankDigitSprite.paint(g);
            }
        }
        // Black bars above the table and 30 px below it cover whatever lies outside the play area.
        g.setColor(0x00000000);
        g.fillRect(0, 0, mid.getWidth(), tableSprite.getY());
        g.fillRect(0, tableSprite.getY() + tableSprite.getHeight(), mid.getWidth(), 30);

        // 帮助
        if (helpOpen) {
            g.drawImage(helpBackImage, 0, 10, 0);
            g.drawImage(helpTitleImage, (helpBackImage.getWidth() / 2) / 2, (helpBackImage.getHeight() / 2) / 2 + 20, 0);
            g.drawImage(helpCloseImage, 0, helpBackImage.getHeight() - helpCloseImage.getHeight() + 10, 0);
        }
        // The exit question first blacks out a fixed 240 by 320 area.
        if (confirmOpen) {
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            g.drawImage(confirmBackImage, this.getWidth() / 2 / 2 + 55, this.getHeight() / 2 / 2 + 35, 0);
            g.drawImage(yesImage, 3, this.getHeight() - 13, 0);
            g.drawImage(noImage, this.getWidth() - 15, this.getHeight() - 13, 0);
        }

        this.mid.flushGraphics();
    }

    /**
     * Draws four seat markers around the table centre for stage 2: the seat after the dealer at
     * the top, then right, bottom, and the dealer on the left, each pushed outward by shiftX or
     * shiftY.
     */
    public final void drawDiscardRing() {
        setDiscardFrame((dealerSeat + 1) % 4);
        discardTileSprite.setPosition(originX + ((tableSprite.getWidth() - discardTileSprite.getWidth()) / 2),
                originY + ((tableSprite.getHeight() / 2) - (discardTileSprite.getHeight() * 2) - shiftY));
        discardTileSprite.paint(g);

        setDiscardFrame((dealerSeat + 2) % 4);
        discardTileSprite.setPosition(originX + (tableSprite.getWidth() / 2) + shiftX,
                originY + ((tableSprite.getHeight() - discardTileSprite.getHeight()) / 2));
        discardTileSprite.paint(g);

        setDiscardFrame((dealerSeat + 3) % 4);
        discardTileSprite.setPosition(originX + ((tableSprite.getWidth() - discardTileSprite.getWidth()) / 2),
                originY + (tableSprite.getHeight() / 2) + (discardTileSprite.getHeight()) + shiftY);
        discardTileSprite.paint(g);

        setDiscardFrame((dealerSeat) % 4);
        discardTileSprite.setPosition(
                originX + ((tableSprite.getWidth() / 2) - discardTileSprite.getWidth()) - shiftX,
                originY + ((tableSprite.getHeight() - discardTileSprite.getHeight()) / 2));
        discardTileSprite.paint(g);
    }

    /**
     * Seats 0 to 3 map to frames 27 to 30; any other value leaves the frame as it was.
     */
    private void setDiscardFrame(int seat) {
        if (seat == 0) {
            discardTileSprite.setFrame(27);
        } else if (seat == 1) {
            discardTileSprite.setFrame(28);
        } else if (seat == 2) {
            discardTileSprite.setFrame(29);
        } else if (seat == 3) {
            discardTileSprite.setFrame(30);
        }
    }

    /**
     * Draws the wind column and the tiles-left counter. In stage 4 item i appears once stateTick
     * passes 6 * (i + 1), at ticks 7, 13, 19 and 25, and the counter after tick 35; in stages 5 to
     * 9 all show. The column is round wind, frame 4, round seat, frame 5.
     */
    private void drawMeldCounter() {

        if (windSprite != null) {
            for (int i = 0; i < 4; i++) {
                if (((flowState == 4) && (stateTick > (i + 1) * 6))
                        || ((flowState > 4) && (flowState < 10))) {
                    if (i == 0) {
                        windSprite.setFrame(roundWind);

                    } else if (i == 1) {
                        windSprite.setFrame(4);

                    } else if (i == 2) {
                        windSprite.setFrame(roundSeat);

                    } else if (i == 3) {
                        windSprite.setFrame(5);

                    }

                    windSprite.setPosition(originX + meldOrigin[0], originY
                            + (meldOrigin[1] + windSprite.getHeight() * i));
                    windSprite.paint(g);
                } else {
                    // Items after the first hidden one are not drawn either.
                    break;
                }
            }
        }

        if (tileTopSprite != null) {

            if (((flowState == 4) && (stateTick > 35))
                    || ((flowState > 4) && (flowState < 10))) {
                tileTopSprite.setPosition(originX + meldOrigin[0] - 5, originY
                        + (meldOrigin[1] + windSprite.getHeight() * 4) + 5);
                tileTopSprite.paint(g);

                if (numberSprite != null) {

                    // From 100 up, frame 1 comes first and then the tens and units of the rest:
                    // 123 draws frames 1, 2 and 3.
                    if (tileWall.remaining >= 100) {
                        numberSprite.setFrame(1);
                        numberSprite.setPosition(tileTopSprite.getX() + 5,
                                tileTopSprite.getY()
                                        + tileTopSprite.getHeight() + 5);
                        numberSprite.paint(g);

                        numberSprite.setFrame((tileWall.remaining - 100) / 10);

                        numberSprite.setPosition(tileTopSprite.getX() + 5,
                                tileTopSprite.getY()
                                        + tileTopSprite.getHeight()
                                        + numberSprite.getHeight() + 5);
                        numberSprite.paint(g);

                        numberSprite.setFrame((tileWall.remaining - 100) % 10);

                        numberSprite.setPosition(tileTopSprite.getX() + 5,
                                tileTopSprite.getY()
                                        + tileTopSprite.getHeight()
                                        + (numberSprite.getHeight() * 2) + 5);
                        numberSprite.paint(g);
                    } else {
                        // From 10 to 99 the tens frame, frame 0, then the units frame unless it is
                        // 0 are stacked; below 10 only the units frame, and nothing at 0.
                        if (tileWall.remaining >= 10) {
                            numberSprite.setFrame(tileWall.remaining / 10);
                            numberSprite.setPosition(tileTopSprite.getX() + 5,
                                    tileTopSprite.getY() + tileTopSprite.getHeight() + 5);
                            numberSprite.paint(g);

                            numberSprite.setFrame(0);
                            numberSprite.setPosition(tileTopSprite.getX() + 5,
                                    tileTopSprite.getY()
                                            + tileTopSprite.getHeight() + numberSprite.getHeight() + 5);
                            numberSprite.paint(g);

                            if ((tileWall.remaining % 10) != 0) {
                                numberSprite.setFrame(tileWall.remaining % 10);
                                numberSprite.setPosition(
                                        tileTopSprite.getX() + 5, (tileTopSprite.getY()
                                                + tileTopSprite.getHeight())
                                                + (numberSprite.getHeight() * 2) + 5);
                                numberSprite.paint(g);
                            }
                        } else if (tileWall.remaining > 0) {
                            numberSprite.setFrame(tileWall.remaining);
                            numberSprite.setPosition(
                                    tileTopSprite.getX() + 5, (tileTopSprite.getY()
                                            + tileTopSprite.getHeight() + numberSprite.getHeight() + 5));
                            numberSprite.paint(g);
                        }
                    }
                }
            }
        }
    }


    /**
     * Draws a seat's hand column, 16 slots down from tileOffsets[0], shifted by seatSpacing per
     * seat. Ordinals 0 to 59 are concealed tiles: faces for the player and on the stage 13 reveal,
     * tileTopSprite otherwise. Other slots are drawn from stage 9 on; values ending in 4 use
     * tileTopSprite, and values ending in 3 or 4 advance discardToggle for the extra copy.
     */
    private void drawDiscardRow(int who) {
        for (int i = 0; i < 16; i++) {
            if (hands[who].tileOrdinalAt(i) < 60 && hands[who].tileOrdinalAt(i) >= 0) {
                if (who == 0 || flowState == 13) {
                    handTileSprite.setFrame(hands[who].tileOrdinalAt(i));

                    handTileSprite.setPosition(originX + tileOffsets[0][0] + (who * seatSpacing), originY
                            + (tileOffsets[0][1] + handTileSprite.getHeight() * i));
                    handTileSprite.paint(g);

                } else {
                    tileTopSprite.setPosition(originX + tileOffsets[0][0] + (who * seatSpacing), originY
                            + (tileOffsets[0][1] + tileTopSprite.getHeight() * i));
                    tileTopSprite.paint(g);
                }
            } else {

                if (flowState >= 9) {
                    if (Math.abs(hands[who].getTileAt(i)) % 10 == 4) {
                        tileTopSprite.setPosition(originX + tileOffsets[0][0] + (who * seatSpacing), originY
                                + (tileOffsets[0][1] + tileTopSprite.getHeight() * i));
                        tileTopSprite.paint(g);

                        if (discardToggle == 1) {
                            if (who == 0) {
                                discardTileSprite.setFrame(hands[who].tileOrdinal(i));
                                discardTileSprite.setPosition(
                                        originX + tileOffsets[0][0] + 8 + (who * seatSpacing), originY
                                                + (tileOffsets[0][1] + discardTileSprite.getHeight() * i));
                                discardTileSprite.paint(g);
                            } else {
                                tileTopSprite.setPosition(
                                        originX + tileOffsets[0][0] + 8 + (who * seatSpacing), originY
                                                + (tileOffsets[0][1] + tileTopSprite.getHeight() * i));
                                tileTopSprite.paint(g);
                            }
                        }
                        discardToggle++;
                        if (discardToggle == 3) {
                            discardToggle = 0;
                        }
                    } else {
                        discardTileSprite.setFrame(hands[who].tileOrdinal(i));

                        discardTileSprite.setPosition(originX + tileOffsets[0][0] + (who * seatSpacing), originY
                                + (tileOffsets[0][1] + discardTileSprite.getHeight() * i));
                        discardTileSprite.paint(g);

                        if (Math.abs(hands[who].getTileAt(i)) % 10 == 3) {
                            if (discardToggle == 1) {
                                discardTileSprite.setPosition(
                                        originX + tileOffsets[0][0] + 8 + (who * seatSpacing), originY
                                                + (tileOffsets[0][1] + discardTileSprite.getHeight() * i));
                                discardTileSprite.paint(g);
                            }
                            discardToggle++;
                            if (discardToggle == 3) {
                                discardToggle = 0;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the seat's set-aside flowers in a column beside its hand, starting 30 px below the
     * hand's top.
     */
    private void drawHandRow(int who) {
        for (int i = 0; i < hands[who].flowerCount; i++) {
            meldTileSprite.setFrame(hands[who].flowerFrame(i));

            meldTileSprite.setPosition(originX + tileOffsets[0][0] + (who * seatSpacing) + handTileSprite.getWidth()
                    + 3, originY + tileOffsets[0][1] + (30 + i * meldTileSprite.getHeight()));
            meldTileSprite.paint(g);
        }
    }

    /**
     * Draws 16 copies of tileUpSprite down the player's column, loading the sprite on first use;
     * used during the sort pauses.
     */
    private void drawUpTiles() {
        if (tileUpSprite == null) {
            tileUpSprite = mid.gameData.loadSprite("/tile/tile_up.png");
        }

        for (short pos = 0; pos < 16; pos++) {
            tileUpSprite.setPosition(originX + tileOffsets[0][0], originY
                    + (tileOffsets[0][1] + pos * tileUpSprite.getHeight()));
            tileUpSprite.paint(g);
        }
    }

    /**
     * Edges of the computer hands, one sprite per tile from remainingTiles: seat 1 steps 6 px left
     * and 4 px down per tile, seat 2 runs straight down, seat 3 fills indices 16 - remaining to
     * 15, so the tile at index 15 stays put as the hand shrinks.
     */
    private void drawSideTiles() {
        if (tileRightSprite != null) {
            for (int i = 0; i < hands[1].remainingTiles(); i++) {
                tileRightSprite.setPosition(originX + 140 - i * 6, originY
                        + (225 + i * 4));
                tileRightSprite.paint(g);
            }
        }

        if (tileBackSprite != null) {
            for (int idx = 0; idx < hands[2].remainingTiles(); idx++) {
                tileBackSprite.setPosition(originX + 155, originY + (90 + idx
                        * tileBackSprite.getHeight()));
                tileBackSprite.paint(g);
            }
        }

        if (tileLeftSprite != null) {
            for (int i = 16 - hands[3].remainingTiles(); i < 16; i++) {
                tileLeftSprite.setPosition(originX + 140 - i * 6, originY
                        + (67 - i * 4));
                tileLeftSprite.paint(g);
            }
        }
    }

    /**
     * Fixed spot of the dealer marker for each seat.
     */
    private void drawDealerMarker() {
        switch (dealerSeat) {
            case 0:
                masterSprite.setPosition(originX + 28, originY + 50);
                break;
            case 1:
                masterSprite.setPosition(originX + 60, originY + 260);
                break;
            case 2:
                masterSprite.setPosition(originX + 147, originY + 186);
                break;
            case 3:
                masterSprite.setPosition(originX + 123, originY + 58);
                break;
        }

        masterSprite.paint(g);
    }

    /**
     * Drawn tiles: each computer seat holding one shows a side or back sprite at a fixed spot; the
     * player's shows face up at the spot from tileOffsets[1], or as tileUpSprite during the sort
     * pauses.
     */
    private void drawTopRow() {

        if (hands[1].drawnTile != -1 && tileRightSprite != null) {
            tileRightSprite.setPosition(originX + 153, originY + 220);
            tileRightSprite.paint(g);
        }

        if (hands[2].drawnTile != -1 && tileBackSprite != null) {
            tileBackSprite.setPosition(originX + 155, originY + 73);
            tileBackSprite.paint(g);
        }

        if (hands[3].drawnTile != -1 && tileLeftSprite != null) {

            tileLeftSprite.setPosition(originX + 35, originY + 2);
            tileLeftSprite.paint(g);
        }

        if (hands[0].drawnTile != -1 && handTileSprite != null) {

            if (flowState == 6 && stateTick > 10 && stateTick < 20
                    || flowState == 8 && stateTick > 249 && stateTick < 260) {
                tileUpSprite.setPosition(originX + tileOffsets[1][0], originY
                        + tileOffsets[1][1]);
                tileUpSprite.paint(g);
            } else {
                handTileSprite.setFrame(hands[0].tileOrdinalAt(16));
                handTileSprite.setPosition(originX + tileOffsets[1][0], originY
                        + tileOffsets[1][1]);
                handTileSprite.paint(g);
            }
        }
    }

    /**
     * Draws the discard waiting for claims at its seat's spot; only the first seat from 0 to 3
     * holding one is drawn.
     */
    private void drawSelectionTile() {
        for (int i = 0; i < 4; i++) {
            if (hands[i].discardedTile != -1) {
                discardTileSprite.setFrame(hands[i].tileOrdinalAt(17));

                discardTileSprite.setPosition(originX + flowerOffsets[i][0],
                        originY + flowerOffsets[i][1]);
                discardTileSprite.paint(g);
                return;
            }
        }

    }

    /**
     * Lays out the discard log in five columns: 0 to 11 at x 136, 12 to 24 at x 122 half a tile
     * higher, 25 to 38 at x 108 a tile higher, 39 to 52 at x 63 and 53 to 68 at x 48 with the
     * other sprite. Entry 30 lands in the third column at row 30 - 25 = 5; entries past 68 are not
     * drawn.
     */
    private void drawWallTiles() {
        for (int i = 0; i <= 11 && i < tileLog.discardCount; i++) {
            meldTileSprite.setFrame(tileLog.indexOf(i));

            meldTileSprite.setPosition(originX + 136, originY + 78
                    + meldTileSprite.getHeight() * i);
            meldTileSprite.paint(g);
        }

        for (int i = 12; i <= 24 && i < tileLog.discardCount; i++) {
            meldTileSprite.setFrame(tileLog.indexOf(i));
            meldTileSprite.setPosition(originX + 122, originY + 78 - meldTileSprite.getHeight() / 2
                    + meldTileSprite.getHeight() * (i - 12));
            meldTileSprite.paint(g);
        }
        for (int i = 25; i <= 38 && i < tileLog.discardCount; i++) {
            meldTileSprite.setFrame(tileLog.indexOf(i));
            meldTileSprite.setPosition(originX + 108, originY + 78 - meldTileSprite.getHeight()
                    + meldTileSprite.getHeight() * (i - 25));
            meldTileSprite.paint(g);
        }
        for (int i = 39; i <= 52 && i < tileLog.discardCount; i++) {
            discardTileSprite.setFrame(tileLog.indexOf(i));
            discardTileSprite.setPosition(originX + 63, originY + 45
                    + discardTileSprite.getHeight() * (i - 39));
            discardTileSprite.paint(g);
        }
        for (int i = 53; i <= 68; i++) {
            if (i >= tileLog.discardCount) {
                return;
            }
            discardTileSprite.setFrame(tileLog.indexOf(i));
            discardTileSprite.setPosition(originX + 48, originY + 38
                    + discardTileSprite.getHeight() * (i - 53));
            discardTileSprite.paint(g);
        }
    }

    /**
     * Places the frame on slot 16 or on a hand slot, for the kong and chow markers in paintFrame.
     */
    private void positionCursorAt(int scr) {
        if (scr == 16) {
            tileFrameSprite.setPosition(originX + tileOffsets[1][0] - 2, originY
                    + tileOffsets[1][1]);
        } else {
            tileFrameSprite.setPosition(originX + tileOffsets[1][0] - 2, originY
                    + (tileOffsets[1][0] + scr * tileUpSprite.getHeight()));
        }
    }

    /**
     * Moves the frame vertically toward the target, 12 px a frame while more than 16 px away, 8 px
     * while more than 8, then snaps; once there the pointer wobbles within 3 px of its place 25 px
     * right of the frame.
     */
    private void animateCursor() {
        if (tileFrameSprite.getY() > cursorTargetY) {
            if (Math.abs(tileFrameSprite.getY() - cursorTargetY) > 16) {
                tileFrameSprite.move(0, -12);
            } else if (Math.abs(tileFrameSprite.getY() - cursorTargetY) > 8) {
                tileFrameSprite.move(0, -8);
            } else {
                tileFrameSprite.setPosition(cursorTargetX, cursorTargetY);
            }
        }

        if (tileFrameSprite.getY() < cursorTargetY) {
            if (Math.abs(tileFrameSprite.getY() - cursorTargetY) > 16) {
                tileFrameSprite.move(0, 12);
            } else if (Math.abs(tileFrameSprite.getY() - cursorTargetY) > 8) {
                tileFrameSprite.move(0, 8);
            } else {
                tileFrameSprite.setPosition(cursorTargetX, cursorTargetY);
            }
        }

        if (tileFrameSprite.getX() == cursorTargetX
                && tileFrameSprite.getY() == cursorTargetY) {
            cursorPointSprite.move(cursorDirection, tileFrameSprite.getY()
                    - cursorPointSprite.getY());

            if (cursorPointSprite.getX() > (tileFrameSprite.getX() + 25) + 3) {
                cursorDirection = -1;
            }

            if (cursorPointSprite.getX() < (tileFrameSprite.getX() + 25) - 3) {
                cursorDirection = 1;
            }
        } else {
            cursorPointSprite.setPosition(tileFrameSprite.getX() + 25,
                    tileFrameSprite.getY());
        }

        // Both sprites are then set to fixed screen positions from cursorRow, with a small jump
        // over the first two frames after a move: row 10 puts the frame at y 256 - 5 * 16 = 176
        // and the pointer at 171, then 176; row 16 takes the pointer to 282, 272, then 277.
        if (cursorRow == 16) {
            if (cursorState == 0) {
                cursorPointSprite.setPosition(28, 282);
                tileFrameSprite.setPosition(3, 277);
                cursorState = 1;
            } else if (cursorState == 1) {
                cursorPointSprite.setPosition(28, 272);
                tileFrameSprite.setPosition(3, 277);
                cursorState = 2;
            } else {
                cursorPointSprite.setPosition(28, 277);
                tileFrameSprite.setPosition(3, 277);
            }
        } else {
            if (cursorState == 0) {
                cursorPointSprite.setPosition(
                        25 + 3, 
                                256 - (Math.abs(cursorRow - 15) * 16 + 5));
                tileFrameSprite.setPosition(3, (256 - Math.abs(cursorRow - 15) * 16));
                cursorState = 1;

            } else if (cursorState == 1) {
                cursorPointSprite.setPosition(
                        25 + 3, 
                                (256 - Math.abs(cursorRow - 15) * 16));
                tileFrameSprite.setPosition(3, (256 - Math.abs(cursorRow - 15) * 16));
                cursorState = 2;

            } else {
                cursorPointSprite.setPosition(
                        25 + 3, 
                                (256 - Math.abs(cursorRow - 15) * 16));
                tileFrameSprite.setPosition(3, (256 - Math.abs(cursorRow - 15) * 16));

            }
        }
    }

    /**
     * Slides the menu in every frame; its background and items stay hidden while a pong, chow or
     * kong is being chosen or applied, and the items appear once slideY reaches 11.
     */
    private void paintActionMenu() {
        actionMenu.slideIn();

        if (!(pongPending || choosingChow || kongPending || choosingKong)) {
            actionMenu.paintBackground();

            if (actionMenu.slideY == 11) {
                actionMenu.paintMenu();
            }
        }
    }

    /**
     * Draws the revealed score entries from scrollOffset, five at most, right to left 20 px apart
     * with icon and value, the scroll arrows and, once all are shown, the total in the left
     * column. A total of 0 shows icon 32 and its own value marks.
     */
    private void drawScoreBoard() {

        int shown = 0;

        if ((scrollOffset + 4) < (scoreEntryCount - 1)) {
            scrollArrowSprite.setFrame(0);
            scrollArrowSprite.setPosition(
                    originX + (tableSprite.getWidth() / 3) + 15,
                    originY + ((tableSprite.getHeight() - scrollArrowSprite.getHeight()) / 2));
            scrollArrowSprite.paint(g);
        }

        if (scrollOffset > 0) {
            scrollArrowSprite.setFrame(1);
            scrollArrowSprite.setPosition(
                    originX + tableSprite.getWidth() - scrollArrowSprite.getWidth() - 20,
                    originY + ((tableSprite.getHeight() - scrollArrowSprite.getHeight()) / 2));
            scrollArrowSprite.paint(g);
        }

        for (int i = 0; i < 32; i++) { // 番种
            if (shown == scoreRevealCount) {
                break;
            }
            if (scoreFlags[i]) {
                if (shown >= scrollOffset && shown <= (scrollOffset + 4)) {
                    scoreIconSprite.setFrame(i);

                    scoreIconSprite.setPosition(
                            originX + tableSprite.getWidth() - 50 - ((shown - scrollOffset) * 20),
                            originY + 65);
                    scoreIconSprite.paint(g);

                    drawScoreLine(shown - scrollOffset, scoreValue(i));
                }
                shown++;
            }
        }
        if (scoreTotal == 0) {
            scoreIconSprite.setFrame(32);
            scoreIconSprite.setPosition(originX + tableSprite.getWidth() - 50, originY + 65);
            scoreIconSprite.paint(g);

            countDigitSprite.setFrame(9);
            countDigitSprite.setPosition(originX + tableSprite.getWidth() - 50,
                    originY + 190);
            countDigitSprite.paint(g);

            countDigitSprite.setFrame(17);
            countDigitSprite.setPosition(originX + tableSprite.getWidth() - 50,
                    originY + 210);
            countDigitSprite.paint(g);
        }

        if (scoreRevealCount == scoreEntryCount) {
            countDigitSprite.setFrame(10);
            countDigitSprite.setPosition(originX + 25, originY + 65);
            countDigitSprite.paint(g);

            // The total is drawn as tens then units, digit d at frame d - 1 and 0 at frame 9: 24
            // gives frames 1 and 3, 10 gives 0 and 9.
            if (scoreTotal > 9) {
                countDigitSprite.setFrame((scoreTotal / 10) - 1);
                countDigitSprite.setPosition(originX + 25, originY + 170);
                countDigitSprite.paint(g);
            }

            if ((scoreTotal % 10) != 0) {
                countDigitSprite.setFrame((scoreTotal % 10) - 1);
            } else {
                countDigitSprite.setFrame(9);
            }

            countDigitSprite.setPosition(originX + 25, originY + 190);
            countDigitSprite.paint(g);

            countDigitSprite.setFrame(17);
            countDigitSprite.setPosition(originX + 25, originY + 210);
            countDigitSprite.paint(g);
        }
    }

    /**
     * Point value of a score flag by index band: 0 is 24, 1 and 2 are 16, 3 to 10 are 8, 11 is 5,
     * 12 to 14 are 4, 15 to 18 are 2, the rest 1, except 20, worth two per dealer streak, so a
     * streak of 3 gives 6.
     */
    private int scoreValue(int iconIdx) {
        short fanTai = 0;
        if (iconIdx == 0) {
            fanTai = 24;
        } else if (iconIdx < 3) {
            fanTai = 16;
        } else if (iconIdx < 11) {
            fanTai = 8;
        } else if (iconIdx < 12) {
            fanTai = 5;
        } else if (iconIdx < 15) {
            fanTai = 4;
        } else if (iconIdx < 19) {
            fanTai = 2;
        } else {
            fanTai = 1;
        }
        if (iconIdx == 20) {
            fanTai = (short) (streakCount * 2); //连庄
        }
        return fanTai;
    }

    /**
     * Draws a value under score slot slot, 20 px per slot from the right: two digits above 9, one
     * otherwise, with frame 17 below. Value 16 draws frames 0 and 5.
     */
    private void drawScoreLine(int slot, int fanTai) {
        if (fanTai > 9) {
            countDigitSprite.setFrame((fanTai / 10) - 1);
            countDigitSprite.setPosition(originX + 
                            (tableSprite.getWidth() - 50) - (slot * 20),
                            originY + 170);
            countDigitSprite.paint(g);

            if ((fanTai % 10) == 0) {
                countDigitSprite.setFrame(9);
            } else {
                countDigitSprite.setFrame((fanTai % 10) - 1);
            }

            countDigitSprite.setPosition(originX + 
                            (tableSprite.getWidth() - 50) - (slot * 20),
                            originY + 190);
            countDigitSprite.paint(g);
        } else {
            countDigitSprite.setFrame(fanTai - 1);
            countDigitSprite.setPosition(originX + 
                            (tableSprite.getWidth() - 50) - (slot * 20),
                            originY + 190);
            countDigitSprite.paint(g);
        }

        countDigitSprite.setFrame(17);
        countDigitSprite.setPosition(originX + 
                        (tableSprite.getWidth() - 50) - (slot * 20),
                        originY + 210);
        countDigitSprite.paint(g);
    }

    /**
     * Draws the magnitude of value from the units upward, each call 15 px higher, in seat column
     * who shifted 20 px left per column; the caller draws the sign. 1250 draws frames 9, 4, 1 and
     * 0 going up, and -1250 the same, because value / 10 truncates toward zero.
     */
    private void drawDigits(int who, int depth, int column, int value) {
        int digit = Math.abs(value) % 10;
        int amount = (value / 10);

        if (digit == 0) {
            countDigitSprite.setFrame(9);
        } else {
            countDigitSprite.setFrame(digit - 1);
        }
        countDigitSprite.setPosition(originX + (45 + (who * 52)) - (column * 20),
                originY + (250 - (depth * 15)));

        countDigitSprite.paint(g);

        if (amount != 0) {
            drawDigits(who, depth + 1, column, amount);
        }
    }

}
