/*
 * Handles long presses on a location row by returning false, which leaves the event unconsumed so
 * other handlers can still act on it.
 */
package com.cyteria.flexiroam.messages.rows;

import android.view.View;

class LocationLongClickListener implements View.OnLongClickListener {

    final LocationRow owner;

    LocationLongClickListener(LocationRow owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }
}
