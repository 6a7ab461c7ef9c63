/*
 * Tracks one player's 16-slot mahjong hand plus a separate drawn tile, records called sets, tests
 * whether a tile completes the hand, sets scoring flags and picks a tile to discard. Tiles are
 * ints of the form suit*10 + position (10–18, 20–28 and 30–38 for the suits, 40–46 for honors).
 * Each called set turns three hand slots into a negative marker that encodes the set, then
 * sortHand moves the markers to the front and handStart is advanced past them. The analysis
 * methods copy the hand plus one test tile into the shared sortedTiles scratch and strip it in
 * place, so each call overwrites the scratch of the previous one. evaluateYaku runs a fixed
 * sequence of checks that write into one flag array, which is kept until reset.
 */
package unnamed;

public final class MahjongHandAnalyzer {
	/**
	 * Sixteen concealed slots, kept in ascending order by sortHand. Slots taken by called sets
	 * hold negative markers -(setsLeft*1000 + position*100 + group*10 + kind). Kind is 1 for a
	 * sequence, 2 for a pong, 3 for an exposed kong and 4 for a concealed kong. Position is 1–3
	 * for sequence slots and 0 otherwise, so markers sort before every real tile.
	 */
	private int[] tiles;
	/**
	 * Holds the 16 slots plus one test tile at index 16; the removal passes overwrite entries with
	 * -1, so its contents hold only until the next copyHandWithTile.
	 */
	private int[] sortedTiles; // tiles sorted in ascending order
	/**
	 * Keep scores indexed like sortedTiles, filled by markSetTiles and pickBestTile; the lowest
	 * score marks the tile to discard.
	 */
	private int[] tileScores;
	public int drawnTile;
	public int discardedTile;
	/**
	 * Tile value of each pong or kong, indexed by the group digit stored in its markers; -1 marks
	 * an empty slot.
	 */
	private int[] calledTiles;
	/**
	 * Next free index into calledTiles, shared by pongs and both kinds of kong, and the group
	 * digit of their markers.
	 */
	private int groupCount;
	/**
	 * Row n belongs to the sequence whose markers carry group n; entries 0 and 2 are the hand
	 * tiles at the two chosen positions.
	 */
	private int[][] meldInfo; // tiles of each called sequence; 1 is the claimed tile
	private int openMeldCount; // number of called sequences
	private int[] flowers;
	public int flowerCount;
	/**
	 * Next slot written by fillHand; it moves independently of handEnd, which only advanceEnd
	 * widens.
	 */
	private byte fillIndex;
	/**
	 * Starts at 5 and drops by one per called set; it is the thousands digit of each new marker,
	 * so earlier sets get more negative markers and sort first.
	 */
	private byte setsLeft;
	/**
	 * Exclusive end of the live range in tiles; loops over sortedTiles often use it inclusively,
	 * which reaches index 16, the test tile.
	 */
	private byte handEnd;
	private byte handStart; // index of first tile not part of a called set
	private int pairTile; // number of the pair
	/**
	 * Flags are addressed by fixed index and returned as-is by evaluateYaku; several indices are
	 * only ever set to true, so they stay set until reset.
	 */
	private boolean[] yakuFlags;
	private int quadCount; // number of called kongs
	/**
	 * Counts for positions 0–8 of one suit, filled by countSuit and used up by the pattern passes
	 * that read them.
	 */
	private byte[] suitCounts;
	private byte[] scores; // suit score without and with each run through a tile
	/**
	 * Result of findKongTiles, overwritten on each call.
	 */
	private int[] resultBuffer;

	public MahjongHandAnalyzer(int startIndex) {
		// Every array is allocated once here and reused; calledTiles starts at -1 so checks that
		// need a positive or in-range value skip empty slots.
		this.resultBuffer = new int[5];
		this.fillIndex = 0;
		this.tiles = new int[16];
		this.sortedTiles = new int[17];
		this.tileScores = new int[17];
		this.calledTiles = new int[5];
		this.groupCount = 0;
		this.meldInfo = new int[5][3];
		this.openMeldCount = 0;
		this.setsLeft = 5;
		this.drawnTile = -1;
		this.discardedTile = -1;
		this.handStart = 0;
		this.handEnd = 0;
		this.flowers = new int[8];
		this.flowerCount = 0;
		this.yakuFlags = new boolean[32];
		this.quadCount = 0;
		this.suitCounts = new byte[9];
		this.scores = new byte[4];
		for (int i = 0; i < 5; i++) {
			this.calledTiles[i] = -1;
			// The chained assignment clears entries 0 and 1 only; entry 2 of each meldInfo row
			// keeps its value.
			this.meldInfo[i][0] = (this.meldInfo[i][1] = 0);
		}
	}

	public final byte remainingTiles() { // tiles not yet part of a called set
		return (byte) (this.handEnd - this.handStart);
	}

	/**
	 * Widens the live range by four slots; four calls starting from zero cover all 16 slots.
	 */
	public final void advanceEnd() {
		this.handEnd += 4;
	}

	/**
	 * Returns the analyzer to an empty hand for reuse; flowers, sortedTiles, tileScores, meldInfo
	 * entry 2 and the suit buffers are left as they are.
	 */
	public final void reset() {
		this.fillIndex = 0;
		this.groupCount = 0;
		this.openMeldCount = 0;
		this.setsLeft = 5;
		this.drawnTile = -1;
		this.discardedTile = -1;
		this.handStart = 0;
		this.handEnd = 0;
		this.flowerCount = 0;
		this.quadCount = 0;
		for (int i = 0; i < 32; i++) {
			this.yakuFlags[i] = false;
		}
		for (int i = 0; i < 16; i++) {
			this.tiles[i] = 0;
		}
		this.drawnTile = -1;
		for (int i = 0; i < 5; i++) {
			this.calledTiles[i] = -1;
			this.meldInfo[i][0] = (this.meldInfo[i][1] = 0);
		}
	}

	public final int getTileAt(int index) {
		// Index 16 addresses the drawn tile, which lives outside the 16-slot array.
		return (index != 16) ? this.tiles[index] : this.drawnTile;
	}

	public final int[][] findChowOptions(int tile) { // finds index pairs of
		// tiles forming a sequence
		// with the given tile
		int[][] possibleTiles = { { -1, -1 }, { -1, -1 }, { -1, -1 } };
		// Row 0 holds the index pair for (tile+1, tile+2), row 1 for (tile-1, tile+1) and row 2
		// for (tile-2, tile-1), with i < j; absent rows stay {-1,-1}. A later match overwrites an
		// earlier one. Example: tile 25 with 23 and 24 in hand fills row 2.
		for (int i = 0; i < 15; i++) {
			if (this.tiles[i] == tile) {
				continue;
			}
			// Copies of the tile itself are skipped, and only values below 39 within 2 of it
			// qualify, which leaves out honors and the far-off negative markers.
			if (Math.abs(this.tiles[i] - tile) < 3 && this.tiles[i] < 39) {
				for (int j = i + 1; j < 16; j++) {
					if (this.tiles[j] == tile) {
						continue;
					}
					if (Math.abs(this.tiles[j] - tile) < 3
							&& this.tiles[j] < 39) {
						if (this.tiles[i] - tile == -2
								&& this.tiles[j] - tile == -1) {
							possibleTiles[2][0] = i;
							possibleTiles[2][1] = j;
							break;
						}
						if (this.tiles[i] - tile == -1
								&& this.tiles[j] - tile == 1) {
							possibleTiles[1][0] = i;
							possibleTiles[1][1] = j;
							break;
						}
						if (this.tiles[i] - tile == 1
								&& this.tiles[j] - tile == 2) {
							possibleTiles[0][0] = i;
							possibleTiles[0][1] = j;
							break;
						}
					}
				}
			}
		}
		return possibleTiles;
	}

