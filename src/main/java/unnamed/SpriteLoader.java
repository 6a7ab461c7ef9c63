/*
 * Loads an image resource as a Sprite, either cut into equal frames or as one frame. Each call
 * clears the sprite field first, so a failed load prints the error and returns null.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteLoader{

 public Sprite sprite;
 public Image  image;

 //载入多帧图片精灵
 public final Sprite loadSpriteFrames(String resourceName,int columns,int rows){
  try{
   sprite=null;
   image=Image.createImage(resourceName);
   // Frame size is image size divided by the count, e.g. a 160x20 image with 16 columns and 1 row
   // gives 10x20 frames.
   sprite=new Sprite(image,image.getWidth()/columns,image.getHeight()/rows);  //按列数、行数切分帧
   image=null;
  } catch(Exception e){
   System.out.print("Make "+resourceName+" Image Error MSG=");
   e.printStackTrace();
  }
  return this.sprite;
 }

 //载入单帧图片精灵
 public final Sprite loadSprite(String resourceName){
  try{
   sprite=null;
   image=Image.createImage(resourceName);
   sprite=new Sprite(image);
   image=null;
  } catch(Exception e){
   System.out.println("Make "+resourceName+" Image Error MSG=");
   e.printStackTrace();
  }
  return this.sprite;
 }
}
