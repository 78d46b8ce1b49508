/**
 * Persistent entities of the model. The securityFilter, which every entity and FilterSet's link
 * sets apply without a condition of their own, lets through the rows the current user owns, the
 * rows of the current group that the group may read, and the rows that everyone may read.
 */
@FilterDef(name = "securityFilter", parameters = {
    @ParamDef(name = "currentUserId", type = "java.lang.Long"),
    @ParamDef(name = "currentGroupId", type = "java.lang.Long") },
    defaultCondition = "(owner_id = :currentUserId"
        + " or (group_id = :currentGroupId and substring(permissions, 3, 1) = 'r')"
        + " or substring(permissions, 5, 1) = 'r')")
package ome.model;

import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.ParamDef;
