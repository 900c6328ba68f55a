/*
 * Wraps a View.OnClickListener in a ClickableSpan, so a span inside styled text passes each click,
 * with the clicked widget, to that listener.
 */
package com.lansanix.travelbt.boast.uicomm.view;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Span that hands its clicks to a View.OnClickListener.
 */
public class Clickable extends ClickableSpan {
    private final View.OnClickListener listener;

    public Clickable(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }
}
