/*
 * Lists the auto_refresh labels and marks the row whose position equals the stored auto-refresh
 * code, using the same position-as-code mapping as WeatherConfig's refresh dialog. onCreate loads
 * the array and hands it to the adapter.
 */
package upper.duper.widget.lib;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import upper.duper.widget.libweather.R;

public class WeatherRefreshDuration extends ListActivity {

    String[] arr_refresh_duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        arr_refresh_duration = getResources().getStringArray(R.array.auto_refresh);

        setListAdapter(new RefreshDurationAdapter(this, arr_refresh_duration));

    }

    /**
     * Each getView call inflates a new row and ignores convertView. The stored code is read again
     * for every row, so the marker follows the current setting whenever rows are redrawn.
     */
    public class RefreshDurationAdapter extends ArrayAdapter<String> {
        private final Context context;
        private final String[] values;

        public RefreshDurationAdapter(Context context, String[] values) {
            super(context, R.layout.general_detail, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.general_detail, parent, false);
            TextView textView = rowView.findViewById(R.id.textGeneral);
            ImageView ivSelected = rowView.findViewById(R.id.ivSelected);
            textView.setText(values[position]);

            // The row position is compared with the stored code, for example code 5 marks the
            // sixth row, and only that row shows the marker.
            if(Utility.getAutoRefreshDuration(rowView.getContext())==position){
                ivSelected.setVisibility(View.VISIBLE);
            }
            else{
                ivSelected.setVisibility(View.GONE);
            }

            return rowView;
        }
    }
}
