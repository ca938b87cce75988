/*
 * Shows a list screen of nine named weather icon themes, each row with the theme name and five
 * sample icons. onCreate hands the static name array to ThemesAdapter, whose getView builds a
 * fresh row for each position and picks drawables by comparing that row's name, ignoring case,
 * against the same names again. "Bubble" uses the unprefixed drawables and shows a green dot,
 * while each other theme uses its own prefixed set, w1_ through w8_, and shows the full banner
 * instead of the dot. The array and the string tests in getView must change together, because a
 * name with no matching branch keeps whatever images the layout defines.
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

/**
 * onListItemClick is not overridden, so tapping a row has no effect in this class.
 */
public class WeatherThemes extends ListActivity {

    /**
     * Array order is row order, and each string is displayed as written. Each entry must equal one
     * of the getView tests apart from case.
     */
    static final String[] arr_themes = new String[] {"Bubble"
                                                     ,"Metal"
                                                     ,"Umutavci"
                                                     ,"Sticker"
                                                     ,"Spil"
                                                     ,"Chameleon"
                                                     ,"Sense5"
                                                     ,"Shiny"
                                                     ,"Climacons (Light)"};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The adapter keeps this same array and indexes it by list position.
        setListAdapter(new ThemesAdapter(this, arr_themes));
        
        
       
    }

    /**
     * Raw ArrayAdapter. getView reads names from its own values field, not from getItem.
     */
    public class ThemesAdapter extends ArrayAdapter {
        private final Context context;
        private final String[] values;
        
        public ThemesAdapter(Context context, String[] values) {
            // Passing values to super gives the adapter its count, so the list has exactly
            // arr_themes.length rows, nine here. The layout id given to super is used only by the
            // inherited getView, which is overridden.
            super(context, R.layout.themes_list_text, values);
            this.context    = context;
            this.values     = values;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is ignored, so scrolled-off rows
            // are not reused. attachToRoot is false because the ListView adds the row itself.
            View rowView = inflater.inflate(R.layout.themes_list_text, parent, false);
         
            TextView tvText = (TextView) rowView.findViewById(R.id.tvThemes);
            ImageView ivThumb1 = (ImageView) rowView.findViewById(R.id.ivThumbThemes1);
            ImageView ivThumb2 = (ImageView) rowView.findViewById(R.id.ivThumbThemes2);
            ImageView ivThumb3 = (ImageView) rowView.findViewById(R.id.ivThumbThemes3);
            ImageView ivThumb4 = (ImageView) rowView.findViewById(R.id.ivThumbThemes4);
            ImageView ivThumb5 = (ImageView) rowView.findViewById(R.id.ivThumbThemes5);
            ImageView ivGreenDot = (ImageView) rowView.findViewById(R.id.ivGreenDot);
            ImageView ivFullBanner = (ImageView) rowView.findViewById(R.id.ivFullBanner);      
            // position runs from 0 to getCount() - 1, so the index stays inside values.
            String s = values[position];
                    
            tvText.setText(values[position]);
            
           // Example: position 0 gives "Bubble", which matches "bubble" and loads w32, w40, w31,
           // w47 and w16.
           if(s.equalsIgnoreCase("bubble")){
                           
                // Every branch shows condition codes 32, 40, 31, 47 and 16 in that order, so all
                // rows preview the same conditions. Only the drawable prefix changes.
                ivThumb1.setImageResource(R.drawable.w32);
                ivThumb2.setImageResource(R.drawable.w40);
                ivThumb3.setImageResource(R.drawable.w31);
                ivThumb4.setImageResource(R.drawable.w47);
                ivThumb5.setImageResource(R.drawable.w16);
                // Each branch sets both the dot and the banner, so a matched row never depends on
                // the layout's default visibility.
                ivGreenDot.setVisibility(View.VISIBLE);
                ivFullBanner.setVisibility(View.GONE);
                    
            }else if(s.equalsIgnoreCase("metal")){
                
                // Metal, the second theme, uses the w1_ set, and each later branch uses the next
                // number, ending at w8_ for the ninth theme.
                ivThumb1.setImageResource(R.drawable.w1_32);
                ivThumb2.setImageResource(R.drawable.w1_40);
                ivThumb3.setImageResource(R.drawable.w1_31);
                ivThumb4.setImageResource(R.drawable.w1_47);
                ivThumb5.setImageResource(R.drawable.w1_16);
                ivGreenDot.setVisibility(View.GONE);
                ivFullBanner.setVisibility(View.VISIBLE);
                
            }else if(s.equalsIgnoreCase("umutavci")){
                
                ivThumb1.setImageResource(R.drawable.w2_32);
                ivThumb2.setImageResource(R.drawable.w2_40);
                ivThumb3.setImageResource(R.drawable.w2_31);
                ivThumb4.setImageResource(R.drawable.w2_47);
                ivThumb5.setImageResource(R.drawable.w2_16);
                ivGreenDot.setVisibility(View.GONE);
                ivFullBanner.setVisibility(View.VISIBLE);
                
            }else if(s.equalsIgnoreCase("sticker")){
                
                ivThumb1.setImageResource(R.drawable.w3_32);
                ivThumb2.setImageResource(R.drawable.w3_40);
                ivThumb3.setImageResource(R.drawable.w3_31);
                ivThumb4.setImageResource(R.drawable.w3_47);
                ivThumb5.setImageResource(R.drawable.w3_16);
                ivGreenDot.setVisibility(View.GONE);
                ivFullBanner.setVisibility(View.VISIBLE);
        
            }else if(s.equalsIgnoreCase("spil")){
                
                ivThumb1.setImageResource(R.drawable.w4_32);
                ivThumb2.setImageResource(R.drawable.w4_40);
                ivThumb3.setImageResource(R.drawable.w4_31);
                ivThumb4.setImageResource(R.drawable.w4_47);
                ivThumb5.setImageResource(R.drawable.w4_16);
                ivGreenDot.setVisibility(View.GONE);
                ivFullBanner.setVisibility(View.VISIBLE);
        
            }else if(s.equalsIgnoreCase("chameleon")){
                
                ivThumb1.setImageResource(R.drawable.w5_32);
                ivThumb2.setImageResource(R.drawable.w5_40);
                ivThumb3.setImageResource(R.drawable.w5_31);
                ivThumb4.setImageResource(R.drawable.w5_47);
                ivThumb5.setImageResource(R.drawable.w5_16);
                ivGreenDot.setVisibility(View.GONE);
                ivFullBanner.setVisibility(View.VISIBLE);
            
            }else if(s.equalsIgnoreCase("sense5")){
                
                ivThumb1.setImageResource(R.drawable.w6_32);
                ivThumb2.setImageResource(R.drawable.w6_40);
                ivThumb3.setImageResource(R.drawable.w6_31);
                ivThumb4.setImageResource(R.drawable.w6_47);
                ivThumb5.setImageResource(R.drawable.w6_16);
                ivGreenDot.setVisibility(View.GONE);
                ivFullBanner.setVisibility(View.VISIBLE);
            
            }else if(s.equalsIgnoreCase("shiny")){
                
                ivThumb1.setImageResource(R.drawable.w7_32);
                ivThumb2.setImageResource(R.drawable.w7_40);
                ivThumb3.setImageResource(R.drawable.w7_31);
                ivThumb4.setImageResource(R.drawable.w7_47);
                ivThumb5.setImageResource(R.drawable.w7_16);
                ivGreenDot.setVisibility(View.GONE);
                ivFullBanner.setVisibility(View.VISIBLE);
        
            }else if(s.equalsIgnoreCase("climacons (light)")){
                
                ivThumb1.setImageResource(R.drawable.w8_32);
                ivThumb2.setImageResource(R.drawable.w8_40);
                ivThumb3.setImageResource(R.drawable.w8_31);
                ivThumb4.setImageResource(R.drawable.w8_47);
                ivThumb5.setImageResource(R.drawable.w8_16);
                ivGreenDot.setVisibility(View.GONE);
                ivFullBanner.setVisibility(View.VISIBLE);
        
            }
            
            // When no branch matches, the row is returned with only its text set.
            return rowView;
        }

    }
       
}
