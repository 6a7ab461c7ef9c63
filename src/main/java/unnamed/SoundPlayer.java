package unnamed;

import java.io.IOException;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Lightweight media player wrapper for background music and sound effects.
 *
 * <p>This class manages a single {@link Player} instance, caching the current
 * media resource to avoid re-creating the player if the same resource is
 * requested again.  It also provides volume control and simple garbage
 * collection hints.</p>
 */
public final class SoundPlayer{


  /**
   * Plays a media resource.  If the same resource is already loaded, it will
   * be restarted if the {@code restart} flag is true.  Loading a new resource
   * automatically closes and unloads the old player.
   *
   * @param resource name of the resource
   * @param mimeType MIME type of the resource
   * @param loopCount number of times to loop; -1 loops indefinitely
   * @param restart whether to restart playback if the same resource is requested again
   * @return always false
   */
  public final boolean playMedia(String resource, String mimeType, int loopCount, boolean restart){
    // A volume of 0 means muted. The current player is left untouched.
    if (this.volume == 0) {
      return false;
    } // don't play if muted
    if (this.player != null){
      // if player exists, stop it and close if resource changed or restart requested
      if (this.player.getState() == Player.STARTED){
        // The same resource already playing with no restart request is left running.
        if (!restart && this.currentMedia.equals(resource)) {
          return false;
        }
        try{
          // stop the player and reset volume control for reinit
          if (this.currentMedia.equals(resource)){
            this.player.stop();
          } else{
            this.player.stop();
            this.volumeControl = null;
            this.player.close();
            this.player = null;
            // Clearing the name makes the check below create a player for the new resource.
            this.currentMedia = "";
            this.collectGarbage();
          }
        } catch (Exception e){
          System.out.println("IOxception");
        }
      } else if (!this.currentMedia.equals(resource)){
        // release any existing player if resource changed
        this.volumeControl = null;
        // A stopped player for another resource is closed. currentMedia still differs from
        // resource, so a new one is created below.
        this.player.close();
        this.player = null;
        this.collectGarbage();
      }
    }
    // The name is stored before creation and reset to "" on failure, so the next request retries.
    // player stays null after a failure, and the later calls check for null.
    if (!this.currentMedia.equals(resource)){
      // create a new player for the new resource
      this.currentMedia = resource;
      try{
        this.player = Manager.createPlayer(getClass().getResourceAsStream(resource), mimeType);
        this.player.realize();
        this.player.prefetch();
      } catch (IOException e){
        e.printStackTrace();
        System.out.println("Loading Media files failed !");
        this.currentMedia = "";
      } catch (MediaException e){
        e.printStackTrace();
        System.out.println("Loading Media files failed !");
        this.currentMedia = "";
      }
    } else{
      // same resource requested; optionally restart from beginning
      if (restart){
        try{
          this.player.setMediaTime(0L);
        } catch (Exception e2){
        }
      }
    }
    // apply current volume
    this.setVolumeLevel(volume * 20);
    // configure loop count and start playback
    this.setLoops(loopCount);
    // Volume 0..5 is scaled by 20 to 0..100, so 3 becomes 60. Loops are set before start because
    // setLoops ignores a STARTED player.
    this.startPlayback();
    return false;
  }

  /**
   * Stops playback and releases the player instance.  Does nothing if no player
   * is loaded.  Triggers garbage collection after closing the player.
   */
  public final void stop(){
    this.currentMedia = "";
    if (this.player != null){
      if (this.player.getState() == Player.STARTED){
        try{
          this.player.stop();
        } catch (Exception e){
        }
      }
      this.volumeControl = null;
      this.player.close();
      this.player = null;
      this.collectGarbage();
    }
  }

  /**
   * Hints to the VM that it may be a good time to perform garbage collection.
   * Uses a simple counter to avoid calling {@link System#gc()} too frequently.
   */
  private void collectGarbage() {
    // The counter climbs from 0 to 11, so System.gc runs on every twelfth call.
    if (this.gcCounter > 10) {
      System.gc();
      this.gcCounter = 0;
      return;
    }
    this.gcCounter++;
  }

  /**
   * Changes the volume by the given amount, clamps it to 0-5, updates the
   * muted flag and applies the result to the underlying volume control.
   *
   * @param direction amount to change the volume by (positive or negative)
   */
  public final void adjustVolume(int direction){
    // muted is only set when the sum goes below zero. A step from 1 down to exactly 0 leaves muted
    // as it was.
    volume += direction;
    if (volume > 5){
      volume = 5;
    } else if (volume < 0){
      volume = 0;
      muted = true;
    } else if (volume > 0){
      muted = false;
    }
    // apply new level to the player
    this.setVolumeLevel(volume * 20);
  }

  /**
   * Mutes or unmutes the player.  When muted, the volume is set to zero.  When
   * unmuted, the default volume of 3 is restored.
   *
   * @param muted true to mute; false to unmute
   */
  public final void setMuted(boolean muted){
    if (muted){
      volume = 0;
    } else{
      volume = 3;
    }
    // The parameter shadows the static field, so the class name is needed.
    SoundPlayer.muted = muted;
    this.setVolumeLevel(volume * 20);
  }

  /**
   * Sets the number of times the media should loop.  A value of -1 loops
   * indefinitely.  This method has no effect if the player is in the STARTED
   * state.
   *
   * @param loopCount number of loops, or -1 for infinite looping
   */
  public final void setLoops(int loopCount){
    // Both -1 and other counts are passed through to setLoopCount, but only while the player is
    // not started.
    if (this.player != null && this.player.getState() != Player.STARTED){
      if (loopCount != -1){
        this.player.setLoopCount(loopCount);
        return;
      } else{
        this.player.setLoopCount(-1);
      }
    }
  }

  /**
   * Starts playback of the currently loaded media.
   *
   * @return always true
   */
  private boolean startPlayback() {
    if (this.player != null){
      try{
        this.player.start();
      } catch (MediaException e){
        System.out.println("playSound err ");
      }
    }
    return true;
  }

  /**
   * Sets the volume level of the player in the range 0-100.  Values outside
   * this range are ignored.
   *
   * @param volume desired volume level
   * @return true if the volume was set successfully; false otherwise
   */
  public final boolean setVolumeLevel(int volume){
    if (this.player != null){
      // Levels outside 0..100 are rejected without touching the player.
      if (volume >= 0 && volume <= 100){
        if (this.volumeControl != null){
          this.volumeControl.setLevel(volume);
          return true;
        }
        // The control is cached until the player is closed. Every close nulls it so the old
        // player's control is never reused.
        this.volumeControl = (VolumeControl) ((Controllable) this.player).getControl("VolumeControl");
        this.volumeControl.setLevel(volume);
        return true;
      }
      return false;
    }
    return false;
  }

  /**
   * Returns the current volume level (0-5).
   *
   * @return current volume
   */
  public final byte getVolume(){
    return volume;
  }

  /** The name of the currently loaded media resource. */
  public String currentMedia = "";
  /** The player used for playback. */
  private Player player;
  /** The volume control associated with the current player. */
  private VolumeControl volumeControl;

  /** Counter used by {@link #collectGarbage()} to decide when to call {@link System#gc()}. */
  private byte gcCounter;
  /** Static flag set when muted or when the volume is pushed below zero, cleared when unmuted or when it rises above zero. */
  public static boolean muted;
  /** Static volume level in the range 0-5; 0 denotes muted. */
  public static byte volume = 3;
}
