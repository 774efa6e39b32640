/*
 * Serializable copy of a photo's id, description, share URL, image URL and share data, taken from
 * a Photo; the constructor leaves counter at zero.
 */
package com.belravel.nhl.mobile.features.media.photos.slideshow;

import com.belravel.nhl.mobile.features.media.data.SocialShareData;
import com.belravel.nhl.mobile.features.media.photos.data.Photo;

import java.io.Serializable;

public class SlideshowPhoto implements Serializable {

	private static final long serialVersionUID = -8496827099178642351L;
	public String id;
	public String description;
	public String socialUrl;
	public String imageUrl;
	public SocialShareData social;
	public int counter;
	
	/**
	 * Copies field references only, so social is the same object the source photo holds.
	 */
	public SlideshowPhoto(Photo photo){
		id = photo.id;
		description = photo.description;
		socialUrl = photo.socialUrl;
		imageUrl = photo.imageUrl;
		social = photo.social;
	}
}