	public final int tileOrdinal(int index) { // ordinal of the tile that a
												// called-set marker stands for
		int tile = 0;
		// Ordinals map suit*10 + position to (suit-1)*9 + position, so 10–18 become 0–8, 20–28
		// become 9–17 and 44 becomes 31. For marker kinds 2–4 the group digit indexes calledTiles.
		int value = Math.abs(this.tiles[index]) % 100;
		// Worked: -5301 % 1000 is -301, abs 301, /100 = 3, minus 1 gives position 2. Pong markers
		// give -1 here, which only the kind-1 path reads.
		int suitNum = Math.abs(this.tiles[index] % 1000) / 100 - 1; // position
		// within the
		// called
		// sequence
		if (value % 10 == 2 || value % 10 == 3 || value % 10 == 4) { // pair,
																		// triplet
																		// or kong
			tile = (this.calledTiles[value / 10] / 10 - 1) * 9
					+ this.calledTiles[value / 10] % 10;
		} else {
			if (value % 10 == 1) { // sequence
				// Groups 0 and 1 read meldInfo at the marker's position directly; from group 2 on,
				// positions 0 and 2 are read swapped while position 1 stays.
				if (value / 10 < 2) {
					tile = (this.meldInfo[value / 10][suitNum] / 10 - 1) * 9
							+ this.meldInfo[value / 10][suitNum] % 10;
				} else {
					if (suitNum == 0) {
						tile = (this.meldInfo[value / 10][2] / 10 - 1) * 9
								+ this.meldInfo[value / 10][2] % 10;
					} else {
						if (suitNum == 2) {
							tile = (this.meldInfo[value / 10][0] / 10 - 1) * 9
									+ this.meldInfo[value / 10][0] % 10;
						} else {
							tile = (this.meldInfo[value / 10][suitNum] / 10 - 1)
									* 9 + this.meldInfo[value / 10][suitNum]
									% 10;
						}
					}
				}
			}
		}
		return tile;
	}

	public final int[] findTileIndices(int tile, int indexType) { // finds
		// hand indices
		// of the other
		// two tiles of
		// a sequence
		int tilesToCollect = tile;
		int tilesToCollect2 = tile;
		int[] scannedTiles = { 0, 0 };
		// indexType 1 treats the tile as the low end, 2 as the middle and 3 as the high end; any
		// other value looks for two more copies of the tile itself.
		if (indexType == 1) { // sequence
			tilesToCollect = tile + 1;
			tilesToCollect2 = tile + 2;
		} else {
			if (indexType == 2) { // sequence
				tilesToCollect = tile - 1;
				tilesToCollect2 = tile + 1;
			} else {
				if (indexType == 3) { // sequence
					tilesToCollect = tile - 2;
					tilesToCollect2 = tile - 1;
				}
			}
		}
		// Only the concealed range is scanned and the last match wins; a value not found leaves 0,
		// which is also a real index.
		int i = this.handStart;
		while (i < this.handEnd) {
			if (this.tiles[i] == tilesToCollect) {
				scannedTiles[0] = i;
			}
			if (this.tiles[i] == tilesToCollect2) {
				scannedTiles[1] = i;
			}
			i++;
		}
		return scannedTiles;
	}

	public final int tileOrdinalAt(int index) { // ordinal of the tile at the
		// given index; 16 is the drawn
		// tile, 17 the discard
		int tile = 0;
		// Example: 23 gives (2-1)*9 + 3 = 12; an empty drawn tile (-1) gives (0-1)*9 + (-1) = -10
		// under Java's truncating division and remainder.
		if (index == 16) {
			tile = (this.drawnTile / 10 - 1) * 9 + this.drawnTile % 10;
		} else {
			if (index == 17) {
				tile = (this.discardedTile / 10 - 1) * 9 + this.discardedTile
						% 10;
			} else {
				tile = (this.tiles[index] / 10 - 1) * 9 + this.tiles[index] % 10;
			}
		}
		return tile;
	}

	public final int flowerFrame(int index) {
		// Returns 36 plus the last digit of the flower value, so 53 gives 39.
		return 36 + this.flowers[index] % 10;
	}

	public final void clearDiscard() {
		this.discardedTile = -1;
	}

	public final void setTileAt(int tileType, int index) {
		// The hand is not re-sorted here, so methods that rely on order see the slot where it was
		// written.
		if (index == 16) {
			this.drawnTile = tileType;
		} else {
			this.tiles[index] = tileType;
		}
	}

	public final void fillHand(int[] tileSet) {
		// Copies exactly four entries into consecutive slots; a fifth call after reset runs past
		// the 16 slots and throws.
		for (int i = 0; i < 4; i++) {
			this.tiles[this.fillIndex] = tileSet[i];
			this.fillIndex++;
		}
	}

	/**
	 * Eight flowers fit; flowerCount doubles as the next free slot.
	 */
	public final void addFlower(int tile) {
		this.flowers[this.flowerCount] = tile;
		this.flowerCount++;
	}

	public final void addFlowerAt(int index) {
		// The source slot is copied, not cleared.
		if (index != 16) {
			this.flowers[this.flowerCount] = this.tiles[index];
			this.flowerCount++;
		} else {
			this.flowers[this.flowerCount] = this.drawnTile;
			this.flowerCount++;
		}
	}

	public final void addPong(int tileType) {
		// calledTiles and groupCount are updated before the search, so they change even when no
		// pair is found.
		this.calledTiles[this.groupCount] = tileType;
		// Example: the first call with setsLeft 5 and groupCount 0 gives -(5000 + 0 + 2) = -5002.
		int val = (this.setsLeft * 1000 + this.groupCount * 10 + 2) * -1;
		this.groupCount++;
		// Sorted order puts the two copies at i and i+1. A third slot also becomes the marker and
		// its tile moves to drawnTile. That slot is the one just before the pair when the pair
		// ends at handEnd-1, otherwise the last slot.
		for (int i = this.handStart; i < this.handEnd - 1; i++) {
			if (this.tiles[i] == tileType) {
				this.tiles[i] = val;
				this.tiles[i + 1] = val;
				if (i > this.handEnd - 3) {
					this.drawnTile = this.tiles[this.handEnd - 3];
					this.tiles[this.handEnd - 3] = val;
				} else {
					this.drawnTile = this.tiles[this.handEnd - 1];
					this.tiles[this.handEnd - 1] = val;
				}
				// Three slots now hold markers; sortHand moves them to the front so handStart
				// again points at the first real tile.
				this.handStart += 3;
				this.setsLeft--;
				sortHand();
				return;
			}
		}
	}

