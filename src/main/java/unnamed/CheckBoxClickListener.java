package unnamed;

import android.view.View;
import android.widget.CheckBox;

/**
 * Writes a check box's state back to the checked flag of the item at a fixed position.
 */
class CheckBoxClickListener implements View.OnClickListener
{

    CheckBoxClickListener(CheckListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    final CheckListAdapter adapter;
    final int position;

    @Override
    public void onClick(View v)
    {
        CheckBox cb = (CheckBox)v;

        ((OptionItem)adapter.items.get(position)).setChecked(cb.isChecked());
    }
}
