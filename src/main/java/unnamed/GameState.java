/*
 * Runs the title screen as a blocking loop on the caller's thread. initTitle loads the title
 * images, centres the logo, starts the looping title MIDI and then stays in runLoop until finished
 * is set. Each pass of the loop advances a phase machine in update and draws with render. In phase
 * 0 stripes slide apart, in phase 1 the logo animates until a key is held, and in phase 3 a wipe
 * closes the screen. The handoff then sets MainCanvas.screen to 2 and releases the title
 * resources.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameState extends GameCanvas
{

    public MainCanvas game;
    public Graphics graphics;
    public static Image randomImage = null;

    public AnimatedSprite logo;

    public boolean finished;

    public int scrollY;
    public int phase;

    public static boolean oneTime = false;

    public static int mode = 0;
    public static boolean one = false;

    public static Image titleImage;
    public static boolean painted = false;

    // Music resume after an interruption: frames counted, counting, music wanted (the sound choice)
    public static int resumeTimer;
    public static boolean resumePending;
    public static boolean resumable;
    // Read by MainCanvas.handleKey (only fire passes while it is set); nothing sets it
    public static boolean menuOpen;

    public GameState(final MainCanvas mainCanvas)
    {
        super(false);
        game = mainCanvas;
        graphics = mainCanvas.graphics;


        setFullScreenMode(true);
    }

    public final void showNotify()
    {
    }

    public final void hideNotify()
    {
    }


    public final void initTitle()
    {
        phase = 0;
        oneTime = true;
        try
        {
            titleImage = Image.createImage("/titlemenu/Title.png");
            randomImage = Image.createImage("/titlemenu/random.png");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }


        logo = AnimatedSprite.loadSprite("open", "/newsprite/");
        logo.setPosition((game.getWidth() - logo.getDrawWidth())/2, (game.getHeight()-logo.getDrawHeight())/2);

        MainCanvas.sound.playMedia("/sound/title.mid", "audio/midi", -1, true);

        // Does not return until finishTitle has set finished.
        runLoop();
    }

    public final void runLoop()
    {
        while(!finished)
        {
            update();

            // Drawing stops once phase reaches 4, so the last frame shown is the finished wipe.
            if(phase < 4)
                render();

            try
            {
                Thread.sleep(0L);
            }
            catch (InterruptedException e)
            {}

        }

    }


    /**
     * The phase checks are separate ifs rather than else-ifs, so a phase entered here is handled
     * within the same call.
     */
    public final void update()
    {
        if(phase == 0)
        {
            if(scrollY < game.getHeight())
            {
                // The stripes move 12 pixels per frame, so a 320-pixel-high screen needs 27 frames
                // before phase 1.
                scrollY += 12;
            }
            else
            {
                phase = 1;
                scrollY = 0;
            }
        }

        if(phase == 1)
        {
            // Animation 0 plays once; when nextFrame reports its end, the logo switches to
            // animation 1, which then runs on time steps of 20 ms.
            if(logo.currentAnim == 0)
            {
                if(logo.nextFrame())
                    logo.setAnimation(1);

            }
            else
            {
                logo.advanceTime(20L);

                if(game.heldKey != 0)
                {
                    // Clearing heldKey keeps this key press from also reaching the next screen.
                    game.heldKey = 0;
                    phase = 3;
                    scrollY = 0;
                }
            }
        }

        if(phase == 3)
        {
            // scrollY counts 0 to 10 for the wipe, and the handoff happens on the frame after it
            // reaches 11.
            if(scrollY < 11)
                scrollY += 1;
            else
            {
                phase = 4;
                scrollY = 0;
                MainCanvas.screen = 2;
                finishTitle();
            }
        }

    }

    /**
     * Nulls the static images and calls System.gc so their memory can be reclaimed before the next
     * screen loads.
     */
    private void finishTitle()
    {
        finished = true;
        titleImage = null;
        randomImage = null;
        MainCanvas.sound.stop();
        System.gc();
    }

    public final void render()
    {
        painted = true;
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, game.getWidth(), game.getHeight());

        logo.paint(graphics);

        graphics.drawImage(titleImage, (game.getWidth() - logo.getDrawWidth())/2, (game.getHeight()-logo.getDrawHeight())/2 - 10, 0);

        graphics.drawImage(randomImage, (game.getWidth() - logo.getDrawWidth())/2 + 100, (game.getHeight()-logo.getDrawHeight())/2 + 60, 0);




        if(phase == 0 || phase == 4)
            drawStripes();

        if(phase == 3)
            drawWipe();

        game.flushGraphics();
    }

    private void drawStripes()
    {
        graphics.setColor(0, 0, 0);
        for(int i = 0; i < 11; i++)
        {
            if(i % 2 == 0)
                graphics.fillRect(i*game.getWidth()/10, scrollY, game.getWidth()/10+1, game.getHeight());
            else
                graphics.fillRect(i*game.getWidth()/10, -scrollY, game.getWidth()/10+1, game.getHeight());
        }
    }

    private void drawWipe()
    {
        graphics.setColor(0, 0, 0);
        for(int i = 0; i < 11; i++)
        {
            // Column width grows with scrollY; with a width of 240 it is 24*5/10+1 = 13 pixels at
            // scrollY 5 and 25 pixels at 10, which covers the column fully.
            graphics.fillRect(i * game.getWidth()/10, 0, (game.getWidth()/10)*(scrollY)/10+1, game.getHeight());
        }
    }
}
