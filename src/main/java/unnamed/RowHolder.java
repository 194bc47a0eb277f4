/*
 * Holds one row's title, cover, info text and action button, plus the RecommendAdapter that
 * created it.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

        class RowHolder
        {
            final RecommendAdapter parent;
            TextView  title;
            ImageView cover;
            TextView info;
            ImageButton actionButton;

            RowHolder(RecommendAdapter parent) {
                this.parent = parent;
            }
        }