	public final void addSequence(int partnerTile, int pos1, int pos2) {
		// pos1 and pos2 are the hand indices of the two tiles joining partnerTile, such as one row
		// of findChowOptions. Their markers get position digits 1 and 3 and the extra slot gets 2,
		// matching meldInfo entries 0, 2 and 1 as tileOrdinal reads them.
		this.meldInfo[this.openMeldCount][1] = partnerTile;
		this.meldInfo[this.openMeldCount][0] = this.tiles[pos1];
		this.meldInfo[this.openMeldCount][2] = this.tiles[pos2];
		this.openMeldCount++;
		// openMeldCount was already raised, so openMeldCount - 1 is this sequence's group; with
		// setsLeft 5 the first sequence writes -5101 and -5301.
		this.tiles[pos1] = -1 * (this.setsLeft * 1000 + 100
				+ (this.openMeldCount - 1) * 10 + 1);
		this.tiles[pos2] = -1 * (this.setsLeft * 1000 + 300
				+ (this.openMeldCount - 1) * 10 + 1);
		// A third slot must also become a marker: the last slot unless it is pos2, then the one
		// before unless it is pos1, else handEnd-3. The tile it held moves to drawnTile.
		if (this.handEnd - 1 != pos2) {
			this.drawnTile = this.tiles[this.handEnd - 1];
			this.tiles[this.handEnd - 1] = -1
					* (this.setsLeft * 1000 + 200 + (this.openMeldCount - 1)
							* 10 + 1);
		} else {
			if (this.handEnd - 2 != pos1) {
				this.drawnTile = this.tiles[this.handEnd - 2];
				this.tiles[this.handEnd - 2] = -1
						* (this.setsLeft * 1000 + 200 + (this.openMeldCount - 1)
								* 10 + 1);
			} else {
				this.drawnTile = this.tiles[this.handEnd - 3];
				this.tiles[this.handEnd - 3] = -1
						* (this.setsLeft * 1000 + 200 + (this.openMeldCount - 1)
								* 10 + 1);
			}
		}
		this.handStart += 3;
		this.setsLeft--;
		sortHand();
	}

	public final void upgradeMeld(int tileType) {
		// Only the first group with this tile is changed. Every slot whose absolute value mod 1000
		// equals group*10 + 2 is decremented, so -5002 becomes -5003 and now reads as kind 3. Slot
		// order and handStart stay as they are.
		for (int i = 0; i < 5; i++) {
			if (this.calledTiles[i] == tileType) {
				int search = i * 10 + 2;
				for (int k = 0; k < 16; k++) {
					if (Math.abs(this.tiles[k]) % 1000 == search) {
						--this.tiles[k];
					}
				}
				return;
			}
		}
	}

	public final void addConcealedKong(int tileType) {
		this.calledTiles[this.groupCount] = tileType;
		// quadCount offsets the setsLeft decrement in checkConcealedHand and checkAllCalled, so a
		// concealed kong does not count as a call there.
		this.quadCount++;
		int val = (this.setsLeft * 1000 + this.groupCount * 10 + 4) * -1;
		this.groupCount++;
		// Three in-hand copies become markers. If the fourth copy is the drawn tile it is used up
		// by clearing drawnTile; otherwise the drawn tile overwrites slot i+3, the fourth in-hand
		// copy. Only three slots are marked, so handStart moves by 3 like any other set.
		for (int i = this.handStart; i < this.handEnd - 2; i++) {
			if (this.tiles[i] == tileType) {
				this.tiles[i] = val;
				this.tiles[i + 1] = val;
				this.tiles[i + 2] = val;
				if (this.drawnTile != tileType) {
					this.tiles[i + 3] = this.drawnTile;
				}
				this.drawnTile = -1;
				this.handStart += 3;
				this.setsLeft--;
				sortHand();
				return;
			}
		}
	}

	public final void addExposedKong(int tileType) {
		this.calledTiles[this.groupCount] = tileType;
		// Only three hand copies are marked and drawnTile is left alone; quadCount is not raised,
		// so this kong counts as a call in checkConcealedHand.
		int val = (this.setsLeft * 1000 + this.groupCount * 10 + 3) * -1;
		this.groupCount++;
		for (int i = this.handStart; i < this.handEnd - 2; i++) {
			if (this.tiles[i] == tileType) {
				this.tiles[i] = val;
				this.tiles[i + 1] = val;
				this.tiles[i + 2] = val;
				this.handStart += 3;
				this.setsLeft--;
				sortHand();
				return;
			}
		}
	}

	public final void discardTile(int index) {
		// The drawn tile fills the discarded slot, so the hand keeps 16 slots but is unsorted
		// until the next sortHand.
		if (index == 16) {
			this.discardedTile = this.drawnTile;
			this.drawnTile = -1;
		} else {
			this.discardedTile = this.tiles[index];
			this.tiles[index] = this.drawnTile;
			this.drawnTile = -1;
		}
	}

	public final boolean hasPair(int tileToTest) {
		boolean outcome = false;
		// Compares neighbours only, so it depends on sorted order; all slots 0–15 are scanned,
		// markers included.
		for (int i = 0; i < 15; i++) {
			if (this.tiles[i] == tileToTest
					&& this.tiles[i + 1] == tileToTest) {
				outcome = true;
				break;
			}
		}
		return outcome;
	}

	public final boolean hasSameTriplet(int tileToTest) {
		boolean outcome = false;
		// Scans the live range without the drawn tile and depends on sorted order.
		for (int i = this.handStart; i < this.handEnd - 2; i++) {
			if (this.tiles[i] == tileToTest
					&& this.tiles[i + 1] == tileToTest
					&& this.tiles[i + 2] == tileToTest) {
				outcome = true;
				break;
			}
		}
		return outcome;
	}

	public final byte indexOfTile(int tileType) {
		byte index = -1;
		// The drawn tile takes priority: if it matches, 16 is returned even when a hand slot also
		// matches; -1 means neither.
		for (byte i = this.handStart; i < this.handEnd; i++) {
			if (this.tiles[i] == tileType) {
				index = i;
				break;
			}
		}
		if (this.drawnTile == tileType) {
			index = 16;
		}
		return index;
	}

	public final boolean isCalled(int tile) {
		boolean outcome = false;
		// Empty slots hold -1, so a query for -1 matches while fewer than five groups are called.
		for (int i = 0; i < 5; i++) {
			if (this.calledTiles[i] == tile) {
				outcome = true;
				break;
			}
		}
		return outcome;
	}

