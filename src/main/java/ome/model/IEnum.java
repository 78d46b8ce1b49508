package ome.model;

/** An enumeration entity: each row holds one possible value. */
public interface IEnum extends IObject {

    String getValue();
}
