package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.subting.android.view.setting.PlanTerminateActivity;

/**
 * Defines the behavior to be executed when a list item of the ListView on the PlanTerminateActivity
 * is clicked
 */
public class PlanItemClickListener implements AdapterView.OnItemClickListener {

    private final PlanTerminateActivity activity;

    public PlanItemClickListener(PlanTerminateActivity activity) {
        this.activity = activity;
    }

    /**
     * Every item stores the selected index, so item 0's position is what PlanConfirmClickListener
     * saves. Clicks on row 0 are ignored, and clicking the row already checked skips the refresh.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SettingsHolder sHolder = (SettingsHolder) view.getTag();
        if (position > 0) {
            /* If the clicked item isn't already paused, pause it  */
            if (!PlanTerminateActivity.getItems(activity).get(position).isChecked()) {
                /* Update every option */
                for (int i = 0; i < PlanTerminateActivity.getItems(activity).size(); i++) {
                    /* Save the index of the selected option for later use */
                    PlanTerminateActivity.getItems(activity).get(i).setPosition(position);
                    /* Pause the selected option, un-pause others */
                    if (i == position)
                        PlanTerminateActivity.getItems(activity).get(i).setChecked(true);
                    else
                        PlanTerminateActivity.getItems(activity).get(i).setChecked(false);
                }
                /* Notify the set adapter about the data change so the views are updated. */
                PlanTerminateActivity.getAdapter(activity).refresh();
            }
        }
    }
}
