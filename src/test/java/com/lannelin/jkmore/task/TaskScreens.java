package com.lannelin.jkmore.task;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Helpers of these tests: the task list (a RecyclerView) and its segments. */
class TaskScreens {

    static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** A tap on segment index of a SegmentControl (its segments are its children). */
    static void tapSegment(AppDriver app, int segmentControlId, int index) {
        ((ViewGroup) app.view(segmentControlId)).getChildAt(index).performClick();
        app.idle();
    }

    /** A pull on the SwipeRefreshLayout: its refresh listener runs, as when the user lets go. */
    static void pullToRefresh(AppDriver app, int swipeLayoutId) {
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(app.view(swipeLayoutId))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        app.idle();
    }

    /** The task names of the rows shown, top to bottom. */
    static List<String> rowNames(RecyclerView rv) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = (TextView) rv.getChildAt(i).findViewById(R.id.coupon_content);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The state label of the row with that task name, null if no such row is shown. */
    static String rowState(RecyclerView rv, String taskName) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.coupon_content);
            if (name != null && taskName.equals(name.getText().toString())) {
                return ((TextView) row.findViewById(R.id.task_state_tv)).getText().toString();
            }
        }
        return null;
    }

    /** Runs the app until the list shows exactly these task names (the server's answer is in). */
    static void waitForRows(AppDriver app, final RecyclerView rv, final List<String> names) {
        app.waitUntil(new AppDriver.Condition() {
            public boolean done() {
                rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 720, 1280);
                return rowNames(rv).equals(names);
            }
        }, 10000);
    }
}
