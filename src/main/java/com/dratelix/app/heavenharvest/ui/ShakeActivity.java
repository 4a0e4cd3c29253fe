/*
 * Runs a shake-to-win screen where each detected shake spends one of a limited number of chances,
 * swings the hand image, and then shows a prize dialog with sounds. The shake listener is stopped
 * when the animation starts and restarted only when the result dialog is dismissed, so one shake
 * is handled at a time. Sounds load on a background thread into a concurrent map keyed 0 for the
 * shake sound and 1 for the result sound. The shake sound is skipped until its key is present, and
 * the sound pool is released in onDestroy.
 */
package com.dratelix.app.heavenharvest.ui;

import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratelix.app.R;
import com.dratelix.app.appframe.activity.BaseActivity;
import com.dratelix.app.heavenharvest.common.network.RequestHelper;
import com.dratelix.app.heavenharvest.ui.common.dialog.PrizeDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ShakeActivity extends BaseActivity {
    private final String TAG = ShakeActivity.class.getSimpleName();

    private boolean IS_REQUESTING = false;
    private final int DURATION_TIME = 600;

    private ImageView mHands;
    private SoundPool sndPool; //声音池
    /**
     * Maps a fixed slot (0 shake, 1 result) to the sample ID returned by SoundPool.load; it is
     * concurrent because the loader thread writes it while the UI thread reads it.
     */
    private ConcurrentHashMap<Integer, Integer> soundPoolMap;
    private Vibrator mVibrator;
    private ShakeListener mShakeListener = null;
    /**
     * Chooses which dialog the post-animation callback builds: true gives the coupon dialog, false
     * gives the one titled with errMsg; onShake sets it to true before each animation.
     */
    private Boolean shakeType = false;
    private TextView tv_desc;
    /**
     * Remaining chances shown in tv_desc; onShake decrements it only while it is above zero, so
     * shakes never push it below zero.
     */
    private int shakeTimes;
    private String errMsg;

    PrizeDialog.Builder builder;
    PrizeDialog dialog;

    public ShakeActivity() {
        soundPoolMap = new ConcurrentHashMap<Integer, Integer>();
        errMsg = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);

        setStatusBarColor(R.color.black);
        setStatusBarColorForKitkat(R.color.black);

        initView();
        // Starts with a local count of 5, so the label shows five chances until a shake or a
        // server value changes it.
        shakeTimes = 5;
        tv_desc.setText("还有" + shakeTimes + "次机会");
        initShake();

        // Builds an initial dialog with empty fields; each shake result later rebuilds it from
        // this same builder with a new type and new text.
        builder = new PrizeDialog.Builder(this);
        builder.setType("probability_coupon");
        builder.setTitle("");
        builder.setMessage("");
        builder.setImgUri("");
        dialog = builder.create();
    }

    private void loadData() {
        String api = "/WTCManager/rest/coupon/couponAction.do?method=getShakeCouponTimes";
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        RequestHelper.sendRequest(TAG, api, paramsMap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optBoolean("success")) {
                    JSONObject data = response.optJSONObject("data");
                    // Replaces the local count with the server's value and refreshes the label; a
                    // response without success leaves both unchanged.
                    shakeTimes = data.optInt("shakeCouponTimes");
                    tv_desc.setText("还有" + shakeTimes + "次机会");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void initShake() {
        mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        loadSound();
        mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                // Example: with 5 chances a shake drops the count to 4, updates the label and
                // starts the animation; at 0 the shake only shows a toast and nothing else
                // changes.
                if (shakeTimes > 0) {
                    shakeTimes--;
                    tv_desc.setText("还有" + shakeTimes + "次机会");
                    shakeType = true;
                    startAnim();
                } else {
                    Toast.makeText(ShakeActivity.this, "今天机会用光了，明天再来吧！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView() {
        mHands = (ImageView) findViewById(R.id.iv_shake_hand);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
    }

    /**
     * 初始化声音
     */
    private void loadSound() {
        // Allows at most two simultaneous streams on the system audio stream, enough for the shake
        // and result sounds to overlap.
        sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        // Loading runs off the UI thread; until it stores an ID, the map has no entry for that
        // slot.
        new Thread() {
            @Override
            public void run() {
                try {
                    //摇动的声音
                    AssetFileDescriptor shakeSound = getAssets().openFd("sound/shake_sound_male.mp3");
                    // Slot 0 is the key that onAnimationStart checks before playing.
                    soundPoolMap.put(0, sndPool.load(shakeSound, 1));
                    shakeSound.close();
                    //结果提示音
                    AssetFileDescriptor matchSound = getAssets().openFd("sound/shake_match.mp3");
                    soundPoolMap.put(1, sndPool.load(matchSound, 1));
                    matchSound.close();
                } catch (IOException e) {
                    // An IO failure here leaves any slot not yet stored absent from the map.
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * 伴随摇手机时手的动画
     */
    public void startAnim() {
        AnimationSet animup = new AnimationSet(true);
        // Rotates from 0 to -45 degrees about a pivot at the view's right edge (1.0 of its width)
        // and vertical centre (0.5 of its height).
        RotateAnimation mHiddenAction = new RotateAnimation(0, -45, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One repeat makes the 500 ms rotation play twice, so onAnimationEnd fires about 1000 ms
        // after the start.
        mHiddenAction.setRepeatCount(1);
        mHiddenAction.setDuration(500);
        animup.addAnimation(mHiddenAction);
        mHands.startAnimation(animup);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Stops shake detection for the whole animation and dialog, so further shakes
                // cannot spend chances until onDismiss restarts it.
                mShakeListener.stop();
                //声音加载完之前不播放
                if (soundPoolMap.containsKey(0)) {
                    // Plays at volume 0.2 on both channels, priority 0, no loop, and rate 0.6, so
                    // the sample plays slower than recorded.
                    sndPool.play(soundPoolMap.get(0), 0.2f, 0.2f, 0, 0, 0.6f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //摇一摇结束后的提示效果
                tv_desc.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (shakeType) {
                            if (soundPoolMap.containsKey(1)) {
                                sndPool.play(soundPoolMap.get(1), 0.2f, 0.2f, 0, 0, 0.6f);
                            }
                            builder.setType("probability_coupon");
                            builder.setTitle("恭喜获得世贸城优惠券");
                            builder.setMessage("请到我的优惠券中查看");
                            builder.setImgUri("");
                            // create is called again so the new type, title and message take
                            // effect; the field then refers to this newly built dialog.
                            dialog = builder.create();
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Dismissal is the only point where shaking resumes; a dialog
                                    // that is never dismissed leaves the listener stopped.
                                    IS_REQUESTING = false;
                                    mShakeListener.start();
                                }
                            });
                            dialog.show();
                        } else {
                            //没有中奖的提示
                            sndPool.play(soundPoolMap.get(1), 0.2f, 0.2f, 0, 0, 0.6f);
                            builder.setTitle(errMsg);
                            builder.setType("probability_void");
                            builder.setMessage("");
                            builder.setImgUri("");
                            dialog = builder.create();
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    IS_REQUESTING = false;
                                    mShakeListener.start();
                                }
                            });
                            dialog.show();
                        }
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
        // Releases the pool; the sample IDs held in soundPoolMap are not played after this.
        sndPool.release();
    }

}
