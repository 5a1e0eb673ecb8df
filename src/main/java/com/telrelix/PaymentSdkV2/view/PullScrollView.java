/*
 * Extends a scroll view with a hidden footer that appears when the user drags upward past the
 * bottom of the content, and fires a refresh callback when released far enough. The constructors
 * build an inner vertical layout holding the footer, which negative padding hides; callers add
 * content through addChild so the footer stays last. onTouchEvent records a start Y once the view
 * is scrolled to the bottom and moves the state between DONE, PULL_To_REFRESH and
 * RELEASE_To_REFRESH by drag distance, while changeHeaderViewByState updates the footer's padding
 * and text. Releasing in RELEASE_To_REFRESH enters REFRESHING and calls the listener, and the host
 * must call onRefreshComplete to return to DONE.
 */
package com.telrelix.PaymentSdkV2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.common.Constant;

/**
 * Pull Scroll View
 */
public class PullScrollView extends ScrollView {

    private static final String TAG = PullScrollView.class.getSimpleName();

    private static final int DONE = 3;

    private static final int LOADING = 4;

    private static final int PULL_To_REFRESH = 1;

    private static final int RELEASE_To_REFRESH = 0;

    private static final int REFRESHING = 2;

    /**
     * Drag distance is divided by this, so the footer reveals one pixel per two pixels of finger
     * travel; the integer division truncates, e.g. a 7 px drag counts as 3.
     */
    private static final int RATIO = 2;

    private RotateAnimation animation;

    /**
     * Set while a move is handled in a pull state so that the move is consumed and not passed to
     * the scroll view; it is reset before returning.
     */
    private boolean canReturn;

    /**
     * Set when the pull crosses into RELEASE_To_REFRESH; cleared when the header goes back to
     * PULL_To_REFRESH and at the end of each gesture.
     */
    private boolean isBack;

    /**
     * True once a start Y has been taken for the current gesture; cleared on ACTION_UP and
     * ACTION_CANCEL.
     */
    private boolean isRecored;

    private boolean isRefreshable;


    // head view height
    private int headContentHeight;

    private int headContentWidth;


    private LinearLayout headView;

    private ProgressBar progressBar;

    private RotateAnimation reverseAnimation;

    /**
     * Y of the gesture start in view coordinates; startY minus the current Y is positive when the
     * finger has moved up.
     */
    private int startY;

    /**
     * Current refresh state, one of the constants above; it starts as DONE and is changed only by
     * touch handling and onRefreshComplete.
     */
    private int state;

    private TextView tipsTextview;

    private OnRefreshListener refreshListener;

    /**
     * The scroll view's single direct child; the content and the footer both live here, with the
     * footer kept at the last index.
     */
    private LinearLayout	innerLayout;

