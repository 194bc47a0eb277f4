package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the item's title field, when it is a web address, as a URI with an ACTION_VIEW intent.
 */
class RecommendClickListener implements View.OnClickListener {

	final int position;

	final RecommendAdapter adapter;

	RecommendClickListener(RecommendAdapter recommendadapter, int i)
	{
		this.adapter = recommendadapter;
		this.position = i;
	}

	@Override
	public void onClick(View view)
	{
		ShareContent shareContent = (ShareContent)adapter.items.get(position);
		String s=shareContent.title;
		// Only a web address is opened.
		if (s != null && s.contains("http")) {
			Uri uri = Uri.parse(shareContent.title);
			adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}

}
