/*
 * Fills in the message board form field by field and checks the order of its validation. A missing
 * message is refused first, then a malformed phone number, and only a valid form sends the
 * message, which the inherited server records as JSON. toast(), idleUntil and server.messages()
 * come from the base class.
 */
package com.talrerix.zmj.activity;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talrerix.zmj.R;
import com.talrerix.zmj.StandInTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageBoardActivityTest extends StandInTestBase {

    @Test
    public void checkedMessageIsKeptByTheServer() throws Exception {
        // as the product page's toolbar button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageBoardActivity.class).putExtra("args0", "刮板机监测");
        MessageBoardActivity activity = Robolectric.buildActivity(MessageBoardActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.tv_user_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.tv_user_phone)).setText("12345");
        // The board text is still empty, so the completeness check fails before the phone number
        // is examined.
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请填写完整信息", toast());
        ((EditText) activity.findViewById(R.id.tv_user_board)).setText("想了解刮板机监测");
        activity.findViewById(R.id.btn_login).performClick();
        // Five digits fail the phone-number check even though every field is now filled.
        assertEquals("请输入正确的手机号", toast());

        ((EditText) activity.findViewById(R.id.tv_user_phone)).setText("13812345678");
        activity.findViewById(R.id.btn_login).performClick();
        // The send is asynchronous, so the test polls until the server has recorded a message.
        idleUntil(new Check() {
            public boolean done() {
                return !server.messages().isEmpty();
            }
        });
        JsonObject message = server.messages().get(0);
        assertEquals("张三", message.get("userName").getAsString());
        assertEquals("13812345678", message.get("phone").getAsString());
        assertEquals("想了解刮板机监测", message.get("content").getAsString());
        // modelName comes from the args0 extra, not from any form field.
        assertEquals("刮板机监测", message.get("modelName").getAsString());
    }
}
