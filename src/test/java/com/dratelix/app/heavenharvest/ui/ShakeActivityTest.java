/*
 * Posts accelerometer events to ShakeActivity. A weak reading does nothing. A strong one starts a
 * rotation, removes the sensor listener, shows a PrizeDialog after a delay, and registers again
 * when the dialog closes. Each closed dialog lowers the chances shown, and once none remain a
 * shake brings a toast instead of a dialog.
 */
package com.dratelix.app.heavenharvest.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.dratelix.app.AppTestSupport;
import com.dratelix.app.R;
import com.dratelix.app.heavenharvest.ui.common.dialog.PrizeDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest extends AppTestSupport {

    /** Weak movement does nothing; a shake uses a chance, turns the hand, shows the prize, then listens again; none left, it says so. */
    @Test
    public void shakeShowsPrizeDialogWeakMovementDoesNot() {
        ShadowSensorManager sensorManager = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        // The accelerometer is added before the activity is built so the activity has a sensor to
        // register with.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensorManager.addSensor(accelerometer);
        ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        // {3, 4, 9.8} has a magnitude of about 11.0, against about 20.9 for {14, 12, 9.8}. After 3
        // s this weak reading has still opened no dialog.
        sensorManager.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{3, 4, 9.8f}).build());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        SensorEventBuilder strong = SensorEventBuilder.newBuilder(accelerometer, new float[]{14, 12, 9.8f});
        sensorManager.sendSensorEventToListeners(strong.build());
        // The hand's animation must be an AnimationSet whose first part is a RotateAnimation.
        AnimationSet turn = (AnimationSet) shake.findViewById(R.id.iv_shake_hand).getAnimation();
        assertTrue(turn.getAnimations().get(0) instanceof RotateAnimation);
        // At 1 s the listener is removed and no dialog shows yet. By 2 s the dialog is up, so it
        // appears between the two.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(sensorManager.getListeners().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrizeDialog && dialog.isShowing());
        assertEquals("恭喜获得世贸城优惠券", ((TextView) dialog.findViewById(R.id.prize_title)).getText().toString());
        dialog.findViewById(R.id.prize_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Closing the prize restores the listener, and the counter reads 4 chances.
        assertFalse(sensorManager.getListeners().isEmpty());
        TextView chances = shake.findViewById(R.id.tv_desc);
        assertEquals("还有4次机会", chances.getText().toString());
        // Four more shake, wait 3 s, close cycles count the chances down from 3 to 0.
        for (int left = 3; left >= 0; left--) {
            sensorManager.sendSensorEventToListeners(strong.build());
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            ShadowDialog.getLatestDialog().findViewById(R.id.prize_close).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("还有" + left + "次机会", chances.getText().toString());
        }
        // With 0 left, a shake gives the toast and the latest dialog is still the old one, so no
        // new dialog opened.
        dialog = ShadowDialog.getLatestDialog();
        sensorManager.sendSensorEventToListeners(strong.build());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("今天机会用光了，明天再来吧！", ShadowToast.getTextOfLatestToast());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
