/*
 * Closes the CorpPic screen without saving the image or setting a result.
 */
package com.example.souti;

import android.view.View;

class FinishListener implements View.OnClickListener{
	FinishListener(CorpPic pic){
		this.pic = pic;
	}
	
	final CorpPic pic;

	@Override
	public void onClick(View v) {
		pic.finish();
	}
}
