/*
 * Settings screen for the clock widgets. Each public onClick handler takes the clicked view, shows
 * a list in an AlertDialog (or reads a checkbox), saves the choice through Utility, and then
 * pushes a redraw to every placed SuperClockActivity and SuperClockActivityMini widget by calling
 * onUpdate on a new instance of each. The three circle lists are shared fields. They are rebuilt
 * by instantiateArrayCircle before each circle dialog opens, then filtered against the other two
 * circles' saved values. The item click listener reads the same field by position, so the field's
 * order must match the array given to the adapter.
 */
package upper.duper.widget.superclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import upper.duper.widget.sc.lib.clock.ShortcutCalAdapter;
import upper.duper.widget.sc.lib.clock.ShortcutCalBean;
import upper.duper.widget.sc.lib.clock.ShortcutClockAdapter;
import upper.duper.widget.sc.lib.clock.ShortcutClockBean;
import upper.duper.widget.superclock.adapter.BottomCircleAdapter;
import upper.duper.widget.superclock.adapter.HeadDisplayAdapter;
import upper.duper.widget.superclock.adapter.LeftCircleAdapter;
import upper.duper.widget.superclock.adapter.RightCircleAdapter;
import upper.duper.widget.superclock.lib.Utility;
import upper.duper.widget.superclock.mini.SuperClockActivityMini;

public class ConfWidget extends Activity {

    // arrayList for left, right and bottom circle adapter
    ArrayList<String> alLeft = new ArrayList<String>();
    ArrayList<String> alRight = new ArrayList<String>();
    ArrayList<String> alBottom = new ArrayList<String>();

    /**
     * Clears each list first, so repeated calls rebuild the six base entries rather than appending
     * to leftovers. This is needed because every circle dialog removes entries from its list in
     * place. The order is fixed at indices 0 to 5, and "None" is not among them; the dialog
     * handlers add it.
     */
    private void instantiateArrayCircle() {
        alLeft.clear();
        alLeft.add(0, "Calendar");
        alLeft.add(1, "Battery");
        alLeft.add(2, "Weather");
        alLeft.add(3, "Weather & Temp");
        alLeft.add(4, "Time Zoned");
        alLeft.add(5, "Next Alarm");

        alRight.clear();
        alRight.add(0, "Calendar");
        alRight.add(1, "Battery");
        alRight.add(2, "Weather");
        alRight.add(3, "Weather & Temp");
        alRight.add(4, "Time Zoned");
        alRight.add(5, "Next Alarm");

        alBottom.clear();
        alBottom.add(0, "Calendar");
        alBottom.add(1, "Battery");
        alBottom.add(2, "Weather");
        alBottom.add(3, "Weather & Temp");
        alBottom.add(4, "Time Zoned");
        alBottom.add(5, "Next Alarm");
    }

    /**
     * Closes the screen without saving anything; every setting is already written when it is
     * picked.
     */
    public void onClickBack(View v) {
        finish();
    }

