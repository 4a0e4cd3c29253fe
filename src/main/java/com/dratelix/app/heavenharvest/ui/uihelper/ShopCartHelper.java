/*
 * Builds and animates a native shopping-cart bar over MainWebActivity's web page. initShopMenu
 * inflates the bar once into the activity's mLayout and maps its four buttons to JavaScript
 * functions run in the Cordova web view. updateGoodsNum finds the bar's add button and count text.
 * setAnim then flies a "+num" label from the add button to the count along a parabola. When the
 * label lands, num is added to the shown count and the count area pulses. Both public methods cast
 * the activity to MainWebActivity and do their view work on the UI thread.
 */
package com.dratelix.app.heavenharvest.ui.uihelper;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratelix.app.R;
import com.dratelix.app.heavenharvest.ui.MainWebActivity;

import org.apache.cordova.engine.SystemWebView;

/**
 * 购物车UI辅助类
 */
public class ShopCartHelper {

    /**
     * Each setAnim call creates a fresh full-window layer and stores it here. Each layer is
     * detached from the window when its own flight ends.
     */
    private static ViewGroup anim_mask_layout;//动画层

    /**
     * 初始化 商品菜单
     * @param activity
     */
    public static void initShopMenu(final Activity activity){
        // Posted to the UI thread so callers on other threads can use it, since views may only be
        // changed there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final MainWebActivity act = (MainWebActivity) activity;
                // The bar is added only while mLayout is empty, so repeated calls keep a single
                // bar.
                if (act.mLayout.getChildCount() == 0){
                    View menuLayout;
                    menuLayout = LayoutInflater.from(act).inflate(R.layout.layout_shopcart_menu, null);
                    menuLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    // These params replace the ones set just above and pin the bar to the bottom
                    // of the frame.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM;
                    menuLayout.setLayoutParams(params);

                    TextView text = (TextView) menuLayout.findViewById(R.id.unReadText);
                    // The count starts at 0. setAnim later parses this text as an integer, so it
                    // must stay numeric.
                    text.setText("0");

                    // Each button runs a named JavaScript function in the loaded page through a
                    // javascript: URL, so the page has to define that function.
                    menuLayout.findViewById(R.id.shop).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((SystemWebView) act.appView.getView()).loadUrl("javascript:enterShopMainpage();");
                        }
                    });

                    menuLayout.findViewById(R.id.shopCart).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((SystemWebView) act.appView.getView()).loadUrl("javascript:gotoShopCart();");
                        }
                    });

                    menuLayout.findViewById(R.id.addToCart).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((SystemWebView) act.appView.getView()).loadUrl("javascript:addToShopCart();");
                        }
                    });

                    menuLayout.findViewById(R.id.toBuy).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((SystemWebView) act.appView.getView()).loadUrl("javascript:buyNow();");
                        }
                    });

                    act.mLayout.addView(menuLayout);
                }

            }
        });
    }


    /**
     * 动画加商品数量
     * @param activity
     * @param num
     */
    public static void updateGoodsNum(final Activity activity,final int num){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainWebActivity act = (MainWebActivity) activity;
                final View numLayout = act.findViewById(R.id.numLayout);
                final TextView unReadNum = (TextView) act.findViewById(R.id.unReadText);
                final View addToCart = act.findViewById(R.id.addToCart);

                // These views exist only after initShopMenu has added the bar. Without them the
                // method returns and nothing is animated.
                if (unReadNum == null || addToCart == null) {
                    return;
                }

                // 获取该 view 对应的坐标
                int[] start_location = new int[2];
                // Start x is the horizontal centre of the add button in window coordinates, and
                // setAnim replaces start y. For example, a button at x=300 with width 120 gives a
                // start x of 360.
                addToCart.getLocationInWindow(start_location);
                start_location[0] += addToCart.getMeasuredWidth() / 2;

                final TextView tv = (TextView) LayoutInflater.from(act).inflate(R.layout.num_view, null);
                // The label shows the increment, for example "+2" when num is 2.
                tv.setText("+" + num);
                setAnim(act, numLayout, tv, unReadNum, num, start_location);
            }
        });

    }

    private static ViewGroup createAnimLayout(Activity context) {
        // Covers the decor view with a transparent full-size LinearLayout, so the label can be
        // placed anywhere in the window by its margins.
        ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    private static View addViewToAnimLayout(Activity act, final ViewGroup vg, final View view,
                                     int[] location) {
        // Places the label at the given window coordinates through its left and top margins. The
        // label is square, with the x13 dimension as both width and height.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                (int) act.getResources().getDimension(R.dimen.x13),
                (int) act.getResources().getDimension(R.dimen.x13));
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);

        return view;
    }

    private static void setAnim(final Activity act,final View numLayout, final View animView, final TextView endView,final int num, int[] start_location) {
        // A new layer is added to the window on every call and then holds only this label.
        anim_mask_layout = createAnimLayout(act);
        anim_mask_layout.removeAllViews();
        anim_mask_layout.addView(animView);

        final int[] end_location = new int[2];
        endView.getLocationInWindow(end_location);
        // The start is moved to the count's height, so the label starts level with the count and
        // all of its vertical motion comes from the parabola.
        start_location[1] = end_location[1];

        final View movingView = addViewToAnimLayout(act, anim_mask_layout, animView, start_location);
        final int moveX = end_location[0] - start_location[0];
        int moveY = end_location[1] - start_location[1];


        // parabola y = a*x^2 + b*x + c through the three points below
        float x1 = 0, y1 = 0;
        // x2 is computed by integer division before it becomes a float, so an odd distance rounds
        // toward zero.
        float x2 = (end_location[0] - start_location[0]) / 2, y2 = 150;
        float x3 = end_location[0] - start_location[0], y3 = 0;
        // These are the coefficients of the parabola through (0,0), (moveX/2,150) and (moveX,0).
        // With moveX=200: a = 30000 / -2000000 = -0.015, b = 1.5 + 1.5 = 3 and c = 0. That gives
        // y(100) = 150 and y(200) = 0, and because screen y grows downward, the label dips 150 px
        // at midflight.
        final float a = ((x2 - x3) * y1 + (x3 - x1) * y2 + (x1 - x2) * y3) / (x1 * x1 * (x2 - x3) + x2 * x2 * (x3 - x1) + x3 * x3 * (x1 - x2));
        final float b = (y1 - y2) / (x1 - x2) - (x1 + x2) * a;
        final float c = y1 - (x1 * x1 * a) - (x1 * b);

        // The animated value is the horizontal offset, running from 0 to moveX over 600 ms.
        ValueAnimator mValueAnimator = ValueAnimator.ofFloat(0, moveX);

        mValueAnimator.setTarget(endView);
        mValueAnimator.setDuration(600).start();

        mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Each frame's x feeds the parabola. The translations move the label relative to the
        // position set by its margins.
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float x = (Float) animation.getAnimatedValue();
                float y = a * x * x + b * x + c;
                movingView.setTranslationX(x);
                movingView.setTranslationY(y);


                // The landing steps run on the frame whose x equals moveX: hide the label, detach
                // its layer from the window, raise the count and pulse the count area.
                if(x == moveX){
                    movingView.setVisibility(View.GONE);
                    ((ViewGroup) act.getWindow().getDecorView()).removeView((View) movingView.getParent());

                    // Adds num to the count currently shown, so "3" with num 2 becomes "5". The
                    // text must parse as an integer.
                    int count = Integer.valueOf(endView.getText().toString());
                    endView.setText(""+(count + num));


                    // Scales the count area to 120% about its centre over 240 ms, then one reverse
                    // repeat returns it to normal size, 480 ms in all.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1f,1.2f,1f,1.2f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                    scaleAnimation.setDuration(240);
                    scaleAnimation.setRepeatCount(1);
                    scaleAnimation.setRepeatMode(Animation.REVERSE);
                    numLayout.startAnimation(scaleAnimation);
                }

            }
        });
    }
}
