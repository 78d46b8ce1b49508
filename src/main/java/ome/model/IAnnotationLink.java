package ome.model;

/** A link whose child is an annotation. */
public interface IAnnotationLink extends ILink {
}