    /**
     * Builds the bottom-circle choices from the base list minus the values saved for the left and
     * right circles, so one item can't sit in two circles. It shows them in a dialog and saves the
     * picked text as the bottom circle. For example, if left is "Battery" and right is "Weather",
     * the dialog shows None, Calendar, Weather & Temp, Time Zoned, Next Alarm.
     */
    public void onClickBottomCircle(View v) {
        instantiateArrayCircle();

        // check to avoid duplicate
        String leftCircle = Utility.getLeftCircle(this);
        String rightCircle = Utility.getRightCircle(this);
        String keywordToRemoveLeft = leftCircle;
        String keywordToRemoveRight = rightCircle;
        // Removing by value drops every matching entry. If the saved value is not in the base list
        // (for example "None"), nothing is removed.
        alBottom.removeAll(Arrays.asList(keywordToRemoveLeft));
        alBottom.removeAll(Arrays.asList(keywordToRemoveRight));

        // remove jika sebelumnya none
        String keywordToRemoveIsNone = "None";
        alBottom.removeAll(Arrays.asList(keywordToRemoveIsNone));

        // insert none in front of the list
        int lengthNoneRem = alBottom.size();
        String items[] = new String[lengthNoneRem];
        for (int i = 0; i < alBottom.size(); i++) {
            items[i] = alBottom.get(i);
        }
        alBottom.clear();
        alBottom.add(0, "None");
        for (int i = 0; i < lengthNoneRem; i++) {
            alBottom.add(i + 1, items[i]);
        }

        // copy the list into an array for the adapter
        String itemsBottom[] = new String[alBottom.size()];
        for (int i = 0; i < alBottom.size(); i++) {
            itemsBottom[i] = alBottom.get(i);
        }

        BottomCircleAdapter adapter = new BottomCircleAdapter(v.getContext(), R.layout.general_detail, itemsBottom);

        LayoutInflater li = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the view becomes the dialog's content rather than
        // part of this activity's layout.
        View view = li.inflate(R.layout.general_list, null);
        final ListView listview = (ListView) view.findViewById(R.id.lvGeneral);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog alert = builder.create();
        alert.show();

        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saves the entry text, not its position, because positions shift with whatever
                // the other two circles hold. Picking index 0 saves "None".
                Utility.setBottomCircle(alBottom.get(position), view.getContext());

                // trigger objek
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(view.getContext().getApplicationContext());

                // id untuk SuperClockActivity
                int[] widgetMiniIds = widgetManager.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivity.class));
                if (widgetMiniIds.length > 0) {
                    SuperClockActivity superClockActivity = new SuperClockActivity();
                    // Calls onUpdate directly on a new provider instance instead of sending a
                    // broadcast, so the widgets are redrawn at once with the value just saved.
                    superClockActivity.onUpdate(view.getContext(), widgetManager, widgetMiniIds);
                }

                // id untuk SuperClockActivityMini
                int[] widgetKotakIds = widgetManager.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivityMini.class));
                if (widgetKotakIds.length > 0) {
                    SuperClockActivityMini superClockActivityMini = new SuperClockActivityMini();
                    superClockActivityMini.onUpdate(view.getContext(), widgetManager, widgetKotakIds);
                }

                // Dismissed only after saving and redrawing, so the dialog closes once the choice
                // has been applied.
                alert.dismiss();
            }
        });
    }

    /**
     * Lists the entries of the head_display string array, unfiltered, and saves the picked
     * position. No "None" entry is added here.
     */
    public void onClickDisplay(View v) {
        HeadDisplayAdapter adapter = new HeadDisplayAdapter(v.getContext(), R.layout.general_detail,
                getResources().getStringArray(R.array.head_display));

        LayoutInflater li = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.general_list, null);
        final ListView listview = (ListView) view.findViewById(R.id.lvGeneral);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog alert = builder.create();
        alert.show();

        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored value is the index into R.array.head_display, so reordering that
                // array changes what an existing saved setting means.
                Utility.applyHeaderDisplay(position, view.getContext());

                // trigger objek
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(view.getContext().getApplicationContext());

                // id untuk SuperClockActivity
                int[] widgetMiniIds = widgetManager.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivity.class));
                if (widgetMiniIds.length > 0) {
                    SuperClockActivity superClockActivity = new SuperClockActivity();
                    superClockActivity.onUpdate(view.getContext(), widgetManager, widgetMiniIds);
                }

                // id untuk SuperClockActivityMini
                int[] widgetKotakIds = widgetManager.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivityMini.class));
                if (widgetKotakIds.length > 0) {
                    SuperClockActivityMini superClockActivityMini = new SuperClockActivityMini();
                    superClockActivityMini.onUpdate(view.getContext(), widgetManager, widgetKotakIds);
                }

                alert.dismiss();
            }
        });
    }

    /**
     * Same flow as the bottom circle, with the right and bottom saved values excluded and the pick
     * saved as the left circle.
     */
    public void onClickLeftCircle(View v) {
        instantiateArrayCircle();

        // check to avoid duplicate
        String rightCircle = Utility.getRightCircle(this);
        String bottomCircle = Utility.getBottomCircle(this);
        String keywordToRemoveRight = rightCircle;
        String keywordToRemoveBottom = bottomCircle;
        // Filters out what the right and bottom circles already show; without this the same item
        // could be assigned to two circles.
        alLeft.removeAll(Arrays.asList(keywordToRemoveRight));
        alLeft.removeAll(Arrays.asList(keywordToRemoveBottom));

        // remove jika sebelumnya none
        String keywordToRemoveIsNone = "None";
        alLeft.removeAll(Arrays.asList(keywordToRemoveIsNone));

        // insert none in front of the list
        int lengthNoneRem = alLeft.size();
        String items[] = new String[lengthNoneRem];
        for (int i = 0; i < alLeft.size(); i++) {
            items[i] = alLeft.get(i);
        }
        alLeft.clear();
        alLeft.add(0, "None");
        for (int i = 0; i < lengthNoneRem; i++) {
            alLeft.add(i + 1, items[i]);
        }

        // copy the list into an array for the adapter
        String itemsLeft[] = new String[alLeft.size()];
        for (int i = 0; i < alLeft.size(); i++) {
            itemsLeft[i] = alLeft.get(i);
        }

        LeftCircleAdapter adapter = new LeftCircleAdapter(v.getContext(), R.layout.general_detail, itemsLeft);

        LayoutInflater li = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.general_list, null);
        final ListView listview = (ListView) view.findViewById(R.id.lvGeneral);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog alert = builder.create();
        alert.show();

        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saves the entry text from alLeft, whose order matches the array the adapter
                // shows.
                Utility.setLeftCircle(alLeft.get(position), view.getContext());

                // trigger objek
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(view.getContext().getApplicationContext());

                // id untuk SuperClockActivity
                int[] widgetMiniIds = widgetManager.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivity.class));
                if (widgetMiniIds.length > 0) {
                    SuperClockActivity superClockActivity = new SuperClockActivity();
                    superClockActivity.onUpdate(view.getContext(), widgetManager, widgetMiniIds);
                }

                // id untuk SuperClockActivityMini
                int[] widgetKotakIds = widgetManager.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivityMini.class));
                if (widgetKotakIds.length > 0) {
                    SuperClockActivityMini superClockActivityMini = new SuperClockActivityMini();
                    superClockActivityMini.onUpdate(view.getContext(), widgetManager, widgetKotakIds);
                }

                alert.dismiss();
            }
        });
    }

    /**
     * Same flow again, excluding the left and bottom saved values and saving the pick as the right
     * circle.
     */
    public void onClickRightCircle(View v) {
        instantiateArrayCircle();

        // check to avoid duplicate
        String leftCircle = Utility.getLeftCircle(this);
        String bottomCircle = Utility.getBottomCircle(this);
        String keywordToRemoveLeft = leftCircle;
        String keywordToRemoveBottom = bottomCircle;
        // Both removals run against the freshly rebuilt list, so an item dropped on an earlier
        // opening comes back once the other circle changes.
        alRight.removeAll(Arrays.asList(keywordToRemoveLeft));
        alRight.removeAll(Arrays.asList(keywordToRemoveBottom));

        // remove jika sebelumnya none
        String keywordToRemoveIsNone = "None";
        alRight.removeAll(Arrays.asList(keywordToRemoveIsNone));

        // insert none in front of the list
        int lengthNoneRem = alRight.size();
        String items[] = new String[lengthNoneRem];
        for (int i = 0; i < alRight.size(); i++) {
            items[i] = alRight.get(i);
        }
        alRight.clear();
        alRight.add(0, "None");
        for (int i = 0; i < lengthNoneRem; i++) {
            alRight.add(i + 1, items[i]);
        }

        // copy the list into an array for the adapter
        String itemsRight[] = new String[alRight.size()];
        for (int i = 0; i < alRight.size(); i++) {
            itemsRight[i] = alRight.get(i);
        }

        RightCircleAdapter adapter = new RightCircleAdapter(v.getContext(), R.layout.general_detail, itemsRight);

        LayoutInflater li = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.general_list, null);
        final ListView listview = (ListView) view.findViewById(R.id.lvGeneral);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog alert = builder.create();
        alert.show();

        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads alRight by position, so it relies on the field holding the order built
                // above while the dialog is open.
                Utility.setRightCircle(alRight.get(position), view.getContext());

                // trigger objek
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(view.getContext().getApplicationContext());

                // id untuk SuperClockActivity
                int[] widgetMiniIds = widgetManager.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivity.class));
                if (widgetMiniIds.length > 0) {
                    SuperClockActivity superClockActivity = new SuperClockActivity();
                    superClockActivity.onUpdate(view.getContext(), widgetManager, widgetMiniIds);
                }

                // id untuk SuperClockActivityMini
                int[] widgetKotakIds = widgetManager.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivityMini.class));
                if (widgetKotakIds.length > 0) {
                    SuperClockActivityMini superClockActivityMini = new SuperClockActivityMini();
                    superClockActivityMini.onUpdate(view.getContext(), widgetManager, widgetKotakIds);
                }

                alert.dismiss();
            }
        });
    }

    /**
     * View.findViewById searches the given view and its children, so this handler needs the
     * checkbox itself, or a parent of it, as its argument.
     */
    public void onClickShortcutBatt(View v) {
        int shortcutBattOn;
        CheckBox batt = (CheckBox) v.findViewById(R.id.cb_sc_batt);
        // Turns the checked state into the int flag 1 or 0, the same two values onCreate reads
        // back to restore the checkbox.
        if (batt.isChecked())
            shortcutBattOn = 1;
        else
            shortcutBattOn = 0;

        Utility.applyShortcutBatt(shortcutBattOn, v.getContext());

        // trigger objek
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(v.getContext().getApplicationContext());

        // id untuk SuperClockActivity
        int[] widgetMiniIds = widgetManager.getAppWidgetIds(new ComponentName(v.getContext(), SuperClockActivity.class));
        if (widgetMiniIds.length > 0) {
            SuperClockActivity superClockActivity = new SuperClockActivity();
            superClockActivity.onUpdate(v.getContext(), widgetManager, widgetMiniIds);
        }

        // id untuk SuperClockActivityMini
        int[] widgetKotakIds = widgetManager.getAppWidgetIds(new ComponentName(v.getContext(), SuperClockActivityMini.class));
        if (widgetKotakIds.length > 0) {
            SuperClockActivityMini superClockActivityMini = new SuperClockActivityMini();
            superClockActivityMini.onUpdate(v.getContext(), widgetManager, widgetKotakIds);
        }
    }

    /**
     * Shows calendar shortcut entries fetched by the sc library's Utility. The fully qualified
     * name is needed because the imported Utility has the same simple name. On a pick it saves the
     * position and the picked entry's name, package and class name.
     */
    public void onClickShortcutCalendar(View v) {

        List<ShortcutCalBean> returnedBeans = new ArrayList<ShortcutCalBean>();

        returnedBeans = upper.duper.widget.sc.lib.Utility.getCalendarList(v.getContext());

        ShortcutCalAdapter adapter = new ShortcutCalAdapter(v.getContext(), R.layout.sc_detail, returnedBeans);

        View view = upper.duper.widget.sc.lib.Utility.getInflatedViewList(v.getContext(), R.layout.sc_list);
        final ListView listview = (ListView) view.findViewById(R.id.lvList);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog alert = builder.create();
        alert.show();

        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The entry comes from the adapter by position, so it matches the row the user
                // tapped.
                ShortcutCalBean shortcutCalBean = (ShortcutCalBean) parent.getItemAtPosition(position);

                // Both settings stores are written: the position through the widget's Utility, and
                // the name, package and class name through the sc library's Utility. All four are
                // saved before the widgets are redrawn.
                Utility.applyShortcutCalendar(position, view.getContext());
                upper.duper.widget.sc.lib.Utility.setCalName(shortcutCalBean.getCalName(), view.getContext());
                upper.duper.widget.sc.lib.Utility.setCalPackage(shortcutCalBean.getCalPackage(), view.getContext());
                upper.duper.widget.sc.lib.Utility.setCalClassName(shortcutCalBean.getCalClassName(), view.getContext());

                // trigger objek
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(view.getContext().getApplicationContext());

                // id untuk SuperClockActivity
                int[] widgetMiniIds = widgetManager.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivity.class));
                if (widgetMiniIds.length > 0) {
                    SuperClockActivity superClockActivity = new SuperClockActivity();
                    superClockActivity.onUpdate(view.getContext(), widgetManager, widgetMiniIds);
                }

                // id untuk SuperClockActivityMini
                int[] widgetKotakIds = widgetManager.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivityMini.class));
                if (widgetKotakIds.length > 0) {
                    SuperClockActivityMini superClockActivityMini = new SuperClockActivityMini();
                    superClockActivityMini.onUpdate(view.getContext(), widgetManager, widgetKotakIds);
                }

                alert.dismiss();
            }
        });
    }

    /**
     * Same flow as the calendar shortcut, over the clock list from the sc library: it saves the
     * position plus the picked entry's name, package and class name, then redraws.
     */
    public void onClickShortcutClock(View v) {

        List<ShortcutClockBean> returnedBeans = new ArrayList<ShortcutClockBean>();

        returnedBeans = upper.duper.widget.sc.lib.Utility.getClockList(v.getContext());

        ShortcutClockAdapter adapter = new ShortcutClockAdapter(v.getContext(), R.layout.sc_detail, returnedBeans);

        View view = upper.duper.widget.sc.lib.Utility.getInflatedViewList(v.getContext(), R.layout.sc_list);
        final ListView listview = (ListView) view.findViewById(R.id.lvList);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog alert = builder.create();
        alert.show();

        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taken from the adapter, so the saved name, package and class all belong to the
                // tapped row.
                ShortcutClockBean shortcutClockBean = (ShortcutClockBean) parent.getItemAtPosition(position);

                // Position and component details are saved together, so the widget redraw below
                // sees the full new setting at once.
                Utility.applyShortcutClock(position, view.getContext());
                upper.duper.widget.sc.lib.Utility.setClockName(shortcutClockBean.getClockName(), view.getContext());
                upper.duper.widget.sc.lib.Utility.setClockPackage(shortcutClockBean.getClockPackage(), view.getContext());
                upper.duper.widget.sc.lib.Utility.setClockClassName(shortcutClockBean.getClockClassName(), view.getContext());

                // trigger objek
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(view.getContext().getApplicationContext());

                // id untuk SuperClockActivity
                int[] widgetMiniIds = widgetManager.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivity.class));
                if (widgetMiniIds.length > 0) {
                    SuperClockActivity superClockActivity = new SuperClockActivity();
                    superClockActivity.onUpdate(view.getContext(), widgetManager, widgetMiniIds);
                }

                // id untuk SuperClockActivityMini
                int[] widgetKotakIds = widgetManager.getAppWidgetIds(new ComponentName(view.getContext(), SuperClockActivityMini.class));
                if (widgetKotakIds.length > 0) {
                    SuperClockActivityMini superClockActivityMini = new SuperClockActivityMini();
                    superClockActivityMini.onUpdate(view.getContext(), widgetManager, widgetKotakIds);
                }

                alert.dismiss();
            }
        });
    }

    /**
     * Only forwards to the superclass and adds nothing of its own.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView; Android rejects window features requested after content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.conf_widget);

        int shBatt;
        CheckBox batt = (CheckBox) findViewById(R.id.cb_sc_batt);
        // Only 0 and 1 set the checkbox. Any other stored value leaves the state defined by the
        // layout.
        shBatt = Utility.getShortcutBatt(this);

        if (shBatt == 0)
            batt.setChecked(false);
        else if (shBatt == 1)
            batt.setChecked(true);

        // instantiate arrayList for adapter
        instantiateArrayCircle();
    }
}
