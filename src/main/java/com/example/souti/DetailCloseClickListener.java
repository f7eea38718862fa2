/*
 * Finishes the question detail activity it holds when the attached view is clicked.
 */
package com.example.souti;

import android.view.View;

class DetailCloseClickListener implements View.OnClickListener
{
  DetailCloseClickListener(questiondetail activity)
  {
    this.activity = activity;
  }
  final questiondetail activity;

  @Override
  public void onClick(View v1) {
	    this.activity.finish();
  }

}
