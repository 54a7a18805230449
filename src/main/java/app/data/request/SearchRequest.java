/*
 * Plain holder for a search query and an untyped map of filters.
 */
package app.data.request;

import java.util.Map;

public final class SearchRequest {
    public String query;
    public Map filters;
}
