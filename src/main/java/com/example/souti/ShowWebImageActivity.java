/*
 * Shows one web image full screen with rotate, share and close buttons. onCreate reads the URL
 * from the image extra and starts LoadWebImageTask, which fills the bitmap field and the image
 * view; rotateImage then works on that field.
 */
package com.example.souti;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daand.quanyous.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import org.json.JSONArray;

public class ShowWebImageActivity extends Activity {
	private TextView titleText = null;
	String imageUrl = null;
	ImageViewTouch imageView = null;
	Bitmap bitmap = null;

	private View.OnClickListener closeListener = new CloseClickListener(this);
	private View.OnClickListener rotateLeftListener = new RotateLeftClickListener(this);
	private View.OnClickListener rotateRightListener = new RotateRightClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_webimage);
		this.imageUrl = getIntent().getStringExtra("image");
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText("图片预览");
		// 分享按钮
		findViewById(R.id.share_button_title).setOnClickListener(
				new ShowShareClickListener(this));
		Button closeButton = (Button) findViewById(R.id.colseactivity);
		closeButton.setOnClickListener(this.closeListener);

		ImageButton leftButton = (ImageButton) findViewById(R.id.rotate_left);
		leftButton.setOnClickListener(this.rotateLeftListener);

		ImageButton rightButton = (ImageButton) findViewById(R.id.rotate_right);
		rightButton.setOnClickListener(this.rotateRightListener);

		this.imageView = ((ImageViewTouch) findViewById(R.id.show_webimage_imageview));
		new LoadWebImageTask(this).execute(new JSONArray[0]);
	}

	public void rotateImage(int degrees) {
		// The bitmap stays null until the download finishes, and after a failed one, so early or
		// failed taps do nothing.
		if (this.bitmap == null) {
			return;
		}
		Matrix m = new Matrix();
		m.postRotate(degrees);
		// Each call builds a new rotated bitmap from the current one, so turns accumulate: a
		// 400x300 image rotated 90 becomes 300x400, and two right turns give 180.
		this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(),
				this.bitmap.getHeight(), m, true);
		this.imageView.setImageBitmap(this.bitmap);
	}
}
