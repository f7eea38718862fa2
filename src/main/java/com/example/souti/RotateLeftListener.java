/*
 * Asks the crop view to rotate by 270 degrees, while RotateRightListener passes 90.
 */
package com.example.souti;

import android.view.View;

class RotateLeftListener implements View.OnClickListener{
	RotateLeftListener(CorpPic pic){
		this.pic = pic;
	}
	
	final CorpPic pic;

	@Override
	public void onClick(View v) {
		pic.cropView.rotateImage(270);
	}
}
