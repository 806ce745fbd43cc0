/*
 * Drives an on-screen KeyboardView in the Qt activity, switching between XML layouts and passing
 * typed key codes to the front end's WebView as JavaScript onKeyEvent calls. The constructor works
 * out the screen height in inches and starts with the compact layout when it is 3 inches or less.
 * onKey handles the layout-switching codes by flipping the shift and caps flags and calling
 * openKeyboardIndex. openKeyboardIndex and closeKeyboard are callable from JavaScript and post
 * their view changes to the UI thread; each also sets the page's isKeyboardOpen flag. Shift is
 * one-shot: any ordinary key clears it.
 */
package org.qtproject.qt5.android.bindings;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.netacad.PacketTracerM.R;

class JavaKeyboard {
	private KeyboardView mKeyboardView;
	private Activity mMainActivity;
	/**
	 * Together, caps and shift choose the upper or lower layout; closeKeyboard resets both to
	 * false.
	 */
	private boolean caps = false;
	private boolean shift = false;
	AudioManager audioManager;
	/**
	 * Pixel height divided by vertical DPI; for example, 1280 px at 320 dpi gives 4, so the full
	 * layout is used.
	 */
	private double screenHeight;
	private int mLayoutid;

	public JavaKeyboard() {

		mMainActivity = QtActivity.androidQtActivity();

		// screen height in inches
		screenHeight = QtActivity.androidQtActivity().getFrontEndBridge().getScreenPixelHeight()
				/ QtActivity.androidQtActivity().getFrontEndBridge().getScreenDpiY();

		// For example, 960 px at 320 dpi gives 3, which is at most 3, so the compact layout
		// without numbers is used.
		if (screenHeight <= 3) {

			mLayoutid = R.xml.lowernonum;
			PTJLog.d("JAKB", "i see you have a small screen, giving you a compact keyboard instead");
		} else {

			mLayoutid = R.xml.lower;
		}
		// The activity's layout must already contain keyboardview; otherwise this returns null and
		// the next line throws.
		mKeyboardView = mMainActivity.findViewById(R.id.keyboardview);
		mKeyboardView.setKeyboard(new Keyboard(mMainActivity, mLayoutid));
		mKeyboardView.setPreviewEnabled(false);
		mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
		audioManager = (AudioManager) mMainActivity.getSystemService(Context.AUDIO_SERVICE);

		// Keeps the system soft keyboard hidden; each layout switch in onKey repeats this.
		mMainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	public boolean isJavaKeyboardVisible() {
		return mKeyboardView.getVisibility() == View.VISIBLE;
	}

	private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
			// This is not part of the else-if chain below, so code -5 also falls through to the
			// final else: it is sent to the page as onKeyEvent and clears shift.
			if (primaryCode == -5) {
				closeKeyboard();
			}
			// Shift for the full layouts: upper (3) when exactly one of shift and caps is set,
			// lower (0) otherwise; for example, with caps on, pressing shift gives lower.
			if (primaryCode == 15) {
				PTJLog.d("JAKB", "primary Code is 15");
				shift = !shift;
				mKeyboardView = mMainActivity.findViewById(R.id.keyboardview);
				if (shift) {
					if (caps) {
						openKeyboardIndex(0);
						PTJLog.d("JAKB", "shift is on. caps is on. lower");
					}
					else {
						openKeyboardIndex(3);
						PTJLog.d("JAKB", "shift is on. caps is off. upper");
					}
				}
				else {
					if (caps) {
						openKeyboardIndex(3);
						PTJLog.d("JAKB", "shift is off. caps is on. upper");
					}
					else {
						openKeyboardIndex(0);
						PTJLog.d("JAKB", "shift is off. caps is off. lower");
					}

				}
				// When onKey runs on the UI thread, runOnUiThread runs the posted runnable at
				// once, so this false overrides the true set inside openKeyboardIndex.
				mKeyboardView.setPreviewEnabled(false);
				mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
				mMainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			} else if (primaryCode == -102) {
				caps = !caps;
				mKeyboardView = mMainActivity.findViewById(R.id.keyboardview);
				if (caps) {
					openKeyboardIndex(3);
				}
				else {
					openKeyboardIndex(0);
				}
				mKeyboardView.setPreviewEnabled(false);
				mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
				mMainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			} else if (primaryCode == -103) {
				caps = !caps;
				mKeyboardView = mMainActivity.findViewById(R.id.keyboardview);
				if (caps) {
					openKeyboardIndex(6);
				}
				else {
					openKeyboardIndex(4);
				}
				mKeyboardView.setPreviewEnabled(false);
				mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
				mMainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			}
			else if (primaryCode == 150) {
				openKeyboardIndex(7);
				mKeyboardView.setPreviewEnabled(false);
				mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
				mMainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			}
			else if (primaryCode == 151) {
				PTJLog.d("JAKB", "primary Code is 15");
				shift = !shift;
				mKeyboardView = mMainActivity.findViewById(R.id.keyboardview);
				if (shift) {
					if (caps) { 
						openKeyboardIndex(4);
						PTJLog.d("JAKB", "shift is on. caps is on. lower");
					}
					else {
						openKeyboardIndex(6);
						PTJLog.d("JAKB", "shift is on. caps is off. upper");
					}
				}
				else {
					if (caps) {
						openKeyboardIndex(6);
						PTJLog.d("JAKB", "shift is off. caps is on. upper");
					}
					else {
						openKeyboardIndex(4);
						PTJLog.d("JAKB", "shift is off. caps is off. lower");
					}

				}
				mKeyboardView.setPreviewEnabled(false);
				mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
				mMainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			} else {
				PTJLog.d("JAKB", "primary Code is " + primaryCode);
				if (shift) {

					if (caps) {
						if (screenHeight <= 3) {
							openKeyboardIndex(6);
						} else {
							openKeyboardIndex(3);
						}
						PTJLog.d("JAKB", "key was entered. Change shift back to false. Upper");
					}
					else {
						if (screenHeight <= 3) {
							openKeyboardIndex(4);
						} else {

							openKeyboardIndex(0);
						}
						PTJLog.d("JAKB", "key was entered. Change shift back to false. Lower");
					}

				}
				shift = false;
				// For example, code 97 becomes javascript:onKeyEvent("97"); so the page receives
				// the code as a string.
				String url = String.format("javascript:onKeyEvent(\"%d\");", primaryCode);
				QtActivity.androidQtActivity().getFrontEndBridge().getWebView().loadUrl(url);
			}
		}

