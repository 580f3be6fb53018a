/*
 * Contract for an integer collection: size, membership test, clearing and bulk adding.
 */
package app.core;

import java.util.List;

public interface PrimaryService {
    int size();

    boolean contains(int i);

    void clear();

    void addAll(List<Integer> list);
}
