/*
 * Runs the title and menu screens in a blocking loop: initialize loads images, sprites and saved
 * scores, starts the title music and then calls runLoop, which repeats update and render every
 * sleepMillis ms until finished is set. update advances the curtain animations and state changes
 * in menuState, then hands game.heldKey to handleInput, which moves the selection, opens dialogs
 * or requests a change by setting nextState and transitionPending. render draws everything from
 * that state and flushes. Reaching state 10 or 11 sets MainCanvas.screen, releases the resources
 * and ends the loop.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public final class TitleCanvas extends GameCanvas {
  public MainCanvas       game;              //主操作类
  public Graphics         graphics;          //图形对象
  public boolean          finished;          //结束标记
  public int              sleepMillis;       //间隔时间 ms
  public boolean          wipeActive;        //帘布下拉屏幕动画开始标记
  public boolean          transitionPending; //帘布上拉屏幕动画开始标记
  public Sprite           countTable;        //桌面对象
  public Sprite           menuBg;            //带框大背景
  public Sprite[]         menuSprites;       //菜单背景精灵
  public int              selection;         //菜单选择bar位置索引
  /**
   * Index of the first main-menu item in the five-item window; moving down raises it to at most 3,
   * so items 3 to 7 form the last window.
   */
  public int              scrollOffset    =0; //菜单选择bar位置偏移值
  public static boolean   backPending     =false;//是否显示返回提示
  public static boolean   confirmPending  =false;
  public static String    promptText      ="\u6309\u4efb\u610f\u952e\u7ee7\u7eed";//提示字符句
  public static boolean   exitDialog      =false;//退出对话框
  public static boolean   rateDialog      =false;//评价对话框
  public static boolean   moreGameDialog  =false;//更多游戏对话框
  public static Image     countTableImage,gameInfoImage,backImage,lastWapImage,rBgImage,back2Image;
  public static Image     exitSureImage,noImage,titleBackImage,aboutImage,exitImage,sureImage,yesImage,moreLastImage;
  public boolean          helpDialog      =false; //帮助对话框
  public static boolean   scoresDialog    =false; //成绩对话框
  public static boolean   optionDialog    =false;
  public static boolean   extraDialog     =false;
  public static boolean   aboutDialog     =false; //关于对话框
  public Sprite           volumeSprite,volumeBarSprite,moreGameSprite,yesNoSprite;//方框、音量调节条精灵
  public boolean          moreGameYes;        //更多游戏对话框中的是/否选择
  public Sprite           gameInfoSprite;     //游戏信息 精灵
  public boolean          continueEnabled;    //是否开放第2个主菜单项
  /**
   * wipeTimer is shared by every curtain and slide animation, so each one resets it to 0 when it
   * starts or finishes; nextState reaches menuState only when an up curtain completes.
   */
  public int              wipeTimer,nextState;//帘布动画计时器、下一菜单状态
  public static int       menuState;          //当前菜单状态
  /**
   * In update, stages 0 and 2 turn any key into a reset to state 0 instead of normal input.
   */
  public byte             slideStage      =-1;//关闭过度画面滑动时, -1 未开始，0,1,2 各阶段
  public boolean          resetPending;       //按钮按下后，BACK动画开始载入
  /**
   * endX is the left edge of end1Sprite during the state 22 scroll; originX, originY and
   * areaHeight copy the MainCanvas offsets and logical height at initialize.
   */
  public int              endX,originX,originY,areaHeight; //结束指示精灵x坐标、显示区域
  public Sprite           end1Sprite,end2Sprite;//结束指示精灵
  public int[]            scores;             //成绩记录
  public Sprite           rBgSprite,numSprite,coinSprite;

/**游戏流程UI的构造函数 **/
public TitleCanvas(MainCanvas game){
 super(false); //false表示不禁按键事件，true为禁止
 this.game=game;
 graphics=game.graphics;
 setFullScreenMode(true); //设置GAME全屏显示。
}

