package com.galrirel.instatistik;

/**
 * A user who liked the user's media, with how many of them; sorts with the most likes first.
 */
public class Liker implements Comparable<Liker> {
	private final String fullName;
	private final String username;
	private final String profilePicture;
	private int likeCount;

	public Liker(String fullName, String username, String profilePicture) {
		this.fullName = fullName;
		this.username = username;
		this.profilePicture = profilePicture;
	}

	public String getFullName() {
		return fullName;
	}

	public String getUsername() {
		return username;
	}

	public String getProfilePicture() {
		return profilePicture;
	}

	public int getLikeCount() {
		return likeCount;
	}

	/**
	 * Called once per like seen; the count starts at zero.
	 */
	void addLike() {
		likeCount++;
	}

	@Override
	public int compareTo(Liker other) {
		// Higher count first: 5 likes against 3 gives 3 - 5 = -2, so this one sorts earlier.
		return other.likeCount - likeCount;
	}
}
