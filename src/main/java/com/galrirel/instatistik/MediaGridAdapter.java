/*
 * Each grid cell is inflated anew and filled from the MediaItem at its position: the like count,
 * the creation date and a thumbnail that the shared image loader fetches in the background. The
 * constructor must run before any getView call, because it configures the ImageLoader singleton
 * and builds the display options that getView passes to it.
 */
package com.galrirel.instatistik;

import android.content.Context;
import android.graphics.Bitmap;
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

// Medya ogelerini begeni sayisi ve tarihiyle listeleyen adapter
public class MediaGridAdapter extends ArrayAdapter {

	private Context context;
	private List items;
	private MediaItem item;

	private LayoutInflater inflater;
	
	private int layoutResource;

	DisplayImageOptions displayOptions;
	/**
	 * Static and assigned the process-wide singleton, shared with the other adapters.
	 */
	static ImageLoader imageLoader;

	public MediaGridAdapter(Context context, int layoutResource, List items) {

		super(context, layoutResource, items);

		this.context = context;
		this.layoutResource = layoutResource;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		
		// Reconfigures the shared ImageLoader singleton with 150x150 sizes, overriding whatever another
		// adapter set.
		initImageLoader(this.context);
		// ARGB_8888 uses 4 bytes per pixel, so a 150x150 thumbnail takes 150*150*4 = 90,000 bytes
		// in memory. Caching here is memory-only, while the other adapters also cache on disk.
		displayOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)
		.build();
		imageLoader = ImageLoader.getInstance();
	}


	private void initImageLoader(Context context) {

		// Cache size limits are 150 instead of the 50 used by the liker and user adapters, and the
		// disk cache keeps at most one file.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.memoryCacheExtraOptions(150, 150)
		.diskCacheExtraOptions(150, 150, null)
		.threadPoolSize(3)
		.denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.diskCacheFileCount(1)
		.build();

		ImageLoader.getInstance().init(config);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// No view is recycled; every call inflates a new cell.
		RelativeLayout itemView = (RelativeLayout) inflater.inflate(layoutResource, null);
		
		item = (MediaItem) getItem(position);
		
		TextView likeCount = (TextView)itemView.findViewById(R.id.tvMediaActLikeCount);
		TextView createdTime = (TextView)itemView.findViewById(R.id.tvMediaActCreatedTime);
		ImageView image = (ImageView)itemView.findViewById(R.id.imgMediaActImage);
	
		// Passed to setText directly, while LikerGridAdapter wraps its count in String.valueOf.
		likeCount.setText(item.getLikeCount());
		createdTime.setText(item.getDate());
		// With LIFO ordering, thumbnails of the most recently bound cells load first.
		imageLoader.displayImage(item.getThumbnailUrl(), image, displayOptions);

		return itemView;
	}
}
