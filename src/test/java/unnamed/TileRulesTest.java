/*
 * Checks three pieces on their own, without a running table: the wall's tile set and draw count,
 * the static table of unseen tiles, and a hand's filling, sorting, flower handling and discard.
 * Each test builds its object directly and drives it through the same calls the deal and turns
 * use.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The wall, the table of unseen tiles, and a hand's sorting, discarding and flowers. */
public class TileRulesTest {

    @Test
    public void wallHolds144TilesAndCountsDraws() {
        TileWall wall = new TileWall();
        wall.reset();
        // The count starts at 128 although the wall holds 144 tiles, so it reaches zero with 16
        // tiles still in the wall.
        assertEquals(128, wall.remaining);
        int[] counts = new int[60];
        // drawKong gives four tiles, so the loop from 4 draws the other 140.
        for (int tile : wall.drawKong(0)) {
            counts[tile]++;
        }
        for (int i = 4; i < 144; i++) {
            counts[wall.drawTile(1)]++;
        }
        assertEquals(128 - 144, wall.remaining);
        for (int tile = 10; tile < 60; tile++) {
            // Suit tiles 10 to 38 with units 0 to 8, and honours 40 to 46, come four times each;
            // 50 to 57 come once: 108 + 28 + 8 = 144. For example, 19 and 47 expect 0, 55 expects
            // 1 and 58 expects 0.
            int expected = tile < 50 ? (tile % 10 < 9 && (tile < 40 || tile % 10 < 7) ? 4 : 0) : (tile < 58 ? 1 : 0);
            assertEquals("tile " + tile, expected, counts[tile]);
        }
        wall.reserveTwo();
        assertEquals(128 - 146, wall.remaining);
    }

    @Test
    public void unseenTilesFallWithDiscardsAndMelds() {
        SoundPlayer2 unseen = new SoundPlayer2();
        unseen.addDiscard(25);
        unseen.addDiscard(25);
        assertEquals(2, unseen.discardCount);
        // Tile 25 maps to (2 - 1) * 9 + 5 = 14.
        assertEquals(14, unseen.indexOf(1));
        unseen.removeTiles(31, 3);
        unseen.removeRun(14, 2); // 13, 14, 15
        // The table is indexed by suit minus one, then by unit: tiles[1][5] is tile 25, four less
        // its two discards.
        assertEquals(2, SoundPlayer2.tiles[1][5]);
        assertEquals(1, SoundPlayer2.tiles[2][1]);
        assertArrayEquals(new byte[] {4, 4, 4, 3, 3, 3, 4, 4, 4}, SoundPlayer2.tiles[0]);
        // The table is static, so reset has to refill it and clear the discard count.
        unseen.reset();
        assertEquals(0, unseen.discardCount);
        assertEquals(4, SoundPlayer2.tiles[1][5]);
    }

    @Test
    public void handSortsDiscardsAndSetsFlowersAside() {
        MahjongHandAnalyzer hand = new MahjongHandAnalyzer(1);
        int[][] blocks = {{33, 12, 51, 40}, {28, 12, 19, 55}, {44, 31, 26, 17}, {21, 35, 38, 13}};
        for (int[] block : blocks) {
            hand.fillHand(block);
            hand.advanceEnd();
        }
        assertEquals(16, hand.remainingTiles());
        hand.sortHand();
        assertEquals(12, hand.getTileAt(0));
        assertEquals(55, hand.getTileAt(15));
        // a flower at the end is set aside and replaced, as the deal does
        hand.addFlowerAt(15);
        hand.setTileAt(36, 15);
        hand.addFlowerAt(14);
        hand.setTileAt(22, 14);
        assertEquals(2, hand.flowerCount);
        hand.drawnTile = 29;
        // The drawn 29 takes the discarded 12's place at position 0 until the hand is sorted
        // again.
        hand.discardTile(0);
        assertEquals(12, hand.discardedTile);
        assertEquals(-1, hand.drawnTile);
        assertEquals(29, hand.getTileAt(0));
        hand.sortHand();
        for (int i = 1; i < 16; i++) {
            assertTrue(hand.getTileAt(i - 1) <= hand.getTileAt(i));
        }
        assertEquals(16, hand.remainingTiles());
    }
}