//初始化全部变量
public final void initialize() {
 // 30 ms per frame gives at most about 33 frames per second, less the time spent in update and
 // render.
 sleepMillis=30; 
 menuState=0;wipeTimer=0;selection=0;  //0=LOGO过场；1=主菜单
 originX=MainCanvas.offsetX;
 originY=MainCanvas.offsetY;
 areaHeight=MainCanvas.logicHeight;
 continueEnabled=MainCanvas.saveStore.hasGameInfo(); //取存档返回值,是否开放第2个主菜单项

 countTable=game.gameData.loadSprite("/count/count_table.png"); //所有数据的桌面数据
 countTable.setPosition(originX,originY);

 menuBg=game.gameData.loadSprite("/menu/menu_bg.png");//包含菜单项的 大面板
 // Centered on the table: x is originX plus half the width difference, e.g. a 176-wide table and a
 // 120-wide panel put it at originX+28; the other dialog sprites use the same rule.
 menuBg.setPosition(originX+(countTable.getWidth()-menuBg.getWidth())/2,originY+(countTable.getHeight()-menuBg.getHeight())/2);

 menuSprites=new Sprite[2]; //主菜单选项背景
 menuSprites[0]=game.gameData.loadSpriteFrames("/titlemenu/menu_main1.png",16,1);
 // Both sequences run backwards, and setFrame takes an index into the sequence, so frame index 0
 // shows the sheet's last image (15 here, 9 for the second sheet).
 menuSprites[0].setFrameSequence(new int[]{15,14,13,12,11,10,9,8,7,6,5,4,3,2,1,0});
 menuSprites[1]=game.gameData.loadSpriteFrames("/titlemenu/menu_main2.png",10,1);
 menuSprites[1].setFrameSequence(new int[]{9,8,7,6,5,4,3,2,1,0});

 // loadHighScores replaces this array; render reads indices 0 to 7, so the returned array needs at
 // least eight entries.
 scores = new int[8];
 continueEnabled=MainCanvas.saveStore.hasGameInfo();  //取存档返回值,是否开放第2个主菜单项
 scores=MainCanvas.saveStore.loadHighScores();  

 volumeSprite=game.gameData.loadSprite("/menu/volume.png"); //音量设置框
 volumeSprite.setPosition(originX+(countTable.getWidth()-volumeSprite.getWidth())/2,originY+(countTable.getHeight()-volumeSprite.getHeight())/2);

 // One column and six rows give six bar frames, which render indexes by volume level, so the
 // volume must stay within 0 to 5.
 volumeBarSprite=game.gameData.loadSpriteFrames("/menu/volume_bar.png",1,6);

 gameInfoSprite=game.gameData.loadSprite("/titlemenu/game_info_1.png");//说明帮助信息
 gameInfoSprite.setPosition(originX+(countTable.getWidth()-gameInfoSprite.getWidth())/2,originY+(countTable.getHeight()-gameInfoSprite.getHeight())/2);

 end1Sprite=game.gameData.loadSprite("/titlemenu/end1.png");
 // Starts end1 its own width left of the table edge, with end2 placed directly left of it, so the
 // state 22 scroll begins off the table.
 endX=originX-end1Sprite.getWidth();
 end1Sprite.setPosition(endX,originY+(countTable.getHeight()-end1Sprite.getHeight())/2);

 end2Sprite=game.gameData.loadSprite("/titlemenu/end2.png");
 end2Sprite.setPosition(end1Sprite.getX()-end2Sprite.getWidth(),end1Sprite.getY());

 moreGameSprite=game.gameData.loadSprite("/titlemenu/moregame.png");
 // Two by two gives four frames, which drawMoreGameButtons pairs up as the states of the two
 // buttons.
 yesNoSprite=game.gameData.loadSpriteFrames("/titlemenu/yesno.png",2,2);
 moreGameSprite.setPosition(originX+(countTable.getWidth()-moreGameSprite.getWidth())/2+15,originY+(areaHeight-moreGameSprite.getHeight())/2);

 MainCanvas.sound.playMedia("/sound/title.mid","audio/midi",-1,true);//载入背景音乐

 // Null on the first run and after a reset clears it, so the score window sprites load only then
 // and are kept by later calls.
 if(rBgSprite==null){

  try{
   rBgImage=Image.createImage("/titlemenu/r_bg.png");
  }
  catch (IOException IOException){
   IOException.printStackTrace();
  }
  rBgSprite=game.gameData.loadSprite("/titlemenu/r_bg.png");//成绩显示窗
  rBgSprite.setPosition(originX+(countTable.getWidth()-rBgSprite.getWidth())/2,originY+(countTable.getHeight()-rBgSprite.getHeight())/2);
  numSprite=game.gameData.loadSpriteFrames("/titlemenu/r_num02.png",6,1);
  coinSprite=game.gameData.loadSpriteFrames("/titlemenu/g_coin_num.png",1,10);
 }

 try{
  countTableImage = Image.createImage("/count/count_table.png");
  gameInfoImage=Image.createImage("/titlemenu/game_info_1.png");
  backImage=Image.createImage("/count/back.png");
  lastWapImage=Image.createImage("/count/lastWap.png");
  moreLastImage=Image.createImage("/count/Morelast.png");
  sureImage=Image.createImage("/titlemenu/sure.png");
  titleBackImage=Image.createImage("/titlemenu/back.png");
  back2Image=Image.createImage("/count/back2.png");
  noImage=Image.createImage("/titlemenu/no.png");
  yesImage=Image.createImage("/titlemenu/yes.png");
  exitSureImage=Image.createImage("/titlemenu/Exitsure.png");
  exitImage=Image.createImage("/titlemenu/exit.png");
  aboutImage=Image.createImage("/titlemenu/about.png");
 }
 catch (IOException e){
  System.out.println("\u52a0\u8f7d\u56fe\u7247\u65f6\u51fa\u9519\u3002\u3002\u3002\u3002\u3002\u3002");
 }
  // Does not return until runLoop ends, that is, until finished is set.
  runLoop(); //进入循环
}
//主循环：更新与绘制
public final void runLoop(){
 while(finished==false){ //未结束时循环
  update(); //根据玩家的决定更新全部数据
  // releaseResources nulls countTable inside update, so this check keeps render from drawing the
  // freed sprites in that last frame.
  if(countTable!=null){
   render(); //绘制显示出来
  }
  try {Thread.sleep(sleepMillis);} catch (InterruptedException e){} //休眠不进行任何处理的时间
 }
}

