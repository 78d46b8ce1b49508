package ome.model.internal;

/** Holder attached to each object of a graph; created lazily by every getGraphHolder(). */
public final class GraphHolder {
}
