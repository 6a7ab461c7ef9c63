package unnamed;

/**
 * Test helper: the table set up by its own startGame, then stepped frame by frame from the test
 * (updateFlow and paintFrame, as its run loop does), with keys pressed through MainCanvas.
 */
public final class Steps {

    public interface Condition {
        boolean holds();
    }

    public final MahjongCanvas table;
    public final MainCanvas game;

    public Steps(int... roles) {
        Phone.start("unnamed.Midlet");
        MainCanvas.screen = 99;
        Phone.press(-7);
        Phone.waitFor(() -> Phone.current() instanceof MainCanvas, 3000);
        game = (MainCanvas) Phone.current();
        // Roles are set before the MahjongCanvas is made, as role selection does.
        MainCanvas.roles = roles;
        table = new MahjongCanvas(game);
        table.finished = true; // startGame sets up and returns: the test runs the frames
        table.startGame();
        table.finished = false;
    }

    public void frame() {
        table.updateFlow();
        // Once the flow has finished, no frame is painted.
        if (!table.finished) {
            table.paintFrame();
        }
    }

    public void key(int code) {
        // The key is released only after the frame, so that frame sees it held.
        game.keyPressed(code);
        frame();
        game.keyReleased(code);
    }

    public boolean playerToDiscard() {
        return MahjongCanvas.flowState == 9 && table.currentSeat == 0 && table.hands[0].drawnTile > 0
                && !table.actionMenu.isOpen() && !table.actionPending && !table.choosingKong;
    }

    /** One frame of play: the player discards the drawn tile, passes on offers and goes on after a round. */
    public void play() {
        // While a chow is being chosen the menu is left alone and only frames run.
        if (MahjongCanvas.flowState == 9 && table.actionMenu != null && table.actionMenu.isOpen()
                && !table.choosingChow) {
            // 5 is the pass item.
            table.actionMenu.selected = 5;
            key(-5);
        } else if (playerToDiscard() && table.cursorRow == 16) {
            key(-5);
        } else if (MahjongCanvas.flowState >= 13 && MahjongCanvas.flowState <= 15) {
            // From 13 to 15, the hands, the score list and what follows, fire moves each step on.
            key(-5);
        } else {
            frame();
        }
    }

    /** Plays until the condition holds. */
    public boolean until(Condition condition, int frames) {
        // The condition is checked before each step, so one that already holds costs no frame.
        for (int i = 0; i < frames && !condition.holds(); i++) {
            play();
        }
        boolean holds = condition.holds();
        if (!holds) {
            // On failure the flow state is printed, to show where the round stuck.
            System.out.println("not reached: flow " + MahjongCanvas.flowState + " seat " + table.currentSeat
                    + " discarded " + table.hands[table.currentSeat].discardedTile + " phase " + table.scanPhase
                    + " index " + table.tileScanIndex + " claimed " + table.claimedTiles[0] + "," + table.claimedTiles[1]
                    + " menu " + java.util.Arrays.toString(table.actionMenu.enabledItems) + " player drew " + table.hands[0].drawnTile
                    + " row " + table.cursorRow + " pending " + table.actionPending + table.choosingKong + table.kongPending + table.choosingChow);
        }
        return holds;
    }

    /** Steps until seat 3 has just discarded: only the player's win has been looked for yet. */
    public boolean seatThreeDiscarded() {
        // scanPhase 1 means the discard has been checked for the player's win and nothing else
        // yet.
        return until(() -> MahjongCanvas.flowState == 9 && table.currentSeat == 3
                && table.hands[3].discardedTile != -1 && table.scanPhase == 1, 5000);
    }

    /**
     * Seat 3 has just thrown the given tile, the computers can claim nothing, and the player holds these
     * sixteen tiles: the claims of that discard are still to be looked for.
     */
    public boolean seatThreeThrows(int tile, int... playerTiles) {
        if (!seatThreeDiscarded()) {
            return false;
        }
        // The hands change between frames, so the claim scan still to come sees the new tiles.
        quiet();
        table.hands[3].discardedTile = tile;
        hand(0, playerTiles);
        return true;
    }

    /** Steps until seat 3 has just drawn. */
    public boolean seatThreeDrew() {
        return until(() -> MahjongCanvas.flowState == 9 && table.currentSeat == 3
                && table.hands[3].drawnTile > 0 && table.hands[3].discardedTile == -1, 5000);
    }

    /**
     * With seat 3 to discard: the player waits on a red dragon, seat 3 draws a lone one and throws it,
     * and the action menu offers the win.
     */
    public boolean winOffered() {
        hand(0, 11, 12, 13, 14, 15, 16, 22, 22, 22, 41, 41, 41, 35, 36, 37, 46);
        hand(3, 17, 17, 17, 24, 25, 26, 31, 31, 31, 42, 42, 42, 27, 27, 33, 10);
        // Seat 3 has no use for the 46, so it throws it in the next frame.
        table.hands[3].drawnTile = 46;
        frame();
        return table.hands[3].discardedTile == 46 && until(() -> table.actionMenu.isOpen(), 200);
    }

    /** Gives the computers hands of sixteen lone tiles, three apart in each suit: they can claim nothing. */
    public void quiet() {
        for (int seat = 1; seat < 4; seat++) {
            // No two tiles alike and suited tiles three apart: no pair for a pong and no
            // neighbours for a chow.
            hand(seat, 10, 13, 16, 20, 23, 26, 30, 33, 36, 40, 41, 42, 43, 44, 45, 46);
        }
    }

    /** Puts a tile on top of the wall, to be drawn next. */
    public void nextTile(int tile) {
        // Column 1 of the wall's row at drawPos holds its tile, so rewriting it changes the next
        // draw.
        try {
            java.lang.reflect.Field tiles = TileWall.class.getDeclaredField("tiles");
            java.lang.reflect.Field drawPos = TileWall.class.getDeclaredField("drawPos");
            tiles.setAccessible(true);
            drawPos.setAccessible(true);
            ((int[][]) tiles.get(table.tileWall))[drawPos.getInt(table.tileWall)][1] = tile;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a seat's 16 tiles, with no melds or flowers (a computer may have claimed before), and sorts them. */
    public void hand(int seat, int... tiles) {
        MahjongHandAnalyzer hand = table.hands[seat];
        // The drawn and discarded tiles are kept across reset so the turn in progress is
        // unchanged.
        int drawn = hand.drawnTile;
        int discarded = hand.discardedTile;
        hand.reset();
        // The tiles go in four at a time, as the deal gives them; tiles must hold at least 16.
        for (int i = 0; i < 16; i += 4) {
            hand.fillHand(new int[] {tiles[i], tiles[i + 1], tiles[i + 2], tiles[i + 3]});
            hand.advanceEnd();
        }
        hand.drawnTile = drawn;
        hand.discardedTile = discarded;
        hand.sortHand();
    }
}
