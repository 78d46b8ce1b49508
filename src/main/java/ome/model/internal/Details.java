package ome.model.internal;

import java.io.Serializable;

import ome.model.IObject;
import ome.model.meta.Event;
import ome.model.meta.Experimenter;
import ome.model.meta.ExperimenterGroup;
import ome.model.meta.ExternalInfo;

/**
 * Ownership, permissions and event information embedded in every entity. Nothing here is mapped:
 * each entity's nested subclass overrides the getters it stores, with that table's columns.
 */
public class Details implements Serializable {

    private static final long serialVersionUID = 3221233857L;

    protected Permissions permissions = new Permissions();

    protected ExternalInfo externalInfo;

    protected Experimenter owner;

    protected ExperimenterGroup group;

    protected Event creationEvent;

    protected Event updateEvent;

    /** The object these details belong to. */
    protected IObject context;

    /** Returns a new empty instance of the same class. */
    public Details newInstance() {
        return new Details();
    }

    public IObject getContext() {
        return context;
    }

    public void setContext(IObject context) {
        this.context = context;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public void setPermissions(Permissions permissions) {
        this.permissions = permissions;
    }

    public ExternalInfo getExternalInfo() {
        return externalInfo;
    }

    public void setExternalInfo(ExternalInfo externalInfo) {
        this.externalInfo = externalInfo;
    }

    public Experimenter getOwner() {
        return owner;
    }

    public void setOwner(Experimenter owner) {
        this.owner = owner;
    }

    public ExperimenterGroup getGroup() {
        return group;
    }

    public void setGroup(ExperimenterGroup group) {
        this.group = group;
    }

    public Event getCreationEvent() {
        return creationEvent;
    }

    public void setCreationEvent(Event creationEvent) {
        this.creationEvent = creationEvent;
    }

    public Event getUpdateEvent() {
        return updateEvent;
    }

    public void setUpdateEvent(Event updateEvent) {
        this.updateEvent = updateEvent;
    }
}
