/*
 * Holds one user's profile data: text fields, counts kept as strings, flags for the user's
 * relation, and two bitmaps. FollowListTask fills the name, id, bio, website, picture URL and one
 * relation flag for each user in a page. UserImageTask later downloads the picture URL and stores
 * the result as the avatar.
 */
package com.galrirel.instatistik;

import android.graphics.Bitmap;

public class InstaUser {
    private String fullName;
    private String username;
    private String id;
    private String bio;
    private String website;
    private String profilePicture;
    /**
     * Counts are stored as text. MenuClickListener runs Integer.parseInt on mediaCount, so it must
     * hold digits before those menu rows are tapped.
     */
    private String mediaCount;
    private String followsCount;
    private String followedByCount;
    /**
     * FollowListTask sets followedBy for users from a followed-by list and follows for users from
     * a follows list. mutual changes only through setMutual.
     */
    private boolean followedBy;
    private boolean follows;
    private boolean mutual;
    /**
     * Set by UserImageTask. It is null when the picture could not be downloaded or decoded.
     */
    private Bitmap avatar;
	private Bitmap thumbnail;

	public Bitmap getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setFullName(String fullName){

		this.fullName = fullName;
	}

	public void setFollowedBy(boolean followedBy){

		this.followedBy = followedBy;
	}

	public String getFullName(){
		return fullName;
	}

	public void setAvatar(Bitmap avatar){
		this.avatar = avatar;
	}

	public void setUsername(String username){
		this.username = username;
	}

	public void setFollows(boolean follows){

		this.follows = follows;
	}

	public String getUsername(){
		return username;
	}

	public void setId(String id){
		this.id = id;
	}

	public void setMutual(boolean mutual){
		this.mutual = mutual;
	}

	public String getId(){
		return id;
	}

	public void setBio(String bio){
		this.bio = bio;
	}

	public String getBio(){
		return bio;
	}

	public void setWebsite(String website){
		this.website = website;
	}

	public String getWebsite(){
		return website;
	}

	public void setProfilePicture(String profilePicture){
		this.profilePicture = profilePicture;
	}

	public String getProfilePicture(){
		return profilePicture;
	}

	public void setMediaCount(String mediaCount){
		this.mediaCount = mediaCount;
	}

	public String getMediaCount(){

		return mediaCount;
	}

	public void setFollowsCount(String followsCount){
		this.followsCount = followsCount;
	}

	public String getFollowsCount(){
		return followsCount;
	}

	public void setFollowedByCount(String followedByCount){
		this.followedByCount = followedByCount;
	}

	public String getFollowedByCount(){
		return followedByCount;
	}


	public boolean isFollows(){
		return follows;
	}

	public boolean isMutual(){
		return mutual;
	}
}