//更新全部数据
public final void update(){
 // The down curtain opens 15 px per frame until the timer passes the screen height; on a 320-pixel
 // screen it reaches 330 after 22 frames and ends on the next.
 if(wipeActive){ //帘布下拉动画效果
  if(wipeTimer>game.getHeight()){
   wipeActive=false;wipeTimer=0;
  }else{
   wipeTimer+=15;
  }
 }
 // The up curtain closes over 12 frames; once the timer passes 11 the screen is covered, so the
 // state switches to nextState and a down curtain opens on the new state.
 if(transitionPending){ //帘布上拉动画效果
  if(wipeTimer>11){
   menuState=nextState;
   wipeActive=true;
   transitionPending=false;
   wipeTimer=0;
  }else{
   wipeTimer++;
  }
 }
 // After the 12-frame close, state 0 is set and rBgSprite dropped; the state 0 check just below
 // then moves straight to the main menu with a down curtain in this same call.
 if(resetPending){
  if(wipeTimer>11){
   resetPending=false;wipeTimer=0;rBgSprite=null;
   menuState=0;
  }else
   wipeTimer++;
 }
 if(menuState==0){
  wipeActive=true;
  menuState=1;  //由logo过场到主菜单
  wipeTimer=0;
 }

 // releaseResources sets finished, so runLoop exits after this frame; state 11 below works the
 // same way.
 if(menuState==10){ //切换到下一界面
  MainCanvas.screen=3;
  releaseResources();
 }

 if(menuState==11){ //切换到下一界面
  MainCanvas.screen=5;
  releaseResources();
 }

 // end2 is tested before endX moves 2 px per frame; with a 176-wide table and two 40-wide sprites
 // endX runs from originX-40 to originX+216, 128 frames, before state 2 is requested.
 if(menuState==22){
  end1Sprite.setPosition(endX,end1Sprite.getY());
  end2Sprite.setPosition(endX-end2Sprite.getWidth(),end1Sprite.getY());
  if(end2Sprite.getX()<originX+countTable.getWidth()){
   endX+=2;
  }else{
   endX=originX-end1Sprite.getWidth();
   nextState=2;
   transitionPending=true;
  }
 }
 
 // If anything throws before quit, the trace is printed and menuState stays 25, so the next frame
 // tries again.
 if(menuState==25){ //打开推广页面并退出
  try {
   Midlet.instance.platformRequest("http://wap.gameportal.example/?from=game");
   releaseResources();
   Midlet.instance.quit();
  } catch (Exception e){
   e.printStackTrace();
  }
 }

 // During slide stages 0 and 2 normal input is skipped and any held key starts the reset close
 // instead.
 if(slideStage!=0&&slideStage!=2){//过场动画不在0、2阶段时正常处理按键
  handleInput();
 } else{
  if(game.heldKey==8) game.heldKey=1;
  if(game.heldKey!=0){
   resetPending=true;
   slideStage=-1;
   wipeTimer=0;
  }
 }
}