    public PullScrollView(Context context) {
        super(context);
        init(context);
    }


    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Builds the view tree and animations; it must run before any touch or addChild call, since
     * those read innerLayout, headView and headContentHeight.
     */
    private void init(Context context) {
        innerLayout	= new LinearLayout(context);
        innerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        innerLayout.setOrientation(LinearLayout.VERTICAL);

        headView = new LinearLayout(context);
        LinearLayout.LayoutParams headLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(headLayoutParams);
        headView.setOrientation(LinearLayout.HORIZONTAL);
        headView.setPadding(0, 10, 0, 5);


        progressBar = new ProgressBar(context);
        LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressLayoutParams.gravity = Gravity.CENTER;
        progressLayoutParams.weight = 1f;
        progressBar.setLayoutParams(progressLayoutParams);
        progressBar.setScrollBarStyle(ProgressBar.SCROLLBARS_INSIDE_INSET);
        progressBar.setVisibility(View.INVISIBLE);

        tipsTextview = new TextView(context);
        LinearLayout.LayoutParams tipsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipsLayoutParams.gravity = Gravity.CENTER;
        tipsLayoutParams.weight = 2f;
        tipsTextview.setLayoutParams(tipsLayoutParams);

        headView.addView(progressBar);
        headView.addView(tipsTextview);

        // The header is measured before it is attached so that its natural height, including its
        // 10 and 5 px padding, is known; that height is both the distance a pull must cover and
        // the amount the header is hidden by.
        measureView(headView);
        headContentHeight = headView.getMeasuredHeight();
        headContentWidth = headView.getMeasuredWidth();

        // A negative top padding equal to the header's own height collapses it, e.g. a height of
        // 60 gives padding -60 and no visible area.
        headView.setPadding(0, headContentHeight * -1, 0, 0);
        headView.invalidate();
        innerLayout.addView(headView);

        addView(innerLayout);

        animation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(true);
        reverseAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(200);
        reverseAnimation.setFillAfter(true);
        state = DONE;
        isRefreshable = false;
        canReturn = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When refresh is disabled, every event goes straight to the scroll view.
        boolean result = true;
        if (isRefreshable) {
            int action = event.getAction();
            int tempY;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The start Y is taken only while scrolled to the bottom and only once per
                    // gesture, so a press in the middle of the content does not start a pull.
                    if (isReadyToPull() && !isRecored) {
                        isRecored = true;
                        startY = (int) event.getY();
                        if (Constant.isDebug) {
                            Log.i(TAG, "在down时候记录当前位置‘");
                            Log.e("test", " ACTION_DOWN startY : " + startY);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A release while refreshing leaves the state alone; only the two pull states
                    // react.
                    if (state != REFRESHING && state != LOADING) {
                        if (state == PULL_To_REFRESH) {
                            state = DONE;
                            changeHeaderViewByState();
                            if (Constant.isDebug)
                                Log.i(TAG, "由上拉刷新状态，到done状态");
                        }
                        // Checked after the PULL_To_REFRESH branch, which sets DONE, so at most
                        // one of the two branches runs per release.
                        if (state == RELEASE_To_REFRESH) {
                            state = REFRESHING;
                            changeHeaderViewByState();
                            onRefresh();
                            if (Constant.isDebug)
                                Log.i(TAG, "由松开刷新状态，到done状态");
                        }
                    }
                    // Clearing these lets the next gesture record a new start Y.
                    isRecored = false;
                    isBack = false;

                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled pull goes back to DONE without a refresh.
                    if (state == PULL_To_REFRESH || state == RELEASE_To_REFRESH) {
                        state = DONE;
                        changeHeaderViewByState();
                    }
                    isRecored = false;
                    isBack = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    tempY = (int) event.getY();
                    // A drag that starts mid-content records its start when it reaches the bottom,
                    // so the pull distance counts from that point.
                    if (!isRecored && isReadyToPull()) {
                        if (Constant.isDebug)
                            Log.i(TAG, "在move时候记录下位置");
                        isRecored = true;
                        startY = tempY;
                    }
                    if (state != REFRESHING && isRecored && state != LOADING) {
                        if (state == RELEASE_To_REFRESH) {
                            canReturn = true;
                            // Example with headContentHeight 60: a 100 px upward drag gives 50,
                            // which is under 60, so the pull falls back to PULL_To_REFRESH; a drag
                            // back to or below the start (difference 0 or less) ends at DONE.
                            if (((startY - tempY) / RATIO < headContentHeight) && startY - tempY > 0) {
                                state = PULL_To_REFRESH;
                                changeHeaderViewByState();
                                if (Constant.isDebug) {
                                    Log.i(TAG, "由松开刷新状态转变到上拉刷新状态");
                                }
                            } else if (startY - tempY <= 0) {
                                state = DONE;
                                changeHeaderViewByState();
                                if (Constant.isDebug) {
                                    Log.i(TAG, "由松开刷新状态转变到done状态");
                                }
                            }
                        }
                        if (state == PULL_To_REFRESH) {
                            canReturn = true;
                            // With headContentHeight 60, a 120 px drag gives exactly 60 and moves
                            // to RELEASE_To_REFRESH, while a 118 px drag gives 59 and stays.
                            if ((startY - tempY) / RATIO >= headContentHeight) {
                                state = RELEASE_To_REFRESH;
                                isBack = true;
                                changeHeaderViewByState();
                                if (Constant.isDebug)
                                    Log.i(TAG, "由done或者上拉刷新状态转变到松开刷新");
                            } else if (startY - tempY <= 0) {
                                state = DONE;
                                changeHeaderViewByState();
                                if (Constant.isDebug)
                                    Log.i(TAG, "由DOne或者上拉刷新状态转变到done状态");
                            }
                        }
                        // The first upward move from DONE enters PULL_To_REFRESH; canReturn stays
                        // false here, so this one move still reaches the scroll view.
                        if (state == DONE && (startY - tempY) > 0) {
                            state = PULL_To_REFRESH;
                            changeHeaderViewByState();
                        }
                        if (state == PULL_To_REFRESH) {
                            // Bottom padding grows from minus the height toward 0 as the finger
                            // rises: a height of 60 and an 80 px drag give -60 + 40 = -20, and
                            // fullScroll keeps the growing footer in view.
                            headView.setPadding(0, 0, 0, (-1 * headContentHeight) + ((startY - tempY) / RATIO));

                            fullScroll(ScrollView.FOCUS_DOWN);
                        }
                        if (state == RELEASE_To_REFRESH) {
                            // Past the threshold the padding turns positive, e.g. a 140 px drag
                            // with height 60 gives 70 - 60 = 10 px of extra space below the
                            // footer.
                            headView.setPadding(0, 0, 0, ((startY - tempY) / RATIO) - headContentHeight);
                            fullScroll(ScrollView.FOCUS_DOWN);
                        }
                        // Returning true here consumes the move so the scroll view does not also
                        // scroll by the drag.
                        if (canReturn) {
                            canReturn = false;
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
            // DOWN, UP, CANCEL and any move not consumed above still reach the scroll view, so
            // normal scrolling keeps working.
            result = super.onTouchEvent(event);
        }
        else {
            result = super.onTouchEvent(event);

        }
        return result;
    }

    /**
     * True when the view is scrolled to the end of its child; if the child is shorter than the
     * view, the right side is negative and this is always true, and with no child it is false.
     */
    private boolean isReadyToPull() {
        View scrollViewChild = getChildAt(0);
        if (null != scrollViewChild) {
            return (getScrollY() >= (scrollViewChild.getHeight() - getHeight()));
        }
        return false;
    }

    /**
     * Applies the header's look for the current state; the two pull states change only the text
     * here, since onTouchEvent sets their padding from the drag.
     */
    private void changeHeaderViewByState() {
        switch (state) {
            case RELEASE_To_REFRESH:
                progressBar.setVisibility(View.INVISIBLE);
                tipsTextview.setText("松开刷新");
                if (Constant.isDebug) {
                    Log.i(TAG, "当前状态，松开刷新");
                }
                break;
            case PULL_To_REFRESH:
                progressBar.setVisibility(View.INVISIBLE);
                tipsTextview.setVisibility(View.VISIBLE);
                if (isBack) {
                    isBack = false;
                    tipsTextview.setText("上拉刷新");
                } else {
                    tipsTextview.setText("上拉刷新");
                }
                if (Constant.isDebug)
                    Log.i(TAG, "当前状态，上拉刷新");
                break;
            case REFRESHING:
                // Zero padding shows the header at its measured height while the refresh runs.
                headView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);

                tipsTextview.setText("Loading...");
                if (Constant.isDebug) {
                    Log.i(TAG, "当前状态,Loading...");
                }
                break;
            case DONE:
                // Hides the header again by the same negative top padding used at creation; any
                // bottom padding left by a pull is reset to 0 here.
                headView.setPadding(0, headContentHeight * -1, 0, 0);
                progressBar.setVisibility(View.INVISIBLE);
                tipsTextview.setText("上拉刷新");
                if (Constant.isDebug) {
                    Log.i(TAG, "当前状态，done");
                }
                break;
            default:
                break;

        }
    }

    /**
     * Measures a view that has no parent yet; the width spec comes from a parent size of 0 with no
     * limit, and the height is exact only for a fixed positive layout height, otherwise unbounded,
     * so wrap content yields the natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Setting a listener also turns refresh on; setRefreshable(false) can turn it off again while
     * keeping the listener.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        isRefreshable = true;
    }

    public void setRefreshable(boolean refreshable) {
        isRefreshable = refreshable;
    }

    /**
     * The host must call this after its refresh work, since nothing else leaves REFRESHING; it
     * hides the header and resets its text.
     */
    public void onRefreshComplete() {
        state = DONE;
        changeHeaderViewByState();
        invalidate();
    }

    private void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * Inserts before the last child so the footer stays at the end; with only the footer present,
     * the index is 0 and the child goes before it.
     */
    public void addChild(View child){
        int childCount = innerLayout.getChildCount();
        innerLayout.addView(child, childCount -1);
    }
    /**
     * The position is used as is, so an index equal to the inner layout's child count puts the
     * child after the footer.
     */
    public void addChild(View child, int position){
        innerLayout.addView(child, position);
    }
}
