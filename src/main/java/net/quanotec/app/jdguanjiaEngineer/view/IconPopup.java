/*
 * Offers a popup with camera, gallery and cancel buttons that lets the user pick a square icon
 * image and saves it as a PNG file. A camera or gallery click starts another activity for a
 * result. The host must forward each result to getStartPhotoZoom, which sends camera and gallery
 * images to a crop activity and then saves the cropped bitmap through write. The file name and
 * camera URI are static fields set in onClick, so the saved crop uses the name chosen at the last
 * click. After a save, the path goes to Constants.IMAGE_PATH and then to the OnSaveListener.
 */
package net.quanotec.app.jdguanjiaEngineer.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;

public class IconPopup extends BasePopup {

	/**
	 * Request codes the host passes back to getStartPhotoZoom to choose the next step; each one
	 * must match the code used with startActivityForResult here.
	 */
	public static final int REQUEST_CODE_CAMERA = 1111;
	public static final int REQUEST_CODE_PHOTO = 2222;
	public static final int REQUEST_CODE_CROP = 3333;
	public static final long DURATION = 200;
	/**
	 * Width and height in pixels asked of the crop activity, so the crop comes back as a 350 by
	 * 350 bitmap.
	 */
	private static final int CROP = 350;
	private LinearLayout mLLContent;
	/**
	 * Static, so every instance shares one file name and camera URI. A camera capture and the crop
	 * saved after it use the same name, so the PNG overwrites the captured file unless another
	 * click renames it first.
	 */
	private static String mImageName;
	private static Uri mUri;

	public IconPopup(Context context) {
		super(context);
		setContentView(R.layout.pop_icon);
		Button btnCamera = (Button) findViewById(R.id.btn_camera);
		btnCamera.setOnClickListener(getClick());
		Button btnPhoto = (Button) findViewById(R.id.btn_photo);
		btnPhoto.setOnClickListener(getClick());
		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(getClick());
		mLLContent = (LinearLayout) findViewById(R.id.ll_content);
	}

	@Override
	public void show(View anchor) {
		super.show(anchor);
		((FrameLayout) getContentView()).setLayoutAnimation(getListAnim());
	}

