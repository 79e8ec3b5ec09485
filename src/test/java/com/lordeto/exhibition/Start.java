/*
 * Boots the app as a launcher would and prints a summary of Main instead of asserting anything. It
 * reads the launcher activity from the package manager rather than naming Logo, and waits for the
 * background load to set SClass.result to ok. It then advances the looper one second so that Logo
 * starts its next activity, and builds whatever class that intent names, passing it the intent.
 * The output gives both activity names, the banner count with its links, the grid's cell count and
 * the tab labels.
 */
package com.lordeto.exhibition;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import com.lordeto.exhibition.util.SClass;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, doing the host's part and no more: launches the launcher
 * activity that the manifest names (Logo), lets its ads load and its delay pass, follows the intent
 * that it starts to Main, and prints what Main shows. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Host.setUp();
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from Class.forName and is cast to Class<Activity> unchecked, which is
		// why the method suppresses unchecked warnings.
		Activity logo = Robolectric.buildActivity((Class<Activity>) Class.forName(launch.getComponent().getClassName()),
				launch).setup().get();
		Host.await(() -> "ok".equals(SClass.result));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The launched class is taken from the intent Logo started, not named here, so a change of
		// Logo's target is followed.
		Intent next = shadowOf(logo).getNextStartedActivity();
		Activity main = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()),
				next).setup().get();

		System.out.println(logo.getLocalClassName() + " -> " + main.getLocalClassName());
		ViewFlipper banners = main.findViewById(R.id.viewflipper);
		System.out.println("banners: " + banners.getChildCount() + ", links " + SClass.home_web);
		System.out.println("grid: " + ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount() + " city cells");
		RadioGroup tabs = main.findViewById(R.id.radiogroup);
		StringBuilder labels = new StringBuilder("tabs:");
		// Every child of radiogroup is cast to RadioButton, so a child of any other type would
		// throw ClassCastException here.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			labels.append(' ').append(((RadioButton) tabs.getChildAt(i)).getText());
		}
		System.out.println(labels);
	}
}
