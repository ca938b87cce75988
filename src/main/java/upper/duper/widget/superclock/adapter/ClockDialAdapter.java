/*
 * Builds one list row per position. Each getView call inflates a new row and sets its text to the
 * string at that position. The selection image is tied to one fixed position, not to stored
 * preferences.
 */
package upper.duper.widget.superclock.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import upper.duper.widget.superclock.R;

public class ClockDialAdapter extends ArrayAdapter {
    Context context;
    int layoutResourceId;
    String dataArray[] = null;
    public ClockDialAdapter(Context context, int layoutResourceId,
                           String[] dataArray) {
        super(context, layoutResourceId, dataArray);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.dataArray = dataArray;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        TextView txtView;
        ImageView imgView;
        // The context is cast to Activity to get its inflater, so the adapter must be built with
        // an Activity.
        itemView = ((Activity) context).getLayoutInflater().inflate(layoutResourceId,parent,false);
        txtView = (TextView) itemView.findViewById(R.id.text_view);
        imgView = (ImageView) itemView.findViewById(R.id.seleted_img);
        txtView.setText(dataArray[position]);
        // Row 1, the second entry, is the only marked row. A one-item array leaves every image
        // hidden.
        if(1 == position){
            imgView.setVisibility(View.VISIBLE);
        }else{
            imgView.setVisibility(View.GONE);
        }
        return itemView;
    }
}
