/*
 * Shows likers in a grid. Each cell gets the liker's full name, username, like count and profile
 * picture, and the picture is loaded in the background by the shared Universal Image Loader
 * singleton. The constructor configures that singleton and builds the display options before any
 * cell is bound. getView inflates a fresh cell for every position and fills it from the Liker at
 * that position.
 */
package com.galrirel.instatistik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

public class LikerGridAdapter extends ArrayAdapter {

	private Context context;
	private List likers;
	private Liker item;

	private LayoutInflater inflater;
	private int layoutResource;

	DisplayImageOptions displayOptions;
	/**
	 * Static and assigned the process-wide singleton, so every adapter instance shares one loader.
	 */
	static ImageLoader imageLoader;

	public LikerGridAdapter(Context context, int layoutResource, List items) {

		super(context, layoutResource, items);

		this.context = context;
		this.layoutResource = layoutResource;
		this.likers = items;
		this.inflater = LayoutInflater.from(context);

		initImageLoader(this.context);
		// EXACTLY scales the decoded image down to the target view size; results are cached both
		// in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		imageLoader = ImageLoader.getInstance();
	}

	private void initImageLoader(Context context) {

		// Caps cached bitmaps at 50x50 and uses 3 loader threads. The most recently requested
		// image loads first (LIFO), and at most 100 disk files are kept, each named by the MD5 of
		// its URL.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.memoryCacheExtraOptions(50, 50)
		.diskCacheExtraOptions(50, 50, null)
		.threadPoolSize(3)
		.denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.diskCacheFileCount(100)
		.build();

		ImageLoader.getInstance().init(config);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is not reused; each call inflates a new cell, and the null parent means the
		// layout root's layout params are not resolved against the grid.
		RelativeLayout itemView = (RelativeLayout) inflater.inflate(layoutResource, null);

		item = (Liker) getItem(position);

		TextView username = (TextView)itemView.findViewById(R.id.tvLikerUsername);
		TextView fullname = (TextView)itemView.findViewById(R.id.tvLikerFullName);
		ImageView image = (ImageView)itemView.findViewById(R.id.imgLikerProfileImage);
		TextView likeCount = (TextView)itemView.findViewById(R.id.tvLikeCount);

		fullname.setText(item.getFullName());
		username.setText(item.getUsername());
		// String.valueOf makes setText receive text; an int argument would be looked up as a
		// string resource id.
		likeCount.setText(String.valueOf(item.getLikeCount()));
		imageLoader.displayImage(item.getProfilePicture(), image, displayOptions);

		return itemView;
	}
}
