/*
 * Lists the folders on external storage that hold JPEG or PNG images, one row per folder, for
 * picking photos. initViews calls initDatas, which resets albums and runs AlbumLoadTask on
 * mExecutor; that task reaches queryAlbums through loadAlbums. queryAlbums asks MediaStore for
 * image paths, groups them by parent folder, and for each folder counts its images and picks a
 * cover path by listing the folder. Tapping a row hands the folder name and path to
 * PostPuzzleActivity.
 */
package com.melverio.android.rourou.ui.view.tag;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.PhotoAlbumInfo;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import unnamed.AlbumLoadTask;

public class PhotoAlbumFragment extends AbsBaseFragment implements AdapterView.OnItemClickListener
{
	public static final String TAG = PhotoAlbumFragment.class.getSimpleName();
	private ListView listView;

	private ArrayList<PhotoAlbumInfo> albums;

	// Accessors used by the album loading task
	public static ArrayList loadAlbums(PhotoAlbumFragment fragment)
	{
		return fragment.queryAlbums();
	}

	public static ArrayList getAlbums(PhotoAlbumFragment fragment)
	{
		return fragment.albums;
	}

	public static Activity getParentActivity(PhotoAlbumFragment fragment)
	{
		return fragment.mParentActivity;
	}

	public static ListView getListView(PhotoAlbumFragment fragment)
	{
		return fragment.listView;
	}

	public static Handler getHandler(PhotoAlbumFragment fragment)
	{
		return fragment.mHandler;
	}

	@Override
	protected int getContentViewLayout()
	{
		return R.layout.puzzle_content_listview;
	}

	@Override
	protected void initExtraData()
	{
		
		if (!Utility.isSDcardOK())
		{
			mToast.setText("SD卡不可用");
		}
		
	}

	@Override
	protected void initVariables()
	{
	}

	@Override
	protected void initViews()
	{
		listView = (ListView) mRootView.findViewById(R.id.puzzle_content_listview);
		listView.setOnItemClickListener(this);
		initDatas();
	}

	public void initDatas()
	{
		albums = new ArrayList<PhotoAlbumInfo>();
		mExecutor.execute(new AlbumLoadTask(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Example: a folder path of /sdcard/DCIM/Camera gives the name Camera. The cast requires
		// the host activity to be PostPuzzleActivity.
		String folderPath = albums.get(position).getPathName();
		String folderName = folderPath.substring(folderPath.lastIndexOf(java.io.File.separator) + 1);
		((PostPuzzleActivity) mParentActivity).setPhotoWallFragment(folderName, folderPath);
	}

	private int countImages(java.io.File folder)
	{
		int count = 0;
		// listFiles returns null when the folder cannot be listed, which counts as zero images;
		// subfolders are not searched.
		java.io.File[] files = folder.listFiles();
		if (files == null)
		{
			return count;
		}
		for (java.io.File file : files)
		{
			String fileName = file.getName();
			if (Utility.isImage(fileName))
			{
				count++;
			}
		}
		return count;
	}

	@Override
	protected String getPageTag()
	{
		return TAG;
	}

	private String findLatestImagePath(java.io.File folder)
	{
		java.io.File[] files = folder.listFiles();
		if (files == null)
		{
			return null;
		}
		// Scans backward and returns the last entry, in the order listFiles gives, whose name
		// Utility.isImage accepts; java.io.File does not guarantee that order. Returns null if
		// nothing matches or the folder cannot be listed.
		for (int i = files.length -1; i >= 0; i--)
		{
			java.io.File file = files[i];
			String fileName = file.getName();
			if (Utility.isImage(fileName))
			{
				return file.getAbsolutePath();
			}
		}
		return null;
	}

	private ArrayList<PhotoAlbumInfo> queryAlbums()
	{
		Uri imagesUri = Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = mParentActivity.getContentResolver();
		String selectColumns[] = { Media.DATA };
		String selection = Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?";
		// Only these three MIME types are matched; other image formats do not make a folder
		// appear.
		String args[] = { "image/jpg", "image/jpeg", "image/png" };
		// Sorted ascending by modification time, so the cursor is read from last to first, newest
		// image first.
		String sortOrder = Media.DATE_MODIFIED;
		Cursor cursor = contentResolver.query(imagesUri, selectColumns, selection, args, sortOrder);

		// Stays null when the query returns no cursor or no rows, so callers must handle a null
		// result as well as a list.
		ArrayList<PhotoAlbumInfo> folders = null;
		if (cursor != null)
		{
			try
			{
			if (cursor.moveToLast())
			{
				HashSet<String> folderPaths = new HashSet<String>();
				folders = new ArrayList<PhotoAlbumInfo>();
				do
				{
					// Index 0 is the DATA column, the only one requested.
					int pathIndex = 0;
					String imagePath = cursor.getString(pathIndex);
					java.io.File file = new java.io.File(imagePath);
					java.io.File parentFile = file.getParentFile();
					String folderPath = parentFile.getAbsolutePath();
					// Each folder is added once, when its newest image is reached, so folders end
					// up ordered by their most recently modified image.
					if (!folderPaths.contains(folderPath))
					{
						PhotoAlbumInfo folder = new PhotoAlbumInfo(folderPath, countImages(parentFile),
								findLatestImagePath(parentFile));
						folders.add(folder);
						folderPaths.add(folderPath);
					}
				} while (cursor.moveToPrevious());
			}
			}
			finally
			{
				// Closed in finally so the cursor is released even if file access throws.
				cursor.close();
			}
		}
		return folders;
	}
}
