/*
 * Runs a side-scrolling ball game in a custom View that redraws itself endlessly, because onDraw
 * ends by calling invalidate. Each frame either advances play, when playing and ready are both
 * set, or draws the waiting screen. The waiting screen re-runs initialize, counts down from
 * initialTimeStamp and then sets ready. During play, the static isjumping flag picks jumpBall or
 * the fall/landing path. The obstacle methods scroll three rectangles left and rewrite
 * baseBelowball, the surface under the ball, which is how collisions and pits are detected.
 * restart and resumeGame, run when their trigger flags are seen, send the view back to the waiting
 * screen and update the play count in AnalyzeActivity.
 */
package com.QuataBex.Whistle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.util.Random;

public class Game extends View
{


    Typeface font;
    /**
     * Canvas y values, growing downward: baseBelowball is the surface the ball should rest on,
     * basebelowballforball is the ball's current bottom edge.
     */
    float baseBelowball,  radius, basebelowballforball ;
    /**
     * Cloud x positions, moved left a fraction of a pixel per frame and wrapped back to the right
     * edge.
     */
    float cloudx,cloudx2,cloudx3;
    static int score;
    /**
     * Read by jumpBall: while true, a descending ball is slowed so it hovers.
     */
    static Boolean whistling;
    /**
     * isjumping picks the jump path in onDraw, ready is set once the countdown ends, and fall
     * marks that the ball has been dropping so it can be snapped onto the surface on landing.
     */
    static Boolean isjumping= false,ready = false,playing=false, firstRectangleFlag = false,drawRectangle2 = false,fall = false,resetScore=false;

    /**
     * Right edge of the starting ground, whose left edge is always x = 0.
     */
    float firstRectangleRight;
    float SecondRecLeft;
    float SecondRecRight;
    float SecondRecHeight;
    float ThirdRecLeft;
    float ThirdRecRight;
    float ThirdRecHeight;

    float Mod;
    RandomGaussian gaussian;
    RandomGaussian guassian2;
    float mean;
    float mean2;
    float variance ;
    Context context;
    float variance2;
    float SecondRecHeightOriginal;
    float ThirdRecHeightOriginal;
    float firstRecHeight;
    float firstRecHeightOriginal;


    /**
     * Eight entries, so Random()'s 0..7 range can index any of them.
     */
    String colours[] = { "#FFCE53",  "#48CFAD", "#EC87C0", "#FC6E51", "#8CC512", "#4FC139", "#967ADC","#FFCE53" } ;
    /**
     * Upward speed in pixels per frame during a jump, reset to canvas height / 42.67 on landing
     * and in initialize.
     */
    float vel = 30;

   static Boolean  firstcolourbool= false;
    String secColour;
    String  thirdColour;
    /**
     * Per-frame change applied to vel and velForfall, raised on dense screens by initialize.
     */
    float acc=  1 ;
    /**
     * Downward speed while falling, grown by acc each frame and reset to 25 once the ball is on a
     * surface.
     */
    float     velForfall = 25;

    /**
     * Set by initialize and consumed by restart or resumeGame, so the play count rises once per
     * start of play.
     */
    boolean newgame= false;
    int oddeven=1;

    /**
     * Set to 560 by initialize, then reduced by 2 on each recycle of the third obstacle until it
     * reaches 220 (560 − 220 is even, so it stops exactly there).
     */
    int obstacleWidth = 220;
    int scorecount=0;

    /**
     * Start of the countdown. It is 0 until the first restart, so the first waiting screen sees a
     * huge difference and skips straight to ready.
     */
    Long initialTimeStamp =  0L;
    float leftPadding;
    String firstColour =  "#FC6E51";

    int timesplayed=0;
    int originaltimesplayed= 0;
    boolean isnewHighestChecking = false; //only for setting the score for displaying once ou eof restart board

    boolean cloudInitiase= false;
    /**
     * Extra gap added to recycled obstacles: +20 per recycle, capped at 500, kept across a resume.
     */
    int distaceBetween = 0;
boolean internetcheck = false;

