/*
 * Stores the launching intent on creation; imageUri starts null and is not set here.
 */
package com.example.souti;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class TakePhoto extends Activity {

	private Intent intent;
	private Uri imageUri = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.intent = getIntent();
	}

}
