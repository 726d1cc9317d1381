/*
 * Photo URL tied to a User, with helpers that append an image-processing query for mode, quality
 * and format, returning null when url is null.
 */
package com.solnelix.android.entity;

public class UserPhoto {
    private String url;
 
    private User user;
    
    public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	/**
	 * Mode is fixed at 1; q 80 ends the URL in /1/q/80.
	 */
	public String getUrl(int q) {
		if(url !=null){
			return url+"?imageView2/1/q/"+q;
		}
		return null;
		
	}
	public String getUrl(int mode,int width,int height,int quality,String format,int interlace) {
		if(url !=null){
			if(format!=null){
				return url+"?imageView2/"+mode+"/q/"+quality+"/format/"+format;
			}else{
				return url+"?imageView2/"+mode+"/q/"+quality;
			}
		}
		return null;
		
	}
}
