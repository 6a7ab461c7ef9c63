package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Handles animated speech bubbles that appear next to the three characters in the scene.
 *
 * <p>Whenever a character speaks, a talking animation is started and a bubble
 * with a randomly chosen word image is drawn.  Timers govern how long
 * animations run before reverting to an idle state.</p>
 */
public final class DialogueBubbles{
  /** Counter used to determine when to update animations. */
  public int counter;
  /** Threshold in milliseconds before animation timers tick. */
  public int threshold = 200;
  /** Graphics handle for drawing. */
  public Graphics graphics;
  /** Reference to the main game canvas. */
  public MainCanvas game;
  /** Animated sprites for each of the three customers. */
  public AnimatedSprite[] sprites;
  /** Per-customer timers controlling when to revert to idle. */
  public int[] timers;
  /** Sprites representing the word bubbles. */
  public Sprite[] wordSprites;
  /** Sprites representing the speech bubbles. */
  public Sprite[] bubbles;
  /**
   * The origin anchors all three customer positions set in loadSprites.
   */
  public int originX;
  public int originY;

  /**
   * Creates a new instance of the dialogue bubble system.
   *
   * @param game   the main game instance
   * @param originX originX in the world coordinate system
   * @param originY originY in the world coordinate system
   */
  public DialogueBubbles(MainCanvas game, int originX, int originY) {
    this.game = game;
    this.graphics = game.graphics;
    this.originX = originX;
    this.originY = originY;
    this.sprites = new AnimatedSprite[3];
    this.timers = new int[3];
    this.wordSprites = new Sprite[3];
    this.bubbles = new Sprite[3];
    this.loadSprites();
  }

  /** Loads the customer sprites and bubble graphics. */
  public final void loadSprites(){
    // first customer (right side)
    this.sprites[0] = AnimatedSprite.loadSprite("p_0" + (game.roles[0] + 1), "/newsprite/");
    // Sprite names come from the role plus one: role 2 gives "p_03", and the third customer adds
    // "_left".
    this.sprites[0].setPosition(originX + 60, originY + 200);
    // second customer (top)
    this.sprites[1] = AnimatedSprite.loadSprite("p_0" + (game.roles[1] + 1), "/newsprite/");
    this.sprites[1].setPosition(originX + 92, originY + 70);
    // third customer (left)
    this.sprites[2] = AnimatedSprite.loadSprite("p_0" + (game.roles[2] + 1) + "_left", "/newsprite/");
    this.sprites[2].setPosition(originX + 60, originY - 60);
    // load bubbles positioned relative to the customers
    this.bubbles[0] = game.gameData.loadSprite("/talk/bubble_right.png");
    // Bubbles are placed from screen coordinates, which include the current step's offsets. So the
    // customers must be loaded and positioned first.
    this.bubbles[0].setPosition(this.sprites[0].getScreenX() + 130, this.sprites[0].getScreenY() + 10);
    this.bubbles[1] = game.gameData.loadSprite("/talk/bubble_top.png");
    this.bubbles[1].setPosition(this.sprites[1].getScreenX() + 30, this.sprites[1].getScreenY() + 30);
    this.bubbles[2] = game.gameData.loadSprite("/talk/bubble_left.png");
    this.bubbles[2].setPosition(this.sprites[2].getScreenX() + 130, this.sprites[2].getScreenY() + 60);
  }

  /**
   * Advances animation timers for all customers.
   *
   * @param deltaTime elapsed time in milliseconds since last call
   */
  public final void advanceTimers(int deltaTime) {
    // Only one threshold is consumed per call. A 500 ms delta leaves a counter of 300, which ticks
    // again on the next call.
    this.counter += deltaTime;
    // only process when counter exceeds threshold
    if (this.counter > this.threshold){
      for (int index = 0; index < 3; ++index){
        if (this.timers[index] > 0){
          // The sprite advances by this call's delta, not the accumulated counter. Timers drop by
          // threshold per tick, so 2500 ms lasts 13 ticks.
          this.sprites[index].advanceTime(deltaTime);
          this.timers[index] -= this.threshold;
        } else {
          // An expired timer picks a new idle animation, which also refills the timer. That is why
          // idle customers keep animating.
          this.setAnimation(index, 0);
        }
      }
      this.counter -= this.threshold;
    }
  }

  /**
   * Sets an animation for a customer.
   *
   * @param index customer index (0..2)
   * @param animationType animation group 0..4; 0 picks a random idle animation and resets the timer
   */
  public final void setAnimation(int index, int animationType) {
    if (index < 0 || index > 2) {
      return;
    }
    int randomAnim;
    switch (animationType) {
      case 0: // idle
        // The remainder lies within ±999, so Math.abs gives 0..999 and the timer gets 2500..3499
        // ms.
        this.timers[index] = 2500 + Math.abs(game.random.nextInt() % 1000);
        // Idle animations are ids 0..8.
        randomAnim = Math.abs(game.random.nextInt() %9);
        this.sprites[index].setAnimation(randomAnim);
        break;
      case 1:
        // Talking groups use ids 11-12, 13-14, 16-17 and 18-19. All are above 10, so paintBubbles
        // shows the bubble for them. Each id must exist in the sprite's orders.
        randomAnim = 11 + Math.abs(game.random.nextInt() % 2);
        this.sprites[index].setAnimation(randomAnim);
        break;
      case 2:
        randomAnim = 13 + Math.abs(game.random.nextInt() % 2);
        this.sprites[index].setAnimation(randomAnim);
        break;
      case 3:
        randomAnim = 16 + Math.abs(game.random.nextInt() % 2);
        this.sprites[index].setAnimation(randomAnim);
        break;
      case 4:
        randomAnim = 18 + Math.abs(game.random.nextInt() % 2);
        this.sprites[index].setAnimation(randomAnim);
        break;
      default:
        break;
    }
  }

