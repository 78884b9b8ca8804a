/*
 * A Robolectric test checks the remote control buttons. Tapping a button shows its own lamp,
 * starts the lamp's animation and turns the button text white. A second tap on the same button
 * hides the lamp and greys the text, while a lamp switched on by another button keeps blinking.
 * Sleeps before each tap keep every click outside the click throttle.
 */
package com.talrerix.zmj.activity.remotecontrol;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talrerix.zmj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlAtyTest {

    @Test
    public void aSwitchLightsItsOwnLampAndTheNextTapPutsItOut() throws InterruptedException {
        RemoteControlAty aty = Robolectric.buildActivity(RemoteControlAty.class).setup().get();
        Button control = (Button) aty.findViewById(R.id.btn_control_3);
        ImageView light = (ImageView) aty.findViewById(R.id.light_3);

        // xUtils drops a click that comes within 300 ms of the one before
        Thread.sleep(300);
        // The first tap lights lamp 3 only; lamp 4 stays invisible.
        control.performClick();
        assertEquals(View.VISIBLE, light.getVisibility());
        assertTrue(((AnimationDrawable) light.getDrawable()).isRunning());
        assertEquals(ContextCompat.getColor(aty, R.color.colorWhite), control.getCurrentTextColor());
        ImageView other = (ImageView) aty.findViewById(R.id.light_4);
        assertEquals(View.INVISIBLE, other.getVisibility());

        Thread.sleep(300);
        // Lamp 4 is switched on before lamp 3 is tapped again, so the last checks show that
        // turning one off leaves the other's animation running.
        aty.findViewById(R.id.btn_control_4).performClick();
        Thread.sleep(300);
        control.performClick();
        // The second tap on the same button reverses the first: the lamp is hidden and the text
        // colour changes to colorDrakGray.
        assertEquals(View.INVISIBLE, light.getVisibility());
        assertEquals(ContextCompat.getColor(aty, R.color.colorDrakGray), control.getCurrentTextColor());
        // the lamp still lit, switched on last, keeps blinking
        assertTrue(((AnimationDrawable) other.getDrawable()).isRunning());
    }
}
