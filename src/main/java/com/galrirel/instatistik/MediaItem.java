/*
 * Carries one media's id, like count, thumbnail URL and date as strings, and orders items by like
 * count, most first.
 */
package com.galrirel.instatistik;

/**
 * One media of the user; sorts with the most liked first.
 */
public class MediaItem implements Comparable<MediaItem> {
	private String id;
	private String likeCount;
	private String thumbnailUrl;
	private String date;

	public void setId(String id) {
		this.id = id;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	@Override
	public int compareTo(MediaItem other) {
		// For this 12 and other 5 the result is 5 - 12 = -7, so the 12 sorts first. A non-numeric
		// likeCount makes parseInt throw.
		return Integer.parseInt(other.likeCount) - Integer.parseInt(likeCount);
	}
}
