/*
 * Builds Infos with a serial as its CER extra and works its form: the province and city spinners,
 * the mobile field and the submit button. The server's answers are read from the dialog that
 * submit opens. The verification server must list these codes, and it remembers each code's first
 * verification for the whole JVM. That is why each test uses its own code: a code already verified
 * in one test would get the already-verified answer in another.
 */
package com.lordeto.exhibition;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The serial form (Infos) against the verification stub. */
@RunWith(RobolectricTestRunner.class)
public class InfosTest {
	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	private static Infos infos(String code) {
		return Robolectric.buildActivity(Infos.class, new Intent().putExtra("CER", code)).setup().get();
	}

	/**
	 * Selects every item equal to the text, so the last match wins. It then idles the looper so
	 * the selection listener runs and refills the dependent spinner.
	 */
	private static void choose(Spinner spinner, String item) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(item)) {
				spinner.setSelection(i);
			}
		}
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Joins the items with single spaces, so an empty spinner gives an empty string.
	 */
	private static String items(Spinner spinner) {
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < spinner.getCount(); i++) {
			items.append(spinner.getItemAtPosition(i)).append(' ');
		}
		return items.toString().trim();
	}

	private static Dialog submit(Infos infos, String mobile) {
		((TextView) infos.findViewById(R.id.telNo)).setText(mobile);
		infos.findViewById(R.id.submit).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void formShowsTheSerialAndTheCitiesOfTheChosenProvince() {
		Infos infos = infos("EXPO2026A0000000000000001");
		// Only the code's first nine characters show in the serial field.
		assertEquals("EXPO2026A", ((TextView) infos.findViewById(R.id.serialTxt)).getText().toString());
		Spinner provinces = infos.findViewById(R.id.spinner_district);
		Spinner cities = infos.findViewById(R.id.spinner_city);
		assertEquals("北京 上海 江苏 山东 广东 四川", items(provinces));
		choose(provinces, "广东");
		assertEquals("广州 深圳 东莞", items(cities));
		choose(provinces, "四川");
		assertEquals("成都", items(cities));
	}

	@Test
	public void submitSendsOnlyAValidMobileAndAnIssuedCodeVerifiesOnce() {
		String code = "EXPO2026A0000000000000002";
		Infos infos = infos(code);
		choose(infos.findViewById(R.id.spinner_district), "山东");
		choose(infos.findViewById(R.id.spinner_city), "青岛");
		// An eleven-digit number that isn't accepted as a mobile opens no dialog. Had it been
		// posted, the server would have recorded the code, and the next submit would have got the
		// already-verified answer instead of success.
		assertNull(submit(infos, "12345678901"));
		Dialog dialog = submit(infos, "13800138000");
		assertEquals("验证成功，此为正品",
				((TextView) dialog.findViewById(R.id.show_verify_result_txt)).getText().toString());
		Button button = dialog.findViewById(R.id.show_verify_result_btn);
		assertEquals("确定", button.getText().toString());
		button.performClick();
		assertFalse(dialog.isShowing());

		// A second submit shows the server's new answer.
		dialog = submit(infos, "13800138000");
		assertEquals("此码已被验证过，谨防假冒",
				((TextView) dialog.findViewById(R.id.show_verify_result_txt)).getText().toString());
		// The button label changes along with the message.
		assertEquals("关闭", ((Button) dialog.findViewById(R.id.show_verify_result_btn)).getText().toString());
	}
}
