/*
 * Drives the game's screen flow: run calls dispatchState about every 30 ms until stopped is set,
 * and dispatchState switches on the shared MainCanvas.screen value. Screens 0 to 5 each build a
 * fresh screen object and call its entry method. SelectScreen's entry method runs its own loop and
 * returns only after the player leaves, by which point it has set the next screen number. An
 * exception from any screen is caught and its text kept, and screen 6 shows that text until a key
 * is held.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameLoop implements Runnable {

    public boolean stopped;
    public MainCanvas game;
    public Graphics graphics;
    public String errorText;
    public static AudioPlayer player;
    public static Thread thread;
       
    public GameLoop(MainCanvas game) {
        this.game = game;
        this.graphics = game.graphics;
        // Starts the flow at screen 0, the splash case.
        MainCanvas.screen = 0;
    }

    public final void start() {
        stopped = false;
        thread = new Thread(this);
        // The shared player is built only once and receives the first thread created here; later
        // calls only replace the static thread field.
        if(player==null){
            player = new AudioPlayer(Midlet.instance,game, thread, -6, -7, 240, 320,"audio/amr");
        }
        // Clears the player's remembered media and volume on every start.
        AudioPlayer.lastMedia = null;
        AudioPlayer.lastVolume = null;
    }

    public final void run() {
        while (!stopped) {
            dispatchState();
            try {
                Thread.sleep(30);   // ≈ 33 FPS
            } catch (java.lang.InterruptedException ex) {
        		System.out.println("MainControl Error:" + ex);
            }
        }
    }

    public final void dispatchState() {
        try {
            switch (MainCanvas.screen) {
                case 0: {
                    SplashScreen splash = new SplashScreen(game);
                    splash.init();
                    System.gc();
                    break;
                }
                case 1: {
                    GameState play = new GameState(game);
                    play.initTitle();
                    break;
                }
                case 2: {
                    TitleCanvas title = new TitleCanvas(game);
                    title.initialize();
                    break;
                }
                case 3: {
                    SelectScreen select = new SelectScreen(game);
                    select.loadAssets();
                    break;
                }
                case 4: {
                    MahjongCanvas mahjong = new MahjongCanvas(game);
                    mahjong.startGame();
                    break;
                }
                case 5: {
                	// Builds the table from the three saved int arrays instead of using the plain
                	// constructor.
                	MahjongCanvas mahjong = new MahjongCanvas(game,MainCanvas.saveStore.loadInts("GameInfo"),
                    MainCanvas.saveStore.loadInts("MoneyInfo"),MainCanvas.saveStore.loadInts("RoleInfo"));
                	mahjong.startGame();
                    break;
                }
                case 6: {
                    // Error screen; any key returns to role selection
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, game.getWidth(), game.getHeight());
                    graphics.setColor(255, 255, 255);
                    graphics.drawString(errorText, 0, 0, 0);
                    game.flushGraphics();
                    if (game.heldKey != 0) {
                        MainCanvas.screen = 3;
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            errorText = ex.toString();
            // Clearing heldKey keeps a key that is already held from dismissing the error screen
            // at once.
            MainCanvas.screen = 6;
            game.heldKey = 0;
        }
    }
}
