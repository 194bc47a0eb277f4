/*
 * Binds a list of CategoryItem objects to rows of a PullToRefreshListView and reuses row views
 * through AlbumRowHolder tags. The constructor connects the list's scroll state to a
 * CategoryScrollStateListener. It also creates a ListViewImageLoader, whose CategoryImageCallback
 * puts finished bitmaps into the cover views. getView asks that loader for each row's picture by
 * URL.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.subting.android.view.myview.PullToRefreshListView;

import java.util.List;
import com.ximalaya.subting.android.R;

public class CategoryListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    /**
     * This is a raw list, and every element must be a CategoryItem because getView casts it.
     */
    private List           items;
    public ListViewImageLoader imageLoader;
    PullToRefreshListView listView;

    public CategoryListAdapter(Activity activity, List items, PullToRefreshListView listView)
    {
        inflater = LayoutInflater.from(activity.getApplicationContext());

        this.listView = listView;
        
        this.items = items;
        listView.setScrollStateListener(new CategoryScrollStateListener(this));
        
        imageLoader = new ListViewImageLoader(activity, 10);
        imageLoader.setListener(new CategoryImageCallback(this));
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int position)
    {
        return items.get(position);
    }

    public long getItemId(int position)
    {
        // Ids are plain positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        AlbumRowHolder holder;
        // Views are inflated and looked up only for new rows; recycled rows reuse the holder
        // stored in their tag.
        if(convertView == null)
        {
            holder = new AlbumRowHolder();
            convertView = inflater.inflate(R.layout.category_grid_small, null);
            holder.cover = (ImageView)convertView.findViewById(R.id.category_cover);
            holder.title = (TextView)convertView.findViewById(R.id.category_name);
            holder.badge =  (ImageView)convertView.findViewById(R.id.category_badge);
            holder.subtitle = (TextView) convertView.findViewById(R.id.category_desc);
            holder.trackCount = (TextView) convertView.findViewById(R.id.category_count);
            convertView.setTag(holder);
        } 
        else
        {
            holder = (AlbumRowHolder)convertView.getTag();
        }

        CategoryItem item = (CategoryItem)getItem(position);
        
        holder.title.setText(item.name);
        // The count text is a fixed label followed by the item's sortOrder value.
        String strCount = "节目数 " + item.sortOrder;
        holder.trackCount.setText(strCount);
        
        // When description is null or empty, the subtitle is not touched, so a recycled row keeps
        // the text it showed for an earlier item.
        if(item.description != null && !"".equals(item.description))
            holder.subtitle.setText(item.description);
        // With no picUrl the cover is not reloaded either. Otherwise the cover is tagged with its
        // URL and the loader gets a one-based position, so row 0 passes 1.
        if(item.picUrl != null)
        {
            holder.cover.setTag(item.picUrl);
            imageLoader.displayImage(item.picUrl, holder.cover, position + 1);
        }
        return convertView;
    }

}
