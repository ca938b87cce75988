/*
 * Lets the user pick clock appearance options from pop-up lists. Background, colour and dial each
 * follow the same steps: build an adapter over a string array resource, inflate a shared list
 * layout and show it in an AlertDialog. On a row click they pass the row position to a Utility
 * setter and close the dialog. The weather-themes button instead starts a separate activity for a
 * result under a fixed request code.
 */
package upper.duper.widget.superclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import upper.duper.widget.superclock.adapter.ClockBgAdapter;
import upper.duper.widget.superclock.adapter.ClockColorAdapter;
import upper.duper.widget.superclock.adapter.ClockDialAdapter;
import upper.duper.widget.superclock.lib.Utility;

public class ConfAppearance extends Activity
{
    // Request code for the weather themes activity
    final static private int CALL_THEMES   = 1;

    public void onClickBack(View view)
    {
        finish();
    }

    /**
     * For the list view inside a dialog
     */
    public void onClickClockBackground(View view)
    {
        // The adapter is fed the clock_bg string array with the general_detail row layout, and the
        // rows it renders are what the user picks from.
        ListAdapter adapter = new ClockBgAdapter(
                view.getContext(),
                R.layout.general_detail,
                getResources().getStringArray(R.array.clock_bg)
        );
        // The list layout is inflated with no parent because the dialog, not this activity's view
        // tree, will host it.
        LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vDialog = inflater.inflate(R.layout.general_list, null);
        ListView lv = (ListView) vDialog.findViewById(R.id.lvGeneral);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(vDialog);        
        
        // Declared final so the anonymous click listener below can capture it and close the dialog
        // after a choice.
        final AlertDialog dialog = builder.create();
        dialog.show();

        // The adapter and listener are attached after show(), so rows appear once the adapter is
        // set on the already visible list.
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(
            new AdapterView.OnItemClickListener()
            {
                public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
                {
                    // Only the row position is passed on, so the choice is handed over as an
                    // index, together with the clicked row's context. For example, tapping the
                    // third row passes 2.
                    Utility.setClockBackground(position, view.getContext());
                    dialog.dismiss();
                }
            }
        );        
    }

    /**
     * For the list view inside a dialog
     */
    public void onClickClockColor(View view)
    {
        // Same flow as the background picker, but over the clock_color array, and a pick goes to
        // setDialColor.
        ListAdapter adapter = new ClockColorAdapter(
                view.getContext(),
                R.layout.general_detail,
                getResources().getStringArray(R.array.clock_color)
        );
        LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vDialog = inflater.inflate(R.layout.general_list, null);
        ListView lv = (ListView) vDialog.findViewById(R.id.lvGeneral);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(vDialog);        
        
        final AlertDialog dialog = builder.create();
        dialog.show();

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(
            new AdapterView.OnItemClickListener()
            {
                public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
                {
                    Utility.setDialColor(position, view.getContext());
                    dialog.dismiss();
                }
            }
        );        
    }

    /**
     * For the list view inside a dialog
     */
    public void onClickClockDial(View view)
    {
        // Same flow again over the clock_dial array, and a pick goes to setClockStyle.
        ListAdapter adapter = new ClockDialAdapter(
                view.getContext(),
                R.layout.general_detail,
                getResources().getStringArray(R.array.clock_dial)
        );
        LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vDialog = inflater.inflate(R.layout.general_list, null);
        ListView lv = (ListView) vDialog.findViewById(R.id.lvGeneral);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(vDialog);        
        
        final AlertDialog dialog = builder.create();
        dialog.show();

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(
            new AdapterView.OnItemClickListener()
            {
                public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
                {
                    Utility.setClockStyle(position, view.getContext());
                    dialog.dismiss();
                }
            }
        );
    }

    public void onClickWeatherThemes(View view)
    {
        // Started with CALL_THEMES as the request code, so a returned result can be matched to
        // this request.
        startActivityForResult(new Intent(this, WeatherClockThemes.class), CALL_THEMES);
    }    
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The title bar must be removed before setContentView, since Android rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.conf_appearance);
    }
}
