/*
 * Holds one answer's type, single id, id set and text value for listeners, comparing and hashing
 * by all four fields.
 */
package com.talsano.surveys;

import java.util.Set;

/**
 * Answer value passed to listeners; EventManager sets at most one of id, ids and value, and any
 * field may be null.
 */
public class TalsanoAnswer {
    private String type;
    private Long id;
    private Set<Long> ids;
    private String value;

    TalsanoAnswer(final String type, final Long id, final Set<Long> ids, final String value) {
        this.type = type;
        this.id = id;
        this.ids = ids;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public Long getId() {
        return id;
    }

    public Set<Long> getIds() {
        return ids;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Two answers are equal when all four fields match pairwise, with a null field matching
        // only another null.
        return (obj instanceof TalsanoAnswer
                && equals(type, ((TalsanoAnswer) obj).type)
                && equals(id, ((TalsanoAnswer) obj).id)
                && equals(ids, ((TalsanoAnswer) obj).ids)
                && equals(value, ((TalsanoAnswer) obj).value)) || super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal answers give the same hash
        // input.
        return ObjectsUtils.hash(type, id, ids, value);
    }

    /**
     * Two nulls are equal, a null and a non-null are not, otherwise the first value's equals
     * decides.
     */
    private boolean equals(Object o1, Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }
}
