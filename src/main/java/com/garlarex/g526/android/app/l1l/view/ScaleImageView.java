/*
 * Image view that handles its own touches to pan, pinch-zoom and flip between the images of an
 * ImageActivity slideshow. Each event goes first to a GestureDetector holding a
 * ScaleGestureListener. If the detector consumes it, or a double tap came within the last 500 ms,
 * the manual handling is skipped. That handling moves touchMode between NONE, DRAG, ZOOM and
 * DRAG_OUT. Pan and zoom rebuild matrix from savedMatrix and switch to MATRIX scaling. A DRAG_OUT
 * ended by a swipe of more than 50 px calls showNext or showPrevious. Down and move events stop
 * auto play, and every event then calls updateAutoPlay(true).
 */
package com.garlarex.g526.android.app.l1l.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.app.gallery.activity.ImageActivity;
import com.garlarex.imagebrowser.android.app.main.ToastHelper;

public class ScaleImageView extends ImageView implements View.OnTouchListener {  
	static ClassLogger log=new ClassLogger(ScaleImageView.class);
	
	private static final int NONE = 0;  //四种模式
    private static final int DRAG = 1;  
    private static final int ZOOM = 2;  
    private static final int DRAG_OUT = 3;  
    private int touchMode =NONE;
    private GestureDetector gestureDetector;
    /**
     * Double taps cycle through these types, with scaleTypeIndex counting the taps.
     */
    ImageView.ScaleType scaleTypes[]={
    		ImageView.ScaleType.CENTER,
    		ImageView.ScaleType.FIT_CENTER};
    int scaleTypeIndex=0;
    /**
     * Holds the matrix being built during a gesture; savedMatrix keeps its state from the
     * gesture's start, so each move recomputes from that base instead of adding up.
     */
    private Matrix matrix;  //矩阵
    private Matrix savedMatrix;  
  
    /**
     * 在处理缩放时，记录初始状态用
     */
    private PointF startPoint;  
    /**
     * The pinch center, between the first two pointers when the second finger lands.
     */
    private PointF midPoint;  
    /**
     * The finger spacing when the pinch started; it is 1 before any pinch.
     */
    private float oldDist;  
    
    /**
     * Clockwise degrees added by rotate, kept in 0, 90, 180 or 270.
     */
    private float rotation;
  
