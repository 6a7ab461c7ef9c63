/*
 * Drives a six-slot action menu whose background slides up into place. Slot 0 only marks the menu
 * as open, slots 1 to 4 are optional commands drawn with frames 0 to 3, and the last command
 * (frame 4) is drawn on every paintMenu call. Callers enable slots, then each frame call slideIn,
 * paintBackground and paintMenu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class ActionMenu
{

	public MainCanvas game;
	public Graphics graphics;
	public boolean enabledItems[];
	
	public Sprite background;
	public Sprite commands;
	public Sprite pointer;
	
	public int position[] = {35, 170};
	/**
	 * offsets[0] is the x inset, offsets[2] the row spacing of slots 1 to 4, and offsets[3] the y
	 * of the last command.
	 */
	public byte offsets[] = {5, 0, 21, 90};
	public int selected;
	public int slideY;
	
	public ActionMenu(final MainCanvas game)
	{
		this.game = game;
		graphics = game.graphics;
		
		enabledItems = new boolean[6];
		loadSprites();
	}
	
	public final void loadSprites()
	{

		if(background == null)
		{
			background = game.gameData.loadSprite("/game/action_bg.png");
			commands = game.gameData.loadSpriteFrames("/game/action_command.png", 5, 1);
			pointer = game.gameData.loadSprite("/game/tile_point.png");
		}
		// Starting slideY at the full height puts the background one height below its resting
		// position.
		slideY = background.getHeight();
	}
	
	public final void reset()
	{	
		for(int i = 0; i < 6; i++)
		{
			enabledItems[i] = false;
		}
		
	    selected = 0;
	    slideY = background.getHeight();
	}

	
	/**
	 * Wraps between 1 and 5, and an out-of-range selection jumps to 5 first; the recursion stops
	 * only on an enabled slot.
	 */
	public final void moveSelection(final int direction)
	{
		if(selected < 1 || selected > 5)
			selected = 5;
			
		if(selected == 1 && direction == -1)
			selected = 5;
		
		else if(selected == 5 && direction == 1)
			selected = 1;
		
		else selected += direction;
		
		// skip over disabled entries
		if(!enabledItems[selected])
			moveSelection(direction);		
	}
	
	public final boolean isOpen()
	{
		return enabledItems[0];
	}
	
	public final boolean isPongOffered()
	{
		return enabledItems[2];
	}
	
	public final boolean isWinOffered()
	{
		return enabledItems[3];
	}
	
	public final void enable(final int i, final boolean open)
	{
		if(open)
			enabledItems[0] = true;
		
		enabledItems[i] = true;
		enabledItems[5] = true;
	}	
	
	public final void paintBackground()
	{
		if(background != null)
			background.paint(graphics);
	}
	
	public final void paintMenu()
	{
		int i = 1;
		for( ; i < 5; i++)
		{
			if(enabledItems[i])
			{

				commands.setFrame(i-1);
				// Slot i sits (i-1)*21 pixels below the background top, so slot 4 is at 63.
				commands.setPosition(background.getX() + offsets[0], background.getY() + (i-1)*offsets[2]);
				commands.paint(graphics);
			} 
			if(selected == i)
			{
				pointer.setPosition(commands.getX() + 10, commands.getY() + 5);
				pointer.paint(graphics);
			}
		}
		
		commands.setFrame(4);
		commands.setPosition(background.getX() + offsets[0], background.getY() + offsets[3]);
		commands.paint(graphics);
		
		if(selected == 5)
		{
			pointer.setPosition(commands.getX() + 10, commands.getY());
			pointer.paint(graphics);
		}
	}
	
	/**
	 * The position uses slideY from before this call. slideY drops by a tenth of the height while
	 * above 11, then rises by 1 while below 11, so it settles at 11; with height 100 it goes 100,
	 * 90, ..., 20, 10, 11.
	 */
	public final void slideIn()
	{
		background.setPosition(position[0], position[1]+slideY);
		
		if(slideY > 11)
			slideY -= background.getHeight()/10;
		else if(slideY < 11)
			slideY += 1;
	}	
	
}