//处理响应键盘事件
private void handleInput(){
 // Soft keys are -6 and -7, and 8 picks the highlighted item.
 if(game.heldKey!=0){
  // Checked before confirmPending is cleared below, so one -7 press on the volume screen returns
  // to state 2, while the backPending branch, which needs confirmPending false, waits for a later
  // press.
  if(confirmPending==true&&game.heldKey==-7){
   menuState=2;
  }
  if(backPending==true&&game.heldKey==-7&&confirmPending==false){
   nextState=1;selection=3;transitionPending=true;
   backPending=false;
   return;
  }
  // Cleared on every key; the state 20 handlers set it again, so it stays true only after a key on
  // the volume screen.
  confirmPending=false; 

  // While any dialog is open only its soft keys get through, so arrow keys cannot move the menu
  // underneath; help and about accept only -6.
  if(moreGameDialog){//更多游戏对话框中,只接受左右软键
   if(game.heldKey!=-6&&game.heldKey!=-7)
    return;
  }

  if(scoresDialog){//成绩对话框中,只接受左右软键
   if(game.heldKey!=-6&&game.heldKey!=-7)
    return;
  }
  if(exitDialog){//退出对话框中,只接受左右软键
   if(game.heldKey!=-6&&game.heldKey!=-7)
    return;
  }
  if(rateDialog){//评价对话框中
   if(game.heldKey!=-6&&game.heldKey!=-7)
    return;
  }
  if(helpDialog){//帮助说明对话框中
   if(game.heldKey!=-6)
    return;
  }
  if(aboutDialog){//关于说明对话框中
   if(game.heldKey!=-6)
    return;
  }
  if(game.heldKey==5){//↑
   if(menuState==20){
    confirmPending=true;
   }
   if(menuState==1){ //对主菜单选项更改
    // Moves up one item; with no save, item 1 is skipped, e.g. from 2 to 0. From 0 the selection
    // wraps to 7 with the window at its last position, 3.
    if(selection>0){
     selection=selection-1;
     if(scrollOffset!=0)scrollOffset--;
     if(continueEnabled==false&&selection==1&&menuState==1)//未开放时跳过第2项
      selection-=1;
    }else {
     selection=7;
     scrollOffset=3;
    }
   }
   if(menuState==2){//对二级菜单变动启动动画
    // Adding 4 mod 5 steps back one with wrap-around, e.g. 0 becomes 4.
    selection=(selection+4)%5;
    backPending=true;
   }
  }else if(game.heldKey==2){//↓
   if(menuState==20){
    confirmPending=true;
   }
   if(menuState==1){ //对主菜单选项更改
    // Moving onto items 5, 6 or 7 shifts the window one step, so 4 to 5 sets scrollOffset to 1 and
    // the window shows items 1 to 5; from 7 it wraps to 0 with offset 0.
    if(selection<7){
     selection+=1;
     if(selection>4) scrollOffset++;
     if(continueEnabled==false&&selection==1&&menuState==1)//未开放时跳过第2项
      selection+=1;
    }else {
     selection=0;
     scrollOffset=0;
    }
   }
   if(menuState == 2){ //对二级菜单变动启动动画
    selection = (selection+1)%5;
    backPending = true;
   }
  }else if(helpDialog&&game.heldKey==-6){//解除帮助说明对话框
   helpDialog=false;
  }else if(scoresDialog&&game.heldKey==-6){//解除成绩对话框
   scoresDialog=false;
  }else if(aboutDialog&&game.heldKey==-6){//解除关于对话框
   aboutDialog=false;
  }else if(moreGameDialog&&game.heldKey==-7){//解除更多游戏对话框
   moreGameDialog=false;
  }else if(moreGameDialog&&game.heldKey==-6){ //打开推广页面并退出
   try {
    Midlet.instance.platformRequest("http://wap.gameportal.example/?from=game");
   } catch (Exception e) {
    e.printStackTrace();
   }
   Midlet.instance.quit();
  }else if(exitDialog&&game.heldKey==-7){ //解除退出对话框
   exitDialog=false;
  }else if(exitDialog&&game.heldKey==-6){//显示评价对话框
   exitDialog=false;
   rateDialog=true;
  }else if(rateDialog&&game.heldKey==-6){//打开推广页面并退出
   try {
    Midlet.instance.platformRequest("http://wap.gameportal.example/?from=game");
   } catch (Exception e) {
    e.printStackTrace();
   }
   Midlet.instance.quit();
  }else if(rateDialog&&game.heldKey==-7){//退出评价对话框
   Midlet.instance.quit();
  }else if(game.heldKey==1){//← 改变声音的大小
   // Lowers the volume one step and stops the music if that leaves the player muted; in state 23
   // left or right flips between the two buttons.
   if(menuState==20) {
    confirmPending=true;
    MainCanvas.sound.adjustVolume(-1);
    if(SoundPlayer.muted){
     MainCanvas.sound.stop();
    }
   }else if(menuState==23) {
    moreGameYes=!moreGameYes;
   }
  }else if(game.heldKey==6){//→ 改变声音的大小
   if(menuState==20){
    confirmPending=true;
    MainCanvas.sound.adjustVolume(1);
    MainCanvas.sound.playMedia("/sound/title.mid","audio/midi",-1,true);
   }
   else if(menuState==23)
    moreGameYes=!moreGameYes;
  }else if(game.heldKey==8&&transitionPending==false){

   if(menuState==1){//进入子菜单选项
    optionDialog=false;
    switch(selection){ //由菜单项 中提取的 某一项 位置
     case 0:
     case 1:
      // Items 0 and 1 map to states 10 and 11, which update turns into screens 3 and 5 after the
      // curtain.
      nextState=10+selection;  //10, 11 为进入下一界面的启动点
      transitionPending=true;
      MainCanvas.key5Held=false;
      break;
     case 2:
      optionDialog=true;
      scoresDialog=true;
      MainCanvas.key5Held=false;
      break;
     case 3: // 更多游戏
      moreGameDialog=true;
      break;
     case 4:
      // Item 4 closes to the sub-menu, state 2, with its first item selected.
      backPending=true;
      nextState=2;
      selection=0;
      transitionPending=true;
      break;
     case 5: // 帮助
      helpDialog=true;
      break;
     case 6: // 关于
      aboutDialog=true;
      break;
     case 7:
      exitDialog=true;
     default:
      break;
    }
   }else if(menuState==2){
    // Item 0 switches to the volume screen at once, without a curtain; item 4 returns to the main
    // menu with item 3 selected; items 1 to 3 go through a curtain to states 21 to 23.
    switch(selection) {
     case 0:
      menuState=20;
      System.out.println("here here in---------");
      confirmPending=true;
      break;
     case 4:
      nextState=1;
      selection=3;
      transitionPending=true;
      break;
     default:
      nextState=20+selection;
      transitionPending=true;
      break;
    }
   }else if(menuState==20){
    confirmPending=true;
    System.out.println("here  in--------------");
   } else if(menuState==23){//推广游戏对话框中
    // State 25 opens the external page and quits; state 2 returns to the sub-menu.
    if(moreGameYes){ 
     nextState=25;
     transitionPending=true;
    }else{
     nextState=2; //回到二级菜单
     transitionPending=true;
    }
   }else{
    // Any other state returns to its parent by integer division, e.g. 21 or 22 gives 2; leaving 22
    // also moves endX 10 px further left so the scroll restarts off the table.
    if(menuState==22)
     endX=originX-end1Sprite.getWidth()-10;
    nextState=menuState/10; //返回上一级菜单
    transitionPending=true;
   }
  }
  game.heldKey=0; //清空游戏界面上按下的键
 }
}