    /**
     * ImageView组件初始化，设置OnTouchListener
     */
    public ScaleImageView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        init();
    }
    
    public ScaleImageView(Context context) {
    	super(context);
    	init();
    }
    
    private void init() {
    	super.setOnTouchListener(this);
    	// Gives the listener this view so it can change the scale type and the double-tap time.
    	gestureDetector=new GestureDetector(new ScaleGestureListener(this));
    	reset();
    }
    
    /**
     * Clears the gesture and rotation state only; the image matrix and scale type currently shown
     * are left unchanged.
     */
    public final void reset() {
    	scaleTypeIndex=0;
    	rotation=0f;
		matrix=new Matrix();
		savedMatrix=new Matrix();
        touchMode=NONE;
        startPoint=new PointF();
        midPoint=new PointF();
        oldDist=1f;
    }
  
    //计算两点之间的直线距离  
    private static float spacing(MotionEvent event) {  
        // Needs at least two pointers, since it reads pointer indexes 0 and 1.
        float x = event.getX(0) - event.getX(1);  
        float y = event.getY(0) - event.getY(1);  
        return (float) Math.sqrt(x * x + y * y);  
    }  
    
    /**
     * true moves to the next image and false to the previous one; a toast appears when the
     * slideshow cannot move.
     */
    private void showEdgeHint(boolean tail) {
    	final ImageActivity activity=(ImageActivity)getContext();
    	if (tail) {
    		boolean flicked=activity.getSlideshow().showNext();
    		if(!flicked) ToastHelper.showToast(activity, "已经到最后一张图片", Toast.LENGTH_SHORT);
    	} else {
    		boolean flicked=activity.getSlideshow().showPrevious();
    		if(!flicked) ToastHelper.showToast(activity, "已经到了第一张图片", Toast.LENGTH_SHORT);
    	}
    }
    
    /**
     * Starts at 0, so touches are handled until the first double tap.
     */
    long lastDoubleTapTime;  //make sure after double tap, no task is performed
  
    /**
     * Rotates the image about its own center, then moves that center to the view's center. A
     * 1080x1920 view with an 800x600 image gives dx 140 and dy 660. Integer division drops half
     * pixels.
     */
    public final void rotate() {
    	Drawable drawable=this.getDrawable();
    	if(drawable==null) return;
    	this.rotation+=90f;  //rotation is not clear up on setDrawable
    	if(this.rotation>=360f) rotation-=360f;
    	setScaleType(ImageView.ScaleType.MATRIX);
        int viewWidth=getWidth();
        int viewHeight=getHeight();
    	int intrinsicWidth=drawable.getIntrinsicWidth();
    	int intrinsicHeight=drawable.getIntrinsicHeight();
    	int dx = viewWidth  / 2 - intrinsicWidth / 2;
        int dy = viewHeight / 2 - intrinsicHeight / 2;
        Matrix zeroMatrix=new Matrix();
    	zeroMatrix.postRotate(rotation,intrinsicWidth/2, intrinsicHeight/2);
        zeroMatrix.postTranslate(dx, dy);
        setImageMatrix(zeroMatrix);
    }
  
    public boolean onTouch(View v, MotionEvent event) {  
    	boolean eventHandledTwice=gestureDetector.onTouchEvent(event);
    	long currentTime=System.currentTimeMillis();
    	long downElapsed=currentTime-lastDoubleTapTime;
    	// true when more than 500 ms have passed since the last double tap. A double tap at 1000
    	// ms and a move at 1400 ms give 400, so the move is skipped.
    	boolean doubleTapHappened=downElapsed>500;
    	if(!eventHandledTwice && doubleTapHappened) {
    ImageView view=(ImageView)v;  
    // Masking strips the pointer index so secondary pointer down and up events match their cases.
    switch (event.getAction() & MotionEvent.ACTION_MASK) {  
        //主点按下  
        case MotionEvent.ACTION_DOWN:  
            // Starts from the matrix on screen, so a drag continues from the current pan and zoom.
            matrix.set(view.getImageMatrix());  
            savedMatrix.set(matrix);  
            startPoint.set(event.getX(), event.getY());  
            touchMode = DRAG;  
            break;  
          
        //副点按下  
        case MotionEvent.ACTION_POINTER_DOWN:  
            oldDist = spacing(event);  
            //如果连续两点距离大于10，则判定为多点模式  
            if (oldDist > 10f) {  
                savedMatrix.set(matrix);  
                midPoint.set(  
                        (event.getX(0) + event.getX(1)) / 2.0f,  
                        (event.getY(0) + event.getY(1)) / 2.0f);  
                touchMode = ZOOM;  
            }  
            break; 
        case MotionEvent.ACTION_UP:  
        	// In portrait, a downward swipe of more than 50 px shows the previous image and an
        	// upward one shows the next. In landscape, a right swipe shows the previous image and
        	// a left or upward one shows the next. A swipe from y 800 to y 700 in portrait gives
        	// dy -100, so the next image is shown. Smaller swipes do nothing.
        	if(touchMode==DRAG_OUT) {
        		float dx=event.getX()-startPoint.x;
        		float dy=event.getY()-startPoint.y;
        		ImageActivity activity=(ImageActivity)getContext();
        		if(!activity.isLandscape()) {  //vertical
        			if(dy>50f) {
                		showEdgeHint(false);
                		touchMode=NONE;
        				break;
        			} else if (dy<-50f) {
        			} else {
        				touchMode=NONE;
        				break;
        			}
        		} else {
        			if(dx>50f) {
                		showEdgeHint(false);
                		touchMode=NONE;
        				break;
        			} else if (dx<-50f||dy<-50f) {
        			} else {
        				touchMode=NONE;
        				break;
        			}
        		}
        		showEdgeHint(true);
        	}
        // ACTION_UP falls through to here, so every release ends in NONE.
        case MotionEvent.ACTION_POINTER_UP:  
            touchMode = NONE;  
            break;  
          
        //滑动  
        case MotionEvent.ACTION_MOVE:  
            if (touchMode == ZOOM) {  
                setScaleType(ImageView.ScaleType.MATRIX);  
                float newDist = spacing(event);  
                if (newDist > 10f) {  
                    matrix.set(savedMatrix);  
                    // A spread from 100 px to 200 px gives scale 2, centered on the pinch
                    // midpoint.
                    float scale = newDist / oldDist;  
                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);//縮放  
                }  
                view.setImageMatrix(matrix);  
            } else if (touchMode == DRAG) {  //offset 
            	// FIT_CENTER never pans and MATRIX always does. For other types, panning is
            	// allowed only when the image is at least 10 px larger than the view in either
            	// direction. A 1000x2000 image in a 1080x1920 view overflows in height, so it
            	// pans.
            	boolean enableHorizontalDrag=false;
            	{
            		ScaleType styp=getScaleType();
            		if(styp==ScaleType.FIT_CENTER) {
            			enableHorizontalDrag=false;
            		} else if (styp==ScaleType.MATRIX) {
            			enableHorizontalDrag=true;
            		} else {
                    	Drawable drawable=this.getDrawable();
                    	if(drawable==null) {
                    		enableHorizontalDrag=false;
                    	} else {
                    		int intrinsicWidth=drawable.getIntrinsicWidth();
                    		int intrinsicHeight=drawable.getIntrinsicHeight();
                    		int viewWidth=this.getWidth();
                    		int viewHeight=this.getHeight();
                    		boolean widthFit=intrinsicWidth<viewWidth+10;
                    		boolean heightFit=intrinsicHeight<viewHeight+10;
                    		if(!widthFit||!heightFit) {
                    			enableHorizontalDrag=true;
                    		} else {
                    			enableHorizontalDrag=false;
                    		}
                    	}
            		}
            	}
            	
            	if(enableHorizontalDrag) {
            		setScaleType(ScaleType.MATRIX);
                	float dx = event.getX() - startPoint.x;  
                    float dy = event.getY() - startPoint.y;  
                    matrix.set(savedMatrix);  
                    matrix.postTranslate(dx, dy);//平移  
                    view.setImageMatrix(matrix);
            	} else {
            		// Hands the drag to the ACTION_UP case, which decides whether it flips to
            		// another image.
            		touchMode=DRAG_OUT;
            	}
            }  
            break;  
    }  }
    ImageActivity activity=(ImageActivity)getContext();
    // Matched without the mask, so only single-pointer down, move and up arrive here as such.
    switch(event.getAction()) {
    case MotionEvent.ACTION_DOWN:
    case MotionEvent.ACTION_MOVE:
    	activity.getSlideshow().stopAutoPlay();
    	break;
    case MotionEvent.ACTION_UP:
    }
    activity.getSlideshow().updateAutoPlay(true);
    // Returning true consumes every touch, so later move and up events of the same gesture keep
    // coming.
    return true;  
    }
}
