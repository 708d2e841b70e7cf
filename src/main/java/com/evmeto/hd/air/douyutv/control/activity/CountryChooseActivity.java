/*
 * Dialog that lets the user pick a country and returns its name and area code. enquiryViews loads
 * letter headings and per-letter country lists from CountryDBManager as two parallel lists whose
 * indexes match the adapter's groups, then expands every group. establishCallbacks builds the
 * listeners and attachCallbacks sets them on the list and slide bar, so establishCallbacks has to
 * run first. The slide bar jumps to a letter's group and shows that letter in a floating label.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.wrapper.adapter.CountryAdapter;
import com.evmeto.hd.air.douyutv.wrapper.helper.CountryDBManager;

import java.util.List;

import tv.douyu.model.bean.CountryBean;
import tv.douyu.widget.SlideBar;

public class CountryChooseActivity extends DialogActivityFramework {
    /**
     * countries.get(i) holds the countries under countryLetters.get(i); the child click and the
     * slide bar rely on that matching order.
     */
    List<List<CountryBean>> countries;
    List<String> countryLetters;
    @Bind(R.id.float_letter)
    TextView float_letter;
    @Bind(R.id.listview)
    ExpandableListView mListView;
    @Bind(R.id.slideBar)
    SlideBar mSlideBar;
    private CountryAdapter adapter;
    private ExpandableListView.OnChildClickListener mOnChildClickListener;
    private ExpandableListView.OnGroupClickListener mOnGroupClickListener;
    private SlideBar.OnTouchLetterChangeListenner mOnTouchLetterChangeListenner;

    public static Intent create(Context context) {
        return new Intent(context, CountryChooseActivity.class);
    }

    @Override
    public void acquireArguments(Intent intent) {
        super.acquireArguments(intent);
    }

    @Override
    public void attachCallbacks() {
        super.attachCallbacks();
        mListView.setOnGroupClickListener(mOnGroupClickListener);
        mListView.setOnChildClickListener(mOnChildClickListener);
        mSlideBar.setOnTouchLetterChangeListenner(mOnTouchLetterChangeListenner);
    }

    @Override
    public void configActivity() {
        super.configActivity();
    }

    @Override
    public void createMenu() {
        super.createMenu();
    }

    @Override
    public void enquiryViews() {
        super.enquiryViews();
        // Removing the group indicator hides the expand arrow, since groups are kept open.
        mListView.setGroupIndicator(null);
        CountryDBManager countryDBManager = new CountryDBManager(this);
        countryLetters = countryDBManager.getCountryLetters();
        countries = countryDBManager.getCountries(countryLetters);
        adapter = new CountryAdapter(countryLetters, countries, this);
        mListView.setAdapter(adapter);
        // Every group is expanded once here, and the group click listener keeps them from
        // collapsing.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
    }

    @Override
    public void establishCallbacks() {
        super.establishCallbacks();
        mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true marks the click as handled, so the list skips its default expand
                // or collapse and the letter headers stay open.
                return true;
            }
        };
        mOnChildClickListener = new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent();
                // Group and child positions index the same lists the adapter was built from, so
                // they pick the tapped row's country.
                CountryBean countryBean = countries.get(groupPosition).get(childPosition);
                intent.putExtra("country", countryBean.name);
                intent.putExtra("mobile_area_code", countryBean.areaCode);
                // The caller reads the "country" and "mobile_area_code" extras from this RESULT_OK
                // intent.
                setResult(Activity.RESULT_OK, intent);
                onBackPressed();
                return false;
            }
        };
        mOnTouchLetterChangeListenner = new SlideBar.OnTouchLetterChangeListenner() {
            @Override
            public void onTouchLetterChange(boolean touch, String s) {
                float_letter.setText(s);
                if (touch) {
                    float_letter.setVisibility(View.VISIBLE);
                } else {
                    // Hides the label 100 ms after the finger lifts instead of at once.
                    float_letter.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            float_letter.setVisibility(View.GONE);
                        }
                    }, 100);
                }
                // Scrolls to the group whose heading equals the touched letter, using its position
                // in countryLetters.
                mListView.setSelectedGroup(countryLetters.indexOf(s));
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_country_choose;
    }

    @Override
    public void startAction() {
        super.startAction();
    }
}
