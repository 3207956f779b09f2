/*
 * Turns a changelog row view into its binding. getDataBinder accepts only the two row layout ids,
 * then checks the view's tag through getLayoutId before building the matching binding class.
 * Variable id 1 is named item, which is the id both row bindings accept in setVariable.
 */
package app.common.changelog;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.common.changelog.databinding.ClRowChangelogContentBinding;
import app.common.changelog.databinding.ClRowChangelogTitleBinding;

/**
 * Maps the two changelog row layouts to their bindings; a view of either must carry the tag
 * layout/<name>_0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Null tells the caller that this mapper has no binding for other layout ids.
        if (layoutId != R.layout.cl_row_changelog_title && layoutId != R.layout.cl_row_changelog_content) {
            return null;
        }
        Object tag = view.getTag();
        // String.valueOf turns a null tag into "null", which matches neither known tag, so
        // getLayoutId gives 0 and the exception below is thrown.
        if (layoutId == getLayoutId(String.valueOf(tag))) {
            return layoutId == R.layout.cl_row_changelog_title
                    ? new ClRowChangelogTitleBinding(bindingComponent, view)
                    : new ClRowChangelogContentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for the changelog row is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Bindings built from several root views are not handled here; every id gives null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/cl_row_changelog_title_0".equals(tag)) {
            return R.layout.cl_row_changelog_title;
        }
        // Any other tag, including "null", gives 0, which no R layout id equals.
        return "layout/cl_row_changelog_content_0".equals(tag) ? R.layout.cl_row_changelog_content : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only id 1 has a name, and both row bindings use 1 for their item.
        return id == 1 ? "item" : null;
    }
}
