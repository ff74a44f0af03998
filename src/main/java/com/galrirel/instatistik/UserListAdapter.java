/*
 * List adapter for the relationship screens. getView binds each InstaUser and loads its avatar,
 * then picks the action button's image and tag from listType and the user's flags. A click runs
 * through ActionClickListener, showConfirmDialog, ConfirmClickListener and RelationshipTask, which
 * calls sendRelationshipAction off the UI thread. It then calls updateRelationLists and
 * updateCounters, which keep the application-wide lists and counters in GlobalDegerler in step
 * with the change. currentUser, profileImage and actionButton hold whichever row getView bound
 * last.
 */
package com.galrirel.instatistik;

import android.app.AlertDialog;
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
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class UserListAdapter extends ArrayAdapter {

	
	/**
	 * Chooses the button setup in getView and is passed on as the source list; the values handled
	 * are "follows", "followed_by", "0,0", "0,1" and "0,2".
	 */
	String listType;
	/**
	 * The same list object given to the ArrayAdapter superclass, so RelationshipTask's removals
	 * change the adapter's data.
	 */
	List users;
	Context context;
	/**
	 * Its Application object supplies the access token in sendRelationshipAction.
	 */
	List_Activity activity;

	private LayoutInflater inflater;
	private int layoutResource;
	
	DisplayImageOptions displayOptions;
	static ImageLoader imageLoader;
	
	/**
	 * Reassigned on every getView call; ImageLoadListener stores loaded bitmaps on it.
	 */
	InstaUser currentUser;

	ImageView profileImage;
	/**
	 * Overwritten with each bound row's button; RelationshipTask tags it when a follow request is
	 * pending.
	 */
	ImageView actionButton;

	public UserListAdapter(Context ctx, int layoutResource, List data, String listType, List_Activity act) {
		super(ctx, layoutResource, data);

		this.users = data;
		this.activity = act;
		this.listType = listType;
		this.layoutResource = layoutResource;
		this.inflater = LayoutInflater.from(ctx);
		this.context = ctx;
		
		// Configures the process-wide ImageLoader singleton; every adapter constructed later reconfigures
		// the same instance.
		initImageLoader(ctx);
		// Memory and disk caching, with library defaults for scaling and bitmap format.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		imageLoader = ImageLoader.getInstance();
	}

	private void initImageLoader(Context context) {

		// 50x50 cache limits, 3 threads, LIFO order and up to 100 MD5-named disk files, the same
		// as LikerGridAdapter.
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


	/**
	 * action is the button's tag; any value other than the three handled leaves the message empty,
	 * but the dialog still opens.
	 */
	final void showConfirmDialog(String action, final int index, final String sourceList, final ImageView imgBtn) {

		String msg = "";
		if(action.equals("unfollow")) {
			msg = "Takibi Bırakmak İstiyor Musunuz?";
		}
		else if(action.equals("follow")) {
			msg = "Takip Etmek İstiyor Musunuz?";
		}
		else if(action.equals("block")) {
			msg = "Engellemek İstiyor Musunuz?";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Not cancelable: it ends only through "Evet", which starts the request through
		// ConfirmClickListener, or "Hayır", which just cancels.
		builder.setCancelable(false)
		.setTitle(((InstaUser)users.get(index)).getUsername())
		.setMessage(msg)
		.setPositiveButton("Evet", 
				new ConfirmClickListener(this, action, index, sourceList, imgBtn))
				.setNegativeButton("Hayır", 
						new CancelClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}


	/**
	 * Lookups go by user id, and only the first match in each global list is changed.
	 */
	final void updateRelationLists(String targetList, String id, int position) {

		int pos = -1;

		if(targetList.equals("follows")) {

			List globalFollows = ((GlobalDegerler)context.getApplicationContext()).getFollows();
			for(int i = 0; i < globalFollows.size(); i++) {
				if(((InstaUser)globalFollows.get(i)).getId().equals(id)) {
					((GlobalDegerler)context.getApplicationContext()).getFollows().remove(i);
					// Stops at the first match; continuing after remove(i) would skip the element
					// that shifted into index i.
					break;
				}
			}
			// A user who also follows back stays in followed-by with follows cleared; pos then
			// marks them as found.
			List globalFollowedBy = ((GlobalDegerler)context.getApplicationContext()).getFollowedBy();
			for(int i = 0; i < globalFollowedBy.size(); i++) {
				if(((InstaUser)globalFollowedBy.get(i)).getId().equals(id)) {
					((InstaUser)((GlobalDegerler)context.getApplicationContext()).getFollowedBy().get(i)).setFollows(false);
					pos = i;
					break;
				}
			}
			// If found, takipEdilmeyen rises by one (4 becomes 5); otherwise takipEtmeyen falls by
			// one.
			if(pos != -1) {
				updateCounters("takipEdilmeyen", "+");
			}
			else {
				updateCounters("takipEtmeyen", "-");
			}
		}
		else if(targetList.equals("followed_by")) {
			List globalFollowedBy = ((GlobalDegerler)context.getApplicationContext()).getFollowedBy();
			for(int i = 0; i < globalFollowedBy.size(); i++) {
				if(((InstaUser)globalFollowedBy.get(i)).getId().equals(id)) {
					((GlobalDegerler)context.getApplicationContext()).getFollowedBy().remove(i);
					break;
				}
			}
			// Lowered whether or not a matching follower was found.
			updateCounters("followed_by", "-");
		}
		else if(targetList.equals("ghost")) {

			List ghosts = ((GlobalDegerler)context.getApplicationContext()).getGhostFollowers();
			for(int i = 0; i < ghosts.size(); i++) {
				if(((InstaUser)ghosts.get(i)).getId().equals(id)) {
					((GlobalDegerler)context.getApplicationContext()).getGhostFollowers().remove(i);
					break;
				}
			}
			// Lowered whether or not a matching ghost entry was found.
			updateCounters("ghost", "-");
		}
	}


	/**
	 * Two counters belong to the profile and are stored as strings: follows and followed_by are
	 * parsed, so "120" with "-" becomes "119", and a non-numeric string throws
	 * NumberFormatException. The other three are ints in GlobalDegerler. An action other than "+"
	 * or "-", or an unknown list name, changes nothing.
	 */
	final void updateCounters(String targetList, String action) {

		int total = 0;
		String totalStr = "";

		if(targetList.equals("follows")) {

			// Parsed only inside the "+" or "-" branch, so other actions never parse the string.
			totalStr = ((GlobalDegerler)context.getApplicationContext()).getUser().getFollowsCount();
			if(action.equals("+")) {
				total = Integer.parseInt(totalStr);
				total += 1;
				((GlobalDegerler)context.getApplicationContext()).getUser().setFollowsCount(String.valueOf(total));
			}
			else if(action.equals("-")) {
				total = Integer.parseInt(totalStr);
				total -= 1;
				((GlobalDegerler)context.getApplicationContext()).getUser().setFollowsCount(String.valueOf(total));
			}
		}
		else if(targetList.equals("followed_by")) {

			totalStr = ((GlobalDegerler)context.getApplicationContext()).getUser().getFollowedByCount();
			if(action.equals("+")) {
				total = Integer.parseInt(totalStr);
				total += 1;
				((GlobalDegerler)context.getApplicationContext()).getUser().setFollowedByCount(String.valueOf(total));
			}
			else if(action.equals("-")) {
				total = Integer.parseInt(totalStr);
				total -= 1;
				((GlobalDegerler)context.getApplicationContext()).getUser().setFollowedByCount(String.valueOf(total));
			}
		}
		else if(targetList.equals("takipEdilmeyen")) {
			total = ((GlobalDegerler)context.getApplicationContext()).getNotFollowedBackCount();
			if(action.equals("+")) {
				total += 1;
				((GlobalDegerler)context.getApplicationContext()).setNotFollowedBackCount(total);
			}
			else if(action.equals("-")) {
				total -= 1;
				((GlobalDegerler)context.getApplicationContext()).setNotFollowedBackCount(total);
			}
		}
		else if(targetList.equals("takipEtmeyen")) {
			total = ((GlobalDegerler)context.getApplicationContext()).getNotFollowingBackCount();
			if(action.equals("+")) {
				total += 1;
				((GlobalDegerler)context.getApplicationContext()).setNotFollowingBackCount(total);
			}
			else if(action.equals("-")) {
				total -= 1;
				((GlobalDegerler)context.getApplicationContext()).setNotFollowingBackCount(total);
			}
		}
		else if(targetList.equals("ghost")) {
			total = ((GlobalDegerler)context.getApplicationContext()).getGhostCount();
			if(action.equals("+")) {
				total += 1;
				((GlobalDegerler)context.getApplicationContext()).setGhostCount(total);
			}
			else if(action.equals("-")) {
				total -= 1;
				((GlobalDegerler)context.getApplicationContext()).setGhostCount(total);
			}
		}
	}


	// takip et - takibi birak - engelle
	public String sendRelationshipAction(String action, String userId) {

		HttpClient httpClient = new DefaultHttpClient();
		// Taken from the application object, not from InstagramAuth.
		String token = ((GlobalDegerler)this.activity.getApplication()).getAccessToken();
		// The token goes in the query string and the action in a form-encoded body, for example
		// action=unfollow.
		HttpPost httpPost = new HttpPost(ApiClient.apiUrl() + "/v1/users/" + userId + 
				"/relationship?access_token=" + token);

		String response = "";
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("action", action));
			httpPost.setEntity(new UrlEncodedFormEntity(params));

			// On any I/O or protocol failure the method returns an empty string.
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity entity = httpResponse.getEntity();
			// Reads the whole body as a string in the entity's charset, or ISO-8859-1 when it
			// declares none.
			response = EntityUtils.toString(entity);
			System.out.println(response);
		}
		catch (ClientProtocolException e) {}
		catch (IOException e) {}

		return response;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No view is recycled; every call inflates a new row.
		RelativeLayout itemView = (RelativeLayout) inflater.inflate(layoutResource, null);

		currentUser = (InstaUser) getItem(position);

		TextView fullNameText = (TextView)itemView.findViewById(R.id.tvFullName);
		fullNameText.setText(currentUser.getFullName());

		TextView usernameText = (TextView)itemView.findViewById(R.id.tvUsername);
		usernameText.setText(currentUser.getUsername());

		profileImage = (ImageView)itemView.findViewById(R.id.profile_image);
		// The listener gets the adapter, not this row, and writes the bitmap to currentUser when
		// loading finishes.
		imageLoader.displayImage(currentUser.getProfilePicture(), profileImage, displayOptions, 
				new ImageLoadListener(this));

		actionButton = (ImageView)itemView.findViewById(R.id.imgBtn);

		// The tag set here is the action that ActionClickListener passes to showConfirmDialog; for
		// a listType not matched below, neither image nor tag is set.
		if(listType.equals("follows")) {
			actionButton.setImageResource(R.drawable.takibibirak1);
			actionButton.setTag("unfollow");
		}
		else if(listType.equals("followed_by")) {
			// A follower shows as unfollowable when already followed or when mutual is set, which
			// RelationshipTask also sets after a pending follow request.
			if(currentUser.isFollows()) {
				actionButton.setImageResource(R.drawable.takibibirak1);
				actionButton.setTag("unfollow");
			}
			else {
				if(currentUser.isMutual()) {
					actionButton.setImageResource(R.drawable.takibibirak1);
					actionButton.setTag("unfollow");
				}
				else {
					actionButton.setImageResource(R.drawable.takipet1);
					actionButton.setTag("follow");
				}
			}
		}
		else if(listType.equals("0,0")) {
			// takip etmediklerim
			if(!currentUser.isMutual()) {
				actionButton.setImageResource(R.drawable.takipet1);
				actionButton.setTag("follow");
			}
			else {
				actionButton.setImageResource(R.drawable.takibibirak1);
				actionButton.setTag("unfollow");
			}
		}
		else if(listType.equals("0,1")) {
			// takibe aldiklarim
			actionButton.setImageResource(R.drawable.takibibirak1);
			actionButton.setTag("unfollow");
		}
		else if(listType.equals("0,2")) {
			// Only "0,2" rows offer blocking.
			actionButton.setImageResource(R.drawable.engelle);
			actionButton.setTag("block");
		}

		// A new listener per bind captures this row's position at binding time.
		actionButton.setOnClickListener(new ActionClickListener(this, position));

		return itemView;
	}
}
