/*
 * Checks the reply text before starting an upload of the reply with the question id and photo
 * path.
 */
package com.example.souti;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/*
 * 回复问题按钮
 */
class CommentSubmitClickListener
  implements View.OnClickListener
{
  CommentSubmitClickListener(questiondetail activity)
  {
    this.activity = activity;
  }
  final questiondetail activity;

  @Override
  public void onClick(View v) {
    String str = this.activity.commentEdit.getText().toString().trim();
    int i = str.length();

      // Length is measured after trimming, so text of only spaces counts as empty and shows the
      // reminder dialog instead of submitting.
      if (i == 0)
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage("除图片解答外还需简单填写回帖内容");
        String okText = "确定";
        DialogInterface.OnClickListener okListener = new EmptyCommentDialogListener(this);
        builder.setPositiveButton(okText, okListener).show();
      }
      else
      {
        SubmitAnswerTask submitTask = new SubmitAnswerTask(this.activity);
        // The untrimmed text is sent; SubmitAnswerTask receives its arguments in the order
        // comment, question id, photo path.
        String comment = this.activity.commentEdit.getText().toString();
        String questionId = this.activity.questionId;
        String photoPath = this.activity.photoPath;
        String[] args = { comment, questionId, photoPath };
        submitTask.execute(args);
      }
  }
}
