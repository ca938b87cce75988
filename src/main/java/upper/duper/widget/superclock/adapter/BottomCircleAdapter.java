/*
 * Builds one list row per position. Each getView call inflates a new row, sets its text to the
 * string at that position, and shows the selection image only on the row whose label matches the
 * text stored for the bottom circle in preferences.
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

public class BottomCircleAdapter extends ArrayAdapter {
    Context context;
    int layoutResourceId;
    String dataArray[] = null;
    public BottomCircleAdapter(Context context, int layoutResourceId,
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
        itemView = ((Activity) context).getLayoutInflater().inflate(layoutResourceId,parent,false);
        txtView = (TextView) itemView.findViewById(R.id.text_view);
        imgView = (ImageView) itemView.findViewById(R.id.seleted_img);
        txtView.setText(dataArray[position]);
        // The match compares text and ignores case, and the stored label defaults to "Weather".
        // For example, a stored "weather" marks a row labelled "Weather", and a stored label found
        // in no row leaves every image hidden.
        if(Utility.getBottomCircle(itemView.getContext()).equalsIgnoreCase(dataArray[position])){
            imgView.setVisibility(View.VISIBLE);
        }else{
            imgView.setVisibility(View.GONE);
        }
        return itemView;
    }
}
