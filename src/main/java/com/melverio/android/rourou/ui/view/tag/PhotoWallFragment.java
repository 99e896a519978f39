/*
 * Shows the images of a single folder in a grid and reports the full path of a tapped image to an
 * optional listener. initViews calls initDatas, which creates an empty path list, runs
 * WallLoadTask on mExecutor and attaches the click handler. setImageFolder stores a new folder
 * and, through refreshUI, clears the list and runs WallRefreshTask. The static accessors let those
 * tasks read the folder, list its images and install the resulting path list and adapter.
 */
package com.melverio.android.rourou.ui.view.tag;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.adapter.PhotoWallAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.util.Utility;

import java.io.File;
import java.util.ArrayList;

import unnamed.WallLoadTask;
import unnamed.WallRefreshTask;

public class PhotoWallFragment extends AbsBaseFragment implements AdapterView.OnItemClickListener
{
	public static final String TAG = PhotoWallFragment.class.getSimpleName();
	private String imageFolder;
	private ArrayList<String> imagePaths;
	private GridView gridView;
	private PhotoWallAdapter adapter;
	private OnPhotoWallItemClickListener itemClickListener;

	// Accessors used by the image loading tasks
	public static PhotoWallAdapter setAdapter(PhotoWallFragment fragment, PhotoWallAdapter adapter)
	{
		fragment.adapter = adapter;
		return adapter;
	}

	public static String getImageFolder(PhotoWallFragment fragment)
	{
		return fragment.imageFolder;
	}

	public static ArrayList loadImages(PhotoWallFragment fragment, String imageFolder)
	{
		return fragment.listImages(imageFolder);
	}

	public static ArrayList setImagePaths(PhotoWallFragment fragment, ArrayList imagePaths)
	{
		fragment.imagePaths = imagePaths;
		return imagePaths;
	}

	public static PhotoWallAdapter getAdapter(PhotoWallFragment fragment)
	{
		return fragment.adapter;
	}

	public static Activity getParentActivity(PhotoWallFragment fragment)
	{
		return fragment.mParentActivity;
	}

	public static ArrayList getImagePaths(PhotoWallFragment fragment)
	{
		return fragment.imagePaths;
	}

	public static GridView getGridView(PhotoWallFragment fragment)
	{
		return fragment.gridView;
	}

	public static Handler getHandler(PhotoWallFragment fragment)
	{
		return fragment.mHandler;
	}

	public static Handler getMainHandler(PhotoWallFragment fragment)
	{
		return fragment.mHandler;
	}

	@Override
	protected int getContentViewLayout()
	{
		return R.layout.puzzle_content_gridview;
	}

	@Override
	protected void initExtraData()
	{

	}

	@Override
	protected void initVariables()
	{
	}

	@Override
	protected void initViews()
	{
		gridView = (GridView) mRootView.findViewById(R.id.puzzle_content_gridview);
		initDatas();
	}

	public void initDatas()
	{
		imagePaths = new ArrayList<String>();
		mExecutor.execute(new WallLoadTask(this));
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A tap with no listener set is ignored.
		if (itemClickListener != null)
		{
			itemClickListener.onPhotoItemClick(imagePaths.get(position));
		}
	}

	private ArrayList<String> listImages(String imageFolder)
	{
		// Returns null rather than an empty list when the folder cannot be listed or holds no
		// files.
		String[] allFiles=new File(imageFolder).list();
		if(allFiles==null||allFiles.length==0)
		{
			return null;
		}
		ArrayList<String> allImagePaths=new ArrayList<String>();
		
		// Walks the names backward, so the result is reversed from list order. Example: folder
		// /a/b with names x.jpg, y.txt, z.png gives /a/b/z.png then /a/b/x.jpg, if isImage accepts
		// only those two.
		for(int i=allFiles.length-1;i>=0;i--)
		{
			String fileName=allFiles[i];
			if (Utility.isImage(fileName))
			{
				allImagePaths.add(imageFolder+File.separator+fileName);
			}
		}
		return allImagePaths;
	}

	public void setImageFolder(String imageFolder)
	{
		this.imageFolder = imageFolder;
		refreshUI(imageFolder);
	}

	public void refreshUI(String imageFolder)
	{
		// Before initDatas has created the path list, nothing is loaded and the folder is only
		// kept in imageFolder.
		if (imagePaths != null)
		{
			// The list is emptied at once, before the background refresh fills it again.
			imagePaths.clear();
			mExecutor.execute(new WallRefreshTask(this, imageFolder));
		}
	}

	@Override
	protected String getPageTag()
	{
		return TAG;
	}

	public interface OnPhotoWallItemClickListener
	{
		void onPhotoItemClick(String imagePath);
	}

	public void setOnPhotoWallItemClickListener(OnPhotoWallItemClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}
}
