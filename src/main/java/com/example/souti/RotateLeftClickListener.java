/*
 * Rotates the viewer's bitmap by minus 90 degrees, counterclockwise, on click; does nothing until
 * an image has loaded.
 */
package com.example.souti;

import android.view.View;

class RotateLeftClickListener
  implements View.OnClickListener
{
  RotateLeftClickListener(ShowWebImageActivity activity)
  {
    this.activity = activity;
  }

  final ShowWebImageActivity activity;

  @Override
  public void onClick(View view)
  {
    this.activity.rotateImage(-90);
  }
}
