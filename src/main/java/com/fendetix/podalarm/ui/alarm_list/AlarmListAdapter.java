/*
 * Shows alarm rows with a switch and a multi-select mode for bulk actions. A normal tap opens the
 * alarm through the listener. When a listener is set, a long tap enters selection mode with that
 * alarm selected. Taps in selection mode then add or remove alarms in a map keyed by id and report
 * the new count, and removing the last one reports the selection cleared. The switch changes the
 * alarm's enabled flag in place and hands it to the listener to persist.
 */
package com.fendetix.podalarm.ui.alarm_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;

import app.list.fragment.LoaderAdapter;
import app.list.holder.ItemViewHolder;

import com.fendetix.podalarm.R;
import com.fendetix.podalarm.binding.AlarmItemBinding;
import com.fendetix.podalarm.model.Alarm;
import com.fendetix.podalarm.storage.AlarmRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AlarmListAdapter extends LoaderAdapter<Alarm, AlarmListAdapter.AlarmViewHolder> {

    /**
     * Keyed by alarm id, so an alarm is stored once and another object with the same id still
     * matches.
     */
    private Map<Long, Alarm> selectedAlarms = new HashMap<>();

    private AlarmListListener listener;
    /**
     * Turned on by a long tap; setSelectionMode(false) turns it off and clears the selection.
     */
    private boolean selectionMode;
    private final boolean darkTheme;

    public AlarmListAdapter(Context context) {
        super(context);
        darkTheme = AlarmRepository.isDarkTheme(context);
    }

    /**
     * Returns a new list, so the caller keeps it even after the selection map is cleared.
     */
    public List<Alarm> getSelectedAlarms() {
        return new ArrayList<>(selectedAlarms.values());
    }

    private AlarmViewHolder createHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        AlarmItemBinding binding = DataBindingUtil.inflate(
                inflater, R.layout.row_alarm, parent, false);

        // Dark mode is fixed per row at inflation from the flag read in the constructor.
        binding.setDarkMode(darkTheme);

        AlarmViewHolder holder = new AlarmViewHolder(binding);
        holder.itemView.setOnClickListener(view -> {
            int position = holder.getAdapterPosition();
            Alarm alarm = getItem(position);
            if (selectionMode) {
                long id = alarm.getId();
                // With ids 3 and 7 selected, tapping 7 removes it and reports count 1; tapping 3
                // next empties the map, reports cleared, then reports count 0.
                if (selectedAlarms.containsKey(id)) {
                    selectedAlarms.remove(id);
                    if (listener != null && selectedAlarms.isEmpty()) {
                        listener.onSelectionCleared();
                    }
                } else {
                    selectedAlarms.put(id, alarm);
                }

                if (listener != null) {
                    listener.onSelectionChanged(selectedAlarms.size());
                }
                // Only this row is redrawn to show its new checked state.
                notifyItemChanged(position);
            } else if (listener != null) {
                listener.onAlarmClick(alarm);
            }
        });

        holder.itemView.setOnLongClickListener(view -> {
            boolean result = false;
            // Returning false leaves the long tap unconsumed when already selecting or without a
            // listener.
            if (!selectionMode && listener != null) {
                int position = holder.getAdapterPosition();
                Alarm alarm = getItem(position);
                long id = alarm.getId();
                selectionMode = true;
                selectedAlarms.put(id, alarm);
                if (listener != null) {
                    listener.onSelectionStarted();
                }
                // Every row redraws, because bind passes selectionMode to each one.
                notifyDataSetChanged();
                result = true;
            }
            return result;
        });

        binding.toggleSwitch.setOnClickListener(buttonView -> {
            int position = holder.getAdapterPosition();
            Alarm alarm = getItem(position);
            // The alarm object held by the list is changed directly, so the row and the listener
            // see the same instance.
            alarm.setEnabled(((SwitchCompat) buttonView).isChecked());
            // Rebinds at once, keeping the row's selected and selection-mode state.
            holder.bind(alarm,
                    selectedAlarms.containsKey(alarm.getId()), selectionMode);
            if (listener != null) {
                listener.onAlarmToggled(alarm);
            }
        });

        return holder;
    }

    @Override
    protected AlarmViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        return createHolder(parent);
    }

    @Override
    protected void onBindItem(AlarmViewHolder holder, int position, int type) {
        Alarm item = getItem(position);
        holder.bind(item, selectedAlarms.containsKey(item.getId()),
                selectionMode);
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (!selectionMode) {
            selectedAlarms.clear();
            notifyDataSetChanged();
        }
    }

    public void setListener(AlarmListListener listener) {
        this.listener = listener;
    }

    public static class AlarmViewHolder extends ItemViewHolder {
        private final AlarmItemBinding binding;

        public AlarmViewHolder(AlarmItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(Alarm alarm, boolean checked, boolean showCheckbox) {
            binding.setAlarm(alarm);
            binding.setSelected(checked);
            // The disabled flag follows selection mode, not the alarm's enabled state.
            binding.setDisabled(showCheckbox);
        }
    }

    public interface AlarmListListener {
        void onAlarmClick(Alarm clicked);
        void onAlarmToggled(Alarm alarm);
        void onSelectionChanged(int count);
        void onSelectionCleared();
        void onSelectionStarted();
    }
}
