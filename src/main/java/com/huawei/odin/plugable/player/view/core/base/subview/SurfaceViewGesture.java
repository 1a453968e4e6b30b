/*
 * Turns touches on a surface view into player controls. The touch listener feeds every event to a
 * GestureDetector whose listener handles down, scroll and single tap. A vertical drag adjusts
 * volume on the left half or brightness on the right half through the helper, and a horizontal
 * drag seeks when callParent is set; the resulting values go to the gesture listener. isHorScorll
 * and isVerScorll hold a drag to its first direction until up or cancel clears them, and
 * lockScreen stops down and scroll handling but not single taps.
 */
package com.huawei.odin.plugable.player.view.core.base.subview;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.elrotec.framework.plugable.Logger;

public class SurfaceViewGesture {

    private static final String TAG = "SurfaceViewGesture";

    private Activity mActivity;
    private GestureDetector gestureDetector;
    private IPlayerViewHelper mPlayerViewHelper;
    private IPlayerGestureListener mPlayerGestureListener;
    private View mSurfaceView;

    // 屏幕锁定标记
    private boolean isScreenLock = false;
    private boolean isFullScreen = false;
    /**
     * When true, horizontal drags seek, and onScroll lets the parent intercept touches again.
     */
    private boolean isCallParent = false;
    /**
     * Set by the first direction a drag takes; while one is set the other branch in
     * handlerScrollEvent is skipped, so a drag cannot switch between seeking and volume or
     * brightness.
     */
    private boolean isHorScorll;
    private boolean isVerScorll;

    public interface IPlayerGestureListener {
        void onSingleClick();

        void onVolumeChanged(int volume);

        void onProgressChanged(float dx, int destProgress);

        void onLightChanged(int light);

        void onTipChangeFinish();
    }

