/*
 * Renders a shared-location message as a static map image that opens a map screen when tapped.
 * bindView switches the holder to the attachment layout. bindContent then parses the markers and
 * zoom from the message body and loads a map image centred on the first marker. It also installs
 * click and long-click listeners. Download and open are no-ops, and getFile returns null.
 */
package com.cyteria.flexiroam.messages.rows;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.features.geolocation.GeolocationService;
import com.cyteria.flexiroam.features.geolocation.LocationMarker;
import com.jalvatra.data.SmsConfirmationParser;
import com.jalvatra.util.Logger;

import java.io.File;
import java.util.LinkedList;
import java.util.Locale;
import java.util.NoSuchElementException;

import org.json.JSONException;

public class LocationRow extends AttachmentMessageRow {

    protected LocationRow(SmsConfirmationParser message, MessageListConfig listConfig) {
        super(message, listConfig);
    }

    @Override
    public void bindView(View view) {
        MessageViewHolder holder = (MessageViewHolder) view.getTag();
        ImageView image = holder.attachmentImage;
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.text.setVisibility(View.GONE);
        holder.attachmentContainer.setVisibility(View.VISIBLE);
        image.setImageResource(R.drawable.background_attachments);
        holder.downloadButton.setVisibility(View.GONE);
        holder.viewButton.setVisibility(View.GONE);
        holder.messageLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void download() {
        // no-op
    }

    @Override
    public void bindContent(MessageViewHolder holder) {
        bindLocation(holder);
    }

    @Override
    public void open() {
        // no-op
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public int getThumbnailOffset() {
        return 0;
    }

    private void bindLocation(MessageViewHolder holder) {
        holder.attachmentState = 3;
        loadAttachmentLayout(holder, null);
        try {
            // Index 0 holds the marker list and index 1 the zoom; an empty marker list makes
            // getFirst throw NoSuchElementException, which is reported like unreadable JSON.
            Object[] result = GeolocationService.parseLocations(getMessage().getBody());
            float zoom = Float.parseFloat(result[1].toString());
            LinkedList<LocationMarker> markers = (LinkedList<LocationMarker>) result[0];
            LocationMarker marker = markers.getFirst();
            loadImage(holder, buildMapUrl(marker.getLatitude(), marker.getLongitude(), (int) marker
                    .getZoom(), 300, 300), false);
            holder.messageLayout.setOnClickListener(new LocationClickListener(this, markers, zoom));
            holder.messageLayout.setOnLongClickListener(new LocationLongClickListener(this));
        } catch (JSONException | NoSuchElementException e) {
            Logger.error("Catched Error when parsing Location JSON", e);
            Toast toast = Toast.makeText(listConfig.context,
                    listConfig.context.getString(R.string.location_error_while_parsing_data),
                    Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Builds a static map request with size set to width by height (the caller passes 300 by 300),
     * scale 2 and a blue marker on the point. Locale.US keeps a dot as the decimal separator, and
     * %f prints six decimals, so 52.5, 13.4 yields center=52.500000,13.400000. The %%7C sequence
     * becomes the URL-encoded pipe between the marker style and its coordinates.
     */
    private String buildMapUrl(double lat, double lng, int zoom, int width, int height) {
        String result = String.format(Locale.US,
                "http://maps.googleapis.com/maps/api/staticmap?center=%f,%f&zoom=%d&size=%dx%d&scale=%d&markers=color:blue%%7C%f,%f&sensor=true&visual_refresh=true",
                lat, lng, 14, width, height, 2, lat, lng);
        Logger.debug("MessagesListAdapter: provideMapURL: result: " + result);
        return result;
    }

    @Override
    public File getFile() {
        return null;
    }

    @Override
    public int getAttachmentType() {
        return 3;
    }
}
