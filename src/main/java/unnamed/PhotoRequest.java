/*
 * Carries one image load: the url, the target view and the list position the loader thread
 * compares with the visible range.
 */
package unnamed;

import android.widget.ImageView;

class PhotoRequest {
	public String url;
	
	public ImageView view;
	
	public int position;
	
	final ListViewImageLoader owner;
	
	public PhotoRequest(ListViewImageLoader owner, String url, ImageView view, int position) {
		this.owner = owner;
		this.url = url;
		this.view = view;
		this.position = position;
	}
}
