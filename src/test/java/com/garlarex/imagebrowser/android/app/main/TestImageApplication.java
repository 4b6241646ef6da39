package com.garlarex.imagebrowser.android.app.main;

import android.os.Environment;

import com.garlarex.g526.android.filecache.FileUtils;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as the tests run it (Robolectric picks it by its name): a mounted SD card in
 * target/sdcard, the same for every test of the run, emptied when the run starts. The host's SDK
 * sandbox flags are off, as LocalActivityManager (the tab group) cannot start a screen past the SDK
 * sandbox check that Robolectric's package manager does not answer. Robolectric ends each test with
 * onTerminate, which a device never calls; the database and the image loader are kept for the run.
 */
public class TestImageApplication extends ImageApplication {

	public static final File CARD = new File("target/sdcard").getAbsoluteFile();

	static {
		// once a run, though each Robolectric sandbox loads this class again
		if (System.getProperty("test.card.emptied") == null) {
			System.setProperty("test.card.emptied", "true");
			FileUtils.deleteRecursive(CARD, false);
		}
	}

	@Override
	public void onCreate() {
		// The folder is made here because the whole card is emptied when the run starts.
		CARD.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(CARD.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 1 << 20 gives 1048576 blocks in all, and 1 << 19 gives 524288 blocks both free and
		// available, so half the card is free.
		ShadowStatFs.registerStats(CARD, 1 << 20, 1 << 19, 1 << 19);
		Class flags = com.android.sdksandbox.flags.FeatureFlags.class;
		// Every flag method answers false. They are set before super.onCreate, so the app starts
		// with the checks off.
		ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS",
				Proxy.newProxyInstance(flags.getClassLoader(), new Class[] { flags }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return false;
					}
				}));
		super.onCreate();
	}

	@Override
	public void onTerminate() {
	}
}
