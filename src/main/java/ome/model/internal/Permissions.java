package ome.model.internal;

import java.io.Serializable;

import javax.persistence.Column;

/**
 * Read and write rights of an object for its user, its group and the world, in the form
 * {@code rwrw--}: one pair of characters each, a dash for a right not granted.
 */
public class Permissions implements Serializable {

    private static final long serialVersionUID = 3221233858L;

    protected String perms;

    /** Rights of a new object: its user reads and writes, nobody else. */
    public Permissions() {
        this("rw----");
    }

    public Permissions(String perms) {
        this.perms = perms;
    }

    /** The rights as stored in the permissions column that the perms filters compare. */
    @Column(name = "permissions", nullable = false)
    public String getPerms() {
        return perms;
    }

    public void setPerms(String perms) {
        this.perms = perms;
    }

    @Override
    public String toString() {
        return perms;
    }
}
