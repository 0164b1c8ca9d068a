package com.example.utilities;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerItemClickListenerTest {

    private final RecyclerView strip = new RecyclerView(RuntimeEnvironment.getApplication(), null);
    private final List<Integer> clicks = new ArrayList<>();

    private void touch(int action, long time, float x) {
        strip.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 50, 0));
    }

    @Test
    public void reportsATapWithItsPositionButNotADrag() {
        strip.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        strip.addOnItemTouchListener(new RecyclerItemClickListener(RuntimeEnvironment.getApplication(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        clicks.add(position);
                    }
                }));
        strip.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 300, 100);

        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, 150);
        touch(MotionEvent.ACTION_MOVE, t + 50, 90);
        touch(MotionEvent.ACTION_MOVE, t + 100, 20);
        touch(MotionEvent.ACTION_UP, t + 150, 20);
        assertEquals(0, clicks.size());

        touch(MotionEvent.ACTION_DOWN, t + 1000, 150);
        touch(MotionEvent.ACTION_UP, t + 1080, 150);
        assertEquals(1, clicks.size());
        assertEquals(1, (int) clicks.get(0));
    }
}
