/*
 * Starts the camera with an output location chosen by storage state and stores that location on
 * the question detail activity.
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

class TakePhotoClickListener
  implements View.OnClickListener
{
  TakePhotoClickListener(questiondetail activity)
  {
    this.activity = activity;
  }

  final questiondetail activity;

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
    try
    {
      // 有外部存储时保存到外部存储，否则使用内部存储
      if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
      {
        // Every capture targets the same file name in the external storage root.
        File photoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        this.activity.photoFile = photoFile;
        Uri photoUri = Uri.fromFile(this.activity.photoFile);
        this.activity.photoUri = photoUri;
      }
      else
      {
        // Without external storage, photoFile keeps its previous value and only photoUri changes.
        this.activity.photoUri = InternalStorageContentProvider.CONTENT_URI;
      }
      intent.putExtra(MediaStore.EXTRA_OUTPUT, this.activity.photoUri);
      intent.putExtra("return-data", true);
      // The result returns to the activity's onActivityResult with request code 2.
      this.activity.startActivityForResult(intent, 2);
    }
    catch (ActivityNotFoundException e)
    {
      // When no camera app can handle the intent, the failure is only logged.
      Log.d("tt", "cannot take picture", e);
    }
  }
}
