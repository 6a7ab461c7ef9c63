/*
 * Holds the 144 tiles of a mahjong wall as pairs of holder index and tile code, and hands them out
 * in order. fillTiles writes the codes in suit order: 10–18, 20–28, 30–38 and 40–46 four times
 * each, then 50–57 once each. The constructor only swaps a few slots, while reset shuffles and
 * rewinds. drawTile and drawKong take tiles from drawPos upward, record the caller's index as
 * holder and lower remaining.
 */
package unnamed;

import java.util.Random;

/**
 * 麻将牌堆
 */
public final class TileWall
{
    
    private int[][] tiles;                       // [i][0] holder index, [i][1] tile code
    private Random random;
    public int remaining;
    private int drawPos;
    public int[] kongTiles = new int[4];

    public TileWall()
    {
        tiles = new int[144][2];
        remaining = 128;
        drawPos = 0;
        fillTiles();
        random = new Random();
        swapPairs();
    }

    public final void reset()
    {
        shuffle();
        remaining = 128;
        drawPos = 0;

    }

    /**
     * Exchanges three slots in each of three pairs, for example slot 0 (code 10) with slot 4 (code
     * 11), and slot 32 (code 18) with slot 44 (code 22).
     */
    public final void swapPairs()
    {
        int tmp = 0;

        for (int i = 0; i < 3; i++)
        {
            tmp = tiles[i][1];
            tiles[i][1] = tiles[i + 4][1];
            tiles[i + 4][1] = tmp;
        }
        for (int i = 0; i < 3; i++)
        {
            tmp = tiles[i + 16][1];
            tiles[i + 16][1] = tiles[i + 24][1];
            tiles[i + 24][1] = tmp;
        }
        for (int i = 0; i < 3; i++)
        {
            tmp = tiles[i + 32][1];
            tiles[i + 32][1] = tiles[i + 44][1];
            tiles[i + 44][1] = tmp;
        }
    }

    private void fillTiles()
    {
        // Clear the holder of every tile
        for (int i = 0; i < 144; i++)
        {
            tiles[i][0] = 0;
        }
        // 一万至九万
        for (int i = 0; i < 9; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                tiles[i * 4 + j][1] = 10 + i;
            }
        }
        // 一饼至九饼
        for (int i = 0; i < 9; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                tiles[i * 4 + j + 4 * 9][1] = 20 + i;
            }
        }
        // 一索至九索
        for (int i = 0; i < 9; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                tiles[i * 4 + j + 4 * 9 + 4 * 9][1] = 30 + i;
            }
        }
        // 风牌
        for (int i = 0; i < 4; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                tiles[i * 4 + j + 4 * 9 + 4 * 9 + 4 * 9][1] = 40 + i;
            }
        }
        // 箭牌
        for (int i = 0; i < 3; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                tiles[i * 4 + j + 4 * 9 + 4 * 9 + 4 * 9 + 4 * 4][1] = 40 + i + 4;
            }
        }
        // 花牌
        for (int i = 0; i < 8; i++)
        {
            tiles[i + 4 * 9 + 4 * 9 + 4 * 9 + 4 * 4 + 3 * 4][1] = 50 + i;
        }
    }

    private void shuffle()
    {
        for (int i = 0; i < 144; i++)
        {
            int tmp = tiles[i][1];
            // Taking abs of the remainder keeps rnd in 0..143. Only codes move; holder entries
            // stay where they were.
            int rnd = Math.abs(random.nextInt() % 144);
            tiles[i][1] = tiles[rnd][1];
            tiles[rnd][1] = tmp;
        }
    }

    /**
     * Lowers the count without moving drawPos.
     */
    public final void reserveTwo()
    {
        remaining -= 2;
    }

    public final int drawTile(int index)
    {
        int tmp = 0;
        // A negative drawPos reads slot 129 instead, but drawPos still advances.
        if (drawPos < 0)
        {
            tmp = tiles[129][1];
            tiles[129][0] = index;
        }
        else
        {
            tmp = tiles[drawPos][1];
            tiles[drawPos][0] = index;
        }
        drawPos++;
        remaining--;
        return tmp;
    }

    public final int[] drawKong(int index)
    {
        // Takes four consecutive tiles. kongTiles is one shared array, so the next call overwrites
        // the array returned here.
        for (int i = 0; i < 4; i++)
        {
            kongTiles[i] = tiles[drawPos][1];
            tiles[drawPos][0] = index;
            drawPos++;
        }
        remaining -= 4;
        return kongTiles;
    }
}