		// The remaining interface callbacks do nothing.
		@Override
		public void swipeDown() {
		}

		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeUp() {
		}
	};

	/**
	 * Indexes 0–4, 6 and 7 each load a layout; any other index keeps the current layout but still
	 * shows the view. The work is posted with runOnUiThread because JavaScript calls arrive off
	 * the UI thread.
	 */
	@JavascriptInterface
	public void openKeyboardIndex(final int index) {
		Runnable r = new Runnable() {

			@Override
			public void run() {
				if (index == 0) {
					mKeyboardView.setKeyboard(new Keyboard(mMainActivity, R.xml.lower));
					PTJLog.d("JAKB", "lower keyboard");
				} else if (index == 1) {
					mKeyboardView.setKeyboard(new Keyboard(mMainActivity, R.xml.number));
				} else if (index == 2) {
					mKeyboardView.setKeyboard(new Keyboard(mMainActivity, R.xml.hex));
				} else if (index == 3) {
					mKeyboardView.setKeyboard(new Keyboard(mMainActivity, R.xml.upper));
					PTJLog.d("JAKB", "upper keyboard");
				} else if (index == 4) {
					mKeyboardView.setKeyboard(new Keyboard(mMainActivity, R.xml.lowernonum));
					PTJLog.d("JAKB", "lower no numbers keyboard");
				}
				else if (index == 6) {
					mKeyboardView.setKeyboard(new Keyboard(mMainActivity, R.xml.uppernonum));
					PTJLog.d("JAKB", "upper no numbers keyboard");
				}
				else if (index == 7) {
					mKeyboardView.setKeyboard(new Keyboard(mMainActivity, R.xml.numbersym));
					PTJLog.d("JAKB", "number and symbol keyboard");
				}
				// After any index, the view is made visible and enabled, and the page is told the
				// keyboard is open.
				mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
				mKeyboardView.setVisibility(KeyboardView.VISIBLE);
				mKeyboardView.setPreviewEnabled(true);
				mKeyboardView.setEnabled(true);
				String url = "javascript:isKeyboardOpen=true;";
				QtActivity.androidQtActivity().getFrontEndBridge().getWebView().loadUrl(url);
			}
		};
		QtActivity.androidQtActivity().runOnUiThread(r);

	}
	/**
	 * The flags are cleared at once on the calling thread, while hiding the view and updating the
	 * page are posted to the UI thread.
	 */
	@JavascriptInterface
	public void closeKeyboard() {
		caps = false;
		shift = false;
		Runnable r = new Runnable() {

			@Override
			public void run() {
				mKeyboardView.setVisibility(KeyboardView.GONE);
				mKeyboardView.setEnabled(false);
				String url = "javascript:isKeyboardOpen=false;";
				QtActivity.androidQtActivity().getFrontEndBridge().getWebView().loadUrl(url);
			}
		};
		QtActivity.androidQtActivity().runOnUiThread(r);
	}

	/**
	 * Height in pixels, as last laid out by the view.
	 */
	public int getHeight() {
		return mKeyboardView.getHeight();
	}

	/**
	 * For example, 640 px at 320 dpi gives 2.0 inches.
	 */
	@JavascriptInterface
	public double getKbHeightInInches() {
		return getHeight() / QtActivity.androidQtActivity().getFrontEndBridge().getScreenDpiY();
	}
}
