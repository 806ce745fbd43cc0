/*
 * Exercises JavaKeyboard through the KeyboardView in the main layout: opening a layout by index,
 * shift and caps, closing, and the height it reports. shown() reduces the displayed layout to its
 * printable keys. press() feeds a key code through the view's own action listener, the path a tap
 * takes. Screen-size qualifiers on some tests select which set of layouts is used.
 */
package org.qtproject.qt5.android.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.View;

import com.netacad.PacketTracerM.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

public class KeyboardTest extends AppTestBase {
    private JavaKeyboard keyboard;
    private KeyboardView view;

    @Before
    public void findKeyboard() {
        keyboard = page("JavaKeyboard");
        view = activity.findViewById(R.id.keyboardview);
    }

    // The printable characters of the layout shown, in order.
    private String shown() {
        StringBuilder keys = new StringBuilder();
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            // Codes 33 to 126 are printable ASCII other than space. Keys with other codes, such as
            // -5, -102 or 15, are left out.
            if (key.codes[0] > 32 && key.codes[0] < 127) {
                keys.append((char) key.codes[0]);
            }
        }
        return keys.toString();
    }

    // A key press as the KeyboardView delivers it.
    private void press(int code) throws Exception {
        // getOnKeyboardActionListener is protected in KeyboardView, so reflection is needed to
        // reach the listener set on the view.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        ((KeyboardView.OnKeyboardActionListener) listener.invoke(view)).onKey(code, new int[] {code});
        // Idling lets any page call the key press posted reach the WebView before the test reads
        // it.
        idle();
    }

    @Test
    public void openingAnIndexShowsItsLayout() {
        keyboard.openKeyboardIndex(1);
        // Opening sets the page's isKeyboardOpen flag through a javascript: URL.
        assertEquals("javascript:isKeyboardOpen=true;", lastUrl());
        assertEquals(View.VISIBLE, view.getVisibility());
        // Index 1 shows a numeric pad and index 2 a hex pad with colon and dot; index 7 starts
        // with digits followed by @ and #.
        assertEquals("123456789.0", shown());
        keyboard.openKeyboardIndex(2);
        assertEquals("1234567890abcdef:.", shown());
        keyboard.openKeyboardIndex(7);
        assertTrue(shown().startsWith("1234567890@#"));
    }

    @Test
    @Config(qualifiers = "h640dp")
    public void shiftLastsOneKeyAndCapsStays() throws Exception {
        // With h640dp, the layout shown at start has a digit row above the letters.
        assertTrue(shown().startsWith("1234567890qw"));
        keyboard.openKeyboardIndex(0);
        // Code 15 raises the layout for a single key, as the next two checks show.
        press(15);
        assertTrue(shown().startsWith("1234567890QW"));
        press('Q');
        // The page gets the key's character code as a string, so 'Q' arrives as 81.
        assertEquals("javascript:onKeyEvent(\"81\");", lastUrl());
        assertTrue(shown().startsWith("1234567890qw"));
        // After -102 the layout stays upper case past a letter, unlike the one-key shift.
        press(-102);
        press('Q');
        assertTrue(shown().startsWith("1234567890QW"));
        press(15);
        assertTrue(shown().startsWith("1234567890qw"));
        press(-102);
        assertTrue(shown().startsWith("1234567890qw"));
    }

    @Test
    @Config(qualifiers = "h480dp-mdpi")
    public void smallScreensGetTheCompactLayouts() throws Exception {
        // h480dp-mdpi selects compact layouts without the digit row.
        assertTrue(shown().startsWith("qw"));
        keyboard.openKeyboardIndex(4);
        // On the compact layout, 151 raises one key, -103 switches to upper case, and 150 switches
        // to the layout with digits and symbols.
        press(151);
        assertTrue(shown().startsWith("QW"));
        press('Q');
        assertTrue(shown().startsWith("qw"));
        press(-103);
        assertTrue(shown().startsWith("QW"));
        press(150);
        assertTrue(shown().startsWith("1234567890@#"));
    }

    @Test
    public void closingHidesTheKeyboardAndResetsCaps() throws Exception {
        keyboard.openKeyboardIndex(0);
        press(-102);
        // -5 hides the keyboard, as the next check confirms.
        press(-5);
        assertEquals(View.GONE, view.getVisibility());
        keyboard.openKeyboardIndex(0);
        press(15);
        assertTrue(shown().startsWith("1234567890QW"));
        // The activity consumes back only while the keyboard is visible, and closing reports
        // isKeyboardOpen=false to the page.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("javascript:isKeyboardOpen=false;", lastUrl());
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void heightInInchesIsTheViewHeightOverTheVerticalDpi() {
        keyboard.openKeyboardIndex(0);
        // The view gets its size only after a layout pass on the main looper, so idling comes
        // before reading its height.
        idle();
        assertTrue(view.getHeight() > 0);
        // For example, a 320 px view at a ydpi of 160 gives 2.0 inches; the 1e-6 tolerance absorbs
        // float rounding.
        assertEquals(view.getHeight() / activity.getResources().getDisplayMetrics().ydpi, keyboard.getKbHeightInInches(), 1e-6);
    }
}
