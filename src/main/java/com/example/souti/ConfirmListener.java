/*
 * Handles the confirm tap on the CorpPic screen: it saves the cropped image, requires a non-blank
 * description when a message field exists, then returns the photo path and message to the caller
 * as RESULT_OK.
 */
package com.example.souti;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.souti.home.HomeActivity;

class ConfirmListener implements View.OnClickListener{
	ConfirmListener(CorpPic pic){
		this.pic = pic;
	}

	@Override
	public void onClick(View arg0) {
		String photoPath = HomeActivity.getCorpPhotoName();
		// The image is written before the description check, so a blank description still leaves
		// the saved file at photoPath.
		HomeActivity.saveBitmap(pic.cropView.getCroppedImage(), photoPath);
		
		String messageStr = "";
		
		if(pic.messageEdit != null){
			messageStr = pic.messageEdit.getText().toString();
			if(messageStr.trim().length() == 0){
				new AlertDialog.Builder(pic).setMessage("请填写试题描述!!")
					.setPositiveButton("确定", new DialogOkListener(this)).show();
				// Returning here keeps the screen open so the user can fill in the field and tap
				// again.
				return;
		    }
		}
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		
		bundle.putString("savePath", photoPath);
		bundle.putString("message", messageStr);
		intent.putExtra("bundle", bundle);
		pic.setResult(Activity.RESULT_OK, intent);
		pic.finish();
	}
	
	final CorpPic pic;
}
