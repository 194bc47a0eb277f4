/*
 * Lists storage options from a string array; row 0 also shows the total cache size in megabytes.
 * totalCacheSizeMb adds the results of two directory scans and rounds to one decimal, and getView
 * recomputes it each time row 0 is bound. Both scans return 0 when external storage is not
 * mounted.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.subting.android.service.LocalMediaService;

import java.io.File;
import java.math.BigDecimal;
import com.ximalaya.subting.android.R;

public class StorageUsageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] items;

	public StorageUsageAdapter(Context context, String[] items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	/**
	 * Sums the lengths of entries directly inside AppConstants.downloadDir, without descending
	 * into subfolders, and converts bytes to MB; e.g. 3,145,728 bytes gives 3.0.
	 */
	private float imageCacheSizeMb() {
		float result = 0;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File imageDir = new File(AppConstants.downloadDir);
			if (imageDir != null && imageDir.isDirectory()) {
				File[] files = imageDir.listFiles();
				for (File file : files) {
					result += file.length();
				}
			}
			result = result / 1024.0f / 1024.0f;
		}
		return result;
	}
	
	/**
	 * Adds the files in subting/images on external storage and the files in
	 * AppConstants.incompleteDir, then converts the byte total to MB.
	 */
	private float audioCacheSizeMb() {
		float result = 0;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File soundDir = new File(Environment.getExternalStorageDirectory(), "/subting/images");
			if (soundDir != null && soundDir.isDirectory()) {
				File[] files = soundDir.listFiles();
				for (File file : files) {
					result += file.length();
				}
			}
	
			String chunkHash = null;
			String indexHash = null;
			
			File incompleteDir = new File(AppConstants.incompleteDir);
			if (incompleteDir != null && incompleteDir.isDirectory()) {
				LocalMediaService service = LocalMediaService.getInstance();
				if (service != null) {
					// The hash of the current play URL names the .chunk and .index files of the
					// track in progress; those two files are left out of the total, compared
					// ignoring case.
					String urlhash = AppTools.playUrlHash(service);
					if (StringUtils.isNotEmpty(urlhash)) {
						chunkHash = urlhash + ".chunk";
						indexHash = urlhash + ".index";
					}
				}
				
				File[] files = incompleteDir.listFiles();
				for (File file : files) {
					if ((chunkHash == null || !chunkHash.equalsIgnoreCase(file.getName()))
							&& (indexHash == null || !indexHash.equalsIgnoreCase(file.getName()))) {
						result += (float) file.length();
					}
				}
			}
			result = result / 1024.0f / 1024.0f;
		}
		return result;
	}

	/**
	 * Rounds half up to one decimal; e.g. 12.34 + 0.5 = 12.84 gives 12.8, and 2.25 gives 2.3.
	 */
	private float totalCacheSizeMb() {
		float result = imageCacheSizeMb() + audioCacheSizeMb();
		BigDecimal big = new BigDecimal(result);
		BigDecimal bignum = big.setScale(1, BigDecimal.ROUND_HALF_UP);
		return bignum.floatValue();
	}

	@Override
	public int getCount() {
		return this.items.length;
	}

	@Override
	public Object getItem(int position) {
		return this.items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}		
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StorageUsageHolder holder;
		if (convertView == null) {
			holder = new StorageUsageHolder();

			convertView = this.inflater.inflate(R.layout.storage_usage_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.label = (TextView) convertView.findViewById(R.id.label);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			holder.sizeText = (TextView) convertView.findViewById(R.id.size);

			convertView.setTag(holder);
		} else {
			holder = (StorageUsageHolder) convertView.getTag();
		}
		
		// A null entry leaves the row's views as they were.
		if (this.items[position] != null) {
			holder.label.setText(this.items[position]);
			
			// Only row 0 gets an icon, hidden arrow and size text; other rows get just their
			// label.
			switch (position) {
			case 0:
				holder.icon.setImageResource(R.drawable.storage);
				holder.arrow.setVisibility(View.GONE);
				holder.sizeText.setText(totalCacheSizeMb() + "M");
				holder.sizeText.setVisibility(View.VISIBLE);
				break;
			}
		}
		
		return convertView;
	}


}
