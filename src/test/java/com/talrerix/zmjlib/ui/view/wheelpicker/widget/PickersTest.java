/*
 * Opens three wheel-picker dialogs, moves their wheels with synthetic drags and checks what the
 * confirm button hands to each listener. drag turns a count of items into a vertical pixel
 * distance using wheel_picker_item_height, then sends a down event, a move event halfway and an up
 * event. sure clicks the header's confirm view, and each listener writes into the shared chosen
 * field that the test asserts.
 */
package com.talrerix.zmjlib.ui.view.wheelpicker.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;

import com.talrerix.zmjlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    private Activity activity;
    /**
     * Each listener concatenates indexes and texts into this field, so one assertEquals checks
     * both.
     */
    private String chosen;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Drags a wheel of the shown dialog by the given number of items, upwards for a positive count.
     */
    private void drag(Dialog picker, int wheelId, float items) {
        // A positive item count gives a negative dy, moving the finger up; for example, 1.6 items
        // with an item height of h pixels ends the drag 1.6h above y 300.
        float dy = -items * activity.getResources().getDimensionPixelSize(R.dimen.wheel_picker_item_height);
        // All three events share time 0 and x 0 and start at y 300; only y changes.
        picker.findViewById(wheelId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
        picker.findViewById(wheelId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 300 + dy / 2, 0));
        picker.findViewById(wheelId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 300 + dy, 0));
    }

    private void sure(Dialog picker) {
        picker.findViewById(R.id.txtv_picker_header_sure).performClick();
    }

    @Test
    public void singlePickerHandsOnTheItemTheWheelSettlesOn() {
        SingleTypePicker picker = new SingleTypePicker(activity);
        picker.setData(Arrays.asList("早班", "中班", "夜班"));
        picker.setOnSingleListener(new SingleTypePicker.SingleListener() {
            @Override
            public void onOptionSelected(int index, String data) {
                chosen = index + data;
            }
        });
        picker.show();

        // From index 0, a drag of 1.6 items is expected to settle on index 2, "夜班", the nearest
        // whole item.
        drag(picker, R.id.wheel_single_type_picker, 1.6f);
        sure(picker);

        assertEquals("2夜班", chosen);
    }

    @Test
    public void doublePickerHandsOnBothWheels() {
        DoubleTypePicker picker = new DoubleTypePicker(activity);
        picker.setData(Arrays.asList("2024", "2025"), Arrays.asList("1月", "2月", "3月"));
        picker.setOnDoubleListener(new DoubleTypePicker.DoubleListener() {
            @Override
            public void onOptionSelected(int index1st, String data1st, int index2nd, String data2nd) {
                chosen = index1st + data1st + index2nd + data2nd;
            }
        });
        picker.show();

        // Only the second wheel moves, by one item. The first stays on 0 "2024" and the second
        // lands on 1 "2月", which gives "0" + "2024" + "1" + "2月" = "0202412月".
        drag(picker, R.id.wheel_double_type_picker_2nd, 1);
        sure(picker);

        assertEquals("0202412月", chosen);
    }

    @Test
    public void areaPickerCityAndAreaWheelsFollowTheProvince() {
        // No data is set here; the picker supplies its own provinces, cities and areas.
        AreaPicker picker = new AreaPicker(activity);
        picker.setOnAreaListener(new AreaPicker.AreaListener() {
            @Override
            public void onAreaSelected(String province, String city, String area) {
                chosen = province + city + area;
            }
        });
        picker.show();

        drag(picker, R.id.wheel_area_picker_province, 2);
        drag(picker, R.id.wheel_area_picker_city, 1);
        // The expected city and area belong to the province picked by the first drag, so the city
        // and area wheels must be reloaded after the province changes.
        drag(picker, R.id.wheel_area_picker_area, 2);
        sure(picker);

        assertEquals("内蒙古自治区鄂尔多斯市准格尔旗", chosen);
    }
}