    public SurfaceViewGesture(Activity activity, View surfaceView, IPlayerViewHelper playerViewHelper,
            IPlayerGestureListener playerGestureListener) {
        gestureDetector = new GestureDetector(activity, new SurfaceViewGestureListener());
        mPlayerViewHelper = playerViewHelper;
        mPlayerGestureListener = playerGestureListener;
        mSurfaceView = surfaceView;
        mActivity = activity;
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = true;
                // The detector runs before the switch, so onDown and onScroll callbacks for this
                // event happen before an up clears the direction flags.
                gestureDetector.onTouchEvent(event);
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Logger.v(TAG, "onTouch, MotionEvent.ACTION_DOWN");
                    mPlayerViewHelper.autoHideOperView(false);
                    // The parent is barred from intercepting while a finger is down; the bar is
                    // lifted on up or cancel, or earlier by onScroll when callParent is true.
                    mSurfaceView.getParent().requestDisallowInterceptTouchEvent(true);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    Logger.v(TAG, "onTouch, MotionEvent.ACTION_UP or ACTION_CANCEL");
                    // Locked gestures never set the direction flags, so they are left as they are
                    // and the tip is not hidden.
                    if (!isScreenLock) {
                        handlerUpEvent();
                        isHorScorll = false;
                        isVerScorll = false;
                    }
                    mPlayerViewHelper.autoHideOperView(true);
                    mSurfaceView.getParent().requestDisallowInterceptTouchEvent(false);
                    // Returning false on up or cancel lets the event continue to other handlers; every
                    // other action is consumed.
                    result = false;
                    break;
                }
                return result;
            }
        });
    }

    public void lockScreen(boolean lock) {
        isScreenLock = lock;
    }

    public void callParent(boolean isCall) {
        isCallParent = isCall;
    }

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        Logger.d(TAG, "FullScreen = " + this.isFullScreen);
    }

    /**
     * @param e1 事件1
     * @param e2 事件2
     * @param distanceX 横向偏移
     * @param distanceY 纵向偏移
     */
    private void handlerScrollEvent(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // e1 is the down event, so positions are measured from where the gesture started, not from
        // the previous move.
        float oldX = e1.getX();
        float oldY = e1.getY();
        Logger.v(TAG, "handlerScrollEvent, oldX: " + oldX + ", oldY: " + oldY);

        float newY = e2.getY();

        float distance = 0;
        int viewWidth = mSurfaceView.getWidth();

        if (Math.abs(distanceY) > Math.abs(distanceX) && !isHorScorll) {
            // 如果纵向偏移大于横向
            isVerScorll = true;
            int viewHeight = mSurfaceView.getHeight();
            if (viewHeight <= 0) {
                return;
            }
            // Total upward travel as a fraction of view height: starting at y 800, now at 500,
            // height 1000 gives 0.3; dragging downward gives a negative value. The base was
            // recorded by the matching start call in onDown.
            distance = (oldY - newY) / viewHeight;
            // Uses the down position, so the side chosen here matches the one handlerDownEvent
            // started.
            if (isLeft(oldX)) {
                // 左侧调节音量
                mPlayerGestureListener.onVolumeChanged(mPlayerViewHelper.adjustVolume(distance));
            } else {
                // 右侧调节亮度
                mPlayerGestureListener.onLightChanged(mPlayerViewHelper.adjustLight(mActivity, distance));
            }
        } else if (Math.abs(distanceY) <= Math.abs(distanceX) && isCallParent && !isVerScorll) {
            // 如果横向偏移大于纵向
            isHorScorll = true;
            // GestureDetector's distanceX is the previous x minus the current x since the last
            // scroll, so negating it makes rightward moves positive: 20 px right on a 1000 px view
            // passes 20 and 0.02.
            distance = 0 - distanceX;

            // 回调进行快进和快退
            mPlayerGestureListener.onProgressChanged(distance, mPlayerViewHelper.adjustProgress(distance / viewWidth));
        }
    }

    private void handlerDownEvent(MotionEvent e) {
        // Records a starting point only for the side the finger lands on, using the same half
        // split that scrolling later uses.
        if (isLeft(e.getX())) {
            // 左侧调节音量
            mPlayerViewHelper.adjustVolumeStart();
        } else {
            // 右侧调节亮度
            mPlayerViewHelper.adjustLightStart(mActivity);
        }
    }

    private void handlerUpEvent() {
        // 隐藏提示
        mPlayerGestureListener.onTipChangeFinish();
    }

    /**
     * 从界面中心划分左右两侧
     * 
     * @param x 坐标
     * @return boolean 结果
     */
    private boolean isLeft(float x) {
        int viewWidth = mSurfaceView.getWidth();

        // Splits at half the width: with width 1080, x 539.9 counts as left and 540 as right.
        return x < ((float) viewWidth) / 2;
    }

    /***
     * SimpleOnGestureListener
     */
    private class SurfaceViewGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // With callParent set, the parent may take over the scroll again after ACTION_DOWN had
            // barred it.
            if (isCallParent) {
                mSurfaceView.getParent().requestDisallowInterceptTouchEvent(false);
            }
            Logger.v(TAG, "onScroll");
            boolean result;

            if (isScreenLock) {
                // 界面锁死限制手势
                Logger.i(TAG, "onScroll, screen is lock.");
                result = super.onScroll(e1, e2, distanceX, distanceY);
            } else {
                handlerScrollEvent(e1, e2, distanceX, distanceY);
                result = super.onScroll(e1, e2, distanceX, distanceY);
            }

            return result;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Logger.v(TAG, "onDown");
            boolean result;
            if (isScreenLock) {
                // 界面锁死限制手势
                Logger.i(TAG, "onDown， screen is lock.");
                result = super.onDown(e);
            } else {
                handlerDownEvent(e);
                result = super.onDown(e);
            }

            return result;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Logger.v(TAG, "onSingleTapUp");
            // Single taps reach the listener even while the screen is locked, since no lock check
            // happens here.
            mPlayerGestureListener.onSingleClick();
            return super.onSingleTapUp(e);
        }
    }
}
