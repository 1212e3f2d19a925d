// Stand-in for Google Play services maps (com.google.android.gms.maps.Projection): Web Mercator
// between positions and screen pixels for the camera and view size it was made with.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
	private final double worldSize;
	private final double centerX;
	private final double centerY;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		worldSize = 256 * Math.pow(2, camera.zoom);
		centerX = worldX(camera.target);
		centerY = worldY(camera.target);
		this.width = width;
		this.height = height;
	}

	private double worldX(LatLng position) {
		return (position.longitude + 180) / 360 * worldSize;
	}

	private double worldY(LatLng position) {
		double sin = Math.sin(Math.toRadians(position.latitude));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
	}

	public Point toScreenLocation(LatLng position) {
		return new Point((int) Math.round(worldX(position) - centerX + width / 2.0),
				(int) Math.round(worldY(position) - centerY + height / 2.0));
	}

	public LatLng fromScreenLocation(Point point) {
		double x = centerX + point.x - width / 2.0;
		double y = centerY + point.y - height / 2.0;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
		return new LatLng(latitude, x / worldSize * 360 - 180);
	}
}