	public final int[] findKongTiles(int tileToTest) {
		copyHandWithTile(tileToTest);
		for (int n = 0; n < 5; n++) {
			this.resultBuffer[n] = -1;
		}
		int index = 0;
		// Records each value held four times across the concealed range plus the test tile, and
		// each scanned tile whose value is in calledTiles. After the jump j sits on the fourth
		// copy, which is then tested against calledTiles too. Results fill resultBuffer from index
		// 0 and the rest stay -1.
		for (int j = this.handStart; j <= this.handEnd; j++) {
			if (j <= this.handEnd - 3
					&& this.sortedTiles[j] == this.sortedTiles[j + 3]) {
				this.resultBuffer[index] = this.sortedTiles[j];
				j += 3;
				index++;
			}
			if (isCalled(this.sortedTiles[j])) {
				this.resultBuffer[index] = this.sortedTiles[j];
				index++;
			}
		}
		return this.resultBuffer;
	}

	public final int findSequenceStart(int tileToTest) {
		int sequenceToReturn = -1;
		// Same scan as findChowOptions, but without stopping early; the result is the index i of
		// the last qualifying pair found, or -1.
		for (int i = 0; i < 15; i++) {
			if (this.tiles[i] == tileToTest) {
				continue;
			}
			if (Math.abs(this.tiles[i] - tileToTest) < 3
					&& this.tiles[i] < 39) {
				for (int j = i + 1; j < 16; j++) {
					if (this.tiles[j] == tileToTest) {
						continue;
					}
					if (Math.abs(this.tiles[j] - tileToTest) < 3
							&& this.tiles[j] < 39) {
						if (this.tiles[i] - tileToTest == -2
								&& this.tiles[j] - tileToTest == -1) {
							sequenceToReturn = i;
						}
						if (this.tiles[i] - tileToTest == -1
								&& this.tiles[j] - tileToTest == 1) {
							sequenceToReturn = i;
						}
						if (this.tiles[i] - tileToTest == 1
								&& this.tiles[j] - tileToTest == 2) {
							sequenceToReturn = i;
						}
					}
				}
			}
		}
		return sequenceToReturn;
	}

	/**
	 * Every analysis method starts here, so earlier scratch contents, including -1 removal marks,
	 * are lost.
	 */
	public final void copyHandWithTile(int tileToCopy) {
		for (int i = 0; i < 16; i++) {
			this.sortedTiles[i] = this.tiles[i];
		}
		this.sortedTiles[16] = tileToCopy;
		sortScratch();
	}

	public final boolean isCompleteHand(int tileToTest) {
		copyHandWithTile(tileToTest);
		boolean check = false;
		// Each pair of equal real tiles (0–99) is tried as the pair, then groups are stripped;
		// success means every entry from handStart to handEnd inclusive, test tile included, is
		// -1. A failed try rebuilds the scratch and clears pairTile, while a success keeps the
		// pair's value for checkSimilarGroups.
		for (int i = this.handStart; i <= this.handEnd - 1; i++) {
			if (this.sortedTiles[i] == this.sortedTiles[i + 1]
					&& this.sortedTiles[i] >= 0
					&& this.sortedTiles[i] < 100) {
				this.pairTile = this.sortedTiles[i];
				this.sortedTiles[i + 1] = -1;
				this.sortedTiles[i] = -1;
				// Sequences are taken before plain triplets, and removeSequences steps over three
				// equal tiles, so a triplet is not broken to build a run.
				removeHonorTriplets();
				removeSequences();
				removeTriplets();
				check = isEmptied();
			}
			if (check) {
				break;
			}
			this.pairTile = 0;
			copyHandWithTile(tileToTest);
		}
		return check;
	}

	public final void removeHonorTriplets() {
		for (int i = this.handStart; i <= this.handEnd - 2; i++) {
			// Values below 50 are skipped, so only triples of 50 and above are removed here;
			// triples of 40–46 are left to removeTriplets.
			if (this.sortedTiles[i] < 40) {
				continue;
			}
			if (this.sortedTiles[i] < 50) {
				continue;
			}
			if (this.sortedTiles[i + 1] != this.sortedTiles[i]
					|| this.sortedTiles[i + 2] != this.sortedTiles[i]) {
				continue;
			}
			this.sortedTiles[i + 2] = (this.sortedTiles[i + 1] = (this.sortedTiles[i] = -1));
			i += 2;
		}
	}

	public final void removeSequences() {
		for (int i = this.handStart; i <= this.handEnd - 2; i++) {
			if (this.sortedTiles[i] <= 0) {
				continue;
			}
			if (this.sortedTiles[i] >= 40) {
				continue;
			}
			// A tile that starts three equal copies is stepped over as a unit. Otherwise it is
			// cleared together with the first later entry holding its value plus 1 and a later one
			// holding its value plus 2. Only values 1–39 start a run, and cleared entries (-1) are
			// skipped.
			if (this.sortedTiles[i + 1] == this.sortedTiles[i]
					&& this.sortedTiles[i + 2] == this.sortedTiles[i]) {
				i += 2;
			} else {
				for (int j = i + 1; j <= this.handEnd - 1; j++) {
					if (this.sortedTiles[j] != this.sortedTiles[i] + 1) {
						continue;
					}
					for (int k = j + 1; k <= this.handEnd; k++) {
						if (this.sortedTiles[k] != this.sortedTiles[i] + 2) {
							continue;
						}
						this.sortedTiles[k] = -1;
						this.sortedTiles[j] = -1;
						this.sortedTiles[i] = -1;
						break;
					}
				}
			}
		}
	}

	public final void removeTriplets() {
		// Runs after removeSequences, so only tiles that no run used are grouped here.
		for (int i = this.handStart; i <= this.handEnd - 2; i++) {
			if (this.sortedTiles[i] <= 0) {
				continue;
			}
			if (this.sortedTiles[i + 1] == this.sortedTiles[i]
					&& this.sortedTiles[i + 2] == this.sortedTiles[i]) {
				this.sortedTiles[i + 2] = (this.sortedTiles[i + 1] = (this.sortedTiles[i] = -1));
				i += 2;
			}
		}
	}

	public final boolean isEmptied() {
		boolean isEmpty = true;
		// The range includes index handEnd, so with a full hand all 17 entries past the markers,
		// test tile included, must be cleared.
		for (int i = this.handStart; i <= this.handEnd; i++) {
			if (this.sortedTiles[i] != -1) {
				isEmpty = false;
			}
		}
		return isEmpty;
	}

	/**
	 * Each check gets handType as its test tile. checkSingleWait must run after checkLittleYaku
	 * because it may clear flag 17. checkSimilarGroups reads pairTile as left by the last
	 * isCompleteHand call made before this method. The returned array is the analyzer's own, so
	 * later calls change what the caller holds.
	 */
	public final boolean[] evaluateYaku(int handType) {
		checkConcealedHand();
		checkTripletYaku(handType);
		checkSequenceYaku(handType);
		checkFlushYaku(handType);
		checkSimilarGroups(handType);
		checkAllCalled();
		checkFlowerSet();
		checkLittleYaku(handType);
		checkSingleWait();
		return this.yakuFlags;
	}

	public final void checkConcealedHand() {
		// Concealed kongs lower setsLeft but raise quadCount, so the sum stays 5 while every call
		// so far was a concealed kong.
		if (this.setsLeft + this.quadCount == 5) {
			this.yakuFlags[22] = true;
		} else {
			this.yakuFlags[22] = false;
		}
	}

