/*
 * Lets the user take a photo with the camera or pick one from the gallery, shows a thumbnail of
 * it, and saves that thumbnail as a JPEG in the image cache's data directory. Tapping the photo
 * then dispatches a similar-image search event carrying the saved file's path and the type "face".
 * imagePath holds the saved copy's path and is null until a load and save succeed, so it gates the
 * search. Request code 1 means the camera and 3 the picker, matched between onClick and
 * onActivityResult.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.garlarex.g526.android.common.media.UriPathHelper;
import com.garlarex.g526.android.app.gallery.activity.basic.BasicTabActivity;
import com.garlarex.g526.android.app.l1l.event.EventDispatcher;
import com.garlarex.g526.android.app.l1l.event.EventTracker;
import com.garlarex.g526.android.app.l1l.view.BoundImageView;
import com.garlarex.g526.android.app.local.model.ImageCache;
import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.imagebrowser.android.app.main.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 娱乐,恶搞
 */
public class TabFunnyActivity extends BasicTabActivity implements
		View.OnClickListener {
	private Button takePhotoButton;
	private Button pickPhotoButton;
	private BoundImageView photoView;
	private String imagePath; // 用于保存的图片
	private ImageCache imageStore = ImageCache.getInstance();

	/**
	 * Writes the bitmap to one fixed file at JPEG quality 85, replacing any earlier copy, and
	 * returns its path; a null bitmap or any exception gives null, which callers treat as failure.
	 */
	private String saveBitmap(Bitmap bitmap) {
		String path = null;
		try {
			if (bitmap != null) {
				path = ImageCache.getDataPath() + "/similar.jpg";
				FileOutputStream writer = new FileOutputStream(path);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, writer);
				writer.flush();
				writer.close();
			}
		} catch (Exception e) {
			path = null;
		}
		return path;
	}

	/**
	 * 重置
	 */
	private void resetImage() {
		photoView.setImageDrawable(null);
		photoView.setScaleType(ImageView.ScaleType.CENTER);
	}

	/**
	 * The thumbnail, not the full image, is both shown and saved; a missing file clears imagePath
	 * and the view, so an earlier image can no longer be searched.
	 */
	private void loadImage(String imagePath) {
		File imageFile = new File(imagePath);
		if (imageFile.exists()) {
			Bitmap origin = ImageCache.loadThumbnail(imageFile);
			photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			photoView.setBackgroundDrawable(null);
			photoView.setImageBitmap(origin);

			// If saving fails, imagePath becomes null even though the thumbnail was just shown, so
			// the view is reset to match.
			String savedPath = saveBitmap(origin);
			this.imagePath = savedPath;
			if (savedPath == null) { // 保存失败
				resetImage();
				ToastHelper.showToast(TabFunnyActivity.this,
						"图片载入错误: " + imagePath, Toast.LENGTH_SHORT);
			}
		} else {
			this.imagePath = null;
			resetImage();
			ToastHelper.showToast(TabFunnyActivity.this, "无效的图片路径 " + imagePath,
					Toast.LENGTH_SHORT);
		}
	}

	private String getFacePhotoPath() {
		return ImageCache.getDataPath() + "/photo_face.jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) { // 拍照
				// The camera writes to the file named in EXTRA_OUTPUT, whether or not it also
				// returns data (有的机器这里没有值).
				loadImage(getFacePhotoPath());
			} else if (requestCode == 3) { // ImagePicker选择
				// The picker returns a content URI in data, which is turned into a file path for
				// loadImage.
				loadImage(UriPathHelper.getPathFromUri(this, data.getData()));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		if (view == takePhotoButton) {
			String facePath = getFacePhotoPath();
			File faceFile = new File(facePath);
			if (faceFile.exists()) {
				// Removing the old file first means a later load reads only what this capture
				// writes.
				faceFile.delete(); // 删除之前的
			}

			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera is told to write to the fixed face path, which onActivityResult reads
			// back for request code 1.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(facePath)));
			startActivityForResult(cameraIntent, 1);

		} else if (view == pickPhotoButton) {
			// 调用android自带的图库 
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*"); //选择图片
			startActivityForResult(intent, 3);
		} else if (view == photoView) { // 搜索
			if (imagePath != null) {
				Bundle bundle = EventTracker.buildBundle("E_NET_SEARCH_SIMILAR", "明星");
				bundle.putString("ipath", imagePath);
				bundle.putString("type", "face");
				EventDispatcher.dispatch(this, bundle);
			} else
				ToastHelper.showToast(this, "请先选择图片", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_funny);

		this.takePhotoButton = (Button) this.findViewById(R.id.btn_take_photo);
		this.pickPhotoButton = (Button) this.findViewById(R.id.btn_pick_photo);
		this.photoView = (BoundImageView) this
				.findViewById(R.id.photo_similarity);
		this.photoView.setGrayBorder();

		this.takePhotoButton.setOnClickListener(this);
		this.pickPhotoButton.setOnClickListener(this);
		this.photoView.setOnClickListener(this);

		this.resetImage();
	}
	
	@Override
    public void onResume() {
        super.onResume();
        AppSettings.lastStatusValue = "1.1";
    }
}
