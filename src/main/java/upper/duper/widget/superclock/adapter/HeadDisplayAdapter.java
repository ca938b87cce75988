/*
 * Builds one list row per position. Each getView call inflates a new row, sets its text to the
 * string at that position, and shows the selection image only on the row whose position equals the
 * index that Utility.getHeaderDisplay reads from preferences.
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
import upper.duper.widget.superclock.lib.Utility;

public class HeadDisplayAdapter extends ArrayAdapter {
    Context context;
    int layoutResourceId;
    String dataArray[] = null;
    public HeadDisplayAdapter(Context context, int layoutResourceId,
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
        // an Activity. Passing parent with false lets the row take the list's layout params
        // without attaching it.
        itemView = ((Activity) context).getLayoutInflater().inflate(layoutResourceId,parent,false);
        txtView = (TextView) itemView.findViewById(R.id.text_view);
        imgView = (ImageView) itemView.findViewById(R.id.seleted_img);
        txtView.setText(dataArray[position]);
        // The stored index is 0 until it is set, so the first row is marked by default. An index
        // past the end of the array marks no row.
        if(Utility.getHeaderDisplay(itemView.getContext()) == position){
            imgView.setVisibility(View.VISIBLE);
        }else{
            imgView.setVisibility(View.GONE);
        }
        return itemView;
    }
}