	public final void checkSequenceYaku(int scratchTileType) {
		int sequences = 0;
		copyHandWithTile(scratchTileType);
		// First clears every run of three consecutive suited values (1–39); all index triples are
		// tried, so a run is found even with duplicates between its tiles.
		for (int i = 0; i <= 14; i++) {
			for (int j = i + 1; j <= 15; j++) {
				for (int k = j + 1; k <= 16; k++) {
					if (this.sortedTiles[i] == this.sortedTiles[j] - 1
							&& this.sortedTiles[i] == this.sortedTiles[k] - 2) {
						if (this.sortedTiles[i] > 0 && this.sortedTiles[i] < 40) {
							this.sortedTiles[i] = -1;
							this.sortedTiles[j] = -1;
							this.sortedTiles[k] = -1;
						}
					}
				}
			}
		}
		// Then counts groups whose entries i and i+2 match: real values 2–46, or concealed-kong
		// markers whose absolute value ends in 4. Pong and exposed-kong markers end in 2 or 3 and
		// are not counted, nor are the -1 marks.
		for (int i = 0; i <= 14; i++) {
			if (this.sortedTiles[i] != this.sortedTiles[i + 2]) {
				continue;
			}
			if (this.sortedTiles[i] > 1 && this.sortedTiles[i] <= 46) {
				++sequences;
			} else {
				if (Math.abs(this.sortedTiles[i]) % 10 == 4) {
					++sequences;
				}
			}
			i += 2;
		}
		// Five, four and three groups set flags 6, 11 and 16; none of these is cleared here.
		if (sequences == 5) {
			this.yakuFlags[6] = true;
		} else {
			if (sequences == 4) {
				this.yakuFlags[11] = true;
			} else {
				if (sequences == 3) {
					this.yakuFlags[16] = true;
				}
			}
		}
	}

	public final void checkTripletYaku(int tileType) {
		int honors = 0;
		int dragons = 0;
		int totalTriplets = 0;
		copyHandWithTile(tileType);
		// totalTriplets becomes 1 when entries i and i+1 hold the same value 40–46 and entry i+2
		// differs; it is a marker, not a count.
		for (int i = 0; i <= 14; i++) {
			if (this.sortedTiles[i] == this.sortedTiles[i + 1]
					&& this.sortedTiles[i] != this.sortedTiles[i + 2]
					&& this.sortedTiles[i] >= 40 && this.sortedTiles[i] <= 46) {
				totalTriplets = 1;
				i += 2;
			}
		}
		// Concealed groups of three equal entries count into honors for 40–43 and into dragons for
		// 44–46; called groups of those values are added from calledTiles.
		for (int i = 0; i <= 14; i++) {
			if (this.sortedTiles[i] == this.sortedTiles[i + 2]) {
				if (this.sortedTiles[i] >= 40 && this.sortedTiles[i] <= 43) {
					++honors;
				}
				if (this.sortedTiles[i] >= 44 && this.sortedTiles[i] <= 46) {
					++dragons;
				}
				i += 2;
			}
		}
		for (int i = 0; i < 5; i++) {
			if (this.calledTiles[i] >= 40 && this.calledTiles[i] <= 43) {
				++honors;
			}
			if (this.calledTiles[i] >= 44 && this.calledTiles[i] <= 46) {
				++dragons;
			}
		}
		// Four in honors sets flag 2 and three with totalTriplets set sets flag 4; in dragons,
		// three sets 5, two with totalTriplets sets 12 and exactly one sets 28.
		if (honors == 4) {
			this.yakuFlags[2] = true;
		}
		if (honors == 3 && totalTriplets != 0) {
			this.yakuFlags[4] = true;
		}
		if (dragons == 3) {
			this.yakuFlags[5] = true;
		}
		if (dragons == 2 && totalTriplets != 0) {
			this.yakuFlags[12] = true;
		}
		if (dragons == 1) {
			this.yakuFlags[28] = true;
		}
	}

	public final void checkFlushYaku(int scratchTileType) {
		// The three flags start true and are only cleared below. Flag 7 survives only with no
		// called sequence and no value below 40 anywhere scanned. Flag 8 is cleared by any honor
		// or a second suit, flag 13 only by a second suit, and finally whenever flag 7 holds.
		this.yakuFlags[7] = true;
		this.yakuFlags[8] = true;
		this.yakuFlags[13] = true;
		copyHandWithTile(scratchTileType);
		int sharedSuit = -1;
		if (this.openMeldCount > 0) {
			this.yakuFlags[7] = false;
		}
		// Suit is value / 10, so 23 and 27 share suit 2; the concealed scan stops before index
		// handEnd of the 17-entry copy.
		int n = this.handStart;
		while (n < this.handEnd) {
			if (this.sortedTiles[n] < 40) {
				this.yakuFlags[7] = false;
				if (sharedSuit == -1) {
					sharedSuit = this.sortedTiles[n] / 10;
					++n;
					continue;
				}
				if (sharedSuit != this.sortedTiles[n] / 10) {
					this.yakuFlags[8] = false;
					this.yakuFlags[13] = false;
					break;
				}
				++n;
			} else {
				this.yakuFlags[8] = false;
				++n;
			}
		}
		n = 0;
		while (n < 5) {
			// Empty calledTiles slots (-1) fail the positive test and are skipped.
			if (this.calledTiles[n] > 0) {
				if (this.calledTiles[n] < 40) {
					this.yakuFlags[7] = false;
					if (sharedSuit == -1) {
						sharedSuit = this.calledTiles[n] / 10;
						++n;
						continue;
					}
					if (sharedSuit != this.calledTiles[n] / 10) {
						this.yakuFlags[8] = false;
						this.yakuFlags[13] = false;
						break;
					}
					++n;
				} else {
					this.yakuFlags[8] = false;
					++n;
				}
			} else {
				++n;
			}
		}
		n = 0;
		// Open sequences contribute the suit of entry 0 of their meldInfo row.
		while (n < this.openMeldCount) {
			if (this.meldInfo[n][0] > 0) {
				if (sharedSuit == -1) {
					sharedSuit = this.meldInfo[n][0] / 10;
					++n;
					continue;
				}
				if (sharedSuit != this.meldInfo[n][0] / 10) {
					this.yakuFlags[8] = false;
					this.yakuFlags[13] = false;
					break;
				}
				++n;
			} else {
				++n;
			}
		}
		if (this.yakuFlags[7]) {
			this.yakuFlags[13] = false;
		}
	}

	public final void checkSimilarGroups(int tileType) {
		boolean isSimilar = true;
		copyHandWithTile(tileType);
		// Walks the sorted copy from index 0, markers included. Each entry must equal pairTile,
		// which skips two entries, or start three equal entries, which skips three; anything else
		// clears flag 14. Called pongs and kongs pass through their three equal markers, while
		// sequence markers differ in their position digit.
		for (int i = 0; i <= 14; i++) {
			if (this.sortedTiles[i] == this.pairTile) {
				++i;
			} else if (this.sortedTiles[i] == this.sortedTiles[i + 2]) {
				i += 2;
			} else {
				isSimilar = false;
				break;
			}
		}
		this.yakuFlags[14] = isSimilar;
	}

