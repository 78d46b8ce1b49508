package ome.model;

/** An entity whose rows carry a version for optimistic locking. */
public interface IMutable extends IObject {

    Integer getVersion();

    void setVersion(Integer version);
}
