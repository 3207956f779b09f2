/*
 * Plain holder for the loader row's spinner view; it binds no data.
 */
package app.list.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ProgressViewHolder extends RecyclerView.ViewHolder {

    public ProgressViewHolder(View itemView) {
        super(itemView);
    }
}
