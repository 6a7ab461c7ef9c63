/*
 * Rolls and animates three dice from one six-frame sprite. roll loads the sprite once, puts the
 * dice two-thirds across and at the bottom of the logical screen, and picks three faces. advance,
 * called once per frame, moves and spins them. paint draws three copies at fixed offsets, and
 * rolls again if the sprite has been hidden.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class TurnTimer
{
        public int[] values;
    public Sprite sprite;
    public MainCanvas game;
    public Graphics graphics;
    public int x;
    public int y;
    public int rollStep;

    public TurnTimer(MainCanvas m)
    {
        game = m;
        graphics = game.graphics;
        values = new int[3];
        x = 2 * MainCanvas.logicWidth / 3;
        y = MainCanvas.logicHeight;
        rollStep = 0;
    }

    public final void roll()
    {
        if (sprite == null)
        {
            sprite = game.gameData.loadSpriteFrames("/game/dice.png", 1, 6);
        }
        x = 2 * MainCanvas.logicWidth / 3;
        y = MainCanvas.logicHeight;
        rollStep = 0;
        // Taking abs of the remainder gives 0..5, which is the frame index of each face; total
        // adds 3 so that the sum of the three dice runs from 3 to 18.
        values[0] = Math.abs(MainCanvas.random.nextInt() % 6);
        values[1] = Math.abs(MainCanvas.random.nextInt() % 6);
        values[2] = Math.abs(MainCanvas.random.nextInt() % 6);
    }

    public final int total()
    {
        if (values != null)
        {
            return values[0] + values[1] + values[2] + 3;
        }
        else
        {
            System.out.println("\u6d51\ue61e\u30bc\ue04b\ufe4d\u781e\ufe5a");
            return 0;
        }
    }

    public final void hide()
    {
        sprite = null;
        x = 0;
        y = 0;
    }

    /**
     * Needs a loaded sprite, so roll or paint must come first. Steps 0–16 move the dice up and
     * left in four slowing phases, 84 pixels left and 170 up in all, while spinning them and
     * playing the dice sound. It returns true on the 51st call.
     */
    public final boolean advance()
    {
        if (rollStep < 5)
        {
            x -= 8;
            y -= 10;
        }
        else if (rollStep < 9)
        {
            x -= 6;
            y -= 12;
        }
        else if (rollStep < 13)
        {
            x -= 3;
            y -= 8;
        }
        else if (rollStep < 17)
        {
            x -= 2;
            y -= 10;
        }
        if (rollStep <= 16)
        {
            switch (rollStep % 4)
            {
                case 0:
                    sprite.setTransform(Sprite.TRANS_NONE);
                    break;
                case 1:
                    sprite.setTransform(Sprite.TRANS_ROT270);
                    break;
                case 2:
                    sprite.setTransform(Sprite.TRANS_ROT180);
                    break;
                case 3:
                    sprite.setTransform(Sprite.TRANS_ROT90);
                    break;
            }
            // Cycles through frames 0..5 while spinning; paint shows the rolled faces only once
            // rollStep is above 17.
            sprite.setFrame(rollStep % 6);
            MainCanvas.sound.playMedia("/sound/dice.mid", "audio/midi", 1, false);
        }
        rollStep++;
        if (rollStep > 50)
        {
            return true;
        }
        return false;
    }

    public final boolean isHidden()
    {
        if (sprite == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final void paint()
    {
        if (sprite != null)
        {
            if (rollStep > 17)
            {
                sprite.setFrame(values[0]);
                sprite.setTransform(Sprite.TRANS_NONE);
            }
            sprite.setPosition(x, y);
            sprite.paint(graphics);
            if (rollStep > 17)
            {
                sprite.setFrame(values[1]);
            }
            // The other two dice are drawn at fixed offsets from the first.
            sprite.setPosition(x - 15, y + 35);
            sprite.paint(graphics);
            if (rollStep > 17)
            {
                sprite.setFrame(values[2]);
            }
            sprite.setPosition(x + 25, y + 20);
            sprite.paint(graphics);
        }
        else
        {
            roll();
        }
    }
}