  /** Draws all customer sprites. */
  public final void paintSprites(){
    for (int index = 0; index < 3; ++index){
      this.sprites[index].paint(this.graphics);
    }
  }

  /** Draws all speech bubbles that are currently visible. */
  public final void paintBubbles(){
    try{
      for (int index = 0; index < 3; ++index){
        // a bubble is shown while the customer plays one of the talking animations
        if (this.sprites[index].currentAnim > 10){
          this.bubbles[index].paint(this.graphics);
          this.wordSprites[index].paint(this.graphics);
        }
      }
    } catch (NullPointerException e){
      // The first null sprite ends the loop, so the remaining bubbles are skipped for this frame.
      System.out.println("lafashfosihafdohafodshfo");
    }
  }

  /**
   * Shows a speech bubble for the specified customer with a given utterance type.
   *
   * @param customerIndex index of the customer (0..2)
   * @param messageType   type of message to display (1..6)
   */
  public final void showSpeech(int customerIndex, int messageType) {
    if (customerIndex < 0 || customerIndex > 2) {
      return;
    }
    // choose animation and message based on type
    if (messageType == 1){
      // wait message
      this.setAnimation(customerIndex, 3);
      // The index is 0..19, selecting wait_words0 to wait_words19.
      this.wordSprites[customerIndex] = this.game.gameData.loadSprite("/talk/wait_words" + Math.abs(game.random.nextInt() % 20) + ".png");
    } else if (messageType == 2){
      // tu message
      this.setAnimation(customerIndex, 1);
      this.wordSprites[customerIndex] = this.game.gameData.loadSprite("/talk/tu_words" + Math.abs(game.random.nextInt() % 25) + ".png");
    } else if (messageType == 3){
      // be_tued message
      this.setAnimation(customerIndex, 3);
      this.wordSprites[customerIndex] = this.game.gameData.loadSprite("/talk/be_tued_words" + Math.abs(game.random.nextInt() % 23) + ".png");
    } else if (messageType == 4){
      // dialogue 1 for characters depending on values
      this.setAnimation(customerIndex, 2);
      // Roles 6 to 10 map to fixed images. Roles 0 to 5 use man{role+1}, so role 2 gives
      // man3words1.png. Roles above 10 keep the previous word sprite.
      if (this.game.roles[customerIndex] > 5){
        // some special characters
        if (this.game.roles[customerIndex] == 7){
          this.wordSprites[customerIndex] = this.game.gameData.loadSprite("/talk/man2words1.png");
        } else if (this.game.roles[customerIndex] == 8){
          this.wordSprites[customerIndex] = this.game.gameData.loadSprite("/talk/man4words1.png");
        } else if (this.game.roles[customerIndex] == 9){
          this.wordSprites[customerIndex] = this.game.gameData.loadSprite("/talk/man5words1.png");
        } else if (this.game.roles[customerIndex] == 10){
          this.wordSprites[customerIndex] = this.game.gameData.loadSprite("/talk/man3words1.png");
        } else if (this.game.roles[customerIndex] == 6){
          this.wordSprites[customerIndex] = this.game.gameData.loadSprite("/talk/man7words1.png");
        }
      } else{
        // generic character speech
        this.wordSprites[customerIndex] = this.game.gameData.loadSprite("/talk/man" + (this.game.roles[customerIndex] + 1) + "words1" + ".png");
      }
    } else if (messageType == 5){
      // dialogue 2 for characters
      this.setAnimation(customerIndex, 2);
      if (this.game.roles[customerIndex] > 5){
        // some special characters
        if (this.game.roles[customerIndex] == 7){
          this.wordSprites[customerIndex] = this.game.gameData.loadSprite("/talk/man2words2.png");
        } else if (this.game.roles[customerIndex] == 8){
          this.wordSprites[customerIndex] = this.game.gameData.loadSprite("/talk/man4words2.png");
        } else if (this.game.roles[customerIndex] == 9){
          this.wordSprites[customerIndex] = this.game.gameData.loadSprite("/talk/man5words2.png");
        } else if (this.game.roles[customerIndex] == 10){
          this.wordSprites[customerIndex] = this.game.gameData.loadSprite("/talk/man3words2.png");
        } else if (this.game.roles[customerIndex] == 6){
          this.wordSprites[customerIndex] = this.game.gameData.loadSprite("/talk/man7words2.png");
        }
      } else{
        // generic character speech
        this.wordSprites[customerIndex] = this.game.gameData.loadSprite("/talk/man" + (this.game.roles[customerIndex] + 1) + "words2" + ".png");
      }
    } else if (messageType == 6){
      // be_tued message from the first 16 images
      this.setAnimation(customerIndex, 4);
      this.wordSprites[customerIndex] = this.game.gameData.loadSprite("/talk/be_tued_words" + Math.abs(game.random.nextInt() % 16) + ".png");
    }
    // set timer for how long the bubble remains visible
    this.timers[customerIndex] = 1500 + Math.abs(game.random.nextInt() % 1000);
    // position the word sprite inside the bubble
    this.wordSprites[customerIndex].setPosition(this.bubbles[customerIndex].getX() + 13, this.bubbles[customerIndex].getY() + 5);
  }
}
