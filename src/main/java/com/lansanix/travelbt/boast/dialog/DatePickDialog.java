package com.lansanix.travelbt.boast.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker started at the given date. Months are counted from 1 both ways, and -1 takes that
 * part from today.
 */
public class DatePickDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private int year = -1;
    private int month = -1;
    private int day = -1;
    private OnDatePickUp listener;

    public DatePickDialog() {
        // Required empty public constructor
    }

    public DatePickDialog(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public DatePickDialog setDatePickUpListener(OnDatePickUp listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        int y = year == -1 ? calendar.get(Calendar.YEAR) : year;
        // DatePickerDialog counts months from 0.
        int m = month == -1 ? calendar.get(Calendar.MONTH) : month - 1;
        int d = day == -1 ? calendar.get(Calendar.DAY_OF_MONTH) : day;
        return new DatePickerDialog(requireContext(), this, y, m, d);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The listener is lost when the fragment is recreated, so a restored dialog reports nothing.
        if (listener != null) {
            listener.onPickUp(year, month + 1, dayOfMonth);
        }
    }

    public interface OnDatePickUp {
        void onPickUp(int year, int month, int day);
    }
}
