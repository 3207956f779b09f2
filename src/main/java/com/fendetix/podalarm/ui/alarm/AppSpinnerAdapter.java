/*
 * Spinner adapter for the installed-app list: the closed spinner and each drop-down row both
 * inflate the row_app data-binding layout and bind the StringPair at that position.
 */
package com.fendetix.podalarm.ui.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.fendetix.podalarm.R;
import com.fendetix.podalarm.binding.ImageTextItemBinding;
import com.fendetix.podalarm.model.StringPair;

import java.util.List;

public class AppSpinnerAdapter extends ArrayAdapter<StringPair> {

    public AppSpinnerAdapter(Context context, List<StringPair> apps) {
        super(context, R.layout.row_app, apps);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ImageTextItemBinding binding = DataBindingUtil.inflate(
                inflater, R.layout.row_app, parent, false);
        binding.setItem(getItem(position));
        return binding.getRoot();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ImageTextItemBinding binding = DataBindingUtil.inflate(
                inflater, R.layout.row_app, parent, false);
        binding.setItem(getItem(position));
        return binding.getRoot();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
