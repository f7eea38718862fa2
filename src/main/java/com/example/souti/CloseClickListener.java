/*
 * Closes the image viewer activity it was built with when its view is clicked.
 */
package com.example.souti;

import android.view.View;

class CloseClickListener
  implements View.OnClickListener
{
  CloseClickListener(ShowWebImageActivity activity)
  {
    this.activity = activity;
  }

  final ShowWebImageActivity activity;

  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
