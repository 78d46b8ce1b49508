package ome.model;

/** An entity linking a parent object to a child object. */
public interface ILink extends IObject {

    IObject getParent();

    void setParent(IObject parent);

    IObject getChild();

    void setChild(IObject child);
}