    /**
     * pause stops scrolling and scoring after a collision; pauseStartButton also freezes movement
     * and switches the prompt to "Press on start".
     */
    static  boolean pause = false;
    static boolean restartTrigger = false;
    static  boolean pauseStartButton = true;
    static boolean resumeTrigger = false;
    static boolean resumed = false;
/**
 * Points shown and saved; rises by 5 every 150 play frames.
 */
int scorevalue;
    Context outercontext;
    public Game(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        outercontext = context;
    }

    public Game(Context context)
    {   this(context, null);
        outercontext=context;
    }

    /**
     * Builds a new Random on each call and returns an index from 0 to 7.
     */
    int Random()
    {
        return   new Random().nextInt (8);

    }
    public Game(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        outercontext=context;
    }

    /**
     * Runs on every waiting-screen frame, so positions, heights and the obstacle colours are
     * re-rolled each frame until play begins. The values from the last waiting frame become the
     * starting layout.
     */
    void initialize (Canvas canvas)
    {
        DisplayMetrics metric = getResources().getDisplayMetrics();

        colours = new String[] { "#FFCE53",  "#48CFAD", "#EC87C0", "#FC6E51", "#8CC512", "#4FC139", "#967ADC","#FFCE53" } ;

        gaussian = new RandomGaussian();
        guassian2= new RandomGaussian();
        mean = 1.82f;
        variance = 0.22f;



        // Clouds are placed only once per view, so they keep drifting across restarts.
        if(!cloudInitiase){


            cloudInitiase = true;
            cloudx = canvas.getWidth();
            cloudx2 = canvas.getWidth()+70;
            cloudx3 = canvas.getWidth()+160;

        }

        // Keeps the grown gap after a resume; a fresh game starts with no extra gap.
        if (!resumed) {
            distaceBetween =0;
        }



        obstacleWidth = 560;

        // The start ground spans the full width plus 370 px, so it scrolls for a while before the
        // ball runs out of it.
        firstRectangleRight = canvas.getWidth() + 370;


        firstRectangleFlag = true;
        drawRectangle2 = false;
        // Second obstacle starts just off screen and the third half a screen further on, e.g.
        // width 1080: second 1080..1640, third 2180..2740.
        SecondRecLeft = canvas.getWidth();
        SecondRecRight = canvas.getWidth()+obstacleWidth;
        // Same y as baseBelowball on the waiting screen, so the ball starts resting on the ground.
        firstRecHeight =  canvas.getHeight() / 1.7f;
        firstRecHeightOriginal  = firstRecHeight;
        newgame=true;

        ThirdRecLeft = canvas.getWidth()+obstacleWidth + canvas.getWidth()/2;
        ThirdRecRight = canvas.getWidth()+obstacleWidth + canvas.getWidth()/2+obstacleWidth;

        Mod = canvas.getWidth()+obstacleWidth + canvas.getWidth()/2+obstacleWidth  ;
        originaltimesplayed  =  AnalyzeActivity.getNumberPlayed();


        // Seeds the local count from the stored one only while it is still 0.
        if (timesplayed==0) {
            timesplayed = originaltimesplayed;
        }

        // Height / Gaussian(1.82, 0.22) gives each obstacle's top y; with a height of 1920 and a
        // sample of 1.82 that is about 1055, and a larger sample gives a smaller y, so a taller
        // obstacle.
        SecondRecHeight = canvas.getHeight() / gaussian.getGaussian(mean, variance);
        SecondRecHeightOriginal = SecondRecHeight;
        ThirdRecHeight = canvas.getHeight() / gaussian.getGaussian(mean, variance);
        ThirdRecHeightOriginal = ThirdRecHeight;

        // For a height of 1920 this is about 45 px per frame.
        vel =   canvas.getHeight() / 42.67f;


        Log.d("themain", "vel= " + vel + " canvas.height= " + canvas.getHeight() + " density =" + metric.densityDpi);
        if (metric.densityDpi >= DisplayMetrics.DENSITY_XXHIGH)
        {
            acc = 1.5f;
       Log.d("themain","inside");
        }
        // DENSITY_600 is above DENSITY_XXHIGH, so a 600+ dpi screen passes both checks and ends at
        // 1.6.
        if (metric.densityDpi >= DisplayMetrics.DENSITY_600)
        {
            acc = 1.6f;
        }


        // The ground colour is picked once and then held until play clears firstcolourbool, so it
        // doesn't flicker while waiting.
        if (!firstcolourbool) {
             firstColour = colours[Random()];
            firstcolourbool=true;
        }
        secColour=colours[Random()];
        thirdColour= colours[Random()];


    }


