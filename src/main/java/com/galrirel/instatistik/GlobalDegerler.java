/*
 * Holds what loading produces in the single Application object, so every activity reads the same
 * lists and counts through getApplication(). The casts elsewhere work only if the manifest names
 * this class. Setters keep the given reference, so the follow lists here are the activity's own
 * synchronized lists, and changes made through either side show in both.
 */
package com.galrirel.instatistik;

import android.app.Application;

import java.util.List;

/**
 * Uygulama genelinde paylaşılan değerler. followedBy, takipçiler yüklenene kadar null kalır.
 */
public class GlobalDegerler extends Application {

	private List topLikeMedia;
	private int totalLikes;
	private int totalComments;
	private List recentMedia;
	private List topLikers;
	private List follows;
	private List followedBy;
	private List ghostFollowers;
	/**
	 * Counts stay 0 until a loader sets them. FollowWaitTask sets the two back-follow counts, and
	 * follow actions in the list screens lower them afterwards.
	 */
	private int ghostCount;
	private int notFollowedBackCount;
	private int notFollowingBackCount;
	private InstaUser user;
	private String accessToken;

	public List getTopLikeMedia() {
		return topLikeMedia;
	}

	public void setTopLikeMedia(List topLikeMedia) {
		this.topLikeMedia = topLikeMedia;
	}

	public int getTotalLikes() {
		return totalLikes;
	}

	public void setTotalLikes(int totalLikes) {
		this.totalLikes = totalLikes;
	}

	public int getTotalComments() {
		return totalComments;
	}

	public void setTotalComments(int totalComments) {
		this.totalComments = totalComments;
	}

	public List getRecentMedia() {
		return recentMedia;
	}

	public void setRecentMedia(List recentMedia) {
		this.recentMedia = recentMedia;
	}

	public List getTopLikers() {
		return topLikers;
	}

	public void setTopLikers(List topLikers) {
		this.topLikers = topLikers;
	}

	public List getFollows() {
		return follows;
	}

	public void setFollows(List follows) {
		this.follows = follows;
	}

	public List getFollowedBy() {
		return followedBy;
	}

	/**
	 * Profil_Activity.startLoading resets this to null and FollowWaitTask sets it once both lists
	 * are in, so non-null marks the follow data as ready.
	 */
	public void setFollowedBy(List followedBy) {
		this.followedBy = followedBy;
	}

	public List getGhostFollowers() {
		return ghostFollowers;
	}

	public void setGhostFollowers(List ghostFollowers) {
		this.ghostFollowers = ghostFollowers;
	}

	public int getGhostCount() {
		return ghostCount;
	}

	public void setGhostCount(int ghostCount) {
		this.ghostCount = ghostCount;
	}

	public int getNotFollowedBackCount() {
		return notFollowedBackCount;
	}

	public void setNotFollowedBackCount(int notFollowedBackCount) {
		this.notFollowedBackCount = notFollowedBackCount;
	}

	public int getNotFollowingBackCount() {
		return notFollowingBackCount;
	}

	public void setNotFollowingBackCount(int notFollowingBackCount) {
		this.notFollowingBackCount = notFollowingBackCount;
	}

	public InstaUser getUser() {
		return user;
	}

	public void setUser(InstaUser user) {
		this.user = user;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