//绘制输出
public final void render(){
 // Repaints the whole frame in layers: black fill, table, panel and menus, then curtains over
 // them, then dialogs, then the prompt screen, which covers everything while MainCanvas.ready is
 // set.
 GameState.painted=false;
 graphics.setClip(0,0,game.getWidth(),game.getHeight());
 graphics.setColor(0,0,0);
 graphics.fillRect(0,0,game.getWidth(),game.getHeight());
 countTable.paint(graphics);
 // The panel is left out in states 22 and 99, and state 23 draws the yes/no buttons in its place.
 if(menuState!=22){
  if(menuState==23){ //更多游戏对话框
   drawMoreGameButtons();
  }else{
   if(menuState!=99)
    menuBg.paint(graphics);
  }
 }
 if(menuState==22){
  end1Sprite.paint(graphics);
  end2Sprite.paint(graphics);
 }
 if(menuState==1||menuState==2||menuState==20){ //主菜单、二级菜单、音量菜单
  drawMenuItems();
 }
 if(menuState==20){
  volumeSprite.paint(graphics);
  // Draws getVolume()+1 bars stacked downward from 40 px below the box top, bar i using frame i;
  // e.g. volume 2 draws frames 0, 1 and 2.
  for(int i=0;i<=MainCanvas.sound.getVolume();i++){
   volumeBarSprite.setFrame(i);
   volumeBarSprite.setPosition(volumeSprite.getX()+4,volumeSprite.getY()+40+i*volumeBarSprite.getHeight());
   volumeBarSprite.paint(graphics);
  }
 }
 if(backPending==true){
  // Placed from the bottom-right corner of the table image.
  graphics.drawImage(back2Image,countTableImage.getWidth()-back2Image.getWidth(),countTableImage.getHeight()-backImage.getHeight()+5,0);
 }
 if(transitionPending==true){
  drawWipeUp();
 }
 if(wipeActive){
  drawWipeDown();
 }
 // These stages advance here in render: stage 0 closes an up curtain over 16 frames, stage 1 opens
 // a down curtain over 23 frames of 15 px, then stage 2 waits in update for a key.
 if(slideStage==0){ //过场前的动画 
  if(wipeTimer<=15){
   drawWipeUp();
   wipeTimer++;
  }else{ 
   slideStage=1;
   wipeTimer=0;
  }
 }
 if(slideStage==1){
  if(wipeTimer<=330){
   drawWipeDown();    
   wipeTimer+=15;
  }else {
   slideStage=2;
   wipeTimer=0;
  }
 }
 if(resetPending){
  drawWipeUp();
 }

/************************************ 对话框绘制     *****************************************/
 if(helpDialog){
  graphics.drawImage(countTableImage,0,10,0);
  graphics.drawImage(gameInfoImage,(countTableImage.getWidth()/2)/2,(countTableImage.getHeight()/2)/2+20,0);
  graphics.drawImage(backImage,0,countTableImage.getHeight()-backImage.getHeight()+10,0);
 }
 if(aboutDialog){
  graphics.drawImage(countTableImage,0,10,0);
  graphics.drawImage(backImage,0,countTableImage.getHeight()-backImage.getHeight()+10,0);
  graphics.drawImage(aboutImage,countTableImage.getWidth()/2-40,countTableImage.getHeight()/2-70,0);
 }
 if(moreGameDialog){ 
  graphics.setClip(0,0,this.getWidth(),this.getHeight());
  graphics.setColor(0x000000);
  graphics.fillRect(0,0,this.getWidth(),this.getHeight());
  graphics.drawImage(moreLastImage,this.getWidth()/2/2,this.getHeight()/2/2,0);
  graphics.setColor(255,255,255);
  graphics.drawImage(sureImage,3,this.getHeight()-13,0);
  graphics.drawImage(titleBackImage,this.getWidth()-28,this.getHeight()-13,0);
 }
 if(exitDialog){
  graphics.setClip(0,0,this.getWidth(),this.getHeight());
  graphics.setColor(0x000000);
  graphics.fillRect(0,0,this.getWidth(),this.getHeight());
  graphics.setColor(255,255,255);
  graphics.drawImage(exitSureImage,this.getWidth()/2/2+55,this.getHeight()/2/2+35,0);
  graphics.drawImage(yesImage,3,this.getHeight()-13,0);
  graphics.drawImage(noImage,this.getWidth()-15,this.getHeight()-13,0);
 }
 if(rateDialog){ 
  graphics.setClip(0,0,this.getWidth(),this.getHeight());
  graphics.setColor(0x000000);
  graphics.fillRect(0,0,this.getWidth(),this.getHeight());
  graphics.drawImage(lastWapImage,this.getWidth()/2/2,this.getHeight()/2/2,0);
  graphics.setColor(255,255,255);
  graphics.drawImage(sureImage,3,this.getHeight()-13,0);
  graphics.drawImage(exitImage,this.getWidth()-28,this.getHeight()-13,0);
 }
 // Eight score columns run right to left; each non-negative score gets its digits stacked upward
 // by drawDigits and a rank frame from setScoreFrame placed below them.
 if(scoresDialog){
  graphics.drawImage(rBgImage,originX+(countTable.getWidth()-rBgSprite.getWidth())/2,originY+(countTable.getHeight()-rBgSprite.getHeight())/2,0);
  graphics.drawImage(backImage,0,countTableImage.getHeight()-backImage.getHeight()+10,0);
  for(int s=0;s<=7;s++){
   if(scores[s]>=0){
    drawDigits(scores[s],0,s);
    setScoreFrame(scores[s]);
    numSprite.setPosition(rBgSprite.getX()+144-s*(numSprite.getWidth()+3)+20,rBgSprite.getY()+169);
    numSprite.paint(graphics);
   }
  }
 }

/**************************************计数结束后在菜单中恢复播放标题音乐***************************************/
 if(MainCanvas.skipPending){
  // resumeTimer counts frames while GameState.resumePending is set; after it passes 15 all three
  // flags are cleared whether or not the music was started.
  if(GameState.resumeTimer>15){
   if(GameState.resumable&&(menuState==1||menuState==2||menuState==20||aboutDialog||extraDialog||optionDialog)&&!SoundPlayer.muted){
     if(MahjongCanvas.flowState!=9||MahjongCanvas.flowState!=12||MahjongCanvas.flowState!=10||MahjongCanvas.flowState!=1||
     MahjongCanvas.flowState!=2||MahjongCanvas.flowState!=3||MahjongCanvas.flowState!=4||MahjongCanvas.flowState!=5||
     MahjongCanvas.flowState!=6||MahjongCanvas.flowState!=8){
    MainCanvas.sound.playMedia("/sound/title.mid", "audio/midi",-1,true);// 播放标题音乐
     } 
   }
   GameState.resumeTimer=0;
   GameState.resumePending=false;
   MainCanvas.skipPending=false;
  }else if(GameState.resumePending){
   GameState.resumeTimer++;
  }
 }

 if(MainCanvas.ready){
  graphics.setColor(0x000000); 
  graphics.fillRect(0,0,this.getWidth(),this.getHeight());
  graphics.setColor(255,255,255);
  // x is half the width less half the character count less 40, a rough centering, since length
  // counts characters rather than pixels.
  graphics.drawString(promptText,this.getWidth()/2-promptText.length()/2-40,this.getHeight()/2,0); //显示提示信息
 }
 game.flushGraphics();
}