    @Override
    protected void onDraw(Canvas canvas)
    {   super.onDraw(canvas);

        canvas.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        canvas.drawColor(Color.WHITE);



        Paint temp = new Paint();
        // E.g. 1920 / 37.5 = 51.2 px; the collision tests in the other methods use this value.
        radius =  canvas.getHeight() / 37.5f;
        cloud(canvas);
        cloud2(canvas);
        cloud3(canvas);

        // Handled before the branch below, so the same frame already draws the waiting screen.
        if(restartTrigger)
        {
            restart();

        }
        if(resumeTrigger)
        {
            resumeGame();

        }


        if (playing && ready ) {

            firstcolourbool=false;
            // resetScore is armed on waiting frames unless resumed, so a new game starts at 0 and
            // a resumed one keeps its score.
            if (resetScore)
            {
                scorecount=0;
                scorevalue=0;
                resetScore = false;

            }
            score(canvas);

            if (isjumping)
            {

                temp.setColor(Color.parseColor("#E7EBE7"));


                // Jump frames pass true, so obstacle tops sink by a fraction of vel each frame; a
                // non-jump frame snaps them back to their stored heights.
                if (firstRectangleFlag)
                {
                    firstRectangleMove( canvas ,true);
                }
                if (drawRectangle2)
                {
                    secondRectangleMove(canvas,true);
                }
                jumpBall(basebelowballforball, canvas);



            }

            else
            {
                if (firstRectangleFlag)
                {
                    firstRectangleMove(canvas,false);
                }
                if (drawRectangle2)
                {
                    secondRectangleMove(canvas,false);
                }

                // The ball is above its surface, so it keeps dropping.
                if (basebelowballforball < baseBelowball)
                {
                    fall(canvas);
                }
                else
                {

                    velForfall =25;
                    // A fall step can overshoot the surface, so the ball is snapped onto it on the
                    // first frame it reaches it.
                    if (fall)
                    {
                        basebelowballforball = baseBelowball;
                        fall = false;
                    }
                    drawBall(basebelowballforball, canvas);
                }
            }

        }
        else
        {

            // Waiting screen: the ball rests on the ground and the layout is rebuilt.
            baseBelowball= canvas.getHeight() / 1.7f;
            basebelowballforball = baseBelowball;

            drawBall(baseBelowball, canvas);
            initialize(canvas);

            Long timediff = System.currentTimeMillis() - initialTimeStamp;
            Log.d("insideif", "yes " + timediff);

            // Countdown from the last restart: up to 300 ms shows 2, up to 600 ms shows 1, then
            // ready is set and the start prompt appears.
            if (timediff <= 300) {
                drawTimeLeft(canvas, 2);
            } else if ((timediff > 300) && (timediff <= 600)) {
                drawTimeLeft(canvas, 1);
            } else if (timediff > 600) {
                ready = true;

                drawTEXTstart(canvas);
            }
            if (!resumed) {
                resetScore = true;
            }
            temp.setColor(Color.parseColor(firstColour));
            canvas.drawRect(0, canvas.getHeight() / 1.7f,
                    canvas.getWidth(),
                    canvas.getHeight(), temp);

            // A current score at or above the stored best is saved. The new-best flag is raised
            // only once per restart, because restart sets isnewHighestChecking and it is cleared
            // here.
            if (AnalyzeActivity.getScore() <= scorevalue ) {

                if(isnewHighestChecking){
                    AnalyzeActivity.isnewHighest= true;
                    isnewHighestChecking = false;
                }

                AnalyzeActivity.setHighScore(scorevalue);

                if (scorevalue != 0 ) {

                    highScoredisplay(canvas, AnalyzeActivity.getScore());
                }
            }
            else if((scorevalue!=0))
            {



                highScoredisplay(canvas, AnalyzeActivity.getScore());
            }


        }   //end else
        // Schedules the next frame, which keeps the game loop running.
        invalidate();
    }



