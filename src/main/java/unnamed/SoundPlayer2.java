/*
 * Tracks how many copies of each of 36 tiles remain unseen, starting at 4 each, and records
 * discarded tile codes in order. Each removal method decrements the counts for the tiles it is
 * given.
 */
package unnamed;

/**
 * Tile codes: the tens digit is the suit (1-4), the units digit the index within that suit.
 */
public final class SoundPlayer2
{

    private int discards [] = new int [80];

    public int discardCount;

    public static byte tiles[][];

    public SoundPlayer2()
    {
        tiles = new byte[4][9];
        reset();
    }

    public final void reset()
    {
        for(int i = 0; i < 4; i++)
        {
            for(int j = 0; j < 9; j++)
            {
                tiles[i][j] = 4;
            }
        }
        discardCount = 0;
    }


    public final void addDiscard(int tile)
    {
        discards[discardCount] = tile;
        discardCount++;

        // For example, tile 25 decrements tiles[1][5].
        tiles[tile/10 - 1][tile%10]--;
    }

    public final void removeTiles(int tile, int count)
    {
        tiles[tile/10-1][tile%10] -= count;
    }

    /**
     * Type 1 treats the tile as the lowest of three consecutive tiles, type 2 as the middle one
     * and type 3 as the highest; tile 25 with type 2 decrements 24, 25 and 26. Other type values
     * remove only the tile itself.
     */
    public final void removeRun(int tile, int type)
    {
        tiles[tile/10-1][tile%10]--;

        switch (type)
        {
            case 1:
                tiles[(tile+1)/10-1][(tile+1)%10]--;
                tiles[(tile+2)/10-1][(tile+2)%10]--;
                break;
            case 2:
                tiles[(tile+1)/10-1][(tile+1)%10]--;
                tiles[(tile-1)/10-1][(tile-1)%10]--;
                break;
            case 3:
                tiles[(tile-1)/10-1][(tile-1)%10]--;
                tiles[(tile-2)/10-1][(tile-2)%10]--;
                break;
        }
    }

    /**
     * Flattens discard i into the range 0 to 35 as (suit-1)*9+digit; for example, 25 gives 14.
     */
    public final int indexOf(int i)
    {
        int index = 0;
        index += ((discards[i]/10)-1)*9;
        index += discards[i]%10;

        return index;
    }

}
