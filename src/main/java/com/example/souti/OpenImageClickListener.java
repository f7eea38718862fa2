/*
 * Opens the full-size image viewer for a tapped view, passing the view's tag as the image string;
 * the tag must be set, or getTag().toString() throws.
 */
package com.example.souti;

import android.content.Intent;
import android.view.View;

//查看大图
class OpenImageClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("image", v.getTag().toString());
        intent.setClass(v.getContext(), ShowWebImageActivity.class);
        v.getContext().startActivity(intent);
    }
}