    /**
     * Three overlapping circles moved 0.6 px per frame, wrapped to the right edge once x drops
     * below −250.
     */
    void cloud(Canvas canvas)
    {


        Paint paint;
        paint = new Paint();

        paint.setColor(Color.parseColor("#E3F2FD"));
        int one = 40;
        int two= 30;
        int three=32;
        canvas.drawCircle(cloudx2+one,80 , one,paint);
        canvas.drawCircle(cloudx2,80 + 10, two, paint);
        canvas.drawCircle(cloudx2+(one * 2+10),80 + 13, three, paint);
        cloudx2 -=  (0.6f );

        if(cloudx2 < -250)
        {
            cloudx2= canvas.getWidth();
        }


    }

    void cloud2(Canvas canvas)
    {


        Paint paint;
        paint = new Paint();

        paint.setColor(Color.parseColor("#BBDEFB"));
        int one = 50;
        int two= 35;
        int three=39;
        canvas.drawCircle(cloudx+40,80 + 20, one,paint);
        canvas.drawCircle(cloudx,80 + 30, two, paint);
        canvas.drawCircle(cloudx+(one * 2-10),80 + 33, three, paint);
        cloudx -= (   0.8) ;

        if(cloudx < -410)
        {
            cloudx= canvas.getWidth();
        }


    }

    void cloud3(Canvas canvas)
    {


        Paint paint;
        paint = new Paint();

        paint.setColor(Color.parseColor("#E3F2FD"));
        int one = 30;
        int two= 21;
        int three=23;
        canvas.drawCircle(cloudx3+40,80 + 50, one,paint);
        canvas.drawCircle(cloudx3,80 + 60, two, paint);
        canvas.drawCircle(cloudx3+(one * 2+10),80 + 63, three, paint);
        cloudx3 -= (0.55) ;

        if(cloudx3 < -350)
        {
            cloudx3= canvas.getWidth();
        }


    }

    //second rectangle
    void secondRectangleMove(Canvas canvas,boolean Recjump)
    {
        Paint temp = new Paint();
        temp.setColor(Color.parseColor(secColour));


        if (SecondRecLeft < leftPadding + radius * 2 && SecondRecRight > leftPadding)
        {
            baseBelowball =SecondRecHeightOriginal;
        }

        else if (ThirdRecLeft < leftPadding + radius * 2 && ThirdRecRight > leftPadding)
        {
            baseBelowball = ThirdRecHeightOriginal;
        }

        else if(!firstRectangleFlag)
        {
            baseBelowball = canvas.getHeight();
        }

        if (SecondRecLeft <= leftPadding + radius * 2 && SecondRecRight > leftPadding)
        {

            // The ball's bottom is below the top of an obstacle it overlaps, meaning it hit the
            // side. Play pauses, and in a resumed game it restarts at once.
            if (basebelowballforball > baseBelowball)
            {


                pause = true;


                if(resumed){
                    restart();
                }




            }

        }

        if (ThirdRecLeft <= leftPadding + radius * 2 && ThirdRecRight > leftPadding )
        {

            if (basebelowballforball > baseBelowball)
            {


                pause = true;

                if(resumed){
                    restart();
                }


            }

        }


        // Only reached by falling into a pit, where the surface is the canvas bottom.
        if(basebelowballforball==canvas.getHeight()){                   //when fall on ground
            pause = true;
            if(resumed){
                restart();
            }
        }

        // Off screen to the left, so the obstacle is recycled at width + obstacleWidth + gap. E.g.
        // width 1080, obstacleWidth 560, gap 0 gives left 1640, right 2200, with a new height and
        // colour.
        if (SecondRecRight < 0) {

            SecondRecRight = canvas.getWidth()/2 + obstacleWidth + canvas.getWidth()/2 + obstacleWidth+distaceBetween;
            SecondRecLeft = canvas.getWidth()/2 + obstacleWidth + canvas.getWidth()/2 + distaceBetween;

            SecondRecHeight = canvas.getHeight() / gaussian.getGaussian(mean, variance);
            SecondRecHeightOriginal  = SecondRecHeight;
            secColour=colours[Random()];

            if (distaceBetween<500)
                distaceBetween = distaceBetween+20;
            Log.d("disnce",distaceBetween+"");


        }

        if(Recjump)
        {
            SecondRecHeight = SecondRecHeight + vel/2;
            ThirdRecHeight = ThirdRecHeight + vel/2;
        }
        else {
            SecondRecHeight = SecondRecHeightOriginal;
            ThirdRecHeight = ThirdRecHeightOriginal;
        }
        canvas.drawRect(SecondRecLeft,SecondRecHeight,SecondRecRight,canvas.getHeight(),temp);
        // Scrolls 7 px per frame only when neither pause flag is set.
        if(!pause && !pauseStartButton){
            SecondRecRight = SecondRecRight-7;
            SecondRecLeft = SecondRecLeft-7;
        }



        //third rectangle
        temp.setColor(Color.parseColor(thirdColour));

        if (ThirdRecRight < 0) {

            ThirdRecRight = canvas.getWidth()/2+obstacleWidth+ canvas.getWidth()/2+obstacleWidth+distaceBetween;
            ThirdRecLeft = canvas.getWidth()/2+obstacleWidth+ canvas.getWidth()/2+distaceBetween;
            ThirdRecHeight = canvas.getHeight() / gaussian.getGaussian(mean, variance);
            ThirdRecHeightOriginal = ThirdRecHeight;
            thirdColour=colours[Random()];
            if (distaceBetween<500)
                distaceBetween = distaceBetween+20;

            // Only the third obstacle's recycle narrows obstacles, so they shrink once per pair.
            if (obstacleWidth>220) {

                obstacleWidth = obstacleWidth - (2);
            }





        }

        canvas.drawRect(ThirdRecLeft,ThirdRecHeight,ThirdRecRight,canvas.getHeight(),temp);

        if(!pause && !pauseStartButton){
            ThirdRecLeft = ThirdRecLeft-7;
            ThirdRecRight = ThirdRecRight-7;
        }


    }

