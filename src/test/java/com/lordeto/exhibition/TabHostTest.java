/*
 * Builds BaseActivity from intents like the ones Main sends and checks the page it hosts, then the
 * standalone web pages and Error. The which extra chooses the tab, and Host.page finds the hosted
 * page. Each page's WebView is driven through its shadow: links go through the WebViewClient's
 * shouldOverrideUrlLoading, and history entries are pushed through the shadow so that going back
 * has somewhere to return to.
 */
package com.lordeto.exhibition;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordeto.exhibition.util.NetTools;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The tab host (BaseActivity) with its page (ActivityLook), the standalone pages and Error. */
@RunWith(RobolectricTestRunner.class)
public class TabHostTest {
	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	private static BaseActivity host(Intent intent) {
		return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
	}

	/** Follows a link in the page and returns the title shown when that page starts. */
	private static String titleOfNextPage(BaseActivity host) {
		WebView web = Host.page(host).findViewById(R.id.webview);
		// Runs the page-finished callbacks of the first load before following a link, so the title
		// read afterwards is the one set when the next page starts.
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://wap.fairsite.example/x");
		shadowOf(getMainLooper()).idle();
		return ((TextView) Host.page(host).findViewById(R.id.main_top_text)).getText().toString();
	}

	/** Follows a link from the loaded page, each page kept in the WebView's history, and goes back. */
	private static void assertBackReturnsFromLink(Activity page, String link) {
		WebView web = page.findViewById(R.id.webview);
		String loaded = shadowOf(web).getLastLoadedUrl();
		// With nothing in history yet, back isn't consumed and onKeyDown returns false.
		assertFalse(page.onKeyDown(KeyEvent.KEYCODE_BACK, Host.BACK));
		shadowOf(web).pushEntryToHistory(loaded);
		// The client handles the link itself, returning true, and loads it into the same WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(link);
		// With two entries in history, back is consumed and the WebView returns to the first
		// address.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, Host.BACK));
		assertEquals(loaded, web.getUrl());
	}

	@Test
	public void eachTabShowsItsPageAndTitle() {
		// The tabs follow the order of the NetTools.URL and TITLE indexes 0 to 3, with search_e at
		// index 3.
		int[] tabs = { R.id.look, R.id.find, R.id.read, R.id.search_e };
		for (int i = 0; i < tabs.length; i++) {
			BaseActivity host = host(new Intent().putExtra("which", tabs[i]));
			assertEquals(tabs[i], host.rg.getCheckedRadioButtonId());
			assertEquals(NetTools.URL[i], Host.loadedUrl(host));
			assertEquals(NetTools.TITLE[i], titleOfNextPage(host));
		}
		BaseActivity host = host(new Intent().putExtra("which", R.id.look));
		// Checking another tab on a live host reloads its page in the same host.
		host.rg.check(R.id.find);
		assertEquals(NetTools.URL[1], Host.loadedUrl(host));
		assertEquals(NetTools.TITLE[1], titleOfNextPage(host));
	}

	@Test
	public void moreTabLoadsExtraUrlElseThePassedUrlElseTheDefault() {
		// The same intent is reused across the three cases. ExtraUrl wins over url; once ExtraUrl
		// is emptied, url loads; with neither url nor a non-empty ExtraUrl, NetTools.URL[4] loads.
		Intent more = new Intent().putExtra("which", R.id.more).putExtra("url", "http://wap.showroom.example/a");
		BaseActivity host = host(more.putExtra("ExtraUrl", "http://wap.showroom.example/b"));
		assertEquals("http://wap.showroom.example/b", Host.loadedUrl(host));
		assertEquals("更多", titleOfNextPage(host));
		assertEquals("http://wap.showroom.example/a", Host.loadedUrl(host(more.putExtra("ExtraUrl", ""))));
		assertEquals(NetTools.URL[4], Host.loadedUrl(host(new Intent().putExtra("which", R.id.more).putExtra("ExtraUrl", ""))));
	}

	@Test
	public void pageKeepsLinksGoesBackAndItsFirstpageButtonClosesTheTabHost() {
		BaseActivity host = host(new Intent().putExtra("which", R.id.look));
		Activity page = Host.page(host);
		assertBackReturnsFromLink(page, "http://wap.fairsite.example/x");
		// On a device the page's finish also finishes the tab host; Robolectric doesn't model it.
		page.findViewById(R.id.firstpage).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void standalonePagesShowTheWaitDialogLoadTheirSiteAndGoBack() throws Exception {
		List<Class<? extends Activity>> pages = Arrays.asList(ActivityFind.class, ActivityMore.class, ActivityRead.class, ActivitySearch.class);
		String[] sites = { "http://www.baidu.com", "http://www.tudou.com", "http://www.qq.com", "http://www.narutom.com" };
		for (int i = 0; i < sites.length; i++) {
			Activity page = Robolectric.buildActivity(pages.get(i)).setup().get();
			// Right after setup the wait dialog is the latest dialog. await then idles the looper
			// until the site has loaded and the dialog is dismissed.
			Dialog wait = ShadowDialog.getLatestDialog();
			assertEquals(page.getString(R.string.wait), shadowOf(wait).getTitle());
			WebView web = page.findViewById(R.id.webview);
			String site = sites[i];
			Host.await(() -> site.equals(shadowOf(web).getLastLoadedUrl()) && !wait.isShowing());
			assertBackReturnsFromLink(page, site + "/news");
		}
		// Error only has to build without throwing.
		assertNotNull(Robolectric.buildActivity(Error.class).setup().get());
	}
}
