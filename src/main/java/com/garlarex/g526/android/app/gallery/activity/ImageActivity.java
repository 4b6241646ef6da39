/*
 * Shows one image at a time from a DataSource in an ImageSwitcher, with a thumbnail WheelView
 * strip, an info panel, and a floating bar of action buttons that sits in its own window. onCreate
 * sizes the strip from the screen, builds the switcher, buttons and wheel, picks the data source
 * from the intent extras, and restores state kept across configuration changes. onResume then
 * moves the wheel to showingIndex. showImage is the central path: it updates currentPosition and
 * the info texts, clears the switcher views, tags the switcher with the item and passes loading to
 * ImageManager. Button clicks are forwarded to the ImageViewController.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.garlarex.g526.android.app.gallery.activity.basic.BasicActivity;
import com.garlarex.imagebrowser.android.app.adapter.ImagePagerAdapter;
import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.imagebrowser.android.app.main.DrawableFactory;
import com.garlarex.g526.android.app.local.model.ImageCache;
import com.garlarex.g526.android.app.local.source.ChangeListener;
import com.garlarex.g526.android.app.local.source.DataSource;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.imageloader.ImageManager;
import com.garlarex.g526.android.app.gallery.ui.ImageViewController;
import com.garlarex.g526.android.app.l1l.view.ScaleImageView;
import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.filecache.FileUtils;
import com.garlarex.g526.android.filecache.IoUtils;
import com.garlarex.g526.android.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;

/**
 * Acts as its own click, touch and switcher-view factory listener, and as the ChangeListener whose
 * onDataChanged re-shows a slot that was showing a loading placeholder.
 */
