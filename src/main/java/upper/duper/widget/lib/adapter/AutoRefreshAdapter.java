/*
 * Fills a list with auto-refresh duration labels, one row per string in the array, and shows the
 * selection image only on the row whose position equals the stored auto-refresh duration, so the
 * array order must match the numbering of the stored setting.
 */
package upper.duper.widget.lib.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import upper.duper.widget.lib.Utility;
import upper.duper.widget.libweather.R;

public class AutoRefreshAdapter extends ArrayAdapter<String> {
    Context context;
    int layoutResourceId;
    String[] dataArray = null;

    public AutoRefreshAdapter(Context context, int layoutResourceId, String[] dataArray) {
        super(context, layoutResourceId, dataArray);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.dataArray = dataArray;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The context is cast to Activity for its inflater, so an adapter built with any other
        // Context throws ClassCastException here; convertView is ignored and every call inflates a
        // new row.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View row = inflater.inflate(layoutResourceId, parent, false);
        TextView txtTitle = (TextView) row.findViewById(R.id.textGeneral);
        ImageView imgViewSelected = (ImageView) row.findViewById(R.id.ivSelected);

        txtTitle.setText(dataArray[position]);

        // Mark the currently selected auto-refresh duration
        if(Utility.getAutoRefreshDuration(row.getContext()) == position)
            imgViewSelected.setVisibility(View.VISIBLE);
        else
            imgViewSelected.setVisibility(View.GONE);

        return row;
    }
}
