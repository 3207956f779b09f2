/*
 * Binds an Alarm and three display flags to a card of seven views. Each setter stores its value,
 * sets one bit in dirtyFlags (selected 0x1, darkMode 0x2, disabled 0x4, alarm 0x8; 0x10 means
 * everything) and requests a rebind. executeBindings later takes and clears those bits under the
 * lock and updates only the views that depend on them. Within one pass it also adds branch bits
 * above 0x10 that record which way each condition went, and two of them decide which label is
 * fetched.
 */
package com.fendetix.podalarm.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fendetix.podalarm.R;
import com.fendetix.podalarm.model.Alarm;

public class AlarmItemBindingImpl extends AlarmItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.cardview.widget.CardView cardView;
    @NonNull
    private final android.widget.LinearLayout itemLayout;
    @NonNull
    private final TextView timeText;
    @NonNull
    private final TextView labelText;
    @NonNull
    private final TextView recurringText;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x10, so
     * the first pass binds all views.
     */
    private long dirtyFlags = -1L;

    public AlarmItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven views are mapped from tags in the layout, and the array indices used below must
        // match that layout: card 0, item layout 1, icon 2, time 3, label 4, switch 5, recurring
        // text 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private AlarmItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (androidx.appcompat.widget.SwitchCompat) bindings[5]
        );
        // Clearing each tag removes the marker that mapBindings used to find the view.
        this.iconView.setTag(null);
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.itemLayout = (android.widget.LinearLayout) bindings[1];
        this.itemLayout.setTag(null);
        this.timeText = (TextView) bindings[3];
        this.timeText.setTag(null);
        this.labelText = (TextView) bindings[4];
        this.labelText.setTag(null);
        this.recurringText = (TextView) bindings[6];
        this.recurringText.setTag(null);
        this.toggleSwitch.setTag(null);
        setRootTag(root);
        // Forces a full first bind even though no variable has been set yet, so unset values bind
        // as null or false.
        invalidateAll();
    }

    @Override
    public void setAlarm(@Nullable Alarm alarm) {
        this.alarm = alarm;
        // Flag updates are synchronized because executeBindings reads and resets the same field
        // under the same lock.
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        // The ids 1 to 4 passed to notifyPropertyChanged match the variable ids accepted by
        // setVariable.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setDarkMode(@Nullable Boolean darkMode) {
        this.darkMode = darkMode;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setDisabled(@Nullable Boolean disabled) {
        this.disabled = disabled;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x10 alone is enough: every mask tested in
            // executeBindings includes it.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // An unknown id returns false so the caller can tell the variable is not part of this
        // layout; a value of the wrong type throws ClassCastException at the cast.
        switch (variableId) {
            case 1:
                setAlarm((Alarm) variable);
                return true;
            case 2:
                setDarkMode((Boolean) variable);
                return true;
            case 3:
                setDisabled((Boolean) variable);
                return true;
            case 4:
                setSelected((Boolean) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes inside the Alarm object reach the views
        // only after setAlarm or invalidateAll.
        return false;
    }

    @Override
    public void setSelected(@Nullable Boolean selected) {
        this.selected = selected;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock means a setter called during this pass sets fresh
            // bits and triggers another pass, so its change is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Boolean selected = this.selected;
        java.lang.Boolean darkMode = this.darkMode;
        java.lang.Boolean disabled = this.disabled;
        com.fendetix.podalarm.model.Alarm alarm = this.alarm;
        java.lang.String alarmPackageName = null;
        java.lang.String alarmAmPm = null;
        android.graphics.drawable.Drawable itemLayoutJavaLangObjectNullDrawableItemLayoutAndroidDrawableAlarmBgDarkItemLayoutAndroidDrawableAlarmBg = null;
        android.graphics.drawable.Drawable recurringTextJavaLangObjectNullRecurringTextAndroidDrawableIcRecurringTextviewDarkRecurringTextAndroidDrawableIcRecurringTextview = null;
        java.lang.String AlarmTimeTextRootGetRootContext = null;
        int RecurringTextVISIBLERecurringTextGONE = 0;
        boolean selectedBooleanFalse = false;
        boolean safeUnboxDisabled = false;
        boolean alarmRecurring = false;
        boolean enableMeansVisible = false;
        boolean darkModeSafeUnbox = false;
        java.lang.String alarmDaysLabelRootGetRootContext = null;
        boolean alarmEnabled = false;
        java.lang.String alarmGetDisplayTitleRootGetRootContext = null;
        java.lang.String timeTextTimeTextJavaLangObjectNullTimeTextAlarmRecurringAlarmGetDaysLabelAlarmGetDisplayTitleRootGetRootContext = null;
        // 0x11 means selected changed or a full invalidate; a null selected unboxes to false.
        if ((dirtyFlags & 0x11L) != 0) {


            selectedBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(selected);
        }
        if ((dirtyFlags & 0x12L) != 0) {


            // A null darkMode is treated as false, which selects the light drawables.
            darkModeSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(darkMode);
            if ((dirtyFlags & 0x12L) != 0) {
                if (darkModeSafeUnbox) {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x2000L;
                }
            }
            // Both drawables are chosen from the same flag; for example, darkMode true gives
            // ic_recurring_textview_dark here and alarm_bg_dark on the next line.
            recurringTextJavaLangObjectNullRecurringTextAndroidDrawableIcRecurringTextviewDarkRecurringTextAndroidDrawableIcRecurringTextview = androidx.databinding.ViewDataBinding.getDrawableFromResource(recurringText, darkModeSafeUnbox ? R.drawable.ic_recurring_textview_dark : R.drawable.ic_recurring_textview);
            itemLayoutJavaLangObjectNullDrawableItemLayoutAndroidDrawableAlarmBgDarkItemLayoutAndroidDrawableAlarmBg = androidx.databinding.ViewDataBinding.getDrawableFromResource(itemLayout, darkModeSafeUnbox ? R.drawable.alarm_bg_dark : R.drawable.alarm_bg);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The 24-hour setting is only consulted here on a full invalidate (bit 0x10).
            if ((dirtyFlags & 0x10L) != 0) {
                // read the 24-hour format setting
                if (com.fendetix.podalarm.helper.TimeFormatter.is24HourFormat(getRoot().getContext())) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {


            // Inverted so the result means the switch is clickable: disabled null or false gives
            // true, and disabled true gives false.
            safeUnboxDisabled = androidx.databinding.ViewDataBinding.safeUnbox(disabled);
            safeUnboxDisabled = !safeUnboxDisabled;
        }
        if ((dirtyFlags & 0x18L) != 0) {


            // With a null alarm every value stays null or false, so the texts are cleared, the
            // switch is unchecked and the recurring line is hidden.
            if (alarm != null) {
                // read alarm.packageName
                alarmPackageName = alarm.getPackageName();
                // read alarm.recurring
                alarmRecurring = alarm.isRecurring();
                // read alarm.amPm
                alarmAmPm = alarm.getAmPm();
                // read alarm.getTimeText(context, false)
                AlarmTimeTextRootGetRootContext = alarm.getTimeText(getRoot().getContext(), false);
                // read alarm.isEnabled()
                alarmEnabled = alarm.isEnabled();
            }
            if ((dirtyFlags & 0x18L) != 0) {
                // Branch bit 0x400 (recurring) or 0x200 (not recurring) decides which of the two
                // labels below is fetched, so only one is computed per pass.
                if (alarmRecurring) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x18L) != 0) {
                if (alarmEnabled) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
        }
        if ((dirtyFlags & 0x400L) != 0) {
            if (alarm != null) {
                // read alarm.getDaysLabel(context)
                alarmDaysLabelRootGetRootContext = alarm.getDaysLabel(getRoot().getContext());
            }
        }
        if ((dirtyFlags & 0x200L) != 0) {
            if (alarm != null) {
                // read alarm.getDisplayTitle(context)
                alarmGetDisplayTitleRootGetRootContext = alarm.getDisplayTitle(getRoot().getContext());
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {


            // The recurring line shows when the alarm is enabled or recurring: enabled false with
            // recurring true gives VISIBLE, and both false gives GONE.
            if (alarmEnabled) {
                enableMeansVisible = true;
            } else {
                enableMeansVisible = alarmRecurring;
            }
            if ((dirtyFlags & 0x18L) != 0) {
                if (enableMeansVisible) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }

            RecurringTextVISIBLERecurringTextGONE = enableMeansVisible ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x18L) != 0) {


            // Recurring alarms show their days label and other alarms their display title; for
            // example, a recurring alarm puts its getDaysLabel text into recurringText.
            timeTextTimeTextJavaLangObjectNullTimeTextAlarmRecurringAlarmGetDaysLabelAlarmGetDisplayTitleRootGetRootContext = alarmRecurring ? alarmDaysLabelRootGetRootContext : alarmGetDisplayTitleRootGetRootContext;
        }

        if ((dirtyFlags & 0x18L) != 0) {

            // The alarm's package name selects the icon, timeText gets getTimeText(context, false)
            // and labelText gets the am/pm marker.
            com.fendetix.podalarm.helper.AppInfoHelper.loadAppIconInto(this.iconView, alarmPackageName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, AlarmTimeTextRootGetRootContext);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, alarmAmPm);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.recurringText, timeTextTimeTextJavaLangObjectNullTimeTextAlarmRecurringAlarmGetDaysLabelAlarmGetDisplayTitleRootGetRootContext);
            this.recurringText.setVisibility(RecurringTextVISIBLERecurringTextGONE);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleSwitch, alarmEnabled);
        }
        // The background and the drawable-start icon change only when darkMode changes or on a
        // full invalidate.
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.itemLayout, itemLayoutJavaLangObjectNullDrawableItemLayoutAndroidDrawableAlarmBgDarkItemLayoutAndroidDrawableAlarmBg);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.recurringText, recurringTextJavaLangObjectNullRecurringTextAndroidDrawableIcRecurringTextviewDarkRecurringTextAndroidDrawableIcRecurringTextview);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            this.itemLayout.setSelected(selectedBooleanFalse);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // The extra label with the am/pm marker is hidden in 24-hour mode. This setting is
            // read only on a full invalidate, so changing it needs invalidateAll.
            this.labelText.setVisibility(com.fendetix.podalarm.helper.TimeFormatter.is24HourFormat(getRoot().getContext()) ? android.view.View.GONE : android.view.View.VISIBLE);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // Only clickability changes; the switch still shows the alarm's enabled state.
            this.toggleSwitch.setClickable(safeUnboxDisabled);
        }
    }

}
