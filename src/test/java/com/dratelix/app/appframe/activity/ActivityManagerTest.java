/*
 * Checks ActivityManager.popActivityUntilOne on four activities pushed from bottom to top:
 * Activity, ListActivity, Activity, ListActivity. Popping to a class that is not on the stack
 * finishes nothing. Popping to ListActivity finishes the two activities above the lower
 * ListActivity and leaves it and the bottom one open. Afterwards the lookup by class finds the
 * lower instance, and popActivity removes it.
 */
package com.dratelix.app.appframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ListActivity;

import com.dratelix.app.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityManagerTest extends AppTestSupport {

    /** Payment and the /index link go back to the first screen of a class, closing those above it. */
    @Test
    public void popActivityUntilOneFinishesThoseAboveTheFirstInstance() {
        // Built but never created; only the push order matters, and finish() still marks them as
        // finishing.
        Activity bottom = Robolectric.buildActivity(Activity.class).get();
        ListActivity first = Robolectric.buildActivity(ListActivity.class).get();
        Activity middle = Robolectric.buildActivity(Activity.class).get();
        ListActivity top = Robolectric.buildActivity(ListActivity.class).get();
        ActivityManager manager = ActivityManager.getInstance();
        for (Activity activity : new Activity[]{bottom, first, middle, top}) {
            manager.pushActivity(activity);
        }

        // No ExpandableListActivity is on the stack, so nothing is closed.
        manager.popActivityUntilOne(android.app.ExpandableListActivity.class);
        assertFalse(top.isFinishing());

        // The kept instance is the lowest ListActivity, first; top is itself a ListActivity yet
        // still finishes.
        manager.popActivityUntilOne(ListActivity.class);
        assertTrue(top.isFinishing());
        assertTrue(middle.isFinishing());
        assertFalse(first.isFinishing());
        assertFalse(bottom.isFinishing());
        assertSame(first, manager.getActivityInstanceByClass(ListActivity.class));
        manager.popActivity(first);
        // Null here shows top was also taken off the stack, not only finished.
        assertEquals(null, manager.getActivityInstanceByClass(ListActivity.class));
    }
}
