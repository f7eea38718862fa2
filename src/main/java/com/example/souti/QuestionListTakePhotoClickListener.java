/*
 * Starts the camera to take a question photo, choosing where the picture will be written before
 * launching. The file and the URI are kept in fields of the list activity, and the camera is
 * started for a result with request code 2.
 */
package com.example.souti;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.io.File;

class QuestionListTakePhotoClickListener implements View.OnClickListener {
	final questionlist activity;

	QuestionListTakePhotoClickListener(questionlist questionlistactivity) {
		activity = questionlistactivity;
	}

    @Override
	public void onClick(View v) {
    	//Open Camera Module
    	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
    	try {
    		// With external storage mounted, the photo goes to one fixed file at its root,
    		// overwritten by each capture; otherwise the URI of InternalStorageContentProvider is
    		// used.
    		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				activity.tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
				activity.imageUri = Uri.fromFile(activity.tempPhotoFile);
    		}
    		else {
    			activity.imageUri = InternalStorageContentProvider.CONTENT_URI;
    		}
    		// EXTRA_OUTPUT tells the camera app to write the image to imageUri.
    		intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
    		intent.putExtra("return-data", true);
    		activity.startActivityForResult(intent, 2);
		} catch (ActivityNotFoundException e) {
			// This is reached when no app handles image capture; it is only logged.
			Log.d("tt", "cannot take picture", e);
		}
	}
}