	public LayoutAnimationController getListAnim() {
		// Each child fades from 0 to 1 while sliding up from one of its own heights below its
		// place, both over DURATION of 200 ms. The 0.2 delay staggers the children by 0.2 × 200 =
		// 40 ms.
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(DURATION);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(DURATION);
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.2f);
		return controller;
	}

	public void getStartPhotoZoom(int requestCode, Intent data) {
		try {
			// Unknown request codes do nothing. A null data for REQUEST_CODE_PHOTO throws inside
			// the try and only shows the toast.
			switch (requestCode) {
			case REQUEST_CODE_CAMERA:
				// Crops the file the camera wrote to mUri in onClick; the result Intent is not
				// read in this case.
				startPhotoZoom(mUri);
				break;
			case REQUEST_CODE_PHOTO:
				startPhotoZoom(data.getData());
				break;
			case REQUEST_CODE_CROP:
				if (data != null) {
					setPicToView(data);
				}
				break;
			}
		} catch (Exception e) {
			showToast(R.string.toast_no_sdcard);
			e.printStackTrace();
		}
	}

	private OnSaveListener mSaveListener;

	public void setOnSaveListener(OnSaveListener saveListener) {
		mSaveListener = saveListener;
	}

	// 裁剪图片方法实现
	private void startPhotoZoom(Uri uri) {
		try {
			Intent intent_pic = new Intent("com.android.camera.action.CROP");
			intent_pic.setDataAndType(uri, "image/*");
			intent_pic.putExtra("crop", "true");// 下面这个crop=true是设置在开启的Intent中设置显示的View可以剪裁
			intent_pic.putExtra("aspectX", 1);// aspectX aspectY 是宽高的比例
			intent_pic.putExtra("aspectY", 1);
			intent_pic.putExtra("outputX", CROP); // outputX outputY 是剪裁图片的宽高
			intent_pic.putExtra("outputY", CROP);
			// With return-data, the crop activity sends the bitmap back in the result extras under
			// the key data, which setPicToView reads.
			intent_pic.putExtra("return-data", true);
			startActivityForResult(intent_pic, REQUEST_CODE_CROP);
		} catch (Exception e) {
			showToast(R.string.toast_no_sdcard);
			e.printStackTrace();
		}

	}

	// 保存剪裁后的图片并通知监听器
	private void setPicToView(Intent picdata) {
		try {
			// No extras means nothing is saved and no toast is shown.
			Bundle bundle = picdata.getExtras();
			if (bundle != null) {
				Bitmap photo = (Bitmap) bundle.getParcelable("data");
				// write returns null on failure; then the last saved path stays and the listener
				// is not told.
				String path = write(photo);
				if (path == null) {
					showToast(R.string.toast_no_sdcard);
				} else {
					// The global path is set before the listener runs, so the listener and other
					// readers of Constants.IMAGE_PATH see the same file.
					Constants.IMAGE_PATH = path;
					if (mSaveListener != null) {
						mSaveListener.onSave(Constants.IMAGE_PATH);
					}
				}
			}
		} catch (Exception e) {
			showToast(R.string.toast_no_sdcard);
			e.printStackTrace();
		}
	}

	private byte[] bitmapToBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect; the whole encoded image is held in
		// memory before it is written.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	private String write(Bitmap bm) {
		String photo = null;
		try {
			File file = new File(Constants.getSDPath());
			if (!file.exists()) {
				file.mkdirs();
			}
			// Uses mImageName from the last click; the file is created or overwritten.
			File file_img = new File(Constants.getSDPath(), mImageName);
			try {
				try (FileOutputStream os = new FileOutputStream(file_img)) {
					os.write(bitmapToBytes(bm));
					os.flush();
				}
				// Set only after the stream closed without error, so any failure before this,
				// including a null bitmap, returns null.
				photo = file_img.getPath();
			} catch (Exception e) {
				e.printStackTrace();
				return photo;
			}
		} catch (Exception e) {
			showToast(R.string.toast_no_sdcard);
			e.printStackTrace();
		}
		return photo;
	}

	@Override
	public void onClick(View v) {
		try {
			// A new name is made on every click, cancel included, for example JDGUANJIA_ICON_
			// followed by the current epoch milliseconds and .png.
			mImageName = "JDGUANJIA_ICON_" + System.currentTimeMillis() + ".png";
			String sdPath = Constants.getSDPath();
			super.onClick(v);
			switch (v.getId()) {
			case R.id.btn_camera:
				if (Constants.isExistSD()) {
					File sdcardTempFile = new File(sdPath, mImageName);
					mUri = Uri.fromFile(sdcardTempFile);
					Intent intent_image = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent_image.addCategory(Intent.CATEGORY_DEFAULT);
					// The camera writes the full image to this file, which getStartPhotoZoom then
					// crops through mUri.
					intent_image.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
					startActivityForResult(intent_image, REQUEST_CODE_CAMERA);
				} else {
					showToast(R.string.toast_no_sdcard);
				}
				break;
			case R.id.btn_photo:
				if (Constants.isExistSD()) {
					Intent intent_pick = new Intent(Intent.ACTION_PICK, null);
					// The picker offers the photos on external storage, and the SD check applies
					// because the crop is written under getSDPath.
					intent_pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent_pick, REQUEST_CODE_PHOTO);
				} else {
					showToast(R.string.toast_no_sdcard);
				}
				break;
			case R.id.btn_cancel:
				dismiss();
				break;
			}
		} catch (Exception e) {
			showToast(R.string.toast_no_sdcard);
			e.printStackTrace();
		}
	}

	public interface OnSaveListener {
		public void onSave(String path);
	}
}