/**
 * Sheet 0 holds the main menu and sheet 1 the sub-menu, which the volume screen reuses; five items
 * are laid out right to left, 2 px apart, from 92 px right of the panel's left edge.
 */
private void drawMenuItems(){
 int offset;
 if(menuState==20)
  offset=1;//音量菜单使用二级菜单图片
 else
  offset=menuState-1; //主菜单 选择项


 if(menuState==1){ //主菜单时的选项绘制
  for(int count=0;count<5;count++){//每次显示5项
   // The main sheet has 8 plain and 8 highlighted frames: window slot count shows item
   // count+scrollOffset, and the highlighted one is 8 frames further, e.g. offset 1 and selection
   // 3 give frame 11.
   if(count+scrollOffset==selection)//若遍历当前选择项
    menuSprites[offset].setFrame(count+8+scrollOffset);  //选中时，图片往下走8个
   else
    menuSprites[offset].setFrame(count+scrollOffset);
   menuSprites[offset].setPosition(menuBg.getX()+92-count*(menuSprites[0].getWidth()+2),menuBg.getY()+41);//排列位置
   menuSprites[offset].paint(graphics);
  }
 }else{
  // The sub-menu sheet has 5 plain and 5 highlighted frames and no scrolling.
  for(int count=0;count<5;count++){
   if(count==selection)
    menuSprites[offset].setFrame(count+5);  //选中时，图片往下走5个
   else
    menuSprites[offset].setFrame(count);
   menuSprites[offset].setPosition(menuBg.getX()+92-count*(menuSprites[0].getWidth()+2),menuBg.getY()+41);//排列位置
   menuSprites[offset].paint(graphics);
  }
 }
}

