/*
 * Handles the OK button of the empty-reply reminder; its onClick does nothing, so the press only
 * lets the dialog close.
 */
package com.example.souti;

import android.content.DialogInterface;

class EmptyCommentDialogListener
  implements DialogInterface.OnClickListener
{
  EmptyCommentDialogListener(CommentSubmitClickListener commentSubmitClickListener)
  {
    this.parentListener = commentSubmitClickListener;
  }

  final CommentSubmitClickListener parentListener;

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }

}
