/*
 * Acts as the settings hub: three click handlers each open one settings screen (appearance,
 * weather, widget) as a new activity. onCreate inflates the hub layout and attaches a store-page
 * address to two text views as their tags.
 */
package upper.duper.widget.superclock;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import upper.duper.widget.general.GeneralLinks;

public class Conf extends GeneralLinks
{
    public void onClickGoToAppearance(View view)
    {
        startActivity(new Intent(getApplicationContext(), ConfAppearance.class));
    }

    public void onClickGoToWeather(View view)
    {
        startActivity(new Intent(getApplicationContext(), ConfWeather.class));
    }

    public void onClickGoToWidget(View view)
    {
        startActivity(new Intent(getApplicationContext(), ConfWidget.class));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Called when the activity is first created
        super.onCreate(savedInstanceState);

        setContentView(R.layout.conf);

        ((TextView) findViewById(R.id.tvRating)).setTag(
                new StringBuilder()
                        .append("https://play.google.com/store/apps/details?id=")
                        .append(getPackageName())
                        .toString()
        );

        ((TextView) findViewById(R.id.tvBuyFullVersion)).setTag("https://play.google.com/store/apps/details?id=upper.duper.widget.superclock.full");
    }
}
