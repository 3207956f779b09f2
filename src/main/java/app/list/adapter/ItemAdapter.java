/*
 * Keeps an in-memory list of items behind a RecyclerView adapter and pairs every mutation with the
 * matching notify call so the view stays in step. Subclasses supply view holders and binding, and
 * can use inflateItemView to build rows. Upsert matches items by equals through indexOf, replacing
 * a match in place and appending otherwise.
 */
package app.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ItemAdapter<O, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context context;
    private final List<O> items;

    public ItemAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    protected View inflateItemView(@LayoutRes int resource, ViewGroup parent) {
        // Passing false leaves attaching the row to RecyclerView; parent is used only for its
        // layout params.
        return LayoutInflater.from(getContext())
                             .inflate(resource, parent, false);
    }

    public void upsertAll(Collection<O> list) {
        for (O item : list) {
            upsert(item);
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    protected Context getContext() {
        return context;
    }

    public O getItem(int position) {
        return items.get(position);
    }

    public void removeAt(int index) {
        items.remove(index);
        notifyItemRemoved(index);
    }

    public void add(O item) {
        // The old size is the new item's position: with 3 items the add lands at index 3.
        int size = getItemCount();
        items.add(item);
        notifyItemInserted(size);
    }

    /**
     * Returns the live backing list, so changes made through it send no notifications.
     */
    public List<O> getItems() {
        return items;
    }

    public void replaceAt(int position, O item) {
        getItems().set(position, item);
        notifyItemChanged(position);
    }

    public void addAll(Collection<O> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void upsert(O item) {
        // add and replaceAt are called virtually, so subclass overrides of them apply here too.
        int index = getItems().indexOf(item);
        if (index > -1) {
            replaceAt(index, item);
        } else {
            add(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void insert(int position, O item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void insertAll(int position, Collection<O> models) {
        items.addAll(position, models);
        notifyItemRangeInserted(position, models.size());
    }
}
