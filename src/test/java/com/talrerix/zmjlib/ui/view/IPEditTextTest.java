/*
 * Exercises IPEditText, a compound view with four octet fields and a port field, hosted in a bare
 * Activity. Completing an octet moves focus on to the next field, getIP joins the four octets with
 * dots, and the validity checks show a toast when they fail.
 */
package com.talrerix.zmjlib.ui.view;

import android.app.Activity;
import android.widget.EditText;

import com.talrerix.zmjlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IPEditTextTest {

    private IPEditText ipEditText;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ipEditText = new IPEditText(activity, null);
        activity.setContentView(ipEditText);
    }

    private EditText field(int id) {
        return (EditText) ipEditText.findViewById(id);
    }

    @Test
    public void acceptsAnAddressAndPort() {
        // Focus starts in the first field, so the focus-advance assertions begin from a known
        // place.
        ipEditText.requestFocusIPEt();
        field(R.id.firstIPfield).setText("127");
        // Three digits complete an octet and move focus on without any dot being typed.
        assertTrue(field(R.id.secondIPfield).hasFocus());
        field(R.id.secondIPfield).setText("0.");
        field(R.id.thirdIPfield).setText("0.");
        field(R.id.fourthIPfield).setText("1");
        field(R.id.portfield).setText("8090");

        assertTrue(ipEditText.isValiableIp());
        assertTrue(ipEditText.isValiablePort());
        assertEquals("127.0.0.1", ipEditText.getIP());
        assertEquals("8090", ipEditText.getPort());
    }

    @Test
    public void aPastedAddressKeepsItsFirstOctet() {
        ipEditText.requestFocusIPEt();
        // the field takes four characters, "10.0"
        field(R.id.firstIPfield).getText().append("10.0.0.1");
        // Everything from the first dot onward is dropped and none of it reaches the next fields,
        // which is why the rest of the address is entered by hand below.
        assertEquals("10", field(R.id.firstIPfield).getText().toString());
        assertTrue(field(R.id.secondIPfield).hasFocus());
        field(R.id.secondIPfield).getText().append("0.0.1");
        assertEquals("0", field(R.id.secondIPfield).getText().toString());
        field(R.id.thirdIPfield).setText("0.");
        field(R.id.fourthIPfield).getText().append("1.");

        assertEquals("10.0.0.1", ipEditText.getIP());
    }

    @Test
    public void refusesAnOctetAbove255AndAnEmptyPort() {
        ipEditText.requestFocusIPEt();
        // The first octet above 255 shows a toast and keeps focus in place instead of moving on.
        field(R.id.firstIPfield).setText("300");
        assertEquals("IP大小在0-255之间", ShadowToast.getTextOfLatestToast());
        assertTrue(field(R.id.firstIPfield).hasFocus());

        field(R.id.fourthIPfield).setText("300");
        // The fourth field handles the same "300" differently: it clamps it to "255".
        assertEquals("255", field(R.id.fourthIPfield).getText().toString());

        // The port field was never filled, so the check fails and toasts.
        assertFalse(ipEditText.isValiablePort());
        assertEquals("请输入端口", ShadowToast.getTextOfLatestToast());
    }
}
