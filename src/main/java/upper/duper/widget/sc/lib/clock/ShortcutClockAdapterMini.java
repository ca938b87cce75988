/*
 * Turns each ShortcutClockBean into a row with its name and package. The row is ticked when that
 * package matches, ignoring case, the clock package stored in UtilityMini's "USER_PREF_MINI" file,
 * so choices saved through Utility have no effect here. A new row is inflated from the
 * constructor's layout id on every call, and that layout must hold tvName, tvPackage and ivTick.
 */
package upper.duper.widget.sc.lib.clock;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import upper.duper.widget.sc.lib.R;
import upper.duper.widget.sc.lib.UtilityMini;

public class ShortcutClockAdapterMini extends ArrayAdapter<ShortcutClockBean> {
 
	/**
	 * getView casts this field to Activity to reach its inflater, so the adapter only works with
	 * an Activity context.
	 */
	Context context;
	int layoutResourceId;

	public ShortcutClockAdapterMini (Context context, int layoutResourceId, List data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        
		// attachToRoot false lets the parent's layout params apply while leaving the list to add
		// the row.
		final View row = ((Activity)context).getLayoutInflater().inflate(layoutResourceId, parent, false);
		final ShortcutClockBean shortcutClockBean = getItem(position);
        
		TextView tvName = (TextView) row.findViewById(R.id.tvName);
		TextView tvPackage = (TextView) row.findViewById(R.id.tvPackage);
		ImageView ivTick = (ImageView) row.findViewById(R.id.ivTick);

		tvName.setText(shortcutClockBean.clockName);
		tvPackage.setText(shortcutClockBean.clockPackage);
		
		final String testClockPackage = UtilityMini.getClockPackage(row.getContext());
		
		// Entries are matched by package alone, so every entry from one app is ticked together.
		// Before any clock is saved, "N/A" is compared and no real package equals it.
		if(testClockPackage.equalsIgnoreCase(shortcutClockBean.clockPackage)) {
			ivTick.setVisibility(View.VISIBLE);
		} else {
			ivTick.setVisibility(View.GONE);
		}

		return row;
    }
}
