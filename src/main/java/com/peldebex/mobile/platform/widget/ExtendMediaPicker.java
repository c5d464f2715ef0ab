package com.peldebex.mobile.platform.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.peldebex.mobile.carlorful.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user take a photo or pick one from the gallery (the choices of R.array.pick_image),
 * and hands the picked image's file path to the listener. The host activity passes its
 * onActivityResult calls on.
 */
public class ExtendMediaPicker {

	public interface OnMediaPickerListener {
		void onSelectedMediaChanged(String imagePath);
	}

	private static final int REQUEST_CAMERA = 0x3101;
	private static final int REQUEST_GALLERY = 0x3102;

	private final Activity mActivity;
	private OnMediaPickerListener mListener;
	private File mCameraFile;

	public ExtendMediaPicker(Activity activity) {
		mActivity = activity;
	}

	public void setOnMediaPickerListener(OnMediaPickerListener listener) {
		mListener = listener;
	}

	/**
	 * @param cancelable whether the choice dialog may be closed without a choice
	 */
	public void showPickerView(boolean cancelable) {
		new AlertDialog.Builder(mActivity).setCancelable(cancelable)
				.setItems(R.array.pick_image, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// The camera app writes the photo where we ask, so it must be shared storage.
							mCameraFile = new File(mActivity.getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
							mActivity.startActivityForResult(intent, REQUEST_CAMERA);
						} else {
							mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
						}
					}
				}).show();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || mListener == null) {
			return;
		}
		if (requestCode == REQUEST_CAMERA && mCameraFile != null) {
			mListener.onSelectedMediaChanged(mCameraFile.getAbsolutePath());
		} else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
			// The gallery answers with a content Uri; the image is copied to a file of our own.
			File file = new File(mActivity.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
			try (InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
					OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			mListener.onSelectedMediaChanged(file.getAbsolutePath());
		}
	}
}
