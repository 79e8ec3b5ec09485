/*
 * Runs only the base onCreate, so this activity sets no content view.
 */
package com.lordeto.exhibition;

import android.app.Activity;
import android.os.Bundle;

public class Error extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
