/*
 * Persists small int arrays in the MIDP record store, one store per name. loadInts and saveInts
 * handle MoneyInfo, OpenInfo, GameInfo and RoleInfo: a store created under any of these names is
 * seeded by initRecords with four records, and the name picks which record id is read or written.
 * HighScore and RoMark stores hold one record of 8 and 5 ints. Each method opens a store into the
 * shared recordStore field, swallows errors and closes it before returning; ints are stored as
 * 4-byte big-endian values.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveStore {
    /**
     * Holds whichever store the last method opened; each public method reopens and closes it, so
     * nothing stays open between calls.
     */
    private RecordStore recordStore = null;
    
    /**
     * Reads the four MoneyInfo ints, replaces only the first and writes all four back, keeping the
     * other three values.
     */
    public final void saveMoney(int amount) {
        int[] data = this.loadInts("MoneyInfo");
        data[0] = amount;
        this.saveInts("MoneyInfo", data);
    }
    
    /**
     * Opening without create fails when the store does not yet exist; the fallback then creates
     * it, seeds its four records and writes. Errors inside writeRecord are swallowed there, so
     * they never reach this fallback.
     */
    public final void saveInts(String name, int[] data) {
        try {
            try {
                this.recordStore = RecordStore.openRecordStore(name, false);
                this.writeRecord(name, this.toBytes(data));
            } catch (Exception e) {
                this.recordStore = RecordStore.openRecordStore(name, true);
                this.initRecords();
                this.writeRecord(name, this.toBytes(data));
            }
        } catch (Exception e) {
        }
        
        try {
            this.recordStore.closeRecordStore();
        } catch (Exception e) {
        }
    }
    
    /**
     * Record ids follow the addRecord order in initRecords: MoneyInfo 1, OpenInfo 2, GameInfo 3,
     * RoleInfo 4. Any other name writes nothing.
     */
    private void writeRecord(String name, byte[] data) {
        if (this.recordStore != null) {
            try {
                if (name.equals("MoneyInfo")) {
                    this.recordStore.setRecord(1, data, 0, data.length);
                } else if (name.equals("OpenInfo")) {
                    this.recordStore.setRecord(2, data, 0, data.length);
                } else if (name.equals("GameInfo")) {
                    this.recordStore.setRecord(3, data, 0, data.length);
                } else if (name.equals("RoleInfo")) {
                    this.recordStore.setRecord(4, data, 0, data.length);
                }
            } catch (Exception e) {
            }
        }
    }
    
    // Record 1 holds the money values, records 2 to 4 hold three zeroed ints each.
    private void initRecords() {
        try {
            // Every store created here gets all four records, whatever name it was created for;
            // record 1 takes 16 bytes and records 2 to 4 take 12 each.
            int[] defaults = {3000, 3000, 3000, 3000};
            this.recordStore.addRecord(this.toBytes(defaults), 0, this.toBytes(defaults).length);
            byte[] zeros = this.toBytes(new int[3]);
            this.recordStore.addRecord(zeros, 0, zeros.length);
            this.recordStore.addRecord(zeros, 0, zeros.length);
            this.recordStore.addRecord(zeros, 0, zeros.length);
        } catch (Exception e) {
        }
    }
    
    /**
     * Returns null when the name is not one of the four or reading fails. A first load seeds
     * defaults, so e.g. MoneyInfo returns {3000, 3000, 3000, 3000} and OpenInfo {0, 0, 0}.
     */
    public final int[] loadInts(String name) {
        int[] result = null;
        
        try {
            this.recordStore = RecordStore.openRecordStore(name, false);
            result = this.readInts(name);
        } catch (Exception e) {
            try {
                this.recordStore = RecordStore.openRecordStore(name, true);
                this.initRecords();
                result = this.readInts(name);
            } catch (Exception e1) {
            }
        }
        
        try {
            this.recordStore.closeRecordStore();
        } catch (Exception e) {
        }
        
        return result;
    }
    
    private int[] readInts(String name) {
        if (this.recordStore != null) {
            try {
                if (name.equals("MoneyInfo")) {
                    // MoneyInfo reads four ints; the other three names read three each.
                    return this.fromBytes(this.recordStore.getRecord(1), 4);
                }
                
                if (name.equals("OpenInfo")) {
                    return this.fromBytes(this.recordStore.getRecord(2), 3);
                }
                
                if (name.equals("GameInfo")) {
                    return this.fromBytes(this.recordStore.getRecord(3), 3);
                }
                
                if (name.equals("RoleInfo")) {
                    return this.fromBytes(this.recordStore.getRecord(4), 3);
                }
            } catch (Exception e) {
            }
        }
        
        return null;
    }
    
    /**
     * Each int becomes four big-endian bytes, so {3000} gives 4 bytes and an array of n ints gives
     * 4n bytes.
     */
    public final byte[] toBytes(int[] data) {
        byte[] result = null;
        
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            
            for (byte i = 0; i < data.length; i++) {
                dos.writeInt(data[i]);
            }
            
            result = baos.toByteArray();
            dos.close();
            baos.close();
        } catch (Exception e) {
        }
        
        return result;
    }
    
    /**
     * If data holds fewer than count ints, reading stops part way and the remaining entries stay
     * 0, as do all entries when data is null.
     */
    public final int[] fromBytes(byte[] data, int count) {
        int[] result = new int[count];
        
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            
            for (byte i = 0; i < count; i++) {
                result[i] = dis.readInt();
            }
            
            dis.close();
            bais.close();
        } catch (Exception e) {
        }
        
        return result;
    }
    
    /**
     * Only checks that a GameInfo store exists, without reading it; any failure to open counts as
     * absent.
     */
    public final boolean hasGameInfo() {
        boolean exists = false;
        
        try {
            this.recordStore = RecordStore.openRecordStore("GameInfo", false);
            exists = true;
        } catch (Exception e) {
        }
        
        try {
            this.recordStore.closeRecordStore();
        } catch (Exception e) {
        }
        
        return exists;
    }
    
    /**
     * Packs the three values in order and stores them in GameInfo record 3.
     */
    public final void saveGameInfo(int value1, int value2, int value3) {
        int[] data = new int[3];
        data[0] = value1;
        data[1] = value2;
        data[2] = value3;
        this.saveInts("GameInfo", data);
    }
    
    /**
     * A missing store is created with one record of eight zeros, and those zeros are returned.
     */
    public final int[] loadHighScores() {
        int[] scores = new int[8];
        
        try {
            this.recordStore = RecordStore.openRecordStore("HighScore", false);
            scores = this.fromBytes(this.recordStore.getRecord(1), 8);
        } catch (Exception e) {
            try {
                this.recordStore = RecordStore.openRecordStore("HighScore", true);
                
                for (byte i = 0; i < 8; i++) {
                    scores[i] = 0;
                }
                
                this.recordStore.addRecord(this.toBytesCount(scores, 8), 0, this.toBytesCount(scores, 8).length);
            } catch (Exception e1) {
            }
        }
        
        try {
            this.recordStore.closeRecordStore();
        } catch (Exception e) {
        }
        
        return scores;
    }
    
    /**
     * Same as loadHighScores for the RoMark store with five entries.
     */
    public final int[] loadRoMark() {
        int[] marks = new int[5];
        
        try {
            this.recordStore = RecordStore.openRecordStore("RoMark", false);
            marks = this.fromBytes(this.recordStore.getRecord(1), 5);
        } catch (Exception e) {
            try {
                this.recordStore = RecordStore.openRecordStore("RoMark", true);
                
                for (byte i = 0; i < 5; i++) {
                    marks[i] = 0;
                }
                
                this.recordStore.addRecord(this.toBytesCount(marks, 5), 0, this.toBytesCount(marks, 5).length);
            } catch (Exception e1) {
            }
        }
        
        try {
            this.recordStore.closeRecordStore();
        } catch (Exception e) {
        }
        
        return marks;
    }
    
    /**
     * Unlike toBytes, writes only the first count entries, so data must hold at least count ints.
     */
    public final byte[] toBytesCount(int[] data, int count) {
        byte[] result = null;
        
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            
            for (byte i = 0; i < count; i++) {
                dos.writeInt(data[i]);
            }
            
            result = baos.toByteArray();
            dos.close();
            baos.close();
        } catch (Exception e) {
        }
        
        return result;
    }
    
    /**
     * Writes the first five entries of marks over record 1, adding a record instead when opening
     * or updating fails.
     */
    public final void saveRoMark(int[] marks) {
        int[] scores = new int[5];
        
        try {
            scores = marks;
            this.recordStore = RecordStore.openRecordStore("RoMark", false);
            this.recordStore.setRecord(1, this.toBytesCount(scores, 5), 0, this.toBytesCount(scores, 5).length);
        } catch (Exception e) {
            try {
                this.recordStore = RecordStore.openRecordStore("RoMark", true);
                
                this.recordStore.addRecord(this.toBytesCount(scores, 5), 0, this.toBytesCount(scores, 5).length);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        
        try {
            this.recordStore.closeRecordStore();
        } catch (Exception e) {
        }
        
    }
    
    /**
     * The list is kept sorted highest first, so only the last entry can be displaced: e.g. {100,
     * 90, 80, 70, 60, 50, 40, 30} with 65 replaces 30 and sorts to {100, 90, 80, 70, 65, 60, 50,
     * 40}. A score not above the lowest leaves the list unchanged.
     */
    public final void saveHighScore(int score) {
        int[] scores = new int[8];
        
        try {
            this.recordStore = RecordStore.openRecordStore("HighScore", false);
            scores = this.fromBytes(this.recordStore.getRecord(1), 8);
            
            if (scores[7] < score) {
                scores[7] = score;
            }
            
            scores = this.sortDescending(scores);
            this.recordStore.setRecord(1, this.toBytesCount(scores, 8), 0, this.toBytesCount(scores, 8).length);
        } catch (Exception e) {
            try {
                // On a new store the score is placed among seven zeros and sorted, then saved as
                // the first record.
                this.recordStore = RecordStore.openRecordStore("HighScore", true);
                
                for (byte i = 0; i < 8; i++) {
                    scores[i] = 0;
                }
                
                scores[0] = score;
                scores = this.sortDescending(scores);
                this.recordStore.addRecord(this.toBytesCount(scores, 8), 0, this.toBytesCount(scores, 8).length);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        
        try {
            this.recordStore.closeRecordStore();
        } catch (Exception e) {
        }
        
    }
    
    /**
     * Sorts the first eight entries in place by swapping any later larger value forward and
     * returns the same array; it needs at least eight entries.
     */
    public final int[] sortDescending(int[] scores) {
        int temp = 0;
        
        for (byte i = 0; i < 7; i++) {
            for (byte j = (byte)(i + 1); j < 8; j++) {
                if (scores[i] < scores[j]) {
                    temp = scores[i];
                    scores[i] = scores[j];
                    scores[j] = temp;
                }
            }
        }
        
        return scores;
    }
}
