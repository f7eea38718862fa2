package com.example.souti;

import android.content.Context;

public class ImageJsInterface {
	private Context context;

	/**
	 * Instantiate the interface and set the context
	 */
	public ImageJsInterface(Context c) {
		context = c;
	}
}
