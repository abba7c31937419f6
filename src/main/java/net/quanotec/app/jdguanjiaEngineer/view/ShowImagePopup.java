/*
 * Shows an image in a popup under an optional name, loading it by URI through Universal Image
 * Loader with a progress bar during the load. showImage starts the load and then shows the popup
 * at once, so the avatar drawable and the progress bar appear until the load ends.
 */
package net.quanotec.app.jdguanjiaEngineer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.quanotec.app.jdguanjiaEngineer.R;

public class ShowImagePopup extends BasePopup {
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mOptions;
	private ImageView mIvIcon;
	private ProgressBar mProgressBar;
	private TextView mTvName;

	@SuppressWarnings("deprecation")
	public ShowImagePopup(Context context) {
		super(context);
		setContentView(R.layout.pop_show_image);
		// 初始化DisplayImageOptions
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.account_avator).showImageForEmptyUri(R.drawable.account_avator).showImageOnFail(R.drawable.account_avator)
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象
		FrameLayout frame = (FrameLayout) findViewById(R.id.show_img);
		mIvIcon = (ImageView) findViewById(R.id.vp_show_image);
		// SREEN_WIDTH from BasePopup is used for both sides, so the image view is a square
		// centered in the frame.
		mIvIcon.setLayoutParams(new FrameLayout.LayoutParams(SREEN_WIDTH, SREEN_WIDTH, Gravity.CENTER));
		// Taps anywhere on the frame go to the listener from getClick.
		frame.setOnClickListener(getClick());
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mTvName = (TextView) findViewById(R.id.tv_name);
	}

	public void showImage(View parent, String imgRes) {
		// Each of the four callbacks sets the progress bar's visibility: shown on start, hidden on
		// failure, completion or cancel.
		mImageLoader.displayImage(imgRes, mIvIcon, mOptions, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				mProgressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				mProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				mProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				mProgressBar.setVisibility(View.GONE);
			}
		});
		super.show(parent);
	}

	public void setName(String name) {
		mTvName.setText(name);
	}

}
