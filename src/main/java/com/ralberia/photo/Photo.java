/*
 * A plain mutable holder for one page that checks nothing; its values stay 0, null and false until
 * their setters run.
 */
package com.ralberia.photo;

/**
 * One page of the "pages" asset folder: its page number, its file name there and whether it is a
 * wallpaper.
 */
public class Photo {
	private int pageNumber;
	private String imageUrl;
	private boolean wallPaper;

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean isWallPaper() {
		return wallPaper;
	}

	public void setWallPaper(boolean wallPaper) {
		this.wallPaper = wallPaper;
	}
}
