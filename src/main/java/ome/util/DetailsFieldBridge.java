package ome.util;

import ome.model.IObject;
import ome.model.internal.Details;

import org.apache.lucene.document.Document;
import org.hibernate.search.bridge.FieldBridge;
import org.hibernate.search.bridge.LuceneOptions;

/**
 * Class bridge named "details" on every indexed entity: indexes the owner id, group id and
 * permissions of the object's details under {@code <name>.owner.id}, {@code <name>.group.id} and
 * {@code <name>.permissions}, leaving out what is unset.
 */
public class DetailsFieldBridge implements FieldBridge {

    public void set(String name, Object value, Document document, LuceneOptions opts) {
        if (!(value instanceof IObject) || !((IObject) value).isLoaded()) {
            return;
        }
        Details details = ((IObject) value).getDetails();
        if (details == null) {
            return;
        }
        if (details.getOwner() != null && details.getOwner().getId() != null) {
            opts.addFieldToDocument(name + ".owner.id", details.getOwner().getId().toString(), document);
        }
        if (details.getGroup() != null && details.getGroup().getId() != null) {
            opts.addFieldToDocument(name + ".group.id", details.getGroup().getId().toString(), document);
        }
        if (details.getPermissions() != null && details.getPermissions().getPerms() != null) {
            opts.addFieldToDocument(name + ".permissions", details.getPermissions().getPerms(), document);
        }
    }
}
