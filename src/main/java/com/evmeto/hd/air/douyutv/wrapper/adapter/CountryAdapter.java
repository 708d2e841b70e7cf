package com.evmeto.hd.air.douyutv.wrapper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;

import java.util.List;

import tv.douyu.model.bean.CountryBean;

/**
 * Countries grouped under their letters: a group row shows the letter, a child row the country and
 * its mobile prefix. countries.get(i) holds the children of letters.get(i).
 */
public class CountryAdapter extends BaseExpandableListAdapter {
    private final List<String> mLetters;
    private final List<List<CountryBean>> mCountries;
    private final LayoutInflater mInflater;

    public CountryAdapter(List<String> letters, List<List<CountryBean>> countries, Context context) {
        mLetters = letters;
        mCountries = countries;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return mCountries.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mCountries.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return mLetters.get(groupPosition);
    }

    @Override
    public CountryBean getChild(int groupPosition, int childPosition) {
        return mCountries.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_country_letter, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.country_letter)).setText(getGroup(groupPosition));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        CountryBean country = getChild(groupPosition, childPosition);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_country, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.country_name)).setText(country.country);
        ((TextView) convertView.findViewById(R.id.country_code)).setText("+" + country.mobile_prefix);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
