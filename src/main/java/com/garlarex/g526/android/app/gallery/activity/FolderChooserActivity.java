/*
 * Lets the user browse the device's folders, starting from the root, in a list whose container is
 * sized to 80% of the screen. loadFolder lists the subfolders of a readable path, counts its image
 * files and replaces the list adapter. Each tap on a row loads that folder, with two marker rows
 * leading to the root and to the parent. The folder being shown is kept in currentFolder and
 * handed across configuration changes through onRetainNonConfigurationInstance, so onCreate
 * reopens it. The OK and Cancel buttons are wired to separate listener classes that are given the
 * activity.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.app.ListActivity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlarex.g526.android.app.gallery.R;
import com.garlarex.imagebrowser.android.app.adapter.FileListAdapter;
import com.garlarex.imagebrowser.android.app.main.ToastHelper;
import com.garlarex.g526.android.app.local.model.FolderManager;
import com.garlarex.g526.android.filecache.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FolderChooserActivity extends ListActivity
{
	
	private ViewGroup listContainer;

	/**
	 * Rows shown in the list: folder paths, plus a "*" root row and a "?" parent row, which
	 * onListItemClick strips back to a plain path.
	 */
	private List entries = null;
	
	/**
	 * Changed only after a folder loads successfully, so it always names the listing on screen.
	 */
	String currentFolder = "/";
	
	private TextView pathText;
	private TextView statsText;
	private FolderManager favoriteManager; 
	
	public FolderChooserActivity() {
		super();
		
		favoriteManager = FolderManager.getInstance();
	}
	
	/**
	 * 将列表容器设为屏幕宽高的80%
	 */
	private void resizeToScreen() {
		Display display = getWindowManager().getDefaultDisplay();
		int screenW = display.getWidth();
		int screenH = display.getHeight();
		
		// E.g. a 480 x 800 display gives a 384 x 640 container; the int cast cuts any fraction
		// toward zero.
		int newW = (int) (screenW * 0.8);
		int newH = (int) (screenH * 0.8);
		
        ViewGroup.LayoutParams layoutParams = listContainer.getLayoutParams();
        layoutParams.width = newW;
        layoutParams.height = newH;
        listContainer.setLayoutParams(layoutParams);
		
	}

	/**
	 * Returns false when the folder can't be read or is already among the favorites, showing a
	 * toast and leaving the current listing and currentFolder untouched.
	 */
	private boolean loadFolder(String path)
	{
		File folder = new File(path);
		boolean result = false;

		if(folder.canRead())
		{
			//已在收藏夹中的目录不再打开
			if(favoriteManager.getFolderByFile(folder) == null)
			{
		        pathText.setText(path);
		        
				entries = new ArrayList();

				final File[] files = folder.listFiles();
				int folderCount = 0;
				int filesCount = 0;
				
				// Only directories become rows; image files are just counted for the stats line,
				// and other files are ignored.
				for (int i = 0; i < files.length; i++) {
					final File f = files[i];
					if(f.isDirectory())
					{
						++folderCount;
						entries.add(f.getPath());
					}
					else if(f.isFile()) {
						if(FileUtils.isImageFile(f)) {
							++filesCount;
						}
					}
				}

				Collections.sort(entries);
				
				// The root has no parent, so both marker rows are left out there.
				if(!path.equals("/"))
				{
					entries.add(0, "?" + folder.getParent()); // 用于返回上一层目录
					entries.add(0, "*/"); // 用于返回根目录
				}
				
				this.statsText.setText("图片数: " + filesCount + ", 目录数: " + folderCount);
				this.currentFolder = path;
				
				setListAdapter(new FileListAdapter(this, entries));
				
				result = true;
			}
			else
			{
            	ToastHelper.showToast(this, "已在收藏夹中: " + folder.getName(), Toast.LENGTH_SHORT);
			}
		}
		else
		{
        	ToastHelper.showToast(this, "目录无读取权限: " + folder.getName(), Toast.LENGTH_SHORT);
		}

		return result;
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// The display size changes with rotation, so the 80% size is worked out again.
		resizeToScreen();
		
	}
	
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		 // Window features must be requested before setContentView.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		
		setContentView(R.layout.dialog_chooser);
		
		pathText = (TextView) findViewById(R.id.dc_path);
		statsText = (TextView) findViewById(R.id.dc_stats);
		
		listContainer = (ViewGroup) findViewById(R.id.dc_container);
		
		resizeToScreen();

		Button okBtn = (Button) findViewById(R.id.dc_btnOk);
		okBtn.setOnClickListener(new FolderChooserConfirmListener(this));

		Button cancelBtn = (Button) findViewById(R.id.dc_btnCancel);
		cancelBtn.setOnClickListener(new FolderChooserCancelListener(this));

		// Holds the folder saved by onRetainNonConfigurationInstance when the activity is
		// recreated after a configuration change; on a fresh start it is null and browsing begins
		// at the root.
		Bundle bundle = (Bundle) getLastNonConfigurationInstance();
		String startPath = null;

		if(bundle != null)
		{
			startPath = bundle.getString("dialog_current_folder");
		}

		if(startPath == null)
			startPath = "/";

		loadFolder(startPath);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		String path = (String) entries.get(position);
		if(path.startsWith("*"))
		{
			path = path.substring(1);
		}
		else if(path.startsWith("?"))
		{
			path = path.substring(1);
		}

		// Rows that no longer point at a directory are ignored.
		if(!new File(path).isDirectory())
		{
			return;
		}

		loadFolder(path);
	}

	public Object onRetainNonConfigurationInstance()
	{
		Bundle bundle = new Bundle();
		bundle.putString("dialog_current_folder", currentFolder);
		return bundle;
	}

}
