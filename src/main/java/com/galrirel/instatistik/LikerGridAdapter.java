package com.galrirel.instatistik;

import android.content.Context;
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

/**
 * Grid of likers with each liker's like count.
 */
public class LikerGridAdapter extends ArrayAdapter {

	private Context context;
	private List likers;
	private Liker item;

	private LayoutInflater inflater;
	private int layoutResource;

	d_2 displayOptions;
	static g_2 imageLoader;

	public LikerGridAdapter(Context context, int layoutResource, List items) {

		super(context, layoutResource, items);

		this.context = context;
		this.layoutResource = layoutResource;
		this.likers = items;
		this.inflater = LayoutInflater.from(context);

		// Reconfigures the shared loader at 50x50, replacing the sizes set by MediaGridAdapter.
		initImageLoader(this.context);
		displayOptions = new f_2()
		.a(com.a.a.b.a.e.EXACTLY)
		.a(true)
		.b(true)
		.a();
		imageLoader = g_2.a();
	}

	private void initImageLoader(Context context) {

		com.a.a.b.h config = new com.a.a.b.j(context)
		.a(50, 50)
		.a(50, 50, null)
		.b(3)
		.a()
		.a(new com.a.a.a.a.b.c())
		.a(com.a.a.b.a.h.LIFO)
		.a(100)
		.b();

		g_2.a().a(config);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RelativeLayout itemView = (RelativeLayout) inflater.inflate(layoutResource, null);

		item = (Liker) getItem(position);

		TextView username = (TextView)itemView.findViewById(R.id.tvLikerUsername);
		TextView fullname = (TextView)itemView.findViewById(R.id.tvLikerFullName);
		ImageView image = (ImageView)itemView.findViewById(R.id.imgLikerProfileImage);
		TextView likeCount = (TextView)itemView.findViewById(R.id.tvLikeCount);

		fullname.setText(item.getFullName());
		username.setText(item.getUsername());
		// Converted to a String so setText does not read the number as a resource id.
		likeCount.setText(String.valueOf(item.getLikeCount()));
		// Loads the profile picture with this adapter's display options.
		imageLoader.a(item.getProfilePicture(), image, displayOptions);

		return itemView;
	}
}
