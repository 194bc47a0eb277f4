/*
 * List adapter for the used-space screen with three fixed rows: the total, the download size and
 * the cache size. The constructor fills the activity's downloadsSize and cacheSize from its size
 * getters, rounded to one decimal. getView reads those fields back each time a row is drawn, so
 * the clear listeners only change the fields and call notifyDataSetChanged. A row shows its arrow
 * only when its size is positive, matching the click listener, which opens a dialog only in that
 * case.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ximalaya.subting.android.view.setting.UsedSpaceSizeAct;

import java.math.BigDecimal;
import com.ximalaya.subting.android.R;

/**
 * Three fixed rows: total, downloads (downloadsSize) and cache (cacheSize), in megabytes.
 */
public class UsedSpaceAdapter extends BaseAdapter {
    final UsedSpaceSizeAct activity;
    String[] labels = new String[]{"总占用空间", "下载占用", "缓存占用"};
    public UsedSpaceAdapter(UsedSpaceSizeAct activity) {
        this.activity = activity;
        this.activity.downloadsSize = UsedSpaceSizeAct.getAudioCacheSize(this.activity);
        // BigDecimal with ROUND_HALF_UP rounds to one decimal place. For example, 12.345 becomes
        // 12.3 and 0.05 becomes 0.1.
        this.activity.downloadsSize = (new BigDecimal((double)this.activity.downloadsSize)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        this.activity.cacheSize = UsedSpaceSizeAct.getImagesCacheSize(this.activity);
        this.activity.cacheSize = (new BigDecimal((double)this.activity.cacheSize)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public String getLabel(int position) {
        return this.labels[position];
    }

    public int getCount() {
        return this.labels.length;
    }

    public Object getItem(int position) {
        return this.getLabel(position);
    }

    /**
     * Every row reports id 0, so rows are told apart only by their position.
     */
    public long getItemId(int position) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        UsedSpaceViewHolder holder;
        // Rows are inflated once and then recycled. The holder stored in the tag saves repeated
        // findViewById calls.
        if(convertView == null) {
            holder = new UsedSpaceViewHolder(this);
            convertView = this.activity.getLayoutInflater().inflate(R.layout.listitem, (ViewGroup)null);
            holder.titleView = (TextView)convertView.findViewById(R.id.title);
            holder.valueView = (TextView)convertView.findViewById(R.id.value);
            holder.iconView = convertView.findViewById(R.id.arrow);
            convertView.setTag(holder);
        } else {
            holder = (UsedSpaceViewHolder)convertView.getTag();
        }

        String label = this.getLabel(position);
        holder.titleView.setText(label);
        switch(position) {
            case 0:
                holder.iconView.setVisibility(View.INVISIBLE);
                // The total row never shows an arrow. Adding two floats can bring float error into
                // the decimal form, so the sum is rounded to one decimal again; for example, 1.2
                // plus 2.1 shows 3.3M.
                holder.valueView.setText((new BigDecimal((double)(this.activity.downloadsSize + this.activity.cacheSize))).setScale(1, BigDecimal.ROUND_HALF_UP) + "M");
                break;
            case 1:
                if(this.activity.downloadsSize > 0.0F) {
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {
                    holder.iconView.setVisibility(View.INVISIBLE);
                }

                // The download and cache values were already rounded in the constructor and print
                // as float strings, such as 12.3M. After clearing they show 0.0M.
                holder.valueView.setText(this.activity.downloadsSize + "M");
                break;
            case 2:
                if(this.activity.cacheSize > 0.0F) {
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {
                    holder.iconView.setVisibility(View.INVISIBLE);
                }

                holder.valueView.setText(this.activity.cacheSize + "M");
        }

        return convertView;
    }
}
