/*
 * A dialog for picking a country from a list grouped by letter. config loads the letters and the
 * country lists for each letter from CountryDBManager, shows them in a fully expanded list and
 * links the side letter bar to the groups. countryLetters and countries share indexes, so group i
 * holds the countries for letter i. Tapping a country sends it to the "bindMobileDialog" fragment
 * under the key "country" and closes the dialog.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.widget.SlideBar;
import com.evmeto.hd.air.douyutv.wrapper.adapter.CountryAdapter;
import com.evmeto.hd.air.douyutv.wrapper.helper.CountryDBManager;
import com.quamedor.easyapp.base.dialog.DialogFramework;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectView;

import java.util.List;

import tv.douyu.model.bean.CountryBean;

@InjectLayout
public class CountryChooseDialog extends DialogFramework {

    public static CountryChooseDialog create() {
        CountryChooseDialog d = new CountryChooseDialog();
        return d;
    }

    @InjectView
    TextView float_letter;
    @InjectView
    ExpandableListView listview;
    @InjectView
    SlideBar slideBar;
    private CountryAdapter adapter;
    private List<String> countryLetters;
    private List<List<CountryBean>> countries;

    private ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {


        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // groupPosition and childPosition index straight into countries, which holds because
            // the adapter is built from these same lists.
            sendDataToOtherFragment("bindMobileDialog","country",countries.get(groupPosition).get(childPosition));
            dismiss();
            return false;
        }
    };

    private ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                                    int groupPosition, long id) {
            // Returning true consumes group clicks, so the groups expanded in config cannot be
            // collapsed.
            return true;
        }
    };
    private SlideBar.OnTouchLetterChangeListener mOnTouchLetterChangeListener = new SlideBar.OnTouchLetterChangeListener() {
        @Override
        public void onTouchLetterChange(boolean isTouched, final String letter) {
            float_letter.setText(letter);
            if (isTouched) {
                float_letter.setVisibility(View.VISIBLE);
            } else {
                // When the touch ends, the floating letter hides after a 100 ms delay; while
                // touching, it shows at once.
                float_letter.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        float_letter.setVisibility(View.GONE);
                    }
                }, 100);
            }
            // Scrolls to the group at the letter's position in countryLetters; for example, the
            // letter at index 2 selects the third group.
            listview.setSelectedGroup(countryLetters.indexOf(letter));

        }
    };

    @Override
    public void argument(Bundle args) {

    }

    @Override
    public void config() {
        listview.setOnGroupClickListener(mOnGroupClickListener);
        listview.setOnChildClickListener(mOnChildClickListener);
        slideBar.setOnTouchLetterChangeListenner(mOnTouchLetterChangeListener);

        /**
         * 让列表自己的指示物失效
         */
        listview.setGroupIndicator(null);
        CountryDBManager manager = new CountryDBManager(getContext());
        countryLetters = manager.getCountryLetters();
        countries = manager.getCountries(countryLetters);
        adapter = new CountryAdapter(countryLetters, countries, getContext());

        listview.setAdapter(adapter);
        // Every group is expanded after the adapter is set, so all countries show without tapping
        // a header.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listview.expandGroup(i);
        }
    }

    @Override
    public void launch() {

    }
}
