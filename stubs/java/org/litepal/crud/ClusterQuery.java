/* Stand-in for LitePal (not served): the chained select / where / order / limit query, run by find(Class). */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    String[] columns;
    String[] conditions;
    String orderBy;
    String limit;

    ClusterQuery() {
    }

    public ClusterQuery select(String... columns) {
        this.columns = columns;
        return this;
    }

    /** conditions[0] is the where clause with ? placeholders, the rest its arguments. */
    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    /** Number of matching rows. */
    public int count(Class<?> modelClass) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        return DataSupport.query(modelClass, new String[]{"id"}, where, DataSupport.args(conditions), null, null).size();
    }

    /** Matching rows (an empty list when none). */
    public <T> List<T> find(Class<T> modelClass) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        return DataSupport.query(modelClass, columns, where, DataSupport.args(conditions), orderBy, limit);
    }
}
