/*
 * Marker interface with no methods, implemented by the VPS callback holder.
 */
package com.cyteria.flexiroam.features.b;

public interface Callback {
}
