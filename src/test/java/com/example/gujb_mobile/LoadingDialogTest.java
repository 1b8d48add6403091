/*
 * Checks that DialogUtil.showDoalgo, called on a bare Robolectric activity, returns a
 * LodingActivity whose yc_info TextView shows the message passed in, read back through the
 * dialog's own view lookup.
 */
package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.example.util.DialogUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoadingDialogTest extends AppTestBase {

    @Test
    public void loadingDialogShowsItsMessageFromTheLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LodingActivity dialog = DialogUtil.showDoalgo(activity, 0, 0, "正在登录...");
        assertEquals("正在登录...", ((TextView) dialog.findViewById(R.id.yc_info)).getText().toString());
    }
}
