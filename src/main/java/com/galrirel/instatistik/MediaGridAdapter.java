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

import com.a.a.b.d_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;

import java.util.List;

// Medya ogelerini begeni sayisi ve tarihiyle listeleyen adapter
public class MediaGridAdapter extends ArrayAdapter {

	/**
	 * Grid of media items showing like count, date and image.
	 */
	private Context context;
	private List items;
	private MediaItem item;

	private LayoutInflater inflater;
	
	private int layoutResource;

	d_2 displayOptions;
	static g_2 imageLoader;

	public MediaGridAdapter(Context context, int layoutResource, List items) {

		super(context, layoutResource, items);

		this.context = context;
		this.layoutResource = layoutResource;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		
		// Reconfigures the shared g_2 singleton with 150x150 sizes, overriding whatever another
		// adapter set.
		initImageLoader(this.context);
		displayOptions = new f_2()
		.a(Bitmap.Config.ARGB_8888)
		.a(com.a.a.b.a.e.EXACTLY)
		.a(true)
		.a();
		imageLoader = g_2.a();
	}


	private void initImageLoader(Context context) {

		com.a.a.b.h config = new com.a.a.b.j(context)
		.a(150, 150)
		.a(150, 150, null)
		.b(3)
		.a()
		.a(new com.a.a.a.a.b.c())
		.a(com.a.a.b.a.h.LIFO)
		.a(1)
		.b();

		g_2.a().a(config);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflated fresh for each cell, so convertView is ignored.
		RelativeLayout itemView = (RelativeLayout) inflater.inflate(layoutResource, null);
		
		item = (MediaItem) getItem(position);
		
		TextView likeCount = (TextView)itemView.findViewById(R.id.tvMediaActLikeCount);
		TextView createdTime = (TextView)itemView.findViewById(R.id.tvMediaActCreatedTime);
		ImageView image = (ImageView)itemView.findViewById(R.id.imgMediaActImage);
	
		// getLikeCount must return text; if it were an int, setText would read it as a resource
		// id.
		likeCount.setText(item.getLikeCount());
		createdTime.setText(item.getCreatedTime());
		// Same shared loader, with this adapter's options.
		imageLoader.a(item.getImageUrl(), image, displayOptions);

		return itemView;
	}
}
