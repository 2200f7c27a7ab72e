package J7;

import com.vallera.podifi.android.sdk.model.SearchResourceType;

/**
 * A search resource type known by its name (written to JSON as the name). Two types with the
 * same name are equal, so a type made again by SearchResourceTypes matches the one searched.
 */
public final class NamedSearchResourceType implements SearchResourceType {

    private final String name;

    public NamedSearchResourceType(final String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof SearchResourceType && name != null
                && name.equals(((SearchResourceType) other).getName());
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        return name;
    }
}