    /**
     * Returns to the waiting screen. It clears playing and ready, restarts the countdown and
     * clears resumed, so the next waiting frames zero the gap and arm the score reset.
     */
    void restart()
    {   pauseStartButton = true;
        playing = false;
        pause = false;
        restartTrigger = false;
        resumeTrigger = false;
        resumed = false;

        isnewHighestChecking = true;
        if(newgame){

            timesplayed =   timesplayed+1;
            newgame = false;
            AnalyzeActivity.setNumberPlayed(timesplayed);

            Log.d("playing",""+timesplayed);

        }
        initialTimeStamp = System.currentTimeMillis();
        ready = false;

    }


    /**
     * Same as restart except that it doesn't arm the new-best check.
     */
    void resumeGame()
    {   pauseStartButton = true;
        playing = false;
        pause = false;
        restartTrigger = false;
        resumeTrigger = false;
        // Keeps resumed set, so the score and gap carry over and the next collision
        // restarts.
        resumed = true;

      if(newgame){

          timesplayed =   timesplayed+1;
          newgame = false;
          AnalyzeActivity.setNumberPlayed(timesplayed);

          Log.d("playing",""+timesplayed);

      }



            initialTimeStamp = System.currentTimeMillis();
        ready = false;

    }




    /**
     * Speed grows by acc each frame, e.g. from 25 with acc 1 the ball drops 26, then 27 px.
     */
    void fall(Canvas canvas)
    {
        velForfall = velForfall + acc;
        basebelowballforball = basebelowballforball + velForfall;
        fall = true;
        drawBall(basebelowballforball,canvas);

    }

    //draws ball
    void drawBall(float a,Canvas canvas)
    {
        // The ball's bottom is within three radii of the top edge, so the avoid-top hint is shown.
        if(a-3*radius< 0){
            guide2(canvas);

        }


        Paint temp = new Paint();
        temp.setColor(Color.parseColor("#EF6573"));
        leftPadding = (canvas.getWidth() / 20 );
        float radius2 =  canvas.getHeight() / 67.3f;
        canvas.drawCircle(leftPadding + radius, a - radius, radius, temp);
        temp.setColor(Color.parseColor("#DE5D73"));
        canvas.drawCircle(leftPadding + radius, a - radius, radius2, temp);

    }


