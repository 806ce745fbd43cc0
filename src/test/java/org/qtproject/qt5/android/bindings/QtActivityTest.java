package org.qtproject.qt5.android.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.netacad.PacketTracerM.R;

import org.junit.Test;

public class QtActivityTest extends AppTestBase {

    @Test
    public void startShowsTheMainLayoutAndRegistersThePageObjects() {
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.keyboardview).getVisibility());
        for (String name : new String[] {"AppPreferences", "AnalyticsJsInterface", "BoxApiJsInterface", "EmailClient",
                "FacebookClient", "GoogleAnalyticsJsInterface", "JavaKeyboard", "LoginDialogCommunity", "Util"}) {
            assertNotNull(name, page(name));
        }
        System.out.println("QtActivity started, page objects registered");
    }

    @Test
    public void pagePreferencesKeepAValue() {
        AppPreferences prefs = page("AppPreferences");
        assertEquals("none", prefs.getValue("theme", "none"));
        assertTrue(prefs.setValue("theme", "dark"));
        assertEquals("dark", prefs.getValue("theme", "none"));
    }
}
