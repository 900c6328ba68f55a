// LitePal stand-in: a query narrowed by LitePal.where(conditions).
package org.litepal;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * The matching row with the highest id, or null.
     */
    public <T> T findLast(Class<T> modelClass) {
        return LitePal.findLast(modelClass, conditions);
    }
}
