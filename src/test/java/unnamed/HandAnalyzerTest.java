package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** MahjongHandAnalyzer on built hands: wins, claims, kong candidates and the computer's choices. */
public class HandAnalyzerTest {

    /**
     * Sixteen tiles dealt to seat 1 in four batches of four, with advanceEnd between them as in a
     * deal; at least 16 tiles must be passed.
     */
    static MahjongHandAnalyzer hand(int... tiles) {
        MahjongHandAnalyzer hand = new MahjongHandAnalyzer(1);
        for (int i = 0; i < 4; i++) {
            hand.fillHand(new int[] {tiles[4 * i], tiles[4 * i + 1], tiles[4 * i + 2], tiles[4 * i + 3]});
            hand.advanceEnd();
        }
        hand.sortHand();
        return hand;
    }

    @Test
    public void completeHandsNeedFiveSetsAndAPair() {
        MahjongHandAnalyzer ready = hand(11, 12, 13, 14, 15, 16, 22, 22, 22, 41, 41, 41, 35, 36, 37, 46);
        // The hand holds 16 tiles, and isCompleteHand asks whether one more tile wins: 46 pairs
        // the lone 46, while 45 and 17 fit nowhere.
        assertTrue(ready.isCompleteHand(46));
        assertFalse(ready.isCompleteHand(45));
        assertFalse(ready.isCompleteHand(17));
        // a wait on either end of a run
        MahjongHandAnalyzer twoSided = hand(11, 12, 13, 14, 15, 16, 22, 22, 22, 44, 44, 44, 35, 36, 38, 38);
        // 35 36 wait on either end, with 38 38 as the pair: 34 or 37 completes the hand, but 33
        // does not.
        assertTrue(twoSided.isCompleteHand(34));
        assertTrue(twoSided.isCompleteHand(37));
        assertFalse(twoSided.isCompleteHand(33));
        // with an open pong of 22 the remaining tiles must still make the rest
        twoSided.addPong(22);
        // discardTile takes a position: that of a 22 still in hand, or 16 when none is left.
        twoSided.discardTile(twoSided.indexOfTile(22) == -1 ? 16 : twoSided.indexOfTile(22));
        assertEquals(13, twoSided.remainingTiles());
    }

    @Test
    public void openSetsCountTowardsTheFive() {
        MahjongHandAnalyzer hand = hand(11, 12, 14, 15, 16, 24, 25, 26, 31, 31, 43, 43, 43, 45, 45, 46);
        // 13 makes three runs; chow it with 11 and 12: the run is open, 13 tiles stay and one is to discard
        int[][] options = hand.findChowOptions(13);
        // With 13 all three rows are set: 13-14-15, 12-13-14 and 11-12-13.
        assertTrue(options[0][0] != -1 && options[1][0] != -1 && options[2][0] != -1);
        // Row 0 has the claimed tile lowest and row 2 highest, so row 2 is the run with 11 and 12.
        hand.addSequence(13, options[2][0], options[2][1]);
        assertEquals(13, hand.remainingTiles());
        // After the chow the last hand tile, 46, is held as the one to discard.
        assertEquals(46, hand.drawnTile);
        hand.discardTile(16);
        // 14-16, 24-26, 43x3, pair 31 and a lone 45 pair: complete with 45
        assertTrue(hand.isCompleteHand(45));
        assertFalse(hand.isCompleteHand(46));
    }

    @Test
    public void pongKongAndChowDetection() {
        MahjongHandAnalyzer hand = hand(11, 11, 13, 14, 22, 22, 22, 31, 33, 35, 37, 41, 42, 43, 44, 45);
        assertTrue(hand.hasPair(11));
        assertFalse(hand.hasPair(13));
        assertTrue(hand.hasSameTriplet(22));
        assertFalse(hand.hasSameTriplet(11));
        assertTrue(hand.findSequenceStart(12) != -1);
        assertTrue(hand.findSequenceStart(32) != -1);
        assertEquals(-1, hand.findSequenceStart(16));
        assertEquals(-1, hand.findSequenceStart(42)); // honours make no runs
        // An honour fits no run, so the best run index is 0.
        assertEquals(0, hand.bestRunIndex(40));
        int[][] options = hand.findChowOptions(12);
        assertTrue(options[0][0] != -1 && options[1][0] != -1);
        // 12 makes 12-13-14 and 11-12-13, but there is no 10 for row 2.
        assertEquals(-1, options[2][0]);
    }

    @Test
    public void kongCandidatesAfterADraw() {
        MahjongHandAnalyzer hand = hand(11, 11, 11, 11, 13, 14, 22, 23, 24, 31, 33, 35, 37, 41, 42, 45);
        // Four 11s in hand make 11 the first candidate, and -1 ends the list.
        assertEquals(11, hand.findKongTiles(46)[0]);
        assertEquals(-1, hand.findKongTiles(46)[1]);
        // the fourth tile of an open pong
        MahjongHandAnalyzer pong = hand(12, 13, 14, 22, 23, 24, 31, 33, 35, 37, 41, 42, 45, 45, 46, 17);
        pong.addPong(45);
        pong.discardTile(16);
        // The drawn 45 is the fourth tile of the open pong of 45.
        assertEquals(45, pong.findKongTiles(45)[0]);
    }

    @Test
    public void computerClaimChoices() {
        MahjongHandAnalyzer hand = hand(11, 12, 13, 16, 16, 22, 22, 22, 31, 32, 35, 41, 43, 43, 45, 46);
        assertTrue(hand.isPairCompletable(16));
        assertFalse(hand.isPairCompletable(11)); // its 11 is part of a run
        assertTrue(hand.isTripletCompletable(22));
        // Three must already be held: the three 22s count, but the pair of 16s does not.
        assertFalse(hand.isTripletCompletable(16));
        assertTrue(hand.isPairCompletable(43));
        assertEquals(1, hand.bestRunIndex(30)); // 30 with 31 32
        assertEquals(3, hand.bestRunIndex(33)); // 33 after 31 32
        assertEquals(0, hand.bestRunIndex(44));
        // the discard choice keeps the sets and gives up a lone tile
        new SoundPlayer2();
        hand.drawnTile = 27;
        int thrown = hand.getTileAt(hand.findDiscardPosition(27));
        // Any of these may go: the drawn 27, 35, 41, 45 and 46 are in no set or pair.
        assertTrue("threw " + thrown, thrown == 27 || thrown == 35 || thrown == 41 || thrown == 45 || thrown == 46);
    }
}