	public final void checkAllCalled() {
		// Both terms are never negative, so the sum is 0 only when all five sets are called and
		// none is a concealed kong.
		if (this.setsLeft + this.quadCount == 0) {
			this.yakuFlags[18] = true;
		} else {
			this.yakuFlags[18] = false;
		}
	}

	public final void checkFlowerSet() {
		sortFlowers();
		// After sorting, a 50 or 54 whose entry three places later is 3 higher sets flag 15; with
		// distinct values that means the full run 50–53 or 54–57. A 50 or 54 without it clears the
		// flag, unless a later match sets it and ends the scan. With fewer than four flowers
		// nothing changes.
		for (int i = 0; i < this.flowerCount - 3; i++) {
			if (this.flowers[i] == 50 || this.flowers[i] == 54) {
				if (this.flowers[i] + 3 == this.flowers[i + 3]) {
					this.yakuFlags[15] = true;
					break;
				}
				this.yakuFlags[15] = false;
			}
		}
	}

	public final void checkLittleYaku(int tileToTest) {
		copyHandWithTile(tileToTest);
		// Cleared by three equal entries at i and i+2 for any i below 15 (called sets match
		// through their markers), by an honor 40–46 in entries 0–14, by a called honor, or by any
		// flower.
		this.yakuFlags[17] = true;
		int i = 0;
		while (i < 15) {
			if (this.sortedTiles[i] == this.sortedTiles[i + 2]) {
				this.yakuFlags[17] = false;
				break;
			}
			if (this.sortedTiles[i] >= 40 && this.sortedTiles[i] <= 46) {
				this.yakuFlags[17] = false;
				break;
			}
			++i;
		}
		int n = 0;
		while (n < 5) {
			if (this.calledTiles[n] >= 40 && this.calledTiles[n] <= 46) {
				this.yakuFlags[17] = false;
				break;
			}
			++n;
		}
		if (this.flowerCount > 0) {
			this.yakuFlags[17] = false;
		}
	}

	/**
	 * Tries all 34 values (10–18, 20–28, 30–38, 40–46) as the test tile against the 16 slots as
	 * they stand, without the drawn tile; each try rebuilds the scratch and may change pairTile.
	 */
	public final void checkSingleWait() {
		int waits = 0;
		for (int i = 10; i <= 18; i++) {
			if (isCompleteHand(i)) {
				++waits;
			}
		}
		for (int i = 20; i <= 28; i++) {
			if (isCompleteHand(i)) {
				++waits;
			}
		}
		for (int i = 30; i <= 38; i++) {
			if (isCompleteHand(i)) {
				++waits;
			}
		}
		for (int i = 40; i <= 46; i++) {
			if (isCompleteHand(i)) {
				++waits;
			}
		}
		// Exactly one completing value sets flag 25; any count other than two clears flag 17 set
		// by checkLittleYaku.
		if (waits == 1) {
			this.yakuFlags[25] = true;
		}
		if (waits != 2) {
			this.yakuFlags[17] = false;
		}
	}

	/**
	 * tileToTest is an offset from 40, so 4 looks for 44. The drawn tile is the test tile; with
	 * sorted order, equal entries at i and i+2 mean three copies. A called group of that value
	 * also counts.
	 */
	public final boolean hasHonorTriplet(int tileToTest) {
		boolean outcome = false;
		copyHandWithTile(this.drawnTile);
		for (int i = this.handStart; i <= this.handEnd - 2; i++) {
			if (this.sortedTiles[i] == tileToTest + 40
					&& this.sortedTiles[i + 2] == tileToTest + 40) {
				outcome = true;
				break;
			}
		}
		for (int i = 0; i < 5; i++) {
			if (this.calledTiles[i] == tileToTest + 40) {
				outcome = true;
				break;
			}
		}
		return outcome;
	}

	/**
	 * Same test as hasHonorTriplet without the offset.
	 */
	public final boolean hasTriplet(int tileToTest) {
		boolean outcome = false;
		copyHandWithTile(this.drawnTile);
		for (int i = this.handStart; i <= this.handEnd - 2; i++) {
			if (this.sortedTiles[i] == tileToTest
					&& this.sortedTiles[i + 2] == tileToTest) {
				outcome = true;
				break;
			}
		}
		for (int i = 0; i < 5; i++) {
			if (this.calledTiles[i] == tileToTest) {
				outcome = true;
				break;
			}
		}
		return outcome;
	}

	/**
	 * Exchange sort over all 16 slots; markers come first in the order their sets were called, and
	 * zeroed slots of a partly filled hand sort before real tiles.
	 */
	public final void sortHand() {
		for (int i = 0; i < 16; i++) {
			for (int j = i + 1; j < 16; j++) {
				if (this.tiles[i] > this.tiles[j]) {
					int tempTile = this.tiles[i];
					this.tiles[i] = this.tiles[j];
					this.tiles[j] = tempTile;
				}
			}
		}
	}

	/**
	 * Same sort over all 17 scratch entries, which moves the test tile into place.
	 */
	public final void sortScratch() {
		for (int i = 0; i < 17; i++) {
			for (int j = i + 1; j < 17; j++) {
				if (this.sortedTiles[i] > this.sortedTiles[j]) {
					int tempTile = this.sortedTiles[i];
					this.sortedTiles[i] = this.sortedTiles[j];
					this.sortedTiles[j] = tempTile;
				}
			}
		}
	}

	/**
	 * Sorts only the first flowerCount entries.
	 */
	public final void sortFlowers() {
		for (int i = 0; i < this.flowerCount - 1; i++) {
			for (int j = i + 1; j < this.flowerCount; j++) {
				if (this.flowers[i] > this.flowers[j]) {
					int tempTile = this.flowers[i];
					this.flowers[i] = this.flowers[j];
					this.flowers[j] = tempTile;
				}
			}
		}
	}

	/**
	 * Counts the concealed tiles of the tile's suit, without the drawn tile. Runs are stripped
	 * greedily, first those whose low position is held once, then any; each start position removes
	 * at most one run per pass. The answer is whether exactly two of the tile's position remain:
	 * with 13, 13, 14, 15 held, the second pass takes 13-14-15 and leaves one 13, so it is false.
	 */
	public final boolean isPairCompletable(int tileType) {
		boolean pairPossible = false;
		countSuit(tileType / 10);
		for (int n = 0; n < 7; n++) {
			if (this.suitCounts[n] == 1 && this.suitCounts[n + 1] > 0
					&& this.suitCounts[n + 2] > 0) {
				--this.suitCounts[n];
				--this.suitCounts[n + 1];
				--this.suitCounts[n + 2];
			}
		}
		for (int n = 0; n < 7; n++) {
			if (this.suitCounts[n] > 0 && this.suitCounts[n + 1] > 0
					&& this.suitCounts[n + 2] > 0) {
				--this.suitCounts[n];
				--this.suitCounts[n + 1];
				--this.suitCounts[n + 2];
			}
		}
		if (this.suitCounts[tileType % 10] == 2) {
			pairPossible = true;
		}
		return pairPossible;
	}

