/*
 * Maps the three row layouts to their data binding classes. A layout id is turned into a small
 * index, the view's tag is checked against the expected layout tag, and the matching binding is
 * constructed. Unknown layouts give null, and collectDependencies adds the base adapters mapper.
 */
package com.fendetix.podalarm;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.fendetix.podalarm.binding.AlarmItemBindingImpl;
import com.fendetix.podalarm.binding.FilterItemBindingImpl;
import com.fendetix.podalarm.binding.ImageTextItemBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class AlarmDataBinderMapper extends DataBinderMapper {
    /**
     * Values start at 1 because SparseIntArray.get returns 0 for missing keys, which getDataBinder
     * treats as an unknown layout.
     */
    private static final SparseIntArray LAYOUT_INDEXES = new SparseIntArray(3);
    static{
        LAYOUT_INDEXES.put(R.layout.row_alarm, 1);
    LAYOUT_INDEXES.put(R.layout.row_app, 2);
    LAYOUT_INDEXES.put(R.layout.row_day, 3);
    }
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = LAYOUT_INDEXES.get(layoutId);
        // A known layout whose view has no tag throws, and a tag other than layout/<name>_0 throws
        // IllegalArgumentException instead of falling back.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                // Example: a row_app view tagged layout/row_app_0 maps to index 2 and gets an
                // ImageTextItemBindingImpl.
                case  1: {
                    if("layout/row_alarm_0".equals(tag)) {
                        return new AlarmItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for row_alarm is invalid. Received: " + tag);
                }
                case  2: {
                    if("layout/row_app_0".equals(tag)) {
                        return new ImageTextItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for row_app is invalid. Received: " + tag);
                }
                case  3: {
                    if("layout/row_day_0".equals(tag)) {
                        return new FilterItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for row_day is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // This overload only checks the first view's tag; for every input it returns null rather
        // than a binding.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_INDEXES.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // The reverse of the tag checks in getDataBinder.
        if ("layout/row_alarm_0".equals(tag)) {
            return R.layout.row_alarm;
        }
        if ("layout/row_app_0".equals(tag)) {
            return R.layout.row_app;
        }
        return "layout/row_day_0".equals(tag) ? R.layout.row_day : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // The ids of the row_alarm variables, as its binding notifies them.
        String[] names = {"_all", "alarm", "darkMode", "disabled", "selected"};
        return id >= 0 && id < names.length ? names[id] : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // DataBinderMapperImpl from the base adapters library is returned as a dependency, so the
        // layouts it knows are resolved as well.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }
}