/**
 * Paints one sprite twice, 36 px apart, changing its frame between paints: moreGameYes picks
 * frames 0 and 3, otherwise 2 and 1, so the highlight moves between the two buttons.
 */
private void drawMoreGameButtons(){
 moreGameSprite.paint(graphics);
 if(moreGameYes)
  yesNoSprite.setFrame(0);
 else
  yesNoSprite.setFrame(2);
 yesNoSprite.setPosition(moreGameSprite.getX()-30,moreGameSprite.getY()+52);
 yesNoSprite.paint(graphics);
 if(moreGameYes)
  yesNoSprite.setFrame(3);
 else
  yesNoSprite.setFrame(1);
 yesNoSprite.setPosition(moreGameSprite.getX()-30,moreGameSprite.getY()+16);
 yesNoSprite.paint(graphics);
}

/**
 * Eleven stripes a tenth of the width plus 1 px, the extra pixel covering rounding gaps; even
 * stripes slide down and odd ones up by wipeTimer, opening the screen.
 */
private void drawWipeDown(){ 
 graphics.setColor(0,0,0); 
 for(int i=0;i<11;i++){
  if(i%2==0){
   graphics.fillRect(i*game.getWidth()/10,wipeTimer,game.getWidth()/10+1,game.getHeight());
  } else{
   graphics.fillRect(i*game.getWidth()/10,-wipeTimer,game.getWidth()/10+1,game.getHeight());
  }
 }
}