	/**
	 * Same stripping as isPairCompletable; true when three or more of the tile's position remain.
	 */
	public final boolean isTripletCompletable(int tileType) {
		boolean tripletPossible = false;
		countSuit(tileType / 10);
		for (int n = 0; n < 7; n++) {
			if (this.suitCounts[n] == 1 && this.suitCounts[n + 1] > 0
					&& this.suitCounts[n + 2] > 0) {
				--this.suitCounts[n];
				--this.suitCounts[n + 1];
				--this.suitCounts[n + 2];
			}
		}
		for (int n = 0; n < 7; n++) {
			if (this.suitCounts[n] > 0 && this.suitCounts[n + 1] > 0
					&& this.suitCounts[n + 2] > 0) {
				--this.suitCounts[n];
				--this.suitCounts[n + 1];
				--this.suitCounts[n + 2];
			}
		}
		if (this.suitCounts[tileType % 10] > 2) {
			tripletPossible = true;
		}
		return tripletPossible;
	}

	public final int bestRunIndex(int tileType) {
		int chosenSequence = 0;
		if (tileType >= 40) {
			return chosenSequence;
		}
		// position is 0–8 within the suit, e.g. 25 gives suit 2 and position 5.
		int position = tileType % 10;
		countSuit(tileType / 10);
		// Slot 0 scores the suit as it stands. Slots 1–3 remove the two partners of a run with the
		// tile as low end, middle or high end, start at 20 for that run and score the rest. The
		// tile itself is never removed from the counts, and a run that does not fit the position
		// or lacks a partner scores 0.
		this.scores[0] = 0;
		scoreSuit(0);
		countSuit(tileType / 10);
		if (position < 7) {
			if (this.suitCounts[position + 1] > 0
					&& this.suitCounts[position + 2] > 0) {
				--this.suitCounts[position + 1];
				--this.suitCounts[position + 2];
				this.scores[1] = 20;
				scoreSuit(1);
			} else {
				this.scores[1] = 0;
			}
		} else {
			this.scores[1] = 0;
		}
		countSuit(tileType / 10);
		if (position < 8 && position > 0) {
			if (this.suitCounts[position - 1] > 0
					&& this.suitCounts[position + 1] > 0) {
				--this.suitCounts[position - 1];
				--this.suitCounts[position + 1];
				this.scores[2] = 20;
				scoreSuit(2);
			} else {
				this.scores[2] = 0;
			}
		} else {
			this.scores[2] = 0;
		}
		countSuit(tileType / 10);
		if (position > 1) {
			if (this.suitCounts[position - 1] > 0
					&& this.suitCounts[position - 2] > 0) {
				--this.suitCounts[position - 1];
				--this.suitCounts[position - 2];
				this.scores[3] = 20;
				scoreSuit(3);
			} else {
				this.scores[3] = 0;
			}
		} else {
			this.scores[3] = 0;
		}
		// The highest slot wins and ties keep the lower index, so 0 is returned unless a run
		// scores above the suit as it stands.
		for (int n = 1; n < 4; n++) {
			if (this.scores[n] > this.scores[chosenSequence]) {
				chosenSequence = n;
			}
		}
		return chosenSequence;
	}

	/**
	 * Only tiles[handStart, handEnd) is counted; markers give negative quotients and match no
	 * suit, and the drawn tile is left out. Position is value % 10, so 27 adds to index 7.
	 */
	public final void countSuit(int suit) {
		for (int i = 0; i < 9; i++) {
			this.suitCounts[i] = 0;
		}
		for (int i = this.handStart; i < this.handEnd; i++) {
			if (this.tiles[i] / 10 == suit) {
				++this.suitCounts[this.tiles[i] % 10];
			}
		}
	}

	/**
	 * Greedy passes consume what they score: runs whose low tile is single (+20), remaining runs
	 * (+20), triplets (+20), adjacent pairs (+13, or +5 for positions 0–1 and 7–8), equal pairs
	 * (+10) and one-gap pairs (+5). Scores add to the slot without clearing it. Example: positions
	 * 3, 4, 5, 5 give 20 for 3-4-5 and nothing for the spare 5.
	 */
	public final void scoreSuit(int scoreIndex) {
		for (int n = 0; n < 7; n++) {
			if (this.suitCounts[n] == 1 && this.suitCounts[n + 1] > 0
					&& this.suitCounts[n + 2] > 0) {
				--this.suitCounts[n];
				--this.suitCounts[n + 1];
				--this.suitCounts[n + 2];
				this.scores[scoreIndex] += 20;
			}
		}
		for (int n = 0; n < 7; n++) {
			if (this.suitCounts[n] > 0 && this.suitCounts[n + 1] > 0
					&& this.suitCounts[n + 2] > 0) {
				--this.suitCounts[n];
				--this.suitCounts[n + 1];
				--this.suitCounts[n + 2];
				this.scores[scoreIndex] += 20;
			}
		}
		for (int n = 0; n < 9; n++) {
			if (this.suitCounts[n] > 2) {
				this.suitCounts[n] -= 3;
				this.scores[scoreIndex] += 20;
			}
		}
		for (int n = 0; n < 8; n++) {
			if (this.suitCounts[n] > 0 && this.suitCounts[n + 1] > 0) {
				--this.suitCounts[n];
				--this.suitCounts[n + 1];
				if (n != 0 && n != 7) {
					this.scores[scoreIndex] += 13;
				} else {
					this.scores[scoreIndex] += 5;
				}
			}
		}
		for (int n = 0; n < 9; n++) {
			if (this.suitCounts[n] > 1) {
				this.suitCounts[n] -= 2;
				this.scores[scoreIndex] += 10;
			}
		}
		for (int n = 0; n < 7; n++) {
			if (this.suitCounts[n] > 0 && this.suitCounts[n + 2] > 0) {
				--this.suitCounts[n];
				--this.suitCounts[n + 2];
				this.scores[scoreIndex] += 5;
			}
		}
	}

	public final int findDiscardPosition(int drawnTileType) {
		int discardTileType = 0;
		for (int i = 0; i < 17; i++) {
			this.tileScores[i] = 0;
		}
		// A completing draw makes the target value 100; the search below finds it only in a slot
		// or drawn tile holding 100, and otherwise returns 0.
		if (isCompleteHand(drawnTileType)) {
			discardTileType = 100;
		} else {
			// tileScores was zeroed above; markSetTiles and pickBestTile both index it by position
			// in the sorted copy.
			copyHandWithTile(drawnTileType);
			markSetTiles();
			discardTileType = pickBestTile();
		}
		// The drawn tile is checked on every step, so it wins over an equal hand slot; an empty
		// live range returns 0.
		int discardLocation = 0;
		for (int i = this.handStart; i < this.handEnd; i++) {
			if (this.drawnTile == discardTileType) {
				discardLocation = 16;
				break;
			}
			if (this.tiles[i] == discardTileType) {
				discardLocation = i;
				break;
			}
		}
		return discardLocation;
	}

