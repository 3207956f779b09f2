/*
 * Adapter that reserves a null entry as a loading-spinner row, given view type LOADER_VIEW,
 * inflated from a spinner layout and never bound. Real items added while a loader is last are
 * placed before it. Other rows take their types from getSuperItemViewType and are created and
 * bound by the subclass.
 */
package app.list.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;

import app.R;
import app.list.adapter.ItemAdapter;

/**
 * Holders are typed as the base ViewHolder so spinner and item holders share one adapter; VH is
 * restored by cast when binding.
 */
public abstract class LoaderAdapter<O, VH extends RecyclerView.ViewHolder> extends ItemAdapter<O, RecyclerView.ViewHolder> {

    public static final int LOADER_VIEW = -1;

    public LoaderAdapter(Context context) {
        super(context);
    }

    @Override
    public void add(O item) {
        if (item == null) {
            throw new RuntimeException(
                    "Progress loader uses null as it's value, don't insert null here");
        }
        int last = getItemCount();
        if (last > 0) {
            last--;
            // keep the loader row at the end of the list
            if (getItemViewType(last) == LOADER_VIEW) {
                // Example: [a, null] gives an insert at 1, yielding [a, x, null].
                super.insert(getItemCount() - 1, item);
                return;
            }
        }
        super.add(item);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (LOADER_VIEW == viewType) {
            View view = inflateItemView(R.layout.rr_row_spinner, parent);
            viewHolder = new ProgressViewHolder(view);
        } else {
            viewHolder = onCreateItemViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    public boolean isEmpty() {
        return getItems().isEmpty();
    }

    /**
     * Getting the item type is final here, so subclasses override this hook to supply their types;
     * left alone it returns RecyclerView's default of 0.
     */
    protected int getSuperItemViewType(int position) {
        return super.getItemViewType(position);
    }

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType != LOADER_VIEW) {
            onBindItem((VH) holder, position, viewType);
        }
    }

    protected abstract void onBindItem(VH holder, int position, int viewType);

    @Override
    public void addAll(Collection<O> models) {
        int last = getItemCount();
        if (last > 0) {
            last--;
            if (getItemViewType(last) == LOADER_VIEW) {
                // Example: [a, b, null] with models [x, y] becomes [a, b, x, y, null].
                super.insertAll(last, models);
                return;
            }
        }
        super.addAll(models);
    }

    @Override
    public final int getItemViewType(int position) {
        if (getItem(position) == null) {
            return LOADER_VIEW;
        } else {
            return getSuperItemViewType(position);
        }
    }
}