/**
 * Each stripe grows from its column's left edge to wipeTimer tenths of its width plus 1 px; on a
 * 240-wide screen a timer of 5 gives 24*5/10+1 = 13 px, and 10 or more covers the column.
 */
private void drawWipeUp(){
 graphics.setColor(0,0,0);
 for(int i=0;i<11;i++){
  graphics.fillRect(i*game.getWidth()/10,0,(game.getWidth()/10*wipeTimer/10)+1,game.getHeight());
 }
}

//释放资源
private void releaseResources(){
 // Nulls the shared images and the menu sprites so they can be collected, stops the music and sets
 // finished so runLoop exits; the score window sprites are kept.
 System.out.println("\u6e05\u7a7a\u5185\u5b58\uff0c\uff0c\uff0c\uff0c\uff0c");
 backImage=null;
 lastWapImage=null;
 rBgImage=null;
 countTableImage = null; gameInfoImage=null; backImage=null;lastWapImage=null;moreLastImage=null;
 sureImage=null;titleBackImage=null;noImage=null;yesImage=null;exitSureImage=null;exitImage=null;aboutImage=null;
 countTable=null; menuBg=null; menuSprites=null;
 volumeSprite=null; volumeBarSprite=null; moreGameSprite=null; yesNoSprite=null;
 gameInfoSprite=null; end1Sprite=null; end2Sprite=null;
 MainCanvas.sound.stop();
 finished=true; //结束主循环
 System.gc();
}

//计算得分数字绘制位置
private void drawDigits(int value,int lineIndex,int column){
 // Draws the ones digit at row lineIndex and recurses on the rest one coin height higher, e.g. 305
 // draws 5, 0 and 3 upward; a value of 0 draws a single 0.
 int ones     =value%10;
 int rest     =value/10;
 coinSprite.setFrame(ones); 
 coinSprite.setPosition(rBgSprite.getX()+144-column*(numSprite.getWidth()+3)+25,rBgSprite.getY()+124-lineIndex*coinSprite.getHeight());
 coinSprite.paint(graphics);
 if(rest!=0)
  drawDigits(rest,lineIndex+1,column);
}

private void setScoreFrame(int score){
 // Maps a score to one of six frames: above 60000 is 0, above 40000 is 1, above 20000 is 2, above
 // 5000 is 3, above 0 is 4, and 0 or less is 5; e.g. 45000 gives 1.
 if(score>80000){
  numSprite.setFrame(0);
 }else if(score>60000&&score<=80000){
  numSprite.setFrame(0);
 }else if(score>50000&&score<=60000){
  numSprite.setFrame(1);
 }else if(score>40000&&score<=50000){
  numSprite.setFrame(1);
 }else if(score>30000&&score<=40000){
  numSprite.setFrame(2);
 }else if(score>20000&&score<=30000){
  numSprite.setFrame(2);
 }else if(score>10000&&score<=20000){
  numSprite.setFrame(3);
 }else if(score>5000&&score<=10000){
  numSprite.setFrame(3);
 }else if(score>0&&score<=5000){
  numSprite.setFrame(4);
 }else{
  numSprite.setFrame(5);
 }
}
}
