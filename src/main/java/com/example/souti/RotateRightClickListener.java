/*
 * Rotates the viewer's bitmap 90 degrees clockwise on click; does nothing until an image has
 * loaded.
 */
package com.example.souti;

import android.view.View;

class RotateRightClickListener
  implements View.OnClickListener
{
  RotateRightClickListener(ShowWebImageActivity activity)
  {
    this.activity = activity;
  }

  final ShowWebImageActivity activity;

  @Override
  public void onClick(View view)
  {
    this.activity.rotateImage(90);
  }
}
