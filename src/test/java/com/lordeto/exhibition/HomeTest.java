/*
 * Drives Logo and Main under Robolectric through their views and key events, and checks the
 * intents they start and the SClass statics they fill. setUp starts the local servers and resets
 * the static lists, the result and Main's EXIT_CODE, because these statics outlive each activity
 * and would otherwise carry one test's state into the next. Logo's tests wait for its background
 * load to set SClass.result before advancing the looper past its delay. Main's tests read each
 * started intent through opened(), which also requires that the intent targets BaseActivity and
 * has no flags.
 */
package com.lordeto.exhibition;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.lordeto.exhibition.util.NetTools;
import com.lordeto.exhibition.util.SClass;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The splash (Logo) and the home screen (Main). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Before
	public void setUp() throws Exception {
		Host.setUp();
		SClass.home_ad.clear();
		SClass.home_web.clear();
		SClass.result = "";
		ReflectionHelpers.setStaticField(Main.class, "EXIT_CODE", 0);
	}

	private static void assertOpensMain(Logo logo) throws InterruptedException {
		// Right after the load, Main is not started yet. Logo starts it only once the main looper
		// has run one more second, and by then Logo is finishing.
		Host.await(() -> "ok".equals(SClass.result));
		assertNull(shadowOf(logo).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Main.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(logo.isFinishing());
	}

	@Test
	public void splashLoadsTheBannersThenOpensMain() throws Exception {
		Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
		assertOpensMain(logo);
		// Three banners come from the local ad data. The third link is stored exactly as sent,
		// with its non-ASCII query left unencoded.
		assertEquals(3, SClass.home_ad.size());
		assertEquals("http://wap.fairsite.example/wap/searchcorp.do?invalue=灯具", SClass.home_web.get(2));
	}

	@Test
	public void splashOffersARetryWhenNoServerAnswers() throws Exception {
		ActivityController<Logo> controller = Robolectric.buildActivity(Logo.class);
		String url = ReflectionHelpers.getField(controller.get(), "AdsInfoUrl");
		// Nothing listens on this port.
		ReflectionHelpers.setField(controller.get(), "AdsInfoUrl", "http://localhost:1/");
		controller.setup();
		Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("联网失败，请重试！点击取消退出程序！", shadowOf(dialog).getMessage());
		// The real address is put back before retry is pressed, so the retried load reaches the
		// server and Logo goes on to Main as in a plain start.
		ReflectionHelpers.setField(controller.get(), "AdsInfoUrl", url);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertOpensMain(controller.get());
	}

	/**
	 * Sends a down event and an up event at y=10 with no move between them, so the flipper sees
	 * only the start x and the end x. In these tests equal x values, and a 20 px move (100 to
	 * 120), count as a tap, while a 150 px move counts as a drag.
	 */
	private static void drag(View view, int fromX, int toX) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	private static Intent opened(Main main) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(BaseActivity.class.getName(), intent.getComponent().getClassName());
		// The tab travels as the "which" extra: flags would change how the task and back stack work.
		assertEquals(0, intent.getFlags());
		return intent;
	}

	@Test
	public void bannersFlipByDragWithinBothEndsAndOpenTheirLinkOnTap() {
		for (int i = 0; i < 3; i++) {
			SClass.home_ad.add(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
			SClass.home_web.add("http://banner.example/" + i);
		}
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ViewFlipper flipper = main.findViewById(R.id.viewflipper);
		assertEquals(3, flipper.getChildCount());
		// The link a tap opens tells the banner shown: Robolectric's ViewFlipper doesn't follow it.
		drag(flipper, 300, 150);
		drag(flipper, 100, 120);
		Intent intent = opened(main);
		assertEquals(R.id.more, intent.getIntExtra("which", 0));
		assertEquals("http://banner.example/1", intent.getStringExtra("ExtraUrl"));
		// Starting from banner 1, the first left drag reaches banner 2 and the second stays there,
		// so the tap shows the flipper doesn't wrap past the last banner.
		drag(flipper, 300, 150);
		drag(flipper, 300, 150);
		drag(flipper, 100, 100);
		assertEquals("http://banner.example/2", opened(main).getStringExtra("ExtraUrl"));
		// Starting from banner 2, three right drags pass the first banner. The tap then shows
		// banner 0, so the index stops at 0 rather than wrapping.
		for (int i = 0; i < 3; i++) {
			drag(flipper, 100, 250);
		}
		drag(flipper, 100, 100);
		assertEquals("http://banner.example/0", opened(main).getStringExtra("ExtraUrl"));
	}

	@Test
	public void bannerTapWithoutBannersOpensTheDefaultPageOrTheFirstLink() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		View flipper = main.findViewById(R.id.viewflipper);
		// With no banners and no links, a tap falls back to NetTools.URL[4].
		drag(flipper, 100, 100);
		assertEquals(NetTools.URL[4], opened(main).getStringExtra("ExtraUrl"));
		// Links whose images all failed to load: a drag left stays on the first.
		SClass.home_web.add("http://banner.example/0");
		drag(flipper, 300, 150);
		drag(flipper, 100, 100);
		assertEquals("http://banner.example/0", opened(main).getStringExtra("ExtraUrl"));
	}

	@Test
	public void gridCellOpensItsCityOnTheMoreTab() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		GridView grid = main.findViewById(R.id.gridview);
		// There are nine city cells. The cell at position 3 sends its address under the url extra,
		// not ExtraUrl; TabHostTest shows that the more tab loads url when ExtraUrl is empty.
		assertEquals(9, grid.getAdapter().getCount());
		grid.getAdapter().getView(3, null, grid).performClick();
		Intent intent = opened(main);
		assertEquals(R.id.more, intent.getIntExtra("which", 0));
		assertEquals("http://wap.showroom.example/wap/house/houseinfo.do?houseno=13", intent.getStringExtra("url"));
	}

	@Test
	public void eachTabOpensTheTabHostOnIt() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Checking rg alone starts the tab host, so each tab yields one intent that carries the
		// tab's id as which and an empty ExtraUrl.
		for (int tab : new int[] { R.id.look, R.id.find, R.id.search_e, R.id.read, R.id.more }) {
			main.rg.check(tab);
			Intent intent = opened(main);
			assertEquals(tab, intent.getIntExtra("which", 0));
			assertEquals("", intent.getStringExtra("ExtraUrl"));
		}
	}

	@Test
	public void searchClearsOnTapAndOpensTheQueryOnTheMoreTab() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		EditText field = main.findViewById(R.id.search_e);
		field.setText("旧的");
		// A tap on the field clears the text it held.
		field.performClick();
		assertEquals("", field.getText().toString());
		field.setText("灯具");
		// The search action sends NetTools.URL[5] followed by the query URL-encoded as UTF-8
		// bytes.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent intent = opened(main);
		assertEquals(R.id.more, intent.getIntExtra("which", 0));
		assertEquals(NetTools.URL[5] + "%E7%81%AF%E5%85%B7", intent.getStringExtra("ExtraUrl"));
	}

	@Test
	public void scanPanelSwapsWithTheBannerClosesOnBackAndStartsTheScanner() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		View panel = main.findViewById(R.id.layout01);
		View flipper = main.findViewById(R.id.viewflipper);
		main.findViewById(R.id.erweima_btn).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.GONE, flipper.getVisibility());
		// While the scan panel is open, back only closes it and shows no exit toast.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, Host.BACK);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, flipper.getVisibility());
		assertNull(ShadowToast.getLatestToast());
		// The panel is opened again before each button. Both buttons start CaptureActivity for a
		// result.
		for (int button : new int[] { R.id.erweima_mp, R.id.erweima_jj }) {
			main.findViewById(R.id.erweima_btn).performClick();
			main.findViewById(button).performClick();
			assertEquals(CaptureActivity.class.getName(),
					shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
		}
	}

	@Test
	public void backAsksAgainBeforeExitingAndAgainAfterComingBack() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		// The first back shows the again_exit toast and sets EXIT_CODE to 2. After a stop and
		// restart, resuming sets it back to 0, so the next back asks again.
		controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, Host.BACK);
		assertEquals(controller.get().getString(R.string.again_exit), ShadowToast.getTextOfLatestToast());
		assertEquals(2, (int) ReflectionHelpers.getStaticField(Main.class, "EXIT_CODE"));
		controller.pause().stop().restart().start().resume();
		assertEquals(0, (int) ReflectionHelpers.getStaticField(Main.class, "EXIT_CODE"));
	}
}
