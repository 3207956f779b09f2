/*
 * Lists weekday chips for the alarm screen and reports taps to one registered listener. The
 * dark-theme flag is read once in the constructor and applied to each new row. setDays replaces
 * the whole list, and a tap passes the Weekday at the tapped position to the listener.
 */
package com.fendetix.podalarm.ui.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.list.adapter.ItemAdapter;
import app.list.holder.ItemViewHolder;

import com.fendetix.podalarm.R;
import com.fendetix.podalarm.binding.FilterItemBinding;
import com.fendetix.podalarm.model.Weekday;
import com.fendetix.podalarm.storage.AlarmRepository;

import java.util.List;

public class DayAdapter extends ItemAdapter<Weekday, DayAdapter.DayViewHolder> {

    /**
     * Optional; taps are ignored while it is null.
     */
    private OnDayClickListener dayClickListener;
    private final boolean darkTheme;

    public interface OnDayClickListener {
        void onDayClick(Weekday dayOfWeek);
    }

    public DayAdapter(Context context) {
        super(context);
        // Read once, so a theme change needs a new adapter before rows change style.
        darkTheme = AlarmRepository.isDarkTheme(getContext());
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        FilterItemBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.row_day, parent, false);

        // Dark theme swaps the checkbox background and text colors; otherwise the layout's own
        // styling is kept.
        if (darkTheme) {
            binding.checkBox.setBackgroundResource(R.drawable.rounded_filter_bg_dark);
            binding.checkBox.setTextColor(
                    androidx.core.content.ContextCompat.getColorStateList(getContext(), R.color.filter_text_color_dark));
        }

        DayViewHolder holder = new DayViewHolder(binding);
        holder.itemView.setOnClickListener(view -> {
            // The position is read at click time rather than captured here, because a holder is
            // reused for other positions.
            Weekday day = getItem(holder.getAdapterPosition());
            if (dayClickListener != null) {
                dayClickListener.onDayClick(day);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        Weekday item = getItem(position);
        holder.bind(item);
    }

    class DayViewHolder extends ItemViewHolder {

        private final FilterItemBinding binding;

        public DayViewHolder(FilterItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(Weekday item) {
            binding.setItem(item);
        }
    }

    /**
     * Replaces the shown days.
     */
    public void setDays(List<Weekday> days) {
        // Clearing first keeps repeated calls from stacking another seven days onto the list.
        getItems().clear();
        addAll(days);
    }

    public void setDayClickListener(OnDayClickListener listener) {
        dayClickListener = listener;
    }
}