public class ImageActivity extends BasicActivity implements View.OnClickListener,
		View.OnTouchListener, ViewSwitcher.ViewFactory, ChangeListener {
	// Static

	static Log LOG = new ClassLogger(ImageActivity.class);

	// Fields

	private DataSource dataSource = null;
	/**
	 * Obtained once in onCreate. The same instance adds buttonBar there and removes it in
	 * onDestroy.
	 */
	private WindowManager windowManager = null;

	/**
	 * Holds every action button. It is added to the window manager rather than the content layout,
	 * so it must be removed explicitly in onDestroy.
	 */
	private ViewGroup buttonBar = null;
	/**
	 * Every button made by createButton, in creation order. setButtonAlpha walks this list.
	 */
	private List<ImageButton> buttons = new ArrayList<ImageButton>();
	private ImageButton playButton = null;
	private ImageButton rotateButton = null;
	private ImageButton saveButton = null;
	private ImageButton deleteButton = null;
	private ImageButton wallpaperButton = null;
	private ImageButton shareButton = null;

	ImageCache repository = ImageCache.getInstance();

	/**
	 * Index the wheel is moved to in onResume. It comes from the intent, the data source position
	 * or retained state, and showImage updates it when it hands an item to the loader.
	 */
	private int showingIndex;
	// a wheelView gallery
	WheelView wheelView;
	private ImagePagerAdapter adapter;
	/**
	 * Id of the item last passed to ImageManager by showImage.
	 */
	String currentFilePath;
	boolean ignoreTouch = false;
	private String imageTag = "image";

	/**
	 * Starts at -1, so the first showImage call always counts as a change. It is saved as
	 * showing_index on configuration change.
	 */
	private int currentPosition = -1;
	/**
	 * showImage clears this flag and markFullScreen sets it. setFullScreen does not touch it.
	 */
	boolean fullScreen = false;

	TextView infoText;
	ImageSwitcher imageSwitcher;
	private TextView nameText, pathText;
	private ImageView infoIcon;
	ViewGroup infoPanel;
	private ViewGroup imageContainer;
	// Image viewer controller
	private ImageViewController slideshow;

	/**
	 * Thumbnail strip dimensions from onCreate. In normal layout, updateLayout subtracts one of
	 * them from the display size.
	 */
	private int panelWidth, panelHeight;
	/**
	 * Bit mask; see setButtonFlags for the meaning of each bit.
	 */
	private int buttonFlags;
	/**
	 * Last alpha passed to setButtonAlpha. setPlayIcon reapplies it after changing the play icon.
	 */
	private int buttonAlpha = AppSettings.defaultButtonAlpha;

	// Private methods

	/**
	 * Update the layout of image
	 * 
	 * @param fullScreen
	 *            true: full screen, false: not full screen
	 */
	private void updateLayout(boolean fullScreen) {
		// In full screen the container fills its parent in both orientations.
		if (fullScreen) {
			// full screen, hide the wheelView
			if (wheelView != null)
				wheelView.setVisibility(View.INVISIBLE);
			// The existing params object is edited and set back, so setLayoutParams requests a new
			// layout with the new size.
			ViewGroup.LayoutParams params = imageContainer
					.getLayoutParams();
			if (isLandscape()) {
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			} else {
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			imageContainer.setLayoutParams(params);
		} else {
			// not in full screen, show the wheelView
			Display display = getWindowManager().getDefaultDisplay();
			ViewGroup.LayoutParams params = imageContainer
					.getLayoutParams();
			// Otherwise the container leaves room for the strip. In portrait on a 720x1280 display
			// with panelHeight 144, the height becomes 1280 - 144 = 1136.
			if (isLandscape()) {
				params.width = display.getWidth() - panelWidth;
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			} else {
				params.height = display.getHeight() - panelHeight;
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			imageContainer.setLayoutParams(params);

			if (wheelView != null)
				wheelView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Apply an animation to image
	 * 
	 * @param mode
	 *            the number index for the animation
	 */
	private void applyAnimation(int mode) {
		// Mode 0 picks a new random style from 1 to 5 on every call, replacing the current
		// animations. For example, Math.random() * 10000 = 4321.7 gives 4321 % 5 = 1, so mode 2
		// (slide) is used. A nonzero mode only applies when no in-animation is set yet. A mode
		// outside 1 to 5 matches no case and changes nothing.
		if (mode == 0) {
			// apply random animation
			mode = ((int) (Math.random() * 10000) % 5) + 1;
		} else {
			if (imageSwitcher.getInAnimation() != null) {
				return; // Animation set.
			}
		}
		switch (mode) {
		case 1:
			imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.fade_in));
			imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out));
			break;
		case 2:
			imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.slide_in_left));
			imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.slide_out_right));
			break;
		case 3:
			// animations from the app's own resources
			imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
					2130968581));
			imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
					2130968582));
			break;
		case 4:
			imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
					2130968579));
			imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
					2130968578));
			break;
		case 5:
			imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
					2130968577));
			imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
					2130968580));
			break;
		}
	}

	/**
	 * Create a image button according the resource
	 * 
	 * @param resource
	 *            the resource id of the image
	 * @return the created ImageButton
	 */
	private ImageButton createButton(int resource) {
		// Both listeners are registered: onTouch gives press feedback and onClick dispatches the
		// action.
		ImageButton button = new ImageButton(this);
		button.setOnClickListener(this);
		button.setOnTouchListener(this);
		button.setImageResource(resource);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setAlpha(AppSettings.defaultButtonAlpha);
		// Each button is square, one sixth of the short screen side; with a 720-pixel short side
		// that is 120 x 120. It starts at the default alpha, not buttonAlpha.
		int w = AppSettings.screenShortSide / 6;
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				w, w);
		button.setLayoutParams(params);
		// The order of createButton calls in onCreate is the order of the buttons in the bar.
		buttonBar.addView(button);
		buttons.add(button);
		return button;
	}

	/**
	 * Show the loading drawable, centered, in the ImageSwitcher
	 */
	static void showLoadingImage(ImageActivity activity) {
		// CENTER scaling keeps the loading drawable at its own size instead of fitting it to the
		// view.
		activity.imageSwitcher.setImageDrawable(DrawableFactory.getLoadingDrawable());
		View currentView = activity.imageSwitcher.getCurrentView();
		if (currentView instanceof ImageView) {
			((ImageView) currentView).setScaleType(ImageView.ScaleType.CENTER);
		}
	}

	/**
	 * Only sets the flag and returns true. The layout is not changed.
	 */
	static boolean markFullScreen(ImageActivity activity) {
		activity.fullScreen = true;
		return true;
	}

	/**
	 * Reset the views of ImageSwitcher
	 */
	private void resetViews() {
		int count = imageSwitcher.getChildCount();
		for (int i = 0; i < count; i++) {
			// The switcher's children come from makeView. Each one is reset, set back to
			// FIT_CENTER and emptied, so the next image does not start with the previous image's
			// state.
			View child = imageSwitcher.getChildAt(i);
			if (child instanceof ScaleImageView) {
				ScaleImageView sis = (ScaleImageView) child;
				sis.reset();
				sis.setScaleType(ImageView.ScaleType.FIT_CENTER);
				sis.setImageDrawable(null);
			} else
				LOG.error("Invalid switch view: " + child);
		}
	}

	// Public methods

	/**
	 * Get the flags of image button
	 * 
	 */
	public final int getButtonFlags() {
		return buttonFlags;
	}

	/**
	 * Set the flags of image button
	 * 
	 */
	public final void setButtonFlags(int buttonFlags) {
		// For example, flags 5 (1 | 4) show save and wallpaper and hide delete and share. Flags 0
		// hide all four.
		this.buttonFlags = buttonFlags;
		// Bits 1, 2, 4 and 8 control the buttons held in saveButton, deleteButton, wallpaperButton
		// and shareButton. The play and rotate buttons are never hidden here. Those fields
		// must be created, as in onCreate, before this is called.
		if ((buttonFlags & 1) == 1) {
			saveButton.setVisibility(View.VISIBLE);
		} else
			saveButton.setVisibility(View.GONE);
		if ((buttonFlags & 2) == 2) {
			deleteButton.setVisibility(View.VISIBLE);
		} else
			deleteButton.setVisibility(View.GONE);
		if ((buttonFlags & 4) == 4) {
			wallpaperButton.setVisibility(View.VISIBLE);
		} else
			wallpaperButton.setVisibility(View.GONE);
		if ((buttonFlags & 8) == 8) {
			shareButton.setVisibility(View.VISIBLE);
		} else
			shareButton.setVisibility(View.GONE);
	}

	/**
	 * Set the play icon of play button
	 * 
	 * @param play
	 *            true: play icon, false: pause icon
	 */
	public final void setPlayIcon(boolean play) {
		// True selects one play-button icon and false the other. onCreate starts the button with
		// the false icon.
		if (play) {
			playButton.setImageResource(2130837535);
		} else {
			playButton.setImageResource(2130837536);
		}
		playButton.setAlpha(buttonAlpha);
	}

	@Override
	public final void onDataChanged() {
		// The view is refreshed only when the switcher is tagged with a loading placeholder,
		// because the real item may now be available.
		ImageItem taggedItem = (ImageItem) imageSwitcher.getTag();
		if (taggedItem != null && taggedItem.isLoadingPlaceholder()) {
			int index = currentPosition;
			// If the list shrank so that the position equals the count, the code steps back one;
			// for example, count 3 and position 3 become index 2. An index of -1 shows nothing.
			if (index >= dataSource.getItemCount())
				index--;
			if (index >= 0)
				showImage(index);
		}
	}

	public final void showImage(int index) {
		boolean change = false;
		// At the same index, a change still counts when the data source now returns a different
		// object than the tagged one; the comparison is by identity, as when a placeholder has
		// been replaced.
		if (currentPosition != index) {
			currentPosition = index;
			change = true;
		} else {
			ImageItem taggedItem = (ImageItem) imageSwitcher.getTag();
			if (dataSource.getItem(index) != taggedItem)
				change = true;
		}
		// The data source position is updated even when nothing changes.
		dataSource.setCurrentPosition(index);
		if (change) {
			fullScreen = false;
			infoPanel.setVisibility(View.GONE);
			applyAnimation(AppSettings.imageSwitchStyle);
			// The optional save, delete, wallpaper and share buttons are hidden for the incoming
			// image.
			setButtonFlags(0);
			imageSwitcher.setImageDrawable(null);
			imageSwitcher.setBackgroundDrawable(null);
			// Whether the info icon is shown
			boolean canSet = true;

			// Placeholders and null items clear both texts and hide the info icon.
			ImageItem item = dataSource.getItem(index);
			infoText.setText(null);
			if (null == item || item.isLoadingPlaceholder()) {
				canSet = false;
				nameText.setText(null);
				pathText.setText(null);
			} else {
				// The name line is a fixed label, then the title or "-", then the 1-based position
				// over the count; index 2 of 10 gives "(3/10)".
				String value = "\u540d\u79f0: ";
				value += (item.getTitle() == null) ? "-" : item.getTitle();
				value += " (" + (index + 1) + "/"
						+ dataSource.getItemCount() + ")";
				nameText.setText(value);
				value = (item.getUrl() == null) ? "-" : item.getUrl();
				// A non-HTTP source shows a labelled path and hides the icon. An HTTP source shows
				// the indented URL and keeps the icon.
				if (!FileUtils.isHttpUrl(item.getFrom())) {
					String s = "\u8def\u5f84: ";
					s += value;
					pathText.setText(s);
					canSet = false;
				} else {
					pathText.setText("      " + value);
				}
			}
			if (canSet) {
				infoIcon.setVisibility(View.VISIBLE);
			} else {
				infoIcon.setVisibility(View.INVISIBLE);
			}
			// Views are cleared before the load so the old drawable is not left in place.
			resetViews();
			// The tag set here is what onDataChanged and the identity check above compare against.
			// If the item is null, nothing loads and the old tag stays.
			ImageItem loadedItem = dataSource.getItem(index);
			if (loadedItem != null) {
				dataSource.setCurrentPosition(index);
				showingIndex = index;
				currentFilePath = loadedItem.getId();
				imageSwitcher.setTag(loadedItem);
				ImageManager.load(loadedItem.getLocalSource(), new ImageLoadListener(
						this));
			}
		}
	}

	/**
	 * Switch the image layout between full screen and normal
	 * 
	 */
	public final void setFullScreen(boolean fullScreen) {
		// Only the layout changes; the fullScreen field is left as it is.
		if (fullScreen)
			updateLayout(true);
		else
			updateLayout(false);
	}

	public final ImageSwitcher getImageSwitcher() {
		return imageSwitcher;
	}

	public final void setButtonAlpha(int alpha) {
		this.buttonAlpha = alpha;
		for (ImageButton button : buttons) {
			button.setAlpha(alpha);
		}
		// Alpha 0 also sets the whole bar to GONE, so it takes no space. Any other value makes the
		// bar visible again.
		if (alpha == 0) {
			buttonBar.setVisibility(View.GONE);
		} else {
			buttonBar.setVisibility(View.VISIBLE);
		}
	}

	public final boolean isFullScreen() {
		return fullScreen;
	}

	public final WheelView getWheelView() {
		return wheelView;
	}

	public final ImageViewController getSlideshow() {
		return slideshow;
	}

	public final int getCurrentPosition() {
		return currentPosition;
	}

	public final DataSource getDataSource() {
		return dataSource;
	}

	@Override
	public View makeView() {
		ScaleImageView vi = new ScaleImageView(this);
		vi.setTag(imageTag);
		vi.setBackgroundColor(Color.BLACK);
		vi.setScaleType(ImageView.ScaleType.FIT_CENTER);
		vi.setLayoutParams(new ImageSwitcher.LayoutParams(
				ImageSwitcher.LayoutParams.MATCH_PARENT,
				ImageSwitcher.LayoutParams.MATCH_PARENT));
		return vi;
	}

	@Override
	public void onClick(View view) {
		// Every click, even one on an unmatched view, also refreshes the auto-play timer.
		if (view == playButton) {
			slideshow.toggleAutoPlay();
		} else if (view == saveButton) {
			slideshow.saveImage();
		} else if (view == deleteButton) {
			slideshow.deleteImage();
		} else if (view == rotateButton) {
			slideshow.rotateImage();
		} else if (view == wallpaperButton) {
			slideshow.setAsWallpaper();
		} else if (view == shareButton) {
			slideshow.shareImage();
		} else if (view == nameText || view == pathText) {
			slideshow.openSource();
		}
		slideshow.updateAutoPlay(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the screen on while this activity is showing.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(2130903049);

		// The panels are sized from the shorter screen side, so portrait and landscape get the
		// same thumbnail strip thickness. With a 720x1280 display, w is 720 and panelWidth is 144,
		// and panelHeight is 144 * AppSettings.imageScale. In landscape the two values are swapped,
		// because the strip then runs down the side instead of along the bottom.
		Display display = getWindowManager().getDefaultDisplay();
		int w = Math.min(display.getWidth(), display.getHeight());
		panelWidth = w / 5;
		panelHeight = (int) (panelWidth * AppSettings.imageScale);
		if (isLandscape()) {
			int t = panelWidth;
			panelWidth = panelHeight;
			panelHeight = t;
		}

		infoText = (TextView) findViewById(2131492892);
		nameText = (TextView) findViewById(2131492867);
		pathText = (TextView) findViewById(2131492891);
		infoIcon = (ImageView) findViewById(2131492893);
		infoPanel = (ViewGroup) findViewById(2131492880);

		nameText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		infoIcon.setVisibility(View.INVISIBLE);
		nameText.setOnClickListener(this);
		pathText.setOnClickListener(this);

		imageContainer = (ViewGroup) this
				.findViewById(2131492889);
		imageSwitcher = (ImageSwitcher) this.findViewById(2131492890);
		imageSwitcher.setFactory(this);
		imageSwitcher.setOnTouchListener(this);

		// Needs panelWidth, panelHeight and imageContainer, which are set above.
		updateLayout(false);
		applyAnimation(AppSettings.imageSwitchStyle);

		if (windowManager == null) {
			windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		}
		// The bar's window is anchored top-left and spans the full width. It is not focusable and
		// not touch-modal, so touches outside it go to the windows behind it.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.x = 10;
		// The y offset is 10 pixels below the switcher's top as read at this point.
		params.y = imageSwitcher.getTop() + 10;
		buttonBar = (ViewGroup) getLayoutInflater().inflate(
				2130903041, null);
		buttonBar.setBackgroundDrawable(null);
		buttonBar.setBackgroundColor(Color.TRANSPARENT);
		windowManager.addView(buttonBar, params);

		// The play button starts with the icon that setPlayIcon(false) uses.
		playButton = createButton(2130837536);
		rotateButton = createButton(2130837539);
		saveButton = createButton(2130837540);
		deleteButton = createButton(2130837524);
		wallpaperButton = createButton(2130837544);
		shareButton = createButton(2130837542);
		// Runs after all buttons exist, hiding the four optional ones. Play and rotate stay
		// visible.
		setButtonFlags(0);

		Bundle extr = getIntent().getExtras();

		// A missing data source id (-1) takes the last registered data source. Any other id selects
		// that data source. This assumes the launching intent carries extras.
		int selectedID = extr.getInt("ImageDataSourceID", -1);
		if (selectedID == -1) {
			// Use the last data source
			dataSource = AppSettings.getApplication().getLastDataSource();
		} else {
			// Use the selected data source
			dataSource = AppSettings.getApplication().getDataSource(selectedID);
		}

		String selectedIndex = extr
				.getString("EVENT_PARAMETER");
		// EVENT_PARAMETER is parsed as a decimal integer, so "4" gives index 4 and non-numeric
		// text throws. A null or empty value falls back to the data source's own position.
		if (selectedIndex != null && selectedIndex.length() > 0) {
			showingIndex = Integer.parseInt(selectedIndex);
		} else {
			showingIndex = dataSource.getCurrentPosition();
		}

		// add wheel view function
		wheelView = (WheelView) findViewById(2131492895);
		// The adapter receives the strip sizes for its thumbnails. In landscape the wheel is a
		// vertical strip panelWidth wide; in portrait it is a horizontal strip panelHeight high.
		adapter = new ImagePagerAdapter(this, dataSource, panelWidth, panelHeight);
		ViewGroup.LayoutParams wheelParams = wheelView.getLayoutParams();
		if (isLandscape()) {
			wheelParams.width = panelWidth;
			wheelParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			wheelParams.height = panelHeight;
			wheelParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		wheelView.setLayoutParams(wheelParams);
		wheelView.setAdapter(adapter);
		wheelView.addChangeListener(new ImageWheelListener(this));
		wheelView.addIdleListener(new ImageWheelIdleListener(this));
		slideshow = new ImageViewController(this);
		// This is the Bundle built by onRetainNonConfigurationInstance. A saved showing_index
		// overrides the index chosen above, and a missing one gives 0.
		Bundle lastState = (Bundle) this.getLastNonConfigurationInstance();
		if (null != lastState) {
			if (lastState.getBoolean("is_auto_play", false)) {
				slideshow.startAutoPlay(1000);
			}
			if (lastState.getBoolean("is_full", false)) {
				slideshow.toggleHidden();
			}
			showingIndex = lastState.getInt("showing_index", 0);
		}
	}

	@Override
	public void onDestroy() {
		// Auto-play is stopped before the views are released.
		slideshow.stopAutoPlay();

		// The bar was added to the window manager directly, so it is removed the same way.
		windowManager.removeView(buttonBar);

		/*
		 * when close the activity and imageView has image, recycle the image to
		 * save the memory
		 */
		int count = imageSwitcher.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = imageSwitcher.getChildAt(i);
			if (child instanceof ScaleImageView) {
				ScaleImageView sis = (ScaleImageView) child;
				// Layer drawables are skipped. Any other drawable still held is recycled through
				// IoUtils.
				if (!(DrawableFactory.isLayerDrawable(sis.getDrawable())))
					IoUtils.recycleDrawable(sis.getDrawable());
			}
		}

		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		ImageManager.trimMemory(8);
		// Registers the wheel adapter as the data source's listener before the adapter is
		// refreshed.
		dataSource.setListener(adapter);

		// Jumps the wheel to showingIndex without animation, then asks the adapter to redraw.
		wheelView.setCurrentItem(showingIndex, false);
		adapter.notifyDataSetChanged();
		slideshow.updateAutoPlay(true);
		AppSettings.lastStatusValue = "6.1";
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// These keys must match the ones read in onCreate. showing_index stores currentPosition,
		// which is still -1 if no image was shown yet.
		Bundle data = new Bundle();
		data.putBoolean("is_auto_play", slideshow.isAutoPlaying());
		data.putBoolean("is_full", slideshow.isHidden());
		data.putInt("showing_index", currentPosition);
		return data;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		// Press feedback for the action buttons: light gray on down, transparent on up.
		if (view instanceof ImageButton) {
			ImageButton butt = (ImageButton) view;
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				butt.setBackgroundColor(Color.LTGRAY);
			} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				butt.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		// The result comes from the activity's onTouchEvent. When that result is false, the button
		// keeps handling the touch and can still fire onClick.
		return super.onTouchEvent(motionEvent);
	}

}
