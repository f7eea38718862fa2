/*
 * Asks the crop view to rotate by 90 degrees, while RotateLeftListener passes 270.
 */
package com.example.souti;

import android.view.View;

class RotateRightListener implements View.OnClickListener{
	RotateRightListener(CorpPic pic){
		this.pic = pic;
	}
	
	final CorpPic pic;

	@Override
	public void onClick(View v) {
		pic.cropView.rotateImage(90);
	}
}