    void jumpBall(float a,Canvas canvas)
    {

        // Moves up by vel, then vel shrinks by acc, so the ball rises, slows and comes back down.
        basebelowballforball = basebelowballforball - vel;
        vel = vel - acc;

        // With acc below 2, a negative vel gains a net amount each whistling frame, e.g. acc 1: −1
        // → −2 + 2 = 0, then 0 → 1, then 1 → 0. The ball therefore hovers instead of dropping.
        if (whistling) {

            if(vel<0) {
                vel = vel + 2;
            }
        }

        drawBall(basebelowballforball, canvas);
        // Lands once the bottom is within half a radius (plus 1 px) of the surface.
        if (basebelowballforball >= (baseBelowball - radius / 2) + 1)
        {

            isjumping = false;

            vel =  canvas.getHeight() / 42.67f;


            basebelowballforball = baseBelowball;  // Let the ball fall a little (so the ball touches the surface otherwise the ball might appear to be slightly over the surface
            drawBall(baseBelowball, canvas);
        }

    }

    void drawTEXTstart(Canvas canvas)
    {
        Paint tempForText = new Paint();

        tempForText.setColor(Color.parseColor("#757575"));

        tempForText.setTextAlign(Paint.Align.LEFT);
        int taille = getResources().getDimensionPixelSize(R.dimen.myFontSizeWhistleTostart);

        tempForText.setTextSize(taille);
        float subLeft, subTop ;
        subLeft= canvas.getWidth() / 4 ;
        subTop= 210;
        String startText;
        // The start button state picks between a fixed prompt and the string resource.
        if (pauseStartButton)
        {
            startText="Press on start";

        }
        else{
            startText  =   getResources().getString(R.string.whistleStart);
        }
        canvas.drawText(startText, subLeft, subTop, tempForText);



    }


    /**
     * Draws the countdown digit a near the horizontal centre.
     */
    void drawTimeLeft(Canvas canvas, int a)
    {
        Paint tempForText = new Paint();

        tempForText.setColor(Color.parseColor("#757575"));

        tempForText.setTextAlign(Paint.Align.LEFT);
        int taille = getResources().getDimensionPixelSize(R.dimen.myFontSizetimeOut);

        tempForText.setTextSize(taille);
        float subLeft, subTop ;
        subLeft= canvas.getWidth() / 2 -20  ;
        subTop= 210;
        canvas.drawText(""+a, subLeft, subTop, tempForText);
    }

    //this is the first rectangle
    void firstRectangleMove(Canvas canvas,boolean RecJump)
    {


        Paint temp = new Paint();
        temp.setColor(Color.parseColor(firstColour));

        if (firstRectangleRight < 0)
            firstRectangleFlag = false;

        // Once the ground's right edge passes the ball's centre, the surface becomes the canvas
        // bottom, unless secondRectangleMove, which runs after this in onDraw, finds an obstacle
        // under the ball.
        if (firstRectangleRight< (leftPadding + radius)){
            baseBelowball = canvas.getHeight();
        }

        // The other obstacles start drawing once the ground's right edge crosses mid-screen.
        if (firstRectangleRight< ( canvas.getWidth()/2)){
            drawRectangle2 = true;
        }

        if(RecJump)
        {
            // On jump frames the ground top sinks by vel/1.5, faster than the obstacles' vel/2.
            firstRecHeight = (float) (firstRecHeight + vel/1.5);
        }

        else {
            firstRecHeight = (firstRecHeightOriginal);
        }
        canvas.drawRect(0, firstRecHeight, firstRectangleRight, canvas.getHeight(), temp);
        if(!pause && !pauseStartButton){
            firstRectangleRight -= 7;
        }
    }


