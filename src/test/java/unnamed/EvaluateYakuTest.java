package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** evaluateYaku on built hands, one hand for each family of flags. */
public class EvaluateYakuTest {

    static boolean[] won(MahjongHandAnalyzer hand, int tile) {
        // The winning tile is set as the drawn tile before the flags are read.
        hand.drawnTile = tile;
        return hand.evaluateYaku(tile);
    }

    @Test
    public void allPungsWithThreeWindsAndConcealed() {
        boolean[] flags = won(HandAnalyzerTest.hand(41, 41, 41, 42, 42, 42, 43, 43, 43, 11, 11, 11, 22, 22, 22, 33), 33);
        assertTrue(flags[6]); // five pungs: three winds in a row are no run
        assertTrue(flags[22]); // nothing called
        // No flush: flags 8 and 13 are the flushes tested below.
        assertFalse(flags[8] || flags[13] || flags[7]);
        assertTrue(flags[25]); // a single wait on 33
    }

    @Test
    public void flushes() {
        boolean[] full = won(HandAnalyzerTest.hand(11, 11, 11, 12, 13, 14, 15, 16, 17, 18, 18, 18, 12, 13, 14, 16), 16);
        assertTrue(full[8]);
        // A full flush does not also set flag 7.
        assertFalse(full[7]);
        boolean[] half = won(HandAnalyzerTest.hand(21, 22, 23, 24, 25, 26, 27, 27, 27, 28, 28, 28, 41, 41, 41, 42), 42);
        assertTrue(half[13]);
        assertFalse(half[8]);
    }

    @Test
    public void dragons() {
        boolean[] little = won(HandAnalyzerTest.hand(44, 44, 44, 45, 45, 45, 46, 46, 11, 12, 13, 21, 22, 23, 31, 32), 33);
        assertTrue(little[12]);
        // Two dragon pungs and a dragon pair set flag 12 but not 28, the single dragon pung of the
        // next hand.
        assertFalse(little[5] || little[28]);
        boolean[] one = won(HandAnalyzerTest.hand(44, 44, 44, 14, 15, 16, 11, 12, 13, 21, 22, 23, 31, 32, 36, 36), 33);
        assertTrue(one[28]);
        assertFalse(one[12]);
    }

    @Test
    public void flowersAndOpenSets() {
        MahjongHandAnalyzer hand = HandAnalyzerTest.hand(11, 12, 13, 14, 15, 16, 22, 22, 22, 41, 41, 24, 25, 26, 36, 37);
        for (int flower = 50; flower < 54; flower++) {
            hand.addFlower(flower);
        }
        hand.addPong(41);
        hand.discardTile(16);
        // The hand wins on 38, which completes 36-37-38.
        boolean[] flags = won(hand, 38);
        assertTrue(flags[15]); // the four flowers of one set
        assertFalse(flags[22]); // a pong was called
    }

    @Test
    public void windPungNeedsThreeTiles() {
        // East only as the pair: no pung of the round wind (40) nor of East as the seat wind (index 0)
        MahjongHandAnalyzer hand = HandAnalyzerTest.hand(11, 12, 13, 14, 15, 16, 22, 22, 22, 41, 41, 41, 35, 36, 40, 40);
        hand.drawnTile = 37;
        // hasTriplet takes a tile, hasHonorTriplet a wind index: 40 is index 0 and 41 is index 1.
        assertFalse(hand.hasTriplet(40));
        assertFalse(hand.hasHonorTriplet(0));
        assertTrue(hand.hasTriplet(41));
        assertTrue(hand.hasHonorTriplet(1));
    }
}
