/*
 * Runs the intro screens in a blocking loop that draws into MainCanvas's graphics and flushes
 * through MainCanvas. init loads and centres a background and a two-frame sound pointer, then
 * runLoop alternates update and render until finished is set. Holding key 5 swaps the background
 * for a centred logo, which starts frameCount; the logo tune plays at count 5. The white wipe runs
 * from the first frame. Once it closes, the turn and next images appear, and any held key ends the
 * loop and sets MainCanvas.screen to 1.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

public final class SplashScreen
  extends GameCanvas 
{
  public Sprite bgSprite;
  public Sprite pointSprite;
  public Sprite chinaSprite;
  public Sprite turnSprite;
  public Sprite nextSprite;

  public int    wipeTop;          // the "top" part during image switch animation
  public int    wipeBottom;       // the "bottom" part during image switch animation
  public int    frameCount;       // frame counter

  /**
   * Static, so it stays true for later instances once the turn image has been painted.
   */
  public static boolean introDone = false;
  public MainCanvas       game;
  public Graphics graphics;
  public boolean finished;
  /**
   * Creates a new instance of SplashScreen
   */
  public SplashScreen(MainCanvas m)
  {
    super(false);
    game=m;
    // All drawing goes to this borrowed Graphics and shows only after game.flushGraphics().
    graphics = game.graphics;
    setFullScreenMode(true);
  }

 public final void init(){
	finished=false;
	/*
     * Initialize parameters
     */
    frameCount    = 0;
    wipeTop       = 0;
    wipeBottom    = getHeight();

    try{
    	bgSprite = new Sprite(Image.createImage("/logoimg/music_bg.png"));
    	// The pointer image is cut into 44 by 11 frames; update shows frame 0 when muted and frame
    	// 1 when sound is on.
    	pointSprite=new Sprite(Image.createImage("/logoimg/music_point.png"),88/2,11);
    }catch(Exception e){
    	
    }
    bgSprite.setPosition((getWidth() - bgSprite.getWidth()) / 2,
    					 (getHeight() - bgSprite.getHeight()) / 2);
    pointSprite.setPosition(bgSprite.getX() + 22,
			 (bgSprite.getY() + 50));

     // Blocks the calling thread until a key press after the wipe sets finished.
     runLoop();
   
  }

  public final void runLoop(){
	  while(!finished){
      
      update();
         
      render();
      
      
      
      /*
       * Pause for 0 MS to give other threads a chance to run for a while
       */
      try {
        // A zero sleep only yields, so the loop runs as fast as update and render allow.
        Thread.sleep(0);
      }
      catch (InterruptedException e) {
      }
      
    }
   
}
  /**
   * write the screen
   */
  private void render() 
  {
	graphics.setColor(0xffffff);
    graphics.fillRect(0, 0, this.getWidth()+50, this.getHeight()+100);
 
    if (frameCount == 5)
    	MainCanvas.sound.playMedia("/sound/logo.mid","audio/midi",1,true);
    /*
     * Special animation of 1st image waiting for keypress
     */
    if (frameCount >= 0)
    {
      animateWipe();
      if (turnSprite!= null)
      {
    	introDone = true;
    	
    	turnSprite.paint(graphics);
    	nextSprite.paint(graphics);
        graphics.setColor(0x999999);
      }
    }
    if (bgSprite != null) {
      bgSprite.paint(graphics);
      pointSprite.paint(graphics);
    }
    if (chinaSprite != null)
      chinaSprite.paint(graphics);
    game.flushGraphics();

  }
  
  /**
   * do nesecary game logic
   */
  private void update(){
	  if(pointSprite!=null){
		  
			 // The global sound flag is copied on every update, so the pointer and the mute state
			 // follow it: muted puts the pointer at y + 50, sound on at y + 64.
			 if (AudioPlayer.soundOff) {
			      MainCanvas.soundOff = true;
			    } else {
			      MainCanvas.soundOff = false;
			    }
			    if (MainCanvas.soundOff) {
			    	MainCanvas.sound.setMuted(true);
			      pointSprite.setFrame(0);
			      pointSprite.setPosition(bgSprite.getX() + 22,
							(bgSprite.getY() + 50));
			    }
			    else {
			    	MainCanvas.sound.setMuted(false);
			    	pointSprite.setFrame(1);
			    	pointSprite.setPosition(bgSprite.getX() + 22,
							 (bgSprite.getY() + 64));
			    }

			    if(MainCanvas.key5Held){
			    	// The bgSprite check loads the logo only once, even while key 5 stays held.
			    	if(bgSprite!=null){
				   pointSprite=null;
				   bgSprite=null;
				   try { chinaSprite = new Sprite(Image.createImage("/logoimg/e7play_china.png"));
				   chinaSprite.setPosition((game.getWidth() - chinaSprite.getWidth()) / 2,
						   (game.getHeight() - chinaSprite.getHeight()) / 2);
					} catch (Exception e) {e.printStackTrace();}
			    	}
			   }
			   
	  }
	  if(chinaSprite!=null){
		  this.frameCount++;
	  }
  }
  
  /**
   * Animate the "wipe" during image switch
   */
  private void animateWipe() 
  {
    // The bars close 5 pixels per frame from the top and the bottom. With a height of 320 the test
    // passes for wipeTop 0 to 165, giving 34 wipe frames.
    if (wipeTop < (getHeight()/2) + 10) 
    {
    	
      graphics.setColor(0xffffff);
      graphics.fillRect(0, 0, getWidth(), wipeTop);
      graphics.fillRect(0, wipeBottom, getWidth(), getHeight());
      wipeTop += 5;
      wipeBottom -= 5;
    }
    else 
    {
    	graphics.setColor(0xffffff);
    	graphics.fillRect(0, 0, getWidth(), getHeight());
    	if(turnSprite==null){
    	try {
			turnSprite = new Sprite(Image.createImage("/logoimg/turn.png"));
    	// Starts 30 pixels past the right edge so that it slides in.
    	turnSprite.setPosition((game.getWidth() + 30),
						(game.getHeight() - turnSprite.getHeight()) / 2 );
		
	      nextSprite = new Sprite(Image.createImage("/logoimg/next.png"));
	      nextSprite.setPosition( 3,game.getHeight()-nextSprite.getHeight()-3);
		} catch (Exception e) {
		}

    	}
      
      else if(turnSprite.getX()>(game.getWidth() - turnSprite.getWidth())/2){
    	  turnSprite.move(-15, 0);
    	  
      }
      else if(turnSprite.getX()<(game.getWidth() - turnSprite.getWidth())/2-1){
    	  turnSprite.move(2, 0);
      
    	}

      // Checked only after the wipe has closed, including the frame that creates the turn image;
      // clearing the sprites lets them be collected.
      if (game.heldKey != 0){
    	finished=true;
    	bgSprite = null;
    	pointSprite=null;
    	chinaSprite=null;
    	turnSprite=null;
    	nextSprite=null;
    	MainCanvas.screen=1;
    	  System.gc();
      }
    }
  }
}
