package ome.model;

/** Marker for entities that belong to the whole system rather than to a user or group. */
public interface IGlobal extends IObject {
}
