/*
 * Runs MainActivity under Robolectric with native graphics and checks its start, drawing,
 * background changes, saving, sharing, dialogs and ad calls. launch() gives each test a fully
 * started activity. tap() and answer() click a view or a dialog button and then run the main
 * looper, so posted work is done before the asserts. Pixel checks draw the DrawingView into a
 * bitmap and compare it with the top-left pixel of the expected drawable. The StartApp classes
 * keep static counters that outlive a test, so tests read them before acting, and endProcess puts
 * adsOffered back.
 */
package com.seltelor.patterndraw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.seltelor.bus.AppManger;
import com.seltelor.bus.DrawApplication;
import com.seltelor.kidsdraw7days.R;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	/**
	 * Buttons that must be on screen once the activity has started.
	 */
	private static final int[] ACTIONS = { R.id.btnChangebg, R.id.btn_erase, R.id.btSave, R.id.btn_share,
			R.id.btnteach, R.id.btnNew, R.id.btnQuit };
	/**
	 * Image slots filled by ads 1 to 7 of the eight asked for; ad 0 gets no slot.
	 */
	private static final int[] SLOTS = { R.id.imgFreeApp1, R.id.imgFreeApp2, R.id.imgFreeApp3, R.id.imgFreeApp4,
			R.id.imgFreeApp5, R.id.imgFreeApp6, R.id.imgFreeApp7 };

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private DrawingView drawView;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		drawView = (DrawingView) activity.findViewById(R.id.drawing);
		// Runs what the start posted to the main looper before any test looks at the activity.
		idle();
	}

	@After
	public void endProcess() {
		// the next test stands for a new process, whose DrawApplication hands over its context
		AppManger.getInstance().setApplicationContext(null);
		// fewerThanEightAdsLeaveTheSlotsEmpty lowers this static field; without the reset,
		// activities in later tests would also get only seven ads.
		StartAppNativeAd.adsOffered = Integer.MAX_VALUE;
	}

	@Test
	public void startShowsTheScreenAndAsksForEightAds() {
		assertTrue(activity.getApplication() instanceof DrawApplication);
		assertSame(activity.getApplication(), AppManger.getInstance().getApplicationContext());
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertNull(activity.getActionBar());
		assertTrue(drawView.getWidth() > 0 && drawView.getHeight() > 0);
		assertTrue(drawView.getBackground() instanceof BitmapDrawable);
		for (int i = 1; i <= 9; i++)
			assertNotNull(drawView.getRootView().findViewWithTag("pattern" + i));
		for (int id : ACTIONS)
			assertTrue(activity.findViewById(id).isShown());
		assertEquals("YOUR_APP_ID", StartAppSDK.appId);
		assertEquals(8, nativeAd(activity).preferences.adsNumber);
	}

	@Test
	public void strokesPaintPlainThenWithTheChosenPattern() {
		// Before any pattern is chosen, a stroke is plain black; the row at three quarters is
		// never touched and shows the background.
		stroke(0.25f);
		assertEquals(Color.BLACK, pixel(0.25f));
		pattern(3);
		stroke(0.5f);
		assertEquals(colour(R.drawable.pattern3), pixel(0.5f));
		assertEquals(background(), pixel(0.75f));
	}

	@Test
	public void eraserClearsPaintUntilAPatternIsTapped() {
		pattern(5);
		stroke(0.5f);
		// Erase stays on for the second stroke over the pattern5 paint, so that row goes back to
		// the background; tapping pattern 5 then paints again, so picking a pattern ends erasing.
		tap(R.id.btn_erase);
		stroke(0.5f);
		assertEquals(background(), pixel(0.5f));
		pattern(5);
		stroke(0.5f);
		assertEquals(colour(R.drawable.pattern5), pixel(0.5f));
	}

	@Test
	public void backgroundStepsThroughBgk0ToBgk5AndStepSixKeepsIt() {
		int sliders = StartAppAd.sliders;
		// With vChangeBG at 5, the first tap keeps the background, and the next six give bgk0 to
		// bgk5 in turn; each of the seven taps shows a slider, hence sliders + 7.
		ReflectionHelpers.setField(activity, "vChangeBG", 5);
		int before = background();
		tap(R.id.btnChangebg);
		assertEquals(before, background());
		int[] steps = { R.drawable.bgk0, R.drawable.bgk1, R.drawable.bgk2, R.drawable.bgk3, R.drawable.bgk4,
				R.drawable.bgk5 };
		for (int bgk : steps) {
			tap(R.id.btnChangebg);
			assertEquals(colour(bgk), background());
		}
		assertEquals(sliders + 7, StartAppAd.sliders);
	}

	@Test
	public void saveWritesAJpegOfTheDrawingOnlyOnYes() throws Exception {
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		List<File> before = Arrays.asList(pictures.listFiles());
		pattern(1);
		stroke(0.5f);
		tap(R.id.btSave);
		assertEquals("Save painting", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(before.size(), pictures.listFiles().length);

		tap(R.id.btSave);
		answer(AlertDialog.BUTTON_POSITIVE);
		List<File> added = new ArrayList<File>(Arrays.asList(pictures.listFiles()));
		added.removeAll(before);
		assertEquals(1, added.size());
		File saved = added.get(0);
		Bitmap image = jpeg(saved);
		assertEquals(drawView.getWidth(), image.getWidth());
		// JPEG is lossy, so colours are compared within a tolerance: the stroke at mid height must
		// carry pattern1, and the quarter row the background.
		assertNear(colour(R.drawable.pattern1), image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
		assertNear(background(), image.getPixel(image.getWidth() / 2, image.getHeight() / 4));
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved), scan.getData());
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		assertEquals(Uri.fromFile(saved), view.getData());
	}

	@Test
	public void saveThatCannotWriteOpensNoViewerAndToastsWhy() throws Exception {
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// delete() only removes an empty folder, so this also checks that Pictures held nothing;
		// the link then makes writes there fail.
		assertTrue(pictures.delete());
		Files.createSymbolicLink(pictures.toPath(), new File("/proc").toPath()); // a folder nobody can write to
		tap(R.id.btSave);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareWritesKiddrawNAndOpensAChooser() throws Exception {
		tap(R.id.btn_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		// The shared file is kiddraw/N.jpg on external storage, where N is a number from 1 to 100;
		// parseInt throws, and fails the test, if the name is not a number.
		File file = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "kiddraw"), file.getParentFile());
		int n = Integer.parseInt(file.getName().replace(".jpg", ""));
		assertTrue(n >= 1 && n <= 100);
		assertEquals(drawView.getHeight(), jpeg(file).getHeight());
	}

	@Test
	public void shareThatCannotWriteToastsWhy() throws Exception {
		// A plain file named kiddraw stands where the folder should be, so the picture cannot be
		// written.
		new File(Environment.getExternalStorageDirectory(), "kiddraw").createNewFile();
		tap(R.id.btn_share);
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void howToDrawShowsOneDPictureAndKeepsIt() {
		tap(R.id.btnteach);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("How to draw", shadowOf(dialog).getTitle());
		int shown = colour(dialog.findViewById(R.id.teachimage).getBackground());
		List<Integer> pictures = new ArrayList<Integer>();
		// d8 is left out, so a d8 pick would fail the test.
		for (int d : new int[] { R.drawable.d1, R.drawable.d2, R.drawable.d3, R.drawable.d4, R.drawable.d5,
				R.drawable.d6, R.drawable.d7, R.drawable.d9, R.drawable.d10, R.drawable.d11, R.drawable.d12,
				R.drawable.d13, R.drawable.d14 })
			pictures.add(colour(d));
		assertTrue(pictures.contains(shown));
		// Closing and reopening must show the same picture, so the choice outlives the dialog.
		dialog.findViewById(R.id.btnChangeTeach).performClick();
		assertFalse(dialog.isShowing());
		tap(R.id.btnteach);
		assertEquals(shown, colour(ShadowDialog.getLatestDialog().findViewById(R.id.teachimage).getBackground()));
	}

	@Test
	public void newRestartsWithItsOwnIntentOnlyOnYes() {
		tap(R.id.btnNew);
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		tap(R.id.btnNew);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// filterEquals compares action, data, type, class and categories but not extras, so the
		// restart must reuse the activity's own intent target.
		assertTrue(activity.getIntent().filterEquals(shadowOf(activity).getNextStartedActivity()));
	}

	@Test
	public void quitGoesHomeAndShowsTheInterstitialOnlyOnYes() {
		StartAppAd ad = ReflectionHelpers.getField(activity, "startAppAd");
		tap(R.id.btnQuit);
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		assertEquals(0, ad.shown);
		tap(R.id.btnQuit);
		answer(AlertDialog.BUTTON_POSITIVE);
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertEquals(1, ad.shown);
		assertEquals(1, ad.loaded);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eightAdsFillTheSlotsAndTapsClickThem() {
		List<NativeAdDetails> ads = nativeAd(activity).getNativeAds();
		// Ad 0 is fetched but never gets a slot, so it sends no impression.
		assertEquals(0, ads.get(0).impressions);
		for (int k = 1; k <= 7; k++) {
			ImageView slot = (ImageView) activity.findViewById(SLOTS[k - 1]);
			// assertSame demands that the slot show the ad's own bitmap object.
			assertSame(ads.get(k).getImageBitmap(), ((BitmapDrawable) slot.getDrawable()).getBitmap());
			assertEquals(1, ads.get(k).impressions);
			slot.performClick();
			assertEquals(1, ads.get(k).clicks);
		}
	}

	@Test
	public void fewerThanEightAdsLeaveTheSlotsEmpty() {
		// Seven ads are offered against eight asked for: the activity then fills no slot, and a
		// click on an empty slot sends no click.
		StartAppNativeAd.adsOffered = 7;
		MainActivity fewer = Robolectric.setupActivity(MainActivity.class);
		for (int slot : SLOTS) {
			ImageView view = (ImageView) fewer.findViewById(slot);
			assertNull(view.getDrawable());
			view.performClick();
		}
		for (NativeAdDetails ad : nativeAd(fewer).getNativeAds())
			assertEquals(0, ad.impressions + ad.clicks);
	}

	@Test
	public void splashShowsOnTheLaunchesIsFibAccepts() {
		// countads is static and survives between activities, so it is zeroed for a known start.
		ReflectionHelpers.setStaticField(MainActivity.class, "countads", 0);
		List<Integer> splashed = new ArrayList<Integer>();
		for (int launch = 1; launch <= 13; launch++) {
			int splashes = StartAppAd.splashes;
			// Only create() runs, so the splash decision must be made in onCreate; of launches 1
			// to 13, only 5, 8 and 13 may show a splash.
			Robolectric.buildActivity(MainActivity.class).create();
			if (StartAppAd.splashes > splashes)
				splashed.add(launch);
		}
		assertEquals(Arrays.asList(5, 8, 13), splashed);
	}

	@Test
	public void backAndLifecycleArePassedToTheInterstitial() {
		StartAppAd ad = ReflectionHelpers.getField(activity, "startAppAd");
		assertEquals(1, ad.resumed);
		controller.pause();
		assertEquals(1, ad.paused);
		activity.onBackPressed();
		assertEquals(1, ad.backPressed);
		assertTrue(activity.isFinishing());
	}

	private static StartAppNativeAd nativeAd(Activity activity) {
		return ReflectionHelpers.getField(activity, "startAppNativeAd");
	}

	private void idle() {
		shadowOf(activity.getMainLooper()).idle();
	}

	private void tap(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	private void pattern(int n) {
		drawView.getRootView().findViewWithTag("pattern" + n).performClick();
	}

	// a finger drawn across the drawing area at the given fraction of its height
	private void stroke(float y) {
		// All three events share one timestamp, and the move jumps straight from x=5 to width-5,
		// so the stroke is a single line along the row at y.
		long t = SystemClock.uptimeMillis();
		float h = drawView.getHeight() * y;
		drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, h, 0));
		drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, drawView.getWidth() - 5, h, 0));
		drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, drawView.getWidth() - 5, h, 0));
	}

	private int pixel(float y) {
		Bitmap screen = Bitmap.createBitmap(drawView.getWidth(), drawView.getHeight(), Bitmap.Config.ARGB_8888);
		drawView.draw(new Canvas(screen));
		// Draws the whole view, background included, and samples its middle column; the row
		// matches the row that stroke() draws within the 30-pixel stroke width, though this one is
		// truncated and that one is not.
		return screen.getPixel(drawView.getWidth() / 2, (int) (drawView.getHeight() * y));
	}

	private int background() {
		return colour(drawView.getBackground());
	}

	private int colour(int drawable) {
		return colour(activity.getResources().getDrawable(drawable));
	}

	private static int colour(android.graphics.drawable.Drawable drawable) {
		// Only the top-left pixel is read, and a drawable that is not a BitmapDrawable throws
		// ClassCastException.
		return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
	}

	private static Bitmap jpeg(File file) throws Exception {
		byte[] data = Files.readAllBytes(file.toPath());
		// The first two bytes must be the JPEG start-of-image marker, so a file in another format
		// fails here.
		assertTrue(data[0] == (byte) 0xFF && data[1] == (byte) 0xD8);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private static void assertNear(int expected, int actual) {
		// Alpha is ignored, and each of red, green and blue may differ by at most 11; for an
		// expected red of 200, values from 189 to 211 pass.
		assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 12
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 12
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
	}
}