	// gives tiles that already form sets a high score so they are kept
	public final void markSetTiles() {
		// Three equal sorted entries get 28 first. Then runs starting at i are sought among
		// entries scored below 20, stopping once values climb by more than one. When i begins a
		// pair, a run starting one entry later is preferred so the pair survives: 12, 12, 13, 14,
		// 15 marks 13-14-15 and leaves 12, 12.
		for (int i = this.handStart; i < this.handEnd - 1; i++) {
			if (this.sortedTiles[i] == this.sortedTiles[i + 2]) {
				this.tileScores[i] = 28;
				this.tileScores[i + 1] = 28;
				this.tileScores[i + 2] = 28;
			}
			int inner = i + 1;
			while (inner < this.handEnd
					&& (this.sortedTiles[inner] <= this.sortedTiles[i] + 1 && this.sortedTiles[i] <= 38)
					&& this.tileScores[i] < 20 && this.tileScores[inner] < 20) {
				for (int inner1 = inner + 1; inner1 <= this.handEnd; inner1++) {
					if (this.sortedTiles[inner1] > this.sortedTiles[inner] + 1
							|| this.tileScores[inner] >= 20
							|| this.tileScores[inner1] >= 20) {
						break;
					}
					if (this.sortedTiles[inner1] == this.sortedTiles[inner] + 1
							&& this.sortedTiles[inner] != this.sortedTiles[i]) {
						// i begins a pair: if the next value up is missing, i, inner and inner1
						// are marked; if it is present and unmarked, inner, inner1 and inner2 are
						// marked instead.
						if (this.sortedTiles[i] == this.sortedTiles[i + 1]) {
							for (int inner2 = inner1 + 1; inner2 <= this.handEnd; inner2++) {
								if (this.sortedTiles[inner2] > this.sortedTiles[inner1] + 1) {
									this.tileScores[i] = 28;
									this.tileScores[inner] = 28;
									this.tileScores[inner1] = 28;
									break;
								}
								if (this.sortedTiles[inner2] == this.sortedTiles[inner1] + 1
										&& this.tileScores[inner2] < 20) {
									this.tileScores[inner] = 28;
									this.tileScores[inner1] = 28;
									this.tileScores[inner2] = 28;
									break;
								}
							}
							continue;
						}
						this.tileScores[i] = 28;
						this.tileScores[inner] = 28;
						this.tileScores[inner1] = 28;
						break;
					}
				}
				++inner;
			}
		}
	}

	public final int pickBestTile() {
		int bestIndex = this.handStart;
		int chainedRisk = 0;
		// Suited entries get a base score of 3 at position 4, 2 at positions 2, 3, 5 and 6, and 1
		// at 0, 1, 7 and 8. They get 2 more when a sorted neighbour is within 1, else 1 when
		// within 2. The first and last entries of the range have one neighbour each.
		for (int i = this.handStart; i <= this.handEnd; i++) {
			if (this.sortedTiles[i] < 40) {
				if (Math.abs(this.sortedTiles[i] % 10 - 4) > 2) {
					++this.tileScores[i];
				} else if (Math.abs(this.sortedTiles[i] % 10 - 4) > 0) {
					this.tileScores[i] += 2;
				} else {
					this.tileScores[i] += 3;
				}
				if (i == this.handStart) {
					if (this.sortedTiles[i + 1] - this.sortedTiles[i] < 2) {
						this.tileScores[i] += 2;
					} else {
						if (this.sortedTiles[i + 1] - this.sortedTiles[i] < 3) {
							++this.tileScores[i];
						}
					}
				} else {
					if (i == this.handEnd) {
						if (this.sortedTiles[i] - this.sortedTiles[i - 1] < 2) {
							this.tileScores[i] += 2;
						} else {
							if (this.sortedTiles[i] - this.sortedTiles[i - 1] < 3) {
								++this.tileScores[i];
							}
						}
					} else {
						if (this.sortedTiles[i] - this.sortedTiles[i - 1] < 2
								|| this.sortedTiles[i + 1]
										- this.sortedTiles[i] < 2) {
							this.tileScores[i] += 2;
						} else {
							if (this.sortedTiles[i] - this.sortedTiles[i - 1] < 3
									|| this.sortedTiles[i + 1]
											- this.sortedTiles[i] < 3) {
								++this.tileScores[i];
							}
						}
					}
				}
			}
		}
		// Pairs of entries scored below 20 and less than 3 apart get a bonus from
		// SoundPlayer2.tiles, indexed by suit minus 1 and a position. Equal tiles use 6 times the
		// entry at their own position minus 2. Adjacent tiles use 3 times the entries just above
		// the higher and just below the lower, one side only when the lower sits at position 0 or
		// 7. A one-gap pair uses twice the entry between them.
		for (int j = this.handStart; j < this.handEnd; j++) {
			for (int k = j + 1; k <= this.handEnd && this.tileScores[j] < 20; k++) {
				if (this.tileScores[k] < 20
						&& this.sortedTiles[k] < this.sortedTiles[j] + 3) {
					byte bonusScore = 0;
					if (this.sortedTiles[j] == this.sortedTiles[k]) {
						bonusScore = (byte) (6 * SoundPlayer2.tiles[this.sortedTiles[j] / 10 - 1][this.sortedTiles[j] % 10] - 2);
					} else {
						if (this.sortedTiles[j] + 1 == this.sortedTiles[k]
								&& this.sortedTiles[k] < 40) {
							if (this.sortedTiles[j] % 10 == 0) {
								bonusScore += (byte) (3 * SoundPlayer2.tiles[this.sortedTiles[k] / 10 - 1][this.sortedTiles[k] % 10 + 1]);
							} else {
								if (this.sortedTiles[j] % 10 == 7
										&& this.sortedTiles[k] < 40) {
									bonusScore += (byte) (3 * SoundPlayer2.tiles[this.sortedTiles[j] / 10 - 1][this.sortedTiles[j] % 10 - 1]);
								} else {
									bonusScore += (byte) (3 * SoundPlayer2.tiles[this.sortedTiles[k] / 10 - 1][this.sortedTiles[k] % 10 + 1]);
									bonusScore += (byte) (3 * SoundPlayer2.tiles[this.sortedTiles[j] / 10 - 1][this.sortedTiles[j] % 10 - 1]);
								}
							}
						} else {
							if (this.sortedTiles[j] + 2 == this.sortedTiles[k]
									&& this.sortedTiles[k] < 40
									&& this.sortedTiles[k] % 10 != 0) {
								bonusScore += (byte) (2 * SoundPlayer2.tiles[this.sortedTiles[j] / 10 - 1][this.sortedTiles[j] % 10 + 1]);
							}
						}
					}
					// The higher entry always receives the bonus; the lower one only when the
					// bonus exceeds its current score.
					if (bonusScore > this.tileScores[j]) {
						this.tileScores[j] += bonusScore;
					}
					this.tileScores[k] += bonusScore;
				}
			}
		}
		// The lowest score wins and ties go to the earliest entry, which in sorted order is the
		// lowest value; the tile value, not its index, is returned.
		for (int j = this.handStart; j <= this.handEnd; j++) {
			if (this.tileScores[j] < this.tileScores[bestIndex]) {
				bestIndex = j;
			}
		}
		return this.sortedTiles[bestIndex];
	}
}