    //big score
    void score(Canvas canvas)
    {
        Paint tempForText = new Paint();


        tempForText.setColor(Color.argb(160, 160, 160, 160));
        tempForText.setTextAlign(Paint.Align.CENTER);
        tempForText.setTextSize(canvas.getWidth() / 4);
        // scorecount cycles 0..149, so +5 is added once every 150 frames unless movement is
        // paused.
        scorecount=(scorecount+1)%150;
        if (scorecount==149){

            if(!pause &&!pauseStartButton){
                scorevalue= scorevalue+5;
            }


        }
        float subLeft, subTop ;
        subLeft =  canvas.getWidth() / 2 -20 ;
        subTop=  290;
        canvas.drawText("" + scorevalue, subLeft, subTop, tempForText);
        // Scores step by 5, so 31..39 only matches 35, and 0..10 matches 0, 5 and 10.
        if((scorevalue > 30) &&(scorevalue <40)){
            guide(canvas);
        }
        else if((scorevalue >=0) && (scorevalue <=10)) {
            guide3(canvas);
        }




    }
    // for consatnly displaying score
    void scoredisplay(Canvas canvas)
    {
        Paint tempForText = new Paint();
        tempForText.setColor(Color.parseColor("#757575"));
        tempForText.setTextAlign(Paint.Align.LEFT);
        int taille = getResources().getDimensionPixelSize(R.dimen.myFontSizeScore);

        tempForText.setTextSize(taille);
        float subLeft, subTop ;
        subLeft= canvas.getWidth() / 2 -85 ;
        subTop= 290;
        String score  =    getResources().getString(R.string.score1);
        canvas.drawText(score+scorevalue, subLeft, subTop, tempForText);
    }

    void guide(Canvas canvas)
    {

        Paint tempForText = new Paint();
        tempForText.setColor(Color.parseColor("#757575"));
        tempForText.setTextAlign(Paint.Align.LEFT);
        tempForText.setTextSize(50);
        float subLeft, subTop ;
        subTop= 380;
        subLeft= canvas.getWidth() / 8 -15 ;
        String keepWhislting  =    getResources().getString(R.string.keepWhistle);
        canvas.drawText(keepWhislting, subLeft, subTop, tempForText);

    }

    /**
     * Hint drawn near the top while the ball is close to the top edge.
     */
    void guide2(Canvas canvas) {
        Log.d("inguide22","guide");
        Paint tempForText = new Paint();
        tempForText.setColor(Color.parseColor("#757575"));
        tempForText.setTextAlign(Paint.Align.LEFT);
        tempForText.setTextSize(50);
        float subLeft, subTop;
        subTop = 110;
        subLeft = canvas.getWidth() / 8 -15;
        String keepWhislting = getResources().getString(R.string.avoidTop);
        canvas.drawText(keepWhislting, subLeft, subTop, tempForText);
    }

    /**
     * Drawn only while not paused.
     */
    void guide3(Canvas canvas)
    {    if (!pause ){
        Paint tempForText = new Paint();
        tempForText.setColor(Color.parseColor("#757575"));
        tempForText.setTextAlign(Paint.Align.LEFT);
        tempForText.setTextSize(50);
        float subLeft, subTop;
        subTop = 380;
        subLeft = canvas.getWidth() / 8-15;
        String keepWhislting = "whistle to control ball";
        canvas.drawText(keepWhislting, subLeft, subTop, tempForText);

    }
    }


    /**
     * Besides drawing the best score, it passes that score to AnalyzeActivity.newscore and sets
     * isnewscore, on every waiting frame where it is called.
     */
    void highScoredisplay(Canvas canvas, int  highscore)
    {
        Paint tempForText = new Paint();

        tempForText.setColor(Color.parseColor("#757575"));

        tempForText.setTextAlign(Paint.Align.LEFT);

        tempForText.setTextSize(40        );
        float subLeft, subTop ;
        subLeft= canvas.getWidth() / 2 -75;
        subTop= 330;
        String highscorestring  =    getResources().getString(R.string.HighestScore);
        canvas.drawText(highscorestring+ highscore, subLeft, subTop, tempForText);
        AnalyzeActivity.newscore= highscore;
        AnalyzeActivity.isnewscore=true;
    }

    //check if online or not
    public  boolean  isOnline(Context   context2) {
        ConnectivityManager cm =   (ConnectivityManager) context2.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }


}
