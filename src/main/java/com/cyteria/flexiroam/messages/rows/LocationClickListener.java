/*
 * Opens the map screen for a location message when its row is tapped, passing the parsed markers
 * and zoom as intent extras.
 */
package com.cyteria.flexiroam.messages.rows;

import android.content.Intent;
import android.view.View;

import com.cyteria.flexiroam.features.geolocation.LocationMarker;
import com.cyteria.flexiroam.features.geolocation.MapActivity;

import java.util.LinkedList;

class LocationClickListener implements View.OnClickListener{
    final LocationRow owner;
    final LinkedList markers;
    final float zoom;

    LocationClickListener(LocationRow owner, LinkedList<LocationMarker> markers, float zoom) {
        this.owner = owner;
        this.markers = markers;
        this.zoom = zoom;
    }

    @Override
    public void onClick(View v) {
        Intent mapIntent = new Intent(owner.listConfig.context, MapActivity.class);
        // The marker list travels as a Serializable LinkedList extra, and any receiver must read
        // these exact extra names.
        mapIntent.putExtra("intent_received_markers", markers);
        mapIntent.putExtra("intent_zoom", zoom);
        owner.listConfig.context.startActivity(mapIntent);
    }
}
