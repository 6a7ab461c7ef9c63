/*
 * Runs the role selection screen, where the player picks three roles from a two-page grid of six
 * slots. Locked second-page roles can be bought with money, and once the unlocked count reaches
 * five a random reveal can choose instead. loadAssets loads sprites and music, then blocks in
 * runLoop, which on each frame calls update for input and state changes, then drawBackdrop and
 * render. state goes from wipe-in (0) to browsing (1), through purchase (3), confirm (5) or reveal
 * (6), then to wipe-out (2) and finally 10, where saveAndExit stores money and unlock flags and
 * ends the loop. MainCanvas key flags are cleared once handled.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public final class SelectScreen extends GameCanvas {
    // --- State ---
    public static boolean started = false;
    /**
     * Text drawn over a blacked-out screen while MainCanvas.ready is set.
     */
    public static String message = "";
    public MainCanvas game;
    public Graphics graphics;

    // --- Game flow & timing ---
    public boolean finished;
    /**
     * Milliseconds that runLoop sleeps after each frame.
     */
    public int frameDelay;

    // --- Background & UI element sprites ---
    public Sprite background1;
    /**
     * Second grid page, kept 320 px below background1 except while scrolling.
     */
    public Sprite background2;
    /**
     * Highlight drawn over the slot under the cursor.
     */
    public Sprite selectFrame;
    public Sprite markSprite;

    // --- Randomization ---
    public Random random;

    // --- Role selection grid ---
    public Sprite rolePicker;
    public Sprite lockSprite;
    public Sprite lockSprite2;
    /**
     * Grid slot 0 to 5 on the page shown: 0 to 2 are the right column (x 110) and 3 to 5 the left
     * column (x 5), top to bottom; a second-page slot is stored in selections as cursor + 6.
     */
    public int cursor;

    // --- Selection state ---
    public Vector selections;
    /**
     * Frame counter for the wipes: it grows by 12 per frame during the wipe-in and by 1 during the
     * wipe-out.
     */
    public int timer;
    public int state;

    // --- Background geometry & scroll direction ---
    public int bgX;
    public int bgY;
    /**
     * -1 means the first page is shown, 1 scrolling to the second page, -2 the second page shown,
     * and 0 scrolling back.
     */
    public byte scrollDir = -1;

    // --- Purchase dialog state ---
    public byte buyChoice = 0;
    /**
     * Purchase message state: 0 none, 1 not enough money, 2 once render has shown that message, 3
     * briefly while it is dismissed.
     */
    public byte buyStatus = 0;

    // --- Reveal animation ---
    public int revealIndex = 0;
    /**
     * Random order of slots 0 to 10 used by the reveal.
     */
    public byte[] shuffleOrder;

    // --- Purchase dialog sprites ---
    public Sprite promptSprite;
    public Sprite buyDialogBg;
    public Sprite noMoneySprite;
    public Sprite yesNoButtons;

    // --- Screen decorations ---
    public Sprite titleWords;
    public Sprite coinFrame;
    public Sprite arrowBottom;
    public Sprite arrowTop;
    public byte blinkCounter = 0;

    // --- Money & persistence ---
    public int[] moneyInfo;
    /**
     * Saved unlock marks; 1 means the role at that index is unlocked.
     */
    public int[] unlockFlags;
    /**
     * Scratch value holding the slot whose mark render is placing.
     */
    public int currentSlot;

    /**
     * Frames since the last forced garbage collection.
     */
    private int gcCounter = 0;

    public SelectScreen(MainCanvas game) {
        // Passing false keeps key events delivered to this canvas.
        super(false);
        this.game = game;
        this.graphics = game.graphics;
        setFullScreenMode(true);

        // Load persistent progress
        this.moneyInfo = MainCanvas.saveStore.loadInts("MoneyInfo");
        this.unlockFlags = MainCanvas.saveStore.loadRoMark();

        // Count unlocked roles
        game.unlockedCount = 0;
        // Only the first five marks are counted, and this loop only ever sets entries to true.
        for (byte i = 0; i < 5; i++) {
            if (unlockFlags[i] == 1) {
                game.unlocked[i] = true;
                game.unlockedCount++;
            }
        }
        System.out.println("" + game.unlockedCount);

        // Initialize starting money from save data, default 2000
        MainCanvas.money = this.moneyInfo[0];
        // A negative stored amount is replaced by 2000 and written into moneyInfo, which
        // saveAndExit saves later.
        if (MainCanvas.money < 0) {
            MainCanvas.money = 2000;
            this.moneyInfo[0] = MainCanvas.money;
        }
    }

    public final void showNotify() {
        System.out.println("@@@@@@@@@@@@@@@@@@@@@@@showNotify----MainSelect");
    }

    public final void hideNotify() {
        System.out.println("@@@@@@@@@@@@@@@@@@@@@@@hideNotify----MainSelect");
    }

    public final void loadAssets() {
        started = true;
        System.out.println("######################" + started);
        frameDelay = 25;
        // Starts the wipe-in from zero and clears any earlier picks.
        timer = 0;
        this.selections = new Vector();

        background1 = game.gameData.loadSprite("/select/select_bg1.png");
        background2 = game.gameData.loadSprite("/select/select_bg2.png");
        titleWords = game.gameData.loadSprite("/select/select_bg_words.png");
        coinFrame = game.gameData.loadSprite("/select/g_coin_frame.png");
        arrowBottom = game.gameData.loadSprite("/select/select_arrow.png");
        arrowBottom.setPosition((game.getWidth() - arrowBottom.getWidth()) / 2, game.getHeight() - 25);
        arrowTop = game.gameData.loadSprite("/select/select_arrow.png");
        // Centred using arrowBottom's width, which comes from the same image; the transform flips
        // it vertically so it points the other way.
        arrowTop.setPosition((game.getWidth() - arrowBottom.getWidth()) / 2, 25);
        arrowTop.setTransform(Sprite.TRANS_MIRROR_ROT180);

        bgX = (game.getWidth() - background1.getWidth()) / 2;
        bgY = (game.getHeight() - background1.getHeight()) / 2;

        background1.setPosition(bgX, bgY);
        // The second page sits directly below the first, 320 px down; render scrolls between them.
        background2.setPosition(bgX, bgY+320);

        selectFrame = game.gameData.loadSpriteFrames("/select/select_frame.png",1,3);
        selectFrame.setPosition(bgX, bgY);
        // Anchors the coin counter near the bottom-right corner of the first page.
        game.coinCounter.setPosition(background1.getX()+background1.getWidth()-4,background1.getY()+background1.getHeight()-3);
        rolePicker = game.gameData.loadSpriteFrames("/select/select_3p.png",2,1);
        lockSprite = game.gameData.loadSprite("/select/select_lock.png");
        lockSprite2 = game.gameData.loadSprite("/select/select_lock02.png");
        markSprite = game.gameData.loadSprite("/select/select_mark.png");

        MainCanvas.sound.playMedia("/sound/select.mid", "audio/midi", -1, true);
        // Blocks here until finished is set, so this method returns only when the screen is left.
        runLoop();
    }

    public final void runLoop() {
        while (!this.finished) {
            update();
            drawBackdrop();
            // State 10 is reached in the same update that ends the loop, so the final pass skips
            // drawing.
            if (state < 10) {
                render();
            }
            gcCounter++;
            // Forces a garbage collection once every 2000 frames.
            if (gcCounter == 2000) {
                gcCounter = 0;
                System.gc();
            }
            try {
                Thread.sleep(frameDelay);
            } catch (InterruptedException e) {}
        }
    }

    public final void update() {

        // The wipe-in ends once timer passes the screen height; at 12 per frame and a height of
        // 320, that takes 27 frames (timer 324).
        if (state == 0 && timer > game.getHeight()) {
            state = 1;
            timer = 0;
        }

        if (state == 1) {
            handleNavigation();

            // handleConfirm(false) clears key5Held, so the random pick below only sees the key
            // when this call is skipped, that is, with the cursor on slot 5 of the second page
            // (slot 11).
            if (scrollDir != -2 || cursor != 5) {
                handleConfirm(false);
            }
            if (game.unlockedCount == 5) {
                handleConfirm(true);
            }
            checkBack();
        }

        // The wipe-out lasts 11 frames from timer 0; only the wipe-in and wipe-out draws advance
        // timer, so it is still 0 from the reset after the wipe-in.
        if (state == 2 && timer > 10) {
            state = 10;
            timer = 0;
            saveAndExit();
        }

        if (state == 3 || state == 5) {
            // Dialog sprites load on the first frame of state 3 or 5, and input is only read from
            // the next frame on. Closing the dialog sets buyDialogBg to null, so each opening
            // reloads them.
            if (buyDialogBg == null) {
                buyDialogBg = game.gameData.loadSprite("/select/buy_bg.png");
                buyDialogBg.setPosition((game.getWidth() - buyDialogBg.getWidth()) / 2, (game.getHeight() - buyDialogBg.getHeight()) / 2);
                yesNoButtons = game.gameData.loadSpriteFrames("/select/info_yesno.png",4,1);
                if (state == 3) {
                    promptSprite = game.gameData.loadSprite("/select/buy.png");
                    promptSprite.setPosition(140, 75);
                   noMoneySprite = game.gameData.loadSprite("/select/noMoney.png");
                    noMoneySprite.setPosition(140, 80);
                } else if (state == 5) {
                    promptSprite = game.gameData.loadSprite("/select/yousure.png");
                    promptSprite.setPosition(140, 80);
                }
            } else {
               handleSelect();
            }

        }

        if (state == 6) {
            // Every 10 frames one more slot from shuffleOrder is toggled, starting at
            // shuffleOrder[1]; its values run from 0 to 10, so slot 11, the random slot itself, is
            // never picked.
            revealIndex++;
            if (revealIndex % 10 == 0) {
                 toggleSelection(shuffleOrder[revealIndex / 10]);
            }
            // Three picks end the reveal: they become MainCanvas.roles, the next screen is set to
            // 4, and the wipe-out begins.
            if (selections.size() == 3) {
                for (int i = 0; i < 3; i++) {
                     MainCanvas.roles[i] = Integer.parseInt(selections.elementAt(i).toString());
                }
                revealIndex-=3;
                MainCanvas.screen = 4;
                state = 2;
                return;
            }
        }
    }

    // Handle purchase dialog selection
    private void handleSelect() {
        // Highlight the second button (cancel)
        if (MainCanvas.key8Held) {
            buyChoice = 1;
            MainCanvas.key8Held = false;
        }
        // Highlight the first button (confirm)
        if (MainCanvas.key2Held) {
            buyChoice = 0;
            MainCanvas.key2Held = false;
        }
        // Confirm key
        if(MainCanvas.key5Held){
            // In the purchase dialog both columns share the three prices by row, so cursor 4 uses
            // price index 1.
            if (state != 5) {
                if (buyStatus == 2) {
                    buyStatus = 3;
                }
                byte slot;
                if (cursor > 2) {
                    slot = (byte)(cursor-3);
                }else{
                    slot = (byte)cursor;
                }
                // Confirming with no message shown buys the role if money allows; otherwise status
                // 1 makes render show the no-money message and set status 2, so the next press
                // goes from 2 to 3 to 0 and closes the dialog.
                if (buyChoice == 0 && buyStatus == 0) {
                    if (MainCanvas.money < game.rolePrices[slot]) {
                        buyStatus = 1;
                    } else {
                        game.unlocked[cursor] = true;
                        MainCanvas.money -= game.rolePrices[slot];
                        System.out.println("selectRole==" + cursor);
                        unlockFlags[cursor] = 1;
                        game.unlockedCount++;
                    }
                }
                if (buyStatus == 3) {
                    buyStatus = 0;
                }
                // Cancelling, buying and dismissing the message all reach status 0, which closes
                // the dialog and returns to browsing.
                if (buyStatus == 0) {
                    state = 1;
                    buyChoice = 0;
                    noMoneySprite = null;
                    buyDialogBg = null;
                    promptSprite = null;
                    yesNoButtons = null;
                    System.gc();
                }
            } else if (buyChoice == 0) {
            	MainCanvas.screen = 4;
                state = 2;
                buyChoice = 0;
                noMoneySprite = null;
                buyDialogBg = null;
                promptSprite = null;
                yesNoButtons = null;
            } else {
                if (scrollDir == -2) {
                     toggleSelection(cursor+6);
                } else {
                     toggleSelection(cursor);
                }
                buyChoice = 0;
                noMoneySprite = null;
                buyDialogBg = null;
                promptSprite = null;
                yesNoButtons = null;
                System.gc();
                state = 1;
            }
            MainCanvas.key5Held = false;
        }
    }

    // Handle grid cursor navigation
    private void handleNavigation() {
        // Next slot in the column; past the last one, wrap to the first and scroll to the second page
        if (MainCanvas.key8Held) {
            // Moving past row 2 wraps to row 0 of the same column and starts the scroll to the
            // second page; on the second page it only wraps.
            if (cursor == 2) {
                cursor = 0;
                if (scrollDir != -2) {
                    scrollDir = 1;
                }
            } else if (cursor == 5) {
                cursor = 3;
                if (scrollDir != -2) {
                    scrollDir = 1;
                }
            } else {
                cursor++;
            }
            MainCanvas.key8Held = false;
        }

        // Previous slot in the column; before the first one, wrap to the last and scroll back to the first page
        if (MainCanvas.key2Held) {
            // Moving above row 0 wraps to row 2; on the second page this also starts the scroll
            // back.
            if (cursor == 0) {
                cursor = 2;
                if (scrollDir == -2) {
                    scrollDir = 0;
                }
            } else if (cursor == 3) {
                cursor = 5;
                if (scrollDir == -2) {
                    scrollDir = 0;
                }
            } else {
                cursor--;
            }
            MainCanvas.key2Held = false;
        }

        // Switch to the other column
        if (MainCanvas.key6Held) {
            // Swaps the column modulo 6: cursor 1 goes to -2 and then to 4.
            cursor -= 3;
            if (cursor < 0) {
                cursor += 6;
            }
            MainCanvas.key6Held = false;
        }

        // Switch to the other column
        if (MainCanvas.key4Held) {
            // Has the same effect as the key above: cursor 4 goes to 7 and then to 1.
            cursor += 3;
            if (cursor > 5) {
                cursor -= 6;
            }
            MainCanvas.key4Held = false;
        }
    }

    // Handle main role selection
    private void handleConfirm(boolean shuffle) {
        if (shuffle) {
            if (MainCanvas.key5Held) {
                shuffleOrder = new byte[11];
                random = new Random();
                int swapIndex = 0;
                for (byte p = 0; p < 11; p++) {
                    shuffleOrder[p] = p;
                }
                for (byte p = 0; p < 11; p++) {
                    swapIndex = Math.abs(random.nextInt(11));
                    byte index = shuffleOrder[swapIndex];
                    shuffleOrder[swapIndex] = shuffleOrder[p];
                    shuffleOrder[p] = index;
                }
                state = 6;
                MainCanvas.key5Held = false;
                return;
           }
        } else if (MainCanvas.key5Held) {
            if (scrollDir == -2) {
                // Second-page slots are looked up in game.unlocked by cursor and stored as cursor
                // + 6.
                if (!game.unlocked[cursor]) {
                    state = 3;
                }else {
                    toggleSelection(cursor+6);

                    System.out.println("******1;");
                }
            } else {
                toggleSelection(cursor);
                 System.out.println("******2;");
            }
            // Only the first three picks are copied into roles.
            if (selections.size() >= 3) {
                for (int i = 0; i < 3; i++) {
                    MainCanvas.roles[i] = Integer.parseInt(selections.elementAt(i).toString());
                }
                state = 5;
            }
            MainCanvas.key5Held = false;
        }
    }

    // Leave to the title screen on the back key
    private void checkBack() {
        // heldKey is cleared on every browsing frame, so only a key code held at that moment
        // counts.
        if (game.heldKey == -6) {
            state = 2;
            MainCanvas.screen = 2;
        }
        game.heldKey = 0;
    }

    // Toggle a role in/out of the selections vector
    private void toggleSelection(int value) {
        // Slots are stored as decimal strings, so Vector.indexOf matches them with String.equals:
        // toggling 7 adds "7", and toggling 7 again removes it.
        int index;
        if ((index = selections.indexOf(value + "")) != -1) {
            selections.removeElementAt(index);
            return;
        }
        selections.addElement(value + "");
    }

    public final void render() {
        graphics.setClip(0, 0, game.getWidth(), game.getHeight());
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, game.getWidth(), game.getHeight());

        if (scrollDir == 1) {
            frameDelay = 25;
            // Both pages move up 30 px per frame until background2 reaches y 10 or less, then snap
            // into place; with bgY 0 this takes 11 frames and reaches -10 before the snap.
            background1.move(0, -30);
            background2.move(0, -30);
            System.out.println("SelectBg2.getY()====="+background2.getY());
            if (background2.getY() <= 10) {
                background2.setPosition(bgX, bgY);
                background1.setPosition(bgX, bgY - 320);
                scrollDir = -2;
            }
        }
        if (scrollDir == 0) {
            frameDelay = 25;
            // Reverse scroll: both pages move 30 px down per frame until background1 reaches y 10
            // or more, then both snap back.
            background1.move(0, 30);
            background2.move(0, 30);
            System.out.println("SelectBg.getY()------"+background1.getY());
            if (background1.getY() >= 10) {
                background1.setPosition(bgX, bgY);
                background2.setPosition(bgX, bgY + 320);
                scrollDir = -1;
            }
        }

        background1.paint(graphics);
        background2.paint(graphics);

        // Rows sit at y 15, 109 and 203 in fixed screen coordinates.
        if (cursor < 3) {
           switch(cursor) {
               case 0:
                   selectFrame.setPosition(110,15);
                   break;
               case 1:
                   selectFrame.setPosition(110,109);
                   break;
               case 2:
                   selectFrame.setPosition(110,203);
                   break;
            }
          selectFrame.setFrame(1);
    	} else {
    		switch(cursor) {
               case 3:
                   selectFrame.setPosition(5,15);
                   break;
               case 4:
                   selectFrame.setPosition(5,109);
                   break;
               case 5:
                   selectFrame.setPosition(5,203);
                   break;
            }
         selectFrame.setFrame(1);
    	}
        selectFrame.paint(graphics);

        // Marks are hidden during the reveal and while a scroll is in progress, since neither page
        // branch matches scrollDir 1 or 0.
        if (state != 6) {
            for (int i = 0; i < selections.size(); i++) {
                currentSlot = Integer.parseInt(selections.elementAt(i).toString());
                if(scrollDir == -2 && currentSlot>5){//后部
                    if (currentSlot > 8){
                        // Left-column slots 9 to 11 land at bgX + 10; slot 10, for example, gives
                        // x bgX + 10 and y bgY + 105.
                        markSprite.setPosition(bgX+120-110*((currentSlot-6)/3),bgY+10+95*((currentSlot-6)%3));
                        markSprite.paint(graphics);
                    }else{
                        // Slots 6 to 8 stay at bgX + 120; here slot % 3 gives the same row as
                        // (slot - 6) % 3.
                        markSprite.setPosition(bgX+120-5*((currentSlot-6)/3),bgY+10+95*(currentSlot%3));
                        markSprite.paint(graphics);
                    }
                }else if(scrollDir == -1 && currentSlot<6){//前部
                	if (currentSlot > 2){
                        // Slot 4 gives x bgX + 10 and y bgY + 105, matching slot 10 on the other
                        // page.
                        markSprite.setPosition(bgX+120-110*(currentSlot/3),bgY+10+95*(currentSlot%3));
                        markSprite.paint(graphics);
                    }else{
                        markSprite.setPosition(bgX+120-5*(currentSlot/3),bgY+10+95*(currentSlot%3));
                        markSprite.paint(graphics);
                    }
                }
            }
    	}
        coinFrame.setPosition(216, 202);
        coinFrame.paint(graphics);

        game.coinCounter.paint();

        this.drawRoleSlots();
        this.drawLocks();

        if (state == 0) {
            this.drawWipeIn();
        }
        if (state == 2) {
            this.drawWipeOut();
        }

        if (buyDialogBg != null) {
        	buyDialogBg.paint(graphics);

            promptSprite.paint(graphics);

            // The upper button (+52) and lower button (+110) swap frames to show which is chosen:
            // frames 0 and 3 when the upper one is chosen, 1 and 2 when the lower one is.
            if (buyChoice == 0) {
                yesNoButtons.setFrame(0);
                yesNoButtons.setPosition(buyDialogBg.getX()+62, buyDialogBg.getY()+52);
                yesNoButtons.paint(graphics);
                yesNoButtons.setFrame(3);
                yesNoButtons.setPosition(buyDialogBg.getX()+62, buyDialogBg.getY()+110);
                yesNoButtons.paint(graphics);
            } else {
                yesNoButtons.setFrame(1);
                yesNoButtons.setPosition(buyDialogBg.getX()+62, buyDialogBg.getY()+52);
                yesNoButtons.paint(graphics);
                yesNoButtons.setFrame(2);
                yesNoButtons.setPosition(buyDialogBg.getX()+62, buyDialogBg.getY()+110);
                yesNoButtons.paint(graphics);
            }

            if (buyDialogBg != null && state != 5) {
                // Any nonzero status is turned into 2 here, which handleSelect uses to dismiss the
                // message on the next press.
                if (buyStatus != 0) {
                    buyStatus = 2;
                    noMoneySprite.paint(graphics);
                    promptSprite.setVisible(false);
                } else {
                    promptSprite.setVisible(true);
                    // The price shown uses the same row index as handleSelect.
                    if (cursor > 2){
                        game.coinCounter.drawNumber(165, 210, game.rolePrices[cursor-3], 0);
                    }else{
                        game.coinCounter.drawNumber(165, 210, game.rolePrices[cursor], 0);
                    }
                }
            }
        }
    
        // The first page shows the bottom arrow and any other scroll value the top one;
        // blinkCounter runs from 1 to 10 and moves the arrow by 5 px every 5 frames.
        if (scrollDir == -1){
            blinkCounter++;
            if(blinkCounter<=5){
                arrowBottom.setPosition((game.getWidth() - arrowBottom.getWidth()) / 2-20, game.getHeight() - 25);
            }else{
                arrowBottom.setPosition((game.getWidth() - arrowBottom.getWidth()) / 2-20, game.getHeight() - 30);
                if(blinkCounter==10){
                    blinkCounter = 0;
                }
            }
            arrowBottom.paint(graphics);
        } else {
        	blinkCounter++;
            if(blinkCounter<=5){
                arrowTop.setPosition((game.getWidth() - arrowBottom.getWidth()) / 2-20, 5);
            }else{
                arrowTop.setPosition((game.getWidth() - arrowBottom.getWidth()) / 2-20, 0);
                if(blinkCounter==10){
                    blinkCounter = 0;
                }
            }
        	arrowTop.paint(graphics);
        }
        
        // 恢复声音
        if(MainCanvas.skipPending){
            // Once GameState.resumeTimer passes 15, the select music may be restarted depending on
            // the title and table flags, and the resume state is reset; until then the timer
            // counts up by one per frame while resumePending is set.
            if(GameState.resumeTimer > 15){
                if(GameState.resumable&&started&&(TitleCanvas.menuState!=1&&TitleCanvas.menuState!=2
                &&TitleCanvas.menuState!=20&&!TitleCanvas.aboutDialog&&!TitleCanvas.extraDialog&&!TitleCanvas.optionDialog)){
                    if(MahjongCanvas.flowState != 9||MahjongCanvas.flowState != 12||MahjongCanvas.flowState != 10
                    ||MahjongCanvas.flowState != 1||MahjongCanvas.flowState != 2||MahjongCanvas.flowState != 3
                    ||MahjongCanvas.flowState != 4||MahjongCanvas.flowState != 5||MahjongCanvas.flowState != 6
                    ||MahjongCanvas.flowState != 8){
                        MainCanvas.sound.playMedia("/sound/select.mid", "audio/midi", -1, true);
                    }
                }
                System.out.println("MainTitle.soundNum="+GameState.resumeTimer); 
                GameState.resumeTimer = 0;
                GameState.resumePending = false;
            }else{
                if(GameState.resumePending){
                    GameState.resumeTimer++;
                }
            }
        }
        // The overlay is drawn last so that it covers everything else in this frame.
        if(MainCanvas.ready){
            graphics.setColor(0);
            graphics.fillRect(0,0,getWidth(),getHeight());
            graphics.setColor(255, 255, 255);
            graphics.drawString(message, getWidth()/2-message.length()/2-40, getHeight()/2, 0);
        }
    
        game.flushGraphics();
    }
    /**
     * Draws three pick indicators stacked above the coin counter, the first selections.size() of
     * them in frame 0 and the rest in frame 1; with a height of 20 their tops sit 71, 49 and 27 px
     * above the counter.
     */
    private void drawRoleSlots() {
        titleWords.setPosition(218, 15);
        titleWords.paint(graphics);
        for (int i = 0; i < 3; i++) {
            if (i < selections.size()) {
            	rolePicker.setFrame(0);
            } else {
            	rolePicker.setFrame(1);
            }
            rolePicker.setPosition(game.coinCounter.getX(), game.coinCounter.getY() - rolePicker.getHeight() * 3 - 11 + i * (rolePicker.getHeight() + 2));
            rolePicker.paint(graphics);
        }
    }

    private void drawLocks() {
        for (int i = 0; i < 3; i++) {
            // Locks appear only on the second page, each with its row's price: right-column roles
            // 0 to 2 at background2 x + 110, left-column roles 3 and 4 at x + 5, with rows 96 px
            // apart.
            if (!game.unlocked[i] && scrollDir == -2) {
            	lockSprite.setPosition(background2.getX() + 110, background2.getY() + 3 + 96 * i);
            	lockSprite.paint(graphics);
                game.coinCounter.drawNumber(lockSprite.getX() + 13, lockSprite.getY() + lockSprite.getHeight() - 8, game.rolePrices[i], 0);
            }
            if (!game.unlocked[i+3] && scrollDir == -2 && i != 2) {
            	lockSprite.setPosition(background2.getX() +5, background2.getY() + 3 + 96 * i);
            	lockSprite.paint(graphics);
                game.coinCounter.drawNumber(lockSprite.getX() + 13, lockSprite.getY() + lockSprite.getHeight() - 8, game.rolePrices[i], 0);
            }
        }
        
        // The bottom-left slot of the second page gets the other lock until five roles are
        // unlocked; since it is placed relative to background2, it scrolls in with that page.
        if(game.unlockedCount != 5){
        	lockSprite2.setPosition(background2.getX() +5, background2.getY() + 3 + 192);
        	lockSprite2.paint(graphics);
        }
    }

    /**
     * Draws eleven strips, each a tenth of the width plus 1 px so integer division leaves no gaps;
     * even strips slide down by timer and odd ones slide up, uncovering the screen.
     */
    private void drawWipeIn() {
        graphics.setColor(0, 0, 0);
        for (int i = 0; i < 11; i++) {
            if (i % 2 == 0) {
                graphics.fillRect(i * game.getWidth() / 10, timer, game.getWidth() / 10 + 1, game.getHeight());
            } else {
                graphics.fillRect(i * game.getWidth() / 10, -timer, game.getWidth() / 10 + 1, game.getHeight());
            }
        }
        timer += 12;
    }

    /**
     * Each strip grows from its left edge by a tenth of its width per frame; a width of 240 gives
     * 24 * timer / 10 + 1 px, so by timer 10 the strips cover the screen.
     */
    private void drawWipeOut() {
        graphics.setColor(0, 0, 0);
        for (int i = 0; i < 11; i++) {
            graphics.fillRect(i * game.getWidth() / 10, 0, game.getWidth() / 10 * timer / 10 + 1, game.getHeight());
        }
        timer += 1;
    }

    /**
     * Blacks out the area above background1 and a 30 px band just below it.
     */
    private void drawBackdrop() {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, game.getWidth(), background1.getY());
        graphics.fillRect(0, background1.getY() + background1.getHeight(), game.getWidth(), 30);
    }

    /**
     * Stores the current money into moneyInfo, saves it along with the unlock marks, then ends
     * runLoop and stops the sound.
     */
    private void saveAndExit() {
        this.moneyInfo[0] = MainCanvas.money;
        MainCanvas.saveStore.saveInts("MoneyInfo", this.moneyInfo);
        MainCanvas.saveStore.saveRoMark(this.unlockFlags);
        this.finished = true;
        MainCanvas.sound.stop();
        System.gc();
    }
    
}
