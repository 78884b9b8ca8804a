/*
 * Opens the product page for type 10 and checks that both the toolbar title and the loaded page
 * URL follow that type, with the URL built on the inherited server's base address. It also checks
 * that the toolbar's right button opens the message board carrying the product name.
 */
package com.talrerix.zmj.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.talrerix.zmj.R;
import com.talrerix.zmj.StandInTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductPicActivityTest extends StandInTestBase {

    @Test
    public void pageOfTheTypeFromTheServerAndItsMessageBoard() {
        // as the monitoring-system tab opens 刮板机监测
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductPicActivity.class).putExtra("type", 10);
        ProductPicActivity activity = Robolectric.buildActivity(ProductPicActivity.class, intent).setup().get();
        assertEquals("刮板机监测", text(activity, R.id.txtv_common_toolbar_center));
        WebView page = activity.findViewById(R.id.product_wb);
        // getLastLoadedUrl records what loadUrl was given; the page itself is not rendered.
        assertEquals(server.url() + "/img/product10.html", shadowOf(page).getLastLoadedUrl());

        activity.findViewById(R.id.ll_common_toolbar_right).performClick();
        Intent board = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageBoardActivity.class.getName(), board.getComponent().getClassName());
        // The title travels as args0, which the message board later sends to the server as
        // modelName.
        assertEquals("刮板机监测", board.getStringExtra("args0"));
    }
}
