/*
 * Performs the follow, unfollow or block request confirmed in the dialog for one row. onPreExecute
 * shows a blocking progress dialog, and doInBackground posts the action through the adapter.
 * onPostExecute parses the reply; on success it updates the row's InstaUser, the button tag and
 * the application-wide lists and counters, then refreshes the adapter. Failures, including an
 * empty reply, show an alert instead. All of its inputs come from the ConfirmClickListener that
 * created it.
 */
package com.galrirel.instatistik;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class RelationshipTask extends AsyncTask<Void, Void, String> {
	
	final ConfirmClickListener confirmListener;
	ProgressDialog progressDialog;
	
	RelationshipTask(ConfirmClickListener owner) {
		this.confirmListener = owner;
	}
	
	/**
	 * Runs on the worker thread; the user id is looked up once, before the request, from the
	 * adapter's list at the confirmed position.
	 */
	protected String doRequest(Void... params) {

		return confirmListener.adapter.sendRelationshipAction(
				confirmListener.action, 
				((InstaUser)confirmListener.adapter.users.get(confirmListener.position)).getId());
	}

	@Override
	protected String doInBackground(Void... params) {
		return doRequest(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Indeterminate and not cancelable; handleResponse only acts while this dialog is still
		// showing.
		progressDialog = ProgressDialog.show(confirmListener.adapter.context, "", "İşlem Yaplıyor...", true, false);
	}

	protected void handleResponse(String response) {

		String errMsg = "";
		String outgoingStatus = "";
		JSONObject json = null;

		try {
			// An empty response (network failure) or broken JSON leaves json null; it is then
			// handled as an error below. Plain text parses to a String, and the cast then throws
			// ClassCastException, which is not caught here.
			json = (JSONObject) new JSONTokener(response).nextValue();
			// Throws when meta or its code is missing, but json is already assigned then, so the
			// reply can still take the success path if it contains no "error" text.
			json.getJSONObject("meta").getString("code");
		}
		catch (JSONException e1) {
			e1.printStackTrace();
		}

		// If the progress dialog has already been dismissed, the response is ignored and the list
		// is not refreshed.
		if(progressDialog.isShowing()) {

			// Success is judged on the raw text: any occurrence of "error", such as an error_type
			// field, sends the reply to the error branch.
			int errinfoIndex = response.indexOf("error");
			if(errinfoIndex == -1 && json != null) {

				try {
					// If the field is missing, outgoingStatus stays empty, and the follow branch
					// treats that as a completed follow.
					outgoingStatus = json.getJSONObject("data").getString("outgoing_status");
				}
				catch (JSONException e) {
					e.printStackTrace();
				}

				// takibi birak - birak cagrildi
				if(confirmListener.sourceList.equals("follows") || 
				confirmListener.sourceList.equals("0,1")) {
					((InstaUser)confirmListener.adapter.users.get(confirmListener.position)).setFollows(false);
					((InstaUser)confirmListener.adapter.users.get(confirmListener.position)).setMutual(false);
					// The next click on this button asks to follow.
					confirmListener.button.setTag("follow");
					// Removes the user from the global follows list and adjusts one of the
					// follow-back counters, as updateRelationLists decides.
					confirmListener.adapter.updateRelationLists("follows", ((InstaUser)confirmListener.adapter.users.get(confirmListener.position)).getId(), confirmListener.position);
					// Decrements the profile's follows count string; for example "120" becomes
					// "119".
					confirmListener.adapter.updateCounters("follows", "-");

					if(confirmListener.sourceList.equals("0,1")) {
						// Runs after every read by position above, because removal shifts the
						// later rows down by one.
						confirmListener.adapter.users.remove(confirmListener.position);
					}
				}
				// takip et - takiptekiler - takip et cagrildi
				else if(confirmListener.sourceList.equals("followed_by") ||
						confirmListener.sourceList.equals("0,0")) {

					// In follower lists the confirmed action decides; unfollow mirrors the branch
					// above without removing the row.
					if(confirmListener.action.equals("unfollow")) {
						((InstaUser)confirmListener.adapter.users.get(confirmListener.position)).setFollows(false);
						((InstaUser)confirmListener.adapter.users.get(confirmListener.position)).setMutual(false);
						confirmListener.button.setTag("follow");
						confirmListener.adapter.updateRelationLists("follows", ((InstaUser)confirmListener.adapter.users.get(confirmListener.position)).getId(), confirmListener.position);
						confirmListener.adapter.updateCounters("follows", "-");
					}
					else if(confirmListener.action.equals("follow")) {

						// A status containing "requested" means the follow is pending rather than
						// in effect, so counters and lists are left alone.
						if(!outgoingStatus.contains("requested")) {
							((InstaUser)confirmListener.adapter.users.get(confirmListener.position)).setFollows(true);
							confirmListener.button.setTag("unfollow");
							// Following one more user raises follows by one and lowers
							// takipEdilmeyen, the counter that updateRelationLists raises when a
							// follower is unfollowed.
							confirmListener.adapter.updateCounters("follows", "+");
							confirmListener.adapter.updateCounters("takipEdilmeyen", "-");

							((GlobalDegerler)confirmListener.adapter.context.getApplicationContext()).getFollows().add(confirmListener.adapter.users.get(confirmListener.position));

							// The add to the global follows list reads the same position, so it
							// has to come before this removal.
							if(confirmListener.sourceList.equals("0,0")) {
								confirmListener.adapter.users.remove(confirmListener.position);
							}
						}
						else {
							((InstaUser)confirmListener.adapter.users.get(confirmListener.position)).setMutual(true);
							// After the refresh below, getView redraws this user from the isMutual
							// flag just set, which gives the unfollow image and tag.
							confirmListener.adapter.actionButton.setTag("requested");
							confirmListener.button.setTag("requested");
							Toast.makeText(confirmListener.adapter.context, "Takip İsteği Gönderildi...", Toast.LENGTH_LONG).show();
						}
					}
				}
				// Takip edilenlerimden engellediklerim - engelle cagrildi
				else if(confirmListener.action.equals("block")) {
					// A block removes the user from the global followers and ghost lists and
					// lowers both counters; the row and the InstaUser are left as they are.
					confirmListener.adapter.updateRelationLists("followed_by", ((InstaUser)confirmListener.adapter.users.get(confirmListener.position)).getId(), confirmListener.position);
					confirmListener.adapter.updateRelationLists("ghost", ((InstaUser)confirmListener.adapter.users.get(confirmListener.position)).getId(), confirmListener.position);
				}
			}
			else {

				// Dismissed before the alert is built; the dismiss after the branches then has
				// nothing left to close.
				progressDialog.dismiss();
				String errInfo = "";
				try {
					if(json != null)
						errInfo = json.getJSONObject("meta").getString("error_type");
				}
				catch (JSONException e) {
					e.printStackTrace();
				}

				// Rate limit errors get their own message; other errors a general one.
				if(errInfo.contains("OAuthRateLimitException")) {
					errMsg = "Saatlik İstek Limitini Doldurdunuz\n\nDaha Sonra Tekrar Deneyin...";
				}
				else {
					errMsg = "İşlem Yapılamadı\n\nDaha Sonra Tekrar Deneyin...";
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(confirmListener.adapter.context);
				// Not cancelable, so the alert closes only through its button, which
				// LimitDialogListener handles.
				builder.setTitle("Limit")	
				.setMessage(errMsg)
				.setCancelable(false)
				.setPositiveButton("Tamam", new LimitDialogListener(this));
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			// Rebinds the visible rows so images and tags follow the updated InstaUser flags and
			// any removed row.
			confirmListener.adapter.notifyDataSetChanged();
			progressDialog.dismiss();
		}
	}
}
