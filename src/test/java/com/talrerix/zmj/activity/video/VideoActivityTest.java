/*
 * A Robolectric test checks that the video list has nine items, each showing a two-digit number
 * and a name. Tapping an item starts VideoDetailActivity, which stays open when built from the
 * started intent.
 */
package com.talrerix.zmj.activity.video;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrerix.zmj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video list as the fault-diagnosis tab opens it, and the page that its items open.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void nineVideosEachOpeningTheDetailPage() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // One idle of the main looper lets the RecyclerView lay out, so item views exist for
        // findViewByPosition.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_video);
        assertEquals(9, list.getAdapter().getItemCount());
        View item = list.getLayoutManager().findViewByPosition(3);
        // The item at position 3 shows its number zero-padded to two digits, "03", and the plain
        // "3" as its name.
        assertEquals("03", ((TextView) item.findViewById(R.id.tv_video_number_type)).getText().toString());
        assertEquals("3", ((TextView) item.findViewById(R.id.tv_video_name)).getText().toString());

        item.performClick();
        // getNextStartedActivity returns the intent recorded by the tap without launching it; the
        // detail page is then built from that same intent.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(VideoDetailActivity.class, detail).setup().get().isFinishing());
    }
}
